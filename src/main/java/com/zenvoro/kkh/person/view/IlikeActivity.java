/*
 * Shows the signed-in user's favorite products in a two-column grid, loaded page by page from the
 * server with pull-to-refresh and load-more. initView builds the list; when extras are present and
 * the user is a guest, it starts phone verification and raises the shared Constants.pushLogin
 * flag, and getData sends no request while that flag is set. onResume clears the flag once the
 * user comes back from verification, then either finishes or reloads from page one. getData
 * switches the screen between the grid, an empty view and a network-error view.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.ILikeActivityAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ut.mini.UTAnalytics;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我喜欢的列表
 */
public class IlikeActivity extends BaseActivity {

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.recycler_view)
    private LoadMoreRecyclerView mRecyclerView;
    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mSwipeLayout;
    @ViewInject(R.id.empty_content)
    private View emptyContent;
    @ViewInject(R.id.net_error_pager)
    private View netErrorPager;

    /**
     * Next page to request; reset to 1 by every first-page load and advanced only after a
     * successful response that carries a list.
     */
    private int pageNum = 1;
    private ILikeActivityAdapter mAdapter;
    /**
     * Cleared only inside onResume while Constants.pushLogin is set, so the resume right after
     * creation is skipped and only a later resume, after returning from verification, acts on the
     * flag.
     */
    private boolean firstStart = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_i_like);
        ViewUtils.inject(this);
        // Span count 2 lays the products out in two columns.
        GridLayoutManager mgr = new WrapContentGridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        mRecyclerView.setHasFixedSize(true);
        // Sets ProductSource1 to my_favorite as a global property on the default UT tracker.
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "my_favorite");
        mHeadView.setTitleText("我喜欢的");
        mAdapter = new ILikeActivityAdapter(IlikeActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        String aLiId = null;
        Bundle bundle = getIntent().getExtras();
        // newActivity adds no extras, so this branch only runs for launches that supply them.
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            aLiId = bundle.getString("push_id");
            // A guest is sent to phone verification, and the raised flag makes getData hold back
            // until onResume sees the user return.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(IlikeActivity.this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            // Without a PushBean the flag drops again, so a guest opened this way still gets
            // verification started but getData is not held back.
            if (null == pushBean) {
                Constants.pushLogin = false;
            }
        }
        // The push id is reported only when non-empty; for example, push_id 42 logs the event
        // push_42.
        if (aLiId != null && !aLiId.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId, 0,
                    "推送", "推送消息_" + aLiId,
                    null, null);
        }
    }

    @Override
    protected void setViewEvent() {
        super.setViewEvent();
        mHeadView.setLeftClickListener(() -> {
            PhoneUtils.KKHCustomHitBuilder("my_like_list_back", 0, "个人主页-我的喜欢", "个人主页_我的喜欢_返回", "个人主页", "个人主页");
            ActivityUtil.finishActivity(baseContext);
        });
        // Load-more requests the page held in pageNum without resetting it.
        mRecyclerView.setLoadMoreDataListener(() -> {
            getData(false);
        });
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
    }

    @Override
    public void getDataFromNet() {
        showNetWorkPop();
        getData(true);
    }

    /**
     * With isFirst true, page 1 replaces the adapter data, or the empty view is shown if the list
     * is empty; with isFirst false, the page is appended. While Constants.pushLogin is set nothing
     * is sent, so this call never completes the refresh or load-more indicators.
     */
    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        if (!Constants.pushLogin) {
            InteractionUtil.getInstance().getMyFavorites(pageNum, "" + PreferenceUtils.getInstance().readNewUserInfo().userId, result -> {
                if ("success".equals(GsonUtil.getCode(result))) {
                    HotProduct hotProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                    // A null list leaves pageNum unchanged, so the next load-more asks for the
                    // same page again.
                    if (null != hotProduct.list) {
                        if (isFirst) {
                            if (hotProduct.list.size() == 0) {
                                showEmpty();
                            } else {
                                showRecyclerView();
                                mAdapter.setData(hotProduct.list);
                            }
                        } else {
                            // An empty later page changes nothing on screen, but pageNum still
                            // advances; after an empty page 3, the next request asks for page 4.
                            if (hotProduct.list.size() > 0) {
                                mAdapter.addAllItem(hotProduct.list);
                            }
                        }
                        pageNum++;
                    }
                } else {
                    // A failure code is shown as a toast only to logged-in users.
                    if (ActivityUtil.isLoginUser()) {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }
                // Both indicators and the popup are cleared on every response, whichever action
                // started the request.
                mSwipeLayout.refreshComplete();
                mRecyclerView.loadComplete();
                dismissNetWorkPop();
            }, (httpException, msg) -> {
                mSwipeLayout.refreshComplete();
                mRecyclerView.loadComplete();
                dismissNetWorkPop();
                showNetError();
            });
        }

    }

    private void showNetError() {
        netErrorPager.setVisibility(View.VISIBLE);
        emptyContent.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        // The retry listener is set again on each error; getDataFromNet shows the popup and
        // reloads from page 1.
        netErrorPager.findViewById(R.id.btn_get_net).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
    }

    public void showEmpty() {
        TextView bottomTv = (TextView) emptyContent.findViewById(R.id.empty_bottom_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        TextView tvBtn = (TextView) emptyContent.findViewById(R.id.empty_btn);

        bottomTv.setText(getResources().getString(R.string.my_empty_like));
        bottomTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setText(getResources().getString(R.string.casual_stroll));
        // The button opens MainActivity with jump_editor_choice set to true.
        tvBtn.setOnClickListener(v -> {
            Intent intent = new Intent(IlikeActivity.this, MainActivity.class);
            intent.putExtra("jump_editor_choice", true);
            startActivity(intent);
        });
        netErrorPager.setVisibility(View.GONE);
        emptyContent.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        netErrorPager.setVisibility(View.GONE);
        emptyContent.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public static void newActivity(Activity mActivity) {
        ActivityUtil.startActivity(mActivity, new Intent(mActivity, IlikeActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is only set by a guest push launch, so ordinary resumes do nothing here.
        if (Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    getDataFromNet();
                }
            }
            firstStart = false;
        }
    }
}
