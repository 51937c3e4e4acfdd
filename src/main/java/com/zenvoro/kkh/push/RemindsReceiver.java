/*
 * Handles alarms set by AlarmSetter: reads the PushBean extra, drops it if missing, if it is a
 * sign-in reminder while the sign notice is off or the sign flag is set, or if both forward types
 * are -1, and otherwise passes it to PushManager.createOfflineNotification.
 */
package com.zenvoro.kkh.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class RemindsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			createNotification(intent, context);
		}
	}
	private void createNotification(Intent intentAction, Context context)
	{
		Bundle bundle = intentAction.getExtras();
		if (bundle != null) {
			PushBean pushBean = (PushBean) bundle.getSerializable("PushBean");
			if (pushBean == null)
			{
				Log.e("RemindsReceiver", "PushBean Null");
				return;
			}
			if ((pushBean.type == 1000) && (!PreferenceUtils.getInstance().getSignNotice() || PreferenceUtils.getInstance().getSignFlag()))  return;
			if (pushBean.forwardType == -1 && pushBean.forwardSubType == -1)
			{
				Log.e("RemindsReceiver", "PushBean Empty");
				return;
			}
			PushManager manager = new PushManager(context, pushBean);
			manager.createOfflineNotification();
		}
	}
}
