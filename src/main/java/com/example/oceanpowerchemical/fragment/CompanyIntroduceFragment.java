/*
 * Fills a company profile screen from fragment arguments: once the views are injected, afterView
 * calls setData, which writes the introduction and the contact, email and phone lines.
 */
package com.example.oceanpowerchemical.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.BaseFragment;

import me.chensir.expandabletextview.ExpandableTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_company_introduce_layout)
public class CompanyIntroduceFragment extends BaseFragment {

    @ViewById
    public ExpandableTextView tv;
    @ViewById
    public TextView tv_contact;
    @ViewById
    public TextView tv_phone;
    @ViewById
    public TextView tv_mail;
    @FragmentArg
    public String contact;
    @FragmentArg
    public String phone;
    @FragmentArg
    public String mail;
    @FragmentArg
    public String introduce;
    @FragmentArg
    public String companylogo;

    @AfterViews
    public void afterView() {
       setData();
    }

    public void setData(){
        // TextUtils.isEmpty covers both null and "", so either case shows the fixed placeholder
        // text.
        if (!TextUtils.isEmpty(introduce)) {
            tv.setText(introduce);
        }else{
            tv.setText("暂无公司简介");
        }
        // Each line is a fixed label plus the argument; Java string concatenation writes a null
        // argument as the text "null".
        tv_contact.setText("联系人："+contact);
        tv_mail.setText("联系邮箱："+mail);
        tv_phone.setText("联系电话："+phone);

    }
}
