/*
 * Project data is requested with packageCommonParams only. Each method puts its arguments into a
 * string map, packages it, and calls fh.post on an appapi endpoint with a callback built from the
 * Context. No public key is read and nothing is posted on the EventBus here, so none of these
 * methods has a failure path of its own before the call.
 */
package com.talnerex.licaifan.engine.imp;

import android.content.Context;

import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.ProjectInfoEngine;
import com.talnerex.licaifan.engine.ajaxcallback.OnCommonCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetProjectItemCallback;
import com.talnerex.licaifan.engine.ajaxcallback.OnGetProjectListCallback;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class ProjectInfoEngineImp extends BaseEngine implements ProjectInfoEngine {

    @Override
    public void getProjectList(Context ctx, String pageSize, String type, String minId) {
        // page_size, type and min_id are forwarded exactly as given, with no parsing or defaults.
        HashMap<String ,String> inputParams = new HashMap<String ,String>();
        inputParams.put("page_size", pageSize);
        inputParams.put("type",type);
        inputParams.put("min_id",minId);
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, inputParams);
        fh.post(Api.BASE_URL + "appapi/projectlist",params, new OnGetProjectListCallback(ctx));
    }



    @Override
    public void getProjectItemDetial(Context ctx, String projectId) {
        HashMap<String ,String> inputParams = new HashMap<String ,String>();
        inputParams.put("project_id",projectId);
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, inputParams);
        fh.post(Api.BASE_URL + "appapi/project",params, new OnGetProjectItemCallback(ctx));
    }

    @Override
    public void getProjectPage(Context ctx, String projectId) {
        HashMap<String ,String> inputParams = new HashMap<String ,String>();
        inputParams.put("project_id",projectId);
        AjaxParams params = AjaxParamsTools.packageCommonParams(ctx, inputParams);
        // Sends the same project_id field as getProjectItemDetial, but to appapi/projectpage. Its
        // result goes to the generic OnCommonCallback instead of OnGetProjectItemCallback.
        fh.post(Api.BASE_URL + "appapi/projectpage",params, new OnCommonCallback(ctx));
    }
}
