/*
 * Lets the user request a cash withdrawal to their first bound bank card. Injection loads the
 * local user twice: once through DataEngine for the card list, balances and identity flag, and
 * once through UserInfoEngineImp for the card-verification flag. After views bind, non-dismissable
 * dialogs appear when identity is unverified, no card is bound, or the card awaits verification,
 * and declining closes the screen. Editing the amount asks the server for the fee and shows it
 * with its description. Submitting sends amount, card id and trade password, blocks the button
 * while pending, and on success refreshes user info and closes.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.webview.HTMLStringWebviewActivity_;
import com.talnerex.licaifan.adapter.WithdrawDepositAdapter;
import com.talnerex.licaifan.bean.po.PersonalBankInfoPo;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.WithdrawInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.network.Api;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.BeforeTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.v2_activity_withdraw_deposit)
public class WithdrawCashActivity extends BaseActivity {
    
    @ViewById
    protected TextView withdraw_deposit_zhanghuyue_num;
    @ViewById
    protected TextView withdraw_deposit_realname_tv;
    @ViewById
    protected TextView withdraw_deposit_dongjiejine_num;
    @ViewById
    protected Spinner withdraw_deposit_choose_banktype_lv;
    @ViewById
    protected Button withdraw_deposit_commit_button;
    @ViewById
    protected TextView withdraw_deposit_mianshouxufeiedu_num;
    @ViewById
    protected TextView withdraw_deposit_instruction_tv;
    @ViewById
    protected EditText withdraw_deposit_trade_password_et;
    @ViewById
    protected EditText withdraw_deposit_deposit_value_et;

    @ViewById(R.id.top_head_container)protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)protected ImageView top_head;
    @ViewById(R.id.top_left_txt)protected TextView top_left_txt;
    @ViewById(R.id.title_recent)protected TextView title_recent;
    @ViewById(R.id.top_more)protected ImageView top_more;
    /**
     * bankId, amount and password are set in withdrawCash just before each request.
     */
    private String bankId;
    private String amount;
    private String password;
    private WithdrawDepositAdapter madapter;
    /**
     * Bound cards of the local user; only index 0 is ever used, both for the fee query and the
     * withdrawal, and null or empty means every card-dependent action is skipped.
     */
    private List<PersonalBankInfoPo> list;
    private UserInfoPo userinfo;
    /**
     * Loaded separately from userinfo; loadData reads its card-verification flag.
     */
    private UserInfoPo userInfo;
    
    @AfterInject
    void init() {
        DataEngine dataEngine=new DataEngine();
        userinfo=dataEngine.getLocalUserInfo(this);
        list = userinfo.getAccount_banks();
        userInfo=new UserInfoEngineImp().getLocalUserInfo(this);
    }
    
    @AfterViews
    void initViews(){
        initTitleBar();
        // renderView runs its identity and card checks before loadData checks card verification.
        renderView();
        loadData();
    }
    
    private void renderView(){
        checkVailed();
        checkInfo();
        // The spinner gets an adapter only when at least one card is bound.
        if (list != null && list.size()>0) {
            madapter = new WithdrawDepositAdapter(this, list);
            withdraw_deposit_choose_banktype_lv.setAdapter(madapter);
        }
        

    }
    
    void loadData(){
        //检测当前银行卡状态
        if ("1".equalsIgnoreCase(userInfo.getCard_pending_auth())) {
            AlertDialog.Builder erromsgBuilder = new AlertDialog.Builder(this,R.style.dialog).setTitle("银行卡状态提示").setMessage("您的银行卡未通过验证，请先验证银行卡").setNegativeButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog dialog = erromsgBuilder.create();
            // Blocks dismissal by an outside tap, so the user has to pick a button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(); 
        }
    }
    
    private void initTitleBar(){
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_more.setVisibility(View.VISIBLE);
        // The help icon opens the withdrawal guide through withdrawGuide.
        top_more.setImageResource(R.drawable.bangzhu);
        top_left_txt.setText("我的");
        title_recent.setText("提现");
    }
    
    private void checkVailed(){
        // Any value other than "1" counts as unverified. The positive button opens
        // SettingRealnameAuthActivity_ without finishing, so this screen stays underneath; the
        // negative button and cancelling both finish it.
        if (!userinfo.getAuth_identify().equalsIgnoreCase("1")) {
           AlertDialog.Builder erromsgBuilder=new AlertDialog.Builder(this,R.style.dialog)
                                            .setTitle("个人信息提示")
                                            .setMessage("您还未通过实名认证，请先通过实名认证！")
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                   finish();
                                                }
                                            })
                                            .setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
                            
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(WithdrawCashActivity.this,SettingRealnameAuthActivity_.class));
                                                }
                                            })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    finish();
                                                }
                                            });
           AlertDialog dialog=erromsgBuilder.create();  
           dialog.setCanceledOnTouchOutside(false);
           dialog.show(); 
        }
    }
    
    private void checkInfo(){
        // A null or empty card list shows the binding dialog; only with at least one card are the
        // balance, real name and frozen amount filled in.
        if (userinfo.getAccount_banks()==null||userinfo.getAccount_banks().isEmpty()) {
            AlertDialog.Builder erromsgBuilder=new AlertDialog.Builder(this,R.style.dialog)
            .setTitle("银行卡状态提示")
            .setMessage("您还未绑定银行卡")
            .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle=new Bundle();
                    WebBundle webBundle=new WebBundle("银行卡", Api.BASE_URL + "appapi/accountbank");
                    bundle.putSerializable("web_bundle", webBundle);
                    // Opens the bank-card page through the base class's openActivity helper with
                    // the WebBundle under "web_bundle" and 0 as the last argument.
                    openActivity(HTMLStringWebviewActivity_.class, bundle, 0);
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                   finish();
                }
            });
            AlertDialog dialog=erromsgBuilder.create();  
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(); 
            
            
            } else {
            if (userinfo != null) {
                // Balance and frozen amount are shown exactly as the strings returned, with no
                // formatting.
                withdraw_deposit_zhanghuyue_num.setText(userinfo.getBalance());
                withdraw_deposit_realname_tv.setText(userinfo.getRealname());
                withdraw_deposit_dongjiejine_num.setText(userinfo.getFrozen());
            }
        }
    }



    /**
     * 提现
     */
    @Click(R.id.withdraw_deposit_commit_button)
    void withdrawCash(){
        
        // With no bound card the tap does nothing and shows no message.
        if (list != null && list.size()>0) {
            amount = withdraw_deposit_deposit_value_et.getText().toString().trim();
            // The spinner selection is not read; the card id always comes from the first bound
            // card.
            bankId = list.get(0).getAccbank_id();
            password = withdraw_deposit_trade_password_et.getText().toString().trim();
            // The amount is checked before the password, so with both empty only the amount
            // message appears.
            if (withdraw_deposit_deposit_value_et != null && withdraw_deposit_deposit_value_et.getText().length() != 0) {
                if (withdraw_deposit_trade_password_et != null && withdraw_deposit_trade_password_et.getText().length() != 0) {
                    // Stops repeat submits while the request is pending; onFailure and onError
                    // make the button clickable again, and on success the screen closes.
                    withdraw_deposit_commit_button.setClickable(false);
                    new DataEngine().withdraw(this, bankId, amount, password, new SimpleCallbackAdapter<ObjectBean<WithdrawInfo>>(){
                        @Override
                        public void onSuccess(ObjectBean<WithdrawInfo> t) {
                            super.onSuccess(t);
                            showShortToast("提现请求提交成功，将在T+1个工作日内处理");
                            // Requests fresh user info, with a UserInfoCallbackAdapter as its
                            // callback, before the screen finishes, so later screens can read
                            // updated balances.
                            new DataEngine().getUserInfo(WithdrawCashActivity.this,new UserInfoCallbackAdapter());
                            finish();
                        }

                        @Override
                        public void onFailure(Context ctx, Throwable t, int code, String error) {
                            super.onFailure(ctx, t, code, error);
                            // Failures show the error text after "Failed:", while server errors
                            // show the ErrorBean message after "Error:".
                            showShortToast("Failed:"+error);
                            withdraw_deposit_commit_button.setClickable(true);
                        }

                        @Override
                        public void onError(Context ctx, ErrorBean errorBean) {
                            super.onError(ctx, errorBean);
                            showShortToast("Error:"+errorBean.getMsg());
                            withdraw_deposit_commit_button.setClickable(true);
                        }
                        
                    });
                }else showShortToast("交易密码不能为空！");
            }else showShortToast("提现金额不能为空！");
        }
        

    }
    
    @Click(R.id.top_head_container)
    void back(){
        finish();
    }
    
    
    /**
     * 提现指南
     */
    @Click(R.id.top_more)
    void withdrawGuide() {
        // Here the WebBundle goes straight into the intent's extras under "web_bundle", not inside
        // a "bundle" extra.
        Intent intent = new Intent(this, HTMLStringWebviewActivity_.class);
        Bundle bundle = new Bundle();
        WebBundle webBundle = new WebBundle("提现说明", Api.BASE_URL + "appapi/guide?type=withdraw");
        bundle.putSerializable("web_bundle", webBundle);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @TextChange(R.id.withdraw_deposit_deposit_value_et)
    void onTextChangeOnAmountEdittext(TextView amountTextView) {

    }

    @BeforeTextChange(R.id.withdraw_deposit_deposit_value_et)
    void beforeTextChangeOnAmountEdittext(TextView amountTextView) {

    }

    /**
     * Every finished edit of a non-empty amount sends a fee request for the first card, as long as
     * a card is bound.
     */
    @AfterTextChange(R.id.withdraw_deposit_deposit_value_et)
    void afterTextChangeOnAmountEdittext(TextView amountTextView) {
        if (list != null && list.size()>0) {
            if (!TextUtils.isEmpty(amountTextView.getText().toString())) {
                // Kept final so the response can be compared with whatever the field holds when it
                // arrives.
                final String requestedAmount = amountTextView.getText().toString();
                new DataEngine().getWithdrawFee(this, list.get(0).getAccbank_id(), requestedAmount, new SimpleCallbackAdapter<ObjectBean<String>>(){
                    
                    @Override
                    public boolean onlyNeedJson(String json) {
                        showTestLog(json);
                        // Drops stale answers: typing "10" and then "100" sends two requests, and
                        // if the reply for "10" arrives after the field reads "100", it is ignored
                        // so the fee always matches the shown amount.
                        if (!requestedAmount.equals(withdraw_deposit_deposit_value_et.getText().toString())) {
                            return true;
                        }
                        String desc;
                        String fee;
                        try {
                            // Both keys are read before any view changes, so if either "desc" or
                            // "data" is missing, the JSONException leaves the fee and description
                            // as they were.
                            desc = new JSONObject(json).getString("desc");
                            fee = new JSONObject(json).getString("data");
                            withdraw_deposit_mianshouxufeiedu_num.setText(fee);
                            // The description view is made visible only once the first valid fee
                            // answer has arrived.
                            withdraw_deposit_instruction_tv.setVisibility(View.VISIBLE);
                            withdraw_deposit_instruction_tv.setText(desc);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one used in onPause, so each start has a matching end.
        MobclickAgent.onPageStart("WithdrawCashActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WithdrawCashActivity");
    }

}
