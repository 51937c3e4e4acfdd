/*
 * Shows a two-column, paged grid of the products one user has sold, fetched from a remote
 * endpoint. The user ID comes from the "userID" extra set by newActivity and goes both to the
 * adapter and, as sellerId, on each request. getDataFromNet does the first, refreshing load, and
 * the list's load-more callback fetches further pages. The page counter advances only when a
 * response brings items. An empty first result shows an empty-state panel; its button appears only
 * when viewing someone else and opens EditorRecommendActivity.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.person.adapter.PersonalWardrobeProductAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 衣橱（已出售宝贝列表）
 **/
public class SoldProductActivity extends BaseActivity {
    private WrapContentGridLayoutManager glManager;
    private LoadMoreRecyclerView mProductRV;
    private PersonalWardrobeProductAdapter mAdapter;
    private int masterID;                                               //被查看人的id
    private final int defaultUserID = -1;                                   //默认的用户id
    /**
     * Next page number to request; it starts at 1 and is changed only in loadMore's success
     * handler.
     */
    private int page = 1;
    private RelativeLayout mEmptyRL;
    private TextView mEmptyTipTV, mEmptyBtnTV;
    private HeadView mHeadView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_sold_product);

        // getData must run first because getView hands masterID to the adapter.
        getData();
        getView();
    }

    private void getData() {
        // Without the extra, masterID stays at defaultUserID, -1.
        masterID = getIntent().getIntExtra("userID", defaultUserID);
    }

    private void getView() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mEmptyRL = (RelativeLayout) findViewById(R.id.emptyRL);
        mEmptyTipTV = (TextView) findViewById(R.id.emptyTipTV);
        mEmptyBtnTV = (TextView) findViewById(R.id.emptyBtnTV);
        mProductRV = (LoadMoreRecyclerView) findViewById(R.id.productRV);

        glManager = new WrapContentGridLayoutManager(this, 2);
        mProductRV.setLayoutManager(glManager);

        glManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first adapter position fills both columns, so positions 1 and 2 share the
                // second row.
                return position == 0 ? 2 : 1;    //第一项占满两列，其余各占一列
            }
        });
        mAdapter = new PersonalWardrobeProductAdapter(this, masterID);
        mProductRV.setAdapter(mAdapter);
    }

    @Override
    public void getDataFromNet() {
        loadMore(true);
    }

    @Override
    protected void setViewEvent() {
        mProductRV.setLoadMoreDataListener(() -> loadMore(false));

        mEmptyBtnTV.setOnClickListener(v -> EditorRecommendActivity.newActivity(this));

        mHeadView.setLeftClickListener(() -> finish());

    }

    private void loadMore(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // pageNum is whatever page holds at this moment; loadMore does not reset it for a refresh.
        params.put("sellerId", String.valueOf(masterID));
        params.put("pageNum", String.valueOf(page));

        InternetBridge.getInstance().sendPost("http://api.shop.example/products/sold", HotProduct.class, params, new NetWorkResponseListener<HotProduct>() {
            @Override
            public void requestCompleted(HotProduct response) {
                // loadComplete is called first in every callback, whether the request succeeds or
                // fails.
                mProductRV.loadComplete();
                // The empty panel is shown only on a refresh. A load-more response with total 0
                // falls to the next check and, with no items, changes nothing.
                if (0 == response.total && isRefresh) {//没有数据
                    mEmptyRL.setVisibility(View.VISIBLE);
                    // For one's own wardrobe the layout's tip text stays and the button is hidden.
                    // For other users the tip switches to the empty_sale string.
                    if (masterID == PreferenceUtils.getInstance().getUserId()) {//自己
                        mEmptyBtnTV.setVisibility(View.GONE);
                    } else {//查看他人
                        mEmptyTipTV.setText(getString(R.string.empty_sale));
                        mEmptyBtnTV.setVisibility(View.VISIBLE);
                    }
                } else if (!KKUtils.listIsEmpty(response.list)) {
                    // Trace: the first refresh sends page 1 and sets page to 2; the next load-more
                    // sends 2 and, on items, moves page to 3. An empty list leaves page unchanged,
                    // so the same page is requested again next time.
                    if (isRefresh) {
                        mAdapter.setData(response.list, response.total);
                        page = 2;
                    } else {
                        page++;
                        mAdapter.addData(response.list);
                    }
                }
            }

            @Override
            public void requestError(BaseBean errorResponse) {
                mProductRV.loadComplete();
            }

            @Override
            public void netWorkError() {
                mProductRV.loadComplete();
            }
        });


    }

    public static void newActivity(Context context, int userID) {
        Intent intent = new Intent(context, SoldProductActivity.class);
        intent.putExtra("userID", userID);
        ActivityUtil.startActivity(context, intent);
    }

}
