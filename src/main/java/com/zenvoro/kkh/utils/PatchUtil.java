package com.zenvoro.kkh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenvoro.kkh.bean.PatchBean;
import com.alipay.euler.andfix.patch.PatchManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Description:pack the work of apatch fix
 */
public class PatchUtil {
    private PatchUtil() {
    }

    private static PatchUtil instance = new PatchUtil();

    public static PatchUtil getInstance() {
        return instance;
    }

    private PatchBean mPatchBean;
    private String oldMD5, MD5;
    private static final String LOG_TAG = "kongkonghu_patch_fix";
    private static final String PATCH_INFO = "kongkonghu_patch_info";

    static {
        System.loadLibrary("PatchInfoJni");
    }

    private String patchFilePath;
    private SharedPreferences mPatchSp;

    public native String getRSAPublicKeyFromNative();

    /**
     * fix apatch
     *
     * @param context         context
     * @param mPatchManager   patch helper
     */
    public void fixPatch(final Context context, final PatchManager mPatchManager) {
        // init mPatchManager!it must be first call before start fix
        if (mPatchManager != null) {
            mPatchManager.init(String.valueOf(PhoneUtils.getVersionCode(context))); // current version
            Log.d(LOG_TAG, "patch manager inited.");
        } else {
            return;
        }

        RequestParams rp = new RequestParams();
        rp.addBodyParameter("client_version", String.valueOf(PhoneUtils.getVersionName(context)));
        rp.addBodyParameter("platform", "android");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.FIX_PATCH, rp, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.d("patch_linc", result);
                if (GsonUtil.checkForSuccess(result)) {
                    mPatchBean = GsonUtil.jsonToBean(result, PatchBean.class);
                    if (mPatchBean != null && mPatchBean.patchVO != null) {
                        try {
                            // get RSA key from native
                            getRSAPublicKeyFromNative();
                            byte[] _RSAPulicKeyBytes = Base64Utils.decode(getRSAPublicKeyFromNative());
                            // step1:read the oldMD5 saved in SP
                            SharedPreferences sp = context.getSharedPreferences(PATCH_INFO, Context.MODE_PRIVATE);
                            oldMD5 = sp.getString("MD5", "");
                            // step2:decrypt the MD5 of remote patch
                            byte[] _MD5Bytes = RSAUtil.decrypt(Base64Utils.decode(mPatchBean.patchVO.md5), RSAUtil.generatePublicKey(_RSAPulicKeyBytes));
                            MD5 = new String(_MD5Bytes);
                            // step3:decide the second step by the comparison between MD5s
                            if (MD5 == null || !MD5.equals(oldMD5)) {
                                mPatchSp = sp;
                                patchFilePath = FileUtils.patchPath + "kongkonghu.apatch";
                                compareMD5AndFixPatch(mPatchBean.patchVO.path, MD5, mPatchManager);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * download patch and add it to the patch manager if its MD5 matches
     *
     * @param urlPath   url to download patch
     * @param MD5       the newer MD5 readed from remote service
     * @param mPatchManager  patch helper
     */
    private void compareMD5AndFixPatch(String urlPath, final String MD5, final PatchManager mPatchManager) {
        File filePath = new File(FileUtils.patchPath);
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        // step4:download the apatch file
        MyhttpUtils.getInstance().download(urlPath, patchFilePath, false, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                String patchMD5 = MD5andKL.getMD5(responseInfo.result);
                // step5:add the patch to apatch manager
                // make sure md5 from service and patch fix code are correct
                if (MD5 != null && MD5.equals(patchMD5)) {
                    mPatchManager.loadPatch();
                    Log.d(LOG_TAG, "patch loaded");
                    try {
                        mPatchManager.addPatch(patchFilePath);
                        Log.d(LOG_TAG, "patch:" + patchFilePath + " added.");
                        if (mPatchSp != null) {
                            mPatchSp.edit().putString("MD5", MD5).commit();
                        }

                    } catch (Exception e) {
                        Log.e(LOG_TAG, "", e);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

}
