/*
 * Call order runs across activity results. showTakePicDialog starts the camera or the gallery. The
 * caller's onActivityResult takes the Uri from getResultFromTakePic or getResultFromSelectPic and
 * passes it to cutHeadPic. After the CUT_PIC result it calls afterPicHandler. The camera Uri and
 * the crop file are kept in static fields between these steps, so only one flow can run at a time,
 * both are lost if the process dies in between, and fixed file names mean each run overwrites the
 * previous files.
 */
package com.app.sxy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 头像图片：拍照（请求码 279）或从相册选图（278），再裁剪（281），
 * 裁剪后的图片以 Bitmap 和 base64（JPEG）交给调用方。
 * 图片文件放在 cache/photo/ 下，经 FileProvider 交给相机和裁剪程序。
 */
public class PhotoUtils {
    /**
     * The caller matches these request codes in onActivityResult of the activity that was passed
     * in.
     */
    public static final int SELECT_PIC = 278;
    public static final int TAKE_PIC = 279;
    public static final int CUT_PIC = 281;

    /**
     * Must equal the authority of the app's declared FileProvider, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.app.sxy.fileprovider";
    /** 裁剪后头像的边长（px） */
    private static final int HEAD_SIZE = 300;

    /**
     * Set by takePic and read back by getResultFromTakePic; it is null until a photo has been
     * requested.
     */
    private static Uri takePicUri;
    /**
     * Set by cutHeadPic and read by afterPicHandler, so a crop must have been started and finished
     * first.
     */
    private static File cutPicFile;

    /**
     * Receives the decoded crop and its base64 JPEG text.
     */
    public interface IAfterPhotoListner {
        void onAfterPhotoListner(Bitmap bitmap, String base64);
    }

    /** 选择“拍照”或“从相册选择”，结果回到 activity 的 onActivityResult */
    public static void showTakePicDialog(final Activity activity, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the camera and index 1 the gallery, in the order of the items
                        // array.
                        if (which == 0) {
                            takePic(activity);
                        } else {
                            selectPic(activity);
                        }
                    }
                })
                .show();
    }

    private static void takePic(Activity activity) {
        // The camera writes the photo to this Uri instead of returning it in the result intent,
        // which is why the Uri is kept in a static field.
        takePicUri = fileUri(activity, "take_pic.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePicUri);
        // Gives the camera app temporary read and write access to the FileProvider Uri, which it
        // couldn't open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PIC);
    }

    /** 相册选图（请求码 SELECT_PIC） */
    public static void selectPic(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, SELECT_PIC);
    }

    /** 拍照得到的图片 */
    public static Uri getResultFromTakePic() {
        return takePicUri;
    }

    /** 相册选中的图片 */
    public static Uri getResultFromSelectPic(Intent data) {
        // data is the result intent; a null intent throws NullPointerException here.
        return data.getData();
    }

    /** 把 uri 的图片裁成正方形头像 */
    public static void cutHeadPic(Activity activity, Uri uri) {
        // Same name in the same directory as cutPicFile, so the Uri given to the crop app and the
        // file read back later are one file.
        Uri output = fileUri(activity, "cut_pic.jpg");
        cutPicFile = new File(photoDir(activity), "cut_pic.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect and a 300×300 output give a square avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", HEAD_SIZE);
        intent.putExtra("outputY", HEAD_SIZE);
        intent.putExtra("scale", true);
        // With return-data false the bitmap stays out of the result intent and comes back only
        // through the output file.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Putting the output Uri in ClipData too makes the grant flags below cover it, not just
        // the input data Uri.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CUT_PIC);
    }

    /** 读出裁剪好的头像，交给 listner */
    public static void afterPicHandler(IAfterPhotoListner listner) {
        // Runs on the calling thread and reads whatever the crop app wrote to cutPicFile.
        Bitmap bitmap = BitmapFactory.decodeFile(cutPicFile.getAbsolutePath());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is recompressed at quality 90 instead of sending the file bytes, so the
        // base64 always holds JPEG; Base64.DEFAULT adds a line break every 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        listner.onAfterPhotoListner(bitmap, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
    }

    private static File photoDir(Context context) {
        File dir = new File(context.getCacheDir(), "photo");
        // mkdirs returns false when the directory already exists; its result isn't checked,
        // because only the directory being there matters.
        dir.mkdirs();
        return dir;
    }

    private static Uri fileUri(Context context, String name) {
        // Every photo file lies under cache/photo, so the FileProvider paths configuration has to
        // cover that cache subdirectory.
        return FileProvider.getUriForFile(context, AUTHORITY, new File(photoDir(context), name));
    }
}
