/*
 * Static helpers used across the app: building a key-sorted request signing string, hex digests
 * for passwords, reading a stored security token and decrypting token text with a device-derived
 * key string, tracking network availability in a global flag, date and text conversions, and
 * downloading an update APK behind a progress notification. The update path runs
 * showDownloadNotification, which posts notification 0, then downloadApk, which streams the file
 * into the cache dir; on completion hasSameSignature decides between the install broadcast and
 * deleting the file. Persisted values such as the server time offset and the device id are read
 * and written through SPService.
 */
package com.talnerex.licaifan.tools;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.po.SecurityToken;
import com.talnerex.licaifan.bean.vo.UpdateVersionRsp;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.security.utils.AESEncryCypher;
import com.talnerex.licaifan.security.utils.Base64;
import com.talnerex.licaifan.utils.DeviceInfoUtil;
import com.talnerex.licaifan.view.ui.Toas;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class CommonTools {
	
	/**
	 * Suffix appended to the megabyte figures in the download progress text.
	 */
	private static final String MB = "M";
	private static final String KB = "K";
		
	/**
	 * 将HashMap中的数据以key值按升序排序
	 * @param ht
	 * @return
	 */
	public static Entry<String, String>[] getSortedHashtableByValue(Map ht)
    {
        // Copies the entries into an array and sorts them by each key's toString in natural String
        // order, which is case-sensitive, so "B" sorts before "a". Values play no part, and the
        // map itself is not reordered.
        Set set = ht.entrySet();
        Entry<String,String>[] entries = (Entry[])set.toArray(new Entry[set.size()]);
        Arrays.sort(entries, new Comparator(){
            @Override
            public int compare(Object arg0, Object arg1)
            {
                String key1 = ((Entry) arg0).getKey().toString();
                String key2 = ((Entry) arg1).getKey().toString();              
                return key1.compareTo(key2);
            }
        });
        return entries;
    }
	
	/**
	 * 将HashMap中的数据以key值按升序排序
	 * @param ht
	 * @return
	 */
	public static Entry<String, Object>[] getSortedHashtableByKey(Map ht)
    {
        Set set = ht.entrySet();
        // Uses the same key ordering as getSortedHashtableByValue; only the declared value type
        // differs.
        Entry<String,Object>[] entries = (Entry[])set.toArray(new Entry[set.size()]);
        Arrays.sort(entries, new Comparator(){
            @Override
            public int compare(Object arg0, Object arg1)
            {
                String key1 = ((Entry) arg0).getKey().toString();
                String key2 = ((Entry) arg1).getKey().toString();              
                return key1.compareTo(key2);
            }
        });
        return entries;
    }
	
	/**
	 * 按指定的摘要算法计算摘要，算法不存在时返回null
	 * @param temp
	 * @param encStr
	 * @return
	 */
	public static byte[] encrypt(byte[] temp, String encStr){
		MessageDigest miDigest;
		try {
			// An unknown algorithm name ends in the catch below, so callers get null instead of an
			// exception.
			miDigest = MessageDigest.getInstance(encStr);
			miDigest.update(temp);
			return miDigest.digest();
		} catch (NoSuchAlgorithmException e) {

		}
		return null;
	}

	/**
	 * 将密码加密
	 * @param password
	 * @return
	 */
	public static String encPassword(String password) {
		final String ENC_TYPE1 = "SHA-1";
		final String ENC_TYPE2 = "SHA-512";
		// Hashes in two rounds. It takes SHA-1 of the password bytes in the default charset, then
		// SHA-512 over the 40-char lowercase hex text of that digest rather than its raw bytes,
		// giving 128 hex chars.
		byte[] sha1 = encrypt(password.getBytes(), ENC_TYPE1);
		byte[] sha512 = encrypt(bytes2Hex(sha1).getBytes(), ENC_TYPE2);
		return bytes2Hex(sha512);
	}

	/**
	 * 将byte转换为16进制
	 * @param bts
	 * @return
	 */
	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF maps a negative byte into 0..255, so -1 gives "ff". A single-digit
			// result such as "a" for 0x0A gets a leading zero, giving "0a", which keeps exactly
			// two lowercase chars per byte.
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}
	
	/**
	 * 拼接签名原串
	 * @param paramsMap	请求参数map
	 * @return 拼接后的签名原串
	 */
	public static String getSignString(HashMap<String, String> paramsMap, boolean isURLEncode) {
		StringBuilder sb = new StringBuilder();
		// Entries come out ordered by key, so the sign string does not depend on HashMap iteration
		// order.
		Entry<String, String>[] entries = getSortedHashtableByValue(paramsMap);
		try {
			for(Entry<String, String> entry : entries) {
				sb.append(entry.getKey());
				sb.append("=");
				// For example, {b=2, a=x y} with encoding gives "a=x+y&b=2", because URLEncoder
				// turns the space into '+'. Without encoding the same map gives "a=x y&b=2".
				if(isURLEncode) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				} else {
					sb.append(entry.getValue());
				}
				sb.append("&");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		String signSrc = sb.toString();
		// 去掉末尾的"&"
		if(signSrc.length() > 0) {
			signSrc = signSrc.substring(0, signSrc.length() - 1);
		}
		L.i("test", "signSrc length--->" + signSrc.length());
		return signSrc;
	}
	
	/**
	 * 服务端时间
	 * @return
	 */
	public static long calcServerTime(Context ctx) {
		long delTime = 0L;
		// Without a context the offset stays 0 and the plain device clock is used.
		if(ctx != null) {
			SPService sp = new SPService(ctx);
			delTime = sp.getDelTime();
		}
		// The result is in whole seconds after subtracting the stored offset. For example,
		// 10,000,500 ms with an offset of 500 gives 10,000.
		return (System.currentTimeMillis() - delTime) / 1000;
	}
	
	/**
	 * 获取安全凭证，取表中第1个token
	 * @return
	 */
	public static SecurityToken getSecurityToken(Context ctx) {
		FinalDb fd = FinalDb.create(ctx, "lcf.db");
		List<SecurityToken> tokens = fd.findAll(SecurityToken.class);
		L.i("test", "tokens size:" + tokens.size());
		// Only the first row is looked at. It is returned only when its check id equals 10090;
		// otherwise the method returns null.
		if(tokens != null && tokens.size() > 0 && tokens.get(0).getCheckId() == 10090) {
			return tokens.get(0);
		}
		return null;
	}
	
	/**
	 * 对获取的token信息进行解密，密钥由设备信息生成
	 * @return 解密后的字符串
	 */
	public static String decryptToken(Context ctx, String source) {
		DeviceInfoUtil diu = DeviceInfoUtil.getInstance(ctx);
		String enctyMD5InfoKey = diu.getEncryptedDeviceSrcInfo();
		// Base64-decodes the source, AES-decrypts it with the key string from DeviceInfoUtil, and
		// builds a String from the bytes in the default charset.
		String dToken = new String(AESEncryCypher.decrypt(Base64.decode(source), enctyMD5InfoKey));
		return dToken;
	}
	
	/**
	 * 返回当前的网络状态
	 * @return  null为未打开网络，否则已打开
	 */
	public static NetworkInfo getNetWorkInfo(Context ctx) {
		ConnectivityManager connectMgr = getConnectManager(ctx);
		// Returns null both when there is no connectivity service and when no network is currently
		// active.
		return connectMgr == null ? null : connectMgr.getActiveNetworkInfo();
	}
	
	private static ConnectivityManager getConnectManager(Context ctx) {
		if(ctx == null) {
			L.i("test", "ctx null");
		} else {
			L.i("test", "ctx not null");
		}
		// ctx must not be null; the check above only logs, and the call here still dereferences
		// ctx.
		ConnectivityManager connectMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络连接管理
		return connectMgr;
	}
	
	/**
	 * 初始化时，检测网络是否可用
	 * @param ctx
	 */
	public static void initNetWorkStat(Context ctx) {
		ConnectivityManager conn = getConnectManager(ctx);
		if(conn == null) {
			L.i("test", "conn is null.");
			GlobalValues.isNetAvailable = false;
		} else {
			// The flag ends up true if any listed network is CONNECTED. It is false when none are,
			// when the list is null, or when there is no manager.
			NetworkInfo[] info = conn.getAllNetworkInfo();
			if (info != null) {
				GlobalValues.isNetAvailable = false;
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						GlobalValues.isNetAvailable = true;
					}
				}
			} else {
				L.i("test", "info is null.");
				GlobalValues.isNetAvailable = false;
			}
		}
	}
	
	/**
	 * 截取时间字符串的前7位
	 * @param time
	 * @return
	 */
	public static String subTimerString(String time) {
		// Keeps the first 7 chars, e.g. "yyyy-MM-dd" becomes "yyyy-MM". Input shorter than 7 chars
		// throws StringIndexOutOfBoundsException.
		return time.substring(0, 7);
	}
	
	/**
	 *  差多少天
	 * @param pBeforeDay
	 * @return
	 */
	public static int daysBetween(GregorianCalendar pBeforeDay) {
		GregorianCalendar vToday = new GregorianCalendar();
		// The clone keeps the caller's calendar from being changed by the field resets in the
		// two-argument overload. Because today is passed as pFormer, a past day yields a positive
		// count, e.g. yesterday gives 1.
		GregorianCalendar vBeforeDay = (GregorianCalendar) pBeforeDay.clone();
		return daysBetween(vToday, vBeforeDay);

	}

	/**
	 * 计算两个日期相差的天数，pFormer早于pLatter时返回负数
	 * @param pFormer
	 * @param pLatter
	 * @return
	 */
	public static int daysBetween(GregorianCalendar pFormer, GregorianCalendar pLatter) {
		GregorianCalendar vFormer;
		GregorianCalendar vLatter;
		boolean vPositive = true;
		// The earlier calendar always becomes vFormer, so the loop below only counts forward.
		// vPositive records which argument was earlier.
		if (pFormer.before(pLatter)) {
			vFormer = pFormer;
			vLatter = pLatter;
		} else {
			vFormer = pLatter;
			vLatter = pFormer;
			vPositive = false;
		}
		// 把时、 分、 秒、 毫秒位都设置成零
		vFormer.set(GregorianCalendar.MILLISECOND, 0);
		vFormer.set(GregorianCalendar.SECOND, 0);
		vFormer.set(GregorianCalendar.MINUTE, 0);
		vFormer.set(GregorianCalendar.HOUR_OF_DAY, 0);
		vLatter.set(GregorianCalendar.MILLISECOND, 0);
		vLatter.set(GregorianCalendar.SECOND, 0);
		vLatter.set(GregorianCalendar.MINUTE, 0);
		vLatter.set(GregorianCalendar.HOUR_OF_DAY, 0);
		int vCounter = 0;
		// Steps forward one day at a time. For example, day 1 at 10:00 and day 3 at 08:00 become
		// two midnights and take two steps, giving -2 if pFormer was the earlier one and 2
		// otherwise. Equal days give 0.
		while (vFormer.before(vLatter)) {
			vFormer.add(Calendar.DATE, 1);
			vCounter++;
		}
		if (vPositive) {
			vCounter = -vCounter;
		}
		return vCounter;
	}
	
	/**
	 * 获得屏幕相关信息
	 * @param context
	 * @return int[0]：屏幕可显示的宽度，int[1]：屏幕可显示的高度
	 */
	public static int[] getScreenDispaly(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		// Takes 80dp off the display width and 50dp off its height, each converted to pixels for
		// this device's density.
		int[] result = new int[] { width - DensityUtil.dip2px(context, 80.0f), height - DensityUtil.dip2px(context, 50.0f) };
		return result;
	}

	/*
	 * 单位转换 
	 */
	public static double  transferBit(long type, long bit){
		// Divides bit by the unit size; with 1024*1024 it turns bytes into megabytes, e.g.
		// 1,572,864 gives 1.5.
		return ((double)bit/type);
    }
	
	/**
	 * 外部存储已挂载或不可移除时返回外部缓存路径，否则返回内部缓存路径
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getDiskCacheDir(Context context) {
		String cachePath;
		// Uses the external cache when storage is mounted or is built in and not removable;
		// otherwise it falls back to the internal cache dir.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}
	
	/**
	 * 通知方式执行更新
	 * @param rs
	 */
	public static void showDownloadNotification(final Context ctx, final UpdateVersionRsp rs) {
		final NotificationManager mnotiManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	    //创建一个notification
	    final Notification notification = new Notification();
	    notification.icon = R.drawable.ic_loading_40x40;
	    notification.tickerText = "下载中...";
	    notification.when = System.currentTimeMillis() + 1000L;
        //实例化RemoteView
        final RemoteViews remoteView = new RemoteViews(ctx.getPackageName(), R.layout.notification_doanload_view);
        //为RemoteView关联控件
        //第一个参数为RemoteView中需要设置的控件ID
        remoteView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher);
        remoteView.setTextViewText(R.id.tv_title, "正在下载理财范...");
        // The bar starts at 0 of 100, and downloadApk later replaces both max and progress with
        // byte counts.
        remoteView.setProgressBar(R.id.pb_download, 100, 0, false);//设置下载进程
        //设置Notification要显示的view
        notification.contentView = remoteView;
        // Tapping the notification opens the system settings screen, not the downloaded file.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
        //设置intent
        notification.contentIntent = contentIntent;
        // downloadApk reuses id 0, so its progress updates replace this notification instead of
        // adding new ones.
        mnotiManager.notify(0, notification);       // 在状态栏显示
        
        downloadApk(mnotiManager, ctx, remoteView, notification, rs.getDetail().getUrl());
        
	}
	
	/**
	 * 开始下载更新， 下载完成发送更新广播
	 */
	private static void downloadApk(final NotificationManager mnotiManager, final Context ctx, final RemoteViews remoteView, final Notification notification, String url) {
		
		// Formats megabyte values with at least one integer digit and exactly one decimal, e.g. 3
		// gives "3.0".
		final DecimalFormat df = new DecimalFormat("######0.0");
		FinalHttp fh = new FinalHttp();
		//调用download方法，实现下载
		final String target = getDiskCacheDir(ctx) + "/lcf_new_version.apk";
		fh.download(url, target,new AjaxCallBack<File>() {
		
			@Override
			public void onLoading(long count, long current) {
				// Completion is detected here, when current equals count, rather than in
				// onSuccess. The file is then checked before any install broadcast is sent.
				if(current == count) {
					// If the package name or signatures differ, the file is deleted, failure is
					// shown, and all notifications are cleared.
					if(!hasSameSignature(ctx, target)) {
						new File(target).delete();
						Toas.showShortToast(ctx, "下载失败.");
						mnotiManager.cancelAll();
						return;
					}
					Toas.showShortToast(ctx, "下载完成.");
					// Custom action; whichever receiver registers for it is responsible for
					// installing the file at target.
					Intent intent = new Intent("com.talnerex.licaifan.INSTALL_NEW_VERSION");
					ctx.sendBroadcast(intent);
					mnotiManager.cancelAll();
				} else {
					this.progress(true, 100);
					// Both byte counts are shown in MB, e.g. current 1,572,864 and count 3,145,728
					// give "1.5M/3.0M".
					String cu = df.format(transferBit(1024 * 1024, current));
					String co = df.format(transferBit(1024 * 1024, count));
					remoteView.setTextViewText(R.id.tv_title,"正在下载理财范..." + cu + MB + "/" + co + MB);
					// The bar is scaled in bytes, with count as max and current as progress, both
					// cast to int.
					remoteView.setProgressBar(R.id.pb_download, (int)count, (int)current, false);//设置下载进程
					//设置Notification要显示的view
					notification.contentView = remoteView;
					mnotiManager.notify(0, notification);
				}
			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toas.showShortToast(ctx, "下载失败.");
				// cancelAll removes every notification this app posted, not only id 0.
				mnotiManager.cancelAll();
			}

			@Override
			public AjaxCallBack<File> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}

			@Override
			public boolean isProgress() {
				return super.isProgress();
			}

			@Override
			public int getRate() {
				return super.getRate();
			}
			
		});
	}
	
	/**
	 * 校验安装包与当前应用的包名及签名是否一致
	 */
	private static boolean hasSameSignature(Context ctx, String apkPath) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			// Returns false when the archive can't be parsed, carries no signatures, the installed
			// info lacks them, or the archive's package name differs from this app's.
			if(archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null
					|| !ctx.getPackageName().equals(archive.packageName)) {
				return false;
			}
			Signature[] a = archive.signatures;
			Signature[] b = installed.signatures;
			// Compares the signatures as sets, so order is ignored but every signer must appear on
			// both sides; any exception above also yields false.
			return new java.util.HashSet<Signature>(Arrays.asList(a)).equals(new java.util.HashSet<Signature>(Arrays.asList(b)));
		} catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * 隐藏输入法
	 * @param v
	 */
	public static void hideSoftInput(Context ctx, View v) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token is taken from v, and HIDE_NOT_ALWAYS is passed as the hide flag.
		imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 显示输入法
	 */
	public static void showSoftInput(Context ctx) {
		InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so if the keyboard is already shown this call
		// hides it.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 半角转全角
	 * @param input
	 * @return
	 */
	public static String ToSBC(String input) {
          char[] c = input.toCharArray();
          for (int i = 0; i < c.length; i++) {
              // A space maps to the ideographic space U+3000. Printable ASCII from '!' to '~'
              // shifts by 65248 into the full-width block, e.g. 'A' (65) becomes 65313. Control
              // chars and non-ASCII chars are left unchanged.
              if (c[i] == ' ') {
                  c[i] = '\u3000';
              } else if (c[i] > ' ' && c[i] < '\177') {
                  c[i] = (char) (c[i] + 65248);
              }
          }
          return new String(c);
	}
	
	/**
	 * 将方括号和单引号替换为中文全角符号
	 * @param query
	 * @return
	 */
	public static String ToMBC(String query) {
		// Only these three characters are replaced; double quotes and other symbols stay
		// unchanged.
		query = query.replace("[", "【");
		query = query.replace("]", "】");
		query = query.replace("'", "‘");
		return query;
	}
	
	/**
	 * 获取用户手机的IMEI标识，取不到时依次用wifi mac、随机UUID代替
	 * @param ctx
	 * @return
	 */
	public static String getIMEI(Context ctx) {
		 SPService sp = new SPService(ctx);
		 // A stored id wins. Otherwise it tries the telephony device id, then the Wi-Fi MAC with
		 // colons removed, then a random UUID, and saves whichever is used so later calls return
		 // the same value.
		 String imei = sp.getIMEI();
		 if(TextUtils.isEmpty(imei)) {
			 TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(
						Context.TELEPHONY_SERVICE);
			 imei = telephonyManager.getDeviceId();
			 if(!TextUtils.isEmpty(imei)) {
				 sp.setIMEI(imei);
			 } else {
				//wifi mac
				 if(TextUtils.isEmpty(imei)) {
					 WifiManager wifiMan = (WifiManager) ctx.getSystemService(
		   		              Context.WIFI_SERVICE);
					 if(wifiMan != null) {
						 WifiInfo wifiInf = wifiMan.getConnectionInfo();
						 if(wifiInf != null && wifiInf.getMacAddress() != null){
							 imei = wifiInf.getMacAddress().replaceAll(":", "");
							 sp.setIMEI(imei);
							 return imei;
						 }
					 }	
				} 
				if(TextUtils.isEmpty(imei)) {
					// Removing the four hyphens from the UUID leaves 32 hex chars.
					imei = UUID.randomUUID().toString().replaceAll("-", "");
				}
				sp.setIMEI(imei);
			 }
		 }
		 return imei;
	}
	
	public void testGteRSAPrivateKey() {
		
	}
	
	/**
	 * 获取已安装包列表，排除系统应用
	 * @param ctx
	 * @return
	 */
	public static List<String> getInstalledApps(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		List<String> list = new ArrayList<String>(packs.size());
		for(int j = 0; j < packs.size(); j ++) {
			PackageInfo p = packs.get(j);
            // Packages with FLAG_SYSTEM set in their application flags are left out; only package
            // names are collected.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            	list.add(p.packageName);	
            }
         }
		return list;
	}
}
