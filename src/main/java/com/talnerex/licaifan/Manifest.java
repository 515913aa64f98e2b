/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.talnerex.licaifan;

public final class Manifest {
  public static final class permission {
    public static final String licaifan = "getui.permission.GetuiService.com.wltx.licaifan";
  }
}
