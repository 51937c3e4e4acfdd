/*
 * Fetches the seller's sold orders page by page and pushes the results into the view interface; it
 * can also cancel an order and then reload. getData keeps the next page number and the last status
 * between calls. cancelOrder reuses that status, so its reload keeps the current filter.
 */
package com.zenvoro.kkh.person.order.seller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.bean.HaveBoughtBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 *     已售出订单
 */

public class ItemHaveSellFragmentPre {

    private ItemHaveSellFragmentIV itemHaveSellFragmentIV;

    /**
     * Next page to request. It is reset to 1 for a first load and increased after each successful
     * response, so a first load requests 1 and leaves 2 for the next load-more; a failed request
     * leaves it unchanged.
     */
    private int pageNum = 1;
    private int currentStatus = 0;
    private Activity mContext;
    /**
     * Empty-list texts: index 0 is used for status 0, and index 1 for any other status.
     */
    private String[] emptyText = {"all", "search"};

    public ItemHaveSellFragmentPre(ItemHaveSellFragmentIV itemHaveSellFragmentIV) {
        this.itemHaveSellFragmentIV = itemHaveSellFragmentIV;
        mContext = itemHaveSellFragmentIV.getContext();
    }

    public void getData(boolean isFirst,int resultCode) {
        currentStatus = resultCode;
        if (isFirst) {
            pageNum = 1;
        }
        InteractionUtil.getInstance().haveSold(pageNum,resultCode, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                HaveBoughtBean mHaveBought = GsonUtil.jsonToBean(result, HaveBoughtBean.class);
                // A first load replaces the list even when the page is empty; a later load appends
                // only a non-empty page, yet pageNum still advances.
                if (isFirst) {
                    if (resultCode == 0)
                        itemHaveSellFragmentIV.setData(mHaveBought.data, emptyText[0]);
                    else
                        itemHaveSellFragmentIV.setData(mHaveBought.data, emptyText[1]);
                } else {
                    if (mHaveBought.data.size() > 0)
                        itemHaveSellFragmentIV.addAllItem(mHaveBought.data);
                }
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            // Both callbacks end by dismissing the popup and stopping the refresh and load-more
            // indicators, whether or not data arrived.
            itemHaveSellFragmentIV.disMissNetWorkPop();
            itemHaveSellFragmentIV.setRefreshing(false);
            itemHaveSellFragmentIV.loadComplete();
        }, (error, msg) -> {
            itemHaveSellFragmentIV.setRefreshing(false);
            itemHaveSellFragmentIV.loadComplete();
            itemHaveSellFragmentIV.disMissNetWorkPop();
        });
    }

    public void cancelOrder(String productId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("orderId", productId);
        params.addQueryStringParameter("reason", "yes");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "https://api.shop.example/auth/orders/cancel", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonBean mCommonBean = GsonUtil.jsonToBean(result, CommonBean.class);
                // Only a msg of "success" shows the toast and reloads page 1.
                if (mCommonBean.msg.equals("success")) {
                    ToastUtil.showToastText("订单取消成功");
                    // Reloads page 1 with the fragment's current filter.
                    getData(true,currentStatus);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText("数据加载失败，请重试！");
            }
        });
    }

    public Fragment getFragment() {
        return itemHaveSellFragmentIV.getFragment();
    }
}
