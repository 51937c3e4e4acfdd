/*
 * Shows a paged list of recommended users with pull-to-refresh and load-more, fetching each page
 * through InteractionUtil.recommendMore. initView inflates and injects the views, wires the
 * listeners in initListView, then requests the first page. Pull-to-refresh calls getData(true) and
 * reaching the list end calls getData(false). Both paths share pageNum and mAdapter: a first load
 * resets pageNum and replaces the adapter's data, a later load appends, and each successful
 * response advances pageNum. Tapping a user opens that user's products page, and both back routes
 * log the same analytics event.
 */
package com.zenvoro.kkh.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.home.search.AnotherPersonProductsActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MoreAttentionUserActivity extends BaseActivity {

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;

    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;

    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;

    /**
     * Holds only the most recently parsed page, not the accumulated list; every page's rows are
     * handed to the adapter instead.
     */
    private LikePersonListBean mLikePersonList;
    private SearchHotUserAdapter mAdapter;
    /**
     * Number of the next page to request; it starts at 1 and a first load resets it to 1.
     */
    private int pageNum = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        // Injection has to run before any use of the @ViewInject fields, which stay null until
        // then.
        ViewUtils.inject(this);
        mHeadView.setTitleText("编辑推荐");
        initListView();
        getData(true);
    }

    private void getData(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        // pageNum is read when the request is made and only moves forward in the success branch,
        // so a page that failed is requested again on the next load-more.
        InteractionUtil.getInstance().recommendMore(pageNum, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                mLikePersonList = GsonUtil.jsonToBean(result, LikePersonListBean.class);
                if (isFirst) {
                    // The adapter is built on the first successful first-page load and reused by
                    // later refreshes, which swap in the new list.
                    if (mAdapter == null) {
                        mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setData(mLikePersonList.list);
                    }
                } else {
                    // Empty pages append nothing; for example, with pageNum 3 and an empty list
                    // nothing is added, yet pageNum still becomes 4.
                    if (mLikePersonList.list.size() > 0) {
                        mAdapter.addAllItem(mLikePersonList.list);
                    }
                }
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            // Both the success and error callbacks end the load-more and refresh states, so
            // neither indicator stays active after a response.
            mListView.loadComplete();
            mySwipeRefreshLayout.refreshComplete();
        }, (error, msg) -> {
            mListView.loadComplete();
            mySwipeRefreshLayout.refreshComplete();
        });
    }

    private void initListView() {
        mListView.setLoadMoreDataListener(() -> {
            getData(false);
        });

        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });

        mHeadView.setLeftClickListener(() -> {
            PhoneUtils.KKHCustomHitBuilder("focus_editor_recommend_back", 0l, "关注-编辑推荐-更多推荐-用户列表", "关注_编辑推荐_返回", "关注", "关注");
            ActivityUtil.finishActivity(baseContext);
        });

        // The null check skips rows for which the adapter returns no item; the numeric userId is
        // passed on as a String.
        mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if (mAdapter.getItem(position) != null) {
                PhoneUtils.KKHCustomHitBuilder("focus_editor_recommend_user_home_page", 0l, "关注-编辑推荐-更多推荐-用户列表", "关注_编辑推荐_用户主页", "关注", "用户主页");
                AnotherPersonProductsActivity.newActivity(baseContext, mAdapter.getItem(position).userId + "");
            }
        });

    }

    public static void newActivity(Activity mActivity) {
        ActivityUtil.startActivity(mActivity, new Intent(mActivity, MoreAttentionUserActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the same event as the header's back button, so leaving by either route is counted
        // alike.
        PhoneUtils.KKHCustomHitBuilder("focus_editor_recommend_back", 0l, "关注-编辑推荐-更多推荐-用户列表", "关注_编辑推荐_返回", "关注", "关注");
    }
}
