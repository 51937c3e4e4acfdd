package com.zenvoro.kkh.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenvoro.kkh.init.register.bl.AccurateCountryBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件、图片路径相关工具。
 * The app's files live under kkhPath on the external storage: the pictures it takes, crops and
 * scales in sdcardPathDir (what "clear cache" empties), saved product pictures in downloadImgPath,
 * crash logs in CRASH_DIR and downloaded patches in patchPath.
 */
public class FileUtils {

    public static String kkhPath = Environment.getExternalStorageDirectory().getPath() + Constants.CACHE_DIR;
    public static String sdcardPathDir = kkhPath + "images/";
    public static String downloadImgPath = kkhPath + "download/";
    public static String CRASH_DIR = kkhPath + "crash/";
    public static String patchPath = kkhPath + "patch/";

    /** 国家及区号列表(assets)，JSON数组：[{"name":"中国","zone":"86"}, ...] */
    private static final String COUNTRY_FILE = "country.json";

    /**
     * A new, not yet existing file in sdcardPathDir (created with its folder if need be).
     */
    private static File newImageFile(String suffix) {
        File dir = new File(sdcardPathDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + suffix + ".jpg");
    }

    private static boolean saveJpeg(Bitmap bitmap, File file, int quality) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 拍照：opens the camera for Constants.TAKE_PHOTO, writing to a new file whose Uri is returned.
     */
    public static Uri getPhoto(Activity activity) {
        Uri uri = Uri.fromFile(newImageFile(""));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, Constants.TAKE_PHOTO);
        return uri;
    }

    /**
     * 从相册选择：the picked picture's Uri comes back in the result of Constants.RESULT_LOAD_IMAGE.
     */
    public static void getPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, Constants.RESULT_LOAD_IMAGE);
    }

    /**
     * 裁剪：opens the square crop of uri for Constants.CLIP_PHOTO and returns the path the crop is
     * written to.
     */
    public static String startPhotoZoom(Activity activity, Uri uri) {
        File out = newImageFile("_crop");
        activity.startActivityForResult(cropIntent(uri, out), Constants.CLIP_PHOTO);
        return out.getPath();
    }

    /** The square crop of uri, written to out. */
    private static Intent cropIntent(Uri uri, File out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", Constants.IMG_WIDTH);
        intent.putExtra("outputY", Constants.IMG_WIDTH);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /** 拍照，结果回到 fragment 的 onActivityResult */
    public static Uri getPhoto(Fragment fragment) {
        Uri uri = Uri.fromFile(newImageFile(""));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, Constants.TAKE_PHOTO);
        return uri;
    }

    /** 从相册选择，结果回到 fragment 的 onActivityResult */
    public static void getPicture(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, Constants.RESULT_LOAD_IMAGE);
    }

    /** 裁剪，结果回到 fragment 的 onActivityResult；返回裁剪图的路径 */
    public static String startPhotoZoom(Fragment fragment, Uri uri) {
        File out = newImageFile("_crop");
        fragment.startActivityForResult(cropIntent(uri, out), Constants.CLIP_PHOTO);
        return out.getPath();
    }

    /** 在 sdcardPathDir 里新建一个空的图片文件 */
    public static File createFile() {
        File file = newImageFile("");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The address of the picture at url resized by the image server, e.g. ("http://x/a.jpg",
     * "100w") gives "http://x/a.jpg@100w"; an empty url gives "".
     */
    public static String scaleImageUrl(String url, String size) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url + "@" + size;
    }

    /**
     * Rewrites the picture at path at most width pixels wide.
     */
    public static void scalePicture(String path, int width) {
        Bitmap bitmap = Bimp.getSmallBitmap(path, width);
        if (bitmap != null) {
            saveJpeg(bitmap, new File(path), 100);
        }
    }

    /**
     * Writes bitmap, at most width pixels wide, to a new file in sdcardPathDir; index keeps the
     * files of one batch apart. Returns its path, or null when it cannot be written.
     */
    public static String scaleBitmapIntoKKH(Bitmap bitmap, int width, int index) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > width) {
            bitmap = Bimp.scaledBitmap(bitmap, width, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        }
        File file = newImageFile("_" + index);
        return saveJpeg(bitmap, file, 100) ? file.getPath() : null;
    }

    /**
     * Writes the picture at uri, at most width pixels wide, to a new file in sdcardPathDir and
     * returns its path (null when it cannot be read or written).
     */
    public static String scalePictureIntoKKH(Context context, Uri uri, int width) {
        String path = getRealFilePath(context, uri);
        Bitmap bitmap = path == null ? null : Bimp.getSmallBitmap(path, width);
        if (bitmap == null) {
            return null;
        }
        File file = newImageFile("_scaled");
        return saveJpeg(bitmap, file, 100) ? file.getPath() : null;
    }

    public static void savePublishPhoto(Bitmap bitmap, String path) {
        saveJpeg(bitmap, new File(path), 100);
    }

    public static String savePic(Bitmap bitmap, String path) {
        saveJpeg(bitmap, new File(path), 100);
        return path;
    }

    /**
     * Downloads the picture at url into the app's cache folder as fileName and returns its path
     * (blocking).
     */
    public static String getBitmapToCacheDir(Context context, String fileName, String url) {
        File file = new File(context.getCacheDir(), fileName);
        Bitmap bitmap = FormatTools.returnBitMap(url);
        if (bitmap != null) {
            saveJpeg(bitmap, file, 100);
        }
        return file.getPath();
    }

    /**
     * The file path behind a file:// or content:// Uri, or null when there is none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The country and calling-code list kept in the assets (COUNTRY_FILE); empty when it cannot be
     * read.
     */
    public static List<AccurateCountryBean> readCountryLstFromAssets(Context context) {
        try {
            InputStream in = context.getAssets().open(COUNTRY_FILE);
            List<AccurateCountryBean> list = GsonUtil.jsonToBean(
                    new java.util.Scanner(new InputStreamReader(in, "UTF-8")).useDelimiter("\\A").next(),
                    new TypeToken<List<AccurateCountryBean>>() {
                    });
            in.close();
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
