/*
 * Wraps multipart file uploads to the shop server. Each static method builds a string form-field
 * map, turns paths into a File array where needed, and hands both to InternetBridge.postFile along
 * with a part name and a response class. Results come back through an anonymous
 * NetWorkPostFileListener. A parsed success goes to RequestCompletedListener.onSuccess and a
 * server error bean goes to RequestErrorListener.onError. Where an error listener exists, a
 * network failure becomes onError(null), which is how callers tell it apart from a server error.
 * Methods that take Map<String,Object> first pass it through castParams, which flattens list
 * values into indexed keys.
 */
package com.zenvoro.kkh.utils;

import android.text.TextUtils;

import com.zenvoro.kkh.bean.PublishProductResultBean;
import com.zenvoro.kkh.evaluate.bean.PublishEvaluateSuccessBean;
import com.zenvoro.kkh.utils.NewInteractionUtils.RequestCompletedListener;
import com.zenvoro.kkh.utils.NewInteractionUtils.RequestErrorListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkPostFileListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostFileUtils
{

    interface inProgress
    {
        void inProgress(float progress, int total);
    }

    /**
     * Private, so the class serves only as a holder for static upload calls and is never
     * instantiated.
     */
    private PostFileUtils()
    {
    }


    //日志上传
    public static void uploadErrorLog(File[] files, final RequestCompletedListener<BaseBean> completedListener)
    {
        // deviceType is the only form field sent with the logs, and the files go under the
        // errorLogs part. This method takes no error listener, so only the success callback is
        // wired through.
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "2");
        InternetBridge.getInstance().postFile(Constants.ERROR_LOG,
                "errorLogs",
                files,
                params,
                BaseBean.class, new NetWorkPostFileListener<BaseBean>()
                {
                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {

                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    @Override
                    public void netWorkError()
                    {

                    }
                });
    }

    /**
     * 发布话题
     */
    public static void publishDynamic(File[] files,Map<String, String> params, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        // Params are passed through exactly as given, so the caller decides the key names. The
        // files go under the images part and the response is parsed as a plain BaseBean.
        InternetBridge.getInstance().postFile(Constants.PUBLISH_DYNAMIC,
                "images",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {
                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        // A server-side failure passes its parsed BaseBean on, so the caller can
                        // read whatever error details it carries.
                        errorListener.onError(baseBean);
                    }

                    // Upload progress is not forwarded in any method here; callers receive only
                    // the final outcome.
                    @Override
                    public void inProgress(float progress, long total)
                    {


                    }

                    @Override
                    public void netWorkError()
                    {
                        // A network failure is signalled with null rather than a bean, which lets
                        // callers tell it apart from a server-reported error.
                        errorListener.onError(null);
                    }
                });
    }

    //申请仲裁
    public static void postApply(String id, String description, List<String> photoPaths, String reason, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        // id and description are always put, even when they are null. reason joins only when
        // TextUtils.isEmpty finds it neither null nor empty.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("description", description);
        // Builds one File per path, in the same order as photoPaths. An empty list yields a
        // zero-length array, and the request then carries only form fields. Paths are not checked
        // for existence here.
        File[] files = new File[photoPaths.size()];
        for (int i = 0; i < photoPaths.size(); i++)
        {
            files[i] = new File(photoPaths.get(i));
        }
        if (!TextUtils.isEmpty(reason))
        {
            params.put("reason", reason);
        }
        InternetBridge.getInstance().postFile("http://api.shop.example/auth/order/return/arbitration/apply",
                "images",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }
                });
    }

    //发布商品
    public static void publishProduct(String url,File[] files, Map<String,Object> paramMap, final RequestCompletedListener<PublishProductResultBean> completedListener, final RequestErrorListener errorListener)
    {
        // Flattens the mixed-type map first, so a list under a key such as specs becomes specs[0],
        // specs[1] and so on. Unlike the other methods, the endpoint URL comes from the caller
        // rather than a constant.
        Map<String, String> params = castParams(paramMap);
        InternetBridge.getInstance().postFile(url,
                "productImages",
                files,
                params,
                PublishProductResultBean.class,
                new NetWorkPostFileListener<PublishProductResultBean>()
                {

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    // Success is parsed into PublishProductResultBean, while requestError below
                    // still hands over the generic BaseBean.
                    @Override
                    public void requestCompleted(PublishProductResultBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }
                });
    }

    /**
     * 发布商品评价
     */
    public static void publishOrderEvaluate(File[] files,Map<String, Object> data, final RequestCompletedListener<PublishEvaluateSuccessBean> completedListener, final RequestErrorListener errorListener)
    {
        // Uses the same flattening as publishProduct. Images go under the singular part name
        // image, as in the append and reply variants.
        Map<String, String> params = castParams(data);
        InternetBridge.getInstance().postFile(Constants.PUBLISH_EVALUATE,
                "image",
                files,
                params,
                PublishEvaluateSuccessBean.class,
                new NetWorkPostFileListener<PublishEvaluateSuccessBean>()
                {

                    @Override
                    public void requestCompleted(PublishEvaluateSuccessBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * 追加订单评价
     */
    public static void appendOrderEvaluate(File[] files,Map<String, String> params, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        // Takes a map that already holds strings, so there is no castParams step; only the
        // constant endpoint differs from replyOrderEvaluate.
        InternetBridge.getInstance().postFile(Constants.EVALUATE_APPEND,
                "image",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {

                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * 回复订单评价
     */
    public static void replyOrderEvaluate(File[] files,Map<String, String> params, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        InternetBridge.getInstance().postFile(Constants.EVALUATE_REPLY,
                "image",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {

                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * 编辑商品
     */
    public static void editProduct(File[] files, Map<String, Object> data, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        // Shares the productImages part with publishProduct, but posts to a fixed endpoint and
        // parses a plain BaseBean result.
        Map<String, String> params = castParams(data);
        InternetBridge.getInstance().postFile(Constants.NEW_EDIT_PRODUCT,
                "productImages",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    @Override
                    public void requestCompleted(BaseBean response)
                    {

                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }
                });
    }

    /**
     * Converts a map of arbitrary values into the string form fields that postFile needs. Each
     * List value is spread into indexed keys, and every other value goes through String.valueOf,
     * so a null value becomes the text null. For example, {tags=[red, blue], price=25} yields
     * tags[0]=red, tags[1]=blue and price=25, while an empty list adds no key at all.
     */
    private static Map<String, String> castParams(Map<String, Object> paramMap)
    {
        Map<String, String> params = new HashMap<>();
        // When KKUtils.mapIsEmpty reports the input empty, the loop is skipped and an empty map is
        // returned, never null.
        if (!KKUtils.mapIsEmpty(paramMap))
            for (Map.Entry<String, Object> entry : paramMap.entrySet())
            {
                if (entry.getValue() instanceof List)
                {
                    // The List is raw, so any element type is accepted. Each element is converted
                    // with String.valueOf, so a nested list ends up as its toString text under a
                    // single indexed key.
                    List valueList = (List) entry.getValue();
                    for (int i = 0; i < valueList.size(); i++)
                    {
                        params.put(entry.getKey() + "[" + i + "]", String.valueOf(valueList.get(i)));
                    }
                } else
                {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }

        return params;

    }

    /**
     * 拒绝退货申请
     */
    public static void refusedReturnOrder(File[] files,Map<String, String> params, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        // The caller-built params are sent unchanged alongside the rejection images under the
        // images part.
        String uri = "http://api.shop.example/auth/order/return/reject";
        InternetBridge.getInstance().postFile(uri,
                "images",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {

                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }
                });
    }


    /**
     * 提交退货申请
     */
    public static void commitReturnGoods(File[] files,Map<String, String> params, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        // Has the same shape as refusedReturnOrder; only the endpoint differs, and params are used
        // as given.
        String uri = "http://api.shop.example/auth/order/return/apply";
        InternetBridge.getInstance().postFile(uri,
                "images",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {

                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * 修改退货申请
     */
    public static void changeReturn(int order_return_id, String amount, List<String> photos, String content, int reasonPosition, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        // Numeric inputs are sent as decimal strings, so order_return_id 12 and reasonPosition 3
        // become id=12 and reason=3. amount and description are put exactly as passed.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(order_return_id));
        params.put("amount", amount);
        // Photo paths become Files in list order, as in postApply, with no existence check.
        File[] files = new File[photos.size()];
        for (int j = 0; j < photos.size(); j++)
        {
            files[j] = new File(photos.get(j));
        }
        params.put("description", content);
        params.put("reason", String.valueOf(reasonPosition));
        String uri = "http://api.shop.example/auth/order/return/modify";
        InternetBridge.getInstance().postFile(uri,
                "images",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {

                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {

                    }

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }
                });

    }

    /**
     * @param commentId 商品ID
     * @param content   评论内容
     * @param offerStr  评论报价
     * @param photoList 评论图片
     */
    public static void postComment(String commentId, String content, String offerStr, List<String> photoList, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        // productId is always sent, while content is added only when it is non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("productId", commentId);
        if (!TextUtils.isEmpty(content))
            params.put("content", content);

        // An offer is optional, but when present it must parse as an integer of at least 10. For
        // example, 9 shows the toast and returns without sending the request or calling either
        // listener, while 10 is sent as bidPrice=10.
        if (!TextUtils.isEmpty(offerStr))
        {
            if (Integer.parseInt(offerStr) < 10)
            {
                ToastUtil.showToastText("宝贝售价不能低于10元或高于10万元");
                return;
            }
            params.put("bidPrice", offerStr);
        }

        File[] files = new File[photoList.size()];
        for (int i = 0; i < photoList.size(); i++)
        {
            files[i] = new File(photoList.get(i));
        }
        String uri = "http://api.shop.example/auth/product/comments/add";
        // Comment images go under the commentImages part, which postReComment shares.
        InternetBridge.getInstance().postFile(uri,
                "commentImages",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {

                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {


                    }

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * @param id        回复评论ID
     * @param content   评论内容
     * @param offerStr  评论报价
     * @param photoList 评论图片
     */
    public static void postReComment(String id, String content, String offerStr, List<String> photoList, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        Map<String, String> params = new HashMap<>();
        // Follows the same rules as postComment, except that the target is sent as id instead of
        // productId.
        params.put("id", id);
        if (!TextUtils.isEmpty(content))
            params.put("content", content);

        // Applies the same offer rule as postComment: a value below 10 shows the toast and
        // returns, with neither listener called.
        if (!TextUtils.isEmpty(offerStr) && offerStr.length() > 0)
        {
            if (Integer.parseInt(offerStr) < 10)
            {
                ToastUtil.showToastText("宝贝售价不能低于10元或高于10万元");
                return;
            }
            params.put("bidPrice", offerStr);
        }
        File[] files = new File[photoList.size()];
        for (int i = 0; i < photoList.size(); i++)
        {
            files[i] = new File(photoList.get(i));
            // Each photo path, and then the assembled params, is written to the log before the
            // request is sent.
            KLog.e(photoList.get(i));
        }

        KLog.e("commentParams", params.toString());
        String uri = "http://api.shop.example/auth/product/comments/reply";
        InternetBridge.getInstance().postFile(uri,
                "commentImages",
                files,
                params,
                BaseBean.class,
                new NetWorkPostFileListener<BaseBean>()
                {

                    @Override
                    public void requestCompleted(BaseBean response)
                    {
                        completedListener.onSuccess(response);
                    }

                    @Override
                    public void requestError(BaseBean baseBean)
                    {
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void inProgress(float progress, long total)
                    {


                    }

                    @Override
                    public void netWorkError()
                    {
                        errorListener.onError(null);
                    }
                });
    }

    /**
     * 上传头像  ---把头像信息告诉服务器
     */
    public static void modifyAvatar(String url, final RequestCompletedListener<Map<String, String>> completedListener, final RequestErrorListener errorListener)
    {
        // Wraps the single path in a one-element array. Unlike upLoadAvatar(File), this method
        // does not check that the file exists.
        File[] files = new File[]
                {
                        new File(url)
                };
        Map<String, String> params = new HashMap<>();
        // The response is parsed as a raw Map and handed to a listener typed Map<String,String>,
        // so the value types depend on what the parser produces. No form fields accompany the
        // avatar part.
        InternetBridge.getInstance().postFile("http://api.shop.example/auth/user/avatar/modify", "avatar", files, params, Map.class, new NetWorkPostFileListener<Map>()
        {
            @Override
            public void requestCompleted(Map response)
            {
                completedListener.onSuccess(response);

            }

            @Override
            public void requestError(BaseBean baseBean)
            {
                errorListener.onError(baseBean);
            }

            @Override
            public void inProgress(float progress, long total)
            {

            }

            @Override
            public void netWorkError()
            {
                errorListener.onError(null);
            }
        });
    }


    /**
     * Convenience overload that wraps the path in a File; the existence check happens in the File
     * overload it delegates to.
     */
    public static void upLoadAvatar(String file, RequestCompletedListener<BaseBean> completedListener, RequestErrorListener errorListener)
    {
        upLoadAvatar(new File(file), completedListener, errorListener);
    }

    /**
     * 上传换图---上传头像文件到服务器
     */
    public static void upLoadAvatar(File file, final RequestCompletedListener<BaseBean> completedListener, final RequestErrorListener errorListener)
    {
        // A missing file fails fast: onError(null) is called synchronously, the same signal a
        // network failure gives, and no request is made.
        if (!file.exists())
        {
            errorListener.onError(null);
            return;
        }
        File[] files = new File[]
                {
                        file
                };
        Map<String, String> params = new HashMap<>();
        // The user name and password held by PreferenceUtils are sent as form fields alongside the
        // avatar part.
        params.put("username", PreferenceUtils.getInstance().getUserName());
        params.put("password", PreferenceUtils.getInstance().getPassword());
        // This call has its own endpoint and parses a BaseBean, unlike modifyAvatar, which parses
        // a map.
        InternetBridge.getInstance().postFile("https://api.shop.example/user/uploadavatar", "avatar", files, params, BaseBean.class, new NetWorkPostFileListener<BaseBean>()
        {

            @Override
            public void requestCompleted(BaseBean response)
            {

                completedListener.onSuccess(response);
            }

            @Override
            public void requestError(BaseBean baseBean)
            {

                errorListener.onError(baseBean);
            }

            @Override
            public void inProgress(float progress, long total)
            {

            }

            @Override
            public void netWorkError()
            {
                errorListener.onError(null);
            }
        });
    }
}
