/*
 * Base for the app's fragments: getMyActivity casts the host to BaseActivity, so subclasses must
 * be hosted by one, and isNullString defers to StringUtils.isEmpty.
 */
package com.talnerex.licaifan.fragment.v2;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.util.v2.StringUtils;

public class BaseFragment extends Fragment {

	public int			currentPagte = 1;
	public View	mView;

	public BaseFragment() {
		super();
	}

	public BaseActivity getMyActivity() {
		return (BaseActivity) getActivity();
	}

	/**
	 * 判断String字符串是否为空
	 */
	public boolean isNullString(String imgUrl) {
		return StringUtils.isEmpty(imgUrl);
	}
}
