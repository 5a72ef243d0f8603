/*
 * Lets a circle manager view and edit the thread-category settings of one circle: three yes/no
 * options and an ordered list of named categories. afterView fetches the current settings by GET.
 * It copies the three flags into isStarttheme, isPost and isFront, ticks the matching checkbox
 * pairs and builds one row view per entry of the circle list held by CINAPP. That list is shared
 * state: tv_add appends to it and tv_create checks it before manageGroup posts the flags with the
 * list as JSON. After a successful save the list is cleared and fetched again, so the screen
 * reloads from the server.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.item.CircleClassifyItemView_;
import com.example.oceanpowerchemical.item.ItemView;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.circle.CircleClassifyModel;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_circle_classify_layout)
public class CircleClassifyFragment extends BaseFragment{
    /**
     * Taken from CINAPP in afterView; both request methods fall back to the same queue while this
     * is still null.
     */
    public RequestQueue requestQueue;
    @ViewById
    public LinearLayout
            ll_add, ll_below;
    /**
     * Circle id, sent with every fetch and save.
     */
    @FragmentArg
    public int fid;
    /**
     * Each holds 1 for yes or 0 for no: isStarttheme follows rb_theme_*, isPost follows rb_post_*
     * and isFront follows rb_front_*. They are set from the server response and from the checkbox
     * handlers, and read when the save request is built.
     */
    public int isStarttheme, isPost, isFront;
    @ViewById
    public CheckBox rb_theme_yes,rb_theme_no, rb_post_yes, rb_post_no, rb_front_yes, rb_front_no;

    /**
     * Checks the rows in order and stops at the first empty name or order, toasting its 1-based
     * number, so index 0 is reported as row 1. Only a list with no empty field reaches
     * manageGroup.
     */
    @Click
    public void tv_create() {
        for (int i=0;i< CINAPP.getInstance().getCirclelist().size();i++){
            if (TextUtils.isEmpty(  CINAPP.getInstance().getCirclelist().get(i).name)){
                int posit=i;
                posit++;
                showToast("请填写第"+posit+"条分类名称");
                return;
            }
            if (TextUtils.isEmpty(  CINAPP.getInstance().getCirclelist().get(i).displayorder)){
                int posit=i;
                posit++;
                showToast("请填写第"+posit+"条顺序");
                return;
            }
        }
        manageGroup();
    }


    /**
     * Uses the same check as tv_create, so a new blank row cannot be added while another row is
     * still unfilled.
     */
    @Click
    public void tv_add() {
        for (int i=0;i< CINAPP.getInstance().getCirclelist().size();i++){
            if (TextUtils.isEmpty(  CINAPP.getInstance().getCirclelist().get(i).name)){
                int posit=i;
                posit++;
                showToast("请填写第"+posit+"条分类名称");
                return;
            }
            if (TextUtils.isEmpty(  CINAPP.getInstance().getCirclelist().get(i).displayorder)){
                int posit=i;
                posit++;
                showToast("请填写第"+posit+"条顺序");
                return;
            }
        }
        CircleClassifyModel.DataBean.ClassifyModel classifyModel=new CircleClassifyModel.DataBean.ClassifyModel();
        classifyModel.name="";
        classifyModel.enable="";
        classifyModel.displayorder="";
        // The new row's position is the list size before adding: with 3 rows it gets position 3
        // and becomes the fourth entry.
        classifyModel.position= CINAPP.getInstance().getCirclelist().size();
        CINAPP.getInstance().getCirclelist().add( CINAPP.getInstance().getCirclelist().size(),classifyModel);
        // All row views are rebuilt from the list instead of appending one, so the views follow
        // the list order.
        ll_add.removeAllViews();
        for (CircleClassifyModel.DataBean.ClassifyModel item : CINAPP.getInstance().getCirclelist()) {
            ItemView<CircleClassifyModel.DataBean.ClassifyModel> view = CircleClassifyItemView_.build(getActivity());
            view.init(item);
            ll_add.addView(view);
        }

    }

    /**
     * EventBus throws if the same subscriber registers twice, hence the guard. Registration comes
     * before requestQueue is set, and a sticky matching event delivered at that moment can call
     * getCircleClassify while the field is still null, which that method handles.
     */
    @AfterViews
    public void afterView(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        getCircleClassify();
    }

    /**
     * Each pair of handlers keeps exactly one box ticked: unticking yes ticks no, and the other
     * way round. setChecked notifies only on a real change. So when this handler unticks
     * rb_theme_no, that handler re-ticks an already ticked box and the chain stops. Only this pair
     * also shows or hides ll_below.
     */
    @CheckedChange
    public void rb_theme_yes(){
       if (rb_theme_yes.isChecked()){
           rb_theme_no.setChecked(false);
           isStarttheme=1;
           ll_below.setVisibility(View.VISIBLE);
       }else {
           ll_below.setVisibility(View.GONE);
           rb_theme_no.setChecked(true);
           isStarttheme=0;
       }
    }

    /**
     * Does not touch ll_below itself; flipping rb_theme_yes here runs that handler, which updates
     * it.
     */
    @CheckedChange
    public void rb_theme_no(){
       if (rb_theme_no.isChecked()){
           rb_theme_yes.setChecked(false);
           isStarttheme=0;
       }else {
           rb_theme_yes.setChecked(true);
           isStarttheme=1;
       }
    }

    /**
     * Same exclusive-pair logic, for isPost.
     */
    @CheckedChange
    public void rb_post_yes(){
       if (rb_post_yes.isChecked()){
           rb_post_no.setChecked(false);
           isPost=1;
       }else {
           rb_post_no.setChecked(true);
           isPost=0;
       }
    }

    @CheckedChange
    public void rb_post_no(){
       if (rb_post_no.isChecked()){
           rb_post_yes.setChecked(false);
           isPost=0;
       }else {
           rb_post_yes.setChecked(true);
           isPost=1;
       }
    }

    /**
     * Same exclusive-pair logic, for isFront.
     */
    @CheckedChange
    public void rb_front_yes(){
       if (rb_front_yes.isChecked()){
           rb_front_no.setChecked(false);
           isFront=1;
       }else {
           rb_front_no.setChecked(true);
           isFront=0;
       }
    }

    @CheckedChange
    public void rb_front_no(){
       if (rb_front_no.isChecked()){
           rb_front_yes.setChecked(false);
           isFront=0;
       }else {
           rb_front_yes.setChecked(true);
           isFront=1;
       }
    }
    /**
     * Fetches the settings and rows for fid. A parsed success response sets the three flags and
     * checkbox pairs, then replaces the shared list and rebuilds the rows. A null parse shows a
     * generic error toast, and any other code leaves the screen unchanged.
     */
    public void getCircleClassify() {
        String url = "https://api.forum.example/index.php/api/circle_news/getThreadTypes"
                + "?user_id=" + CINAPP.getInstance().getUId()
                + "&fid=" + fid;
        CINAPP.getInstance().logE("getCircleClassify", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest sr = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            public void onResponse(String s) {

                CINAPP.getInstance().logE("getCircleClassify ", s);
                CircleClassifyModel model = MyTool.GsonToBean(s, CircleClassifyModel.class);

                if (model == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    // The fields are set first; ticking the boxes below also fires their handlers,
                    // which write the same values again.
                    if (model.code == Constant.Success) {
                        isStarttheme=model.data.status;
                        isPost=model.data.required;
                        isFront=model.data.prefix;
                        // Only 0 means no; any other status counts as yes and shows ll_below.
                        // required and prefix follow the same rule.
                        if (model.data.status==0){
                            ll_below.setVisibility(View.GONE);
                            rb_theme_yes.setChecked(false);
                            rb_theme_no.setChecked(true);
                        }else {
                            ll_below.setVisibility(View.VISIBLE);
                            rb_theme_yes.setChecked(true);
                            rb_theme_no.setChecked(false);
                        }
                        if (model.data.required==0){
                            rb_post_yes.setChecked(false);
                            rb_post_no.setChecked(true);
                        }else {
                            rb_post_yes.setChecked(true);
                            rb_post_no.setChecked(false);
                        }
                        if (model.data.prefix==0){
                            rb_front_yes.setChecked(false);
                            rb_front_no.setChecked(true);
                        }else {
                            rb_front_yes.setChecked(true);
                            rb_front_no.setChecked(false);
                        }
                        // The app-wide list is cleared before addAll, so rows are not repeated.
                        CINAPP.getInstance().getCirclelist().clear();
                        CINAPP.getInstance().getCirclelist().addAll(model.data.options);
                        ll_add.removeAllViews();
                        for (CircleClassifyModel.DataBean.ClassifyModel item : CINAPP.getInstance().getCirclelist()) {
                            ItemView<CircleClassifyModel.DataBean.ClassifyModel> view = CircleClassifyItemView_.build(getActivity());
                            view.init(item);
                            ll_add.addView(view);
                        }
                    }
                }
                // Reached on every parsed or unparsed response; the error listener also dismisses
                // the dialog.
                AndroidTool.dismissLoadDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Handle error
                CINAPP.getInstance().logE("getCircleClassify error", volleyError.toString());
                AndroidTool.dismissLoadDialog();
            }
        });
        // 5500 ms per attempt and up to 3 retries. The multiplier 1.0 keeps each retry's timeout
        // at 5500 ms, so there are at most four attempts.
        sr.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(sr);
    }

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * Runs from onCreate before any view exists, so the REST client reports errors through
     * myErrorHandler from its first call.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    /**
     * Runs off the main thread. It sends the same fields as manageGroup through the REST client,
     * but the row list goes into the map as the list object rather than a JSON string. The result
     * then goes to afterSetTheme.
     */
    @Background
    public void setTheme() {
        Map params = new HashMap<>();
        params.put("user_id",CINAPP.getInstance().getUId()+"");
        params.put("status",isStarttheme+"");
        params.put("required",isPost+"");
        params.put("prefix",isFront+"");
        params.put("fid",fid+"");
        params.put("options", CINAPP.getInstance().getCirclelist());
        params.put("appapi_token", CINAPP.getInstance().getNewToken());
        BaseModel response = myRestClient.threadTypes(params);
        afterSetTheme(response);
    }

    /**
     * Success clears the list and fetches it again. The tokenGuoqi code only asks CINAPP for new
     * token data; other codes toast the server message, and a null model shows the generic error.
     */
    @UiThread
    public void afterSetTheme(BaseModel model) {
        if (model != null) {
            if (model.code == Constant.Success) {
                CINAPP.getInstance().getCirclelist().clear();
                getCircleClassify();
                showToast(model.msg);
            } else if (model.code == Constant.tokenGuoqi) {

                CINAPP.getInstance().getNewTokenData();
            } else {
                //失败提示
                showToast(model.msg);
            }
        } else {
            showErrorMsg();
        }
    }

    /**
     * 提交主题分类设置
     */
    private void manageGroup() {
        CINAPP.getInstance().logE("CIRCLE_THEME_SET URL= ", "https://api.forum.example/index.php/api/circle_news/threadTypes");
        StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, "https://api.forum.example/index.php/api/circle_news/threadTypes", new Response.Listener<String>() {
            public void onResponse(String s) {
                CINAPP.getInstance().logE("CIRCLE_THEME_SET", s);
                //解析json
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                    return;
                }
                // Both the success constant and 201 count as saved. The list is cleared and
                // fetched again, so the rows show what the server stored.
                if (data.getCode() == Constant.Success || data.getCode()==201) {

                    CINAPP.getInstance().getCirclelist().clear();
                    getCircleClassify();
                    showToast(data.getMsg());
                } else {
                    try{
                        AndroidTool.showToast(getActivity(),data.getMsg());
                    }catch (Exception e){

                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {

            // Volley calls this when it sends the request, so the flags and list are read then,
            // not when manageGroup ran. The list goes under "options" as a Gson JSON string. The
            // map passes through getMethodPostMap twice, once for the log line and once for the
            // body.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();
                params.put("user_id",CINAPP.getInstance().getUId()+"");
                params.put("status",isStarttheme+"");
                params.put("required",isPost+"");
                params.put("prefix",isFront+"");
                params.put("fid",fid+"");
                Gson gson = new Gson();
                String str = gson.toJson( CINAPP.getInstance().getCirclelist());
                params.put("options", str);
                CINAPP.getInstance().logE("CIRCLE_THEME_SET", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(sr);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the bus so no more events reach it after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With sticky delivery, a FirstEvent posted earlier reaches this method as soon as afterView
     * registers, and POSTING runs it on the posting thread. Only the one exact message string
     * starts a new fetch; others are just logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("newtokenchongxinhuoqu")){
            getCircleClassify();
        }
    }

}
