/*
 * Extends FoundPwdActivity to bind its layout views and click handlers through the
 * AndroidAnnotations runtime, and offers an intent builder for starting it. During onCreate the
 * activity registers itself as a view-change listener on its own notifier. setContentView then
 * loads the layout and fires that notifier, so onViewChanged fills the view fields, routes clicks
 * to the parent's handler methods and finally calls afterView. The fields therefore stay null
 * until setContentView has run, and any later setContentView call binds them again and runs
 * afterView again.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoundPwdActivity_
    extends FoundPwdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Listeners registered through the static registry while it is current
     * end up here, and every setContentView overload below fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current before init_ and super.onCreate attaches registrations made
        // in that window, including this activity's own, to onViewChangedNotifier_. The previous
        // notifier is put back afterwards so registrations made elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored but still reaches onViewChangedNotifier_, because
        // the overrides notify the instance field directly.
        setContentView(R.layout.activity_foundpwd_layout);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails with ClassCastException
        // where the caller assigns the result. An id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static com.example.oceanpowerchemical.activity.FoundPwdActivity_ .IntentBuilder_ intent(Context context) {
        return new com.example.oceanpowerchemical.activity.FoundPwdActivity_ .IntentBuilder_(context);
    }

    public static com.example.oceanpowerchemical.activity.FoundPwdActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new com.example.oceanpowerchemical.activity.FoundPwdActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_code = ((EditText) hasViews.internalFindViewById(R.id.et_code));
        et_pwd = ((EditText) hasViews.internalFindViewById(R.id.et_pwd));
        img_back = ((ImageView) hasViews.internalFindViewById(R.id.img_back));
        clear = ((ImageView) hasViews.internalFindViewById(R.id.clear));
        rl_phone = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_phone));
        rl_code = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_code));
        rl_pwd = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_pwd));
        tv_fwdtitle = ((TextView) hasViews.internalFindViewById(R.id.tv_fwdtitle));
        tv_shuoming = ((TextView) hasViews.internalFindViewById(R.id.tv_shuoming));
        btn_send = ((TextView) hasViews.internalFindViewById(R.id.btn_send));
        tv_pwdshuoming = ((TextView) hasViews.internalFindViewById(R.id.tv_pwdshuoming));
        btn_phone = ((Button) hasViews.internalFindViewById(R.id.btn_phone));
        btn_code = ((Button) hasViews.internalFindViewById(R.id.btn_code));
        // Each listener is attached only when its view was found. A layout lacking one of these
        // ids leaves that field null and its handler unreachable instead of throwing.
        View view_back = img_back;
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FoundPwdActivity_.this.img_back();
                }

            }
            );
        }
        if (btn_phone!= null) {
            btn_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FoundPwdActivity_.this.btn_phone();
                }

            }
            );
        }
        if (btn_code!= null) {
            btn_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FoundPwdActivity_.this.btn_code();
                }

            }
            );
        }
        View view_clear = clear;
        if (view_clear!= null) {
            view_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FoundPwdActivity_.this.clear();
                }

            }
            );
        }
        View view_send = btn_send;
        if (view_send!= null) {
            view_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FoundPwdActivity_.this.btn_send();
                }

            }
            );
        }
        // Called last so afterView can rely on every field above already being assigned.
        afterView();
    }

    /**
     * Builds an Intent aimed at FoundPwdActivity_ and starts it from either a Context or a support
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FoundPwdActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor. When present, startForResult launches through the
         * fragment so the result returns to it.
         */
        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FoundPwdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FoundPwdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
