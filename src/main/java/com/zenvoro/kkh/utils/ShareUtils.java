/*
 * Builds share payloads for products, users, posts, tags, the app itself, hot subjects and events,
 * and hands each to one of four ShareTools entry points for Weibo, WeChat, QQ and QZone. Each
 * method assembles a link and text from fixed literals joined with caller values, then makes a
 * single forwarding call; nothing is kept between calls. WeChat chat and Moments shares both go
 * through ShareTools.shareToCircle and differ only in its final boolean. shareApplicationToWeiChat
 * alone talks to the WeChat SDK directly. Argument order differs between the ShareTools targets
 * and between sibling public methods, so check positions when editing.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds no state; the user helpers are instance methods and need an object, while every other
 * helper is static.
 */
public class ShareUtils {
    /**
     * Callback passed through to ShareTools.shareToWeiBo; in this class only wishShareToWeiBo
     * supplies one, and every other call passes null.
     */
    public interface ShareSuccessListener{
        void success();
    }


    /*
     *
     * --------------------------------------------------------------------------------------------自营商品分享----------------------------------------------------------------
     *
     * */

    //分享自营商品到微博
    public static void shareSelfProductToWeiBo(Context context, String productImageUrl, String productUrl){
        String shareContext = "好物铺自营，正品低价限时购~@好物铺";
        // Weibo takes image, then link, then text; the null last argument means no success
        // callback is attached.
        ShareTools.shareToWeiBo(context, productImageUrl, productUrl, shareContext,null);
    }

    //分享自营商品到微信
    public static void shareSelfProductToWx(Context context, String productImageUrl, String productUrl){
        String shareContent = "好物铺自营，正品低价限时购~";
        String productTitle = "好物铺自营，正品低价限时购~";
        // shareToCircle takes link, title, description, image and a flag; false is what every
        // chat-side helper here passes, while each Moments helper passes true.
        ShareTools.shareToCircle(context, productUrl, productTitle,shareContent,productImageUrl,false);
    }

    //分享自营商品到微信朋友圈
    public static void shareSelfProductToCircle(Context context, String productImageUrl, String productUrl){
        String shareContent = "好物铺自营，正品低价限时购~";
        String productTitle = "好物铺自营，正品低价限时购~";
        ShareTools.shareToCircle(context, productUrl, productTitle,shareContent,productImageUrl,true);
    }

    //分享自营商品到QQ
    public static void shareSelfProductToQQ(Context context, String productImageUrl, String productUrl){
        String shareContext = "好物铺自营，正品低价限时购~";
        String productTitle = "好物铺自营，正品低价限时购~";
        // QQ takes title, image, link, text and listener, so the image comes before the link, the
        // reverse of the Weibo order.
        ShareTools.shareToQQ(context, productTitle, productImageUrl,productUrl,shareContext,null);
    }

    //分享自营商品到QQ空间
    public static void shareSelfProductToQZone(Context context, String productImageUrl, String productUrl){
        String shareContext = "好物铺自营，正品低价限时购~";
        String productTitle = "好物铺自营，正品低价限时购~";
        // QZone uses the same argument order as shareToQQ, so the two calls can be kept in step.
        ShareTools.shareToQQZone(context, productTitle,productImageUrl,productUrl,shareContext,null);
    }

    /*
    **
    *
    *------------------------------------------------------------------------------------------用户分享---------------------------------------------------------

     */

    //分享用户到微博
    public void shareUserToWeiBo(Context context, String userImageUrl, String userUrl,  String userId, String userName){
        // Nothing is inserted between userUrl and the string AESEncrypt.getHexEncryptString
        // returns for userId, so userUrl must already end where the id belongs; all five user
        // helpers repeat this derivation.
        String productUrl = userUrl + AESEncrypt.getHexEncryptString(userId);
        // The user name follows the fixed prefix with no separator; a null name appears as the
        // text null.
        String shareContext = "好物铺的用户" + userName;
        ShareTools.shareToWeiBo(context, userImageUrl, productUrl, shareContext,null);
    }

    //分享用户到微信
    public void shareUserToWx(Context context, String userImageUrl, String userUrl,  String userId, String userName){
        String productUrl = userUrl + AESEncrypt.getHexEncryptString(userId);
        String shareContext = "好物铺的用户" + userName;
        String productTitle = "好物铺的用户";
        // The title is the fixed prefix alone, while the description carries the prefix plus the
        // name.
        ShareTools.shareToCircle(context, productUrl, productTitle,shareContext,userImageUrl,false);
    }

