/*
 * The fragment is instantiated as this subclass, which wires up the annotated members of
 * CircleClassifyFragment. onCreate reads fid from the arguments, creates the error handler and
 * REST client and calls afterInject, and onCreateView inflates the layout. onViewCreated then
 * fires the notifier, whose onViewChanged binds every view field and listener and calls afterView
 * last, so the first fetch starts with the views in place. setTheme is moved to a background
 * thread and afterSetTheme to the UI thread. Instances come from builder(), which puts fid into
 * the arguments.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleClassifyFragment_ extends CircleClassifyFragment
        implements HasViews, OnViewChangedListener {


    /**
     * Argument key shared by the builder's fid setter and injectFragmentArguments_.
     */
    public final static String FID_ARG = "fid";
    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    public View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs, so registerOnViewChangedListener
        // registers into it, then puts back whichever notifier was active before.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged checks for null
        // before attaching listeners.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent class may supply a view; only when it returns null is the layout inflated,
        // without attaching, because the fragment's container receives it later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflate the layout for this fragment
            contentView_ = inflater.inflate(R.layout.fragment_circle_classify_layout, container,
                    false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Releases the destroyed view hierarchy so the fragment does not keep it alive;
        // onViewChanged binds the fields again if a new view is created.
        super.onDestroyView();
        contentView_ = null;
        ll_add = null;
        ll_below = null;
        rb_theme_yes = null;
        rb_theme_no = null;
        rb_post_yes = null;
        rb_post_no = null;
        rb_front_yes = null;
        rb_front_no = null;
    }

    /**
     * Order matters: fid is injected and both beans exist before afterInject uses myRestClient.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Listeners attach only to views found in the layout. Each checkbox listener ignores its
        // state argument, because the handlers read isChecked themselves.
        ll_add = (LinearLayout) hasViews.internalFindViewById(R.id.ll_add);
        ll_below = (LinearLayout) hasViews.internalFindViewById(R.id.ll_below);
        rb_theme_yes = (CheckBox) hasViews.internalFindViewById(R.id.rb_theme_yes);
        rb_theme_no = (CheckBox) hasViews.internalFindViewById(R.id.rb_theme_no);
        rb_post_yes = (CheckBox) hasViews.internalFindViewById(R.id.rb_post_yes);
        rb_post_no = (CheckBox) hasViews.internalFindViewById(R.id.rb_post_no);
        rb_front_yes = (CheckBox) hasViews.internalFindViewById(R.id.rb_front_yes);
        rb_front_no = (CheckBox) hasViews.internalFindViewById(R.id.rb_front_no);
        View view_tv_create = hasViews.internalFindViewById(R.id.tv_create);
        View view_tv_add = hasViews.internalFindViewById(R.id.tv_add);
        if (view_tv_create != null) {
            view_tv_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_create();
                }
            });
        }
        if (view_tv_add != null) {
            view_tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_add();
                }
            });
        }
        {
            CompoundButton view = (CompoundButton) hasViews.internalFindViewById(R.id.rb_theme_yes);
            if (view != null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        rb_theme_yes();
                    }
                });
            }
        }
        {
            CompoundButton view = (CompoundButton) hasViews.internalFindViewById(R.id.rb_theme_no);
            if (view != null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        rb_theme_no();
                    }
                });
            }
        }
        {
            CompoundButton view = (CompoundButton) hasViews.internalFindViewById(R.id.rb_post_yes);
            if (view != null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        rb_post_yes();
                    }
                });
            }
        }
        {
            CompoundButton view = (CompoundButton) hasViews.internalFindViewById(R.id.rb_post_no);
            if (view != null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        rb_post_no();
                    }
                });
            }
        }
        {
            CompoundButton view = (CompoundButton) hasViews.internalFindViewById(R.id.rb_front_yes);
            if (view != null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        rb_front_yes();
                    }
                });
            }
        }
        {
            CompoundButton view = (CompoundButton) hasViews.internalFindViewById(R.id.rb_front_no);
            if (view != null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        rb_front_no();
                    }
                });
            }
        }
        // Runs after all binding, so the fetch in afterView and its callbacks find the views set.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no key, fid keeps its current value, which is 0 for a new instance.
        if (args != null) {
            if (args.containsKey(FID_ARG)) {
                fid = args.getInt(FID_ARG);
            }
        }
    }

    @Override
    public void afterSetTheme(final BaseModel model) {
        // Posts the parent method to the main thread with no delay, so setTheme can call it from
        // its background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CircleClassifyFragment_.super.afterSetTheme(model);
            }
        }, 0L);
    }

    @Override
    public void setTheme() {
        // Queues the parent method on the background executor with an empty id and serial and no
        // delay. Anything it throws is handed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CircleClassifyFragment_.super.setTheme();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Example: builder().fid(12).build() returns a CircleClassifyFragment_ whose arguments hold
     * fid=12, which onCreate then copies into the fid field.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CircleClassifyFragment> {

        @Override
        public CircleClassifyFragment build() {
            CircleClassifyFragment_ fragment_ = new CircleClassifyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ fid(int fid) {
            args.putInt(FID_ARG, fid);
            return this;
        }
    }
}
