package com.talnerex.licaifan.activity.v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.talnerex.licaifan.view.ui.Toas;
import com.talnerex.licaifan.wedget.slideingactivity.IntentUtils;
import com.talnerex.licaifan.wedget.slideingactivity.SlidingActivity;

import java.io.ByteArrayOutputStream;

/**
 * Base of the v2 screens: a SlidingActivity, with the helpers that the v2 screens, their
 * fragments and item views call (open a screen, toast, network check, progress dialog).
 */
public class BaseActivity extends SlidingActivity {

	private ProgressDialog progressDialog;

	public void openActivity(Class<?> pClass) {
		Intent intent = new Intent(this, pClass);
		intent.putExtra(IntentUtils.KEY_PREVIEW_IMAGE, capturePreview());
		startActivity(intent);
	}

	/** Opened for a result: requestCode comes back to onActivityResult. */
	public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		intent.putExtra(IntentUtils.KEY_PREVIEW_IMAGE, capturePreview());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * This screen as JPEG bytes (half size), shown behind the next screen while it is swiped
	 * away. None when called off the main thread (the splash leaves from a worker thread).
	 */
	private byte[] capturePreview() {
		View decor = getWindow().getDecorView();
		int w = decor.getWidth() / 2, h = decor.getHeight() / 2;
		if (w <= 0 || h <= 0 || Looper.myLooper() != Looper.getMainLooper()) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		canvas.scale(0.5f, 0.5f);
		decor.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
		bmp.recycle();
		return out.toByteArray();
	}

	public void showShortToast(String msg) {
		Toas.showShortToast(this, msg);
	}

	public boolean hasNetWork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** True while the progress dialog shows. */
	public boolean isShow() {
		return progressDialog != null && progressDialog.isShowing();
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}
}
