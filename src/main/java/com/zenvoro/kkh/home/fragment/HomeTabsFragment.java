/*
 * Shows one home tab's goods list in a load-more RecyclerView, paging it from the server and
 * keeping the loaded list across view destruction. getServerData fetches page 1 on refresh or
 * pageNum otherwise, then either replaces or appends the adapter data and advances pageNum. The
 * parent NewHomeFragment can trigger refreshes through a listener registered under this tab's id.
 * When state is saved or the view is destroyed, the list, page, id and first visible position go
 * into a Bundle kept in the fragment's arguments. onActivityCreated restores from that Bundle and
 * only fetches when none exists.
 */
package com.zenvoro.kkh.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.home.NewHomeFragment;
import com.zenvoro.kkh.home.adapter.HomeTabsAdapter;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKHDataUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.SnackbarUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTabsFragment extends BaseTabsFragment implements NewHomeFragment.ITabRefreshListener {
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    private WrapContentLinearLayoutManager mLinearLayoutManager;
    private HomeTabsAdapter mHomeTabsAdapter;
    /**
     * Next page for load-more: set to 2 after a refresh, then raised by one for each non-empty
     * page appended.
     */
    private int pageNum = 1;
    private int id;
    private Bundle savedState;
    /**
     * Mirrors the adapter contents so they can be serialized into the saved Bundle.
     */
    private List<GoodsBean.DataBean> saveBundleList = new ArrayList<>();
    /**
     * Time of the last request actually sent; it starts at 0, so the first request is never
     * throttled.
     */
    private long lastRequestTime = 0;
    /**
     * True while a request is in flight, so overlapping calls are dropped until a reply or failure
     * arrives.
     */
    private boolean isRequest = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the restore because onRestoreState writes into the adapter and RecyclerView
        // created here.
        initView(savedInstanceState);
        if(!restoreStateFromArguments()){//数据为空
            getData();
        }
        // Runs after getData or the restore because the refresh listener is registered under id,
        // which one of those sets.
        iniEvent();
    }

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_tabs, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) fragmentContentView.findViewById(R.id.loadMoreRV);
        mLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mLoadMoreRecyclerView.setLayoutManager(mLinearLayoutManager);
        mHomeTabsAdapter = new HomeTabsAdapter(getContext(), new ArrayList<GoodsBean.DataBean>());
        mLoadMoreRecyclerView.setAdapter(mHomeTabsAdapter);
    }

    @Override
    protected void getData() {
        id = getArguments().getInt("id");
        try {
            getServerData(true);
        } catch (Exception e) {
            LogUtils.e("error");
            e.printStackTrace();
        }
    }

    @Override
    protected void iniEvent() {
        mLoadMoreRecyclerView.setLoadMoreDataListener(new LoadMoreRecyclerView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                getServerData(false);
            }
        });
        ((NewHomeFragment) getParentFragment()).addTabRefreshListener(id, new NewHomeFragment.ITabRefreshListener() {
            @Override
            public void onTabRefresh() {
                HomeTabsFragment.this.onTabRefresh();
            }
        });
        // 滑动打开红包时不做处理
        mLoadMoreRecyclerView.setOnScrollToOpenRedPocketListener(new LoadMoreRecyclerView.OnScrollListener() {
            @Override
            public void onScrolltoOpenRedPocket() {
            }
        });
    }

    private void getServerData(final boolean isRefresh) {
        if(!isRequest){
        long durlTime = System.currentTimeMillis() - lastRequestTime;
        // 第一页两秒内不重复请求
        if (!(durlTime < 2000 && pageNum == 1)) {
            isRequest = true;
            lastRequestTime = System.currentTimeMillis();
            // A refresh always asks for page 1, whatever pageNum holds.
            InteractionUtil.getInstance().getTabContent(id, "", isRefresh ? 1 : pageNum, new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    // Cleared before parsing so the next load is not blocked.
                    isRequest = false;
                    GoodsBean goodsBean = GsonUtil.jsonToBean(result, new TypeToken<GoodsBean>() {
                    });
                    // A reply counts as a page only when its first data entry has a non-empty
                    // list; otherwise pageNum stays the same and the loading state is ended.
                    if(goodsBean.data != null && goodsBean.data.size() != 0 && goodsBean.data.get(0).list != null && goodsBean.data.get(0).list.size() != 0){
                        if (isRefresh) {
                            mHomeTabsAdapter.reSetData(KKHDataUtils.reSortData(goodsBean.data, true));
                            // Keeps the saved list in step with the adapter's replaced data.
                            saveBundleList = KKHDataUtils.reSortData(goodsBean.data, true);
                            pageNum = 2;
                        } else {
                            mHomeTabsAdapter.addData(KKHDataUtils.reSortData(goodsBean.data, false));
                            saveBundleList.addAll(KKHDataUtils.reSortData(goodsBean.data, false));
                            pageNum++;
                        }
                        mLoadMoreRecyclerView.loadComplete();
                    }else{
                        SnackbarUtil.show(mLoadMoreRecyclerView,"没有更多数据了噢");
                        mLoadMoreRecyclerView.loadComplete();
                    }

                }
            }, new InteractionUtil.InteractionFailureListener() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    isRequest = false;
                    // pageNum is left unchanged, so the next load-more asks for the same page
                    // again.
                    mLoadMoreRecyclerView.loadComplete();
                }
            });
        }
        }
    }


    @Override
    public void onTabRefresh() {
        mLoadMoreRecyclerView.scrollToPosition(0);
        int lastPageNum = pageNum;
        long lastTime = lastRequestTime;
        // Setting pageNum to 1 makes the two-second page-1 throttle apply to this refresh.
        pageNum = 1;
        getServerData(true);
        // 请求未发出时恢复原页码
        if (lastRequestTime == lastTime) {
            pageNum = lastPageNum;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveStateToArguments();
    }
    private void saveStateToArguments(){
        // After onDestroyView the view is null, so a later onSaveInstanceState keeps the Bundle
        // saved earlier instead of building an empty one.
        if(getView() != null){
            savedState = saveState();
        }
        if(savedState != null){
            Bundle args = getArguments();
            // Stored in the arguments so the state stays with the fragment instance after its view
            // is gone.
            args.putBundle("save_state",savedState);
        }
    }
    private boolean restoreStateFromArguments(){
        // A true result means the list came from saved state, so onActivityCreated skips the
        // server fetch.
        savedState = getArguments().getBundle("save_state");
        if(savedState != null){
            restoreState();
            return true;
        }
        return false;
    }
    private void restoreState(){
        if(savedState != null){
            onRestoreState(savedState);
        }
    }

    protected void onRestoreState(Bundle savedInstanceState){
        try{
            // If anything here throws, the fields not yet read keep their current values, and
            // restoreStateFromArguments still returns true.
            saveBundleList = PhoneUtils.String2List(savedInstanceState.getString("saveBundleList"));
            pageNum = savedInstanceState.getInt("pageNum");
            id = savedInstanceState.getInt("id");
            // Falls back to position 0 when the key was never saved.
            int scrollPosition = savedInstanceState.getInt("scrollPosition",0);
            mLoadMoreRecyclerView.smoothScrollToPosition(scrollPosition);
            mHomeTabsAdapter.reSetData(saveBundleList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Bundle saveState(){
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    protected void onSaveState(Bundle outState){
       try{
           outState.putString("saveBundleList", PhoneUtils.List2String(saveBundleList));
           outState.putInt("pageNum",pageNum);
           outState.putInt("id",id);
           int position = mLinearLayoutManager.findFirstVisibleItemPosition();
           outState.putInt("scrollPosition",position);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

}
