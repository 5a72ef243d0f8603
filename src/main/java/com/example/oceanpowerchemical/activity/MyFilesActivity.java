/*
 * Runs the file screen: a ViewPager holds the cloud-disk page and, at the disk root only, a
 * local-files page, and a SlidingTabLayout switches between them. onCreate reads the intent to
 * choose between root and single-folder mode, builds the pages, wires every button to onClick and
 * then opens the starting page through selectTab. Page changes all go through selectTab, which
 * posts HIDE_DEL for the page being left and hides every selection bar. onClick shows those bars
 * and posts action events through post(), which tags each event with the page index or the folder
 * mid. selectTabNum and name are the state that post and onClick read to choose the tag.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.clouddisk.OpenShareActivity_;
import com.example.oceanpowerchemical.activity.clouddisk.PublicShareListActivity;
import com.example.oceanpowerchemical.activity.clouddisk.TransferListActivity;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyFilesFragment;
import com.example.oceanpowerchemical.fragment.clouddisk.CloudDiskHomeFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.flyco.tablayout.SlidingTabLayout;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * 云盘/文件: page 0 the cloud disk (CloudDiskHomeFragment), page 1 local files (MyFilesFragment);
 * "tabPosition" picks the first page. With "NAME"/"MID" it shows only that cloud folder. The
 * selection bar posts SHOW_DEL/DEL/MOVE/DOWNLOAD events with the page index (or *_SECOND with the
 * folder mid) to the pages.
 */
