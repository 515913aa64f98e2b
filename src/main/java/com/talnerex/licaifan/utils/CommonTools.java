/*
 * Static helpers for request signing, password hashing, login token storage, device identifiers,
 * network state, day counting and small text and keyboard tasks. Signing sorts a parameter map by
 * key and joins it into one key=value string, and passwords are hashed twice through encrypt and
 * bytes2Hex. storeToken and decryptToken work as a pair. storeToken encrypts login fields with
 * both AESUtils and AESUtilsOld under a key from DeviceInfoUtil and writes both copies to SPS;
 * decryptToken tries one ciphertext with each tool in turn. getIMEI and getDeviceId read SPS first
 * and only generate and persist a value when none is stored, and initNetWorkStat writes the shared
 * flag GlobalValues.isNetAvailable.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.network.model.SingleResultResponse;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

public class CommonTools {
    private static final String KB = "K";
    private static final String MB = "M";

    /**
     * 对哈希表按key进行排序
     *
     * @param map
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Entry<String, String>[] getSortedHashtableByValue(
            Map map) {
        // Sorts by each entry's key.toString() in natural String order, not by value, so keys "b",
        // "a", "c" come back as a, b, c. The entries are copied into a new array before sorting,
        // so the map's own order is not touched.
        Set<Entry<String, String>> set = map.entrySet();
        Entry<String, String>[] entries = set.toArray(new Entry[set.size()]);
        Arrays.sort(entries, new Comparator<Object>() {
            @Override
            public int compare(Object arg0, Object arg1) {
                String key1 = ((Entry<?, ?>)arg0).getKey().toString();
                String key2 = ((Entry<?, ?>)arg1).getKey().toString();
                return key1.compareTo(key2);
            }
        });
        return entries;
    }

    /**
     * 对哈希表按key进行排序
     *
     * @param map
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Entry<String, Object>[] getSortedHashtableByKey(
            Map map) {
        // Uses the same key ordering as getSortedHashtableByValue but is typed for Object values.
        // Keys are compared as strings, so the keys 10 and 9 sort as "10" before "9".
        Set<Entry<String, Object>> set = map.entrySet();
        Entry<String, Object>[] entries = set.toArray(new Entry[set.size()]);
        Arrays.sort(entries, new Comparator<Object>() {
            @Override
            public int compare(Object arg0, Object arg1) {
                String key1 = ((Entry<?, ?>)arg0).getKey().toString();
                String key2 = ((Entry<?, ?>)arg1).getKey().toString();
                return key1.compareTo(key2);
            }
        });
        return entries;
    }

    /**
     * 加密
     *
     * @param srcByte
     * @param encName
     */
    public static byte[] encrypt(byte[] srcByte, String encName) {
        // Hashes srcByte in one update with the MessageDigest algorithm named by encName. An
        // unknown algorithm name is swallowed, and the method returns null instead of throwing.
        byte[] cipherText = null;
        try {
            MessageDigest sha = MessageDigest.getInstance(encName);
            sha.update(srcByte);
            cipherText = sha.digest();
        } catch (NoSuchAlgorithmException e) {
        }

        return cipherText;

    }

    /**
     * 加密密码字符串，加密规则: SHA512(SHA1(password))
     *
     * @param srcStr
     * @return
     */
    public static String encPassword(String srcStr) {
        // The second digest runs over the bytes of the first digest's lowercase hex text, not over
        // its raw bytes. Any change to bytes2Hex's case or padding therefore changes every
        // resulting hash. getBytes uses the platform default charset.
        byte[] cipherText = encrypt(srcStr.getBytes(), Constant.SHA1);
        cipherText = encrypt(bytes2Hex(cipherText).getBytes(), Constant.SHA512);
        return bytes2Hex(cipherText);
    }

    /**
     * 将字节数组转换成16进制串
     *
     * @param bts
     * @return
     */
    public static String bytes2Hex(byte[] bts) {
        // Builds lowercase hex, two characters per byte, so the output is twice the input length.
        // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). A one-digit result
        // such as 10 ("a") gets a leading zero and becomes "0a".
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * Sorts the parameters by key and joins them as key=value pairs separated by '&'; values are
     * URL-encoded only when isURLEncode is set, and keys never are. For example, {b=2, a=x y} with
     * encoding gives "a=x+y&b=2". The map must hold at least one entry, because the trailing '&'
     * is removed by dropping the last character. If encoding throws, the loop stops and the text
     * built so far, minus its last character, is returned.
     */
    @SuppressWarnings("unchecked")
    public static String getSignString(HashMap<String, String> paramsMap,
                                       boolean isURLEncode) {
        StringBuilder sb = new StringBuilder();
        Entry<String, String>[] sortedHashtableByValue = getSortedHashtableByValue(paramsMap);
        try {
            for (Entry<String, String> entry : sortedHashtableByValue) {
                sb.append(entry.getKey());
                sb.append("=");
                if (isURLEncode) {
                    sb.append(URLEncoder.encode(entry.getValue(),
                            Constant.CHARSET_UTF8));
                } else
                    sb.append(entry.getValue());
                sb.append("&");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String signSrc = sb.toString();
        return signSrc.substring(0, signSrc.length() - 1);
    }

    /**
     * Returns server time in whole seconds: local milliseconds minus the offset stored in SPS,
     * divided by 1000. For example, 1,005,000 ms with an offset of 5,000 gives 1000. A null ctx
     * makes the offset zero.
     */
    public static long calcServerTime(Context ctx) {
        long delTime = 0L;
        if (ctx != null) {
            delTime = SPS.getDelTime();
        }
        return (System.currentTimeMillis() - delTime) / 1000;
    }

    /**
     * First decodes the Base64 source and decrypts it with AESUtils under the device-derived key.
     * If that throws or yields null, sourceForOldDevice is decrypted with AESUtilsOld under the
     * same key. Only when both attempts fail does it log, report and return null; otherwise the
     * bytes become a String in the default charset.
     */
    public static String decryptToken(Context ctx, String source,
                                      String sourceForOldDevice) {
        String encryptMD5InfoKey = DeviceInfoUtil.getInstance(ctx)
                .getEncryptedDeviceSrcInfo();
        byte[] tokenBytes = null;
        try {
            tokenBytes = AESUtils
                    .decrypt(Base64.decode(source), encryptMD5InfoKey);
        } catch (Exception e) {
            MobclickAgent.reportError(
                    ctx, "该机型无法支持新的AES加密工具，故采用旧的AES加密工具进行加解密");
        }

        // 如果新的方法无法解密token，则使用旧的方式进行解密
        if (tokenBytes == null) {
            try {
                tokenBytes = AESUtilsOld.decrypt(
                        Base64.decode(sourceForOldDevice), encryptMD5InfoKey);
            } catch (Exception e) {
            }
        }

        if (tokenBytes == null) {
            LogUtils.w("使用两种方法解密token均失败！");
            MobclickAgent.reportError(ctx,
                    "该机型不但不支持新的AES加密工具，而且连旧的AES加密工具也不支持，使用两种方法解密token均失败！");
            return null;
        }
        return new String(tokenBytes);
    }

    /**
     * Returns the active network, or null when there is none or the connectivity service is
     * missing.
     */
    public static NetworkInfo getNetWorkInfo(final Context ctx) {
        ConnectivityManager connectMgr = getConnectManager(ctx);

        if (connectMgr == null) {
            return null;
        } else {
            return connectMgr.getActiveNetworkInfo();
        }
    }

    /**
     * ctx must be non-null, because the check only decides which debug line is logged before
     * getSystemService is called on it.
     */
    private static ConnectivityManager getConnectManager(final Context ctx) {
        if (ctx == null) {
            LogUtils.d("licaifan", "ctx null");
        } else {
            LogUtils.d("licaifan", "ctx not null");
        }
        return (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Sets the flag true when any entry from getAllNetworkInfo is CONNECTED, and false otherwise,
     * including when the service or the array is missing. The flag is reset to false before the
     * scan so an earlier true does not carry over.
     */
    public static void initNetWorkStat(Context ctx) {

        ConnectivityManager connectivity = getConnectManager(ctx);

        if (connectivity == null) {
            LogUtils.d("licaifan", "conn is null.");
            GlobalValues.isNetAvailable = false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                GlobalValues.isNetAvailable = false;
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        GlobalValues.isNetAvailable = true;
                    }
                }
            } else {
                LogUtils.d("licaifan", "info is null.");
                GlobalValues.isNetAvailable = false;
            }
        }
    }

    /**
     * @param time
     * @return 截取字段
     * @Title: subTimerString
     */
    public static String subTimerString(String time) {
        // Keeps the first seven characters, so "abcdefghij" gives "abcdefg". Shorter input throws.
        return time.substring(0, 7);
    }

    /**
     * 按照跟今天的差距来计算，传入一个时间，返回一个跟今天天数的差距
     *
     * @param
     * @return
     */
    public static int daysBetween(GregorianCalendar pBeforeDay) {
        // Passes a clone because the two-argument form zeroes time fields and advances the earlier
        // calendar; the clone leaves the caller's calendar untouched. Past dates give positive
        // counts: three days ago gives 3, and two days ahead gives -2.
        GregorianCalendar vToday = new GregorianCalendar();
        GregorianCalendar vBeforeDay = (GregorianCalendar) pBeforeDay.clone();
        return daysBetween(vToday, vBeforeDay);
    }

    /**
     * 按照传入的时间差来计算，两个时间的天数差距
     *
     * @param pFormer
     * @param pLatter
     * @return
     */
    public static int daysBetween(GregorianCalendar pFormer,
                                  GregorianCalendar pLatter) {
        // Returns the whole-day distance of pFormer after pLatter: positive when pFormer is later,
        // negative when it is earlier, and 0 on the same day. Both arguments are changed in place,
        // with their time of day zeroed and the earlier one advanced to the later date.
        GregorianCalendar vFormer, vLatter;
        boolean vPositive = true;
        if (pFormer.before(pLatter)) {
            vFormer = pFormer;
            vLatter = pLatter;
        } else {
            vFormer = pLatter;
            vLatter = pFormer;
            vPositive = false;
        }

        // 将时分秒都归零了，所以相减后的结果只是-1、0、1。。31等值
        vFormer.set(GregorianCalendar.MILLISECOND, 0);
        vFormer.set(GregorianCalendar.SECOND, 0);
        vFormer.set(GregorianCalendar.MINUTE, 0);
        vFormer.set(GregorianCalendar.HOUR_OF_DAY, 0);
        vLatter.set(GregorianCalendar.MILLISECOND, 0);
        vLatter.set(GregorianCalendar.SECOND, 0);
        vLatter.set(GregorianCalendar.MINUTE, 0);
        vLatter.set(GregorianCalendar.HOUR_OF_DAY, 0);

        int vCounter = 0;
        // Steps one calendar day at a time instead of dividing milliseconds, so days of 23 or 25
        // hours still count as one. The cost grows with the size of the gap.
        while (vFormer.before(vLatter)) {
            vFormer.add(GregorianCalendar.DATE, 1);
            vCounter++;
        }

        if (vPositive)
            return -vCounter;
        else
            return vCounter;
    }

    /**
     * @param
     * @return int[] 宽、高（减去边距后的像素）
     * @Title: getScreenDispaly
     */
    public static int[] getScreenDispaly(Context context) {
        // Returns {width, height} of the default display minus what Saber.dip2px gives for 32 and
        // 50. For example, a 1080x1920 display with results 96 and 150 gives {984, 1770}.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        int[] result = new int[]{width - Saber.dip2px(context, 32),
                height - Saber.dip2px(context, 50)};
        return result;
    }

    /**
     * @param type byte或者bit
     * @param bit  字节数
     * @return 转换后字节数
     * @Title: transferBit
     */
    public static double transferBit(long type, long bit) {
        // Divides in double arithmetic, so type 1024 with bit 3072 gives 3.0 and with bit 1536
        // gives 1.5. A type of zero yields Infinity or NaN rather than an exception.
        return (double) bit / type;
    }

    /**
     * A progress fraction as the whole percent that its label and bar show, truncated so 0.996
     * gives 99; the 1e-6 keeps 0.58 (57.999… in floating point) at 58.
     */
    public static int wholePercent(double fraction) {
        // The input is not clamped, so 1.2 gives 120.
        return (int) (fraction * 100 + 1e-6);
    }

    /**
     * @param ctx 上下文
     * @param v   被拉起输入法的输入框
     * @Title: hideSoftInput
     */
    public static void hideSoftInput(Context ctx, View v) {
        // Uses v's window token, so v must be attached to the window that owns the keyboard.
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @param ctx 上下文
     * @Title: showSoftInput
     */
    public static void showSoftInput(Context ctx) {
        // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
        // already shown hides it.
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /***
     * 半角字符转换成全角
     *
     * @param input
     * @return
     */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A space becomes the ideographic space U+3000. Each ASCII character from '!' (33) to
            // '~' (126) is shifted by 65248 into the fullwidth block, so 'A' (65) becomes U+FF21.
            // Control characters, DEL and non-ASCII characters pass through unchanged.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < (char) 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /***
     * 字符串替换成全角
     *
     * @param input
     * @return
     */
    public static String ToMBC(String input) {
        // Replaces only '[', ']' and the straight single quote; every other character is kept.
        String returnString = "";
        returnString = input.replace("[", "【");
        returnString = returnString.replace("]", "】");
        returnString = returnString.replace("\'", "‘");
        return returnString;
    }

    /**
     * Fills SPS on first use from the first source that gives a value: the telephony device ID,
     * then the Wi-Fi MAC address with its colons removed, then a random 32-character UUID hex
     * string without dashes. Whichever value is found is stored, so later calls return it straight
     * from SPS.
     */
    public static String getIMEI(Context ctx) {
        String imei = SPS.getIMEI();

        if (TextUtils.isEmpty(imei)) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                SPS.setIMEI(imei);
            } else {
                if (TextUtils.isEmpty(imei)) {
                    WifiManager wifiMan = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                    if (wifiMan != null) {
                        WifiInfo wifiInf = wifiMan.getConnectionInfo();
                        if ((wifiInf != null) && (wifiInf.getMacAddress() != null)) {
                            //无:号
                            imei = wifiInf.getMacAddress().replaceAll(":", "");
                            SPS.setIMEI(imei);
                            return imei;
                        }
                    }
                }
                if (TextUtils.isEmpty(imei)) {
                    //在所有情况都获取不到时直接使用UUID的方式
                    imei = UUID.randomUUID().toString().replaceAll("-", "");
                }
                SPS.setIMEI(imei);
            }
        }
        return imei;
    }

    /**
     * Generates a random UUID once and persists it in SPS, so the value stays the same across
     * calls until that storage is cleared. The returned string has "sss" appended, so it differs
     * from the stored value.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SPS.getDeviceId();

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SPS.setDeviceId(deviceId);
        }

        if (TextUtils.isEmpty(deviceId)) {
            MobclickAgent.reportError(context, "Device ID为空，具体内容为：" + deviceId);
        }

        return deviceId + "sss";
    }

    public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID key through Settings.System.getString.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @param context 上下文
     * @param uri     包名
     * @return 是否存在相应的App
     */
    public static boolean checkApkExist(Context context, String uri) {
        // Null or empty names count as absent. Otherwise the result depends only on whether
        // getApplicationInfo throws NameNotFoundException.
        if (uri == null || "".equals(uri))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(uri,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static List<String> getInstalledApps(Context ctx) {
        List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>(packages.size());

        PackageInfo packageInfo = null;
        for (int j = 0; j < packages.size(); j++) {
            packageInfo = packages.get(j);
            // Keeps only packages whose FLAG_SYSTEM bit is clear, in the order the package manager
            // returns them.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packageNames.add(packageInfo.packageName);
            }
        }

        return packageNames;
    }

    /**
     * Each login field passed to the setters is encrypted with both AESUtils and AESUtilsOld under
     * one device-derived key, Base64-encoded and written to SPS, so decryptToken has one
     * ciphertext for each tool. Nothing is stored when Global.getContext() is null, and the
     * response data must be non-null.
     */
    public static void storeToken(SingleResultResponse<LoginRsp> loginSingleResultResponse) {
        Context context = Global.getContext();
        if (context != null) {
            LoginRsp login = loginSingleResultResponse.getData();

            //无论使用oldKey还是使用newKey的加密方式统一以新的加密key加密，确保只有这一套新的加密方式
            String encryptMD5InfoKey = DeviceInfoUtil.getInstance(context).getEncryptedDeviceSrcInfo();

            //新的AES加密工具
            SPS.setAccessToken(Base64.encodeToString(AESUtils.encrypt(login.getAccess_token(), encryptMD5InfoKey)));
            SPS.setAccessSalt(Base64.encodeToString(AESUtils.encrypt(login.getAccess_salt(), encryptMD5InfoKey)));
            SPS.setRefreshToken(Base64.encodeToString(AESUtils.encrypt(login.getRefresh_token(), encryptMD5InfoKey)));
            SPS.setRefreshSalt(Base64.encodeToString(AESUtils.encrypt(login.getAccess_salt(), encryptMD5InfoKey)));

            // 旧的AES加密工具
            SPS.setAccessTokenForOldDevice(Base64.encodeToString(AESUtilsOld.encrypt(login.getAccess_token(),
                    encryptMD5InfoKey)));
            SPS.setAccessSaltForOldDevice(Base64.encodeToString(AESUtilsOld.encrypt(login.getAccess_salt(),
                    encryptMD5InfoKey)));
            SPS.setRefreshTokenForOldDevice(Base64.encodeToString(AESUtilsOld.encrypt(login.getRefresh_token(),
                    encryptMD5InfoKey)));
            SPS.setRefreshSaltForOldDevice(Base64.encodeToString(AESUtilsOld.encrypt(login.getAccess_salt(),
                    encryptMD5InfoKey)));

            // The save time is stored in whole seconds, the unit calcServerTime returns, next to
            // the response's expires_in value.
            SPS.setSaveTime(System.currentTimeMillis() / 1000);
            SPS.setExpiresIn(login.getExpires_in());
        }
    }
}
