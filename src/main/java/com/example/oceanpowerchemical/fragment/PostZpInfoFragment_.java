/*
 * Subclass that does the lifecycle wiring for PostZpInfoFragment. In onCreate it installs its own
 * view notifier, injects the error handler and REST client, and calls afterInject. onCreateView
 * supplies the layout. onViewCreated fires onViewChanged, which binds both TextViews and the click
 * listener and then calls afterView. getUserInfo and afterGetUserInfo are overridden to move the
 * parent's work onto a background executor and back onto the main thread. onDestroyView drops the
 * view references, and FragmentBuilder_ creates instances carrying an arguments bundle.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostZpInfoFragment_
    extends PostZpInfoFragment
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in so the registration done in init_ lands on it, and
        // the previous one is restored afterwards so other components created later are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null and
        // onViewChanged leaves the fields null and attaches no listener.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fallback inflates with attachToRoot false, because the fragment manager attaches
            // the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_addpool_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared so the destroyed hierarchy is not kept alive; the next
        // onViewCreated binds them again.
        contentView_ = null;
        post_zpinfo = null;
        add_pool = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        // The client must exist before afterInject, which installs the error handler on it.
        myRestClient = new MyRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls back onViewChanged(this), because init_ registered this fragment with this
        // notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PostZpInfoFragment_.FragmentBuilder_ builder() {
        return new PostZpInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        post_zpinfo = ((TextView) hasViews.internalFindViewById(R.id.post_zpinfo));
        add_pool = ((TextView) hasViews.internalFindViewById(R.id.add_pool));
        {
            View view = post_zpinfo;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PostZpInfoFragment_.this.post_zpinfo();
                    }

                }
                );
            }
        }
        // afterView runs only after binding, so it sees the bound views and starts getUserInfo on
        // every view creation.
        afterView();
    }


    @Override
    public void afterGetUserInfo(final BaseModelJson<UserInfoModel> bmj) {
        // The parent method is posted to the main thread with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PostZpInfoFragment_ .super.afterGetUserInfo(bmj);
            }
        }
        , 0);
    }

    @Override
    public void getUserInfo() {
        // The task has an empty id and serial and a 0 ms delay, so the parent request runs on the
        // background executor right away.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PostZpInfoFragment_.super.getUserInfo();
                } catch (Throwable e) {
                    // A failure in the request goes to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PostZpInfoFragment_.FragmentBuilder_, PostZpInfoFragment>
    {


        @Override
        public PostZpInfoFragment build() {
            PostZpInfoFragment_ fragment_ = new PostZpInfoFragment_();
            // args is the bundle built up through the FragmentBuilder methods.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
