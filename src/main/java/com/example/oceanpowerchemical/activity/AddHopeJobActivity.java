package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.OptionPicker;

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
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AddressPickTask;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for editing the "hope job" part of a résumé. It saves all fields in one POST and returns
 * result code 444 on success.
 */
public class AddHopeJobActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_determine)
    public TextView tvDetermine;
    @BindView(R.id.ed_hope_job)
    public EditText edHopeJob;
    @BindView(R.id.tv_hope_job_type)
    public TextView tvHopeJobType;
    @BindView(R.id.tv_hope_job_city)
    public TextView tvHopeJobCity;
    @BindView(R.id.tv_hope_job_salary)
    public TextView tvHopeJobSalary;
    @BindView(R.id.ed_hope_job_remark)
    public EditText edHopeJobRemark;

    public RequestQueue requestQueue;
    /**
     * These are taken from the launching intent's extras. Any of them may be null when the extra
     * is absent.
     */
    public String hope_job, hope_job_type, hope_job_city, hope_job_salary, hope_job_remark;
    public Intent intent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hope_job);
        ButterKnife.bind(this);
        // The extras are read before init(), because init() ends in setData(), which uses them.
        hope_job = getIntent().getStringExtra("hope_job");
        hope_job_type = getIntent().getStringExtra("hope_job_type");
        hope_job_city = getIntent().getStringExtra("hope_job_city");
        hope_job_salary = getIntent().getStringExtra("hope_job_salary");
        hope_job_remark = getIntent().getStringExtra("hope_job_remark");
        init();
    }

    private void init() {
        for (View v : new View[]{tvDetermine, tvHopeJobType, tvHopeJobCity, tvHopeJobSalary}) {
            v.setOnClickListener(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("期望工作");
        tvDetermine.setText("保存");
        // Save starts disabled. alter() is the only place that enables it again.
        tvDetermine.setClickable(false);
        tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        edHopeJob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the job-name field is watched for typing. The other required fields are set
                // by pickers, which call alter() themselves.
                alter();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        setData();
    }

    public void setData() {
        // Fields are prefilled only when a job name was passed in. Without one, the screen stays
        // in its empty add state.
        if (!TextUtils.isEmpty(hope_job)) {
            edHopeJob.setText(hope_job);
            tvHopeJobType.setText(hope_job_type);
            // The city and salary labels carry a fixed prefix of the label text plus four spaces.
            // addHope_job() strips exactly this prefix, so the two strings must stay identical.
            tvHopeJobCity.setText("期望城市    " + hope_job_city);
            tvHopeJobSalary.setText("期望薪水    " + hope_job_salary);
            edHopeJobRemark.setText(hope_job_remark);
            alter();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_determine:
                addHope_job();
                break;
            case R.id.tv_hope_job_type:
                onOptionPicker(1);
                break;
            case R.id.tv_hope_job_city:
                onAddressPicker();
                break;
            case R.id.tv_hope_job_salary:
                onOptionPicker(2);
                break;
        }
    }

    /**
     * Save is enabled only when job name, type, city and salary are all non-empty. The remark is
     * optional. Once picked, city and salary are never empty, because they include the prefix.
     */
    public void alter() {
        if (!TextUtils.isEmpty(edHopeJob.getText().toString())
                && !TextUtils.isEmpty(tvHopeJobType.getText().toString()) && !TextUtils.isEmpty(tvHopeJobCity.getText().toString())
                && !TextUtils.isEmpty(tvHopeJobSalary.getText().toString())) {
            tvDetermine.setClickable(true);
            tvDetermine.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tvDetermine.setClickable(false);
            tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        }
    }

    public void onAddressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        // The county is hidden, so onAddressPicked uses only the city name.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                CINAPP.getInstance().logE("aaa", "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                tvHopeJobCity.setText("期望城市    " + city.getAreaName());
                alter();
            }
        });
        task.execute("北京", "北京");
    }

    /**
     * type 1 picks the job type and type 2 picks the salary band. Any other value leaves picker
     * null when it reaches setCycleDisable.
     */
    public void onOptionPicker(final int type) {
        OptionPicker picker = null;
        if (type == 1) {
            picker = new OptionPicker(this, new String[]{
                    "全职", "兼职", "实习"
            });
        } else if (type == 2) {
            picker = new OptionPicker(this, new String[]{
                    "2k-5k", "5k-10k", "10k-15k", "15k-25k", "25k-50k", "50k以上"
            });
        }
        picker.setCycleDisable(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (type == 1) {
                    tvHopeJobType.setText(item);
                } else if (type == 2) {
                    // The salary keeps the same prefix as setData(), so the saved value
                    // round-trips. For example, prefix + "5k-10k" is sent as "5k-10k".
                    tvHopeJobSalary.setText("期望薪水    " + item);
                }
                alter();

            }
        });
        picker.show();
    }

    private void addHope_job() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.resume-service.example/index.php/api/Resume/hope_job", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getMyResume", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // A null result means the body did not parse into ReturnData, so a generic message
                // is shown. A parsed non-success code shows the server's message.
                if (returnData != null && returnData.getCode() == Constant.Success) {
                    showToast("添加成功");
                    // 444 is the result code the caller receives. The intent carries no extras.
                    setResult(444, intent);
                    finish();
                } else if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    showToast(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged. The screen stays open with no message.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("hope_job", edHopeJob.getText().toString());
                params.put("hope_job_type", tvHopeJobType.getText().toString());
                // Removes the display prefix. For example, prefix + "北京" is sent as "北京".
                params.put("hope_job_city", tvHopeJobCity.getText().toString().replace("期望城市    ", ""));
                params.put("hope_job_salary", tvHopeJobSalary.getText().toString().replace("期望薪水    ", ""));
                params.put("hope_job_remark", edHopeJobRemark.getText().toString());
                return params;
            }
        };
        requestQueue.add(request);
    }
}
