/*
 * Runs LoginNewActivity with its beans, views and clicks in place. Before super.onCreate, init_
 * fills bus, grey2, the REST client, the error handler and the adapter, then calls afterInject.
 * Setting the login layout triggers onViewChanged, which binds the fields of the account, phone,
 * register and choose panels, attaches the click handlers and calls afterView. Many clicks go to
 * shared handlers that receive the tapped view: closeDia, changeType, getCode and loginWx.
 * bittofile and onlyLogin run on a background thread. afterOnlyLogin is posted to the UI thread,
 * so it may be called from a worker.
 */
package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.utils.OttoBus_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.adapter.ChooseLoginAdapter_;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.zenbedex.android.shell.FMAgent;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.BaseRecyclerViewAdapter;
import com.example.oceanpowerchemical.adapter.ChooseLoginAdapter;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.jutil.BitmapLoader;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.jmessage.jutil.ThreadUtil;
import com.example.oceanpowerchemical.jmessage.neweneity.Event;
import com.example.oceanpowerchemical.jmessage.neweneity.EventType;
import com.example.oceanpowerchemical.jmessage.pickerimage.utils.BitmapUtil;
import com.example.oceanpowerchemical.json.GetThirdLogin;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.LoginData;
import com.example.oceanpowerchemical.model.LoginModel;
import com.example.oceanpowerchemical.model.phoneLoginModel;
import com.example.oceanpowerchemical.netservice.VolleyAPI;
import com.example.oceanpowerchemical.netservice.VolleyCallBack;
import com.example.oceanpowerchemical.receiver.LoginReceiver;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.OttoBus;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.widget.MyCountTimer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhl.cbdialog.CBDialogBuilder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds LoginNewActivity's views and clicks, creates its beans and moves its
 * work between threads. Start it through intent(...) so this class is the one launched.
 */
