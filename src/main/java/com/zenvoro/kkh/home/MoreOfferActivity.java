/*
 * Shows a paged list of offers for one product, whose id arrives as the "productId" intent extra.
 * initView wires the pull-to-refresh frame and the load-more RecyclerView to a MoreOfferAdapter
 * and queues an automatic refresh. setViewEvent installs the refresh handler, which calls
 * getData(true), while reaching the list end calls getData(false). getData requests page pageNum;
 * on success it advances the page and either replaces or appends the adapter's rows. The back
 * arrow and the system back key both log the same analytics event before closing.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.OfferAllBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.socks.library.KLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MoreOfferActivity extends BaseActivity {

    private int productId;
    private KKHPtrFrameLayout ptrFrameLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private MoreOfferAdapter moreOfferAdapter;
    /**
     * Page number sent with the next request; a refresh resets it to 1, and only a successful
     * response increments it, so a failed load asks for the same page again.
     */
    private int pageNum = 1;

    @Override
    public void initView(Bundle saveInstanceState) {
        setContentView(R.layout.more_offer_activity);
        // Falls back to 0 when the extra is absent, and that 0 is then sent as the product id.
        productId = getIntent().getIntExtra("productId", 0);
        ptrFrameLayout = (KKHPtrFrameLayout) findViewById(R.id.ptr_framelayout);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        moreOfferAdapter = new MoreOfferAdapter(this);
        mRecyclerView.setAdapter(moreOfferAdapter);
        // Posting queues the refresh to run after the current message, so it does not start during
        // view setup.
        ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
        mRecyclerView.setLoadMoreDataListener(new LoadMoreRecyclerView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                KLog.e("------------------------");
                getData(false);
            }
        });
    }

    /**
     * Stores the int argument under the same "productId" key that initView reads.
     */
    public static void newActivity(Context context, int document) {
        Intent intent = new Intent(context, MoreOfferActivity.class);
        intent.putExtra("productId", document);
        context.startActivity(intent);
    }

    private void getData(final boolean isFirst) {
        if (isFirst)
            pageNum = 1;
        InteractionUtil.getInstance().getAllOfferData(productId, pageNum,
                result -> {
                    // Both indicators are ended whichever one started the request, so neither
                    // spinner is left running.
                    ptrFrameLayout.refreshComplete();
                    mRecyclerView.loadComplete();
                    if (GsonUtil.checkForSuccess(result)) {
                        // Example: a refresh sets pageNum to 1, a success moves it to 2, and the
                        // next loadMore then requests page 2.
                        pageNum++;
                        OfferAllBean offerAllBean = GsonUtil.jsonToBean(result, OfferAllBean.class);
                        // A first-page result replaces the whole list, while a load-more result is
                        // appended after the existing rows.
                        if (isFirst) {
                            moreOfferAdapter.setFirstData(offerAllBean.productBidVos);
                        } else {
                            moreOfferAdapter.setData(offerAllBean.productBidVos);
                        }
                    }
                }, (error, msg) -> {
                    // On error pageNum is left unchanged and the adapter is not touched.
                    ptrFrameLayout.refreshComplete();
                    mRecyclerView.loadComplete();
                });
    }

    @Override
    protected void setViewEvent() {
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("more_offer_back", 0L, "更多出价", "更多出价_返回", null, null);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after super.onBackPressed has already started finishing the
        // activity.
        PhoneUtils.KKHCustomHitBuilder("more_offer_back", 0L, "更多出价", "更多出价_返回", null, null);
    }
}
