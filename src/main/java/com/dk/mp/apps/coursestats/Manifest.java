/*
 * Holds one permission-name string inside a nested permission class.
 */
package com.dk.mp.apps.coursestats;

/**
 * JPush需要的一个标识
 */
public final class Manifest {

	public static final class permission {

		public static final String JPUSH_MESSAGE = "com.dk.mp.framework.permission.JPUSH_MESSAGE";
	}
}
