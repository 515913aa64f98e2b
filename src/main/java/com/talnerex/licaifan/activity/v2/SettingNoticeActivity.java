/*
 * Shows ten notification switches and keeps them in step with one dash-joined string of "1"/"0"
 * flags stored through SPService. After views are injected, initViews fills the views list in a
 * fixed order and ticks the boxes from the stored string. Only then does it attach listeners, so
 * this first restore writes nothing back, and finally it asks DataEngine for the server's
 * settings. The server callback rewrites the stored string in the same position order, and the
 * success callback applies it to the boxes again. Any toggle rebuilds the whole string from all
 * ten boxes and stores it, and leaving the screen sets ResultCode.SETTING_NOTICE_RESULT.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.NSAllInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.v2.ResultCode;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 通知管理
 */
@EActivity(R.layout.v2_activity_notice_manage)
public class SettingNoticeActivity extends BaseActivity {

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.title_recent)
    protected TextView title_recent; // 标题内容
    
    @ViewById
    protected CheckBox notice_manager_czxtxxtz_cb;
    @ViewById
    protected CheckBox notice_manager_czsjdxtz_cb;
    @ViewById
    protected CheckBox notice_manager_txxtxxtz_cb;
    @ViewById
    protected CheckBox notice_manager_txsjdxtz_cb;
    @ViewById
    protected CheckBox notice_manager_jldfxtxxtz_cb;
    @ViewById
    protected CheckBox notice_manager_jldfsjdxtz_cb;
    @ViewById
    protected CheckBox notice_manager_tzcgxtxxtz_cb;
    @ViewById
    protected CheckBox notice_manager_tzcgsjdxtz_cb;
    @ViewById
    protected CheckBox notice_manager_hbfxxtxxtz_cb;
    @ViewById
    protected CheckBox notice_manager_hbfxsjdxtz_cb;
    
    /**
     * Last split of the stored string; entry i holds the flag for views.get(i). The field keeps
     * its value between calls, so an empty stored string leaves the previous split in force.
     */
    private String[] reminds;
    /**
     * Positional list of the ten checkboxes; its order is the contract shared by initCheckBoxView,
     * the listeners and the string built in loadData.
     */
    private List<CheckBox> views;
    
    @AfterInject
    void init() {
        // Created in @AfterInject, which runs before @AfterViews calls addCheckbox, so the list
        // exists when the boxes are added.
        views = new ArrayList<CheckBox>();
    }

    @AfterViews
    void initViews() {
        initTitleBar();//标题
        addCheckbox();//将所有的checkbox放到集合中管理
        initCheckBoxView(new SPService(this).getRemind());// 设置Checkbox的选中状态
        // Must come after initCheckBoxView: a listener attached earlier would fire on each
        // restored box and store a partly updated string.
        initListener();// 设置checkbox的监听器，防止设置后不正确
        loadData();// 设置好网络加数据
    }
    
    /**
     * 设置checkbox的选中状态
     */
    private void initCheckBoxView(String remindString) {
        // An empty string means nothing has been stored, so the split is skipped. Example:
        // "1-0-1-1-0-0-1-1-0-1" gives ten flags, so the first box is ticked and the second
        // unticked. Entries other than "0" or "1" leave that box as it is.
        if (remindString.length() != 0) {
            reminds = remindString.split("-");
        } 
        if (reminds != null) {
            for (int i=0;i<reminds.length;i++) {
                if ("0".equals(reminds[i])) {//0是关闭
                    views.get(i).setChecked(false);
                } else if ("1".equals(reminds[i])) {//1是打开
                    views.get(i).setChecked(true);
                }
            }
        } 
    }
    
    /**
     * 将所有的checkbox放到集合中管理
     */
    private void addCheckbox() {
        // Insertion order fixes each box's index; it has to match the order of the ten values
        // appended in loadData's handleResponse, or flags land on the wrong switches.
        views.add(notice_manager_czxtxxtz_cb);
        views.add(notice_manager_czsjdxtz_cb);
        views.add(notice_manager_txxtxxtz_cb);
        views.add(notice_manager_txsjdxtz_cb);
        views.add(notice_manager_jldfxtxxtz_cb);
        views.add(notice_manager_jldfsjdxtz_cb);
        views.add(notice_manager_tzcgxtxxtz_cb);
        views.add(notice_manager_tzcgsjdxtz_cb);
        views.add(notice_manager_hbfxxtxxtz_cb);
        views.add(notice_manager_hbfxsjdxtz_cb);
    }
    
    /**
     * 设置checkbox的监听器
     */
    private void initListener() {
        // Each box gets its own listener instance, but every instance does the same thing
        // whichever box changed.
        for (int i=0;i<views.size();i++) {
            views.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Rebuilds the full string from the current state of every box. For example,
                    // all on except the third gives "1-1-0-1-1-1-1-1-1-1"; leaving the dash off
                    // the last entry makes the split in initCheckBoxView yield exactly
                    // views.size() parts.
                    StringBuilder sb = new StringBuilder();
                    for (int i =0;i<views.size();i++) {
                        if (i == views.size() -1) {
                            sb.append(views.get(i).isChecked()?"1":"0");
                        } else {
                            sb.append(views.get(i).isChecked()?"1":"0");
                            sb.append("-");
                        }
                    }
                    new SPService(SettingNoticeActivity.this).setRemind(sb.toString());
                    L.i("test", "remind:" + sb.toString());
                }
            });
        }
    }
    
    /**
     * 设置好网络加数据
     */
    private void loadData() {
        new DataEngine().getUserRemindSettings(this,
                new SimpleCallbackAdapter<ObjectBean<NSAllInfo>>() {

                    @Override
                    public void onSuccess(ObjectBean<NSAllInfo> t) {
                        super.onSuccess(t);
                        // Reads the stored string back instead of the response object. Listeners
                        // are attached by now, so each box whose state changes fires one, and the
                        // last such write holds all ten boxes' states.
                        initCheckBoxView(new SPService(SettingNoticeActivity.this).getRemind());
                    }

                    @Override
                    public void handleResponse(Context ctx,
                            ObjectBean<NSAllInfo> t) {
                        super.handleResponse(ctx, t);

                        // Appends two values per group, msg then sms, across five groups, giving
                        // ten dash-separated entries in the same index order as views.
                        NSAllInfo info = t.getData();
                        StringBuilder sb = new StringBuilder();
                        sb.append(info.getRecharge().getMsg()).append("-");
                        sb.append(info.getRecharge().getSms()).append("-");
                        sb.append(info.getWithdraw().getMsg()).append("-");
                        sb.append(info.getWithdraw().getSms()).append("-");
                        sb.append(info.getConsume().getMsg()).append("-");
                        sb.append(info.getConsume().getSms()).append("-");
                        sb.append(info.getInvest().getMsg()).append("-");
                        sb.append(info.getInvest().getSms()).append("-");
                        sb.append(info.getRepay().getMsg()).append("-");
                        sb.append(info.getRepay().getSms());
                        // Overwrites any string stored by local toggles with the server's values.
                        new SPService(ctx).setRemind(sb.toString());
                    }

                });
    }

    /**
     *  标题
     */
    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);//返回图标
        top_left_txt.setText("设置管理");
        title_recent.setText("通知管理");//标题内容
    }
    
    /**
     * 返回
     */
    @Click(R.id.top_head_container)
    void back() {
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the Umeng page span that onPause closes; both calls use the same page name so they
        // pair up.
        MobclickAgent.onPageStart("SettingNoticeActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingNoticeActivity");
    }

    @Override
    public void finish() {
        // Runs on every exit that goes through finish, including back(), so the caller always
        // receives this result code.
        setResult(ResultCode.SETTING_NOTICE_RESULT);
        super.finish();
    }

}
