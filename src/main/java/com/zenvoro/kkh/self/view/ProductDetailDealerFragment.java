/*
 * Shows the dealers for one product as a pull-to-refresh, load-more list. Each request sends the
 * argument productId and the current pageNum to Constants.DEALER_SHOW through
 * InternetBridge.sendGet. A refresh replaces the adapter contents and a load-more appends to them;
 * pageNum, shared by both, advances only on success. Every callback, success or failure, ends both
 * the pull and load-more indicators so the list can be pulled or scrolled again.
 */
package com.zenvoro.kkh.self.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.self.adapter.ProductDetailDealerAdapter;
import com.zenvoro.kkh.self.bean.ProductDetailDealerBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailDealerFragment extends BaseFragment{

    private KKHPtrFrameLayout mPtrLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private ProductDetailDealerAdapter mAdapter;

    private int productId;
    /**
     * Page number sent in the next request; starts at 1 and, after a successful response, is one
     * past the last page received.
     */
    private int pageNum = 1;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        // Bundle.getInt yields 0 when the key is absent, so a missing productId is sent as "0".
        productId = getArguments().getInt("productId");
        return inflater.inflate(R.layout.fragment_product_detail_dealer, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = (LoadMoreRecyclerView)mActivity.findViewById(R.id.product_detail_dealer_recycler);
        mPtrLayout = (KKHPtrFrameLayout)mActivity.findViewById(R.id.product_detail_dealer_ptr);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ProductDetailDealerAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);

        // The first page is requested as a refresh as soon as the list is set up.
        getDataFromNet(true);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void iniEvent() {
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromNet(true);
            }
        });

        mRecyclerView.setLoadMoreDataListener(new LoadMoreRecyclerView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                getDataFromNet(false);
            }
        });
    }

    /**
     * pageNum is reset before the request is sent, so a failed refresh leaves it at 1 and the next
     * load-more asks for page 1. Example: a refresh gets page 1 and pageNum becomes 2; a load-more
     * then sends 2 and moves it to 3.
     */
    private void getDataFromNet(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("productId", String.valueOf(productId));
        params.put("pageNum", String.valueOf(pageNum));

        InternetBridge.getInstance().sendGet(Constants.DEALER_SHOW, ProductDetailDealerBean.class, params, new NetWorkResponseListener<ProductDetailDealerBean>() {
            @Override
            public void requestCompleted(ProductDetailDealerBean response) {
                if (isRefresh) {
                    mAdapter.setData(response.getData().getShow());
                } else {
                    mAdapter.addData(response.getData().getShow());
                }
                // Increased for refresh and load-more alike, since a refresh has just received
                // page 1.
                pageNum++;
                mPtrLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }

            @Override
            public void requestError(BaseBean baseBean) {
                mPtrLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }

            @Override
            public void netWorkError() {
                mPtrLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }
        });
    }
}
