/*
 * Shows a paged list of focus notifications, posting pageNum directly through MyhttpUtils.
 * Becoming visible and pull-to-refresh both call getOhterFocusFromNet(true), which restarts at
 * page 1 and replaces the rows. Reaching the list end calls it with false and appends. Before each
 * refresh, the id of the first loaded row is saved as the max focus id if it exceeds the stored
 * one. Responses after the first clear the parent's red dot for tab 0. Unlike the comment tab, the
 * list listeners are set in iniEvent rather than initView.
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
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.MySwipeRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关注界面
 */
public class MessageFocusFragment extends BaseFragment {
    /**
     * 下拉刷新控件
     */
    @ViewInject(R.id.swipe_layout)
    private MySwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * 加载更多的listView
     */
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;

    private MessageFocusAdapter mAdapter;
    /**
     * Next page to request; reset to 1 by a refresh and advanced only after a successful page.
     */
    private int pageNum = 1;

    /**
     * Skips the red-dot clearing for the first response only.
     */
    private boolean isFocusFirstFlash = true;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_view_item, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this tab becomes visible it reloads from page 1.
        if (isVisibleToUser) {
            getData();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        //显示页面加载 弹窗
        showNetWorkPop(true);
        // Must run before the list is touched, since the annotated fields stay null until
        // injected.
        ViewUtils.inject(this, getView());

        mListView.setPadding(0, UIUtils.dip2px(getActivity(), 10), 0, 0);
        mListView.setClipToPadding(false);
        mAdapter = new MessageFocusAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        //添加foot view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_foot_view, null);
        // Keeps the footer to a single instance if initView runs again on this list.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(view);
        }
    }

    /**
     * 从网络获取数据
     */
    @Override
    protected void getData() {

        PhoneUtils.KKHCustomHitBuilder("message_refresh", 0L, "消息" , "消息_刷新", null, null);
        getOhterFocusFromNet(true);
    }

    /**
     * 拉取网络数据的过程，是否为刷新
     *
     * @param isFirst
     */
    private void getOhterFocusFromNet(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;

            // Runs before the old rows are replaced, so it records what was already loaded; e.g.
            // stored 120 and first row 135 saves 135, while a first row of 100 saves nothing. The
            // checks skip an empty adapter or a null first row.
            if(mAdapter!=null && mAdapter.getCount()>0 && mAdapter.getItem(0)!=null) {
                if(mAdapter.getItem(0).id>PreferenceUtils.getInstance(mActivity).getMaxFocusId()){
                    PreferenceUtils.getInstance(mActivity).saveMaxFocusId(mAdapter.getItem(0).id);
                }
            }
        }
        RequestParams params = new RequestParams();
        // The page number travels as a query string parameter on the POST.
        params.addQueryStringParameter("pageNum", pageNum + "");

        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/auth/notifications/like", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // 取数据成功
                if (GsonUtil.checkForSuccess(result)) {
                    NotificationsBean mNotificationsBean = GsonUtil.jsonToBean(result, NotificationsBean.class);
                    // On success a refresh replaces the rows and a load-more appends, then pageNum
                    // moves to the next page.
                    if (isFirst) {
                        mAdapter.setData(mNotificationsBean.list);
                        mySwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mAdapter.addAllItem(mNotificationsBean.list);
                    }
                    pageNum++;
                } else {
                    // A server-reported error shows the server message and keeps pageNum, so the
                    // next load-more retries the same page.
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                    mySwipeRefreshLayout.setRefreshing(false);
                }
                mListView.loadComplete();

                //set red dot
                if(!isFocusFirstFlash){
                    // Only on later responses; disableRedDot(0) hides the praise dot and cancels
                    // notification 1 in the parent.
                    if(getParentFragment()!=null && getParentFragment() instanceof MessageFragment){
                        ((MessageFragment)getParentFragment()).disableRedDot(0);
                    }

                }else{
                    isFocusFirstFlash = false;
                }

                dismissNetWorkPop();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures show a fixed retry message instead of a server message and
                // leave pageNum unchanged.
                mySwipeRefreshLayout.setRefreshing(false);
                mListView.loadComplete();
                ToastUtil.showToastText("数据加载失败，请重试！");

                dismissNetWorkPop();
            }
        });
    }


    /**
     * 设置监听器
     */
    @Override
    protected void iniEvent() {
        // 加载更多时
        mListView.setLoadMoreDataListener(()-> getOhterFocusFromNet(false));

        // Pull-to-refresh takes the same path as becoming visible, including the max focus id
        // update.
        mySwipeRefreshLayout.setOnRefreshListener(()->{getOhterFocusFromNet(true);});
    }
}
