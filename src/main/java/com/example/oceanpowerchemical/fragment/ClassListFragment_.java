/*
 * Wires ClassListFragment into the fragment lifecycle. During onCreate it injects an error handler
 * and a REST client and then calls afterInject. When the view is created, it looks up five views
 * by id and then calls afterView. getClassList runs the parent's logic on a background executor,
 * and afterGetOrder runs the parent's handling on the UI thread, so the request stays off the main
 * thread while its result touches views on it. Instances come from builder(), which attaches the
 * builder's arguments.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ClassListModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassListFragment_
        extends ClassListFragment
        implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ runs, so the listener registration
        // inside init_ goes to onViewChangedNotifier_. The previous notifier is restored after
        // super.onCreate, so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView, because no content view
        // is held then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the parent takes precedence, and fragment_classlist_layout is
        // inflated only as a fallback. It is inflated with attachToRoot false because the fragment
        // manager attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_classlist_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The references to the destroyed view hierarchy are dropped here. onViewChanged finds
        // them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        rvList = null;
        mRefreshLayout = null;
        rl_classify = null;
        choose_classify = null;
        img_close = null;
    }

    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier onCreate made current, which is
        // onViewChangedNotifier_. Both collaborators are assigned before afterInject, so
        // afterInject can use them.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, so the view fields are bound before afterView runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
        mRefreshLayout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        rl_classify = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_classify));
        choose_classify = ((TextView) hasViews.internalFindViewById(R.id.choose_classify));
        img_close = ((ImageView) hasViews.internalFindViewById(R.id.img_close));
        afterView();
    }

    @Override
    public void afterGetOrder(final BaseModelJson<List<ClassListModel>> bmj) {
        // A zero delay queues the parent's result handling on the main thread, whatever thread
        // delivered the result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClassListFragment_.super.afterGetOrder(bmj);
            }
        }, 0L);
    }

    @Override
    public void getClassList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Any throwable from the parent's work is passed to the default
                    // uncaught-exception handler instead of being dropped inside the executor.
                    ClassListFragment_.super.getClassList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ClassListFragment>
    {


        @Override
        public ClassListFragment build() {
            // The concrete subclass is built so that the injection and view binding above apply,
            // and it carries the builder's arguments.
            ClassListFragment_ fragment_ = new ClassListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
