/*
 * Wires the share-list fragment's views into its fields without manual lookups. Registration
 * happens in onCreate on this fragment's own notifier. onCreateView stores the root in
 * contentView_, and onViewCreated triggers onViewChanged. That method looks up the refresh layout,
 * title bar and list in the stored root, then calls afterView, which sets up the list and starts
 * the first page load. onDestroyView clears those references, and the builder attaches arguments
 * to each new instance.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublicShareFragment_
  extends PublicShareFragment
  implements HasViews, OnViewChangedListener
{

  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  public View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making this notifier current only around init_ and super.onCreate ties the registration to
    // this fragment. The prior notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no stored root, before the view is created or after it is destroyed, lookups return
    // null.
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return ((T) view.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass result wins if it is non-null; otherwise the share-list layout is inflated
    // without attaching it to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_sharelist_layout, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The root and bound views are dropped so the destroyed hierarchy can be released, while
    // fields such as the data list stay on the fragment.
    contentView_ = null;
    refresh_layout = null;
    my_title_bar = null;
    rv_list = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static PublicShareFragment_ .FragmentBuilder_ builder() {
    return new PublicShareFragment_ .FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // These lookups need contentView_ to be set already. afterView comes after all three because
    // its setup dereferences each of them.
    refresh_layout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    my_title_bar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_title_bar));
    rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
    afterView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<PublicShareFragment_ .FragmentBuilder_, PublicShareFragment>
  {


    @Override
    public PublicShareFragment build() {
      // The arguments collected by the builder are set before the new fragment is returned.
      PublicShareFragment_ fragment_ = new PublicShareFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }
}
