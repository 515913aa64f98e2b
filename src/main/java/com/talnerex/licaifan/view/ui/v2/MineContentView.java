/*
 * Shows the account overview screen: a total-amount label plus a grid of rows, each sending the
 * user to another screen when tapped. AndroidAnnotations binds total_amount and the @Click
 * handlers after the layout is inflated. The constructor stores the context as a BaseActivity, and
 * every handler launches its screen through it. The bank-card handler differs from the others: it
 * reads the locally saved user record and then shows one of two dialogs or opens a web page.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.AccountRechargeActivity;
import com.talnerex.licaifan.activity.FundingStatisticsActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.activity.v2.BookManagerActivity_;
import com.talnerex.licaifan.activity.v2.CouponActivity_;
import com.talnerex.licaifan.activity.v2.InvestActivity_;
import com.talnerex.licaifan.activity.v2.SettingManageActivity_;
import com.talnerex.licaifan.activity.v2.SettingRealnameAuthActivity_;
import com.talnerex.licaifan.activity.v2.TradeActivity_;
import com.talnerex.licaifan.activity.v2.TransferActivity_;
import com.talnerex.licaifan.activity.v2.WithdrawCashActivity_;
import com.talnerex.licaifan.activity.v2.webview.HTMLStringWebviewActivity_;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.UserInfo;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.fragment.HuolifanFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import com.talnerex.licaifan.network.Api;

/**
 * 我的界面的内容布局
 */
@EViewGroup(R.layout.v2_mine_content)
public class MineContentView extends LinearLayout{
    /**
     * Bound only after inflation, so it is still null inside the constructor; setUpMineContentView
     * must not be called before binding.
     */
    @ViewById(R.id.total_amount)
    protected TextView total_amount;
    
    /**
     * Typed as BaseActivity so the handlers can call its openActivity helper as well as
     * startActivity.
     */
    private BaseActivity context; 
    public MineContentView(Context context) {
        super(context);
        
        // The cast means this view can only be built from a BaseActivity context; any other
        // Context throws ClassCastException here.
        this.context = (BaseActivity) context;
    }
    
    /**
     * 我的概况页面布局
     */
    public void setUpMineContentView(UserInfo info){
        //总金额
        total_amount.setText(info.getAmount() + "元"); 
    }
    
    /**
     * 充值
     */
    @Click(R.id.ll_chongzhi)
    void chongzhi(View v){
        // Recharge and Huolifan go through SharedFragmentActivity.startFragmentActivity with null
        // extras, while most other rows use openActivity.
        SharedFragmentActivity.startFragmentActivity(context, AccountRechargeActivity.class,
                null);
    }
   
    /**
     * 提现
     */
    @Click(R.id.ll_tixian)
    void tixian(View v){
    	context.openActivity(WithdrawCashActivity_.class); 
    }
    
    /**
     * 获利返
     */
    @Click(R.id.ll_huolifan)
    void huolifan(View v){
    	SharedFragmentActivity.startFragmentActivity(context, HuolifanFragment.class,
                null);
    }
    
    /**
     * 投资记录
     */
    @Click(R.id.ll_touziji) 
    void touzijilu(View v){
    	context.openActivity(InvestActivity_.class);
    }
    
    /**
     * 交易记录
     */
    @Click(R.id.ll_jiaoyi)
    void jiaoyijilu(View v){
    	context.openActivity(TradeActivity_.class);
    }
    
    /**
     * 资金统计
     */
    @Click(R.id.ll_zijin)
    void zijintongji(View v){
    	// Funding statistics is started with a bare Intent: no extras and no request code.
    	Intent intent = new Intent(context,FundingStatisticsActivity.class);
    	context.startActivity(intent);
    }
    
    /******************* 第二排 ********************/
    
    /**
     * 债权管理
     */
    @Click(R.id.ll_zhaiquan)
    void zhaiquanguanli(View v){
    	context.openActivity(TransferActivity_.class);
    }
    
