/*
 * Shows a two-page pager of friend lists for inviting friends, with tab titles, a sliding
 * indicator line, a search box and a selection menu. The activity talks to its pages only through
 * EventBus FirstEvent messages: search text goes out tagged with a 1-based page number, while
 * menu, refresh and back-key events use 0-based indexes. selectTabNum is the shared current-page
 * index: selectTab sets it, and the search listeners, click handler and back key read it.
 * afterView must run after the views are bound, and it builds the pages before it selects one.
 * onDestroy undoes the EventBus registration made in afterView.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.Friend_Fragment;
import com.example.oceanpowerchemical.fragment.PostAllFriendsFragment;
import com.example.oceanpowerchemical.fragment.PostFensiFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_post_inviter_friends_layout)
public class PostInviteFriendsActivity extends SlidingActivity {
    @ViewById
    TextView del_btn, tv_title1, tv_title2, tv_title3, tv_title4, tv_line;
    @ViewById
    LinearLayout tab_1, tab_2, tab_3, tab_4, del_menu;
    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    TextView
            del_open, del_all_open, del_cancel;
    @ViewById
    ViewPager viewpager;
    @ViewById
    LinearLayout del_ll;
    @ViewById
    EditText_Clear et_search;

    /**
     * Obtained in afterView and used to hide the soft keyboard after a search action and in
     * finish.
     */
    InputMethodManager imm;


    /**
     * Order sets the page index: 0 is PostAllFriendsFragment and 1 is PostFensiFragment, and
     * selectTab and setTab index into this list directly.
     */
    private List<Friend_Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    /**
     * Starts from the intent's "position" extra. It must be 0 or 1, because selectTab calls
     * mFragments.get with it.
     */
    private int selectTabNum = 0;

    private int bhlong, beforlong;


    /**
     * Shared by initViews and the page-scroll callback, which both change the indicator line's
     * width and left margin.
     */
    private RelativeLayout.LayoutParams layoutParams = null;


    @AfterViews
    public void afterView() {
        // Sizes the window to full width and content height, after the status bar is made
        // transparent.
        Window window = this.getWindow();
        StatusBarUtils.setTransparentBar(this);
        //设置弹窗的宽高
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registered before any tab is selected. Because the subscriber below is sticky, the
        // latest sticky FirstEvent is delivered right away.
        EventBus.getDefault().register(this);
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // Bundle.getInt returns 0 when the key is absent, so the first page is the default.
            selectTabNum = b.getInt("position");
        }
        // Empties the app-wide selected-friend list so each visit starts with no friends chosen.
        CINAPP.getInstance().getPostfriendlist().clear();
        // initDatas must come before selectTab, since selectTab reads mFragments and would throw
        // on a null list.
        initViews();
        initDatas();
        selectTab(selectTabNum);

        // The title bar's right-hand text closes the screen through the overridden finish, so the
        // keyboard is hidden and the exit animation plays.
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitleBar.setRightTextSize(14);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A filter is posted on each edit that leaves the box non-empty. Clearing the box
                // posts nothing.
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    // Tab index maps to a 1-based tag: typing "ab" on page 1 posts
                    // FirstEvent("ab", "2").
                    switch (selectTabNum) {
                        case 0:

                            EventBus.getDefault().post(new FirstEvent(et_search.getText().toString().trim(), "1"));
                            break;
                        case 1:

                            EventBus.getDefault().post(new FirstEvent(et_search.getText().toString().trim(), "2"));
                            break;
                        case 2:

                            EventBus.getDefault().post(new FirstEvent(et_search.getText().toString().trim(), "3"));
                            break;
                        case 3:
                            EventBus.getDefault().post(new FirstEvent(et_search.getText().toString().trim(), "4"));
                            break;
                    }
                }
            }

        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (returns true). It hides the
                // keyboard and re-posts the current text for the visible page.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    switch (selectTabNum) {
                        case 0:

                            EventBus.getDefault().post(new FirstEvent(et_search.getText().toString().trim(), "1"));
                            break;
                        case 1:

                            EventBus.getDefault().post(new FirstEvent(et_search.getText().toString().trim(), "2"));
                            break;

                    }
                    return true;
                }
                return false;
            }
        });

    }

    private void initViews() {

        //计算出宽度
        int bmpW = (getWindowManager().getDefaultDisplay().getWidth()) / 2;
        layoutParams = (RelativeLayout.LayoutParams) tv_line.getLayoutParams();
        layoutParams.width = bmpW;

        //将宽度设置到指示线当中
        tv_line.setLayoutParams(layoutParams);

        // This single listener and the one added in initDatas are both called on page events. This
        // one only moves the indicator.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                layoutParams = (RelativeLayout.LayoutParams) tv_line.getLayoutParams();
                // An offset of 0 places the line exactly under the settled page.
                if (layoutParams == null)
                    return;

                //指示线的横轴偏移量=指示线宽度*(position+positionOffset)
                layoutParams.leftMargin = (int) (layoutParams.width * (arg0 + arg1));
                tv_line.setLayoutParams(layoutParams);


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }


    private void initDatas() {
        mFragments = new ArrayList<Friend_Fragment>();

        mFragments.add(new PostAllFriendsFragment());
        mFragments.add(new PostFensiFragment());


        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        viewpager.setAdapter(mAdapter);
        // Keeps every page's fragment alive off screen rather than destroying it when the user
        // swipes away.
        viewpager.setOffscreenPageLimit(mFragments.size());
        viewpager.setPageMargin(5);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Swiping keeps the tab state in step. selectTab then calls setCurrentItem once
                // more with the same index.
                viewpager.setCurrentItem(arg0);
                selectTab(arg0);
            }
        });
    }


    /**
     * Resets both title colours, shows the selection menu only if the target page reports
     * isCheckedShow, highlights the page's title (tv_title1 for page 0, tv_title3 for page 1) and
     * records the index.
     */
    private void selectTab(int i) {
        reSetTabTitle();
        if (mFragments.get(i).isCheckedShow()) {
            del_menu.setVisibility(View.VISIBLE);

        } else {
            del_menu.setVisibility(View.GONE);

        }
        switch (i) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));


                break;
            case 1:
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));


                break;

        }
        selectTabNum = i;
        viewpager.setCurrentItem(i);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Clicks on tab_2 and tab_4 reach the default branch and change nothing. Page 0 is opened by
     * tab_1 and page 1 by tab_3.
     */
    @Click({R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.del_all_open, R.id.del_cancel})
    public void setTab(View v) {
        switch (v.getId()) {
            case R.id.img_back:

                finish();

                break;
            case R.id.tab_1:

                selectTab(0);

                break;

            case R.id.tab_3:
                selectTab(1);

                break;

            case R.id.del_all_open:
                // Asks the current page, by its 0-based index, to show its friend selection.
                EventBus.getDefault().post(new FirstEvent("SHOW_SEL_FRIEND", selectTabNum + ""));

                break;
            case R.id.del_cancel:
                // Asks the current page to hide its selection, and hides the menu here as well.
                EventBus.getDefault().post(new FirstEvent("HIDE_SEL_FRIEND", selectTabNum + ""));

                del_menu.setVisibility(View.GONE);

                break;
            case R.id.del_btn:
                mFragments.get(selectTabNum).getCheckedNum();

                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the thread that posted the event (POSTING), whatever its name suggests. After the
     * superclass's handling, only "HIDE_MENU" is acted on here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        if (event.getMsg().equals("HIDE_MENU")) {
            del_menu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
        // Maps result request codes 111 to 555 to "MyFriend_Refresh" events tagged "0" to "4".
        // Other codes are only logged.
        switch (requestCode) {
            case 111:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "0"));

                break;
            case 222:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "1"));

                break;
            case 333:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "2"));

                break;
            case 444:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "3"));

                break;
            case 555:
                EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "4"));

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back first closes an open selection menu and tells the current page with
                // "HIDE_DEL". Only a back press with the menu already gone closes the screen.
                // Every key returns false.
                if (del_menu.getVisibility() != View.GONE) {
                    del_menu.setVisibility(View.GONE);
                    EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));
                } else
                    finish();


                break;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }

}
