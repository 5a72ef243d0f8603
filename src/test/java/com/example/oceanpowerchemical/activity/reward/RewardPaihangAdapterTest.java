/*
 * Parses a four-row ranking from inline JSON with MyTool.GsonToBean and binds it through
 * RewardPaihangAdapter in a RecyclerView inside a bare activity. Only the first row carries
 * it618_uid, and the last two rows share num 1. The view is measured and laid out by hand so that
 * all four rows exist as children. The first and fourth rows are then checked for rank text,
 * colour and task-count label.
 */
package com.example.oceanpowerchemical.activity.reward;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.utils.MyTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The task ranking parses from the server's JSON and shows 1-based ranks, the first three in their
 * own colours and later ones in topic_normal.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPaihangAdapterTest {

    @Test
    public void ranksParsedRowsWithColours() {
        RewardPaihangBean bean = MyTool.GsonToBean("{\"code\":200,\"data\":["
                + "{\"it618_uid\":7,\"username\":\"a\",\"num\":3},{\"username\":\"b\",\"num\":2},"
                + "{\"username\":\"c\",\"num\":1},{\"username\":\"d\",\"num\":1}]}", RewardPaihangBean.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        rv.setAdapter(new RewardPaihangAdapter(bean.getData()));
        // A 480 by 4000 px size is tall enough for all four rows. Without this measure and layout
        // pass the RecyclerView has no children to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);

        assertEquals(7, bean.getData().get(0).getIt618_uid());
        TextView first = (TextView) rv.getChildAt(0).findViewById(R.id.tv_position);
        TextView fourth = (TextView) rv.getChildAt(3).findViewById(R.id.tv_position);
        assertEquals("1", first.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.topic_one), first.getCurrentTextColor());
        // A num of 3 is shown with the 个任务 suffix.
        assertEquals("3个任务", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_days)).getText().toString());
        // The fourth row shows 4 although it ties with the third on num 1, so the rank follows the
        // row position, not the count. From the fourth row on, the colour is topic_normal.
        assertEquals("4", fourth.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.topic_normal), fourth.getCurrentTextColor());
    }
}
