/*
 * Binds FriendManageActivity's annotated view fields. The constructor looks up each id inside the
 * given source view and assigns it to the matching target field; unbind clears those fields again.
 * ButterKnife.bind(this) in the activity creates this object. Every lookup is required, so a
 * missing id or a view of another class makes the constructor throw with the quoted field name.
 * unbind may run once; a second call throws IllegalStateException because target is already null.
 */
package com.example.oceanpowerchemical.activity.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class FriendManageActivity_ViewBinding<T extends FriendManageActivity> implements Unbinder {
    /**
     * The bound activity. It is null after unbind, which is how a repeated unbind is detected.
     */
    public T target;

    @UiThread
    public FriendManageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted description is used only in the error message when the view is missing or of
        // the wrong class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
        target.del_menu = Utils.findRequiredViewAsType(source, R.id.del_menu, "field 'del_menu'", LinearLayout.class);
        target.del_open = Utils.findRequiredViewAsType(source, R.id.del_open, "field 'del_open'", TextView.class);
        target.del_all_open = Utils.findRequiredViewAsType(source, R.id.del_all_open, "field 'del_all_open'", TextView.class);
        target.del_cancel = Utils.findRequiredViewAsType(source, R.id.del_cancel, "field 'del_cancel'", TextView.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        target.del_ll = Utils.findRequiredViewAsType(source, R.id.del_ll, "field 'del_ll'", LinearLayout.class);
        target.del_btn = Utils.findRequiredViewAsType(source, R.id.del_btn, "field 'del_btn'", TextView.class);
        target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
        target.ll_clear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
        target.ll_allopen = Utils.findRequiredViewAsType(source, R.id.ll_allopen, "field 'll_allopen'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.imgBack = null;
        target.img_right = null;
        target.del_menu = null;
        target.del_open = null;
        target.del_all_open = null;
        target.del_cancel = null;
        target.mViewpager = null;
        target.del_ll = null;
        target.del_btn = null;
        target.tv_clear = null;
        target.ll_clear = null;
        target.ll_allopen = null;

        // Clearing target last drops the binding's reference to the activity.
        this.target = null;
    }
}
