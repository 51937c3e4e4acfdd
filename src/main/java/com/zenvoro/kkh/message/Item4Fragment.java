/*
 * Shows sale notifications as a paged list and opens HeartDetailActivity for a tapped row. Pages
 * come from a POST request carrying pageNum. A fresh load or pull-to-refresh resets the page to 1
 * and replaces the adapter data, while load-more appends the next page. pageNum advances only when
 * the reply parses, so a failed page is requested again. initView starts the first request before
 * initListView builds the adapter and listeners.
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
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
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
 * 有心人售卖
 * 
 */
public class Item4Fragment extends BaseFragment {

    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.swipe_layout)
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private View headView;
    private Item4Adapter mAdapter;
    /**
     * Next page to request; after page 1 parses it becomes 2, which the next load-more sends.
     */
    private int pageNum = 1;
    /**
     * Holds only the latest parsed page.
     */
    private NotificationsBean mNotificationsBean;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_view_item, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewUtils.inject(this, getView());
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.message_list_head, null);
        mListView.addHeaderView(headView);
        // The success callback writes to mAdapter, which initListView creates on the following
        // line. This order therefore needs the reply to arrive after initView returns.
        getData(true);
        initListView();
    }

    private void initListView() {
        mAdapter = new Item4Adapter(getActivity());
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
                Intent intent = new Intent(getActivity(), HeartDetailActivity.class);
                // position - 1 removes the header offset, so position 1 gives adapter item 0. Its
                // productId is passed under the key id.
                intent.putExtra("id", mAdapter.getItem(position - 1).productId);
                ActivityUtil.startActivity(getActivity(), intent);
            }
        });
    }

    /**
     * 访问网络得到数据
     * 
     * @param isFirst:true第一次加载，false：加载更多
     */
    private void getData(final boolean isFirst) {
        // Load-more keeps the current counter; only a fresh load rewinds it.
        if (isFirst) {
            pageNum = 1;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNum", pageNum + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST,
                        "https://api.shop.example/auth/notifications/sale", params, new MyhttpUtils.MyHttpUtilsCallBack() {

                            @Override
                            public void onSuccess(String result) {
                                mNotificationsBean = GsonUtil.jsonToBean(result,
                                        NotificationsBean.class);
                                // A null bean, from a reply that did not parse, leaves pageNum as
                                // it is and shows a toast.
                                if (mNotificationsBean != null) {
                                    if (isFirst) {
                                        mAdapter.setData(mNotificationsBean.list);
                                        // Only the refresh path stops the spinner here;
                                        // loadComplete below ends a load-more.
                                        mySwipeRefreshLayout.setRefreshing(false);
                                    } else {
                                        mAdapter.addAllItem(mNotificationsBean.list);
                                    }
                                    pageNum++;
                                } else {
                                    mySwipeRefreshLayout.setRefreshing(false);
                                    ToastUtil.showToastText("获取数据失败");
                                }
                                mListView.loadComplete();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // Failure clears both indicators and keeps pageNum, so a retry
                                // requests the same page.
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
    }

}
