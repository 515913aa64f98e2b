package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description:Toast工具类
 */
public class Toas {
	/**
	 * One Toast is shared by both methods. A new message replaces the shown text and the duration
	 * of the calling method is applied.
	 */
	private static Toast toast = null;
	
	/**
	 * 显示长时间的Toast
	 * @param ctx
	 * @param msg
	 */
	public static void showLongToast(Context ctx,String msg){
		show(ctx, msg, Toast.LENGTH_LONG);
	}
	
	/**
	 * 显示短时间的Toast
	 * @param ctx
	 * @param msg
	 */
	public static void showShortToast(Context ctx,String msg){
		show(ctx, msg, Toast.LENGTH_SHORT);
	}

	private static void show(Context ctx, String msg, int duration){
		if(ctx != null){
			if(toast == null){
				toast = Toast.makeText(ctx.getApplicationContext(), msg, duration);
			}else{
				toast.setText(msg);
				toast.setDuration(duration);
			}
			toast.show();
		}
	}

}
