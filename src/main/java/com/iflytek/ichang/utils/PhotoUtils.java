package com.iflytek.ichang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Getting a picture for an avatar or cover: take it with the camera (result 9527), pick it from
 * the gallery (9528), then crop it square (9530) into one crop file. The camera's output uri is
 * kept in the static fields below for the 9527 result.
 */
public final class PhotoUtils {
    public static final int REQUEST_CAMERA = 9527;
    public static final int REQUEST_ALBUM = 9528;
    public static final int REQUEST_CROP = 9530;

    /** The last camera output, under each name the screens read it by. */
    public static Uri capturedPhoto;
    public static Uri capturedImage;
    public static Uri cameraUri;
    public static Uri cameraOutputUri;

    private PhotoUtils() {
    }

    private static File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ichang/photo");
        dir.mkdirs();
        return dir;
    }

    /** Opens the camera writing to a new file; purpose is passed along in the intent's extras. */
    public static void takePhoto(Activity activity, int purpose) {
        Uri uri = Uri.fromFile(new File(dir(), "camera_" + System.currentTimeMillis() + ".jpg"));
        capturedPhoto = uri;
        capturedImage = uri;
        cameraUri = uri;
        cameraOutputUri = uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("purpose", purpose);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void takePhoto(Context context) {
        takePhoto((Activity) context, 0);
    }

    public static void pickFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public static void pickPhoto(Context context) {
        pickFromAlbum((Activity) context);
    }

    public static void choosePhoto(Context context) {
        pickFromAlbum((Activity) context);
    }

    public static void selectPhoto(Context context) {
        pickFromAlbum((Activity) context);
    }

    /** Path of the crop output file. */
    public static String getCropPath(Activity activity) {
        return new File(dir(), "crop.jpg").getPath();
    }

    public static String getCropOutputPath(Activity activity) {
        return getCropPath(activity);
    }

    public static String getCroppedPhotoPath(Activity activity) {
        return getCropPath(activity);
    }

    public static String getCropResultPath(Activity activity) {
        return getCropPath(activity);
    }

    /** Crops the picture square into the crop file, size x size pixels when size is above 0. */
    public static void cropImage(Activity activity, Uri source, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (size > 0) {
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCropPath(activity))));
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** Crops the picture a gallery pick returned. */
    public static void cropImage(Activity activity, Intent result, int size) {
        cropImage(activity, result.getData(), size);
    }

    public static void cropPhoto(Activity activity, Uri source, int size) {
        cropImage(activity, source, size);
    }

    public static void cropPhoto(Activity activity, Intent result, int size) {
        cropImage(activity, result, size);
    }

    public static void startCrop(Activity activity, Uri source, int size) {
        cropImage(activity, source, size);
    }

    public static void startCrop(Activity activity, Intent result, int size) {
        cropImage(activity, result, size);
    }

    public static void startCropFromResult(Activity activity, Intent result, int size) {
        cropImage(activity, result, size);
    }
}
