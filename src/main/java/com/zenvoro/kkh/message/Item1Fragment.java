/*
 * Shows like notifications as a paged list fed by a POST request whose only parameter is the page
 * number. A first load or pull-to-refresh resets pageNum to 1 and replaces the adapter contents,
 * while reaching the end of the list appends the next page. pageNum advances only after a page
 * parses, so a failed load-more retries the same page. Every reply ends with loadComplete so the
 * list can trigger another load.
 */
package com.zenvoro.kkh.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.MySwipeRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 喜欢我的
 * 
 */
public class Item1Fragment extends BaseFragment {
     
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.swipe_layout)
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private View headView;
    private Item1Adapter mAdapter;
    /**
     * Next page to request. It starts at 1 and grows after each parsed response: the first load
     * sends 1 and leaves 2, then the next load-more sends 2 and leaves 3.
     */
    private int pageNum = 1;
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_view_item, null);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewUtils.inject(this, getView());
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.message_list_head, null);
        // The header sits at list position 0, ahead of every adapter row.
        mListView.addHeaderView(headView);
        mAdapter = new Item1Adapter(getActivity());
        mListView.setAdapter(mAdapter);
        getData(true);
    }
    /**
     *访问网络得到数据
     *@param isFirst:true第一次加载，false：加载更多
     */
    private void getData(final boolean isFirst) {
        // Only a fresh load rewinds the page; load-more sends the current value.
        if(isFirst){
            pageNum=1;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNum",pageNum+"");
        MyhttpUtils
                .getInstance()
                .loadData(
                        HttpRequest.HttpMethod.POST,
                        "https://api.shop.example/auth/notifications/like",
                        params, new MyhttpUtils.MyHttpUtilsCallBack() {
                       
                            @Override
                            public void onSuccess(String result) {
                              NotificationsBean mNotificationsBean = GsonUtil.jsonToBean(result , NotificationsBean.class);
                              // A null bean means the body did not parse into NotificationsBean,
                              // and the page counter then stays put.
                              if (mNotificationsBean != null) {
                                if(isFirst){
                                    mAdapter.setData(mNotificationsBean.list);
                                    // Only the refresh path stops the spinner here; a load-more is
                                    // ended by loadComplete below.
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }else{
                                    mAdapter.addAllItem(mNotificationsBean.list);
                                }
                                pageNum++;
                              }else{
                                  mySwipeRefreshLayout.setRefreshing(false);
                                  ToastUtil.showToastText("获取数据失败");
                              }
                              mListView.loadComplete();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // Network errors clear both the refresh spinner and the load-more
                                // state so either gesture can be retried, and pageNum is left
                                // unchanged.
                                mySwipeRefreshLayout.setRefreshing(false);
                                mListView.loadComplete();
                                ToastUtil.showToastText("数据加载失败，请重试！");
                            }
                        });
    }
    @Override
    protected void getData() {
        // 首次加载在initView里
    }

    @Override
    protected void iniEvent() {
        // Load-more appends the next page, while a pull gesture starts over from page 1.
        mListView.setLoadMoreDataListener(new LoadMoreListView.LoadMoreDataListener() {
            
            @Override
            public void loadMore() {
                getData(false);
            }
        });
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true); 
            }
        });
      
    }
    
}
