/*
 * Screen for buying a VIP membership: it loads the user's profile and VIP plans in the background,
 * shows them, and lets the user pick a plan, a quantity and a payment method before sending a
 * purchase request. Selecting a plan, typing a quantity and checking a payment button all write to
 * shared fields (buyMoney, timeType, orderNum, payType, the three prices and rate), which
 * calculationVip, onCheckedChanged and getWxInfo later read. The purchase response either launches
 * a WeChat payment request, shows a toast, or opens a success dialog. The WeChat outcome comes
 * back as a PayResp on the Otto bus, which the activity registers for in afterView and leaves in
 * onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.BuyVipAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.model.WxPayData;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.OttoBus;
import com.example.oceanpowerchemical.utils.SpaceItemDecoration;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activiry_buy_vip_layout)
public class BuyVipActivity extends SlidingActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Payment choices in rl_group; rb_purse_pay's label is rewritten with the user's wealth
     * balance once the profile loads.
     */
    @ViewById
    public RadioButton rb_wechat_pay, rb_ali_pay, rb_purse_pay;
    @ViewById
    public RadioGroup rl_group;
    @ViewById
    public TextView tv_name, tv_level, tv_date, tv_money, tv_shuoming, tv_pay, tv_read;
    @ViewById
    public RoundImageView iv_avatar;
    @ViewById
    public EditText et_num;

    @ViewById
    public ImageView guanzhu_img_sign;

    @ViewById
    public ImageView vip_img1;

    @ViewById
    public ImageView vip_img2;

    @ViewById
    public RecyclerView recycler_vip;

    @ViewById
    public LinearLayout ll_shuoming;

    @ViewById
    public MyTitleBar my_title_bar;

    /**
     * Built in initBuyList over the same mData list that the click handler and initVipBuy change.
     */
    public BuyVipAdapter buyVipAdapter;

    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;

    @Bean
    public OttoBus bus;

    /**
     * A new instance is created on each getUserInfo call, and its fields supply the signed auth
     * parameters.
     */
    public HttpModel httpModel;

    /**
     * 0, 1 or 2, set by onCheckedChanged and sent as pay_type; only 2 puts a confirmation dialog
     * before the request.
     */
    public int payType;

    /**
     * yearMoney, monthMoney, foreverMoney and rate stay 0 until a profile with a vip block
     * arrives; rate multiplies a price to get the wealth-point cost.
     */
    public double yearMoney;
    public double monthMoney;
    public double foreverMoney;
    public int rate;

    /**
     * Defaults to 1 until the text watcher parses a non-empty quantity.
     */
    public int orderNum = 1;
    public List<UserInfoModel.VipBean.Vippay> mData = new ArrayList<>();
    /**
     * Price of the selected plan as text; it stays empty until plans load, and calculationVip does
     * nothing while it is empty.
     */
    public String buyMoney = "";
    /**
     * time_type of the selected plan; 0 and 1 need a quantity in et_num, and 2 is sent with num
     * "0".
     */
    public int timeType = 0;
    public String buynum = "";
    /**
     * Both dialogs are kept in fields so their button listeners can dismiss them.
     */
    public AlertDialog payDialog;
    public AlertDialog onlineDialog;

    @AfterInject
    public void afterInject() {
        // Attached here, after injection and before afterView issues any request, so REST errors
        // go through myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        bus.register(this);
        // The result is set to OK up front, so the caller receives OK whether or not a purchase
        // completes.
        setResult(RESULT_OK);
        rl_group.setOnCheckedChangeListener(this);
        // The listener is set first, so this check runs onCheckedChanged and sets payType to 0;
        // the prices are still 0 at this point.
        rb_wechat_pay.setChecked(true);
        if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
            ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), iv_avatar);
        }
        // Runs in the background. initBuyList below runs synchronously, so the adapter exists
        // before afterGetUserInfo reaches initVipBuy on the UI thread.
        getUserInfo();
        my_title_bar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopOnline();
            }
        });
        checkNum();

        initBuyList();
    }

    private void checkNum() {
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    orderNum = Integer.parseInt(s.toString());
                    calculationVip(buyMoney);
                } else {
                    // Clearing the field only changes the label; orderNum keeps its last parsed
                    // value.
                    tv_money.setText("0元");
                }
            }
        });
    }

    /**
     * Builds the contact dialog. Each of its three buttons dismisses it and then starts a view or
     * dial intent.
     */
    private void showPopOnline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BuyVipActivity.this);
        View view = LayoutInflater.from(BuyVipActivity.this).inflate(
                R.layout.popup_view_teaching, null);
        builder.setView(view);
        builder.setCancelable(true);
        onlineDialog = builder.create();
        Window window = onlineDialog.getWindow();
        // A transparent window background lets the inflated layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(0));

        Button btn_qq = (Button) view.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) view.findViewById(R.id.btn_zuoji);

        Button btn_phone = (Button) view.findViewById(R.id.btn_phone);

        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();

                startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10001")));
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-0000 0000")));
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000")));
            }
        });

        onlineDialog.show();

        // The size can only be set after show(). The window width becomes 80% of the display
        // width, so a 1080 px display gives 864 px.
        WindowManager.LayoutParams params = onlineDialog.getWindow().getAttributes();
        double width = params.width = window.getWindowManager().getDefaultDisplay()
                .getWidth();
        window.setLayout((int) (width * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Click
    public void tv_pay() {
        // Nothing happens unless isFastClick returns true.
        if (AndroidTool.isFastClick()) {
            // Only year and month plans (timeType 0 and 1) need a quantity; plan type 2 skips this
            // check.
            if ((timeType == 0 || timeType == 1) && AndroidTool.checkIsNull(et_num)) {
                showToast("请输入购买数量");
                return;
            }
            // Wealth payment asks for confirmation first, and its dialog calls getWxInfo; the
            // other methods request immediately.
            if (payType == 2) {
                showDialog();
            } else {
                getWxInfo();
            }
        }
    }

    @Background
    public void getUserInfo() {
        httpModel = new HttpModel();
        // This call blocks on the background thread, and its result is handed to afterGetUserInfo
        // on the UI thread.
        afterGetUserInfo(myRestClient.getUserInfo(CINAPP.getInstance().getUId(),
                httpModel.access_token, httpModel.timestamp, httpModel.identification, httpModel.sign,
                CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken()));
    }

    @UiThread
    public void afterGetUserInfo(BaseModelJson<UserInfoModel> result) {
        // A null result means the request failed and shows the generic error. An expired-token
        // code only refreshes the token and does not repeat the request.
        AndroidTool.dismissLoadDialog();
        if (result != null) {
            if (result.code == Constant.Success) {
                tv_name.setText(result.data.username);
                tv_read.setText("" + result.data.readaccess);
                rb_purse_pay.setText("财富支付(" + result.data.extcredits3 + "点财富)");
                // The verify badge is hidden only when all three verification fields are empty;
                // every other combination makes it visible.
                if (TextUtils.isEmpty(result.data.verify_1_title) && TextUtils.isEmpty(result.data.verify_2_title)
                        && TextUtils.isEmpty(result.data.verify_mobile)) {
                    guanzhu_img_sign.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(result.data.verify_1_title)
                        && TextUtils.isEmpty(result.data.verify_2_title)
                        && TextUtils.isEmpty(result.data.verify_mobile)) {
                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(result.data.verify_1_title)
                        && !TextUtils.isEmpty(result.data.verify_2_title)
                        && TextUtils.isEmpty(result.data.verify_mobile)) {
                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(result.data.verify_1_title)
                        && TextUtils.isEmpty(result.data.verify_2_title)
                        && !TextUtils.isEmpty(result.data.verify_mobile)) {
                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                } else {
                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                }
                // Without a vip block, the prices stay 0, no plans load and the VIP badges keep
                // their layout state.
                if (result.data.vip != null) {
                    vip_img1.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(result.data.vip.vip_exptime)){
                        tv_date.setText("到期时间:" + result.data.vip.vip_exptime);
                    }
                    yearMoney = result.data.vip.vip_year;
                    monthMoney = result.data.vip.vip_month;
                    foreverMoney = result.data.vip.vip_yong;
                    rate = result.data.vip.caifu_duihuanlv;
                    // Fills the plan grid and preselects the first plan, which also sets buyMoney
                    // and timeType.
                    initVipBuy(result.data.vip.vip_pay);
                    // Levels 1 to 6 map to their own badge; any other level shows the vip_off
                    // image.
                    switch (result.data.vip.vip_level) {
                        case 1:
                            vip_img1.setImageResource(R.mipmap.vip1);
                            break;
                        case 2:
                            vip_img1.setImageResource(R.mipmap.vip2);
                            break;
                        case 3:
                            vip_img1.setImageResource(R.mipmap.vip3);
                            break;
                        case 4:
                            vip_img1.setImageResource(R.mipmap.vip4);
                            break;
                        case 5:
                            vip_img1.setImageResource(R.mipmap.vip5);
                            break;
                        case 6:
                            vip_img1.setImageResource(R.mipmap.vip6);
                            break;
                        default:
                            vip_img1.setImageResource(R.mipmap.vip_off);
                            break;
                    }
                    // 1 shows the yearly badge and 2 the permanent one; 0 and unknown types hide
                    // vip_img2.
                    switch (result.data.vip.vip_type) {
                        case 0:
                            vip_img2.setVisibility(View.GONE);
                            break;
                        case 1:
                            vip_img2.setVisibility(View.VISIBLE);
                            vip_img2.setImageResource(R.mipmap.vip_year);
                            break;
                        case 2:
                            vip_img2.setVisibility(View.VISIBLE);
                            vip_img2.setImageResource(R.mipmap.vip_permanent);
                            break;
                        default:
                            vip_img2.setVisibility(View.GONE);
                            break;
                    }
                }
            } else if (result.code == Constant.tokenGuoqi) {
                CINAPP.getInstance().getNewTokenData();
            }
        } else {
            showErrorMsg();
        }
    }

    private void initBuyList() {
        buyVipAdapter = new BuyVipAdapter(mData);
        // Plans are shown in a three-column vertical grid.
        recycler_vip.setLayoutManager(new GridLayoutManager(this, 3, GridLayout.VERTICAL, false));
        recycler_vip.addItemDecoration(new SpaceItemDecoration(10, 0, GridLayout.VERTICAL));
        recycler_vip.setAdapter(buyVipAdapter);
        // Tapping a plan marks only that item selected, copies its price and time_type into the
        // shared fields, recomputes the total and redraws the whole grid.
        buyVipAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mData.size(); i++) {
                if (i == position) {
                    mData.get(i).isSelected = true;
                } else {
                    mData.get(i).isSelected = false;
                }
            }
            buyMoney = mData.get(position).price;
            timeType = mData.get(position).time_type;
            calculationVip(buyMoney);
            buyVipAdapter.notifyDataSetChanged();
        });
    }


    /**
     * buyMoney must parse as a double, or Double.valueOf throws; while it is empty (no plan loaded
     * yet) the total is left as it is. Example: orderNum 2 and price "15.5" give 31.0 before
     * subZeroAndDot, shown with the 元 suffix.
     */
    private void calculationVip(String buyMoney) {
        if (TextUtils.isEmpty(buyMoney)) {
            return;
        }
        Double moneyNum = Double.valueOf(buyMoney);

        tv_money.setText(AndroidTool.subZeroAndDot("" + (orderNum * moneyNum)) + "元");

    }

    /**
     * Appends the server plans to mData and selects the first. The loop acts only at index 0, so
     * an empty list leaves buyMoney empty and the total unchanged.
     */
    private void initVipBuy(List<UserInfoModel.VipBean.Vippay> data) {
        if (data != null) {
            mData.addAll(data);
            for (int i = 0; i < mData.size(); i++) {
                if (i == 0) {
                    mData.get(i).isSelected = true;
                    buyMoney = mData.get(i).price;
                    timeType = mData.get(i).time_type;
                    calculationVip(buyMoney);
                }
            }
            // The adapter is handed the same mData list it was built with.
            buyVipAdapter.setNewData(mData);
            CINAPP.getInstance().logE("BUYVIP", new Gson().toJson(mData));
        }
    }

    @Background
    public void getWxInfo() {
        if (timeType == 2) {
            buynum = "0";
        } else {
            buynum = et_num.getText().toString().trim();
        }
        Map<String, String> requestParms = new HashMap<String, String>();
        requestParms.put("user_id", CINAPP.getInstance().getUId() + "");
        requestParms.put("time_type", timeType + "");
        // Carries the locally selected payment type; afterGetInfo later branches on the payType
        // the server returns.
        requestParms.put("pay_type", payType + "");
        requestParms.put("num", buynum);
        requestParms.put("appapi_token", CINAPP.getInstance().getNewToken());
        // The response goes to afterGetInfo on the UI thread before the request map is logged.
        afterGetInfo(myRestClient.buyVip(requestParms));
        // 日志中不输出token
        Map<String, String> logParms = new HashMap<String, String>(requestParms);
        logParms.remove("appapi_token");
        CINAPP.getInstance().logE("BuyVipActivity", MyTool.transMapToString(logParms));
    }

    @UiThread
    public void afterGetInfo(BaseModelJson<WxPayData> result) {
        if (result != null) {
            CINAPP.getInstance().logE("WXPAY", result.code + "");
            if (result.code == Constant.Success) {
                if (result.data != null) {
                    // A payType outside 0 to 2 matches no case and does nothing.
                    switch (result.data.payType) {
                        case 0:
                            PayReq req = new PayReq();
                            req.appId = result.data.appid;
                            req.prepayId = result.data.prepayid;
                            req.partnerId = result.data.partnerid;
                            req.packageValue = result.data.packageValue;
                            req.nonceStr = result.data.noncestr;
                            req.sign = result.data.sign;
                            req.timeStamp = result.data.timestamp;
                            CINAPP.getInstance().iWXApi.sendReq(req);
                            break;
                        case 1:
                            showToast("支付宝");
                            break;
                        case 2:
                            showPaysuccess();
                            break;
                    }
                }
            } else if (result.code == Constant.tokenGuoqi) {
                CINAPP.getInstance().getNewTokenData();
            } else {
                showToast(result.msg);
            }
        } else {
            showErrorMsg();
        }
    }

    /**
     * Confirms a wealth payment. The positive button calls getWxInfo, which returns at once
     * because it is a background method.
     */
    private void showDialog() {
        android.support.v7.app.AlertDialog            dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage("您确定用财富开通会员吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getWxInfo();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //点击“取消”后不做任何操作
                    }
                }).create();
        dialog.show();
        // The buttons only exist once the dialog is shown, so their text sizes are set after
        // show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // 通过反射修改提示文字大小
        Field mAlert = null;
        // Reads the private mAlert controller and its mMessageView to resize the message to 16dip.
        // If either field is missing, the exception is printed and the message keeps its default
        // size.
        try {
            mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
    }


    @Subscribe
    public void NotifyUI(PayResp payResp) {
        switch (payResp.errCode) {
            case 0:
                getUserInfo();
                showPaysuccess();
                break;
            case -1:
                showToast("支付异常");
                break;
            case -2:
                showToast("您取消了支付");
                break;
        }
    }

    /**
     * Both buttons of the success dialog dismiss it and finish the activity, which returns the
     * RESULT_OK set in afterView.
     */
    private void showPaysuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BuyVipActivity.this);
        View view = LayoutInflater.from(BuyVipActivity.this).inflate(
                R.layout.popup_view_paysuccess, null);
        builder.setView(view);
        builder.setCancelable(true);
        payDialog = builder.create();
        Window window = payDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));

        TextView tv_order = (TextView) view.findViewById(R.id.tv_order);
        TextView btn_close = (TextView) view.findViewById(R.id.btn_close);


        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                finish();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                finish();
            }
        });

        payDialog.show();

        WindowManager.LayoutParams params = payDialog.getWindow().getAttributes();
        double width = params.width = window.getWindowManager().getDefaultDisplay()
                .getWidth();
        // As in showPopOnline, the window is sized to 80% of the display width after show().
        window.setLayout((int) (width * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no later PayResp reaches a destroyed
        // activity.
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Reads the group's current selection rather than the id argument; both name the newly
        // checked button.
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        switch (radioButtonId) {
            case R.id.rb_wechat_pay:
                payType = 0;
                // The WeChat total is recomputed from the profile prices by timeType, not from
                // buyMoney; orderNum 2 with monthMoney 30 gives 60元. Type 2 ignores orderNum.
                switch (timeType) {
                    case 0:
                        tv_money.setText(AndroidTool.subZeroAndDot("" + orderNum * yearMoney) + "元");
                        break;
                    case 1:
                        tv_money.setText(AndroidTool.subZeroAndDot("" + orderNum * monthMoney) + "元");
                        break;
                    case 2:
                        tv_money.setText(AndroidTool.subZeroAndDot("" + foreverMoney) + "元");
                        break;
                }
                CINAPP.getInstance().logE("onCheckedChanged:" + payType);

                break;
            case R.id.rb_ali_pay:
                // Alipay only records the type and leaves the displayed total as it is.
                payType = 1;
                CINAPP.getInstance().logE("onCheckedChanged:" + payType);
                break;
            case R.id.rb_purse_pay:
                payType = 2;
                // With a rate of 0, the handler returns early, leaving the total label unchanged
                // and skipping the log line.
                if (rate == 0) {
                    return;
                } else {
                    switch (timeType) {
                        case 0:
                            // The wealth cost is the price times the rate; orderNum 1, yearMoney
                            // 100 and rate 10 give 1000财富.
                            tv_money.setText(AndroidTool.subZeroAndDot("" + orderNum * yearMoney * rate) + "财富");
                            break;
                        case 1:
                            tv_money.setText(AndroidTool.subZeroAndDot("" + orderNum * monthMoney * rate) + "财富");
                            break;
                        case 2:
                            tv_money.setText(AndroidTool.subZeroAndDot("" + foreverMoney * rate) + "财富");
                            break;
                    }
                }
                CINAPP.getInstance().logE("onCheckedChanged:" + payType);
                break;
        }
    }
}
