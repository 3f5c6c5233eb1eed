/*
 * Exposes a share call to JavaScript in a WebView. A page calls share with text, an image URL, a
 * title and a link, and the same four-target share panel as ShareHelper.share opens. The Context
 * given to the constructor is kept for every call and must be an Activity.
 */
package com.app.sxy.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelperForWeb {

    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE
    };

    public Context mContext;

    public ShareHelperForWeb(Context context) {
        mContext = context;
    }

    /**
     * WebView runs JavascriptInterface methods on its own background thread, so the panel is
     * opened on the UI thread.
     */
    @JavascriptInterface
    public void share(final String content, final String img_url, final String title, final String url) {
        // The image is wrapped on the calling thread, and only building and opening the panel is
        // posted. This is why the arguments are final: the Runnable captures them.
        final UMImage shareImg = new UMImage(mContext, img_url);
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareAction((Activity) mContext)
                        .setDisplayList(displaylist)
                        .setCallback(null)
                        .withTitle(title)
                        .withText(content)
                        .withTargetUrl(url)
                        .withMedia(shareImg)
                        .open();
            }
        });
    }
}
