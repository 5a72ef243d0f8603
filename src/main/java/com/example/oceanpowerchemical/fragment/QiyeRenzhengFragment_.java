/*
 * Subclass that wires QiyeRenzhengFragment into the fragment lifecycle. onCreate registers the
 * fragment with its own view notifier, and onCreateView supplies fragment_postinfo_layout.
 * onViewCreated triggers onViewChanged, which links the add_pool view to the add_pool method.
 * onDestroyView drops the stored root view, and FragmentBuilder_ creates instances that carry an
 * arguments bundle.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QiyeRenzhengFragment_
    extends QiyeRenzhengFragment
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current only while init_ registers this fragment, then the
        // previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before the view exists or after it is destroyed yield null, and
        // onViewChanged then attaches no listener.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This runs only when the parent returns no view; attachToRoot is false because the
            // fragment manager adds the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_postinfo_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No view fields are kept here, so clearing the root view is enough to release the
        // hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier calls onViewChanged(this) once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QiyeRenzhengFragment_.FragmentBuilder_ builder() {
        return new QiyeRenzhengFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view is used only to attach the click handler and is not stored in a field.
        View view = hasViews.internalFindViewById(R.id.add_pool);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QiyeRenzhengFragment_.this.add_pool();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<QiyeRenzhengFragment_.FragmentBuilder_, QiyeRenzhengFragment>
    {


        @Override
        public QiyeRenzhengFragment build() {
            QiyeRenzhengFragment_ fragment_ = new QiyeRenzhengFragment_();
            // The arguments collected by the builder are passed on to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
