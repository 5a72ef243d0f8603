/*
 * Lists either the education or the work-experience entries of a personal resume as timeline rows,
 * chosen by the type given at construction. getCount uses the experience list for type 2 and the
 * education list for any other value. getView reuses rows through a tag-held ViewHolder and fills
 * time, title and content from the list matching the type. It shows an edit link on the first row
 * only, which opens ResumeDataListActivity with the matching type.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ResumeDataListActivity;
import com.example.oceanpowerchemical.json.GetPersonalResume;

import java.util.List;

public class TimelineAdapter extends BaseAdapter {
    public Context context;
    public List<GetPersonalResume.DataBean.EducationBean> eduData;
    public List<GetPersonalResume.DataBean.ExperienceBean> experienceData;
    public LayoutInflater inflater;
    /**
     * Holds the last Intent built by the edit link; each click replaces it.
     */
    public Intent intent;
    /**
     * 1 means education, 2 means experience. The list that getCount selects is dereferenced, so it
     * must not be null; the other list may go unused.
     */
    public int type;

    public TimelineAdapter(Context context, List<GetPersonalResume.DataBean.EducationBean> eduData,
                           List<GetPersonalResume.DataBean.ExperienceBean> experienceData, int type) {
        this.context = context;
        this.eduData = eduData;
        this.experienceData = experienceData;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Type 2 counts experience entries; every other type, including values other than 1,
        // counts education entries.
        if (type == 2) {
            return experienceData.size();
        } else {
            return eduData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the resume entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row seen for the first time is inflated without a parent, and its holder is stored as
        // the tag. Recycled rows take the holder back from that tag, which works because every row
        // first passes through this branch.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_time_line, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only row 0 hides the upper line view and shows the edit link. Every other row must set
        // both back, since a recycled view may have been row 0.
        if (position == 0) {
            viewHolder.view1.setVisibility(View.INVISIBLE);
            viewHolder.tvEditor.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view1.setVisibility(View.VISIBLE);
            viewHolder.tvEditor.setVisibility(View.GONE);
        }

        // Type 1 shows the years in the form "2010入学到2014毕业" and content as "edu/major". Type 2
        // shows "in-out" times. For any other type no text is set, so a recycled row keeps its
        // earlier text.
        if (type == 1) {
            viewHolder.showTime.setText(eduData.get(position).getIn_year() + "入学到" + eduData.get(position).getOut_year() + "毕业");
            viewHolder.title.setText(eduData.get(position).getSchool_name());
            viewHolder.content.setText(eduData.get(position).getEdu() + "/" + eduData.get(position).getMajor_name());
        } else if (type == 2) {
            viewHolder.showTime.setText(experienceData.get(position).getIn_time() + "-" + experienceData.get(position).getOut_time());
            viewHolder.title.setText(experienceData.get(position).getCompany_name());
            viewHolder.content.setText(experienceData.get(position).getContent());
        }
        // A new listener is attached on every bind, replacing the previous one; only row 0 shows
        // the link.
        viewHolder.tvEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, ResumeDataListActivity.class);
                // Any type other than 1 is passed on as 2.
                if (type == 1) {
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                } else {
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields from the row's ids. They are accessible to the binding
     * class, which assigns them directly.
     */
    public class ViewHolder {
        @BindView(R.id.view_1)
        public View view1;
        @BindView(R.id.view_2)
        public View view2;
        @BindView(R.id.show_time)
        public TextView showTime;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.content)
        public TextView content;
        @BindView(R.id.tv_editor)
        public TextView tvEditor;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
