/*
 * Builds a titled two-tab pager in code: a 48dp title bar, a TabLayout, and a ViewPager that takes
 * the remaining height. Both fragments are created once in onCreate, and the adapter hands back
 * those same instances from mFragments. Tab labels come from mTitles at the same index. The
 * builder's position(...) writes the extra that onCreate reads to pick the starting page.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.ExchangeCaifuFragment_;
import com.example.oceanpowerchemical.fragment.RechargeCaifuFragment_;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * 财富: page 0 recharge (RechargeCaifuFragment_), page 1 exchange (ExchangeCaifuFragment_); the
 * "position" extra picks the first page. Returns result 600 so the caller reloads its balance.
 */
public class RechargeCaifuActivity_ extends SlidingActivity {
    /**
     * This key is shared by the builder, which writes it, and onCreate, which reads it.
     */
    public final static String POSITION_EXTRA = "position";
    public final String[] mTitles = {"充值财富", "兑换财富"};
    public Fragment[] mFragments;
    public ViewPager mViewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the result is set at creation, the caller receives 600, with no data Intent,
        // however the screen is closed, including a plain back press.
        setResult(600);
        mFragments = new Fragment[]{RechargeCaifuFragment_.builder().build(), ExchangeCaifuFragment_.builder().build()};
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        mViewpager = new ViewPager(this);
        // FragmentPagerAdapter adds its pages into the container by id; a ViewPager without an id
        // would give the fragment manager no view to attach them to.
        mViewpager.setId(View.generateViewId());
        MyTitleBar bar = new MyTitleBar(this);
        bar.setTitle("财富");
        root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, WindowUtils.dp2px(this, 48));
        root.addView(tabs);
        // A height of 0 with weight 1 gives the pager whatever height is left after the bar and
        // the tabs.
        root.addView(mViewpager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions run from 0 to mFragments.length - 1, here 0 and 1, so mTitles must
                // keep the same length and order.
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // This call comes after setAdapter, so the tabs are built from getPageTitle.
        tabs.setupWithViewPager(mViewpager);
        // ViewPager clamps the index to the page range. An extra of 5 opens page 1, and a missing
        // extra falls back to 0, the recharge page.
        mViewpager.setCurrentItem(getIntent().getIntExtra(POSITION_EXTRA, 0));
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, RechargeCaifuActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An Activity context starts for a result, which delivers the 600; any other context
            // starts without one and ignores requestCode.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ position(int position) {
            // Stores the value as an int extra, the type onCreate reads back with getIntExtra.
            return super.extra(POSITION_EXTRA, position);
        }
    }
}
