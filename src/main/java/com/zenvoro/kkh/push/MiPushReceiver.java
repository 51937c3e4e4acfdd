/*
 * Receives Xiaomi push callbacks. A pass-through message with content goes to the running UI as a
 * local "dynamic" broadcast when the app is at the top, and otherwise PushManager turns the JSON
 * content into a notification. A successful registration result stores the registration argument
 * and posts it to the server when it differs from the stored value and Xiaomi push is the active
 * channel. The other callbacks do nothing.
 */
package com.zenvoro.kkh.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {
	private String mRegId;
	private long mResultCode = -1;
	private String mReason;
	private String mCommand;
	private String mMessage;
	private String mTopic;
	private String mAlias;
	private String mUserAccount;
	private String mStartTime;
	private String mEndTime;
	private PushBean mPushBean;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		if (!TextUtils.isEmpty(message.getContent())) {
			int appState = ActivityUtil.adjustKKHState(context);
			if (appState == ActivityUtil.KKH_RUNNING_TOP) {
				Intent mIntent = new Intent();
				mIntent.setAction("dynamic");
				mIntent.putExtra("key", "xiaomi_broadcast");
				mIntent.putExtra("xiaomi_push_str", message.getContent());
				context.sendBroadcast(mIntent);

			}else{
				PushManager mPushService = new PushManager(context, message.getContent());
				mPushService.createNotification();
			
			}
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	@Override
	public void onNotificationMessageArrived(Context context, final MiPushMessage message) {
	}

	@Override
	public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
	}
	/**
	 * Parses the content into a PushBean and records only the first non-empty target among topic,
	 * alias and user account.
	 */
	private void getMessageInfo(MiPushMessage message){
		mMessage = message.getContent();
		mPushBean = GsonUtil.jsonToBean(mMessage, PushBean.class);

		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}

	}
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		super.onReceiveRegisterResult(context, message);
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// The first command argument, or null when the command came with no arguments.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				// Posts to the server only when the value changed and Xiaomi push is the active
				// channel, so unchanged registrations cause no request.
				if (!cmdArg1.equals(PreferenceUtils.getInstance().getMiCid()) && KKHApplicationLike.isMIPush()) {
					InteractionUtil.getInstance().postCidToNet(context, cmdArg1);
				}
				// Stored after every successful register result, whether or not it was posted.
				PreferenceUtils.getInstance().setMiCid(cmdArg1);
			}
	    }
	}
}
