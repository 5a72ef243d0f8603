/*
 * Shows the friend list for the current user id as an alphabetically sorted, sticky-header list
 * with a letter side bar, and opens a chat when a friend is tapped. afterView registers for
 * EventBus events, queues the Volley request and looks up the list and side bar views. Each
 * successful response refills mData and rebuilds the adapter and its listeners in initData. Login,
 * logout, refresh and reconnect events, turning visible, and taps on the empty-state header all
 * lead back to getFriendList, while isFriend, set by each response, decides what that header tap
 * does.
 */
package com.example.oceanpowerchemical.jmessage.jfragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.FirstChatActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.MyFriendActivity;
import com.example.oceanpowerchemical.activity.friend.FriendManageActivity;
import com.example.oceanpowerchemical.adapter.friend.FriendListAdapter;
import com.example.oceanpowerchemical.adapter.friend.FriendListComparator;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.sidebar.SideBar;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EFragment(R.layout.fragment_newfriend_collection)
public class JFriendFragment extends Fragment {

    /**
     * Shared Volley queue from CINAPP; getFriendList fetches it again if it is still null when a
     * request is made.
     */
    public RequestQueue requestQueue;
    public StickyListHeadersListView mGroup_listView;
    public SideBar mSideBar;
    public TextView mLetterHintTv;
    public LinearLayout mLl_groupSearch;
    public ImageView mIv_ownerAvatar;
    public TextView mTv_ownerName;
    /**
     * Rows from the latest successful response, sorted in place by initData; the adapter is built
     * over this same list object.
     */
    public List<GetFriendData.DataBean> mData = new ArrayList<>();
    public FriendListAdapter mListAdapter;
    @ViewById
    public LinearLayout nodata_header;
    @ViewById
    public TextView tv_manage, check_network_hit;
    /**
     * 0 means the last load failed or could not be parsed, so tapping the empty header retries; 1
     * means the load succeeded with no friends, so the tap opens the friend page instead.
     */
    public int isFriend = 0;

    @Click
    public void tv_manage() {
        // A user id of -1 is treated as signed out and goes to the login screen with a custom
        // transition; any other id opens friend management.
        if (CINAPP.getInstance().getUId() != -1) {
            Intent intent = new Intent(getActivity(), FriendManageActivity.class);
            startActivity(intent);
        } else {
            Intent intent4 = new Intent(getActivity(), LoginNewActivity_.class);
            startActivity(intent4);
            getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
        }

    }

    @Click
    public void nodata_header() {
        // Any value other than 0 or 1 falls through, and the tap does nothing.
        switch (isFriend) {
            case 0:
                getFriendList();
                break;
            case 1:
                Intent intent = new Intent(getActivity(), MyFriendActivity.class);
                intent.putExtra("position", 0);
                CINAPP.getInstance().setAddFriendFlag(3);
                startActivity(intent);
                break;
        }
    }

    @AfterViews
    public void afterView() {
        // Registration comes before the queue is assigned; because the subscriber is sticky, the
        // last posted FirstEvent is delivered during this call and may already start a friend-list
        // request.
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The request is only queued here; Volley delivers its response later on the main thread,
        // after initView below has found the mGroup_listView and mSideBar that initData needs.
        getFriendList();
        initView();
    }

