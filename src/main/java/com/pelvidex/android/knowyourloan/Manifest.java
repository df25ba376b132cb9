/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package com.pelvidex.android.knowyourloan;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.pelvidex.android.knowyourloan.permission.C2D_MESSAGE";
  }
}
