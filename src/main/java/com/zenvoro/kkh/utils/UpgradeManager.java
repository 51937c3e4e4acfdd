/*
 * Checks the server for a newer app build and guides the user through getting it. run posts the
 * current version name; a successful reply flagged optionalUpgrade stores the UpgradeBean, sets
 * mNeedUpgrade and opens the upgrade dialog. Confirming starts downloadAPK, which saves the file
 * under FileUtils.kkhPath and then launches the package installer. Progress shows in a
 * non-cancellable dialog when requiredUpgrade is set, or in a status-bar notification otherwise.
 * mUpgradeBean, apkName and the progress views are state filled in by earlier steps, so later
 * steps need run's callback to have succeeded.
 */
package com.zenvoro.kkh.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.UpgradeBean;
import com.zenvoro.kkh.view.photodraweeview.UpgradeProgressDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * the class is provide a upgrade api for app main interface, like the MainActivity
 */
public class UpgradeManager {

    private Context mContext;
    private NotificationManager mNotificationManager = null;
    /**
     * Set only in run's asynchronous success callback, so it reads false until the server has
     * answered.
     */
    private boolean mNeedUpgrade = false;
    private Notification mNotification;
    private UpgradeBean mUpgradeBean;
    private int progress;
    private UpgradeProgressDialog mUpgradeProgressDialog;
    private String apkName;

    public UpgradeManager(Context context) {
        mContext = context;
    }

    public void run() {
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("version",
                String.valueOf(PhoneUtils.getVersionName(mContext)));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.UPGRADE_VERSION,
                mParams, new MyhttpUtils.MyHttpUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Only optionalUpgrade decides whether the dialog opens; requiredUpgrade
                        // is passed to the dialog and later picks the progress UI. Failures and
                        // non-success replies are ignored, which leaves mNeedUpgrade false.
                        if (GsonUtil.checkForSuccess(result)) {
                            mUpgradeBean = GsonUtil.jsonToBean(result, UpgradeBean.class);
                            if (mUpgradeBean != null && mUpgradeBean.upgradeVO != null) {
                                if (mUpgradeBean.upgradeVO.optionalUpgrade) {
                                    mNeedUpgrade = true;
                                    showDialog();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    public boolean ismNeedUpgrade() {
        return mNeedUpgrade;
    }

    /**
     * Needs mUpgradeBean from a successful run. downloadAPK's failure path calls this again for
     * required upgrades.
     */
    public void showDialog() {
        DialogUtils.showUpgrade(mContext, mUpgradeBean.upgradeVO.requiredUpgrade,
                mUpgradeBean.upgradeVO.content, new DialogUtils.PositiveClickListener() {
                    @Override
                    public void positiveClick() {
                        downloadAPK();
                    }
                });
    }

    final void downloadAPK() {
        if (mUpgradeBean.upgradeVO.url != null && !mUpgradeBean.upgradeVO.url.equals("")) {
            // The file name is everything after the last slash of the URL, so ".../files/kkh.apk"
            // gives "kkh.apk". installAPK rebuilds the same path from it.
            apkName = mUpgradeBean.upgradeVO.url.substring(mUpgradeBean.upgradeVO.url.lastIndexOf("/") + 1);
            if(mUpgradeBean.upgradeVO.requiredUpgrade) {
                // A required upgrade blocks the screen with a non-cancellable dialog. Otherwise
                // notificationInit must run here, because onLoading writes to mNotification and
                // mNotificationManager.
                mUpgradeProgressDialog = new UpgradeProgressDialog(mContext, R.style.Dialog);
                mUpgradeProgressDialog.show();
                mUpgradeProgressDialog.setCancelable(false);
            }else{
                notificationInit();
            }

            MyhttpUtils.getInstance().download(mUpgradeBean.upgradeVO.url,
                    FileUtils.kkhPath + apkName,
                    false, true, new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            installAPK();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // Float division avoids integer truncation to 0, so 512 of 2048 bytes
                            // gives 25.
                            progress = (int) (((float) current / total) * 100f);
                            if (mUpgradeBean.upgradeVO.requiredUpgrade) {
                                mUpgradeProgressDialog.setProgressTV(progress + "%");
                                mUpgradeProgressDialog.setProgressBar(progress);
                            } else {
                                mNotification.contentView.setTextViewText(R.id.content_view_text1, progress + "%");
                                mNotification.contentView.setProgressBar(R.id.content_view_progress, (int) total, (int) current, false);
                                // Reusing notification id 0 replaces the same status-bar entry on
                                // each update instead of adding new ones.
                                mNotificationManager.notify(0, mNotification);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // For a required upgrade the dialog is reopened so the user can try
                            // again. In every case the error message is toasted.
                            if (mUpgradeBean.upgradeVO.requiredUpgrade && mUpgradeProgressDialog != null) {
                                mUpgradeProgressDialog.dismiss();
                                showDialog();
                            }
                            ToastUtil.showToastText(msg);
                        }
                    });
        }
    }

    private void installAPK() {
        File apkFullFile = new File(FileUtils.kkhPath + apkName);
        if (apkFullFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFullFile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    private void notificationInit() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // Tapping the notification opens MainActivity. The upgrade_progress layout holds the text
        // and progress bar that onLoading updates.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotification = new Notification();
// 设置显示在手机最上边的状态栏的图标
        mNotification.icon = R.drawable.logo;
// 当当前的notification被放到状态栏上的时候，提示内容
        mNotification.tickerText = "开始下载";
//通知栏显示自定义的布局文件
        mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.upgrade_progress);
        mNotification.contentIntent = pIntent;
    }
}
