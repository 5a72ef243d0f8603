package com.example.oceanpowerchemical.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The app's BRVAH adapter binds its rows through convert, and the load-more row asks for the next page. */
@RunWith(RobolectricTestRunner.class)
public class Jifen_MeAdapterTest {

    private int pagesAsked;

    private static List<String[]> rows(String prefix, int n) {
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new String[]{prefix + i, String.valueOf(i), "10"});
        }
        return list;
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bindsRowsAndAsksForNextPageUntilEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        final Jifen_MeAdapter adapter = new Jifen_MeAdapter(rows("a", 2));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pagesAsked++;
                if (pagesAsked == 1) {
                    adapter.addData(rows("b", 1));
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }, rv);
        rv.setAdapter(adapter);
        layout(rv);
        layout(rv);
        layout(rv);

        assertEquals(2, pagesAsked);
        assertEquals(3, rv.getChildCount());
        TextView auther = rv.getChildAt(2).findViewById(R.id.tv_auther);
        assertEquals("b0", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("阅读权限：10", auther.getText().toString());
    }
}
