/*
 * Lets the user buy one of two point types (type 3, labelled 财富, or type 6, labelled 海川分) at 100
 * points per yuan. After the views are bound, it registers on the bus and loads the user's
 * balances in the background; on success it switches to the type-6 tab, and typing a quantity
 * updates the price labels as the user types. Pay asks for confirmation and posts the order in the
 * background. A WeChat-type response is turned into a PayReq, and its PayResp comes back through
 * the bus to refresh the balances and show a success dialog. rechargeType and orderNum are the
 * state shared between the tabs, the text watcher and the order.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.MyIntegralRecordActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.model.WxPayData;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.OttoBus;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragment_recharge_caifu_layout)
public class RechargeCaifuFragment extends BaseFragment {

    @ViewById
    public TextView tv_caifu,tv_hcb;
    @ViewById
    public EditText et_num,et_remark;
    @ViewById
    public TextView tv_num,tv_shuoming,tv_minth,tv_money;
    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public OttoBus bus;
    /**
     * Server-side type code of the selected points, sent as the order's type field: 3 pairs with
     * extcredits3 (caifuNum) and 6 with extcredits6 (hcbNum). Stays 3 until a tab is selected.
     */
    public int rechargeType = 3;
    /**
     * Last quantity parsed by the watcher or selectTab; the order itself sends et_num's text, not
     * this field.
     */
    public int orderNum;
    /**
     * Balances kept as strings from the user-info response; null until afterGetUserInfo succeeds.
     */
    public String caifuNum;
    public String hcbNum;
    /**
     * Runs once injection is done and before any view exists, so every REST call from this
     * fragment goes through myErrorHandler.
     */
    @AfterInject
    public void  afterInject(){
          myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void  afterView() {
        // Registered here and unregistered in onDestroy; NotifyUI only receives payment results
        // while registered.
        bus.register(this);
        // Passes "10" into the recharge_shuoming resource, the same 10 yuan that tv_pay's minimum
        // of 1000 units works out to at 0.01 yuan per unit.
        tv_minth.setText(Html.fromHtml(getResources().getString(R.string.recharge_shuoming, "10")));
        getUserInfo();
        checkNum();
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
                // Empty input only resets the total to 0元; orderNum and tv_shuoming keep their
                // previous values.
                if(!TextUtils.isEmpty(s.toString())){
                    switch (rechargeType){
                        case 3:
                            // Price is quantity × 0.01 yuan: 1000 gives 10.0, which goes through
                            // AndroidTool.subZeroAndDot before 元 is appended.
                            orderNum = Integer.parseInt(s.toString());
                            String shuomin = orderNum + "财富=" + AndroidTool.subZeroAndDot((orderNum * 0.01) + "")+"元";
                            tv_shuoming.setText(shuomin);
                            tv_money.setText(AndroidTool.subZeroAndDot((orderNum * 0.01) + "")+"元");
                            break;
                        case 6:
                            // Same rate as type 3; only the point label differs.
                            orderNum = Integer.parseInt(s.toString());
                            String shuomin1 = orderNum + "海川分=" + AndroidTool.subZeroAndDot((orderNum * 0.01) + "")+"元";
                            tv_shuoming.setText(shuomin1);
                            tv_money.setText(AndroidTool.subZeroAndDot((orderNum * 0.01) + "")+"元");
                            break;
                    }
                }else {
                    tv_money.setText("0元");

                }

            }
        });
    }

    @Click
    public void  tv_pay(){
        // Proceeds only when AndroidTool.isFastClick() returns true, which gates repeated taps.
        if(AndroidTool.isFastClick()){
            if(AndroidTool.checkIsNull(et_num)){
                showToast("请输入购买数量");
                return;
            }
            // 1000 units at 0.01 yuan each is the 10 yuan minimum named in the toast: 999 is
            // rejected, and 1000 opens the confirmation.
            if(Integer.parseInt(et_num.getText().toString())>=1000){
                //调支付
                showDialog();
            }else {
                showToast("单笔不能少于10元");
            }
        }
    }

    @Click
    public void tv_caifu(){
        selectTab(0);
    }
    @Click
    public void tv_hcb(){
        selectTab(1);
    }
    /**
     * Index 0 selects type 3 and index 1 selects type 6; any other index changes nothing but the
     * log line.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                tv_num.setText("当前积分类型的数量："+caifuNum);
                tv_caifu.setBackground(getResources().getDrawable(R.mipmap.recharge_choose));
                tv_hcb.setBackground(getResources().getDrawable(R.drawable.corner_postfriend_grey));
                // setText fires the TextWatcher at once, while rechargeType still holds the
                // previous type, so the labels it writes can name the wrong points. The explicit
                // labels below overwrite them, and rechargeType changes only afterwards. Selecting
                // a tab always resets the quantity to 1000.
                et_num.setText("1000");
                tv_shuoming.setText("100财富=1元");
                tv_money.setText("10元");
                rechargeType = 3;
                // Reads back "1000", so orderNum is 1000 after either tab.
                orderNum = Integer.parseInt(et_num.getText().toString());
                break;
            case 1:
                tv_num.setText("当前积分类型的数量："+hcbNum);
                tv_caifu.setBackground(getResources().getDrawable(R.drawable.corner_postfriend_grey));
                tv_hcb.setBackground(getResources().getDrawable(R.mipmap.recharge_choose));
                et_num.setText("1000");
                tv_shuoming.setText("100海川分=1元");
                tv_money.setText("10元");
                rechargeType=6;
                orderNum = Integer.parseInt(et_num.getText().toString());
                break;

        }

        CINAPP.getInstance().logE("RechargeCaifuFragment",et_num.getText().toString().trim());
    }

    /**
     * Confirmation dialog; only the positive button starts rechage(), which runs off the UI
     * thread.
     */
    private void showDialog() {
        android.support.v7.app.AlertDialog dialo = new android.support.v7.app.AlertDialog.Builder(getActivity()).setMessage("您确定要支付吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rechage();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();

            dialo.show();
            // getButton returns the buttons only after show(), so the sizing has to follow it.
            dialo.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            dialo.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        try{
            //通过反射的方式改变消息内容的字体大小
            Field mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            // Reaches the support dialog's private controller and its message view. If either
            // field is absent, the exceptions below are only printed and the message keeps its
            // default size.
            Object mAlertController = mAlert.get(dialo);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    /**
     * Held in a field so the success dialog's own button listeners can dismiss it.
     */
    public AlertDialog payDialog;

    @Background
    public void  getUserInfo(){
        // HttpModel supplies the signing fields (access_token, timestamp, identification, sign)
        // that are sent with the user id and the app's stored tokens.
        HttpModel  httpModel = new HttpModel();

        BaseModelJson<UserInfoModel> userModel = myRestClient.getUserInfo(CINAPP.getInstance().getUId(),
                httpModel.access_token,httpModel.timestamp,httpModel.identification,httpModel.sign,
                CINAPP.getInstance().getAccessToken(),CINAPP.getInstance().getAcessSecret(),CINAPP.getInstance().getNewToken());
           // Runs on a background thread; the result, possibly null, is handed to afterGetUserInfo
           // on the UI thread.
           afterGetUserInfo(userModel);
    }
    @UiThread
    public void  afterGetUserInfo(BaseModelJson<UserInfoModel>  userInfoModeljson){
        AndroidTool.dismissLoadDialog();
        if(null!=userInfoModeljson){
            // On success both balances are stored, then tv_hcb() switches to the type-6 tab. That
            // overwrites the type-3 count just shown with hcbNum and resets the quantity to 1000.
            // An expired token only triggers a token refresh, and the balances are not requested
            // again here; any other code is ignored.
            if(userInfoModeljson.code == com.example.oceanpowerchemical.application.Constant.Success){
               caifuNum = userInfoModeljson.data.extcredits3;
               hcbNum = userInfoModeljson.data.extcredits6;
                tv_num.setText("当前积分类型的数量："+userInfoModeljson.data.extcredits3);
                tv_hcb();
            }else if (userInfoModeljson.code == com.example.oceanpowerchemical.application.Constant.tokenGuoqi) {
                //重新获取token
                CINAPP.getInstance().getNewTokenData();
            }

        }else {
            showErrorMsg();
        }
    }

    //充值
    @Background
    public void rechage(){
        // One map carries all parameters: type is rechargeType (3 or 6), pay_type is fixed at 1,
        // num is et_num's trimmed text and bz is the remark.
        Map<String, String> headerparamsMap = new HashMap<>();
        headerparamsMap.put("user_id", ""+CINAPP.getInstance().getUId());
        headerparamsMap.put("type", rechargeType+"");
        headerparamsMap.put("pay_type" ,"1");
        headerparamsMap.put("num" , et_num.getText().toString().trim());
        headerparamsMap.put("bz", et_remark.getText().toString().trim());
        headerparamsMap.put("appapi_token", CINAPP.getInstance().getNewToken());
        BaseModelJson<WxPayData> weixinPayData = myRestClient.rechargeIntegraluser(headerparamsMap);
        // The response goes to afterRecharge on the UI thread before the log line below is
        // written.
        afterRecharge(weixinPayData);
        // keep the token out of the log
        Map<String, String> logMap = new HashMap<>(headerparamsMap);
        logMap.remove("appapi_token");
        CINAPP.getInstance().logE("RechargeCaifuFragment", MyTool.transMapToString(logMap));
    }
    @UiThread
    public void afterRecharge(BaseModelJson<WxPayData> weixinPayData){
        if(null!=weixinPayData){
            CINAPP.getInstance().logE("WXPAY",weixinPayData.code+"");
            if(weixinPayData.code == com.example.oceanpowerchemical.application.Constant.Success){
                if(null!=weixinPayData.data){
                    // payType 1 copies the returned fields, including the server's sign, unchanged
                    // into a WeChat PayReq and sends it through the app's IWXAPI; the outcome
                    // arrives later as a PayResp on the bus. payType 2 only shows a toast, and
                    // other values do nothing.
                    switch (weixinPayData.data.payType){
                        //微信支付
                        case 1:
                            PayReq request = new PayReq();
                            request.appId =weixinPayData.data.appid;
                            request.prepayId =weixinPayData.data.prepayid;
                            request.partnerId=weixinPayData.data.partnerid;
                            request.packageValue=weixinPayData.data.packageValue;
                            request.nonceStr=weixinPayData.data.noncestr;
                            request.sign =weixinPayData.data.sign;
                            request.timeStamp=weixinPayData.data.timestamp;
                            CINAPP.getInstance().iWXApi.sendReq(request);
                            break;
                        case 2:
                            showToast("支付宝");
                            break;
                    }
                }
            }else if(weixinPayData.code == com.example.oceanpowerchemical.application.Constant.tokenGuoqi){
                //重新获取token
                CINAPP.getInstance().getNewTokenData();
            }else {
                // Any other code shows the server's msg.
                showToast(weixinPayData.msg);
            }

        }else {
            showErrorMsg();
        }
    }

@Subscribe
public void  NotifyUI(PayResp event){
     // WeChat's errCode: 0 refreshes the balances (which also resets the form to the type-6 tab)
     // and shows the success dialog, -1 and -2 show toasts, and other codes are ignored.
     switch (event.errCode){
         case 0:
             getUserInfo();
             showPaysuccess();
             //支付成功
             break;
         case -1:
             //支付异常
             showToast("支付异常");
             break;
         case -2:
             //取消支付
             showToast("您取消了支付");
             break;
     }

}

    /**
     * Success dialog with a transparent window background, so only the inflated layout is visible.
     */
    private  void  showPaysuccess(){
       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
              // 获取要嵌入的视图
              View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_view_paysuccess, null);
              builder.setView(view);
              builder.setCancelable(true);
              payDialog = builder.create();
              Window dialogWindow = payDialog.getWindow();
      dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
           payDialog.show();
        // Width is set after show(), at 80% of the display width: a 1080 px display gives 864 px,
        // with the height wrapping the content.
        WindowManager.LayoutParams p = payDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setLayout((int)(p.width*0.8),WindowManager.LayoutParams.WRAP_CONTENT);    //宽度设置为屏幕的0.8
        TextView tv_order = (TextView)view.findViewById(R.id.tv_order);
        TextView btn_close = (TextView) view.findViewById(R.id.btn_close);
        // Viewing the order record starts MyIntegralRecordActivity_ and finishes the host
        // activity; the close button only dismisses the dialog.
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               payDialog.dismiss();
                MyIntegralRecordActivity_.intent(getActivity()).start();
                getActivity().finish();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in afterView, so the bus stops delivering PayResp to a destroyed
        // fragment.
        bus.unregister(this);
        super.onDestroy();
    }
}
