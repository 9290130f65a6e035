package com.dk.mp.apps.curriculum;

/**
 * 模块权限
 */
public final class Manifest {

    /**
     * 权限
     *
     */
    public static final class permission {
        // 消息推送
        public static final String JPUSH_MESSAGE = "com.dk.mp.framework.permission.JPUSH_MESSAGE";

    }
}
