/*
 * Wraps the app's backend calls as static methods. Each one builds a String-to-String parameter
 * map, hands it with a response bean class to InternetBridge's sendPost or sendGet, and adapts the
 * NetWorkResponseListener callbacks to the caller's RequestCompletedListener and, where one is
 * taken, RequestErrorListener. Most methods only forward results. A few also write shared state:
 * the red-dot fetches store has-news flags in PreferenceUtils, push-SDK selection stores its
 * choice and sets KKHApplicationLike's push flag, and third-party login stores the user, fetches
 * IM credentials, logs into EMClient and sends a one-time welcome message, in that order.
 */
package com.zenvoro.kkh.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.AccountListBean;
import com.zenvoro.kkh.bean.AreaBean;
import com.zenvoro.kkh.bean.AreaListBean;
import com.zenvoro.kkh.bean.BlackListBean;
import com.zenvoro.kkh.bean.BooleanResultBean;
import com.zenvoro.kkh.bean.CheckVerificationBean;
import com.zenvoro.kkh.bean.ConfirmBean;
import com.zenvoro.kkh.bean.DynamicLikeBean;
import com.zenvoro.kkh.bean.EasemobMessageBean;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.NewUserRedPacketBean;
import com.zenvoro.kkh.bean.OrderDetailBean;
import com.zenvoro.kkh.bean.OrderPayBean;
import com.zenvoro.kkh.bean.PayBean;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.bean.PreferenceParams;
import com.zenvoro.kkh.bean.PushSelectBean;
import com.zenvoro.kkh.bean.RedPacketConfigBean;
import com.zenvoro.kkh.bean.SignInBean;
import com.zenvoro.kkh.bean.TakeMoneyBean;
import com.zenvoro.kkh.bean.ThirdVerifyBean;
import com.zenvoro.kkh.bean.WxPayBean;
import com.zenvoro.kkh.focus.new2.model.DynamicRedDotBean;
import com.zenvoro.kkh.message.bean.DynamicMsg;
import com.zenvoro.kkh.self.bean.FansAwardResultBean;
import com.zenvoro.kkh.self.bean.FansListResultBean;
import com.zenvoro.kkh.self.bean.IncomeListResultBean;
import com.zenvoro.kkh.self.bean.IncomeSchemaResultBean;
import com.zenvoro.kkh.self.bean.SspDetailResultBean;
import com.zenvoro.kkh.self.bean.SspRecommendBean;
import com.zenvoro.kkh.self.bean.SspResultBean;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ut.mini.UTAnalytics;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields, so it keeps no state between calls. Results leave only through the caller's
 * listeners or through the PreferenceUtils, KKHApplicationLike, ActivityController, UTAnalytics
 * and EMClient calls made by the few methods noted below.
 */
public class NewInteractionUtils {

