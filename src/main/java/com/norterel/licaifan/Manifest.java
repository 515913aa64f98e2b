/*
 * Holds the app's custom permission name as a string constant.
 */
package com.norterel.licaifan;

public final class Manifest {

    public static final class permission {
        public static final String licaifan = "getui.permission.GetuiService.com.wltx.licaifan";
    }
}
