/*
 * Loads one forum post by a fixed topic id and shows its HTML body in a web view, with its first
 * comment in a list below. onCreate queues the request through getPostInfo, then finds the views
 * and sets up the comment list with a divider and an adapter sized from the screen width. The
 * response listener parses the JSON into a GetPostContent and makes the post's forum links
 * absolute. It then prepends a stylesheet read from assets, wraps the result with getHtmlData and
 * hands one comment to the adapter.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.keng.view.LRecyclerView;
import com.example.oceanpowerchemical.keng.view.LWebView;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class TestWebActivity extends SlidingActivity {

    public LWebView webView;
    /**
     * Comment list given to the adapter at construction; replaced by the server's comment list
     * once a post loads.
     */
    public List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    /**
     * Holds only the first loaded comment, as the subList view over mData, and is the list the
     * adapter is finally given.
     */
    public List<GetPostCommentList.DataBean> mData1 = new ArrayList<>();
    public PostCommentAdapter mPostCommentAdapter;
    /**
     * Pixel width passed to the comment adapter; it starts as the full screen width and is reduced
     * below.
     */
    public int imgwidth;
    public LRecyclerView lRecyclerView;

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_test_web);
       // The request is only queued here and answers asynchronously; the listener also checks
       // webView for null before using it.
       getPostInfo();
       webView=(LWebView) findViewById(R.id.webview);
       lRecyclerView=(LRecyclerView) findViewById(R.id.recycler1);
       imgwidth = WindowUtils.getAndroiodScreenWidth(this);
       // Splits the screen width into three equal parts after taking 60 off. For example, a width
       // of 1080 gives (1080 - 60) / 3 = 340. That pixel value is passed to the adapter as is.
       imgwidth = (imgwidth - 60) / 3;
       mPostCommentAdapter = new PostCommentAdapter(this, imgwidth, mData);
       lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
       // Draws a divider 1 dp thick in the main_bg colour between comment rows; the plain 1 before
       // it is passed to RecyclerViewDivider as is.
       lRecyclerView.addItemDecoration(new RecyclerViewDivider(
               getApplicationContext(),
               1,
               WindowUtils.dp2px(getApplicationContext(), 1), ContextCompat.getColor(getApplicationContext(), R.color.main_bg)));
       lRecyclerView.setAdapter(mPostCommentAdapter);
    }


    private void getPostInfo() {

        // A user id of -1 is sent as 0, so getUId() == -1 gives user_id=0. The topic id is fixed,
        // and the token and secret come from the app singleton.
        String url = "https://apptop.forum.example/index.php/api/topic_post/postInfo?user_id=" + (CINAPP.getInstance().getUId() == -1 ? 0 : CINAPP.getInstance().getUId()) +
                "&tid=" + 3033602 +
                "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("测试请求时间(帖子详情):" + DateUtils.getMillon(System.currentTimeMillis()));
                        GetPostContent getPostContent = MyTool.GsonToBean(response, GetPostContent.class);
                        // A null parse result or any code other than Constant.Success leaves the
                        // page as it is.
                        if (getPostContent != null && getPostContent.getCode() == Constant.Success) {
                            // The page is loaded with a null base URL, so relative links would not
                            // point at the forum; hrefs starting with forum.php or home.php are
                            // rewritten to absolute addresses on the app host.
                            String message = getPostContent.getData().getMessage().replaceAll("href=\"forum.php", "href=\"https://app.forum.example/forum.php")
                                    .replaceAll("href=\"home.php", "href=\"https://app.forum.example/home.php");
                            // The asset's text goes in front of the post body, so it ends up
                            // inside the body ahead of the post, after the styles getHtmlData adds
                            // in the head.
                            message = MyTool.readAssetsFile(TestWebActivity.this, "style_1_common.css") + message;

                            if (webView != null) {
                                webView.loadDataWithBaseURL(null, getHtmlData(message), "text/html", "utf-8", null);
                                webView.setVisibility(View.VISIBLE);
                            }

                            // The size check keeps subList(0, 1) in range; an empty or missing
                            // comment list leaves the adapter unchanged.
                            if (getPostContent.getData().getPost_comment() != null && getPostContent.getData().getPost_comment().size() > 0) {
                                mData.clear();
                                mData = getPostContent.getData().getPost_comment();
                                mData1 = mData.subList(0, 1);
                                mPostCommentAdapter.setNewData(mData1);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // One attempt only: a 60000 ms timeout, zero retries and a zero backoff multiplier. A
        // timeout goes straight to the error listener, which leaves the page unchanged.
        int socketTimeout = 60000;//60秒
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 0);
        request.setRetryPolicy(retryPolicy);

        CINAPP.getInstance().getRequestQueue().add(request);
    }

    /**
     * Wraps body HTML in a complete page. It adds a viewport fixed to device width with zooming
     * off, caps images at 100% of the width so wide ones scale down, and sets body text to 17px
     * with a 30px line height. The page is logged before it is returned.
     */
    private String getHtmlData(String bodyHTML) {
        String html = "<!--?xml version=\"1.0\" encoding=\"utf-8\"?--><html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"retina\"><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}" +
                "body {margin:10px;font-size: 17px !important;color:#222222 !important;line-height:30px !important;}</style></head><body>"
                + bodyHTML + "</body></html>";
        CINAPP.getInstance().logE("html = "+html);
        return html;
    }


}
