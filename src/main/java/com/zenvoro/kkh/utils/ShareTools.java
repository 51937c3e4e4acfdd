/*
 * Shares a link with text and an optional cover image to Sina Weibo, QQ, QZone or WeChat. The
 * three ShareSDK entry points each initialise the SDK, fill a ShareParams and attach a listener
 * that reports the outcome with toasts or a success callback. They then hand off to share, which
 * turns the cover into a saved image file on an IO thread and calls Platform.share on the main
 * thread. The WeChat entry point builds a SendMessageToWX request instead and passes it to
 * shareToWx, which prepares a thumbnail on an IO thread and sends the request on the main thread.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.zenvoro.kkh.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分享到微信，微博，QQ等工具方法
 */
public class ShareTools {

    /**
     * Weibo gets no separate URL field: the link is appended straight after the content, so
     * content "Hi " and shareUrl "u" give the text "Hi u".
     */
    public static void shareToWeiBo(Context baseContext, String cover, String shareUrl, String content, ShareUtils.ShareSuccessListener listener) {
        ShareSDK.initSDK(baseContext);
        Platform.ShareParams spara = new Platform.ShareParams();
        spara.setText(content + shareUrl);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME); // 新浪微博
        weibo.SSOSetting(true);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtil.showToastText("分享失败,请重试");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
               // When a listener is supplied, its success callback replaces the success toast,
               // while errors and cancels always show a toast.
               if(listener==null){
                   ToastUtil.showToastText("分享成功");
               }else{
                   listener.success();
               }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.showToastText("分享已经取消");
            }
        });
        share(baseContext, weibo, cover, spara);
    }

    public static void shareToQQ(Context baseContext, String title, String cover, String shareUrl, String content, ShareUtils.ShareSuccessListener listener) {
        ShareSDK.initSDK(baseContext);
        Platform.ShareParams spar = new Platform.ShareParams();
        // The title is set only when it is non-empty, and the same shareUrl serves as both the
        // site URL and the title URL.
        if (!TextUtils.isEmpty(title)) {
            spar.setTitle(title);
        }
        spar.setText(content);
        spar.setSiteUrl(shareUrl);
        spar.setTitleUrl(shareUrl);
        // The QQ platform is constructed directly from the context, whereas Weibo and QZone are
        // fetched with ShareSDK.getPlatform.
        Platform qq = new QQ(baseContext);
        qq.SSOSetting(true);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtil.showToastText("分享失败,请重试");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtil.showToastText("分享成功");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.showToastText("分享已经取消");
            }
        });
        share(baseContext, qq, cover, spar);
    }

    public static void shareToQQZone(Context baseContext, String title, String cover, String shareUrl, String content, ShareUtils.ShareSuccessListener listener) {
        ShareSDK.initSDK(baseContext);
        Platform.ShareParams spara = new Platform.ShareParams();
        spara.setText(content);
        // Unlike the QQ path, the title is set here even when it is empty or null.
        spara.setTitle(title);
        spara.setTitleUrl(shareUrl);
        spara.setSiteUrl(shareUrl);
        Platform qqZone = ShareSDK.getPlatform(QZone.NAME); // QQ空间
        qqZone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtil.showToastText("分享失败,请重试");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if(listener==null){
                    ToastUtil.showToastText("分享成功");
                }else{
                    listener.success();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.showToastText("分享已经取消");
            }
        });
        share(baseContext, qqZone, cover, spara);
    }

    /**
     * Shares a web page to WeChat. When toCircle is true it goes to the timeline scene, and
     * otherwise to a friend session.
     */
    public static void shareToCircle(Context baseContext, String url, String title, String content, String imgUrl, boolean toCircle) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(baseContext, "YOUR_WX_APP_ID");
        // If the check fails, it returns after a toast, before registering the app or building any
        // message.
        if (!PhoneUtils.isWXAppInstalledAndSupported(wxApi)) {
            ToastUtil.showToastText("当前设备未安装微信客户端");
            return;
        }
        wxApi.registerApp("YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (!TextUtils.isEmpty(title)) {
            msg.title = title;
        }
        msg.description = content;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction id, so two requests made in
        // the same millisecond would share an id.
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        if (toCircle) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // WXSceneTimeline分享给微信朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession; // WXSceneSession分享给微信好友
        }
        req.message = msg;

        // The thumbnail is not set yet; shareToWx attaches it asynchronously just before sending
        // the request.
        shareToWx(baseContext, wxApi, req, imgUrl);
    }


    /** 分享到微博、QQ、QQ空间 */
    private static void share(Context context, Platform platform, String cover, Platform.ShareParams spara) {
            // With an empty cover, Weibo gets an empty image path while the other platforms get
            // the logo drawable saved to a file. With a non-empty cover, the bitmap from
            // FormatTools.returnBitMap is saved, or the logo if that returns null. Every share
            // writes to the same files-directory path plus "thaa.jpg", so each share overwrites
            // the previous image.
            Observable.just(cover)
                    .map(resource-> {
                        String path;
                        if (TextUtils.isEmpty(resource)) {
                            if (platform.getName() == SinaWeibo.NAME) {
                                path = "";
                            } else {
                                Drawable mDrawable = context.getResources().getDrawable(R.drawable.logo);
                                Bitmap imgBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                                path = FileUtils.savePic(imgBitmap, context.getFilesDir().getPath() + "thaa.jpg");
                            }
                        } else {
                            Bitmap imgBitmap = FormatTools.returnBitMap(cover);
                            if (imgBitmap == null) {
                                Drawable mDrawable = context.getResources().getDrawable(R.drawable.logo);
                                imgBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                            }
                            path = FileUtils.savePic(imgBitmap, context.getFilesDir().getPath() + "thaa.jpg");
                        }
                        return path;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result-> {
                        // This runs on the main thread after the IO work, and the image path must
                        // be set before platform.share reads the params.
                        spara.setImagePath(result);
                        platform.share(spara);
                    });
    }

    /**
     * An empty cover yields a null thumbnail. A loaded cover is zoomed with 40 passed through
     * UIUtils.dip2px for both width and height, and a failed load falls back to the logo bitmap
     * without zooming.
     */
    private static void shareToWx(Context context, IWXAPI wxApi, SendMessageToWX.Req req, String cover) {
            Observable.just(cover)
                    .map(resource-> {
                        Bitmap newBitmap=null;
                        if (TextUtils.isEmpty(resource)) {
                            newBitmap = null;
                        } else {
                            Bitmap imgBitmap = FormatTools.returnBitMap(cover);
                            if (imgBitmap != null) {
                                newBitmap = FormatTools.zoomImage(imgBitmap, UIUtils.dip2px(context, 40), UIUtils.dip2px(context, 40));
                            } else {
                                Drawable mDrawable = context.getResources().getDrawable(R.drawable.logo);
                                newBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                            }
                        }
                        return newBitmap;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result-> {
                        // A null bitmap leaves the message without a thumbnail, but the request is
                        // still sent.
                        if(result!=null){
                            req.message.setThumbImage(result);
                        }
                        wxApi.sendReq(req);
                    });
    }

}
