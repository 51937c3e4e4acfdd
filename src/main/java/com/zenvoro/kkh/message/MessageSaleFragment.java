/*
 * Shows sale notifications in a paged list that reloads from page one whenever the fragment
 * becomes visible or is swiped to refresh, and appends the next page when the list asks for more.
 * Both paths go through getSallerMessageFronNet, which shares pageNum between them and, from the
 * second reply on, asks the parent fragment to clear its red dot. Tapping a row opens the detail
 * screen for that row's productId.
 */
package com.zenvoro.kkh.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.MySwipeRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MessageSaleFragment extends BaseFragment {

    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;

    @ViewInject(R.id.swipe_layout)
    private MySwipeRefreshLayout mySwipeRefreshLayout;

    private Item4Adapter mAdapter;
    private NotificationsBean mNotificationsBean;

    /**
     * Next page to request. It is reset to 1 on a fresh load and advanced only after a reply
     * parses, so a load-more after the first page asks for page 2.
     */
    private int pageNum = 1;

    private boolean isOnSaleFirstFlash = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Each time the fragment turns visible, the list is rebuilt from page 1. This relies
            // on initView having already created the adapter and views.
            getData();
        }
    }

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_view_item, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Fills the @ViewInject fields from the inflated view. The list and the refresh layout are
        // null until this runs.
        ViewUtils.inject(this, getView());

        mListView.setPadding(0, UIUtils.dip2px(getActivity(), 10), 0, 0);
        // With clipping off, the 10dp top gap shows above the first row, but rows scroll through
        // it.
        mListView.setClipToPadding(false);

        initListView();
    }


    @Override
    protected void getData() {
        getSallerMessageFronNet(true);
    }


    private void initListView() {
        mAdapter = new Item4Adapter(getActivity());
        mListView.setAdapter(mAdapter);
    }


    private void getSallerMessageFronNet(final boolean isFirst) {

        if (isFirst) {
            pageNum = 1;
        }

        InteractionUtil.getInstance().notificationsSale(pageNum, (result) -> {
                    mNotificationsBean = GsonUtil.jsonToBean(result, NotificationsBean.class);
                    if (mNotificationsBean != null) {
                        if (isFirst) {
                            mAdapter.setData(mNotificationsBean.list);
                            mySwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mAdapter.addAllItem(mNotificationsBean.list);
                        }
                        // A reply that fails to parse leaves pageNum unchanged, so the next
                        // load-more repeats the same page.
                        pageNum++;
                    } else {
                        if (isFirst) {
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                        ToastUtil.showToastText("获取数据失败");
                    }
                    mListView.loadComplete();
            // the first load only fills the list; later loads clear the parent's red dot
            if (!isOnSaleFirstFlash) {
                ((MessageFragment) getParentFragment()).disableRedDot(3);
            } else {
                // This block runs on every success reply, whether it parsed or not, so the first
                // reply of the fragment's life only flips the flag.
                isOnSaleFirstFlash = false;
            }

                },
                (error, msg) -> {
                    // On a network error, the spinner and the load-more footer are both stopped,
                    // with no toast and no change to pageNum.
                    mySwipeRefreshLayout.setRefreshing(false);
                    mListView.loadComplete();
                }
        );
    }

    @Override
    protected void iniEvent() {
        mListView.setLoadMoreDataListener(() -> getSallerMessageFronNet(false));

        mySwipeRefreshLayout.setOnRefreshListener(() -> getSallerMessageFronNet(true));

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            HeartDetailActivity.newActivity(mActivity, mAdapter.getItem(position).productId);
        });
    }
}
