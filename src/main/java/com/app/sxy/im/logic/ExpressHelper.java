/*
 * Turns each string of a resource array into a menu entry carrying only a title, and keeps the
 * list in a static field shared by the whole process.
 */
package com.app.sxy.im.logic;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.mingle.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从资源中加载输入框的默认快捷语，并缓存结果。
 */
public class ExpressHelper {

    private static List<MenuEntity> menuEntiyList;

    public static List<MenuEntity> initTipStr(AppApplication context) {
        // Filled only on the first call. Later calls return the same list object and ignore the
        // context they are given.
        if (menuEntiyList == null) {
            menuEntiyList = new ArrayList<>();
            final String[] expressTips = context.getResources().getStringArray(R.array.im_input_express_tips);

            for (final String temp : expressTips) {
                final MenuEntity menuEntity = new MenuEntity();
                menuEntity.title = temp;
                menuEntiyList.add(menuEntity);
            }
        }
        return menuEntiyList;
    }

}