public class MyFilesActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_tiqu)
    public TextView tv_tiqu;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.img_create)
    public ImageView img_create;
    @BindView(R.id.iv_share)
    public ImageView iv_share;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_right1)
    public TextView tv_right1;
    /**
     * Menu toggled by tv_right/tv_right1 that holds del_open and del_all_open.
     */
    @BindView(R.id.del_menu)
    public LinearLayout del_menu;
    @BindView(R.id.del_open)
    public TextView del_open;
    @BindView(R.id.del_all_open)
    public TextView del_all_open;
    @BindView(R.id.del_cancel)
    public TextView del_cancel;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    /**
     * Selection bar for the cloud page, with delete, move and download buttons; del_ll_local below
     * is the local page's bar, with delete only.
     */
    @BindView(R.id.del_ll)
    public LinearLayout del_ll;
    @BindView(R.id.ll_disk)
    public LinearLayout ll_disk;
    @BindView(R.id.del_btn)
    public TextView del_btn;
    @BindView(R.id.move_btn)
    public TextView move_btn;
    @BindView(R.id.download_btn)
    public TextView download_btn;
    @BindView(R.id.stabLayout)
    public SlidingTabLayout stabLayout;
    @BindView(R.id.del_ll_local)
    public LinearLayout del_ll_local;
    @BindView(R.id.del_btn_local)
    public TextView del_btn_local;
    public List<Fragment> mFragments = new ArrayList<>();
    /**
     * getPageTitle indexes this array by position, so its order must match mFragments: cloud
     * first, local second.
     */
    public String[] mTitles = {"云盘", "本地文件"};
    /**
     * Index of the shown page. It is sent as the event argument and chooses which selection bar
     * onClick shows.
     */
    public int selectTabNum = 0;
    /**
     * Folder name and mid from "NAME"/"MID"; empty name means the disk root with both pages.
     */
    public String name = "";
    /**
     * Stays -1 when the intent has no "MID"; in folder mode it is passed to the disk page and sent
     * with *_SECOND events.
     */
    public int mid = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_files);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("NAME")) {
            // getStringExtra may return null here; every later check uses TextUtils.isEmpty, which
            // treats null like "", so a null name behaves as root mode.
            name = getIntent().getStringExtra("NAME");
            mid = getIntent().getIntExtra("MID", -1);
        }
        CloudDiskHomeFragment disk = new CloudDiskHomeFragment();
        // In folder mode the disk page gets the folder mid as an argument, and the tab strip is
        // hidden because there is only one page.
        if (!TextUtils.isEmpty(name)) {
            Bundle args = new Bundle();
            args.putInt("MID", mid);
            disk.setArguments(args);
            tvTitle.setText(name);
            stabLayout.setVisibility(View.GONE);
        } else {
            tvTitle.setText("我的文件");
        }
        mFragments.add(disk);
        // The local page exists only at the root, so mFragments holds 2 pages there and 1 in a
        // folder.
        if (TextUtils.isEmpty(name)) {
            mFragments.add(new MyFilesFragment());
        }
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // Keeps every page within the offscreen limit, so neither page's view is torn down when
        // the user swipes away from it.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes also go through selectTab, so the old page leaves selection mode and the
                // bars close.
                selectTab(position);
            }
        });
        // The tab strip takes its titles from the adapter, so it is attached after setAdapter.
        stabLayout.setViewPager(mViewpager);
        for (View v : new View[]{imgBack, img_right, iv_share, tv_right, tv_right1, del_open, del_all_open,
                del_cancel, del_btn, move_btn, download_btn, del_btn_local}) {
            v.setOnClickListener(this);
        }
        // Clamps the requested page to the last page. For example, "tabPosition" 1 in folder mode
        // gives min(1, 0) = 0.
        selectTab(Math.min(getIntent().getIntExtra("tabPosition", 0), mFragments.size() - 1));
        // A share link (MainActivity.deepLink type 12) brings its extraction code: open that share.
        String code = getIntent().getStringExtra("extraction_code");
        // The literal string "null" counts as no code.
        if (!TextUtils.isEmpty(code) && !"null".equals(code)) {
            startActivity(new Intent(this, OpenShareActivity_.class).putExtra("extraction_code", code));
        }
    }

    /**
     * Leaves selection mode on the page being left and shows page i.
     */
    public void selectTab(int i) {
        // Posted before selectTabNum changes, so it names the page being left. setCurrentItem
        // fires onPageSelected only when the page really changes, so the nested selectTab call
        // that follows does not switch page again and does not recurse.
        EventBus.getDefault().post(new FirstEvent("HIDE_DEL", selectTabNum + ""));
        selectTabNum = i;
        mViewpager.setCurrentItem(i);
        del_menu.setVisibility(View.GONE);
        del_ll.setVisibility(View.GONE);
        del_ll_local.setVisibility(View.GONE);
    }

    /**
     * Posts msg to the shown page: by page index at the root, as msg_SECOND with mid in a folder.
     */
    public void post(String msg) {
        if (TextUtils.isEmpty(name)) {
            // For example, pressing delete on the local page at the root posts ("DEL", "1");
            // inside the folder with mid 42 it posts ("DEL_SECOND", "42").
            EventBus.getDefault().post(new FirstEvent(msg, selectTabNum + ""));
        } else {
            EventBus.getDefault().post(new FirstEvent(msg + "_SECOND", mid + ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right://传输列表
                startActivity(new Intent(this, TransferListActivity.class));
                break;
            case R.id.iv_share:
                startActivity(new Intent(this, PublicShareListActivity.class).putExtra("selectPosition", 0));
                break;
            case R.id.tv_right://操作
            case R.id.tv_right1:
                del_menu.setVisibility(del_menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.del_open://文件管理
            case R.id.del_all_open://全选
                (selectTabNum == 0 ? del_ll : del_ll_local).setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FirstEvent(v.getId() == R.id.del_open ? "SHOW_DEL" : "SHOW_DEL_ALL", selectTabNum + ""));
                break;
            case R.id.del_cancel:
                // Reselecting the current page leaves the page unchanged but still posts HIDE_DEL
                // and hides the menus, which ends selection mode.
                selectTab(selectTabNum);
                break;
            case R.id.del_btn:
            case R.id.del_btn_local:
                // Both delete buttons send the same message; the page index or mid tells the
                // receivers which page it came from.
                post("DEL");
                break;
            case R.id.move_btn:
                post("MOVE");
                break;
            case R.id.download_btn:
                post("DOWNLOAD");
                break;
        }
    }
}
