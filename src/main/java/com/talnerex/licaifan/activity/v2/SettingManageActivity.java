/*
 * Hub screen for settings. init loads the stored user, and the account, real-name and phone items
 * open only when a user exists. The notice item opens the notice screen for a result. When that
 * screen returns SETTING_NOTICE_RESULT, the stored reminder string is read from SPService, parsed
 * into an NSAllInfo, serialized to JSON with fastjson and uploaded through setUserRemindSettings.
 * Logout clears the login state through DataEngine, returns result 8002 to the caller and closes.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.NSAllInfo;
import com.talnerex.licaifan.bean.vo.NSInfo;
import com.talnerex.licaifan.bean.vo.NSItemInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.v2.RequestCode;
import com.talnerex.licaifan.clfconstant.v2.ResultCode;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 设置管理
 */
@EActivity(R.layout.v2_activity_setting_manage)
public class SettingManageActivity extends BaseActivity {

    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.top_head)
    protected ImageView top_head;

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;

    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;


    /**
     * Null when no user is stored locally. The account, real-name and phone items check it before
     * opening their screens.
     */
    private UserInfoPo info;

    @AfterInject
    void init(){
        info = new DataEngine().getLocalUserInfo(this);
    }

    @AfterViews
    void initViews(){
        initTitleBar();
    }


    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("我的");
        title_recent.setText("设置管理");
    }


    @Click(R.id.settingmanage_account_item)
    void settingAccount(){
        // With no stored user the tap does nothing and shows no toast.
        if(info != null){
            openActivity(SettingAccountActivity_.class);
        }
    }

    @Click(R.id.settingmanage_realname_item)
    void settingRealname(){
        if(info != null){
            openActivity(SettingRealnameAuthActivity_.class);
        }
    }

    @Click(R.id.settingmanage_phone_item)
    void settingPhone(){
        if(info != null){
            openActivity(SettingPhoneAuthActivity_.class);
        }
    }

    @Click(R.id.settingmanage_notice_item)
    void settingNoticeManage(){
        // The request code is passed so that the notice screen's result comes back to onResult
        // below.
        openActivity(SettingNoticeActivity_.class,null,RequestCode.GO_TO_SETTING_NOTICE_ACTIVITY);
    }

    /**
     * AndroidAnnotations delivers results for this request code here, passing only the result
     * code.
     */
    @OnActivityResult(RequestCode.GO_TO_SETTING_NOTICE_ACTIVITY)
    void onResult(int resultCode){
        L.w("test","onresult.");
        // Only result code 8004, which the notice screen sets whenever it closes, triggers an
        // upload.
        if(resultCode == ResultCode.SETTING_NOTICE_RESULT){
            // The reminder settings are read from local storage at this point, so the upload
            // reflects whatever the notice screen stored before closing.
            String remind = new SPService(this).getRemind();
            NSInfo nsinfo = new NSInfo();
            nsinfo.setRemind(packageNSAllInfo(remind));
            // packageNSAllInfo is called again here, and this fresh result is what gets
            // serialized. If the stored string is empty, it is null that gets serialized.
            String json =  JSON.toJSONString(packageNSAllInfo(remind));
            DataEngine dataEngine = new DataEngine();
            // Success and failure only produce toasts. The locally stored reminder string is not
            // changed either way.
            dataEngine.setUserRemindSettings(SettingManageActivity.this, json, new SimpleCallbackAdapter<ObjectBean<Void>>() {
                @Override
                public void onSuccess(ObjectBean<Void> response) {
                    super.onSuccess(response);
                    showShortToast("设置成功.");
                }

                @Override
                public void onError(Context ctx, ErrorBean errorBean) {
                    super.onError(ctx, errorBean);
                    showShortToast(errorBean.getMsg());
                }

                @Override
                public void onFailure(Context ctx, Throwable t, int errorNo, String strMsg) {
                    super.onFailure(ctx, t, errorNo, strMsg);
                    showShortToast("通知设置失败：" + strMsg);
                }
            });
        }
    }
    /**
     * Splits the string on '-' and takes consecutive pairs as five items in this order: actual,
     * remind, promotion, account, subscribe. For example, "1-0-1-1-0-0-1-0-1-1" gives actual(1,0),
     * remind(1,1), promotion(0,0), account(1,0) and subscribe(1,1). At least ten fields are
     * needed, or the index access throws.
     */
    private NSAllInfo packageNSAllInfo(String pushstr) {
        NSAllInfo result = null;
        // An empty string yields null instead of being split.
        if (pushstr.length() == 0) {
            result = null;
        } else {
            String[] sets = pushstr.split("-");
            NSItemInfo actual = new NSItemInfo(sets[0], sets[1]);
            NSItemInfo remind = new NSItemInfo(sets[2], sets[3]);
            NSItemInfo promotion = new NSItemInfo(sets[4], sets[5]);
            NSItemInfo account = new NSItemInfo(sets[6], sets[7]);
            NSItemInfo subscribe = new NSItemInfo(sets[8], sets[9]);
            result = new NSAllInfo(actual, remind, promotion, account, subscribe);
        }
        return result;
    }
    @Click(R.id.settingmanage_about_item)
    void settingAbout(){
        openActivity(SettingAboutActivity_.class);
    }

    @Click(R.id.setting_loginout_btn)
    void loginout(){
        // The login state is cleared before the result is set, so the caller receiving 8002
        // already sees a logged-out user.
        new DataEngine().loginout(this);
        showShortToast("已退出登录.");
        setResult(8002);
        finish();
    }


    @Click(R.id.top_head_container)
    void back(){
        this.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Must match the name passed to onPageEnd in onPause so that the visit is paired.
        MobclickAgent.onPageStart("SettingManageActivity");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingManageActivity");
    }
}
