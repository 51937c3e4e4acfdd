/*
 * Static helpers for the camera screen: a hardware check, Exif orientation as degrees, rotating a
 * photo file in place, unique photo paths in the shared photo folder, counting filled photo slots
 * and choosing a preview size. Photo names join the current time with a static counter that only
 * grows, so two calls in the same millisecond still get different names. getPhotoNum reads the
 * same slot list the camera adapter edits.
 */
package com.zenvoro.kkh.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;

import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 相机与照片的工具方法
 */
public class CameraUtils {

    private static int fileIndex = 0;

    /**
     * 设备是否有相机
     */
    public static boolean checkHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 读取照片的旋转角度(Exif)
     */
    public static int readPictureDegree(String path) {
        // Stays 0 for normal or unknown orientation and when the Exif data cannot be read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 把照片旋转 degree 度后保存回原路径
     */
    public static void rotatePhoto(String path, int degree) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // An undecodable file leaves the photo untouched.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the rotated pixels; for 90 or 270 degrees the result has width and
        // height swapped.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The rotated image overwrites the source path.
        FileUtils.savePublishPhoto(rotated, path);
    }

    /**
     * 新的照片保存路径(文件夹不存在时创建)
     */
    public static String getSavedPath() {
        File dir = new File(FileUtils.sdcardPathDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // e.g. two calls in one millisecond give IMG_<millis>_0.jpg and IMG_<millis>_1.jpg; the
        // counter is never reset.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (fileIndex++) + ".jpg").getPath();
    }

    /**
     * 拍照保存的文件，文件夹不能创建时为 null
     */
    public static File getPhoto() {
        File dir = new File(FileUtils.sdcardPathDir);
        // Null only when the folder is missing and cannot be made; the photo file itself is not
        // created here.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(getSavedPath());
    }

    /**
     * 已有照片的数量(Bimp.cameraAndAlbumPhotoPaths 中非空的项)
     */
    public static int getPhotoNum() {
        int num = 0;
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            // A slot counts as filled when its first field is not empty, the same test addItem
            // uses for free slots.
            if (!Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                num++;
            }
        }
        return num;
    }

    /**
     * 与屏幕宽高比最接近的预览尺寸(相机尺寸为横向)
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        // Long side over short side, so a portrait or landscape view gives the same target as the
        // landscape camera sizes.
        double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
        // A null list gives null; an empty list also gives null, as neither loop runs.
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        // Sizes are compared by height against the view's short side.
        int targetHeight = Math.min(w, h);
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            // e.g. a 1080x1920 view gives 1.778: 1280x720 (1.778) is kept, 640x480 (1.333) is
            // skipped.
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // The strict less-than keeps the first size found when two heights are equally near.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // With no size within 0.1 of the ratio, the ratio is dropped and the nearest height wins.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }
}
