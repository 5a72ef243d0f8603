/*
 * Lets the user convert an entered quantity of one of two point types, showing the converted
 * amount while typing and sending the conversion to the server after a confirmation dialog. Once
 * the views are bound, afterView fills the limit texts, starts a background user-info fetch whose
 * result fills caifuNum and hcbNum, and attaches a text watcher to et_num. Tapping tv_caifu or
 * tv_hcb calls selectTab, which sets exchangeType, the rate text and a default quantity. tv_pay
 * checks the 10 to 10000 range, showDialog asks for confirmation, exchange sends the request off
 * the main thread, and afterExchange shows a success popup or an error. The text watcher,
 * selectTab and exchange all share exchangeType.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.MyBalanceBillActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;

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

/**
 * The layout fragment_exchange_caifu_layout supplies the views injected below, matched by ids
 * equal to the field names.
 */
@EFragment(R.layout.fragment_exchange_caifu_layout)
public class ExchangeCaifuFragment extends BaseFragment {
    @ViewById
    public TextView tv_caifu, tv_hcb, tv_exchange_type;
    @ViewById
    public EditText et_num, et_remark;
    @ViewById
    public TextView tv_target_num, tv_rate, tv_shuoming, tv_minth, tv_num;
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;
    /**
     * Balances from the last successful user-info response; both stay null until that response
     * arrives.
     */
    public String caifuNum, hcbNum;

    //转化类型
    public int exchangeType = 3;
    /**
     * Kept as a field so the popup's click listeners can dismiss the dialog that showPaysuccess
     * creates.
     */
    public AlertDialog payDialog;
    /**
     * Last quantity parsed by the text watcher; only the watcher writes it, while tv_pay and
     * exchange read et_num again themselves.
     */
    public int orderNum;

    @AfterInject
    public void afterInject() {
        // The handler has to be set before any request is made; afterInject runs during onCreate,
        // before afterView starts getUserInfo.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        // Both texts are HTML-formatted string resources filled with the limits 10 and 10000,
        // which tv_pay enforces separately with the same literal values.
        tv_shuoming.setText(Html.fromHtml(getResources().getString(R.string.exchange_minth, "10")));
        tv_minth.setText(Html.fromHtml(getResources().getString(R.string.exchange_max, "10000")));

        // Runs in the background; the balances are filled in later on the UI thread.
        getUserInfo();
        // Only attaches the watcher; nothing is computed until the text first changes.
        checkNum();
    }

