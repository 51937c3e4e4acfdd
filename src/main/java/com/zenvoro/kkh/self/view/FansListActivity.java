/*
 * Shows the logged-in user's fans as a paged list with pull-to-refresh and load-more. Both
 * gestures go through getData, which asks for the user id stored in PreferenceUtils. pageNum
 * tracks the next page to fetch. A refresh always asks for page 1, replaces the adapter data and
 * sets pageNum to 2. A load-more asks for pageNum, appends, then increments it. Whether the
 * request succeeds or fails, both loading indicators are stopped.
 */
package com.zenvoro.kkh.self.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.self.adapter.FansIncomeAdapter;
import com.zenvoro.kkh.self.bean.FansListResultBean;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zhy.http.okhttp.bean.BaseBean;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

//推客列表
public class FansListActivity extends BaseActivity{
    //members
    public int pageNum = 1;
    //views
    private HeadView headView;
    /**
     * Pull-to-refresh container; its handler reruns the first-page load.
     */
    private KKHPtrFrameLayout refreshFL;
    /**
     * Recycler that reports scrolling to its end through loadMore.
     */
    private LoadMoreRecyclerView loadMoreRV;

    //data
    private FansIncomeAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ssp_fans_list);
        headView = (HeadView) findViewById(R.id.head_view);
        refreshFL = (KKHPtrFrameLayout) findViewById(R.id.refreshFL);
        loadMoreRV = (LoadMoreRecyclerView) findViewById(R.id.loadMoreRV);
        // The adapter is attached once here and later only refilled or appended to by getData.
        loadMoreRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new FansIncomeAdapter(this);
        loadMoreRV.setAdapter(adapter);
    }

    @Override
    public void getDataFromNet(){
        // Initial and pull-to-refresh loads both use the refresh path, starting from page 1.
        getData(true);
    }

    //获取粉丝列表
    public void getData(final boolean isRefresh){
        // The page asked for is 1 on refresh, else pageNum; for example, after a refresh pageNum
        // is 2, so the first load-more fetches page 2 and leaves pageNum at 3.
        NewInteractionUtils.getFansIncomeList(PreferenceUtils.getInstance().getUserId(),
                isRefresh ? 1 : pageNum, new NewInteractionUtils.RequestCompletedListener() {
                    @Override
                    public void onSuccess(Object response) {
                        // The cast assumes getFansIncomeList delivers a FansListResultBean.
                        FansListResultBean result = (FansListResultBean) response;
                        //加载完成
                        refreshFL.refreshComplete();
                        // Both indicators are stopped whichever gesture started the request, so
                        // neither stays spinning.
                        loadMoreRV.loadComplete();

                        // Refresh replaces the list, so older pages are dropped before paging
                        // starts again.
                        if(isRefresh) {
                            adapter.setData(result.result);
                            // Page 1 has just loaded, so the next load-more must ask for page 2.
                            pageNum = 2;
                        }else{
                            adapter.addData(result.result);
                            // Only advanced on success, so pageNum always names the next unfetched
                            // page.
                            pageNum++;
                        }
                    }
                }, new NewInteractionUtils.RequestErrorListener() {
                    @Override
                    public void onError(BaseBean baseBean) {
                        //加载完成
                        refreshFL.refreshComplete();
                        // pageNum is not touched here, so the next load-more asks for the same
                        // page again.
                        loadMoreRV.loadComplete();
                    }
                });
    }

    @Override
    protected void setViewEvent() {
        headView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });

        refreshFL.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Goes through getDataFromNet so a pull behaves exactly like the first load.
                getDataFromNet();
            }
        });

        loadMoreRV.setLoadMoreDataListener(new LoadMoreRecyclerView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                // Appends the next page rather than replacing the list.
                getData(false);
            }
        });
    }


    /**
     * Takes no extras; the list is always for the user stored in PreferenceUtils.
     */
    public static void newActivity(Context context){
        Intent intent = new Intent(context,FansListActivity.class);
        context.startActivity(intent);
    }
}
