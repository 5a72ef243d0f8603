/*
 * Binds thirty view fields of UserInfoActivity, or a subclass through T, from a root view and
 * releases them later. The constructor is marked to run on the UI thread. It looks up each id in
 * source, checks the view's type and writes it to the target. unbind sets the same fields to null
 * in the same order and then forgets the target. After that, unbind refuses to run again.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.flyco.tablayout.SlidingTabLayout;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder
{
    /**
     * Held from construction until unbind and null afterwards, which is how unbind detects a
     * repeat call.
     */
    public T target;

    @UiThread
    public UserInfoActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        // Every lookup is required: a missing id or a view of another class stops the binding with
        // an exception naming the field, so layout and fields must stay in step.
        target.tv_renzheng_icon = Utils.findRequiredViewAsType(source, R.id.tv_renzheng_icon, "field 'tv_renzheng_icon'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // The pager and the tab strip at stabLayout are bound as plain views; nothing here
        // connects them to each other.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        // iv_avatar must be a RoundImageView in the layout, not just any ImageView, or the type
        // check fails.
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", RoundImageView.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.tv_uid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);
        target.tv_grouptitle = Utils.findRequiredViewAsType(source, R.id.tv_grouptitle, "field 'tv_grouptitle'", TextView.class);
        target.tv_canyu = Utils.findRequiredViewAsType(source, R.id.tv_canyu, "field 'tv_canyu'", TextView.class);
        target.tv_guanzhu = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
        target.tv_fensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tv_fensi'", TextView.class);
        target.tv_focus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tv_focus'", TextView.class);
        target.tv_jifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tv_jifen'", TextView.class);
        target.tv_renzheng1 = Utils.findRequiredViewAsType(source, R.id.tv_renzheng1, "field 'tv_renzheng1'", TextView.class);
        target.tv_renzheng2 = Utils.findRequiredViewAsType(source, R.id.tv_renzheng2, "field 'tv_renzheng2'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
        target.tv_sendmsg = Utils.findRequiredViewAsType(source, R.id.tv_sendmsg, "field 'tv_sendmsg'", TextView.class);
        target.tv_add_fir = Utils.findRequiredViewAsType(source, R.id.tv_add_fir, "field 'tv_add_fir'", TextView.class);
        target.tv_pizhun = Utils.findRequiredViewAsType(source, R.id.tv_pizhun, "field 'tv_pizhun'", TextView.class);
        target.tv_huwei = Utils.findRequiredViewAsType(source, R.id.tv_huwei, "field 'tv_huwei'", TextView.class);
        target.tv_qingqiu = Utils.findRequiredViewAsType(source, R.id.tv_qingqiu, "field 'tv_qingqiu'", TextView.class);
        target.tv_jujue = Utils.findRequiredViewAsType(source, R.id.tv_jujue, "field 'tv_jujue'", TextView.class);
        target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
        target.tv_readaccess = Utils.findRequiredViewAsType(source, R.id.tv_readaccess, "field 'tv_readaccess'", TextView.class);
        target.guanzhu_img_sign = Utils.findRequiredViewAsType(source, R.id.guanzhu_img_sign, "field 'guanzhu_img_sign'", ImageView.class);
        // The tab strip is checked against SlidingTabLayout; a different tab widget in the layout
        // fails the type check.
        target.stabLayout = Utils.findRequiredViewAsType(source, R.id.stabLayout, "field 'stabLayout'", SlidingTabLayout.class);
        target.tv_manage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tv_manage'", TextView.class);
        target.vip_img1 = Utils.findRequiredViewAsType(source, R.id.vip_img1, "field 'vip_img1'", ImageView.class);
        target.vip_img2 = Utils.findRequiredViewAsType(source, R.id.vip_img2, "field 'vip_img2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // Throws IllegalStateException on a second call, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field bound in the constructor is cleared here. A field added there must be added
        // here too, or its view stays referenced after unbind.
        target.tv_renzheng_icon = null;
        target.imgBack = null;
        target.mViewpager = null;
        target.iv_avatar = null;
        target.tv_username = null;
        target.tv_uid = null;
        target.tv_grouptitle = null;
        target.tv_canyu = null;
        target.tv_guanzhu = null;
        target.tv_fensi = null;
        target.tv_focus = null;
        target.tv_jifen = null;
        target.tv_renzheng1 = null;
        target.tv_renzheng2 = null;
        target.tv_right = null;
        target.tv_title = null;
        target.img_right = null;
        target.tv_sendmsg = null;
        target.tv_add_fir = null;
        target.tv_pizhun = null;
        target.tv_huwei = null;
        target.tv_qingqiu = null;
        target.tv_jujue = null;
        target.tv_edit = null;
        target.tv_readaccess = null;
        target.guanzhu_img_sign = null;
        target.stabLayout = null;
        target.tv_manage = null;
        target.vip_img1 = null;
        target.vip_img2 = null;

        // Clearing the reference last lets the activity and its views be released even while this
        // binding object lives on.
        this.target = null;
    }
}
