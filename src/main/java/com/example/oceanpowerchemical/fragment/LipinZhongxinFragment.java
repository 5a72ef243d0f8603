/*
 * Shows a paged list of gifts for the current user and the current year and month. The gifts are
 * loaded over Volley into a RecyclerView whose adapter also carries a header view. onCreateView
 * binds the views, registers for EventBus, builds the list in init and fetches page 1.
 * Pull-to-refresh resets to page 1 and replaces the list, while load-more moves to the next page
 * and appends; refreshType tells getGift's response handler which of the two to do. The EventBus
 * handler only logs, and the registration is undone in onDestroy.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LipinZhongxinAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.LipinZhongxinData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LipinZhongxinFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
	
	@BindView(R.id.rv_list)
	public RecyclerView rvList;
	@BindView(R.id.refresh_layout)
	public VRefreshLayout mRefreshLayout;
	@BindView(R.id.no_date)
	public TextView no_date;
	public LipinZhongxinAdapter myhongbaoAdapter;
	public RequestQueue requestQueue;
	public View headView;
	/**
	 * 1 means the next response replaces the list and 2 means it appends; it is set just before
	 * each getGift call.
	 */
	public int refreshType = 1;
	/**
	 * Page sent in the next request; it starts at 1, grows only through load-more and is reset by
	 * refresh.
	 */
	public int page = 1;
	public List<LipinZhongxinData.ListBean> mData = new ArrayList<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_hongbao, null);
		ButterKnife.bind(this, mView);
		// onCreateView can run again when the view is rebuilt while the fragment lives on, and
		// EventBus throws if the same subscriber registers twice, so registration is guarded; it
		// is undone only in onDestroy.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		init();
		getGift();
		return mView;
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		if(no_date != null) {
			no_date.setVisibility(View.GONE);
		}
		requestQueue = CINAPP.getInstance().getRequestQueue();
		mRefreshLayout.addOnRefreshListener(LipinZhongxinFragment.this);
		headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_lipinzhongxin, (ViewGroup) rvList.getParent(), false);
		headView.findViewById(R.id.ll_duihuan_tishi).setVisibility(View.VISIBLE);
		// From here on, no_date points at the text view inside the header, not the bound one, so
		// every later show or hide acts on the header's copy; the header may lack that id, hence
		// the null checks.
		no_date = headView.findViewById(R.id.no_date);
		if(no_date != null) {
			no_date.setVisibility(View.GONE);
		}
		myhongbaoAdapter = new LipinZhongxinAdapter(mData);
		myhongbaoAdapter.addHeaderView(headView);
		myhongbaoAdapter.setOnLoadMoreListener(LipinZhongxinFragment.this, rvList);
		myhongbaoAdapter.loadMoreEnd(false);
		rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getActivity(), R.color.transparent)));
		rvList.setAdapter(myhongbaoAdapter);
		rvList.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
			}
		});
		myhongbaoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				return false;
			}
		});
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		if(no_date != null) {
			no_date.setVisibility(View.GONE);
		}
		refreshType = 1;
		page = 1;
		getGift();
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMoreRequested() {
		refreshType = 2;
		// Example: with pages 1 and 2 shown, the next load-more requests page 3.
		page = page+1;
		getGift();
	}
	
	/**
	 * 获取礼品列表
	 */
	private void getGift() {
		AndroidTool.showLoadDialog(getActivity());
		
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March reads 2 and is sent as 3.
		int month = now.get(Calendar.MONTH) + 1;
		
		// The query carries the user id, year, month and page; the URL goes through
		// getMethodGETUrl both for the log and for the request.
		String url = "https://bbs.chemforum.example/plugin.php?id=nimba_postgift:admincpapp&do=gift&uid=" + CINAPP.getInstance().getUId() + "&year=" + year + "&month=" + month + "&page=" + page;
		CINAPP.getInstance().logE("getGift", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
		
		StringRequest mStringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				CINAPP.getInstance().logE("getGift 我的红包=",response);
				LipinZhongxinData lipinZhongxinData = MyTool.GsonToBean(response, LipinZhongxinData.class);
				// A null result takes the error branch: a generic toast, shown only while the
				// fragment is attached to an activity.
				if(lipinZhongxinData != null) {
					if(lipinZhongxinData.getCode() == Constant.Success) {
						// Refresh clears and refills mData before handing it to the adapter;
						// load-more appends the new page and ends the footer's loading state.
						if(refreshType == 1) {
							mData.clear();
							mData.addAll(lipinZhongxinData.getList());
							myhongbaoAdapter.setNewData(mData);
						}else{
							myhongbaoAdapter.addData(lipinZhongxinData.getList());
							myhongbaoAdapter.loadMoreComplete();
						}
						// An empty page ends load-more, e.g. page 4 coming back empty after three
						// full pages; a non-success code does the same.
						if(lipinZhongxinData.getList().isEmpty()) {
							myhongbaoAdapter.loadMoreEnd(false);
						}
					}else{
						myhongbaoAdapter.loadMoreEnd(false);
					}
				} else {
					if(getActivity() != null) {
						AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
					}
					AndroidTool.dismissLoadDialog();
				}
				
				// The empty notice appears only when the adapter holds no rows after this
				// response, so an empty later page leaves earlier rows visible.
				if(myhongbaoAdapter.getData().size() == 0){
					if(no_date != null) {
						no_date.setVisibility(View.VISIBLE);
					}
				}
				// Reached for parsed and unparsed responses alike, so the pull indicator and the
				// loading dialog close in both cases.
				mRefreshLayout.refreshComplete();
				AndroidTool.dismissLoadDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CINAPP.getInstance().logE("getGift ", error.toString() + "");
				// A failed request shows the empty notice even when earlier rows are still listed.
				if(no_date != null) {
					no_date.setVisibility(View.VISIBLE);
				}
				mRefreshLayout.refreshComplete();
				AndroidTool.dismissLoadDialog();
			}
		});
		
		// Fetches the shared queue again if it is unset, so the request is not added to a null
		// queue.
		if(requestQueue == null) {
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(mStringRequest);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Because the subscription is sticky, this also receives the last sticky FirstEvent posted
	 * before registration; POSTING runs it on the poster's thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventPost(FirstEvent event) {
		CINAPP.getInstance().logE("onEventPost MyHongbaoFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
	}
}
