/*
 * Collects a contact name, company, phone, mail, a free-text requirement and one of three budget
 * choices, then posts them as a form to one of two endpoints once the user confirms a summary
 * dialog. The submit button stays unclickable until the text-change helper reports true for the
 * five inputs. Pressing it builds or refreshes the summary dialog, and that dialog's confirm
 * button sends the request. The three check boxes act as one choice and keep the selected label in
 * yusuan, which both the summary and the request body read. A success reply shows a message dialog
 * that closes the activity.
 */
package com.example.oceanpowerchemical.activity.zhaopin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hfs_layout)
public class HfsActivity extends SlidingActivity{
	
	/**
	 * Filled from the launching intent's "keyType" extra; PostZhaopin uses it to pick the
	 * endpoint.
	 */
	@Extra
	public String keyType;  //页面类型
	
	
	@ViewById
	public EditText et_lxr,et_qy,et_phone,et_mail,et_description;
	@ViewById
	public Button btn_post;
	@ViewById
	public CheckBox rb_one,rb_two,rb_three;	
	
	public TextView	tv1,tv2,tv3,tv4,tv5,tv6;
	public Button      btn1,btn2;       //对话框
	
	/**
	 * Budget label sent as "budget". It starts as the first box's label and is replaced by
	 * whichever box is checked last. It is emptied when the summary opens with no box checked.
	 */
	public String   yusuan = "五万元以下";
	public RequestQueue requestQueue;
	
