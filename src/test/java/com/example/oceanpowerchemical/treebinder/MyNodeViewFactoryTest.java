/*
 * Builds a two-level TreeView with MyNodeViewFactory rows and clicks the parent row, which must
 * add the child row. The test then clicks the child row and checks that exactly one FirstEvent is
 * posted, carrying "hsclassify", the child's text and its tag id.
 */
package com.example.oceanpowerchemical.treebinder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyNodeViewFactoryTest {

    /**
     * Each event is kept as "msg/code/classid".
     */
    public final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(FirstEvent event) {
        events.add(event.getMsg() + "/" + event.getCode() + "/" + event.getClassid());
    }

    /** As HsClassifyActivity builds it: a level-0 node with a child, fromtype 5 (recruitment). */
    @Test
    public void parentRowOpensAndLeafRowPicksTheClassification() {
        // The root holds first, which holds second, so only first is visible until it is opened.
        TreeNode root = TreeNode.root();
        TreeNode first = new TreeNode("化工");
        first.setTagid("3");
        first.setFromtype(5);
        first.setLevel(0);
        TreeNode second = new TreeNode("涂料");
        second.setTagid("31");
        second.setFromtype(5);
        second.setLevel(1);
        first.addChild(second);
        root.addChild(first);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = (RecyclerView) new TreeView(root, activity, new MyNodeViewFactory()).getView();
        activity.setContentView(list);
        layout(list);
        // One row before any click: the child stays hidden.
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        layout(list);
        assertEquals(2, list.getChildCount());

        // Registration covers only the leaf click, so anything posted while opening the parent is
        // not counted.
        EventBus.getDefault().register(this);
        try {
            list.getChildAt(1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The event carries the child's text as code and its tag id "31" as classid.
        assertEquals("[hsclassify/涂料/31]", events.toString());
    }

    /**
     * Pending main-thread work runs first, then the list is measured with unspecified specs and
     * laid out at 480 by 800 px, so the child count reflects the latest tree state.
     */
    private static void layout(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }
}
