/*
 * Robolectric tests that drive the cloud-disk screens against the test server, each one starting
 * logged in as chemist. Small helpers open a folder screen and wait for its list, find a row by
 * name, capture the toast an action raises, create a folder in the root and feed a freshly written
 * text file into a screen as if the file picker had returned it. The tests cover creating,
 * renaming, moving, deleting and searching folders, and uploading without stored OSS credentials.
 * They also share a file by link and open it with its extraction code, both as the owner and as
 * another user, then download the sample file and check the local-files page. The last two tests
 * leave the share lists during a refresh and try a wrong extraction code. Folder names carry a
 * nanoTime suffix, so tests do not collide with rows left from earlier runs.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.MyFilesActivity;
import com.example.oceanpowerchemical.adapter.clouddisk.DownloadAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.MyFilesFragment;
import com.example.oceanpowerchemical.fragment.clouddisk.CloudDiskHomeFragment;
import com.example.oceanpowerchemical.json.clouddisk.CloudDiskData;
import com.example.oceanpowerchemical.json.clouddisk.CloudShareModel;
import com.example.oceanpowerchemical.json.clouddisk.WxShareData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.widget.CloudWxShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Folders created, renamed, moved and deleted; a new file uploaded before any OSS token is
 * stored; an upload shared as a link, opened by its extraction code and saved by another user to
 * his disk; the seed's sample file downloaded;
 * a downloaded file on the local-files page.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskJobsTest {

    /** the content of the seed's sample file (admin's disk), so the upload is known to the server */
    private static final String KNOWN = "MSDS sample: sodium hypochlorite solution, 10%\n";

    /**
     * Tests that switch users set the uid to -1 before logging in again.
     */
    @Before
    public void login() {
        OnServer.login("chemist", "123456");
    }

    /**
     * pid 0 is the root. The balance label starting with 剩余 is the signal used here that the
     * folder's list has arrived.
     */
    private static SecondFileActivity_ folder(int pid) {
        SecondFileActivity_ screen = Robolectric.buildActivity(SecondFileActivity_.class,
                SecondFileActivity_.intent(RuntimeEnvironment.getApplication()).title("我的文件").pid(pid).get()).setup().get();
        OnServer.waitFor("the folder's list", () -> screen.tv_balance.getText().toString().startsWith("剩余"));
        return screen;
    }

    /**
     * Searches the screen's loaded rows for an exact name match and returns the first match, or
     * null. The null result is how the wait conditions detect that a row is gone.
     */
    private static CloudDiskData.DataBean.ListBean row(SecondFileActivity screen, String name) {
        for (CloudDiskData.DataBean.ListBean row : screen.mData) {
            if (name.equals(row.getName())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Resetting the toast record first means that OnServer.toast picks up the toast raised by this
     * action and not an older one.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        return OnServer.toast("the server's answer");
    }

    /** Creates a folder in the root through the create menu; returns its mid. */
    private static int createFolder(SecondFileActivity_ root, String name) {
        // Menu 0 is the create-folder menu, used with etFile1 and ll_create1.
        root.startMenu(0);
        root.etFile1.setText(name);
        assertEquals("创建成功", toastAfter(() -> root.ll_create1.performClick()));
        // The list refreshes asynchronously, so the new row's mid can only be read after it
        // appears.
        OnServer.waitFor("the new folder", () -> row(root, name) != null);
        return row(root, name).getMid();
    }

    @Test
    public void aFolderIsCreatedRenamedAndDeleted() {
        SecondFileActivity_ root = folder(0);
        String name = "报告" + System.nanoTime();
        int mid = createFolder(root, name);

        root.startMenu(0);
        root.etFile1.setText(name);
        // A second create with the same name has to be refused with the exists message.
        assertEquals("该文件夹已存在", toastAfter(() -> root.ll_create1.performClick()));

        // oldFileName is set by hand, as the row's menu would set it. Menu 2 with the folder's mid
        // is rename, which uses etFile and ll_create.
        root.oldFileName = name;
        root.startMenu(2, mid);
        root.etFile.setText(name + "改");
        assertEquals("修改成功", toastAfter(() -> root.ll_create.performClick()));
        // Both conditions are needed, so that a copy is not mistaken for a rename.
        OnServer.waitFor("the renamed folder", () -> row(root, name + "改") != null && row(root, name) == null);

        // The second folder becomes the move target. Its name starts with the first folder's name,
        // which keeps both recognisable.
        int target = createFolder(root, name + "目标");
        MoveFileActivity_ move = Robolectric.buildActivity(MoveFileActivity_.class,
                MoveFileActivity_.intent(RuntimeEnvironment.getApplication()).mid(mid).type(0).get()).setup().get();
        // The move screen lists the user's folders, and the target has to be among them before it
        // can be picked.
        OnServer.waitFor("my folders", () -> move.mData.stream().anyMatch(f -> f.getId() == target));
        // pid is set directly, in place of tapping the target in the list.
        move.pid = target;
        move.tv_move();
        // tv_move opens a confirmation dialog, and its tv_ok sends the move.
        assertEquals("移动成功", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick()));
        OnServer.waitFor("the folder moved away", () -> row(root, name + "改") == null);
        // Opening the target folder shows that the renamed folder now sits inside it.
        assertNotNull(row(folder(target), name + "改"));

        // Menu 1 is delete. Deleting the target takes the moved folder with it, so only the
        // target's row is checked.
        root.startMenu(1, target);
        assertEquals("删除成功", toastAfter(() -> root.tv_ok.performClick()));
        OnServer.waitFor("the folders gone", () -> row(root, name + "目标") == null);
    }

    @Test
    public void twoFoldersRenamedOneAfterTheOtherEachTakeTheirNewName() {
        // Renames two folders back to back from the disk home page and then reloads the root. Each
        // mid has to keep its own new name.
        SecondFileActivity_ root = folder(0);
        String first = "甲" + System.nanoTime();
        String second = "乙" + System.nanoTime();
        int firstMid = createFolder(root, first);
        int secondMid = createFolder(root, second);
        MyFilesActivity files = Robolectric.buildActivity(MyFilesActivity.class).setup().visible().get();
        // mFragments index 0 is the disk home page; index 1 is the local-files page.
        CloudDiskHomeFragment home = (CloudDiskHomeFragment) files.mFragments.get(0);
        OnServer.waitFor("the disk's home page", () -> !home.mData.isEmpty());
        home.startMenu(2, firstMid);
        home.etFile.setText(first + "改");
        assertEquals("修改成功", toastAfter(() -> home.ll_create.performClick()));
        home.startMenu(2, secondMid);
        home.etFile.setText(second + "改");
        assertEquals("修改成功", toastAfter(() -> home.ll_create.performClick()));
        SecondFileActivity_ after = folder(0);
        assertNotNull(row(after, first + "改"));
        assertNotNull(row(after, second + "改"));
    }

    @Test
    public void aFolderIsFoundByItsChineseName() {
        String folderName = "搜索" + System.nanoTime();
        createFolder(folder(0), folderName);
        MyFilesActivity files = Robolectric.buildActivity(MyFilesActivity.class).setup().visible().get();
        CloudDiskHomeFragment home = (CloudDiskHomeFragment) files.mFragments.get(0);
        OnServer.waitFor("the disk's home page", () -> !home.mData.isEmpty());
        // The name contains Chinese characters and a unique suffix, so a correct search returns
        // exactly one row.
        home.etSearch.setText(folderName);
        home.searchBtn.performClick();
        OnServer.waitFor("the folder found by its name", () -> home.mData.size() == 1 && folderName.equals(home.mData.get(0).getName()));
    }

    /** A text file of this content picked for upload into the folder; returns its name without ".txt". */
    private static String upload(SecondFileActivity_ folder, String prefix, String content) throws Exception {
        // A unique name in the app's cache directory, so each run uploads a different file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), prefix + System.nanoTime() + ".txt");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // Request code 333 with RESULT_OK and a "paths" list stands in for the picker's answer.
        // The returned stem is the row name that the tests then look for.
        folder.onActivityResult(333, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        return file.getName().replace(".txt", "");
    }

    @Test
    public void aNewFileUploadedBeforeAnyOssTokenIsStoredReachesTheFolder() throws Exception {
        // All three credentials are blanked, so the upload starts with no OSS token stored.
        CINAPP.getInstance().setAccessKeyId("");
        CINAPP.getInstance().setAccessKeySecret("");
        CINAPP.getInstance().setSecurityToken("");
        SecondFileActivity_ root = folder(0);
        String stem = upload(root, "new", "report " + System.nanoTime());
        // The upload opens the transfer list; the test waits until that activity has been
        // requested.
        OnServer.waitFor("the transfer list", () -> shadowOf(root).peekNextStartedActivity() != null);
        // Building the transfer screen from the captured intent lets the upload it lists go ahead.
        Robolectric.buildActivity(TransferListActivity.class, shadowOf(root).getNextStartedActivity()).setup();
        OnServer.waitFor("the uploaded file", () -> row(root, stem) != null);
    }

    @Test
    public void anUploadedFileIsSharedAsALinkAndOpenedByItsCode() throws Exception {
        String folderName = "分享" + System.nanoTime();
        int folderMid = createFolder(folder(0), folderName);
        SecondFileActivity_ inFolder = folder(folderMid);
        // Uploads the sample file's exact content, so the server knows the file.
        String stem = upload(inFolder, "msds", KNOWN);
        OnServer.waitFor("the uploaded file", () -> row(inFolder, stem) != null);

        // share it as a link from the disk's home page showing that folder
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Makes the shadow package manager report this package as installed for the share steps
        // that follow.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        // The NAME and MID extras open the home page inside the new folder, so row 0 is the
        // uploaded file.
        MyFilesActivity files = Robolectric.buildActivity(MyFilesActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFilesActivity.class)
                .putExtra("NAME", folderName).putExtra("MID", folderMid)).setup().visible().get();
        CloudDiskHomeFragment home = (CloudDiskHomeFragment) files.mFragments.get(0);
        OnServer.waitFor("the folder on the disk's home page", () -> !home.mData.isEmpty());
        // Checks that the list takes up more than a third of the window height, not a collapsed
        // strip.
        assertTrue(home.rvList.getHeight() > files.getWindow().getDecorView().getHeight() / 3);
        // click_position is set as a tap on the row would set it.
        home.click_position = 0;
        int fileMid = home.mData.get(0).getMid();
        home.startFileMenu(0, fileMid);  // to a group with the first validity kept: the share names it
        ((CloudWxShareDialog) ShadowDialog.getLatestDialog()).hcgroup.performClick();
        // The group share passes a CloudShareModel under "shareModel". Its timeTitle is 有效期
        // followed by the title of the first validity option.
        CloudShareModel toGroup = (CloudShareModel) shadowOf(files).getNextStartedActivity().getSerializableExtra("shareModel");
        assertEquals("有效期" + home.mData.get(0).getSetup_wx().get(0).getTitle(), toGroup.timeTitle);
        // A second share, this time to a friend with a note, creates the link that the share list
        // then shows.
        home.startFileMenu(0, fileMid);
        CloudWxShareDialog share = (CloudWxShareDialog) ShadowDialog.getLatestDialog();
        share.editText.setText("安全资料");
        share.hcfriend.performClick();

        // File menu 1 opens the list of this user's share links.
        home.startFileMenu(1, fileMid);
        WxShareListActivity_ shares = Robolectric.buildActivity(WxShareListActivity_.class, shadowOf(files).getNextStartedActivity()).setup().get();
        OnServer.waitFor("my share links", () -> !shares.mData.isEmpty());
        List<WxShareData.DataBeanX.DataBean> links = shares.mData;
        String code = links.get(0).getExtraction_code();
        // The extraction code is expected to be four characters long.
        assertEquals(4, code.length());

        // the link's code opens the share
        MyFilesActivity byLink = Robolectric.buildActivity(MyFilesActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFilesActivity.class)
                .putExtra("extraction_code", code)).setup().get();
        // Given an extraction_code extra, MyFilesActivity at once starts another screen; its
        // intent is reused below for both users.
        Intent open = shadowOf(byLink).getNextStartedActivity();
        assertNotNull(open);
        OpenShareActivity_ opened = Robolectric.buildActivity(OpenShareActivity_.class, open).setup().get();
        OnServer.waitFor("the shared file", () -> !opened.mData.isEmpty());
        assertEquals(stem, opened.mData.get(0).getName());
        // payNum reads 免费 for this share.
        assertEquals("免费", opened.payNum);

        // another user opens it by the code and saves it to his disk
        CINAPP.getInstance().setUId(-1);
        // Switches to a second user, with the uid reset first, as the other user changes do.
        OnServer.login("engineer", "123456");
        OpenShareActivity_ his = Robolectric.buildActivity(OpenShareActivity_.class, open).setup().get();
        OnServer.waitFor("the shared file", () -> !his.mData.isEmpty());
        // tv_cloud and then tv_ok start MoveFileActivity_ to choose where to save; tv_save saves
        // into the root.
        his.tv_cloud();
        his.tv_ok.performClick();
        MoveFileActivity_ save = Robolectric.buildActivity(MoveFileActivity_.class, shadowOf(his).getNextStartedActivity()).setup().get();
        assertEquals("保存成功", toastAfter(save::tv_save));
        // folder(0) now opens engineer's root, which must hold the saved file.
        assertNotNull(row(folder(0), stem));

        // its owner cancels the link: it leaves his list of links
        CINAPP.getInstance().setUId(-1);
        OnServer.login("chemist", "123456");
        // The share-list screen built earlier is still alive. Its first row's more icon opens a
        // dialog whose tv_ok cancels the link.
        shares.rv_list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_more).performClick();
        assertEquals("取消分享成功", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick()));
        OnServer.waitFor("the link gone from the list", () -> shares.publicShareAdapter.getData().isEmpty());
    }

    @Test
    public void theSampleFileIsDownloadedToTheDownloadList() {
        CINAPP.getInstance().setUId(-1);
        // The seed puts the sample file on admin's disk, so admin's home page has it as row 0.
        OnServer.login("admin", "123456");
        MyFilesActivity files = Robolectric.buildActivity(MyFilesActivity.class).setup().visible().get();
        CloudDiskHomeFragment home = (CloudDiskHomeFragment) files.mFragments.get(0);
        OnServer.waitFor("the sample file", () -> !home.mData.isEmpty());
        home.click_position = 0;
        // fileName is set by hand, since the download uses it and no row tap happens here.
        home.fileName = "MSDS-sample.txt";  // as the row's menu sets it
        // File menu 2 queues a download and answers with a toast.
        assertEquals("已加入下载列表", toastAfter(() -> home.startFileMenu(2, home.mData.get(0).getMid())));

        TransferListActivity transfers = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        // DownloadAdapter.stateText turns a state into its label; the test waits until an entry
        // reads 已完成.
        OnServer.waitFor("the download done", () -> transfers.downLoadFragment.mData.stream()
                .anyMatch(d -> "已完成".equals(DownloadAdapter.stateText(d.getState()))));
    }

    @Test
    public void aFileDownloadedMeanwhileShowsOnTheLocalPageWithoutTheNoDataLabel() throws Exception {
        // Empties the download folder first. listFiles returns null when the folder is missing,
        // and that case is treated as empty.
        File[] old = new File(FileUtils.getDownloadPath()).listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        // tabPosition 1 opens the local-files tab.
        ActivityController<MyFilesActivity> screen = Robolectric.buildActivity(MyFilesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFilesActivity.class).putExtra("tabPosition", 1)).setup().visible();
        MyFilesFragment local = (MyFilesFragment) screen.get().mFragments.get(1);
        // With no local files, the no-data label shows.
        assertEquals(View.VISIBLE, local.no_date.getVisibility());

        // The file is written straight into the download folder while the page is open, as a
        // finished download would leave it.
        Files.write(new File(FileUtils.getDownloadPath(), "msds.txt").toPath(), KNOWN.getBytes(StandardCharsets.UTF_8));
        // Pause and resume make the page reload, after which it must list one file and hide the
        // label.
        screen.pause().resume();  // the user comes back to the page
        assertEquals(1, local.myFileList.size());
        assertEquals(View.GONE, local.no_date.getVisibility());
    }

    @Test
    public void theShareListsLeftWhileRefreshingDoNotCrash() {
        ActivityController<PublicShareListActivity> lists = Robolectric.buildActivity(PublicShareListActivity.class).setup();
        PublicShareListActivity screen = lists.get();
        // Both adapters having an empty view is taken as the sign that both first loads have
        // finished.
        OnServer.waitFor("both lists", () -> screen.privateShareFragment.privateShareAdapter.getEmptyView() != null
                && screen.publicShareFragment.publicShareAdapter.getEmptyView() != null);
        AtomicInteger answers = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> counter = request -> {
            // Counts every finished request whose URL contains myShareList, whatever its outcome.
            if (request.getUrl().contains("myShareList")) {
                answers.incrementAndGet();
            }
        };
        CINAPP.getInstance().getRequestQueue().addRequestFinishedListener(counter);
        // both lists pulled to refresh, and the screen left before the answers come
        screen.privateShareFragment.onRefresh();
        screen.publicShareFragment.onRefresh();
        // The activity is destroyed while both refreshes are still in flight. The test passes when
        // both answers arrive without a crash.
        lists.pause().stop().destroy();
        OnServer.waitFor("both lists' answers", () -> answers.get() == 2);
        CINAPP.getInstance().getRequestQueue().removeRequestFinishedListener(counter);
    }

    @Test
    public void aWrongExtractionCodeShowsTheServersMessage() {
        ShadowToast.reset();
        // The code 1010 is refused by the server, and the screen has to show the server's own
        // message as a toast.
        Robolectric.buildActivity(OpenShareActivity_.class, new Intent(RuntimeEnvironment.getApplication(), OpenShareActivity_.class)
                .putExtra("extraction_code", "1010")).setup();
        assertEquals("提取码错误", OnServer.toast("the refusal"));
    }
}
