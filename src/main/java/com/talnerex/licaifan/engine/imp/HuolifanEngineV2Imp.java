/*
 * Each method builds one request for an appapi endpoint under Api.BASE_URL. It puts its string
 * arguments into a HashMap, wraps them with an AjaxParamsTools packaging helper, and passes the
 * result to the inherited fh.post with a callback object built from the Context. Seven methods
 * first read the stored public key through SPService and use
 * packageParamsNeedLoginAndEncryRequest; the other four use the login-status or common packaging
 * and need no key. When the key is absent, no request is made and a failed Message with code
 * -10010 is posted on the default EventBus as a CommonEvent. The class declares no fields of its
 * own, so calls need no particular order.
 */
package com.talnerex.licaifan.engine.imp;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.engine.ajaxcallback.OnCommonCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHuolifanContractCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHuolifanRecordListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetInvestLogCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnHLF2GetDetailCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnHLF2GetInfoCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnHLF2GetInvestRecordListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnHLF2GetRedeemRecordListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnHLF2GetUserListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnHLF2GetUserSummaryCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnHuolifanInvestCallback;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class HuolifanEngineV2Imp extends BaseEngine implements HuolifanEngineV2 {

    @Override
    public void getUserHuolifan(Context ctx) {
        // No fields of its own are passed (the map is null), and the summary result is handled by
        // OnHLF2GetUserSummaryCallback.
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx, null);
        fh.post(Api.BASE_URL + "appapi/huolifan2summary",params, new OnHLF2GetUserSummaryCallback(ctx));
    }

    @Override
    public void getHuolifanList(Context ctx, String type, String min_id) {
        // type and min_id are forwarded unchanged as strings. This list uses login-status
        // packaging, not the encrypted helper, so it works even when no public key is stored.
        HashMap<String ,String> inputParams = new HashMap<String ,String>();
        inputParams.put("type",type);
        inputParams.put("min_id", min_id);
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx, inputParams);
        fh.post(Api.BASE_URL + "appapi/huolifan2list",params, new OnHLF2GetUserListCallback(ctx));
    }

    @Override
    public void getHuolifanDetail(Context ctx, String id) {
        // A new SPService is built on each call, so the key is read fresh every time. A key stored
        // after an earlier failure is picked up on the next call.
        String pubkey = new SPService(ctx).getPubKey();
        // Without a key the encrypted packaging cannot be called, so the method reports failure
        // and returns without calling fh.post. OnHLF2GetDetailCallback is never created on this
        // path, so subscribers learn of the failure only through the CommonEvent.
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            // Every missing-key branch in this class and in InvestInfoEngineImp sets the same
            // -10010 code and the same text. A subscriber therefore cannot tell from the event
            // alone which request failed.
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("id",id);
            // The id goes into the map before packaging, so it passes through the encrypting
            // helper together with the key.
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifan2detail",params, new OnHLF2GetDetailCallback(ctx));
        }
    }

    @Override
    public void getHuolifanRecordList(Context ctx, String id, String type, String min_id) {
        // Same key check as getHuolifanDetail: without a key a CommonEvent is posted and nothing
        // is sent.
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("id",id);
            inputParams.put("type",type);
            inputParams.put("min_id",min_id);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            // type is sent as a string in the map and also parsed with Integer.parseInt for the
            // callback. "1" gives the callback the int 1. A null or non-numeric value such as "a"
            // throws NumberFormatException while the arguments are evaluated, before fh.post is
            // invoked, so nothing is sent.
            fh.post(Api.BASE_URL + "appapi/huolifan2recordlist",params, new OnGetHuolifanRecordListCallback(ctx, Integer.parseInt(type)));
        }
    }

    @Override
    public void getHuolifanInvestRecordList(Context ctx, String id, String min_id) {
        // Same missing-key branch as above; the request carries only id and min_id once a key
        // exists.
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("id",id);
            inputParams.put("min_id",min_id);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifan2investrecordlist",params, new OnHLF2GetInvestRecordListCallback(ctx));
        }
    }

    @Override
    public void getHuolifanRedeemRecordList(Context ctx, String id, String min_id) {
        // Mirrors getHuolifanInvestRecordList field for field; only the endpoint and the callback
        // type differ.
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("id",id);
            inputParams.put("min_id",min_id);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifan2redeemrecordlist",params, new OnHLF2GetRedeemRecordListCallback(ctx));
        }
    }

    @Override
    public void getHuolifanContract(Context ctx, String detail_id, String pwd) {
        // Contract retrieval sends detail_id and the pwd argument through the encrypted packaging,
        // so it also depends on the stored key.
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("detail_id",detail_id);
            inputParams.put("pwd",pwd);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifan2contract",params, new OnGetHuolifanContractCallback(ctx));
        }
    }

    @Override
    public void getHuolifanInfo(Context ctx) {
        // With packageCommonParams and a null map, this call carries no fields of its own and goes
        // through neither the login-status helper nor the encrypted helper.
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, null);
        fh.post(Api.BASE_URL + "appapi/huolifan2info", params, new OnHLF2GetInfoCallback(ctx));
    }

    @Override
    public void investHuolifan(Context ctx, String amount, String pay_password) {
        // Invest and redeem send the same two fields, amount and pay_password, and use the same
        // key check. They differ only in endpoint and callback.
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("amount",amount);
            inputParams.put("pay_password",pay_password);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifan2invest", params, new OnHuolifanInvestCallback(ctx));
        }
    }

    @Override
    public void redeemHuolifan(Context ctx, String amount, String pay_password) {
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        }
        else {
            HashMap<String ,String> inputParams = new HashMap<String ,String>();
            inputParams.put("amount",amount);
            inputParams.put("pay_password",pay_password);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputParams, pubkey);
            // Redeem results go to the shared OnCommonCallback, not to an endpoint-specific
            // callback like OnHuolifanInvestCallback.
            fh.post(Api.BASE_URL + "appapi/huolifan2redeem", params, new OnCommonCallback(ctx));
        }
    }

    @Override
    public void getHuolifanInvestLog(Context ctx, String id, String min_id) {
        HashMap<String ,String> inputParams = new HashMap<String ,String>();
        inputParams.put("id",id);
        inputParams.put("min_id",min_id);
        // Although it sends an id and min_id like the record-list calls, this log uses
        // packageCommonParams and skips the key check, so it never posts the missing-key
        // CommonEvent.
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx,inputParams);
        fh.post(Api.BASE_URL + "appapi/huolifan2investlog", params, new OnGetInvestLogCallback(ctx));
    }
}
