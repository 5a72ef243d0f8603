/*
 * Lets the user fill in one education record (school name, major, start and end year-month,
 * education level) and post it to the server, or delete it. If the launching intent carries a
 * record under "data", setData fills the form, stores its id in edu_id and shows the delete
 * button; otherwise the screen stays in add mode. Both text watchers and both pickers call alter,
 * which enables the save button only when all five fields are filled. Save and delete share the
 * application's Volley queue, and on a success code they return result 444 to the caller and
 * close.
 */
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
import com.example.oceanpowerchemical.json.GetPersonalResume;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddEduExperienceActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_determine)
    public TextView tvDetermine;
    @BindView(R.id.ed_school_name)
    public EditText edSchoolName;
    @BindView(R.id.ed_major_name)
    public EditText edMajorName;
    @BindView(R.id.tv_in_year)
    public TextView tvInYear;
    @BindView(R.id.tv_out_year)
    public TextView tvOutYear;
    @BindView(R.id.tv_edu)
    public TextView tvEdu;
    @BindView(R.id.btn_delete)
    public Button btnDelete;
    /**
     * Record handed in by the caller; null when adding a new entry, and read only by setData.
     */
    public GetPersonalResume.DataBean.EducationBean data;
    public RequestQueue requestQueue;
    /**
     * Empty intent passed back with result code 444 after a successful save or delete.
     */
    public Intent intent = new Intent();
    // -1 means a new entry; otherwise the existing record is edited
    public int edu_id = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edu_experience);
        ButterKnife.bind(this);
        // With no "data" extra this is null, so init skips setData and edu_id keeps its add-mode
        // value.
        data = (GetPersonalResume.DataBean.EducationBean) getIntent().getSerializableExtra("data");
        init();
    }

    private void init() {
        for (View v : new View[]{tvDetermine, tvInYear, tvOutYear, tvEdu, btnDelete}) {
            v.setOnClickListener(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("教育经历");
        tvDetermine.setText("保存");
        // setOnClickListener above makes the view clickable again, so this call has to come after
        // it for the save button to start disabled.
        tvDetermine.setClickable(false);
        tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        // Only the two edit fields get watchers; the year and level fields are TextViews that
        // change only through the pickers, which call alter themselves.
        edMajorName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                alter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edSchoolName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                alter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setData re-evaluates the save button after prefilling.
        if (data != null) {
            setData();
        }

    }

    /**
     * Requires data to be non-null. It copies the record into the form and switches the screen
     * into edit mode by storing the id.
     */
    public void setData() {
        edu_id = data.getId();
        edSchoolName.setText(data.getSchool_name());
        edMajorName.setText(data.getMajor_name());
        tvInYear.setText(withSuffix(data.getIn_year(), "入学"));
        tvOutYear.setText(withSuffix(data.getOut_year(), "毕业"));
        tvEdu.setText(data.getEdu());
        // The delete button is shown only here, so delete_edu can only run once edu_id holds a
        // real record id.
        btnDelete.setVisibility(View.VISIBLE);
        // Setting text on the year and level TextViews fires no watcher, so the save state is
        // rechecked once after every field is filled.
        alter();
    }

    /**
     * Adds the label only when it is missing, so a stored value that already ends with the suffix
     * is not shown with the label twice; a value without it gets the suffix appended.
     */
    private static String withSuffix(String value, String suffix) {
        return value != null && value.endsWith(suffix) ? value : value + suffix;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_determine:
                addEdu();
                break;
            case R.id.tv_in_year:
                onYearMonthPicker(1);
                break;
            case R.id.tv_out_year:
                onYearMonthPicker(2);
                break;
            case R.id.tv_edu:
                onOptionPicker();
                break;
            case R.id.btn_delete:
                delete_edu();
                break;
        }
    }

    /**
     * Runs after any field changes. Any one empty field greys the save button and makes it
     * unclickable, and it turns clickable with the main colour only when all five are non-empty.
     */
    public void alter() {
        if (TextUtils.isEmpty(edMajorName.getText().toString()) || TextUtils.isEmpty(edSchoolName.getText().toString())
                || TextUtils.isEmpty(tvInYear.getText().toString()) ||
                TextUtils.isEmpty(tvEdu.getText().toString()) || TextUtils.isEmpty(tvOutYear.getText().toString())) {
            tvDetermine.setClickable(false);
            tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        } else {
            tvDetermine.setClickable(true);
            tvDetermine.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * A type of 1 writes the start field and any other value writes the end field, each with its
     * own label appended to the picked year and month.
     */
    public void onYearMonthPicker(final int type) {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
        picker.setRangeStart(1950, 1, 1);// 初始化开始年月范围
        // The range ends at the current year and month, so a later month cannot be picked.
        picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);// 初始化结束年月
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);// 初始化默认选中项  MONTH月份从0开始计数
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                if (type == 1) {
                    tvInYear.setText(year + "." + month + "入学");
                } else {
                    tvOutYear.setText(year + "." + month + "毕业");
                }
                alter();
            }
        });
        picker.show();
    }

    public void onOptionPicker() {
        // The picked label text itself is stored in tvEdu and later sent as edu, not its index in
        // this array.
        String[] array = {"博士", "硕士", "本科", "大专", "中专", "高中", "初中", "小学", "其他"};
        OptionPicker picker = new OptionPicker(this, array);
        picker.setCycleDisable(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvEdu.setText(item);
                alter();
            }
        });
        picker.show();
    }

    /**
     * Posts the form fields. A reply that cannot be parsed shows the generic error, a success code
     * returns 444 and closes, and any other code shows the server's message while the form stays
     * open.
     */
    private void addEdu() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.app.example/index.php/api/Resume/do_edu",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getMyResume", response);
                        ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                        if (bean == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (bean.getCode() == Constant.Success) {
                            setResult(444, intent);
                            showToast("添加成功");
                            finish();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are logged and shown to the user. The form stays open.
                CINAPP.getInstance().logE("aaa", error.toString());
                showToast(getResources().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // edu_id goes into the request only when editing, so a new entry is posted without
                // it.
                if (edu_id != -1) {
                    map.put("edu_id", edu_id + "");
                }
                // Values are read when Volley asks for the params, so they reflect the fields at
                // send time and include the labels the pickers appended.
                map.put("school_name", edSchoolName.getText().toString());
                map.put("major_name", edMajorName.getText().toString());
                map.put("in_year", tvInYear.getText().toString());
                map.put("out_year", tvOutYear.getText().toString());
                map.put("edu", tvEdu.getText().toString());
                return map;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Posts the user id and the current edu_id, and reacts to the reply in the same three ways as
     * addEdu, with its own success message.
     */
    private void delete_edu() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.app.example/index.php/api/Resume/delete_edu",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getMyResume", response);
                        ReturnData bean = MyTool.GsonToBean(response, ReturnData.class);
                        if (bean == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (bean.getCode() == Constant.Success) {
                            setResult(444, intent);
                            showToast("删除成功");
                            finish();
                        } else {
                            showToast(bean.getMsg());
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
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("edu_id", edu_id + "");
                return map;
            }
        };
        requestQueue.add(request);
    }
}
