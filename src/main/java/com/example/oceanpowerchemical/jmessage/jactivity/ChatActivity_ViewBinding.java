/*
 * Binds the chat screen's views for ChatActivity. The constructor looks up each required view in
 * the source view by resource id and writes it into the matching field of the target. unbind sets
 * those same fields back to null. The constructor must run before unbind, and unbind can succeed
 * only once per binding.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.jmessage.jview.listview.DropDownListView;
import com.example.oceanpowerchemical.jmessage.keyboard.XhsEmoticonsKeyBoard;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
    public T target;

    @UiThread
    public ChatActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the source or the view is not of
        // the given class, and the quoted field name is used in that failure message.
        target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", DropDownListView.class);
        target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", XhsEmoticonsKeyBoard.class);
        target.tv_right_btn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tv_right_btn'", TextView.class);
        target.jmui_title = Utils.findRequiredViewAsType(source, R.id.jmui_title, "field 'jmui_title'", TextView.class);
        target.jmui_right_btn = Utils.findRequiredViewAsType(source, R.id.jmui_right_btn, "field 'jmui_right_btn'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.lvChat = null;
        target.ekBar = null;
        target.tv_right_btn = null;
        target.jmui_title = null;
        target.jmui_right_btn = null;

        // Dropping the target releases the activity reference and makes any later unbind hit the
        // check above.
        this.target = null;
    }
}
