/*
 * Lazily created singleton that builds paths for a cache folder and a photo folder under the app's
 * internal files directory, creating each folder on demand.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件数据目录类
 */
public class DataFileDir {
    private static String cache = "cache_dir";
    private static String photo = "photo_dir";

    public static String PUBLISH_SUCCESS_EVENT_COVER = "publish_success_event_cover.jpg";
    private Context mContext;
    private static DataFileDir fileDir;

    private DataFileDir(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first context passed in is kept; later arguments are ignored.
     */
    public static DataFileDir getInstance(Context context) {
        if (fileDir == null) {
            fileDir = new DataFileDir(context);
        }
        return fileDir;
    }

    public String CacheDir() {
        String path = mContext.getFilesDir() + "/" + cache;
        File file = new File(path);
        // mkdir creates one level only, and its result is not checked, so the path is returned
        // even when creation fails.
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception ignored) {

            }
        }
        return path;
    }

    public String PhotoDir() {
        String path = mContext.getFilesDir() + "/" + photo;
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception ignored) {
            }
        }
        return path;
    }
}
