/*
 * Requests for the appapi investinfo, invest, projectinvestlog, investlog, bookinvest, bookcancel,
 * booklist and contract endpoints are built the same way as in the other engines. Arguments go
 * into a string HashMap, an AjaxParamsTools helper packages them, and fh.post is called with a
 * callback. doInvest, bookInvest and getContractPDF need the stored public key for the encrypted
 * packaging. If SPService returns none, they post a failed Message (code -10010) as a
 * DoInvestEvent with null as its second argument and call nothing else. The remaining methods use
 * login-status or common packaging without a key.
 */
package com.talnerex.licaifan.engine.imp;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.InvestInfoEngine;
import com.talnerex.licaifan.engine.ajaxcallback.OnCommonCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnConfirmInvestInfoCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnDoInvestCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetBookInvestListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetInvestHistoryCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetPersonalInvestHistoryCallback;
import com.talnerex.licaifan.event.DoInvestEvent;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class InvestInfoEngineImp extends BaseEngine implements InvestInfoEngine {

    @Override
    public void confirmInvestInfo(Context ctx, String projectId, String amount, String couponId) {
        // HashMap keeps null values, so coupon_id is present in the map even when couponId is
        // null.
        HashMap<String,String> inputMap = new HashMap<String ,String>();
        inputMap.put("project_id",projectId);
        inputMap.put("amount", amount);
        inputMap.put("coupon_id",couponId);
        // This step sends the same project, amount and coupon fields as doInvest, but without a
        // password and with login-status packaging only. The encrypted request is made by
        // doInvest.
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,inputMap);
        fh.post(Api.BASE_URL + "appapi/investinfo",params, new OnConfirmInvestInfoCallback(ctx));
    }

    @Override
    public void doInvest(Context ctx, String projectId, String amount, String payPwd, String from, String couponId) {
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            // Missing-key failures here are posted as DoInvestEvent rather than CommonEvent, so
            // subscribers to the invest result receive them too.
            EventBus.getDefault().post(new DoInvestEvent(msg,null));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("amount",amount);
            inputParams.put("from",from);
            // The password field is named pay_pwd here, whereas the invest calls in
            // HuolifanEngineV2Imp name it pay_password.
            inputParams.put("pay_pwd",payPwd);
            inputParams.put("project_id",projectId);
            inputParams.put("coupon_id",couponId);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            fh.post(Api.BASE_URL + "appapi/invest",params, new OnDoInvestCallback(ctx));
        }
    }

    @Override
    public void getProjectInvestHistory(Context ctx, String projectId, String minId, String pageSize, String user_id) {
        // The project-wide history sends min_id, page_size, project_id and user_id through
        // packageCommonParams, so it needs neither login-status packaging nor a key.
        HashMap<String ,String> inputParams = new HashMap<String ,String>();
        inputParams.put("min_id", minId);
        inputParams.put("page_size",pageSize);
        inputParams.put("project_id",projectId);
        inputParams.put("user_id",user_id);
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx,inputParams);
        fh.post(Api.BASE_URL + "appapi/projectinvestlog",params, new OnGetInvestHistoryCallback(ctx));
    }

    @Override
    public void getPersonalInvestHistory(Context ctx, String minId, String pageSize) {
        HashMap<String ,String> inputParams = new HashMap<String ,String>();
        inputParams.put("min_id", minId);
        inputParams.put("page_size",pageSize);
        // Unlike getProjectInvestHistory, no project or user id is passed, and login-status
        // packaging is used instead of the common one.
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx, inputParams);
        fh.post(Api.BASE_URL + "appapi/investlog",params, new OnGetPersonalInvestHistoryCallback(ctx));
    }

    @Override
    public void bookInvest(Context ctx, String id, String pwd, String amount) {
        // Reuses doInvest's key check and the pay_pwd and project_id field names, but omits from
        // and coupon_id.
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            // This failure is also posted as a DoInvestEvent, the same event type doInvest uses,
            // even though a successful response goes to OnCommonCallback.
            EventBus.getDefault().post(new DoInvestEvent(msg,null));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("amount",amount);
            inputParams.put("pay_pwd",pwd);
            inputParams.put("project_id",id);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            fh.post(Api.BASE_URL + "appapi/bookinvest",params, new OnCommonCallback(ctx));
        }
    }

    @Override
    public void cancelBookInvest(Context ctx, String id) {
        HashMap<String ,String> inputParams = new HashMap<String ,String>();
        inputParams.put("id",id);
        // Cancelling needs only the id and login-status packaging, so no public key is read.
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx, inputParams);
        fh.post(Api.BASE_URL + "appapi/bookcancel",params, new OnCommonCallback(ctx));
    }

    @Override
    public void getBookInvestList(Context ctx) {
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,null);
        fh.post(Api.BASE_URL + "appapi/booklist",params, new OnGetBookInvestListCallback(ctx));
    }

    @Override
    public void getContractPDF(Context ctx, String id, String pwd, AjaxCallBack<String> callback) {
        // The caller's AjaxCallBack<String> is passed straight to fh.post. On the missing-key path
        // that callback is never invoked, and only a DoInvestEvent is posted.
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new DoInvestEvent(msg,null));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("id",id);
            inputParams.put("pwd",pwd);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            fh.post(Api.BASE_URL + "appapi/contract",params, callback);
        }
    }
}
