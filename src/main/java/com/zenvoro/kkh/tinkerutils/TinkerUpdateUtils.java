/*
 * Asks the server for a patch for this client version, downloads it when its version is above the
 * one recorded locally, then hands the file to Tinker and records the new patch version. Control
 * runs from getTinkerVersion to downloadFile in the response callback, then to updateTinker in the
 * download callback. The recorded patch version is stored in DataPreferenceUtils under the client
 * version name, so each client version keeps its own patch level. Request and network errors are
 * ignored, so a failed step simply ends the chain.
 */
package com.zenvoro.kkh.tinkerutils;

import android.content.Context;

import com.zenvoro.kkh.base.TinkerVersionBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DataPreferenceUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;

public class TinkerUpdateUtils {

    private Context mContext;
    private String fileDir;

    public TinkerUpdateUtils(Context context) {
        mContext = context;
    }

    /**
     * 访问服务器,对比patch,下载patch
     */
    public void getTinkerVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("client_version", PhoneUtils.getVersionName(mContext)); // 客户端版本号
        map.put("platform", "android");
        InternetBridge.getInstance().sendPost(
                Constants.FIX_PATCH,
                TinkerVersionBean.class, map, new NetWorkResponseListener<TinkerVersionBean>() {

                    @Override
                    public void requestError(BaseBean errorBean) {
                    }

                    @Override
                    public void requestCompleted(TinkerVersionBean response) {
                        if (null != response.getPatchVO()) {
                            float tinkerVersion = DataPreferenceUtils.getInstance().
                                    getTinkerVersion(PhoneUtils.getVersionName(mContext));
                            // Versions are compared as floats: a local 1.0 against a server "1.5"
                            // triggers a download, while an equal or lower version is skipped. A
                            // non-numeric patch_version makes Float.valueOf throw
                            // NumberFormatException.
                            if (tinkerVersion < Float.valueOf(response.getPatchVO().
                                    getPatch_version())) { // 如果服务器的patch大于本地patch
                                // For example, client 2.5.5 with patch 3 gives the name "2.5.5_3".
                                String fileName = PhoneUtils.getVersionName(mContext) + // 客户端版本号 + _ + patch版本
                                        "_" + response.getPatchVO().getPatch_version();
                                downloadFile(response.getPatchVO().getPath(), fileName, Float
                                        .valueOf(response.getPatchVO().getPatch_version()));
                            }
                        }
                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * 下载patch
     *
     * @param url     patch地址
     * @param patchV  patch版本
     */
    private void downloadFile(String url, String fileName, final float patchV) {
        InternetBridge.getInstance().downloadFile(url, FileUtils.patchPath, fileName, null, new NetWorkResponseListener<String>() {

            @Override
            public void requestError(BaseBean errorBean) {
            }

            @Override
            public void requestCompleted(String response) {
                // The string returned by the download is passed on as the patch location for
                // Tinker.
                updateTinker(response, patchV);
            }

            @Override
            public void netWorkError() {
            }
        });
    }

    /**
     * 安装补丁并记录patch版本
     */
    private void updateTinker(String fileName, float patchV) {
        TinkerInstaller.onReceiveUpgradePatch(mContext, fileName);
        // The version is stored as soon as the patch is handed to Tinker, so a later check skips
        // this patch version even if Tinker does not apply it.
        DataPreferenceUtils.getInstance().setTinkerVersion(PhoneUtils.getVersionName(mContext), patchV);
    }
}
