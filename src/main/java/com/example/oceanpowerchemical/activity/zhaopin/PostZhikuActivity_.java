/*
 * Extends PostZhikuActivity to find its views, attach its click and check handlers, and start it
 * by intent. onCreate registers this activity with its own notifier, runs the parent's onCreate
 * and then sets the layout. Every setContentView call fires the notifier, and onViewChanged then
 * assigns each view field, routes each field row's clicks to setListener, routes the two
 * CheckBoxes to rb_all and rb_onlymember, and finally calls afterView.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.bingoogolapple.bgabanner.BGABanner;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.adapter.GridZhikuAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.zhaopin.ZhikuData;
import com.example.oceanpowerchemical.model.zhaopin.ZhikuModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.DateUtil;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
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
 * Subclass that binds PostZhikuActivity's views and clicks, creates its beans and moves its
 * work between threads. Start it through intent(...) so this class is the one launched.
 */
public final class PostZhikuActivity_
    extends PostZhikuActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. It holds the listener registered while it is the current notifier,
     * and the setContentView overrides below tell it of each content change.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so that the registration in init_ lands on it. The
        // notifier that was current before is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs while this notifier is still current and after this activity
        // has registered with it.
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so the swap lasts only for this setup.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate. The notification this call fires is what
        // assigns the view fields and runs afterView, so they are ready only once the call
        // returns.
        setContentView(R.layout.activity_post_zhiku_layuout);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when no view has this id. The cast is unchecked here, so a view of the
        // wrong type fails as a ClassCastException at the caller's own cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, and onCreate has just made that
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload sets the content first and notifies second, so onViewChanged always sees
        // the new views. A second setContentView rebinds every field and listener and calls
        // afterView again.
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

    /**
     * Returns a builder whose intent targets this subclass, started from any Context.
     */
    public static PostZhikuActivity_.IntentBuilder_ intent(Context context) {
        return new PostZhikuActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment form: a launch through startForResult delivers its result to this fragment instead
     * of to its activity.
     */
    public static PostZhikuActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PostZhikuActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs on each notification and looks views up by id in the current content. A missing id
     * leaves its field null without error, while a view of another class throws ClassCastException
     * at the cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        my_title_bar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_title_bar));
        et_title = ((EditText) hasViews.internalFindViewById(R.id.et_title));
        rl_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_title));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        rl_name = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_name));
        et_sex = ((EditText) hasViews.internalFindViewById(R.id.et_sex));
        rl_sex = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_sex));
        et_worktime = ((EditText) hasViews.internalFindViewById(R.id.et_worktime));
        rl_worktime = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_worktime));
        et_zhicheng = ((EditText) hasViews.internalFindViewById(R.id.et_zhicheng));
        rl_zhicheng = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_zhicheng));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        rl_phone = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_phone));
        et_mail = ((EditText) hasViews.internalFindViewById(R.id.et_mail));
        rl_mail = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_mail));
        et_specialty = ((EditText) hasViews.internalFindViewById(R.id.et_specialty));
        rl_specialty = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_specialty));
        et_work_experience = ((EditText) hasViews.internalFindViewById(R.id.et_work_experience));
        rl_work_experience = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_work_experience));
        et_school = ((EditText) hasViews.internalFindViewById(R.id.et_school));
        rl_school = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_school));
        et_xueli = ((EditText) hasViews.internalFindViewById(R.id.et_xueli));
        rl_xueli = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_xueli));
        // rl_yewu is assigned ahead of et_yewu. None of these assignments reads another field, so
        // their order has no effect.
        rl_yewu = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_yewu));
        et_workyear = ((EditText) hasViews.internalFindViewById(R.id.et_workyear));
        rl_workyear = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_workyear));
        et_area = ((EditText) hasViews.internalFindViewById(R.id.et_area));
        rl_area = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_area));
        et_workclassify = ((EditText) hasViews.internalFindViewById(R.id.et_workclassify));
        rl_workclassify = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_workclassify));
        et_yewu = ((EditText) hasViews.internalFindViewById(R.id.et_yewu));
        et_birth = ((EditText) hasViews.internalFindViewById(R.id.et_birth));
        rl_birth = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_birth));
        // Both are CheckBoxes, and further down they are wired as CompoundButtons, the type that
        // declares the checked-change listener they use.
        rb_all = ((CheckBox) hasViews.internalFindViewById(R.id.rb_all));
        rb_onlymember = ((CheckBox) hasViews.internalFindViewById(R.id.rb_onlymember));
        bgaBanner = ((BGABanner) hasViews.internalFindViewById(R.id.bgaBanner));
        noScrollVideogridview = ((RecyclerView) hasViews.internalFindViewById(R.id.noScrollVideogridview));
        {
            // Each field's EditText and its RelativeLayout row get the same click handler. The
            // null check skips, without error, any id that is absent from the layout.
            View view = hasViews.internalFindViewById(R.id.et_title);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Only the clicked view is passed on, so setListener has to tell the
                        // fields apart from that view alone.
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            // Tapping the row and tapping the EditText inside it reach the same handler, so
            // setListener is called with either id of the title pair.
            View view = hasViews.internalFindViewById(R.id.rl_title);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_name);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_name);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            // et_sex is an EditText that also takes a click listener, so a tap calls setListener
            // in addition to the EditText's own handling of the touch.
            View view = hasViews.internalFindViewById(R.id.et_sex);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_sex);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            // Adding a field here takes three steps: assign its EditText and its row above, then
            // add a block like this one for each. Without the blocks, taps on the new field reach
            // no handler.
            View view = hasViews.internalFindViewById(R.id.et_worktime);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_worktime);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_zhicheng);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_zhicheng);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_phone);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_phone);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_mail);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_mail);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_specialty);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_specialty);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_work_experience);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_work_experience);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_school);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_school);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_xueli);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_xueli);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            // et_yewu is wired before rl_yewu even though it is assigned after it. Each block
            // stands alone, so the order of these blocks does not matter.
            View view = hasViews.internalFindViewById(R.id.et_yewu);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_yewu);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_workyear);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_workyear);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_area);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_area);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_workclassify);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rl_workclassify);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_birth);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            // This is the last click pair. After it, only the two CheckBoxes are wired, and they
            // get change listeners rather than click listeners.
            View view = hasViews.internalFindViewById(R.id.rl_birth);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PostZhikuActivity_.this.setListener(view);
                    }

                }
                );
            }
        }
        {
            // rb_all() is called when the box is checked and when it is unchecked. isChecked is
            // not passed on, so the handler learns the state only from the CheckBox field.
            CompoundButton view = hasViews.internalFindViewById(R.id.rb_all);
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        PostZhikuActivity_.this.rb_all();
                    }

                }
                );
            }
        }
        {
            // A checked-change listener also fires when code changes the state through setChecked.
            // So if rb_all() changes rb_onlymember, rb_onlymember() runs too, and the same holds
            // the other way round.
            CompoundButton view = hasViews.internalFindViewById(R.id.rb_onlymember);
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        PostZhikuActivity_.this.rb_onlymember();
                    }

                }
                );
            }
        }
        // Runs after every field and listener above is set, so afterView can use any of them. It
        // runs again after each later setContentView.
        afterView();
    }

    /**
     * Builds the launch intent for this subclass and starts it from a Context or from a support
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PostZhikuActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a fragment. startForResult checks it before
         * anything else.
         */
        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostZhikuActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // getActivity() is null for a fragment that is not attached to an activity, and that
            // null would become the builder's context.
            super(fragment.getActivity(), PostZhikuActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment source comes first, so the result goes to that fragment's
            // onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An Activity context starts for result, passing whatever options are held in
                    // lastOptions.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other Context, such as the application, cannot receive a result. The
                    // intent is started plainly, and requestCode and lastOptions are not used.
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the context, not the fragment, for any calls made after
            // the launch.
            return new PostActivityStarter(context);
        }

    }

}
