/*
 * Empty marker interface that bounds the view type a Presenter accepts.
 */
package com.app.sxy.ui.base.core;

public interface MvpView {
}
