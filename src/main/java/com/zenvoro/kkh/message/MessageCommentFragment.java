/*
 * Shows a paged list of comment notifications fetched through
 * InteractionUtil.notificationsComment. Becoming visible and pull-to-refresh both go through
 * getMessageCommentFromNet(true), which restarts at page 1 and replaces the adapter contents.
 * Reaching the list end calls it with false and appends the next page. pageNum is shared between
 * these calls and only advances after a successful page. Every response after the first asks the
 * parent MessageFragment to hide the comment tab's red dot.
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

/**
 * 评论界面
 */
public class MessageCommentFragment extends BaseFragment {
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

    private MessageCommentAdapter mAdapter;
    /**
     * Next page to request; reset to 1 by a refresh and incremented only after a successful
     * response.
     */
    private int pageNum = 1;
    private NotificationsBean mNotificationsBean;

    /**
     * True until the first response arrives; that first response leaves the red dot alone, and
     * every later one clears it.
     */
    private boolean isCommentFirstFlash = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 each time the tab becomes visible, so returning to this tab always
        // refreshes it.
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

        //显示页面加载 弹窗
        showNetWorkPop(true);
        // Injection fills mySwipeRefreshLayout and mListView; both are null before this call, so
        // the setup below must follow it.
        ViewUtils.inject(this, getView());

        mListView.setPadding(0, UIUtils.dip2px(getActivity(), 10), 0, 0);
        mListView.setClipToPadding(false);
        mAdapter = new MessageCommentAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // 加载更多时
        mListView.setLoadMoreDataListener(() -> getMessageCommentFromNet(false));

        //添加foot view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_foot_view, null);
        // Guard so repeated initView calls on the same list never stack a second footer.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(view);
        }

        //下拉刷新相关事件处理
        mySwipeRefreshLayout.setOnRefreshListener(() -> getMessageCommentFromNet(true));
    }

    @Override
    protected void getData() {

        PhoneUtils.KKHCustomHitBuilder("message_refresh", 0L, "消息" , "消息_刷新", null, null);
        getMessageCommentFromNet(true);
    }

    /**
     * 拉取网络数据的过程，是否为刷新
     *
     * @param isFirst
     */
    private void getMessageCommentFromNet(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }

        // Both callbacks stop the refresh spinner, end the load-more state and dismiss the loading
        // popup, so neither path leaves the UI stuck.
        InteractionUtil.getInstance().notificationsComment(pageNum, (result)->{
            // 取数据成功
            if (GsonUtil.checkForSuccess(result)) {
                mNotificationsBean = GsonUtil.jsonToBean(result, NotificationsBean.class);

                // A refresh replaces the rows and a load-more appends them; e.g. after pages 1 and
                // 2 pageNum is 3, a refresh resets it to 1 and success raises it to 2.
                if (isFirst) {
                    mAdapter.setData(mNotificationsBean.list);
                    mySwipeRefreshLayout.setRefreshing(false);
                } else {
                    mAdapter.addAllItem(mNotificationsBean.list);
                }
                pageNum++;
            } else {
                // On a server-reported error pageNum stays unchanged, so the next load-more asks
                // for the same page again.
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                mySwipeRefreshLayout.setRefreshing(false);
            }
            mListView.loadComplete();

            //set red dot
            if(!isCommentFirstFlash){
                // Reached only on the second and later responses; disableRedDot(1) hides the
                // comment dot and cancels notification 2 in the parent.
                if(getParentFragment()!=null && getParentFragment() instanceof MessageFragment){
                    ((MessageFragment)getParentFragment()).disableRedDot(1);
                }

            }else{
                isCommentFirstFlash = false;
            }
            dismissNetWorkPop();

        }, (httpException, msg)->{
            // Network failures show no toast and keep pageNum, so a retry requests the same page.
            mySwipeRefreshLayout.setRefreshing(false);
            mListView.loadComplete();
            dismissNetWorkPop();
        });
    }

    /**
     * Left empty because both list listeners are registered in initView.
     */
    @Override
    protected void iniEvent() {

    }
}
