/*
 * Shows the user's income records as a paged list, with pull-to-refresh and load-more. The total
 * passed in the "income" extra, or 0 if it is missing, goes to the adapter at creation. Refresh
 * routes through getDataFromNet to getData(true), and load-more calls getData(false). pageNum
 * tracks the next page across these calls.
 */
package com.zenvoro.kkh.self.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.self.adapter.IncomeAdapter;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 总收益
 */
public class TotalIncomeActivity extends BaseActivity {

    private HeadView headView;
    private LoadMoreRecyclerView loadMoreRV;
    private KKHPtrFrameLayout refreshFL;
    private IncomeAdapter adapter;

    /**
     * Next page for load-more; set to 2 after each first-page load.
     */
    private int pageNum = 1;
    private double income;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ssp_income_total);
        headView = (HeadView) findViewById(R.id.head_view);
        refreshFL = (KKHPtrFrameLayout) findViewById(R.id.refreshFL);
        loadMoreRV = (LoadMoreRecyclerView) findViewById(R.id.loadMoreRV);
        loadMoreRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        income = getIntent().getDoubleExtra("income", 0d);
        adapter = new IncomeAdapter(this, income, IncomeAdapter.TYPE_INCOME_TOTAL);
        loadMoreRV.setAdapter(adapter);
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * A first-page request always sends page 1, whatever pageNum holds, so a refresh restarts
     * paging without resetting pageNum first.
     */
    private void getData(boolean isFirstPage) {
        NewInteractionUtils.getIncomeList(PreferenceUtils.getInstance().getUserId(), 1,
                isFirstPage ? 1 : pageNum,
                response -> {
                    refreshFL.refreshComplete();
                    loadMoreRV.loadComplete();
                    // A first page replaces the list and the total income from the response. Later
                    // pages only append rows, and pageNum advances even if a page returns no
                    // items. For example, a refresh sets it to 2, and two load-mores request pages
                    // 2 and 3, leaving it at 4.
                    if (isFirstPage) {
                        adapter.setData(response.data.list, response.data.totalIncome);
                        pageNum = 2;
                    } else {
                        adapter.addData(response.data.list);
                        pageNum += 1;
                    }
                }, error -> {
                    // Stopping both indicators on error lets the user retry either gesture.
                    refreshFL.refreshComplete();
                    loadMoreRV.loadComplete();
                });
    }


    @Override
    protected void setViewEvent() {
        headView.setLeftClickListener(() -> {
            PhoneUtils.KKHSimpleHitBuilder("累计收益_返回", "累计收益");
            finish();
        });

        refreshFL.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromNet();
            }
        });

        loadMoreRV.setLoadMoreDataListener(() -> {
            getData(false);
        });
    }

    /**
     * Puts the total under the "income" key, which initView reads back as a double.
     */
    public static void newActivity(Context context, double income) {
        Intent intent = new Intent(context, TotalIncomeActivity.class);
        intent.putExtra("income", income);
        context.startActivity(intent);
    }

}
