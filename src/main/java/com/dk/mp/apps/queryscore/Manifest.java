/*
 * Holds one permission name as a compile-time constant in a nested permission class, laid out like
 * Android's generated Manifest.
 */
package com.dk.mp.apps.queryscore;

public final class Manifest { 
	public static final class permission { 
		public static final String JPUSH_MESSAGE="com.dk.mp.framework.permission.JPUSH_MESSAGE";
	} 
}
