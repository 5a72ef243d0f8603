/*
 * Checks article categories and collecting against the forum server. categories waits until
 * ZixunListActivity has built its category fragments, and article waits until ZixunInfoActivity
 * has the article detail. The first test finds a category tab by its name, selects its pager page,
 * and lays the pager out at a fixed size before waiting on that tab's rows. The second collects an
 * article as a new user and opens it again to read the stored state.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.view.View;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.fragment.ZixunListFragment;
import com.example.oceanpowerchemical.json.ZixunItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The article categories' tabs and one category's list, and collecting an article, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListJobsTest {

    /** The articles' screen as the channel manager opens it, once its categories are in. */
    private static ZixunListActivity categories() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZixunListActivity.class).putExtra("title", "资讯");
        ZixunListActivity screen = Robolectric.buildActivity(ZixunListActivity.class, intent).setup().visible().get();
        OnServer.waitFor("the categories", () -> !screen.mFragments.isEmpty());
        return screen;
    }

    /** An article's page as its list row opens it, once its detail is in. */
    private static ZixunInfoActivity article(String tid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZixunInfoActivity.class)
                .putExtra("tid", Integer.parseInt(tid)).putExtra("title", "资讯").putExtra("From", "ZixunList");
        ZixunInfoActivity page = Robolectric.buildActivity(ZixunInfoActivity.class, intent).setup().visible().get();
        OnServer.waitFor("the article", () -> page.dataBean.detailurl != null);
        return page;
    }

    @Test
    public void aCategoryTabListsOnlyItsArticles() {
        OnServer.login("chemist", "123456");
        ZixunListActivity screen = categories();
        assertEquals("全部", screen.mData.get(0).getClassname());
        // at ends as the index of the last category with that name, or -1 if none matches; index 0
        // is the entry already checked above, so at must be above 0.
        int at = -1;
        for (int i = 0; i < screen.mData.size(); i++) {
            at = "政策法规".equals(screen.mData.get(i).getClassname()) ? i : at;
        }
        assertTrue("the category's tab", at > 0);
        // After the page is selected, the pager is measured and laid out by hand at 480 by 800, so
        // the selected page has a size before the wait on its rows.
        screen.mViewpager.setCurrentItem(at);
        screen.mViewpager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.mViewpager.layout(0, 0, 480, 800);
        ZixunListFragment tab = screen.mFragments.get(at);
        OnServer.waitFor("the category's articles", () -> !tab.datas.isEmpty());
        List<String> titles = new ArrayList<>();
        for (ZixunItem.DataBean row : tab.datas) {
            titles.add(row.title);
            assertTrue("the row's cover picture: " + row.imglink, row.imglink.startsWith("http"));  // else the row asks forum.example/
        }
        // A title from this category must appear and one from another category must not, which
        // shows the rows are filtered by category.
        assertTrue(titles.toString(), titles.contains("危险化学品目录调整说明"));
        assertFalse(titles.toString(), titles.contains("化工园区安全整治新进展"));
    }

    @Test
    public void aCollectedArticleStaysCollected() throws Exception {
        OnServer.newUser();
        ZixunListActivity list = categories();
        OnServer.waitFor("the first tab's articles", () -> !list.mFragments.get(0).datas.isEmpty());
        String tid = list.mFragments.get(0).datas.get(0).getTid();
        ZixunInfoActivity page = article(tid);
        // The new user starts with iffav 0, and the collect click must turn it to 1 once the
        // server answers.
        assertEquals(0, page.dataBean.getIffav());
        page.tv_web_collect.performClick();
        OnServer.waitFor("the collect", () -> page.dataBean.getIffav() == 1);
        // A second page opened on the same tid also reads 1, so the collect was stored by the
        // server and not only in the first page's data.
        assertEquals(1, article(tid).dataBean.getIffav());
    }
}
