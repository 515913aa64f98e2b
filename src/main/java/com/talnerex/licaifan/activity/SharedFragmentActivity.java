/*
 * Starts a full-screen activity that hosts one fragment, chosen by class name, so any fragment can
 * be shown as its own screen. Both start helpers build the intent in intentFor, which adds the
 * caller's bundle and the fragment class name. onCreate then builds that class, passes all extras
 * as its arguments, and places it in the content view. Key presses, such as back, reach the hosted
 * fragment first when it is a BaseFragment.
 */
package com.talnerex.licaifan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.talnerex.licaifan.fragment.BaseFragment;

/**
 * Hosts one old fragment, named in its extras, full screen. The caller's bundle is the intent's
 * extras, which the fragment reads through getActivity().getIntent() (and its arguments).
 */
public class SharedFragmentActivity extends FragmentActivity {

	/**
	 * Extra key that holds the fragment's class name. intentFor writes it after the caller's
	 * bundle, so a bundle entry under the same key is overwritten.
	 */
	private static final String EXTRA_FRAGMENT = "shared_fragment_class";

	private Fragment fragment;

	public static void startFragmentActivity(Context context, Class<? extends Fragment> fragmentClass,
			Bundle bundle) {
		Intent intent = intentFor(context, fragmentClass, bundle);
		// A non-activity context, such as the application, has no task for the new screen to join,
		// so FLAG_ACTIVITY_NEW_TASK is needed. Started from an activity, the new screen joins the
		// caller's task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startFragmentActivityForResult(Activity activity,
			Class<? extends Fragment> fragmentClass, int requestCode, Bundle bundle) {
		activity.startActivityForResult(intentFor(activity, fragmentClass, bundle), requestCode);
	}

	private static Intent intentFor(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
		Intent intent = new Intent(context, SharedFragmentActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content is added to the window, so it
		// comes before super.onCreate and the fragment transaction.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// On a fresh start the fragment is built from its class name. After recreation the
		// fragment manager has already restored it into android.R.id.content, so it is only looked
		// up; adding it again would put a second copy on top.
		if (savedInstanceState == null) {
			fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
					getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		} else {
			fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	/** The hosted fragment sees keys first (e.g. back inside a web page). */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a BaseFragment gets the key first. When its onKeyDown returns true the event is
		// consumed, and the default handling, such as finishing on back, is skipped.
		if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