	@AfterViews
	public void afterView(){
		// Starts unclickable; only the listener below turns it on.
		btn_post.setClickable(false);
		requestQueue = CINAPP.getInstance().getRequestQueue();
		// The helper watches the five fields and reports through the listener set below. True
		// makes the button clickable and styles it as active; false reverts both.
		EditTextCheckUtil.textChangeListener textChange = new EditTextCheckUtil.textChangeListener(btn_post);
		textChange.addAllEditText(et_lxr,et_qy,et_phone,et_mail,et_description);
		EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {
			
			@Override
			public void textChange(boolean flag) {
				if (flag) {
					btn_post.setClickable(true);
					btn_post.setBackgroundResource(R.drawable.corner_bg_blue);
					btn_post.setTextColor(Color.WHITE);
				}else {
					btn_post.setClickable(false);
					btn_post.setTextColor(getResources().getColor(R.color.grey2));
					btn_post.setBackgroundResource(R.drawable.login_bg2);
				}
			}
		});
	}
	
	@Click
	public void btn_post() {
		showPingfenDialog();
	}
	
	/**
	 * Checking one box clears the other two. The setChecked(false) calls re-enter the other
	 * handlers, which do nothing because their box is no longer checked. Unchecking a box leaves
	 * yusuan unchanged.
	 */
	@CheckedChange
	public void rb_one() {
		if (rb_one.isChecked()) {
			yusuan = "五万元以下";
			rb_two.setChecked(false);
			rb_three.setChecked(false);
		}
	}
	
	@CheckedChange
	public void rb_two() {
		if (rb_two.isChecked()) {
			yusuan = "五万元以上";
			rb_one.setChecked(false);
			rb_three.setChecked(false);
		}
	}
	
	@CheckedChange
	public void rb_three() {
		if (rb_three.isChecked()) {
			yusuan = "其他";
			rb_one.setChecked(false);
			rb_two.setChecked(false);
		}
	}
	
	/**
	 * Built on first use and reused afterwards; its text views are refreshed on every show.
	 */
	public Dialog pinfenDialog;
	private void showPingfenDialog() {
		if (pinfenDialog==null) {
			View PfLayout = LayoutInflater.from(HfsActivity.this)
					.inflate(R.layout.dialog_createhfs_layout, null);
			tv1 = (TextView) PfLayout.findViewById(R.id.tv1);
			tv2 = (TextView) PfLayout.findViewById(R.id.tv2);
			tv3 = (TextView) PfLayout.findViewById(R.id.tv3);
			tv4 = (TextView) PfLayout.findViewById(R.id.tv4);
			tv5 = (TextView) PfLayout.findViewById(R.id.tv5);
			tv6 = (TextView) PfLayout.findViewById(R.id.tv6);
			btn1 = (Button) PfLayout.findViewById(R.id.btn_post);
			btn2 = (Button) PfLayout.findViewById(R.id.btn_cancel);
			
			pinfenDialog = new Dialog(this, R.style.DialogTheme);
			pinfenDialog.setContentView(PfLayout);
			pinfenDialog.setCanceledOnTouchOutside(true);
			// Sends the request and closes the dialog at once, without waiting for the reply.
			btn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PostZhaopin();
					pinfenDialog.dismiss();
				}
			});
			btn2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pinfenDialog.dismiss();
				}
			});
		}
		
		// 每次显示时刷新为当前输入
		tv1.setText("联系人："+et_lxr.getText().toString());
		tv2.setText("联系企业："+et_qy.getText().toString());
		tv3.setText("联系电话："+et_phone.getText().toString());
		tv4.setText("联系邮箱："+et_mail.getText().toString());
		
		// With no box checked, the budget is shown and sent as empty. For example, checking the
		// second box and then unchecking it leaves its label in yusuan until this line clears it.
		if (!rb_one.isChecked() && !rb_two.isChecked() && !rb_three.isChecked()) {
			yusuan = "";
		}
		tv5.setText("预算金额："+yusuan);
		tv6.setText("详细需求："+et_description.getText().toString());
		
		if (!pinfenDialog.isShowing()) {
			pinfenDialog.show();
		}
		Window window = pinfenDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0)); // 设置window背景为透明
		// 设置window的宽高属性
		WindowManager m = window.getWindowManager();
		int width = m.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams wl = pinfenDialog.getWindow().getAttributes();
		// 宽度改成屏幕宽度的80%
		wl.width=(int)(width * 0.8);
		window.setLayout(wl.width, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	
	private void PostZhaopin(){
		CINAPP.getInstance().logE("HfsActivity= ", "https://app.example/index.php/api/Talking_skill_recruit/createRecruitPost");
		String path = "";
		//判断页面选择
		if("AddHuafushi".equals(keyType)){
			path = "https://app.example/index.php/api/enterprise_entry/addHuafushi";	
		}else{
			path = "https://app.example/index.php/api/User/createHFSSystem";
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {

			@Override
			public void onResponse(String PfResponse) {
				CINAPP.getInstance().logE("HfsActivity", PfResponse);
				// A reply that fails to parse gives null and the generic error. Otherwise the
				// server's code chooses between a finishing dialog on success and a toast with its
				// message.
				ReturnData user = MyTool.GsonToBean(PfResponse, ReturnData.class);
				if (user==null) {
					showErrorMsg();
				} else if (user.getCode() == Constant.Success){
					showDialog(user.getMsg());
				}else {
					showToast(user.getMsg());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				CINAPP.getInstance().logE("PostZhaopin", error.toString());
			}
		}){
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", "" + CINAPP.getInstance().getUId());
				map.put("mail",et_mail.getText().toString().trim());
				map.put("tel",et_phone.getText().toString().trim());
				map.put("name",et_lxr.getText().toString().trim());
				map.put("company_name",et_qy.getText().toString().trim());
				map.put("content",et_description.getText().toString().trim());
				map.put("budget",yusuan);
				map = CINAPP.getInstance().getMethodPostMap(map);
				CINAPP.getInstance().logE("HfsActivity ",CINAPP.transMapToString(map));
				return map;  
			}
		};
		// The queue is normally set in afterView; this covers a post made before that.
		if (requestQueue==null) {
			requestQueue = CINAPP.getInstance().getRequestQueue();
		}
		requestQueue.add(stringRequest);
	}
	
	
	
	private void showDialog(String message) {
		String msg = "";
		// Turns literal backslash-n sequences in the server message into real line breaks.
		msg = message.replace("\\n", "\n");
		CINAPP.getInstance().logE("HfsActivity", msg);
		Dialog mDialog = new MyDialog(HfsActivity.this, R.style.MyDialogStyle, "提示", msg, "", "确定", new OnCustomDialogListener() {
			
			@Override
			public void doPositive() {
				finish();
			}
			
			@Override
			public void doNegative() {
			}
		});
		mDialog.show();//显示对话框
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}
	@Override
	public void onDestroy() {
		// Dismissing the reused summary dialog keeps its window from staying attached to the
		// destroyed activity.
		super.onDestroy();
		if (pinfenDialog!=null && pinfenDialog.isShowing()) {
			pinfenDialog.dismiss();
		}
	}
	
}
