/*
 * Shows the system-message list by placing a single MyMessage_System fragment in the fl_content
 * container once the views exist.
 */
package com.example.oceanpowerchemical.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyMessage_System;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_new_systemmsg_layout)
public class NewSystemMesActivity extends SlidingActivity {
    public FragmentManager fragmentManager;
    public MyMessage_System fragmentSystem;
    @AfterViews
    public void afterView(){
        fragmentManager=getSupportFragmentManager();
        setFragment();
    }

    public void setFragment(){
        FragmentTransaction transaction=fragmentManager.beginTransaction();   //获取fragment事务
        // A fragment already in the container, such as one the FragmentManager restored after the
        // activity was recreated, is reused so that a second copy is not added.
        if(fragmentSystem==null && fragmentManager.findFragmentById(R.id.fl_content) instanceof MyMessage_System){
            fragmentSystem=(MyMessage_System) fragmentManager.findFragmentById(R.id.fl_content);
        }
        //隐藏之前的fragment
        if(fragmentSystem!=null){
            // Hiding and then showing the same fragment within one transaction leaves it visible.
            transaction.hide(fragmentSystem);
        }
        if (fragmentSystem==null){
            fragmentSystem=new MyMessage_System();
            transaction.add(R.id.fl_content,fragmentSystem);
        }else{
            transaction.show(fragmentSystem);
        }
        // commit()在Activity onSaveInstanceState以后调用就会抛出异常。 用commitAllowingStateLoss()效果相同，但是不会抛出异常。
        transaction.commitAllowingStateLoss();    //提交
    }
}
