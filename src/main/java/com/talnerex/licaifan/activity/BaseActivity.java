/*
 * Base for screens that place their content inside the shared baseview layout under a title bar.
 * onCreate adds the activity to two app-wide registries, then calls initTitleView, initData,
 * initViews and loadData in that order, and only then registers with EventBus so subclass onEvent
 * methods receive events. onDestroy undoes the registrations, and the class also stores
 * network-change callbacks and supplies default back-key handling.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.norterel.licaifan.App;
import com.norterel.licaifan.LCFActivityManager;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.fragment.FundingStatisticsFragment1;
import com.talnerex.licaifan.net.listener.OnNetChangeListener;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends FragmentActivity implements
		OnNetChangeListener, FundingStatisticsFragment1.OnNewFragemntListener {
	protected boolean isValidate=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActivity(this);
		LCFActivityManager.getAppManager().addActivity(this);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baseview);
		initTitleView();
		initData();
		initViews();
		loadData();
		// EventBus throws for a subscriber without onEvent methods, so the catch lets subclasses
		// that handle no events still start.
		try{
			EventBus.getDefault().register(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected TitleManager initTitleView() {
		TitleView titleView = (TitleView) this.findViewById(R.id.titleview);
		TitleManager inittitle = TitleManager.getInstance().setTitleView(
				titleView);
		return inittitle;
	}

	private LinearLayout mainlayout;

	/**
	 * Inflated with a null parent, so the root's layout_ attributes are dropped and the
	 * LinearLayout's default params apply; each call appends after views already added.
	 */
	protected void addViewInBaseView(int view) {
		mainlayout = (LinearLayout) this.findViewById(R.id.lcf_baseview);
		View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(view, null);
		mainlayout.addView(v);
	}

	@Override
	protected void onDestroy() {
		LCFActivityManager.getAppManager().finishActivity(this);
		App.getInstance().removeActivity(this);
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected abstract void initViews();

	protected abstract void loadData();

	protected abstract void initData();

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause resets isValidate to false.
		isValidate=false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onNetChanged(boolean isAvailable) {
		// The static flag is shared across the app; a toast appears only when the network is lost.
		GlobalValues.isNetAvailable = isAvailable;
		if (!isAvailable) {
			Toas.showShortToast(this, "网络不可用");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Nothing is handled here, so every key goes to the framework; subclasses handle their
		// keys first and fall back to this method.
		boolean handled = false;
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
