/*
 * Builds the same signed request parameters as the encrypting variant, but its string builders
 * return the serialized parameters with the sign appended instead of RSA-encrypting them. The map
 * builders hash the base fields, optional decrypted tokens and non-empty caller entries with
 * Constant.SHA1 into a hex sign, then return URL-encoded values plus that sign. Here the
 * login-status builders return null when no user is logged in, rather than sending empty tokens.
 * The string builders still require a stored RSA public key and return null when it is absent.
 */
package com.talnerex.licaifan.network;

import android.content.Context;
import android.text.TextUtils;

import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 字段非加密
 */
public class ParamWithoutEncrypt {

    /**
     * 推算出请求的参数
     */
    public static Map<String, String> deriveParam(){
        // Equivalent to deriveParam(null): only client_salt, sys, ver and sign.
        return deriveParam(null);
    }

    /**
     * 推算出参数
     */
    public static Map<String ,String> deriveParam(Map<String ,String> map){
        Map<String ,String> params = new HashMap<String ,String> ();

        // Shared by the sign input and the returned map, so both carry the same salt.
        String client_salt = Saber.calcServerTime();

        HashMap<String ,String> paramsMap = new HashMap<String ,String>();
        paramsMap.put("client_salt", client_salt);
        paramsMap.put("sys", "android");
        paramsMap.put("ver", Constant.VER);


        //add business params
        if(map != null && map.size() > 0){
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            Map.Entry<String, String> entry;
            while(iterator.hasNext()){
                entry = iterator.next();
                if(!TextUtils.isEmpty(entry.getValue())){
                    paramsMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        //calculate sign
        String sign = CommonTools.bytes2Hex(CommonTools.encrypt(CommonTools.getSignString(paramsMap, false).getBytes(), Constant.SHA1));

        // The sign was computed over paramsMap, not params, so it covers raw values while params
        // gets URL-encoded ones; for example, "1 2" becomes "1+2".
        params.put("client_salt", client_salt);
        params.put("sys", "android");
        params.put("ver", Constant.VER);

        //add business params
        if(map != null && map.size() > 0){
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            Map.Entry<String, String> entry;
            while(iterator.hasNext()){
                entry = iterator.next();
                if(!TextUtils.isEmpty(entry.getValue())){
                    try {
                        params.put(entry.getKey(), URLEncoder.encode(entry.getValue() , Constant.CHARSET_UTF8));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Placed last, so a caller key named sign cannot replace it.
        params.put("sign", sign);
        return params;
    }

    /**
     * 推算出带登录状态的参数
     */
    public static Map<String ,String> deriveParamWithLoginStatus(Context context){
        return deriveParamWithLoginStatus(context , null);
    }

    /**
     * 推算出带登录状态的参数,未登录时返回null
     */
    public static Map<String ,String> deriveParamWithLoginStatus(Context context , Map<String ,String> map){
        // When logged out this returns null at once, so callers must check for null before using
        // the map.
        if(!Global.getIsLogIn()){
            return null;
        }

        Map<String ,String> params = new HashMap<String ,String>();

        // The tokens come from CommonTools.decryptToken on the stored values and their old-device
        // counterparts; once past the login check both keys are always present in both maps.
        String access_token = CommonTools.decryptToken(context ,Global.getAccessToken(), Global.getAccessTokenForOldDevice());
        String access_salt = CommonTools.decryptToken(context ,Global.getAccessSalt(), Global.getAccessSaltForOldDevice());
        String client_salt = Saber.calcServerTime();

        HashMap<String ,String> paramsMap = new HashMap<String ,String>();
        paramsMap.put("client_salt", client_salt);
        paramsMap.put("sys", "android");
        paramsMap.put("ver",Constant.VER);
        paramsMap.put("access_token",access_token);
        paramsMap.put("access_salt", access_salt);

        //add business params
        if(map != null && map.size() > 0){
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            Map.Entry<String , String> entry;
            while(iterator.hasNext()){
                entry = iterator.next();
                if(!TextUtils.isEmpty(entry.getValue())){
                    paramsMap.put(entry.getKey(),entry.getValue());
                }
            }
        }

        //calculate sign
        String sign = CommonTools.bytes2Hex(CommonTools.encrypt(CommonTools.getSignString(paramsMap, false).getBytes(), Constant.SHA1));

        params.put("client_salt", client_salt);
        params.put("sys", "android");
        params.put("ver",Constant.VER);
        params.put("access_token",access_token);
        params.put("access_salt", access_salt);

        //add business params
        if(map != null && map.size() > 0){
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            Map.Entry<String, String> entry;
            while(iterator.hasNext()){
                entry = iterator.next();
                if(!TextUtils.isEmpty(entry.getValue())){
                    try {
                        // An exception while encoding drops only that entry from params; the other
                        // entries are still added.
                        params.put(entry.getKey(), URLEncoder.encode(entry.getValue(), Constant.CHARSET_UTF8));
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
     * 推出签名后的参数串,不做加密
     */
    public static String deriveEncryptParam(Map<String ,String> map){
        String data = null;
        // A stored RSA key is required here, as in the encrypting variant; without it the toast
        // shows and null is returned.
        String publicKey = deriveRsaPublicKey();
        if(publicKey == null){
            return null;
        }

        String client_salt = Saber.calcServerTime();

        HashMap<String ,String> paramsMap = new HashMap<String ,String>();
        paramsMap.put("client_salt", client_salt);
        paramsMap.put("sys", "android");
        paramsMap.put("ver",Constant.VER);

        //add business params
        if(map != null && map.size() > 0){
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            Map.Entry<String , String> entry;
            while(iterator.hasNext()){
                entry = iterator.next();
                if(!TextUtils.isEmpty(entry.getValue())){
                    paramsMap.put(entry.getKey(),entry.getValue());
                }
            }
        }

        //calculate sign
        String sign = CommonTools.bytes2Hex(CommonTools.encrypt(CommonTools.getSignString(paramsMap, false).getBytes(), Constant.SHA1));
        // Serialized with the flag set to true and followed by &sign=<hex>; the sign itself was
        // computed over the false form.
        String dataTmp = CommonTools.getSignString(paramsMap,true);
        dataTmp += "&sign=" + sign;

        // The string is returned as is, not Base64- or URL-encoded, so the caller handles any
        // encoding needed for transport.
        data = dataTmp;
        LogUtils.d("data:");

        return data;
    }

    /**
     * 推出签名后的有登录状态的参数串,不做加密
     */
    public static String deriveEncryptParamWithLoginStatus(Context context){
        return deriveEncryptParamWithLoginStatus(context, null);
    }

    /**
     * 推出签名后的有登录状态的参数串,不做加密;未登录时返回null
     */
    public static String deriveEncryptParamWithLoginStatus(Context context , Map<String,String> map){
        String data = null;
        // The key check runs before the login check, so a logged-out caller with no key still sees
        // the toast; both cases return null.
        String publicKey = deriveRsaPublicKey();
        if(publicKey == null){
            return null;
        }

        if(!Global.getIsLogIn()){
            return null;
        }

        // Reached only when logged in; the tokens are decrypted as in deriveParamWithLoginStatus.
        String access_token = CommonTools.decryptToken(context ,Global.getAccessToken(), Global.getAccessTokenForOldDevice());
        String access_salt = CommonTools.decryptToken(context ,Global.getAccessSalt(), Global.getAccessSaltForOldDevice());
        String client_salt = Saber.calcServerTime();


        HashMap<String ,String> paramsMap = new HashMap<String ,String>();
        paramsMap.put("client_salt", client_salt);
        paramsMap.put("sys", "android");
        paramsMap.put("ver",Constant.VER);
        paramsMap.put("access_token",access_token);
        paramsMap.put("access_salt", access_salt);

        //add business params
        if(map != null && map.size() > 0){
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            Map.Entry<String , String> entry;
            while(iterator.hasNext()){
                entry = iterator.next();
                if(!TextUtils.isEmpty(entry.getValue())){
                    paramsMap.put(entry.getKey(),entry.getValue());
                }
            }
        }

        //calculate sign
        String sign = CommonTools.bytes2Hex(CommonTools.encrypt(CommonTools.getSignString(paramsMap, false).getBytes(), Constant.SHA1));
        String dataTmp = CommonTools.getSignString(paramsMap,true);
        dataTmp += "&sign=" + sign;

        data = dataTmp;
        LogUtils.d("data:");

        return data;
    }

    /*
    获得非对称加密的公钥
     */
    private static String deriveRsaPublicKey(){
        // A null or empty key shows the toast and returns null, and both string builders stop on
        // that null.
        String publicKey = Global.getRSAPublicKey();
        if(TextUtils.isEmpty(publicKey)){
            ToastUtils.s("网络异常，获取加密密钥失败，请重启理财范");
            return null;
        }

        return publicKey;
    }
}
