/*
 * Loads a two-level category list through the REST client and shows it as a collapsible tree.
 * After setup it shows a loading dialog and fetches on a background thread. The result returns on
 * the UI thread, where a success code turns the items and their children into a TreeView placed in
 * the container layout. The activity also listens for FirstEvent messages, closes on any of four
 * of them, and unregisters from EventBus in finish.
 */
package com.example.oceanpowerchemical.activity;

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

@EActivity(R.layout.activity_hslassify_layout)
public class HsClassifyActivity extends SlidingActivity {

    /**
     * Launch extra, copied into every tree node through setFromtype.
     */
    @Extra
    public int fromtype;
    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;

    public List<ClassifyFirst> firsts = new ArrayList<ClassifyFirst>();

    public ViewGroup viewGroup;

    public TreeNode root;

    /**
     * Holds only the last child node created, because buildTree reassigns it for each child.
     */
    public TreeNode treeNode1;//二级目录

    public TreeView treeView;

    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
    }

    @AfterViews
    public void afterView() {
        // -1 is Activity.RESULT_OK. Setting it before loading means the caller receives it however
        // this screen is left.
        setResult(-1);//返回上页激活onAcitivityResult回调

        AndroidTool.showLoadDialog(this);
        getClassify();

        // The guard avoids EventBus throwing when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.container);

    }

    /**
     * 构造树(一级二级目录）
     */
    private void buildTree() {

        // Each top-level item becomes a collapsed level-0 node and each of its children a
        // collapsed level-1 node. An item with null or empty children stays a leaf.
        for (int i = 0; i < firsts.size(); i++) {

            TreeNode fristNode = new TreeNode(new String(firsts.get(i).subject));
            fristNode.setTagid(firsts.get(i).id);
            fristNode.setFromtype(fromtype);
            fristNode.setExpanded(false);
            fristNode.setLevel(0);
            if (firsts.get(i).children != null && firsts.get(i).children.size() > 0) {
                for (int j = 0; j < firsts.get(i).children.size(); j++) {
                    treeNode1 = new TreeNode(new String(firsts.get(i).children.get(j).subject));
                    treeNode1.setTagid(firsts.get(i).children.get(j).id);
                    treeNode1.setFromtype(fromtype);
                    treeNode1.setLevel(1);
                    treeNode1.setExpanded(false);
                    fristNode.addChild(treeNode1);
                }
            }
            root.addChild(fristNode);
        }
    }

    @Background
    public void getClassify() {
        // Runs off the UI thread because of @Background. The client reports failures through
        // myErrorHandler, which afterInject installed.
        BaseModelJson<List<ClassifyFirst>> modelJson = myRestClient.getAljzpPosition();//得到一级数据集合
        afterGetClassify(modelJson);
    }

    @UiThread
    public void afterGetClassify(BaseModelJson<List<ClassifyFirst>> modelJson) {
        // The dialog is dismissed on every path, before the response is checked.
        AndroidTool.dismissLoadDialog();
        if (modelJson != null) {
            if (modelJson.code == Constant.Success) {
                //成功
                List<ClassifyFirst> classifyFirsts = modelJson.data;
                for (ClassifyFirst item : classifyFirsts) {
                    firsts.add(item);
                }

                //建立树
                root = TreeNode.root();
                // root must exist before buildTree adds level-0 nodes to it, and initView must set
                // viewGroup before the addView below.
                buildTree();
                //构造TreeView -> 设置View样式
                initView();
                treeView = new TreeView(root, HsClassifyActivity.this, new MyNodeViewFactory());
                View view = treeView.getView();
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                viewGroup.addView(view);

            } else {
                AndroidTool.showToast(HsClassifyActivity.this, modelJson.msg);
            }
        } else {
            showErrorMsg();
        }
    }

    /**
     * Despite its name, this runs on the posting thread. Being sticky, it also receives the last
     * sticky FirstEvent at registration, so one carrying any of the four messages closes this
     * screen as soon as it opens.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread" + "收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);
        if (event.getMsg().equals("circleclassify")) {
            this.finish();
        } else if (event.getMsg().equals("createclassify")) {
            this.finish();
        } else if (event.getMsg().equals("manageclassify")) {
            this.finish();
        } else if (event.getMsg().equals("hsclassify")) {
            this.finish();
        }
    }

    @Override
    public void finish() {
        // Unregistering here covers every exit, including the event-driven ones. The transition is
        // set after finish so it replaces the default exit animation.
        super.finish();
        EventBus.getDefault().unregister(this);
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }

}
