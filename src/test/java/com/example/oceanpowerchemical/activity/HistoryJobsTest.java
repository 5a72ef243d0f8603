/*
 * Checks the reading history. The helper read opens a thread's detail screen and waits for its
 * title, which records the visit. The history screen's first fragment must then list exactly the
 * threads read, compared as sorted tid lists. Deleting through the screen's edit mode must remove
 * the checked thread. A second test gives a read post a thumbnail and checks that its row shows
 * the single-image area.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.view.View;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.fragment.MyHistroyFragment;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The threads a user opens show in the reading history, and a deleted one leaves it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    /**
     * Opens thread tid the way a reader does and returns only when its title has loaded, so the
     * server has seen the visit.
     */
    private static void read(int tid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostInfoActivity.class).putExtra("pid", tid);
        PostInfoActivity detail = Robolectric.buildActivity(PostInfoActivity.class, intent).setup().visible().get();
        OnServer.waitFor("the post's detail", () -> detail.content.getTitle() != null);
    }

    /**
     * Sorts the tids so the comparison does not depend on the order the server returns. For
     * example, rows of 3 and 2 give [2, 3].
     */
    private static List<Integer> tids(List<ConsultingList_Index_DataBean> rows) {
        List<Integer> out = new ArrayList<>();
        for (ConsultingList_Index_DataBean row : rows) {
            out.add(row.getTid());
        }
        // Passing null to sort uses natural ordering.
        out.sort(null);
        return out;
    }

    @Test
    public void readThreadsAreListedAndADeletedOneLeavesTheHistory() throws Exception {
        OnServer.newUser();
        read(2);
        read(3);
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().visible().get();
        MyHistroyFragment list = (MyHistroyFragment) history.mFragments.get(0);
        // A fresh user has no history, so a size of 2 means both reads were recorded.
        OnServer.waitFor("the read threads", () -> list.mData.size() == 2);
        assertEquals(Arrays.asList(2, 3), tids(list.mData));

        // The right title-bar button and then del_open switch the list into delete mode. The
        // checkboxes and the delete button are used only after that.
        history.tv_right.performClick();
        history.del_open.performClick();
        // Only the row of tid 2 is checked, and every other row is explicitly unchecked.
        for (ConsultingList_Index_DataBean row : list.mData) {
            row.setChecked(row.getTid() == 2);
        }
        history.del_btn.performClick();
        // After the delete, the list must reload and hold only tid 3.
        OnServer.waitFor("the history without the deleted thread", () -> tids(list.mData).equals(Arrays.asList(3)));
    }

    @Test
    public void aReadPostWithAThumbnailButNoPicturesIsListed() throws Exception {
        OnServer.newUser();
        read(2);
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().visible().get();
        MyHistroyFragment list = (MyHistroyFragment) history.mFragments.get(0);
        OnServer.waitFor("the read thread", () -> list.mData.size() == 1);
        // A post whose cover is its thumbnail (a video post) comes with an empty picture list.
        list.mData.get(0).setThumbnail("https://files.example/files/banner1.png");
        // The adapter is told of the change, so the row is bound again with the new thumbnail.
        list.myAdapter.notifyDataSetChanged();
        // Adapter positions count the header views, so the first data row sits at the header
        // count. For example, one header puts it at position 1.
        int row = list.myAdapter.getHeaderLayoutCount();
        // The view holder exists only once the RecyclerView has laid that position out.
        OnServer.waitFor("its row laid out", () -> list.rvList.findViewHolderForAdapterPosition(row) != null);
        assertEquals(View.VISIBLE, list.rvList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_post_sigleimg).getVisibility());
    }
}
