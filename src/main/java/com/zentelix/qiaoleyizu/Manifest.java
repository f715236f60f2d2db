/*
 * Holds the custom permission string for JPush messages under this application id.
 */
package com.zentelix.qiaoleyizu;

public final class Manifest {
  public static final class permission {
    /**
     * JPush 的自定义权限
     */
    public static final String JPUSH_MESSAGE="com.zentelix.qiaoleyizu.permission.JPUSH_MESSAGE";
  }
}
