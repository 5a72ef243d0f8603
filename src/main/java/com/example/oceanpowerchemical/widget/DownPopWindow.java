package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.oceanpowerchemical.adapter.JifenJiluSelAdapter;
import com.example.oceanpowerchemical.json.RettypesData;

import java.util.List;

/**
 * Drop-down list of filter choices under a header. The type says which filter it is showing;
 * a tap on a row goes to the listener with that type and the row's item.
 */
public class DownPopWindow extends PopupWindow {
    public JifenJiluSelAdapter adapter;
    public int type;

    public DownPopWindow(Context context) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new JifenJiluSelAdapter(context);
        list.setAdapter(adapter);
        list.setBackgroundColor(0xFFFFFFFF);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void bindData(List<RettypesData.ItemBean> data, RettypesData.ItemBean selected) {
        adapter.setmData(data, selected, type);
    }

    public void setOnItemClickListener(JifenJiluSelAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
