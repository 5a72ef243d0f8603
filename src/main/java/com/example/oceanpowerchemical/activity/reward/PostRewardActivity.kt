/*
 * Builds the screen for publishing a paid task post. It collects title, content, budget,
 * headcount, deadline, bond, selection mode, visibility options, board and category, then sends
 * them with Volley. Picked images, media and documents are uploaded to Alibaba Cloud OSS as soon
 * as they are chosen, through uploadOssFile and asyncPutObjectFromLocalFile; picked videos are
 * only added to the grid. onCreate must run first, because it sets the input manager, progress
 * dialog, request queue and default option beans that the other methods dereference. The post
 * button runs checkData, which either returns a request for post or, when document attachments
 * exist, opens the credit dialog whose buttons call post.
 */
package com.example.oceanpowerchemical.activity.reward

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import cn.qqtheme.framework.picker.OptionPicker
import cn.qqtheme.framework.util.ScreenUtils

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.ToastUtils
import com.example.oceanpowerchemical.R
import com.example.oceanpowerchemical.activity.ChoosePlateActivity
import com.example.oceanpowerchemical.activity.VideoSwitchActivity
import com.example.oceanpowerchemical.adapter.GridImage_AddAdapter
import com.example.oceanpowerchemical.adapter.UploadedFileAdapter
import com.example.oceanpowerchemical.application.CINAPP
import com.example.oceanpowerchemical.application.Constant
import com.example.oceanpowerchemical.base.SlidingActivity
import com.example.oceanpowerchemical.json.AliOssTokenData
import com.example.oceanpowerchemical.json.GetTopicCate
import com.example.oceanpowerchemical.json.GetVideoDetialData
import com.example.oceanpowerchemical.json.GetVideoListData
import com.example.oceanpowerchemical.json.ReturnData
import com.example.oceanpowerchemical.json.TempData
import com.example.oceanpowerchemical.json.TranstypeData
import com.example.oceanpowerchemical.model.PostFriendModel
import com.example.oceanpowerchemical.utils.AndroidTool
import com.example.oceanpowerchemical.utils.FileUtils
import com.example.oceanpowerchemical.utils.MyTool
import com.example.oceanpowerchemical.utils.dates.DateUtil
import com.example.oceanpowerchemical.utils.dates.SelectMediaData
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager
import com.example.oceanpowerchemical.widget.RecyclerViewDivider
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_post_reward.*

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Random
import java.util.TreeSet

class PostRewardActivity : SlidingActivity() {
    /**
     * One progress dialog is shared by post, temporary and uploadOssFile. It is created once in
     * initDialog, and post changes its message.
     */
    var pd: ProgressDialog? = null //加载框
    private var requestQueue: RequestQueue? = null
    /**
     * checkData sets this before each null return. It is left empty when null means the attachment
     * dialog took over, so the post button then shows no toast.
     */
    private var errorMsg = ""
    var picPath = "" //发布的时候，上传图片的字段
    var imm: InputMethodManager? = null//输入法

    /**
     * This same list instance is handed to the popup adapter in initPopWindow, so selectData can
     * clear and refill it and then only needs notifyDataSetChanged.
     */
    private val mPostPopWindowData: ArrayList<PostRewardSelectBean> = arrayListOf() //弹窗的数据

    var editText: EditText? = null
    var dialog_btn_chongzhi: TextView? = null
    var dialog_btn_close: TextView? = null
    var dialog_close: TextView? = null
    var dialog: Dialog? = null
    private var dialogRequest: PostRewardRequest? = null
    private var fromPostDataBean: List<GetVideoDetialData.DataBean> =
        ArrayList<GetVideoDetialData.DataBean>()

    /**
     * The popup's item handler reads this field when an item is tapped, so whatever lambda it
     * holds at that moment receives the chosen bean. The default does nothing.
     */
    var mItemSelect: (mPostRewardSelectBean: PostRewardSelectBean) -> Unit = { }
    lateinit var postRewardSelectPopupWindow: PopupWindow
    private var windowRecyclerView: RecyclerView? = null
    private var windowAdapter: PostRewardSelectAdapter? = null



    private var videoGridAdapter: GridImage_AddAdapter? = null//图片集合

    /**
     * Holds the credit types from the last non-empty getTranstype reply, in the same order as
     * provs, so one index in setFont maps a label to its id.
     */
    var listprov: ArrayList<TranstypeData.DataBean> = arrayListOf()

    /**
     * Becomes true when the progress dialog is cancelled with back. It is reset to false each time
     * a new batch of files or media is picked.
     */
    var isPdCancel = false
    /**
     * The credit type id chosen in the attachment dialog. It stays "3" until setFont picks an
     * entry from listprov.
     */
    var transType: String = "3"

    /**
     * Holds type-4 document attachments picked through request code 333. It is also the list shown
     * by myFileAdapter.
     */
    val selectFileList: ArrayList<SelectMediaData> =
        arrayListOf() //当前发帖页面选中的附件

    /**
     * Holds media in the grid: type 1 for images, type 2 for other picked media and type 11 for
     * videos returned by the video chooser.
     */
    val selectList: ArrayList<SelectMediaData> = arrayListOf()

    private val imgId: ArrayList<String> = arrayListOf() //图片id
    private val imgPath: ArrayList<String> = arrayListOf() //图片path
    private val videoId: ArrayList<String> = arrayListOf()
    private val videoPath: ArrayList<String> = arrayListOf()

    private var myFileAdapter: UploadedFileAdapter? = null //发帖附件上传

