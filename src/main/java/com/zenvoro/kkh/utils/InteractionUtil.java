/*
 * Wraps each call the app makes to its server in one method on a single shared instance. Each
 * method fills a parameter set, sends it through MyhttpUtils (form or query fields) or
 * MyAsyncHttpClient (multipart bodies carrying files), and hands the raw reply string to an
 * InteractionSuccessListener. When the request itself fails, most methods show the net_work_error
 * toast, and methods that take an InteractionFailureListener also pass the error on. A few methods
 * first test the reply text and send a refused answer to the failure listener. Login state is read
 * from PreferenceUtils, and the chat flow chains a credential fetch, a store into preferences and
 * a chat-client login that opens PrivateChatActivity.
 */
package com.zenvoro.kkh.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.EasemobMessageBean;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.home.PrivateChatActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.socks.library.KLog;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**客户端用于交互的基本方法都封装到这里
 */
public class InteractionUtil {

    public static final String TAG = "InteractionUtil";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking. The private constructor keeps this the only instance. The class holds no other
     * mutable field, so the instance is only an access point for the request methods.
     */
    private static InteractionUtil instance = new InteractionUtil();

    private InteractionUtil() {
    }

    /**
     * Entry point for every instance method here. getSiginLog and sigin are declared static and
     * can also be called on the class directly.
     */
    public static InteractionUtil getInstance() {
        return instance;
    }

