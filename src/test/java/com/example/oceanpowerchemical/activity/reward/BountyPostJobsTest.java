/*
 * Posts bounties through the reward form as the logged-in chemist. bountyScreen opens the form for
 * a board given by the tid and title extras and waits until its category field is filled. post
 * fills every field, picks a deadline in the date dialog, submits, and returns the toast that
 * follows. One test expects the success toast and then finds the new title, in state 进行中, first in
 * the task hall's first fragment. The other tests expect refusal toasts for a budget of 0 and for
 * a lone '.'.
 */
package com.example.oceanpowerchemical.activity.reward;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.fragment.RewardListNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bounty posted in a board's category is open in the task hall, and one without a budget refused. */
@RunWith(RobolectricTestRunner.class)
public class BountyPostJobsTest {

    private static PostRewardActivity bountyScreen() {
        OnServer.login("chemist", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostRewardActivity.class).putExtra("tid", 11).putExtra("title", "化工工艺");
        PostRewardActivity screen = Robolectric.buildActivity(PostRewardActivity.class, intent).setup().visible().get();
        // The category text comes from the server, so posting before it arrives would send the
        // form without a category.
        OnServer.waitFor("the board's categories", () -> ((TextView) screen.findViewById(R.id.taskTypeSelect)).length() > 0);
        return screen;
    }

    private static void fill(PostRewardActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String post(PostRewardActivity screen, String budget) {
        // The nanoTime suffix gives each run a distinct title, which the hall test later matches
        // exactly.
        fill(screen, R.id.titleEt, "悬赏 " + System.nanoTime());
        fill(screen, R.id.contentEt, "求一份换热器选型计算书");
        fill(screen, R.id.taskMoneyEt, budget);
        fill(screen, R.id.taskPersonNumberEt, "2");
        fill(screen, R.id.taskBondEt, "0");
        screen.findViewById(R.id.taskEndTimeTv).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The date dialog's custom view holds a group whose first child is the year NumberPicker.
        // This cast chain follows that layout and fails if the dialog's layout changes.
        NumberPicker year = (NumberPicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        // The change listener is called directly with the old and new year, so the form sees the
        // change just as it would after a user scroll.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() + 1);  // a deadline next year
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the positive button runs before the form is
        // submitted.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears earlier toasts, so the toast read after the click is the answer to this post.
        ShadowToast.reset();
        screen.findViewById(R.id.post_btn).performClick();
        return OnServer.toast("the bounty's answer");
    }

    @Test
    public void aBountyIsPostedOpenInTheTaskHall() {
        PostRewardActivity screen = bountyScreen();
        assertEquals("发布成功", post(screen, "50"));
        RewardListActivity hall = Robolectric.buildActivity(RewardListActivity.class).setup().visible().get();
        RewardListNewFragment bounties = (RewardListNewFragment) hall.mFragments.get(0);
        OnServer.waitFor("the bounty in the task hall", () -> !bounties.mData.isEmpty());
        // The hall's first row must be this run's bounty, matched by the unique title that post
        // wrote into titleEt.
        assertEquals(((EditText) screen.findViewById(R.id.titleEt)).getText().toString(), bounties.mData.get(0).title);
        assertEquals("进行中", bounties.mData.get(0).state);
    }

    @Test
    public void aBountyWithoutABudgetIsRefused() {
        PostRewardActivity screen = bountyScreen();
        assertEquals("请输入悬赏金额", post(screen, "0"));
        // After the refusal the form is still open, so the cancel button can be checked to finish
        // it.
        screen.findViewById(R.id.cancel_button).performClick();
        assertTrue("cancel leaves the form", screen.isFinishing());
    }

    @Test
    public void aBudgetOfALoneDecimalPointIsAskedForAgain() {
        PostRewardActivity screen = bountyScreen();
        // A lone decimal point gets a different message from a budget of 0.
        assertEquals("请填写预算金额", post(screen, "."));
    }
}