    //分享用户到朋友圈
    public void shareUserToCircle(Context context, String userImageUrl, String userUrl,  String userId, String userName){
        String productUrl = userUrl + AESEncrypt.getHexEncryptString(userId);
        String shareContext = "好物铺的用户" + userName;
        String productTitle = "好物铺的用户";
        ShareTools.shareToCircle(context, productUrl, productTitle,shareContext,userImageUrl,true);
    }

    //分享用户到QQ
    public void shareUserToQQ(Context context, String userImageUrl, String userUrl,  String userId, String userName){
        String productUrl = userUrl + AESEncrypt.getHexEncryptString(userId);
        String shareContext = "好物铺的用户" + userName;
        String productTitle = "好物铺的用户";
        ShareTools.shareToQQ(context, productTitle, userImageUrl,productUrl,shareContext,null);
    }

    //分享用户到QQ空间
    public void shareUserToQZone(Context context, String userImageUrl, String userUrl,  String userId, String userName){
        String productUrl = userUrl + AESEncrypt.getHexEncryptString(userId);
        String shareContext = "好物铺的用户" + userName;
        String productTitle = "好物铺的用户";
        ShareTools.shareToQQZone(context, productTitle,userImageUrl,productUrl,shareContext,null);
    }

    //------------------------------------------------ 动态分享 start-------------------------------------------------------

    //分享动态到微博
    public static void shareDynamicToWeiBo(Context context, String dynamicUserName, String dynamicUserIcon, int dynamicId, String dynamicDiscribe){
        // The post id is appended as a decimal, so dynamicId 42 gives a link ending in
        // /shareDynamic/42.
        String productUrl = "http://www.shop.example/shareDynamic/" + dynamicId;
        // Weibo has no separate title argument, so poster name, post description and a fixed
        // trailing mention are merged into one text.
        String shareContext = "分享来自" + dynamicUserName + "的动态：" + dynamicDiscribe + "（来自@好物铺）下载链接";
        ShareTools.shareToWeiBo(context, dynamicUserIcon, productUrl, shareContext,null);
    }

    //分享动态到朋友圈
    public static void shareDynamicToCircle(Context context, String dynamicUserName, String dynamicUserIcon, int dynamicId, String dynamicDiscribe){
        // The title names the poster; the post description is passed unchanged as the body.
        String productTitle = "分享"+ dynamicUserName +"的动态";
        String productUrl = "http://www.shop.example/shareDynamic/" + dynamicId;
        ShareTools.shareToCircle(context, productUrl, productTitle,dynamicDiscribe,dynamicUserIcon,true);
    }

    //分享动态到微信
    public static void shareDynamicToWx(Context context, String dynamicUserName, String dynamicUserIcon, int dynamicId, String dynamicDiscribe){
        String productTitle = "分享"+ dynamicUserName +"的动态";
        String productUrl = "http://www.shop.example/shareDynamic/" + dynamicId;
        ShareTools.shareToCircle(context, productUrl, productTitle,dynamicDiscribe,dynamicUserIcon,false);
    }

    //分享动态到QQ
    public static void shareDynamicToQQ(Context context, String dynamicUserName, String dynamicUserIcon, int dynamicId, String dynamicDiscribe){
        String productTitle = "分享"+ dynamicUserName +"的动态";
        String productUrl = "http://www.shop.example/shareDynamic/" + dynamicId;
        // QQ and QZone reuse the same title and the raw description.
        ShareTools.shareToQQ(context, productTitle, dynamicUserIcon,productUrl,dynamicDiscribe,null);
    }

    //分享动态到qq空间
    public static void shareDynamicToQzone(Context context, String dynamicUserName, String dynamicUserIcon, int dynamicId, String dynamicDiscribe){
        String productTitle = "分享"+ dynamicUserName +"的动态";
        String productUrl = "http://www.shop.example/shareDynamic/" + dynamicId;
        ShareTools.shareToQQZone(context, productTitle, dynamicUserIcon,productUrl,dynamicDiscribe,null);
    }

//------------------------------------------------ 动态分享 end-------------------------------------------------------
    //------------------------------------------------ 宝贝分享 start-------------------------------------------------------
    //分享宝贝到微博
    public static void shareProductToWeiBo(Context context, String nickname, int productId, String productImageUrl){
        // Plain product links use only the id; the self-operated variants below use a different
        // path and add a user id.
        String productUrl = "http://www.shop.example/shareProduct/" + productId;
        String shareContext = "分享来自" + nickname + "的宝贝";
        ShareTools.shareToWeiBo(context, productImageUrl, productUrl, shareContext, null);
    }

