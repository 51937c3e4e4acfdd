/*
 * Middle step of the size flow: it shows and edits the trousers category of the shared cClothBean
 * loaded by the first step, then moves on to shoes.
 */
package com.zenvoro.kkh.person.size.activity;

import android.content.Intent;

import com.zenvoro.kkh.person.size.model.ClothBean;
import com.zenvoro.kkh.person.size.model.ClothSizeBean;

/**
 * 类名称：SettingTrousersSizeActivity
 * 当前包名：com.zenvoro.kkh.person.size.activity
 * 类描述： 设置裤子尺码
 */
public class SettingTrousersSizeActivity extends CommonSettingSizeActivity {
    private static final boolean DEBUG = true;
    private static final String TAG = "TrousersSizeActivity";

    @Override
    protected void setNextText() {
    }

    @Override
    protected void getClothingSize(CommonSettingSizeActivity.DateSuccessCallBack callBack) {
    // Reuses the shared tree instead of fetching; a null tree makes the base class show a
    // data-error toast.
    callBack.notify(cClothBean);
    }

    @Override
    protected void updateData(ClothSizeBean.ResultBean resultBean) {
        if (cClothBean != null){
            cClothBean.setTourse(resultBean);
        }
    }

    @Override
    protected ClothSizeBean.ResultBean getResultBean(ClothBean clothBean) {

        ClothSizeBean.ResultBean tourse = null;
        if (clothBean != null){
            tourse = clothBean.getTourse();
        }

        return tourse;
    }

    @Override
    protected void nextActivity() {
        // Continues only when the shared tree exists, the same guard the first step uses.
        if (cClothBean != null){
            Intent inent = new Intent(this,SettingShoesSizeActivity.class);
            startActivity(inent);
        }
    }

}
