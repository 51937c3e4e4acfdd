/*
 * Holds an Activity for initialisation work; initSMSSKD uses it to read the share SDK app key and
 * secret from string resources.
 */
package com.zenvoro.kkh.utils;

import android.app.Activity;

import com.zenvoro.kkh.R;

/**
 * 存储初始化的工具类
 */

public class InitUtils {
    private Activity mContext;

    public InitUtils(Activity context){
        mContext=context;
    }
    public void initSMSSKD(){//短信
        String share_sdk_appkey = mContext.getResources().getString(R.string.share_sdk_appkey);
        String share_sdk_appsecret = mContext.getResources().getString(R.string.share_sdk_appsecret);
    }
}
