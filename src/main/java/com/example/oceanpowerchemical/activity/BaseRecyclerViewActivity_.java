/*
 * Extends BaseRecyclerViewActivity with the wiring AndroidAnnotations needs. In onCreate it
 * injects the color, error handler and rest client, and whenever a content view is set it binds
 * myTitleBar and recycler_view. It also offers an intent builder to launch the activity. Each
 * setContentView overload notifies onViewChangedNotifier_, which calls onViewChanged, so the base
 * hooks run injection first, then views.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseRecyclerViewActivity_<T>
    extends BaseRecyclerViewActivity<T>
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while init_ runs, so the listener registration lands
        // on onViewChangedNotifier_, then puts back whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields and afterRecyclerInject are
        // ready before the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolving main_bg here means the divider color is known before afterRecyclerView builds
        // the paint.
        main_bg = ContextCompat.getColor(this, R.color.main_bg);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        afterRecyclerInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BaseRecyclerViewActivity_.IntentBuilder_ intent(Context context) {
        return new BaseRecyclerViewActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings("TypeParameterUnusedInFormals")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type only fails where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        // afterRecyclerView runs after both views are assigned, once for each setContentView call.
        afterRecyclerView();
    }

    public static BaseRecyclerViewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BaseRecyclerViewActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Builds the launch intent, starting from either a context or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BaseRecyclerViewActivity_.IntentBuilder_>
    {

        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BaseRecyclerViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), BaseRecyclerViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path is used when one is set. Otherwise an Activity context starts for
            // a result with lastOptions, and any other context starts the activity without a
            // result, since only an Activity can receive one.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
