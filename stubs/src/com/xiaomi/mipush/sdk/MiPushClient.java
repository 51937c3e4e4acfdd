// Stand-in for the Xiaomi push SDK's MiPushClient: registering gives this install a client id (kept in
// SharedPreferences) and answers the app's PushMessageReceiver with a "register" command result. No push service
// is rebuilt, so no message arrives by itself.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L));
        context.sendBroadcast(intent);
    }
}
