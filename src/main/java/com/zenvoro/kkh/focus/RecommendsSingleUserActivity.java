/*
 * Shows one user's profile and a paged grid of their products, keyed by the user id in the "user"
 * extra, and reports that user's follow state back to the caller on exit. initView injects the
 * views, reads the extras and builds the adapter, so it has to run before the refresh hooks and
 * network calls that use them. Loading fetches the profile and page one; pull-to-refresh restarts
 * at page one, and scrolling to the end appends the next page. Follow and unfollow hit the server
 * and then refetch the profile. Both back paths put position, user and follow into the result.
 */
package com.zenvoro.kkh.focus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.home.search.adapter.ProductAdapter;
import com.zenvoro.kkh.home.search.view.UserAttentionActivity;
import com.zenvoro.kkh.home.search.view.UserFansActivity;
import com.zenvoro.kkh.home.search.UserPhotoActivity;
import com.zenvoro.kkh.person.FeedActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.FeedBackPop;
import com.zenvoro.kkh.view.LoadMoreGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 根据userId获取该用户信息和商品并显示
 */

public class RecommendsSingleUserActivity extends BaseActivity {
    private String userId;
    /**
     * Echoed back in the result; it stays 0 unless the caller used the newActivity overload that
     * passes it.
     */
    private int position;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a response that
     * carries a list. After the first load it is 2, so the next scroll asks for page 2.
     */
    private int pageNum = 1;
    private ProductAdapter mAdapter;
    @ViewInject(R.id.btn_attention)
    private ImageView btn_attention;
    @ViewInject(R.id.photo)
    private ImageView photo;
    @ViewInject(R.id.grid_view)
    private LoadMoreGridView mGridView;
    /**
     * Null until the profile arrives; the click handlers and the result builder check it before
     * reading it.
     */
    private PersonMessageBean mPersonMessage;
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(R.id.products_num)
    private TextView mProducts_num;
    @ViewInject(R.id.like_num)
    private TextView mLike_num;
    @ViewInject(R.id.fans_num)
    private TextView mFans_num;
    @ViewInject(R.id.tv_title)
    private TextView mTvTitle;