    // 关注用户
    public static void attentionUser(int userId, final RequestCompletedListener completedListener) {

        // The int id travels as its decimal string, so userId 42 is sent as "42" under the key
        // userId; the endpoint is a literal string here rather than a Constants entry.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));

        // Only requestCompleted reaches the caller; the server-error and network-error callbacks
        // have empty bodies, so in those cases the listener is never invoked. The listener is
        // raw-typed and receives the parsed BaseBean.
        InternetBridge.getInstance().sendPost("https://api.shop.example/auth/follow", BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    // 取消关注用户
    public static void cancelAttentionUser(int userId, final RequestCompletedListener completedListener) {

        // Same request shape as attentionUser: the only difference is the literal endpoint, and
        // again only a successful response is passed on.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));

        InternetBridge.getInstance().sendPost("https://api.shop.example/auth/unfollow", BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    // 收藏点赞操作
    public static void doLikeOperate(String url, int productId, final RequestCompletedListener<BaseBean> completedListener) {

        // The endpoint comes from the caller, so one method serves whichever like or favorite URL
        // is passed in; the body carries only productId, sent as its decimal string.
        Map<String, String> map = new HashMap<>();
        map.put("productId", String.valueOf(productId));

        InternetBridge.getInstance().sendPost(url, BaseBean.class, map, new NetWorkResponseListener<BaseBean>() {
            @Override
            public void requestCompleted(BaseBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
            }

            @Override
            public void netWorkError() {
            }
        });
    }

    /**
     * The page number becomes pageNum and no pageSize is sent, so the page length is left to the
     * server. Server errors go to errorListener, but netWorkError has an empty body, so a network
     * failure reaches neither listener.
     */
    public static void getDynamicPrise(int page, final RequestCompletedListener<DynamicMsg> completedListener,
                                       final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));

        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_PRISE, DynamicMsg.class, map,
                new NetWorkResponseListener<DynamicMsg>() {
                    @Override
                    public void requestCompleted(DynamicMsg response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        // The error bean is forwarded as it arrives; RequestErrorListener marks it
                        // @Nullable because other methods pass null.
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * Success callback shared by every request here. Where a method declares it raw, onSuccess
     * receives whatever bean class that method asked InternetBridge to parse.
     */
    public interface RequestCompletedListener<T> {
        void onSuccess(T result);
    }

    /**
     * In methods whose netWorkError calls onError(null), null means a network failure and a
     * non-null bean means a server error; getAreaList and getInitParams pass null in both cases,
     * so there the two cannot be told apart.
     */
    public interface RequestErrorListener {
        void onError(@Nullable BaseBean baseBean);
    }

    public interface NetWorkErrorListener {

    }

    /**
     * Same flow as getDynamicPrise with the DYNAMIC_COMMENT endpoint: pageNum only, server errors
     * forwarded, network failures reported to neither listener.
     */
    public static void getDynamicComment(int page, final RequestCompletedListener<DynamicMsg> completedListener,
                                         final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));

        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_COMMENT, DynamicMsg.class, map,
                new NetWorkResponseListener<DynamicMsg>() {
                    @Override
                    public void requestCompleted(DynamicMsg response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * momentId + "" yields the same text as String.valueOf, for example 7 becomes "7". The
     * response is parsed as DynamicLikeBean and only a successful one reaches the raw listener.
     */
    public static void likeDynamic(int momentId, final RequestCompletedListener completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("momentId", momentId + "");
        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_LIKE, DynamicLikeBean.class, map,
                new NetWorkResponseListener<DynamicLikeBean>() {
                    @Override
                    public void requestCompleted(DynamicLikeBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * Counterpart of likeDynamic: the same momentId key and DynamicLikeBean response, sent to
     * DYNAMIC_LIKE_CANCEL; failures produce no callback.
     */
    public static void likeDynamicCancel(int momentId, final RequestCompletedListener completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("momentId", momentId + "");
        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_LIKE_CANCEL, DynamicLikeBean.class, map,
                new NetWorkResponseListener<DynamicLikeBean>() {
                    @Override
                    public void requestCompleted(DynamicLikeBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * Asks DYNAMIC_FOCUS_RED for a count of items newer than the stored focus timestamp. On
     * success it records a has-news flag in PreferenceUtils and calls the listener only when the
     * count is positive; failures change nothing.
     */
    public static void getFocusDynamicDot(final RequestCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf turns the stored timestamp into the startTime parameter. Nothing in this
        // method advances that timestamp, so repeated calls keep sending the same value until
        // other code updates it.
        map.put("startTime", String.valueOf((PreferenceUtils.getInstance().getLastFocusDynamicNews())));

        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_FOCUS_RED, DynamicRedDotBean.class, map,
                new NetWorkResponseListener<DynamicRedDotBean>() {
                    @Override
                    public void requestCompleted(DynamicRedDotBean response) {
                        // The preference is written before the listener check, so a count of 0
                        // clears the flag. The unboxing on this line runs outside the try
                        // below; the try only guards the second read and the listener call,
                        // including exceptions the listener throws.
                        PreferenceUtils.getInstance().setFocusDynamicHasNews(response.getData().get("num").intValue() > 0);
                        try {
                            // The num entry is read a second time here. With num 3 the flag
                            // becomes true and the listener gets the whole DynamicRedDotBean; with
                            // num 0 the flag becomes false and the listener is not called, so a
                            // caller learns of a cleared dot only from the stored flag.
                            if (response.getData().get("num").intValue() > 0) {
                                listener.onSuccess(response);
                            }
                        } catch (Exception e) {
                            // Any exception raised inside the try is printed and swallowed, so it
                            // does not propagate back into InternetBridge's response handling.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * Same flow as getFocusDynamicDot, but it reads the square timestamp, posts to
     * DYNAMIC_SQUARE_RED and stores the result through setSquareDynamicHasNews.
     */
    public static void getFocusSquareDot(final RequestCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("startTime", String.valueOf((PreferenceUtils.getInstance().getLastSquareDynamicNews())));

        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_SQUARE_RED, DynamicRedDotBean.class, map,
                new NetWorkResponseListener<DynamicRedDotBean>() {
                    @Override
                    public void requestCompleted(DynamicRedDotBean response) {
                        // The square flag is written from the count before the listener check, so
                        // num 0 sets it to false and num 5 sets it to true; this line sits outside
                        // the try below.
                        PreferenceUtils.getInstance().setSquareDynamicHasNews(response.getData().get("num").intValue() > 0);
                        try {
                            if (response.getData().get("num").intValue() > 0) {
                                listener.onSuccess(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * Both failure paths reach errorListener: a server error passes its bean and a network failure
     * passes null. The success listener receives the DynamicRedDotBean unchanged.
     */
    public static void getFollowingCount(final int userID, final RequestCompletedListener<DynamicRedDotBean> listener, final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userID));

        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_FOCUS_NUM, DynamicRedDotBean.class, map,
                new NetWorkResponseListener<DynamicRedDotBean>() {
                    @Override
                    public void requestCompleted(DynamicRedDotBean response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Posts the moment id under momentId; only a successful BaseBean is forwarded, and server or
     * network failures give the caller no callback.
     */
    public static void deleteMoment(int momentID, final RequestCompletedListener completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("momentId", String.valueOf(momentID));
        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_DELETE, BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * Same request shape as getFollowingCount against DYNAMIC_USER_COUNT: userId as a decimal
     * string, a server error forwards its bean, a network failure forwards null.
     */
    public static void getUserMomentCount(final int userID, final RequestCompletedListener<DynamicRedDotBean> completedListener,
                                          final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userID));
        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_USER_COUNT, DynamicRedDotBean.class, map,
                new NetWorkResponseListener<DynamicRedDotBean>() {
                    @Override
                    public void requestCompleted(DynamicRedDotBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * The target user's id goes under the key blackerId, not userId. Only a successful response is
     * forwarded.
     */
    public static void addBlack(int userID, final RequestCompletedListener<BaseBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("blackerId", String.valueOf(userID));
        InternetBridge.getInstance().sendPost(Constants.BLACKLSIT_ADD, BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * Uses the same blackerId key as addBlack, sent to the remove endpoint; failures produce no
     * callback.
     */
    public static void removeBlack(int userID, final RequestCompletedListener<BaseBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("blackerId", String.valueOf(userID));
        InternetBridge.getInstance().sendPost(Constants.BLACKLSIT_REMOVE, BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * Page size is fixed at 15, so page 2 sends pageNum "2" and pageSize "15"; a caller can treat
     * a result shorter than 15 as the last page only if the server honours that size.
     */
    public static void getBlackList(final int page, final RequestCompletedListener<List<PersonBean>> completedListener,
                                    final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", "15");
        InternetBridge.getInstance().sendPost(Constants.BLACKLSIT_GET, BlackListBean.class, map,
                new NetWorkResponseListener<BlackListBean>() {
                    @Override
                    public void requestCompleted(BlackListBean response) {
                        // The list from getData is unwrapped, so the listener never sees the rest
                        // of BlackListBean.
                        completedListener.onSuccess(response.getData());
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Uses GET with an empty parameter map, and like getBlackList it hands the listener only the
     * unwrapped list from getData.
     */
    public static void getAreaList(final RequestCompletedListener<List<AreaBean>> completedListener,
                                   final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        InternetBridge.getInstance().sendGet(Constants.AREA_LIST_GET, AreaListBean.class, map,
                new NetWorkResponseListener<AreaListBean>() {
                    @Override
                    public void requestCompleted(AreaListBean response) {
                        completedListener.onSuccess(response.getData());
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        // The server's error bean is dropped and null is passed, so both failure
                        // kinds look the same to the caller.
                        errorListener.onError(null);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * All three codes are put into the map as given; HashMap accepts null values, so a null code
     * reaches InternetBridge unchanged. Both failure kinds are forwarded, network failure as null.
     */
    public static void updateAddress(String countryCode, String provinceCode, String cityCode, final RequestCompletedListener<BaseBean> completedListener,
                                     final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("countryCode", countryCode);
        map.put("provinceCode", provinceCode);
        map.put("cityCode", cityCode);
        InternetBridge.getInstance().sendPost(Constants.UPDATE_ADDRESS, BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Sends the notice text unchanged under the key notice; only a successful response is
     * forwarded.
     */
    public static void modifyNotice(String notice, final RequestCompletedListener<BaseBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("notice", notice);
        InternetBridge.getInstance().sendPost(Constants.MODIFY_NOTICE, BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * GET with an empty map. Both the server-error and network-error paths pass null, so the
     * caller gets no error detail.
     */
    public static void getInitParams(final RequestCompletedListener<PreferenceParams> completedListener,
                                     final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        InternetBridge.getInstance().sendGet(Constants.INITP_PARAMS, PreferenceParams.class, map,
                new NetWorkResponseListener<PreferenceParams>() {
                    @Override
                    public void requestCompleted(PreferenceParams response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(null);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * The order id is sent as the caller's string under orderId, to a literal endpoint; a server
     * error forwards its bean and a network failure forwards null.
     */
    public static void getOrderDetail(String orderID, final RequestCompletedListener<OrderDetailBean> completedListener,
                                      final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderID);
        InternetBridge.getInstance().sendPost("https://api.shop.example/auth/order/detail", OrderDetailBean.class, map,
                new NetWorkResponseListener<OrderDetailBean>() {
                    @Override
                    public void requestCompleted(OrderDetailBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Same orderId parameter as getOrderDetail but posted to ORDER_PAY_INFO and parsed as
     * OrderPayBean.
     */
    public static void getOrderPayInfo(String orderID, final RequestCompletedListener<OrderPayBean> completedListener,
                                       final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderID);
        InternetBridge.getInstance().sendPost(Constants.ORDER_PAY_INFO, OrderPayBean.class, map,
                new NetWorkResponseListener<OrderPayBean>() {
                    @Override
                    public void requestCompleted(OrderPayBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Sends paymentNum with deviceInfo; the response is parsed as WxPayBean, while payOrderByAli
     * parses the same endpoint's response as PayBean.
     */
    public static void payOrderByWx(String paymentNum, String deviceInfo, final RequestCompletedListener<WxPayBean> completedListener,
                                    final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("paymentNum", paymentNum);
        // This literal payType is what separates the request from payOrderByAli, which posts to
        // the same ORDER_PAY endpoint with "ALI_PAY".
        map.put("payType", "WCHAT_PAY");
        map.put("deviceInfo", deviceInfo);
        InternetBridge.getInstance().sendPost(Constants.ORDER_PAY, WxPayBean.class, map,
                new NetWorkResponseListener<WxPayBean>() {
                    @Override
                    public void requestCompleted(WxPayBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Unlike payOrderByWx it sends no deviceInfo, only paymentNum and the "ALI_PAY" payType
     * literal.
     */
    public static void payOrderByAli(String paymentNum, final RequestCompletedListener<PayBean> completedListener,
                                     final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("paymentNum", paymentNum);
        map.put("payType", "ALI_PAY");
        InternetBridge.getInstance().sendPost(Constants.ORDER_PAY, PayBean.class, map,
                new NetWorkResponseListener<PayBean>() {
                    @Override
                    public void requestCompleted(PayBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Posts with an empty map, so the request carries only what InternetBridge adds itself; both
     * failure kinds are forwarded.
     */
    public static void getTakeMoneyAccountList(final RequestCompletedListener<AccountListBean> completedListener,
                                               final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        InternetBridge.getInstance().sendPost(Constants.WITHDRAWALS_LIST, AccountListBean.class, map,
                new NetWorkResponseListener<AccountListBean>() {
                    @Override
                    public void requestCompleted(AccountListBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }


    /**
     * The account type string is sent unchanged; the result is parsed as TakeMoneyBean, the same
     * bean type the bind and set-default calls below return.
     */
    public static void takeMoneyAccount(String accountType, final RequestCompletedListener<TakeMoneyBean> completedListener,
                                        final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("accountType", accountType);
        InternetBridge.getInstance().sendPost(Constants.TAKE_MONEY_ACCOUNT, TakeMoneyBean.class, map,
                new NetWorkResponseListener<TakeMoneyBean>() {
                    @Override
                    public void requestCompleted(TakeMoneyBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * The amount is forwarded as the caller's string, so "12.50" is sent exactly as "12.50"; no
     * parsing or range check happens here, and the response is parsed as AccountListBean.
     */
    public static void takeMoney(String accountType, String money, final RequestCompletedListener<AccountListBean> completedListener,
                                 final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("accountType", accountType);
        map.put("amount", money);
        InternetBridge.getInstance().sendPost(Constants.TAKE_MONEY_BY_ACCOUNT, AccountListBean.class, map,
                new NetWorkResponseListener<AccountListBean>() {
                    @Override
                    public void requestCompleted(AccountListBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    // Asks the server which push SDK to use for this device brand
    public static void getPushSDK(String pushType, final String versionNum, final String idfa) {
        // TextUtils.isEmpty is true for both null and "", so in those cases no request is sent and
        // postCid below is never reached.
        if (!TextUtils.isEmpty(pushType)) {
            Map<String, String> map = new HashMap<>();
            // toLowerCase() with no argument uses the default locale; for example "ABC" is sent as
            // "abc" under the key bind.
            map.put("bind", pushType.toLowerCase());
            InternetBridge.getInstance().sendPost(Constants.SELECT_PUSH_SDK, PushSelectBean.class, map,
                    new NetWorkResponseListener<PushSelectBean>() {
                        @Override
                        public void requestCompleted(PushSelectBean response) {
                            // The stored choice and the KKHApplicationLike flag change only when
                            // the server's value differs from what was stored, so an identical
                            // response rewrites nothing.
                            if (PreferenceUtils.getInstance().readPushSDK() != response.getData()) {
                                PreferenceUtils.getInstance().writePushSDK(response.getData());
                                // A returned value of 1 sets the flag to false and any other
                                // value, 2 for example, sets it to true.
                                if (response.getData() == 1) {
                                    KKHApplicationLike.setIsMIPush(false);
                                } else {
                                    KKHApplicationLike.setIsMIPush(true);
                                }
                            }
                            // Runs after every successful response, whether or not the stored
                            // choice changed, passing idfa, the literal "2" and versionNum; on a
                            // server or network error it is not called.
                            InteractionUtil.getInstance().postCid(idfa, "2", versionNum);
                        }

                        @Override
                        public void requestError(BaseBean bean) {
                        }

                        @Override
                        public void netWorkError() {
                        }
                    });
        }
    }

    // 第三方登录
    public static void thirdVerify(String userID, String userName, final RequestCompletedListener<ThirdVerifyBean> completedListener,
                                   final RequestErrorListener errorListener) {
        // The user id is passed through MD5andKL.MD5 before sending, the same transform thirdLogin
        // applies, so both requests carry the same openId for one account id.
        Map<String, String> map = new HashMap<>();
        map.put("openId", MD5andKL.MD5(userID));
        map.put("platformName", userName);
        InternetBridge.getInstance().sendPost(Constants.THIRD_VERIFY, ThirdVerifyBean.class, map,
                new NetWorkResponseListener<ThirdVerifyBean>() {
                    @Override
                    public void requestCompleted(ThirdVerifyBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    // 第三方登录请求
    public static void thirdLogin(final BaseActivity context, String userID, final String platformName, final RequestCompletedListener<NewUserBean> completedListener,
                                  final RequestErrorListener errorListener) {
        // Besides the hashed openId and platform name, it sends the literal "Android" and the
        // version name read from the application context.
        Map<String, String> map = new HashMap<>();
        map.put("openId", MD5andKL.MD5(userID));
        map.put("platformName", platformName);
        map.put("version", "Android");
        map.put("versionNum", PhoneUtils.getVersionName(KKHApplicationContext.context));
        InternetBridge.getInstance().sendPost(Constants.THIRD_LOGIN, NewUserBean.class, map,
                new NetWorkResponseListener<NewUserBean>() {
                    @Override
                    public void requestCompleted(NewUserBean response) {
                        // The caller's listener runs first, before any preference is written, so
                        // code inside onSuccess that reads PreferenceUtils still sees the values
                        // from before this login.
                        completedListener.onSuccess(response);
                        // The following writes must stay in this order: setNewUserInfo has to run
                        // before getEasemobMessageAndLogin, which reads the user id back from
                        // readNewUserInfo.
                        PreferenceUtils.getInstance().setLoginType(platformName);
                        PreferenceUtils.getInstance().setHasClosedRedPocket(false);
                        PreferenceUtils.getInstance().setNewUserInfo(response);
                        // The analytics account is keyed by the returned user name and the user id
                        // converted to a string.
                        UTAnalytics.getInstance().updateUserAccount(response.userName, response.userId + "");
                        // Passes the activity given by the caller so ActivityController can finish
                        // the login-related screens.
                        ActivityController.getInstance().finishAboutLoginActivity(context);
                        getEasemobMessageAndLogin();
                        // The welcome message is sent only while the flag is unset, and
                        // sendKkhWelcomeMsg sets it only on success, so a failed send is tried
                        // again on the next third-party login.
                        if (!PreferenceUtils.getInstance().readWelcomeMsgSendFlag()) {
                            sendKkhWelcomeMsg();
                        }
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Called only from thirdLogin's success path in this class: it fetches IM credentials for the
     * stored user and then attempts an EMClient login with them.
     */
    private static void getEasemobMessageAndLogin() {
        Map<String, String> map = new HashMap<>();
        // Reads the id from PreferenceUtils rather than taking a parameter, so it depends on
        // setNewUserInfo having already stored this login's user.
        map.put("userId", String.valueOf(PreferenceUtils.getInstance().readNewUserInfo().userId));
        InternetBridge.getInstance().sendPost("https://api.shop.example/im/user/getUser", EasemobMessageBean.class, map, new NetWorkResponseListener<EasemobMessageBean>() {
            @Override
            public void requestCompleted(EasemobMessageBean response) {
                // The credentials are stored before the login attempt, so they remain saved even
                // if loginEasemob skips the login or the login fails.
                PreferenceUtils.getInstance().setEasemobPassword(response.password);
                PreferenceUtils.getInstance().setEasemobUserName(response.userName);
                loginEasemob(response.userName, response.password);
            }

            @Override
            public void requestError(BaseBean bean) {
            }

            @Override
            public void netWorkError() {
            }
        });
    }

    /**
     * Posts an empty map and handles only success; server and network failures leave the sent flag
     * unset.
     */
    public static void sendKkhWelcomeMsg() {
        Map<String, String> map = new HashMap<>();
        InternetBridge.getInstance().sendPost(Constants.SEND_KKH_WELCOME_MSG, BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        // This is the only place in the class that sets the flag read by
                        // thirdLogin.
                        PreferenceUtils.getInstance().saveWelcomeMsgSendFlag();
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                    }

                    @Override
                    public void netWorkError() {
                    }
                });
    }

    /**
     * Logs in only when both the user name and the password are non-empty; the EMCallBack methods
     * have empty bodies, so the outcome is not reported anywhere.
     */
    private static void loginEasemob(final String userName, final String password) {
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            EMClient.getInstance().login(userName, password, new EMCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    /**
     * The id string is sent under the key id; a server error forwards its bean and a network
     * failure forwards null.
     */
    public static void openNewUserRedPacket(String id, final RequestCompletedListener<NewUserRedPacketBean> completedListener,
                                            final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        InternetBridge.getInstance().sendPost(Constants.RED_PACKET_NEW_USER_OPEN, NewUserRedPacketBean.class, map,
                new NetWorkResponseListener<NewUserRedPacketBean>() {
                    @Override
                    public void requestCompleted(NewUserRedPacketBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Sends the key under key to RED_PACKET_NEW_USER_CONFIG and returns the RedPacketConfigBean to
     * the caller; both failure kinds reach errorListener.
     */
    public static void getRedPacketConfig(String key, final RequestCompletedListener<RedPacketConfigBean> completedListener,
                                          final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        InternetBridge.getInstance().sendPost(Constants.RED_PACKET_NEW_USER_CONFIG, RedPacketConfigBean.class, map,
                new NetWorkResponseListener<RedPacketConfigBean>() {
                    @Override
                    public void requestCompleted(RedPacketConfigBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean bean) {
                        errorListener.onError(bean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Issues the same request as the overload above, but all three callbacks have empty bodies, so
     * the response is not used by this method.
     */
    public static void getRedPacketConfig(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        InternetBridge.getInstance().sendPost(Constants.RED_PACKET_NEW_USER_CONFIG, RedPacketConfigBean.class, map,
                new NetWorkResponseListener<RedPacketConfigBean>() {
                    @Override
                    public void requestCompleted(RedPacketConfigBean response) {

                    }

                    @Override
                    public void requestError(BaseBean bean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * Posts an empty map to SIGN_IN_NEW; success returns SignInBean, a server error forwards its
     * bean and a network failure forwards null.
     */
    public static void signIn(final RequestCompletedListener<SignInBean> completedListener,
                              final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        InternetBridge.getInstance().sendPost(Constants.SIGN_IN_NEW, SignInBean.class, map,
                new NetWorkResponseListener<SignInBean>() {
                    @Override
                    public void requestCompleted(SignInBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * Both long ids are converted to decimal strings, so themeId 9 and productId 15 are sent as
     * "9" and "15".
     */
    public static void confirmProductAuditFailure(long themeId, long productId, final RequestCompletedListener<ConfirmBean> completedListener,
                                                  final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("themeId", String.valueOf(themeId));
        map.put("productId", String.valueOf(productId));
        InternetBridge.getInstance().sendPost(Constants.CONFIRM_PRODUCT_AUDIT_FAIURE, ConfirmBean.class, map,
                new NetWorkResponseListener<ConfirmBean>() {
                    @Override
                    public void requestCompleted(ConfirmBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void netWorkError() {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * GET with no parameters and no outcome handling, so the caller receives no result from this
     * method.
     */
    public static void getPhoneVerficationCode() {
        InternetBridge.getInstance().sendGet(Constants.WITHDRAWALS_GET_VERFICATION_CODE, BaseBean.class, null,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {

                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * The entered code is sent under verificationCode; only a successful CheckVerificationBean
     * reaches the caller.
     */
    public static void checkPhoneVerficationCode(String verificationCode, final RequestCompletedListener<CheckVerificationBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("verificationCode", verificationCode);
        InternetBridge.getInstance().sendPost(Constants.WITHDRAWALS_CHECK_VERFICATION_CODE, CheckVerificationBean.class, map, new NetWorkResponseListener<CheckVerificationBean>() {
            @Override
            public void requestCompleted(CheckVerificationBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean baseBean) {

            }

            @Override
            public void netWorkError() {

            }
        });
    }

    /**
     * Sends the account, real name and verification code under the keys alipay, realname and
     * verificationCode; only success is forwarded, as a TakeMoneyBean.
     */
    public static void bindAliPayWithdrawalsAccount(String alipay, String realname, String verificationCode,
                                                    final RequestCompletedListener<TakeMoneyBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("alipay", alipay);
        map.put("realname", realname);
        map.put("verificationCode", verificationCode);
        InternetBridge.getInstance().sendPost(Constants.BINDING_WITHDRAWALS_ALIPAY_ACCOUNT, TakeMoneyBean.class, map,
                new NetWorkResponseListener<TakeMoneyBean>() {
                    @Override
                    public void requestCompleted(TakeMoneyBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * The nickName parameter is sent under the lowercase key nickname, alongside openId and
     * verificationCode; failures produce no callback.
     */
    public static void bindWechatWithdrawalsAccount(String openId, String nickName, String verificationCode,
                                                    final RequestCompletedListener<TakeMoneyBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        map.put("nickname", nickName);
        map.put("verificationCode", verificationCode);
        InternetBridge.getInstance().sendPost(Constants.BINDING_WITHDRAWALS_WECHAT_ACCOUNT, TakeMoneyBean.class, map,
                new NetWorkResponseListener<TakeMoneyBean>() {
                    @Override
                    public void requestCompleted(TakeMoneyBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * The only parameter is the code, sent under verificationCode; only a successful BaseBean is
     * forwarded.
     */
    public static void unbindWechatWithdrawalsAccount(String code, final RequestCompletedListener<BaseBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("verificationCode", code);
        InternetBridge.getInstance().sendPost(Constants.UNBIND_WITHDRAWALS_WECHAT_ACCOUNT, BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * The int type is sent as its decimal string, for example 1 becomes "1"; the response is
     * parsed as TakeMoneyBean.
     */
    public static void setDefaultWithdrawalsAccount(int type, final RequestCompletedListener<TakeMoneyBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        InternetBridge.getInstance().sendPost(Constants.SET_DEFAULT_WITHDRAWALS_ACCOUNT, TakeMoneyBean.class, map,
                new NetWorkResponseListener<TakeMoneyBean>() {
                    @Override
                    public void requestCompleted(TakeMoneyBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }


    /**
     * Sends phone and verificationCodeType to SMS_SEND and forwards only a successful response.
     */
    public static void sendMsg(String phone, String verificationCodeType, final RequestCompletedListener<BaseBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verificationCodeType", verificationCodeType);
        InternetBridge.getInstance().sendPost(Constants.SMS_SEND, BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * Same endpoint and parameters as the overload above, but every callback has an empty body, so
     * the caller receives no result.
     */
    public static void sendMsg(String phone, String verificationCodeType) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verificationCodeType", verificationCodeType);
        InternetBridge.getInstance().sendPost(Constants.SMS_SEND, BaseBean.class, map,
                new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * Reuses sendMsg's phone and verificationCodeType keys and adds the entered code. A server
     * error forwards its bean and a network failure forwards null.
     */
    public static void codeVerify(String phone, String verificationCodeType, String code, final RequestCompletedListener<BaseBean> completedListener,
                                  final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verificationCodeType", verificationCodeType);
        map.put("code", code);
        InternetBridge.getInstance().sendPost(Constants.CODE_VERIFY, BaseBean.class, map, new NetWorkResponseListener<BaseBean>() {
            @Override
            public void requestCompleted(BaseBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(final BaseBean baseBean) {
                errorListener.onError(baseBean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * Page size is fixed at 10, so pageNum 3 requests pageNum "3" with pageSize "10".
     */
    public static void getSspList(int pageNum, final RequestCompletedListener<SspResultBean> completedListener,
                                  final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(10));

        InternetBridge.getInstance().sendPost(Constants.SSP_LIST, SspResultBean.class, map, new NetWorkResponseListener<SspResultBean>() {
            @Override
            public void requestCompleted(SspResultBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * The like flag picks the endpoint: like true posts to the unfavorite endpoint and like false
     * posts to the favorite endpoint, with productId as the only parameter.
     */
    public static void changeLike(int productId, boolean like, final RequestCompletedListener<BaseBean> completedListener,
                                  final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", String.valueOf(productId));

        // Starts with the unfavorite endpoint and replaces it only when like is false.
        String favoriteUrl = "https://api.shop.example/auth/product/unfavorite";
        if (!like) {
            favoriteUrl = "https://api.shop.example/auth/product/favorite";
        }

        InternetBridge.getInstance().sendPost(favoriteUrl, BaseBean.class, map, new NetWorkResponseListener<BaseBean>() {
            @Override
            public void requestCompleted(BaseBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * The product id goes under the key id rather than productId, to a literal endpoint; both
     * failure kinds reach errorListener.
     */
    public static void getSelfSupportProductDetail(int productId, final RequestCompletedListener<SspDetailResultBean> completedListener,
                                                   final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(productId));

        InternetBridge.getInstance().sendPost("https://api.shop.example/product", SspDetailResultBean.class, map, new NetWorkResponseListener<SspDetailResultBean>() {
            @Override
            public void requestCompleted(SspDetailResultBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * Uses GET with userId as the only parameter, parsed as SspRecommendBean.
     */
    public static void getRecommendProduct(int userID, final RequestCompletedListener<SspRecommendBean> completedListener,
                                           final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userID));

        InternetBridge.getInstance().sendGet(Constants.GET_ALL_PRODUCTS_IN_HEART_DETAIL, SspRecommendBean.class, map, new NetWorkResponseListener<SspRecommendBean>() {
            @Override
            public void requestCompleted(SspRecommendBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * Page size is fixed at 12, so page 1 sends pageNum "1" and pageSize "12" along with the
     * userId.
     */
    public static void getFansIncomeList(int userID, int pageNum, final RequestCompletedListener<FansListResultBean> completedListener,
                                         final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userID));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(12));

        InternetBridge.getInstance().sendPost(Constants.GET_FANS_INCOME_LIST, FansListResultBean.class, map, new NetWorkResponseListener<FansListResultBean>() {
            @Override
            public void requestCompleted(FansListResultBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * Sends only userId and returns FansAwardResultBean; a server error forwards its bean and a
     * network failure forwards null.
     */
    public static void getFansIncomeDetail(int userID, final RequestCompletedListener<FansAwardResultBean> completedListener,
                                           final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userID));

        InternetBridge.getInstance().sendPost(Constants.GET_FANS_INCOME_DETAIL, FansAwardResultBean.class, map, new NetWorkResponseListener<FansAwardResultBean>() {
            @Override
            public void requestCompleted(FansAwardResultBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * Sends userId, pageNum and status but no pageSize, so page length is left to the server;
     * status is sent as its decimal string.
     */
    public static void getIncomeList(int userID, int status, int pageNum, final RequestCompletedListener<IncomeListResultBean> completedListener,
                                     final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userID));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("status", String.valueOf(status));

        InternetBridge.getInstance().sendPost(Constants.GET_INCOME_LIST, IncomeListResultBean.class, map, new NetWorkResponseListener<IncomeListResultBean>() {
            @Override
            public void requestCompleted(IncomeListResultBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * Posts an empty map to GET_INCOME_SCHEMA and forwards the IncomeSchemaResultBean or the
     * error.
     */
    public static void getIncomeSchema(final RequestCompletedListener<IncomeSchemaResultBean> completedListener,
                                       final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();

        InternetBridge.getInstance().sendPost(Constants.GET_INCOME_SCHEMA, IncomeSchemaResultBean.class, map, new NetWorkResponseListener<IncomeSchemaResultBean>() {
            @Override
            public void requestCompleted(IncomeSchemaResultBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * Takes no parameters, so the request body is an empty map; both failure kinds reach
     * errorListener.
     */
    public static void incomeToBalance(final RequestCompletedListener<BaseBean> completedListener,
                                       final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        InternetBridge.getInstance().sendPost(Constants.INCOME_TO_BALANCE, BaseBean.class, map, new NetWorkResponseListener<BaseBean>() {
            @Override
            public void requestCompleted(BaseBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * Posts an empty map and returns the parsed BooleanResultBean to the caller; a network failure
     * arrives as onError(null).
     */
    public static void isDealer(final RequestCompletedListener<BooleanResultBean> completedListener,
                                final RequestErrorListener errorListener) {
        Map<String, String> map = new HashMap<>();
        InternetBridge.getInstance().sendPost(Constants.IS_DEALER, BooleanResultBean.class, map, new NetWorkResponseListener<BooleanResultBean>() {
            @Override
            public void requestCompleted(BooleanResultBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {
                errorListener.onError(bean);
            }

            @Override
            public void netWorkError() {
                errorListener.onError(null);
            }
        });
    }

    /**
     * Only a successful response reaches the listener; the server-error and network-error
     * callbacks have empty bodies.
     */
    public static void beDealer(final RequestCompletedListener<BaseBean> completedListener) {
        Map<String, String> map = new HashMap<>();
        InternetBridge.getInstance().sendPost(Constants.BE_DEALER, BaseBean.class, map, new NetWorkResponseListener<BaseBean>() {
            @Override
            public void requestCompleted(BaseBean response) {
                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean bean) {

            }

            @Override
            public void netWorkError() {

            }
        });
    }
}
