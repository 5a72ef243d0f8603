/*
 * Drives the search screen through Robolectric against the forum server that OnServer runs. Before
 * each test it logs in and sets the theme search type on the CINAPP singleton, because the screen
 * reads that type when it opens. The search helper builds the screen for a keyword from its
 * generated intent and checks that the pager opens on the "主题" tab. It then polls until that tab's
 * fragment has answered, and the tests read the fragment's rows or empty view. The tests also
 * cover the hot keyword list after a follow and a search typed after the activity is recreated.
 */
package com.example.oceanpowerchemical.activity;

import android.view.inputmethod.EditorInfo;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.fragment.searchfragment.SearchNewContentFragment;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The theme search's results, its empty state and the hot keywords, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void server() {
        OnServer.login("chemist", "123456");
        // the post screens' search button searches themes
        CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
    }

    /** The search screen as SeekPostActivity opens it for a keyword, and its first (content) tab once answered. */
    private static SearchNewActivity_ search(String word) {
        SearchNewActivity_ screen = Robolectric.buildActivity(SearchNewActivity_.class,
                SearchNewActivity_.intent(RuntimeEnvironment.getApplication()).keyTag(word).get()).setup().visible().get();
        // The pager's current index picks the title, so this fails if the search type led the
        // screen to open on another tab.
        assertEquals("主题", screen.mTitles[screen.mViewpager.getCurrentItem()]);
        // OnServer.waitFor polls the condition until it holds. The adapter is null until the
        // fragment answers, and either an empty view or a non-empty list means the request has
        // finished, so both outcomes end the wait.
        OnServer.waitFor("the results for " + word, () -> {
            SearchNewContentFragment tab = screen.searchThemeFragment.searchNewContentFragment;
            return tab.seekPostAdapter != null && (tab.seekPostAdapter.getEmptyView() != null || !tab.mData.isEmpty());
        });
        return screen;
    }

    @Test
    public void aWordFromAStoredThreadFindsIt() {
        SearchNewContentFragment tab = search("精馏塔").searchThemeFragment.searchNewContentFragment;
        boolean found = false;
        for (ConsultingList_Index_DataBean row : tab.mData) {
            // The |= keeps found true once any row matches. String.valueOf turns a null message
            // into the text "null", so contains gets a string to check.
            found |= row.getTitle().contains("精馏塔") || String.valueOf(row.getMessage()).contains("精馏塔");
        }
        assertTrue(found);
    }

    @Test
    public void aWordNothingHoldsShowsTheEmptyState() {
        // The nanoTime suffix gives each run a keyword that no stored thread can hold.
        SearchNewContentFragment tab = search("无此词" + System.nanoTime()).searchThemeFragment.searchNewContentFragment;
        assertTrue(tab.mData.isEmpty());
        assertTrue(tab.seekPostAdapter.getEmptyView() != null);
    }

    @Test
    public void aFollowedKeywordBecomesAHotKeyword() {
        // A fresh keyword can only be in the hot list if this follow put it there.
        String word = "关键词" + System.nanoTime();
        SearchActivity old = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        old.key_word.setText(word);
        // Clearing earlier toasts makes the one checked next come from this click.
        ShadowToast.reset();
        old.tv_guanzhu.performClick();
        assertEquals("关注成功，系统将会在首页为您推送相关内容", OnServer.toast("the keyword's answer"));
        // SeekPostActivity is built after the follow, so its hot keyword request is made after the
        // keyword is stored.
        SeekPostActivity seek = Robolectric.buildActivity(SeekPostActivity.class).setup().visible().get();
        OnServer.waitFor("the hot keywords", () -> Arrays.asList(seek.mDataResou).contains(word));
    }

    @Test
    public void aWordSearchedAfterTheScreenTurnsFindsItsThreads() {
        // The screen starts with a keyword that matches nothing, so any rows seen later can only
        // come from the search typed after the rebuild.
        ActivityController<SearchNewActivity_> controller = Robolectric.buildActivity(SearchNewActivity_.class,
                SearchNewActivity_.intent(RuntimeEnvironment.getApplication()).keyTag("无此词" + System.nanoTime()).get()).setup().visible();
        // turning the screen rebuilds the theme tab, whose pages the child manager restores
        SearchNewActivity_ turned = controller.recreate().get();
        turned.search_view.getEditSearch().setText("精馏塔");
        // Sending IME_ACTION_SEARCH to the edit text runs the search the way the keyboard's search
        // key does.
        turned.search_view.getEditSearch().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OnServer.waitFor("the results for 精馏塔", () -> !turned.searchThemeFragment.searchNewContentFragment.mData.isEmpty());
    }
}
