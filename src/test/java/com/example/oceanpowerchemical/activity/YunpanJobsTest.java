/*
 * Creates a folder with AddFolderActivity, then renames and deletes it on MyDiskActivity, all as
 * chemist. The index and operations helpers find a folder's position in list_folders and inflate
 * its operations row straight from the expandable list adapter. toastAfter reads the toast each
 * action leaves. Each step's toast is checked, then the folder list is awaited until it reflects
 * the change.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.view.View;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetFolderData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The old "yunpan" disk's folders created, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class YunpanJobsTest {

    /**
     * Position in list_folders of the folder whose title matches exactly, or -1 if there is none.
     * The waits test it with >= 0 and < 0.
     */
    private static int index(MyDiskActivity disk, String title) {
        for (int i = 0; i < disk.list_folders.size(); i++) {
            GetFolderData.DataBean folder = disk.list_folders.get(i);
            if (title.equals(folder.getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** The operations row (move, rename, delete) under a folder. */
    private static View operations(MyDiskActivity disk, String title) {
        // Calls the adapter's getChildView directly, with child 0 and no recycled view, so the row
        // is inflated without expanding the group on screen. The folder must be listed, or -1 is
        // passed as the group.
        return disk.myExpandableListAdapter.getChildView(index(disk, title), 0, true, null, disk.expandableListView);
    }

    /**
     * Resets the toasts, runs the action and returns the toast that followed it, so an earlier
     * toast is never taken for this action's answer.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        return OnServer.toast("the server's answer");
    }

    @Test
    public void aFolderIsCreatedRenamedAndDeleted() {
        OnServer.login("chemist", "123456");
        // nanoTime keeps the title unique, so index finds only this folder.
        String title = "工艺" + System.nanoTime();
        AddFolderActivity add = Robolectric.buildActivity(AddFolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFolderActivity.class).putExtra("pid", "0")).setup().get();
        add.edName.setText(title);
        assertEquals("创建成功", toastAfter(() -> add.tvRight.performClick()));

        MyDiskActivity disk = Robolectric.buildActivity(MyDiskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDiskActivity.class).putExtra("pid", "0")).setup().get();
        OnServer.waitFor("the new folder", () -> index(disk, title) >= 0);

        operations(disk, title).findViewById(R.id.btn_rename).performClick();
        // btn_rename makes ed_name available on the disk screen, and btnConfirm sends the new
        // title.
        disk.ed_name.setText(title + "改");
        assertEquals("修改成功", toastAfter(() -> disk.btnConfirm.performClick()));
        OnServer.waitFor("the renamed folder", () -> index(disk, title + "改") >= 0);

        // The row is inflated again for the renamed title, since the index helper now finds it
        // under that title.
        assertEquals("删除成功", toastAfter(() -> operations(disk, title + "改").findViewById(R.id.btn_delete).performClick()));
        OnServer.waitFor("the folder gone", () -> index(disk, title + "改") < 0);
    }
}
