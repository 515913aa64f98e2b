/*
 * Singleton holding a TelephonyManager, used to log telephony details and to derive a key string
 * from build properties. getEncryptedDeviceSrcInfo joins the OS release and model as
 * "release&model", hashes the result with MD5 and returns 16 of its hex characters. CommonTools
 * uses this string as the key for its token encryption. The value is recomputed on each call and
 * depends only on those two properties, so it stays the same across launches and changes when
 * either property changes.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 终端信息获取工具类
 */
public class DeviceInfoUtil{

    private static final String TAG = "DeviceInfoUtil";

    private TelephonyManager tm;

    private static DeviceInfoUtil instance;


    private DeviceInfoUtil(Context ctx) {
        tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取实例对象
     * @param ctx 上下文
     * @return 设备信息获取工具类实例
     */
    public static synchronized DeviceInfoUtil getInstance(Context ctx) {
        // Only the first context passed in is used; later calls return the same instance whatever
        // their argument.
        if (instance == null) {
            instance = new DeviceInfoUtil(ctx);
        }
        return instance;
    }

    /**
     * 打印所得设备信息
     */
    public void printDeviceInfo() {
        // Debug aid only: every value goes to logcat under TAG, and nothing is returned.
        Log.i(TAG, "CallState:" + tm.getCallState());

        CellLocation cellLocation = tm.getCellLocation();
        Log.i(TAG, "cellLocation:" + cellLocation);

        Log.i(TAG, "DeviceId:" + tm.getDeviceId());
        Log.i(TAG, "DeviceSoftwareVersion:" + tm.getDeviceSoftwareVersion());
        Log.i(TAG, "Line1Number:" + tm.getLine1Number());
        Log.i(TAG, "NetworkCountryIso:" + tm.getNetworkCountryIso());
        Log.i(TAG, "NetworkOperator:" + tm.getNetworkOperator());
        Log.i(TAG, "NetworkOperatorName:" + tm.getNetworkOperatorName());
        Log.i(TAG, "NetworkType:" + tm.getNetworkType());
        Log.i(TAG, "PhoneType:" + tm.getPhoneType());
        Log.i(TAG, "SimCountryIso:" + tm.getSimCountryIso());
        Log.i(TAG, "SimOperator:" + tm.getSimOperator());
        Log.i(TAG, "SimOperatorName:" + tm.getSimOperatorName());
        Log.i(TAG, "SimSerialNumber:" + tm.getSimSerialNumber());
        Log.i(TAG, "SimState:" + tm.getSimState());
        Log.i(TAG, "SubscriberId:" + tm.getSubscriberId());
        Log.i(TAG, "VoiceMailAlphaTag:" + tm.getVoiceMailAlphaTag());
        Log.i(TAG, "VoiceMailNumber:" + tm.getVoiceMailNumber());

        Log.i(TAG, "hasIccCard:" + tm.hasIccCard());
        Log.i(TAG, "isNetworkRoaming:" + tm.isNetworkRoaming());
    }

    /**
     * 派生设备信息
     * @return
     */
    private String deriveDeviceSrcInfo() {
        String releaseInfo = Build.VERSION.RELEASE;
        String model = Build.MODEL;

        StringBuffer sb = new StringBuffer();
        // 使用系统的版本号和型号号码信息进行派生
        sb.append(releaseInfo).append("&").append(model);

        return sb.toString();
    }

    /**
     * 信息加密
     * @param src
     * @return
     */
    private String encryptInfo(String src) {
        // Returns null when MD5 is unavailable; src.getBytes uses the default charset.
        String dst = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            byte[] b = md.digest();
            StringBuilder sb = new StringBuilder();
            int temp;
            // Produces lowercase hex with two digits per byte, so the 16-byte MD5 digest becomes
            // 32 characters. Adding 256 maps a negative byte such as -16 to 240 ("f0"). Values
            // below 16, such as 5, get a leading zero ("05").
            for (int i = 0, len = b.length; i < len; i++) {
                temp = b[i];
                if (temp < 0) {
                    temp += 256;
                }
                if (temp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(temp));
            }
            dst = sb.toString().substring(8, 24); // 取第8位到第24位这16个字符作为AES加密的密钥
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return dst;
    }

    /**
     * 获取AES加密密钥
     * @return
     */
    public String getEncryptedDeviceSrcInfo() {
        String originStr = deriveDeviceSrcInfo();
        return encryptInfo(originStr);
    }
}
