/*
 * When a logged-in user taps add_pool, an in-app web page for enterprise certification opens with
 * a title and a URL; a logged-out user is sent to the login screen.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.utils.AndroidTool;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 企业认证
 */
@EFragment(R.layout.fragment_postinfo_layout)
public class QiyeRenzhengFragment extends BaseFragment{


    @Click
    public void add_pool(){
        // Nothing happens unless AndroidTool.isFastClick() returns true.
        if (AndroidTool.isFastClick()){
            // -1 marks no logged-in user, which is handled by the else branch.
            if (CINAPP.getInstance().getUId()!=-1){
                Intent it = new Intent(getActivity().getApplicationContext(), WebDealing_JiangTangActivity.class);
                // WebDealing_JiangTangActivity receives the page title and address as the extras
                // named title and url.
                it.putExtra("title", "企业认证");
                it.putExtra("url", "https://forum.example/plugin.php?id=aljzp&act=attestation");
                startActivity(it);
            }else {
                LoginNewActivity_.intent(this).start();
                getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }

        }
    }


}