    private FeedBackPop feedBackPop;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hot_user);
        ViewUtils.inject(this);
        // Every newActivity overload sets this extra.
        userId = getIntent().getStringExtra("user");
        position = getIntent().getIntExtra("position", 0);

        mAdapter = new ProductAdapter(this);
        mGridView.setAdapter(mAdapter);
        // The popup opened here is closed by the detail request on both success and failure.
        showNetWorkPop();
    }

    /**
     * A refresh replaces the grid with page one; reaching the grid's end appends the next page.
     */
    @Override
    protected void setViewEvent() {
        mSwipeLayout.setOnRefreshListener(() -> getDetailData(true));
        mGridView.setLoadMoreDataListener(() -> getDetailData(false));
    }

    @Override
    public void getDataFromNet() {
        getUserProfile();
        getDetailData(true);
    }

    //获取用户详情
    private void getUserProfile() {
        // A failure reaches an empty listener, so the header keeps whatever it showed before.
        InteractionUtil.getInstance().getUserProfile(userId, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                // Only server-reported failures are handled here. HTTP errors get only the
                // network-error toast.
                if (GsonUtil.checkForSuccess(result)) {
                    setView(result);
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }
        }, (error, msg) -> {
        });
    }

    //设置头像、数量、关注状态和标题
    private void setView(String result) {
        // A null headpic gets the empty-photo background; otherwise the default photo shows until
        // the loader replaces it.
        mPersonMessage = GsonUtil.jsonToBean(result, PersonMessageBean.class);
        if (mPersonMessage.userVO.headpic == null) {
            photo.setBackgroundResource(R.drawable.empty_photo_sm);
        } else {
            photo.setImageResource(R.drawable.kkh_photo);
            ImageLoader.getInstance().displayImage(mPersonMessage.userVO.headpic, photo);
        }
        mProducts_num.setText(String.valueOf(mPersonMessage.products));
        // The following count is shown in the like_num view.
        mLike_num.setText(String.valueOf(mPersonMessage.following));
        mFans_num.setText(String.valueOf(mPersonMessage.followers));
        // A follow value of false shows the follow icon, and true shows the followed icon;
        // attentionUser later flips both together.
        if (mPersonMessage.userVO.follow == false) {
            btn_attention.setImageResource(R.drawable.iv_attention);
        } else {
            btn_attention.setImageResource(R.drawable.iv_have_attention);
        }
        mTvTitle.setText(mPersonMessage.userVO.nickname);
    }

    /**
     * isFirst selects replace versus append; requests for later pages use the current pageNum as
     * it stands.
     */
    private void getDetailData(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        InteractionUtil.getInstance().getUnSaleProduct(userId, pageNum, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                HotProduct hotProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                // A missing list leaves pageNum unchanged, so the next load-more retries the same
                // page.
                if (hotProduct.list != null) {
                    if (isFirst) {
                        mAdapter.setData(hotProduct.list);
                    } else {
                        mAdapter.addAllItem(hotProduct.list);
                    }
                    pageNum++;
                }
                // These run whether or not a list came back, so the popup, the grid footer and the
                // refresh spinner stop on every response.
                dismissNetWorkPop();
                mGridView.loadComplete();
                mSwipeLayout.setRefreshing(false);
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {
                mGridView.loadComplete();
                mSwipeLayout.setRefreshing(false);
                dismissNetWorkPop();
            }
        });
    }


    /**
     * Targets that need the profile are ignored while mPersonMessage is null, so tapping them
     * before the profile loads does nothing.
     */
    @OnClick({R.id.m_back, R.id.photo, R.id.more, R.id.iv_attention, R.id.ll_fans, R.id.btn_attention})
    public void onCLickView(View view) {
        switch (view.getId()) {
            case R.id.m_back:
                PhoneUtils.KKHCustomHitBuilder("user_homepage_back", 0L, "用户主页", "用户主页_返回", null, null);
                // Leaving through this button sets the same result as the system back key, before
                // the activity finishes.
                setLastPageToChangeSingleRecommendUserFocusStatus();
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.photo:
                if (mPersonMessage != null) {
                    UserPhotoActivity.newActivity(baseContext, String.valueOf(mPersonMessage.userVO.userId));
                }
                break;
            case R.id.more://用户主页-更多
                PhoneUtils.KKHCustomHitBuilder("user_homepage_more", 0L, "用户主页", "用户主页_更多", null, "用户主页-更多");
                showPop();
                break;
            case R.id.iv_attention://用户关注
                if (mPersonMessage != null) {
                    PhoneUtils.KKHCustomHitBuilder("user_homepage_focus_num", 0L, "用户主页", "用户主页_关注数", null, "用户主页-粉丝");
                    UserAttentionActivity.newActivity(baseContext, String.valueOf(mPersonMessage.userVO.userId));
                }
                break;
            case R.id.ll_fans://用户粉丝
                if (mPersonMessage != null) {
                    PhoneUtils.KKHCustomHitBuilder("user_homepage_fans_num", 0L, "用户主页", "用户主页_粉丝数", null, "用户主页-关注");
                    UserFansActivity.newActivity(baseContext, String.valueOf(mPersonMessage.userVO.userId));
                }
                break;
            case R.id.btn_attention://是否关注
                if (mPersonMessage != null) {
                    attentionUser();
                }
                break;
            default:
                break;

        }
    }

    /**
     * The popup is created once and reused; its item listener is set again on each show, after
     * show is called.
     */
    private void showPop() {
        if ( feedBackPop == null) {
            feedBackPop = new FeedBackPop(baseContext);
        }
        feedBackPop.show();
        feedBackPop.setClickPopItemListener(new FeedBackPop.OnclickPopItemListener() {
            @Override
            public void feedBack() {
                PhoneUtils.KKHCustomHitBuilder("user_more_feedback", 0L, "用户主页－更多", "用户主页_更多_意见反馈", null, "用户主页－更多－意见反馈");
                FeedActivity.newActivityForAliCloud(RecommendsSingleUserActivity.this.baseContext, 201);
            }

            @Override
            public void report() {
            }
        });
    }

    /**
     * 把该用户的关注状态返回给上一个页面
     */
    private void setLastPageToChangeSingleRecommendUserFocusStatus() {
        // Before the profile loads, follow is reported as false.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("user", userId);
        if (mPersonMessage != null && mPersonMessage.userVO != null) {
            intent.putExtra("follow", mPersonMessage.userVO.follow);
        } else {
            intent.putExtra("follow", false);
        }
        // The result code is Constants.hot_user_activity rather than RESULT_OK, so
        // the caller must check for that value.
        setResult(Constants.hot_user_activity, intent);
    }

    /**
     * Nothing happens when showGoLoginDialog returns true. Otherwise, the current follow flag
     * picks between follow and unfollow.
     */
    private void attentionUser() {
        boolean isLogin = InteractionUtil.getInstance().showGoLoginDialog(baseContext);
        if (!isLogin) {
            if (mPersonMessage.userVO.follow == false) {
                PhoneUtils.KKHCustomHitBuilder("user_homepage_focus", 0L, "用户主页", "用户主页_关注", null, null);
                // On success, the icon and flag change at once, and then the profile is refetched
                // so setView rebuilds mPersonMessage with fresh counts. A server refusal shows its
                // message and changes nothing. No failure listener is passed for this request.
                InteractionUtil.getInstance().attentionUser(String.valueOf(mPersonMessage.userVO.userId), result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        btn_attention.setImageResource(R.drawable.iv_have_attention);
                        mPersonMessage.userVO.follow = true;
                        getUserProfile();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            } else {
                InteractionUtil.getInstance().cancelAttention(String.valueOf(mPersonMessage.userVO.userId), result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        btn_attention.setImageResource(R.drawable.iv_attention);
                        mPersonMessage.userVO.follow = false;
                        getUserProfile();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // the result has to be set before finishing, otherwise it is not delivered
        setLastPageToChangeSingleRecommendUserFocusStatus();
        super.onBackPressed();
    }

    /**
     * Starts the screen for a result delivered through the given fragment; position is not passed,
     * so it returns as 0.
     */
    public static void newActivity(Activity mContext, String userId, Fragment fragment, int flag) {
        Intent intent = new Intent(mContext,RecommendsSingleUserActivity.class);
        intent.putExtra("user", userId);
        ActivityUtil.startActivityForResult(fragment, intent, flag);
    }

    public static void newActivity(Activity baseContext, String userId, int flag) {
        Intent intent = new Intent(baseContext,RecommendsSingleUserActivity.class);
        intent.putExtra("user", userId);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    /**
     * Started without a result request, so the result set on back is not delivered to anyone.
     */
    public static void newActivity(Context mContext, String userId) {
        Intent intent = new Intent(mContext,RecommendsSingleUserActivity.class);
        intent.putExtra("user", userId);
        ActivityUtil.startActivity(mContext, intent);
    }

    /**
     * The only overload that passes position, which comes back unchanged in the result.
     */
    public static void newActivity(Activity mContext, String userId, int position, int flag) {
        Intent intent = new Intent(mContext,RecommendsSingleUserActivity.class);
        intent.putExtra("user", userId);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(mContext, intent, flag);
    }
}
