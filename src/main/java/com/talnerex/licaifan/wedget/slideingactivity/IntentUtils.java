package com.talnerex.licaifan.wedget.slideingactivity;

/**
 * Intent extras of the sliding activities.
 */
public class IntentUtils {
	/** PNG/JPEG bytes of the screen shown behind a SlidingActivity while it is swiped away. */
	public static final String KEY_PREVIEW_IMAGE = "preview_image";
}