    //分享自营商品到微博
    public static void shareSspToWeiBo(Context context, String nickname, int productId, String productImageUrl){
        // The link also carries the user id stored in PreferenceUtils as a userID query parameter,
        // read at call time, so productId 7 with a stored id of 15 ends in /7?userID=15.
        String productUrl = "http://www.shop.example/selfSupportDetail/" + productId + "?userID=" + PreferenceUtils.getInstance().getUserId();
        String shareContext = "分享来自" + nickname + "的宝贝";
        ShareTools.shareToWeiBo(context, productImageUrl, productUrl, shareContext,null);
    }



    //分享宝贝到QQ
    public static void shareProductToQQ(Context context, String productImageUrl, int productId, String productTitle){
        // This signature takes image, id, title, unlike the Moments and WeChat product helpers,
        // which take id, title, image.
        String productUrl = "http://www.shop.example/shareProduct/" + productId;
        // Title and body are the same string, the product title plus a fixed suffix; a null title
        // becomes the literal null followed by the suffix.
        String title = productTitle +"- 来自好物铺的宝贝";
        String shareContext = productTitle +"- 来自好物铺的宝贝";
        ShareTools.shareToQQ(context, title, productImageUrl,productUrl,shareContext,null);
    }


    //分享自营商品到QQ
    public static void shareSspToQQ(Context context, String productImageUrl, int productId, String productTitle){
        // Same link rule as shareSspToWeiBo, rebuilt from the stored user id on each call.
        String productUrl = "http://www.shop.example/selfSupportDetail/" + productId +"?userID=" + PreferenceUtils.getInstance().getUserId();
        String title = productTitle +"- 来自好物铺的宝贝";
        String shareContext = productTitle +"- 来自好物铺的宝贝";
        ShareTools.shareToQQ(context, title, productImageUrl,productUrl,shareContext,null);
    }

    //分享宝贝到QQ空间
    public static void shareProductToQZone(Context context, String productImageUrl, int productId,String productTitle){
        String productUrl = "http://www.shop.example/shareProduct/" + productId;
        String title = productTitle +"- 来自好物铺的宝贝";
        String shareContext = productTitle +"- 来自好物铺的宝贝";
        ShareTools.shareToQQZone(context, title,productImageUrl,productUrl,shareContext,null);
    }

    //分享自营商品到QQ空间
    public static void shareSspToQZone(Context context, String productImageUrl, int productId,String productTitle){
        String productUrl = "http://www.shop.example/selfSupportDetail/" + productId +"?userID=" + PreferenceUtils.getInstance().getUserId();
        String title = productTitle +"- 来自好物铺的宝贝";
        String shareContext = productTitle +"- 来自好物铺的宝贝";
        ShareTools.shareToQQZone(context, title,productImageUrl,productUrl,shareContext,null);
    }


    //分享宝贝到朋友圈
    public static void shareProductToCircle(Context context, int productId, String productTitle, String productImageUrl){
        String productUrl = "http://www.shop.example/shareProduct/" + productId;
        String title = productTitle +"- 来自好物铺的宝贝";
        String shareContext = productTitle +"- 来自好物铺的宝贝";
        ShareTools.shareToCircle(context, productUrl, title,shareContext,productImageUrl,true);
    }

    //分享自营商品到朋友圈
    public static void shareSspToCircle(Context context, int productId, String productTitle, String productImageUrl){
        String productUrl = "http://www.shop.example/selfSupportDetail/" + productId +"?userID=" + PreferenceUtils.getInstance().getUserId();
        // Unlike the plain product helpers, the self-operated Moments and WeChat shares use the
        // bare product title and a fixed body instead of the suffixed title.
        String title = productTitle;
        String shareContext = "小美过来，为夫在好物铺自营海淘发现了一枚不错的东东！";
        ShareTools.shareToCircle(context, productUrl, title,shareContext,productImageUrl,true);
    }


    //分享宝贝到微信
    public static void shareProductToWeixin(Context context, int productId,String productTitle,String productImageUrl){
        String productUrl = "http://www.shop.example/shareProduct/" + productId;
        String title = productTitle +"- 来自好物铺的宝贝";
        String shareContext = productTitle +"- 来自好物铺的宝贝";
        ShareTools.shareToCircle(context, productUrl, title,shareContext,productImageUrl,false);
    }

