/*
 * Fetches the circle classification list from the REST client on a background thread and shows it
 * as a two-level expandable tree. On the UI thread, the result is copied into firsts, turned into
 * TreeNodes under a fresh root, and added to the container view as a TreeView. The activity also
 * listens on EventBus for FirstEvent messages: some close the screen, and others expand or
 * collapse a node in the tree. The error handler must be set in afterInject before afterView
 * starts the fetch.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.ClassifyFirst;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.treebinder.MyNodeViewFactory;
import com.example.oceanpowerchemical.utils.AndroidTool;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_circleclassify_layout)
public class CircleClassifyActivity extends SlidingActivity {

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * Attaching the error handler here, before any view setup, means the request started later
     * from afterView already reports failures through it.
     */
    @AfterInject
    public void afterInject(){

        myRestClient.setRestErrorHandler(myErrorHandler);
        overridePendingTransition(R.anim.pop_enter_anim,R.anim.bottom_silent);
    }

    @Extra
    public int fromtype;

    @AfterViews
    public void afterView(){

        // The result is set to RESULT_OK up front, so the caller receives it however this screen
        // is later closed.
        setResult(RESULT_OK);

        AndroidTool.showLoadDialog(this);
        getClassify();
        // The registration is guarded because registering the same subscriber twice is rejected by
        // EventBus. Any sticky FirstEvent already posted is delivered as soon as registration
        // completes.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public ViewGroup viewGroup;
    public TreeNode root;
    public TreeNode treeNode1;
    public List<ClassifyFirst> firsts = new ArrayList<>();
    public TreeView treeView;

    private void initView() {
        viewGroup=(RelativeLayout)findViewById(R.id.container);
    }

    /**
     * Needs root to be created first. Each ClassifyFirst becomes a level-0 node holding its fid
     * and fromtype, and each of its children becomes a level-1 node under it. For example, two
     * categories with 3 and 0 children give root two nodes, and only the first has 3 children.
     */
    private void buildTree() {

        for (int i = 0; i < firsts.size(); i++) {

            TreeNode treenode = new TreeNode(new String(firsts.get(i).name));       //一级目录添加
            treenode.setTagid(firsts.get(i).fid);
            treenode.setFromtype(fromtype);
            treenode.setExpanded(false);
            treenode.setLevel(0);

            // A null or empty child list leaves the first-level node as a leaf.
            if (firsts.get(i).child != null && firsts.get(i).child.size() > 0) {  //是否存在二级目录

                for (int j = 0; j < firsts.get(i).child.size(); j++) {

                    // The treeNode1 field is reused for every child, so after the loop it holds
                    // the last second-level node that was built.
                    treeNode1 = new TreeNode(new String(firsts.get(i).child.get(j).name)); //二级目录添加
                    treeNode1.setTagid(firsts.get(i).child.get(j).fid);
                    treeNode1.setFromtype(fromtype);
                    treeNode1.setLevel(1);
                    treeNode1.setExpanded(false);
                    treenode.addChild(treeNode1);
                }
            }
            root.addChild(treenode);   // 第一级目录添加到根目录
        }
    }

    /**
     * Runs off the UI thread and hands the response, which may be null, straight to
     * afterGetClassify.
     */
    @Background
    public void getClassify() {

        afterGetClassify(myRestClient.getCircleClassList());
    }

    /**
     * The loading dialog is dismissed first, so it closes on every outcome: success, a non-success
     * code, or a null result.
     */
    @UiThread
    public void afterGetClassify(BaseModelJson<List<ClassifyFirst>> result) {

        AndroidTool.dismissLoadDialog();

        // A null result gets the generic error message, while a response with a non-success code
        // shows the server's msg as a toast.
        if (result != null) {

            if (result.code == Constant.Success) {

                for (ClassifyFirst classifyFirst : result.data) {

                    firsts.add(classifyFirst);
                }

                root = TreeNode.root();
                buildTree();
                initView();
                // The TreeView is built only after the tree is complete and the container has been
                // looked up, because its view is added to that container right away.
                treeView = new TreeView(root, this, new MyNodeViewFactory());
                final View view = treeView.getView();
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewGroup.addView(view);
            } else {
                AndroidTool.showToast(this, result.msg);
            }
        } else {
            showErrorMsg();
        }
    }

    /**
     * ThreadMode.POSTING delivers the event on whichever thread posted it, regardless of the
     * method name.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event){

        CINAPP.getInstance().logE("aaa", "onEventMainThread收到了消息：" + event.getMsg());

        // The first three messages only close the screen. The two refresh messages expand or
        // collapse the event's node, depending on isExpanded().
        if (event.getMsg().equals("circleclassify")) {

            finish();

        }else if (event.getMsg().equals("createclassify")) {

            finish();

        } else if (event.getMsg().equals("manageclassify")) {

            finish();

        } else if (event.getMsg().equals("createrefresh")) {

            if(event.isExpanded()) {

                treeView.expandNode(event.getTreeNode());

            }else {

                treeView.collapseNode(event.getTreeNode());
            }

        }else if (event.getMsg().equals("managerefresh")) {

            if(event.isExpanded()) {

                treeView.expandNode(event.getTreeNode());

            }else {

                treeView.collapseNode(event.getTreeNode());
            }

        }
    }

    /**
     * Unregistering here stops further events once the screen starts closing. The closing
     * animation mirrors the one set in afterInject.
     */
    @Override
    public void finish() {

        super.finish();
        EventBus.getDefault().unregister(this);
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }

    /**
     * finish() may already have unregistered this activity, so onDestroy checks before
     * unregistering again.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
