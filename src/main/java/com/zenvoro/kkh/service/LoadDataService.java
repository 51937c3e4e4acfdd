/*
 * Runs one-shot start-up housekeeping on a background thread: it uploads and then clears crash
 * logs, and it fetches server init parameters into preferences. When the server's area version is
 * newer, it also rebuilds the local area table. The service stops itself once the area refresh
 * finishes, when no refresh is needed, or when a request fails. It passes itself to getAreaList as
 * the error listener.
 */
package com.zenvoro.kkh.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zenvoro.kkh.bean.AreaBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.LiteOrmUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zhy.http.okhttp.bean.BaseBean;

import java.io.File;

public class LoadDataService extends Service implements NewInteractionUtils.RequestErrorListener {


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both steps run in this order on the same new thread, off the main thread.
        new Thread(() -> {
                uploadErrorLog();
                getPreferenceParams();
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onError(@Nullable BaseBean baseBean) {
        // Also called directly with null when no area update is needed.
        stopSelf();
    }

    private void uploadErrorLog() {
        File dir = new File(FileUtils.CRASH_DIR);
        if (dir.exists()) {
            // These matching names only decide which branch runs; the loop below renames every
            // file in the folder.
            String[] fileNames = dir.list((file, name) -> name.contains("_crash"));
            File dirFiles = new File(FileUtils.CRASH_DIR);
            if (fileNames.length > 0) {
                long creatTime = System.currentTimeMillis();
                File[] files = dirFiles.listFiles();
                for (File file : files) {
                    // The new name keeps the text before the first underscore and adds user id,
                    // brand and one shared timestamp. For example, "abc_crash.log" with user 42,
                    // brand X and time 1000 becomes "abc_42_X_1000.log".
                    String[] fileNamess = file.getName().split("_");
                    String fileName = fileNamess[0];
                    String newFileName = FileUtils.CRASH_DIR + fileName + "_" + PreferenceUtils.getInstance().getUserId() + "_" + Build.BRAND + "_" + creatTime + ".log";
                    // 根据file对象的重命名函数renameTo()和新文件路径创建新文件
                    File newFile = new File(newFileName);
                    file.renameTo(newFile);
                }
                // Deletes every file in the folder only after the upload callback fires.
                PostFileUtils.uploadErrorLog(dir.listFiles(), response -> {
                    // 上传成功后删除本地备份文件夹中的日志
                    for (File newFile : dir.listFiles()) {
                        newFile.delete();
                    }
                });
            } else if (dirFiles.listFiles().length > 0) {
                File[] files = dirFiles.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 获取参数
     */
    private void getPreferenceParams() {
        NewInteractionUtils.getInitParams(response -> {
            PreferenceUtils.getInstance().writeDynamicNum(response.getData().getMomentCharacterLimit());
            PreferenceUtils.getInstance().writeNoticeNum(response.getData().getUserNoticeCharacterLimit());
            PreferenceUtils.getInstance().setTarentoTip(response.getData().getTALENT_SIGNUP_RULE());
            PreferenceUtils.getInstance().setLogSwitch(response.getData().isLOG_SWITCH());

            // The refresh runs only when the server's area version compares as greater than the
            // stored one.
            if (response.getData().getAREA_VERSION().compareTo(PreferenceUtils.getInstance().getAreaVersion()) > 0) {

                // All area rows are cleared before fetching. If the fetch fails, the stored
                // version stays old, so the next start retries.
                LiteOrmUtils.getLiteOrm().delete(AreaBean.class);
                NewInteractionUtils.getAreaList(areas -> {
                    LiteOrmUtils.insertAll(areas);
                    // The version is saved only after the insert, so an interrupted refresh
                    // repeats.
                    PreferenceUtils.getInstance().setAreaVersion(response.getData().getAREA_VERSION());
                    stopSelf();
                }, this);
            } else {
                onError(null);
            }
        }, error->{
            stopSelf();
        });
    }
}
