/*
 * Contact page whose three click handlers each start an implicit intent: a chat link, the phone
 * dialer with a fixed number, and an email composer to a fixed address. Each @Click method is tied
 * to the layout view whose id matches the method name.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.net.Uri;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.BaseFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_contactus_layout)
public class ContactusFragment extends BaseFragment {

    @Click
    public void img_qq() {
        // startActivity throws if no installed app handles this link scheme.
        startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000000")));
    }

    @Click
    public void tv_phone() {
        // DIAL only opens the dialer with the number filled in and does not place the call, so no
        // call permission is needed.
        startActivity(new Intent("android.intent.action.DIAL",
                Uri.parse("tel:0000-0000 0000")));
    }

    @Click
    public void tv_mail() {
        // SENDTO with a mailto URI limits the chooser to email apps.
        startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:service@company.example")));
    }

}
