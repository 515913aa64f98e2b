/*
 * Sends the app's transfer-related HTTP requests and returns nothing: results arrive later through
 * the callback object each method passes to the inherited fh client. Each method puts its string
 * fields into a HashMap, wraps them with one of three AjaxParamsTools packagers, and posts them to
 * a path under Api.BASE_URL. The list and detail calls use common params, and most others add
 * login status. The submit and invest calls also need the RSA public key stored through SPService
 * and encrypt the request with it.
 */
package com.talnerex.licaifan.engine.imp;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.TransferInfoEngin;
import com.talnerex.licaifan.engine.ajaxcallback.OnBuyTransferCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnBuyTransferInfoCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnCommonCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetTransferItemCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetTransferListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetUserTransferCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnSettingTransferAmountCallback;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * Holds no fields of its own; every request relies on the fh client inherited from BaseEngine.
 */
public class TransferInfoEnginImp extends BaseEngine implements TransferInfoEngin {


    @Override
    public void getTransferList(Context ctx, String pageSize, String minId) {

        // Both paging values are sent as the strings the caller gives, with no parsing or range
        // check here.
        HashMap<String,String> inputMap = new HashMap<>();
        inputMap.put("min_id",minId);
        inputMap.put("page_size",pageSize);

        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx,inputMap);
        fh.post(Api.BASE_URL + "appapi/transferlist", params, new OnGetTransferListCallback(ctx));
    }

    @Override
    public void getTransferItemDetail(Context ctx, String transferId) {

        HashMap<String,String> inputMap = new HashMap<>();
        inputMap.put("transfer_id",transferId);
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx,inputMap);
        fh.post(Api.BASE_URL + "appapi/transfer", params, new OnGetTransferItemCallback(ctx));

    }



    @Override
    public void getUserTransfer(Context ctx, String type, String page_index) {
        HashMap<String,String> inputMap = new HashMap<>();
        inputMap.put("type",type);
        inputMap.put("page_index",page_index);
        // Map the list type to the code the callback uses; unknown types stay 0
        int typeCode = 0;
        // The comparisons are case-sensitive and put the constant first, so a null or unexpected
        // type falls through to 0 without throwing. For example, "done" gives 3 and "Done" gives
        // 0.
        if("available".equals(type)){
            typeCode = 1;
        }else if("doing".equals(type)){
            typeCode = 2;
        }else if("done".equals(type)){
            typeCode = 3;
        }else if("bought".equals(type)){
            typeCode = 4;
        }

        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,inputMap);
        // The raw type string goes to the server, while the numeric typeCode goes only to the
        // callback.
        fh.post(Api.BASE_URL + "appapi/mytransfer", params, new OnGetUserTransferCallback(ctx,typeCode));
    }

    @Override
    public void getUserTransferProjectInfoAndSettingTransferAmount(Context ctx, String id) {
        HashMap<String,String> inputMap = new HashMap<>();
        inputMap.put("id",id);
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,inputMap);
        // Unlike the list calls, this sends only the item id and requires login status.
        fh.post(Api.BASE_URL + "appapi/totransfer", params,
                new OnSettingTransferAmountCallback(ctx));
    }

    @Override
    public void submitTransfer(Context ctx,String id,String amount,String discount,String paypassword,String from ){
        // The key is read from storage on every call rather than cached, so a key stored later is
        // picked up on the next attempt.
        String pubKey = new SPService(ctx).getPubKey();
        // With no key, no request is sent; instead a failed Message with code -10010 is posted as
        // a CommonEvent on the default EventBus, so the caller still receives a failure result.
        if(pubKey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        }else{
            HashMap<String,String> inputMap = new HashMap<>();
            inputMap.put("id",id);
            inputMap.put("amount",amount);
            inputMap.put("from",from);
            inputMap.put("pay_password",paypassword);
            inputMap.put("discount",discount);
            // The pay password travels only inside these encrypted params, which is why the key
            // check comes first.
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx,inputMap,pubKey);
            fh.post(Api.BASE_URL + "appapi/transfersubmit", params,
                    new OnCommonCallback(ctx));
        }
    }

    @Override
    public void cancelTransfer(Context ctx,String id) {
        HashMap<String,String> inputMap = new HashMap<>();
        inputMap.put("id",id);
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,inputMap);
        // Shares OnCommonCallback with submitTransfer, so both replies go through the same
        // handler.
        fh.post(Api.BASE_URL + "appapi/transfercancel", params,new OnCommonCallback(ctx));
    }

    @Override
    public void doTransferInvest(Context ctx,String id,String amount,String payPwd,String from) {
        // Follows the same key check and failure event as submitTransfer, but sends no discount
        // and hands the reply to OnBuyTransferCallback.
        String pubKey = new SPService(ctx).getPubKey();
        if(pubKey == null){
            L.i("test","pubkey is null.");
            Message msg = new Message();
            msg.setSuccess(false);
            msg.setRspString("RSA public key not found exception.");
            msg.setRspCode(-10010);
            EventBus.getDefault().post(new CommonEvent(msg));
        }else{
            HashMap<String,String> inputMap  = new HashMap<>();
            inputMap.put("id",id);
            inputMap.put("amount",amount);
            inputMap.put("from",from);
            inputMap.put("pay_password",payPwd);
            AjaxParams params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx,inputMap,pubKey);
            fh.post(Api.BASE_URL + "appapi/transferinvest", params, new OnBuyTransferCallback(ctx));
        }
    }



    @Override
    public void buyTransferInfo(Context ctx, String id, String amount) {
        HashMap<String,String> inputMap = new HashMap<>();
        inputMap.put("id",id);
        // The amount goes out under the key buy_amount here, not amount as in submitTransfer and
        // doTransferInvest.
        inputMap.put("buy_amount",amount);
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,inputMap);
        fh.post(Api.BASE_URL + "appapi/transferinfo", params, new OnBuyTransferInfoCallback(ctx));
    }

}
