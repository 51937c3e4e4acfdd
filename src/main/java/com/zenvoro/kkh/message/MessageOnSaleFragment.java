/*
 * Shows a paged list of sale notifications in a pull-to-refresh list that loads more rows at its
 * end. Becoming visible, swiping down and reaching the list end all lead to
 * getSallerMessageFronNet. That method either resets to page 1 and replaces the adapter data, or
 * appends the next page. pageNum and isOnSaleFirstFlash are shared across these requests, and the
 * callbacks use the views and adapter that initView and initListView set up.
 */
package com.zenvoro.kkh.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.MySwipeRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MessageOnSaleFragment extends BaseFragment {

    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;

    private MessageOnSaleAdapter mAdapter;

    private NotificationsBean mNotificationsBean;
    @ViewInject(R.id.swipe_layout)
    private MySwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Next page to request. It is reset to 1 on a first-page load and advanced only after a
     * successful reply, so a failed page is requested again on the next load-more.
     */
    private int pageNum = 1;
    /**
     * Stays true until the first server reply arrives. That reply leaves the parent alone, and
     * each later reply calls disableRedDot(3) on it.
     */
    private boolean isOnSaleFirstFlash = true;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            getData();
        }
    }

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_view_item, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showNetWorkPop(true);
        // Injection must run before any use of mListView or mySwipeRefreshLayout, because those
        // annotated fields stay null until ViewUtils fills them.
        ViewUtils.inject(this, getView());
        mListView.setPadding(0, UIUtils.dip2px(getActivity(), 10), 0, 0);
        mListView.setClipToPadding(false);
        initListView();

    }

    @Override
    protected void getData() {
        //统计刷新次数
        PhoneUtils.KKHCustomHitBuilder("message_refresh", (long) 0, "消息", "消息_刷新", null, null);
        getSallerMessageFronNet(true);
    }

    private void initListView() {
        mAdapter = new MessageOnSaleAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_foot_view, null);
        // The footer count check stops a repeated initListView from adding a second footer to the
        // same list.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(view);
        }

    }


    private void getSallerMessageFronNet(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }

        InteractionUtil.getInstance().notificationsSale(pageNum, (result) -> {
            if (GsonUtil.checkForSuccess(result)) {
                mNotificationsBean = GsonUtil.jsonToBean(result, NotificationsBean.class);
                // isFirst chooses between replacing and appending. For example, a swipe after
                // pages 1 to 3 were loaded sets pageNum to 1, replaces the rows with page 1 and
                // leaves pageNum at 2.
                if (isFirst) {
                    mAdapter.setData(mNotificationsBean.list);
                    mySwipeRefreshLayout.setRefreshing(false);
                } else {
                    mAdapter.addAllItem(mNotificationsBean.list);
                }
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                mySwipeRefreshLayout.setRefreshing(false);
            }
            // Runs for both server-success and server-error replies, so the load-more state is
            // released either way.
            mListView.loadComplete();
            if (!isOnSaleFirstFlash) {
                ((MessageFragment) getParentFragment()).disableRedDot(3);
            } else {
                isOnSaleFirstFlash = false;
            }
            dismissNetWorkPop();
        }, (error, msg) -> {
            // A transport error leaves pageNum and isOnSaleFirstFlash unchanged, so no red dot is
            // cleared and the same page is asked for next time.
            mySwipeRefreshLayout.setRefreshing(false);
            mListView.loadComplete();
            dismissNetWorkPop();
        });
    }


    @Override
    protected void iniEvent() {
        mListView.setLoadMoreDataListener(() -> getSallerMessageFronNet(false));

        mySwipeRefreshLayout.setOnRefreshListener(() -> getSallerMessageFronNet(true));
    }
}
