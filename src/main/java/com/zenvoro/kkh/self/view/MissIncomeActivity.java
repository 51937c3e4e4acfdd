/*
 * Shows a paged list of income records in an IncomeAdapter set to TYPE_INCOME_MISS, loaded through
 * NewInteractionUtils.getIncomeList for the stored user id. Pull-to-refresh and the overridden
 * getDataFromNet both reload from page 1, while scrolling to the end appends the next page.
 * pageNum is the only state shared between these paths, and both callbacks end the refresh and
 * load-more indicators.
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

public class MissIncomeActivity extends BaseActivity {
    private HeadView headView;
    private KKHPtrFrameLayout refreshFL;
    private LoadMoreRecyclerView loadMoreRV;
    private IncomeAdapter adapter;
    /**
     * Next page to request on load-more; set to 2 after a refresh and increased by one after each
     * appended page.
     */
    private int pageNum = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ssp_income_miss);
        headView = (HeadView) findViewById(R.id.head_view);
        refreshFL = (KKHPtrFrameLayout) findViewById(R.id.refreshFL);
        loadMoreRV = (LoadMoreRecyclerView) findViewById(R.id.loadMoreRV);

        loadMoreRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new IncomeAdapter(this, IncomeAdapter.TYPE_INCOME_MISS);
        loadMoreRV.setAdapter(adapter);
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * A refresh asks for page 1 and replaces the list and total; a load-more asks for pageNum and
     * appends. Example: a refresh followed by two load-mores requests pages 1, 2 and 3, leaving
     * pageNum at 4.
     */
    private void getData(final boolean refresh) {
        NewInteractionUtils.getIncomeList(PreferenceUtils.getInstance().getUserId(), 2, refresh ? 1 : pageNum, response -> {
            refreshFL.refreshComplete();
            loadMoreRV.loadComplete();
            if (refresh) {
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
            PhoneUtils.KKHSimpleHitBuilder("未获得收益_返回", "未获得收益");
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

    public static void newActivity(Context context) {
        context.startActivity(new Intent(context, MissIncomeActivity.class));
    }
}
