/*
 * Wraps the caller's selection listener so the spinner remembers the last position it reported.
 * Both setSelection overloads use that memory to detect a re-selection of the item already shown
 * and then report it themselves.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Spinner that reports a selection to its listener even when the item already shown is
 * selected again (a plain Spinner stays silent then).
 */
public class ReSpinner extends Spinner {
    /**
     * The caller's own listener, kept so reportAgain can call it directly; the framework only sees
     * the wrapper.
     */
    public OnItemSelectedListener mListener;
    /** The position last reported to the listener, -1 before the first report. */
    public int mReported = -1;

    public ReSpinner(Context context) {
        super(context);
    }

    public ReSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
        // Passing null removes the wrapper as well, so no listener stays registered.
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is recorded before forwarding, so a listener that calls
                // setSelection with the same position is treated as a repeat.
                mReported = position;
                mListener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mReported = -1;
                mListener.onNothingSelected(parent);
            }
        });
    }

    @Override
    public void setSelection(int position) {
        // This is checked before super changes the selection. For example, with item 2 reported
        // and shown, setSelection(2) gives true. setSelection(3) gives false and leaves the report
        // to the framework.
        boolean again = position == mReported && position == getSelectedItemPosition();
        super.setSelection(position);
        if (again) reportAgain(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean again = position == mReported && position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (again) reportAgain(position);
    }

    private void reportAgain(int position) {
        if (mListener != null) {
            // Reports with this spinner as the parent and with the view and id at the current
            // selection.
            mListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
