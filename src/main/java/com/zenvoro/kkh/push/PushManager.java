/*
 * Turns one PushBean into something the user sees, chosen by app state: in the foreground a
 * broadcast or an in-app dialog; in the background a system notification opening the bean's jump
 * target; when not running a notification opening MainActivity. A PushManager built from a JSON
 * string is used through createNotification, and one built from a bean through
 * createOfflineNotification. Both route forwardType 6 to the message path and everything else to
 * the general path, and tag analytics with "ProductSource1"="push". Exceptions are caught and
 * printed, so a bad payload shows nothing.
 */
package com.zenvoro.kkh.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.JumpActivityUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.CustomDialog;
import com.zenvoro.kkh.view.PushDialog;
import com.ut.mini.UTAnalytics;

public class PushManager {

	private PushBean pushBean;
	private Context context;
	private String jsonStr;
	public static final String FLAG_START_APP = "isHotStart";
	public static final String FLAG_NOTIFY_DIALOG = "isDialog";
	/**
	 * Shared across instances so at most one push dialog is open; cleared when the dialog is
	 * dismissed.
	 */
	private static PushDialog pushDialog;

	public PushManager(Context mContext, String jsonStr) {
		this.context = mContext;
		this.jsonStr = jsonStr;
	}

	public PushManager(Context mContext, PushBean pushBean) {
		this.context = mContext;
		this.pushBean = pushBean;
	}

	public void createNotification() {
		try {
			// Parses the JSON string given to the string constructor.
			pushBean = GsonUtil.jsonToBean(jsonStr,
					PushBean.class);
			int appState = ActivityUtil.adjustKKHState(context);
			if (pushBean.forwardType == 6) {
				createMsgNotification(appState, pushBean);
			} else {
				createOtherNotification(appState, pushBean);
			}

			UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "push");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void createOfflineNotification() {
		try {
			int appState = ActivityUtil.adjustKKHState(context);
			if (pushBean.forwardType == 6) {
				createMsgNotification(appState, pushBean);
			} else {
				createOtherNotification(appState, pushBean);
			}

			UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "push");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createMsgNotification(int appState, final PushBean pushBean) {
		// Message pushes are dropped entirely for users who are not logged in.
		if (ActivityUtil.isLoginUser()) {
			// In the foreground only the notification type is broadcast, for the running UI to
			// handle; no system notification is shown.
			if (appState == ActivityUtil.KKH_RUNNING_TOP) {
				Intent mIntent = new Intent();
				mIntent.setAction("get_getui_msg");
				mIntent.putExtra("mGeTuiMsgType", pushBean.notificationType);
				context.sendBroadcast(mIntent);
			} else {
				Intent intent = null;
				Bundle bundle = new Bundle();
				bundle.putSerializable("pushBean", pushBean);
				// Math.random() is in [0,1), so randomFlag is 1 to 100.
				int randomFlag = (int) (1.0 + Math.random() * 100.0);
				// Example: forwardType 6, forwardSubType 2 and randomFlag 3 give (600+2)*3 = 1806;
				// the id is also used as the notification id, so notifications that happen to
				// share an id replace each other.
				int pendingId = (pushBean.forwardType * 100 + pushBean.forwardSubType) * randomFlag;
				if (appState == ActivityUtil.KKH_RUNNING_BACK) {
					JumpActivityUtils jumpForward = new JumpActivityUtils();
					intent = jumpForward.getJumpIntent(context, pushBean);
					if (intent != null) intent.putExtra(FLAG_START_APP, true);
				} else if (appState == ActivityUtil.KKH_RUNNING_EMPTY) {
					intent = new Intent(context, MainActivity.class);
					intent.putExtra(FLAG_START_APP, false);
				}
				// Any app state other than background or not running leaves intent null and shows
				// nothing.
				if (intent == null) {
					return;
				}
				intent.putExtras(bundle);
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, pendingId, intent, 0);

				NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
						context)
						.setSmallIcon(R.drawable.logo)
						.setContentTitle(
								context.getResources().getString(
										R.string.app_name))
						.setContentText(pushBean.content).setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
						.setContentIntent(pendingIntent);
				// 显示通知
				NotificationManager mManger = (NotificationManager) context
						.getSystemService(context.NOTIFICATION_SERVICE);
				mManger.notify(pendingId, mNotificationBuilder.build());
			}
			// Stores the notification type for every logged-in message push, including those only
			// broadcast in the foreground.
			PreferenceUtils.getInstance().setGeTuiMsg(pushBean.notificationType);
		}
	}

