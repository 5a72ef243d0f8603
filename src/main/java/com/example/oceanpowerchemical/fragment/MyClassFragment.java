package com.example.oceanpowerchemical.fragment;

import com.example.oceanpowerchemical.base.BaseFragment;

/**
 * 我得课程
 */
public class MyClassFragment extends BaseFragment {

}
