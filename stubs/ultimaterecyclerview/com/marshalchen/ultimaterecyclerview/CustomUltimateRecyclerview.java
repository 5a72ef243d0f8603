// Stand-in for UltimateRecyclerView's CustomUltimateRecyclerview: the list sits inside an ultra-ptr
// PtrFrameLayout (public mPtrFrameLayout) for pull-to-refresh, enabled by setCustomSwipeToRefresh().
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CustomUltimateRecyclerview extends UltimateRecyclerView {

    public PtrFrameLayout mPtrFrameLayout;

    public CustomUltimateRecyclerview(Context context) {
        this(context, null);
    }

    public CustomUltimateRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachRecyclerView(View list) {
        mPtrFrameLayout = new PtrFrame(getContext(), list);
        mPtrFrameLayout.setEnabled(false);
        addView(mPtrFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomSwipeToRefresh() {
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setPullToRefresh(false);
    }

    private static class PtrFrame extends PtrFrameLayout {
        PtrFrame(Context context, View content) {
            super(context);
            addView(content);
            onFinishInflate();
        }
    }
}
