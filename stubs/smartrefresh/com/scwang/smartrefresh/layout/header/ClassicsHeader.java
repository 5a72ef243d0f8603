// Stand-in for SmartRefreshLayout 1.x ClassicsHeader: an arrow/progress image (id 3) and a title that
// reads "pull", "refreshing", then REFRESH_HEADER_FINISH_NEW when the refresh ends.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH_NEW = "刷新完成";

    private final ImageView progressView;
    private final TextView titleText;
    private final TextView lastTimeText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressView = new ImageView(context);
        progressView.setId(3);
        // A flat gray square stands in for the image here, where the library draws an arrow while
        // pulling and a spinning progress drawable while refreshing.
        progressView.setImageDrawable(new ColorDrawable(0xff999999));
        addView(progressView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(size / 2, 0, 0, 0);
        titleText = new TextView(context);
        titleText.setText(REFRESH_HEADER_PULLING);
        texts.addView(titleText);
        lastTimeText = new TextView(context);
        texts.addView(lastTimeText);
        addView(texts);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        lastTimeText.setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            // The second color tints only the two texts here; the library also applies it to the
            // arrow and progress drawables.
            titleText.setTextColor(colors[1]);
            lastTimeText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onRefreshState(boolean refreshing) {
        titleText.setText(refreshing ? REFRESH_HEADER_REFRESHING : REFRESH_HEADER_PULLING);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progressView.setVisibility(View.GONE);
        titleText.setText(REFRESH_HEADER_FINISH_NEW);
        lastTimeText.setText(java.text.DateFormat.getTimeInstance().format(new java.util.Date()));
    }
}
