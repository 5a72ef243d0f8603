/*
 * Extends the library's standard video player so that outside code learns about playback state
 * changes. Each onState* override first runs the player's own handling and then passes the same
 * event to the state listener, if one is set. The error state also calls the second listener's
 * onStatePause. statePause() lets callers pause from code through the same onStatePause path, so
 * listeners hear about it.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdStd;

/**
 * The app's inline video player: a JzvdStd that reports each state change to an
 * OnStateChangeListener, and reports to an OnUnConnectListener when playback stops on an error
 * (the player's "network trouble, retry" state). statePause() pauses playback from code.
 */
public class MyJzvdStd extends JzvdStd {
    /**
     * Optional; while it is null, state changes are handled by the player alone.
     */
    public OnStateChangeListener mOnStateChangeListener;
    public OnUnConnectListener mOnUnConnectListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    public void setmOnUnConnectListener(OnUnConnectListener listener) {
        mOnUnConnectListener = listener;
    }

    /** Pauses the media and shows the paused state. */
    public void statePause() {
        // Only a playing stream is paused in the media manager. In any other state, only the
        // paused UI state is entered.
        if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.pause();
        }
        // Calls the overridden onStatePause below, so the state listener is notified even when
        // nothing was playing.
        onStatePause();
    }

    @Override
    public void onStateNormal() {
        // In each override, super runs first, so the player has updated its own state and UI
        // before the listeners react.
        super.onStateNormal();
        if (mOnStateChangeListener != null) mOnStateChangeListener.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (mOnStateChangeListener != null) mOnStateChangeListener.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mOnStateChangeListener != null) mOnStateChangeListener.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (mOnStateChangeListener != null) mOnStateChangeListener.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (mOnStateChangeListener != null) mOnStateChangeListener.onStateError();
        // On error, the disconnect listener gets onStatePause, not an error callback, and it comes
        // after the state listener's onStateError.
        if (mOnUnConnectListener != null) mOnUnConnectListener.onStatePause();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mOnStateChangeListener != null) mOnStateChangeListener.onStateAutoComplete();
    }

    public interface OnStateChangeListener {
        void onStateNormal();

        void onStatePreparing();

        void onStatePlaying();

        void onStatePause();

        void onStateError();

        void onStateAutoComplete();
    }

    public interface OnUnConnectListener {
        void onStatePause();
    }
}
