/*
 * Declares one permission name as a string constant in a nested class.
 */
package com.dk.mp.apps.todo.activity;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dk.mp.framework.permission.JPUSH_MESSAGE";
  }
}
