package com.talnerex.licaifan.tools;

import com.talnerex.licaifan.utils.LogUtils;

/**
 * The old screens' name for utils.LogUtils (android.util.Log): L.d / L.i / L.w (tag, msg).
 */
public class L extends LogUtils {
}
