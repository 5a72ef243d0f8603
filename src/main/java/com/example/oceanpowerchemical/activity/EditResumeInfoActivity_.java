/*
 * Binds the resume-editing screen to its base activity. During creation it injects the error
 * handler, the REST client and the ResumeModel passed under the "model" extra. Once the layout is
 * set, it looks up every field view, routes its clicks to showPick, showTime or edtInfo, and then
 * calls afterView. The static OnViewChangedNotifier is swapped in around the base onCreate so this
 * instance is registered on its own notifier, and each setContentView overload fires that
 * notifier. editResume is moved onto a background executor, afterEdit onto the UI thread, and
 * IntentBuilder_ builds the launching intent and chooses how to start it.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.ResumeModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditResumeInfoActivity_
    extends EditResumeInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key under which the ResumeModel travels; injectExtras_ and IntentBuilder_.model repeat
     * the same literal, so all three must change together.
     */
    public static final String MODEL_EXTRA = "model";
    /**
     * Per-instance notifier that holds this activity as its listener; each setContentView overload
     * fires it so onViewChanged runs after every content change.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the one
        // it replaced, so the registration inside init_ lands on onViewChangedNotifier_; the
        // previous notifier is restored right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields, the model extra and afterInject are
        // all in place when the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after the previous notifier is restored; this call fires onViewChanged,
        // which binds the views and ends in afterView.
        setContentView(R.layout.activity_edit_resumeinfo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast where the caller's target type decides T, so a view of the wrong class
        // only fails at the caller's explicit cast with ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The error handler comes from MyErrorHandler_.getInstance_ with this context, while the
        // REST client below is a fresh MyRestClient_ for each activity.
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        injectExtras_();
        myRestClient = new MyRestClient_(this);
        // Called last so it sees myErrorHandler, model and myRestClient already assigned.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the content is in place, so a second setContentView call
        // re-runs onViewChanged: the view fields are read again, the listeners re-attached and
        // afterView invoked again.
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
     * Entry point for launching from a Context; chain model(...) and then start or startForResult.
     */
    public static EditResumeInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new EditResumeInfoActivity_ .IntentBuilder_(context);
    }

    /**
     * Fragment variant: the builder keeps the fragment so that startForResult delivers the result
     * to it.
     */
    public static EditResumeInfoActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditResumeInfoActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the current layout; the null checks
        // below then skip that listener instead of failing.
        et_qiuzhi = ((EditText) hasViews.internalFindViewById(R.id.et_qiuzhi));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        et_school = ((EditText) hasViews.internalFindViewById(R.id.et_school));
        et_nowmoney = ((EditText) hasViews.internalFindViewById(R.id.et_nowmoney));
        et_expmoney = ((EditText) hasViews.internalFindViewById(R.id.et_expmoney));
        et_work_experience = ((EditText) hasViews.internalFindViewById(R.id.et_work_experience));
        et_specialty = ((EditText) hasViews.internalFindViewById(R.id.et_specialty));
        et_mail = ((EditText) hasViews.internalFindViewById(R.id.et_mail));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_language = ((EditText) hasViews.internalFindViewById(R.id.et_language));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_title_bar));
        et_state = ((EditText) hasViews.internalFindViewById(R.id.et_state));
        et_pos = ((EditText) hasViews.internalFindViewById(R.id.et_pos));
        et_partime = ((EditText) hasViews.internalFindViewById(R.id.et_partime));
        et_sex = ((EditText) hasViews.internalFindViewById(R.id.et_sex));
        et_birth = ((EditText) hasViews.internalFindViewById(R.id.et_birth));
        et_xueli = ((EditText) hasViews.internalFindViewById(R.id.et_xueli));
        et_workyear = ((EditText) hasViews.internalFindViewById(R.id.et_workyear));
        et_worktime = ((EditText) hasViews.internalFindViewById(R.id.et_worktime));
        et_city = ((EditText) hasViews.internalFindViewById(R.id.et_city));
        et_self = ((EditText) hasViews.internalFindViewById(R.id.et_self));
        // Row containers are plain Views that get the same handler as the field inside them, so a
        // tap anywhere on a row has the same effect as a tap on its field.
        View view_state = hasViews.internalFindViewById(R.id.rl_state);
        View view_pos = hasViews.internalFindViewById(R.id.rl_pos);
        View view_partime = hasViews.internalFindViewById(R.id.rl_partime);
        View view_sex = hasViews.internalFindViewById(R.id.rl_sex);
        View view_xueli = hasViews.internalFindViewById(R.id.rl_xueli);
        View view_workyear = hasViews.internalFindViewById(R.id.rl_workyear);
        View view_city = hasViews.internalFindViewById(R.id.rl_city);
        View view_self = hasViews.internalFindViewById(R.id.rl_self);
        View view_qiuzhi = hasViews.internalFindViewById(R.id.rl_qiuzhi);
        View view_birth = hasViews.internalFindViewById(R.id.rl_birth);
        View view_worktime = hasViews.internalFindViewById(R.id.rl_worktime);
        // Picker-style fields (state, pos, partime, sex, xueli, workyear, city, self, qiuzhi),
        // both row and EditText, call showPick with the tapped view, which is the only argument
        // showPick receives about which field was chosen.
        if (view_state!= null) {
            view_state.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (view_pos!= null) {
            view_pos.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (view_partime!= null) {
            view_partime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (view_sex!= null) {
            view_sex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (view_xueli!= null) {
            view_xueli.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (view_workyear!= null) {
            view_workyear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (view_city!= null) {
            view_city.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (view_self!= null) {
            view_self.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (et_state!= null) {
            et_state.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (et_pos!= null) {
            et_pos.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (et_partime!= null) {
            et_partime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (et_sex!= null) {
            et_sex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (et_xueli!= null) {
            et_xueli.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (et_workyear!= null) {
            et_workyear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (et_city!= null) {
            et_city.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (et_self!= null) {
            et_self.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (et_qiuzhi!= null) {
            et_qiuzhi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        if (view_qiuzhi!= null) {
            view_qiuzhi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showPick(view);
                }

            }
            );
        }
        // The birth and worktime rows and fields call showTime instead of showPick.
        if (view_birth!= null) {
            view_birth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showTime(view);
                }

            }
            );
        }
        if (et_birth!= null) {
            et_birth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showTime(view);
                }

            }
            );
        }
        if (view_worktime!= null) {
            view_worktime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showTime(view);
                }

            }
            );
        }
        if (et_worktime!= null) {
            et_worktime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.showTime(view);
                }

            }
            );
        }
        // The free-text fields, from name through language, call edtInfo with the tapped view;
        // only their EditTexts get listeners, with no row containers.
        if (et_name!= null) {
            et_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.edtInfo(view);
                }

            }
            );
        }
        if (et_school!= null) {
            et_school.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.edtInfo(view);
                }

            }
            );
        }
        if (et_nowmoney!= null) {
            et_nowmoney.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.edtInfo(view);
                }

            }
            );
        }
        if (et_expmoney!= null) {
            et_expmoney.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.edtInfo(view);
                }

            }
            );
        }
        if (et_work_experience!= null) {
            et_work_experience.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.edtInfo(view);
                }

            }
            );
        }
        if (et_specialty!= null) {
            et_specialty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.edtInfo(view);
                }

            }
            );
        }
        if (et_mail!= null) {
            et_mail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.edtInfo(view);
                }

            }
            );
        }
        if (et_phone!= null) {
            et_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.edtInfo(view);
                }

            }
            );
        }
        if (et_language!= null) {
            et_language.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditResumeInfoActivity_.this.edtInfo(view);
                }

            }
            );
        }
        // Runs only after every field above is assigned and every listener attached.
        afterView();
    }

    private void injectExtras_() {
        // The intent is read once during creation and again each time setIntent is called.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // When the key is missing, model keeps its current value, so it stays null on first
            // creation without the extra.
            if (extras_.containsKey("model")) {
                // A Serializable of any other type stored under this key makes the cast throw
                // ClassCastException.
                model = ((ResumeModel) extras_.getSerializable("model"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so model follows the new intent; an intent without the key leaves
        // the old model in place.
        injectExtras_();
    }

    @Override
    public void afterEdit(final BaseModel bm) {
        // Hands the base afterEdit to the UI thread through UiThreadExecutor with zero delay and
        // an empty id, so it can be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditResumeInfoActivity_.super.afterEdit(bm);
            }

        }
        , 0);
    }

    @Override
    public void editResume() {
        // The base editResume runs on BackgroundExecutor with empty id and serial strings and zero
        // delay, so the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditResumeInfoActivity_.super.editResume();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler, so a
                    // failure is reported the way an uncaught crash would be instead of vanishing
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an Intent that targets EditResumeInfoActivity_, so launches go through this subclass
     * and its injection.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditResumeInfoActivity_ .IntentBuilder_>
    {

        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditResumeInfoActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must already be
            // attached when the builder is created.
            super(fragment.getActivity(), EditResumeInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A fragment launch takes precedence so the result returns to the fragment's
            // onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // From an Activity context, the launch carries the request code and any
                    // options set earlier through lastOptions.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context gets no result back, so the request code is dropped
                    // and a plain start is made.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public EditResumeInfoActivity_ .IntentBuilder_ model(ResumeModel model) {
            // Stores the model under the same key that injectExtras_ reads.
            return super.extra("model", model);
        }

    }

}
