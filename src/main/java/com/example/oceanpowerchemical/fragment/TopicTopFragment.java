/*
 * Shows a paged list of pinned posts for one forum id in a pull-to-refresh RecyclerView, and opens
 * a post's detail screen on tap. A pull (onRefresh) resets page to 1 and a scroll to the end
 * (onLoadMoreRequested) advances it. Both go through getPostList, which sends a Volley GET with
 * the page, forum id and filter values. The reply either replaces mData or is appended through the
 * adapter, then the empty and loading views are updated; failures go through finishLoadFailed to
 * roll the page back. Sticky EventBus messages can lock pull-to-refresh, or set typeid and reload.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetPostList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description 置顶
 */

public class TopicTopFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener,
														BaseQuickAdapter.RequestLoadMoreListener{

	@BindView(R.id.rv_list)
	public RecyclerView rvList;
	@BindView(R.id.refresh_layout)
	public VRefreshLayout mRefreshLayout;
	@BindView(R.id.ll_nodata)
	public LinearLayout no_date;
	@BindView(R.id.ll_onLoading)
	public LinearLayout ll_onLoading;

	public int digest = 0;
	/**
	 * Page sent with the next request. It starts at 1, is reset to 1 by onRefresh, goes up by one
	 * per load-more, and goes back down when a load-more fails.
	 */
	public int page = 1;
	/**
	 * Sent as the displayorder query value.
	 */
	public int is_top = 1;
	public int type = 0;
	public Intent intent;

	/**
	 * 1 means the reply replaces the list (refresh); 2 means it is appended (load-more).
	 */
	public int refreshType;
	public RequestQueue requestQueue;
	public List<ConsultingList_Index_DataBean> mData = new ArrayList<>();
	public ConsultingList_IndexAdapter topicPlateAdapter;
	public int imgwidth;//图片的宽度（或长度），单位px
	public int tid;
	public String title = "";
	/**
	 * Set by the first page-1 request, so the full-screen loading view is shown only once and not
	 * on later pulls.
	 */
	public boolean isFirstTime = false;

	/**
	 * Sent as typeid; empty until a "Topictopfragment" event supplies a code.
	 */
	public String typeid = "";

	/**
	 * Stores tid and title both in the arguments Bundle and directly on the fields. onCreateView
	 * reads them back from the Bundle, which survives the system re-creating the fragment, while
	 * the direct fields do not.
	 */
	public static TopicTopFragment newInstance(int tid, String title) {
		TopicTopFragment f = new TopicTopFragment();
		Bundle args = new Bundle();
		args.putInt("tid", tid);
		args.putString("title", title);
		f.setArguments(args);
		f.tid = tid;
		f.title = title;
		CINAPP.getInstance().logE("TopicAllFragment",tid+":"+title);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_topic_all, null);
		ButterKnife.bind(this, view);
		if (getArguments() != null) {
			// The current field values act as defaults when a key is missing.
			tid = getArguments().getInt("tid", tid);
			title = getArguments().getString("title", title);
		}
		// Checked first because EventBus throws if the same subscriber registers twice, which can
		// happen when the view is built again for a live fragment. Unregistering happens only in
		// onDestroy.
		if (!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}

		imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());//图片的宽度（或长度），单位px
		// imgwidth must be set before this call because the adapter takes it in its constructor.
		init(view);
		return view;
	}

	private void init(View view) {
		requestQueue = CINAPP.getInstance().getRequestQueue();
		mRefreshLayout.addOnRefreshListener(this);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		rvList.setLayoutManager(linearLayoutManager);

		// The adapter is built over mData itself, so the refresh path, which clears and refills
		// mData, works on the list the adapter was given.
		topicPlateAdapter = new ConsultingList_IndexAdapter(mData, imgwidth);
		topicPlateAdapter.setOnLoadMoreListener(this,rvList);
		topicPlateAdapter.setMain(false);

		rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), 1,WindowUtils.dp2px(getActivity(),1), ContextCompat.getColor(getActivity(),R.color.line)));

		rvList.setAdapter(topicPlateAdapter);
		rvList.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Copies the tapped post's fields into extras for the detail screen; the list
				// fields are cast to Serializable so putExtra accepts them.
				intent = new Intent(getActivity(), PostInfoActivity.class);
				intent.putExtra("pid", mData.get(position).getTid());
				intent.putExtra("fid", mData.get(position).getFid());
				intent.putExtra("title", mData.get(position).getTitle());
				intent.putExtra("message", mData.get(position).getMessage());
				intent.putExtra("replies", mData.get(position).getPcounts());
				intent.putExtra("views", mData.get(position).getViews());
				intent.putExtra("username", mData.get(position).getUsername());
				intent.putExtra("avatar", mData.get(position).getAvatar());
				intent.putExtra("readcount", mData.get(position).getReadcount());
				intent.putExtra("ctime", mData.get(position).getCtime());
				intent.putExtra("is_verify", mData.get(position).getIs_verify());
				intent.putExtra("verify_title", mData.get(position).getVerify_title());
				intent.putExtra("authorid", mData.get(position).getAuthorid());
				intent.putExtra("cacheFujians", (Serializable) mData.get(position).getFujian());
				intent.putExtra("cachePics", (Serializable) mData.get(position).getPics());
				intent.putExtra("cacheTags", (Serializable) mData.get(position).getTags());
				intent.putExtra("cacheforumisShow", mData.get(position).getForum().getForum_is_show());
				intent.putExtra("cacheforumName", mData.get(position).getForum().getForum_name());
				if (!TextUtils.isEmpty(mData.get(position).getForum().getIs_circle()+"")) {
					intent.putExtra("cacheforumCircle", mData.get(position).getForum().getIs_circle());
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		refreshType = 1;
		getPostList();
	}

	@Override
	public void onLoadMoreRequested() {
		refreshType = 2;
		page++;
		getPostList();
	}

	@Override
	public void reLoad(int l) {
		//加载失败
		if (mData.size() == 0) {
			getPostList();
		}
	}

	/**
	 * Only logs when the adapter is null. A sticky event is delivered during register in
	 * onCreateView, before init builds the adapter, so a refresh triggered that way ends here.
	 */
	private void getPostList() {
		if (topicPlateAdapter!=null) {
			if (page <= 1&&!isFirstTime) {
				page = 1;
				isFirstTime = true;
				if (ll_onLoading != null) {
					ll_onLoading.setVisibility(View.VISIBLE);
				}
			}
			// Copies of the mode and page for this request, so the callbacks act on what was asked
			// even if a later refresh or load-more changes the fields meanwhile.
			final int requestType = refreshType;
			final int requestPage = page;
			// The query carries page, forum id (tid), type, digest, is_top as displayorder, and
			// typeid.
			String url = "https://app.example/index.php/api/topic_post/getPostListPreloading?page=" + page + "&fid=" + tid + "&type=" + type+ "&digest=" + digest+ "&displayorder=" + is_top+ "&typeid=" + typeid;
			CINAPP.getInstance().logE("TopicTopFragment", CINAPP.getInstance().getMethodGETUrl(url));
			Request<String> request = new StringRequest(com.android.volley.Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					//获取帖子成功！返回帖子信息
					CINAPP.getInstance().logE("TopicTopFragment", response);
					// The reply is parsed twice: first as ReturnData to read the code, then as
					// GetPostList for the rows. A null first parse counts as a failure.
					ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
					if (returnData == null) {
						showErrorMsg();
						finishLoadFailed(requestType, requestPage);
					} else if (returnData.getCode() == Constant.Success) {
						GetPostList getNewestList_reply = MyTool.GsonToBean(response, GetPostList.class);
						// Refresh clears mData and refills it in place; load-more appends through
						// the adapter and closes its loading footer.
						if (requestType == 1) {
							mData.clear();
							mData.addAll(getNewestList_reply.getData());
							topicPlateAdapter.setNewData(mData);
						} else {
							topicPlateAdapter.addData(getNewestList_reply.getData());
							topicPlateAdapter.loadMoreComplete();
						}
						// Fewer than 10 rows marks the end, and the adapter then stops asking for
						// more. For example, a page of 7 rows ends loading, while a page of
						// exactly 10 lets one more request go out even if that request returns 0.
						if (getNewestList_reply.getData().size() < 10) {
							topicPlateAdapter.loadMoreEnd(false);
						}
						// The empty view follows the adapter's total rows, not the size of this
						// page.
						if (topicPlateAdapter.getData().size() ==0) {
							if (no_date!= null) {
								no_date.setVisibility(View.VISIBLE);
							}
						}else {
							if (no_date != null) {
								no_date.setVisibility(View.GONE);
							}
						}
						CINAPP.getInstance().logE("TopicTopFragment", topicPlateAdapter.getData().size() + "");
						mRefreshLayout.refreshComplete();
					}else {
						// A non-success code on refresh empties the list; on load-more, the rows
						// already shown stay.
						if (requestType == 1) {
							mData.clear();
							topicPlateAdapter.setNewData(mData);
						}
						if (topicPlateAdapter.getData().size() ==0) {
							if (no_date!= null) {
								no_date.setVisibility(View.VISIBLE);
							}
						}else {
							if (no_date != null) {
								no_date.setVisibility(View.GONE);
							}
						}
						finishLoadFailed(requestType, requestPage);
					}
					if (page == 1) {
						if (ll_onLoading != null) {
							ll_onLoading.setVisibility(View.GONE);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					//获取帖子失败！
					CINAPP.getInstance().logE("TopicTopFragment", error.toString());
					finishLoadFailed(requestType, requestPage);
					if (page == 1) {
						if (ll_onLoading != null) {
							ll_onLoading.setVisibility(View.GONE);
						}
					}
					if (topicPlateAdapter.getData().size() ==0) {
						if (no_date!= null) {
							no_date.setVisibility(View.VISIBLE);
						}
					}else {
						if (no_date != null) {
							no_date.setVisibility(View.GONE);
						}
					}
				}
			});
			// Timeout of 5500 ms with 3 retries. Volley grows each timeout by itself times the
			// multiplier 1, so the four attempts wait 5500, 11000, 22000 and 44000 ms.
			request.setRetryPolicy(
					new DefaultRetryPolicy(
							5500,
							3,
							1f
					)
			);
			// Normally set in init; fetched again here if it is null.
			if (requestQueue == null) {
				requestQueue = CINAPP.getInstance().getRequestQueue();
			}
			requestQueue.add(request);
		}else {
			CINAPP.getInstance().logE(CINAPP.TAG,"TopicTopFragment:"+"适配器空了");
		}
	}

	/**
	 * Always ends the pull spinner. A failed load-more steps page back and shows the adapter's
	 * retry footer, but only if no newer request has moved page since. Example: load-more for page
	 * 3 fails while page is still 3, so page becomes 2 and the next load-more asks for 3 again.
	 */
	private void finishLoadFailed(int requestType, int requestPage) {
		mRefreshLayout.refreshComplete();
		if (requestType == 2 && page == requestPage) {
			page--;
			topicPlateAdapter.loadMoreFail();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreateView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Sticky, so the latest FirstEvent posted before registration is delivered at once on
	 * register. POSTING runs the handler on the poster's thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventPost(FirstEvent event) {
		// "changetowhite" and "changetoblack" disable and enable pull-to-refresh.
		if (event.getMsg().equals("changetowhite")) {
			mRefreshLayout.setEnabled(false);
		}else if (event.getMsg().equals("changetoblack")) {
			mRefreshLayout.setEnabled(true);
		}
		else if (event.getMsg().equals("Topictopfragment")) {
			// typeid must be set before onRefresh, because getPostList reads it into the query.
			typeid = event.getCode();
			AndroidTool.showLoadDialog(getActivity());
			onRefresh();
		}
	}
}
