/*
 * Drives a paged list of bought orders. getData fetches a page through InteractionUtil for a
 * status filter and passes the result to the ItemHaveBuyFragmentIV view, replacing the list on a
 * first load and appending on later ones. pageNum and currentStatus are shared state across calls:
 * a first load resets pageNum to 1, and each successful response advances it. When the server
 * answers "success", cancelOrder and completeOrder reload the first page, and completeOrder then
 * offers a dialog leading to the evaluation screen.
 */
package com.zenvoro.kkh.person.order.buyer;

import android.app.Activity;

import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.bean.HaveBoughtBean;
import com.zenvoro.kkh.evaluate.view.PublishEvaluateActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;

public class ItemHaveBuyFragmentPre {
    private ItemHaveBuyFragmentIV itemHavebuyFragmentIV;
    /**
     * Next page to request. A first load resets it to 1 and each successful response increments
     * it, so successive load-more calls request pages 2, 3 and so on.
     */
    private int pageNum = 1;
    /**
     * Status filter of the latest getData call, which cancelOrder reuses to reload the same list.
     */
    private int currentStatus = 0;
    /**
     * Empty-list text handed to setData: index 0 for status 0, index 1 for any other status.
     */
    private String[] emptyText = new String[]{"all", "search"};
    private Activity mContext;

    public ItemHaveBuyFragmentPre(ItemHaveBuyFragmentIV itemHavebuyFragmentIV) {
        this.itemHavebuyFragmentIV = itemHavebuyFragmentIV;
        // The Activity is read once here, so getContext must already return it at construction
        // time; the dialogs later use it.
        mContext = itemHavebuyFragmentIV.getContext();
    }

    public void getData(final boolean isFirst, final int requestCode) {
        currentStatus = requestCode;
        if (isFirst) {
            pageNum = 1;
        }

        InteractionUtil.getInstance().haveBought(pageNum, requestCode, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    HaveBoughtBean mHaveBought = GsonUtil.jsonToBean(result, HaveBoughtBean.class);
                    if (isFirst) {
                        itemHavebuyFragmentIV.setRefreshing(false);
                        if (requestCode == 0) {
                            itemHavebuyFragmentIV.setData(mHaveBought.data, emptyText[0]);
                        } else {
                            itemHavebuyFragmentIV.setData(mHaveBought.data, emptyText[1]);
                        }
                    } else {
                        // An empty later page adds no rows, but pageNum still advances below.
                        if (mHaveBought.data.size() > 0) {
                            itemHavebuyFragmentIV.addAllItem(mHaveBought.data);
                        }
                    }

                    pageNum++;
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                    itemHavebuyFragmentIV.setRefreshing(false);
                }
                // Runs after both the parsed-success and the error-message branches, so the view's
                // loading indicators end either way.
                itemHavebuyFragmentIV.loadComplete();
                itemHavebuyFragmentIV.disMissNetWorkPop();
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException e, String error) {
                itemHavebuyFragmentIV.setRefreshing(false);
                itemHavebuyFragmentIV.loadComplete();
                itemHavebuyFragmentIV.disMissNetWorkPop();
            }
        });
    }

    public void cancelOrder(String productId) {
        InteractionUtil.getInstance().cancelOrder(productId, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean mCommonBean = GsonUtil.jsonToBean(result, CommonBean.class);
                if (mCommonBean.msg.equals("success")) {
                    ToastUtil.showToastText("订单取消成功");
                    // Reloads the first page with the fragment's current filter.
                    getData(true, currentStatus);
                }
            }
        });
    }

    public void completeOrder(final String productId, final int kkbNum, final int position) {
        InteractionUtil.getInstance().completeOrder(productId, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean mCommonBean = GsonUtil.jsonToBean(result, CommonBean.class);
                if (mCommonBean.msg.equals("success")) {
                    ToastUtil.showToastText("确认收货完成");
                    // This reloads with status 0 rather than currentStatus, which also resets
                    // currentStatus to 0 inside getData.
                    getData(true, 0);
                    String dialogText;
                    // For example, kkbNum 5 adds a second line naming 5 coins, while 0 or a
                    // negative count shows only the first line.
                    if (kkbNum > 0) {
                        dialogText = "完成交易啦，给卖家一个评价吧！\n完成评价可获得" + kkbNum + "空空币";
                    } else {
                        dialogText = "完成交易啦，给卖家一个评价吧！";
                    }

                    DialogUtils.showCommentOrderDlg(mContext, dialogText, new DialogUtils.PositiveClickListener() {
                        @Override
                        public void positiveClick() {
                            PhoneUtils.KKHSimpleHitBuilderWithTitle("评价弹框_去评价", "评价弹框_去评价", "评价弹框");
                            // productId must hold a decimal integer, or Integer.valueOf throws
                            // NumberFormatException. The position is passed through unchanged to
                            // the evaluation screen.
                            PublishEvaluateActivity.newActivity(mContext, Integer.valueOf(productId), kkbNum, "publish_list_evaluate_from_order", position);
                        }
                    });
                }
            }
        });
    }
}
