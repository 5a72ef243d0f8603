/*
 * Lists a user's education entries (type 1) or work entries (type 2) from their resume, with a
 * button to add one and an edit link on each row. The type comes from the launching intent's
 * "type" extra. Each onResume posts the user id to the resume endpoint with Volley, parses the
 * reply with Gson, replaces both lists and refreshes the adapter. Add and edit both open
 * AddEduExperienceActivity or AddWorkExperienceActivity with request code 333. The screen finishes
 * itself when the list for its type comes back empty.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.example.oceanpowerchemical.json.GetPersonalResume;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.widget.ListViewForScrollView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeDataListActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.lvData)
    public ListViewForScrollView lvData;
    @BindView(R.id.btn_add)
    public Button btnAdd;

    /**
     * Any other value, such as the default 0 when the extra is missing, keeps the layout's title
     * and button text; the adapter then counts experienceData but fills no row text.
     */
    public int type;//1.教育经历2.工作经历

    public ResumeListAdapter resumeListAdapter;
    public RequestQueue requestQueue;
    public GetPersonalResume.DataBean dataBean;
    /**
     * Both lists start empty, so getCount is 0 until the first response; each response replaces
     * them with the lists it contains.
     */
    public List<GetPersonalResume.DataBean.EducationBean> eduData = new ArrayList<>();
    public List<GetPersonalResume.DataBean.ExperienceBean> experienceData = new ArrayList<>();

    /**
     * Passed to setResult in onCreate, then reassigned to each launch intent in onClick and the
     * row edit handler.
     */
    public Intent intent = new Intent();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_data_list);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type",0);
        // Result code 444 is set before anything else, so the caller receives it whichever way
        // this screen finishes.
        setResult(444,intent);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list on first display and again after
        // returning from the add or edit screen.
        getMyResume();
    }

    private void init() {
        btnAdd.setOnClickListener(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();

        if (type == 1) {
            tvTitle.setText("教育经历");
            btnAdd.setText("添加更多教育经历");
        }else if (type == 2) {
            tvTitle.setText("工作经历");
            btnAdd.setText("添加更多工作经历");
        }
        resumeListAdapter = new ResumeListAdapter();
        lvData.setAdapter(resumeListAdapter);
    }

    private void getMyResume() {
        // POST request; getParams below supplies the user id as its only form parameter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/Resume/getMyResume", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getMyResume",response);
                Gson gson = new Gson();
                // Parsed first as ReturnData only to read the code and message; the full
                // GetPersonalResume parse happens only on success.
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    GetPersonalResume getPersonalResume = gson.fromJson(response, GetPersonalResume.class);
                    dataBean = getPersonalResume.getData();
                    eduData = dataBean.getEducation();
                    // Example: type 1 with zero education entries calls finish(); execution still
                    // continues, so the adapter is notified afterwards.
                    if (type == 1 && eduData.size() == 0) {
                        finish();
                    }
                    experienceData = dataBean.getExperience();
                    if (type == 2 && experienceData.size() == 0) {
                        finish();
                    }
                    resumeListAdapter.notifyDataSetChanged();
                } else {
                    showToast(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list keeps whatever it showed before.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("user_id", CINAPP.getInstance().getUId() + "");
                return param;
            }
        };
        // Fetches the shared queue again if the one taken in init was null.
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                if (type == 1) {
                    intent = new Intent(getApplicationContext(), AddEduExperienceActivity.class);
                    // The request code is not read in this class; the list reloads through
                    // onResume when this activity comes back to the front.
                    startActivityForResult(intent,333);
                }else if (type == 2) {
                    intent = new Intent(getApplicationContext(), AddWorkExperienceActivity.class);
                    startActivityForResult(intent,333);
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    public class ResumeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count follows type: the education list for 1, the experience list for anything else.
            if (type == 1) {
                return eduData.size();
            }else {
                return experienceData.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return null and 0; getView reads the lists directly by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and its holder stored in the tag only when there is no recycled
            // view; recycled rows reuse the holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ResumeDataListActivity.this).inflate(R.layout.item_resume_data,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (type == 1) {
                // Example: entry years 2010 and 2014 produce "2010入学到2014毕业".
                viewHolder.showTime.setText(eduData.get(position).getIn_year() + "入学到" + eduData.get(position).getOut_year() +"毕业");
                viewHolder.title.setText(eduData.get(position).getSchool_name());
                // Shows the education level and major joined by a slash.
                viewHolder.content.setText(eduData.get(position).getEdu()+"/"+eduData.get(position).getMajor_name());
            }else if (type == 2){
                viewHolder.showTime.setText(experienceData.get(position).getIn_time() + "-" + experienceData.get(position).getOut_time());
                viewHolder.title.setText(experienceData.get(position).getCompany_name());
                viewHolder.content.setText(experienceData.get(position).getContent());
            }
            // A fresh listener is attached on every bind, replacing the recycled row's one, so the
            // captured position always matches the row shown.
            viewHolder.tvEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        intent = new Intent(getApplicationContext(), AddEduExperienceActivity.class);
                        // Unlike the add button, which opens the same activity without extras,
                        // edit passes the selected entry under "data".
                        intent.putExtra("data",(Serializable) eduData.get(position));
                        startActivityForResult(intent,333);
                    }else if (type == 2) {
                        intent = new Intent(getApplicationContext(), AddWorkExperienceActivity.class);
                        intent.putExtra("data",(Serializable) experienceData.get(position));
                        startActivityForResult(intent,333);
                    }
                }
            });
            return convertView;
        }
        public class ViewHolder {
            @BindView(R.id.show_time)
            public TextView showTime;
            @BindView(R.id.title)
            public TextView title;
            @BindView(R.id.content)
            public TextView content;
            @BindView(R.id.tv_editor)
            public TextView tvEditor;

            public ViewHolder(View view) {
                // Fills the four row fields through the matching ViewHolder_ViewBinding class.
                ButterKnife.bind(this, view);
            }
        }
    }
}
