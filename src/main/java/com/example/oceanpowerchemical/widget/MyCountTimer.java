package com.example.oceanpowerchemical.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * SMS-code countdown on a "get code" button: 60 s, disabled while counting,
 * showing "text(Ns)", then enabled again with the end text.
 */
public class MyCountTimer extends CountDownTimer {
    public static final long TIME_COUNT = 60 * 1000;
    public TextView btn;
    public String endStr = "重新获取";
    public String onTickStr = "重新获取";

    public MyCountTimer(TextView btn) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }

    public void setOnTickStr(String onTickStr) {
        this.onTickStr = onTickStr;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        btn.setText(onTickStr + "(" + (millisUntilFinished + 999) / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setText(endStr);
    }
}
