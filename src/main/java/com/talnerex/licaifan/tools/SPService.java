/*
 * Keeps small app-wide values in one private SharedPreferences file: time offset, public key,
 * mobile, reminder and gesture text, first-launch and guide flags, free-times count and the device
 * id. Each setter writes one key and commits synchronously through the editor created in the
 * constructor. Getters return a fixed default when a key has never been written.
 */
package com.talnerex.licaifan.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基础数据保存服务类
 *
 */
public class SPService {
	
	private SharedPreferences sp;
	/**
	 * A single editor is created per instance and shared by every setter; commit() persists each
	 * change before the setter returns.
	 */
	private SharedPreferences.Editor edit;

	
	public SPService(Context context) {
		sp = context.getSharedPreferences("lcf_base_data_sp_name",
				Context.MODE_PRIVATE);
		edit = sp.edit();
	}
	
	//服务器与客户端时间差
	public void setDelTime(long delTime) {
		edit.putLong("del_time", delTime);
		edit.commit();
	}
	
	public long getDelTime() {
		// Returns 0 when never set, which makes CommonTools.calcServerTime use the device clock
		// unchanged.
		return sp.getLong("del_time", 0L);
	}
	
	//公钥
	public void setPubKey(String pubkey) {
		edit.putString("public_key", pubkey);
		edit.commit();
	}
	
	public String getPubKey() {
		return sp.getString("public_key", null);
	}
	
	//电话
	public void setMobile(String mobile) {
		edit.putString("mobile", mobile);
		edit.commit();
	}

	public String getMobile() {
		return sp.getString("mobile", null);
	}
	
	//提醒信息
	public void setRemind(String remind) {
		edit.putString("remind_settings", remind);
		edit.commit();
	}
	
	public String getRemind() {
		return sp.getString("remind_settings", "");
	}
	
	//手势
	public void setGesture(String gesture) {
		edit.putString("gesture_password", gesture);
		edit.commit();
	}
	
	public String getGesture() {
		return sp.getString("gesture_password", "");
	}
	
	//是否首次安装启动app
	public boolean isFirstIn() {
		// Defaults to true, so a fresh install reports first launch until setFirstIn(false) is
		// called.
		return sp.getBoolean("first_in", true);
	}
	
	public void setFirstIn(boolean isFirstIn) {
		edit.putBoolean("first_in", isFirstIn);
		edit.commit();
	}
	
	//免费剩余次数
	public void setFreeTimes(String freeTimes) {
		edit.putString("free_times", freeTimes);
		edit.commit();
	}
	
	public String getFreeTimes() {
		return sp.getString("free_times", "");
	}
	
	//imei
	public void setIMEI(String imei) {
		edit.putString("imei", imei);
		edit.commit();
	}
	
	public String getIMEI() {
		// Returns an empty string when unset; CommonTools.getIMEI treats that as missing and
		// derives a new id.
		return sp.getString("imei", "");
	}
	
	//是否显示过新手
	public boolean isNewHander() {
		return sp.getBoolean("isnewhander", false);
	}

	public void setNewHander(boolean isNewHander) {
		edit.putBoolean("isnewhander", isNewHander);
		edit.commit();
	}	
	
}
