/*
 * Captures the ranking fragment's Volley requests without a network. drain() picks out requests
 * not seen before from the shared queue. answer() invokes StringRequest's deliverResponse by
 * reflection, so the fragment's listener runs on the test thread with the given body.
 */
package com.example.oceanpowerchemical.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ranking screen: a pull (autoRefresh) reaches onRefresh and asks for page 1 again; once a page
 * has been shown, the list's load-more row asks for page 2. The queue is never started, so nothing
 * leaves the test; a response is handed to the request directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PaihangBangFragmentTest {

    /**
     * Holds every request drain has already returned, so later drains return only new ones.
     */
    private final List<Request<?>> seen = new ArrayList<>();

    /** The requests added to the queue since the last call. */
    private List<Request<?>> drain() {
        final List<Request<?>> fresh = new ArrayList<>();
        // cancelAll is used only to visit each queued request; the filter always returns false, so
        // nothing is cancelled.
        CINAPP.getInstance().requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                if (!seen.contains(request)) {
                    seen.add(request);
                    fresh.add(request);
                }
                return false;
            }
        });
        return fresh;
    }

    private static void answer(Request<?> request, String body) throws Exception {
        // deliverResponse is protected in StringRequest, so it is made accessible and called
        // directly, skipping response parsing.
        Method deliver = StringRequest.class.getDeclaredMethod("deliverResponse", String.class);
        deliver.setAccessible(true);
        deliver.invoke(request, body);
    }

    @Test
    public void pullAsksForPageOneAndLoadMoreForPageTwo() throws Exception {
        // The network throws on any request it performs; the test only reads requests out of the
        // queue.
        CINAPP.getInstance().requestQueue = new RequestQueue(new NoCache(), request -> {
            throw new VolleyError("not started");
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaihangBangFragment fragment = PaihangBangFragment.newInstance(1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // This first drain discards the requests from the fragment's initial load, so the refresh
        // is counted alone.
        drain();

        fragment.mRefreshLayout.autoRefresh();
        List<Request<?>> refresh = drain();
        assertEquals(1, refresh.size());
        assertTrue(refresh.get(0).getUrl(), refresh.get(0).getUrl().contains("page=1"));

        // The body has two rows, and its code is Constant.Success, so the adapter should end up
        // with exactly two items.
        answer(refresh.get(0), "{\"code\":" + Constant.Success
                + ",\"data\":[{\"username\":\"a\",\"total_reward\":1},{\"username\":\"b\",\"total_reward\":2}]}");
        // Three rounds of measure, layout and idle give the list time to bind its rows and reach
        // its load-more row, whose request then shows up in the next drain.
        for (int i = 0; i < 3; i++) {
            View root = fragment.getView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, fragment.hongbaoBangAdapter.getData().size());
        List<Request<?>> more = drain();
        assertEquals(1, more.size());
        assertTrue(more.get(0).getUrl(), more.get(0).getUrl().contains("page=2"));
        assertEquals(2, fragment.page);
    }
}
