/*
 * Shows one job posting fetched by its id and lets the user send their stored resume to it.
 * onCreate binds the views and reads the id extra, then init wires the click handlers, configures
 * the WebView and starts the Volley GET. The GET's success callback stores the job in data, and
 * setData fills the views and the is_send flag. The resume POST reads data for its job and company
 * ids, so it relies on the GET having succeeded first, and a successful reply sets is_send to 1 so
 * later taps are ignored. llMain is made visible only once the WebView finishes loading the job's
 * HTML.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.example.oceanpowerchemical.json.GetJobDatailData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 职位详情
 */

public class RecruitmentDetailActivity extends SlidingActivity implements View.OnClickListener{

    @BindView(R.id.img_back)
    public ImageView imgBack;//返回
    @BindView(R.id.tv_title)
    public TextView tvTitle;//标题
    @BindView(R.id.job_name)
    public TextView jobName;//岗位名称
    @BindView(R.id.job_salary)
    public TextView jobSalary;//薪资
    @BindView(R.id.job_type)
    public TextView jobType;//职位类型
    @BindView(R.id.job_person)
    public TextView jobPerson;//招聘人数

    @BindView(R.id.job_year)
    public TextView jobYear;//工作年限
    @BindView(R.id.job_edu)
    public TextView jobEdu;//学历
    @BindView(R.id.job_city)
    public TextView jobCity;//上班地点
    @BindView(R.id.img_arrow)
    public RoundImageView imgArrow;//公司logo
    @BindView(R.id.tv_companyName)
    public TextView tvCompanyName;//公司名字
    @BindView(R.id.tv_introduce)
    public TextView tvIntroduce;//介绍
    @BindView(R.id.wv_content)
    public WebView wvContent;
    @BindView(R.id.ll_main)
    public RelativeLayout llMain;

    @BindView(R.id.ll_send)
    public RelativeLayout llSend;//投递简历



    /**
     * Shared Volley queue from CINAPP; each request method fetches it again when it is null before
     * adding to it.
     */
    public RequestQueue requestQueue;
    /**
     * Job id from the launching Intent's "id" extra; it is -1 when the extra is absent, and it is
     * put into the detail URL as is.
     */
    public int id;
    /**
     * Job returned by getJobDetail; it is null until that request succeeds, and onClick and
     * send_resume read its company and job ids.
     */
    public GetJobDatailData.DataBean data;

