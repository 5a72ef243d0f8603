/*
 * Binds the views of the recruitment form layout to the fields of PostRecruitmentActivity and
 * routes their clicks and checkbox changes to its handlers. onCreate makes this instance's
 * notifier current, registers the activity with it, runs the parent's onCreate, restores the
 * previous notifier and then sets the layout. Each setContentView overload notifies that notifier,
 * which calls onViewChanged: it looks up every view, attaches listeners to those it finds and ends
 * by calling afterView. IntentBuilder_ builds the intent that opens this screen from a Context or
 * a support Fragment and decides how it is started for a result.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostRecruitmentActivity_ extends PostRecruitmentActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is the current notifier, which includes this
     * activity through init_; the setContentView overrides notify it directly rather than
     * whichever notifier is current at that moment.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current first means the registration in init_, and
        // anything registered during super.onCreate, attaches to it rather than to the notifier
        // that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps registrations made elsewhere afterwards from
        // landing on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the swap is undone still works, because the overrides below
        // notify onViewChangedNotifier_ directly; this call is what triggers onViewChanged and so
        // afterView.
        setContentView(R.layout.activity_post_recruitment_layuout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of another type only fails at the caller's cast in
        // onViewChanged, and an id missing from the layout yields null, which the null checks
        // there skip.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is the current notifier, since registration goes
        // to the current one; onCreate calls it before restoring the previous notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the parent has installed the layout lets onViewChanged find the new
        // views; every call rebinds all fields and runs afterView again.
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
     * Returns a builder whose intent targets this class, so the screen opens with the view binding
     * done here.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * The fragment variant keeps the fragment so that a result requested through the builder is
     * delivered back to that fragment.
     */
    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before any listener is attached or afterView runs; a view absent
        // from the layout leaves its field null, and this one and the title bar get no listener
        // here.
        noScrollVideogridview = ((RecyclerView) hasViews.internalFindViewById(R.id.noScrollVideogridview));
        rb_all = ((CheckBox) hasViews.internalFindViewById(R.id.rb_all));
        rb_onlymember = ((CheckBox) hasViews.internalFindViewById(R.id.rb_onlymember));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.my_titlebar));
        et_title = ((EditText) hasViews.internalFindViewById(R.id.et_title));
        et_workclassify = ((EditText) hasViews.internalFindViewById(R.id.et_workclassify));
        et_xinzi = ((EditText) hasViews.internalFindViewById(R.id.et_xinzi));
        et_workdes = ((EditText) hasViews.internalFindViewById(R.id.et_workdes));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        et_area = ((EditText) hasViews.internalFindViewById(R.id.et_area));
        et_address = ((EditText) hasViews.internalFindViewById(R.id.et_address));
        et_mail = ((EditText) hasViews.internalFindViewById(R.id.et_mail));
        et_qq = ((EditText) hasViews.internalFindViewById(R.id.et_qq));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_personnum = ((EditText) hasViews.internalFindViewById(R.id.et_personnum));
        et_worktime = ((EditText) hasViews.internalFindViewById(R.id.et_worktime));
        et_sex = ((EditText) hasViews.internalFindViewById(R.id.et_sex));
        et_xueli = ((EditText) hasViews.internalFindViewById(R.id.et_xueli));
        et_workyear = ((EditText) hasViews.internalFindViewById(R.id.et_workyear));
        rl_area = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_area));
        rl_workclassify = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_workclassify));
        rl_xinzi = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_xinzi));
        rl_worktime = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_worktime));
        rl_sex = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_sex));
        rl_xueli = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_xueli));
        rl_workyear = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_workyear));
        // Each listener is attached only when its view was found. The seven selection fields and
        // their seven enclosing rows all call setGo with the clicked view, which is the only thing
        // telling setGo which of the fourteen was tapped.
        if (et_area != null) {
            et_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (et_workclassify != null) {
            et_workclassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (et_xinzi != null) {
            et_xinzi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (et_worktime != null) {
            et_worktime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (et_sex != null) {
            et_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (et_xueli != null) {
            et_xueli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (et_workyear != null) {
            et_workyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (rl_area != null) {
            rl_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (rl_workclassify != null) {
            rl_workclassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (rl_xinzi != null) {
            rl_xinzi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (rl_worktime != null) {
            rl_worktime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (rl_sex != null) {
            rl_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (rl_xueli != null) {
            rl_xueli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        if (rl_workyear != null) {
            rl_workyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.setGo(view);
                }
            });
        }
        // The eight free-text fields go to edtInfo instead, again passing the clicked view.
        if (et_name != null) {
            et_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.edtInfo(view);
                }
            });
        }
        if (et_address != null) {
            et_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.edtInfo(view);
                }
            });
        }
        if (et_title != null) {
            et_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.edtInfo(view);
                }
            });
        }
        if (et_workdes != null) {
            et_workdes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.edtInfo(view);
                }
            });
        }
        if (et_mail != null) {
            et_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.edtInfo(view);
                }
            });
        }
        if (et_phone != null) {
            et_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.edtInfo(view);
                }
            });
        }
        if (et_personnum != null) {
            et_personnum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.edtInfo(view);
                }
            });
        }
        if (et_qq != null) {
            et_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostRecruitmentActivity_.this.edtInfo(view);
                }
            });
        }
        // The checked flag is dropped, so rb_all() runs on both checking and unchecking and has to
        // read the box's state itself if it needs it.
        if (rb_all != null) {
            rb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PostRecruitmentActivity_.this.rb_all();
                }
            });
        }
        // Same as above: rb_onlymember() runs on every change of this box, whichever way it goes.
        if (rb_onlymember != null) {
            rb_onlymember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PostRecruitmentActivity_.this.rb_onlymember();
                }
            });
        }
        // Called last so that every field above is bound and every listener attached before the
        // parent's setup code runs.
        afterView();
    }

    /**
     * Builds the launch intent for this activity; when it is built from a fragment,
     * fragmentSupport_ decides where the result is delivered.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<PostRecruitmentActivity_.IntentBuilder_> {

        public android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostRecruitmentActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment has to be attached
            // when the builder is created.
            super(fragment.getActivity(), PostRecruitmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three cases: with a fragment the result returns to that fragment; with an Activity
            // context it returns to that activity and the builder's lastOptions are passed on;
            // with any other context the screen is started plainly, requestCode is unused and no
            // result comes back.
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
            // The returned starter wraps the context, not the fragment, even in the fragment case.
            return new PostActivityStarter(context);
        }

    }

}
