/*
 * Fetches an RSA public key certificate from the server and stores the key for later use.
 * onSuccess takes the certificate text from data, and handleData strips its PEM markers, decodes
 * it, reads the X.509 certificates and saves the last certificate's public key through SPService.
 * Every outcome is reported as a CommonEvent on the default EventBus, with success cleared
 * whenever any step yields no key.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.security.utils.Base64;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OnGetRSAPublicKeyCallback extends AjaxCallBack<Object>{
	private Context ctx=null;
	private Message msg;//通讯时返回信息的封装
	/**
	 * String.replace matches these exactly, newline included, so a header followed by a different
	 * line ending is not removed.
	 */
	private static final String CERTI_HEADER="-----BEGIN CERTIFICATE-----\n";
	private static final String CERTI_END="\n-----END CERTIFICATE-----\n";
	
	public OnGetRSAPublicKeyCallback(Context ctx){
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
		EventBus.getDefault().post(new CommonEvent(msg));
	}

	/**
	 * 请求成功时使用此方法
	 */
	@Override
	public void onSuccess(Object t) {
		try {
			String response=(String)t;
			String certiSrc="";
			long server_time=0;
			L.i("test", "response----->"+response);
			// Checks the raw text rather than a status field, so any occurrence of "success"
			// anywhere in the body takes this branch.
			if(response!=null&&response.contains("success")){
				JSONObject jsonObject=new JSONObject(response);
				certiSrc=jsonObject.getString("data");
				server_time=jsonObject.getLong("server_time");
				// Set before handleData so that handleData can switch it back to false when no key
				// is obtained.
				msg.setSuccess(true);
				handleData(certiSrc);
				msg.setServTime(server_time);
			}else{
				msg.setSuccess(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.setSuccess(false);
		}
		// Posted on every path that reaches this line, including the JSON failure branch, so
		// subscribers always get exactly one CommonEvent per success callback.
		EventBus.getDefault().post(new CommonEvent(msg));
	}
	
	/**
	 * Runs strip, decode and extract in order; a null key stops here before anything is written to
	 * storage.
	 */
	private void handleData(String certiSrc) {
		String certi=stripCertiHeadAndEnd(certiSrc);
		PublicKey pubkey=getRSAPubkey(certi);
		if(pubkey==null){
			msg.setSuccess(false);
			return;
		}
		savePubKey(pubkey);
	}

	/**
	 * 去除公钥证书的文件头和文件尾
	 */
	private String stripCertiHeadAndEnd(String certiSrc) {
		return certiSrc.replace(CERTI_HEADER, "").replace(CERTI_END, "");
	}

	/**
	 * 解析公钥证书，获取RSA公钥
	 */
	private PublicKey getRSAPubkey(String certi) {
		try {
			// Base64 decoding needs the header and footer removed first, otherwise their text
			// would be part of the input.
			byte[] decode=Base64.decode(certi);
			ByteArrayInputStream bis=new ByteArrayInputStream(decode);
			CertificateFactory cf=CertificateFactory.getInstance("X.509");
			Certificate cert=null;
			PublicKey key=null;
			// Reads certificates one after another until the stream is empty, so the key of the
			// last one wins; empty input leaves key null.
			while(bis.available()>0){
				cert=cf.generateCertificate(bis);
				key=cert.getPublicKey();
			}
			return key;
		} catch (CertificateException e) {
			// A certificate parse failure is logged and turned into null, which handleData reports
			// as an unsuccessful result.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存公钥
	 */
	private void savePubKey(PublicKey pubkey){
		// getEncoded gives the key's standard X.509 encoding, which is stored as Base64 text
		// through SPService.
		String pubKey=Base64.encodeToString(pubkey.getEncoded());
		L.i("test", "pubKey:"+pubKey);
		SPService spService=new SPService(ctx);
		spService.setPubKey(pubKey);
	}
}
