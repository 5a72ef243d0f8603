/*
 * Attaches eighteen views from PostShortVideoActivity's layout to its fields and later detaches
 * them. The constructor resolves each id under source with the required lookup, which checks the
 * declared view class, and writes the result straight into the target's field. unbind clears
 * target first and then sets each of those fields to null, so the activity must not use them
 * afterwards. A binding object can be unbound only once.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;

public class PostShortVideoActivity_ViewBinding<T extends PostShortVideoActivity> implements Unbinder {
  public T target;

  @UiThread
  public PostShortVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // imgBack, btnCamera and btnGallery are bound as TextView. Each class argument must match the
    // view in the layout, or the lookup fails.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.post_ftitle = Utils.findRequiredViewAsType(source, R.id.post_ftitle, "field 'post_ftitle'", TextView.class);
    target.post_smalltitle = Utils.findRequiredViewAsType(source, R.id.post_smalltitle, "field 'post_smalltitle'", TextView.class);
    target.post_keywords = Utils.findRequiredViewAsType(source, R.id.post_keywords, "field 'post_keywords'", TextView.class);
    target.post_description = Utils.findRequiredViewAsType(source, R.id.post_description, "field 'post_description'", EditText.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", TextView.class);
    target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnGallery'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.no_scroll_videogridview, "field 'noScrollVideogridview'", RecyclerView.class);
    target.posttitle = Utils.findRequiredViewAsType(source, R.id.posttitle, "field 'posttitle'", EditText.class);
    target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
    target.ll_gallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'll_gallery'", LinearLayout.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    // The radio group and its two buttons are bound separately, and rb_rule is bound as a
    // CheckBox.
    target.rg_original = Utils.findRequiredViewAsType(source, R.id.rg_original, "field 'rg_original'", RadioGroup.class);
    target.rb_original = Utils.findRequiredViewAsType(source, R.id.rb_original, "field 'rb_original'", RadioButton.class);
    target.rb_non_original = Utils.findRequiredViewAsType(source, R.id.rb_non_original, "field 'rb_non_original'", RadioButton.class);
    target.rb_rule = Utils.findRequiredViewAsType(source, R.id.rb_rule, "field 'rb_rule'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding counts as unbound even before they are
    // nulled.
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.post_ftitle = null;
    target.post_smalltitle = null;
    target.post_keywords = null;
    target.post_description = null;
    target.btnCamera = null;
    target.btnGallery = null;
    target.tvPost = null;
    target.noScrollVideogridview = null;
    target.posttitle = null;
    target.ll_record = null;
    target.ll_gallery = null;
    target.tv_hint = null;
    target.rg_original = null;
    target.rb_original = null;
    target.rb_non_original = null;
    target.rb_rule = null;
  }
}
