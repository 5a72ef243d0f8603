/*
 * Subclass of CreateCircleActivity that binds its views and listeners at run time and provides an
 * intent builder for starting it. onCreate registers this instance on its own view-change
 * notifier; setContentView then notifies it. onViewChanged looks up each view by id, assigns the
 * parent's fields, attaches listeners that forward to the parent's handlers, and finally calls
 * afterView. Every setContentView overload notifies again, so any content change rebinds the
 * fields and listeners. IntentBuilder_ starts the screen from a Context or a support Fragment.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateCircleActivity_ extends CreateCircleActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance; onViewChanged runs only for listeners registered on it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the static
        // registration in init_ lands on this instance's notifier. The previous notifier is
        // restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so by the end of onCreate the views are
        // bound and afterView has run.
        setContentView(R.layout.activity_createcircle_layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets the caller's expected type decide T. A view of another type
        // fails with ClassCastException at the caller's assignment.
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

    public static CreateCircleActivity_ .IntentBuilder_ intent(Context context) {
        return new CreateCircleActivity_ .IntentBuilder_(context);
    }

    public static CreateCircleActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new CreateCircleActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Every field is assigned before any listener is attached, and afterView is called last, so
     * afterView sees bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        et_groupname = ((EditText) hasViews.internalFindViewById(R.id.et_groupname));
        et_des = ((EditText) hasViews.internalFindViewById(R.id.et_des));
        tv_classify = ((TextView) hasViews.internalFindViewById(R.id.tv_classify));
        tv_create = ((TextView) hasViews.internalFindViewById(R.id.tv_create));
        rb_all = ((CheckBox) hasViews.internalFindViewById(R.id.rb_all));
        rb_onlymember = ((CheckBox) hasViews.internalFindViewById(R.id.rb_onlymember));
        rb_freedom = ((CheckBox) hasViews.internalFindViewById(R.id.rb_freedom));
        rb_apply = ((CheckBox) hasViews.internalFindViewById(R.id.rb_apply));
        rb_invite = ((CheckBox) hasViews.internalFindViewById(R.id.rb_invite));
        rb_close = ((CheckBox) hasViews.internalFindViewById(R.id.rb_close));
        {
            View view = hasViews.internalFindViewById(R.id.tv_create);
            // An id missing from the layout gets no listener instead of causing a failure.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreateCircleActivity_ .this.tv_create();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_classify);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreateCircleActivity_ .this.tv_classify();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rb_all);
            if (view!= null) {
                // Checked-change listeners attach only to CompoundButton views. The checked
                // argument is ignored because each handler reads isChecked itself. setChecked
                // calls made inside a handler also fire these listeners when the state actually
                // changes.
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            CreateCircleActivity_ .this.rb_all();
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rb_onlymember);
            if (view!= null) {
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            CreateCircleActivity_ .this.rb_onlymember();
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rb_freedom);
            if (view!= null) {
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            CreateCircleActivity_ .this.rb_freedom();
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rb_apply);
            if (view!= null) {
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            CreateCircleActivity_ .this.rb_apply();
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rb_invite);
            if (view!= null) {
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            CreateCircleActivity_ .this.rb_invite();
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rb_close);
            if (view!= null) {
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            CreateCircleActivity_ .this.rb_close();
                        }

                    }
                    );
                }
            }
        }
        // Runs after all bindings, so EventBus registration and the request-queue lookup happen
        // only once the views exist.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateCircleActivity_ .IntentBuilder_>
    {

        /**
         * Non-null only when the builder was created from a Fragment; startForResult then routes
         * through that fragment.
         */
        public Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateCircleActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so the
            // result is delivered to it.
            super(fragment.getActivity(), CreateCircleActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three paths. A fragment receives the result itself. An Activity context
            // starts for result with any options set on the builder. Any other context starts the
            // activity plainly, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context, whether or not a result will arrive.
            return new PostActivityStarter(context);
        }

    }

}
