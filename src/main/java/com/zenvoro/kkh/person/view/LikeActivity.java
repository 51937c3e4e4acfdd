/*
 * Lists the users who liked one product, whose id comes from the id extra that newActivity puts (0
 * if absent). getData loads pages: pull-to-refresh restarts at page one and load-more appends. A
 * sequence number drops replies from any load overtaken by a newer first-page load. Tapping a user
 * opens PersonalWardrobeActivity with the code 78, and onActivityResult copies the returned follow
 * state back into that row.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.person.SearchHotUserAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 喜欢的人列表
 */
public class LikeActivity extends BaseActivity {

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;

    private SearchHotUserAdapter mAdapter;
    /**
     * Set by load-more and by every first-page load, so load-more waits for a refresh to finish.
     */
    private boolean isLoading;
    /**
     * Bumped by each first-page load; every request captures it and its callbacks return early if
     * it has moved on. For example, refresh A takes seq 1 and refresh B takes seq 2, so A's late
     * reply sees 1 != 2 and is ignored. Load-more does not bump it, so a refresh during load-more
     * discards the load-more reply.
     */
    private int requestSeq;
    private int pageNum = 1, productId;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        // The popup stays up until the first reply or failure dismisses it.
        showNetWorkPop();
        productId = getIntent().getIntExtra("id", 0);
        mHeadView.setTitleText("喜欢的人");
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
            requestSeq++;
            // Raising the flag here makes the load-more listener decline while a refresh is in
            // flight.
            isLoading = true;
        }
        final int seq = requestSeq;
        InteractionUtil.getInstance().getFavorites(pageNum, productId,
                new InteractionUtil.InteractionSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        isLoading = false;
                        if ("success".equals(GsonUtil.getCode(result))) {
                            LikePersonListBean mLikePersonList = GsonUtil.jsonToBean(result, LikePersonListBean.class);
                            if (isFirst) {
                                // The adapter is created on the first successful first-page reply
                                // and reused after that.
                                if (mAdapter == null) {
                                    mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setData(mLikePersonList.list);
                                }
                            } else {
                                // Later pages are appended only when non-empty, but pageNum
                                // advances either way.
                                if (mLikePersonList.list.size() > 0) {
                                    mAdapter.addAllItem(mLikePersonList.list);
                                }
                            }
                            pageNum++;
                        } else {
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                        mySwipeRefreshLayout.refreshComplete();
                        mListView.loadComplete();
                        dismissNetWorkPop();
                    }
                }, (error, msg) -> {
                    if (seq != requestSeq) {
                        return;
                    }
                    isLoading = false;
                    mListView.loadComplete();
                    dismissNetWorkPop();
                    mySwipeRefreshLayout.refreshComplete();
                });
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("liked_person_back", 0, "首页-喜欢的人", "喜欢的人_返回", "首页", "首页");
                ActivityUtil.finishActivity(baseContext);
            }
        });
        mListView.setLoadMoreDataListener(() -> {
            // The isLoading check blocks a second load-more from starting while one is pending.
            if (!isLoading) {
                isLoading = true;
                getData(false);
            }
        });
        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (null != mAdapter.getItem(position)) {
                //统计轨迹
                PhoneUtils.KKHCustomHitBuilder("liked_person_user_homepage", 0, "首页-喜欢的人", "喜欢的人_用户主页", "首页", "用户主页");
                // Navigation happens only when showGoLoginDialog returns false; 78 is the request
                // code that onActivityResult checks.
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    PersonalWardrobeActivity.newActivity(baseContext, mAdapter.getItem(position).userId, position, 78);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned position picks the row whose follow flag is overwritten before the list
        // redraws.
        if (requestCode == 78 && resultCode == Constants.hot_user_activity) {
            // 从别的页面返回
            boolean follow = data.getBooleanExtra("follow", false);
            int position = data.getIntExtra("position", -1);
            mAdapter.getItem(position).follow = follow;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The product id goes into the id extra that initView reads.
     */
    public static void newActivity(Activity mContext, int productId) {
        Intent intent = new Intent(mContext, LikeActivity.class);
        intent.putExtra("id", productId);
        ActivityUtil.startActivity(mContext, intent);
    }
}
