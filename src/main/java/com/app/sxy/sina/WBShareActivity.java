/*
 * Activity that inherits all its share callback handling from WBShareCallBackActivity.
 */
package com.app.sxy.sina;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{




}
