/*
 * Lays a SideBar out at a fixed height so that each letter gets a known band. It then drags a
 * finger over it and checks the letters sent to the listener, the text of the hint view, and that
 * lifting the finger hides the hint.
 */
package com.example.oceanpowerchemical.jmessage.sidebar;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void touchedLetterReachesListenerAndHint() {
        SideBar mSideBar = new SideBar(RuntimeEnvironment.getApplication());
        TextView mLetterHintTv = new TextView(RuntimeEnvironment.getApplication());
        mSideBar.setTextView(mLetterHintTv);
        mSideBar.layout(0, 0, 40, 270); // 27 letters, 10 px each
        final List<String> letters = new ArrayList<>();
        mSideBar.setOnTouchingLetterChangedListener(letter -> letters.add(letter));

        // y = 25 falls in band 25 / 10 = 2, the third entry, C.
        mSideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 25, 0));
        // y = 265 falls in band 26, the last of the 27, which is #.
        mSideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 265, 0));
        assertEquals("[C, #]", letters.toString());
        assertEquals("#", mLetterHintTv.getText().toString());

        mSideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 265, 0));
        assertEquals(View.INVISIBLE, mLetterHintTv.getVisibility());
    }
}