    /**
     * 设置管理
     */
    @Click(R.id.ll_shezhi)
    void shezhiguanli(View v){
    	// Passes a null bundle and 8001 as the third argument. Elsewhere in this view the third
    	// argument is 0 (bank card, help) or absent.
    	context.openActivity(SettingManageActivity_.class,null,8001);
    }
    
    
    /********************* 第三排 *************************/
    
    /**
     * 银行卡
     */
    @Click(R.id.ll_yinhangka)
    void yinhangka(View v){
        // Uses the locally stored user record, not the UserInfo given to setUpMineContentView, so
        // the checks reflect whatever was last saved on the device.
        UserInfoPo userInfo = new UserInfoEngineImp().getLocalUserInfo(context);
        // The branch order matters. An unverified identity ("0") wins over any card denial.
        // Example: auth "1" with deny days "3" shows the denial dialog; auth "1" with deny days
        // null or "0" opens the bank page. A user whose auth is neither "0" nor "1", and who has
        // no positive deny days, gets no response to the tap.
        if ("0".equalsIgnoreCase(userInfo.getAuth_identify())) {
            //未进行实名认证
            AlertDialog.Builder erromsgBuilder = new AlertDialog.Builder(context,R.style.dialog)
            .setTitle("认证提示")
            .setMessage("您还未进行实名认证")
            .setPositiveButton("去认证",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The confirm button opens real-name verification with a plain
                            // startActivity and no extras.
                            context.startActivity(new Intent(context,
                                    SettingRealnameAuthActivity_.class));
                        }
                    })
            .setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = erromsgBuilder.create();
            // Touching outside the dialog does not close it, so only its buttons (or Back) dismiss
            // it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
         }else if(userInfo.getCard_deny_days() != null && Integer.valueOf(userInfo.getCard_deny_days()) > 0){
             // Reached only when auth_identify is not "0". The deny-day count is placed into the
             // message exactly as stored.
             AlertDialog.Builder erromsgBuilder = new AlertDialog.Builder(context,R.style.dialog)
             .setTitle("银行卡状态提示")
             .setMessage("您的换卡申请未通过，请"+userInfo.getCard_deny_days()+"天之后再提交")
             .setNegativeButton("确认",
                     new DialogInterface.OnClickListener() {

                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                         }
                     });
             AlertDialog dialog = erromsgBuilder.create();
             dialog.setCanceledOnTouchOutside(false);
             dialog.show();
         }
         else if(userInfo.getAuth_identify().equalsIgnoreCase("1")){
            Bundle bundle = new Bundle();
            WebBundle webBundle = new WebBundle("银行卡",
                    Api.BASE_URL + "appapi/accountbank");
            // The key "web_bundle" is shared with the help row. It is the key the opened web
            // screen must read the WebBundle from.
            bundle.putSerializable("web_bundle", webBundle);
            context.openActivity(HTMLStringWebviewActivity_.class, bundle,
                    0);
        }
    }
    
    /**
     * 优惠券
     */
    @Click(R.id.ll_youhuiquan)
    void youhuiquan(View v){
    	context.openActivity(CouponActivity_.class);
    }
    
    /**
     * 预约管理
     */
    @Click(R.id.ll_yuyue)
    void yuyueguanli(View v){
    	context.openActivity(BookManagerActivity_.class);
    }
    /*********************** 第四排 ***********************/
    /**
     * 积分商城
     */
    @Click(R.id.ll_jifen)
    void jifenshangcheng(View v){
    	
    }
    
    
    /**
     * 帮助中心
     */
    @Click(R.id.ll_help)
    void bangzhuzhongxin(View v){
    	Bundle bundle = new Bundle();
		// Uses the five-argument WebBundle form and opens WebviewBaseActivity_, whereas the bank
		// row uses the two-argument form with HTMLStringWebviewActivity_.
		bundle.putSerializable("web_bundle",
				new WebBundle("帮助中心", Api.BASE_URL + "site/help", "返回", false, 0));
		context.openActivity(WebviewBaseActivity_.class, bundle, 0);
    }
    
}
