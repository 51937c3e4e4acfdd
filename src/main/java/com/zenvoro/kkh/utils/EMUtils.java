/*
 * Logs the user into the Easemob chat service and opens ChatActivity. getEasemobMessage fetches
 * chat credentials through InteractionUtil, stores them in PreferenceUtils and then calls
 * loginEMChat. loginEMChat reads the credentials back, logs in with EMClient and opens the chat
 * screen. The optional progress dialog is dismissed when the request fails, and when the login
 * succeeds or fails.
 */
package com.zenvoro.kkh.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenvoro.kkh.bean.EasemobMessageBean;
import com.zenvoro.kkh.person.view.ChatActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class EMUtils {

    /**
     * 获取环信账号
     */
    public static void getEasemobMessage(String userId, Activity mContext, ProgressDialog dialog) {
        InteractionUtil.getInstance().loginEaseMob(userId, result -> {
            // The credentials must be stored before loginEMChat runs, because it reads them from
            // preferences rather than from this result.
            EasemobMessageBean mEasemobMessageBean = GsonUtil.jsonToBean(result, EasemobMessageBean.class);
            PreferenceUtils.getInstance().setEasemobPassword(mEasemobMessageBean.password);
            PreferenceUtils.getInstance().setEasemobUserName(mEasemobMessageBean.userName);
            loginEMChat(mContext, dialog);
        }, (error, msg) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 登录环信服务器,成功后跳转到聊天界面
     */
    public static void loginEMChat(Activity activity, ProgressDialog dialog) {
        String userName = PreferenceUtils.getInstance().getEasemobUserName();
        String password = PreferenceUtils.getInstance().getEasemobPassword();
        // If either value is empty, no login is attempted and the dialog is left showing.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            EMClient.getInstance().login(userName, password, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // The login callback may arrive off the main thread, so loading conversations,
                    // starting the activity and dismissing the dialog are posted to the UI thread.
                    activity.runOnUiThread(() -> {
                        EMClient.getInstance().chatManager().loadAllConversations();
                        // Opens the chat with the fixed peer id "zenvoro", passed as the userId
                        // extra.
                        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("userId", "zenvoro"));
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.d("main", "登陆聊天服务器失败！");
                    ToastUtil.showToastText("登录聊天服务器失败,请稍候再试");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
