package com.talnerex.licaifan.clfconstant;

import android.view.View;

/**
 * The old screens' global values: the same static fields as constant.GlobalValues (shared, not
 * copied), except that these screens keep the login state as a boolean.
 */
public class GlobalValues extends com.talnerex.licaifan.constant.GlobalValues {

    /**
     * Hides the int isLogin of constant.GlobalValues; the two are separate values.
     */
    public static boolean isLogin = false;

    /**
     * 转让中 (the old screens' spelling)
     */
    public static int cacheTransferingPosition;
    public static View cacheTransferingView;
}