    /**
     * Sends a GET with no parameters, and the reply string reaches the listener unchanged. On
     * failure the only reaction is the network-error toast, so a caller waiting on this listener
     * hears nothing when the request fails. The listener is called without a null check, so it
     * must not be null.
     */
    public void getRecommendSinglePerson(final InteractionSuccessListener interactionSuccessListener){
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/recommend/one", null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取某个用户的未出售的商品
     */
    public void getUnSaleProduct(String userId, int reference, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // pageNum is sent only for pages after the first. For example reference 3 adds pageNum
        // "3", while reference 1 sends sellerId alone.
        RequestParams params = new RequestParams();
        params.addBodyParameter("sellerId", userId);
        if (reference != 1) {
            params.addBodyParameter("pageNum", reference + "");
        }
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/products/selling" , params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The caller's failure listener runs first and then the toast. The listener gets
                // the library's exception and message unchanged.
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取某个用户已售出的商品
     */
    public void getSaledProducts(String userId, int reference, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // Same paging rule as getUnSaleProduct: page 1 leaves pageNum out, and any other reference
        // is sent as its decimal text.
        RequestParams params = new RequestParams();
        params.addBodyParameter("sellerId", userId);
        if (reference != 1) {
            params.addBodyParameter("pageNum", reference + "");
        }
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/products/sold", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // As in getUnSaleProduct, the failure listener is told before the toast appears.
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 修改头像
     */
    public void modifyAvatar(String photoUrl, final InteractionSuccessListener interactionSuccessListener) {
        // Uses the async client because the avatar travels as a file part. Forcing the multipart
        // content type keeps the body multipart even when no file part ends up being added.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.setForceMultipartEntityContentType(true);
        // photoUrl is a local path, and creating the File does not check that the file exists.
        File files = new File(photoUrl);
        // When the file is missing, put throws FileNotFoundException, which is only printed. The
        // request is still posted, but without an avatar part.
        try {
            params.put("avatar", files);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.getInstance().postData("http://api.shop.example/auth/user/avatar/modify", params, new MyAsyncHttpClient.MyAsyncClientCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showToastText(R.string.net_work_error);
            }

            // onFinish, onCancel and onProgress are required by MyAsyncClientCallBack but do
            // nothing in this method or in the other uploads below.
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(long writeByte, long totalByte) {

            }
        });

    }

    /**
     * 上传头像
     */
    public void upLoadAvatar(String photoUrl, final InteractionSuccessListener interactionSuccessListener) {
        // Builds the same multipart body as modifyAvatar, but posts it to the upload endpoint
        // together with the stored username and password.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.setForceMultipartEntityContentType(true);
        File files = new File(photoUrl);
        try {
            params.put("avatar", files);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The credentials are read from PreferenceUtils when the call is made, and they are added
        // whether or not the avatar file was found.
        params.put("username", PreferenceUtils.getInstance().getUserName());
        params.put("password", PreferenceUtils.getInstance().getPassword());
        MyAsyncHttpClient.getInstance().postData("http://api.shop.example/user/uploadavatar", params, new MyAsyncHttpClient.MyAsyncClientCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showToastText(R.string.net_work_error);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(long writeByte, long totalByte) {

            }
        });
    }

    /**
     * File overload of upLoadAvatar. The credential puts sit after the file put inside one try
     * block, so a missing file makes put throw before either credential is added. The String
     * overload adds the credentials in both cases.
     */
    public void upLoadAvatar(File files, final InteractionSuccessListener interactionSuccessListener) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.setForceMultipartEntityContentType(true);
        try {
            params.put("avatar", files);
            params.put("username", PreferenceUtils.getInstance().getUserName());
            params.put("password", PreferenceUtils.getInstance().getPassword());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Posts to the same endpoint as the String overload, and the callbacks behave the same
        // way: the reply goes to the listener and a failure only shows the toast.
        MyAsyncHttpClient.getInstance().postData("http://api.shop.example/user/uploadavatar", params, new MyAsyncHttpClient.MyAsyncClientCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showToastText(R.string.net_work_error);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(long writeByte, long totalByte) {

            }
        });
    }

    /**
     * 发送留言
     */
    public void postMessage(String orderId, String content, final InteractionSuccessListener interactionSuccessListener) {
        // The orderId argument is sent under the field name threadId, and content is sent as
        // given.
        RequestParams params = new RequestParams();
        params.addBodyParameter("threadId", orderId);
        params.addBodyParameter("content", content);
        // The reply goes to the listener unchanged, and a failure only shows the toast.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/mail/add", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * Posts a product comment as multipart: productId, then optional content, an optional bid and
     * optional images. offerStr must be empty, null or a whole number. A bid under 10 ends the
     * method with a toast before anything is sent, so neither listener is called in that case. A
     * failed send only shows the toast.
     */
    public void postComment(String commentId, String content, String offerStr, List<String> photoPaths, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.setForceMultipartEntityContentType(true);
        params.put("productId", commentId);
        // Empty or null content is simply left out of the body.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(offerStr)) {
            // parseInt throws NumberFormatException for text such as "9.5" or "ten", so the caller
            // must pass digits only. For example "8" returns early, while "10" is sent as bidPrice
            // "10".
            if (Integer.parseInt(offerStr) < 10) {
                ToastUtil.showToastText("宝贝售价不能低于10元或高于10万元");
                return;
            }
            params.put("bidPrice", offerStr);
        }
        // Creates one File per path in list order. photoPaths must not be null, because size() is
        // called on it directly; an empty list gives a zero-length array.
        File[] files = new File[photoPaths.size()];
        for (int i = 0; i < photoPaths.size(); i++) {
            files[i] = new File(photoPaths.get(i));
        }
        try {
            // Images are added only when at least one path was given, all under one key with type
            // image/jpeg and the fixed file name passed as the last argument.
            if (files.length > 0) {
                params.put("commentImages", files, "image/jpeg", "kkh");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Posts to the comment-add endpoint; the success listener gets the reply unchanged.
        MyAsyncHttpClient.getInstance().postData("http://api.shop.example/auth/product/comments/add", params, new MyAsyncHttpClient.MyAsyncClientCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showToastText(R.string.net_work_error);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(long writeByte, long totalByte) {

            }
        });
    }

    /**
     * 大家底下的回复评论
     */
    public void postReComment(String commentId, String content, String offerStr, List<String> photoPaths, final InteractionSuccessListener interactionSuccessListener) {
        // Same steps as postComment, but the body is keyed by the parent comment's id and sent to
        // the reply endpoint. This method takes no failure listener, so a failed send only shows
        // the toast.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.setForceMultipartEntityContentType(true);
        params.put("id", commentId);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // The bid rule matches postComment: it must parse as an integer, and a value below 10
        // returns early with a toast and sends nothing.
        if (!TextUtils.isEmpty(offerStr) && offerStr.length() > 0) {
            if (Integer.parseInt(offerStr) < 10) {
                ToastUtil.showToastText("宝贝售价不能低于10元或高于10万元");
                return;
            }
            params.put("bidPrice", offerStr);
        }
        // photoPaths must not be null. Each path is written to the log as its File is created.
        File[] files = new File[photoPaths.size()];
        for (int i = 0; i < photoPaths.size(); i++) {
            files[i] = new File(photoPaths.get(i));
            KLog.e(photoPaths.get(i));
        }

        try {
            // The image part is skipped when no paths were given.
            if (files.length > 0) {
                params.put("commentImages", files, "image/jpeg", "kkh");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Logs the whole parameter set just before sending.
        KLog.e("commentParams", params.toString());
        MyAsyncHttpClient.getInstance().postData("http://api.shop.example/auth/product/comments/reply", params, new MyAsyncHttpClient.MyAsyncClientCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showToastText(R.string.net_work_error);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(long writeByte, long totalByte) {

            }
        });

    }


    /**
     * The caller must pass the name and phone; detail is always sent, even when address1 is empty.
     */
    public void postAddress(String userName, String phoneNumber, String address1, String address2, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", userName);
        params.addBodyParameter("phone", phoneNumber);
        // address1 holds province, city and district joined by single spaces. For example "A B C"
        // gives province A, city B and district C. It must contain at least three parts: with
        // fewer, split[1] or split[2] throws ArrayIndexOutOfBoundsException. An empty or null
        // address1 sends no region fields.
        if (!TextUtils.isEmpty(address1)) {
            String[] split = address1.split(" ");
            params.addBodyParameter("province", split[0]);
            params.addBodyParameter("city", split[1]);
            params.addBodyParameter("district", split[2]);
        }
        params.addBodyParameter("detail", address2);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/user/addresses/add", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure listener runs before the toast.
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 同意退货上传地址给服务器
     */
    public void postReturnsInformation(String id, String addressId, final InteractionSuccessListener interactionSuccessListener) {
        // Sends the return's id together with the chosen address id, both as given.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("addressId", addressId);

        // Takes no failure listener, so a failure only shows the toast.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/return/agree", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取用户的支付宝的信息
     */
    public void getUserAliPay(final InteractionSuccessListener interactionSuccessListener) {
        // GET with an empty parameter set. An AlipayGetListener can be passed here, since its
        // default onSuccess forwards the raw reply to onAlipayGet.
        RequestParams params = new RequestParams();
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/auth/user/alipay", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void takeMoney(String amount_a, final InteractionSuccessListener interactionSuccessListener) {
        // amount_a is sent exactly as given, with no local check of its format or range.
        RequestParams params = new RequestParams();
        params.addBodyParameter("amount", amount_a);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/balance/withdraw", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void getFocusPerson(int reference, String userId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // pageNum is sent for every page, page 1 included, unlike getUnSaleProduct, which leaves
        // it out for page 1.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", reference + "");
        params.addBodyParameter("userId", userId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/following", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure listener gets the exception and message before the toast appears.
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void setDefaultAddress(int id, final InteractionSuccessListener interactionSuccessListener) {
        // The int id is sent as its decimal text, for example 12 becomes "12".
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/user/addresses/default/modify", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void kkhHelpBuyer(String id, final InteractionSuccessListener interactionSuccessListener) {
        // Fetches the buyer-side arbitration form for a return; kkhHelpSeller fetches the seller
        // side from a sibling endpoint.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/return/arbitration/buyer/form", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 申请客服介入的信息提交
     */
    public void postApply(String id, String description, List<String> photoPaths, String reason, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // Multipart body: id, the evidence images, description and an optional reason.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.setForceMultipartEntityContentType(true);
        params.put("id", id);
        // One File per path in list order. photoPaths must not be null, and put is called even
        // when the list is empty, with a zero-length array.
        File[] files = new File[photoPaths.size()];
        for (int i = 0; i < photoPaths.size(); i++) {
            files[i] = new File(photoPaths.get(i));
        }
        try {
            params.put("images", files, "image/jpeg", "kkh");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("description", description);
        // reason is left out when it is empty or null, while description is always added.
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        MyAsyncHttpClient.getInstance().postData("http://api.shop.example/auth/order/return/arbitration/apply", params, new MyAsyncHttpClient.MyAsyncClientCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The failure listener receives null for both the exception and the message,
                // because the async callback's status, headers and throwable are not passed on.
                // Listeners must therefore cope with nulls.
                interactionFailureListener.onFailure(null, null);
                ToastUtil.showToastText(R.string.net_work_error);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(long writeByte, long totalByte) {

            }
        });
    }


    /**
     * 退货详情
     */
    public void getReturnDetails(String orderReturnId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // orderReturnId goes out under the field name id.
        params.addBodyParameter("id", orderReturnId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/return/details", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure listener runs first, then the toast.
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取商品详情
     */
    public void getProductDetail(int productId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // The int product id is sent as its decimal text.
        params.addBodyParameter("id", productId + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/product", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取商品的评论
     */
    public void getComments(int productId, int pageNum, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // productId and pageNum go out as text, and pageNum is sent for every page. versionNum is
        // the app version from PhoneUtils, read again on each call.
        params.addBodyParameter("productId", productId + "");
        params.addBodyParameter("pageNum", pageNum + "");
        params.addBodyParameter("versionNum", PhoneUtils.getVersionName(KKHApplicationContext.context));
        // The endpoint comes from Constants rather than a literal, and failures only show the
        // toast.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.NEW_COMMENTS_LIST, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取订单的详情页
     */
    public void getOrderDetail(String productId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // The argument named productId is sent as orderId.
        params.addBodyParameter("orderId", productId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/detail", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Here the toast comes before the failure listener, the reverse of most methods in
                // this class.
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 获取订单和对方的列表页
     */
    public void getThreadMails(int id, int pageNum, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The int id is sent as threadId, and pageNum is left out for page 1. For example pageNum
        // 2 adds "2".
        params.addBodyParameter("threadId", String.valueOf(id));
        if (pageNum != 1) {
            params.addBodyParameter("pageNum", pageNum + "");
        }
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/thread/mails", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 完成订单
     */
    public void completeOrder(String productId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The argument named productId carries the order id and is sent as orderId.
        params.addBodyParameter("orderId", productId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/complete", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 作为卖家取消订单
     */
    public void orderRevoke(int id, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The int id is converted with String.valueOf and sent as orderId.
        params.addBodyParameter("orderId", String.valueOf(id));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/revoke", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * (买家)延长订单
     */
    public void delayOrder(String productId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", productId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/delay", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // A reply that arrives is still checked with GsonUtil.checkForSuccess. A refused
                // reply shows the server's message from GsonUtil.getMsg and calls neither
                // listener, so the caller hears back only on acceptance or on a transport failure.
                if (GsonUtil.checkForSuccess(result)) {
                    interactionSuccessListener.onSuccess(result);
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure reaches the failure listener first, then the toast.
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 买家取消订单
     */
    public void cancelOrder(String productId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The reason field always carries the fixed text "yes". The two-argument overload further
        // down sends a caller-chosen reason to the same endpoint.
        params.addBodyParameter("orderId", productId);
        params.addBodyParameter("reason", "yes");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/orders/cancel", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取品牌
     */
    public void getBrands(final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // GET with null parameters. The failure listener is told before the toast.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/brands", null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取分类列表
     */
    public void getCategories(final InteractionSuccessListener interactionSuccessListener) {
        // GET with null parameters; a failure only shows the toast.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/product/categories", null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 发布宝贝：photoPaths 为本地图片路径，第一张为封面
     */
    public void publishProduct(String productName, int categoryId, String size, String brand, String status, String description,
                               Double originalPrice, Double currentPrice, List<String> photoPaths,
                               final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener,
                               final InteractionFinishListener interactionFinishListener, final InteractionCancelListener interactionCancelListener) {
        // Each local path becomes a productImages file part in list order, so the first path in
        // the list is the first part. photoPaths must not be null, and an empty list publishes
        // with no image parts.
        RequestParams params = new RequestParams();
        for (String path : photoPaths) {
            params.addBodyParameter("productImages", new File(path));
        }
        // postProduct adds the shared text fields and sends the request to the publish endpoint
        // from Constants.
        postProduct(Constants.ADD_NEW_PRODUCT, params, productName, categoryId, size, brand, status, description, originalPrice, currentPrice,
                interactionSuccessListener, interactionFailureListener, interactionFinishListener);
    }

    /**
     * 修改宝贝：images 里 String 为新加的本地图片，ProductDetailBean.Image 为已上传的图片
     */
    public void publishProduct(String productName, int categoryId, String size, String brand, String status, String description,
                               Double originalPrice, Double currentPrice, int productId, List images,
                               final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener,
                               final InteractionFinishListener interactionFinishListener, final InteractionCancelListener interactionCancelListener) {
        // Each position i of images gets an imageIds[i] entry. A String is a new local file, added
        // as a productImages part with imageIds[i] set to "0". A ProductDetailBean.Image keeps its
        // place by sending its id. For example, [Image with id 42, "/a.jpg"] gives
        // imageIds[0]="42", imageIds[1]="0" and one file part. Any other element type fails the
        // cast with ClassCastException.
        RequestParams params = new RequestParams();
        params.addBodyParameter("productId", "" + productId);
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i) instanceof String) {
                params.addBodyParameter("productImages", new File((String) images.get(i)));
                params.addBodyParameter("imageIds[" + i + "]", "0");
            } else {
                params.addBodyParameter("imageIds[" + i + "]", "" + ((ProductDetailBean.Image) images.get(i)).id);
            }
        }
        // Same shared fields and send as a new product, but posted to the edit endpoint from
        // Constants.
        postProduct(Constants.NEW_EDIT_PRODUCT, params, productName, categoryId, size, brand, status, description, originalPrice, currentPrice,
                interactionSuccessListener, interactionFailureListener, interactionFinishListener);
    }

    /**
     * Sends a publish or an edit; a reply the server refuses goes to the failure listener with its message.
     */
    private void postProduct(String url, RequestParams params, String productName, int categoryId, String size, String brand, String status,
                             String description, Double originalPrice, Double currentPrice,
                             final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener,
                             final InteractionFinishListener interactionFinishListener) {
        // Adds the fields shared by publish and edit to params that the caller has already filled
        // with images. The Double prices are turned into text with string concatenation, so 12.0
        // is sent as "12.0" and a null price as "null".
        params.addBodyParameter("productName", productName);
        params.addBodyParameter("categoryId", "" + categoryId);
        params.addBodyParameter("size", size);
        params.addBodyParameter("brand", brand);
        params.addBodyParameter("status", status);
        params.addBodyParameter("description", description);
        params.addBodyParameter("originalPrice", "" + originalPrice);
        params.addBodyParameter("currentPrice", "" + currentPrice);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, url, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only an accepted reply calls the success listener and then the finish listener,
                // in that order. A refused reply calls the failure listener with a null exception
                // and the server's message, and skips the finish listener.
                if (GsonUtil.checkForSuccess(result)) {
                    interactionSuccessListener.onSuccess(result);
                    interactionFinishListener.onFinish();
                } else {
                    interactionFailureListener.onFailure(null, GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure also skips the finish listener. It calls the failure
                // listener and then shows the toast.
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void bindAlipay(String alipay, String name, final InteractionSuccessListener interactionSuccessListener) {
        // alipay and name are sent as typed, with no local validation.
        RequestParams params = new RequestParams();
        params.addBodyParameter("alipay", alipay);
        params.addBodyParameter("name", name);
        // A failure only shows the toast, because no failure listener is accepted.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/user/alipay/bind", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void changePassword(String oldPassword, String newPassword, String reNewPassword, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // The new password and its repeat are sent as separate fields, and this method does not
        // compare them.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oldPassword", oldPassword);
        params.addBodyParameter("password", newPassword);
        params.addBodyParameter("rePassword", reNewPassword);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/user/password/modify", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The toast comes before the failure listener.
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    public void changeNickName(String nickName, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // The nickname is sent as given, and a failure shows the toast and then reaches the
        // failure listener.
        RequestParams params = new RequestParams();
        params.addBodyParameter("nickname", nickName);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/user/nickname/modify", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * Returns true exactly when checkLoginStatus would return false, because its condition is the
     * negation of that method's test. When it returns true, it also clears
     * Constants.isFromClickRedPocket and starts PhoneVerificationActivity from baseContext, so a
     * caller that gets true should not go on with the action that needed a login.
     */
    public boolean showGoLoginDialog(Context baseContext) {
        boolean isShowDialog = false;
        String userName = PreferenceUtils.getInstance().getUserName();
        String password = PreferenceUtils.getInstance().getPassword();
        ThirdPartyUserInfo thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();
        // userId is read directly from readThirdUserInfo's result, so that method must return an
        // object even when no third-party login is stored.
        if ((TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) && TextUtils.isEmpty(thirdPartyUserInfo.userId)) {
            isShowDialog = true;
            Constants.isFromClickRedPocket = false;
            PhoneVerificationActivity.newActivity(baseContext);
        }
        return isShowDialog;
    }

    /**
     * Counts as logged in when both the stored username and password are non-empty, or when a
     * third-party userId is stored. For example, a username with an empty password and no
     * third-party id gives false.
     */
    public boolean checkLoginStatus(Context baseContext) {
        boolean isLogin = false;
        String username = PreferenceUtils.getInstance().getUserName();
        String password = PreferenceUtils.getInstance().getPassword();
        ThirdPartyUserInfo thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();
        // readThirdUserInfo's result must not be null here either, because its userId is read
        // without a check.
        if ((!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) || !TextUtils.isEmpty(thirdPartyUserInfo.userId)) {
            isLogin = true;
        }
        return isLogin;
    }


    /**
     * Sends through the MyhttpUtils instance passed in and calls its send method with a plain
     * RequestCallBack instead of loadData. The reply therefore arrives as a ResponseInfo, and its
     * result field is what gets forwarded.
     */
    public void login(String username, String password, String IMEI, MyhttpUtils instance, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // Request headers carry the platform name, the app version and, when the manifest metadata
        // has it, the channel under the UMENG_CHANNEL key.
        params.addHeader("os", "Android");
        params.addHeader("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        // Any exception while reading the channel is swallowed, including the NullPointerException
        // that occurs when the application has no metadata bundle; the channel header is then left
        // off.
        try {
            ApplicationInfo info = KKHApplicationContext.context.getPackageManager().getApplicationInfo(KKHApplicationContext.context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData.getString("UMENG_CHANNEL");
            params.addHeader("channel_name", channel);
        } catch (Exception ignored) {
        }
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", password);
        // The body field named version holds the fixed platform text, and versionNum holds the app
        // version. In the header, version holds the app version instead.
        params.addBodyParameter("version", "Android");
        params.addBodyParameter("versionNum", PhoneUtils.getVersionName(KKHApplicationContext.context));
        // imei is optional and left out when it is null or empty.
        if (!TextUtils.isEmpty(IMEI)) {
            params.addBodyParameter("imei", IMEI);
        }
        instance.send(HttpRequest.HttpMethod.POST, Constants.NEW_KKH_LOGIN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The caller's listener gets the raw reply first. Only then is the reply parsed
                // for an int userId and a userName to update the analytics account. A reply
                // without those fields throws a JSONException that is ignored, so only the
                // analytics update is skipped.
                interactionSuccessListener.onSuccess(responseInfo.result);
                JSONObject object = null;
                try {
                    object = new JSONObject(responseInfo.result);
                    int userId = object.getInt("userId");
                    String userName = object.getString("userName");
                    UTAnalytics.getInstance().updateUserAccount(userName, userId + "");
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the toast is shown first, then the failure listener is called.
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 删除地址
     */
    public void removeAddress(int id, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The int id is sent as its decimal text.
        params.addBodyParameter("id", String.valueOf(id));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/user/adresses/remove", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取地址
     */
    public void getAddress(final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // GET with null parameters. The failure listener runs before the toast.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/auth/user/addresses/", null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void getForm(String return_type, final InteractionSuccessListener interactionSuccessListener) {
        // return_type is sent under the field name type, and the reply carries the return
        // application form.
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", return_type);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/return/apply/form", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 修改退货
     */
    public void changeReturn(int order_return_id, String amount, List<String> photoPaths, String description, int reason, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // Multipart body: the return id, the amount, the evidence images, the description and the
        // reason.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.setForceMultipartEntityContentType(true);
        // order_return_id and reason are put as int values.
        params.put("id", order_return_id);
        params.put("amount", amount);
        File[] files = new File[photoPaths.size()];
        // photoPaths must not be null, and the images key is put even when it is empty.
        for (int i = 0; i < photoPaths.size(); i++) {
            files[i] = new File(photoPaths.get(i));
        }
        try {
            params.put("images", files, "image/jpeg", "kkh");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("description", description);
        params.put("reason", reason);
        MyAsyncHttpClient.getInstance().postData("http://api.shop.example/auth/order/return/modify", params, new MyAsyncHttpClient.MyAsyncClientCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // As in postApply, the failure listener gets null for both the exception and the
                // message.
                interactionFailureListener.onFailure(null, null);
                ToastUtil.showToastText(R.string.net_work_error);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(long writeByte, long totalByte) {

            }
        });
    }

    /**
     * Overload of cancelOrder that takes the reason from the caller. String.valueOf returns a
     * non-null String unchanged and turns null into the text "null".
     */
    public void cancelOrder(String productId, String item, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", String.valueOf(productId));
        params.addBodyParameter("reason", item);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/orders/cancel", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    //作为买家填写的发货快递信息
    public void returnOrder(String productId, final InteractionSuccessListener interactionSuccessListener) {
        // The argument named productId is sent as id to fetch the form a buyer fills in when
        // shipping a return back.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", productId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/return/deliver/form", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 买家发货
     */
    public void deliver(String productId, int id, String number, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Sends the return id, the express id (the int turned into text) and the tracking number
        // as given.
        params.addBodyParameter("id", productId);
        params.addBodyParameter("expressId", id + "");
        params.addBodyParameter("number", number);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/return/deliver", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void sendProduct(int id, int id1, String number, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Seller-side shipping of an order. Both ints are turned into text, and the order id goes
        // out as orderId, where deliver uses id.
        params.addBodyParameter("orderId", id + "");
        params.addBodyParameter("expressId", id1 + "");
        params.addBodyParameter("number", number);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/deliver", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void sendEmailCode(String email, final InteractionSuccessListener interactionSuccessListener) {
        // email is sent as given to the endpoint named in Constants.
        RequestParams params = new RequestParams();
        params.addBodyParameter("email", email);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.SEND_EMAIL_CODE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure only shows the toast, because this method takes no failure listener.
                ToastUtil.showToastText(R.string.net_work_error);

            }
        });
    }

    /**
     * 获取物流列表
     */
    public void getExpresses(final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // GET with an empty parameter set.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/auth/order/expresses", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void feedBack(String content, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // systemInfo always carries the fixed text Android, next to the user's content.
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", content);
        params.addBodyParameter("systemInfo", "Android");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/feedback/give", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure listener gets the error before the toast.
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 订单结算界面
     */
    public void orderForm(String productId, String addressId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The productId argument is sent under the plural field name productIds, exactly as given.
        params.addBodyParameter("productIds", productId);
        params.addBodyParameter("addressId", addressId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/orders/add/form", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 生成订单
     */
    public void addOrder(String productId, String addressId, String prices, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Same product and address fields as orderForm, plus prices as one string, sent to the
        // order-add endpoint.
        params.addBodyParameter("productIds", productId);
        params.addBodyParameter("addressId", addressId);
        params.addBodyParameter("prices", prices);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/orders/add", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }


    public void checkTodayChoicely(final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // POST with an empty parameter set; the failure listener runs before the toast.
        RequestParams requestParams = new RequestParams();
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/product/recommended", requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取推荐商品
     */
    public void getRecommendProduct(final int id, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The final int id is sent as productId text.
        params.addBodyParameter("productId", id + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/product/recommend", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void getFllowers(String userId, int pageNum, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // pageNum is sent for every page, together with the userId whose followers are listed.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", pageNum + "");
        params.addBodyParameter("userId", userId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/followers", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取专题
     */
    public void getNewThemelist(int pageNum, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // The app version goes in a field named version here, not versionNum as in getComments.
        params.addBodyParameter("pageNum", pageNum + "");
        params.addBodyParameter("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.NEW_SUBJECT_LIST, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // Each reply is written to the log before it is forwarded.
                KLog.e("RRRRRR", result);
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 删除在商品下方的评论
     */
    public void removeComment(String commontId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The argument named commontId is sent as id.
        params.addBodyParameter("id", commontId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/product/comments/remove", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void returnDisagreeForm(final InteractionSuccessListener interactionSuccessListener) {
        // GET with an empty parameter set; the reply carries the form.
        RequestParams params = new RequestParams();
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/auth/order/return/reject/form", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 删除商品
     */
    public void deleteProduct(int id, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The int id is sent as its decimal text.
        params.addBodyParameter("id", id + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/product/remove", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 我喜欢的
     */
    public void getMyFavorites(int reference, String userId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams requestParams = new RequestParams();
        // userId and pageNum go in the POST body, and pageNum is sent for every page.
        requestParams.addBodyParameter("userId", userId);
        requestParams.addBodyParameter("pageNum", reference + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/favorites", requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取标签
     */
    public void getTagsProducts(int reference, int tagsId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams requestParams = new RequestParams();
        // This is a GET, so both values go into the query string. reference is sent as pageNum.
        requestParams.addQueryStringParameter("tagId", tagsId + "");
        requestParams.addQueryStringParameter("pageNum", reference + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/search/products/tag", requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取热搜商品
     */
    public void getHotProducts(String word, int reference, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams requestParams = new RequestParams();
        // q carries the search word, sent in the POST body together with the page number.
        requestParams.addBodyParameter("q", word);
        requestParams.addBodyParameter("pageNum", reference + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/products", requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void phoneRegister(String phoneNum, String md5Password, String nickName, String zone, final InteractionSuccessListener interactionSuccessListener) {
        // The password is sent exactly as passed; this method does no hashing.
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phoneNum);
        params.addBodyParameter("password", md5Password);
        params.addBodyParameter("nickname", nickName);
        params.addBodyParameter("zone", zone);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.PHONE_REGISTER, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
                // The phone number is reported to the analytics SDK as a registration after the
                // listener runs, whatever the reply says, because the reply body is not checked
                // here.
                UTAnalytics.getInstance().userRegister(phoneNum);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void smsVerificationCode(String zone, String phoneNum, String code, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // zone, phone and code are sent as given, and the failure listener runs before the toast.
        params.addBodyParameter("zone", zone);
        params.addBodyParameter("phone", phoneNum);
        params.addBodyParameter("code", code);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.SMS_VERIFICATION_CODE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }


    public void checkRegisterPhone(String account, final InteractionSuccessListener interactionSuccessListener) {
        // account is sent as given, and the raw reply is left for the caller to parse.
        RequestParams params = new RequestParams();
        params.addBodyParameter("account", account);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.CHECK_REGISTERED_PHONE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 发送验证码之前先检测是否已绑定手机号或者邮箱
     */
    public void checkBinding(String account, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // account is sent as given, and the caller reads the binding state from the raw reply.
        params.addBodyParameter("account", account);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.CHECK_BINDING, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 绑定邮箱
     */
    public void sendBindingEmail(String email, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // email is sent as given to the endpoint named in Constants.
        params.addBodyParameter("email", email);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.SEND_BINDING_EMAIL, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 邮箱验证
     */
    public void bindingEmail(String email, String code, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // email and code are sent together, and the failure listener runs before the toast.
        params.addBodyParameter("email", email);
        params.addBodyParameter("code", code);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.BINDING_EMAIL, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 手机验证
     */
    public void bindingPhone(String phoneNum, String code, String zone, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // phone, code and zone are sent together, and the failure listener runs before the toast.
        params.addBodyParameter("phone", phoneNum);
        params.addBodyParameter("code", code);
        params.addBodyParameter("zone", zone);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.BINDING_PHONE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 买了的东西
     */
    public void haveBought(int reference, int requestCode, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // Maps the tab index to a status filter: 1 CREATED, 2 PAID, 3 CANCEL, 4 SHIPPED, 5
        // COMPLETED, 7 WAIT_REVIEW. 0 leaves the filter out. Case 6 and any value without a case
        // keep status as the empty string.
        String status = "";
        switch (requestCode) {
            case 0:
                break;
            case 1:
                status = "CREATED";
                break;
            case 2:
                status = "PAID";
                break;
            case 3:
                status = "CANCEL";
                break;
            case 4:
                status = "SHIPPED";
                break;
            case 5:
                status = "COMPLETED";
                break;
            case 6:

                break;
            case 7:
                status = "WAIT_REVIEW";
                break;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", reference + "");
        // Only requestCode 0 skips the status field. For example, requestCode 6 still sends a
        // status field holding the empty string.
        if (requestCode != 0){
            params.addBodyParameter("status", status);
        }
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/buy/orders", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 卖了的东西
     */
    public void haveSold(int reference, int requestCode, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // Uses the same mapping as haveBought for 0 to 5, but has no WAIT_REVIEW case, so 7 is not
        // mapped here.
        String status = "";
        switch (requestCode) {
            case 0:
                break;
            case 1:
                status = "CREATED";
                break;
            case 2:
                status = "PAID";
                break;
            case 3:
                status = "CANCEL";
                break;
            case 4:
                status = "SHIPPED";
                break;
            case 5:
                status = "COMPLETED";
                break;
            case 8:
                break;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNum", reference + "");
        // Any nonzero code without a status (8, 6, 7 or another value) sends an empty status
        // field.
        if (requestCode != 0){
            params.addBodyParameter("status", status);
        }
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/seller/orders", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 通过邮箱注册
     */
    public void registerKKH(String userEmail, String nickName, String password,
                            final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // email, nickname and password are sent as given, and the toast is shown before the
        // failure listener runs.
        params.addBodyParameter("email", userEmail);
        params.addBodyParameter("nickname", nickName);
        params.addBodyParameter("password", password);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.REGISTER_BY_EMAIL, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(error, msg);
            }
        });
    }

    /**
     * 发送邮箱验证码
     */
    public void registerSendEmailCode(String trim, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The argument named trim carries the email address.
        params.addBodyParameter("email", trim);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.REGISTER_SEND_EMAIL_CODE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 修改支付宝时发送邮箱验证码
     */
    public void changeAlipayEmailCode(String trim, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The argument named trim is sent as email to request a code for changing the payout
        // account.
        params.addBodyParameter("email", trim);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/user/alipay/email/code", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 验证邮箱验证码
     */
    public void registerCheckEmailCode(String trim, String code, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // trim and code are sent as email and code; only the success listener is accepted.
        params.addBodyParameter("email", trim);
        params.addBodyParameter("code", code);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.REGISTER_CHECK_EMAIL_CODE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 上报应用激活转化
     */
    public void getAdvertisementInfo(final InteractionSuccessListener interactionSuccessListener) {
        // Reads the device id through TelephonyManager, which needs the phone-state permission,
        // and hashes it with MD5andKL.MD5 to form the muid value.
        TelephonyManager tm = (TelephonyManager) KKHApplicationContext.context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        String md5IMEI = MD5andKL.MD5(imei);
        // conv_time is in whole seconds, because integer division drops the milliseconds. For
        // example, 1000001500 ms gives 1000001.
        long conv_time = System.currentTimeMillis() / 1000;
        String query_string = "muid=" + md5IMEI + "&conv_time=" + conv_time;
        // page is the full conversion address including the query string. It is used only as
        // signing input and is not requested itself.
        String page = "http://t.gdt.qq.com/conv/app/YOUR_APP_ID/conv?" + query_string;
        try {
            // The whole page, query string included, is percent-encoded before signing.
            String encode_page = URLEncoder.encode(page, "UTF-8");
            String sign_key = "test_sign_key";

            // The signing input joins the signing key, the method name GET and the encoded page
            // with "&", and MD5 of that text becomes the signature.
            String property = sign_key + "&GET&" + encode_page;
            String signature = MD5andKL.MD5(property);
            // base_data is the plain query string with the signature appended as sign, the
            // signature itself percent-encoded.
            String base_data = query_string + "&sign=" + URLEncoder.encode(signature, "UTF-8");
            String test_encrypt_key = "test_encrypt_key";

            // base_data is combined with the encryption key by StringUtils.SimpleXor. The bytes of
            // the result, in the platform default charset, are Base64-encoded and sent as v.
            String test_encrypt_key1 = StringUtils.SimpleXor(base_data, test_encrypt_key);
            String v = Base64Utils.encode(test_encrypt_key1.getBytes());
            RequestParams params = new RequestParams();
            params.addBodyParameter("v", v);
            params.addBodyParameter("conv_type", "MOBILEAPP_ACTIVITE");
            params.addBodyParameter("app_type", "ANDROID");
            params.addBodyParameter("advertiser_id", "");
            // Sent as a GET through loadData. The reply goes to the listener, and a failure only
            // shows the toast.
            MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://t.gdt.qq.com/conv/app/YOUR_APP_ID/conv", params, new MyhttpUtils.MyHttpUtilsCallBack() {
                @Override
                public void onSuccess(String result) {
                    interactionSuccessListener.onSuccess(result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtil.showToastText(R.string.net_work_error);
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 退货取消
     */
    public void returnCancel(String orderReturnId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // orderReturnId is sent as id to cancel the return.
        params.addBodyParameter("id", orderReturnId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/return/cancel", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 申请客服介入表单-卖家
     */
    public void kkhHelpSeller(String id, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Fetches the seller-side arbitration form, the counterpart of kkhHelpBuyer.
        params.addBodyParameter("id", id);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/return/arbitration/seller/form", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 卖家反馈是否收货
     */
    public void orderReturnReceive(String orderReturnId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // orderReturnId is sent as id when the seller reports whether the returned item arrived.
        params.addBodyParameter("id", orderReturnId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/order/return/receive", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取更多的推荐宝贝
     */
    public void recommendMore(int reference, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener failureListener) {
        RequestParams params = new RequestParams();
        // pageNum is sent for every page. On failure the toast comes before the failure listener.
        params.addBodyParameter("pageNum", reference + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/recommend/more", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
                failureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 消息页卖出通知
     */
    public void notificationsSale(int reference, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener failureListener) {
        RequestParams params = new RequestParams();
        // pageNum is sent for every page, page 1 included.
        params.addBodyParameter("pageNum", reference + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/notifications/sale", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
                failureListener.onFailure(e, s);
            }
        });
    }


    /**
     * 留言系统消息
     */
    public void mailSystem(int reference, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener failureListener) {
        RequestParams params = new RequestParams();
        // Unlike the notification methods around it, page 1 leaves pageNum out.
        if (reference != 1) {
            params.addBodyParameter("pageNum", reference + "");
        }
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/mail/system", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                failureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 评论/个人动态/赞消息
     */
    public void notificationsComment(int reference, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener failureListener) {
        RequestParams params = new RequestParams();
        // Sends the app version as versionNum together with the page.
        params.addBodyParameter("pageNum", reference + "");
        params.addBodyParameter("versionNum", PhoneUtils.getVersionName(KKHApplicationContext.context));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/notifications/comment", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                failureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 搜索用户
     */
    public void getHotUsers(String q, int userPageNum, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams requestParams = new RequestParams();
        // q is the search text, and pageNum is sent for every page.
        requestParams.addBodyParameter("q", q);
        requestParams.addBodyParameter("pageNum", userPageNum + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/users", requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取推荐APP
     */
    public void getRecommendApp(final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams requestParams = new RequestParams();
        // type is fixed to "1". A failure reaches only the listener and shows no toast.
        requestParams.addBodyParameter("type", "1");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.RECOMMEND_APP, requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                interactionFailureListener.onFailure(error, msg);
            }
        });
    }

    /**
     * 通过邮箱修改支付宝
     */
    public void changeAlipayForEmail(String userName, String code, String alipayAccount, String reallyName, final InteractionSuccessListener interactionFailureListener) {

        // The only listener parameter is named interactionFailureListener, but it is an
        // InteractionSuccessListener and receives the reply on success. Failures only show the
        // toast.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("email", userName);
        requestParams.addBodyParameter("alipay", alipayAccount);
        requestParams.addBodyParameter("name", reallyName);
        requestParams.addBodyParameter("code", code);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/user/alipay/modify/email", requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionFailureListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 通过手机修改支付宝
     */
    public void changeAlipayForPhone(String phone, String code, String alipayAccount, String reallyName, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams requestParams = new RequestParams();
        // zone is fixed to "86" and type to "2", while the other fields come from the caller.
        requestParams.addBodyParameter("phone", phone);
        requestParams.addBodyParameter("alipay", alipayAccount);
        requestParams.addBodyParameter("name", reallyName);
        requestParams.addBodyParameter("code", code);
        requestParams.addBodyParameter("zone", "86");
        requestParams.addBodyParameter("type", "2");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/user/alipay/modify/phone", requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 密码找回--检测输入的手机号或者邮箱是否是已经注册过的
     */
    public void checkFindPswAccount(String account, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // account is sent as given; the caller reads from the raw reply whether it is registered.
        params.addBodyParameter("account", account);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.CHECK_FIND_PSW_ACCOUNT, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 重新设置密码
     */
    public void resetNewPsw(String account, String md5password, String code, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // The same md5password value goes into both password and rePassword, so the two fields
        // always match.
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", md5password);
        params.addBodyParameter("rePassword", md5password);
        params.addBodyParameter("code", code);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.NEW_RESET_PSW, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The toast comes before the failure listener.
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**搜索页的热门用户*/
    public void getHotUser(final InteractionSuccessListener interactionSuccessListener) {
        // Passes a fresh empty parameter set rather than null.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/hot/users", new RequestParams(), new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**获取热搜词*/
    public void getHotProduct(final InteractionSuccessListener interactionSuccessListener) {
        // GET with a fresh empty parameter set; the reply holds the hot search words.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/hot/hotWords", new RequestParams(), new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 第三方登录的时候，检测userid是否有效
     */
    public void thirdVerify(String userId, String platformNname, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The argument named userId is sent as openId, alongside the platform name.
        params.addBodyParameter("openId", userId);
        params.addBodyParameter("platformName", platformNname);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.THIRD_VERIFY, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * Works like login: the same headers and version fields, but openId and platformName replace
     * username and password, and no imei is sent. A failure only shows the toast, and no failure
     * listener is taken.
     */
    public void thirdLogin(String userId, String platformNname, MyhttpUtils instance, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        params.addHeader("os", "Android");
        params.addHeader("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        try {
            // As in login, a missing metadata bundle or channel entry is swallowed and the channel
            // header is left off.
            ApplicationInfo info = KKHApplicationContext.context.getPackageManager().getApplicationInfo(KKHApplicationContext.context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData.getString("UMENG_CHANNEL");
            params.addHeader("channel_name", channel);
        } catch (Exception ignored) {
        }
        params.addBodyParameter("openId", userId);
        params.addBodyParameter("platformName", platformNname);
        params.addBodyParameter("version", "Android");
        params.addBodyParameter("versionNum", PhoneUtils.getVersionName(KKHApplicationContext.context));
        instance.send(HttpRequest.HttpMethod.POST, Constants.THIRD_LOGIN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The listener gets the raw reply before the analytics account update. The update
                // needs an int userId and a userName in the reply, and a JSONException there is
                // ignored.
                interactionSuccessListener.onSuccess(responseInfo.result);
                JSONObject object = null;
                try {
                    object = new JSONObject(responseInfo.result);
                    int userId = object.getInt("userId");
                    String userName = object.getString("userName");
                    UTAnalytics.getInstance().updateUserAccount(userName, userId + "");
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 第三方登录绑定
     */
    public void thirdBinding(String userId, String userPlatform, String phoneNum, String md5Password, String nickname, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Binds the third-party openId to the account given by phoneNum, sent as account, together
        // with the password and nickname.
        params.addBodyParameter("openId", userId);
        params.addBodyParameter("platformName", userPlatform);
        params.addBodyParameter("account", phoneNum);
        params.addBodyParameter("password", md5Password);
        params.addBodyParameter("nickname", nickname);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.THIRD_BINDING, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 第三方登录绑定
     */
    public void thirdBindingHasLogin(String openId, String userPlatform, String nickname, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // For a user who is already logged in, only the openId, the platform and the nickname are
        // sent.
        params.addBodyParameter("openId", openId);
        params.addBodyParameter("platformName", userPlatform);
        params.addBodyParameter("nickname", nickname);

        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.THIRD_BINDING_HAS_LOGIN, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void getThirdUserInfo(final InteractionSuccessListener interactionSuccessListener) {
        // GET with null parameters to the endpoint named in Constants.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.THIRD_QUERY, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }


    /**
     * 获取喜欢
     */
    public void getFavorites(int reference, int productId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // A failure goes to the listener only, with no toast.
        params.addBodyParameter("pageNum", reference + "");
        params.addBodyParameter("productId", String.valueOf(productId));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/product/favorites", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    public void praiseForSelf(int id, final InteractionSuccessListener interactionSuccessListener) {
        // The int id is sent as productId text.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("productId", String.valueOf(id));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.PRAISE_FOR_SELF, requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取孔乙己说和活动入口
     */
    public void getEvent(final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams requestParams = new RequestParams();
        // GET with an empty parameter set. On failure the toast comes before the listener.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.EVENT, requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 获取孔乙己说的列表
     */
    public void getTheme(int reference, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams param = new RequestParams();
        // Sends the page number and the app version, the version under the field name version.
        param.addBodyParameter("pageNum", reference + "");
        param.addBodyParameter("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.THEME,
                param, new MyhttpUtils.MyHttpUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        interactionSuccessListener.onSuccess(result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtil.showToastText(R.string.net_work_error);
                        interactionFailureListener.onFailure(e, s);
                    }
                });
    }

    /**
     * 专题列表页
     */
    public void themeListType(int id, int pageNum, String productIds, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams requestParams = new RequestParams();
        // productIds is passed through as one string in sliderProductIds, next to the theme id,
        // the page and the app version.
        requestParams.addBodyParameter("themeId", id + "");
        requestParams.addBodyParameter("pageNum", pageNum + "");
        requestParams.addBodyParameter("sliderProductIds", productIds);
        requestParams.addBodyParameter("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.THEME_LIST, requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 获取孔乙己说的报名列表
     */
    public void getThemeReg(int themeId, int pageNum, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams requestParams = new RequestParams();
        // themeId and pageNum are sent as text, together with the app version.
        requestParams.addBodyParameter("themeId", themeId + "");
        requestParams.addBodyParameter("pageNum", pageNum + "");
        requestParams.addBodyParameter("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.GET_THEME_REG, requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 专题详情：专题信息及其中的商品(分页)
     */
    public void searchSubject(int themeId, int pageNum, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams requestParams = new RequestParams();
        // themeId and pageNum are sent as text with the app version; the reply holds the theme and
        // one page of its products.
        requestParams.addBodyParameter("themeId", themeId + "");
        requestParams.addBodyParameter("pageNum", pageNum + "");
        requestParams.addBodyParameter("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.NEW_PERSON_THEME, requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 确定解决报名
     */
    public void affirmApply(int themeId, List<Integer> ids, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("themeId", themeId + "");
        params.addBodyParameter("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        // Each id becomes its own regIds body field, so [3, 7] sends regIds=3 and regIds=7. An
        // empty list sends none. A null element fails unboxing with NullPointerException.
        for (int regId : ids) {
            params.addBodyParameter("regIds", regId + "");
        }
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.AFFIRM_APPLY, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                interactionFailureListener.onFailure(error, msg);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 专题已经报名商品列表
     */
    public void getUserRegedProducts(int themeId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // Sends the theme id and the app version.
        params.addBodyParameter("themeId", themeId + "");
        params.addBodyParameter("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.THEME_REGED, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                interactionFailureListener.onFailure(error, msg);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 是否开始报名
     */
    public void checkSubjectIsExist(int themeId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // The theme id goes into the GET query string.
        params.addQueryStringParameter("themeId", "" + themeId);
        // Uses send with a plain RequestCallBack instead of loadData, and forwards
        // responseInfo.result.
        MyhttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, Constants.CHECK_SUBJECT_EXIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                interactionSuccessListener.onSuccess(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(error, msg);
            }
        });
    }

    /**
     * 检测今日是否被收录
     */
    public void checkDailyLimit(int themeId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener failureListener) {
        RequestParams params = new RequestParams();
        // Same request shape as checkSubjectIsExist: themeId in the query string, and the reply
        // forwarded from responseInfo.result.
        params.addQueryStringParameter("themeId", "" + themeId);
        MyhttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, Constants.CHECK_DAILY_LIMIT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                interactionSuccessListener.onSuccess(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
                failureListener.onFailure(error, msg);
            }
        });
    }

    /**
     * 查看签到记录
     */
    public static void getSiginLog(final InteractionSuccessListener interactionSuccessListener) {
        // Static, so it can be called without getInstance. POST with null parameters.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.VIEW_SIGIN_LOG, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 签到
     */
    public static void sigin(int id, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // The int id is sent as detailId text. The method is static like getSiginLog.
        params.addBodyParameter("detailId", "" + id);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.SIGIN, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 签到分享
     */
    public void wishShare(final InteractionSuccessListener interactionSuccessListener) {
        // POST with null parameters; a failure only shows the toast.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/wishing/share", null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * A generic call. url is a path appended to the fixed base address. type equal to "get"
     * (case-sensitive) picks GET with query parameters, and any other value picks POST with body
     * parameters. type must not be null, because equals is called on it.
     */
    public void getData(String url, String type, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener, String
            paramsStr) {
        String fullUrl = "http://api.shop.example/" + url;
        HttpRequest.HttpMethod httpMethod;
        if (type.equals("get")) {
            httpMethod = HttpRequest.HttpMethod.GET;
        } else {
            httpMethod = HttpRequest.HttpMethod.POST;
        }
        RequestParams params = new RequestParams();
        try {
            // Each top-level key of paramsStr becomes one parameter, its value re-read by key
            // through GsonUtil.getString. For example {"page":"2"} with type "get" adds page=2 to
            // the query. If paramsStr is not valid JSON, the exception is printed and the request
            // is sent with no parameters.
            JSONObject object = new JSONObject(paramsStr);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String string = GsonUtil.getString(paramsStr, key);
                if (type.equals("get")) {
                    params.addQueryStringParameter(key, string);
                } else {
                    params.addBodyParameter(key, string);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyhttpUtils.getInstance().loadData(httpMethod, fullUrl, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                KLog.e("--------", result);
                // Every single quote in the reply is replaced by &apos; before the listener sees
                // it. For example, it's becomes it&apos;s.
                interactionSuccessListener.onSuccess(result.replaceAll("'", "&apos;"));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // error is dereferenced without a check on this path, then the toast is shown and
                // the failure listener is called.
                error.printStackTrace();
                KLog.e("--------", msg);
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(error, msg);
            }
        });
    }


    /**
     * 喜欢或者取消喜欢专题
     */
    public void checkThemeFavorite(boolean favorite, int id, final InteractionSuccessListener interactionSuccessListener) {
        // favorite is the current state: true calls the unfavorite endpoint and false the favorite
        // one, so passing the current flag toggles it.
        RequestParams params = new RequestParams();
        params.addBodyParameter("themeId", "" + id);
        String url;
        if (favorite) {
            url = Constants.THEME_UNFAVORITE;
        } else {
            url = Constants.THEME_FAVORITE;
        }
        // A failure only shows the toast, so a caller that flipped its flag ahead of the reply is
        // not told.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, url, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 有好货的达人
     */
    public void getEditorRecommendUser(int reference, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // pageNum is sent for every page, and the failure listener runs before the toast.
        params.addBodyParameter("pageNum", reference + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/editors_choice/users", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                interactionFailureListener.onFailure(error, msg);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取环信用户信息
     */
    public void loginEaseMob(String userId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // Fetches chat credentials for userId. A failure goes only to the listener and shows no
        // toast; getEasemobMessage shows its own toast.
        params.addBodyParameter("userId", userId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/im/user/getUser", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 获取发布商品界面的做小广告弹框
     */
    public void getPublishPrompt(final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // key is fixed and added as a query-string parameter even though the method is POST.
        params.addQueryStringParameter("key", "FB_YD");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.CHECK_PUBLISH_PROMPT, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void getOfferSellerData(int productId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // productId goes in the GET query string.
        params.addQueryStringParameter("productId", "" + productId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.OFFER_SELLER, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void getOfferBuyerData(int productId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Same request shape as getOfferSellerData, sent to the buyer-side endpoint.
        params.addQueryStringParameter("productId", "" + productId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.OFFER_BUYER, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void getAllOfferData(int productId, int pageNum, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("productId", "" + productId);
        // The page size is fixed at 15, and pageNum comes from the caller.
        params.addQueryStringParameter("pageSize", "15");
        params.addQueryStringParameter("pageNum", "" + pageNum);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.OFFER_ALL, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }


    /**
     * 获取发布页更多标签
     */
    public void getMoreTags(final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener failureListener) {
        // GET with null parameters. On failure the toast comes before the listener.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/product/tags/more", null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
                failureListener.onFailure(error, msg);
            }
        });
    }

    /**
     * 点击报价消息后通知服务器清除该商品的未读报价
     */
    public void removeProductBidUnread(int productId, final InteractionSuccessListener listener) {
        RequestParams params = new RequestParams();
        // On success the listener gets the reply. A failure is silent: no toast and no callback.
        params.addQueryStringParameter("productId", "" + productId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "http://api.shop.example/auth/bid/removerProductBidUnRead", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


    /**
     * Uploads a push client id using the device IMEI from PhoneUtils as idfa and type "2". Both
     * outcomes are only logged through SDLog, so nothing reaches the UI.
     */
    public void postCidToNet(Context activity, String cid) {
        getInstance().postCid(activity, PhoneUtils.getIMEINUM(activity), cid, "2", result -> {
            SDLog.e("success", result);
        }, (error, msg) -> {
            SDLog.e("failure", error + msg);
        });
    }

    /**
     * token is sent twice, as token and as clientId. providerId is 2 when
     * KKHApplicationLike.isMIPush() is true and 1 otherwise, the same choice the three-argument
     * overload makes.
     */
    public void postCid(Context activity, String idfa, String token, String type, final InteractionSuccessListener successlistener, final InteractionFailureListener failureListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("idfa", idfa);
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", type);
        params.addBodyParameter("clientId", token);
        params.addBodyParameter("providerId", String.valueOf(KKHApplicationLike.isMIPush() ? 2 : 1));
        params.addBodyParameter("versionNum", PhoneUtils.getVersionName(activity));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.MAIN_UPLOAD_TOKEN, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // Logs the captured token before forwarding the reply to the success listener.
                LogUtils.e("main token  " + token);
                successlistener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                failureListener.onFailure(error, msg);
            }
        });
    }

    /**
     * Picks the stored id for the active push provider: getMiCid with providerId "2" when isMIPush
     * is true, otherwise getCid with "1". No request is sent when that token is empty or null.
     */
    public void postCid(final String idfa, final String type, final String versionNum) {
        RequestParams params = new RequestParams();
        String token;
        String providerID;
        if (KKHApplicationLike.isMIPush()) {
            providerID = "2";
            token = PreferenceUtils.getInstance().getMiCid();
        } else {
            providerID = "1";
            token = PreferenceUtils.getInstance().getCid();
        }
        if (!TextUtils.isEmpty(token)) {
            params.addBodyParameter("idfa", idfa);
            params.addBodyParameter("token", token);
            params.addBodyParameter("type", type);
            params.addBodyParameter("clientId", token);
            params.addBodyParameter("providerId", providerID);
            params.addBodyParameter("versionNum", versionNum);
            // Both callbacks are empty, so the result of this upload is not reported anywhere.
            MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.MAIN_UPLOAD_TOKEN, params, new MyhttpUtils.MyHttpUtilsCallBack() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }

    /**
     * 好货分享
     */
    public void getChoicelyData(int pageNum, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener failureListener) {
        RequestParams params = new RequestParams();
        // pageNum is sent for every page, and the failure listener runs before the toast.
        params.addBodyParameter("pageNum", pageNum + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/editors_choice/products", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                failureListener.onFailure(e, s);
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取红包的开关
     */
    public void getRedPacketSwitch(String key, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // key is sent as given, and on failure the toast comes before the failure listener.
        params.addBodyParameter("key", key);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.RED_PACKET_SWITSH, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 获取红包的状态：是否可以领取红包
     */
    public void getRedPacketState(String key, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // key is sent as given; a failure only shows the toast.
        params.addBodyParameter("key", key);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.RED_PACKET_STATE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void getRedPacketFirstProductState(String red_packet_first_product_key, final InteractionSuccessListener interactionSuccessListener) {
        // The key argument is sent under the field name key to the first-product state endpoint.
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", red_packet_first_product_key);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.RED_PACKET_FIRST_PRODUCT_STATE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 打开红包
     */
    public void openRedPacket(String luckyMoneyId, final InteractionSuccessListener interactionSuccessListener) {
        // Records one analytics hit before the request and a second one only after a reply
        // arrives, so a failed request records only the first.
        PhoneUtils.KKHCustomHitBuilder("red_pocket_before", 0L, "领取", "红包_领取前", null, null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("luckyMoneyId", luckyMoneyId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.RED_PACKET_OPEN, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
                PhoneUtils.KKHCustomHitBuilder("red_pocket_after", 0L, "领取", "红包_领取后", null, null);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }


    /**
     * 喜欢或者取消喜欢商品
     */
    public void changeLike(int id, boolean favorite, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Same toggle rule as checkThemeFavorite: true calls unfavorite and false calls favorite,
        // with the product endpoints written inline.
        params.addBodyParameter("productId", "" + id);
        String url;
        if (favorite) {
            url = "http://api.shop.example/auth/product/unfavorite";
        } else {
            url = "http://api.shop.example/auth/product/favorite";
        }
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, url, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 我的关注页的更多推荐
     */
    public void getMoreRecommendPerson(int reference, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // pageNum is sent for every page; a failure only shows the toast.
        params.addBodyParameter("pageNum", reference + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/feeds", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**取消关注*/
    public void cancelAttention(String userId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Sends the same userId field as attentionUser, to the unfollow endpoint.
        params.addBodyParameter("userId", userId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/unfollow", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**关注Ta*/
    public void attentionUser(String userId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Sends the same userId field as cancelAttention, to the follow endpoint.
        params.addBodyParameter("userId", userId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/follow", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * 获取用户的详细信息
     */
    public void getUserProfile(String userId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {

        // userId is sent as given, and the toast comes before the failure listener.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/user/profile", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * Starts the chain that opens a chat: fetch chat credentials for the stored user id, save the
     * password and user name to PreferenceUtils, then call loginEMChat, which reads them back. The
     * saves must come before loginEMChat, because it takes the credentials only from preferences.
     * progressDialog may be null.
     */
    public void getEasemobMessage(final Context mContext, final ProgressDialog progressDialog, final int receiverId, final String receiverName, final String receiverHeadpic, boolean senderIsSeller, int businessType, int businessId) {
        loginEaseMob(PreferenceUtils.getInstance().getUserId() + "", new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                // jsonToBean's result is dereferenced without a check, so the reply must parse
                // into an EasemobMessageBean.
                EasemobMessageBean mEasemobMessageBean = GsonUtil.jsonToBean(result, EasemobMessageBean.class);
                PreferenceUtils.getInstance().setEasemobPassword(mEasemobMessageBean.password);
                PreferenceUtils.getInstance().setEasemobUserName(mEasemobMessageBean.userName);
                loginEMChat(mContext, progressDialog, receiverId, receiverName, receiverHeadpic, senderIsSeller, businessType, businessId);
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the dialog, if any, is dismissed before the toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    /**
     * Does nothing unless both stored chat credentials are non-empty. On success it opens
     * PrivateChatActivity with the receiver id as text, the receiver's name and head picture, the
     * seller flag and the business type and id as extras, then dismisses the dialog. On error it
     * dismisses the dialog and shows a toast.
     */
    public void loginEMChat(final Context mContext, final ProgressDialog progressDialog, final int receiverId, final String receiverName, final String receiverHeadpic, final boolean senderIsSeller, final int businessType, final int businessId) {
        String easemobUserName = PreferenceUtils.getInstance().getEasemobUserName();
        String easemobPassword = PreferenceUtils.getInstance().getEasemobPassword();
        if (!TextUtils.isEmpty(easemobUserName) && !TextUtils.isEmpty(easemobPassword)) {
            EMClient.getInstance().login(easemobUserName, easemobPassword, new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    mContext.startActivity(new Intent(mContext, PrivateChatActivity.class).putExtra("userId", receiverId + "").putExtra("userName", receiverName).putExtra("userHeadpic", receiverHeadpic).putExtra("senderIsSeller", senderIsSeller).putExtra("businessType", businessType).putExtra("businessId", businessId));
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.d("main", "登陆聊天服务器失败！");
                    ToastUtil.showToastText("登录聊天服务器失败,请稍候再试");
                }
            });
        }
    }

    /**开启私信渠道*/
    public void openChatChannel(String sender, String receiver, int type, int businessId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // sender and receiver are sent as given; type and businessId as their decimal text.
        params.addBodyParameter("sender", sender);
        params.addBodyParameter("receiver", receiver);
        params.addBodyParameter("type", type+"");
        params.addBodyParameter("businessId", businessId+"");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.OPEN_CHAT_CHANNEL, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void queryChatChannelOpened(int senderId, int receiverId, int type, int businessId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // All four ints are sent as their decimal text to ask whether the channel is enabled.
        params.addBodyParameter("sender", senderId+"");
        params.addBodyParameter("receiver", receiverId+"");
        params.addBodyParameter("type", type+"");
        params.addBodyParameter("businessId", businessId+"");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/im/message/queryMessageChannelEnabled", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void readHistoryPrivateMsg(long sellerId, long buyerId) {
        // Stamps the request with the current time in the default time zone, formatted as
        // year-month-day hour:minute:second. A successful reply is ignored.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = dateFormat.format(new Date());
        RequestParams params = new RequestParams();
        params.addBodyParameter("sellerId", sellerId + "");
        params.addBodyParameter("buyerId", buyerId + "");
        params.addBodyParameter("time", dateTime + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.READ_HISTORY_PRIVATE_MSG, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(R.string.net_work_error);
            }
        });
    }

    public void sendKkhWelcomeMsg() {
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.SEND_KKH_WELCOME_MSG, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only a successful reply makes PreferenceUtils record the sent flag; a failure
                // leaves the flag unchanged.
                PreferenceUtils.getInstance().saveWelcomeMsgSendFlag();
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    public void hasUnreadHistoryMessage(final InteractionSuccessListener interactionSuccessListener) {
        // POST with null parameters. A failure is silent: no toast and no callback.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.HAS_UNREAD_HISTORY_MESSAGE, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    /**又拍聊天接口*/
    public void openImMessage(String sellerId, String buyerId, String content, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // A failure is silent here, so only a success reaches the caller.
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("buyerId", buyerId);
        params.addBodyParameter("content", content);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.OPEN_IM_MESSAGE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**又拍已读接口*/
    public void readImMessage(String privateMessageId, String sellerId, String buyerId, final InteractionSuccessListener interactionSuccessListener) {
        RequestParams params = new RequestParams();
        // Sends only the seller and buyer ids; a failure is silent.
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("buyerId", buyerId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.READ_IM_MESSAGE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    public void uploadImMessage(String sellerId, String buyerId, String contentUserId, String content, String time, final InteractionSuccessListener interactionSuccessListener) {
        // time is sent exactly as the caller formatted it, next to the ids and the content.
        RequestParams params = new RequestParams();
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("buyerId", buyerId);
        params.addBodyParameter("contentUserId", contentUserId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("time", time);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.UPLOAD_IM_MESSAGE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**又拍未读优化作为商家之前版本接口*/
    public void readHistoryPrivateMessage(String sellerId, String buyerId, String time, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // All three values are sent as given, and a failure goes only to the listener.
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("buyerId", buyerId);
        params.addBodyParameter("time", time);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.READ_HISTORY_PRIVATE_MESSAGE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**又拍加载历史数据*/
    public void readHistoryImMessage(String chatWith, long sendTime, int pageSize, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // sendTime and pageSize go out as decimal text. A failure goes to the listener without a
        // toast.
        params.addBodyParameter("chatWith", chatWith);
        params.addBodyParameter("sendTime", sendTime + "");
        params.addBodyParameter("pageSize", pageSize + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.READ_HISTORY_IM_MESSAGE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }


    public void unBindThridAccount(String openId, String platformName, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openId", openId);
        params.addBodyParameter("platformName", platformName);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.UNBIND_THIRD_ACCOUNT, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // Success is decided by a plain substring test: any reply containing "success"
                // anywhere counts. Other replies go to the failure listener with a null exception
                // and the text from GsonUtil.getMsg.
                if (result.contains("success")) {
                    interactionSuccessListener.onSuccess(result);
                } else {
                    interactionFailureListener.onFailure(null, GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }


    /**
     * 热卖获取短信验证码
     */
    public void getValidateCode(String phone, String zone, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("zone", zone);
        // Uses the same "success" substring test as unBindThridAccount; a transport failure goes
        // only to the listener.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.MP_GET_CODE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("success")) {
                    interactionSuccessListener.onSuccess(result);
                } else {
                    interactionFailureListener.onFailure(null, GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 热卖检测验证码是否有效
     */
    public void validateCode(String phone, String zone, String code, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("zone", zone);
        params.addBodyParameter("code", code);
        // Same substring test and failure routing as getValidateCode.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.CODE_ISVALIDATE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("success")) {
                    interactionSuccessListener.onSuccess(result);
                } else {
                    interactionFailureListener.onFailure(null, GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 热卖验证手机号是否有效
     */
    public void validatePhone(String phone, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        // Same substring test; a refused reply passes a null exception to the failure listener.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.PHONE_ISAVAILABLE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("success")) {
                    interactionSuccessListener.onSuccess(result);
                } else {
                    interactionFailureListener.onFailure(null, GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 热卖修改电话号码
     */
    public void modifyPhone(String oldPhone, String oldZone, String oldCode, String newPhone, String newZone, String newCode, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        // Sends the old and new phone, zone and code as six fields, then applies the same
        // substring test.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oldPhone", oldPhone);
        params.addBodyParameter("oldZone", oldZone);
        params.addBodyParameter("oldCode", oldCode);
        params.addBodyParameter("newPhone", newPhone);
        params.addBodyParameter("newZone", newZone);
        params.addBodyParameter("newCode", newCode);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.MODIFY_PHONE, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("success")) {
                    interactionSuccessListener.onSuccess(result);
                } else {
                    interactionFailureListener.onFailure(null, GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    public void getLaunchBanner(final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {

        // GET with null parameters, followed by the same substring test. A failure shows no toast.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.GET_LAUNCHBANNER, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("success")) {
                    interactionSuccessListener.onSuccess(result);
                } else {
                    interactionFailureListener.onFailure(null, GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    public void getTabContent(int tabId, String version, int pageNum, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", "" + tabId);
        params.addBodyParameter("version", version);
        params.addBodyParameter("pageNum", "" + pageNum);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.GET_TAB_CONTENT, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // Logs each reply under HOME_TABS before the same substring test.
                KLog.e("HOME_TABS", result);
                if (result.contains("success")) {
                    interactionSuccessListener.onSuccess(result);
                } else {
                    interactionFailureListener.onFailure(null, GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }


    /**
     * 收藏商品
     */
    public void collectionProduct(int productId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // The int productId is sent as text. A failure goes only to the listener and shows no
        // toast.
        params.addBodyParameter("productId", productId + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.COLLECTION_PRODUCT, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 取消收藏商品
     */
    public void unCollectionProduct(int productId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // Same request shape as collectionProduct, sent to the cancel endpoint.
        params.addBodyParameter("productId", productId + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.CANCEL_COLLECTION_PRODUCT, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 赞商品
     */
    public void praiseProduct(int productId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // The int productId is sent as text; a failure reaches only the listener.
        params.addBodyParameter("productId", productId + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.PRAISE_PRODUCT, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 取消赞
     */
    public void unPraiseProduct(int productId, final InteractionSuccessListener interactionSuccessListener, final InteractionFailureListener interactionFailureListener) {
        RequestParams params = new RequestParams();
        // Same request shape as praiseProduct, sent to the cancel endpoint.
        params.addBodyParameter("productId", productId + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.CANCEL_PRAISE_PRODUCT, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                interactionSuccessListener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                interactionFailureListener.onFailure(e, s);
            }
        });
    }

    /**
     * 增加专题浏览数
     */
    public void addThemeScanNum(int themeId) {
        // Fire and forget: both callbacks are empty, so the count update is never confirmed.
        RequestParams params = new RequestParams();
        params.addBodyParameter("themeId", "" + themeId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.ADD_THEME_SCAN, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    /**
     * Accepted by both publishProduct overloads as their last argument.
     */
    public interface InteractionCancelListener {
        void onCancel();
    }

    /**
     * Called by postProduct only after an accepted reply, and only after the success listener has
     * run.
     */
    public interface InteractionFinishListener {
        void onFinish();
    }

    /**
     * error can be null: the reply-text checks and postProduct pass null, and the multipart
     * uploads pass null for msg as well, so implementations must handle both.
     */
    public interface InteractionFailureListener {
        void onFailure(HttpException error, String msg);
    }

    /**
     * Gets the reply body as a string, unparsed. The one change is in getData, which replaces
     * single quotes first. It has one abstract method, so it can be written as a lambda, as
     * postCidToNet does.
     */
    public interface InteractionSuccessListener {
        void onSuccess(String result);

    }

    /**
     * 获取支付宝账户的回调：a success listener named for that answer.
     */
    public interface AlipayGetListener extends InteractionSuccessListener {
        /**
         * Implementers supply only this method. The default onSuccess forwards the reply here, so
         * the interface keeps a single abstract method and can be a lambda target.
         */
        void onAlipayGet(String result);

        @Override
        default void onSuccess(String result) {
            onAlipayGet(result);
        }
    }

}
