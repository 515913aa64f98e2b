/*
 * Reads a three-level area hierarchy from area.db in the app's files directory through FinalDb.
 * Level 1 rows are listed with no parent filter. Level 2 and level 3 rows are filtered by parent
 * id, so callers walk province, then city, then area.
 */
package com.talnerex.licaifan.dao;

import android.content.Context;

import com.talnerex.licaifan.bean.po.AreaInfoPo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AreaInfoDao {
	
	private FinalDb fd;
	private static AreaInfoDao instance;

	public AreaInfoDao(Context context) {
		fd = FinalDb.create(context, context.getFilesDir().getAbsolutePath(), "area.db");
	}

	/**
	 * Creates the shared instance lazily; later calls ignore their context argument.
	 */
	public synchronized static AreaInfoDao getInstance(Context context){
		if(instance == null){
			instance = new AreaInfoDao(context);
		}
		return instance;
	}
	public List<AreaInfoPo> getProvinceList(){
		return fd.findAllByWhere(AreaInfoPo.class, " level='1'");
	}
	/**
	 * For areaId 11 the clause becomes level='2' and parent='11'; a null id becomes the text null.
	 */
	public List<AreaInfoPo> getCityList(String areaId){
		return fd.findAllByWhere(AreaInfoPo.class, " level='2' and parent='"+escapeSql(areaId)+"'");
	}
	public List<AreaInfoPo> getAreaList(String areaId){
		return fd.findAllByWhere(AreaInfoPo.class, " level='3' and parent='"+escapeSql(areaId)+"'");
	}

	// doubles single quotes so the value cannot end the SQL string literal
	private static String escapeSql(String value){
		return String.valueOf(value).replace("'", "''");
	}
	
}
