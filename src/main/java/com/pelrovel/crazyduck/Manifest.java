/*
 * Exposes the app's custom broadcast permission name as a constant.
 */
package com.pelrovel.crazyduck;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST = "com.pelrovel.crazyduck.permission.KW_SDK_BROADCAST";
  }
}
