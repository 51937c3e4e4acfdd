/*
 * Handles the reply to a product search request for SearchActivity. On a reply that GsonUtil
 * accepts, it parses a HotProduct. When isFirst is set it replaces the adapter's data and, for an
 * empty list, sets up the rlEmpty panel; otherwise it appends items, or shows a snackbar when
 * nothing came back. After any non-null list it increments productPageNum. Every normal exit ends
 * the swipe refresh and the grid's load-more state. It reads and writes the activity's fields
 * directly.
 */
package com.zenvoro.kkh.home.search.view;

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

class SearchActivity$8 implements MyhttpUtils.MyHttpUtilsCallBack {
    final SearchActivity activity;
    /**
     * True when the result should replace the list (first page), false when it should be appended
     * to it.
     */
    final boolean isFirst;

    SearchActivity$8(SearchActivity searchActivity, boolean z) {
        this.activity = searchActivity;
        this.isFirst = z;
    }

    @Override
    public void onSuccess(String str) {
        if (GsonUtil.checkForSuccess(str)) {
            HotProduct hotProduct = GsonUtil.jsonToBean(str, HotProduct.class);
            // A null list skips both the adapter update and the page increment, but the loading
            // states are still cleared below.
            if (hotProduct.list != null) {
                if (this.isFirst) {
                    this.activity.mProductAdapter.setData(hotProduct.list);
                    // An empty first page shows rlEmpty. If R.id.fl is visible, only tv_empty_top
                    // shows and there is no button. Otherwise tv_empty shows the without_screen
                    // text and tv_btn offers casual_stroll.
                    if (hotProduct.list.size() == 0) {
                        this.activity.rlEmpty.setVisibility(View.VISIBLE);
                        if (this.activity.findViewById(R.id.fl)
                                         .getVisibility() == View.VISIBLE) {
                            ((TextView) this.activity.rlEmpty.findViewById(R.id.tv_empty)).setText(
                                    this.activity.getResources()
                                                 .getString(R.string.empty_search_product));
                            ((TextView) this.activity.rlEmpty.findViewById(R.id.tv_empty_top)).setText(
                                    this.activity.getResources()
                                                 .getString(R.string.empty_search_product));
                            TextView tvBtn = (TextView) this.activity.rlEmpty.findViewById(R.id.tv_btn);
                            tvBtn.setVisibility(View.GONE);
                            this.activity.rlEmpty.findViewById(R.id.tv_empty_top)
                                                 .setVisibility(View.VISIBLE);
                            this.activity.rlEmpty.findViewById(R.id.tv_empty)
                                                 .setVisibility(View.GONE);
                        } else {
                            ((TextView) this.activity.rlEmpty.findViewById(R.id.tv_empty)).setText(
                                    this.activity.getResources()
                                                 .getString(R.string.empty_search_product_without_screen));
                            ((TextView) this.activity.rlEmpty.findViewById(R.id.tv_empty_top)).setText(
                                    this.activity.getResources()
                                                 .getString(R.string.empty_search_product_without_screen));
                            TextView tvBtn = (TextView) this.activity.rlEmpty.findViewById(R.id.tv_btn);
                            tvBtn.setText(this.activity.getResources()
                                                       .getString(R.string.casual_stroll));
                            tvBtn.setVisibility(View.VISIBLE);
                            this.activity.rlEmpty.findViewById(R.id.tv_empty_top)
                                                 .setVisibility(View.GONE);
                            this.activity.rlEmpty.findViewById(R.id.tv_empty)
                                                 .setVisibility(View.VISIBLE);
                            // This is set again on each empty result. setOnClickListener replaces
                            // the previous listener, so one tap starts MainActivity once.
                            tvBtn.setOnClickListener(v -> _lambda$onSuccess$0(v));
                        }
                    } else {
                        this.activity.rlEmpty.setVisibility(View.GONE);
                    }
                } else if (hotProduct.list.size() > 0) {
                    this.activity.mProductAdapter.addAllItem(hotProduct.list);
                } else {
                    SnackbarUtil.show(this.activity.etSearch, "没有更多数据了噢");
                }
                // Counts the page even when a later page comes back empty. For example,
                // productPageNum 3 becomes 4 after an empty append.
                this.activity.productPageNum++;
            }
        } else {
            // When the server reports failure, its message is shown and the adapter and page
            // number stay unchanged.
            ToastUtil.showToastText(GsonUtil.getMsg(str));
        }
        // Reached by every path through onSuccess that returns normally, so the refresh header and
        // the load-more footer both stop.
        this.activity.mSwipeLayout.refreshComplete();
        this.activity.searchProductGridView.loadComplete();
    }

    /**
     * Reports the tap through PhoneUtils.KKHCustomHitBuilder, then starts MainActivity with the
     * boolean extra jump_editor_choice set to true.
     */
    final void _lambda$onSuccess$0(View v) {
        PhoneUtils.KKHCustomHitBuilder("search_go_around", 0L, "搜索结果页", "搜索结果_随便逛逛", null, null);
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtra("jump_editor_choice", true);
        this.activity.startActivity(intent);
    }

    @Override
    public void onFailure(HttpException e, String str) {
        // On a network failure both loading states are cleared first and a generic net_work_error
        // toast follows. The data and productPageNum are left as they were.
        this.activity.mSwipeLayout.refreshComplete();
        this.activity.searchProductGridView.loadComplete();
        ToastUtil.showToastText(R.string.net_work_error);
    }
}
