/*
 * Receives the result of an AjaxCallBack request and posts no event: onFailure passes only the
 * error text to L.i, and onSuccess passes only the raw body.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.tools.L;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 获取活利返合同回调
 */
public class OnGetHuolifanContractCallback extends AjaxCallBack<Object> {

    private Context ctx;

    private Message msg;

    public OnGetHuolifanContractCallback (Context ctx){
        this.ctx = ctx;
        msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
    }

    @Override
    public void onSuccess(Object t) {
        // The body is cast to String and not parsed here.
        String response = (String)t;
        L.i("test", "response----->" + response);

    }
}
