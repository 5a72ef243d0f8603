package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Post detail screen for video posts: likes, pin, digest, delete, comment deletion, image uploads
 * and score lookup, each sent as a Volley request whose reply is parsed into ReturnData-based
 * beans.
 */
public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	public TextView dialog_btn_cancel;
	public EditText etContent;
	public TextView ic_post_zan;
	public LittleImageGridAdapter imageGridAdapter;
	public LinearLayout ll_noScrollgridview;
	public RemainCreditData.DataBean mRemainCreditData;
	public Dialog noNetDialog;
	public ProgressDialog pdUpload;
	public int post_id;
	public int refreshType;
	public RequestQueue requestQueue;
	public int t_id;
	public TextView tvGo;
	public TextView tv_post_zan;
	/**
	 * Only this view is bound by annotation; the other views are plain fields.
	 */
	@BindView(R.id.tv_web_zan)
	public TextView tv_web_zan;
	public GetPostContent.DataBean content = new GetPostContent.DataBean();
	public int page = 1;
	public int zhongJiangFlag = 0;
	public int uploadCount = 0;
	public boolean isPdCancel = false;
	public List<ImageGridData.Images> images = new ArrayList<>();

	/**
	 * Expects requestQueue, pdUpload, imageGridAdapter and ll_noScrollgridview to be set already,
	 * since none of them is looked up here.
	 */
	private void upload(final String path) {
		pdUpload.show();
		Map<String, String> params = new HashMap<String, String>();
		File file = FileUtils.saveBitmapFile(path);
		if (!file.exists()) {
			showToast("图片不存在");
			return;
		}
		// tid and both credentials travel in the query string, and the URL then passes through
		// getMethodGETUrl.
		String url = "https://app.forum.example/index.php/api/upload_topic/upload?tid=" + t_id
				+ "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret()+"&dir=images";
		MultipartRequest multipartRequest = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						CINAPP.getInstance().logE("YanZi","success,response = " + response);
						// The reply is parsed twice: first as ReturnData to read the code, then as
						// GetImageId for the new image id. An image joins the list only on
						// Constant.Success.
						ReturnData mData = MyTool.GsonToBean(response, ReturnData.class);
						if(mData != null){
							if(mData.getCode() == Constant.Success){
								GetImageId mId = MyTool.GsonToBean(response, GetImageId.class);
								ImageGridData.Images img = new ImageGridData.Images();
								img.setImgId(mId.getData().getId());
								img.setImgPath(path);
								images.add(img);
								imageGridAdapter.update(images);
							}
						}
						// Runs whatever the outcome, so images from earlier uploads keep the grid
						// visible and the send button enabled after a failed one.
						if(images != null && images.size() > 0){
							ll_noScrollgridview.setVisibility(View.VISIBLE);
							tvGo.setEnabled(true);
						}
						uploadCount--;
						// Every finished upload, success or error, lowers uploadCount by one. The
						// progress dialog is cancelled only once the count reaches zero or below,
						// so with three uploads in flight it closes after the third reply.
						if (uploadCount > 0 && isPdCancel) {
							return;
						}
						if (uploadCount <= 0) {
							pdUpload.cancel();
						}

					}
				},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The error path lowers the same counter, so a failed upload still lets the dialog
				// close once the rest finish.
				uploadCount--;
				if (uploadCount > 0 && isPdCancel) {
					return;
				}
				if (uploadCount <= 0) {
					pdUpload.cancel();
				}
				CINAPP.getInstance().logE("aaa","error,response = " + error.getMessage());
			}
		},"file",file,params);
		requestQueue.add(multipartRequest);
	}

	private void addTopicZan(final int autherid, final int pid, final View convertView, final int num){
		CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan");
		final StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/post_comment/addTopicZan",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
							// A null convertView means the post itself was liked. Otherwise the
							// comment row in convertView is updated.
							if(convertView == null){
								tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
								ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
								// The count is bumped locally, not refetched: with getZannum() at
								// 4 the label shows 5.
								tv_post_zan.setText(""+(content.getZannum()+1));
							}else{
								TextView tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
								tv_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
								// Same local bump for a comment: num 7 shows 8.
								tv_zan.setText("" + (num+1));
							}
						}else {
							try {
								showToast(mData.getMsg());
							}catch (Exception e){}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("commentauthorid", autherid +"");
				map.put("tid", post_id+"");
				map.put("pid", pid+"");
				map.put("user_id", CINAPP.getInstance().getUId()+"");
				CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
				// The server receives the map returned by getMethodPostMap, not the raw map built
				// above.
				return CINAPP.getInstance().getMethodPostMap(map);
			}

		};
		// The queue is fetched from the application on first use if it was not set earlier.
		if(requestQueue == null){
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}
	
	private void setTop(final int is_collect) {
		final StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/topic_post/set_top",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
						}else {
							try {
								showToast(mData.getMsg());
							}catch (Exception e){}
						}
						// Runs after every parsed or unparsed reply, success or not. A network
						// error skips it.
						check_power();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("tid", post_id+"");
				// Sends the opposite of the current state: is_collect 1 is sent as "2", and any
				// other value is sent as "1".
				if(is_collect == 1)
					map.put("is_collect", "2");
				else
					map.put("is_collect", "1");
				map.put("user_id", CINAPP.getInstance().getUId()+"");
				CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
				return CINAPP.getInstance().getMethodPostMap(map);
			}

		};
		if(requestQueue == null){
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}

	private void digestPost(final int is_collect) {
		final StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/topic_post/digest_post",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
						}else {
							try {
								showToast(mData.getMsg());
							}catch (Exception e){}
						}
						check_power();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("tid", post_id+"");
				// Same toggle as setTop: an incoming 1 is sent as "2", and anything else as "1".
				if(is_collect == 1)
					map.put("is_collect", "2");
				else
					map.put("is_collect", "1");
				map.put("user_id", CINAPP.getInstance().getUId()+"");
				CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
				return CINAPP.getInstance().getMethodPostMap(map);
			}

		};
		if(requestQueue == null){
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}
	private void deletePost() {
		final StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/topic_post/delete_post",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
							// The screen closes only when the server reports success.
							finish();
						}else {
							try {
								showToast(mData.getMsg());
							}catch (Exception e){}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("tid", post_id+"");
				map.put("user_id", CINAPP.getInstance().getUId()+"");
				CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
				return CINAPP.getInstance().getMethodPostMap(map);
			}

		};
		if(requestQueue == null){
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}

	private void del_comment(final GetPostCommentList.DataBean mDataBean){
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://app.forum.example/index.php/api/post_comment/del_comment",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {

						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", arg0);
						ReturnData mData = MyTool.GsonToBean(arg0, ReturnData.class);
						if (mData == null) {
							showToast(getResources().getString(R.string.error_message));
						} else if(mData.getCode() == Constant.Success) {
							showToast(mData.getMsg());
							// page and refreshType are reset before the two reload calls below
							// run.
							refreshType = 1;
							page = 1;
							getPostCommentList();
							getPostInfo();
						}else {
							showToast(mData.getMsg());
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", arg0.toString());

					}
				}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("user_id", CINAPP.getInstance().getUId()+"");
				// tid comes from the comment bean rather than post_id.
				map.put("tid", mDataBean.getTid()+"");
				map.put("pid", mDataBean.getPid()+"");
				map.put("accessToken", CINAPP.getInstance().getAccessToken());
				map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
				// the access token and secret are kept out of the log
				CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment tid = " + mDataBean.getTid() + ", pid = " + mDataBean.getPid());
				return CINAPP.getInstance().getMethodPostMap(map);
			}

		};
		if(requestQueue == null){
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pairs with registration elsewhere so no further events reach a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/******************EventBus    ******************/
	@Override
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventMainThread(FirstEvent event){
		super.onEventMainThread(event);
		if(event.getMsg().equals("ZhongJiang")){
			// Any code other than these two leaves zhongJiangFlag at its previous value, and the
			// dialog is still shown.
			if(event.getCode().equals("suipian"))
				zhongJiangFlag = 0;
			else if(event.getCode().equals("haichuanbi"))
				zhongJiangFlag = 1;
			showZhongjiangDialog();
		}else if(event.getMsg().equals("DelImg")){
			// After an image is removed, sending stays possible while any image remains or the
			// text box is not empty.
			if(images != null && images.size() > 0){
				ll_noScrollgridview.setVisibility(View.VISIBLE);
				tvGo.setEnabled(true);
			}else{
				ll_noScrollgridview.setVisibility(View.GONE);
				if(TextUtils.isEmpty(etContent.getText()+"") )
					tvGo.setEnabled(false);
				else{
					tvGo.setEnabled(true);
				}
			}
		}else if(event.getMsg().equals("newtokenchongxinhuoqu")){
			// Reloads all four requests, including getScoreBase, which the retry in
			// showNoNetDialog does not call.
			getPostInfo();
			getPostCommentList();
			getAdv();
			getScoreBase();
		}
	}

    private void showNoNetDialog(){
        // The dialog is built once and reused on later calls.
        if(noNetDialog == null){
            //创建一个AlertDialog对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //获取自定义视图
            View view = LayoutInflater.from(this).inflate(R.layout.dalog_alert, null);
            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            title.setText("当前网络不可用");
            TextView btnCancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
            btnCancel.setText("重试");
            builder.setView(view);//设置对话框的布局
            noNetDialog = builder.create();
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Dismissed first. If the network is still down, the same dialog is shown
                    // again.
                    noNetDialog.dismiss();
                    if (MyTool.isNetworkConnected(PostInfo_VideoActivity.this)) {
						getPostInfo();
						getPostCommentList();
						getAdv();
                    }else
                        showNoNetDialog();
                }
            });
        }
        noNetDialog.show();
    }

    public void getScoreBase() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
		String url = "https://app.forum.example/index.php/api/topic_post/getScoreBase?pid="+post_id+"&user_id="+ CINAPP.getInstance().getUId();
		CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest req = new StringRequest(Request.Method.GET,
				CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getScoreBase ReturnData", response);
                        // Parsing errors are caught and printed so a bad reply does not reach
                        // Volley's listener.
                        try {
                            RemainCreditData data = MyTool.GsonToBean(response, RemainCreditData.class);

                            // mRemainCreditData is replaced only on success, so a failed or
                            // unparsable reply keeps the previous value, which is null until the
                            // first success.
                            if(data != null && data.getCode() == Constant.Success) {
                                mRemainCreditData = data.getData();
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("getScoreBase", error.toString());
                    }
                });
        if(requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(req);
    }
}