    //分享自营商品到微信
    public static void shareSspToWeixin(Context context, int productId,String productTitle,String productImageUrl){
        // Matches shareSspToCircle except that false sends to the chat target.
        String productUrl = "http://www.shop.example/selfSupportDetail/" + productId +"?userID=" + PreferenceUtils.getInstance().getUserId();
        String title = productTitle;
        String shareContext = "小美过来，为夫在好物铺自营海淘发现了一枚不错的东东！";
        ShareTools.shareToCircle(context, productUrl, title,shareContext,productImageUrl,false);
    }
    //------------------------------------------------ 宝贝分享 end-------------------------------------------------------

    //------------------------------------------------ 话题分享 start-------------------------------------------------------
    //分享话题到微博
    public static void shareTagToWeiBo(BaseActivity context, String tagIcon, int tagId, String tagName){
        // All five tag helpers build the same link from tagId and the same body with tagName in
        // quotes; Weibo gets no title, the others use tagName as the title.
        String shareTagUrl = "http://www.shop.example/shareTag/" + tagId;
        String shareContent = "这么多“" + tagName + "”闲置宝贝等你来选，超高性价比手慢无！";
        ShareTools.shareToWeiBo(context, tagIcon, shareTagUrl, shareContent, null);
    }

    //分享话题到朋友圈
    public static void shareTagToCircle(BaseActivity context, String tagIcon, int tagId, String tagName){
        String url =  "http://www.shop.example/shareTag/" + tagId;
        String shareContext = "这么多“" + tagName + "”闲置宝贝等你来选，超高性价比手慢无！";
        String titile = tagName;
        ShareTools.shareToCircle(context,url,titile,shareContext,tagIcon, true);
    }

    //分享话题到微信
    public static void shareTagToWeixin(BaseActivity context, String tagIcon, int tagId, String tagName){
        String url =  "http://www.shop.example/shareTag/" + tagId;
        String shareContext = "这么多“" + tagName + "”闲置宝贝等你来选，超高性价比手慢无！";
        String titile = tagName;
        ShareTools.shareToCircle(context,url,titile,shareContext,tagIcon, false);
    }

    //分享话题到qq
    public static void shareTagToQQ(BaseActivity context, String tagIcon, int tagId, String tagName){
        String url =  "http://www.shop.example/shareTag/" + tagId;
        String shareContext = "这么多“" + tagName + "”闲置宝贝等你来选，超高性价比手慢无！";
        String titile = tagName;
        ShareTools.shareToQQ(context,titile,tagIcon,url,shareContext,null);
    }

    //分享话题到qq空间
    public static void shareTagToQzone(BaseActivity context, String tagIcon, int tagId, String tagName){
        String url =  "http://www.shop.example/shareTag/" + tagId;
        String shareContext = "这么多“" + tagName + "”闲置宝贝等你来选，超高性价比手慢无！";
        String titile = tagName;
        ShareTools.shareToQQZone(context,titile,tagIcon,url,shareContext,null);
    }
    //------------------------------------------------ 话题分享 end-------------------------------------------------------


