/*
 * Shows one forum board: a header with its title, counts and collect state, and four swipeable
 * topic-list tabs, plus actions to collect the board, join its chat room, pick a topic category or
 * start a post. afterView either fills the header from the passed-in model at once, or waits for
 * getTopicInfo to do it; both paths end in initViews, initDatas and initEvents, which build the
 * pager. getTopicInfo always runs, because only it supplies the chat room id and name. Topic_Cate
 * loads the category names once, and the picker turns a chosen name into a category id that it
 * sends over EventBus to the tab in view.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.enums.ConversationType;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.TopicAllFragment;
import com.example.oceanpowerchemical.fragment.TopicNewFragment;
import com.example.oceanpowerchemical.fragment.TopicOnlineQeFragment;
import com.example.oceanpowerchemical.fragment.TopicTopFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.jmessage.jactivity.ChatActivity;
import com.example.oceanpowerchemical.json.GetTopicCate;
import com.example.oceanpowerchemical.json.GetTopicInfoData;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.sticky.SimpleViewPagerIndicator;
import com.example.oceanpowerchemical.sticky.StickyNavLayout;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_newtopic_plate_layout)
public class TopicNewPlateActivity extends SlidingActivity {
	@ViewById public ImageView img_back,img_search,img_head_back,search_head_right,tv_do_post;
	@ViewById public SlidingTabLayout id_stickynavlayout_indicator;
	@ViewById public RelativeLayout id_stickynavlayout_topview;
	@ViewById public StickyNavLayout sticky;
	@ViewById public TextView tv_title,tv_bangui,tv_ruzhu,tv_join, tv_topic_title, tv_info,tv_focus,tv_check,tv_check1,tv_check2;
	@Extra public String title;
	@Extra public int tid;
	public RequestQueue requestQueue;
	public SimpleViewPagerIndicator mIndicator;
	/**
	 * Stays -1 until getTopicInfo succeeds; a returned id of 0 hides the join button.
	 */
	public long chatRoomId = -1;
	public String chatRoomName ="";
	public ViewPager mViewPager;
	public FragmentPagerAdapter mAdapter;
	 /**数据*/
	public List<BaseFragment> mFragment;
	/**
	 * Tab titles by pager position; getPageTitle indexes this array, so it must have at least as
	 * many entries as mFragment.
	 */
	public String[] mTitles = new String[]{"最后发表","最新主题","置顶","在线咨询"};
	public Dialog postDialog;
	/**
	 * Category list as returned by the server; its index is one less than the matching picker
	 * index, because topic_cate gets "全部" inserted at 0.
	 */
	public List<GetTopicCate.DataBean>cateData = new ArrayList<>();
	public List<String> topic_cate = new ArrayList<>();
	/**
	 * Category ids last picked on tabs 0, 1 and 2 in that order; an empty string stands for "全部".
	 */
	public String typeid="",commonid = "",topid = "";
	/**
	 * 1 while the board is collected; addFocus flips it, and setData or setData2 load it.
	 */
	public int is_focus;
	@Extra public GetTopicListHome.DataBean.ListBean model;
	public GetTopicInfoData.DataBean topicData = new GetTopicInfoData.DataBean();
	/**
	 * When true, the getTopicInfo response fills the header and builds the pager; setData sets it
	 * to false because the model has done both already.
	 */
	public boolean isSetData2 = true;
	/**
	 * Pager position last reported by a swipe or tab tap; it picks which category id and label the
	 * picker updates.
	 */
	public int  currentPosition = 0;
	
	
	@AfterViews
	public void afterView() {
		// Sets result code 711 before anything else, so the caller receives it however this screen
		// later closes.
		setResult(711);
		CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
		setImmersiveStatusBar(getResources().getColor(R.color.topic_bg));
		// Must be balanced by the unregister in onDestroy.
		EventBus.getDefault().register(this);
		requestQueue = CINAPP.getInstance().getRequestQueue();
		
		// With a model extra the header can be drawn at once; without one, the pager is only built
		// after the info request comes back, or fails.
		if(model!=null) {
			setData();
		}else {
			isSetData2 = true;
		    getTopicInfo();
		}
		// Runs on both paths; until its response arrives topic_cate is empty, and taps on the
		// category labels do nothing.
		Topic_Cate();
	}
	@Click({R.id.tv_join})
	public void tv_join() {
		// Opens the chat only when AndroidTool.isFastClick() returns true; chatRoomId is still -1
		// if the info request has not yet succeeded.
		if (AndroidTool.isFastClick()) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("conversationType", ConversationType.chatroom);
            intent.putExtra("chatRoomId",chatRoomId);
            intent.putExtra("chatRoomName",chatRoomName);
			startActivity(intent);
		}
	
	}
	
	@Click({R.id.tv_ruzhu})
	public void tv_ruzhu() {
		Intent intent2 = new Intent(this,WebActivity.class);
		intent2.putExtra("url", "https://api.forum.example/index.php/api/html5/xinzengh5");
		intent2.putExtra("title", "广告投放");
		startActivity(intent2);
	}
	private void Topic_Cate() {
		
		 // Fetches the category list for board tid.
		 String apiUrl = "https://api.forum.example/index.php/api/topic/get_topic_cate?fid="+tid;
		    StringRequest stringRequest = new StringRequest(Request.Method.GET,CINAPP.getInstance().getMethodGETUrl(apiUrl),new Response.Listener<String>() {
		        @Override
		        public void onResponse(String response) {
		        	CINAPP.getInstance().logE("aaa", response);
		        	GetTopicCate data = MyTool.GsonToBean(response,GetTopicCate.class);
		        	if(data == null) {
		        		showToast(getResources().getString(R.string.error_message));
		        	}else {
		        		if(data.getCode() == Constant.Success) {
		        			// Names are appended to topic_cate rather than replacing it, and "全部"
		        			// is inserted only when at least one name was added. For example,
		        			// categories [A, B] give ["全部", "A", "B"].
		        			cateData = data.getData();
		            		if(cateData.size()>0) {
		            			for(int i=0;i<cateData.size();i++) {
		            				topic_cate.add(cateData.get(i).getName());
		            			}
		            			if(topic_cate.size()>0) {
		            				topic_cate.add(0, "全部");
		            			}
		            		}
		        		}else {
		        			// A non-success code empties the list, and the category labels then do
		        			// nothing when tapped.
		        			topic_cate.clear();
		        		}
		        	}
		        	
		        }
		    }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	CINAPP.getInstance().logE("aaa", error.toString());
		        	
		        }
		    });
		    // Falls back to the application queue if afterView has not set it yet.
		    if (requestQueue == null) {
		    	requestQueue = CINAPP.getInstance().getRequestQueue();
		    }
		    requestQueue.add(stringRequest);
		
	}
	
	@Click({R.id.tv_check,R.id.tv_check1,R.id.tv_check2})
	public void setCheck(View view) {
		switch(view.getId()) {
		
		case R.id.tv_check:
		case R.id.tv_check1://最新主题
		case R.id.tv_check2:
			// Shows the picker only after Topic_Cate has filled the list.
			if(topic_cate.size()>0) {
				showPickerView(topic_cate);
			}
			
			break;
		}
	}
	
	private void showPickerView(List<String> options1Items) {// 弹出选择器
		
		
		OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				
				// Index 0 is "全部" and clears the id; any other index n maps to cateData[n-1]. For
				// example, picking "B" in ["全部", "A", "B"] is n = 2, which reads cateData.get(1).
				String tx = "";
				if(options1Items.size()>0) {
					tx = options1Items.get(options1);
				}
				
				if(currentPosition == 0) {
					if(options1 == 0) {
						typeid = "";
					}else {
						typeid = cateData.get(options1-1).getTypeid();
					}
					tv_check.setText("当前分类:"+tx);
					 // The first argument of FirstEvent names the receiving list and the second
					 // carries the category id, which is empty for "全部".
					 EventBus.getDefault().post(new FirstEvent("Topicallfragment",typeid));
					 CINAPP.getInstance().logE("分类ID:", typeid);
				}else if(currentPosition == 1) {
					if(options1 == 0) {
						commonid = "";
					}else {
						commonid = cateData.get(options1-1).getTypeid();
					}
					tv_check1.setText("当前分类:"+tx);
					 EventBus.getDefault().post(new FirstEvent("Topicnewfragment",commonid));
					 CINAPP.getInstance().logE("分类ID:", commonid);
				}else if(currentPosition == 2) {
					if(options1 == 0) {
						topid = "";
					}else {
						topid = cateData.get(options1-1).getTypeid();
					}
					tv_check2.setText("当前分类:"+tx);
					 EventBus.getDefault().post(new FirstEvent("Topictopfragment",topid));
					 CINAPP.getInstance().logE("分类ID:", topid);
				}
				
				}
		}).setTitleText(title).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
		
		
		
		
		pvCustomOptions.setPicker(options1Items);
		pvCustomOptions.show();
	}
	
	private void getTopicInfo() {
		// Identity and access credentials go in the query string, and the board is chosen by tid.
		String apiUrl = "https://api.forum.example/index.php/api/topic/getTopicInfo?user_id="+CINAPP.getInstance().getUId()+
              "&fid="+tid+"&accessToken="+CINAPP.getInstance().getAccessToken()+"&accessSecret="+CINAPP.getInstance().getAcessSecret();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,CINAPP.getInstance().getMethodGETUrl(apiUrl),new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	CINAPP.getInstance().logE("getTopicInfo", response);
            	// The response is parsed twice: first into ReturnData just to read the code, then
            	// into GetTopicInfoData for the payload.
            	ReturnData data0 = MyTool.GsonToBean(response, ReturnData.class);
            	if(data0 == null) {
            		showErrorMsg();
            	}else {
            		if(data0.getCode() == Constant.Success) {
                    	GetTopicInfoData data = MyTool.GsonToBean(response, GetTopicInfoData.class);
                    	// Skipped when setData has already drawn the header and built the pager,
                    	// because building them again would replace the fragments.
                    	if(isSetData2) {
                    		topicData = data.getData();
                    		setData2(topicData);
                    	}
                    	
                    	// Read on both paths, and this is the only place the chat room id and name
                    	// are set.
                    	chatRoomId = data.getData().getRid();
                    	if(chatRoomId == 0) {
                    		tv_join.setVisibility(View.GONE);
                    	}
                    	chatRoomName = data.getData().getTitle();
            		}else if(data0.getCode()<0){
            			showDialog(data0.getMsg());
            		}
            	}
            	
            	
            	
                
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	CINAPP.getInstance().logE("getTopicInfo", error.toString());
            	// On a network error the pager is still built with setData2(null), so the tabs
            	// appear even though the header stays empty.
            	if(isSetData2) {
            		setData2(null);
            	}
            	showErrorMsg();
            }
        });
        if (requestQueue == null) {
        	requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
	}
	
	
	private void showDialog(String msg) {
		Dialog dialog = new MyDialog(this,R.style.MyDialogStyle,"提示",msg, "", "确定", new OnCustomDialogListener() {
			
			@Override
			public void doPositive() {
				// Confirming the dialog closes the activity, and so does cancelling it; the dialog
				// has no path that keeps the screen open.
				finish();
			}
			
			@Override
			public void doNegative() {
				
			}
		});
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}

	/**
	 * Used on the getTopicInfo path. It copies the server title into title before initDatas runs,
	 * so the fragments and the post screens get the server's title; with null it skips the header
	 * and only builds the pager.
	 */
	public void setData2(GetTopicInfoData.DataBean topicData) {
		if(topicData!=null) {
			title = topicData.getTitle();
	    	tv_topic_title.setText(topicData.getTitle());
	    	tv_title.setText(topicData.getTitle());
	    	// Gives, for example, "12人关注   340条内容   今日5" for 12 followers, 340 posts and 5 today.
	    	tv_info.setText(topicData.getFocus_count() + "人关注   " +topicData.getPost_count() + "条内容   今日"+topicData.getToday_post_count());
	    	is_focus = topicData.getIs_focus();
	    	// Only 1 shows the collected style; any other value shows the plain "收藏" style.
	    	if(is_focus == 1) {
	    		tv_focus.setText("已收藏");
	    		tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
	    		tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.corner_bg_a5));
	    	}else {
	    		tv_focus.setText("收藏");
	    		tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
	    		tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));
	    	}
		}
		initViews();
		initDatas();
		initEvents();
	}
	/**
	 * Used when the caller passed a model. It draws the header from the model, builds the pager,
	 * then clears isSetData2 before getTopicInfo so the response only sets the chat room data. The
	 * order matters: clearing the flag after the request was queued could let a fast response
	 * build the pager a second time.
	 */
	public void setData() {
        
		if(model!=null) {
			tv_topic_title.setText(model.getTitle());
	    	tv_title.setText(model.getTitle());
	    	tv_info.setText(model.getFocus_count() + "人关注   " +model.getPost_count() + "条内容   今日"+model.getToday_post());
	    	is_focus = model.getIs_focus();
	    	if(is_focus == 1) {
	    		tv_focus.setText("已收藏");
	    		tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
	    		tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.corner_bg_a5));
	    	}else {
	    		tv_focus.setText("收藏");
	    		tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
	    		tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));
	    	}
		}
		initViews();
		initDatas();
		initEvents();
		isSetData2 = false;
        getTopicInfo();
	}
	
	/**
	 * focus 1 collects the board and 0 uncollects it. The header and is_focus change only after
	 * the server agrees, so a failed request leaves the old state in place.
	 */
	private void addFocus(int focus) {
		
		String apiUrl = "https://api.forum.example/index.php/api/topic/doCollect";
		    CINAPP.getInstance().logE("TopicPlateActivity addFocus",apiUrl);
		    StringRequest stringRequest = new StringRequest(Request.Method.POST,apiUrl,new Response.Listener<String>() {
		        @Override
		        public void onResponse(String response) {
		        	CINAPP.getInstance().logE("addFocus", response);
	        		ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
	        		if(data == null) {
	        			showErrorMsg();
	        			return;
	        		}
	        		// Code 201 is handled the same way as Constant.Success.
	        		if(data.getCode()==Constant.Success||data.getCode()==201) {
	        			if(focus == 1) {
	                		is_focus = 1;
	                		tv_focus.setText("已收藏");
	                		tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
	                		tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.corner_bg_a5));
	                    	}else {
	                    		is_focus = 0;
	                    		tv_focus.setText("收藏");
	                    		tv_focus.setTextColor(tv_focus.getResources().getColor(R.color.white));
	                    		tv_focus.setBackground(tv_focus.getResources().getDrawable(R.drawable.focus_bg2));
	                    	}
	        			showToast(data.getMsg());
	        		}else {
	        			showToast(data.getMsg());
	        		}
	        		
		        }
		    }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	CINAPP.getInstance().logE("aaa", error.toString());
		        }
		    }) {
		        @Override
		        public Map<String, String> getParams() throws AuthFailureError {
		        	Map<String, String> params = new HashMap<>();
		        	params.put("user_id", CINAPP.getInstance().getUId()+"");
		        	params.put("is_focus", ""+focus);
		        	params.put("fid", ""+tid);
		        	// is_collect is sent as "2" when focus is 1 and as "1" otherwise, next to
		        	// is_focus, which carries focus itself.
		        	if(focus == 1) {
		        		params.put("is_collect", "2");
		        	}else {
		        		params.put("is_collect", "1");
		        	}
		        	
		        	params.put("accessToken",CINAPP.getInstance().getAccessToken());
		 	        params.put("accessSecret",CINAPP.getInstance().getAcessSecret());
		            // The raw parameter map goes through CINAPP.getMethodPostMap before it is
		            // sent.
		            return CINAPP.getInstance().getMethodPostMap(params);
		        }
		    };
		    if(requestQueue == null) {
		    	requestQueue = CINAPP.getInstance().getRequestQueue();
		    }
		    requestQueue.add(stringRequest);
		
	}
	
	@Click({R.id.img_back,R.id.img_head_back,R.id.img_search,R.id.search_head_right,R.id.tv_bangui,R.id.tv_do_post,R.id.tv_focus})
	public void setBack(View view) {
		switch(view.getId()) {
		case R.id.img_head_back:
		case R.id.img_back://返回
			finish();
			break;
		case R.id.img_search:
		case R.id.search_head_right://搜索
			startActivity(new Intent(getApplicationContext(), SeekPostActivity.class));
			break;
		case R.id.tv_focus:
			// Toggles the state: from collected (1) it sends 0, otherwise it sends 1.
			if(is_focus == 1) {
				addFocus(0);
			}else {
				addFocus(1);
			}
			
			break;
		case R.id.tv_bangui:
			Intent intent2 = new Intent(this,PostInfoActivity.class);
			// Opens a fixed post by its pid together with its display title.
			intent2.putExtra("pid", 1365716);
			intent2.putExtra("title", "[公告] 示例版规--每位同学的参与行为准则");
			startActivity(intent2);
			break;
		case R.id.tv_do_post:
			postDialog();
			break;
		}
	}
	/**
	 * Wires both ways of changing tab, swiping the pager and tapping the tab strip, to the same
	 * steps: reload that fragment, record currentPosition and update which header actions are
	 * shown. It must run after initDatas, because the tab strip takes its tabs from the pager's
	 * adapter.
	 */
	private void initEvents() {
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
				// The fragment for the new position reloads each time it becomes selected.
				mFragment.get(position).reLoad(position);
				currentPosition = position;
				setTypeCheck(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		id_stickynavlayout_indicator.setViewPager(mViewPager);
		id_stickynavlayout_indicator.setOnTabSelectListener(new OnTabSelectListener() {
			
			@Override
			public void onTabSelect(int position) {
				CINAPP.getInstance().logE("onTabSelect &position--->" + position);
				mViewPager.setCurrentItem(position);
				mFragment.get(position).reLoad(position);
				currentPosition = position;
				setTypeCheck(position);
			}
			
			
			@Override
			public void onTabReselect(int position) {
				CINAPP.getInstance().logE( "onTabReselect &position--->" + position);
			}
		});
	}

	/**
	 * Position 0 shows tv_check and position 1 shows tv_check1. Position 2 shows no category
	 * label. Position 3, the consulting tab, shows tv_ruzhu in place of the post button.
	 */
	public void setTypeCheck(int position) {
		switch(position) {
		case 0:
			tv_check.setVisibility(View.VISIBLE);
			tv_check1.setVisibility(View.GONE);
			tv_check2.setVisibility(View.GONE);
			tv_ruzhu.setVisibility(View.GONE);
			tv_do_post.setVisibility(View.VISIBLE);
			break;
		case 1:
			tv_check.setVisibility(View.GONE);
			tv_check1.setVisibility(View.VISIBLE);
			tv_check2.setVisibility(View.GONE);
			tv_ruzhu.setVisibility(View.GONE);
			tv_do_post.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_ruzhu.setVisibility(View.GONE);
			tv_check.setVisibility(View.GONE);
			tv_check1.setVisibility(View.GONE);
			tv_check2.setVisibility(View.GONE);
			tv_do_post.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_ruzhu.setVisibility(View.VISIBLE);
			tv_do_post.setVisibility(View.GONE);
			tv_check.setVisibility(View.GONE);
			tv_check1.setVisibility(View.GONE);
			tv_check2.setVisibility(View.GONE);
			break;
		}
	}

	
	/**
	 * Builds the four fragments in pager order from tid and title. Both fields must be final by
	 * now, which is why setData2 updates title first.
	 */
	private void initDatas() {
		
		mFragment = new ArrayList<BaseFragment>();
		
		TopicNewFragment tab1 = new TopicNewFragment();
		tab1 = TopicNewFragment.newInstance(tid,title);
		if(!tab1.isAdded())
			mFragment.add(tab1);
		TopicAllFragment tab2 = new TopicAllFragment();
		tab2 = TopicAllFragment.newInstance(tid,title);
		if(!tab2.isAdded())
		mFragment.add(tab2);
		TopicTopFragment tab3 = new TopicTopFragment();
		tab3 = TopicTopFragment.newInstance(tid,title);
		if(!tab3.isAdded())
		mFragment.add(tab3);
		TopicOnlineQeFragment tab4 = new TopicOnlineQeFragment();
		tab4 = TopicOnlineQeFragment.newInstance(tid,title);
		if(!tab4.isAdded())
		mFragment.add(tab4);
		
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// A limit of 3 with four pages keeps every fragment alive while the user moves between
		// tabs.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(0);
	}
	
	/**初始化Views*/
	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		
	}
	
	/**
	 * Serves fragments and titles by position from mFragment and mTitles, so the two lists must
	 * stay aligned.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{

		 public MyPagerAdapter(FragmentManager fm) {
			  super(fm);
		 }
		  /**页标题*/
		  @Override
		 public CharSequence getPageTitle(int position) {
			  return mTitles[position];
		 }
		  @Override
		 public Fragment getItem(int position) {
			  return mFragment.get(position);
		 }
		  @Override
		 public int getCount() {
			  return mFragment.size();
		 }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in afterView so the bus drops this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this); 
	}
	@Override
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)  
	public void onEventMainThread(FirstEvent event) { 
	}
	
	/**
	 * Builds a new bottom sheet on each tap, offering a picture-and-text post, a video post or
	 * cancel.
	 */
	private void postDialog() {
		postDialog = new Dialog(this, R.style.DialogBottomTheme);
		LinearLayout inflate = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.topic_plate_post_dialog, null);
		LinearLayout ll_posttuwen = (LinearLayout)inflate.findViewById(R.id.ll_posttuwen);
        LinearLayout ll_postvideo = (LinearLayout)inflate.findViewById(R.id.ll_postvideo);
        LinearLayout ll_cancel = (LinearLayout)inflate.findViewById(R.id.ll_cancel);
        
        ll_posttuwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	postDialog.dismiss();
            	// A user id of -1 sends the user to the login screen instead of a post editor;
            	// each choice dismisses the sheet first.
            	if(CINAPP.getInstance().getUId()==-1) {
            		startActivity(new Intent(TopicNewPlateActivity.this,LoginNewActivity_.class));
        			overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            	}else {
            		Intent intent41 = new Intent(TopicNewPlateActivity.this, PostActivity.class);
    				intent41.putExtra("ACTION", "QUESTION");
    		        // The editor receives the board id and its current title.
    		        intent41.putExtra("tid", tid);
    		        intent41.putExtra("title", title);
    		        startActivity(intent41);
            		overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            	}
            	
        		
            }
        });
        ll_postvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	postDialog.dismiss();
            	if(CINAPP.getInstance().getUId()==-1) {
            		startActivity(new Intent(TopicNewPlateActivity.this,LoginNewActivity_.class));
        			overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            	}else {
            		Intent intent41 = new Intent(TopicNewPlateActivity.this, PostVideoActivity.class);
    				intent41.putExtra("ACTION", "QUESTION");
    		        intent41.putExtra("tid", tid);
    		        intent41.putExtra("title", title);
    		        startActivity(intent41);
    				overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
            	}
            	
        		
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	postDialog.dismiss();
            }
        });
        
        
        postDialog.setContentView(inflate);
        Window dialogWindow = postDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        lp.x = 0;
        lp.y = 0;
        // Sets the sheet to the full screen width.
        lp.width = getResources().getDisplayMetrics().widthPixels;  
        // Passing 0 for both measure specs means UNSPECIFIED, so the layout reports its natural
        // height, and the window is sized to fit its content exactly.
        inflate.measure(0, 0);
        lp.height = inflate.getMeasuredHeight();
        lp.alpha = 1f; 
        dialogWindow.setAttributes(lp);
        // Tapping outside the sheet dismisses it just as the cancel row does.
        postDialog.setCanceledOnTouchOutside(true); 
        postDialog.show(); 
		
	}
}
