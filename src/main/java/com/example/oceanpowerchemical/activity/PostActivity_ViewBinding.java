/*
 * Attaches the post-editing screen's twenty-five views to the fields of a PostActivity and
 * releases them again. The constructor finds each view in source by resource id, checks it against
 * a stated class and stores it on the target. unbind nulls every one of those fields and then the
 * target itself. The classes passed here vary: several controls are requested as TextView,
 * btnGallery as RelativeLayout, both attachment grids as RecyclerView and rbDongtai as CheckBox.
 * Each must match both the activity's field type and the widget the layout declares at that id.
 */
package com.example.oceanpowerchemical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.XCFlowLayout;

public class PostActivity_ViewBinding<T extends PostActivity> implements Unbinder {
    /**
     * Bound activity, set to null by unbind; a null here makes any later unbind throw.
     */
    public T target;

    @UiThread
    public PostActivity_ViewBinding(T target, View source) {
        this.target = target;

        // imgBack is requested as TextView, so the view at img_back in the layout under source
        // must be a TextView or subclass. The comment screen requests the same id as ImageView,
        // and each check is made only against whatever view its own source holds.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.postcontent = Utils.findRequiredViewAsType(source, R.id.postcontent, "field 'postcontent'", EditText.class);
        target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'btnCamera'", TextView.class);
        target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnGallery'", RelativeLayout.class);
        target.btn_video = Utils.findRequiredViewAsType(source, R.id.btn_video, "field 'btn_video'", TextView.class);
        target.btn_file = Utils.findRequiredViewAsType(source, R.id.btn_file, "field 'btn_file'", TextView.class);
        target.btn_at = Utils.findRequiredViewAsType(source, R.id.btn_at, "field 'btn_at'", TextView.class);
        target.my_videos = Utils.findRequiredViewAsType(source, R.id.my_videos, "field 'my_videos'", TextView.class);
        target.other_videos = Utils.findRequiredViewAsType(source, R.id.other_videos, "field 'other_videos'", TextView.class);
        target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
        // The field names say grid, but the class checked is RecyclerView, so the nsgv_video and
        // nsgv_file views must be RecyclerViews for binding to succeed.
        target.noScrollVideogridview = Utils.findRequiredViewAsType(source, R.id.nsgv_video, "field 'noScrollVideogridview'", RecyclerView.class);
        target.noScrollgridview_file = Utils.findRequiredViewAsType(source, R.id.nsgv_file, "field 'noScrollgridview_file'", RecyclerView.class);
        target.posttitle = Utils.findRequiredViewAsType(source, R.id.posttitle, "field 'posttitle'", EditText.class);
        target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
        target.ll_theme = Utils.findRequiredViewAsType(source, R.id.ll_theme, "field 'll_theme'", LinearLayout.class);
        target.ll_camera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
        target.ll_gallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'll_gallery'", LinearLayout.class);
        target.video_menu = Utils.findRequiredViewAsType(source, R.id.video_menu, "field 'video_menu'", LinearLayout.class);
        target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
        target.ll_file = Utils.findRequiredViewAsType(source, R.id.ll_file, "field 'll_file'", LinearLayout.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rl_bar'", RelativeLayout.class);
        // Requires the project's XCFlowLayout class at this id; any other layout class fails the
        // type check and throws an IllegalStateException that names flowlayout.
        target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", XCFlowLayout.class);
        target.rbDongtai = Utils.findRequiredViewAsType(source, R.id.rb_dongtai, "field 'rbDongtai'", CheckBox.class);
    }

    /**
     * Nulls the activity's view fields in the same order they were bound, so no field keeps the
     * view hierarchy reachable through the activity; calling it twice throws an
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgBack = null;
        target.tvTitle = null;
        target.postcontent = null;
        target.btnCamera = null;
        target.btnGallery = null;
        target.btn_video = null;
        target.btn_file = null;
        target.btn_at = null;
        target.my_videos = null;
        target.other_videos = null;
        target.tvPost = null;
        target.noScrollVideogridview = null;
        target.noScrollgridview_file = null;
        target.posttitle = null;
        target.tvTheme = null;
        target.ll_theme = null;
        target.ll_camera = null;
        target.ll_gallery = null;
        target.video_menu = null;
        target.ll_video = null;
        target.ll_file = null;
        target.ll_main = null;
        target.rl_bar = null;
        target.flowlayout = null;
        target.rbDongtai = null;

        // Set last so that the null check above sees an unbound state only after all fields are
        // cleared.
        this.target = null;
    }
}
