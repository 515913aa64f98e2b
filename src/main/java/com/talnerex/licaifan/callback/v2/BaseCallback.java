package com.talnerex.licaifan.callback.v2;

import android.content.Context;

import com.talnerex.licaifan.bean.v2.ErrorBean;

/**
 * What engine.v2.DataEngine hands a reply to (through ObjectAjaxCallback / ListAjaxCallback).
 * T is the whole reply: an ObjectBean or a ListBean.
 */
public interface BaseCallback<T> {

	void onStart();

	/** The raw reply text, before anything else. */
	void log(String log);

	/** True when the caller parses the raw reply itself: nothing else is called then. */
	boolean onlyNeedJson(String json);

	/** Called before onSuccess, e.g. to store what came back. */
	void handleResponse(Context ctx, T t);

	void onSuccess(T t);

	/** An error reply {"status":"error","errno":N,"msg":..}, or a local error (clfconstant.v2.Error). */
	void onError(Context ctx, ErrorBean errorBean);

	/** No reply: network failure, or a reply that is not the envelope (9004). */
	void onFailure(Context ctx, Throwable t, int errorNo, String strMsg);
}
