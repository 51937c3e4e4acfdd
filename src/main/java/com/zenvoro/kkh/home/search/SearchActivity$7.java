/*
 * Handles the response to a product search request for a SearchActivity. A first page replaces the
 * result grid, and later pages are added to it. On success the bean is parsed, then the adapter,
 * the empty-state panel and productPageNum are updated. A failed status check only shows the
 * server message. Every path through onSuccess and onFailure ends by stopping the swipe-refresh
 * and load-more indicators.
 */
package com.zenvoro.kkh.home.search;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.SnackbarUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;

class SearchActivity$7 implements MyhttpUtils.MyHttpUtilsCallBack {
    final SearchActivity this$0;
    /**
     * Set once at construction. True means this response is the first page, so it replaces the
     * grid's data instead of adding to it.
     */
    final boolean val$isFirst;

    SearchActivity$7(SearchActivity searchActivity, boolean z) {
        this.this$0 = searchActivity;
        this.val$isFirst = z;
    }

    @Override
    public void onSuccess(String str) {
        // When the status check fails, no bean is built and the grid is left unchanged. Only the
        // message is shown as a toast.
        if (GsonUtil.checkForSuccess(str)) {
            HotProduct hotProduct = GsonUtil.jsonToBean(str, HotProduct.class);
            // A null list skips every view update and leaves productPageNum unchanged.
            if (hotProduct.list != null) {
                if (this.val$isFirst) {
                    this.this$0.mProductAdapter.setData(hotProduct.list);
                    // Only a first page can show the empty panel. An empty later page shows a
                    // snackbar instead, and the panel is left as it was.
                    if (hotProduct.list.size() == 0) {
                        this.this$0.rlEmpty.setVisibility(0);
                        // Visibility 0 is View.VISIBLE and 8 is View.GONE. When the fl view is
                        // showing, only the top message is shown and the button is hidden.
                        // Otherwise the lower message is shown with a button leading to
                        // MainActivity.
                        if (this.this$0.findViewById(R.id.fl).getVisibility() == 0) {
                            ((TextView) this.this$0.rlEmpty.findViewById(R.id.tv_empty)).setText(this.this$0.getResources().getString(R.string.empty_search_product));
                            ((TextView) this.this$0.rlEmpty.findViewById(R.id.tv_empty_top)).setText(this.this$0.getResources().getString(R.string.empty_search_product));
                            ((TextView) this.this$0.rlEmpty.findViewById(R.id.tv_btn)).setVisibility(8);
                            this.this$0.rlEmpty.findViewById(R.id.tv_empty_top).setVisibility(0);
                            this.this$0.rlEmpty.findViewById(R.id.tv_empty).setVisibility(8);
                        } else {
                            ((TextView) this.this$0.rlEmpty.findViewById(R.id.tv_empty)).setText(this.this$0.getResources().getString(R.string.empty_search_product_without_screen));
                            ((TextView) this.this$0.rlEmpty.findViewById(R.id.tv_empty_top)).setText(this.this$0.getResources().getString(R.string.empty_search_product_without_screen));
                            TextView textView = (TextView) this.this$0.rlEmpty.findViewById(R.id.tv_btn);
                            textView.setText(this.this$0.getResources().getString(R.string.casual_stroll));
                            textView.setVisibility(0);
                            this.this$0.rlEmpty.findViewById(R.id.tv_empty_top).setVisibility(8);
                            this.this$0.rlEmpty.findViewById(R.id.tv_empty).setVisibility(0);
                            // A click on this button runs _lambda$onSuccess$449 below, through the
                            // listener class.
                            textView.setOnClickListener(SearchActivity$7$$Lambda$1.lambdaFactory$(this));
                        }
                    } else {
                        // Hides a panel that an earlier empty first page may have shown.
                        this.this$0.rlEmpty.setVisibility(8);
                    }
                } else if (hotProduct.list.size() > 0) {
                    // Pages after the first are added to the adapter rather than replacing its
                    // data.
                    this.this$0.mProductAdapter.addAllItem(hotProduct.list);
                } else {
                    SnackbarUtil.show(this.this$0.etSearch, "没有更多数据了噢");
                }
                // Incremented once for each response with a non-null list, whether the list was
                // empty or not.
                this.this$0.productPageNum++;
            }
        } else {
            ToastUtil.showToastText(GsonUtil.getMsg(str));
        }
        // Reached after both branches of the status check, so the indicators stop even when the
        // server reports a failure.
        this.this$0.mSwipeLayout.refreshComplete();
        this.this$0.searchProductGridView.loadComplete();
    }

    final void _lambda$onSuccess$449(View view) {
        // Logs a hit event with fixed labels, then opens MainActivity with jump_editor_choice set
        // to true for that activity to read.
        PhoneUtils.KKHCustomHitBuilder("search_go_around", 0L, "搜索结果页", "搜索结果_随便逛逛", null, null);
        Intent intent = new Intent(this.this$0, MainActivity.class);
        intent.putExtra("jump_editor_choice", true);
        this.this$0.startActivity(intent);
    }

    @Override
    public void onFailure(HttpException httpException, String str) {
        // Stops the indicators, as the end of onSuccess does. The exception and message are not
        // shown; only a general network-error toast appears.
        this.this$0.mSwipeLayout.refreshComplete();
        this.this$0.searchProductGridView.loadComplete();
        ToastUtil.showToastText(R.string.net_work_error);
    }
}
