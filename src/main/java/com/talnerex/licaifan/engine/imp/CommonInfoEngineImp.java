/*
 * Implements CommonInfoEngine by posting one request per call to a path under Api.BASE_URL,
 * usually paired with a response callback built from the same Context. The methods differ only in
 * path, parameters and how the parameters are packaged. The server time and public key requests
 * send null params. The logged-in app report uses packageParamsNeedLoginStatus, and every other
 * request uses AjaxParamsTools.packageCommonParams. Handling of each reply lives in its callback
 * class, and the two app-info reports pass no callback at all.
 */
package com.talnerex.licaifan.engine.imp;

import android.content.Context;

import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.CommonInfoEngine;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetAreaListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetBankBranchListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetBankListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetCarouselInfoCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetHomeRecommendListCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetRSAPublicKeyCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetServerTimeCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnUpdateVersionCallback;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class CommonInfoEngineImp extends BaseEngine implements CommonInfoEngine {

    @Override
    public void getAndHandleServerTime(Context ctx) {
        // Unlike most requests here, params is null, so neither this request nor the public key
        // request goes through packageCommonParams.
        fh.post(Api.BASE_URL + "appapi/servertime", null,
                new OnGetServerTimeCallback(ctx));
    }

    @Override
    public void getRSAPublicKey(Context ctx) {
        fh.post(Api.BASE_URL + "appapi/publickey", null,
                new OnGetRSAPublicKeyCallback(ctx));
    }

    @Override
    public void getCarouselInfo(Context ctx) {
        // No request-specific inputs exist here, so the input map passed to packageCommonParams is
        // null; the same pattern recurs in getBankList, getAreas, getHomeRecommendProject and
        // updateVersion.
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, null);
        fh.post(Api.BASE_URL + "appapi/carousel", params,
                new OnGetCarouselInfoCallback(ctx));
    }

    @Override
    public void getBankList(Context ctx) {


        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, null);
        fh.post(Api.BASE_URL + "appapi/banks", params,
                new OnGetBankListCallback(ctx));

    }

    @Override
    public void getBankBranch(Context ctx, String bankId, String province,
                              String city) {
        // Map keys are the field names sent to the server. A null argument is stored as a null
        // value, since HashMap allows it, and is passed on unchanged to packageCommonParams.
        HashMap<String, String> inputMap = new HashMap<String, String>();
        inputMap.put("bank", bankId);
        inputMap.put("province", province);
        inputMap.put("city", city);
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, inputMap);
        // The branch list is filtered server-side by the bank, province and city values put into
        // the map above.
        fh.post(Api.BASE_URL + "appapi/bankbranch", params,
                new OnGetBankBranchListCallback(ctx));

    }

    @Override
    public void getAreas(Context ctx) {
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, null);
        fh.post(Api.BASE_URL + "appapi/areas", params,
                new OnGetAreaListCallback(ctx));

    }

    @Override
    public void getHomeRecommendProject(Context ctx) {
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, null);
        fh.post(Api.BASE_URL + "appapi/recommend", params,
                new OnGetHomeRecommendListCallback(ctx));

    }

    @Override
    public void updateVersion(Context ctx) {
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, null);
        fh.post(Api.BASE_URL + "appapi/newversion", params,
                new OnUpdateVersionCallback(ctx));
    }

    @Override
    public void reportAppInfo(Context ctx, String push_token, String idfa,
                              String imei, String progress, String apps) {
        HashMap<String, String> inputMap = new HashMap<String, String>();
        inputMap.put("push_token", push_token);
        inputMap.put("idfa", idfa);
        inputMap.put("imei", imei);
        inputMap.put("progress", progress);
        inputMap.put("apps", apps);
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, inputMap);
        // The callback argument is null, so nothing in this class reacts to the outcome of the
        // report.
        fh.post(Api.BASE_URL + "appapi/reportappinfo", params, null);

    }

    @Override
    public void reportAppInfo4Login(Context ctx, String push_token,
                                    String idfa, String imei, String progress, String apps) {
        HashMap<String, String> inputMap = new HashMap<String, String>();
        inputMap.put("push_token", push_token);
        inputMap.put("idfa", idfa);
        inputMap.put("imei", imei);
        inputMap.put("progress", progress);
        inputMap.put("apps", apps);
        // Carries the same five fields as reportAppInfo and also passes no callback; it differs
        // only in using the login-status packaging helper and the reportappinfoforuser path.
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx, inputMap);
        fh.post(Api.BASE_URL + "appapi/reportappinfoforuser", params, null);

    }

}
