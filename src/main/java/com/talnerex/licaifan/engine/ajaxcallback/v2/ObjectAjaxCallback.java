/*
 * Adapts an afinal string-response callback to a BaseCallback that expects an ObjectBean holding a
 * single typed data value. onStart and onFailure forward directly, and onSuccess branches on the
 * status field. "success" and "failed" both fill data according to clazz: Void leaves it unset,
 * String stores the raw data text, and any other type goes through parseData. "error" and
 * unrecognised statuses go to onError as an ErrorBean. parseData rewraps fastjson's exception as
 * an org.json JSONException, so the single catch in onSuccess routes parse errors from both
 * libraries to onFailure with the JSON parse error code.
 */
package com.talnerex.licaifan.engine.ajaxcallback.v2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.callback.v2.BaseCallback;
import com.talnerex.licaifan.clfconstant.v2.Error;
import com.talnerex.licaifan.tools.L;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectAjaxCallback<T> extends AjaxCallBack<String> {
    private Context ctx;
    private BaseCallback<ObjectBean<T>> callback;
    private Class<T> clazz;

    public ObjectAjaxCallback(Context ctx, Class<T> clazz, BaseCallback<ObjectBean<T>> callback) {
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

        // onlyNeedJson is evaluated outside the try; when it returns true the whole try body is
        // skipped and no further callback runs for this response.
        boolean onlyNeedJson = callback.onlyNeedJson(t);
        try {
            if (!onlyNeedJson) {
                JSONObject json = new JSONObject(t);
                String status = json.getString("status");
                long server_time = json.getLong("server_time");
                ObjectBean<T> bean = new ObjectBean<T>();
                bean.setStatus(status);
                bean.setServer_time(server_time);
                if ("success".equals(status)) {
                    L.i("test", "calzz:" + clazz);
                    // With Void.class the data key is never read, so a response without data does
                    // not fail, and setData is never called on the bean.
                    if (clazz == Void.class) {

                    } else {
                        if (clazz == String.class) {
                            String data = json.getString("data");
                            // The cast is unchecked, but clazz is String.class on this branch, so
                            // T is String and the text is stored without further parsing.
                            bean.setData((T) data);
                        } else {
                            String data = json.getString("data");
                            bean.setData(parseData(data));
                        }
                    }
                    // handleResponse always precedes onSuccess, including the Void case where the
                    // bean has no data.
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
                    // "failed" follows exactly the same data path as "success", so a caller can
                    // tell the two apart only by the status on the bean.
                    if (clazz == Void.class) {

                    } else {
                        if (clazz == String.class) {
                            String data = json.getString("data");
                            bean.setData((T) data);
                        } else {
                            String data = json.getString("data");
                            bean.setData(parseData(data));
                        }
                    }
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
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(ctx, e, Error.JSON_PARSE_ERROR_CODE, "json解析错误");
        }
    }

    /**
     * Converts data to clazz with fastjson and rethrows a fastjson failure as an org.json
     * JSONException that keeps the original message and chains the original as its cause.
     */
    private T parseData(String data) throws JSONException {
        try {
            return JSON.parseObject(data, clazz);
        } catch (com.alibaba.fastjson.JSONException e) {
            JSONException je = new JSONException(e.getMessage());
            je.initCause(e);
            throw je;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onStart();
    }

}
