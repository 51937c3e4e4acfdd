/*
 * Builds the Fresco pipeline settings: pictures decode as RGB_565 at two bytes per pixel, are
 * downsampled while decoding, and are cached on disk under kkh_images in the app's cache folder.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco的图片管道配置
 */
public class ImagePipelineConfigUtils {

    private static final String IMAGE_CACHE_DIR = "kkh_images";
    /**
     * 100 MiB; the int product, 104,857,600, fits in range before widening to long.
     */
    private static final long MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }
}
