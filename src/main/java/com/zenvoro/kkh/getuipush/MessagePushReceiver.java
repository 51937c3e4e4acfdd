/*
 * Handles broadcasts from the push SDK. On the client-id action it stores the id. On the payload
 * action it parses a JSON message, tells any running screen through a "get_getui_msg" broadcast,
 * and posts a notification. The message's "type" field picks the path: types 1–5 are saved in
 * preferences and shown by createNotification, type 6 goes to startEvent with a title and url, and
 * type 7 goes to startPages with a page and bizId. startEvent and startPages share a counter kept
 * in PreferenceUtils, which gives each of their notifications its own id and request code.
 */
package com.zenvoro.kkh.getuipush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.SubjectDetailActivity;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.SDLog;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePushReceiver extends BroadcastReceiver {

    private String cid;
    /**
     * These values are compared against the result of ActivityUtil.adjustAPPState. Any result
     * other than the first two counts as the app not running: no in-app broadcast is sent, and
     * event and page notifications then open MainActivity.
     */
    private int MAIN_ACTIVITY_RUNNING_TOP = 2;
    private int MAIN_ACTIVITY_RUNNING_BACK = 1;
    private int KKH_DID_NOT_RUNNING = 0;
    private String TAG = "KKH_MESSAGE_PUSH_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The action extra selects the case; any action other than the two handled ones falls
        // through and is ignored.
        switch (bundle.getInt("action")) {
            // message payload delivered
            case 10001:
                PhoneUtils.resetTimeAndPushID(context);
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // Feedback is sent with the task and message ids before the payload is checked, so
                // it goes out even when the payload is null or blank.
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                if (payload != null) {
                    String data = new String(payload);
                    if (!data.trim().equals("")) {
                        // -1 marks a failed parse. If "type" is missing or the text isn't JSON,
                        // the exception leaves -1 and nothing further happens. If only "content"
                        // is missing, the type is kept and content stays empty.
                        int mGeTuiType = -1;
                        String content = "";
                        try {
                            JSONObject object = new JSONObject(data);
                            mGeTuiType = object.getInt("type");
                            content = object.getString("content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mGeTuiType != -1) {
                            // Both running states send the same broadcast carrying the type, for
                            // example 3. When the app isn't running, no broadcast is sent and only
                            // the notification below appears.
                            int mainRunningState = ActivityUtil.adjustAPPState(context);
                            if (mainRunningState == MAIN_ACTIVITY_RUNNING_TOP) {
                                Intent sendMsgIntent = new Intent();
                                sendMsgIntent.setAction("get_getui_msg");
                                sendMsgIntent.putExtra("mGeTuiMsgType", mGeTuiType);
                                context.sendBroadcast(sendMsgIntent);
                            } else if (mainRunningState == MAIN_ACTIVITY_RUNNING_BACK) {
                                Intent sendMsgIntent = new Intent();
                                sendMsgIntent.setAction("get_getui_msg");
                                sendMsgIntent.putExtra("mGeTuiMsgType", mGeTuiType);
                                context.sendBroadcast(sendMsgIntent);
                            }

                            // Only types 1 to 5 are stored, so the latest of them overwrites the
                            // earlier one; types 6 and 7 leave the stored value as it was.
                            if (mGeTuiType == 1 || mGeTuiType == 2 || mGeTuiType == 3 || mGeTuiType == 4 || mGeTuiType == 5) {
                                PreferenceUtils.getInstance(context).setGeTuiMsg(mGeTuiType);
                            }

                            // Types 1–5 post under the type itself, so a new type-2 message
                            // replaces the earlier type-2 notification instead of stacking beside
                            // it.
                            if (mGeTuiType == 1) {
                                createNotification(context, 1, content);
                            } else if (mGeTuiType == 2) {
                                createNotification(context, 2, content);
                            } else if (mGeTuiType == 3) {
                                createNotification(context, 3, content);
                            } else if (mGeTuiType == 4) {
                                createNotification(context, 4, content);
                            } else if (mGeTuiType == 5) {
                                createNotification(context, 5, content);
                            } else if (mGeTuiType == 6) {
                                String title = "";
                                String url = "";
                                try {
                                    // The payload is parsed again for the fields only type 6
                                    // carries. If "title" is missing, the exception also skips
                                    // "url", and both stay empty.
                                    JSONObject object = new JSONObject(data);
                                    title = object.getString("title");
                                    url = object.getString("url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startEvent(context, mGeTuiType, content, title, url);
                            } else if (mGeTuiType == 7) {
                                // Both default to -1. A missing "page" leaves page and bizId at
                                // -1, and a missing "bizId" leaves only bizId at -1, which
                                // startPages treats as nothing to open for pages 4 and 5.
                                int page = -1;
                                int bizId = -1;
                                try {
                                    JSONObject object = new JSONObject(data);
                                    page = object.getInt("page");
                                    bizId = object.getInt("bizId");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startPages(context, mGeTuiType, content, bizId, page);
                            }
                        }
                    }
                }

                break;
            // client id assigned
            case 10002:
                // The id is written to preferences, where the rest of the app can read it; the
                // field only holds it for this call.
                cid = bundle.getString("clientid");
                PreferenceUtils.getInstance(context).setCid(cid);
                SDLog.e("cid", cid);
                break;
            default:
                break;
        }
    }

    private void createNotification(Context context, int mGeTuiType, String content) {
        // Every type 1–5 notification opens MainActivity with no extras under request code 0, so
        // they share one PendingIntent. Which type arrived is recorded in preferences by onReceive
        // instead.
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);

        NotificationManager mManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the type as the id replaces any earlier notification of the same type.
        mManger.notify(mGeTuiType, mNotificationBuilder.build());
    }

    private void startEvent(Context context, int type, String content, String title, String url) {
        // The counter is read and stored plus one before anything is built, so the next event or
        // page notification gets a different id. For example, a stored 105 gives ID 105 and leaves
        // 106.
        int ID = PreferenceUtils.getInstance(context).getEventAndTopicId();
        PreferenceUtils.getInstance(context).setEventAndTopicId(ID + 1);

        // 获取PendingIntent
        Intent intent;
        // When the app is in neither running state, the notification opens MainActivity with
        // exitStatus set and the same bundle. Otherwise it opens EventWebViewActivity directly.
        if (ActivityUtil.adjustAPPState(context) != MAIN_ACTIVITY_RUNNING_TOP
                && ActivityUtil.adjustAPPState(context) != MAIN_ACTIVITY_RUNNING_BACK) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("exitStatus", true);
        } else {
            intent = new Intent(context, EventWebViewActivity.class);
        }
        // push_id is the counter minus 100, as a string: ID 105 gives "5".
        int aliId = ID - 100;
        String aLiPushId = aliId + "";
        Bundle mNotificationBundle = new Bundle();
        mNotificationBundle.putString("type", type + "");
        mNotificationBundle.putString("title", title);
        mNotificationBundle.putString("link", url);
        mNotificationBundle.putString("push_id", aLiPushId);
        intent.putExtras(mNotificationBundle);
        // Using ID as the request code keeps each PendingIntent distinct. With a shared code and
        // the same target, and flags of 0, Android would return the earlier PendingIntent still
        // holding its old extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ID, intent, 0);
        // 创建 NotificationCompat.Builder 对象
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);

        // Posting under ID rather than the type lets several event notifications stay side by
        // side.
        NotificationManager mManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 建立通知
        mManger.notify(ID, mNotificationBuilder.build());
    }

    private void startPages(Context context, int type, String content, int bizId, int page) {
        // This is the same counter as in startEvent. It advances even when the method later
        // returns without posting, as for page 4 or 5 with bizId -1.
        int ID = PreferenceUtils.getInstance(context).getEventAndTopicId();
        PreferenceUtils.getInstance(context).setEventAndTopicId(ID + 1);
        Intent intent = null;
        int aliId = ID - 100;
        String aLiPushId = aliId + "";
        // When the app isn't running, every page goes to MainActivity with page, bizId, type,
        // push_id and exitStatus. When it is running, the page picks the screen: 1 is MainActivity
        // with page, bizId and type; 2 is PublishActivity; 3 is AccountActivity; 4 is
        // HeartDetailActivity with id; 5 is SubjectDetailActivity with themeId.
        if (ActivityUtil.adjustAPPState(context) != MAIN_ACTIVITY_RUNNING_TOP
                && ActivityUtil.adjustAPPState(context) != MAIN_ACTIVITY_RUNNING_BACK) {

            intent = new Intent(context, MainActivity.class);
            intent.putExtra("page", page);
            intent.putExtra("bizId", bizId);
            intent.putExtra("type", type + "");
            intent.putExtra("push_id", aLiPushId);
            intent.putExtra("exitStatus", true);
        } else {
            if (page == 1) {
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("page", page);
                intent.putExtra("bizId", bizId);
                intent.putExtra("type", type + "");
            } else if (page == 2) {
                intent = new Intent(context, PublishActivity.class);
            } else if (page == 3) {
                intent = new Intent(context, AccountActivity.class);
            } else if (page == 4) {
                intent = new Intent(context, HeartDetailActivity.class);
                intent.putExtra("id", bizId);
                // A bizId of -1 means there is no item to open, so nothing is posted; page 5 below
                // follows the same rule.
                if (bizId == -1) {
                    return;
                }
            } else if (page == 5) {
                intent = new Intent(context, SubjectDetailActivity.class);
                intent.putExtra("themeId", bizId);
                if (bizId == -1) {
                    return;
                }
            }
            // unknown or missing page: nothing to open
            if (intent == null) {
                return;
            }
            // push_id is added here once for every running-case screen, after the null check.
            intent.putExtra("push_id", aLiPushId);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ID, intent, 0);

        // 创建 NotificationCompat.Builder 对象
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);

        // Like startEvent, this posts under the counter id, so page notifications accumulate
        // rather than replace one another.
        NotificationManager mManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //建立通知
        mManger.notify(ID, mNotificationBuilder.build());
    }
}
