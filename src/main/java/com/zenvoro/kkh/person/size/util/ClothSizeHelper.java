/*
 * Decides which size page to open. checkUserSetting asks the server whether the user has saved
 * sizes; through the shared callback it then opens the display page if so, or the settings page if
 * not. Nothing opens when the network is off (a toast is shown instead), when the reply parses to
 * null, or when the request fails.
 */
package com.zenvoro.kkh.person.size.util;

import android.content.Context;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.size.UIHelper;
import com.zenvoro.kkh.person.size.http.HttpUtils;
import com.zenvoro.kkh.person.size.model.CheckBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;

/**
 * 设置相关的辅助类，用于检查用户是否设置size，以及显示设置内容
 */
public class ClothSizeHelper {

    private Context mContext;

    private static volatile ClothSizeHelper instance;

    private ClothSizeHelper(Context context) {
        mContext = context;
    }


    public static ClothSizeHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ClothSizeHelper.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton does not hold on to a passed
                    // activity; contexts passed to later calls are ignored until releaceInstance
                    // clears the instance.
                    instance = new ClothSizeHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * 功能性描述：
     * 检查用户时候设置过
     * 如果设置过，跳转到显示页面
     * 没有设置，去设置
     */
    public void checkUserSetting() {
        if (PhoneUtils.getNetWorkStatus(mContext)) {
            HttpUtils.checkIsSetting(myCallBack);
        } else {
            ToastUtil.showToastText(mContext.getResources().getString(R.string.net_work_error));
        }
    }


    MyhttpUtils.MyHttpUtilsCallBack myCallBack = new MyhttpUtils.MyHttpUtilsCallBack() {
        @Override
        public void onSuccess(String result) {
            // If parsing yields null, neither page is opened and the user sees nothing.
            CheckBean checkBean = GsonUtil.jsonToBean(result, CheckBean.class);
            if (checkBean != null) {
                if (checkBean.isResult()) {
                    UIHelper.startUserClothSiseActivity(mContext);
                } else {
                    UIHelper.startSettingColthSizeActivity(mContext);
                }
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {

        }
    };

    /**
     * 释放资源
     */
    public void releaceInstance() {
        instance = null;
    }

}
