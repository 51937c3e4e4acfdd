/*
 * Last step of the size flow: it shows the shoes category of the shared cClothBean. Its finish
 * button turns all three categories into RequestBean entries, serializes them with GsonUtil and
 * submits them. On success it sets Constants.isCompleteSizeSetting and shows a dialog. Confirming
 * the dialog closes every registered size screen, broadcasts "update_cloth_size_data" and opens
 * the user's size page.
 */
package com.zenvoro.kkh.person.size.activity;

import android.content.Intent;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.size.UIHelper;
import com.zenvoro.kkh.person.size.http.HttpUtils;
import com.zenvoro.kkh.person.size.model.ClothBean;
import com.zenvoro.kkh.person.size.model.ClothSizeBean;
import com.zenvoro.kkh.person.size.model.RequestBean;
import com.zenvoro.kkh.person.size.util.ClothActivityCloseHelper;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.CustomSizeDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：SettingShoesSizeActivity
 * 当前包名：com.zenvoro.kkh.person.size.activity
 * 类描述： 设置鞋码
 */
public class SettingShoesSizeActivity extends CommonSettingSizeActivity {
    private static final boolean DEBUG = true;
    private static final String TAG = SettingShoesSizeActivity.class.getSimpleName();

    @Override
    protected void setNextText() {
        // Only this step relabels the next button, since it submits instead of moving on.
        mNextTV.setText(getString(R.string.complete_set));
    }

    @Override
    protected void getClothingSize(CommonSettingSizeActivity.DateSuccessCallBack callBack) {
        // Nothing is fetched here: the data comes from the tree the first step loaded, which may
        // be null.
        callBack.notify(cClothBean);
    }

    @Override
    protected void updateData(ClothSizeBean.ResultBean resultBean) {
        if (cClothBean != null){
            cClothBean.setShoes(resultBean);
        }
    }

    @Override
    protected ClothSizeBean.ResultBean getResultBean(ClothBean clothBean) {
        ClothSizeBean.ResultBean shoes = null;
        if (clothBean != null){
            shoes = clothBean.getShoes();
        }

        return shoes;
    }

    @Override
    protected void nextActivity() {
        // The payload is a JSON array with one entry for each category that has at least one
        // selected size.
        List<RequestBean> persionSettingRequestBeen = getRequestBeenList(cClothBean);
        String s = GsonUtil.beanToJson(persionSettingRequestBeen);
        if (PhoneUtils.getNetWorkStatus(getApplicationContext())) {
            HttpUtils.commitUserClothSizeSetting(s, myCallBack);
        } else {
            ToastUtil.showToastText(getApplicationContext().getResources().getString(R.string.net_work_error));
        }

    }

    MyhttpUtils.MyHttpUtilsCallBack myCallBack = new MyhttpUtils.MyHttpUtilsCallBack() {
        @Override
        public void onSuccess(String result) {
            // A reply that fails checkForSuccess is handled like a network failure. The completion
            // flag is set only on success, right after the dialog is shown.
            if (!GsonUtil.checkForSuccess(result)) {
                ToastUtil.showToastText("提交失败");
                return;
            }
            showDialog();
            Constants.isCompleteSizeSetting = true;

        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToastUtil.showToastText("提交失败");
        }
    };

    private void showDialog() {
        CustomSizeDialog customSizeDialog = new CustomSizeDialog(this);
        customSizeDialog.setOnDialogClickListener(new CustomSizeDialog.OnDialogClickListener() {
            @Override
            public void onClick() {
                completed();
            }
        });
        customSizeDialog.show();
    }

    /**
     * Closes every screen registered with ClothActivityCloseHelper, this one included, and
     * releases the helper before it broadcasts "update_cloth_size_data" and opens the user's size
     * page.
     */
    private void completed() {
        ClothActivityCloseHelper.getInstance().finishAllClothActivitys();
        ClothActivityCloseHelper.getInstance().releaceInstance();

        Intent intent = new Intent();
        intent.setAction("update_cloth_size_data");
        sendBroadcast(intent);
        UIHelper.startUserClothSiseActivity(SettingShoesSizeActivity.this);

    }

    /**
     * Entries keep the order clothes, trousers, shoes, and empty categories are left out. If no
     * size was chosen anywhere, the list is empty.
     */
    private List<RequestBean> getRequestBeenList(ClothBean clothBean) {

        ClothSizeBean.ResultBean cloth = clothBean.getCloth();
        ClothSizeBean.ResultBean tourse = clothBean.getTourse();
        ClothSizeBean.ResultBean shoes = clothBean.getShoes();
        List<RequestBean> requestBeen = new ArrayList<>();
        RequestBean clothRequest = getRequestBean(cloth);
        addData(clothRequest, requestBeen);
        RequestBean tourseRequest = getRequestBean(tourse);
        addData(tourseRequest, requestBeen);
        RequestBean shoesRequest = getRequestBean(shoes);
        addData(shoesRequest, requestBeen);
        return requestBeen;
    }

    private void addData(RequestBean request, List<RequestBean> requestBeen) {
        if (request != null) {
            requestBeen.add(request);
        }

    }

    /**
     * Collects the ids of the selected sizes in list order and pairs them with the category's
     * template id. For example, selected ids 3 and 7 under template "12" give sizeIds [3, 7] and
     * templateId 12.
     */
    private RequestBean getRequestBean(ClothSizeBean.ResultBean cloth) {
        // 没有该类尺码数据时不提交
        if (cloth == null) {
            return null;
        }

        RequestBean clothRequest = new RequestBean();
        List<ClothSizeBean.ResultBean.SizeListBean> sizeList = cloth.getSizeList();
        List<Integer> sizeIds = new ArrayList<>();
        for (ClothSizeBean.ResultBean.SizeListBean sizeListBean : sizeList) {
            if (sizeListBean.isSelected()) {
                int sizeId = sizeListBean.getSizeId();
                sizeIds.add(sizeId);
            }
        }
        clothRequest.setSizeIds(sizeIds);
        String templateId = cloth.getTemplateId();
        // parseInt throws NumberFormatException on a non-numeric template id, and this happens
        // before the empty-selection check.
        clothRequest.setTemplateId(Integer.parseInt(templateId));
        // A category with no selected size yields null, so addData drops it.
        clothRequest = (sizeIds.size() > 0) ? clothRequest : null;
        return clothRequest;
    }
}
