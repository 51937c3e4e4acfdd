/*
 * Prepares and refreshes the offline reminder configuration and then schedules it. setOfflinePush
 * first ensures the stored PushBeanList has default entries, then POSTs the stored createTime to
 * the offline-push endpoint. A reply containing "success" that parses and has a positive
 * createTime replaces the stored config. Every outcome, including network failure, a reply without
 * "success" and a parse error, ends with AlarmSetter.setupNextAlarm on the stored config, so
 * reminders are set even with no server.
 */
package com.zenvoro.kkh.push;

import android.content.Context;

import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.JavaBeanSPUtils;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class OfflinePushData {


    public void setOfflinePush(final Context context) {

        // Runs before the request so the fallback paths below schedule a non-empty config.
        defaultSet();

        // Sends the stored config's createTime, which stays 0 until a server reply with a positive
        // createTime has been saved.
        long registerTime = JavaBeanSPUtils.getInstance().getOfflinePush().createTime;

        RequestParams params = new RequestParams();
        params.addBodyParameter("createTime", registerTime + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST,
                Constants.OFFLINE_PUSH, params,
                new MyhttpUtils.MyHttpUtilsCallBack() {

                    @Override
                    public void onSuccess(String responseInfo) {
                        // A response without "success" in its text schedules the stored config, as
                        // the failure callback does.
                        if (responseInfo.contains("success")) {
                            {
                                final PushBeanList netPushList;
                                try {
                                    // An unparsable body schedules the stored config and returns.
                                    netPushList = GsonUtil.jsonToBean(responseInfo,PushBeanList.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An unparsable body still schedules whatever config is
                                    // stored.
                                    AlarmSetter.setupNextAlarm(context.getApplicationContext(), JavaBeanSPUtils.getInstance().getOfflinePush());
                                    return;
                                }
                                // A parsed reply with createTime 0 or less is ignored and the
                                // stored config is kept.
                                if (netPushList.createTime > 0) {
                                    JavaBeanSPUtils.getInstance().setOfflinePush(netPushList);

                                }
                                // Reads the config back from storage so this path schedules the
                                // same object the other paths do.
                                AlarmSetter.setupNextAlarm(context.getApplicationContext(), JavaBeanSPUtils.getInstance().getOfflinePush());
                            }
                        } else {
                            AlarmSetter.setupNextAlarm(context.getApplicationContext(), JavaBeanSPUtils.getInstance().getOfflinePush());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AlarmSetter.setupNextAlarm(context.getApplicationContext(), JavaBeanSPUtils.getInstance().getOfflinePush());
                    }
                });
    }

    /**
     * Fills each empty reminder list in the stored config with four built-in entries and saves the
     * config; a list that already has entries is left unchanged.
     */
    private void defaultSet() {
        final PushBeanList pushBeanList = JavaBeanSPUtils.getInstance().getOfflinePush();

        // Refills only an empty list, so a server-supplied list is never mixed with defaults.
        if (pushBeanList.loadedPushBeanList.size() <= 0) {
            pushBeanList.loadedPushBeanList.clear();
            // Logged-in defaults fire 7, 15, 30 and 90 days out at 10:00, 12:00, 17:00 and 19:00.
            for (int i = 0; i < 4; i++) {
                PushBean pushBean = new PushBean();
                // Every case below overwrites this "18:00" time.
                pushBean.alertTime = "18:00";
                switch (i) {
                    case 0:
                        pushBean.offlineDay = 7;
                        pushBean.forwardType = 8;
                        pushBean.forwardSubType = 27;
                        pushBean.alertTime = "10:00";
                        pushBean.content = "空空送你个小金库";
                        break;
                    case 1:
                        pushBean.offlineDay = 15;
                        pushBean.forwardType = 1;
                        pushBean.forwardSubType = 3;
                        pushBean.alertTime = "12:00";
                        pushBean.content = "手快有，手慢无";
                        break;
                    case 2:
                        pushBean.offlineDay = 30;
                        pushBean.forwardType = 1;
                        pushBean.forwardSubType = 4;
                        pushBean.alertTime = "17:00";
                        pushBean.content = "你的宝贝上过首页了吗？";
                        break;
                    case 3:
                        pushBean.offlineDay = 90;
                        pushBean.forwardType = 1;
                        pushBean.forwardSubType = 3;
                        pushBean.alertTime = "19:00";
                        pushBean.content = "败家那么久，赚点回头钱";
                        break;
                }
                pushBeanList.loadedPushBeanList.add(pushBean);
            }
        }

        // The not-logged-in list is the one AlarmSetter uses when no user has logged in; its
        // defaults fire 3, 7, 15 and 30 days out.
        if (pushBeanList.unLoadPushBeanList.size() <= 0) {
            pushBeanList.unLoadPushBeanList.clear();
            for (int i = 0; i < 4; i++) {
                PushBean pushBean = new PushBean();
                switch (i) {
                    case 0:
                        pushBean.offlineDay = 3;
                        pushBean.forwardType = 1;
                        pushBean.forwardSubType = 3;
                        pushBean.alertTime = "10:00";
                        pushBean.content = "你有一个红包尚未领取";
                        break;
                    case 1:
                        pushBean.offlineDay = 7;
                        pushBean.forwardType = 1;
                        pushBean.forwardSubType = 3;
                        pushBean.alertTime = "12:00";
                        pushBean.content = "来了这么久，还没赚到钱呀？";
                        break;
                    case 2:
                        pushBean.offlineDay = 15;
                        pushBean.forwardType = 1;
                        pushBean.forwardSubType = 4;
                        pushBean.alertTime = "17:00";
                        pushBean.content = "总有一款适合你";
                        break;
                    case 3:
                        pushBean.offlineDay = 30;
                        pushBean.forwardType = 1;
                        pushBean.forwardSubType = 3;
                        pushBean.alertTime = "19:00";
                        pushBean.content = "一大波少女在等着买你的闲置";
                        break;
                }
                pushBeanList.unLoadPushBeanList.add(pushBean);
            }
        }
        // Saved even when nothing was added, writing back the config just read.
        JavaBeanSPUtils.getInstance().setOfflinePush(pushBeanList);
    }
}
