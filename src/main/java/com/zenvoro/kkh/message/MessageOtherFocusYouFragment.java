/*
 * Lists paged notifications fetched from a remote endpoint, with pull-to-refresh and load-more on
 * scroll. Both paths go through getOhterFocusFromNet. A first-page request resets pageNum to 1 and
 * replaces the adapter data, while a load-more request appends. Each successfully parsed response
 * advances pageNum. The fragment also fetches page 1 whenever it becomes visible. After every
 * successful response except the first, it tells the parent MessageFragment to clear red dot 0.
 * The request callbacks use mAdapter and the injected views, which initView sets up.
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
import com.zenvoro.kkh.utils.SDLog;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.MySwipeRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MessageOtherFocusYouFragment extends BaseFragment {
    @ViewInject(R.id.swipe_layout)
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    private Item1Adapter mAdapter;
    /**
     * This is the next page to request. It resets to 1 on a first load and only advances after a
     * parsed response, so a page that failed is asked for again on the next load-more.
     */
    private int pageNum = 1;
    /**
     * Stays true until the first successful response has been handled, which keeps that one
     * response from clearing the red dot.
     */
    private boolean isFocusFirstFlash = true;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; ViewUtils.inject in initView binds the annotated fields
        // against this view.
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_view_item, null);
    }

     @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, page 1 is fetched again and replaces whatever had
        // been loaded.
        if (isVisibleToUser) {
            getData();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewUtils.inject(this, getView());
        // The 10dp top padding, together with clipToPadding off, starts the first row 10dp down
        // but lets rows scroll up through that gap.
        mListView.setPadding(0, UIUtils.dip2px(getActivity(), 10),0,0);
        mListView.setClipToPadding(false);
        mAdapter = new Item1Adapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void getData() {
        getOhterFocusFromNet(true);
    }

    private void getOhterFocusFromNet(final boolean isFirst) {
        if (isFirst)
            pageNum = 1;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNum", pageNum + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "https://api.shop.example/auth/notifications/like", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {

                SDLog.e("message", result);
                NotificationsBean mNotificationsBean = GsonUtil.jsonToBean(result, NotificationsBean.class);
                // A null bean counts as a failed load: pageNum stays put, and only a first-page
                // load stops the refresh spinner.
                if (mNotificationsBean != null) {
                    if (isFirst) {
                        mAdapter.setData(mNotificationsBean.list);
                        mySwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mAdapter.addAllItem(mNotificationsBean.list);
                    }
                    // For example, after page 1 loads pageNum becomes 2, so the next scroll to the
                    // bottom requests page 2.
                    pageNum++;
                } else {
                    if (isFirst)
                        mySwipeRefreshLayout.setRefreshing(false);
                    ToastUtil.showToastText("获取数据失败");
                }
                mListView.loadComplete();
                // The first load happens on creation; later loads clear the parent's red dot
                if (!isFocusFirstFlash) {
                    ((MessageFragment) getParentFragment()).disableRedDot(0);
                } else {
                    isFocusFirstFlash = false;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure pageNum and the red-dot flag are left unchanged, so the
                // same page is retried next time.
                mySwipeRefreshLayout.setRefreshing(false);
                mListView.loadComplete();
                ToastUtil.showToastText("数据加载失败，请重试！");
            }
        });
    }

    @Override
    protected void iniEvent() {
        mListView.setLoadMoreDataListener(new LoadMoreListView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                // Load-more passes false, which appends the next page instead of replacing the
                // list.
                getOhterFocusFromNet(false);
            }
        });
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOhterFocusFromNet(true);
            }
        });
    }
}
