/*
 * Hosts one list fragment chosen by the title extra of the starting intent, and shows that title
 * in the header. onCreate binds views, reads the title, hides the right icon and makes the back
 * icon finish the activity. It then adds the matching fragment to fragment_container in a single
 * transaction. The two fragments that need an explicit load get reLoad(0) half a second later.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.BanQuDongTaiFragment;
import com.example.oceanpowerchemical.fragment.ConsultingListFragment_NewestFragment;
import com.example.oceanpowerchemical.fragment.TopicRenqiFragment;

public class MyFragmentActivity extends SlidingActivity {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    public String title;
    public FragmentManager fragmentManager;
    public TopicRenqiFragment topicRenqiFragment;//人气排行
    public BanQuDongTaiFragment communityGuanzhuFragment;//版区动态
    public ConsultingListFragment_NewestFragment newestFragment;//最新主题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CINAPP.getInstance().logE("MyFragmentActivity onCreate Enter ");
        setContentView(R.layout.activity_myfragment);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            title = extras.getString("title");

        }
        img_right.setVisibility(View.GONE);
        tvTitle.setText(title);
        imgBack.setOnClickListener(view -> finish() );
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Matching uses the exact title text. A missing or unknown title falls through to the
        // popularity ranking, and the header is rewritten to match.
        if ("人气排行".equals(title)) {
            transaction.add(R.id.fragment_container, topicRenqiFragment = new TopicRenqiFragment());
        } else if ("版区动态".equals(title)) {
            transaction.add(R.id.fragment_container, communityGuanzhuFragment = new BanQuDongTaiFragment() );
            // reLoad runs after a 500 ms delay on the main thread. By then the asynchronous commit
            // below has normally attached the fragment, whereas calling it directly here would
            // reach a fragment not yet added.
            new Handler().postDelayed(() -> communityGuanzhuFragment.reLoad(0),500);
        } else if ("最新主题".equals(title)) {
            transaction.add(R.id.fragment_container, newestFragment = new ConsultingListFragment_NewestFragment());
            new Handler().postDelayed(() -> newestFragment.reLoad(0),500);
        } else {
            tvTitle.setText("人气排行");
            transaction.add(R.id.fragment_container, topicRenqiFragment = new TopicRenqiFragment());
        }
        // commitAllowingStateLoss does not throw if the activity's state is already saved. The
        // cost is that the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }
    @Override
    public void onResume() {
        CINAPP.getInstance().logE("MyFragmentActivity onResume");
        super.onResume();
    }
}
