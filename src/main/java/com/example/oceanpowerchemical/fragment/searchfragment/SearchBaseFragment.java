/*
 * Shared base for the search fragments. Back presses are handed to HandleBackUtil, and short
 * toasts are drawn with 12 dip text. It keeps an optional KProgressHUD reference. On destroy it
 * unregisters from JMessageClient and closes the shared loading dialog before the normal teardown.
 * reLoad is an empty hook that subclasses may override.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.HandleBackInterface;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.HandleBackUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

public class SearchBaseFragment extends Fragment implements HandleBackInterface {
    /**
     * Held only through the getter and setter; nothing in this class shows or hides it.
     */
    public KProgressHUD loading;

    public KProgressHUD getLoading() {
        return loading;
    }

    public void setLoading(KProgressHUD loading) {
        this.loading = loading;
    }

    @Override
    public boolean onBackPressed() {
        // Returns HandleBackUtil's answer, so whether the press is consumed is decided there.
        return HandleBackUtil.handleBackPress(this);
    }

    /**
     * Toaster提示，默认Toast.LENGTH_SHORT
     */
    public void showToast(String info) {
        Toast toast = Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT);
        // The default toast view is a LinearLayout whose first child is the TextView; where text
        // toasts have no view of their own (the system draws them), the text keeps its size.
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        if (toastLayout != null) {
            ((TextView) toastLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        toast.show();
    }

    /**
     * 显示错误提示
     */
    public void showErrorMsg() {
        // Same 12 dip shrink as showToast, with the text taken from the error_message resource;
        // getActivity() must be non-null here because it is dereferenced directly.
        Toast toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        if (toastLayout != null) {
            TextView tv = (TextView) toastLayout.getChildAt(0);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        toast.show();
    }

    /**
     * 重新加载数据
     */
    public void reLoad(int code, String msg) {
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy(), so the receiver and dialog are gone before the fragment's
        // own teardown; subclasses that override onDestroy must call through to keep this.
        JMessageClient.unRegisterEventReceiver(this);//申明取消广播
        AndroidTool.dismissLoadDialog();
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
