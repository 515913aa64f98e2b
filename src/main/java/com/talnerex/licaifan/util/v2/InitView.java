package com.talnerex.licaifan.util.v2;

/**
 * The v2 screens' name for utils.InitView: instance() is that one instance.
 */
public class InitView {

	public static com.talnerex.licaifan.utils.InitView instance() {
		return com.talnerex.licaifan.utils.InitView.instance();
	}
}
