package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public TextView btn_close_close, tv_close_close;

    public Spinner dates_spinner;

    public Dialog closeDialog;
    public Dialog dialog;
    public Intent intent;
    public int scrWidth;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();

    public TextView dialogtitle, dialog_btn_cancel, dialog_btn_chongzhi, dialog_btn_close;
    public LinearLayout ll_btn_cancel, ll_btn_chongzhi, ll_btn_close;

    public PopupWindow manage_pop = null;


    public ImageView adv_img;

    public CheckBox rb_tell;
    public RadioGroup rg_all;

    public RadioButton rb_open, rb_close;
    public EditText et_liyou, et_close_liyou;
    
    public AdvData.DataBean mAdvDataBean;
	public LinearLayout ll_footer_adv;
	public RelativeLayout rl_img_adv,rl_txt_adv;
	public TextView  tv_adv_title;
	public RequestQueue requestQueue;
    
    /**
     * Fetches the topic ad list and puts its first entry in the footer, either as an image banner
     * when pics is present or as text otherwise.
     */
    public void   getAdv( ) {
        String url = "https://api.forum.example/index.php/topic/topic/getTopicAdList";

        if(requestQueue==null)requestQueue = CINAPP.getInstance().getRequestQueue();
        CINAPP.getInstance().logE("getAdv", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final Gson gson = new Gson();
                        CINAPP.getInstance().logE("getAdv ReturnData", response);
                        // A null or empty reply is ignored without touching the footer or showing
                        // a message.
                        if (response != null && !"".equals(response)) {
                            try {
                                ReturnData rd = MyTool.GsonToBean(response, ReturnData.class);
                                if (rd == null) {
                                    showErrorMsg();
                                    return;
                                }
                                // The reply is first read only as ReturnData to check its code; it
                                // is parsed as AdvData only on success, after the pics rewrite.
                                if (rd.getCode() == Constant.Success) {
                                	// an empty "pics" string would break parsing into a list
                                	response = response.replaceAll("\"pics\":\"\",", "\"pics\":[],");
                                    AdvData bd = MyTool.GsonToBean(response, AdvData.class);
                                    // When there are no ads, only the cached bean is cleared; the
                                    // footer's visibility is left unchanged.
                                    if(bd.getData()==null||bd.getData().size()==0) {
                                    	mAdvDataBean =null;
                                    	return;
                                    }else {
                                    	ll_footer_adv.setVisibility(View.GONE);
                                    	
                                    	mAdvDataBean =bd.getData().get(0);  
                                    	// An empty pics list passes this null check, so get(0)
                                    	// below throws and the catch hides the footer and shows
                                    	// the toast. The size check is always true here, because
                                    	// the empty case returned above.
                                    	if(mAdvDataBean.getPics()!=null&&bd.getData().size()>0) {
                                    		rl_img_adv.setVisibility(View.VISIBLE);
                                    		rl_txt_adv.setVisibility(View.GONE);
                                    		// Shows the bundled banner until ImageLoader finishes
                                    		// loading the remote picture.
                                    		adv_img.setImageResource(R.mipmap.tn_banner);
      
                                    		RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) adv_img.getLayoutParams();
                                    		// Integer division keeps the banner at a 4:1 ratio
                                    		// across the full width; for example, a scrWidth of
                                    		// 1080 gives a height of 270.
                                    		pp.height=scrWidth/4;
                                			pp.width=scrWidth ; 
                                			adv_img.setLayoutParams(pp);
                                    		

                                    		ImageLoader.getInstance().displayImage(mAdvDataBean.getPics().get(0), adv_img, MyTool.getImageOptions());
                                    	}else {
                                    		rl_img_adv.setVisibility(View.GONE);
                                    		rl_txt_adv.setVisibility(View.VISIBLE);
                                    		tv_adv_title.setText(mAdvDataBean.getTitle());
                                    		tv_adv_title.setText(mAdvDataBean.getSummary());
                                    	}

                                    	// The click handler reads the bean back from the tag when
                                    	// it is clicked, so a later getAdv call that resets the
                                    	// tag changes where the footer leads.
                                    	ll_footer_adv.setTag(mAdvDataBean);
                                    	ll_footer_adv.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												  AdvData.DataBean  ad =(  AdvData.DataBean ) ll_footer_adv.getTag();
												  // An adv_type of 1 reopens this activity with pid
												  // and tid, 2 opens ZixunInfoActivity with wq_tid,
												  // and any other value, including 0, opens link_url
												  // in WebDealingActivity.
												  if(ad.getAdv_type()==1) {
													  intent  = new Intent(getApplicationContext(), PostInfo_VideoActivity.class);
													  intent.putExtra("pid", ad.getId());
													  intent.putExtra("tid", ad.getTid());
													  startActivity(intent);
												  }else if(ad.getAdv_type()==2) {
									  				  intent  = new Intent(getApplicationContext(), ZixunInfoActivity.class);
									  				  intent.putExtra("tid", ad.getWq_tid());
									  				  intent.putExtra("title", ad.getTitle());
									  				  startActivityForResult(intent, 0);
												  }else {
									  				  intent  = new Intent(getApplicationContext(), WebDealingActivity.class);
									  				  intent.putExtra("url",ad.getLink_url());
									  				  intent.putExtra("title",ad.getTitle());
									  				  startActivityForResult(intent, 0);
												  }
											}
										});

                                    	
                                    }
                                } else {
                                	ll_footer_adv.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ll_footer_adv.setVisibility(View.GONE);
                                showToast("读取广告出错");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	// A network failure hides the footer without a toast, unlike a parse failure.
            	ll_footer_adv.setVisibility(View.GONE);
                CINAPP.getInstance().logE("getAdv", error.toString());
            }
        });
        if(requestQueue==null)requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

	private void showCloseDialog() {
		// The dialog is built once and then reused. Its radio buttons take their initial state
		// from content.getClosed() only on this first build: a value of 1 checks rb_open, and any
		// other value checks rb_close.
		if (closeDialog == null) {
			View vv = LayoutInflater.from(this).inflate(R.layout.dialog_clsoe, null);
			rg_all = (RadioGroup) vv.findViewById(R.id.rg_all);
			rb_open = (RadioButton) vv.findViewById(R.id.rb_open);
			rb_close = (RadioButton) vv.findViewById(R.id.rb_close);
			rb_tell = (CheckBox) vv.findViewById(R.id.rb_tell);
			et_close_liyou = (EditText) vv.findViewById(R.id.et_liyou);
			btn_close_close = (TextView) vv.findViewById(R.id.btn_close);
			tv_close_close = (TextView) vv.findViewById(R.id.tv_close);
			dates_spinner = (Spinner) vv.findViewById(R.id.dates_spinner);

			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.dates,
					R.layout.spinner_item);

			dates_spinner.setAdapter(adapter);
			if (content.getClosed() == 1) {
				rb_open.setChecked(true);
			} else {
				rb_close.setChecked(true);
			}

			tv_close_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog.dismiss();
				}
			});

			btn_close_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checked radio decides the action: rb_close calls set_close, and anything
					// else calls set_open.
					if (rb_close.isChecked()) {
						set_close();
					} else {
						set_open();
					}
					// manage_pop starts out null, so it must have been created before the confirm
					// button is pressed.
					manage_pop.dismiss();
					closeDialog.dismiss();
				}
			});

			closeDialog = new Dialog(this, R.style.DialogTheme);
			closeDialog.setContentView(vv);
			closeDialog.setCanceledOnTouchOutside(true);
		}
		// Guards against calling show() again on a dialog that is already on screen.
		if (!closeDialog.isShowing())
			closeDialog.show();
	}

    /**
     * Builds the notice for a closed post but does not show it. Only the middle button stays
     * visible; the other two are INVISIBLE, so they still take up space. Every button just
     * dismisses the dialog.
     */
    private void dialogInit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dalog_item, null);
        dialogtitle = (TextView) view.findViewById(R.id.dialog_title);
        dialog_btn_cancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = (TextView) view.findViewById(R.id.dialog_btn_close);
        ll_btn_cancel = (LinearLayout) view.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = (LinearLayout) view.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = (LinearLayout) view.findViewById(R.id.ll_btn_close);

        dialogtitle.setText("抱歉，本帖已经被关闭,\n您无权评论本贴");
        dialogtitle.setTextColor(getResources().getColor(R.color.color_login));
        dialog_btn_cancel.setVisibility(View.INVISIBLE);
        dialog_btn_close.setVisibility(View.INVISIBLE);
        dialog_btn_chongzhi.setText("关闭");

        builder.setView(view);
        dialog = builder.create();

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
