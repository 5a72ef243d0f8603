/*
 * Exercises the article screens against the forum server, with the chemist account logged in
 * before each test. The category list and its first tab supply a real tid. ZixunInfoActivity is
 * opened on that tid through the article helper, and the tests then comment, like, deliver the
 * intent again, open a tid that has no article, or call ArticleDetailActivity's JavaScript bridge.
 * Readiness is found by polling fields the screens fill from server answers, such as
 * dataBean.detailurl for the article and mData for its comments. texts flattens a dialog's view
 * tree into one string so that its message can be searched.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.ZixunListFragment;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.ZixunInfo;

import com.example.oceanpowerchemical.widget.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article categories and list, an article's detail and its comments, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @Before
    public void server() {
        OnServer.login("chemist", "123456");
    }

    /**
     * Builds and shows ZixunInfoActivity with a tid, a title and a From extra of ZixunList.
     */
    private static ZixunInfoActivity article(int tid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZixunInfoActivity.class)
                .putExtra("tid", tid).putExtra("title", "资讯").putExtra("From", "ZixunList");
        return Robolectric.buildActivity(ZixunInfoActivity.class, intent).setup().visible().get();
    }

    @Test
    public void aCommentOnAnArticleShowsInItsList() {
        ZixunListActivity list = Robolectric.buildActivity(ZixunListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZixunListActivity.class).putExtra("title", "资讯")).setup().visible().get();
        // Waits for more than one category fragment and for articles in the first one before a tid
        // is taken from it.
        OnServer.waitFor("the categories and the first tab's articles", () -> list.mFragments.size() > 1
                && !list.mFragments.get(0).datas.isEmpty());
        ZixunListFragment all = list.mFragments.get(0);
        int tid = Integer.parseInt(all.datas.get(0).getTid());

        ZixunInfoActivity screen = article(tid);
        OnServer.waitFor("the article", () -> screen.dataBean.detailurl != null);
        // nanoTime makes the comment text unique, so finding it in mData shows it is this test's
        // comment and not one left from an earlier run.
        String text = "评论" + System.nanoTime();
        screen.findViewById(com.example.oceanpowerchemical.R.id.rl_comment).performClick();
        screen.etContent.setText(text);
        screen.tvGo.performClick();
        OnServer.waitFor("the comment in the list", () -> {
            for (GetPostCommentList.DataBean c : screen.mData) {
                if (text.equals(c.message)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void anArticleIsLiked() throws Exception {
        // A newly registered user does the like, so it comes from an account with no earlier
        // likes.
        OnServer.newUser();
        ZixunListActivity list = Robolectric.buildActivity(ZixunListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZixunListActivity.class).putExtra("title", "资讯")).setup().visible().get();
        OnServer.waitFor("the first tab's articles", () -> !list.mFragments.isEmpty() && !list.mFragments.get(0).datas.isEmpty());
        ZixunInfoActivity screen = article(Integer.parseInt(list.mFragments.get(0).datas.get(0).getTid()));
        OnServer.waitFor("the article", () -> screen.dataBean.detailurl != null);
        ShadowToast.reset();
        screen.tv_web_zan.performClick();
        assertEquals("点赞成功", OnServer.toast("the like"));
    }

    @Test
    public void anArticleOpenedAgainByANewIntentFoldsAndUnfolds() {
        ZixunListActivity list = Robolectric.buildActivity(ZixunListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZixunListActivity.class).putExtra("title", "资讯")).setup().visible().get();
        OnServer.waitFor("the first tab's articles", () -> !list.mFragments.isEmpty() && !list.mFragments.get(0).datas.isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZixunInfoActivity.class)
                .putExtra("tid", Integer.parseInt(list.mFragments.get(0).datas.get(0).getTid())).putExtra("From", "ZixunList");
        ActivityController<ZixunInfoActivity> controller = Robolectric.buildActivity(ZixunInfoActivity.class, intent).setup().visible();
        ZixunInfoActivity screen = controller.get();
        OnServer.waitFor("the article", () -> screen.dataBean.detailurl != null);
        // A fresh dataBean replaces the loaded one, so the next wait needs the load started by the
        // new intent.
        screen.dataBean = new ZixunInfo.DataBean();
        controller.newIntent(intent);
        OnServer.waitFor("the article again", () -> screen.dataBean.detailurl != null);
        // The label is checked after each of the two clicks, so the fold toggle is shown to work
        // on the screen that took the new intent.
        screen.rl_more.performClick();
        assertEquals("展开全部...", screen.tv_more_view.getText().toString());
        screen.rl_more.performClick();
        assertEquals("向上收起...", screen.tv_more_view.getText().toString());
    }

    @Test
    public void anArticleThatIsGoneShowsTheServersMessage() {
        // Integer.MAX_VALUE is used as a tid with no article, and the server's error is expected
        // in a MyDialog.
        article(Integer.MAX_VALUE);
        OnServer.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The collected text is also the failure message, so a mismatch shows what the dialog
        // actually said.
        assertTrue(shown, shown.contains("此帖不存在"));
    }

    @Test
    public void theArticlePagesCommentCallOpensTheCommentBox() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("id", 1);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().visible().get();
        ShadowWebView web = shadowOf(screen.webViewD);
        // Robolectric's web view loads no page, so the client's page-start callback is called
        // directly with the last loaded URL before the bridge named article is fetched.
        web.getWebViewClient().onPageStarted(screen.webViewD, web.getLastLoadedUrl(), null);
        Object bridge = web.getJavascriptInterface("article");
        // the page's script calls the bridge on the web view's own thread, as the WebView does
        Thread call = new Thread(() -> {
            try {
                // The bridge's class is known only at runtime, so add_comment is looked up by
                // reflection with two int parameters and called with 0 and 1.
                bridge.getClass().getMethod("add_comment", int.class, int.class).invoke(bridge, 0, 1);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        call.start();
        // join waits until the bridge call returns; idling the main looper afterwards runs what
        // the call posted to the UI thread, after which popWindow must be attached.
        call.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the comment box shows", screen.popWindow != null && screen.popWindow.getContentView().isAttachedToWindow());
    }

    private static String texts(View view) {
        // Starts with this view's text and a newline if it is a TextView, then appends each
        // child's texts depth first; a dialog with a title and a message gives both, each on its
        // own line.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
