/*
 * Hosts a video search screen. After views are injected, the search widget's back action closes
 * the activity. Its search action hides the keyboard and the history panel, then passes the typed
 * keyword to setFragment. The first search creates and adds the results fragment; later searches
 * reuse that fragment and deliver the new keyword through EventBus.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.SearchNewVideoFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.widget.searchview.ICallBack;
import com.example.oceanpowerchemical.widget.searchview.SearchVideoView;
import com.example.oceanpowerchemical.widget.searchview.bCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * The SeekVideoPostActivity_ subclass inflates this layout, looks up searchVideoView and then
 * calls afterView.
 */
@EActivity(R.layout.activity_seek_video_layout)
public class SeekVideoPostActivity extends SlidingActivity {

    public String key;
    public FragmentManager fragmentManager;
    public SearchNewVideoFragment videosFragment;

    @ViewById
    public SearchVideoView searchVideoView;

    @AfterViews
    public void afterView() {

        StatusBarUtils.setColorBar(this, getResources().getColor(R.color.main_blue));
        StatusBarUtils.setStatusBarMode(this, false);


        searchVideoView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                finish();
            }
        });

        // Stored here because setFragment, which runs on each search, begins its transactions from
        // this manager.
        fragmentManager = getSupportFragmentManager();
        searchVideoView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchVideoView.getEditSearch().getWindowToken(), 0);
                key = searchVideoView.getEditSearch().getText().toString();
                if (searchVideoView.isLishiShow()){
                    searchVideoView.hideLishi();
                }
                setFragment(key);
            }
        });


    }

    public void setFragment(String keyTag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // For a fragment that already exists, this hide and the show in the else branch land in
        // one transaction, so the fragment ends up shown.
        if (videosFragment != null) {
            transaction.hide(videosFragment);
        }
        // On the first search the keyword reaches the fragment only through its arguments bundle,
        // together with a display name, and the fragment is added into fl_content.
        if (videosFragment == null) {
            Bundle bundle = new Bundle();
            videosFragment = new SearchNewVideoFragment();
            videosFragment = SearchNewVideoFragment.newInstance(CINAPP.getInstance().getSearchType(), -1);
            bundle.putString("name", "短视频");
            bundle.putString("keyTag", keyTag);
            videosFragment.setArguments(bundle);
            transaction.add(R.id.fl_content, videosFragment);
        } else {
            // 已有页面时通过事件传递新的关键词
            EventBus.getDefault().post(new FirstEvent("searchnewvideooclassify", keyTag));
            transaction.show(videosFragment);

        }
        // commitAllowingStateLoss lets the commit go through even after the activity's state was
        // saved, at the cost of the change being lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

}
