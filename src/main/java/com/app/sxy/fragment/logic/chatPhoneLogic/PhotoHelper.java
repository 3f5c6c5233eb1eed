/*
 * Tracks a failure count and an S-line flag for fetching order photos, and keeps a failure count
 * for each order in shared preferences under the key orderId + "_fail".
 */
package com.app.sxy.fragment.logic.chatPhoneLogic;

import com.app.sxy.data.other.SharePref;
import com.app.sxy.logic.BaseHelper;

/**
 * Description : 获取订单照片帮助类
 */
public class PhotoHelper extends BaseHelper {
  private int mFailCount;
  //S线订单标识
  private boolean isSLine;

  /**
   * Stores the current count only when the order has no stored value yet, so the first call fixes
   * the number. After that the stored value is read back and returned, and the field is left
   * unchanged. A stored value that is not a number makes Integer.valueOf throw
   * NumberFormatException.
   */
  public int setFailCountByOrder(String orderId){
    saveFailCountByOrder(orderId);
    int mFailCount = Integer.valueOf( SharePref.getInstance().getString(orderId+"_fail"));
    return mFailCount;
  }
  public void saveFailCountByOrder(String orderId){
    if(SharePref.getInstance().getString(orderId+"_fail")== null)
      SharePref.getInstance().saveString(orderId+"_fail", String.valueOf(mFailCount));
  }

  public int getFailCount() {
    return mFailCount;
  }

  public void setFailCount(int failCount) {
    mFailCount = failCount;
  }

  public boolean isSLine() {
    return isSLine;
  }

  public void setSLine(boolean SLine) {
    isSLine = SLine;
  }

}