    /**
     * 效验数量
     */
    private void checkNum() {

        // Recomputes tv_target_num on every edit, using whatever exchangeType holds at that
        // moment.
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
                    // A type other than 3 or 64 matches no case and leaves tv_target_num as it
                    // was.
                    switch (exchangeType) {
                        case 3://财富
                            orderNum = Integer.parseInt(s.toString());
                            // Example: entering 25 gives 25 * 0.1 = 2.5, which becomes the string
                            // "2.5" and is passed through AndroidTool.subZeroAndDot before it is
                            // displayed.
                            double mul = orderNum * 0.1;//0.1为常量
                            String aparnum = mul + "";
                            tv_target_num.setText(AndroidTool.subZeroAndDot(aparnum));
                            break;
                        case 64:
                            orderNum = Integer.parseInt(s.toString());
                            // Example: entering 250 gives 250 * 0.01 = 2.5.
                            double mul2 = orderNum * 0.01;//0.01为常量
                            String aparnum2 = mul2 + "";
                            tv_target_num.setText(AndroidTool.subZeroAndDot(aparnum2));
                            break;
                    }

                } else {
                    // Clearing the field shows 0 instead of parsing empty text.
                    tv_target_num.setText("0");
                }
            }
        });
    }

    /**
     * 获取最新用户资料,实时更新状态
     */
    @Background
    public void getUserInfo() {

        // HttpModel supplies the access_token, timestamp, identification and sign values sent
        // along with the app's stored user id and tokens.
        HttpModel httpModel = new HttpModel();

        // Blocking network call, allowed here only because this method runs on a background
        // thread.
        BaseModelJson<UserInfoModel> baseModel = myRestClient.getUserInfo(CINAPP.getInstance().getUId(), httpModel.access_token, httpModel.timestamp, httpModel.identification, httpModel.sign, CINAPP.getInstance().getAccessToken(), CINAPP.getInstance().getAcessSecret(), CINAPP.getInstance().getNewToken());

        // Hands the result, which may be null, to the UI-thread method.
        afterGetUserInfo(baseModel);
    }


    @UiThread
    public void afterGetUserInfo(BaseModelJson<UserInfoModel> baseModelJson) {
        //完成时，影藏加载对话框
        AndroidTool.dismissLoadDialog();

        // A null response is treated as a request failure and shows only the generic error
        // message.
        if (baseModelJson != null) {
            // Response codes other than success and token expiry are ignored without feedback.
            switch (baseModelJson.code) {
                case Constant.Success:
                    // Both balances are kept for selectTab; only extcredits3 is shown at first
                    // because exchangeType starts at 3.
                    caifuNum = baseModelJson.data.extcredits3;
                    hcbNum = baseModelJson.data.extcredits6;
                    //默认显示积分
                    tv_num.setText("当前积分类型的数量：" + baseModelJson.data.extcredits3);
                    break;
                case Constant.tokenGuoqi:
                    // An expired token only triggers a token refresh; the user info is not
                    // requested again here.
                    CINAPP.getInstance().getNewTokenData();
                    break;

            }
        } else {
            showErrorMsg();
        }
    }

    @Click
    public void tv_caifu() {
        // Position 0 selects the type with exchangeType 3.
        selectTab(0);
    }

    @Click
    public void tv_hcb() {
        // Position 1 selects the type with exchangeType 64.
        selectTab(1);
    }

    @Click
    public void tv_pay() {
        // The body runs only when AndroidTool.isFastClick returns true.
        if (AndroidTool.isFastClick()) {
            if (AndroidTool.checkIsNull(et_num)) {
                showToast("请输入购买数量");
                return;
            }


            // The range check is inclusive: 10 and 10000 open the dialog, 10001 shows the
            // upper-limit toast and 9 shows the lower-limit toast.
            if (Integer.parseInt(et_num.getText().toString()) >= 10 && Integer.parseInt(et_num.getText().toString()) <= 10000) {
                //先弹出对话框
                showDialog();
            } else if (Integer.parseInt(et_num.getText().toString()) > 10000) {
                showToast("单笔转换数量不能超过1万");
            } else {
                showToast("单笔转换数量不能小于10");
            }
        }

    }

    private void showDialog() {
        // Uses the support-library dialog because the reflection below reads that class's private
        // mAlert field.
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setMessage("您确定要转换吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming starts the background request; the cancel button does nothing
                        // beyond closing the dialog.
                        exchange();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        // The buttons are looked up only after show(), because the dialog's views are built when
        // it is shown.
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // Resizes the message text through the private mMessageView of the mAlert controller; if
        // either field is missing, the exception is printed and the default size stays.
        try {
            Field mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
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

    @Background
    public void exchange() {
        // Request fields: the user id, exchangeType as type, the trimmed quantity and remark, and
        // the app token.
        Map<String, String> myMap = new HashMap<>();
        myMap.put("user_id", CINAPP.getInstance().getUId() + "");
        myMap.put("type", exchangeType + "");
        myMap.put("num", et_num.getText().toString().trim());
        myMap.put("bz", et_remark.getText().toString().trim());
        myMap.put("appapi_token", CINAPP.getInstance().getNewToken());

        // Blocking call; the result may be null, which afterExchange treats as an error.
        BaseModel baseModel = myRestClient.transfor(myMap);

        afterExchange(baseModel);

    }


    @UiThread
    public void afterExchange(BaseModel baseModel) {
        if (baseModel != null) {
            switch (baseModel.code) {
                case Constant.Success:
                    // On success the result popup is shown; the balances on screen are not
                    // refetched here.
                    showPaysuccess();
                    break;
                case Constant.tokenGuoqi:
                    // An expired token only triggers a refresh; the conversion is not retried.
                    CINAPP.getInstance().getNewTokenData();
                    break;
                default:
                    // Any other code shows the server's msg as a toast.
                    showToast(baseModel.msg);
                    break;
            }
        } else {
            showErrorMsg();
        }

    }

    /**
     * Builds and shows the success popup from popup_view_paysuccess, with a transparent window so
     * only the layout's own background is visible.
     */
    private void showPaysuccess() {
        // 创建 View 视图
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_view_paysuccess, null);
        builder.setView(view);
        builder.setCancelable(true);
        payDialog = builder.create();
        // The window is taken before show so its background can be replaced before the dialog
        // appears.
        Window window = payDialog.getWindow();
        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_order = (TextView) view.findViewById(R.id.tv_order);
        TextView btn_close = (TextView) view.findViewById(R.id.btn_close);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        tv_title.setText("转换成功");
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                // Opening the bill screen also finishes the host activity, so going back does not
                // return to this form.
                MyBalanceBillActivity_.intent(getActivity()).start();
                getActivity().finish();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        // The window size is set after show, because the layout set before showing is not kept.
        payDialog.show();
//        在window设置setLayout，必须要在 show 之后才有效果，宽度占屏幕宽的80%，高度为wrap_content
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = payDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽

        // Example: a display 1080 pixels wide gives a dialog 864 pixels wide with wrap_content
        // height.
        window.setLayout((int) (d.getWidth() * 0.80), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Switching type resets the quantity to that type's default and recomputes the target, so any
     * amount already entered is replaced.
     */
    public void selectTab(int position) {

        switch (position) {
            case 0://财富
                tv_exchange_type.setText("魅力");
                tv_num.setText("当前积分类型的数量：" + caifuNum);
                tv_rate.setText("(1魅力=10财富)");
                tv_caifu.setBackground(getResources().getDrawable(R.mipmap.recharge_choose));
                tv_hcb.setBackground(getResources().getDrawable(R.drawable.corner_postfriend_grey));
                //计算值
                et_num.setText("10");
                // setText on et_num has already fired the watcher with the previous exchangeType,
                // so the target is set again here at this tab's rate: 10 * 0.1 gives 1.
                tv_target_num.setText("" + AndroidTool.subZeroAndDot("" + (0.1 * Integer.parseInt(et_num.getText().toString().trim()))));
                // exchangeType is updated last, so later edits and exchange use the new type.
                exchangeType = 3;
                break;
            case 1:
                tv_exchange_type.setText("魅力");
                tv_num.setText("当前积分类型的数量：" + hcbNum);
                tv_rate.setText("(1魅力=100海川分)");
                tv_caifu.setBackground(getResources().getDrawable(R.drawable.corner_postfriend_grey));
                tv_hcb.setBackground(getResources().getDrawable(R.mipmap.recharge_choose));
                //计算值
                et_num.setText("100");
                // Same reason as the first case: 100 * 0.01 gives a target of 1.
                tv_target_num.setText("" + AndroidTool.subZeroAndDot("" + (0.01 * Integer.parseInt(et_num.getText().toString().trim()))));
                exchangeType = 64;
                break;
        }
        // Logs the quantity that has just been set for the selected type.
        CINAPP.getInstance().logE("ExchangeCaifuFragment", et_num.getText().toString().trim());
    }
}
