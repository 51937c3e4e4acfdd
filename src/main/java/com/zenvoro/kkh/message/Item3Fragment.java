/*
 * Shows in-app message threads fetched by a GET request and routes taps either to a message screen
 * or to an order screen. The request carries no parameters, so a first load, a pull-to-refresh and
 * a load-more all ask for the same list. Only the first-load path replaces the adapter data. A
 * response is parsed only when its text contains success, and both loading indicators are cleared
 * after every reply. The first list row is a fixed entry that opens KkhMessageActivity; other rows
 * open OrderForbuyerActivity.
 */
package com.zenvoro.kkh.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.MessageForKKhBean;
import com.zenvoro.kkh.person.order.buyer.OrderForbuyerActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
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
 * 站内消息
 * 
 */
public class Item3Fragment extends BaseFragment {

    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.swipe_layout)
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private View headView;
    private Item3Adapter mAdapter;
    /**
     * Incremented after each parsed reply but never added to the request.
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
        // The header takes list position 0, so an adapter index is the list position minus one.
        mListView.addHeaderView(headView);
        // The adapter and listeners are in place before getData(true) starts the first request,
        // whose callback uses mAdapter.
        initListView();
        getData(true);
    }
    private void initListView(){
        mAdapter = new Item3Adapter(getActivity());
        mListView.setAdapter(mAdapter);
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is the first row under the header, and it opens the message screen
                // whatever that row holds.
                if (position==1) {
                    Intent intent = new Intent(getActivity(), KkhMessageActivity.class);
                    ActivityUtil.startActivity(getActivity(), intent);
                }else {
                    Intent intent = new Intent(getActivity(),OrderForbuyerActivity.class);
                    // For other rows, position - 1 maps back to the adapter: position 3 reads item
                    // 2, whose id is sent as product_id.
                    intent.putExtra("product_id", String.valueOf(mAdapter.getItem(position-1).id));
                    ActivityUtil.startActivity(getActivity(), intent);
                }
            }
        });
    }
    /**
     *访问网络得到数据
     *@param isFirst:true第一次加载，false：加载更多
     */
    private void getData(final boolean isFirst) {
        RequestParams params = new RequestParams();
        // The params object stays empty, so the request is the same for every page.
        MyhttpUtils
                .getInstance()
                .loadData(
                        HttpRequest.HttpMethod.GET,
                        "https://api.shop.example/auth/mail/threads",
                        params, new MyhttpUtils.MyHttpUtilsCallBack() {
                       
                            @Override
                            public void onSuccess(String result) {
                              // A plain substring test gates parsing. A reply without that text
                              // skips both the update and the toast, but still clears the
                              // indicators below.
                              if (result.contains("success")) {
                                  MessageForKKhBean mMessageForKKhBean = GsonUtil.jsonToBean(result , MessageForKKhBean.class);
                                  // A parsed bean with a null list is treated as a failure too.
                                  if (mMessageForKKhBean != null && mMessageForKKhBean.list!=null) {
                                      // The first load replaces the adapter data; load-more only
                                      // redraws the rows already there.
                                      if(isFirst){
                                          mAdapter.setData(mMessageForKKhBean.list);
                                      }else{
                                          mAdapter.notifyDataSetChanged();
                                      }
                                      pageNum++;
                                  }else{
                                      ToastUtil.showToastText("获取数据失败");
                                  }
                                }
                                // Here the refresh spinner is cleared on every reply, including
                                // load-more replies.
                                mySwipeRefreshLayout.setRefreshing(false);
                                mListView.loadComplete();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                mySwipeRefreshLayout.setRefreshing(false);
                                mListView.loadComplete();
                                ToastUtil.showToastText("请检查您的网络连接！");
                            }
                        });
    }
    @Override
    protected void getData() {
        // 首次加载在initView里
    }

    @Override
    protected void iniEvent() {
      
    }
}
