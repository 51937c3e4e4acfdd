/*
 * Holds one eagerly built instance over the private preferences file named by SWITCH_SP_INFO.
 * Class loading reads KKHApplicationContext.context, so that must be set before first use. Each
 * getInstance call replaces the shared static editor with a fresh one.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述:  保存开关设置
 */
public class SwitchPreferenceUtils {

    private static SharedPreferences mSharedPreferences;
    private static SwitchPreferenceUtils switchPreferenceUtils;
    private static SharedPreferences.Editor editor;

    private static String SWITCH_SP_INFO = "kkh_switch_info";

    static {
        switchPreferenceUtils = new SwitchPreferenceUtils(KKHApplicationContext.context);
    }

    private SwitchPreferenceUtils(Context mContext) {
        mSharedPreferences = mContext.getSharedPreferences(SWITCH_SP_INFO, Context.MODE_PRIVATE);

    }

    public static SwitchPreferenceUtils getInstance() {
        editor = mSharedPreferences.edit();
        return switchPreferenceUtils;
    }


}
