/*
 * Shows the user's friends as a searchable, paged list with pull-to-refresh, loading each page
 * over HTTP GET with Volley and adding a checkbox selection mode that EventBus messages drive.
 * Pull-to-refresh, the search button and load-more each set refreshType and page before calling
 * getFriendList. Its response callback reads those two fields to decide whether to replace or
 * append mData and whether to roll the page back on failure. Selection messages switch the
 * adapter's del mode and set the items' checked flags, and a "DEL" message posts the chosen ids
 * and names back as comma-joined strings. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroy.
 */
package com.example.oceanpowerchemical.fragment.friend;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.friend.UserLogFriendAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.fragment.Friend_Fragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserLogFriendFragment extends Friend_Fragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener{

	@BindView(R.id.send_message)
	public TextView send_message;//发消息
	@BindView(R.id.group)
	public TextView group;//群聊
	@BindView(R.id.rv_list)
	public RecyclerView rvList;
	@BindView(R.id.refresh_layout)
	public VRefreshLayout mRefreshLayout;
	public View headView;
	public TextView search_btn;
	public RequestQueue requestQueue;
	/**
	 * The response handler reads this: 1 replaces mData, and 2 appends and, on failure, undoes the
	 * page increment.
	 */
	public int refreshType = 1;// 刷新类型 1 下拉刷新 2上拉加载
	public int page = 1;// 页码
	public EditText_Clear et_search;//搜索框
	public InputMethodManager imm;//输入法管理器
	public UserLogFriendAdapter myCollectionAdapter;
	/**
	 * Handed to the adapter when it is built and again through setNewData; every selection helper
	 * reads the checked flags from this list.
	 */
	public List<GetFriendData.DataBean> mData = new ArrayList<GetFriendData.DataBean>();//当前数据源

	@Override
	public int getContentViewId() {
		return R.layout.fragment_userlogfriend_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Paired with unregister in onDestroy; because the subscriber is sticky, registering
		// delivers any sticky FirstEvent that was already posted.
		EventBus.getDefault().register(this);
		init();
		return view;
	}

	/**
	 * Uses views bound by super.onCreateView, so it has to run after that call.
	 */
	private void init() {
		send_message.setVisibility(View.GONE);
		imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);//获取输入管理器
		headView = getActivity().getLayoutInflater().inflate(R.layout.search_header,(ViewGroup) rvList.getParent(),false);
		et_search = (EditText_Clear)headView.findViewById(R.id.et_search);
		search_btn = (TextView)headView.findViewById(R.id.search_btn);
		et_search.setHint("搜索好友...");
		et_search.setUnFocusedShow(true);

		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search restarts at page 1 and replaces the list with the filtered result.
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);//咱们自家的EditClear，这样来隐藏键盘
				refreshType = 1;//下拉刷新
				page = 1;
				getFriendList(et_search.getText().toString());
			}
		});

		requestQueue = CINAPP.getInstance().getRequestQueue();
		mRefreshLayout.addOnRefreshListener(this);
		myCollectionAdapter = new UserLogFriendAdapter(mData);
		myCollectionAdapter.setOnLoadMoreListener(this, rvList);
		myCollectionAdapter.loadMoreEnd(false);

		rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.transparent)));
		rvList.setAdapter(myCollectionAdapter);
		rvList.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
				// A tap flips the row's checkbox only while the adapter is in del mode; otherwise
				// this listener does nothing.
				if (myCollectionAdapter.isDel()) {
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
					checkBox.isChecked();
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				}
			}
		});
		// An empty name leaves the fusername parameter out, so the first load is unfiltered.
		getFriendList("");
		myCollectionAdapter.setEmptyView(R.layout.new_no_data);
	}


	@Override
	public void onRefresh() {
		refreshType = 1;//下拉刷新
		page = 1;
		getFriendList(et_search.getText().toString());
	}

	@Override
	public void onLoadMoreRequested() {
		refreshType = 2;//上拉加载更多
		// The page is raised before the request, and both failure paths lower it again, so a
		// failed load of page 3 leaves page at 2 and the next load-more asks for 3 again.
		page += 1;
		getFriendList(et_search.getText().toString());
	}

	//获取好友列表
	private void getFriendList(String fusername) {
		// The adapter is created in init, so calls that arrive before init only log. The loading
		// dialog is shown only while the list is empty, so refreshes over existing rows don't
		// block the screen.
		if(myCollectionAdapter != null) {
			if (mData == null || mData.size() == 0) {
				AndroidTool.showLoadDialog(getActivity());
			}
			String url = "https://app.example/index.php/api/Friend/get_friend_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
			if (!TextUtils.isEmpty(fusername)) {
				// The name is URL-encoded and added only when it is non-empty.
				url += "&fusername=" + Uri.encode(fusername);
			}
			CINAPP.getInstance().logE("getFriendList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
			Request<String> request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					CINAPP.getInstance().logE("getFriendList ", response);
					// This local shadows the mData field, which is why the list updates below go
					// through UserLogFriendFragment.this.mData.
					GetFriendData mData = MyTool.GsonToBean(response, GetFriendData.class);
					// A null result means the response failed to parse. A failed load-more is
					// marked failed and loses its page increment.
					if (mData == null) {
						AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
						if (refreshType == 2) {
							page -= 1;
							myCollectionAdapter.loadMoreFail();
						}
					} else {
						if (mData.getCode() == Constant.Success) {
							// Refresh and search clear the field list, refill it and hand it to
							// setNewData; load-more appends the new page to the adapter.
							if (refreshType == 1) {
								UserLogFriendFragment.this.mData.clear();
								UserLogFriendFragment.this.mData.addAll(mData.getData());
								myCollectionAdapter.setNewData(UserLogFriendFragment.this.mData);
							} else {
								myCollectionAdapter.addData(mData.getData());
								myCollectionAdapter.loadMoreComplete();
							}
							// A page shorter than 10 is treated as the last one: 7 items ends
							// load-more, while 10 leaves it open for the next page.
							if (mData.getData().size() < 10) {
								myCollectionAdapter.loadMoreEnd(false);
							}
						} else {
							// A non-success code also ends load-more, so the list stops asking for
							// pages.
							myCollectionAdapter.loadMoreEnd(false);
						}

					}
					// The null check covers callbacks that arrive after the binding's unbind has
					// set the field to null.
					if (mRefreshLayout != null) {
						mRefreshLayout.refreshComplete();
					}

					// The dialog is dismissed on every parsed or unparsed response.
					AndroidTool.dismissLoadDialog();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CINAPP.getInstance().logE("getFriendList error", error.toString());
					AndroidTool.dismissLoadDialog();
					if (refreshType == 2) {
						page -= 1;
						myCollectionAdapter.loadMoreFail();
					}
					if (mRefreshLayout != null) {
						mRefreshLayout.refreshComplete();
					}
				}
			});
			// This allows 3 retries after the first try, with the timeout growing by the
			// multiplier on each retry: 5500, then 11000, 22000 and 44000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1f));
			if (requestQueue == null) {
				requestQueue = CINAPP.getInstance().getRequestQueue();
			}
			requestQueue.add(request);
		}else{
			CINAPP.getInstance().logE(CINAPP.TAG, "Friend_allFragment:适配器空了");
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
	public void onEventPost(FirstEvent firstEvent) {
		CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + firstEvent.getMsg() + ", getCode = " + firstEvent.getCode());
		// This reload keeps the current page and refreshType instead of resetting them.
		if (firstEvent.getMsg().equals("refresh")) {
			if ("Friend_fensiFragment".equals(firstEvent.getCode())) {
				getFriendList(et_search.getText().toString());
			}
		}
		// Messages with code "0" drive the selection mode and the list reload.
		if ("0".equals(firstEvent.getCode())) {
			if (firstEvent.getMsg().equals("MyFriend_Refresh")) {
				getFriendList(et_search.getText().toString());
			} else if (firstEvent.getMsg().equals("SHOW_SEL_FRIEND")) {
				checkAll(false);
				myCollectionAdapter.setDel(true);
			} else if(firstEvent.getMsg().equals("SHOW_DEL_ALL")){
				// Select-all toggle: when every item is checked it unchecks all, and when none is
				// checked it checks all. When the flags are mixed it flips the previous choice, so
				// a mixed list with isDelAll true ends with every item unchecked.
				boolean isDelAllTemp = this.isDelAll;
				switch (isAllChecked()){
					case 0://全部选中
						this.isDelAll = false;
						break;
					case 1://全部未选中
						this.isDelAll = true;
						break;
					case 2://未全部选中
						this.isDelAll = !isDelAllTemp;
						break;
				}
				checkAll(isDelAll);
				myCollectionAdapter.setDel(true);
			} else if ("DEL".equals(firstEvent.getMsg())) {
				String checked_ids = "";
				String checked_names = "";
				// Multi-select, or no remembered row, sends every checked item. Otherwise only the
				// clicked row's id and name are sent.
				if(!isSngleSel || clicked_position<0){
					checked_ids = getCheckedIds();
					checked_names = getCheckedNames();
				}else{
					checked_ids ="" + mData.get(clicked_position).getFuid();
					checked_names ="" + mData.get(clicked_position).getFusername();
				}
				//发送带参数的事件消息
				EventBus.getDefault().post(new FirstEvent("USER_LOG_FRIEND",checked_ids,checked_names));
			} else if (firstEvent.getMsg().equals("HIDE_SEL_FRIEND")) {
				myCollectionAdapter.setDel(false);
			}
		}else if(firstEvent.getMsg().equals("newtokenchongxinhuoqu")){
			// After a token renewal the list reloads from page 1.
			onRefresh();//token更新后，重新加载一次
		}
	}

	/**
	 * Remembers the last select-all direction, so the mixed case alternates between checking and
	 * unchecking.
	 */
	public boolean isDelAll = false;//isDel下的 全选还是全不选

	/**
	 * Returns 0 when all items are checked, 1 when none are (including an empty list) and 2 when
	 * they are mixed. The first item's flag picks an AND scan or an OR scan: [true,false] gives 2
	 * and [false,false] gives 1.
	 */
	@Override
	public int isAllChecked(){
		if(mData.isEmpty()) return 1;//没有数据时视为全部未选中
		boolean temp  = mData.get(0).isChecked();
		//用来判断状态为全部选中的判断变量
		if(temp){
			for(GetFriendData.DataBean new_GoodsClass :mData){
				temp = (temp && new_GoodsClass.isChecked());
			}
			if(temp) return 0;//全部选中
		}else {
			for(GetFriendData.DataBean new_GoodsClass :mData){
				temp = (temp || new_GoodsClass.isChecked());
			}
			if(!temp) return 1;//全部未选中
		}
		return 2;//未全部选中
	}

	/**
	 * -1 means no row has been chosen, and "DEL" then uses the checked items instead.
	 */
	public int clicked_position = -1;//单选时点击的位置
	public boolean isSngleSel = false;

	/**获取是否展开checkBox*/
	@Override
	public boolean isCheckedShow() {
		// Before init has built the adapter, checkboxes count as hidden.
		if(myCollectionAdapter == null){
			return false;
		}
		return myCollectionAdapter.isDel();
	}

	/**获取选中的数量*/
	@Override
	public int getCheckedNum() {
		int checked_num = 0;
		for (GetFriendData.DataBean goods : mData) {
			if (goods.isChecked()) {
				checked_num += 1;
			}
		}
		return checked_num;
	}

	/**获取选中的ids*/
	public String getCheckedIds() {
		// Joins the fuids of checked items with commas and drops the trailing comma: items 5 and 9
		// give "5,9", and no selection gives an empty string.
		String checked_ids = "";
		for (GetFriendData.DataBean goods : mData) {
			if (goods.isChecked()) {
				checked_ids += goods.getFuid()+",";
			}
		}
		if(checked_ids.length()>0){
			checked_ids = checked_ids.substring(0,checked_ids.length()-1);
		}
		return checked_ids;
	}

	/**获取选中的name*/
	public String getCheckedNames(){
		// Same joining as getCheckedIds, using fusername.
		String checked_names = "";
		for (GetFriendData.DataBean goods : mData) {
			if (goods.isChecked()) {
				checked_names += goods.getFusername()+",";
			}
		}
		if(checked_names.length()>0){
			checked_names = checked_names.substring(0,checked_names.length()-1);
		}
		return checked_names;
	}

	@Override
	public void checkAll(boolean isCheck){
		//对数组中的所有数据做操作 全选或全不选
		if(mData!=null && mData.size()!=0) {
			for (GetFriendData.DataBean new_GoodsClass : mData) {
				new_GoodsClass.setChecked(isCheck);
			}
		}
	}

}