    /**
     * The index preselected in the credit choice dialog. setFont updates it so that reopening the
     * dialog starts on the last choice.
     */
    var provsize = 0 //选中的下标
    /**
     * Labels for the credit choice dialog. getCombination replaces the array only when a reply has
     * entries; an empty reply keeps the previous labels.
     */
    var provs = arrayOf("下载所需财富")
    var list = arrayListOf<TranstypeData.DataBean>()
    private var rewardRulesDialog: RewardRulesDialog? = null

    private val topicCate :List<String> = ArrayList()
    private var cateData:List<GetTopicCate.DataBean> = ArrayList()
    private val topic_cate: ArrayList<String> = arrayListOf()
    var typeid: String? = null
    var tv_choose: TextView? = null

    /**
     * The board id. It is -1 until an intent extra or the board chooser supplies one, and the
     * category button refuses to open while it is -1.
     */
    var tid = -1
    var plateName: String? = ""

    /**
     * These three option beans start with the value 1 options from selectData, so checkData finds
     * them non-null even if the user never opens a popup.
     */
    var mSelectModel: PostRewardSelectBean? = null//入选方式
    var mSeeAuth: PostRewardSelectBean? = null //任务可见权限
    var mReplySeeAuth: PostRewardSelectBean? = null//任务回帖可见权限
    var uploadCount = 0//上传数量

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_reward)//布局文件

        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager


        // A missing "tid" extra leaves -1. Topic_Cate below then asks for categories of that id.
        tid = intent.getIntExtra("tid", -1)
        plateName = intent.getStringExtra("title")
        initDialog()
        rewardRulesDialog = RewardRulesDialog(this, R.style.MyDialogStyle)

        val instance = CINAPP.getInstance()
        requestQueue = instance.requestQueue
        // Each id/path list starts with one empty-string entry.
        imgId.add("")
        imgPath.add("")
        videoId.add("")
        videoPath.add("")
        // The labels and values match the first entry in each list built by selectData: value 1
        // for selection mode, task visibility and reply visibility.
        mSelectModel = PostRewardSelectBean(true, "审核入选", 1)
        mSeeAuth = PostRewardSelectBean(true, "所有人可见", 1)
        mReplySeeAuth = PostRewardSelectBean(true, "仅雇主可见", 1)

        initFileUpload()//发布上传附件
        //选择图片
        initPicSelector()


        bindListener()
        // Loads categories for the current tid. On success, the first category becomes the default
        // typeid and label.
        Topic_Cate();

        if (!plateName.isNullOrEmpty()) {
            taskCategorySelect.text = plateName
        }
    }

    private fun bindListener() {


        findViewById<Button>(R.id.toTaskHall).setOnClickListener {
            TurnActivityUtil().toDailyTasksActivity_(this)
        }


        findViewById<Button>(R.id.toMyPurse).setOnClickListener {
            TurnActivityUtil().toMyPurseActivity_(this)
        }

        // The date picker writes endTime. checkData rejects the post while endTime is still 0.
        findViewById<TextView>(R.id.taskEndTimeTv).setOnClickListener {
            closeSoftKeyboard(contentEt)
            timePicker(2)
        }//设置任务结束时间

        // The first press closes an open video_menu. Only a press while the menu is hidden
        // finishes the activity.
        cancel_button.setOnClickListener {
            closeSoftKeyboard(contentEt)


            if (video_menu.getVisibility() == View.VISIBLE) {
                video_menu.setVisibility(View.GONE)
            } else {
                finish()
            }
        }
        // checkData returns null in two cases. If errorMsg is set, validation failed and the
        // message is shown. If errorMsg is empty, the attachment dialog is open and will call post
        // itself.
        post_btn.setOnClickListener {
            closeSoftKeyboard(contentEt)
            var postData = checkData()
            if (postData != null) {

                post(postData)

            } else if (errorMsg.isNotEmpty()) {
                showToast(errorMsg)
            }

        }//发布任务
        // Each listener gets the activity itself. Those classes are expected to fill the popup
        // through selectData and to set mItemSelect.
        findViewById<TextView>(R.id.taskSelectMode).setOnClickListener(SelectModeClickListener(this))//选择入选方式
        findViewById<TextView>(R.id.taskSeeAuth).setOnClickListener(SeeAuthClickListener(this)) //选择任务可见权限
        findViewById<TextView>(R.id.replySeeAuth).setOnClickListener(ReplySeeAuthClickListener(this)) //选择任务回帖可见权限


        //任务悬赏规则
        findViewById<TextView>(R.id.toSeeRules).setOnClickListener {
            closeSoftKeyboard(contentEt)
            rewardRulesDialog?.show()
        }

        //附件
        operateFile.setOnClickListener(StoragePermissionClickListener(this))


        operateInviteTv.text = "@ 邀请"
        operateInvite.setOnClickListener {
            TurnActivityUtil().toPostInviteFriendsActivity_(this)
        }

        //版块
        taskCategorySelect.setOnClickListener {
            var intent = Intent(this, ChoosePlateActivity::class.java)
            startActivityForResult(intent, 123)

        }
        //分类
        taskTypeSelect.setOnClickListener {
            // Categories depend on a board. If topic_cate is still empty, for example before
            // Topic_Cate has answered, the tap does nothing.
            if (tid == -1) {
                showToast("请选择要发布的版块")
            } else if (topic_cate.isNotEmpty()) {
                onOptionPicker(topic_cate)
            }
        }

    }

    /**
     * 初始化 发帖界面添加文件
     */
    private fun initFileUpload() {
        // The LinearLayoutManager assigned a few lines below replaces this grid manager, so
        // attachments lay out as a single column.
        val manager = FullyGridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
        noScrollgridview_file.layoutManager = manager
        myFileAdapter = UploadedFileAdapter(selectFileList)
        myFileAdapter?.setEnableLoadMore(false)
        myFileAdapter?.loadMoreEnd(false)
        noScrollgridview_file.layoutManager = LinearLayoutManager(this)
        val recyclerViewDivider = RecyclerViewDivider(
            this,
            LinearLayoutManager.VERTICAL,
            10,
            ContextCompat.getColor(this, R.color.transparent)
        )
        //给RecyclerView添加分隔线
        noScrollgridview_file.addItemDecoration(recyclerViewDivider)
        noScrollgridview_file.adapter = myFileAdapter

    }

    /**
     * 初始化图片选择器
     */
    private fun initPicSelector() {
        val manager = FullyGridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
        noScrollgridview_video.layoutManager = manager
        videoGridAdapter = GridImage_AddAdapter(applicationContext, null)
        videoGridAdapter?.list = selectList
        // This second adapter replaces the one created two lines up. The list assigned to that
        // first adapter is not carried over, and selectList is attached to the grid later, in the
        // 550/551 branch of onActivityResult.
        videoGridAdapter = GridImage_AddAdapter(applicationContext, AddPicClickListener(this), null, 1)

        videoGridAdapter!!.setOnItemClickListener { position, v ->


            if (selectList.isNotEmpty()) {
                // Type 11 entries are server videos. Their id was built from the numeric video id
                // in onActivityResult, so parseInt gets digits there.
                if (selectList[position].type == 11) {//点击
                    val id2 = selectList[position].getId()
                    val classid2 = Integer.parseInt(id2!!)
                    val intent = Intent(this, VideoSwitchActivity::class.java)
                    intent.putExtra("position", 0)
                    intent.putExtra("classid", 7)
                    intent.putExtra("FromDeepLink", 1)//发布跳转
                    intent.putExtra("playid", classid2)
                    startActivity(intent)
                } else {
                    val media = selectList.get(position).getmLocalMedia()

                    // PictureMimeType.pictureToVideo maps the mime text to 1 for images, 2 for
                    // video and 3 for audio. Any other value opens no preview.
                    when (PictureMimeType.pictureToVideo(media.pictureType)) {
                        1 ->                             // 预览图片
                            PictureSelector.create(this).externalPicturePreview(
                                0,
                                Arrays.asList(media)
                            )
                        2 ->                             // 预览视频
                            PictureSelector.create(this).externalPictureVideo(media.path)
                        3 ->                             // 预览音频
                            PictureSelector.create(this).externalPictureAudio(media.path)
                    }
                }
            }
        }


        noScrollgridview_video.adapter = videoGridAdapter


    }

    /**
     * Shows a wheel picker over the category names. The picked index is used directly against
     * cateData.
     */
    private fun onOptionPicker(topic_cate: List<String>) {
        val metrics: DisplayMetrics = ScreenUtils.displayMetrics(this)
        val picker = OptionPicker(this, topic_cate)
        picker.setCycleDisable(true)
        picker.setLineVisible(true)
        picker.setTextSize(16)
        picker.setTitleText("请选择分类")
        picker.setTitleTextColor(resources.getColor(R.color.color_login))
        picker.setTitleTextSize(18)
        picker.setGravity(Gravity.CENTER)
        // The picker takes 90% of the screen width. For example, 1080 px becomes 972 px.
        picker.setWidth((metrics.widthPixels * 0.9f).toInt())
        picker.setTopLineColor(-0xcc4a1b)

        picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener() {
            override fun onOptionPicked(index: Int, item: String) {
                // topic_cate is filled from cateData in the same order, so index i names
                // cateData[i].
                typeid = cateData.get(index).typeid
                taskTypeSelect.setText(item)
            }
        })

        picker.show()
    }

    /**
     * 初始化popWindow
     */
    fun initPopWindow() {//初始化窗口

        // A focusable, outside-touchable popup closes when the user taps outside it. Its content
        // view is set at the end of this method.
        postRewardSelectPopupWindow = PopupWindow(this).apply {
            isOutsideTouchable = true
            isFocusable = true

        }

        val rootView = layoutInflater.inflate(R.layout.popwindow_post_reward_select, null)
        windowRecyclerView = rootView.findViewById(R.id.reRewardSelect)
        windowAdapter = PostRewardSelectAdapter(this, mPostPopWindowData).apply {
            // Selecting an item forwards the bean to mItemSelect first, then closes the popup.
            setItemSelect { mItemSelect(it);postRewardSelectPopupWindow.dismiss() }
        }
        windowRecyclerView?.layoutManager = LinearLayoutManager(this)
        windowRecyclerView?.adapter = windowAdapter
        postRewardSelectPopupWindow.contentView = rootView

    }

    /**
     * 检查要发布的数据是否合法
     */
    private fun checkData(): PostRewardRequest? {
        // Fields are checked in screen order, and the first failure wins. Each failure sets
        // errorMsg and returns null. The request is filled as each check passes, so later fields
        // are never read after a failure.
        var postRewardRequest = PostRewardRequest()

        if (titleEt.text == null || titleEt.text.isEmpty()) {
            errorMsg = "请填写标题"
            return null
        }
        postRewardRequest.title = titleEt.text.toString()

        if (contentEt.text == null || contentEt.text.isEmpty()) {
            errorMsg = "请填写内容"
            return null
        }
        postRewardRequest.content = contentEt.text.toString()

        // The broadcast checkbox maps to 1 when checked and 0 otherwise.
        if (broadcastCb.isChecked) {
            postRewardRequest.synchro = 1
        } else {
            postRewardRequest.synchro = 0
        }

        //图片处理
        postRewardRequest.pics = picPath

        //预算金额
        if (taskMoneyEt.text == null || taskMoneyEt.text.isEmpty()) {
            errorMsg = "请填写预算金额"
            return null
        }
        // toFloatOrNull gives null when the text is not a number, for example a lone
        // ".".
        val moneyCount = taskMoneyEt.text.toString().toFloatOrNull()
        if (moneyCount == null) {
            errorMsg = "请填写预算金额"
            return null
        }
        postRewardRequest.it618_moneycount2 = moneyCount
        //预计人数
        if (taskPersonNumberEt.text == null || taskPersonNumberEt.text.isEmpty()) {
            errorMsg = "请填写预计人数"
            return null
        }
        // toIntOrNull gives null for non-numeric text or for values above
        // Int.MAX_VALUE, for example "3000000000".
        val manCount = taskPersonNumberEt.text.toString().toIntOrNull()
        if (manCount == null) {
            errorMsg = "请填写预计人数"
            return null
        }
        postRewardRequest.it618_mancount = manCount
        //截止日期
        if (endTime == 0L) {
            errorMsg = "请选择截止报名时间"
            return null
        }
        postRewardRequest.it618_time2 = endTime
        //保证金
        if (taskBondEt.text == null || taskBondEt.text.isEmpty()) {
            errorMsg = "请填入承接保证金"
            return null
        }
        val bond = taskBondEt.text.toString().toFloatOrNull()
        if (bond == null) {
            errorMsg = "请填入承接保证金"
            return null
        }
        postRewardRequest.it618_getwitkeymoney = bond


        //入选方式
        if (mSelectModel == null) {
            errorMsg = "请选择入选方式"
            return null
        }
        // The server receives the option's numeric value, such as 2 for automatic selection, not
        // its label.
        postRewardRequest.it618_select = mSelectModel!!.value

        //任务可见权限
        if (mSeeAuth == null) {
            errorMsg = "请选择任务可见权限"
            return null
        }
        postRewardRequest.it618_read = mSeeAuth!!.value

        //任务回帖可见权限
        if (mReplySeeAuth == null) {
            errorMsg = "请选择任务回帖可见权限"
            return null
        }
        postRewardRequest.it618_hfread = mReplySeeAuth!!.value

        // Only null is rejected. The "" that Topic_Cate or a board change writes passes this
        // check.
        if(typeid == null){
            errorMsg = "请选择发帖板块"
            return null
        }
        postRewardRequest.typeid = typeid!!





        //指定承接人
        closeSoftKeyboard(contentEt)

        // Assigned takers are sent exactly as typed, with no parsing or validation.
        postRewardRequest.it618_uids = appointVipUserEt.text.toString()

        // With document attachments present, the built request is handed to the credit dialog
        // instead of being returned. errorMsg is cleared so the caller shows no toast.
        if (selectFileList.isNotEmpty()) {
            errorMsg = ""
            dialogShow(postRewardRequest)//提交附件
            return null
        }

        return postRewardRequest
    }

    /**
     * imm is set in onCreate. Calling this earlier throws because of the !!.
     */
    fun closeSoftKeyboard(et: EditText) {
        imm!!.hideSoftInputFromWindow(et.windowToken, 0)

    }

    /**
     * 提交发布
     */
    private fun post(postRewardRequest: PostRewardRequest) {
        // The progress dialog stays up until the Volley listener or error listener dismisses it.
        pd!!.setMessage("发布中...")
        pd!!.show()
        closeSoftKeyboard(contentEt)


        val postStringRequest = PostRewardPostStringRequest(
            this@PostRewardActivity, postRewardRequest,

            "https://app.forum.example/index.php//api/offer_reward/addXuanshang",
            Request.Method.POST, "https://app.forum.example/index.php//api/offer_reward/addXuanshang", Response.Listener<String> { s ->

            val returnData = MyTool.GsonToBean(s, ReturnData::class.java)
            // A reply that cannot be parsed into ReturnData gets the generic error string.
            if (null == returnData) {
                pd?.dismiss()
                showToast(resources.getString(R.string.error_message))
            } else {
                // Both a success code and any other code dismiss the dialog and show the server's
                // msg. The activity stays open in either case.
                if (returnData.code == Constant.Success) {

                    pd?.dismiss()
                    try {
                        showToast(returnData.msg)
                    } catch (e1: Exception) {
                    }
                } else {
                    pd?.dismiss()
                    try {
                        showToast(returnData.msg)
                    } catch (e1: Exception) {
                    }
                }
            }
        },
            Response.ErrorListener { volleyError ->
                showToast(resources.getString(R.string.error_message))
                pd?.dismiss()
            })
        // requestQueue is fetched again from CINAPP if it is null, then reused by later calls.
        if (null == requestQueue) {
            val instance = CINAPP.getInstance()
            requestQueue = instance.requestQueue
        }
        requestQueue?.add(postStringRequest)

    }



    /**
     * All toasts on this screen go through ToastUtils, with centre gravity and 12 sp text set
     * here.
     */
    override fun showToast(msg: String?) {
        ToastUtils.showShort(msg)
        ToastUtils.setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.setMsgTextSize(12)//12sp
    }

    /**
     * 填写附件金币的dialog
     */
    private fun dialogShow(postRewardRequest: PostRewardRequest) {
        // The dialog and its button listeners are built only on the first call; every call stores
        // its postRewardRequest, which the buttons then post.
        dialogRequest = postRewardRequest
        if (dialog == null) {
            val builder = AlertDialog.Builder(this)
            val view =
                LayoutInflater.from(this).inflate(R.layout.dalog_item_uploadfile, null)
            editText = view.findViewById<View>(R.id.editText) as EditText
            dialog_close = view.findViewById<View>(R.id.dialog_close) as TextView
            dialog_btn_chongzhi = view.findViewById<View>(R.id.dialog_btn_chongzhi) as TextView
            dialog_btn_close = view.findViewById<View>(R.id.dialog_btn_close) as TextView
            tv_choose = view.findViewById<TextView>(R.id.tv_choose)
            tv_choose?.setOnClickListener {
                getTranstype()

            }

            dialog_close?.setOnClickListener {
                dialog?.dismiss()
                editText?.setText("")
                dialogRequest?.let { request -> post(request) }
            }

            dialog_btn_close?.setOnClickListener {
                dialog?.dismiss()
                editText?.setText("")
                dialogRequest?.let { request -> post(request) }
            }
            dialog_btn_chongzhi?.setOnClickListener {
                dialog?.dismiss()
                dialogRequest?.let { request -> post(request) }
            }
            builder.setView(view)
            dialog = builder.create()

        }
        dialog?.show()
    }


    /**
     * Null entries are dropped first, so provs and listprov keep the same indices. Example: a
     * reply of [A, null, B] gives provs ["A","B"].
     */
    fun getCombination(data: List<TranstypeData.DataBean>) {
        list.clear()
        for (info in data) {
            if (info != null) {
                list.add(info)
            }
        }
        // With no usable entries, provs and listprov keep their earlier contents, and the dialog
        // below still opens with them.
        if (list.size > 0) {
            provs = Array(list.size) { "" }
            listprov.clear()
            listprov.addAll(list)
            for (i in list.indices) {
                provs[i] = list[i].name
            }

        }
        // The choice dialog opens only after a reply arrives, so a failed request shows no dialog.
        setFont()


    }

    /**
     * Picking index i updates the label in the dialog, the hint of editText and transType. The
     * dialog is closed even when i is negative.
     */
    fun setFont() {
        AndroidTool.showSinglenChoice(this, "下载附件所需", provs, provsize) { dialogInterface, i ->
            if (i >= 0) {
                // Remembering the index makes the same option preselected the next time the dialog
                // opens.
                provsize = i
                tv_choose!!.setText(provs[i])
                editText!!.setHint("下载所需" + provs[i])
                // When the reply had entries, listprov and provs are filled from the same list in
                // the same order, so the same index selects both the label and its id.
                listprov.getOrNull(i)?.let { transType = it.id }
            }
            dialogInterface.dismiss()

        }
    }

    /**
     * Fetches the credit types for attachment downloads. Only a parsed reply with the success code
     * reaches getCombination.
     */
    fun getTranstype() {
        val instance = CINAPP.getInstance()
        val requestQueue = instance.requestQueue
        val request  = StringRequest(
            Request.Method.GET,
            CINAPP.getInstance()
                .getMethodGETUrl("https://app.forum.example/index.php/api/topic_post/creditType"),
            Response.Listener { s ->

                CINAPP.getInstance().logE("getOssToken", s)
                val transtypeData =
                    MyTool.GsonToBean(s, TranstypeData::class.java)
                // A failed parse or a non-success code is ignored here; network errors go to
                // GetTranstypeErrorListener.
                if (null != transtypeData && transtypeData.code == Constant.Success) {


                    val list = transtypeData.data

                    getCombination(list)


                }
            },
            GetTranstypeErrorListener
        )
        // This uses a local queue variable, so the activity's requestQueue field is not updated
        // here.
        if (null == requestQueue) {
            val instance1 = CINAPP.getInstance()
            val requestQueue1 = instance1.requestQueue
            requestQueue1.add(request)
        } else {
            requestQueue.add(request)
        }

    }

    /**
     *判断哪个是弹窗点的，因为弹窗点击是放在公用区域的，内容需要区分
     */
    fun selectData(select: PostRewardSelect?){
        // The popup list is rebuilt from scratch. Values start at 1 in display order, for example
        // "自动入选" is 2. windowAdapter must already exist from initPopWindow, or the !! below
        // throws.
        mPostPopWindowData.clear()
        when(select){
            PostRewardSelect.SELECT_MODE->{
                mPostPopWindowData.add(PostRewardSelectBean(false,"审核入选",1))
                mPostPopWindowData.add(PostRewardSelectBean(false,"自动入选",2))
            }
            PostRewardSelect.SEE_AUTH->{
                mPostPopWindowData.add(PostRewardSelectBean(false,"所有人可见",1))
                mPostPopWindowData.add(PostRewardSelectBean(false,"报名人可见",2))
                mPostPopWindowData.add(PostRewardSelectBean(false,"承接人可见",3))
            }
            PostRewardSelect.REPLY_SEE_AUTH->{
                mPostPopWindowData.add(PostRewardSelectBean(false,"仅雇主可见",1))
                mPostPopWindowData.add(PostRewardSelectBean(false,"所有人可见",2))
                mPostPopWindowData.add(PostRewardSelectBean(false,"报名人可见",3))
                mPostPopWindowData.add(PostRewardSelectBean(false,"承接人可见",4))
            }
        }

        // Refreshes the adapter that shares mPostPopWindowData, so the new options appear.
        windowAdapter!!.notifyDataSetChanged()

    }

    /**
     * 初始化dialog
     */
    private fun initDialog() {

        // A touch outside does not close this dialog, but back cancels it, and that sets
        // isPdCancel.
        pd = ProgressDialog(this)
        pd!!.setCanceledOnTouchOutside(false)
        pd!!.setOnCancelListener { dialog -> isPdCancel = true }
        pd!!.setMessage("上传中...")
    }

    /**
     * 发帖时的回执
     */
    fun temporary() {
        // Registers uploaded attachments with the server. On success, the returned aid values are
        // copied onto matching entries in selectList and selectFileList.
        CINAPP.getInstance().logE("tempPost ", "url = " + "https://app.forum.example/index.php/api/topic_post/addAttachment")

        val postStringRequest = PostRewardTemporaryStringRequest(
            this@PostRewardActivity,
            "https://app.forum.example/index.php/api/topic_post/addAttachment",
            Request.Method.POST,
            "https://app.forum.example/index.php/api/topic_post/addAttachment",
            Response.Listener<String> { s ->
                CINAPP.getInstance().logE("tempPost", s)
                val tempData = MyTool.GsonToBean(s, TempData::class.java)
                if (null == tempData) {
                    pd?.dismiss()
                    showToast(resources.getString(R.string.error_message))
                } else {
                    // A success reply dismisses the progress dialog before the lists are updated.
                    if (tempData.code == Constant.Success) {

                        pd!!.dismiss()

                        //显示已经上传好的
                        if (selectList.isNotEmpty()) {
                            // Entries match when the item's id equals attachmentname. Example: an
                            // item with id "a1" and a reply row {attachmentname "a1", aid 42}
                            // gives that item aid 42. Unmatched items keep their old aid, and a
                            // later matching row overwrites an earlier one.
                            for (j in selectList.indices) {
                                for (i in tempData.data.indices) {
                                    if (selectList.get(j).getId() == tempData.data.get(i)
                                            .attachmentname
                                    ) {
                                        selectList.get(j).aid =
                                            tempData.data.get(i).aid
                                    }
                                }
                            }
                            videoGridAdapter!!.notifyDataSetChanged()
                        }

                        if (selectFileList.isNotEmpty()) {
                            for (j in selectFileList.indices) {
                                for (i in tempData.data.indices) {
                                    if (selectFileList.get(j).getId() == tempData.data.get(i)
                                            .attachmentname
                                    ) {
                                        selectFileList.get(j).aid =
                                            tempData.data.get(i).aid
                                    }
                                }
                            }
                            myFileAdapter?.notifyDataSetChanged()
                        }


                        //附件校验成功

                    } else {
                        pd?.dismiss()
                        showToast(tempData.msg)
                    }
                }
            },
            PostRewardTemporaryErrorListener
        )
        // Same lazy queue refresh as in post. Here the field must be non-null for the !! on the
        // next line.
        if (null == requestQueue) {
            val instance = CINAPP.getInstance()
            requestQueue = instance.requestQueue
        }
        requestQueue!!.add(postStringRequest)


    }


    /**
     * Dispatches on request code. The board chooser uses 123/321, the friend invite uses 1080, the
     * video choosers use 111/111 and 222/222, the document picker uses 333 with RESULT_OK, and the
     * media picker uses 550 or 551.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        CINAPP.getInstance().logE("requestCode= $requestCode", " resultCode = $resultCode")
        // operateFile is made clickable again on every result, whatever the request code.
        operateFile.setClickable(true)
        if (requestCode == 123 && resultCode == 321) {
            if (data != null) {
                tid = data.getIntExtra("tid", -1)
                // This title is the activity's own title property. The board label is updated from
                // it on the next line.
                title = data.getStringExtra("title")
                taskCategorySelect.setText(title)
                // Changing board drops the old category. The list is cleared before Topic_Cate
                // appends the new board's names, so names from two boards never mix.
                typeid=""
                topic_cate.clear()
                Topic_Cate();
            }

        } else if (requestCode == 1080) {

            if (CINAPP.getInstance().postfriendlist != null && CINAPP.getInstance().postfriendlist.size > 0) {


                // Entries that FriendIdComparator treats as equal are kept once, and
                // postFriendList takes the set's sorted order.
                val set = TreeSet(FriendIdComparator)
                set.addAll(CINAPP.getInstance().postfriendlist)
                postFriendList.clear()
                postFriendList.addAll(set)
                initTopItem(postFriendList)

            }
        } else if (requestCode == 111 && resultCode == 111) {

            if (data != null) {
                val gs = data.getExtras()!!.getString("gs")
                val getVideoListData = Gson().fromJson(gs, GetVideoListData::class.java)
                // Earlier picked videos (type 11) are removed and replaced by this selection,
                // while images and other media stay in the grid.
                fromPostDataBean=getVideoListData.data

                CINAPP.getInstance().logE("requestCode= $requestCode", " getVideoListData.getData().size() = " + getVideoListData.data.size)
                //删去视频类型
                selectList.removeAll { it.type == 11 }

                //加入选中的视频
                for (data in fromPostDataBean) {

                    // The id is the numeric video id as text, which the grid click handler later
                    // parses back to an Int.
                    val selectMediaData =
                        SelectMediaData("" + data.id, 11, data, data.thumbnail);
                    selectList.add(selectMediaData);
                }
                videoGridAdapter!!.notifyDataSetChanged();
            }


        } else if (requestCode == 333 && resultCode == RESULT_OK) {//文档选择的结果回调
            if (data != null) {
                val files = data.getStringArrayListExtra("paths")
                val selectMediaData1 = selectFileList

                // Counters restart for each batch. uploadCount counts only new files, so
                // duplicates are not counted.
                uploadCount = 0
                isPdCancel = false //选中之后赋值为否
                for (file in files) {
                    CINAPP.getInstance().logE("LeonFilePicker",file)


                    val localMedia = LocalMedia(file, 0, 0, "")
                    val mySelectMediaData =
                        MyTool.isInSelectList(selectMediaData1, localMedia)

                    // A path already in selectFileList is skipped with a toast. Each new one is
                    // uploaded at once as a type-4 SelectMediaData.
                    if (mySelectMediaData == null) {
                        uploadCount++
                        uploadOssFile(null, SelectMediaData(4, localMedia))
                    } else {
                        AndroidTool.showToast(
                            this,
                            "请不要选择相同的附件"
                        )
                        videoGridAdapter!!.notifyDataSetChanged()
                    }
                }
            }


        }
        else if (requestCode == 222&& resultCode == 222) {

            if (data != null) {
                val gs = data.getExtras()!!.getString("gs")
                val getVideoListData = Gson().fromJson(gs, GetVideoListData::class.java)
                fromPostDataBean=getVideoListData.data

                CINAPP.getInstance().logE("requestCode= $requestCode", " getVideoListData.getData().size() = " + getVideoListData.data.size)
                //删去视频类型
                selectList.removeAll { it.type == 11 }
                //加入选中的视频
                for (dataBean in fromPostDataBean) {

                    val selectMediaData =
                        SelectMediaData("" + dataBean.id, 11, dataBean, dataBean.thumbnail);
                    selectList.add(selectMediaData);
                }
                videoGridAdapter!!.notifyDataSetChanged();
            }


        } else if (requestCode == 550 || requestCode == 551) {
            // A cancelled media picker returns without touching the lists.
            if (resultCode != RESULT_OK) {
                return
            }
            CINAPP.getInstance().logE(" CHOOSE_REQUEST_CODE= ")
            // 图片选择结果回调
            val files = PictureSelector.obtainMultipleResult(data)
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + files.size)
            val selectMediaData1 = selectList

            // Example: picking three items, one of them already present, ends with uploadCount 2
            // and two uploads started.
            uploadCount = 0//每次选择数重置为零
            isPdCancel = false //选中之后赋值为否
            for (localMedia in files) {
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + localMedia.path)
                val pictureType = localMedia.pictureType
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = $pictureType")
                val mySelectMediaData =
                    MyTool.isInSelectList(selectMediaData1, localMedia)
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ")
                if (mySelectMediaData == null) {

                    // Mime types starting with "image" become type 1, and anything else becomes
                    // type 2, before upload.
                    if (pictureType.startsWith("image")) {
                        uploadCount++
                        uploadOssFile(null, SelectMediaData(1, localMedia))
                    } else {
                        uploadCount++
                        uploadOssFile(null, SelectMediaData(2, localMedia))
                    }
                } else {
                    AndroidTool.showToast(
                        this,
                        "请不要选择相同的图片"
                    )
                    videoGridAdapter!!.notifyDataSetChanged()
                }
            }

            // Attaches selectList to the grid adapter, which the second adapter in initPicSelector
            // did not get.
            videoGridAdapter!!.list = selectList
            videoGridAdapter!!.notifyDataSetChanged()
        }


    }

    /**
     * A comma-separated list of invited friend ids, rebuilt by getPostTag after each change to the
     * invite chips.
     */
    var postfriend:String = ""
    private val postFriendList: ArrayList<PostFriendModel> = arrayListOf()
    /**
     * Rebuilds every chip from tags. Each delete icon removes its friend from postFriendList and
     * redraws, so tags should be postFriendList itself for removals to show.
     */
    fun initTopItem(tags: List<PostFriendModel>) {
        flowlayout.removeAllViews()
        val lp = ViewGroup.MarginLayoutParams(-2, -2)

        for (i in tags.indices) {
            val rl =
                layoutInflater.inflate(R.layout.item_postfriend_layout, flowlayout, false) as RelativeLayout
            val tv = rl.findViewById<TextView>(R.id.post_friend)
            val img_edit = rl.findViewById<ImageView>(R.id.img_edit)
            // The handler captures index i of this drawing. Each redraw creates fresh handlers, so
            // the indices stay in step with the list.
            img_edit.setOnClickListener(View.OnClickListener { v: View? ->
                postFriendList.remove(tags[i])
                initTopItem(postFriendList)
            })
            tv.text = "@" + tags[i].friendName
            tv.tag = tags[i]

            flowlayout.addView(rl, lp)
        }
        getPostTag()


    }

    /**
     * Joins ids with a trailing comma, then cuts the last character. Example: ids 5 and 9 give
     * "5,9," and then "5,9". An empty list leaves "".
     */
    fun getPostTag() {
        var str = ""
        for (dataBean in postFriendList) {
            str += dataBean.friendId.toString() + ","
        }
        postfriend =str
        if (!TextUtils.isEmpty(postfriend)) {
            postfriend = str.substring(0, str.length - 1)
        }
    }

    /**
     * 论坛分类 topic_cate
     */
    private fun Topic_Cate() {
        // Requests categories for board tid. On success, names are appended to topic_cate without
        // clearing it first, so callers that reload must clear it beforehand.
        val url = "https://app.forum.example/index.php/api/topic/get_topic_cate?fid=" + tid;
        val request  = StringRequest(
            Request.Method.GET,
            CINAPP.getInstance().getMethodGETUrl(url),
            Response.Listener { s ->

                CINAPP.getInstance().logE("aaa", s);
                val cate = MyTool.GsonToBean(s, GetTopicCate::class.java)
                // Only a reply that cannot be parsed shows a toast here; network errors go to
                // TopicCateErrorListener.
                if (null == cate) {
                    showToast(resources.getString(R.string.error_message));
                } else {
                    if (cate.code == Constant.Success) {

                        cateData=cate.data

                        if (cateData.isNotEmpty()) {

                            for (i in cateData.indices) {
                                topic_cate.add(cateData.get(i).name)
                            }
                            // The first category is preselected, so a board with categories has a
                            // usable typeid without opening the picker.
                            typeid = cateData.get(0).typeid
                            taskTypeSelect.text = cateData.get(0).name
                        }
                    }else{
                        // A non-success code clears the category state, leaving typeid as ""
                        // rather than null.
                        typeid =""
                        topic_cate.clear()
                        taskTypeSelect.text = ""

                    }
                }
            },
            TopicCateErrorListener
        )
        if (null == requestQueue) {
            val instance = CINAPP.getInstance()
            requestQueue = instance.requestQueue
        }
        requestQueue!!.add(request)
    }



    /**
     * 上传图片
     */
    private fun uploadOssFile(
        item: AliOssTokenData?, mSelectMediaData: SelectMediaData
    ) {
        // The progress dialog is shown only if hidden, so a batch of several uploads shares one
        // visible dialog.
        if (!pd!!.isShowing) {
            pd!!.show()
        }
        val localMedia = mSelectMediaData.getmLocalMedia()
        val path = localMedia.path

        // The MD5 is only logged. The stored object name comes from fileMiddleName instead.
        val fileName = AndroidTool.getFileMD5(File(path))

        CINAPP.getInstance().logE("选择图片MD5：" + fileName)
        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath())

        var file: File
        // Documents (type 4) are uploaded as picked. Other types first go through
        // FileUtils.saveBitmapFile, falling back to the original path when that result does not
        // exist.
        if (mSelectMediaData.getType() == 4) {
            val media = mSelectMediaData.getmLocalMedia()
            val path1 = media.path
            file = File(path1)
        } else {

            file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath())//新的图片

            if (!file.exists()) {
                val media = mSelectMediaData.getmLocalMedia()
                val path1 = media.path
                file = File(path1)
            }
        }


        // STS credentials are read from CINAPP on every call, so they must be filled before a file
        // is picked.
        val accessKeyId = CINAPP.getInstance().accessKeyId
        val accessKeySecret = CINAPP.getInstance().accessKeySecret
        val securityToken = CINAPP.getInstance().securityToken
        val credentialProvider =
            OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        // Timeouts are in milliseconds, so 60 * 1000 is 60 seconds. A failed request is retried up
        // to 2 times.
        val conf = ClientConfiguration()
        conf.connectionTimeout = 60 * 1000 // 连接超时

        conf.socketTimeout = 60 * 1000 // socket超时

        conf.maxConcurrentRequest = 9 // 最大并发请求数

        conf.maxErrorRetry = 2 // 失败后最大重试次数
        // A new OSSClient is built for each file, so each upload runs with the credentials CINAPP
        // holds at that time.
        val oss: OSS = OSSClient(
            applicationContext,
            "oss-cn-hangzhou.aliyuncs.com",
            credentialProvider,
            conf
        )
        /*上传图片*/

        var ObjectKey = (MyTool.getFolder()
                + fileMiddleName(file))

        // The object key is MyTool.getFolder() followed by a generated name. For example, a folder
        // "f/" with name "123-42" plus the end type gives "f/123-42" plus that end type.
        CINAPP.getInstance().logE("ObjectKey", ObjectKey)
        val filePath = file.absolutePath
        asyncPutObjectFromLocalFile(
            oss, "example-bucket",
            ObjectKey,//存储路径
            filePath,//图片路径
            mSelectMediaData
        )

    }


    /**
     * Holds the most recently generated name and is overwritten on every call to fileMiddleName.
     */
    var fileMiddleName = ""//文件名中间部分

    /**
     * 生成上传文件名：时间戳-随机数+后缀
     */
    @Synchronized
    fun fileMiddleName(file: File): String? {
        // Milliseconds, a dash, a random number from 0 to 99999, then whatever
        // FileUtils.getEndType returns for the name. Two files named in the same millisecond
        // differ only by the random part.
        fileMiddleName = System.currentTimeMillis()
            .toString() + "-" + Random().nextInt(100000) + FileUtils.getEndType(file.name)
        return fileMiddleName
    }

    /**
     * 异步上传
     */
    fun asyncPutObjectFromLocalFile(
        oss: OSS,
        testBucket: String,
        testObject: String,
        uploadFilePath: String,
        mSelectMediaData: SelectMediaData
    ) {
        // The request uploads the file at uploadFilePath under key testObject in bucket
        // testBucket. The completion callback gets the activity, the media item and the key.
        val put = PutObjectRequest(testBucket, testObject, uploadFilePath)

        CINAPP.getInstance().logE("PutObject", "testBucket = $testBucket")
        CINAPP.getInstance().logE("PutObject", "testObject = $testObject")
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = $uploadFilePath")

        // Progress goes to the shared UploadProgressCallback. Results go to a new
        // UploadCompletedCallback per file.
        put.progressCallback = UploadProgressCallback
        oss.asyncPutObject(
            put, UploadCompletedCallback(
                this, mSelectMediaData, testObject
            )

        )

    }

    /**
     * Opens a picker for year through second. The current time is preselected.
     */
    fun timePicker(flag: Int) {
        val startDate = Calendar.getInstance()//系统当前时间

        val startDate2 = Calendar.getInstance()
        // Calendar months start at 0, so (1918, 0, 1) is 1 January 1918 and the end date (year +
        // 1, 11, 31) is 31 December of the following year.
        startDate2.set(1918, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.set(startDate.get(Calendar.YEAR) + 1, 11, 31)

        //时间选择器
        val pvTime = TimePickerBuilder(
            this
        ) { date, v ->

                endTime = date.getTime()
                // endTime has just been set to the picked Date's epoch milliseconds. This line
                // shows the same moment as text.
                taskEndTimeTv.setText(DateUtil.getDateTime(date))



        }
            .setDate(startDate)
            .setRangDate(startDate2, endDate)
            .setContentTextSize(18)
            .setType(booleanArrayOf(true, true, true, true, true, true))
            .setLabel(
                "年",
                "月",
                "日",
                "时",
                "分",
                "秒"
            )
            .setLineSpacingMultiplier(1.2f)
            .setTextXOffset(
                0,
                0,
                0,
                40,
                0,
                -40
            )
            .isCenterLabel(false)
            .setDividerColor(resources.getColor(R.color.main_blue))
            .build()


        pvTime.show()
    }

    /**
     * Epoch milliseconds of the deadline. 0 means unset, which checkData rejects.
     */
    private var endTime = 0L
}
