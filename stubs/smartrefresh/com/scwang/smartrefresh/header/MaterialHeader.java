// Stand-in for SmartRefreshLayout 1.x MaterialHeader: a spinning progress circle in the scheme colour.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final ProgressBar progress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    public MaterialHeader setColorSchemeResources(int... colorIds) {
        // Only the first colour is used, where the library's header cycles its spinner through all
        // the given colours.
        if (colorIds.length > 0) {
            progress.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorIds[0])));
        }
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
    }

    @Override
    public void onRefreshState(boolean refreshing) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progress.setVisibility(View.GONE);
    }
}
