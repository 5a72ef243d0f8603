/*
 * Runs a two-page search screen. Page 0 holds a SearchContentFragment for searching all content,
 * and page 1 holds a SearchTitleFragment for searching titles only; the third tab is hidden. The
 * keyword lives in key. It comes from the launching intent or from the search bar, and it is
 * handed to the fragment of the current tab through searchTitle. Tab clicks, page swipes, onCreate
 * and onNewIntent all route through selectTab, which restyles the tabs, moves the pager and reruns
 * the search. The follow button posts the last searched keyword to the server with Volley.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.SearchContentFragment;
import com.example.oceanpowerchemical.fragment.SearchTitleFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.widget.searchview.ICallBack;
import com.example.oceanpowerchemical.widget.searchview.SearchDirectionView;
import com.example.oceanpowerchemical.widget.searchview.bCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends SlidingActivity  implements View.OnClickListener {
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title3)
    public TextView tv_title3;
    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.tab_3)
    public LinearLayout tab_3;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.key_word)
    public TextView key_word;
    @BindView(R.id.tv_guanzhu)
    public TextView tv_guanzhu;
    public FragmentPagerAdapter mAdapter;
    /**
     * Index of the shown page: 0 is all content, 1 is titles only, 2 is the hidden third tab.
     * Intent extras and onNewIntent may also set it to other values.
     */
    public int currentTab =0;
    public boolean isCreated = false;
    public SearchContentFragment searchContentFragment;
    public SearchTitleFragment searchTitleFragment;
    public List<Fragment> mFragments;
    @BindView(R.id.search_view)
    public SearchDirectionView searchView;
    public RequestQueue requestQueue;
    /**
     * Last searched keyword, starting as "" so a blank search is sent to the fragments when there
     * is no "key" extra.
     */
    public String key  ="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.setColorBar(this, getResources().getColor(R.color.main_blue));
        StatusBarUtils.setStatusBarMode(this, false);

        // An "action" extra takes precedence over "currentTab". For example, an intent with
        // action=1 and currentTab=0 opens tab 1.
        if (getIntent().hasExtra("action")){
            messageNotificationOpen(getIntent());
        }else if (getIntent().hasExtra("currentTab")){
            currentTab=getIntent().getIntExtra("currentTab",0);
        }

        if (getIntent().hasExtra("key")){
            key=getIntent().getStringExtra("key");
        }
        // Order matters: views are bound first, and initDatas must create both fragments before
        // selectTab calls searchTitle on them.
        initViews();
        initEvents();
        initDatas();
        selectTab(currentTab);
        isCreated = true;
        CINAPP.getInstance().logE( "MainActivity MyMessageFragment onCreateView  end");
    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean created) {
        isCreated = created;
    }

    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE( "MainActivity MyMessageFragment onResume  currentTab ="+currentTab);
    }

    private void initViews(){

        tv_title2.setText("仅搜索标题");
        tv_title1.setText("搜索全部");

        tab_3.setVisibility(View.GONE);

        // The search bar's back action closes the screen.
        searchView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                finish();
            }
        });

        // On submit, the keyboard is hidden, and the text is read from the edit field rather than
        // the callback argument. It is shown in key_word and sent only to the fragment of
        // currentTab.
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getEditSearch().getWindowToken(), 0);
                key=searchView.getEditSearch().getText().toString();
                key_word.setText(key);
                if (currentTab==1){
                    searchTitleFragment.searchTitle(key);
                }else {
                    searchContentFragment.searchTitle(key);
                }
            }
        });

        // Uses the text in key_word, the last submitted or passed-in keyword, not whatever is
        // currently typed. An empty value only shows a prompt toast.
        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword=key_word.getText().toString();
                if (TextUtils.isEmpty(keyword)){
                    showToast("请输入关键词并搜索");
                }else {
                    addKeywordByUser(keyword);
                }
            }
        });

        // Every callback here is empty. The listener that actually tracks pages is added in
        // initDatas through addOnPageChangeListener, which ViewPager keeps separately from this
        // one.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
    }

    /**
     * Creates both fragments, wraps them in the pager adapter and keeps currentTab in step with
     * swipes. Only the content fragment receives the keyword as a "key" argument.
     */
    private void initDatas() {
        if (!TextUtils.isEmpty(key)){
            searchView.getEditSearch().setText(key);
            key_word.setText(key);
        }
        // Cached here so addKeywordByUser can reuse it; that method fetches it again if it is
        // still null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        searchTitleFragment = new SearchTitleFragment();
        searchContentFragment = new SearchContentFragment();
        searchContentFragment.setArguments(bundle);
        mFragments = new ArrayList<Fragment>() ;
        mFragments.add(searchContentFragment);
        mFragments.add(searchTitleFragment);

        // The list order fixes the mapping: position 0 is the content fragment and position 1 is
        // the title fragment.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                CINAPP.getInstance().logE( "getItem",""+position);
                if (position==0){
                    if (mFragments.get(0) == null) {
                        searchContentFragment = new SearchContentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("key", key);
                        searchContentFragment.setArguments(bundle);
                        mFragments.add(0, searchContentFragment);
                        CINAPP.getInstance().logE( "getItem",""+position+" == null");
                    } 
                }else if(position==1){
                    if (mFragments.get(1) == null) {
                        searchTitleFragment = new SearchTitleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("key", key);
                        searchTitleFragment.setArguments(bundle);
                        mFragments.add(1, searchTitleFragment);
                        CINAPP.getInstance().logE( "getItem",""+position+" == null");
                    }
                }
               

                return mFragments.get(position);
            }

            // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead
            // of calling getItem. Reassigning the fields here keeps them pointing at the attached
            // instances.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    searchContentFragment = (SearchContentFragment) fragment;
                } else if (position == 1) {
                    searchTitleFragment = (SearchTitleFragment) fragment;
                }
                return fragment;
            }

        };
        mViewpager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so either one can be
        // searched at any time.
        mViewpager.setOffscreenPageLimit(2);
        // A swipe stores the new page in currentTab and reruns selectTab, so the search follows
        // the visible page.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                currentTab =position;
                selectTab(currentTab);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only the three tabs get this listener in initEvents; img_back is not registered anywhere
        // here.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tab_1:
                currentTab =0;
                selectTab(currentTab);
                break;
            case R.id.tab_2:
                currentTab =1;
                selectTab(currentTab);
                break;
            case R.id.tab_3:
                currentTab =2;
                selectTab(currentTab);
                break;
            default:
                break;
        }
    }

    /**
     * Resets both tabs and then highlights the chosen one. Positions other than 0 and 1, such as 2
     * or -1, leave both tabs unhighlighted. The final search targets the fragment of currentTab,
     * not position. For example, changeTab(1) while currentTab is 0 moves the pager to page 1 but
     * searches the content fragment.
     */
    public void selectTab(int position) {
        reSetTabTitle();
        switch (position) {
            case 0:
                tab_1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_title1.setTextColor(getResources().getColor(R.color.main_blue));   
                searchContentFragment.searchTitle(key);
                break;
            case 1:
                tab_2.setBackgroundColor(getResources().getColor(R.color.white));
                tv_title2.setTextColor(getResources().getColor(R.color.main_blue));
                searchTitleFragment.searchTitle(key);
                break;
        }

        mViewpager.setCurrentItem(position);
        if (currentTab==1){
            searchTitleFragment.searchTitle(key);
        }else {
            searchContentFragment.searchTitle(key);
        }
    }

    /**
     * Returns tabs 1 and 2 to the unselected look of a white background and color_67 text; tab 3
     * is left untouched.
     */
    private void reSetTabTitle(){
        tab_1.setBackgroundColor(getResources().getColor(R.color.white));
        tab_2.setBackgroundColor(getResources().getColor(R.color.white));

        tv_title1.setTextColor(getResources().getColor(R.color.color_67));
        tv_title2.setTextColor(getResources().getColor(R.color.color_67));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sticky subscription: an event posted before registration is still delivered once
     * registration happens in onCreate. Beyond the superclass handling, it only logs the message
     * and code.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event){
        super.onEventMainThread(event);
        String msg = event.getMsg();
        String code = event.getCode();
        CINAPP.getInstance().logE("MyMessageFragment onEventPost" , "msg = "+msg +",code = "+code);
    }

   /**
    * Subscribes the current user to a keyword. Server replies and network errors become toasts.
    */
   private void addKeywordByUser(final String keyword) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/push_news/addKeywordByUser",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        // A reply that does not parse shows the generic failure toast. A code
                        // equal to Constant.Success shows the success text, and any other code
                        // shows the server's own message.
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            showToast("操作失败");
                        } else if (returnData.getCode() == Constant.Success) {
                            showToast("关注成功，系统将会在首页为您推送相关内容");
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                showToast("操作失败");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<>();

                // Sends the current user id and the keyword, and the map is passed through
                // getMethodPostMap before it is sent.
                stringMap.put("user_id", CINAPP.getInstance().getUId() + "");
                stringMap.put("keyword", keyword + "");

                return CINAPP.getInstance().getMethodPostMap(stringMap);
            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }
    
    /**
     * Defers selectTab until the next layout pass. The listener removes itself, so selectTab
     * runs only once. It does not change currentTab.
     */
    public void changeTab(final int position) {
        tv_title1.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                          ViewTreeObserver.OnGlobalLayoutListener() {
                                                                              @Override
                                                                              public void onGlobalLayout() {
                                                                                  tv_title1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                                                  selectTab(position);
                                                                              }
                                                                          });
    }

    /**
     * A reused instance takes its tab from the new intent's "action" extra and reselects it.
     * Without that extra, currentTab becomes -1, so no tab is highlighted and the content fragment
     * is searched.
     */
    @Override
    public void onNewIntent(Intent intent) {
        messageNotificationOpen(intent);
        selectTab(currentTab);
    }

    private void messageNotificationOpen(Intent intent) {
        currentTab = intent.getIntExtra("action",-1);
    }
}
