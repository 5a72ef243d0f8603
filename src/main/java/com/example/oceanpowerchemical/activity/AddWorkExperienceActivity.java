package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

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
import com.example.oceanpowerchemical.json.GetPersonalResume;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds, edits or deletes one work-experience entry. The screen is in edit mode when a serialized
 * ExperienceBean arrives in the "data" extra, otherwise in add mode.
 */
public class AddWorkExperienceActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_determine)
    public TextView tvDetermine;
    @BindView(R.id.ed_company_name)
    public EditText edCompanyName;
    @BindView(R.id.ed_job_name)
    public EditText edJobName;
    @BindView(R.id.tv_in_time)
    public TextView tvInTime;
    @BindView(R.id.tv_out_time)
    public TextView tvOutTime;
    @BindView(R.id.ed_content)
    public EditText edContent;
    @BindView(R.id.btn_delete)
    public Button btnDelete;

    public RequestQueue requestQueue;
    /**
     * -1 marks a new entry. setData() replaces it with the existing entry's id, which changes both
     * the save and delete requests.
     */
    public int experience_id = -1;
    public GetPersonalResume.DataBean.ExperienceBean data;
    public Intent intent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_experience);
        ButterKnife.bind(this);
        // A missing extra gives null here, and init() then skips setData(), leaving the screen in
        // add mode.
        data = (GetPersonalResume.DataBean.ExperienceBean) getIntent().getSerializableExtra("data");
        init();
    }

    private void init() {
        for (View v : new View[]{tvDetermine, tvInTime, tvOutTime, btnDelete}) {
            v.setOnClickListener(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("工作经历");
        tvDetermine.setText("保存");
        tvDetermine.setClickable(false);
        tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        // Only the three free-text fields are watched. The two date fields change only through the
        // picker, which calls alter() itself.
        edCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                alter();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        edJobName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                alter();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                alter();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (data != null) {
            setData();
        }
    }

    public void setData() {
        // The id must be set before any save or delete, since both requests send it.
        experience_id = data.getId();
        edCompanyName.setText(data.getCompany_name());
        edJobName.setText(data.getJob_name());
        edContent.setText(data.getContent());
        tvInTime.setText(data.getIn_time());
        tvOutTime.setText(data.getOut_time());
        // The delete button is made visible only for an existing entry.
        btnDelete.setVisibility(View.VISIBLE);
        alter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_determine:
                addExperience();
                break;
            case R.id.tv_in_time:
                onYearMonthPicker(1);
                break;
            case R.id.tv_out_time:
                onYearMonthPicker(2);
                break;
            case R.id.btn_delete:
                delete_experience();
                break;
        }
    }

    /**
     * type 1 sets the entry date. Any other value sets the leaving date.
     */
    public void onYearMonthPicker(final int type) {
        Calendar calendar = Calendar.getInstance();
        // mode 1: year and month only
        DatePicker picker = new DatePicker(this, 1);
        picker.setRangeStart(1950, 1, 1);
        // Calendar.MONTH is zero-based, hence the +1. In March it returns 2, so the range ends at
        // month 3 of the current year. The earliest choice is January 1950.
        picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                if (type == 1) {
                    // The stored text is year + "." + month + a fixed suffix, and it is sent to
                    // the server unchanged, suffix included.
                    tvInTime.setText(year + "." + month + "入职");
                } else {
                    tvOutTime.setText(year + "." + month + "离职");
                }
                alter();
            }
        });
        picker.show();
    }

    /**
     * All five fields, including the content text, must be non-empty before save is enabled.
     */
    public void alter() {
        if (!TextUtils.isEmpty(edCompanyName.getText().toString())
                && !TextUtils.isEmpty(edJobName.getText().toString()) && !TextUtils.isEmpty(tvInTime.getText().toString())
                && !TextUtils.isEmpty(tvOutTime.getText().toString()) && !TextUtils.isEmpty(edContent.getText().toString())) {
            tvDetermine.setClickable(true);
            tvDetermine.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tvDetermine.setClickable(false);
            tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        }
    }

    private void addExperience() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.resume-service.example/index.php/api/Resume/do_experience", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getMyResume", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // A null result means the body did not parse. A parsed non-success code shows the
                // server's message.
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    // Result code 444 tells the caller a save happened. The intent carries no
                    // extras.
                    setResult(444, intent);
                    showToast("添加成功");
                    finish();
                } else {
                    showToast(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast(getResources().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                // Without an id, the request is sent as a new entry. With one, the same endpoint
                // receives the existing entry's id.
                if (experience_id != -1) {
                    params.put("experience_id", experience_id + "");
                }
                params.put("company_name", edCompanyName.getText().toString());
                params.put("job_name", edJobName.getText().toString());
                params.put("in_time", tvInTime.getText().toString());
                params.put("out_time", tvOutTime.getText().toString());
                params.put("content", edContent.getText().toString());
                return params;
            }
        };
        requestQueue.add(request);
    }

    private void delete_experience() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.resume-service.example/index.php/api/Resume/delete_experience", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getMyResume", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    setResult(444, intent);
                    showToast("删除成功");
                    finish();
                } else {
                    showToast(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged and the user sees a generic error message.
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast(getResources().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                // The id is always sent here, and it is -1 unless setData() ran.
                params.put("experience_id", experience_id + "");
                return params;
            }
        };
        requestQueue.add(request);
    }
}
