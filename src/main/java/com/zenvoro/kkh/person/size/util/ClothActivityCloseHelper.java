/*
 * Keeps a process-wide list of activities so a group of settings pages can be closed together.
 * Pages call addActivity and removeActivity themselves. finishAllClothActivitys finishes each
 * listed entry and empties the list. releaceInstance drops the singleton, so the next getInstance
 * starts with an empty list.
 */
package com.zenvoro.kkh.person.size.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity管理，方便关闭一些设置的页面
 * 衣服大小
 */
public final class ClothActivityCloseHelper {

    private static volatile ClothActivityCloseHelper instance;

    private List<Activity> mActivitys;

    private ClothActivityCloseHelper() {
        mActivitys = new LinkedList<Activity>();
    }

    public static ClothActivityCloseHelper getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from creating two instances; volatile
        // makes the new instance visible to other threads.
        if (instance == null) {
            synchronized (ClothActivityCloseHelper.class) {
                if (instance == null) {
                    instance = new ClothActivityCloseHelper();
                }
            }
        }
        return instance;
    }


    public void addActivity(Activity activity) {
        mActivitys.add(activity);
    }


    public void removeActivity(Activity activity) {
        if (activity != null)
            mActivitys.remove(activity);
    }


    /**
     * finish所有已经启动的页面
     */
    public void finishAllClothActivitys() {
        for (Activity activity : mActivitys) {
            if (activity != null)
                activity.finish();
        }
        mActivitys.clear();
    }


    /**
     * 释放instance
     */
    public void releaceInstance() {
        instance = null;
    }

}
