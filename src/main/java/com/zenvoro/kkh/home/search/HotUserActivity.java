package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.content.Intent;

import com.zenvoro.kkh.focus.RecommendsSingleUserActivity;
import com.zenvoro.kkh.utils.ActivityUtil;

/**
 * A hot user's page: shows the profile and products of the userId passed as "user", the same
 * screen as RecommendsSingleUserActivity.
 */
public class HotUserActivity extends RecommendsSingleUserActivity {

    public static void newActivity(Context mContext, String userId) {
        Intent intent = new Intent(mContext, HotUserActivity.class);
        intent.putExtra("user", userId);
        ActivityUtil.startActivity(mContext, intent);
    }
}
