/*
 * Stores a float value per app version in the private "kkh_data_info" preferences.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataPreferenceUtils {
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;

    private static String DATA_SP_INFO = "kkh_data_info";

    /**
     * Built during class loading, so KKHApplicationContext.context must be set before this class
     * is first used.
     */
    private static DataPreferenceUtils dataPreferenceUtils = new DataPreferenceUtils(KKHApplicationContext.context);

    private DataPreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(DATA_SP_INFO, Context.MODE_PRIVATE);
    }

    public static DataPreferenceUtils getInstance() {
        // A fresh editor is taken on every call, and setTinkerVersion writes through the editor
        // from the latest call.
        editor = mSharedPreferences.edit();
        return dataPreferenceUtils;
    }

    /**
     * 设置tinker版本号
     */
    public void setTinkerVersion(String appVersion,float tinkerVersion){
            // The key is the app version plus "_tinker_version", so "abc" becomes
            // "abc_tinker_version"; commit writes synchronously.
            editor.putFloat(appVersion+"_tinker_version", tinkerVersion).commit();
    }
    /**
     * 获取tinker版本号
     */
    public Float getTinkerVersion(String appVersion){
    // Returns 0 when nothing was stored for that version.
    return	mSharedPreferences.getFloat(appVersion+"_tinker_version",0);
    }
}
