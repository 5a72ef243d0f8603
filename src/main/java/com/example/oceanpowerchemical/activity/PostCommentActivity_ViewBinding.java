/*
 * Attaches the comment-posting screen's ten views to the fields of a PostCommentActivity and
 * releases them again. The constructor finds each view in source by resource id with a type check
 * and stores it on the target. unbind nulls those fields and then the target, so a second call
 * throws. Any field read must come after construction and before unbind.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class PostCommentActivity_ViewBinding<T extends PostCommentActivity> implements Unbinder {
    public T target;

    @UiThread
    public PostCommentActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Requested as ImageView. A missing id or a view of another class makes this throw an
        // IllegalStateException, and no later field gets bound.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
        target.tv_img = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'tv_img'", TextView.class);
        target.tv_file_number = Utils.findRequiredViewAsType(source, R.id.tv_file_number, "field 'tv_file_number'", TextView.class);
        target.rl_file = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rl_file'", RelativeLayout.class);
        target.tv_post = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tv_post'", TextView.class);
        target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.nsgv_video, "field 'noScrollVideogridview'", RecyclerView.class);
        target.noScrollgridview_file = Utils.findRequiredViewAsType(source, R.id.nsgv_file, "field 'noScrollgridview_file'", RecyclerView.class);
        target.rbDongtai = Utils.findRequiredViewAsType(source, R.id.rb_dongtai, "field 'rbDongtai'", CheckBox.class);
    }

    /**
     * Releases the ten view references; the null target left behind is what makes a repeated call
     * fail fast.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgBack = null;
        target.tvTitle = null;
        target.et_content = null;
        target.tv_img = null;
        target.tv_file_number = null;
        target.rl_file = null;
        target.tv_post = null;
        target.noScrollVideogridview = null;
        target.noScrollgridview_file = null;
        target.rbDongtai = null;

        this.target = null;
    }
}