    public static void shareApplicationToWb(Context context){
        // The app share uses one fixed page link and no per-user data; no image is passed.
        String url =  "http://share.shop.example/main/share/tpl/shareApp.html";
        String shareContext = "我分享了一个卖闲置赚钱的神器，只限女生噢，小伙伴们快来围观#剁手党救援小分队# 通过@好物铺 发布，下载链接：";
        ShareTools.shareToWeiBo(context, null, url, shareContext, null);
    }
    public static void shareApplicationToWeiChat(Context context, int flag){
        // A new IWXAPI is created on every call with the app id literal and is checked for an
        // installed, supported client before anything is built.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // When the check fails the method only shows a toast and sends nothing.
        if (!PhoneUtils.isWXAppInstalledAndSupported(wxApi)) {
            ToastUtil.showToastText("当前设备未安装微信客户端");
        }else {
            // Registration with the same app id happens before the request is built and sent.
            wxApi.registerApp("YOUR_WX_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://share.shop.example/main/share/tpl/shareApp.html";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "我分享了一个卖闲置赚钱的神器，只限女生噢，小伙伴们快来围观!";
            // The thumbnail is the bundled logo converted to a Bitmap, so no remote image fetch is
            // involved.
            Drawable drawable = context.getResources().getDrawable(R.drawable.logo);
            Bitmap bitmap = UIUtils.drawableToBitmap(drawable);
            msg.setThumbImage(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds becomes the transaction tag, which the WeChat SDK
            // echoes back in its response so the result can be matched to this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // flag 0 sends to a chat session; any other value, such as 1 or -1, posts to Moments.
            req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession  : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);// 发送请求到微信，等待微信返回onResp
        }
    }

    public static void shareApplicationToQQ(Context context){
        String share_url =  "http://share.shop.example/main/share/tpl/shareApp.html";
        String shareContext = "我分享了一个卖闲置赚钱的神器，只限女生噢，小伙伴们快来围观!";
        // QQ gets an empty title and no image, only the fixed link and text; the QZone helper
        // below does the same.
        ShareTools.shareToQQ(context, "", null,share_url,shareContext,null);
    }
    public static void shareApplicationToQZone(Context context){
        String share_url =  "http://share.shop.example/main/share/tpl/shareApp.html";
        String shareContext = "我分享了一个卖闲置赚钱的神器，只限女生噢，小伙伴们快来围观!";
        ShareTools.shareToQQZone(context, "", null,share_url,shareContext,null);
    }

    //---------------------------------分享热门话题到微博、朋友圈、微信、QQ 以及 QQ空间-----------------------------------------------------

    //分享热门话题到微博
    public static void shareSubjectToWeiBo(Context context, String subjectImageUrl,
                                           String subjectDescribe, String subjectUrl){
        // Subject and event helpers build nothing: the caller's text, link and image are forwarded
        // as given.
        ShareTools.shareToWeiBo(context, subjectImageUrl, subjectUrl, subjectDescribe,null);
    }

    //分享热门话题到朋友圈
    public static void shareSubjectToCircle(Context context, String subjectTitle,
                                            String subjectUrl, String subjectImageUrl){
        // The subject title fills both title and description.
        ShareTools.shareToCircle(context, subjectUrl, subjectTitle,subjectTitle,subjectImageUrl,true);
    }

    //分享热门话题到微信
    public static void shareSubjectToWeixin(Context context, String subjectTitle,
                                            String subjectUrl, String subjectImageUrl){
        ShareTools.shareToCircle(context, subjectUrl, subjectTitle,subjectTitle,subjectImageUrl,false);
    }

    //分享热门话题到QQ
    public static void shareSubjectToQQ(Context context, String subjectImageUrl, String subjectUrl, String subjectTitle){
        // The title again fills both title and body; this QQ signature takes image before URL,
        // whereas the WeChat subject helpers take URL before image.
        ShareTools.shareToQQ(context, subjectTitle, subjectImageUrl,subjectUrl,subjectTitle,null);
    }

    //分享热门话题到QQ空间
    public static void shareSubjectToQZone(Context context, String subjectImageUrl, String subjectUrl, String subjectTitle){
        ShareTools.shareToQQZone(context, subjectTitle,subjectImageUrl,subjectUrl,subjectTitle,null);
    }

    //--------------------------------- 活动分享到微博,朋友圈,微信,QQ,QQ空间-----------------------------------------------------

    //分享活动events到微博
    public static void shareEventsToWeiBo(Context context, String eventImageUrl,
                                          String eventDescribe, String eventUrl){
        // Mirrors shareSubjectToWeiBo: caller text and link pass through with no success callback.
        ShareTools.shareToWeiBo(context, eventImageUrl, eventUrl, eventDescribe,null);
    }

    //微博分享，带分享成功回调
    public static void wishShareToWeiBo(Context context, String cover, String content, String url, ShareSuccessListener listener){
        // Callers that need to know when a Weibo share succeeded must use this helper; it takes
        // content before url but passes them to ShareTools in the opposite order.
        ShareTools.shareToWeiBo(context,cover,url,content,listener);
    }
    //分享活动events到朋友圈
    public static void shareEventsToCircle(Context context, String eventTitle,
                                            String eventUrl, String eventImageUrl){
        // As with subjects, the event title fills both title and description.
        ShareTools.shareToCircle(context, eventUrl, eventTitle,eventTitle,eventImageUrl,true);
    }
    //分享活动events到微信
    public static void shareEventsToWeXin(Context context, String eventTitle,
                                            String eventUrl, String eventImageUrl){
        ShareTools.shareToCircle(context, eventUrl, eventTitle,eventTitle,eventImageUrl,false);
    }

    //分享活动events到QQ
    public static void shareEventsToQQ(Context context, String eventTitle, String eventUrl, String eventImageUrl){
        // The event title fills both title and text, and no listener is attached.
        ShareTools.shareToQQ(context, eventTitle, eventImageUrl,eventUrl,eventTitle,null);
    }

    //分享活动events到QQ空间
    public static void shareEventsToQzone(Context context, String eventTitle, String eventUrl, String eventImageUrl){
        ShareTools.shareToQQZone(context, eventTitle,eventImageUrl,eventUrl,eventTitle,null);
    }

}
