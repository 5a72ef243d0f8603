/*
 * Lets the user edit a resume received as an extra and then posts the edited fields to the server.
 * Once the views are bound, every EditText is filled from the model. For each choice-type field,
 * an option-name list and a default index are built from the entries flagged is_selected == 1.
 * Clicking a choice field opens a one- or two-level picker selected by chooseFlag. A pick moves
 * the is_selected flags inside the model, rebuilds that field's list and stores the new index,
 * which editResume later uses to look up ids. Free-text fields open one shared bottom popup whose
 * confirm button writes back into the clicked field, and an EventBus FirstEvent can rerun the
 * save.
 */
package com.example.oceanpowerchemical.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.ResumeModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.EditTextCheckUtil;
import com.example.oceanpowerchemical.utils.IEditTextChangeListener;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.DateUtil;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑个人简历界面
 */
@EActivity(R.layout.activity_edit_resumeinfo)
public class EditResumeInfoActivity extends SlidingActivity {

    /**
     * Its right-hand text acts as the save button; afterView attaches the validation and save
     * listener to it.
     */
    @ViewById
    public MyTitleBar myTitleBar;

    /**
     * Each option group on the model (title, state, pos, region and so on) holds a data list whose
     * entries carry name, id and an is_selected flag. The pickers read these flags and change them
     * in place, so the model is the single source of each current choice.
     */
    @Extra
    public ResumeModel model;

