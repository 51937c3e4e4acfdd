/*
 * Captures the arguments of one Easemob login request and, on success, passes them with the
 * response text to util.onEasemobLoginSuccess. Unlike the stateless failure listener, it needs a
 * new object for each request because each object carries that request's own values.
 */
package com.zenvoro.kkh.utils;

import android.app.ProgressDialog;
import android.content.Context;

final class EasemobLoginSuccessLambda implements InteractionUtil.InteractionSuccessListener {
    private final boolean flag;
    private final Context context;
    private final InteractionUtil util;
    private final ProgressDialog dialog;
    private final String name, value;
    private final int type, count, index;

    /**
     * userId is stored as name, productId as value and sum as count; onSuccess hands them back
     * under those names.
     */
    private EasemobLoginSuccessLambda(InteractionUtil util, Context context, ProgressDialog dialog, int type, String userId, String productId, boolean flag, int sum, int index) {
        this.util = util;
        this.context = context;
        this.dialog = dialog;
        this.type = type;
        this.name=userId;
        this.value=productId;
        this.flag=flag;
        this.index=index;
        this.count=sum;
    }

    private static InteractionUtil.InteractionSuccessListener getLambda(InteractionUtil util, Context context, ProgressDialog dialog, int type, String userId, String productId, boolean flag, int sum, int index) {return new EasemobLoginSuccessLambda(util, context, dialog, type, userId, productId,flag, sum, index);}

    public static InteractionUtil.InteractionSuccessListener createLambda(InteractionUtil util, Context context, ProgressDialog dialog, int type, String userId, String productId, boolean flag, int sum, int index) {
        return new EasemobLoginSuccessLambda(util, context, dialog, type, userId, productId,flag, sum, index);
    }

    @Override
    public void onSuccess(String result) {
        // The argument order must match onEasemobLoginSuccess: context, dialog, type, name, value,
        // flag, count, index, then the response string.
        util.onEasemobLoginSuccess(context,dialog,type,name,value,flag,count,index,result);
    }
}
