/*
 * Full-screen image browser that pages through a URL list from the intent, one
 * MyPhotoImageDetailFragment per URL, with a "current/total" indicator. The "titleflag" extra
 * chooses between a visible title bar with a white status bar and a hidden bar with a black one.
 * The start page comes from the image_index extra, or from STATE_POSITION after recreation.
 * onSaveInstanceState writes the current page back under that key.
 */
package com.example.oceanpowerchemical.activity.imagetoview;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.imagepager.HackyViewPager;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyPhotoImagePagerActivity extends FragmentActivity {

    /**
     * Bundle key for the page index kept across recreation.
     */
    public static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";//当前选中的图片索引位置
    public static final String EXTRA_IMAGE_URLS = "image_urls";//获取图片地址
    public HackyViewPager mPager;
    public int pagerPosition;
    public TextView indicator;
    public MyTitleBar myTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager); // 包含一个HackyViewPager的布局

        myTitleBar = (MyTitleBar) findViewById(com.example.oceanpowerchemical.R.id.image_detail_mytitlebar);
        // Only the value 1 shows the title; any other value, or no extra at all, takes the else
        // branch.
        if (getIntent().getIntExtra("titleflag", 0) == 1) {//显示标题，状态栏为白色
            myTitleBar.setVisibility(View.VISIBLE);
            setImmersiveStatusBar(0xFFFFFFFF);
        } else {//不显示标题，状态栏为是黑色
            myTitleBar.setVisibility(View.GONE);
            setImmersiveStatusBar(0xFF000000);
        }

        // 获得传过来的图片位置，默认位置为0
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // 获得传过来的图片的URL数组
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        // paths is null when the URL extra is absent; the adapter then reports 0 pages.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), paths);
        mPager.setAdapter(mAdapter);
        // 指示器
        indicator = (TextView) findViewById(R.id.indicator);

        // The int addition runs before string concatenation. For index 2 with 5 URLs this gives 2
        // + 1 = 3 and the text "3/5".
        CharSequence text = pagerPosition + 1 + "/" + mPager.getAdapter().getCount();
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = arg0 + 1 + "/" + mPager.getAdapter().getCount();
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // A saved position wins over the intent index. The indicator is rewritten because the text
        // set above used the intent value.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            indicator.setText(pagerPosition + 1 + "/" + mPager.getAdapter().getCount());
        }
        // Called last so that the restored or intent position is the one shown.
        mPager.setCurrentItem(pagerPosition);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter destroys fragments of pages far from the current one and keeps
     * only their saved state. getItem therefore builds a new fragment each time, carrying just the
     * URL under "url", the key the detail fragment reads in onCreate.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<String> mData;
        public ImagePagerAdapter(FragmentManager fm, List<String> data) {
            super(fm);
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Fragment getItem(int position) {
            final MyPhotoImageDetailFragment fragment = new MyPhotoImageDetailFragment();
            Bundle args = new Bundle();
            args.putString("url", mData.get(position));
            fragment.setArguments(args);
            return fragment;
        }

    }

    /**
     * 设置沉浸式状态栏
     *
     * @param statusBarColor 状态栏颜色
     */
    public void setImmersiveStatusBar(@ColorInt int statusBarColor) {
        try {
            // setAlphaComponent forces full opacity before comparing, so only white counts as
            // light: 0xFFFFFFFF gives true, 0xFF000000 gives false, and every other colour is
            // treated as dark. Any exception is printed and ignored.
            setImmersiveStatusBar(statusBarColor, ColorUtils.setAlphaComponent(statusBarColor, 0xFF) == 0xFFFFFFFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置沉浸式状态栏
     *
     * @param statusBarColor       状态栏颜色
     * @param statusBarColorIsLigt 状态栏颜色是否是亮色，true：亮色，false：深色
     */
    public void setImmersiveStatusBar(@ColorInt int statusBarColor, boolean statusBarColorIsLigt) {
        try {
            // Colours the bar first, then sets the light or dark mode. An exception is printed,
            // and whatever was already applied stays.
            StatusBarUtils.setColorBar(this, statusBarColor);
            StatusBarUtils.setStatusBarMode(this, statusBarColorIsLigt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
