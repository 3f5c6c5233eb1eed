package com.app.sxy.activity.view;

/**
 * 各界面接口的共同父接口
 */
public interface IView {
}
