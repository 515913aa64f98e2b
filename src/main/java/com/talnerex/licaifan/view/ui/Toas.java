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
		if(ctx != null){
			if(toast == null){
				toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_LONG);
			}else{
				toast.setText(msg);
				toast.setDuration(Toast.LENGTH_LONG);
			}
			toast.show();
		}
	}
	
	/**
	 * 显示短时间的Toast
	 * @param ctx
	 * @param msg
	 */
	public static void showShortToast(Context ctx,String msg){
		if(ctx != null){
			if(toast == null){
				toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
			}else{
				toast.setText(msg);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}

}
