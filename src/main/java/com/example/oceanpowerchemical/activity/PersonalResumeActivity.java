/*
 * Shows the signed-in user's resume and fetches it again from the server on every onResume, then
 * fills the profile text, the education and work lists and the desired-job section from the reply.
 * Buttons open editor activities with request code 333; when the user comes back, onResume runs
 * again and the page reloads, so edits appear without any onActivityResult handling. The counter i
 * marks the first load, and only on that load does a missing resume lead straight into
 * BasicInformationActivity. The avatar opens a bottom popup, and setAvatar posts a new avatar and
 * reloads the resume on success.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.TimelineAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetPersonalResume;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.ListViewForScrollView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人简历页面
 */

public class PersonalResumeActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.ll_addEdu)
    public LinearLayout llAddEdu;

    @BindView(R.id.ll_addExperience)
    public LinearLayout llAddExperience;

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.tv_edu)
    public TextView tvEdu;
    @BindView(R.id.tv_year)
    public TextView tvYear;
    @BindView(R.id.tv_birthday)
    public TextView tvBirthday;
    @BindView(R.id.tv_city)
    public TextView tvCity;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.tv_email)
    public TextView tvEmail;
    @BindView(R.id.img_head)
    public RoundImageView imgHead;
    @BindView(R.id.tv_introduce)
    public TextView tvIntroduce;
    @BindView(R.id.lvEdu)
    public ListViewForScrollView lvEdu;
    @BindView(R.id.lvExperience)
    public ListViewForScrollView lvExperience;

    public Intent intent;
    public PopupWindow photoPop;
    public LinearLayout ll_popup;
    public RequestQueue requestQueue;

    /**
     * Last resume received from the server; null until the first successful getMyResume reply, and
     * read by the tv_editor and tv_editor2 clicks to prefill the editors.
     */
    public GetPersonalResume.DataBean dataBean;

    public TimelineAdapter eduAdapter;
    public TimelineAdapter experienceAdapter;
    @BindView(R.id.tv_editor2)
    public TextView tvEditor2;
    @BindView(R.id.tv_hope_job)
    public TextView tvHopeJob;
    @BindView(R.id.tv_hopeType)
    public TextView tvHopeType;
    @BindView(R.id.ll_hopeData)
    public LinearLayout llHopeData;
    @BindView(R.id.tv_addHopeJob)
    public TextView tvAddHopeJob;
    /**
     * Counts onResume calls; it is 1 only during the first load, the only time a missing resume
     * triggers the prompt.
     */
    public int i = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_resume);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        for (View v : new View[]{imgHead, llAddEdu, tvEditor2, tvAddHopeJob, llAddExperience}) {
            v.setOnClickListener(this);
        }
        tvTitle.setText("个人简历");
        // The shared application queue; getMyResume and setAvatar fetch it again if this field is
        // still null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Incremented before the fetch, so the reply handler sees 1 on the first visit and 2 after
        // returning from the first editor.
        i++;
        getMyResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: {
                finish();
                return;
            }
            case R.id.img_head: {
                showPhotoPop();
                return;
            }
            case R.id.ll_addEdu: {
                intent = new Intent(getApplicationContext(), AddEduExperienceActivity.class);
                startActivityForResult(intent, 333);
                return;
            }
            case R.id.tv_editor: {
                intent = new Intent(getApplicationContext(), BasicInformationActivity.class);
                // Passes the current resume bean so the basic-information form can start from the
                // saved values.
                intent.putExtra("data",dataBean);
                startActivityForResult(intent, 333);
                return;
            }
            case R.id.tv_editor2:
            case R.id.tv_addHopeJob: {
                intent = new Intent(getApplicationContext(), AddHopeJobActivity.class);
                // Only the edit link prefills the form; the add link opens it empty.
                if (v.getId() == R.id.tv_editor2){
                    //传递已有的数据进去
                    intent.putExtra("hope_job",dataBean.getHope_job());
                    // These reads depend on dataBean having been set by a successful load.
                    intent.putExtra("hope_job_type",dataBean.getHope_job_type());
                    intent.putExtra("hope_job_city",dataBean.getHope_job_city());
                    intent.putExtra("hope_job_salary",dataBean.getHope_job_salary());
                    intent.putExtra("hope_job_remark",dataBean.getHope_job_remark());
                }
                startActivityForResult(intent, 333);
                return;
            }
            case R.id.ll_addExperience: {
                intent = new Intent(getApplicationContext(), AddWorkExperienceActivity.class);
                startActivityForResult(intent, 333);
                return;
            }
            default:
                break;
        }
    }

    private void getMyResume() {
        // Posts the user id and handles three reply cases: Constant.Success loads the resume, code
        // 1002 is the no-resume case, and any other code shows the server message.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Resume/getMyResume",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getMyResume", response);
                        // The reply is parsed twice: first as ReturnData for the code and message,
                        // then, only on success, as GetPersonalResume for the payload.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            GetPersonalResume getPersonalResume = MyTool.GsonToBean(response, GetPersonalResume.class);
                            dataBean = getPersonalResume.getData();
                            // Stores the resume id on the application singleton before the views
                            // are filled.
                            CINAPP.getInstance().setResume_id(dataBean.getId());
                            setData(dataBean);
                        }else if (returnData.getCode() == 1002){
                            //只在第一次进入页面时提示填写简历
                            if (i == 1){
                                // On later resumes, for example after backing out of the form
                                // without saving, i is above 1 and the page just stays as it is.
                                showToast("您还没有简历,请填写简历");
                                intent = new Intent(getApplicationContext(), BasicInformationActivity.class);
                                startActivityForResult(intent, 333);
                            }
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are logged and reported to the user. The views keep whatever
                // they last showed.
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                showToast("网络异常,请稍后重试");
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The user is identified through this form field, taken from the application's
                // current user id.
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                return map;
            }
        };

        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Fills every view from one resume bean; because it runs on each successful load, each branch
     * sets visibility both ways instead of relying on layout defaults.
     */
    public void setData(GetPersonalResume.DataBean dataBean) {
        if (!TextUtils.isEmpty(dataBean.getAvatar()))
            ImageLoader.getInstance().displayImage(dataBean.getAvatar(), imgHead);
        //两字标签用空格与四字标签对齐
        tvName.setText("姓        名：" + dataBean.getUsername());
        // Sex code 1 shows male; every other value, including 0, shows female.
        if (dataBean.getSex() == 1)
            tvSex.setText("性        别：男");
        else
            tvSex.setText("性        别：女");
        // Values are joined to their labels as they are, so a null field shows as the text "null"
        // after the label.
        tvEdu.setText("最高学历：" + dataBean.getEdu());
        tvYear.setText("工作年限：" + dataBean.getYear());
        tvBirthday.setText("出生年份：" + dataBean.getBirthday());
        tvCity.setText("所在城市：" + dataBean.getCity());
        tvMobile.setText("联系电话：" + dataBean.getMobile());
        tvEmail.setText("联系邮箱：" + dataBean.getEmail());
        tvIntroduce.setText("一句话描述：" + dataBean.getIntroduce());


        // getEducation and getExperience are used directly, so the bean must carry lists, which
        // may be empty; an empty list hides that list and shows its add button instead.
        if (dataBean.getEducation().size() > 0) {
            llAddEdu.setVisibility(View.GONE);
            lvEdu.setVisibility(View.VISIBLE);
            // A new adapter is made on every load; the education list goes in the first slot with
            // type 1, and the experience adapter below mirrors this with the second slot and type
            // 2.
            eduAdapter = new TimelineAdapter(PersonalResumeActivity.this, dataBean.getEducation(), null, 1);
            lvEdu.setAdapter(eduAdapter);
        } else {
            llAddEdu.setVisibility(View.VISIBLE);
            lvEdu.setVisibility(View.GONE);
        }
        if (dataBean.getExperience().size() > 0) {
            llAddExperience.setVisibility(View.GONE);
            lvExperience.setVisibility(View.VISIBLE);
            experienceAdapter = new TimelineAdapter(PersonalResumeActivity.this, null, dataBean.getExperience(), 2);
            lvExperience.setAdapter(experienceAdapter);
        } else {
            llAddExperience.setVisibility(View.VISIBLE);
            lvExperience.setVisibility(View.GONE);
        }



        // A non-empty hope job shows the summary, where type A, city B and salary C appear as
        // "A/B/C"; otherwise only the add link shows.
        if (!TextUtils.isEmpty(dataBean.getHope_job())) {
            llHopeData.setVisibility(View.VISIBLE);
            tvAddHopeJob.setVisibility(View.GONE);
            tvHopeJob.setText(dataBean.getHope_job());
            tvHopeType.setText(dataBean.getHope_job_type() + "/" + dataBean.getHope_job_city() + "/" + dataBean.getHope_job_salary());
        } else {
            llHopeData.setVisibility(View.GONE);
            tvAddHopeJob.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new PopupWindow on each tap of the avatar and shows it at the bottom of ll_main,
     * with a slide-in animation on its panel.
     */
    private void showPhotoPop() {
        photoPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(
                R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        photoPop.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        photoPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set here along with setOutsideTouchable, so that touches
        // outside the panel can dismiss the popup.
        photoPop.setBackgroundDrawable(new BitmapDrawable());
        photoPop.setFocusable(true);
        photoPop.setOutsideTouchable(true);
        photoPop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view
                .findViewById(R.id.parent);
        Button btn_cancel = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);

        // Tapping the surrounding parent area and tapping the cancel button both dismiss the popup
        // and stop the panel animation.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        photoPop.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM,
                0, 0);
    }

    /**
     * Posts the user id with the new avatar value; on success it reloads the resume so the header
     * image updates, a failure code shows the server message, and network errors are only logged.
     */
    private void setAvatar(final String avatar) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Resume/setAvatar",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            getMyResume();
                            showToast("修改成功");
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("avatar", avatar);
                return map;
            }
        };

        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
