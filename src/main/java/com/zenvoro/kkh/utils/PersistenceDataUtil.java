/*
 * Singleton over a private SharedPreferences file named kkh_persistence_data that saves, clears
 * and reads the last username.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistenceDataUtil {
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;
    private static PersistenceDataUtil mPersistenceDataUtil = null;
    public static final String KKH_PERSISTENCE_DATA = "kkh_persistence_data";

    private PersistenceDataUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(KKH_PERSISTENCE_DATA,
                Context.MODE_PRIVATE);
    }

    /**
     * Only the first context is used; later arguments are ignored.
     */
    public static PersistenceDataUtil getInstance(Context context) {
        if (mPersistenceDataUtil == null) {
            mPersistenceDataUtil = new PersistenceDataUtil(context);
        }
        // A fresh Editor is created on each call, and the save and clear methods commit through it
        // synchronously.
        editor = mSharedPreferences.edit();
        return mPersistenceDataUtil;
    }

    public void saveLastUserName(String username) {
        editor.putString("username", username).commit();
    }
    public void clearLastUserName() {
        // Clearing writes an empty string rather than removing the key, so readLastUserName
        // returns "" in both cases.
        editor.putString("username", "").commit();
    }
    public String readLastUserName() {
        return mSharedPreferences.getString("username", "");
    }

}
