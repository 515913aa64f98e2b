/*
 * Real-name verification screen with a name field, an ID-number field and a submit button. At
 * injection it reads cached user info from DataEngine. After views exist it sets the title bar,
 * then loadData does one of two things. With no cache or an empty mobile it requests user info;
 * when the identity flag is not "0" it disables submit and shows a modal dialog that closes the
 * screen on any exit. Submitting checks both fields for non-blank text and sends the trimmed
 * values through DataEngine.verifyRealName. On success the screen closes; on failure a toast shows
 * the server or transport message.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 实名认证
 */
@EActivity(R.layout.v2_activity_realname_auth)
public class SettingRealnameAuthActivity extends BaseActivity {

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;// 左上角返回
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.title_recent)
    protected TextView title_recent; // 标题内容

    @ViewById(R.id.realname_auth_realname_tv)
    protected EditText realname;// 姓名
    @ViewById(R.id.realname_auth_idcard_tv)
    protected EditText idcard; // 身份证号
    @ViewById(R.id.realname_auth_submint)
    protected Button submit;  //提交认证
    
    /**
     * Read once in init and not updated by this class, so loadData decides on the local copy.
     */
    private UserInfoPo info;
    
    @AfterInject
    void init() {
        info = new DataEngine().getLocalUserInfo(this);
    }
    
    @AfterViews
    void initViews() {
        initTitleBar();
        loadData();
    }
    
    /**
     * 标题
     */
    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);//返回图标
        top_left_txt.setText("设置管理");
        title_recent.setText("实名认证");//标题内容
    }
    
    /**
     * 设置好网络加数据
     */
    private void loadData() {
        // The guard tests the mobile number, not the identity flag, so a record with an empty
        // mobile leads to the fetch whatever its identity flag holds. Because of short-circuit
        // evaluation, getMobile is not called on null.
        if (info == null || info.getMobile().length() == 0) {
            new DataEngine().getUserInfo(this, new UserInfoCallbackAdapter());
        } else {
            // Holds the identity flag from getAuth_identify; any value other than exactly "0",
            // including null, counts as already verified.
            String auth_phone = info.getAuth_identify();
            if (!"0".equals(auth_phone)) {
                // Turns off click handling on the submit button for an account that is already
                // verified.
                submit.setClickable(false);
                AlertDialog.Builder submitBuilder = new AlertDialog.Builder(this, R.style.dialog)
                        .setTitle("您的账号已实名认证")
                        .setMessage("若需修改，请联系我们客服.")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                        
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SettingRealnameAuthActivity.this.finish();
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        SettingRealnameAuthActivity.this.finish();
                                    }
                                });
                AlertDialog dialog = submitBuilder.create();
                // The dialog closes only through its button or the back key, and both paths finish
                // the activity.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }
    
    /**
     * 提交
     */
    @Click(R.id.realname_auth_submint)
    void authSubmit() {
        // The name is validated before the ID number, so only the first missing field is reported;
        // trim() makes input of only spaces count as empty. The ID number's format is not checked
        // here.
        if (realname.getText() == null || realname.getText().toString().trim().isEmpty()) {
            showShortToast("姓名不能为空");
            return;
        }
        
        if (idcard.getText() == null || idcard.getText().toString().trim().isEmpty()) {
            showShortToast("身份证号不能为空");
            return;
        }
        // Sends the same trimmed values that passed the blank checks, so leading or trailing
        // spaces are stripped before the request.
        new DataEngine().verifyRealName(this,
                                        realname.getText().toString().trim(), 
                                        idcard.getText().toString().trim(),
                new SimpleCallbackAdapter<ObjectBean<Void>>() {
                    @Override
                    public void onSuccess(ObjectBean<Void> t) {
                        super.onSuccess(t);
                        SettingRealnameAuthActivity.this.showShortToast("认证成功.");
                        // Closing here is the only success action; the cached info field is not
                        // changed.
                        SettingRealnameAuthActivity.this.finish();
                    }
                    @Override
                    public void onError(Context ctx, ErrorBean errorBean) {
                        super.onError(ctx, errorBean);
                        // onError receives a parsed ErrorBean and shows its message, while
                        // onFailure below shows the transport error string; in both cases the
                        // screen stays open so the user can submit again.
                        SettingRealnameAuthActivity.this.showShortToast("认证失败："+errorBean.getMsg());
                    }
                    @Override
                    public void onFailure(Context ctx, Throwable t, int code, String error) {
                        super.onFailure(ctx, t, code, error);
                        SettingRealnameAuthActivity.this.showShortToast("认证失败："+error);
                    }
                });
        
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
        // Pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("SettingRealnameAuthActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingRealnameAuthActivity");
    }
}
