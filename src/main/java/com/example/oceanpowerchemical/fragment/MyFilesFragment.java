/*
 * Lists the entries of the download directory, newest first, in a RecyclerView, and lets the user
 * open, share, select or delete them. initMyFile rebuilds the shared myFileList from disk, with a
 * size, a permission string and a modified time for each entry, and hands that list to the
 * adapter. The list is rebuilt when the view is created, on onResume, on pull-to-refresh, on some
 * EventBus messages and after a delete. Selection mode is driven by FirstEvent messages with code
 * "1", which toggle the checked flags on the MyFile objects or delete the checked files on a
 * background thread.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.adapter.MyFileAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MyFilesFragment extends Fragment implements VRefreshLayout.OnRefreshListener {
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public int refreshType = 1;
    public int page = 1;
    /**
     * Remembers the last select-all choice, so SHOW_DEL_ALL can flip it when only some rows are
     * checked.
     */
    public boolean isDelAll = false;
    public MyFileAdapter myFileAdapter;
    /**
     * Set by ToShare and read later by shareBoardlistener when a platform is picked, so it must be
     * assigned before the share board opens.
     */
    public MyFile shareFile;
    /**
     * initMyFile passes this same instance to the adapter, and click positions index into it, so
     * it must stay in step with the adapter's data.
     */
    public List<MyFile> myFileList = new ArrayList<>();

    public RequestQueue requestQueue;
    public ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_files_new_layout, null);
        // Binding must come before init(), which reads the bound views.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        init();
        initMyFile();
        return view;
    }


    private void init() {
        if (no_date != null) no_date.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);


        // Starts with no data; initMyFile supplies the list. Load-more is turned off because the
        // whole directory is listed in one pass.
        myFileAdapter = new MyFileAdapter(null);
        myFileAdapter.setEnableLoadMore(false);
        myFileAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewDivider viewDivider = new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.main_bg));
        rvList.addItemDecoration(viewDivider);
        rvList.setAdapter(myFileAdapter);
        // In delete mode a tap toggles the row's checkbox. Otherwise it opens the file at that
        // position's path.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CINAPP.getInstance().logE("onEventPost onSimpleItemClick", "getFileName = " + myFileList.get(position).getFilePath());
                if (myFileAdapter.isDel()) {
                    CheckBox cb = view.findViewById(R.id.checkBox);
                    cb.isChecked();
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                } else {

                    FileUtils.openFiles(getActivity(), myFileList.get(position).getFilePath());

                }
            }

        });

        // The tv_more child shares the file through the system chooser in shareFile, not through
        // the Umeng board in ToShare.
        myFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_more:
                        shareFile(getActivity(), new File(myFileList.get(position).getFilePath()));
                        break;
                }
                return false;
            }
        });
    }


    @Override
    public void onRefresh() {
        if (no_date != null) no_date.setVisibility(View.GONE);
        initMyFile();
        // initMyFile has already run synchronously, so the delay only keeps the refresh indicator
        // showing for 2 seconds.
        mRefreshLayout.postDelayed(() -> mRefreshLayout.refreshComplete(), 2000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the poster's thread. Sticky means the last posted FirstEvent is
     * also delivered at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {
            initMyFile();
        }
        // This message reloads the list whatever its code.
        if (event.getMsg().equals("TopicCollection_Refresh")) {
            initMyFile();
        }
        if ("1".equals(event.getCode())) {
            if (event.getMsg().equals("SHOW_DEL")) {
                // Entering delete mode clears any earlier selection first.
                checkAll(false);
                myFileAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {
                // Example: if all 3 files are checked, isAllChecked returns 0 and every row is
                // unchecked. If none are checked, it returns 1 and every row is checked. For a
                // partial selection it returns 2, and the previous choice is flipped.
                boolean isDelAll = this.isDelAll;

                switch (isAllChecked()) {
                    case 1:
                        isDelAll = true;
                        break;
                    case 0:
                        isDelAll = false;
                        break;
                    default:
                        isDelAll = !isDelAll;

                }

                this.isDelAll = isDelAll;

                checkAll(isDelAll);

                myFileAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {
                myFileAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {
                delCollections();
            }
        }
    }

    /**
     * On a worker thread, deletes every checked entry that is a regular file. It then removes the
     * first ResumeDownloadModel row whose url equals that path for the current user, and posts a
     * toast and a reload back to the UI thread. Checked directories, and files that no longer
     * exist, keep their database rows.
     */
    private void delCollections() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (myFileList.size() > 0) {
                    for (int i = 0; i < myFileList.size(); i++) {
                        if (myFileList.get(i).isChecked()) {
                            String str = myFileList.get(i).getFilePath();
                            List<ResumeDownloadModel> list = LitePal.where("url=? and userid=?", str, String.valueOf(CINAPP.getInstance().getUId())).find(ResumeDownloadModel.class);
                            File file = new File(str);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                                if (list.size() > 0) {
                                    CINAPP.getInstance().logE("数据库url:" + list.get(0).getUrl());
                                    LitePal.delete(ResumeDownloadModel.class, list.get(0).getId());
                                }
                            }

                        }
                    }
                }

                // Posting through the view returns to the main thread, which the toast and
                // initMyFile's view updates need.
                rvList.post(() -> {
                    AndroidTool.showToast(getActivity(), "删除成功");
                    initMyFile();
                });

            }
        }).start();
    }

    /**
     * @return 0 全选  1全否 2 选择中
     */
    private int isAllChecked() {
        // An empty list counts as none checked, since get(0) would throw
        // IndexOutOfBoundsException on it.
        if (myFileList.isEmpty()) return 1;
        // The first row's flag decides which scan runs. In the true branch the scan stops at the
        // first unchecked row: [T,T,F] returns 2, [T,T] returns 0.
        boolean isAllChecked = myFileList.get(0).isChecked();
        if (isAllChecked) {

            for (MyFile myFile : myFileList) {
                if (isAllChecked && myFile.isChecked()) {
                    isAllChecked = true;
                } else {
                    isAllChecked = false;
                    break;
                }
            }

            if (isAllChecked) {
                return 0;
            }
        } else {
            // This loop ORs all the flags, so once it is true it stays true: [F,F,T] returns 2,
            // [F,F] returns 1.
            for (MyFile myFile : myFileList) {
                if (isAllChecked || myFile.isChecked()) {
                    isAllChecked = true;
                } else {
                    isAllChecked = false;
                }
            }
            if (!isAllChecked) {
                return 1;
            }
        }

        return 2;


    }


    public boolean isCheckedShow() {
        // Returns false until init() has created the adapter.
        if (myFileAdapter == null) {
            return false;
        }
        return myFileAdapter.isDel();
    }


    public int getCheckedNum() {
        int num = 0;

        for (MyFile myFile : myFileList) {
            if (myFile.isChecked()) {
                num++;
            }
        }
        return num;

    }


    /**
     * Only sets the flags on the MyFile objects and does not notify the adapter itself. The
     * callers in this class follow it with setDel.
     */
    public void checkAll(final boolean isCheck) {
        for (MyFile myFile : myFileList) {
            myFile.setChecked(isCheck);
        }

    }


    /**
     * Runs on the calling thread, which here is the UI thread. For each subdirectory it blocks
     * until getTotalSizeOfFilesInDir finishes.
     */
    private void initMyFile() {
        myFileList.clear();
        File file = new File(FileUtils.getDownloadPath());
        if (file.exists()) {

            // 所有的文件
            List<File> files = new ArrayList<>();

            // listFiles() returns null when the directory cannot be read.
            File[] fileAll = file.listFiles();

            // listFiles() returns null when the directory cannot be read
            if (fileAll != null) {
                Collections.addAll(files, fileAll);
            }

            // Orders the entries newest first by last-modified time.
            Collections.sort(files, new FileComparator());

            for (File f : files) {
                String name = f.getName();
                long size = 0;
                if (f.isDirectory()) {

                    try {
                        size = getTotalSizeOfFilesInDir(f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    size = f.length();
                }


                // The unit is the largest one with a whole count. Example: 1,572,864 bytes gives
                // kbSize 1536, mSize 1 and gSize 0, so "1.50 M". 512 bytes gives "512 B".
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                String fileSizeString = "";
                long kbSize = size / 1024;
                long mSize = kbSize / 1024;
                long gSize = mSize / 1024;

                if (gSize > 0) {

                    fileSizeString = (df.format(size / (float) 1024 / 1024 / 1024)) + " G";
                } else if (mSize > 0) {
                    fileSizeString = (df.format(size / (float) 1024 / 1024)) + " M";

                } else if (kbSize > 0) {
                    fileSizeString = (df.format(size / (float) 1024)) + " K";


                } else {
                    fileSizeString = size + " B";
                }

                // Only the rights the file has are appended, with no placeholder for missing ones.
                // A readable, writable, non-executable file gives "-rw".
                String fileLimit;
                StringBuilder sb = new StringBuilder();
                sb.append("-");
                if (f.canRead()) {
                    sb.append("r");//可读
                }
                if (f.canWrite()) {
                    sb.append("w");//可写
                }
                if (f.canExecute()) {
                    sb.append("x");//可执行
                }

                fileLimit = sb.toString();

                String fileTime = getModifiedTime_2(f);

                MyFile myFile = new MyFile(name, f.getPath(), fileSizeString, fileLimit, fileTime);
                myFileList.add(myFile);
            }
        } else {
            if (no_date != null) no_date.setVisibility(View.VISIBLE);
        }
        // Covers a directory that is missing, empty or unreadable alike.
        if (myFileList.size() == 0) {
            if (no_date != null) no_date.setVisibility(View.VISIBLE);
        } else if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }

        // Every reload leaves selection mode and discards the checked flags, because the MyFile
        // objects are newly built.
        myFileAdapter.setDel(false);
        myFileAdapter.setNewData(myFileList);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Holds the result for one directory level: the bytes of its direct files and the child
     * entries still to scan.
     */
    public class SubDirectoriesAndSize {
        public final long size;
        public final List<File> subDirectories;

        public SubDirectoriesAndSize(long size, List<File> subdir) {
            this.size = size;
            this.subDirectories = Collections.unmodifiableList(subdir);
        }
    }

    /**
     * Not a directory or unreadable gives 0 and no children. Any child for which isFile() is false
     * goes into the next level.
     */
    private SubDirectoriesAndSize getTotalAndSubDirs(File dir) {
        long total = 0;
        List<File> subdirs = new ArrayList<File>();
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isFile())
                        total += child.length();
                    else {
                        subdirs.add(child);
                    }
                }
            }
        }
        return new SubDirectoriesAndSize(total, subdirs);
    }

    /**
     * Scans breadth-first. Each round submits one task per pending directory, waits for all of
     * them, then gathers their children as the next round. Example: A holds a 10-byte file and
     * subdirectory B, and B holds a 5-byte file. Round 1 gives 10 and [B], round 2 gives 5 and [],
     * so the total is 15.
     */
    private long getTotalSizeOfFilesInDir(final File file) throws InterruptedException, ExecutionException, TimeoutException {
        final ExecutorService executor = Executors.newFixedThreadPool(100);
        try {
            long total = 0;
            List<File> children = new ArrayList<File>();
            children.add(file);
            do {
                List<Future<SubDirectoriesAndSize>> partials
                        = new ArrayList<Future<SubDirectoriesAndSize>>();
                for (final File child : children) {
                    partials.add(executor.submit(new Callable<SubDirectoriesAndSize>() {
                        public SubDirectoriesAndSize call() {
                            return getTotalAndSubDirs(child);
                        }
                    }));
                }
                children.clear();
                for (Future<SubDirectoriesAndSize> partial : partials) {
                    SubDirectoriesAndSize subResult
                            = partial.get(100, TimeUnit.SECONDS);
                    children.addAll(subResult.subDirectories);
                    total += subResult.size;
                }
            } while (!children.isEmpty());
            return total;
        } finally {
            // Shuts down the pool, which is created anew on each call, even when a wait fails.
            executor.shutdown();
        }
    }


    /**
     * Formats in the default time zone. A missing file has lastModified 0, which yields the epoch.
     */
    public static String getModifiedTime_2(File f) {
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }


    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在加载中...");
    }


    /**
     * The custom button only shows a toast. Any other platform shares shareFile's file, with its
     * name as the text.
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                AndroidTool.showToast(getActivity(), "add button success");
            } else {
                new ShareAction(getActivity()).setPlatform(share_media)

                        .withText(shareFile.getFileName())
                        .withFile(new File(shareFile.getFilePath()))
                        .setCallback(new CustomShareListener(getActivity()))
                        .share();
            }
        }
    };

    /**
     * Stores the file for shareBoardlistener, then opens the Umeng board with QQ and WeChat.
     */
    private void ToShare(MyFile file) {
        shareFile = file;

        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .withText(shareFile.getFileName())
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }


    /**
     * Holds the activity weakly, so the toasts receive whatever get() returns, which can be null
     * once the activity is gone.
     */
    public class CustomShareListener implements UMShareListener {

        public WeakReference<PostInfoActivity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference(activity);
        }


        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            AndroidTool.showToast(mActivity.get(), platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if(t!=null){
                SLog.error("throw",t);
            }
            AndroidTool.showToast(mActivity.get(), platform + " 分享失败啦");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AndroidTool.showToast(mActivity.get(), platform + " 分享取消了");

        }
    }

    public static void shareFile(Context context, File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            String type = FileUtils.getMIMEType(file.getAbsolutePath());
            intent.setType(type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(1);
            context.startActivity(Intent.createChooser(intent, "分享文件"));
        }
    }


    /**
     * Sorts in descending order: an entry modified at 2000 ms comes before one at 1000 ms (compare
     * returns -1), and equal times return 0.
     */
    public class FileComparator implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() < o2.lastModified()) {
                return 1;
            } else if (o1.lastModified() > o2.lastModified()) {
                return -1;
            } else {
                return 0;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so that downloads finished while the screen was away appear.
        initMyFile();

    }
}
