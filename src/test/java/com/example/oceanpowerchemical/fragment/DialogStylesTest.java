/*
 * Opens VideoSwitchFragment in a bare FragmentActivity and clicks the three controls that each
 * raise a dialog. It then builds MoreDialog and ShareDialog directly with their styles. A style
 * that fails to resolve would show up as an exception or as a dialog that is not showing.
 * ShadowDialog records every shown dialog, so the total count can be checked.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import android.support.v4.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.widget.MoreDialog;
import com.example.oceanpowerchemical.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogStylesTest {

    /** Each dialog style the app uses resolves and shows: the short-video screen's sheets, the menu and share sheets. */
    @Test
    public void everyDialogStyleShows() {
        // requests wait in a queue that never runs
        CINAPP.getInstance().requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // setArguments replaces whatever bundle newInstance(0) attached, so the fragment sees only
        // VIDEOID 1.
        CINAPP.getInstance().setUId(7);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoSwitchFragment fragment = VideoSwitchFragment.newInstance(0);
        Bundle args = new Bundle();
        args.putInt(VideoSwitchFragment.VIDEOID, 1);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow attaches the fragment synchronously, and idling the looper then runs any
        // posted view work before the clicks.
        shadowOf(Looper.getMainLooper()).idle();

        fragment.tv_comment.performClick();          // comment list: BottomDialog
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fragment.rl_comment.performClick();          // reply box: EditBottomDialog
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fragment.ll_more.performClick();             // tip list: DialogTheme
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Three shown dialogs confirm that each click opened its own dialog.
        assertEquals(3, ShadowDialog.getShownDialogs().size());

        // The null argument and the trailing 1 are passed as they stand; only whether the dialog
        // shows is checked.
        MoreDialog more = new MoreDialog(activity, R.style.MyDialogStyle, "全部已读", "取消", null, 1);
        more.show();
        assertTrue(more.isShowing());
        ShareDialog share = new ShareDialog(activity, R.style.DialogBottomTheme, new ShareModel());
        share.show();
        assertTrue(share.isShowing());
    }
}
