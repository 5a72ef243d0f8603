/*
 * Loads the first-level goods classes on a background thread, turns each one into an expanded
 * top-level TreeNode under a new root, and adds the resulting TreeView to the container layout.
 * afterView shows a loading dialog, starts getClassify and registers for EventBus.
 * afterGetClassify runs on the UI thread and hides the dialog. It then builds the tree, shows a
 * toast with the server message, or shows the error message when the response is null. A sticky
 * event with the matching message closes the activity, and finish unregisters from EventBus and
 * plays the exit animation.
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
import com.example.oceanpowerchemical.model.ClassClassifyFirst;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_classclassify_layout)
public class ClassClassifyActivity extends SlidingActivity {

    /**
     * Only appended to, in afterGetClassify; buildTree reads it to create the top-level nodes.
     */
    public List<ClassClassifyFirst> firsts = new ArrayList<>();
    public TreeNode root, treeNode1;
    public ViewGroup viewGroup;
    public TreeView treeView;
    /**
     * Runs after injection and before any views exist, so REST failures go through myErrorHandler
     * from the first request on.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    @AfterViews
    public void afterView(){
        AndroidTool.showLoadDialog(this);
        getClassify();
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView(){
        // The cast ties this to the layout's container being a RelativeLayout; another view type
        // there would throw ClassCastException.
        viewGroup = (RelativeLayout) findViewById(R.id.container);
    }

    /**
     * Each node carries the class id as its tag, from-type 1 and level 0, and starts expanded. For
     * example, two entries give two children under root, in response order.
     */
    private void buildTree() {
        for (int i = 0;i<firsts.size(); i++){
            TreeNode u1 = new TreeNode(new String(firsts.get(i).name));
            u1.setTagid(firsts.get(i).classid);
            u1.setFromtype(1);
            u1.setExpanded(true);
            u1.setLevel(0);
            root.addChild(u1);
        }
    }

    /**
     * Runs off the UI thread because the REST call blocks; the result, which may be null, goes to
     * afterGetClassify.
     */
    @Background
    public void getClassify(){
        BaseModelJson<List<ClassClassifyFirst>> obj = myRestClient.getGoodsClassList();
        afterGetClassify(obj);
    }

    @UiThread
    public void afterGetClassify(BaseModelJson<List<ClassClassifyFirst>> chModelJson) {
        AndroidTool.dismissLoadDialog();
        if (chModelJson != null) {
            if (chModelJson.code == Constant.Success) {
                for (ClassClassifyFirst firstModel : chModelJson.data) {
                    firsts.add(firstModel);
                }
                // root must exist before buildTree adds children to it, and initView must run
                // before addView so that viewGroup is set.
                root = TreeNode.root();
                buildTree();
                initView();
                treeView = new TreeView(root, this, new MyNodeViewFactory());
                View view = treeView.getView();
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                viewGroup.addView(view); //这是要添加进你的布局的
            } else {
                AndroidTool.showToast(this, chModelJson.msg);
            }
        } else {
            showErrorMsg();
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered is still
     * delivered when it registers. POSTING runs the handler on the poster's thread.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        CINAPP.getInstance().logE("aaa","onEventMainThread收到了消息：" + event.getMsg());
        if (event.getMsg().equals("classifyclassify")){
            finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Unregistered once finishing, so no further events reach this activity.
        EventBus.getDefault().unregister(this);
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }
}
