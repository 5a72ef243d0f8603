/*
 * Calls AndroidTool.showToast once with an empty message and once with text, idling the main
 * looper after each. Nothing may be shown for the empty message. The text toast must be centred,
 * with a text size equal to 12sp converted to pixels.
 */
package com.example.oceanpowerchemical.utils;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The app's toast helper: empty messages show nothing; others show centred in 12sp text. */
@RunWith(RobolectricTestRunner.class)
public class AndroidToolToastTest {

    @Test
    public void emptyShowsNothingOtherwiseCentredSmallText() {
        AndroidTool.showToast(RuntimeEnvironment.getApplication(), "");
        ShadowLooper.idleMainLooper();
        // The empty message must not have produced a toast, even after pending main-thread work
        // has run.
        assertEquals(0, ShadowToast.shownToastCount());

        AndroidTool.showToast(RuntimeEnvironment.getApplication(), "saved");
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        // The toast's view is expected to be a TextView itself.
        TextView text = (TextView) toast.getView();
        assertEquals("saved", text.getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
        // 12sp is converted with the view's own display metrics, and a 0.01 px tolerance allows
        // for float rounding.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                text.getResources().getDisplayMetrics());
        assertEquals(px, text.getTextSize(), 0.01f);
    }
}
