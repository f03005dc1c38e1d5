/*
 * Exposes the app's JPush message permission name as a string constant.
 */
package com.vallavia.patient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.vallavia.patient.permission.JPUSH_MESSAGE";
  }
}
