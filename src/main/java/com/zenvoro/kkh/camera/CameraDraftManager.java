/*
 * Keeps a single draft as one Java-serialized CameraDraftBean in a fixed file under the app's
 * files directory. Saving overwrites that file, reading deserializes it back and clearing deletes
 * it. Read and save both catch any Exception, so a missing or unreadable file reads as null and a
 * failed save returns silently.
 */
package com.zenvoro.kkh.camera;

import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.utils.KKHApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 相机/发布草稿，保存在应用的文件目录中
 */
public class CameraDraftManager {

    private static final String DRAFT_FILE = "camera_draft";

    private static File getDraftFile() {
        return new File(KKHApplicationContext.context.getFilesDir(), DRAFT_FILE);
    }

    /**
     * 读取草稿，没有草稿时为 null
     */
    public static CameraDraftBean readCameraDraft() {
        File file = getDraftFile();
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            // A file holding another type fails the cast, which is caught and also yields null.
            return (CameraDraftBean) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void savaCameraDraft(CameraDraftBean cameraDraftBean) {
        try (FileOutputStream fos = new FileOutputStream(getDraftFile());
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(cameraDraftBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearCameraDraft() {
        // The delete result is ignored; with no file there is nothing to remove.
        getDraftFile().delete();
    }
}
