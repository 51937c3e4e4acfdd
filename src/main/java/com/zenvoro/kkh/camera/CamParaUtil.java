/*
 * Picks a camera picture size whose width-to-height ratio matches a target, through a lazily
 * created single instance that holds a width comparator. getScreenRate gives the screen's height
 * divided by its width, a value above 1 in portrait that is comparable with landscape camera
 * sizes.
 */
package com.zenvoro.kkh.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机参数：选取与屏幕比例相同的照片尺寸
 */
public class CamParaUtil {
    private static CamParaUtil myCamPara;
    private final Comparator<Camera.Size> sizeComparator = (lhs, rhs) -> lhs.width - rhs.width;

    private CamParaUtil() {
    }

    public static CamParaUtil getInstance() {
        if (myCamPara == null) {
            myCamPara = new CamParaUtil();
        }
        return myCamPara;
    }

    /**
     * 屏幕高宽比
     */
    public static float getScreenRate(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (float) dm.heightPixels / dm.widthPixels;
    }

    /**
     * 宽度不小于 minWidth 且宽高比为 th 的最小尺寸，没有时取最小的尺寸
     */
    public Camera.Size getPropPictureSize(List<Camera.Size> list, float th, int minWidth) {
        // Sorts the caller's list in place by ascending width, so the first match is the
        // narrowest; e.g. with th 1.78 and minWidth 1000, 1280x720 (1.778) is returned before
        // 1920x1080.
        Collections.sort(list, sizeComparator);
        for (Camera.Size s : list) {
            if (s.width >= minWidth && Math.abs((float) s.width / s.height - th) <= 0.03) {
                return s;
            }
        }
        // When no size passes, the narrowest size is returned, so the list must hold at least one
        // size.
        return list.get(0);
    }
}
