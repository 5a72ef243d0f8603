package com.example.oceanpowerchemical.utils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddressPickTaskTest {

    /** AddHopeJobActivity logs "数据初始化失败" when the area data cannot be read. */
    @Test
    public void reportsInitFailureWhenTheAreaDataIsMissing() {
        final List<String> calls = new ArrayList<>();
        AddressPickTask task = new AddressPickTask(Robolectric.buildActivity(Activity.class).setup().get());
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                calls.add("failed");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                calls.add("picked");
            }
        });
        task.executeOnExecutor(Runnable::run, "北京", "北京");
        ShadowLooper.idleMainLooper();
        assertEquals("[failed]", calls.toString());
    }
}
