/*
 * Drives the forum's posting and post-detail screens under Robolectric, logged in as chemist
 * before each test. postScreen(), post() and detail() form the usual path: the posting screen is
 * filled and sent, it finishes once the server accepts, and the detail screen is built from the
 * intent it started and returned once the post has loaded. Other tests switch to engineer or a new
 * user by setting the stored uid to -1 and logging in again, so replies, tips and notices come
 * from a second account. Screens read after an action are usually built anew from the same intent,
 * so their values come from the server.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.MyArticleCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyMessage_Comments;
import com.example.oceanpowerchemical.fragment.MyTopicCollectionFragment;
import com.example.oceanpowerchemical.fragment.MyVideoCollectionFragment_new;
import com.example.oceanpowerchemical.fragment.VideoPointsJobsTest;
import com.example.oceanpowerchemical.fragment.VideoTuijianNewFragment;
import com.example.oceanpowerchemical.model.PostFriendModel;
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post a thread (also from the home menu, to its question board), open its detail, reply, like, collect, delete a reply, a found video for a post, my posts, replies and collections, on the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

    /**
     * Runs before each test, so each starts as chemist unless it logs in otherwise.
     */
    @Before
    public void login() {
        OnServer.login("chemist", "123456");
    }

    /**
     * Opens the posting screen for board 22 (仪表自控), the board that most tests here post to.
     */
    static PostActivity postScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("tid", 22).putExtra("title", "仪表自控");
        return Robolectric.buildActivity(PostActivity.class, intent).setup().visible().get();
    }

    /** Posts through the posting screen and opens the detail screen that it starts. */
    static PostInfoActivity post(PostActivity screen, String title) {
        screen.posttitle.setText(title);
        screen.postcontent.setText("内容 " + title);
        // Earlier toasts are cleared so that the toast read after posting is the post's answer.
        ShadowToast.reset();
        screen.tvPost.performClick();
        // The posting screen finishes once the post is accepted; the toast is read only after
        // that.
        OnServer.waitFor("the new post", screen::isFinishing);
        assertEquals("发布成功", OnServer.toast("the post's answer"));
        // The detail screen is built from the intent that the posting screen started, so it opens
        // the post just made.
        return detail(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Builds a detail screen from the intent and returns it once the title and a positive author
     * id have loaded; a null intent fails with the message given.
     */
    static PostInfoActivity detail(Intent intent) {
        assertNotNull("the posting screen opens the new post", intent);
        PostInfoActivity detail = Robolectric.buildActivity(PostInfoActivity.class, intent).setup().visible().get();
        // Both fields are checked, since a title alone could be filled before the author's data.
        OnServer.waitFor("the post's detail", () -> detail.content.getTitle() != null && detail.content.getAuthorid() > 0);
        return detail;
    }

    @Test
    public void theVideoPickersAskForAChoiceBeforeReturningIt() {
        PostActivity screen = postScreen();
        // Each picker is built from the intent that tapping its button started on the posting
        // screen.
        screen.my_videos.performClick();
        MyPostVideoActivity mine = Robolectric.buildActivity(MyPostVideoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowToast.reset();
        mine.tv_right.performClick();
        // Confirming the own-video picker with nothing chosen is refused.
        assertEquals("您尚未选择视频", OnServer.toast("the confirm"));
        screen.other_videos.performClick();
        OtherPostVideoActivity other = Robolectric.buildActivity(OtherPostVideoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowToast.reset();
        other.tv_right.performClick();
        // Confirming the other-video picker with no video ID is refused.
        assertEquals("请输入小视频ID!", OnServer.toast("the lookup"));
    }

    @Test
    public void aRefusedPostClosesThePublishingDialog() {
        PostActivity screen = postScreen();
        // A title of spaces only is refused, so the check works on the trimmed title.
        screen.posttitle.setText("   ");
        screen.postcontent.setText("内容");
        ShadowToast.reset();
        screen.tvPost.performClick();
        assertEquals("请输入帖子标题", OnServer.toast("the refusal"));
        // After the refusal the progress dialog pd is closed, not left showing.
        assertFalse(screen.pd.isShowing());
    }

    @Test
    public void aRemovedLastMentionIsNoLongerSent() {
        PostActivity screen = postScreen();
        // A mention is added by hand and initTopItem shows it as a chip, which sets postfriend to
        // the friend id 3.
        PostFriendModel friend = new PostFriendModel();
        friend.friendName = "工程师";
        friend.friendId = "3";
        screen.postFriendList.add(friend);
        screen.initTopItem(screen.postFriendList);
        assertEquals("3", screen.postfriend);
        // The chip's img_edit button removes the mention; with no mention left, postfriend becomes
        // empty.
        screen.flowlayout.getChildAt(0).findViewById(R.id.img_edit).performClick();
        assertEquals("", screen.postfriend);
    }

    @Test
    public void aPostWithAPictureOpensItsDetailWithTheServedPicture() throws Exception {
        PostActivity screen = postScreen();
        // The access key id is filled once the OSS token has arrived, and the picture is handed
        // over only after that.
        OnServer.waitFor("the OSS token", () -> !CINAPP.getInstance().getAccessKeyId().isEmpty());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64×48 PNG is written to the cache dir to serve as the picked picture.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(picture.getPath(), 0, 1, "image/png"));
        // Calling onActivityResult directly stands in for the picker's return, with the picked
        // list under PictureConfig.EXTRA_RESULT_SELECTION.
        screen.onActivityResult(PostActivity.CHOOSE_REQUEST_CODE_IMAGE, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // The picture counts as uploaded and registered once its entry in selectList has an aid.
        OnServer.waitFor("the picture uploaded and registered", () -> screen.selectList.size() == 1 && screen.selectList.get(0).getAid() != null);

        String title = "图文帖 " + System.nanoTime();
        PostInfoActivity detail = post(screen, title);
        assertEquals(title, detail.content.getTitle());
        // 化工人 is the author name that the server returns for the chemist account.
        assertEquals("化工人", detail.content.getAuthor());
        assertEquals(1, detail.content.getPics().size());
        String url = detail.content.getPics().get(0);
        // The served picture URL uses https and ends with the uploaded item's id, so the detail
        // shows the uploaded file.
        assertTrue(url, url.startsWith("https://") && url.endsWith(screen.selectList.get(0).getId()));
        assertEquals(View.VISIBLE, detail.gv_img.getVisibility());
    }

    @Test
    public void aFileAttachedToAPostIsListedAndDownloadedFromTheServer() throws Exception {
        PostActivity screen = postScreen();
        OnServer.waitFor("the OSS token", () -> !CINAPP.getInstance().getAccessKeyId().isEmpty());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report" + System.nanoTime() + ".pdf");
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4 test".getBytes("UTF-8"));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // Request code 333 with a paths string list delivers the file as the file picker would.
        screen.onActivityResult(333, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        OnServer.waitFor("the file uploaded and registered", () -> screen.selectFileList.size() == 1 && screen.selectFileList.get(0).getAid() != null);
        screen.posttitle.setText("附件帖 " + System.nanoTime());
        screen.postcontent.setText("见附件");
        screen.tvPost.performClick();
        // Sending a post with a file shows a dialog; its close button is tapped before waiting for
        // the screen to finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_close).performClick();
        OnServer.waitFor("the new post", screen::isFinishing);
        PostInfoActivity detail = detail(shadowOf(screen).getNextStartedActivity());

        assertEquals(1, detail.content.getFujian().size());
        assertEquals(file.getName(), detail.content.getFujian().get(0).getTitle());
        String url = detail.content.getFujian().get(0).getUrl();
        assertTrue(url, url.startsWith("https://") && url.endsWith(screen.selectFileList.get(0).getId()));
        // Tapping the attachment row opens the download dialog, which has a dialog_price view.
        detail.ll_fujians.getChildAt(0).performClick();
        OnServer.waitFor("the download dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_price) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_chongzhi).performClick();
        // The download key ariakey is set to the attachment's served URL once the download starts.
        OnServer.waitFor("the download from the served URL", () -> url.equals(detail.ariakey));
    }

    @Test
    public void thePostFromTheHomeMenuGoesToTheQuestionBoard() {
        // The home menu's post_tuwen button starts the posting screen, which is built from that
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.post_tuwen).performClick();
        PostActivity screen = Robolectric.buildActivity(PostActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // A post from the home menu lands in the question board 提问分类版.
        assertEquals("提问分类版", post(screen, "提问 " + System.nanoTime()).content.getForum_name());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aReplyALikeAndACollectMoveTheCountsAndTheOwnReplyCanBeDeleted() {
        PostInfoActivity detail = post(postScreen(), "回复测试 " + System.nanoTime());
        // The intent is kept so that a fresh detail screen can later read the counts from the
        // server.
        Intent again = detail.getIntent();

        detail.findViewById(R.id.rl_comment).performClick();
        detail.etContent.setText("第一条回复");
        detail.tvGo.performClick();
        OnServer.waitFor("the reply in the list", () -> detail.mData.size() == 1);
        assertEquals("第一条回复", detail.mData.get(0).getContent());
        // The reply's row must be laid out and visible before its reply button can be tapped.
        OnServer.waitFor("the reply's row", () -> row(detail, R.id.tv_recomment) != null);
        // Replying from the row's tv_recomment makes the next reply quote this one.
        row(detail, R.id.tv_recomment).performClick();
        detail.etContent.setText("回复楼上");
        detail.tvGo.performClick();
        OnServer.waitFor("the reply to the reply", () -> detail.mData.size() == 2);
        // The second reply is marked as a quote and carries the quoted text in its content.
        assertEquals(1, detail.mData.get(1).getIs_quote());
        assertTrue(detail.mData.get(1).getContent().contains("第一条回复"));

        ShadowToast.reset();
        detail.tv_web_zan.performClick();
        assertEquals("点赞成功", OnServer.toast("the like"));
        // The like count on the screen becomes 1 after the first like.
        assertEquals("1", detail.tv_post_zan.getText().toString());
        ShadowToast.reset();
        detail.tv_web_zan.performClick();
        // The server refuses a second like from the same user.
        assertEquals("您已经赞过了", OnServer.toast("the second like"));

        detail.tv_web_collect.performClick();
        OnServer.waitFor("the collect", () -> detail.extBean.getIs_saved() == 1);

        PostInfoActivity later = detail(again);
        // The fresh screen shows the server's counts: two replies, one like, saved.
        assertEquals(2, later.content.getPcounts());
        assertEquals(1, later.content.getZannum());
        assertEquals(1, later.content.getIs_saved());

        OnServer.waitFor("the reply's row", () -> row(later, R.id.tv_delete) != null);
        // row() returns the first shown row with a delete button, which here is the first reply.
        row(later, R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        OnServer.waitFor("the reply removed", () -> later.mData.size() == 1 && later.content.getPcounts() == 1);
        // The greedy pattern drops everything up to the last </blockquote>; for
        // <blockquote>第一条回复</blockquote>回复楼上 it leaves 回复楼上, so the remaining reply is the quoting
        // one.
        assertEquals("回复楼上", later.mData.get(0).getContent().replaceAll(".*</blockquote>", ""));
    }

    /** A reply to a reply shows the quoted reply in the row's quote box. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aReplyToAReplyShowsTheQuotedReplyInItsQuoteBox() {
        PostInfoActivity detail = post(postScreen(), "引用测试 " + System.nanoTime());
        detail.findViewById(R.id.rl_comment).performClick();
        detail.etContent.setText("被引用的回复");
        detail.tvGo.performClick();
        // The first reply must be laid out before its tv_recomment button is tapped.
        OnServer.waitFor("the reply's row", () -> row(detail, R.id.tv_recomment) != null);
        row(detail, R.id.tv_recomment).performClick();
        detail.etContent.setText("引用它的回复");
        detail.tvGo.performClick();
        // The quote box appears once the quoting reply's row is laid out.
        OnServer.waitFor("the quote box", () -> row(detail, R.id.ll_blockquote) != null);
        // tv_content2 in the quote box holds the quoted reply's text; trim() drops surrounding
        // whitespace.
        assertEquals("被引用的回复", ((android.widget.TextView) row(detail, R.id.tv_content2)).getText().toString().trim());
    }

    /** The seed's post with a picture and an attachment; its share link opens it in the app. */
    @Test
    public void aPostsShareLinkOpensThePostInTheApp() {
        // Post 6 from the seed data has one picture and a text attachment.
        PostInfoActivity detail = detail(new Intent(RuntimeEnvironment.getApplication(), PostInfoActivity.class).putExtra("pid", 6));
        assertEquals(1, detail.content.getPics().size());
        assertEquals("换热器清洗记录表.txt", detail.content.getFujian().get(0).getTitle());
        // The share URL is wrapped in a VIEW intent with the BROWSABLE category, as a browser
        // would send it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(detail.extBean.getShare_url())).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager resolves the link through the intent filters declared for the app,
        // which must lead to MainActivity.
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), app.activityInfo.name);
        // MainActivity is started with the link itself, after setClassName points it at the
        // resolved activity.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, link.setClassName(app.activityInfo.packageName, app.activityInfo.name)).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Other screens the home screen starts are skipped until the post screen; if none is
        // started, opened becomes null and the test fails there.
        while (!PostInfoActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(6, opened.getIntExtra("pid", -1));
    }

    /** The first web page after login loads through the web login link; its share link is the page's own. */
    @Test
    public void aWebPageSharesItsOwnLinkNotTheWebLogin() {
        String page = "https://bbs.forum.example/plugin.php?id=fn_video&m=play&playid=1";
        // An empty title is passed, and the share link is read from the ShareDialog.
        WebDealingActivity web = Robolectric.buildActivity(WebDealingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebDealingActivity.class).putExtra("url", page).putExtra("title", "")).setup().get();
        web.imgRight.performClick();
        // The share URL is the page's own URL with the user id appended as shareuid.
        assertEquals(page + "&shareuid=" + CINAPP.getInstance().getUId(), ((ShareDialog) ShadowDialog.getLatestDialog()).shareModel.shareUrl);
    }

    /** A share link whose post id is not a number opens the home screen and no post. */
    @Test
    public void aShareLinkWithANonNumericIdOpensNoPost() {
        // pid=abc is not a number.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://bbs.forum.example/share?type=0&pid=abc")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, link.setClassName(app.activityInfo.packageName, app.activityInfo.name)).setup().get();
        // Every screen the home screen starts is checked, and none may be the post screen.
        for (Intent opened = shadowOf(home).getNextStartedActivity(); opened != null; opened = shadowOf(home).getNextStartedActivity()) {
            assertFalse(PostInfoActivity.class.getName().equals(opened.getComponent().getClassName()));
        }
    }

    /** The video thread screen's 写评论 bar opens the reply box and the reply joins its list. */
    @Test
    public void aReplyOnTheVideoThreadScreenJoinsItsList() {
        PostInfoActivity detail = post(postScreen(), "视频帖回复 " + System.nanoTime());
        // The video thread screen is opened with the detail's intent, so it shows the same post.
        PostInfo_VideoActivity video = Robolectric.buildActivity(PostInfo_VideoActivity.class, detail.getIntent()).setup().visible().get();
        OnServer.waitFor("the thread", () -> video.content.getTitle() != null);
        video.findViewById(R.id.rl_comment).performClick();
        video.etContent.setText("视频回复");
        video.tvGo.performClick();
        // The first reply joins the list.
        OnServer.waitFor("the reply in the list", () -> video.mData.size() == 1);
        video.findViewById(R.id.rl_comment).performClick();
        video.tv_quanping.performClick();  // the full-screen editor sends its reply too
        // The full-screen editor is built from the intent that tv_quanping started.
        Intent editor = shadowOf(video).getNextStartedActivity();
        PostCommentActivity full = Robolectric.buildActivity(PostCommentActivity.class, editor).setup().get();
        full.et_content.setText("全屏视频回复");
        full.tv_post.performClick();
        // The editor finishes once the reply is sent.
        OnServer.waitFor("the full-screen reply sent", full::isFinishing);
        // The result is delivered back to the video screen, as the system would on return; the
        // second reply then joins the list.
        shadowOf(video).receiveResult(editor, Activity.RESULT_OK, null);
        OnServer.waitFor("both replies in the list", () -> video.mData.size() == 2);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aCollectedPostIsListedInMyCollectionsAndDeletedThere() {
        String title = "收藏测试 " + System.nanoTime();
        PostInfoActivity detail = post(postScreen(), title);
        detail.tv_web_collect.performClick();
        OnServer.waitFor("the collect", () -> detail.extBean.getIs_saved() == 1);
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().visible().get();
        // tab_2 shows the posts tab, held at index 1 of mFragments.
        screen.findViewById(R.id.tab_2).performClick();
        MyArticleCollectionFragment posts = (MyArticleCollectionFragment) screen.mFragments.get(1);
        // The new collection must be the first row, with this run's title.
        OnServer.waitFor("the post in my collections", () -> !posts.datas.isEmpty() && title.equals(posts.datas.get(0).getTitle()));
        OnServer.waitFor("its row laid out", () -> posts.rvList.getChildCount() > 0);
        // The row's height is below the window's, so one row does not take the whole screen.
        assertTrue("the row fits the screen", posts.rvList.getChildAt(0).getHeight() < screen.getWindow().getDecorView().getHeight());
        // del_all_open selects all and del_btn deletes them, which must empty the list.
        screen.del_all_open.performClick();
        screen.del_btn.performClick();
        OnServer.waitFor("my collections emptied", posts.datas::isEmpty);
    }

    /** A post collected on the web post screen shows as collected when that screen opens it again. */
    @Test
    public void aPostCollectedOnTheWebPostScreenShowsCollectedThere() {
        PostInfoActivity detail = post(postScreen(), "网页收藏 " + System.nanoTime());
        // The web post screen is opened by pid, the detail's post_id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostInfoWebViewActivity.class).putExtra("pid", detail.post_id);
        PostInfoWebViewActivity web = Robolectric.buildActivity(PostInfoWebViewActivity.class, open).setup().visible().get();
        OnServer.waitFor("the post", () -> web.content.getTitle() != null);
        // ll_admire is the collect button on this screen.
        web.findViewById(R.id.ll_admire).performClick();
        OnServer.waitFor("the collect", () -> web.extBean.getIs_saved() == 1);
        PostInfoWebViewActivity again = Robolectric.buildActivity(PostInfoWebViewActivity.class, open).setup().visible().get();
        OnServer.waitFor("the post again", () -> again.content.getTitle() != null);
        // A fresh screen shows 解除收藏, so the saved state is read from the server.
        assertEquals("解除收藏", again.tv_admire.getText().toString());
    }

    /** A video collected on its page is in the 视频 tab of my collections, and a tap opens its page once. */
    @Test
    public void aCollectedVideoOpensItsPageOnceFromMyCollections() throws Exception {
        // A new user starts with an empty collection, so the single row below is this video.
        OnServer.newUser();
        // The tid of the first video in the feed is the video that gets collected.
        int tid = VideoPointsJobsTest.feed().mData.get(0).getTid();
        PostInfo_VideoActivity video = Robolectric.buildActivity(PostInfo_VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostInfo_VideoActivity.class).putExtra("pid", tid)).setup().visible().get();
        OnServer.waitFor("the video thread", () -> video.content.getTitle() != null);
        video.tv_web_collect.performClick();
        OnServer.waitFor("the collect", () -> video.extBean.getIs_saved() == 1);
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().visible().get();
        // tab_3 shows the videos tab, at index 2 of mFragments.
        screen.findViewById(R.id.tab_3).performClick();
        MyVideoCollectionFragment_new videos = (MyVideoCollectionFragment_new) screen.mFragments.get(2);
        OnServer.waitFor("the video's row", () -> videos.datas.size() == 1 && videos.rvList.getChildCount() > 0);
        View row = videos.rvList.getChildAt(0);
        // The touch goes to the centre of the first row: its x and y plus half its width and
        // height.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap on the row.
        videos.rvList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        videos.rvList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        int opened = 0;
        // Every started screen is drained and those opening this tid are counted, so a page opened
        // twice gives 2 and fails.
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            opened += next.getIntExtra("pid", -1) == tid ? 1 : 0;
        }
        assertEquals("pages opened", 1, opened);
    }

    /** A board collected on its page is in the 版块 tab (MyTopicCollectionFragment) on a first visit and deleted there; select-all over the emptied tab and 删除 on the circles tab keep the screen. */
    @Test
    public void aCollectedBoardIsListedInMyCollectionsAndDeletedThere() throws Exception {
        OnServer.newUser();
        // Board 11 is collected from its own page; is_focus becomes 1 when the collect is done.
        TopicNewPlateActivity_ board = Robolectric.buildActivity(TopicNewPlateActivity_.class,
                TopicNewPlateActivity_.intent(RuntimeEnvironment.getApplication()).tid(11).get()).setup().get();
        board.tv_focus.performClick();
        OnServer.waitFor("the collect", () -> board.is_focus == 1);
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().visible().get();
        // The boards tab is at index 0 of mFragments and is shown on the first visit.
        MyTopicCollectionFragment boards = (MyTopicCollectionFragment) screen.mFragments.get(0);
        OnServer.waitFor("the board in my collections", () -> boards.myCollectionAdapter.getData().size() == 1);
        screen.del_all_open.performClick();
        screen.del_btn.performClick();
        OnServer.waitFor("my collections emptied", () -> boards.myCollectionAdapter.getData().isEmpty());
        // Choosing select-all again over the empty list must still put the adapter in delete mode.
        screen.del_all_open.performClick();
        assertTrue("select-all over the emptied list", boards.myCollectionAdapter.isDel());
        // tab_4 shows the circles tab; tapping del_btn there must not close the screen.
        screen.findViewById(R.id.tab_4).performClick();
        screen.del_btn.performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void myPostsAndMyRepliesListTheUsersPostAndReply() {
        String title = "我的帖子 " + System.nanoTime();
        PostInfoActivity detail = post(postScreen(), title);
        detail.findViewById(R.id.rl_comment).performClick();
        detail.etContent.setText("我的回复");
        detail.tvGo.performClick();
        OnServer.waitFor("the reply", () -> detail.mData.size() == 1);
        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().visible().get();
        // Page 1 of the pager holds my replies; moving there brings that list in.
        mine.mViewpager.setCurrentItem(1);
        // The new post must appear exactly once, so a duplicated row fails.
        OnServer.waitFor("the post in my posts", () -> mine.myPostFragment.datas.stream().filter(p -> title.equals(p.getTitle())).count() == 1);
        // The newest reply comes first, under the post's title, and carries this reply as its
        // child post.
        OnServer.waitFor("the reply in my replies", () -> !mine.myCommonFragment.datas.isEmpty() && title.equals(mine.myCommonFragment.datas.get(0).getTitle()));
        assertEquals("我的回复", mine.myCommonFragment.datas.get(0).getChild_post().get(0).getMessage());
        mine.mViewpager.setCurrentItem(0);
        mine.etSearch.setText("我的帖子");  // a Chinese keyword filters my posts
        mine.searchBtn.performClick();
        OnServer.waitFor("only my posts named 我的帖子…", () -> !mine.myPostFragment.datas.isEmpty()
                && mine.myPostFragment.datas.stream().allMatch(p -> p.getTitle().contains("我的帖子")));
    }

    @Test
    public void aVideoFoundByItsIdIsHandedToThePost() {
        VideoTuijianNewFragment videos = VideoPointsJobsTest.feed();
        PostActivity post = postScreen();
        post.findViewById(R.id.other_videos).performClick();
        OtherPostVideoActivity screen = Robolectric.buildActivity(OtherPostVideoActivity.class, shadowOf(post).getNextStartedActivity()).setup().visible().get();
        // An ID of 0 finds no video, which the dialog shows.
        screen.et_videoID.setText("0");
        screen.tv_right.performClick();
        OnServer.waitFor("the not-found dialog", screen.dialog::isShowing);
        // The feed's first video's tid is a known ID.
        screen.et_videoID.setText(String.valueOf(videos.mData.get(0).getTid()));
        screen.tv_right.performClick();
        // When the video is found, tv_right changes to 确定, and a further tap returns it.
        OnServer.waitFor("the found video", () -> "确定".equals(screen.tv_right.getText().toString()));
        screen.tv_right.performClick();
        // The result's gs extra contains the video's title.
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("gs").contains(videos.mData.get(0).getTitle()));
    }

    @Test
    public void theAuthorEditsAndDeletesTheirPost() {
        String title = "编辑前 " + System.nanoTime();
        PostInfoActivity detail = post(postScreen(), title);
        // The edit screen is opened with the post's tid and pid and flag 0.
        EditPostInfoActivity_ edit = Robolectric.buildActivity(EditPostInfoActivity_.class, EditPostInfoActivity_.intent(detail)
                .tid(detail.content.getTid()).pid(detail.content.getPid()).flag(0).get()).setup().visible().get();
        // The form is filled from the server before the edit, so the old title shows.
        OnServer.waitFor("the post to edit", () -> title.equals(edit.post_title.getText().toString()));
        edit.post_title.setText("编辑后 " + title);
        edit.edt_content.setText("改过的内容");
        edit.myTitleBar.tv_right.performClick();
        OnServer.waitFor("the saved edit", edit::isFinishing);
        // A fresh detail screen shows the saved title and content.
        PostInfoActivity again = detail(detail.getIntent());
        assertEquals("编辑后 " + title, again.content.getTitle());
        assertEquals("改过的内容", again.content.getContent());

        // The manage menu is tapped only once the author's rights have loaded and the button
        // shows.
        OnServer.waitFor("the author's rights", () -> again.isShow && again.tv_menu_manager.getVisibility() == View.VISIBLE);
        again.tv_menu_manager.performClick();
        // btn3 in the manage popup is delete, and its AlertDialog confirms it.
        again.manage_pop.getContentView().findViewById(R.id.btn3).performClick();
        ShadowToast.reset();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", OnServer.toast("the deleted post"));
        // A deleted post closes its detail screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void aLongPostShowsItsBodyInTheDetail() {
        PostActivity screen = postScreen();
        // 50 copies of a 12-character sentence give a 600-character body.
        String body = String.join("", java.util.Collections.nCopies(50, "反应釜升温时要缓慢加热。"));
        screen.posttitle.setText("长帖 " + System.nanoTime());
        screen.postcontent.setText(body);
        screen.tvPost.performClick();
        OnServer.waitFor("the new post", screen::isFinishing);
        PostInfoActivity detail = detail(shadowOf(screen).getNextStartedActivity());
        // The detail's web view must have loaded HTML through loadDataWithBaseURL that contains
        // the whole body.
        OnServer.waitFor("the long body in the web view", () -> detail.webView != null
                && shadowOf((android.webkit.WebView) detail.webView.getView()).getLastLoadDataWithBaseURL().data.contains(body));
    }

    @Test
    public void aBroadcastOpensAsAPost() {
        PostGuangboActivity screen = Robolectric.buildActivity(PostGuangboActivity.class).setup().visible().get();
        String text = "广播 " + System.nanoTime();
        screen.postcontent.setText(text);
        screen.tvPost.performClick();
        OnServer.waitFor("the broadcast", screen::isFinishing);
        PostInfoActivity detail = detail(shadowOf(screen).getNextStartedActivity());
        assertEquals(text, detail.content.getContent());
    }

    @Test
    public void aLogIsSavedInOneOfTheServersCategoriesWithItsVisibility() {
        PostLogActivity_ screen = Robolectric.buildActivity(PostLogActivity_.class).setup().visible().get();
        // The category and visibility lists must be loaded before index 4 is chosen.
        OnServer.waitFor("the log categories and visibilities", () -> screen.spinnerList.contains("技术笔记") && screen.friendList.size() == 5);
        screen.provicy_spinner.setSelection(4);  // 凭密码可见
        // Choosing password visibility opens a dialog whose et_qty field takes the password.
        OnServer.waitFor("the password dialog", () -> screen.builder != null && screen.builder.isShowing());
        String password = "pw" + System.nanoTime();
        ((EditText) screen.builder.findViewById(R.id.et_qty)).setText(password);
        screen.builder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String subject = "日志 " + System.nanoTime();
        screen.post_title.setText(subject);
        screen.edt_content.setText("今天的实验记录");
        ShadowToast.reset();
        screen.myTitleBar.tv_right.performClick();
        assertEquals("发布成功", OnServer.toast("the saved log"));
        // Saving the log closes the log screen.
        assertTrue(screen.isFinishing());

        int author = CINAPP.getInstance().getUId();
        // The log's id is looked up by its unique subject.
        int blogid = LogEditJobsTest.id(subject);
        EditLogActivity_ edit = Robolectric.buildActivity(EditLogActivity_.class, EditLogActivity_.intent(RuntimeEnvironment.getApplication())
                .blodid(blogid).get()).setup().get();
        // The edit screen reads the visibility back from the server and keeps the password in its
        // password field.
        OnServer.waitFor("the log's visibility read back", () -> "凭密码可见".equals(edit.provicy_spinner.getSelectedItem()));
        assertEquals(password, edit.password);

        // another user gets the password box; a wrong password brings it back, the right one opens the log
        SocialJobsTest.login("engineer", "123456");
        // pid carries the current user's id (engineer) and tid the author's.
        UserInfoLogActivity detail = Robolectric.buildActivity(UserInfoLogActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoLogActivity.class)
                .putExtra("pid", CINAPP.getInstance().getUId()).putExtra("tid", author).putExtra("blogid", blogid)).setup().visible().get();
        // box remembers the last dialog, so each wait needs a new password box; the wrong password
        // must bring one back before the right one is typed.
        Dialog[] box = new Dialog[1];
        for (String tried : new String[]{"wrong", password}) {
            OnServer.waitFor("the password box", () -> ShadowDialog.getLatestDialog() != box[0] && ShadowDialog.getLatestDialog().findViewById(R.id.et_qty) != null);
            box[0] = ShadowDialog.getLatestDialog();
            ((EditText) box[0].findViewById(R.id.et_qty)).setText(tried);
            ((AlertDialog) box[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The log opens only after the right password, shown by its subject loading.
        OnServer.waitFor("the log opened by its password", () -> subject.equals(detail.content.getSubject()));
    }

    @Test
    public void aTipMovesPointsAndMoreThanTheBalanceIsRefused() {
        Intent intent = post(postScreen(), "打赏测试 " + System.nanoTime()).getIntent();
        // The stored user id is set to -1 before logging in as another account, as at each switch
        // in this class.
        CINAPP.getInstance().setUId(-1);
        OnServer.login("engineer", "123456");
        PostInfoActivity detail = detail(intent);
        tip(detail, "1");
        assertEquals("打赏成功", OnServer.toast("the tip"));
        // 99999999 is more than the balance, so the tip is refused.
        tip(detail, "99999999");
        assertEquals("余额不足，请先充值", OnServer.toast("the tip over the balance"));
    }

    @Test
    public void aReplyToAnothersPostIsInTheAuthorsCommentNotices() {
        String title = "通知测试 " + System.nanoTime();
        Intent intent = post(postScreen(), title).getIntent();
        replyAsEngineer(intent, "回复作者");
        CINAPP.getInstance().setUId(-1);
        OnServer.login("chemist", "123456");
        MyMessage_Comments notices = new MyMessage_Comments();
        Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        notices.reLoad();
        // The newest notice must name the post's title and come from engineer.
        OnServer.waitFor("the reply notice", () -> !notices.mData.isEmpty()
                && notices.mData.get(0).note.contains(title) && "engineer".equals(notices.mData.get(0).author));
    }

    @Test
    public void aNoticeArrivingAfterAnEmptyListHidesTheNoDataLabel() throws Exception {
        // A new user starts with no notices, so the no-data label shows first.
        String me = OnServer.newUser();
        Intent intent = post(postScreen(), "空通知 " + System.nanoTime()).getIntent();
        MyMessage_Comments notices = new MyMessage_Comments();
        Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        // setUserVisibleHint(true) loads the notices as when the tab shows.
        notices.setUserVisibleHint(true);  // the 评论 tab shows, still without notices
        OnServer.waitFor("the no-data label", () -> notices.no_date.getVisibility() == View.VISIBLE);
        notices.setUserVisibleHint(false);
        replyAsEngineer(intent, "回复新人");
        CINAPP.getInstance().setUId(-1);
        // The new user logs in again with the password set when the account was made.
        OnServer.login(me, "secret1");
        notices.setUserVisibleHint(true);  // back on the tab
        OnServer.waitFor("the reply notice", () -> !notices.mData.isEmpty());
        // Once a notice arrives, the no-data label is hidden.
        assertEquals(View.GONE, notices.no_date.getVisibility());
    }

    /** engineer, logged in anew, replies to the post that the intent opens */
    private static void replyAsEngineer(Intent intent, String reply) {
        CINAPP.getInstance().setUId(-1);
        OnServer.login("engineer", "123456");
        PostInfoActivity detail = detail(intent);
        detail.findViewById(R.id.rl_comment).performClick();
        detail.etContent.setText(reply);
        detail.tvGo.performClick();
        OnServer.waitFor("the reply in the list", () -> detail.mData.size() == 1);
    }

    /**
     * Opens the tip box, types the amount and confirms; the caller reads the answer's toast.
     */
    private static void tip(PostInfoActivity detail, String points) {
        // Earlier toasts are cleared so the caller reads this tip's answer.
        ShadowToast.reset();
        detail.ll_post_dashang.performClick();
        detail.et_dashang.setText(points);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aPostWithoutATitleIsRefused() {
        PostActivity screen = postScreen();
        screen.postcontent.setText("只有内容");
        screen.tvPost.performClick();
        assertEquals("请输入帖子标题", OnServer.toast("the refusal"));
        // A refused post leaves the posting screen open.
        assertFalse(screen.isFinishing());
    }

    /** The view with the id in the first reply row that the comment list shows on screen. */
    private static View row(PostInfoActivity detail, int id) {
        for (int i = 0; i < detail.rvList.getChildCount(); i++) {
            View v = detail.rvList.getChildAt(i).findViewById(id);
            if (v != null && v.isShown() && v.getHeight() > 0) {
                return v;
            }
        }
        return null;
    }
}
