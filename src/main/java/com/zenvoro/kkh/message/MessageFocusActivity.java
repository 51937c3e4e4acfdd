/*
 * Shows a paged list of follow notifications, built the same way as the comments screen, but
 * posting pageNum directly through MyhttpUtils. It also keeps a stored max focus id in
 * PreferenceUtils. Before each refresh, the current first item's id is saved if it is larger than
 * the stored value. When the user leaves through the header back button or the system back key,
 * the first item's id is saved only if the stored value is -1. Each successful response replaces
 * or appends to the adapter and advances pageNum, then setEmptyPage updates the placeholder.
 */
package com.zenvoro.kkh.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ut.mini.UTAnalytics;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageFocusActivity extends BaseActivity {

    protected KKHPtrFrameLayout mSwipeLayout;
    protected LoadMoreListView mListView;
    private MessageFocusAdapter mAdapter;
    /**
     * The next page to request; it is reset to 1 on refresh and incremented only after a
     * successful response.
     */
    private int pageNum = 1;

    private RelativeLayout emptyContent;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        ((HeadView) findViewById(R.id.head_view)).setTitleText("关注我的");

        ((HeadView) findViewById(R.id.head_view)).setLeftClickListener(() -> {
            //退出时
            if (mAdapter != null && mAdapter.getCount() > 0) {
                // The getCount check above keeps getItem(0) from being called on an empty list.
                if (mAdapter.getItem(0) != null) {
                    // Saves only while the stored value is -1, so a value already recorded by a
                    // refresh is not overwritten on exit.
                    if (PreferenceUtils.getInstance().getMaxFocusId() == -1)
                        PreferenceUtils.getInstance().saveMaxFocusId(mAdapter.getItem(0).id);
                }
            }
            finish();
        });

        emptyContent = (RelativeLayout) findViewById(R.id.empty_content);
        mSwipeLayout = (KKHPtrFrameLayout) findViewById(R.id.layout_swipe);
        mListView = (LoadMoreListView) findViewById(R.id.load_more_list);
        mAdapter = new MessageFocusAdapter(this);
        mListView.setAdapter(mAdapter);
        showNetWorkPop();
        // Passing false appends the results and skips the max-id update that refreshes perform.
        mListView.setLoadMoreDataListener(() -> getFocusFromNet(false));

        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getFocusFromNet(true);
            }

        });

        // On this first call the adapter is still empty, so the max-id update inside
        // getFocusFromNet is skipped.
        getFocusFromNet(true);
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "msg_follow");
        PreferenceUtils.getInstance().deleteGeTuiMsg(6);
    }

    private void getFocusFromNet(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
            // This runs before the new data replaces the adapter's list, so it records the first
            // item of the list being shown before the refresh. For example, if the stored value is
            // 40 and the first id is 45, then 45 is saved; if the first id is 30, the stored value
            // stays 40.
            if (mAdapter != null && mAdapter.getCount() > 0) {
                if (mAdapter.getItem(0) != null) {
                    if (mAdapter.getItem(0).id > PreferenceUtils.getInstance().getMaxFocusId())
                        PreferenceUtils.getInstance().saveMaxFocusId(mAdapter.getItem(0).id);
                }
            }
        }

        RequestParams params = new RequestParams();
        // The page number goes in the query string even though the request is a POST.
        params.addQueryStringParameter("pageNum", pageNum + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.market.example/auth/notifications/follow", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    // The bean is local here, unlike the field the comments screen keeps.
                    NotificationsBean mNotificationsBean = GsonUtil.jsonToBean(result, NotificationsBean.class);
                    if (mNotificationsBean.list != null && mNotificationsBean.list.size() > 0) {
                        findViewById(R.id.layout_swipe).setVisibility(View.VISIBLE);
                    }
                    if (isFirst) {
                        mAdapter.setData(mNotificationsBean.list);
                        mSwipeLayout.refreshComplete();
                    } else {
                        mAdapter.addAllItem(mNotificationsBean.list);
                    }
                    // Advanced for both a refresh and a load-more, so after a refresh the next
                    // load-more requests page 2.
                    pageNum++;
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                    // Unlike the comments screen, refreshComplete is called on a server error
                    // whether or not this was a refresh.
                    mSwipeLayout.refreshComplete();
                }
                mListView.loadComplete();
                dismissNetWorkPop();
                setEmptyPage();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure leaves pageNum and the list unchanged and skips
                // setEmptyPage, so the same page is requested on the next attempt.
                mSwipeLayout.refreshComplete();
                mListView.loadComplete();
                ToastUtil.showToastText("数据加载失败，请重试！");
                dismissNetWorkPop();
            }
        });
    }


    /**
     * Fills in the placeholder text and icon, then shows either the placeholder or the list, based
     * on the list view's row count.
     */
    private void setEmptyPage() {
        TextView upTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(R.string.my_empty_followers));

        upTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
        if (mListView.getCount() > 0) {
            emptyContent.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

        } else {
            emptyContent.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the same save rule as the header back button, after the default back handling
        // has run.
        super.onBackPressed();
        if (mAdapter != null && mAdapter.getCount() > 0) {
            if (mAdapter.getItem(0) != null) {
                if (PreferenceUtils.getInstance().getMaxFocusId() == -1)
                    PreferenceUtils.getInstance().saveMaxFocusId(mAdapter.getItem(0).id);
            }
        }
    }
}
