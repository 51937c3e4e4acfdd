/*
 * Static launch helpers for the size screens: each one builds an explicit Intent and passes it to
 * CommonUtils.startActivitySafely, so callers supply only a Context and, for the setting flow, an
 * optional ClothBean.
 */
package com.zenvoro.kkh.person.size;

import android.content.Context;
import android.content.Intent;

import com.zenvoro.kkh.person.size.activity.SettingClothSizeActivity;
import com.zenvoro.kkh.person.size.activity.UserClothSizeActivity;
import com.zenvoro.kkh.person.size.model.ClothBean;
import com.zenvoro.kkh.person.size.util.CommonUtils;

/**
 * 类名称：UIHelper
 * 当前包名：com.zenvoro.kkh.person.size
 * 类描述： UIHelper类
 */
public final class UIHelper {
    private UIHelper() {
    }

    /**
     * Starts the setting flow with nothing pre-selected: a null ClothBean goes into the "cloth"
     * extra.
     */
    public static void startSettingColthSizeActivity(Context context) {
        startSettingColthSizeActivity(context, null);
    }

    public static void startSettingColthSizeActivity(Context context, ClothBean cloth) {
        Intent intent = new Intent(context, SettingClothSizeActivity.class);
        // The key "cloth" is what SettingClothSizeActivity reads to pre-select the user's saved
        // sizes.
        intent.putExtra("cloth", cloth);
        CommonUtils.startActivitySafely(context, intent);
    }

    public static void startUserClothSiseActivity(Context context) {
        Intent intent = new Intent(context, UserClothSizeActivity.class);
        CommonUtils.startActivitySafely(context, intent);
    }

}