    public Intent intent;
    /**
     * Set to 1 once the user has sent a resume to this job, either from the server's is_send or
     * after a successful send; onClick ignores send taps while it is 1.
     */
    public int is_send ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment_detail);
        // Binding must come before init, which sets listeners and WebView settings on the injected
        // fields.
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id",-1);
        init();
    }

    private void init() {
        // ll_company has no bound field, so it is looked up directly; all three views route their
        // taps to onClick.
        for (View v : new View[]{imgBack, findViewById(R.id.ll_company), llSend}) {
            v.setOnClickListener(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The WebView is configured before the request is queued, so the settings are in place
        // when setData later loads the HTML.
        initWebView();
        getJobDetail();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_company:
                intent = new Intent(getApplicationContext(),CompanyWebActivity.class);
                intent.putExtra("company_id",data.getCompany_id());
                startActivity(intent);
                break;
            case R.id.ll_send:
                // If a resume was already sent to this job, the tap ends silently.
                if(is_send==1){
                    return;
                }
                // A resume id of -1 means the user has none, so a toast asks them to add one
                // instead of sending.
                if(CINAPP.getInstance().getResume_id()==-1){
                    showToast("您还没简历,请去添加您的简历");

                }else{
                    // Disabling the button blocks repeat taps while the POST is in flight; both
                    // send_resume callbacks enable it again.
                    llSend.setEnabled(false);
                    send_resume();
                }

                break;
        }
    }

    /**
     * 获取职位数据
     */
    private void getJobDetail() {
        // The GET carries the job id and the current user id, so the reply can include this user's
        // is_send state.
        String  url = "https://app.chemforum.example/index.php/api/Job/detail?id="+id+"&"+"user_id="+CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The reply is parsed twice: first as ReturnData to read code and msg, then, only
                // on success, as GetJobDatailData for the full job.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if(returnData.getCode()==Constant.Success){
                    GetJobDatailData getJobDatailData = MyTool.GsonToBean(response, GetJobDatailData.class);
                    data = getJobDatailData.getData();
                    setData(data);

                }else{
                    showToast(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa",error.toString());
                showToast("网络错误,请稍后重试");
            }
        });
        // The queue is fetched again if it is still null, so the request can be added even if init
        // did not set it.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    public void setData(GetJobDatailData.DataBean dataBean){
        // is_send drives the button colour: 1 greys it and any other value uses the main colour,
        // matching the check in onClick.
        is_send = dataBean.getIs_send();
        if(is_send==1){
            llSend.setBackground(getResources().getDrawable(R.color.grey));
        }else{
            llSend.setBackground(getResources().getDrawable(R.color.main_color));
        }
        jobName.setText(dataBean.getJob_name());
        jobSalary.setText(dataBean.getJob_salary());
        jobType.setText(dataBean.getJob_type());
        // Appends 人 (people) to the head count, so 5 becomes "5人".
        jobPerson.setText(dataBean.getJob_person()+"人");
        jobEdu.setText(dataBean.getJob_edu());
        jobYear.setText(dataBean.getJob_year());
        jobCity.setText("上班地点: "+dataBean.getJob_city());
        ImageLoader.getInstance().displayImage(dataBean.getLogo(),imgArrow,MyTool.getImageOptions());
        tvCompanyName.setText(dataBean.getName());
        // Builds the company line from size, parent category and category, skipping empty parts.
        // Size "50-99", pcate "Chemicals" and cate "Coatings" give "50-99|Chemicals/Coatings";
        // with size empty the result is "Chemicals/Coatings"; with only size set it is "50-99|".
        String line = "";
        if(!TextUtils.isEmpty(dataBean.getSize())){
            line = line + dataBean.getSize()+"|";
        }
        if(!TextUtils.isEmpty(dataBean.getPcate_name())){
            line = line + dataBean.getPcate_name();
        }
        if(!TextUtils.isEmpty(dataBean.getCate_name())){
            line = line + "/"+dataBean.getCate_name();
        }
        tvIntroduce.setText(line);
        // The job description is HTML; a null base URL loads it as inline data, and onPageFinished
        // then reveals llMain.
        wvContent.loadDataWithBaseURL(null, dataBean.getJob_detail(), "text/html", "UTF-8", null);

    }


    /**
     * 处理详情网页
     */
    @SuppressLint("NewApi")
    public void initWebView() {
        // From API 21, compatibility mode lets an https page load some http content instead of
        // blocking all of it.
        if (Build.VERSION.SDK_INT >= 21){
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置默认编码
        wvContent.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING exists from KitKat on; older versions fall back to the NORMAL layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvContent.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // 取消滚动条
        wvContent.setVerticalScrollBarEnabled(false);
        wvContent.setVerticalScrollbarOverlay(false);
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setHorizontalScrollbarOverlay(false);
        // JavaScript and file access stay off, so the description renders as static HTML.
        wvContent.getSettings().setJavaScriptEnabled(false);
        wvContent.getSettings().setAllowFileAccess(false);
        // 设置 WebViewClient
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView; returning true tells it the load was handled
                // here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The detail layout stays hidden until a page load finishes.
                llMain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, an empty URL is loaded in place of the failing page.
                wvContent.loadUrl("");
            }
        });
    }

    /**
     * 投递简历
     */

    private void send_resume() {
        String url = "https://app.chemforum.example/index.php/api/Resume/send_resume";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The button is re-enabled on any reply, whatever its code.
                llSend.setEnabled(true);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);

                if (returnData.getCode() == Constant.Success) {
                    // Setting is_send to 1 and greying the button makes onClick ignore further
                    // taps without refetching the job.
                    is_send =1;
                    llSend.setBackground(getResources().getDrawable(R.color.grey));
                    showToast(returnData.getMsg());

                } else {

                    showToast(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                llSend.setEnabled(true);
                showToast("网络错误,请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it sends the POST, so the ids are read from data and
                // CINAPP at that moment, not when the request was built.
                Map<String, String> params = new HashMap<>();
                params.put("user_id",""+CINAPP.getInstance().getUId());
                params.put("job_id",""+data.getId());
                params.put("company_id",""+data.getCompany_id());
                params.put("resume_id",CINAPP.getInstance().getResume_id()+"");

                return params;
            }
        };
        if (requestQueue == null)

        {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }
}
