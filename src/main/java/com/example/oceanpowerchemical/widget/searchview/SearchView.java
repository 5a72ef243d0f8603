/*
 * Builds a vertical search widget entirely in code: a bar holding a back label, a clearable text
 * field and a search label, above a hot-keyword panel and a history panel. Every way of searching
 * ends in search(): the search label, the keyboard's search action or Enter, and a tap on any
 * listed keyword. search() moves the trimmed keyword to the front of the stored history, caps the
 * list, saves it as newline-joined text and then calls the ICallBack. showHistory rebuilds the
 * history rows from storage. It runs on construction, whenever the field gains focus and after the
 * history is cleared.
 */
package com.example.oceanpowerchemical.widget.searchview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search bar (back, keyword field, search) over two keyword panels: hot keywords (setResouList)
 * and the search history, kept in SharedPreferences under this view's history key. The search
 * button or the keyboard's search key saves the keyword to the history and hands it to the
 * ICallBack; tapping a hot or past keyword puts it in the field and searches it.
 */
public class SearchView extends LinearLayout {
    /**
     * Upper bound on stored entries; after a search, entries past the tenth are dropped from the
     * end.
     */
    public static final int MAX_HISTORY = 10;
    public EditText_Clear et_search;
    public TextView tv_back, tv_search;
    /**
     * Each panel holds its title at child 0 and its row container at child 1. The history panel
     * also gets the clear label as child 2.
     */
    public LinearLayout ll_lishi, ll_resou, ll_lishi_items, ll_resou_items;
    public ICallBack mCallBack;
    public bCallBack bCallBack;

    public SearchView(Context context) {
        // Delegates so that both constructors build the same layout and listeners.
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        tv_back = text(context, "返回");
        et_search = new EditText_Clear(context);
        et_search.setSingleLine(true);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setHint("搜索");
        tv_search = text(context, "搜索");
        bar.addView(tv_back);
        // Zero width with weight 1 lets the field take all the space left between the two labels.
        bar.addView(et_search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tv_search);
        addView(bar);
        ll_resou = panel(context, "热门搜索");
        // Index 1 relies on panel() adding the title first and the row container second.
        ll_resou_items = (LinearLayout) ll_resou.getChildAt(1);
        ll_lishi = panel(context, "搜索历史");
        ll_lishi_items = (LinearLayout) ll_lishi.getChildAt(1);
        TextView clear = text(context, "清空历史");
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only this view's key, so other search bars' histories in the same file
                // stay. showHistory then finds an empty list and hides the panel.
                prefs().edit().remove(historyKey()).apply();
                showHistory();
            }
        });
        ll_lishi.addView(clear);
        addView(ll_resou);
        addView(ll_lishi);

        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bCallBack != null) bCallBack.BackAciton();
            }
        });
        tv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key-down. Returning
                // true consumes it. Any other action, including the Enter key-up, returns false
                // and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reloads from storage on focus, which also shows the history panel again after
                // hideLishi hid it, as long as the history is not empty.
                if (hasFocus) showHistory();
            }
        });
        // Initial fill. The hot panel stays visible with only its title until setResouList
        // supplies keywords.
        showHistory();
    }

    private TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        // Padding is in raw pixels, not dp.
        tv.setPadding(24, 24, 24, 24);
        return tv;
    }

    private LinearLayout panel(Context context, String title) {
        LinearLayout p = new LinearLayout(context);
        p.setOrientation(VERTICAL);
        p.addView(text(context, title));
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        p.addView(items);
        return p;
    }

    public void search() {
        // An empty or blank keyword skips the history update, but the callback below still fires,
        // with an empty string.
        String key = et_search.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            List<String> history = getHistory();
            // Removing any equal entry before inserting keeps the list free of duplicates. For
            // example, [a, b, c] searched with "b" becomes [a, c] and then [b, a, c].
            history.remove(key);
            history.add(0, key);
            while (history.size() > MAX_HISTORY) history.remove(history.size() - 1);
            // Stored as one string joined with newlines, which getHistory splits on the same
            // character.
            prefs().edit().putString(historyKey(), TextUtils.join("\n", history)).apply();
        }
        // The callback runs after the save, so a callback that reads getHistory already sees the
        // new keyword first.
        if (mCallBack != null) mCallBack.SearchAciton(key);
    }

    public SharedPreferences prefs() {
        return getContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    /** Each search bar keeps its own history. */
    public String historyKey() {
        // Uses the runtime class, so SearchVideoView and SearchDirectionView read and write
        // different keys, and a plain SearchView uses "SearchView".
        return getClass().getSimpleName();
    }

    public List<String> getHistory() {
        String s = prefs().getString(historyKey(), "");
        List<String> list = new ArrayList<>();
        // The emptiness check is needed because splitting an empty string yields one empty
        // element, which would otherwise show as a blank row.
        if (!TextUtils.isEmpty(s)) list.addAll(Arrays.asList(s.split("\n")));
        return list;
    }

    private void fill(LinearLayout items, List<String> keys) {
        // Clears the old rows first, so repeated calls replace the rows instead of piling them up.
        items.removeAllViews();
        for (final String key : keys) {
            TextView tv = text(getContext(), key);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the tapped keyword in the field with the cursor at its end. search()
                    // reads the field, so the keyword takes the same path and moves to the front
                    // of the history.
                    et_search.setText(key);
                    et_search.setSelection(key.length());
                    search();
                }
            });
            items.addView(tv);
        }
    }

    public void showHistory() {
        List<String> history = getHistory();
        fill(ll_lishi_items, history);
        // An empty history hides the whole panel, title and clear label included.
        ll_lishi.setVisibility(history.isEmpty() ? GONE : VISIBLE);
    }

    public void setResouList(String[] resou) {
        // A null array makes Arrays.asList throw; an empty array hides the panel.
        fill(ll_resou_items, Arrays.asList(resou));
        ll_resou.setVisibility(resou.length == 0 ? GONE : VISIBLE);
    }

    public EditText getEditSearch() {
        return et_search;
    }

    public void setOnClickSearch(ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setOnClickBack(bCallBack bCallBack) {
        this.bCallBack = bCallBack;
    }

    /** Hides both keyword panels, so results below are not covered. */
    public void hideLishi() {
        ll_lishi.setVisibility(GONE);
        ll_resou.setVisibility(GONE);
    }

    public boolean isLishiShow() {
        // True while either panel is visible, so it returns false only after both are hidden.
        return ll_lishi.getVisibility() == VISIBLE || ll_resou.getVisibility() == VISIBLE;
    }
}
