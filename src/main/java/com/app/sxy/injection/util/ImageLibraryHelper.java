/*
 * Static Picasso helpers. One loads a plain URL into an ImageView; the other builds a user's small
 * avatar address from a uid and crops it to a circle with CircleTransform. Both return silently on
 * an empty or null string and leave the view's current image in place.
 */
package com.app.sxy.injection.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.sxy.model.User;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * 图片加载（Picasso）
 */
public class ImageLibraryHelper {

    public static void loadImageToImageView(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url).into(imageView);
    }

    /**
     * 按 uid 加载用户的小头像，裁成圆形
     */
    public static void loadImageToCircleImageViewWithUid(Context context, ImageView imageView, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Picasso.with(context).load(User.getUserPic(uid, "small.png")).transform(new CircleTransform()).into(imageView);
    }

    private static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Crops to the centred square of the shorter side: a 200x120 bitmap gives size 120 and
            // an x offset of (200 - 120) / 2 = 40.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            // createBitmap can return the source itself when no crop is needed, so the source is
            // recycled only when a distinct copy was made.
            if (squared != source) {
                source.recycle();
            }
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // A radius of size/2 at the square's centre touches all four edges; the corners stay
            // transparent in the ARGB_8888 result.
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            squared.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so the circled and plain loads of one URL
            // are cached apart.
            return "circle";
        }
    }
}