    /**
     * Get friend list
     */
    private void getFriendList() {
        // pagesize=1000 asks for the whole list in one page; this fragment does no paging. When
        // signed out, the id -1 is sent as is.
        String url = "https://app.forum.example/index.php/api/Friend/get_friend_list?user_id=" + CINAPP.getInstance().getUId() + "&pagesize=1000";
        CINAPP.getInstance().logE("getFriendList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getFriendList ", response);
                        GetFriendData getFriendData = MyTool.GsonToBean(response, GetFriendData.class);
                        // A reply that cannot be parsed is handled like a failure: isFriend
                        // becomes 0 so the header offers a retry, and the manage button is hidden.
                        if (getFriendData == null) {
                            isFriend = 0;
                            nodata_header.setVisibility(View.VISIBLE);
                            tv_manage.setVisibility(View.GONE);
                        } else if (getFriendData.getCode() == Constant.Success) {
                            // The list is cleared and refilled rather than replaced, so mData
                            // stays the same object across loads.
                            mData.clear();
                            mData.addAll(getFriendData.getData());
                            initData();
                            // initData has already run, so an empty result still rebuilds the
                            // adapter, with no rows.
                            if (getFriendData.getData().size() > 0) {

                                nodata_header.setVisibility(View.GONE);
                                tv_manage.setVisibility(View.VISIBLE);
                            } else {
                                // An empty but successful result sets isFriend to 1 and shows the
                                // no-friends prompt, so the next header tap leads to adding
                                // friends.
                                isFriend = 1;
                                check_network_hit.setText("您目前没有好友，请前往添加好友");
                                tv_manage.setVisibility(View.GONE);
                                nodata_header.setVisibility(View.VISIBLE);

                            }

                        } else {
                            // A non-success code leaves mData and the current adapter untouched;
                            // only the header and the manage button change.
                            isFriend = 0;
                            tv_manage.setVisibility(View.GONE);
                            nodata_header.setVisibility(View.VISIBLE);
                        }
                        // The loading dialog is dismissed on each response path here and in the
                        // error listener, however the request ends.
                        AndroidTool.dismissLoadDialog();


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        CINAPP.getInstance().logE("getFriendList error", error.toString());
                        // Network errors and exhausted retries end here; mData is kept, and
                        // isFriend 0 makes the header tap retry.
                        nodata_header.setVisibility(View.VISIBLE);
                        isFriend = 0;
                        tv_manage.setVisibility(View.GONE);
                        AndroidTool.dismissLoadDialog();
                    }
                });
        //Retry policy: 5.5 s timeout, up to 3 retries
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        // requestQueue can still be null when a sticky event reaches onEventPost during
        // registration in afterView, before the queue is assigned there.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Runs after each successful load: sorts mData in place, builds a new adapter over it and sets
     * the side-bar and item listeners again; the side-bar listener reads the mListAdapter field,
     * so it uses the current adapter.
     */
    private void initData() {
        // Sort the specified user list by alphabet
        Collections.sort(mData, new FriendListComparator());
        //Set data for mGroup_listView
        mListAdapter = new FriendListAdapter(getActivity(), mData);
        mGroup_listView.setAdapter(mListAdapter);
        //Jump to the section of the letter touched on the side bar
        mSideBar.setOnTouchingLetterChangedListener(letter -> {
            //The location of the item corresponding to the department that needs to be positioned to LETTER
            int position = mListAdapter.getSectionForLetter(letter);
            // A section of -1, or a position at or past the item count, is ignored, so such a
            // touch leaves the list where it is.
            if (position != -1 && position < mListAdapter.getCount()) {
                //Position GROUP_LISTVIEW accurately according to the position.
                mGroup_listView.setSelection(position);
            }
        });

        //Open a chat with the clicked friend
        mGroup_listView.setOnItemClickListener((parent, view, position, id) -> {
            Object obj = parent.getItemAtPosition(position);
            // Only friend rows open a chat, and only when AndroidTool.isFastClick() returns true;
            // the "" prefix turns a null username into the text null rather than a null extra.
            if (obj instanceof GetFriendData.DataBean) {
                if (AndroidTool.isFastClick()) {
                    Intent intent = new Intent(getActivity(), FirstChatActivity.class);
                    intent.putExtra("title", "发消息");
                    intent.putExtra("username", "" + ((GetFriendData.DataBean) obj).getFusername());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Initialize the control related variables
     */
    private void initView() {
        // These views are looked up in the hosting activity's view hierarchy through
        // getActivity(), not in the fragment's own view.
        mGroup_listView = (StickyListHeadersListView) getActivity().findViewById(R.id.group_listView);
        View headView = View.inflate(getActivity(), R.layout.header_list_group_member, null);
        mLl_groupSearch = (LinearLayout) headView.findViewById(R.id.ll_groupSearch);
        mIv_ownerAvatar = (ImageView) headView.findViewById(R.id.iv_ownerAvatar);
        mTv_ownerName = (TextView) headView.findViewById(R.id.tv_ownerName);
        mSideBar = (SideBar) getActivity().findViewById(R.id.sidebar);
        mLetterHintTv = (TextView) getActivity().findViewById(R.id.letter_hint_tv);
        // The side bar gets the letter hint view and is brought to the front so it draws above the
        // list.
        mSideBar.setTextView(mLetterHintTv);
        mSideBar.bringToFront();
    }

    //Reloading data
    public void reloadList() {
        // Only an empty list triggers a new request; a populated list is left as is, though the
        // second log line is written either way.
        if (mData != null && mData.size() == 0) {
            getFriendList();
            CINAPP.getInstance().logE("JfriendFragment", "reloadList");
        }

        CINAPP.getInstance().logE("JfriendFragment", "reload");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent firstEvent) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + firstEvent.getMsg() + ", getCode = " + firstEvent.getCode());
        // Runs on the posting thread. Login and logout both refetch because the request URL is
        // built from the current user id.
        if (firstEvent.getMsg().equals("Login") || firstEvent.getMsg().equals("Logout")) {

            getFriendList();
        } else if (firstEvent.getMsg().equals("MyFriend_Refresh")) {
            getFriendList();

        } else if (firstEvent.getMsg().equals("reconnect_load") && firstEvent.getCode().equals("reconnect_load")) {
            // Reconnect needs both message and code to match, and then refetches only an empty
            // list, as reloadList does.
            if (mData != null && mData.size() == 0) {
                getFriendList();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
           // The change is measured before super stores the new hint, so a fetch happens only when
           // a resumed fragment turns visible: false to true fetches, true to true does not.
           Boolean isChange = (isVisibleToUser!=getUserVisibleHint());
            super.setUserVisibleHint(isVisibleToUser);
            if (isResumed() && isChange) {
                if (getUserVisibleHint()) {
                getFriendList();
                }
            }

    }

}
