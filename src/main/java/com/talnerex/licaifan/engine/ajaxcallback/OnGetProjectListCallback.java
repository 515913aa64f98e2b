/*
 * Delivers the reply to a project list request as a ProjectListEvent on the default EventBus, with
 * the parsed list on success and null otherwise. Each handler updates this callback's single
 * Message and posts it. onSuccess reads server_time first, then branches on the status field, and
 * falls back to a fixed parse error text for any exception.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.event.ProjectListEvent;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetProjectListCallback extends AjaxCallBack<Object>{
	private Context ctx=null;
	/**
	 * Shared by onFailure and onSuccess; both write into it and post the same reference.
	 */
	private Message msg;//通讯时返回信息的封装
	
	public OnGetProjectListCallback(Context ctx){
		this.ctx=ctx;
		msg=new Message();
	}
	
	/**
	 * 请求失败时使用此方法，需要根据自己的业务需求写相应的处理方法
	 */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		L.i("test", "error:"+strMsg);
		msg.setSuccess(false);
		msg.setRspString(strMsg);
		EventBus.getDefault().post(new ProjectListEvent(msg,null));
	}

	/**
	 * 请求成功时使用此方法
	 */
	@Override
	public void onSuccess(Object t) {
		// Cast outside the try: a body of another type escapes as ClassCastException and posts no
		// event.
		String response=(String)t;
		L.i("test", "response----->"+response);
		if(response!=null){
			try {
				JSONObject jsonObject=new JSONObject(response);
				// Required for every reply; without it the catch reports a parse error even when
				// status is success.
				long server_time=jsonObject.getLong("server_time");
				// Success is the status field; error matches a substring of the raw reply. If neither
				// appears, no event is posted, and a null response also posts nothing.
				if("success".equals(jsonObject.optString("status"))){
					String data=jsonObject.getString("data");
					// An empty data array yields an empty list, which still posts as success;
					// non-array data throws into the catch.
					List<ProjectDetail> pros=JSON.parseArray(data, ProjectDetail.class);
					msg.setSuccess(true);
					msg.setServTime(server_time);
					EventBus.getDefault().post(new ProjectListEvent(msg,pros));
				}else if(response.contains("error")){
					// The server's msg text and errno code replace the transport values, and
					// server_time is kept alongside them.
					String msgString=jsonObject.getString("msg");
					int rspcode=jsonObject.getInt("errno");
					msg.setSuccess(false);
					msg.setRspString(msgString);
					msg.setServTime(server_time);
					msg.setRspCode(rspcode);
					EventBus.getDefault().post(new ProjectListEvent(msg,null));
				}
			} catch (Exception e) {
				// Reached by any exception, including fastjson failures; the rsp code is not set
				// here, so it keeps whatever value it had before.
				e.printStackTrace();
				msg.setSuccess(false);
				msg.setRspString("json parse error.");
				EventBus.getDefault().post(new ProjectListEvent(msg,null));
			}
		}
	}
}
