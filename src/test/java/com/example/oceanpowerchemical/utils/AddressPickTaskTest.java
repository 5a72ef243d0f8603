/*
 * Runs AddressPickTask with the county column hidden and a province and city preselected. It
 * confirms the dialogs that appear one after another, then checks that the callback got exactly
 * one pick and no failure.
 */
package com.example.oceanpowerchemical.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddressPickTaskTest {

    /** As AddHopeJobActivity: county hidden, the names given to execute() start selected. */
    @Test
    public void picksProvinceThenCityFromTheShippedAreaData() {
        final List<String> calls = new ArrayList<>();
        AddressPickTask task = new AddressPickTask(Robolectric.buildActivity(Activity.class).setup().get());
        // With the county hidden, the county passed to onAddressPicked is null, and it prints as
        // "null" below.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                calls.add("failed");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                calls.add(province.getAreaName() + "/" + city.getAreaName() + "/" + county);
            }
        });
        // Runnable::run as the executor does the background work on this thread before the call
        // returns. Idling the main looper then delivers the result.
        task.executeOnExecutor(Runnable::run, "河北", "唐山");
        ShadowLooper.idleMainLooper();
        // Presses the positive button of the latest dialog twice in turn, idling after each press.
        confirm();
        confirm();
        assertEquals("[河北/唐山/null]", calls.toString());
    }

    /**
     * Only the most recent AlertDialog is pressed, so each call acts on whichever dialog the
     * previous step left showing.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
