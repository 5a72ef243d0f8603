/*
 * Subclass of the transfer fragment that gives it a content view, binds its views and reads its
 * circle id. In `onCreate`, `fid` is read from the arguments bundle. `onCreateView` inflates the
 * layout, and `onViewCreated` binds the list, the password field and the confirm button, wires the
 * button to `tv_confirm()` and then calls `afterView`. `onDestroyView` drops the view references.
 * The nested builder puts `fid` into the arguments bundle that `onCreate` reads.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleGroupTransferFragment_
  extends CircleGroupTransferFragment
  implements HasViews, OnViewChangedListener
{

  public final static String FID_ARG = "fid";

  public View contentView_;

  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Returns null when there is no content view, that is before `onCreateView` or after
    // `onDestroyView`.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated only when the superclass supplies no view of its own.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_circle_tran_layout, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the references to the destroyed view. The next `onViewChanged` binds the new view's
    // widgets.
    contentView_ = null;
    rv_list = null;
    edt_password = null;
    tv_confirm = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps this fragment's notifier in as the current one, so the listener registered in `init_`
    // attaches to it. The previous notifier is restored once `onCreate` finishes.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Create a builder to create a fragment of type {@link CircleGroupTransferFragment}.
   */
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * Notifies the registered listeners that the views in this fragment are ready.
   * 
   * You can also add "view changed listeners" using
   * {@link OnViewChangedNotifier#registerOnViewChangedListener(OnViewChangedListener)}
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
    edt_password = ((EditText) hasViews.internalFindViewById(R.id.edt_password));
    tv_confirm = ((TextView) hasViews.internalFindViewById(R.id.tv_confirm));
    // The button listener is attached only if the layout contains `tv_confirm`.
    if (tv_confirm!= null) {
      tv_confirm.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          tv_confirm();
        }

      }
      );
    }
    // Runs the fragment's setup every time a view is created, once the widgets are bound.
    afterView();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      // When the bundle has no `fid`, the field keeps its current value, which is 0 on a new
      // instance.
      if (args_.containsKey(FID_ARG)) {
        fid = args_.getInt(FID_ARG);
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, CircleGroupTransferFragment> {


    @Override
    public CircleGroupTransferFragment build() {
      CircleGroupTransferFragment_ fragment_ = new CircleGroupTransferFragment_();
      // `args` is the builder's bundle, which `fid(int)` fills before `build` is called.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ fid(int fid) {
      args.putInt(FID_ARG, fid);
      return this;
    }

  }

}
