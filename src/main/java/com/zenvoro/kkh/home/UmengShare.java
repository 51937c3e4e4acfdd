package com.zenvoro.kkh.home;

import android.content.Context;

import com.zenvoro.kkh.utils.ShareTools;

/**
 * Shares the event page to the platform SharePop names (Wechat, WechatMoments, QQ, QZone,
 * SinaWeibo).
 */
public class UmengShare {

    public static void shareApp(Context context, String platform, String title, String link, String img) {
        if ("Wechat".equals(platform)) {
            ShareTools.shareToCircle(context, link, title, title, img, false);
        } else if ("WechatMoments".equals(platform)) {
            ShareTools.shareToCircle(context, link, title, title, img, true);
        } else if ("QQ".equals(platform)) {
            ShareTools.shareToQQ(context, title, img, link, title, null);
        } else if ("QZone".equals(platform)) {
            ShareTools.shareToQQZone(context, title, img, link, title, null);
        } else if ("SinaWeibo".equals(platform)) {
            ShareTools.shareToWeiBo(context, img, link, title, null);
        }
    }

    /**
     * For the one phone model that needs the cover saved as a local file first; the caller passes
     * that file as img.
     */
    public static void shareAppOppo(Context context, String platform, String title, String link, String img) {
        shareApp(context, platform, title, link, img);
    }
}
