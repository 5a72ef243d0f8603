package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Root layout that watches the soft keyboard: when the visible window area shrinks by more than
 * a fifth of the screen the keyboard is taken as shown (height = the lost height); changes are
 * reported to the listener.
 */
public class KeyboardLayout extends FrameLayout {
    public KeyboardLayoutListener mListener;
    public boolean mIsKeyboardActive = false;
    public int mKeyboardHeight = 0;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                int screenHeight = getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                boolean active = screenHeight > 0 && heightDiff > screenHeight / 5;
                if (active != mIsKeyboardActive || (active && heightDiff != mKeyboardHeight)) {
                    mIsKeyboardActive = active;
                    mKeyboardHeight = active ? heightDiff : 0;
                    if (mListener != null) {
                        mListener.onKeyboardStateChanged(mIsKeyboardActive, mKeyboardHeight);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
