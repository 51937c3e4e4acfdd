package com.zenvoro.kkh.utils;

import android.app.Activity;
import android.content.Context;

import com.zenvoro.kkh.base.MainActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's open activities, oldest first. BaseActivity adds each one in onCreate and removes it
 * in onDestroy; activities are looked up and finished by class name.
 */
public class ActivityController {

    /** Package of the login, register, third-party and password screens (the guide screens aside). */
    private static final String LOGIN_PACKAGE = "com.zenvoro.kkh.init.";
    private static final String GUIDE_PACKAGE = "com.zenvoro.kkh.init.guide.";

    private static ActivityController instance;
    private final List<Activity> activities = new LinkedList<>();

    private ActivityController() {
    }

    public static synchronized ActivityController getInstance() {
        if (instance == null) {
            instance = new ActivityController();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * The most recently opened activity of the class with this name, or null.
     */
    public Activity getActivity(String className) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Finishes every open activity of the class with this name.
     */
    public void finishActivity(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivitys() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void finishAllActivitysWithoutMainActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * After a successful login: closes the screens of the login flow, so the user is back where
     * the login started.
     */
    public void finishAboutLoginActivity(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            String name = activity.getClass().getName();
            if (name.startsWith(LOGIN_PACKAGE) && !name.startsWith(GUIDE_PACKAGE)) {
                activity.finish();
            }
        }
    }

    public void exitApp() {
        finishAllActivitys();
    }
}
