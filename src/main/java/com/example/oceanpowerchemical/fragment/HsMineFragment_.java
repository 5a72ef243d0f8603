/*
 * Subclass that carries out what HsMineFragment's annotations declare. It injects the REST client
 * and error handler, inflates fragment_hsmine_layout when the parent supplies no view, binds the
 * eight click targets, runs getUserInfo on a background executor and runs afterGetUserInfo on the
 * UI thread. The lifecycle sets the order: onCreate runs init_, which injects and calls
 * afterInject; onCreateView stores contentView_; onViewCreated fires the notifier, whose
 * onViewChanged binds the listeners and then calls afterView to start the first fetch.
 * contentView_ is shared by every view lookup and is cleared in onDestroyView.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class HsMineFragment_
        extends HsMineFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout. internalFindViewById searches only this view, so lookups return
     * null before onCreateView and after onDestroyView.
     */
    public View contentView_;

    /**
     * Per-fragment notifier. init_ registers this fragment on it, and onViewCreated fires it once
     * the view exists.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ runs, so
        // registerOnViewChangedListener attaches to it. The previous notifier is put back
        // afterwards, leaving whatever other components were using unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields and afterInject are already in place
        // when the base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returning null when no view exists makes each binding step in onViewChanged skip its
        // view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when that is null, with
        // attachToRoot false because the fragment manager adds the view to its container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hsmine_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed hierarchy so later lookups return null and the old views are not
        // kept alive by this field.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both dependencies need getActivity(), which is why they are set here and not in a field
        // initialiser. A new rest client is built on every onCreate.
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
        // Must follow both assignments, since afterInject calls a method on myRestClient with
        // myErrorHandler.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Binds a click listener to each id that exists in the layout; an absent id is skipped without
     * error. afterView is called last, so the first user-info fetch starts only after every click
     * target is wired.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_rl_zhiku = hasViews.internalFindViewById(R.id.rl_zhiku);
        View view_rl_postzp = hasViews.internalFindViewById(R.id.rl_postzp);
        View view_rl_message = hasViews.internalFindViewById(R.id.rl_message);
        View view_rl_mail = hasViews.internalFindViewById(R.id.rl_mail);
        View view_open_zp = hasViews.internalFindViewById(R.id.open_zp);
        View view_rl_collection = hasViews.internalFindViewById(R.id.rl_collection);
        View view_rl_receive = hasViews.internalFindViewById(R.id.rl_receive);
        View view_rl_buyrecord = hasViews.internalFindViewById(R.id.rl_buyrecord);
        if (view_rl_zhiku!= null) {
            view_rl_zhiku.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_zhiku();
                }

            });
        }
        if (view_rl_postzp!= null) {
            view_rl_postzp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_postzp();
                }

            });
        }
        if (view_rl_message!= null) {
            view_rl_message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_message();
                }

            });
        }
        if (view_rl_mail!= null) {
            view_rl_mail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_mail();
                }

            });
        }
        if (view_open_zp!= null) {
            view_open_zp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    open_zp();
                }

            });
        }
        if (view_rl_collection!= null) {
            view_rl_collection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_collection();
                }

            });
        }
        if (view_rl_receive!= null) {
            view_rl_receive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_receive();
                }

            });
        }
        if (view_rl_buyrecord!= null) {
            view_rl_buyrecord.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rl_buyrecord();
                }

            });
        }
        afterView();
    }

    @Override
    public void afterGetUserInfo(final BaseModelJson<UserInfoModel> res) {
        // Posts the parent's handler to the main thread with no delay, so the network thread never
        // touches the UI directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HsMineFragment_.super.afterGetUserInfo(res);
            }
        }, 0L);
    }

    @Override
    public void getUserInfo() {
        // Queues the parent's blocking request with an empty id and serial and no delay. If the
        // request throws, the throwable goes to the default uncaught-exception handler and
        // afterGetUserInfo is not reached.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HsMineFragment_.super.getUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<HsMineFragment_ .FragmentBuilder_ , HsMineFragment>
    {


        @Override
        public HsMineFragment build() {
            // The builder always produces this subclass, not plain HsMineFragment, so the
            // injection and bindings above take effect, and any arguments set on the builder are
            // attached.
            HsMineFragment_ fragment_ = new HsMineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
