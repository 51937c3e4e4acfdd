package com.zenvoro.kkh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.message.bl.MessageIdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data the app keeps locally between starts: the size, category and brand lists used when
 * publishing and browsing, the message ids of the current user, and files in the cache folder.
 */
public class CacheUtils {

    private static CacheUtils instance;

    private CacheUtils() {
    }

    public static synchronized CacheUtils getInstance() {
        if (instance == null) {
            instance = new CacheUtils();
        }
        return instance;
    }

    /**
     * Asks the server when the size, category and brand lists last changed (GET_SIZE_UPLOAD_TIME
     * answers "sizeUpdateTime", "categoryUpdateTime" and "brandUpdateTime", in ms) and fetches again
     * each list that is missing or older than that.
     */
    public static void updateInfo() {
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.GET_SIZE_UPLOAD_TIME, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (!GsonUtil.checkForSuccess(result)) {
                    return;
                }
                long sizeTime, categoryTime, brandTime;
                try {
                    JSONObject object = new JSONObject(result);
                    sizeTime = object.optLong("sizeUpdateTime");
                    categoryTime = object.optLong("categoryUpdateTime");
                    brandTime = object.optLong("brandUpdateTime");
                } catch (JSONException e) {
                    return;
                }
                PreferenceUtils preferences = PreferenceUtils.getInstance();
                if (preferences.getAllSize().equals("") || sizeTime > preferences.getLastGetSizeTime()) {
                    updateSizes();
                }
                if (!GsonUtil.checkForSuccess(preferences.getAllKind()) || categoryTime > preferences.getLastGetKindTime()) {
                    updateCategories();
                }
                if (preferences.readBrands().equals("") || brandTime > preferences.getLastGetBrandsTime()) {
                    updateBrands();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    private static void updateSizes() {
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.GET_ALL_SIZE, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    PreferenceUtils.getInstance().saveAllSize(result);
                    PreferenceUtils.getInstance().saveLastGetSizeTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    private static void updateCategories() {
        InteractionUtil.getInstance().getCategories(result -> {
            if (GsonUtil.checkForSuccess(result)) {
                PreferenceUtils.getInstance().saveAllKind(result);
                PreferenceUtils.getInstance().saveLastGetKindTime(System.currentTimeMillis());
            }
        });
    }

    private static void updateBrands() {
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.READ_BRANDS_LIST, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    PreferenceUtils.getInstance().saveBrands(result);
                    PreferenceUtils.getInstance().saveLastGetBrandsTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Marks the system messages received so far as read, so that only later ones count as new.
     */
    public void setDefaultSystemMsg(Context context) {
        PreferenceUtils.getInstance().saveLastKkhOfficialMessageTime(System.currentTimeMillis());
        PreferenceUtils.getInstance().setFirstReadSystemMsg(false);
    }

    /**
     * Fills the message-id store with the newest ids the server has, so that older messages do
     * not count as new.
     */
    public void initMessageIds(Context context) {
        MessageIdUtils.readMaxIdsFromNet(context);
    }

    /**
     * The path of the file named name in the app's cache folder; a missing file is made from the
     * app logo (the picture used when sharing).
     */
    public static String getCacheFile(String name) {
        Context context = KKHApplicationContext.context;
        File file = new File(context.getCacheDir(), name);
        if (!file.exists()) {
            Bitmap logo = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.logo)).getBitmap();
            try (FileOutputStream out = new FileOutputStream(file)) {
                logo.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getPath();
    }
}
