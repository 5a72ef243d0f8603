/*
 * Edit field that shows a clear icon as its right compound drawable whenever it has text and is
 * either focused or unFocusedShow is set. updateClearIcon applies that rule and runs after every
 * text change, focus change and flag change. onTouchEvent treats a release over the icon area as a
 * request to empty the field, and the text watcher then hides the icon.
 */
package com.example.oceanpowerchemical.widget.searchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Edit field with a clear icon at its right end while it holds text (only while focused, unless
 * setUnFocusedShow(true)). Tapping the icon empties the field.
 */
public class EditText_Clear extends EditText {
    public Drawable clearDrawable;
    public boolean unFocusedShow = false;

    public EditText_Clear(Context context) {
        this(context, null);
    }

    public EditText_Clear(Context context, AttributeSet attrs) {
        // Passing the platform edit-text style attribute gives fields created from code the normal
        // edit-text look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditText_Clear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform close icon, sized to a square 1.2 times the text size. For example, 48 px
        // text gives (int) 57.6, so a 57 px icon.
        clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    public void setUnFocusedShow(boolean unFocusedShow) {
        this.unFocusedShow = unFocusedShow;
        updateClearIcon();
    }

    public void updateClearIcon() {
        if (clearDrawable == null) return;
        boolean show = length() > 0 && (hasFocus() || unFocusedShow);
        // Keeps the left, top and bottom drawables and replaces only the right one.
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, and only while the icon is showing. The hit area runs from the
        // icon's left edge to the view's right edge, right padding included, over the full height.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // setText fires the watcher, which hides the icon. Returning true consumes the
            // release, so the base class does not handle it too.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
