/*
 * One-method interface; implementers put their setup in init.
 */
package com.app.sxy.interfaces;

/**
 * 友盟组件的初始化入口
 */
public interface IUMeng {
    void init();
}