	private void createOtherNotification(int appState, final PushBean pushBean) {
		// Shows the push unless the user is not logged in and the bean is forwardType 8, subType
		// 16.
		if ((ActivityUtil.isLoginUser())
				|| (!(pushBean.forwardType == 8 && pushBean.forwardSubType == 16))) {
			// Example: a stored counter of 105 becomes 106 and this push carries push_id "5".
			int id = PreferenceUtils.getInstance().getEventAndTopicId();
			PreferenceUtils.getInstance().setEventAndTopicId(id + 1);
			final int aliId = id - 100;
			final String aLiPushId = "" + aliId;

			if (appState == ActivityUtil.KKH_RUNNING_TOP) {
				// A type 1000 sign-in reminder shows nothing while the app is in the foreground.
				if (pushBean.type != 1000) {
					int size = ActivityController.getInstance().getActivities().size();
					if (size != 0) {
						// The last activity in the controller's list hosts the dialog and launches
						// the jump target.
						final Activity activity = ActivityController.getInstance().getActivities().get(size - 1);
						showPushDialog(activity, new PositiveClickListener() {
							@Override
							public void positiveClick() {
								// 携带数据跳转
								Bundle bundle = new Bundle();
								bundle.putBoolean(FLAG_NOTIFY_DIALOG, true);
								bundle.putSerializable("pushBean", pushBean);
								bundle.putString("push_id", aLiPushId);

								JumpActivityUtils jumpForward = new JumpActivityUtils();
								Intent intent = jumpForward.getJumpIntent(context, pushBean);
								if (intent != null) {
									intent.putExtras(bundle);
									activity.startActivity(intent);
								}

							}
						}, pushBean.content);
					}
				}
			} else {
				Intent intent = null;
				Bundle bundle = new Bundle();
				bundle.putSerializable("pushBean", pushBean);
				bundle.putString("push_id", aLiPushId);

				int randomFlag = (int) (1.0 + Math.random() * 100.0);
				int pendingId = (pushBean.forwardType * 100 + pushBean.forwardSubType) * randomFlag;

				if (appState == ActivityUtil.KKH_RUNNING_BACK) {
					JumpActivityUtils jumpForward = new JumpActivityUtils();
					intent = jumpForward.getJumpIntent(context, pushBean);
					if (intent != null) intent.putExtra(FLAG_START_APP, true);
				} else if (appState == ActivityUtil.KKH_RUNNING_EMPTY) {
					intent = new Intent(context, MainActivity.class);
					intent.putExtra(FLAG_START_APP, false);
				}
				// No intent means no notification, as in the message path.
				if (intent != null) {
					intent.putExtras(bundle);
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context, pendingId, intent, 0);

					NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
							context)
							.setSmallIcon(R.drawable.logo)
							.setContentTitle(
									context.getResources().getString(
											R.string.app_name))
							.setContentText(pushBean.content)
							.setAutoCancel(true)
							.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
							.setContentIntent(pendingIntent);
					// 显示通知
					NotificationManager mManger = (NotificationManager) context
							.getSystemService(context.NOTIFICATION_SERVICE);
					mManger.notify(pendingId, mNotificationBuilder.build());
				}
			}
		}
	}

	public interface PositiveClickListener {
		void positiveClick();
	}
	public interface NegativeClickListener {
		void negativeClilck();
	}

	/**
	 * Returns when the app is not running; if a dialog is already open it is reused, so its
	 * message and positive action become those of the newest push.
	 */
	private static void showPushDialog(Activity context,final PositiveClickListener positiveClickListener,String content) {
		if (ActivityUtil.adjustKKHState(context) == ActivityUtil.KKH_RUNNING_EMPTY) return;
		if (pushDialog == null)
			pushDialog = new PushDialog(context, R.style.Dialog);
		pushDialog.show();
		pushDialog.setMessage(content);
		pushDialog.setOnDialogClickListener(new PushDialog.OnDialogClickListener() {
			@Override
			public void positiveClick() {
				positiveClickListener.positiveClick();
			}
			@Override
			public void negativeClick() {
			}
		});
		pushDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				pushDialog = null;
			}
		});
	}

	/**
	 * The positive button records an analytics hit and opens EventWebViewActivity; the negative
	 * button only closes the dialog.
	 */
	public static void showBindingDialog(final Activity activity) {
		CustomDialog dialg = new CustomDialog(activity);
		dialg.show();
		dialg.setMessage(R.string.kkbi_binding_remind);
		dialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
			@Override
			public void positiveClick() {
				PhoneUtils.KKHCustomHitBuilder("personal_kkb", 0L, "个人中心", "个人中心_我的空空币", null, null);
				EventWebViewActivity.newActivity(activity);
			}
			@Override
			public void negativeClick() {
			}
		});
	}
}