public final class LoginNewActivity_
    extends LoginNewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the static one while init_ registers this activity,
     * so only this screen's content changes call its onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is saved and put back after super.onCreate, so
        // registrations from other screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the override below, which runs onViewChanged and
        // binds everything.
        setContentView(R.layout.activity_login);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of another type fails with ClassCastException at the
        // caller's cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = OttoBus_.getInstance_(this);
        // The colour is resolved once here, before any view exists.
        grey2 = ContextCompat.getColor(this, R.color.grey2);
        myRestClient = new MyRestClient_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        myAdapter = ChooseLoginAdapter_.getInstance_(this);
        // Runs after every bean is set, but before the layout exists, so view fields are still
        // null inside afterInject.
        afterInject();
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

    public static LoginNewActivity_.IntentBuilder_ intent(Context context) {
        return new LoginNewActivity_.IntentBuilder_(context);
    }

    public static LoginNewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginNewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id the layout lacks makes the field null here rather than throwing; later use of that
        // field would then throw.
        btn_login = ((Button) hasViews.internalFindViewById(R.id.btn_login));
        btn_registered = ((TextView) hasViews.internalFindViewById(R.id.btn_registered));
        cs_accountLogin = ((ImageView) hasViews.internalFindViewById(R.id.cs_accountLogin));
        cs_wxLogin = ((ImageView) hasViews.internalFindViewById(R.id.cs_wxLogin));
        cs_qqLogin = ((ImageView) hasViews.internalFindViewById(R.id.cs_qqLogin));
        cs_back = ((TextView) hasViews.internalFindViewById(R.id.cs_back));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_send = ((EditText) hasViews.internalFindViewById(R.id.et_send));
        ph_accountLogin = ((ImageView) hasViews.internalFindViewById(R.id.ph_accountLogin));
        ph_wxLogin = ((ImageView) hasViews.internalFindViewById(R.id.ph_wxLogin));
        ph_qqLogin = ((ImageView) hasViews.internalFindViewById(R.id.ph_qqLogin));
        ph_back = ((TextView) hasViews.internalFindViewById(R.id.ph_back));
        ph_phone = ((EditText) hasViews.internalFindViewById(R.id.ph_phone));
        rl_account = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_account));
        rl_register = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_register));
        rl_phone = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_phone));
        rl_choose = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_choose));
        ph_code = ((EditText) hasViews.internalFindViewById(R.id.ph_code));
        ph_send = ((TextView) hasViews.internalFindViewById(R.id.ph_send));
        ph_login = ((Button) hasViews.internalFindViewById(R.id.ph_login));
        ph_registered = ((TextView) hasViews.internalFindViewById(R.id.ph_registered));
        re_code = ((EditText) hasViews.internalFindViewById(R.id.re_code));
        re_login = ((Button) hasViews.internalFindViewById(R.id.re_login));
        re_back = ((TextView) hasViews.internalFindViewById(R.id.re_back));
        re_mail = ((EditText) hasViews.internalFindViewById(R.id.re_mail));
        re_password = ((EditText) hasViews.internalFindViewById(R.id.re_password));
        re_phone = ((EditText) hasViews.internalFindViewById(R.id.re_phone));
        re_user = ((EditText) hasViews.internalFindViewById(R.id.re_user));
        re_send = ((TextView) hasViews.internalFindViewById(R.id.re_send));
        img_wxLogin = ((ImageView) hasViews.internalFindViewById(R.id.img_wxLogin));
        img_qqLogin = ((ImageView) hasViews.internalFindViewById(R.id.img_qqLogin));
        img_phoneLogin = ((ImageView) hasViews.internalFindViewById(R.id.img_phoneLogin));
        re_alreaylogin = ((TextView) hasViews.internalFindViewById(R.id.re_alreaylogin));
        // img_back is a TextView in this layout, and its click closes the dialog below.
        img_back = ((TextView) hasViews.internalFindViewById(R.id.img_back));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        {
            // tv_foundpwd has no field; it is looked up only to attach its click.
            View view = hasViews.internalFindViewById(R.id.tv_foundpwd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.tv_foundpwd();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ph_foundpwd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.ph_foundpwd();
                    }

                }
                );
            }
        }
        {
            // Four back views (ph_back, cs_back, re_back, img_back) share closeDia, which receives
            // the tapped view.
            View view = hasViews.internalFindViewById(R.id.ph_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cs_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.re_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            // Six views share changeType: ph_registered, btn_registered, ph_accountLogin,
            // cs_accountLogin, img_phoneLogin and re_alreaylogin. Each passes itself in.
            View view = hasViews.internalFindViewById(R.id.ph_registered);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.changeType(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_registered);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.changeType(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ph_accountLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.changeType(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cs_accountLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.changeType(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_phoneLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.changeType(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.re_alreaylogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.changeType(view);
                    }

                }
                );
            }
        }
        {
            // Both send-code views share getCode and pass themselves in; the phone panel uses
            // ph_send and the register panel uses re_send.
            View view = hasViews.internalFindViewById(R.id.ph_send);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.getCode(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.re_send);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.getCode(view);
                    }

                }
                );
            }
        }
        {
            // Each panel's submit button has its own handler: btn_login, ph_login and re_login.
            View view = hasViews.internalFindViewById(R.id.btn_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.btn_login();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ph_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.ph_login();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.re_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.re_login();
                    }

                }
                );
            }
        }
        {
            // All six third-party icons, the WeChat ones and the QQ ones below, call loginWx. Only
            // the view passed in differs between them.
            View view = hasViews.internalFindViewById(R.id.img_wxLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.loginWx(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ph_wxLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.loginWx(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cs_wxLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.loginWx(view);
                    }

                }
                );
            }
        }
        {
            // Wired to loginWx like the WeChat icons above, with this view as the argument.
            View view = hasViews.internalFindViewById(R.id.img_qqLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.loginWx(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ph_qqLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.loginWx(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cs_qqLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginNewActivity_.this.loginWx(view);
                    }

                }
                );
            }
        }
        // Runs only after every field and listener above is in place.
        afterView();
    }

    @Override
    public void bittofile() {
        // Returns at once; the base bittofile runs on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LoginNewActivity_.super.bittofile();
                } catch (final Throwable e) {
                    // Anything thrown goes to the default uncaught handler instead of being lost
                    // inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onlyLogin(final int uid, final String newToken, final int expiresIn) {
        // The parameters are final so the background task can capture them. The base onlyLogin
        // runs later on a worker thread with the same values.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LoginNewActivity_.super.onlyLogin(uid, newToken, expiresIn);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void afterOnlyLogin(final BaseModelJson<LoginModel> entiy, final String newToken, final int expiresIn) {
        // Returns at once; the base afterOnlyLogin runs on the UI thread with the captured reply,
        // token and expiry.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LoginNewActivity_.super.afterOnlyLogin(entiy, newToken, expiresIn);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginNewActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; it decides below whether the fragment or the
         * context starts the screen.
         */
        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginNewActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginNewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Started from the fragment, so the result reaches the fragment's
                // onActivityResult.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot get a result: requestCode and
                    // lastOptions are dropped and a plain start is made.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