    /**
     * AndroidAnnotations runs this after injection and before the views are bound, so myRestClient
     * already exists here.
     */
    @AfterInject
    public void afterInject() {
        // Installed once, so the updateTalentPool call in editResume reports its failures through
        // myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @ViewById
    public EditText et_qiuzhi;//职位
    @ViewById
    public EditText et_name;//姓名
    @ViewById
    public EditText et_school;//毕业院校
    @ViewById
    public EditText et_nowmoney;//当前月薪
    @ViewById
    public EditText et_expmoney;//期望月薪
    @ViewById
    public EditText et_work_experience;//工作经历
    @ViewById
    public EditText et_specialty;//本人专长
    @ViewById
    public EditText et_mail;//联系邮箱
    @ViewById
    public EditText et_phone;//联系电话
    @ViewById
    public EditText et_language;//语言能力
    @ViewById
    public EditText et_state;//工作状态
    @ViewById
    public EditText et_pos;//期望职位
    @ViewById
    public EditText et_partime;//是否兼职
    @ViewById
    public EditText et_sex;//性别
    @ViewById
    public EditText et_birth;//出生日期
    @ViewById
    public EditText et_workyear;//工作年限
    @ViewById
    public EditText et_worktime;//开始工作时间
    @ViewById
    public EditText et_city;//现居城市
    @ViewById
    public EditText et_xueli;//学历
    @ViewById
    public EditText et_self;//隐私设置

    @AfterViews
    public void afterView() {
        // Registered here and unregistered in onDestroy. Because the subscriber is sticky, a
        // FirstEvent posted earlier is delivered as soon as this call registers.
        EventBus.getDefault().register(this);
        // Set before any save, so the caller receives RESULT_OK whenever this activity finishes,
        // whether or not the save ran.
        setResult(RESULT_OK);

        // Kept in a field because the edit popup uses it to show and hide the soft keyboard.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The nested objects such as title, state and pos are dereferenced directly, so this
        // branch expects each of them to be present. The init methods guard only their data lists.
        if (model != null) {
            et_qiuzhi.setText(model.title.title);//职位
            et_name.setText(model.name);//姓名
            et_school.setText(model.school);//毕业院校
            et_nowmoney.setText(model.nowsalary);//当前月薪
            et_expmoney.setText(model.salary);//期望月薪
            et_work_experience.setText(model.work_jl);//工作经历
            et_specialty.setText(model.my_introduction);//本人专长
            et_mail.setText(model.email);//联系邮箱
            et_phone.setText(model.tel);//联系电话
            et_language.setText(model.language);//语言能力
            et_state.setText(model.state.title);//工作状态
            et_pos.setText(model.pos.title);//期望职位
            et_partime.setText(model.if_parttime.title);//是否兼职
            et_sex.setText(model.sex.title);//性别
            et_birth.setText(model.birthday);//出生日期
            et_workyear.setText(model.work_nx.title);//工作年限
            et_worktime.setText(model.worktime);//开始工作时间
            et_city.setText(model.region.title);//现居城市
            et_xueli.setText(model.xueli.title);//学历
            et_self.setText(model.privacy.title);//隐私设置
            // The init calls build the option lists and default indexes from the is_selected
            // flags. They must run before any picker opens and before editResume reads the
            // defaults.
            initTitle();
            initState();
            initPos();
            initParttime();
            initSex();
            initXueli();
            initCity();
            initWorkYear();
            initSelf();
        } else {
            // With no model, nothing is filled in and every option list stays empty.
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回model为空");
        }

        // The checks run in a fixed order and show a toast only for the first blank field.
        // editResume runs only when all eight required fields are filled.
        myTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidTool.checkIsNull(et_qiuzhi)) {
                    showToast("请选择职称");
                } else if (AndroidTool.checkIsNull(et_state)) {
                    showToast("请选择工作状态");
                } else if (AndroidTool.checkIsNull(et_pos)) {
                    showToast("请选择期望职位");
                } else if (AndroidTool.checkIsNull(et_name)) {
                    showToast("请填写姓名");
                } else if (AndroidTool.checkIsNull(et_sex)) {
                    showToast("请选择性别");
                } else if (AndroidTool.checkIsNull(et_birth)) {
                    showToast("请选择出生日期");
                } else if (AndroidTool.checkIsNull(et_mail)) {
                    showToast("请填写联系邮箱");
                } else if (AndroidTool.checkIsNull(et_phone)) {
                    showToast("请填写联系电话");
                } else {
                    // editResume is annotated @Background, so calling it from this click listener
                    // does not block the UI thread.
                    editResume();
                }
            }
        });

        myTitleBar.setRightTextSize(14);
    }

    /**
     * Each field and its enclosing row open the same picker. chooseFlag and title are stored in
     * fields because showPickerView and its selection callback read them from there. The flags are
     * 0 title, 1 state, 2 pos, 3 part-time, 4 sex, 5 xueli, 6 work years, 7 city and 8 privacy.
     * Only 2 and 7 use two levels.
     */
    @Click({R.id.et_city,
            R.id.et_pos,
            R.id.et_sex,
            R.id.et_workyear,
            R.id.et_xueli,
            R.id.et_qiuzhi,
            R.id.et_state,
            R.id.et_self,
            R.id.et_partime,
            R.id.rl_city,
            R.id.rl_pos,
            R.id.rl_sex,
            R.id.rl_workyear,
            R.id.rl_xueli,
            R.id.rl_qiuzhi,
            R.id.rl_state,
            R.id.rl_self,
            R.id.rl_partime})
    public void showPick(View v) {
        switch (v.getId()) {
            case R.id.rl_city:
            case R.id.et_city:
                // City passes its child lists and both default indexes, so the picker opens on the
                // stored province and city.
                chooseFlag = 7;
                title = "城市选择";
                showPickerView(optionsCityItems, optionsCityChildItems, defaultCity, defaultCityChild);
                break;
            case R.id.rl_partime:
            case R.id.et_partime:
                chooseFlag = 3;
                title = "是否兼职";
                // Single-level pickers pass null for the second level and 0 for its position; with
                // these flags the callback never reads the second level.
                showPickerView(optionsPartItems, null, defaultPart, 0);
                break;
            case R.id.rl_pos:
            case R.id.et_pos:
                chooseFlag = 2;
                title = "期望职位";
                showPickerView(optionsPosItems, optionsPosChildItems, defaultPos, defaultPosChild);
                break;
            case R.id.rl_qiuzhi:
            case R.id.et_qiuzhi:
                chooseFlag = 0;
                title = "职称";
                showPickerView(optionsTitleItems, null, defaultTitle, 0);
                break;
            case R.id.rl_self:
            case R.id.et_self:
                chooseFlag = 8;
                title = "隐私选择";
                showPickerView(optionsSelfItems, null, defaultSelf, 0);
                break;
            case R.id.rl_sex:
            case R.id.et_sex:
                chooseFlag = 4;
                title = "性别选择";
                showPickerView(optionsSexItems, null, defaultSex, 0);
                break;
            case R.id.rl_state:
            case R.id.et_state:
                chooseFlag = 1;
                title = "工作状态";
                showPickerView(optionsStateItems, null, defaultState, 0);
                break;
            case R.id.rl_workyear:
            case R.id.et_workyear:
                chooseFlag = 6;
                title = "工作年限";
                showPickerView(optionsWorkYearItems, null, defaultWorkYear, 0);
                break;
            case R.id.rl_xueli:
            case R.id.et_xueli:
                chooseFlag = 5;
                title = "学历选择";
                showPickerView(optionsXueliItems, null, defaultXueli, 0);
                break;

            default:
                break;
        }

    }

    /**
     * Flag 1 targets the birth date field and flag 2 the work start date field; timePicker uses
     * the flag to choose where the result goes.
     */
    @Click({
            R.id.et_birth,
            R.id.et_worktime,
            R.id.rl_birth,
            R.id.rl_worktime
    })
    public void showTime(View v) {
        switch (v.getId()) {
            case R.id.rl_birth:
            case R.id.et_birth:
                timePicker(1);
                break;
            case R.id.rl_worktime:
            case R.id.et_worktime:
                timePicker(2);
                break;
            default:
                break;
        }

    }

    /**
     * 时间选择器
     */
    public void timePicker(final int flag) {
        // selectedDate is the current time, so the picker opens on today rather than on the date
        // already in the field.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January and 11 below is December, giving 1
        // Jan 1918 to 31 Dec of the current year. set leaves the current time of day in place.
        startDate.set(1918, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);

        // On confirm, the chosen date is formatted by DateUtil.getDate and written only into the
        // field chosen by flag. The model is not touched; editResume reads these fields as text.
        TimePickerView pvCustomTime = new TimePickerBuilder(EditResumeInfoActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (flag == 1) {
                    et_birth.setText(DateUtil.getDate(date));
                } else if (flag == 2) {
                    et_worktime.setText(DateUtil.getDate(date));
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.main_blue))
                .build();
        pvCustomTime.show();
    }

    /**
     * 显示选项选择器
     */
    private void showPickerView(List<String> options1Items,
                                ArrayList<ArrayList<String>> options2Items,
                                int firstPosition, int secondPosition) {

        // The callback captures firstPosition and secondPosition, the indexes current when the
        // picker opened. Comparing them with the picked indexes tells each case which is_selected
        // flags to clear and set.
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(EditResumeInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // tx becomes the field text: the first-level name, plus, for flags 2 and 7, the
                // second-level name appended with no separator. For example, a parent "X" and
                // child "Y" give "XY".
                String tx = null;
                //返回的分别是三个级别的选中位置
                switch (chooseFlag) {
                    case 2:
                    case 7:
                        tx = options1Items.size() > 0 ?
                                options1Items.get(options1) : "";

                        // An empty option list yields "" instead of an index error. If the chosen
                        // parent has no children, nothing is appended.
                        tx += options2Items.size() > 0
                                && options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(option2) : "";
                        break;
                    default:
                        tx = options1Items.size() > 0 ?
                                options1Items.get(options1) : "";


                        break;
                }

                // Each case clears is_selected at the old index, sets it at the new one, then
                // reruns its init method to rebuild the names and default index. The default field
                // is also assigned directly, so it is correct even when nothing changed and init
                // was skipped.
                switch (chooseFlag) {
                    case 0://职称
                        // Example: the title flag sits at index 2 and the user picks 5.
                        // data[2].is_selected becomes 0, data[5].is_selected becomes 1, and
                        // initTitle then sets defaultTitle to 5.
                        if (firstPosition != options1) {
                            model.title.data.get(firstPosition).is_selected = 0;
                            model.title.data.get(options1).is_selected = 1;
                            initTitle();
                        }
                        defaultTitle = options1;
                        et_qiuzhi.setText(tx);
                        break;
                    case 1://工作状态
                        if (firstPosition != options1) {
                            model.state.data.get(firstPosition).is_selected = 0;
                            model.state.data.get(options1).is_selected = 1;
                            initState();
                        }
                        defaultState = options1;
                        et_state.setText(tx);
                        break;
                    case 2://期待职位

                        // When both levels changed, the old parent and child are cleared and the
                        // new ones set. The branches below handle a change in only one level; when
                        // only the parent changes, the child flag moves with it.
                        if (firstPosition != options1 && secondPosition != option2) {
                            // Example: the old position (1,0) and a pick of (3,2) clear data[1]
                            // and data[1].child[0], then set data[3] and data[3].child[2].
                            model.pos.data.get(firstPosition).is_selected = 0;
                            model.pos.data.get(options1).is_selected = 1;
                            model.pos.data.get(firstPosition).child.get(secondPosition).is_selected = 0;
                            model.pos.data.get(options1).child.get(option2).is_selected = 1;

                        } else if (firstPosition != options1) {
                            model.pos.data.get(firstPosition).is_selected = 0;
                            model.pos.data.get(options1).is_selected = 1;
                            model.pos.data.get(firstPosition).child.get(secondPosition).is_selected = 0;
                            model.pos.data.get(options1).child.get(option2).is_selected = 1;
                        } else if (secondPosition != option2) {
                            model.pos.data.get(firstPosition).child.get(secondPosition).is_selected = 0;
                            model.pos.data.get(options1).child.get(option2).is_selected = 1;
                        }
                        defaultPos = options1;
                        defaultPosChild = option2;
                        et_pos.setText(tx);
                        // initPos runs on every pick, with or without a change, and resets
                        // defaultPos and defaultPosChild from the flags just written.
                        initPos();
                        break;
                    case 3://是否兼职
                        if (firstPosition != options1) {
                            model.if_parttime.data.get(firstPosition).is_selected = 0;
                            model.if_parttime.data.get(options1).is_selected = 1;
                            initParttime();
                        }
                        defaultPart = options1;
                        et_partime.setText(tx);
                        break;
                    case 4://性别
                        if (firstPosition != options1) {
                            model.sex.data.get(firstPosition).is_selected = 0;
                            model.sex.data.get(options1).is_selected = 1;
                            initSex();
                        }
                        // defaultSex is not assigned here. On a change, initSex updates it;
                        // without a change, it already equals the picked index.
                        et_sex.setText(tx);
                        break;
                    case 5://学历
                        if (firstPosition != options1) {
                            model.xueli.data.get(firstPosition).is_selected = 0;
                            model.xueli.data.get(options1).is_selected = 1;
                            initXueli();
                        }
                        defaultXueli = options1;
                        et_xueli.setText(tx);
                        break;
                    case 6://工作年限
                        if (firstPosition != options1) {
                            model.work_nx.data.get(firstPosition).is_selected = 0;
                            model.work_nx.data.get(options1).is_selected = 1;
                            initWorkYear();
                        }
                        defaultWorkYear = options1;
                        et_workyear.setText(tx);
                        break;
                    case 7://城市
                        // Same flag-moving logic as the pos case, applied to region provinces and
                        // their cities.
                        if (firstPosition != options1 && secondPosition != option2) {
                            model.region.data.get(firstPosition).is_selected = 0;
                            model.region.data.get(options1).is_selected = 1;
                            model.region.data.get(firstPosition).child.get(secondPosition).is_selected = 0;
                            model.region.data.get(options1).child.get(option2).is_selected = 1;

                        } else if (firstPosition != options1) {
                            model.region.data.get(firstPosition).is_selected = 0;
                            model.region.data.get(options1).is_selected = 1;
                            model.region.data.get(firstPosition).child.get(secondPosition).is_selected = 0;
                            model.region.data.get(options1).child.get(option2).is_selected = 1;
                        } else if (secondPosition != option2) {
                            model.region.data.get(firstPosition).child.get(secondPosition).is_selected = 0;
                            model.region.data.get(options1).child.get(option2).is_selected = 1;
                        }

                        defaultCity = options1;
                        defaultCityChild = option2;
                        et_city.setText(tx);
                        // Rebuilds the city lists and recomputes defaultCity and defaultCityChild
                        // from the updated flags.
                        initCity();
                        break;
                    case 8://隐私
                        if (firstPosition != options1) {
                            model.privacy.data.get(firstPosition).is_selected = 0;
                            model.privacy.data.get(options1).is_selected = 1;
                            initSelf();
                        }
                        defaultSelf = options1;
                        et_self.setText(tx);
                        break;
                    default:
                        break;
                }

            }
        })
                .setSelectOptions(firstPosition, secondPosition)
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The wheels are filled after build(). Only flags 2 and 7 receive a second list, which is
        // why the single-level callers can pass null for it.
        switch (chooseFlag) {
            case 2:
            case 7:
                pvNoLinkOptions.setPicker(options1Items, options2Items);//两级联动
                break;
            default:
                pvNoLinkOptions.setPicker(options1Items);//单级
                break;
        }

        pvNoLinkOptions.show();

    }

    /**
     * Entry i holds the city names of province i in optionsCityItems, so both lists share the same
     * first index.
     */
    public ArrayList<ArrayList<String>> optionsCityChildItems = new ArrayList<>();

    /**
     * 解析地址城市数据
     */
    public void initCity() {
        // Both lists are cleared first because this method runs again after each city pick;
        // without clearing, names would be appended twice.
        optionsCityItems.clear();
        optionsCityChildItems.clear();

        for (int i = 0; i < model.region.data.size(); i++) {//遍历省份
            if (model.region.data.get(i).is_selected == 1) {
                defaultCity = i;
            }
            String cityName = model.region.data.get(i).name;//省份名称
            optionsCityItems.add(cityName);//添加省份

            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）

            // Child names are added for every province, not only the flagged one, so a user can
            // switch province and still see its cities.
            for (int c = 0; c < model.region.data.get(i).child.size(); c++) {
                if (model.region.data.get(i).is_selected == 1
                        && model.region.data.get(i).child.get(c).is_selected == 1) {
                    // Only a flagged child of a flagged province sets the child index, so it stays
                    // tied to the province chosen as defaultCity.
                    defaultCityChild = c;
                }
                cityList.add(model.region.data.get(i).child.get(c).name);
            }
            optionsCityChildItems.add(cityList);
        }
    }

    /**
     * 解析性别
     */
    public void initSex() {
        optionsSexItems.clear();
        for (int i = 0; i < model.sex.data.size(); i++) {
            if (model.sex.data.get(i).is_selected == 1) {
                defaultSex = i;
            }
            String name = model.sex.data.get(i).name;
            optionsSexItems.add(name);
        }
    }

    /**
     * 解析title
     */
    public void initTitle() {
        // With a null or empty data list, the option list stays empty, defaultTitle keeps its
        // previous value and the case is only logged.
        optionsTitleItems.clear();
        if (model.title.data != null
                && model.title.data.size() > 0) {
            for (int i = 0; i < model.title.data.size(); i++) {
                if (model.title.data.get(i).is_selected == 1) {
                    defaultTitle = i;
                }
                String name = model.title.data.get(i).name;
                optionsTitleItems.add(name);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回title对象为空");
        }

    }

    /**
     * 解析state
     */
    public void initState() {
        // Rebuilds the work-state names and defaultState the same way as initTitle, including the
        // logged empty case.
        optionsStateItems.clear();

        if (model.state.data != null
                && model.state.data.size() > 0) {
            for (int i = 0; i < model.state.data.size(); i++) {
                if (model.state.data.get(i).is_selected == 1) {
                    defaultState = i;
                }
                String name = model.state.data.get(i).name;
                optionsStateItems.add(name);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回state对象为空");
        }

    }

    /**
     * 解析pos
     */
    public void initPos() {
        // Builds the two-level pos lists the way initCity builds the region lists, but only when
        // data is non-empty.
        optionsPosItems.clear();
        optionsPosChildItems.clear();

        if (model.pos.data != null
                && model.pos.data.size() > 0) {
            for (int i = 0; i < model.pos.data.size(); i++) {
                if (model.pos.data.get(i).is_selected == 1) {
                    defaultPos = i;
                }
                String name = model.pos.data.get(i).name;
                optionsPosItems.add(name);

                ArrayList<String> posList = new ArrayList<>();

                // Every parent gets a child list, even an empty one, so optionsPosChildItems stays
                // index-aligned with optionsPosItems.
                for (int j = 0; j < model.pos.data.get(i).child.size(); j++) {
                    if (model.pos.data.get(i).is_selected == 1
                            && model.pos.data.get(i).child.get(j).is_selected == 1) {
                        // As in initCity, defaultPosChild only comes from a flagged child of the
                        // flagged parent.
                        defaultPosChild = j;
                    }
                    String child = model.pos.data.get(i).child.get(j).name;
                    posList.add(child);
                }
                optionsPosChildItems.add(posList);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回pos对象为空");
        }

    }

    /**
     * 解析是否兼职
     */
    public void initParttime() {
        // Same single-level rebuild for the part-time options; defaultPart feeds the if_parttime
        // id in editResume.
        optionsPartItems.clear();
        if (model.if_parttime.data != null
                && model.if_parttime.data.size() > 0) {
            for (int i = 0; i < model.if_parttime.data.size(); i++) {
                if (model.if_parttime.data.get(i).is_selected == 1) {
                    defaultPart = i;
                }
                String name = model.if_parttime.data.get(i).name;
                optionsPartItems.add(name);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回if_parttime对象为空");
        }

    }

    /**
     * 解析学历
     */
    public void initXueli() {
        // Same single-level rebuild for education; defaultXueli feeds the xueli id in editResume.
        optionsXueliItems.clear();
        if (model.xueli.data != null
                && model.xueli.data.size() > 0) {
            for (int i = 0; i < model.xueli.data.size(); i++) {
                if (model.xueli.data.get(i).is_selected == 1) {
                    defaultXueli = i;
                }
                String name = model.xueli.data.get(i).name;
                optionsXueliItems.add(name);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回xueli对象为空");
        }
    }

    /**
     * 解析工作年限
     */
    public void initWorkYear() {
        // Same single-level rebuild for years of work; defaultWorkYear feeds the work_nx id in
        // editResume.
        optionsWorkYearItems.clear();
        if (model.work_nx.data != null
                && model.work_nx.data.size() > 0) {
            for (int i = 0; i < model.work_nx.data.size(); i++) {
                if (model.work_nx.data.get(i).is_selected == 1) {
                    defaultWorkYear = i;
                }
                String name = model.work_nx.data.get(i).name;
                optionsWorkYearItems.add(name);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回work_nx对象为空");
        }

    }

    /**
     * 解析隐私设置
     */
    public void initSelf() {
        // Same single-level rebuild for privacy; defaultSelf feeds the privacy id in editResume.
        optionsSelfItems.clear();
        if (model.privacy.data != null
                && model.privacy.data.size() > 0) {
            for (int i = 0; i < model.privacy.data.size(); i++) {
                if (model.privacy.data.get(i).is_selected == 1) {
                    defaultSelf = i;
                }
                String name = model.privacy.data.get(i).name;
                optionsSelfItems.add(name);
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "编辑简历返回privacy对象为空");
        }

    }

    @Click({
            R.id.et_mail,
            R.id.et_name,
            R.id.et_school,
            R.id.et_phone,
            R.id.et_nowmoney,
            R.id.et_expmoney,
            R.id.et_work_experience,
            R.id.et_specialty,
            R.id.et_language
    })
    public void edtInfo(View v) {
        // Each text field opens the shared popup with its trimmed text and an editFlag from 2 to
        // 10 that tells the confirm button which field to write back. editTitle is set first
        // because addComment reads it for the popup header.
        switch (v.getId()) {
            case R.id.et_name:
                editTitle = "姓名";
                addComment(et_name.getText().toString().trim(), 2);
                break;
            case R.id.et_school:
                editTitle = "毕业院校";
                addComment(et_school.getText().toString().trim(), 3);
                break;
            case R.id.et_nowmoney:
                editTitle = "当前月薪";
                addComment(et_nowmoney.getText().toString().trim(), 4);
                break;
            case R.id.et_expmoney:
                editTitle = "期望月薪";
                addComment(et_expmoney.getText().toString().trim(), 5);
                break;
            case R.id.et_work_experience:
                editTitle = "工作经历";
                addComment(et_work_experience.getText().toString().trim(), 6);
                break;
            case R.id.et_specialty:
                editTitle = "本人专长";
                addComment(et_specialty.getText().toString().trim(), 7);
                break;
            case R.id.et_mail:
                editTitle = "联系邮箱";
                addComment(et_mail.getText().toString().trim(), 8);
                break;
            case R.id.et_phone:
                editTitle = "联系电话";
                addComment(et_phone.getText().toString().trim(), 9);
                break;
            case R.id.et_language:
                editTitle = "语言能力";
                addComment(et_language.getText().toString().trim(), 10);
                break;
            default:
                break;
        }
    }

    /**
     * The popup and the view fields below it are created on the first addComment call and then
     * reused for every text field.
     */
    public PopupWindow addCommentPop = null;
    public LinearLayout ll_addCommentPop;
    public RelativeLayout parent;
    public EditText etContent;        //编辑内容输入框
    public Button tvGo;
    public TextView edtTitle;

    /**
     * 弹出编辑输入框
     */
    public void addComment(String editContent, final int editFlag) {

        // Built only once. Later calls just refresh the header, the text and the listeners.
        if (addCommentPop == null) {
            addCommentPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(
                    R.layout.ipopwin_edit_userinfo, null);
            ll_addCommentPop = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            addCommentPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            addCommentPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            addCommentPop.setBackgroundDrawable(new BitmapDrawable());
            addCommentPop.setFocusable(true);
            // Together with the background drawable set above, this lets a touch outside the popup
            // close it.
            addCommentPop.setOutsideTouchable(true);
            addCommentPop.setContentView(view);

            //获取焦点
            addCommentPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            //避免挡住键盘
            addCommentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Every way of closing the popup (confirm, backdrop tap or outside touch) passes
            // through here, so the keyboard is handed to hintPopInput with etContent each time.
            addCommentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CINAPP.getInstance().logE("addCommentPop setOnDismissListener = ");
                    hintPopInput(mContext, etContent);
                }
            });

            parent = (RelativeLayout) view
                    .findViewById(R.id.parent);
            etContent = (EditText) view
                    .findViewById(R.id.et_content);
            tvGo = (Button) view.findViewById(R.id.tv_go);
            edtTitle = (TextView) view.findViewById(R.id.edt_title);
            // The popup's root view acts as a backdrop; tapping it closes the popup and stops any
            // running slide animation.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCommentPop.dismiss();
                    ll_addCommentPop.clearAnimation();
                }
            });
        }
        edtTitle.setText(editTitle);
        //注册检测监听
        new EditTextCheckUtil.textChangeListener(tvGo)
                .addAllEditText(etContent);

        //设置回调监听
        EditTextCheckUtil.setChangeListener(new IEditTextChangeListener() {

            @Override
            public void textChange(boolean noEmpty) {
                if (noEmpty) {
                    tvGo.setClickable(true);
                    tvGo.setBackgroundResource(R.drawable.corner_bg_blue);
                    tvGo.setTextColor(Color.WHITE);
                } else {
                    tvGo.setClickable(false);
                    tvGo.setTextColor(getResources().getColor(R.color.white));
                    tvGo.setBackgroundResource(R.drawable.corner_edit_white);
                }

            }
        });

        etContent.setText(editContent);
        // The cursor is placed at the end of the prefilled text so typing continues after it.
        etContent.setSelection(editContent.length());

        // The listener is replaced on each call so it captures the editFlag of the field that
        // opened the popup. Example: et_mail passes 8, so confirming writes into et_mail.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (editFlag) {
                    case 1:
                        et_qiuzhi.setText(etContent.getText().toString().trim());
                        break;
                    case 2:
                        et_name.setText(etContent.getText().toString().trim());
                        break;
                    case 3:
                        et_school.setText(etContent.getText().toString().trim());
                        break;
                    case 4:
                        et_nowmoney.setText(etContent.getText().toString().trim());
                        break;
                    case 5:
                        et_expmoney.setText(etContent.getText().toString().trim());
                        break;
                    case 6:
                        et_work_experience.setText(etContent.getText().toString().trim());
                        break;
                    case 7:
                        et_specialty.setText(etContent.getText().toString().trim());
                        break;
                    case 8:
                        et_mail.setText(etContent.getText().toString().trim());
                        break;
                    case 9:
                        et_phone.setText(etContent.getText().toString().trim());
                        break;
                    case 10:
                        et_language.setText(etContent.getText().toString().trim());
                        break;
                    default:
                        break;
                }

                // The keyboard is hidden before dismissing so it does not stay open over the
                // activity.
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                addCommentPop.dismiss();
            }
        });
        // Covers prefilled text that never triggers a change event: an empty field starts with
        // tvGo unclickable.
        tvGo.setClickable(editContent.length() > 0);


        ll_addCommentPop.startAnimation(AnimationUtils.loadAnimation(EditResumeInfoActivity.this,
                R.anim.activity_translate_in));
        // Anchored to the bottom of ll_main, while the content slides in with the animation
        // started above.
        addCommentPop.showAtLocation((View) findViewById(R.id.ll_main),
                Gravity.BOTTOM, 0, 0);
        // The keyboard request is delayed 200 ms so the popup is already showing and etContent can
        // take focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(etContent, 2);
            }
        }, 200);


    }

    /**
     * Header text for the edit popup; edtInfo sets it before each addComment call.
     */
    public String editTitle = "";

    /**
     * 标题
     */
    public String title;
    // 当前选择器类型
    public int chooseFlag;
    public InputMethodManager imm;

    /**
     * Each default field is an index into its model data list. The init methods set it from the
     * flags, the picker callback updates it, and editResume uses it to look up the id sent to the
     * server. Each starts at 0.
     */
    public int defaultCity;
    /**
     * Index into the child list of province defaultCity, never into any other province's children.
     */
    public int defaultCityChild;

    public int defaultSelf;
    public int defaultTitle;
    public int defaultState;
    public int defaultWorkYear;
    public int defaultXueli;
    public int defaultSex;
    public int defaultPos;
    /**
     * Index into the child list of pos entry defaultPos; editResume sends that child's id as pos1.
     */
    public int defaultPosChild;
    public int defaultPart;// 是否兼职

    /**
     * Entry i holds the child names of pos entry i in optionsPosItems.
     */
    public ArrayList<ArrayList<String>> optionsPosChildItems = new ArrayList<>();

    public List<String> optionsTitleItems = new ArrayList<>();
    public List<String> optionsStateItems = new ArrayList<>();
    public List<String> optionsPosItems = new ArrayList<>();
    public List<String> optionsPartItems = new ArrayList<>();


    public List<String> optionsSexItems = new ArrayList<>();

    public List<String> optionsXueliItems = new ArrayList<>();
    public List<String> optionsWorkYearItems = new ArrayList<>();

    public List<String> optionsCityItems = new ArrayList<>();

    public List<String> optionsSelfItems = new ArrayList<>();

    //修改个人信息
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * AndroidAnnotations runs this on a background thread. It builds one flat map of request auth
     * fields, session values from CINAPP and resume fields, posts it synchronously through
     * updateTalentPool, then hands the response to afterEdit on the UI thread.
     */
    @Background
    public void editResume() {
        //基本验证
        HttpModel httpModel = new HttpModel();

        String access_token = httpModel.access_token;
        String timestamp = httpModel.timestamp;
        String identification = httpModel.identification;//手机唯一标识
        String sign = httpModel.sign;//签名
        //数据
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("timestamp", timestamp);
        map.put("identification", identification);
        map.put("sign", sign);

        // Appending "" turns the numeric user id into a String, matching the other values.
        map.put("user_id", CINAPP.getInstance().getUId() + "");
        map.put("accessToken", CINAPP.getInstance().getAccessToken());
        map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
        map.put("appapi_token", CINAPP.getInstance().getNewToken());

        // Choice fields are sent as ids looked up by the default indexes, converted to String the
        // same way. Example: defaultTitle 3 sends model.title.data.get(3).id as text.
        map.put("title", model.title.data.get(defaultTitle).id + "");//title
        map.put("name", et_name.getText().toString().trim());
        map.put("state", model.state.data.get(defaultState).id + "");//state
        map.put("if_parttime", model.if_parttime.data.get(defaultPart).id + "");//if_parttime
        map.put("pos", model.pos.data.get(defaultPos).id + "");//pos
        // pos1 is a child of the chosen pos entry, so defaultPosChild must index that parent's
        // child list. The flag logic in the picker keeps the two paired.
        map.put("pos1", model.pos.data.get(defaultPos).child.get(defaultPosChild).id + "");//pos1
        // Sex is sent as the displayed option name, not as an id like the other choice fields.
        map.put("sex", et_sex.getText().toString().trim());

        map.put("birthday", et_birth.getText().toString().trim());
        map.put("school", et_school.getText().toString().trim());
        map.put("worktime", et_worktime.getText().toString().trim());

        map.put("nowsalary", et_nowmoney.getText().toString().trim());
        map.put("xueli", model.xueli.data.get(defaultXueli).id + "");//xueli
        map.put("work_nx", model.work_nx.data.get(defaultWorkYear).id + "");//work_nx
        map.put("salary", et_expmoney.getText().toString().trim());

        // These five text fields are sent untrimmed, unlike the trimmed fields above.
        map.put("work_jl", et_work_experience.getText().toString());
        map.put("my_introduction", et_specialty.getText().toString());
        map.put("language", et_language.getText().toString());
        map.put("email", et_mail.getText().toString());
        map.put("tel", et_phone.getText().toString());
        map.put("region", model.region.data.get(defaultCity).id + "");//region
        // region1 is the city id inside the chosen province, looked up the same way as pos1.
        map.put("region1", model.region.data.get(defaultCity).child.get(defaultCityChild).id + "");//region1
        map.put("privacy", model.privacy.data.get(defaultSelf).id + "");//privacy

        CINAPP.getInstance().logE("updateTalentPool = " + MyTool.MapToString(map));

        // A blocking network call, acceptable here only because this method runs off the UI
        // thread.
        BaseModel response = myRestClient.updateTalentPool(map);
        afterEdit(response);
    }

    /**
     * A success toasts the server message and closes the screen. An expired token only starts a
     * token refresh, and any other code toasts the server message. A null response does nothing.
     */
    @UiThread
    public void afterEdit(BaseModel model) {
        if (model != null) {
            if (model.code == Constant.Success) {
                showToast(model.msg);
                finish();
            } else if (model.code == Constant.tokenGuoqi) {
                // No resend happens here; onEventMainThread reruns editResume when a FirstEvent
                // with the matching message arrives.
                CINAPP.getInstance().getNewTokenData();
            } else {
                showToast(model.msg);
            }
        }
    }

    /**
     * 有数据传过来
     * sticky = true可以接受在EventBus.getDefault().register(this);之前发送的消息。
     * ThreadMode ：POSTING（和发布在一个线程中） MAIN（在主线程中）
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    @Override
    public void onEventMainThread(FirstEvent event) {
        // With POSTING mode, this runs on the poster's thread. editResume is @Background, so the
        // request still goes to a background thread.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            editResume();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
