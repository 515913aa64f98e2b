/*
 * Builds parameter sets for the afinal HTTP client in four forms: plain signed, signed with the
 * login token and salt, and two where the whole signed query string is RSA-encrypted under a
 * caller-supplied public key and sent as one data field. Each form first fills a signing map with
 * client_salt, sys, ver, the optional login fields and the non-empty caller values. It then SHA-1
 * hashes CommonTools.getSignString of that map into hex as sign. The login forms return null when
 * GlobalValues.isLogin is false, and the encrypted forms return null when encryption throws.
 */
package com.talnerex.licaifan.tools;

import android.content.Context;
import android.text.TextUtils;

import com.talnerex.licaifan.bean.po.SecurityToken;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.security.utils.Base64;
import com.talnerex.licaifan.security.utils.RSAUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class AjaxParamsTools {
	/**
	 * 普通数据有4个固定参数：client_salt、ver、sys和sign，另加inputMap中的非空参数<br>
	 * @param inputMap
	 * @return
	 */
	public static AjaxParams packageCommonParams(Context mContext,HashMap<String, String> inputMap){
		// The server-derived time becomes a decimal string, and that same string goes into both
		// the signing map and the sent params, so sign covers the exact client_salt value that is
		// sent.
		long serverTime = CommonTools.calcServerTime(mContext);
		String client_salt = serverTime+"";
		///////////////////////////////////////////伪造sign参数///////////////////////////////////////////////////////
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("client_salt", client_salt);
		paramsMap.put("sys", "android");
		paramsMap.put("ver", "2.6.0");
		// Entries whose value is null or "" are dropped here and in the matching loop below. For
		// example, {page:"1", kw:""} signs and sends only page. The two loops must filter alike or
		// sign would cover different fields from those sent.
		if(inputMap != null && inputMap.size() > 0){
			for(Map.Entry<String, String> entry : inputMap.entrySet()){
				if(!TextUtils.isEmpty(entry.getValue())){
					paramsMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		// The false flag hashes the raw values, before the URL encoding that the params loop below
		// applies to each value.
		String sign = CommonTools.bytes2Hex(CommonTools.encrypt(CommonTools.getSignString(paramsMap,false).getBytes(), "SHA-1"));
		AjaxParams params = new AjaxParams();
		params.put("client_salt", client_salt);
		params.put("sys", "android");
		params.put("ver", "2.6.0");
		if(inputMap != null && inputMap.size() > 0){
			for(Map.Entry<String, String> entry : inputMap.entrySet()){
				if(!TextUtils.isEmpty(entry.getValue())){
					try {
						// Values are URL-encoded as UTF-8 before being put into params. If
						// encoding throws, the stack trace is printed and that entry is left out
						// of params.
						params.put(entry.getKey(), URLEncoder.encode(entry.getValue(),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// sign is added after all other fields and is not itself part of the signed map.
		params.put("sign", sign);
		L.i("test", "params:"+params.toString());
		return params;
	}
	
	/**
	 * 需要登陆状态才能访问的数据<br>
	 * @param mContext
	 * @param inputMap
	 * @return
	 */
	public static AjaxParams packageParamsNeedLoginStatus(Context mContext,HashMap<String, String> inputMap){
		// Callers get null instead of an exception when not logged in, so they must check the
		// result before sending.
		if(!GlobalValues.isLogin){
			//没有登陆
			return null;
		}
		// The stored token and salt pass through CommonTools.decryptToken, and the resulting
		// strings join both the signed map and the sent params.
		SecurityToken st = CommonTools.getSecurityToken(mContext);
		String access_token = CommonTools.decryptToken(mContext, st.getAccess_token());
		String access_salt = CommonTools.decryptToken(mContext, st.getAccess_salt());
		long serverTime = CommonTools.calcServerTime(mContext);
		String client_salt = serverTime+"";
		///////////////////////////////////////////伪造sign参数///////////////////////////////////////////////////////
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("client_salt", client_salt);
		paramsMap.put("sys", "android");
		paramsMap.put("ver", "2.6.0");
		paramsMap.put("access_token", access_token);
		paramsMap.put("access_salt", access_salt);
		if(inputMap != null && inputMap.size() > 0){
			for(Map.Entry<String, String> entry : inputMap.entrySet()){
				if(!TextUtils.isEmpty(entry.getValue())){
					paramsMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		String sign = CommonTools.bytes2Hex(CommonTools.encrypt(CommonTools.getSignString(paramsMap, false).getBytes(), "SHA-1"));
		AjaxParams params = new AjaxParams();
		params.put("client_salt", client_salt);
		params.put("sys", "android");
		params.put("ver", "2.6.0");
		params.put("access_token", access_token);
		params.put("access_salt", access_salt);
		if(inputMap != null && inputMap.size() > 0){
			for(Map.Entry<String, String> entry : inputMap.entrySet()){
				if(!TextUtils.isEmpty(entry.getValue())){
					try {
						params.put(entry.getKey(), URLEncoder.encode(entry.getValue(),"UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		params.put("sign", sign);
		return params;
	}
	
	/**
	 * 必须登陆和加密传输的数据<br>
	 * @param mContext
	 * @param inputMap
	 * @return
	 */
	public static AjaxParams packageParamsNeedLoginAndEncryRequest(Context mContext,HashMap<String, String> inputMap,String pubkey){
		if(!GlobalValues.isLogin){
			//没有登陆
			return null;
		}
		SecurityToken st = CommonTools.getSecurityToken(mContext);
		String access_token = CommonTools.decryptToken(mContext, st.getAccess_token());
		String access_salt = CommonTools.decryptToken(mContext, st.getAccess_salt());
		long serverTime = CommonTools.calcServerTime(mContext);
		String client_salt = serverTime+"";
		///////////////////////////////////////////伪造sign参数///////////////////////////////////////////////////////
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("client_salt", client_salt);
		paramsMap.put("sys", "android");
		paramsMap.put("ver", "2.6.0");
		paramsMap.put("access_token", access_token);
		paramsMap.put("access_salt", access_salt);
		if(inputMap != null && inputMap.size() > 0){
			for(Map.Entry<String, String> entry : inputMap.entrySet()){
				if(!TextUtils.isEmpty(entry.getValue())){
					paramsMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		String sign = CommonTools.bytes2Hex(CommonTools.encrypt(CommonTools.getSignString(paramsMap, false).getBytes(), "SHA-1"));
		// The true flag selects the form of the pairs used as plaintext, and sign is appended as
		// the final pair, so the receiver gets every field and the signature inside one encrypted
		// blob.
		String dataString = CommonTools.getSignString(paramsMap, true)+"&sign="+sign;
		try {
			// The plaintext is RSA-encrypted with pubkey, Base64-encoded, turned into a UTF-8
			// string, then URL-encoded as the only parameter, data.
			String data = new String(Base64.encodeToByte(RSAUtils.encryptByPublicKey(dataString.getBytes(), pubkey)),"UTF-8");
			AjaxParams params = new AjaxParams();
			params.put("data", URLEncoder.encode(data,"UTF-8"));
			L.i("test", "params:"+params.toString());
			return params;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 必须加密传输的数据<br>
	 * @param mContext
	 * @param inputMap
	 * @param pubkey
	 * @return
	 */
	public static AjaxParams packageParamsOnlyEncryRequest(Context mContext,HashMap<String, String> inputMap,String pubkey){
		// Same steps as the encrypted login form, but with no login check and no access_token or
		// access_salt in the plaintext.
		long serverTime = CommonTools.calcServerTime(mContext);
		String client_salt = serverTime+"";
		///////////////////////////////////////////伪造sign参数///////////////////////////////////////////////////////
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("client_salt", client_salt);
		paramsMap.put("sys", "android");
		paramsMap.put("ver", "2.6.0");
		if(inputMap != null && inputMap.size() > 0){
			for(Map.Entry<String, String> entry : inputMap.entrySet()){
				if(!TextUtils.isEmpty(entry.getValue())){
					paramsMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		String sign = CommonTools.bytes2Hex(CommonTools.encrypt(CommonTools.getSignString(paramsMap, false).getBytes(), "SHA-1"));
		String dataString = CommonTools.getSignString(paramsMap, true)+"&sign="+sign;
		try {
			String data = new String(Base64.encodeToByte(RSAUtils.encryptByPublicKey(dataString.getBytes(), pubkey)),"UTF-8");
			AjaxParams params = new AjaxParams();
			params.put("data", URLEncoder.encode(data,"UTF-8"));
			L.i("test", "params:"+params.toString());
			return params;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Signs a fixed map of sample fields and passes the hex sign to L.i. The inputMap and pubkey
	 * arguments are not read.
	 */
	public static void testParams(Context mContext,HashMap<String, String> inputMap,String pubkey){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("client_salt", "1433981122");
		paramsMap.put("sys", "android");
		paramsMap.put("ver", "2.2.0");
		paramsMap.put("access_token", "YOUR_ACCESS_TOKEN");
		paramsMap.put("access_salt", "YOUR_ACCESS_SALT");
		paramsMap.put("min_id", "79910");
		paramsMap.put("apr", "0.0900");
		paramsMap.put("type", "0");
		paramsMap.put("trial", "0");
		String sign = CommonTools.bytes2Hex(CommonTools.encrypt(CommonTools.getSignString(paramsMap, false).getBytes(), "SHA-1"));
		L.i("test", "sign:"+sign);
	}
	
	/**
	 * Runs an RSA round trip: it encrypts "test" with the public key read through SPService, then
	 * decrypts with a private-key string. It Base64-decodes the decrypted bytes and passes both
	 * the ciphertext and the result to L.i. Any exception is only printed.
	 */
	public static void testRSAEecode(Context mContext){
		try {
			SPService mSPService = new SPService(mContext);
			String pubkey = mSPService.getPubKey();
			String dataString = "test";
			String data = new String(Base64.encodeToByte(RSAUtils.encryptByPublicKey(dataString.getBytes(), pubkey)),"UTF-8");
			L.i("test", "data:"+data);
			String privateKey = "YOUR_RSA_PRIVATE_KEY";
			String decodeString = new String(Base64.decode(RSAUtils.decryptByPrivateKey(data.getBytes(), privateKey)),"UTF-8");
			L.i("test", "decodeString:"+decodeString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
