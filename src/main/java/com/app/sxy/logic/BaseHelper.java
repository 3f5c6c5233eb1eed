package com.app.sxy.logic;

/**
 * 业务帮助类的基类
 */
public class BaseHelper {
}
