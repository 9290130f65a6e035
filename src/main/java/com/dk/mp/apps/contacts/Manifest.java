/*
 * Declares one custom permission name as a string constant.
 */
package com.dk.mp.apps.contacts;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.dk.mp.framework.permission.JPUSH_MESSAGE";
	}
}
