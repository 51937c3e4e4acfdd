/*
 * Holds permission name strings as constants nested in a permission class.
 */
package com.zenvoro.kkh;

public final class Manifest {
  public static final class permission {
    public static final String kkh = "getui.permission.GetuiService.com.zenvoro.kkh";
    public static final String MIPUSH_RECEIVE = "com.zenvoro.kkh.permission.MIPUSH_RECEIVE";
  }
}
