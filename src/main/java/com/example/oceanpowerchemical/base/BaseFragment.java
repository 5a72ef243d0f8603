/*
 * Base fragment that takes part in back-press dispatch through HandleBackUtil, holds an optional
 * KProgressHUD loading indicator and offers short toasts. On destroy it unregisters from JMessage
 * and dismisses AndroidTool's loading dialog.
 */
package com.example.oceanpowerchemical.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import cn.jpush.im.android.api.JMessageClient;

import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.HandleBackInterface;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.HandleBackUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

public class BaseFragment extends Fragment implements HandleBackInterface{

    public KProgressHUD loading;

    public KProgressHUD getLoading() {
        return loading;
    }

    public void setLoading(KProgressHUD loading) {
        this.loading = loading;
    }

    /**
     * Returns true when HandleBackUtil reports that the press was consumed, so the hosting
     * activity can skip its own back handling.
     */
    @Override
    public boolean onBackPressed() {
        // 处理返回事件的处理类
        return HandleBackUtil.handleBackPress(this);
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.setMsgTextSize(12);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void showErrorMsg(){
        ToastUtils.showShort(getResources().getString(R.string.error_message));
        ToastUtils.setMsgTextSize(12);
    }

    /**
     * Empty hook for subclasses to reload their data; the base ignores tag.
     */
    public void reLoad(int tag){  //重新加载数据

    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(BaseFragment.this);
        AndroidTool.dismissLoadDialog();
        super.onDestroy();
    }
}
