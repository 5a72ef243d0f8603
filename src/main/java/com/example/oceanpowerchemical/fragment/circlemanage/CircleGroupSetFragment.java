/*
 * Edits the settings of one circle, identified by fid. When the view is ready, it registers for
 * EventBus events and fetches the circle's current details with a GET. The reply fills the
 * description field, the category label and two groups of checkboxes. The checkbox handlers keep
 * each group to a single choice and copy that choice into browseflag and inviteflag, while keyTag
 * holds the category id. tv_create checks that a category and one option per group are set, then
 * POSTs those values with the description; category changes arrive as FirstEvent messages.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.circle.CircleClassifyActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.circle.CircleDetailModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_circlegroup_set_layout)
public class CircleGroupSetFragment extends BaseFragment {
	@ViewById
	public EditText et_des;

	@ViewById
	public TextView tv_classify;

	@ViewById
	public CheckBox rb_all;

	@ViewById
	public CheckBox rb_onlymember;

	@ViewById
	public CheckBox rb_freedom;

	@ViewById
	public CheckBox rb_apply;

	@ViewById
	public CheckBox rb_invite;

	@ViewById
	public CheckBox rb_close;

	/**
	 * Circle id sent as fid in both requests; it stays 0 when no argument was supplied.
	 */
	@FragmentArg
	public int fid;


	public RequestQueue requestQueue;

	/**
	 * Browse permission sent to the server: 1 when rb_all is chosen, 0 for rb_onlymember. It is
	 * set from the loaded details and by the checkbox handlers.
	 */
	public int browseflag = 0;
	/**
	 * Join type sent as join_type: 0 rb_freedom, 1 rb_invite, 2 rb_apply, -1 rb_close, the same
	 * codes as group_status in the loaded details.
	 */
	public int inviteflag = 0;
	/**
	 * Category id as a string. It is empty until the details load or a category event arrives, and
	 * tv_create refuses to submit while it is empty.
	 */
	public String keyTag = "";


	@AfterViews
	public void afterView() {
		// The guard prevents a second registration when the view is recreated, since unregistering
		// happens only in onDestroy. Registering delivers any sticky FirstEvent at once, before
		// requestQueue is assigned below.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		requestQueue = CINAPP.getInstance().getRequestQueue();
		getTopicInfo();

	}

	/**
	 * GETs the circle details for the current user and fid and copies them into the form; Volley
	 * delivers the reply asynchronously on the main thread.
	 */
	private void getTopicInfo() {
		String xg_sys_01 = "https://app.forum.example/index.php/api/circle_news/getDetailsByFid?user_id=" + CINAPP.getInstance().getUId() + "&fid=" + fid;
		CINAPP.getInstance().logE("getTopicInfo", CINAPP.getInstance().getMethodGETUrl(xg_sys_01));
		StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(xg_sys_01), new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				CINAPP.getInstance().logE("getTopicInfo", s);
				ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
				// An unparseable reply shows the generic error; a parsed reply whose code is not
				// Constant.Success is ignored without feedback.
				if (returnData == null) {
					showErrorMsg();
				} else if (returnData.getCode() == Constant.Success) {
					CircleDetailModel upData = MyTool.GsonToBean(s, CircleDetailModel.class);
					et_des.setText(upData.data.description);
					// Checking a box here also fires its checked-change handler, which unchecks
					// the others and sets inviteflag to the same value. A status outside -1..2
					// leaves the boxes and inviteflag as they were.
					switch (upData.data.group_status) {
						case -1:
							rb_freedom.setChecked(false);
							rb_apply.setChecked(false);
							rb_invite.setChecked(false);
							rb_close.setChecked(true);
							inviteflag = -1;
							break;
						case 0:
							inviteflag = 0;
							rb_freedom.setChecked(true);
							rb_apply.setChecked(false);
							rb_invite.setChecked(false);
							rb_close.setChecked(false);
							break;
						case 1:
							inviteflag = 1;
							rb_freedom.setChecked(false);
							rb_apply.setChecked(false);
							rb_invite.setChecked(true);
							rb_close.setChecked(false);
							break;
						case 2:
							inviteflag = 2;
							rb_freedom.setChecked(false);
							rb_apply.setChecked(true);
							rb_invite.setChecked(false);
							rb_close.setChecked(false);
							break;
					}

					// browse_permissions 0 selects members only and 1 selects everyone; other
					// values leave the boxes as they were.
					switch (upData.data.browse_permissions) {
						case 0:
							rb_onlymember.setChecked(true);
							rb_all.setChecked(false);
							browseflag = 0;
							break;
						case 1:
							rb_onlymember.setChecked(false);
							rb_all.setChecked(true);
							browseflag = 1;
							break;
					}
					// For example, class_id 7 becomes keyTag "7", which is later sent as classid.
					keyTag = upData.data.class_id + "";
					tv_classify.setText(upData.data.class_name);

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network failures are only logged; the form keeps its current contents.
				CINAPP.getInstance().logE("getTopicInfo", volleyError.toString());
			}
		});
		// requestQueue can still be null here, because a sticky event delivered during register in
		// afterView can call this method before the queue is assigned.
		if (requestQueue == null) {
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(request);
	}


	/**
	 * POSTs the current form state. Volley calls getParams when it builds the body, so the fields
	 * are read at send time rather than when this method runs.
	 */
	private void manageGroup() {
		String mUrl = "https://app.forum.example/index.php/api/circle_news/circleSetti";
		CINAPP.getInstance().logE("CIRCLE_GROUP_SET URL= ", "https://app.forum.example/index.php/api/topic/doCollect");
		StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				CINAPP.getInstance().logE("manageGroup", s);
				ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
				if (returnData == null) {
					showErrorMsg();
					return;
				}
				// Code 201 is handled like Constant.Success. Both branches show the server's msg;
				// the other branch goes through AndroidTool with any exception suppressed.
				if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
					showToast(returnData.getMsg());
				} else {
					try {
						AndroidTool.showToast(getActivity(), returnData.getMsg());
					} catch (Exception e) {

					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				CINAPP.getInstance().logE("aaa", volleyError.toString());
			}
		}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> mMap = new HashMap<>();
				mMap.put("uid", CINAPP.getInstance().getUId() + "");
				mMap.put("join_type", inviteflag + "");
				mMap.put("browse_permissions", browseflag + "");
				mMap.put("classid", keyTag);
				mMap.put("fid", fid + "");
				mMap.put("introduction", et_des.getText().toString());
				CINAPP.getInstance().logE("addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(mMap)));
				return CINAPP.getInstance().getMethodPostMap(mMap);
			}
		};
		if (requestQueue == null) {
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(request);
	}

	/**
	 * Submit handler that checks, in order, category, browse permission and join method, and shows
	 * a prompt for the first one missing. It calls manageGroup only when all three are set.
	 */
	@Click
	public void tv_create() {
		if (TextUtils.isEmpty(keyTag)) {
			showToast("请选择圈子分类");
		} else if (!rb_all.isChecked() && !rb_onlymember.isChecked()) {
			showToast("请选择浏览权限");
		} else if (!rb_freedom.isChecked() && !rb_apply.isChecked() && !rb_invite.isChecked() && !rb_close.isChecked()) {
			showToast("请选择加入方式");
		} else {
			manageGroup();
		}
	}


	/**
	 * Each handler runs on both check and uncheck. Checking one box clears its siblings, which
	 * re-enters their handlers with the box unchecked, so only the checked box changes the flag.
	 * Unchecking the selected box leaves the flag at its last value; tv_create catches this by
	 * testing the boxes themselves.
	 */
	@CheckedChange
	public void rb_all() {
		if (rb_all.isChecked()) {
			browseflag = 1;
			rb_onlymember.setChecked(false);
		}
		CINAPP.getInstance().logE("CreateBrowse", "rb_all:" + browseflag);
	}

	@CheckedChange
	public void rb_onlymember() {
		if (rb_onlymember.isChecked()) {
			browseflag = 0;
			rb_all.setChecked(false);
		}
		CINAPP.getInstance().logE("CreateBrowse", "rb_onlymember:" + browseflag);
	}

	@CheckedChange
	public void rb_freedom() {
		if (rb_freedom.isChecked()) {
			rb_apply.setChecked(false);
			rb_invite.setChecked(false);
			rb_close.setChecked(false);
			inviteflag = 0;
		}
		CINAPP.getInstance().logE("CreateBrowse", "rb_freedom:" + inviteflag);
	}

	@CheckedChange
	public void rb_apply() {
		if (rb_apply.isChecked()) {
			rb_freedom.setChecked(false);
			rb_invite.setChecked(false);
			rb_close.setChecked(false);
			inviteflag = 2;
		}
		CINAPP.getInstance().logE("CreateBrowse", "rb_apply:" + inviteflag);
	}

	@CheckedChange
	public void rb_invite() {
		if (rb_invite.isChecked()) {
			rb_freedom.setChecked(false);
			rb_apply.setChecked(false);
			rb_close.setChecked(false);
			inviteflag = 1;
		}
		CINAPP.getInstance().logE("CreateBrowse", "rb_invite:" + inviteflag);
	}

	@CheckedChange
	public void rb_close() {
		if (rb_close.isChecked()) {
			rb_freedom.setChecked(false);
			rb_apply.setChecked(false);
			rb_invite.setChecked(false);
			inviteflag = -1;
		}
		CINAPP.getInstance().logE("CreateBrowse", "rb_close:" + inviteflag);
	}


	/**
	 * Opens the category picker with fromtype 4; the handler below accepts a category back as a
	 * manageclassify event.
	 */
	@Click
	public void tv_classify() {
		CircleClassifyActivity_
				.intent(this)
				.fromtype(4)
				.start();
	}


	/**
	 * A sticky subscription, so an event posted before registration is delivered on register; the
	 * handler runs on the posting thread. manageclassify stores the event's classid in keyTag and
	 * shows getCode() as the label; the other recognised message reloads the details.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventMainThread(FirstEvent event) {
		CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
		if (event.getMsg().equals("manageclassify")) {
			keyTag = event.getClassid();
			tv_classify.setText(event.getCode());
		} else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
			getTopicInfo();
		}
	}


	@Override
	public void onDestroy() {
		// Paired with the guarded register in afterView; after this call no FirstEvent reaches the
		// fragment.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
