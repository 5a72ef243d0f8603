package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.exception.FMException;
import cn.zenbedex.android.shell.inter.FMCallback;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.TempData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.MyJzvdStd;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.example.oceanpowerchemical.widget.XCFlowLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;
import com.othershe.dutil.download.DownloadManger;
import com.othershe.dutil.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.tv_views)
    public TextView tv_views;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.main_img_sign)
    public ImageView main_img_sign;
    @BindView(R.id.main_img_main)
    public RoundImageView main_img_main;
    @BindView(R.id.main_tv_auther)
    public TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    public TextView main_tv_time;


    public LinearLayout ll_fujians;


    public RoundImageView img_main;

    public ImageView img_sign;
    public TextView post_title;
    public TextView tv_renzheng1;
    public TextView tv_top_renzheng1;

    public TextView tv_auther;
    public TextView tv_time;
    public TextView tv_video_content;
    public TextView tv_num;
    public RelativeLayout ll_video;


    @BindView(R.id.videoplayer)
    public MyJzvdStd jzvdStd;

    public Intent intent;
    public int load_more = 0;

    public String url = "";

    public String tdBlackBox;
    public TextView tvGo;
    public LinearLayout ll_noScrollgridview;
    public TextView tv_file_number;
    public XCFlowLayout flowlayout;
    public LittleImageGridAdapter imageGridAdapter;
    public DownloadManger mDownloadManger;


    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();

    public List<String> picsFromContent = new ArrayList<>();
    public List<ImageGridData.Images> images = new ArrayList<>();
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    public List<FujianData> fujianDataList = new ArrayList<>();
    public List<DownloadData> downloadDatas = new ArrayList<>();
    public List<TranstypeData.DataBean> list = new ArrayList<>();

    public RequestQueue requestQueue;

    private void initDate() {

        CINAPP.getInstance().logE("PostInfoActivity == initDate title =" + mInitPostData.getTitle() + ", replies =" + mInitPostData.getReplies() + ", views =" + mInitPostData.getViews() + ", username =" + mInitPostData.getUsername() + ", avatar =" + mInitPostData.getAvatar() + ", ctime =" + mInitPostData.getCtime() + ", is_verify =" + mInitPostData.getIs_verify() + ", verify_title =" + mInitPostData.getVerify_title());
        // Without a title nothing is filled in and the player is not set up.
        if (TextUtils.isEmpty(mInitPostData.getTitle())) {
            return;
        }
        tvTitle.setText(mInitPostData.getTitle());

        post_title.setText(mInitPostData.getTitle());
        tv_auther.setText(mInitPostData.getUsername());
        main_tv_auther.setText(mInitPostData.getUsername());
        tv_views.setText(mInitPostData.getViews() + "次播放");
        if (TextUtils.isEmpty(mInitPostData.getVerify_title())) {
            tv_time.setText(mInitPostData.getCtime());
        } else {
            // The verify title is added to the time whenever it is non-empty, even when is_verify
            // is not 1.
            tv_time.setText(mInitPostData.getCtime() + " ･ " + mInitPostData.getVerify_title());
        }
        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), img_main, MyTool.getImageOptions());
        // Example: ctime "2 days", 12 views and 3 replies give "2 days ･ 阅12 ･ 评3".
        main_tv_time.setText(mInitPostData.getCtime() + " ･ 阅" + mInitPostData.getViews() + " ･ 评" + mInitPostData.getReplies());
        ImageLoader.getInstance().displayImage(mInitPostData.getAvatar(), main_img_main, MyTool.getImageOptions());

        // Only the value 1 gets the original icon; every other value gets the other icon.
        if (mInitPostData.getIforiginal() == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_yuanchuang);
            post_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.wangluo);
            post_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The badges need both is_verify equal to 1 and a non-empty verify title. Otherwise all
        // four views are hidden.
        if (mInitPostData.getIs_verify() == 1 && !TextUtils.isEmpty(mInitPostData.getVerify_title())) {
            tv_renzheng1.setText(mInitPostData.getVerify_title());
            tv_top_renzheng1.setText(mInitPostData.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);

            tv_top_renzheng1.setVisibility(View.VISIBLE);
            main_img_sign.setVisibility(View.VISIBLE);

            img_sign.setVisibility(View.VISIBLE);
        } else {
            tv_renzheng1.setVisibility(View.GONE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }


        // load_more becomes 1 only for a non-empty message. A null message is replaced with "" so
        // the content view never shows "null".
        if (mInitPostData.getMessage() != null && !TextUtils.isEmpty(mInitPostData.getMessage())) {
            load_more = 1;
        } else {
            mInitPostData.setMessage("");
        }

        tv_video_content.setText("" + mInitPostData.getMessage());
        // A failure in setUp, the thumbnail load or startVideo is only printed, so the rest of the
        // screen still fills in.
        try {
            jzvdStd.setUp(mInitPostData.getPlay_url()
                    , ""
                    , 1);
            Glide.with(jzvdStd.getContext())
                    .load(mInitPostData.getThumbnail())
                    .into(jzvdStd.thumbImageView);
            jzvdStd.startVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ll_video is hidden whether or not the player started.
        ll_video.setVisibility(View.GONE);

    }

    public boolean mShouldScroll;
    public int mToPosition;

    /**
     * Moves the list so that item position ends at the top. Example: with items 3 to 8 visible and
     * position 5, movePosition is 2 and the list scrolls by the top of child 2. When the target is
     * below the last visible item, only the first step runs here; mToPosition and mShouldScroll
     * record the target, and nothing in this method clears them.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // getChildAt only reaches attached children, so the offset must fall inside
            // 0..getChildCount()-1 or no scroll happens.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }


    /**
     * The list is cleared first, so repeated calls do not stack entries. The first pattern finds
     * whole img tags, and the second pulls the src attribute out of each tag.
     */
    private void getPicsFromContent(String content) {
        picsFromContent.clear();
        String regExImg = "<\\s*img\\s+[^>]*?src\\s*=\\s*['\"](.*?)['\"]\\s*(alt=['\"](.*?)['\"])?[^>]*?\\/?\\s*>";//所有图片标签
        String str_src = "(src|SRC)= (\"|')(.*?)(\"|')";//所有图片url
        Pattern pattern = Pattern.compile(regExImg);
        Pattern pattern_src = Pattern.compile(str_src);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String word = matcher.group();
            CINAPP.getInstance().logE(" Pattern.compile img", matcher.group());
            Matcher matcher2 = pattern_src.matcher(word);
            if (matcher2.find()) {
                String word_src = matcher2.group();
                picsFromContent.add(word_src.replaceAll("src= '", "").replaceAll("'", ""));
                CINAPP.getInstance().logE(" Pattern.compile  == str_src ==", word_src);
            }
        }
    }

    private int getPicsPosition(String url) {
        if (picsFromContent.size() == 0) {
            return -1;
        }
        CINAPP.getInstance().logE(" url ==", url);
        for (int i = 0; i < picsFromContent.size(); i++) {
            CINAPP.getInstance().logE((picsFromContent.get(i).equals(url)) + " Pattern.compile  ==", picsFromContent.get(i));
            // Matching uses contains, not equals, so the first stored entry holding url as a
            // substring wins. Returns -1 when nothing matches.
            if (picsFromContent.get(i).contains(url)) {
                return i;
            }
        }
        return -1;
    }


    public void initTopItem(List<String> list) {
        // Old tags are removed before adding, so calling this again replaces the tags rather than
        // appending to them.
        flowlayout.removeAllViewsInLayout();

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // MarginLayoutParams margins are in pixels, not dp. The same params object is shared by
        // every tag view.
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;

        for (int i = 0; i < list.size(); i++) {
            TextView view = new TextView(this);
            view.setText(list.get(i));
            view.setTextColor(getResources().getColor(R.color.tv_main));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // The text is stored as the tag, so the click handler reads it from the clicked view
            // rather than from the loop index.
            view.setTag(list.get(i));
            // 点击标签后按该标签搜索
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    SearchNewActivity_.intent(PostInfo_VideoActivity.this).keyTag(tag).start();
                }
            });

            flowlayout.addView(view, params);
        }

    }

    private CharSequence getClickableHtml(String html) {
        CINAPP.getInstance().logE("getClickableHtml html = " + html);
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        // Every URLSpan gets a clickable span. Only the last one is passed true for needAction.
        for (int i = 0; i < urls.length; i++) {
            if (i < urls.length - 1) {
                setLinkClickable(clickableHtmlBuilder, urls[i], false);
            } else {
                setLinkClickable(clickableHtmlBuilder, urls[i], true);
            }

        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean needAction) {
        // The clickable span copies the URLSpan's start, end and flags, so it covers exactly the
        // link text.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Uri uri = Uri.parse(url);
                // The search tag is the link's "key" query parameter. It is null when the link
                // carries no such parameter, and that null is passed on to the search screen.
                String name = uri.getQueryParameter("key");
                SearchNewActivity_.intent(PostInfo_VideoActivity.this).keyTag(name).start();
                CINAPP.getInstance().logE("setLinkClickable url = " + url);
            }

            // Link text is drawn in the theme colour without an underline.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_526d95));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

    }




    /**
     * Rebuilds every attachment row from fujianDataList and replaces downloadDatas with a new
     * list.
     */
    public void initFujianItem() {
        mDownloadManger = DownloadManger.getInstance(this);

        ll_fujians.removeAllViews();
        downloadDatas = new ArrayList<>();
        for (int m = 0; m < fujianDataList.size(); m++) {
            View downloadView = getLayoutInflater().inflate(R.layout.item_fujian, ll_fujians, false);
            TextView tv_name = (TextView) downloadView.findViewById(R.id.tv_name);
            TextView tv_size = (TextView) downloadView.findViewById(R.id.tv_size);
            TextView tv_readperm = (TextView) downloadView.findViewById(R.id.tv_num);
            TextView download_size = (TextView) downloadView.findViewById(R.id.download_size);
            TextView percentage = (TextView) downloadView.findViewById(R.id.percentage);
            TextView tv_readpermTitle = (TextView) downloadView.findViewById(R.id.tv_readperm);
            TextView tv_price = (TextView) downloadView.findViewById(R.id.tv_price);
            TextView tv_priceTitle = (TextView) downloadView.findViewById(R.id.tv_price_title);
            ProgressBar progress_bar = (ProgressBar) downloadView.findViewById(R.id.progress_bar);
            progress_bar.setVisibility(View.INVISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);

            tv_name.setText("" + fujianDataList.get(m).getTitle());
            tv_size.setText("" + fujianDataList.get(m).getFilesize());
            download_size.setText("" + fujianDataList.get(m).getFilesize());
            tv_readperm.setText("下载次数 " + fujianDataList.get(m).getDownload());
            tv_readpermTitle.setText("" + fujianDataList.get(m).getReadperm());

            if (fujianDataList.get(m).getPrice() > 0) {
                tv_price.setVisibility(View.VISIBLE);
                tv_priceTitle.setVisibility(View.VISIBLE);
                tv_price.setText(fujianDataList.get(m).getPrice() + "财富");
            } else {
                tv_price.setVisibility(View.GONE);
                tv_priceTitle.setVisibility(View.GONE);
            }

            String url = fujianDataList.get(m).getUrl();
            DownloadData downloadData;
            // A stored record for this url is reused. Otherwise a new one is created in
            // FileUtils.getDownloadPath(), named by the attachment title.
            if (Db.getInstance(this).getData(url) == null) {
                downloadData = new DownloadData(url, FileUtils.getDownloadPath(), fujianDataList.get(m).getTitle());
            } else {
                downloadData = Db.getInstance(this).getData(url);
            }
            // Index m in downloadDatas, the row tag m and index m in fujianDataList must stay
            // aligned. setListener and the click handler look rows up by that tag.
            downloadDatas.add(m, downloadData);
            downloadView.setTag(m);

            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int position = (int) v.getTag();
                    // An empty filepath means the file has not been downloaded yet, so the
                    // download dialog opens. onFinish in setListener fills the path, so later
                    // clicks open the file instead.
                    if (TextUtils.isEmpty(fujianDataList.get(position).getFilepath())) {
                        downDialoghow(v, fujianDataList.get(position), position);
                    } else {
                        FileUtils.openFiles(PostInfo_VideoActivity.this, fujianDataList.get(position).getFilepath());
                    }
                }
            });
            CINAPP.getInstance().logE("initFujianItem  getFilesize = " + fujianDataList.get(m).getFilesize());
            ll_fujians.addView(downloadView);
        }
    }

    /**
     * v must be a row built by initFujianItem, because its Integer tag indexes downloadDatas and
     * fujianDataList.
     */
    private void setListener(View v) {
        int position = (int) v.getTag();
        DownloadData downloadData = downloadDatas.get(position);
        final TextView download_size = (TextView) v.findViewById(R.id.download_size);
        final TextView percentage = (TextView) v.findViewById(R.id.percentage);
        final ProgressBar progress_bar = (ProgressBar) v.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);
        download_size.setVisibility(View.VISIBLE);
        percentage.setVisibility(View.GONE);
        mDownloadManger.setOnDownloadCallback(downloadData, new DownloadCallback() {
            @Override
            public void onStart(long downloadLength, long fileLength, float progress) {
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long downloadLength, long fileLength, float progress) {
                download_size.setText(Utils.formatSize(downloadLength) + "/" + Utils.formatSize(fileLength));
                percentage.setText(progress + "%");
                // The float percentage is truncated, so 45.7 shows as 45 on the bar.
                progress_bar.setProgress((int) progress);
            }

            @Override
            public void onFinish(File file) {
                CINAPP.getInstance().logE("initFujianItem  = file.getPath()= " + file.getPath());

                // Records where the file was saved, which switches this row's click from
                // downloading to opening.
                fujianDataList.get(position).setFilepath(file.getPath());
            }

            @Override
            public void onWait() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String errorMsg) {
                showToast("文件下载出错");
            }
        });
    }



    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled back, and the activity then stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * tdBlackBox stays null until the callback fires. An init failure is only logged.
     */
    private void initZenbeDex() {
        try {
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String blackbox) {
                    tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox: " + blackbox);
                }
            });
        } catch (FMException e) {
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }


    private void temporary() {

        CINAPP.getInstance().logE("tempPost ", "url = " + "https://forum.example/index.php/api/topic_post/addAttachment");
        StringRequest tempPost = new StringRequest(Request.Method.POST, "https://forum.example/index.php/api/topic_post/addAttachment"
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("tempPost", response);
                TempData tempData = MyTool.GsonToBean(response, TempData.class);
                // A null bean means the response could not be parsed into TempData, so the generic
                // error message is shown.
                if (tempData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (tempData.getCode() == Constant.Success) {
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            for (int j = 0; j < tempData.getData().size(); j++) {
                                if (images.get(i).getImgId().equals(tempData.getData().get(j).getAttachmentname())) {
                                    images.get(i).setAid(tempData.getData().get(j).getAid());
                                }
                            }
                        }
                        imageGridAdapter.update(images);
                        ll_noScrollgridview.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    }
                    if (selectFileList.size() > 0) {
                        for (int i = 0; i < selectFileList.size(); i++) {
                            for (int j = 0; j < tempData.getData().size(); j++) {
                                if (selectFileList.get(i).getId().equals(tempData.getData().get(j).getAttachmentname())) {
                                    selectFileList.get(i).setAid(tempData.getData().get(j).getAid());
                                }
                            }
                        }
                        tv_file_number.setText(selectFileList.size() + "");
                        tv_file_number.setVisibility(View.VISIBLE);
                        tvGo.setEnabled(true);
                    }

                } else {
                    showToast(tempData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Volley calls this when it builds the POST body, so the lists are read at send time,
            // not when the request is created.
            public Map<String, String> getParams() throws AuthFailureError {
                List<FileData> imagesList = new ArrayList<>();
                List<FileData> filesList = new ArrayList<>();
                String pics = "";
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        // Only the file name and the image id are sent for each picture, not the
                        // file contents.
                        File file = new File(images.get(i).getImgLocalPath());
                        FileData fileData = new FileData(file.getName(), images.get(i).getImgId());
                        imagesList.add(fileData);
                    }
                }
                if (imagesList.size() > 0) {
                    pics = new Gson().toJson(imagesList);
                }


                String fujians = "";
                if (selectFileList.size() > 0) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        File file = new File(selectFileList.get(i).getmLocalMedia().getPath());
                        // file.length() is 0 when the path does not exist.
                        FileData fileData = new FileData(file.getName(), selectFileList.get(i).getId(), "10", "" + file.length());
                        filesList.add(fileData);
                    }
                }
                if (filesList.size() > 0) {
                    fujians = new Gson().toJson(filesList);
                }


                CINAPP.getInstance().logE("addPost ", "pics = " + pics + ", video = , aliyunVideo = ");

                Map<String, String> map = new HashMap<String, String>();
                // The user id is sent as text. The final map is built by getMethodPostMap; it is
                // logged with one call and returned from a second call.
                map.put("user_id", CINAPP.getInstance().getUId() + "");

                if (!TextUtils.isEmpty(pics)) {
                    map.put("fujian", pics);
                }

                if (!TextUtils.isEmpty(fujians)) {
                    map.put("fujian", fujians);
                }

                CINAPP.getInstance().logE("tempPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };

        // The shared queue is fetched once and kept for later calls.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(tempPost);
    }



}
