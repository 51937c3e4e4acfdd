/*
 * Shows the signed-in user's favorited products in a two-column grid with pull-to-refresh and
 * load-more paging. initView builds the grid and adapter and reads any push extras; opened from a
 * push without a logged-in user, it sets the shared Constants.pushLogin flag and starts phone
 * verification. getData fetches one page through InteractionUtil and either replaces or appends
 * the adapter's items. It then shows exactly one of three views: the list, the empty placeholder
 * or the network-error page. While Constants.pushLogin is set, getData sends nothing, and onResume
 * clears the flag when the user comes back, then either closes the screen or reloads.
 */
package com.zenvoro.kkh.person;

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
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ut.mini.UTAnalytics;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class IlikeActivity extends BaseActivity {
    /**
     * Shown only after a failed request; its retry button reloads from page 1 through
     * getDataFromNet.
     */
    @ViewInject(R.id.net_error_pager)
    private View netErrorPager;

    // 没有内容的View
    @ViewInject(R.id.empty_content)
    private View emptyContent;

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;

    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mSwipeLayout;
    @ViewInject(R.id.recycler_view)
    private LoadMoreRecyclerView mRecyclerView;

    /**
     * Next page to request: reset to 1 by a first-page load and advanced after each successful
     * response that carries a list, so after the first page it is 2 and load-more asks for 2, then
     * 3.
     */
    private int pageNum = 1;
    private ILikeActivityAdapter mAdapter;
    /**
     * Lets onResume ignore its first call, which comes right after creation, so only the return
     * from the verification screen acts on the push-login flag.
     */
    private boolean firstStart = true;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_i_like);
        ViewUtils.inject(this);

        GridLayoutManager mgr = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        mRecyclerView.setHasFixedSize(true);

        // Sets a global property on the analytics tracker so later product events from this screen
        // are tagged with the favorites source.
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "my_favorite");//埋点

        mHeadView.setTitleText("我喜欢的");
        mAdapter = new ILikeActivityAdapter(this);

        mRecyclerView.setAdapter(mAdapter);

        String push = null;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            push = bundle.getString("push_id");
            // A user who is not logged in is sent to phone verification, and the flag stops
            // getData from requesting until onResume settles the login result.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            // Without a serialized PushBean the flag is cleared again, so the verification screen
            // still opens but loading is not held back.
            if (pushBean == null) {
                Constants.pushLogin = false;
            }
        }

        // 推送埋点
        if (push != null && !push.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + push, 0, "推送", "推送消息_" + push, null, null);
        }
    }

    @Override
    protected void setViewEvent() {
        super.setViewEvent();
        mHeadView.setLeftClickListener(() -> {
            PhoneUtils.KKHCustomHitBuilder("my_like_list_back", 0, "个人主页-我的喜欢", "个人主页_我的喜欢_返回", "个人主页", "个人主页");
            ActivityUtil.finishActivity(baseContext);
        });

        mRecyclerView.setLoadMoreDataListener(() -> getData(false));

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
     * isFirst true restarts at page 1 and replaces the adapter contents; false requests the
     * current pageNum and appends.
     */
    private void getData(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        // While a push login is pending no request is made, so the refresh and load-more
        // indicators are not completed here.
        if (!Constants.pushLogin) {
            InteractionUtil.getInstance().getMyFavorites(pageNum, "" + PreferenceUtils.getInstance().readNewUserInfo().userId, (result) -> {
                if ("success".equals(GsonUtil.getCode(result))) {
                    HotProduct hotProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                    // A null list leaves the visible views and pageNum as they were.
                    if (hotProduct.list != null) {
                        if (isFirst) {
                            if (hotProduct.list.size() == 0) {
                                showEmpty();
                            } else {
                                showRecyclerView();
                                mAdapter.setData(hotProduct.list);
                            }
                        } else {
                            if (hotProduct.list.size() > 0) {
                                mAdapter.addAllItem(hotProduct.list);
                            }
                        }
                        // Advanced even when an appended page comes back empty.
                        pageNum++;
                    }
                } else {
                    // The server message is shown as a toast only to a logged-in user.
                    if (ActivityUtil.isLoginUser()) {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }
                // Both indicators are completed on every response, whichever gesture started the
                // request.
                mSwipeLayout.refreshComplete();
                mRecyclerView.loadComplete();
                dismissNetWorkPop();
            }, (error, msg) -> {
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

        // The retry listener is set again each time the error page is shown.
        netErrorPager.findViewById(R.id.btn_get_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
    }

    /**
     * Fills the empty placeholder's text, icon and button on each call; the button opens
     * MainActivity with the jump_editor_choice extra set to true.
     */
    public void showEmpty() {

        TextView bottomTv = (TextView) emptyContent.findViewById(R.id.empty_bottom_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        TextView tvBtn = (TextView) emptyContent.findViewById(R.id.empty_btn);

        bottomTv.setText(getResources().getString(R.string.my_empty_like));

        bottomTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
        tvBtn.setVisibility(View.VISIBLE);

        tvBtn.setText(getResources().getString(R.string.casual_stroll));
        tvBtn.setOnClickListener((v)->{
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("jump_editor_choice",true);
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
        // 从推送进入且未登录时，返回后根据登录结果决定加载数据或关闭
        if (Constants.pushLogin) {
            // The first resume after creation is skipped; the next one follows the return from
            // verification, clears the flag, then closes the screen for a still-anonymous user or
            // loads data.
            if (firstStart) {
                firstStart = false;
            } else {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    getDataFromNet();
                }
            }
        }
    }
}
