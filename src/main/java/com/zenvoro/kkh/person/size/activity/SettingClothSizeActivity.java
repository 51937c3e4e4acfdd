/*
 * First step of the size flow: it downloads every size category into the shared cClothBean, marks
 * the sizes the caller passed in as selected, and shows the clothes category. Later steps reuse
 * this data without fetching again, and the flow cannot advance until the load succeeds. Edits to
 * the clothes grid are stored back into cClothBean.
 */
package com.zenvoro.kkh.person.size.activity;

import android.content.Intent;
import android.util.Log;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.size.http.HttpUtils;
import com.zenvoro.kkh.person.size.model.ClothBean;
import com.zenvoro.kkh.person.size.model.ClothSizeBean;
import com.zenvoro.kkh.person.size.util.JsonUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 类名称：SettingClothSizeActivity
 * 当前包名：com.zenvoro.kkh.person.size.activity
 * 类描述：设置衣服尺码
 */
public class SettingClothSizeActivity extends CommonSettingSizeActivity {

    private static final boolean DEBUG = true;
    private static final String TAG = SettingClothSizeActivity.class.getSimpleName();

    /**
     * The next button keeps the layout's default text on this step.
     */
    @Override
    protected void setNextText() {
    }

    @Override
    protected void getClothingSize(DateSuccessCallBack callBack) {
        getAllSize(callBack);
    }

    private void getAllSize(final DateSuccessCallBack dateSuccessCallBack) {
        // Passed in by UIHelper, and null when there are no saved sizes to pre-select. It is final
        // so the network callback can read it.
        final ClothBean clothbean = (ClothBean) getIntent().getSerializableExtra("cloth");
        // 数据不为空的时候填充各个尺码的是否选中状态的选择，然后更新UI
        if (clothbean != null) {
            if (DEBUG) {
                Log.d(TAG, "clothbean ！= null");
            }
        }
        if (DEBUG) {
            Log.d(TAG, "clothbean == null");
        }

        MyhttpUtils.MyHttpUtilsCallBack myCallBack = new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (DEBUG) {
                    Log.d(TAG, "result" + result);
                }

                // A reply that fails checkForSuccess does nothing: there is no toast and notify is
                // not called, so the grid stays empty.
                if (GsonUtil.checkForSuccess(result)) {
                    // Replaces the shared tree on every load of this screen. If parsing yields
                    // null, notify still runs and the base class shows the data-error toast.
                    cClothBean = JsonUtils.handlerData(result);
                    // Each saved category is merged into the matching fresh category, so the grid
                    // opens with the user's sizes already ticked.
                    if (clothbean != null) {
                        if (cClothBean != null) {
                            ClothSizeBean.ResultBean cloth = clothbean.getCloth();
                            ClothSizeBean.ResultBean clothTotal = cClothBean.getCloth();
                            setSelectSize(cloth, clothTotal);
                            ClothSizeBean.ResultBean tourse = clothbean.getTourse();
                            ClothSizeBean.ResultBean tourseTotal = cClothBean.getTourse();
                            setSelectSize(tourse, tourseTotal);
                            ClothSizeBean.ResultBean shoes = clothbean.getShoes();
                            ClothSizeBean.ResultBean shoesTotal = cClothBean.getShoes();
                            setSelectSize(shoes, shoesTotal);
                        }

                    }
                    dateSuccessCallBack.notify(cClothBean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                if (DEBUG) {
                    Log.d(TAG, "onFailure" + s);
                }
                ToastUtil.showToastText(R.string.data_error);
            }
        };

        // Without a network the request is never sent and the callback never fires, which leaves
        // the grid empty.
        if (PhoneUtils.getNetWorkStatus(getApplicationContext())){
            HttpUtils.getAllSize(myCallBack);
        }else {
            ToastUtil.showToastText(getApplicationContext().getResources().getString(R.string.net_work_error));
        }



    }

    /**
     * Marks as selected each size in the full list whose sizeId appears in the saved list, using a
     * nested scan. For example, saved ids 2 and 5 against full ids 1 to 6 set only entries 2 and
     * 5. Flags are only ever set, never cleared, and a null on either side skips the merge.
     */
    private void setSelectSize(ClothSizeBean.ResultBean resultBean, ClothSizeBean.ResultBean resultBeanTotal) {
        if (resultBean != null && resultBeanTotal != null) {
            List<ClothSizeBean.ResultBean.SizeListBean> sizeList = resultBean.getSizeList();
            List<ClothSizeBean.ResultBean.SizeListBean> sizeListTotal = resultBeanTotal.getSizeList();
            for (ClothSizeBean.ResultBean.SizeListBean sizeListBean : sizeList) {
                int sizeId = sizeListBean.getSizeId();
                for (ClothSizeBean.ResultBean.SizeListBean listBeanTotal : sizeListTotal) {
                    int sizeIdTotal = listBeanTotal.getSizeId();
                    if (sizeId == sizeIdTotal) {
                        listBeanTotal.setSelected(true);
                    }
                }
            }
        }

    }


    @Override
    protected void updateData(ClothSizeBean.ResultBean resultBean) {
        if (cClothBean != null) {
            cClothBean.setCloth(resultBean);
        }
    }

    @Override
    protected ClothSizeBean.ResultBean getResultBean(ClothBean clothBean) {
        ClothSizeBean.ResultBean cloth = null;
        if (clothBean != null) {
            cloth = clothBean.getCloth();
        }
        return cloth;
    }

    @Override
    protected void nextActivity() {
        // Advances only once the load has filled cClothBean; before that, the tap does nothing.
        if (cClothBean != null) {
            Intent inent = new Intent(this, SettingTrousersSizeActivity.class);
            startActivity(inent);
        }
    }
}
