/*
 * Declares the custom JPush message permission name as a constant.
 */
package com.quaronix.app.android;

public final class Permissions {
  public static final class JPushPermissions {
    public static final String MESSAGE_PERMISSION = "com.quaronix.app.android.permission.JPUSH_MESSAGE";
  }
}
