/*
 * A fragment subclass that adds view lookup, click wiring and a builder on top of HuaShuFragment.
 * During onCreate it registers itself with its own notifier. Once the view exists, onViewCreated
 * fires that notifier, which calls onViewChanged. onViewChanged then fills the parent's view
 * fields from fragment_huashu_layout, points every listed clickable view at closeDia and finally
 * calls afterView. onDestroyView clears all of those fields again, so they are only non-null
 * between onViewChanged and the next onDestroyView.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HuaShuFragment_
    extends HuaShuFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It is made current only for the length of onCreate, so the listener
     * registration in init_ lands on this fragment alone.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated layout. It is set in onCreateView and cleared in onDestroyView, and
     * lookups read it.
     */
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration call attaches to whichever notifier is current, so this
        // instance's notifier is swapped in before init_. The previous one is restored afterwards,
        // leaving global state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no layout, so every lookup yields
        // null. onViewChanged then leaves its fields null and skips their listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the parent class wins. fragment_huashu_layout is inflated only when
        // the parent returns null, and it is inflated without attaching to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_huashu_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped here so the fragment holds no references to a destroyed view hierarchy
        // while it stays alive.
        contentView_ = null;
        tabLayout = null;
        mViewpager = null;
        del_menu = null;
        post_tuwen = null;
        post_video = null;
        post_short_video = null;
        tv_newpost = null;
        tv_seek = null;
        img_qr_code = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs inside onCreate while onViewChangedNotifier_ is current, so this fragment becomes
        // that notifier's listener.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, when contentView_ is already set
        // and lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates fragments through FragmentBuilder_, which attaches any collected arguments before
     * returning the instance.
     */
    public static HuaShuFragment_.FragmentBuilder_ builder() {
        return new HuaShuFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the field's type. An id bound to a different widget class would
        // throw ClassCastException here.
        tabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        mViewpager = ((MuiltViewPager) hasViews.internalFindViewById(R.id.mViewpager));
        del_menu = ((LinearLayout) hasViews.internalFindViewById(R.id.del_menu));
        post_tuwen = ((TextView) hasViews.internalFindViewById(R.id.post_tuwen));
        post_video = ((TextView) hasViews.internalFindViewById(R.id.post_video));
        post_short_video = ((TextView) hasViews.internalFindViewById(R.id.post_short_video));
        tv_newpost = ((TextView) hasViews.internalFindViewById(R.id.tv_newpost));
        tv_seek = ((TextView) hasViews.internalFindViewById(R.id.tv_seek));
        img_qr_code = ((TextView) hasViews.internalFindViewById(R.id.img_qr_code));
        {
            // Each block copies the field into a local and attaches a listener only when the view
            // was found. All seven listeners pass the tapped view to closeDia, which can tell them
            // apart by id.
            View view_del_menu = del_menu;
            if (view_del_menu!= null) {
                view_del_menu.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HuaShuFragment_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            View view_post_tuwen = post_tuwen;
            if (view_post_tuwen!= null) {
                view_post_tuwen.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HuaShuFragment_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            View view_post_video = post_video;
            if (view_post_video!= null) {
                view_post_video.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HuaShuFragment_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            View view_post_short_video = post_short_video;
            if (view_post_short_video!= null) {
                view_post_short_video.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HuaShuFragment_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            View view_tv_newpost = tv_newpost;
            if (view_tv_newpost!= null) {
                view_tv_newpost.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HuaShuFragment_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            View view_tv_seek = tv_seek;
            if (view_tv_seek!= null) {
                view_tv_seek.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HuaShuFragment_.this.closeDia(view);
                    }

                }
                );
            }
        }
        {
            View view_img_qr_code = img_qr_code;
            if (view_img_qr_code!= null) {
                view_img_qr_code.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HuaShuFragment_.this.closeDia(view);
                    }

                }
                );
            }
        }
        // Called last so afterView sees every field and click listener already in place.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HuaShuFragment_.FragmentBuilder_, HuaShuFragment>
    {


        @Override
        public HuaShuFragment build() {
            // Returns the subclass so the lookup and notifier wiring above apply, with the
            // builder's args bundle as fragment arguments.
            HuaShuFragment_ fragment_ = new HuaShuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
