/*
 * Builds the request parameters sent to the server, either as a signed map or as one RSA-encrypted
 * string. Each builder puts client_salt (from Saber.calcServerTime), sys and ver into a working
 * map, and for the login variants also access_token and access_salt; it then adds the caller's
 * non-empty entries. It hashes CommonTools.getSignString of that map with Constant.SHA1 into a hex
 * sign. The map builders return URL-encoded values plus sign; the string builders serialize,
 * append the sign, RSA-encrypt with the key from Global, then Base64- and URL-encode. Nothing is
 * cached: salt, tokens and key are read anew on each call.
 */
package com.talnerex.licaifan.network;

import android.content.Context;
import android.text.TextUtils;

import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.utils.Base64;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.RSAUtils;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 字段加密
 */
public class ParamWithEncrypt {

    /**
     * 推算出请求的参数
     */
    public static Map<String, String> deriveParam(){
        // Same as deriveParam(null): the result holds only client_salt, sys, ver and sign.
        return deriveParam(null);
    }

    /**
     * 推算出参数
     */
    public static Map<String ,String> deriveParam(Map<String ,String> map){
        // Returned map; it is filled only after the sign has been computed from paramsMap, which
        // holds the raw values.
        Map<String ,String> params = new HashMap<String ,String> ();

        // One salt value feeds both the signed map and the returned map, so the client_salt that
        // is sent is the one that was signed.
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

        // At this point sign covers the raw, unencoded values in paramsMap, while the values
        // copied below are URL-encoded, so the sign matches only after they are decoded.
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
                        // For example, a value "a b&c" is stored as "a+b%26c".
                        params.put(entry.getKey(), URLEncoder.encode(entry.getValue() , Constant.CHARSET_UTF8));
                    } catch (UnsupportedEncodingException e) {
                        // On an encoding failure this key is left out of params, although it still
                        // counted toward the sign.
                        e.printStackTrace();
                    }
                }
            }
        }
        // The sign is added last, so a caller entry named sign is overwritten.
        params.put("sign", sign);
        return params;
    }

    /**
     * 推算出带登录状态的参数
     */
    public static Map<String ,String> deriveParamWithLoginStatus(Context context){
        // Same as the two-argument form with no business entries.
        return deriveParamWithLoginStatus(context , null);
    }

    /**
     * 推算出带登录状态的参数
     */
    public static Map<String ,String> deriveParamWithLoginStatus(Context context , Map<String ,String> map){
        // Built separately from paramsMap; the two relate as in deriveParam.
        Map<String ,String> params = new HashMap<String ,String>();

        String access_token = "";
        String access_salt = "";

        // When logged out, access_token and access_salt stay empty strings but are still put into
        // both maps, unlike empty business values, which are dropped.
        String client_salt = Saber.calcServerTime();
        if(Global.getIsLogIn()){
            // CommonTools.decryptToken receives each stored value together with its old-device
            // counterpart, and its result is what gets signed and sent.
            access_token = CommonTools.decryptToken(context ,Global.getAccessToken(), Global.getAccessTokenForOldDevice());
            access_salt = CommonTools.decryptToken(context ,Global.getAccessSalt(), Global.getAccessSaltForOldDevice());
        }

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
                        // Here any Exception is caught, not only UnsupportedEncodingException; the
                        // entry is then omitted from params.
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
     * 推出加密后的参数
     */
    public static String deriveEncryptParam(Map<String ,String> map){
        String data = null;
        // A missing key ends the call with null before any other work; deriveRsaPublicKey has
        // already shown the toast.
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
        // The body is a second serialization of the same paramsMap with the flag set to true,
        // followed by &sign= and the hex sign; only the sign input uses false.
        String dataTmp = CommonTools.getSignString(paramsMap,true);
        dataTmp += "&sign=" + sign;

        try {
            // Encrypts the serialized bytes with the public key via RSAUtils, Base64-encodes the
            // cipher bytes, and URL-encodes that text so it can be carried in a query or form
            // body.
            data = new String(Base64.encodeToByte(RSAUtils.encryptByPublicKey(dataTmp.getBytes(),publicKey)),Constant.CHARSET_UTF8);
            data = URLEncoder.encode(data,Constant.CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from encryption or encoding yields null rather than a partial string.
            return null;
        }

        return data;
    }

    /**
     * 推出加密后的有登录状态的参数
     */
    public static String deriveEncryptParamWithLoginStatus(Context context){
        return deriveEncryptParamWithLoginStatus(context, null);
    }

    /**
     * 推出加密后的有登录状态的参数
     */
    public static String deriveEncryptParamWithLoginStatus(Context context , Map<String,String> map){
        String data = null;
        String publicKey = deriveRsaPublicKey();
        if(publicKey == null){
            return null;
        }

        String access_token = "";
        String access_salt = "";

        String client_salt = Saber.calcServerTime();
        // When logged out, the encrypted body still carries access_token and access_salt as empty
        // strings.
        if(Global.getIsLogIn()){
            access_token = CommonTools.decryptToken(context ,Global.getAccessToken(), Global.getAccessTokenForOldDevice());
            access_salt = CommonTools.decryptToken(context ,Global.getAccessSalt(), Global.getAccessSaltForOldDevice());
        }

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

        try {
            // This is the same encrypt, Base64 and URL-encode chain as deriveEncryptParam, and a
            // failure returns null.
            data = new String(Base64.encodeToByte(RSAUtils.encryptByPublicKey(dataTmp.getBytes(),publicKey)),Constant.CHARSET_UTF8);
            data = URLEncoder.encode(data,Constant.CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

    /**
     * 加密某个字段
     * @return 不是json格式,而是一个加密后的string
     */
    public static String deriveEncryptString(String unEncryptStr){
        String data = null;
        String publicKey = deriveRsaPublicKey();
        if(publicKey == null){
            return null;
        }

        try {
            // The text is encrypted as given, with no salt or sign added; a null input throws
            // inside the try and comes back as null, like any other failure.
            data = new String(Base64.encodeToByte(RSAUtils.encryptByPublicKey(unEncryptStr.getBytes(),publicKey)),Constant.CHARSET_UTF8);
            data = URLEncoder.encode(data,Constant.CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

    /*
    获得非对称加密的公钥
     */
    private static String deriveRsaPublicKey(){
        // A null or empty key shows the toast and returns null, and every encrypting method relies
        // on that null to stop.
        String publicKey = Global.getRSAPublicKey();
        if(TextUtils.isEmpty(publicKey)){
            ToastUtils.s("网络异常，获取加密密钥失败，请重启理财范");
            return null;
        }

        return publicKey;
    }
}
