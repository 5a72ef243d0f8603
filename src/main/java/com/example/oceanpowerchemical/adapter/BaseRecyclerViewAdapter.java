/*
 * Binds a RecyclerView to a list of items whose row views implement ItemView. AndroidAnnotations
 * injects the context, a string resource, the REST client and the error handler, and once
 * injection ends the handler is attached to the client. A subclass overrides getMoreData, which
 * runs on a background thread, and passes the response to afterGetMoreData, which runs on the UI
 * thread and refreshes the rows. Each row's view comes from onCreateItemView, and its item reaches
 * it through ItemView.init when it is bound.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Base adapter for unpaged lists whose rows are ItemViews: subclasses give the row view
 * (onCreateItemView) and load the data (getMoreData), then hand the result to afterGetMoreData,
 * which shows the list on code 200.
 */
@EBean
public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The bean's root context, injected by AndroidAnnotations.
     */
    @RootContext
    public Context context;
    /**
     * Filled from the string resource that has the same name as the field.
     */
    @StringRes
    public String no_net;
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;
    /**
     * Rows in display order; getItems hands out this same list, so callers that change it must
     * notify the adapter themselves.
     */
    public List<T> items = new ArrayList<>();
    /**
     * While this is null, taps on rows are ignored.
     */
    public OnItemClickListener<T> onItemClickListener;

    @AfterInject
    public void afterBaseInject() {
        // Runs once, after every injected field is set, so each call made through myRestClient
        // reports its errors to myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * The annotation moves the call off the UI thread; the base body does nothing, so without an
     * override the rows never change.
     */
    @Background
    public void getMoreData(Object... params) {
    }

    /**
     * Code 200 replaces the rows with the result's data; anything else leaves them.
     */
    @UiThread
    public void afterGetMoreData(BaseModelJson<List<T>> bmj) {
        // The dialog is closed before the check, so it also closes for a null result, a failed
        // code or null data.
        AndroidTool.dismissLoadDialog();
        if (bmj != null && bmj.code == Constant.Success && bmj.data != null) {
            // The rows are cleared before the new data is added, so a second load replaces the
            // first rather than appending to it.
            items.clear();
            items.addAll(bmj.data);
            notifyDataSetChanged();
        }
    }

    /**
     * Subclasses must return a view that implements ItemView, because onBindViewHolder casts the
     * row to that type.
     */
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = onCreateItemView(parent, viewType);
        // Every row is forced to full width with a height from its content, whatever layout params
        // the subclass view had.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ItemView<T>) holder.itemView).init(items.get(position), this, holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows can shift after binding; it is
                // NO_POSITION while the row is being removed.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(holder, items.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This returns the live list, not a copy.
     */
    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, T data, int position);
    }
}
