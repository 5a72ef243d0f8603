/*
 * Shows a pager of image pages with a row of indicator dots and advances it automatically every
 * three seconds. Each page selection, by swipe or by timer, updates the dots, shows the close
 * button only on the last page and schedules a NEXT message. The handler then moves to the
 * following page or, past the last one, opens WebYinsiActivity and finishes. onCreate also queues
 * a call that clears application data.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.webfull.WebYinsiActivity;
import com.example.oceanpowerchemical.adapter.ViewPagerAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends SlidingActivity {

    @BindView(R.id.guide_viewpager)
    public ViewPager mPager;
    @BindView(R.id.guide_dots)
    public LinearLayout mDotsLayout;
    @BindView(R.id.btn_guide)
    public Button mBtnClose;
    /**
     * One inflated page per image id. Its size sets the dot count, the last-page test and where
     * auto-advance ends.
     */
    public List<View> viewList;
    public ImageView[] dotViews;
    public static final int NEXT = 0x01;
    /**
     * Index of the shown page. The handler increments it before moving the pager, and swipes
     * overwrite it in onPageSelected.
     */
    public int currentTab = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        setImmersiveStatusBar(getResources().getColor(R.color.white));
        initViews();
        initDots();
        // Called by hand to start the first three-second timer, because the page listener is only
        // set after the adapter.
        pageSelected(currentTab);

        // Posting defers clearing application data until the main thread is free after onCreate.
        // Any exception is printed and ignored, so the guide still shows.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    CINAPP.getInstance().clearApplicationData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Drop pending advances so the timer cannot page or leave a finished guide.
        handler.removeMessages(NEXT);
        super.onDestroy();
    }

    private void initViews() {
        initPager();
        mPager.setAdapter(new ViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                pageSelected(position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the queued advance so the timer cannot call startWebYinSi again after
                // the button has.
                handler.removeMessages(NEXT);
                startWebYinSi();
            }
        });
    }

    private void startWebYinSi(){
        Intent inte = new Intent(this, WebYinsiActivity.class);
        inte.putExtra("type","MainActivity");
        CINAPP.getInstance().setFirstApp(false);
        startActivity(inte);
        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
        finish();
    }

    private void pageSelected(int position) {
        // dotViews[i] and child i are updated together. They are the same view when the dots
        // layout holds only the dots that initDots added.
        if(null != mDotsLayout && mDotsLayout.getChildCount() > 0){
            for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                if(i == position){
                    mDotsLayout.getChildAt(i).setSelected(true);
                    dotViews[i].setSelected(true);
                }else{
                    mDotsLayout.getChildAt(i).setSelected(false);
                    dotViews[i].setSelected(false);
                }
            }
        }
        if(position == viewList.size() -1){
            updateBtnVisible(View.VISIBLE);
        }else{
            updateBtnVisible(View.GONE);
        }
        // Each selection queues another advance in 3000 ms without removing one already queued.
        // The handler removes the others when the first one fires.
        handler.sendEmptyMessageDelayed(NEXT,3000);

    }

    private void updateBtnVisible(int visible){
        mBtnClose.setVisibility(visible);
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            CINAPP.getInstance().logE("currentTab = "+currentTab);
            switch (msg.what) {
                case NEXT:
                    handler.removeMessages(NEXT);
                    currentTab ++;
                    // With four pages, a tick at currentTab 3 makes it 4, which is not below 4, so
                    // the guide ends instead of paging.
                    if(currentTab < viewList.size()){
                        mPager.setCurrentItem(currentTab);
                    }else{
                        startWebYinSi();
                    }
                    break;
            }
            return true;
        }
    });

    private int[] getWelcomePagesByVersion() {
        int pagesId[] = {R.mipmap.login_01,R.mipmap.login_02,R.mipmap.login_03,R.mipmap.login_04};
        return pagesId;
    }

    private void initPager() {
        viewList = new ArrayList<>();
        int pagesId[] = getWelcomePagesByVersion();
        for (int i = 0; i < pagesId.length; i++) {
            viewList.add(initView(pagesId[i]));
        }
    }

    private View initView(int id) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_guide, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iguide_img);
        imageView.setImageResource(id);
        return view;
    }


    private void initDots() {
        // The dots are 20 by 20 pixels with 10-pixel side margins, and this one params object is
        // shared by every dot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(10, 0, 10, 0);

        dotViews = new ImageView[viewList.size()];
        for (int i = 0; i < viewList.size(); i++) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(params);
            img.setImageResource(R.drawable.dotselector);
            if (0 == i) {
                img.setSelected(true);
            } else {
                img.setSelected(false);
            }
            dotViews[i] = img;
            mDotsLayout.addView(img);
        }
    }

}
