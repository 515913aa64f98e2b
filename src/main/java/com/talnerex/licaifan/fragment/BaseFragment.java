package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

/**
 * Base of the old fragments (most hosted by activity.SharedFragmentActivity). createView inflates
 * the layout into parentView, then calls initConfig, findViewById, initView, setListener and
 * processLogic in that order (listeners go on views that initView may create). The fragment takes EventBus events (onEvent...) while it exists.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected View parentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragments with no onEvent methods are refused by EventBus; they simply take no events.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, int layoutId) {
		parentView = inflater.inflate(layoutId, container, false);
		initConfig();
		findViewById();
		initView();
		setListener();
		processLogic();
		return parentView;
	}

	protected abstract void initConfig();

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void initView();

	protected abstract void processLogic();

	@Override
	public void onClick(View v) {
	}

	/** The host activity asks its fragment first; true means the key was used. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
