/*
 * Stores the offline push list as one SharedPreferences string: Java serialization turns the list
 * into bytes, Base64 turns those into text, and reading reverses both steps. One lazily created
 * instance, handed out by the synchronized getInstance, holds the preference file opened once.
 * Only the OFFLINE_PUSH key is used, and each write replaces the previous list.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvoro.kkh.push.PushBeanList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * Keeps Serializable beans in SharedPreferences, serialized and Base64-encoded as PreferenceUtils
 * does for the user beans.
 */
public class JavaBeanSPUtils {

    private static final String FILE_NAME = "kkh_java_bean";
    private static final String OFFLINE_PUSH = "offline_push";

    private static JavaBeanSPUtils instance;
    private final SharedPreferences sp;

    private JavaBeanSPUtils() {
        // KKHApplicationContext.context has to be set before the first getInstance call, or this
        // line fails.
        sp = KKHApplicationContext.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized JavaBeanSPUtils getInstance() {
        if (instance == null) {
            instance = new JavaBeanSPUtils();
        }
        return instance;
    }

    public void setOfflinePush(PushBeanList pushBeanList) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(pushBeanList);
            // commit writes to disk before returning, so a getOfflinePush right after sees the new
            // list.
            sp.edit().putString(OFFLINE_PUSH, new String(Base64.encodeBase64(baos.toByteArray()))).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never null: with nothing stored (or nothing readable) an empty list is returned.
     */
    public PushBeanList getOfflinePush() {
        String stored = sp.getString(OFFLINE_PUSH, "");
        if (!TextUtils.isEmpty(stored)) {
            try {
                // Base64 text is ASCII, so the platform charset used by getBytes does not change
                // the bytes decoded.
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decodeBase64(stored.getBytes())));
                PushBeanList pushBeanList = (PushBeanList) ois.readObject();
                if (pushBeanList != null) {
                    return pushBeanList;
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return new PushBeanList();
    }
}
