/*
 * Holds private static reflection handles for a MessageQueue; none of them are assigned here.
 */
package com.zenvoro.kkh.utils;

import android.os.MessageQueue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UIUtils2 {

    private static MessageQueue mQueue;
    private static Method mQueueNext;
    private static Field mTarget;
}
