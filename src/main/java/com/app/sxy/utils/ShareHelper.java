/*
 * Opens the social share panel for the app's shareable items (links, live sessions, topics,
 * articles, orders, audio, personal zones, invites and groups) through the Umeng ShareAction
 * builder. Every public share method follows one pattern: wrap an image in a UMImage, build a
 * fresh ShareAction on the given context cast to Activity, and limit it to the four targets in
 * displaylist. It then sets text, a target link, the image and, in most methods, a title, and
 * opens the panel. Most methods take the image as a URL string; shareGroup takes a Bitmap.
 */
package com.app.sxy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.app.sxy.model.User;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

    private static ShareHelper mInstance;
    private static ShareAction shareAction;

    /**
     * Image used by shareListner and shareApp; it is public, so other classes can read or reassign
     * it.
     */
    public static String img_log = "http://cache-img1.sharesite.example/images/icon.png";
    /**
     * Fixed image for shareAudio, which takes no image argument.
     */
    private static String img_station = "http://cache-img1.sharesite.example/images/shareZhibo_smart.png";
    public static String img_log_sxy = "http://www.academy.example/html/images/logo.png";
    /**
     * The four targets offered in every panel that the share methods open.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE };

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static ShareHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ShareHelper();
        }
        return mInstance;
    }


    private ShareAction getShareAction(Context context) {
        if (shareAction == null) {
            shareAction = new ShareAction((Activity) context)
                    .setDisplayList(displaylist)
                    .setCallback(null);
        }
        return shareAction;
    }

    /**
     * Shares a caller-supplied link: all four values are passed through unchanged, so the caller
     * builds the full target url. context must be an Activity, or the cast throws
     * ClassCastException before any panel opens.
     */
    public final void share(Context context, final String content, final String img_url, final String title, final String url) {
        final UMImage shareImg = new UMImage(context, img_url);
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .setCallback(null)
                .withTitle(title)
                .withText(content)
                .withTargetUrl(url)
                .withMedia(shareImg)
                .open();
    }

    /**
     * Builds the liveShare link by appending id, uid and from as given. For example, id 7, uid 3
     * and from "app" give a link ending in liveShare&id=7&uid=3&fromAgent=app.
     */
    public void shareZhibo(Context context, final String content, final String topic_icon, String id, String title, String uid, String from) {
        final UMImage shareImg = new UMImage(context, topic_icon);
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .setCallback(null)
                .withTitle(title)
                .withText(content)
                .withTargetUrl("http://www.sharesite.example/index/liveShare&id=" + id + "&uid=" + uid + "&fromAgent=" + from)
                .withMedia(shareImg)
                .open();
    }

    /**
     * Like shareZhibo, but links to the share path with only the id, so id 12 gives a link ending
     * in share&id=12.
     */
    public void shareTopic(Context context, final String content, final String topic_icon, String id, String title) {
        final UMImage shareImg = new UMImage(context, topic_icon);
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .setCallback(null)
                .withTitle(title)
                .withText(content)
                .withTargetUrl("http://www.sharesite.example/index/share&id=" + id)
                .withMedia(shareImg)
                .open();
    }

    /**
     * There is no withTitle call here: title is sent as the share text and icon as the image. The
     * link adds download=on after the article id.
     */
    public void shareArticle(Context context, String id, String title, String icon) {
        final UMImage shareImg = new UMImage(context, icon);
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .setCallback(null)
                .withText(title)
                .withTargetUrl("http://www.sharesite.example/index/article&id=" + id + "&download=on")
                .withMedia(shareImg)
                .open();
    }

    /**
     * The image is the user's picture from User.getUserPic(uid, "normal.png") and the text is a
     * fixed string. The link carries the order id as orderId, plus download=on.
     */
    public void shareOrder(Context context, String id, String uid) {
        UMImage shareImg = new UMImage(context, User.getUserPic(uid, "normal.png"));
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .setCallback(null)
                .withText("示例课堂")
                .withTargetUrl("http://www.sharesite.example/index/showOrder&orderId=" + id + "&download=on")
                .withMedia(shareImg)
                .open();
    }

    /**
     * Uses the same liveShare path as shareZhibo but passes only the id. It always uses the fixed
     * img_station image and the fixed text.
     */
    public void shareAudio(Context context, String id, String title) {
        final UMImage shareImg = new UMImage(context, img_station);
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .setCallback(null)
                .withTitle(title)
                .withText("示例课堂")
                .withTargetUrl("http://www.sharesite.example/index/liveShare&id=" + id)
                .withMedia(shareImg)
                .open();
    }

    /**
     * Links to the shareZone path for uid, with img_log as the image and the fixed string as the
     * text.
     */
    public void shareListner(Context context, String uid, String title, String content) {
        final UMImage shareImg = new UMImage(context, img_log);
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .setCallback(null)
                .withTitle(title)
                .withText("示例课堂")
                .withTargetUrl("http://www.sharesite.example/index/shareZone&uid=" + uid)
                .withMedia(shareImg)
                .open();
    }

    /**
     * Invite link: it uses the same image and text as shareListner, but puts the uid into the
     * invite path under share.
     */
    public void shareApp(Context context, String uid, String title, String content) {
        final UMImage shareImg = new UMImage(context, img_log);
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .setCallback(null)
                .withTitle(title)
                .withText("示例课堂")
                .withTargetUrl("http://www.sharesite.example/share/invite&uid=" + uid)
                .withMedia(shareImg)
                .open();
    }
    /**
     * The image arrives as a Bitmap rather than a URL. The fixed string becomes the title and
     * groupName the text, and the link carries groupNo, uid and from.
     */
    public void shareGroup(Context context, String groupName,String groupNo, String uid,String from,Bitmap group_icon) {
        final UMImage shareImg = new UMImage(context,group_icon);
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .setCallback(null)
                .withTitle("示例课堂")
                .withText(groupName)
                .withTargetUrl("http://www.sharesite.example/index/groupShare&groupNo=" + groupNo + "&uid=" + uid + "&fromAgent=" + from)
                .withMedia(shareImg)
                .open();
    }




    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


}
