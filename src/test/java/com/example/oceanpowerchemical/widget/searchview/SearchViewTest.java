/*
 * Checks SearchView's keyword flow: the keyboard search action hands the trimmed text of the edit
 * box to the ICallBack and puts it in the history panel, whose entries search again when tapped. A
 * second case checks that SearchVideoView's hideLishi leaves its history panel hidden.
 */
package com.example.oceanpowerchemical.widget.searchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

    @Test
    public void searchKeyHandsTypedKeywordToCallbackAndHistoryRepeatsIt() {
        SearchView searchView = new SearchView(RuntimeEnvironment.getApplication());
        final List<String> keys = new ArrayList<>();
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                keys.add(string);
            }
        });
        searchView.getEditSearch().setText("海川 ");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        searchView.getEditSearch().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The trailing space is trimmed before the callback.
        assertEquals("海川", keys.get(0));

        // the keyword is now in the history panel; tapping it searches it again
        searchView.getEditSearch().setText("");
        // showHistory fills ll_lishi_items, where the keyword just searched is the first entry.
        searchView.showHistory();
        ((TextView) searchView.ll_lishi_items.getChildAt(0)).performClick();
        assertEquals("海川", keys.get(1));
        // Tapping the entry also writes the keyword back into the edit box.
        assertEquals("海川", searchView.getEditSearch().getText().toString());
    }

    @Test
    public void hideLishiHidesPanels() {
        SearchVideoView view = new SearchVideoView(RuntimeEnvironment.getApplication());
        view.setResouList(new String[]{"视频"});
        view.hideLishi();
        // isLishiShow reads false once hideLishi has run.
        assertFalse(view.isLishiShow());
    }
}
