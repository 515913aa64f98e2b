/*
 * Requests for the repayment calendar, repayments on a given date and gain history all go through
 * login-status packaging. Each method maps its string arguments to request field names, calls
 * packageParamsNeedLoginStatus, and passes the result to fh.post with a matching callback. None of
 * them reads a public key or posts an event itself.
 */
package com.talnerex.licaifan.engine.imp;

import android.content.Context;

import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.RepayInfoEngine;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetGainHistoryCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetRepayByDateCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetRepayDateCallback;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class RepayInfoEngineImp extends BaseEngine implements RepayInfoEngine {

    @Override
    public void getRepayCalendar(Context ctx, String beginDate, String endDate) {
        HashMap<String,String> inputMap = new HashMap<String ,String>();
        // beginDate and endDate are sent under the shorter names begin and end, unchanged; their
        // format is not checked here.
        inputMap.put("begin",beginDate);
        inputMap.put("end", endDate);
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,inputMap);
        fh.post(Api.BASE_URL + "appapi/repaycalendar",params, new OnGetRepayDateCallback(ctx));
    }

    @Override
    public void getRepayByDate(Context ctx, String date) {
        HashMap<String,String> inputMap = new HashMap<String ,String>();
        inputMap.put("date",date);
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx,inputMap);
        fh.post(Api.BASE_URL + "appapi/repaydate",params, new OnGetRepayByDateCallback(ctx));
    }

    @Override
    public void getGainHistory(Context ctx, String minId, String pageSize, String investId, String type) {
        HashMap<String,String> inputMap = new HashMap<String ,String>();
        inputMap.put("min_id", minId);
        inputMap.put("page_size",pageSize);
        inputMap.put("invest_id", investId);
        inputMap.put("type", type);
        AjaxParams params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx, inputMap);
        // type is both sent in the request and passed to OnGetGainHistoryCallback as the same
        // string. The Huolifan record list, by contrast, parses its type to an int.
        fh.post(Api.BASE_URL + "appapi/gainlog",params, new OnGetGainHistoryCallback(ctx, type));
    }
}
