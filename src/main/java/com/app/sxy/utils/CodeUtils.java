/*
 * Lazily created single timer: startTime stores the current wall-clock ms and showEndTime prints
 * the ms elapsed since the last startTime under the given name, so calls must pair in that order.
 */
package com.app.sxy.utils;

public class CodeUtils {
    private static CodeUtils mCode;
    private long start;
    private long end;
    private CodeUtils() {
        // 构造函数私有化 对象不可创建
    }
    public static CodeUtils getIntance() {
        if (mCode == null) {
            mCode = new CodeUtils();
        }
        return mCode;
    }
    public void startTime(){
        start = System.currentTimeMillis();
    }
    public void showEndTime(String name){
        end = System.currentTimeMillis();
        System.out.println("method:"+name+"------------------->"+(end-start));
    }
}
