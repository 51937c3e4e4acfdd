/*
 * Lists pending income entries in a paged list with pull-to-refresh. The pending total passed in
 * by the caller goes to the adapter up front. getData either loads page 1 to replace the list or
 * loads the page held in pageNum to append to it. Pull-to-refresh and load-more both call getData
 * and share pageNum. The header's right text opens the missed-income screen.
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

public class IngIncomeActivity extends BaseActivity {

    private HeadView headView;
    private KKHPtrFrameLayout refreshFL;
    private LoadMoreRecyclerView loadMoreRV;

    private IncomeAdapter adapter;
    /**
     * Next page for load-more; set to 2 after every first-page load.
     */
    private int pageNum = 1;

    private double income;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ssp_income_ing);
        headView = (HeadView) findViewById(R.id.head_view);
        refreshFL = (KKHPtrFrameLayout) findViewById(R.id.refreshFL);
        loadMoreRV = (LoadMoreRecyclerView) findViewById(R.id.loadMoreRV);
        loadMoreRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Falls back to 0 when the starting intent lacks the extra.
        income = getIntent().getDoubleExtra("income",0);
        adapter = new IncomeAdapter(this, income, IncomeAdapter.TYPE_INCOME_ING);
        loadMoreRV.setAdapter(adapter);
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }


    private void getData(boolean first){
        // For example, a first load asks for page 1 and sets pageNum to 2. The next two load-more
        // calls ask for pages 2 and 3, and a refresh starts again at page 1.
        NewInteractionUtils.getIncomeList(PreferenceUtils.getInstance().getUserId(),0 , first ? 1 : pageNum , response -> {
            // Both indicators are stopped on success and on error, so neither stays stuck after a
            // failed request.
            refreshFL.refreshComplete();
            loadMoreRV.loadComplete();
            if (first) {
                // A first-page load replaces the rows and also passes the server's total to the
                // adapter; later pages only append rows.
                adapter.setData(response.data.list, response.data.totalIncome);
                pageNum = 2;
            } else {
                adapter.addData(response.data.list);
                pageNum++;
            }
        }, error -> {
            refreshFL.refreshComplete();
            loadMoreRV.loadComplete();
        });
    }

    @Override
    protected void setViewEvent() {
        headView.setLeftClickListener(() -> {
            PhoneUtils.KKHSimpleHitBuilder("待收收益_返回", "待收收益");
            finish();
        });
        headView.setRightTextClickListener(() -> {
            PhoneUtils.KKHSimpleHitBuilder("待收收益_未获得收益", "待收收益");
            MissIncomeActivity.newActivity(IngIncomeActivity.this);
        });
        refreshFL.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
               // Refresh goes through getDataFromNet, so it always restarts at page 1.
               getDataFromNet();
            }
        });
        loadMoreRV.setLoadMoreDataListener(() -> {
            getData(false);
        });
    }

    public static void newActivity(Context from,double income) {
        Intent intent = new Intent(from, IngIncomeActivity.class);
        intent.putExtra("income",income);
        from.startActivity(intent);
    }
}
