package com.dk.mp.core.util;

/**
 * 业务处理基类
 */
public class Manager {
}
