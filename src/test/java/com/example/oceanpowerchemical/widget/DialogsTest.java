/*
 * Builds the two dialog widgets on a bare Robolectric activity, finds their buttons by position in
 * the view tree and clicks them, checking which listener calls come out. MyDialog is checked in
 * its single-button form and DownPopDateWindow for what its reset button reports.
 */
package com.example.oceanpowerchemical.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** "" as the cancel text leaves only the confirm button, which calls doPositive and closes. */
    @Test
    public void myDialogWithoutCancelTextConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        MyDialog dialog = new MyDialog(activity, 0, "提示", "msg", "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                calls.add("positive");
            }

            @Override
            public void doNegative() {
                calls.add("negative");
            }
        });
        dialog.show();
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The dialog's root layout is the first child of android.R.id.content and its third child
        // is the button row; any change to MyDialog's layout order breaks this path.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) content.getChildAt(0)).getChildAt(2);
        // One child only: the empty cancel text removed the cancel button rather than showing it
        // blank.
        assertEquals(1, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        assertEquals("[positive]", calls.toString());
        // The confirm click also dismisses the dialog, and doNegative is never called.
        assertFalse(dialog.isShowing());
    }

    /** Reset reports two empty dates, which the points list reads as "no time filter". */
    @Test
    public void dateWindowResetReportsNoRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownPopDateWindow window = new DownPopDateWindow(activity);
        // The type set here comes back unchanged as the first argument of onItemClick.
        window.setType(2);
        final List<String> got = new ArrayList<>();
        window.setOnItemClickListener(new DownPopDateWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int type, String begin_time, String end_time) {
                got.add(type + "[" + begin_time + "," + end_time + "]");
            }
        });
        // A begin date is set first, so the result shows reset clears it rather than only passing
        // on fields that were already empty.
        window.beginTime = "2026-01-01";
        // The content view's third child is the button row, whose first child is the reset button.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) window.getContentView()).getChildAt(2);
        ((TextView) buttons.getChildAt(0)).performClick();
        // Type 2 with an empty begin and end; null values would print as "null".
        assertEquals("[2[,]]", got.toString());
    }
}
