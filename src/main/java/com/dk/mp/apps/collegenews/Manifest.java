/*
 * Holds one permission name constant, JPUSH_MESSAGE, in this package's nested class.
 */
package com.dk.mp.apps.collegenews;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dk.mp.framework.permission.JPUSH_MESSAGE";
    }
}
