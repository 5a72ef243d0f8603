/*
 * Shows a web page of data items whose address comes from the launching intent, and when type is 1
 * adds a two-level category filter above it. Category data is fetched once at startup into
 * all_lists. Picking a first-level entry in a popup, and then a second-level one from its
 * son_lists, rebuilds the page address with fassort_id and assort_id query values and reloads the
 * page. Each popup records how it is closing in dismissType, and onDismiss reads that value to
 * decide whether to clear the filters. Links to another host go to an external viewer, and page
 * script can open a detail screen through an injected object.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.AccessorPopAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetAttachAssortList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class DataListActivity extends SlidingActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.wv_content)
    public WebView webView;
    public RequestQueue requestQueue;
    /**
     * Base page address from the "url" extra. Every filter reload appends its parameters to this
     * unchanged value, so parameters from earlier reloads never pile up.
     */
    public String url = "";
    /**
     * 0, which is also the default when the extra is missing, shows the recommended list without
     * filters. 1 shows all data with the filter bar. Any other value keeps the layout's own title
     * and visibility.
     */
    public int type;
    @BindView(R.id.btn_brand)
    public TextView btnBrand;
    @BindView(R.id.btn_type)
    public TextView btnType;
    @BindView(R.id.ll_showpop)
    public LinearLayout llShowpop;
    public PopupWindow popupWindow;
    public int screenWidth;
    public int screenHeight;
    public Animation animIn;
    public Animation animOut;
    @BindView(R.id.main_darkview)
    public View mainDarkview;
    /**
     * Full category tree from attach_assort. It stays empty if that request fails or returns a
     * non-success code, which leaves the first-level popup empty.
     */
    public List<GetAttachAssortList.DataBean> all_lists = new ArrayList<>();
    /**
     * Children of the chosen first-level category, refilled each time the second-level button is
     * pressed.
     */
    public List<GetAttachAssortList.DataBean.SonBean> son_lists = new ArrayList<>();
    public AccessorPopAdapter accessorPopAdapter;
    public GridView gv_items;
    public TextView tv_resetting;
    public TextView tv_define;
    /**
     * Grid positions last clicked in the first-level and second-level popups. The confirm button
     * reads them as indexes into all_lists and son_lists respectively.
     */
    public int all_num;
    public int son_num;
    /**
     * Tracks how the current popup is ending. It is 0 when the popup opens and 888 after any grid
     * click. It becomes 1 or 2 on reset after a click at level 1 or 2, and 3 or 4 on confirm at
     * level 1 or 2. onDismiss acts only on 1 and 2.
     */
    public int dismissType;
    public Intent intent;
    /**
     * Selected category ids sent as query values; an empty string means no filter at that level.
     */
    public String fassort_id = "";
    public String assort_id = "";
    public String fassortName;
    public String assortName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_web);
        ButterKnife.bind(this);
        // When no url extra is given this is null, and isSameHost then treats every link as
        // foreign.
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);

        init();
    }

    private void init() {
        // The listeners are attached after ButterKnife.bind, because the bound view fields are
        // only filled by that call.
        for (View v : new View[]{imgBack, btnBrand, btnType}) {
            v.setOnClickListener(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        initScreenWidth();
        if (type == 0) {
            tvTitle.setText("今日推荐");
            webView.setVisibility(View.VISIBLE);
            llShowpop.setVisibility(View.GONE);
        } else if (type == 1) {
            tvTitle.setText("全部资料");
            webView.setVisibility(View.VISIBLE);
            llShowpop.setVisibility(View.VISIBLE);
        }
        // Fade animations for the dark overlay shown behind a popup; they are loaded before any
        // popup can open.
        animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_anim);
        // The category request runs asynchronously, so a filter popup can open before all_lists is
        // filled.
        attach_assort();
        initWebiew();
    }

    private void initScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // A third of the display height, kept apart from the full width that sizes the popup.
        screenHeight = dm.heightPixels / 3;
        screenWidth = dm.widthPixels;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_brand:
                btnBrand.setTextColor(getResources().getColor(R.color.main_color));
                showPopupWindow(1);
                break;
            case R.id.btn_type:
                // While the first-level button still shows its placeholder, no first-level
                // category has been confirmed, so there is no child list to show.
                if (btnBrand.getText().toString().equals("一级分类")) {
                    showToast("请先选择一级分类");
                    return;
                }
                // Finds the first-level entry whose title equals the button label and copies its
                // children into son_lists before opening the level-2 popup. If no title matches,
                // nothing opens.
                for (int i = 0; i < all_lists.size(); i++) {
                    if (btnBrand.getText().toString().equals(all_lists.get(i).getTitle())) {
                        son_lists.clear();
                        son_lists.addAll(all_lists.get(i).getSon());
                        btnType.setTextColor(getResources().getColor(R.color.main_color));
                        showPopupWindow(2);
                    }
                }
                break;
        }
    }

    //分类
    private void attach_assort() {
        // Loads the category tree. The body is parsed twice: first as ReturnData to read the
        // status code, then, only on success, as the full list type whose entries are appended to
        // all_lists.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.forum.example/index.php/yunpan/attach/attach_assort"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("attach_assort", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    GetAttachAssortList getAttachAssortList = MyTool.GsonToBean(s, GetAttachAssortList.class);
                    // Entries are appended rather than replacing the list; init is the only
                    // caller.
                    all_lists.addAll(getAttachAssortList.getData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());

            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * Enables script, DOM storage, database and app cache (stored in the app's disk cache
     * directory), loads url, then installs link handling and the script bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        //隐藏垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        //支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        //允许JavaScript自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(CINAPP.getInstance().getDiskCacheDir().getAbsolutePath());
        //开启DomStorage缓存
        webView.getSettings().setDomStorageEnabled(true);
        //启用数据库
        webView.getSettings().setDatabaseEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String s) {
                if (isSameHost(s)) {
                    webView.loadUrl(s);
                } else if (s != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (ActivityNotFoundException e) {
                        CINAPP.getInstance().logE("aaa", e.toString());
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                //加载失败的时候的处理
                DataListActivity.this.webView.loadUrl("");

            }
        });
        // Exposes an object named attach to page script. Calling attach.getdetail(id, title) opens
        // DataDetailsActivity with that title and id, plus a detail page address built from the
        // current user id and the item id.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getdetail(int id, String title) {
                intent = new Intent(getApplicationContext(), DataDetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("id", id);
                intent.putExtra("url", "https://portal.site.example/index.php/yunpan/user_attach/getInfo?user_id="
                        + CINAPP.getInstance().getUId() + "&id=" + id);
                startActivity(intent);
            }
        }, "attach");
    }

    /**
     * Returns true only when both addresses are present, the base url has a host, the target host
     * matches it ignoring case, and the target scheme is http or https. For instance, a target
     * whose host differs only in letter case still counts, while a mailto or tel target never
     * does.
     */
    private boolean isSameHost(String target) {
        if (url == null || target == null) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(uri.getHost())
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    /**
     * Builds a fresh popup on each call, holding a grid of categories at level index (1 for
     * first-level, 2 for second-level) plus reset and confirm buttons. The listeners capture
     * index, so each popup's buttons act on its own level.
     */
    public void showPopupWindow(int index) {
        // Starting at 0 means that closing without any grid click changes nothing in onDismiss.
        dismissType = 0;
        popupWindow = new PopupWindow(this);
        //获取自定义布局文件pop_view.xml的视图
        View customView = LayoutInflater.from(this).inflate(R.layout.pop_view,
                null, false);
        gv_items = (GridView) customView.findViewById(R.id.gv_items);
        tv_resetting = (TextView) customView.findViewById(R.id.tv_resetting);
        tv_define = (TextView) customView.findViewById(R.id.tv_define);
        // Both levels get the same adapter arguments apart from the level number, including the
        // current first-level label.
        switch (index) {
            case 1:
                accessorPopAdapter = new AccessorPopAdapter(getApplicationContext(), 1, all_lists, son_lists, btnBrand.getText().toString());
                break;
            case 2:
                accessorPopAdapter = new AccessorPopAdapter(getApplicationContext(), 2, all_lists, son_lists, btnBrand.getText().toString());
                break;
        }
        gv_items.setAdapter(accessorPopAdapter);
        gv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click only marks a pending choice; the stored position is applied when confirm
                // is pressed.
                dismissType = 888;
                switch (index) {
                    case 1:
                        all_num = position;
                        accessorPopAdapter.upData(all_lists.get(position).getTitle());
                        break;
                    case 2:
                        son_num = position;
                        accessorPopAdapter.upData(son_lists.get(position).getTitle());
                        break;
                }

            }
        });
        tv_resetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset with no click in this popup just closes it. After a click it sets 1 or 2
                // so that onDismiss clears filters: level 1 clears both levels, level 2 clears
                // only the second.
                if (dismissType == 0) {
                    popupWindow.dismiss();
                } else {
                    switch (index) {
                        case 1:
                            dismissType = 1;
                            break;
                        default:
                            dismissType = 2;
                            break;
                    }
                    popupWindow.dismiss();
                }
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm after a click applies the stored position. At level 1, choosing a
                // category other than the one on the button also clears the second-level id and
                // label. Example: with fassort_id 12 and an empty assort_id, the page reloads with
                // &fassort_id=12&assort_id= appended to url.
                if (dismissType == 0) {
                    popupWindow.dismiss();
                } else {
                    switch (index) {
                        case 1:
                            dismissType = 3;
                            fassort_id = all_lists.get(all_num).getId();
                            fassortName = all_lists.get(all_num).getTitle();
                            if (!btnBrand.getText().toString().equals(fassortName)) {
                                assort_id = "";
                                assortName = "二级分类";
                                btnType.setText(assortName);
                            }
                            btnBrand.setText(fassortName);
                            break;
                        default:
                            assort_id = son_lists.get(son_num).getId();
                            assortName = son_lists.get(son_num).getTitle();
                            dismissType = 4;
                            btnType.setText(assortName);
                            break;
                    }
                    // The reload happens before dismiss. onDismiss ignores 3 and 4, so the new
                    // filter survives the close.
                    webView.loadUrl(url + "&fassort_id=" + fassort_id + "&assort_id=" + assort_id);
                    popupWindow.dismiss();

                }
            }
        });
        //监听窗口关闭
        popupWindow.setOnDismissListener(this);
        //设置窗口的大小
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(screenWidth);
        //设置窗口显示的内容界面
        popupWindow.setContentView(customView);
        popupWindow.setFocusable(true);
        //点击空白处时，隐藏掉pop窗口
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a non-null background is needed for outside touches and the
        // back key to dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // -1 selects the platform's default popup animation.
        popupWindow.setAnimationStyle(-1);
        // The popup is anchored below the filter bar and spans the screen width, with the dark
        // overlay fading in behind it.
        popupWindow.showAsDropDown(findViewById(R.id.ll_showpop));
        //刷新窗口
        popupWindow.update();
        mainDarkview.startAnimation(animIn);
        mainDarkview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        switch (dismissType) {
            case 1:
                fassort_id = "";
                fassortName = "一级分类";
                btnBrand.setText(fassortName);
                assort_id = "";
                assortName = "二级分类";
                btnType.setText(assortName);
                // Reloads with both ids empty, so only the base url's own query stays in effect.
                webView.loadUrl(url + "&fassort_id=" + fassort_id + "&assort_id=" + assort_id);
                break;
            case 2:
                assort_id = "";
                assortName = "二级分类";
                btnType.setText(assortName);
                webView.loadUrl(url + "&fassort_id=" + fassort_id + "&assort_id=" + assort_id);
                break;
        }
        mainDarkview.startAnimation(animOut);
        mainDarkview.setVisibility(View.GONE);
        btnBrand.setTextColor(getResources().getColor(R.color.tv_main));
        btnType.setTextColor(getResources().getColor(R.color.tv_main));
    }
}
