/*
 * Adapts an afinal string-response callback to a BaseCallback that expects a ListBean holding a
 * parsed list. onStart and onFailure pass straight through to the BaseCallback, along with the
 * stored Context. onSuccess logs the body and asks the callback whether it will consume the raw
 * JSON itself; if not, it reads status and server_time and branches on status. "success" and
 * "failed" both parse data into a list of clazz and call handleResponse then onSuccess, while
 * "error" and any other status build an ErrorBean for onError. Parse errors from either JSON
 * library reach onFailure with the JSON parse error code.
 */
package com.talnerex.licaifan.engine.ajaxcallback.v2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.callback.v2.BaseCallback;
import com.talnerex.licaifan.clfconstant.v2.Error;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ListAjaxCallback<T> extends AjaxCallBack<String> {
    private Context ctx;
    private BaseCallback<ListBean<T>> callback;
    private Class<T> clazz;

    public ListAjaxCallback(Context ctx, Class<T> clazz,
                            BaseCallback<ListBean<T>> callback) {
        super();
        this.ctx = ctx;
        this.callback = callback;
        this.clazz = clazz;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        callback.onFailure(ctx, t, errorNo, strMsg);
    }

    @Override
    public void onSuccess(String t) {
        callback.log(t);
        // When onlyNeedJson returns true nothing else runs here, so for that response this class
        // calls none of onSuccess, onError or onFailure.
        boolean onlyNeedJson = callback.onlyNeedJson(t);
        if (!onlyNeedJson) {
            try {
                JSONObject json = new JSONObject(t);
                String status = json.getString("status");
                // getString and getLong throw org.json JSONException when either key is missing,
                // which jumps to the first catch before the bean reaches any callback.
                long server_time = json.getLong("server_time");
                ListBean<T> bean = new ListBean<T>();
                bean.setStatus(status);
                bean.setServer_time(server_time);
                if ("success".equals(status)) {
                    String data = json.getString("data");
                    // fastjson maps each element of the data array to clazz, so a two-object array
                    // gives a two-element list; data that does not parse this way raises
                    // fastjson's own exception, handled by the second catch.
                    List<T> list = JSON.parseArray(data, clazz);
                    bean.setData(list);
                    callback.handleResponse(ctx, bean);
                    callback.onSuccess(bean);
                } else if ("error".equals(status)) {
                    int errno = json.getInt("errno");
                    String msg = json.getString("msg");
                    ErrorBean errorBean = new ErrorBean();
                    errorBean.setStatus(status);
                    errorBean.setServer_time(server_time);
                    errorBean.setErrno(errno);
                    errorBean.setMsg(msg);
                    callback.onError(ctx, errorBean);
                } else if ("failed".equals(status)) {
                    String data = json.getString("data");
                    List<T> list = JSON.parseArray(data, clazz);
                    bean.setData(list);
                    callback.handleResponse(ctx, bean);
                    callback.onSuccess(bean);
                } else {
                    ErrorBean errorBean = new ErrorBean();
                    errorBean.setStatus(status);
                    errorBean.setServer_time(server_time);
                    errorBean.setErrno(Error.UNKOWN_STATUS_ERROR_CODE);
                    errorBean.setMsg("未知返回状态错误");
                    callback.onError(ctx, errorBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(ctx, e, Error.JSON_PARSE_ERROR_CODE, "json解析错误");
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
                callback.onFailure(ctx, e, Error.JSON_PARSE_ERROR_CODE, "json解析错误");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onStart();
    }

}
