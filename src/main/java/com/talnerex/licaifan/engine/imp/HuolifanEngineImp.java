/*
 * Implements HuolifanEngine, with each method posting one request under Api.BASE_URL along with
 * its own response callback. Most methods first read the RSA public key stored by SPService.
 * Without that key they send nothing; instead they post a CommonEvent on the default EventBus
 * carrying a failed Message with code -10010, so subscribers to that event receive the failure in
 * place of a callback. With the key, their inputs are packaged by
 * packageParamsNeedLoginAndEncryRequest. getUserHuolifan uses login-status packaging without a
 * key, while getHuolifanInfo and getHuolifanInvestLog use common packaging and never check for a
 * key. The key therefore has to be in SPService before any of the encrypted calls.
 */
package com.talnerex.licaifan.engine.imp;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.HuolifanEngine;
import com.talnerex.licaifan.engine.ajaxcallback.OnCommonCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHuolifanContractCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHuolifanDetailCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHuolifanInfoCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHuolifanInvestRecordListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHuolifanRecordListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHuolifanRedeemInfoCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHuolifanRedeemRecordListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetInvestLogCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetUserHuolifanCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnHuolifanInvestCallback;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class HuolifanEngineImp extends BaseEngine implements HuolifanEngine {


    @Override
    public void getUserHuolifan(Context ctx) {
        // No key check is made here: only the login-status packaging is applied, and no inputs are
        // added.
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx, null);
        fh.post(Api.BASE_URL + "appapi/huolifan", params, new OnGetUserHuolifanCallback(ctx));

    }

    @Override
    public void getHuolifanDetail(Context ctx, String trial, String apr) {
        String pubkey = new SPService(ctx).getPubKey();
        // Only null counts as missing; an empty string passes this check and is handed on to the
        // encrypting packaging helper.
        if (pubkey == null) {
            L.i("test", "pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            // Every key-checked method in this class builds the same message text and code -10010,
            // so the event does not vary with the request that was skipped.
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        } else {
            HashMap<String, String> inputMap = new HashMap<String, String>();
            inputMap.put("apr", apr);
            inputMap.put("trial", trial);
            // The key is given to the packaging helper together with the inputs, and nothing is
            // posted until packaging returns.
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputMap, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifandetail", params, new OnGetHuolifanDetailCallback(ctx));
        }
    }

    @Override
    public void getHuolifanRecordList(Context ctx, String trial, String apr, String type,
                                      String min_id) {
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null) {
            L.i("test", "pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        } else {
            HashMap<String, String> inputMap = new HashMap<String, String>();
            inputMap.put("trial", trial);
            inputMap.put("apr", apr);
            inputMap.put("type", type);
            inputMap.put("min_id", min_id);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputMap, pubkey);
            // type is sent as a string in the map and also parsed to an int for the callback, so
            // "1" gives 1. A non-numeric or null type makes Integer.parseInt throw
            // NumberFormatException, and no request is posted.
            fh.post(Api.BASE_URL + "appapi/huolifanrecordlist", params, new OnGetHuolifanRecordListCallback(ctx, Integer.parseInt(type)));
        }
    }


    @Override
    public void getHuolifanInvestRecordList(Context ctx, String trial, String apr, String min_id) {
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null) {
            L.i("test", "pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        } else {
            HashMap<String, String> inputMap = new HashMap<String, String>();
            inputMap.put("trial", trial);
            inputMap.put("apr", apr);
            inputMap.put("min_id", min_id);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputMap, pubkey);
            // Uses the same trial, apr and min_id inputs as getHuolifanRedeemRecordList; only the
            // path and the callback class differ.
            fh.post(Api.BASE_URL + "appapi/huolifaninvestrecordlist", params,
                    new OnGetHuolifanInvestRecordListCallback(ctx));
        }
    }

    @Override
    public void getHuolifanRedeemRecordList(Context ctx, String trial, String apr, String min_id) {
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null) {
            L.i("test", "pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        } else {
            HashMap<String, String> inputMap = new HashMap<String, String>();
            inputMap.put("trial", trial);
            inputMap.put("apr", apr);
            inputMap.put("min_id", min_id);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputMap, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifanredeemrecordlist", params,
                    new OnGetHuolifanRedeemRecordListCallback(ctx));
        }
    }

    @Override
    public void getHuolifanContract(Context ctx, String detail_id, String pwd) {
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null) {
            L.i("test", "pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        } else {
            HashMap<String, String> inputMap = new HashMap<String, String>();
            inputMap.put("detail_id", detail_id);
            // pwd is placed in the map before the encrypting packaging step, in the same way as
            // pay_password in huolifanInvest and huolifanRedeem.
            inputMap.put("pwd", pwd);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputMap, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifancontract", params,
                    new OnGetHuolifanContractCallback(ctx));
        }
    }

    @Override
    public void getHuolifanRedeemInfo(Context ctx, String apr) {
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null) {
            L.i("test", "pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        } else {
            HashMap<String, String> inputMap = new HashMap<String, String>();
            inputMap.put("apr", apr);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputMap, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifanredeeminfo", params,
                    new OnGetHuolifanRedeemInfoCallback(ctx));
        }
    }

    @Override
    public void getHuolifanInfo(Context ctx) {
        // No key check and no inputs: only the common packaging is applied.
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, null);
        fh.post(Api.BASE_URL + "appapi/huolifaninfo", params,
                new OnGetHuolifanInfoCallback(ctx));

    }


    @Override
    public void huolifanInvest(Context ctx, String amount, String pay_password) {
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null) {
            L.i("test", "pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        } else {
            HashMap<String, String> inputMap = new HashMap<String, String>();
            inputMap.put("amount", amount);
            inputMap.put("pay_password", pay_password);
            // amount is passed as the caller's string with no numeric check here, so any
            // validation happens outside this method.
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputMap, pubkey);
            fh.post(Api.BASE_URL + "appapi/huolifaninvest", params,
                    new OnHuolifanInvestCallback(ctx));
        }

    }

    @Override
    public void huolifanRedeem(Context ctx, String apr, String amount,
                               String pay_password) {
        String pubkey = new SPService(ctx).getPubKey();
        if (pubkey == null) {
            L.i("test", "pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        } else {
            HashMap<String, String> inputMap = new HashMap<String, String>();
            inputMap.put("apr", apr);
            inputMap.put("amount", amount);
            inputMap.put("pay_password", pay_password);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, inputMap, pubkey);
            // Redeem replies go to the generic OnCommonCallback rather than a redeem-specific
            // callback class.
            fh.post(Api.BASE_URL + "appapi/huolifanredeem", params,
                    new OnCommonCallback(ctx));
        }
    }

    @Override
    public void getHuolifanInvestLog(Context ctx, String hlf_no, String min_id) {
        HashMap<String, String> inputMap = new HashMap<String, String>();
        inputMap.put("hlf_no", hlf_no);
        inputMap.put("min_id", min_id);
        // Paging by min_id uses common packaging with no key check, unlike the record-list methods
        // above, which encrypt their inputs.
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, inputMap);
        fh.post(Api.BASE_URL + "appapi/huolifaninvestlog", params,
                new OnGetInvestLogCallback(ctx));

    }
}
