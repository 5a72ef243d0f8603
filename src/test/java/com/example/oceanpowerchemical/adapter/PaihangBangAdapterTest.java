/*
 * Builds PaihangBangAdapter on four rows, each with total_reward 1.5, and gives it a load-more
 * listener that adds one row on the first request and ends loading on the second. Three rounds of
 * measure, layout and idle let the load-more row bind, call the listener and re-lay the list.
 * After them two requests have been made and five data rows show. The first row has a medal
 * drawable and no text; the fifth shows 5. and has no drawable.
 */
package com.example.oceanpowerchemical.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.PaihangbangData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The ranking adapter binds rows through convert, ranks them by row position (medals for the first
 * three, "N." after), and its load-more row asks for pages until loadMoreEnd.
 */
@RunWith(RobolectricTestRunner.class)
public class PaihangBangAdapterTest {

    /**
     * Counts load-more requests; the listener answers the first with data and the second with
     * loadMoreEnd.
     */
    private int pagesAsked;

    private static List<PaihangbangData.DatanumBean> rows(String prefix, int n) {
        List<PaihangbangData.DatanumBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            PaihangbangData.DatanumBean bean = new PaihangbangData.DatanumBean();
            bean.username = prefix + i;
            // 1.5 must be displayed with two decimals as 1.50 元.
            bean.total_reward = 1.5f;
            list.add(bean);
        }
        return list;
    }

    private static TextView view(RecyclerView rv, int row, int id) {
        return (TextView) rv.getChildAt(row).findViewById(id);
    }

    @Test
    public void ranksRowsAndAsksForNextPageUntilEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        final PaihangBangAdapter adapter = new PaihangBangAdapter(rows("a", 4));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pagesAsked++;
                if (pagesAsked == 1) {
                    adapter.addData(rows("b", 1));
                    adapter.loadMoreComplete();
                } else {
                    // With true, loadMoreEnd hides the load-more row, so the child count checked
                    // below holds only data rows.
                    adapter.loadMoreEnd(true);
                }
            }
        }, rv);
        rv.setAdapter(adapter);
        // One pass is not enough, because each load-more answer changes the data and needs another
        // layout to show it. The first answer also needs that layout to bring the load-more row
        // back and trigger the second request; three passes cover both.
        for (int i = 0; i < 3; i++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 8000);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, pagesAsked);
        // Four first-page rows plus one row from the second page; with the load-more row hidden,
        // no footer child remains.
        assertEquals(5, rv.getChildCount());
        assertEquals("a0", view(rv, 0, R.id.tv_name).getText().toString());
        assertEquals("1.50 元", view(rv, 0, R.id.tv_zonge).getText().toString());
        assertEquals("", view(rv, 0, R.id.tv_icon).getText().toString());
        // Top rows carry their medal as the right compound drawable, at index 2, with empty text.
        assertNotNull(view(rv, 0, R.id.tv_icon).getCompoundDrawables()[2]);
        assertEquals("b0", view(rv, 4, R.id.tv_name).getText().toString());
        // Past the first three, the rank is the position plus one followed by a dot, so row 4
        // shows 5.
        assertEquals("5.", view(rv, 4, R.id.tv_icon).getText().toString());
        assertNull(view(rv, 4, R.id.tv_icon).getCompoundDrawables()[2]);
    }
}
