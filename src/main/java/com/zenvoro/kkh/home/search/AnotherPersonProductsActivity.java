/*
 * Shows another user's profile page: a header with their profile, a tab switch between unsold and
 * sold products, and a product count, all above a single-column grid of that user's products.
 * Opening the page (and each pull-to-refresh) loads the profile and the first page of both product
 * lists. Both lists live in one adapter, and itemPosition decides which list is shown and which
 * one load-more pages. A floating copy of the tab switch and an opaque title bar appear once the
 * header scrolls away. On exit the user's follow state is handed back to the caller as the
 * activity result.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.person.AnotherPersonProductsHeadView;
import com.zenvoro.kkh.person.FeedActivity;
import com.zenvoro.kkh.person.MyselfProductsActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.FeedBackPop;
import com.zenvoro.kkh.view.LoadMoreHeaderGridView;
import com.zenvoro.kkh.view.MySelfProductsPtrHeader;
import com.zenvoro.kkh.view.PersonProductsChangeButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class AnotherPersonProductsActivity extends BaseActivity {

    @ViewInject(R.id.background_view)
    private View backGroundTitleView;
    // 下拉刷新的自定义控件
    @ViewInject(R.id.swipe_layout)
    private PtrFrameLayout refreshLayout;
    /**
     * 这是一个GridView控件
     */
    @ViewInject(R.id.search_product_grid_view)
    private LoadMoreHeaderGridView mGridView;
    /**
     * Set from the "userId" extra, or replaced by the push payload's bizId; it is the id sent with
     * every profile, product and follow request.
     */
    private String userId = "";//接收用户传过来的ID

    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.iv_back2)
    private ImageView ivBack2;
    @ViewInject(R.id.iv_more)
    private ImageView ivMore;
    @ViewInject(R.id.iv_more2)
    private ImageView ivMore2;
    @ViewInject(R.id.rl_head)
    private View titleView;
    @ViewInject(R.id.tv_name)
    private TextView tvName;

    private AnotherPersonProductsHeadView headView;

    private AnotherPersonAdapter mAdapter;//headgridview的适配器

    /**
     * Next page to request for each list; reset to 1 on a first load and advanced only after a
     * successful response with a non-null list.
     */
    private int unSalePageNum = 1;
    private int saledPageNum = 1;
    /**
     * 0 means the unsold tab is selected and 1 the sold tab; both the response handlers and
     * load-more read it.
     */
    private int itemPosition = 0;

    /**
     * Floating tab switch, shown only while the header is scrolled out of view; a second switch
     * inside the grid header is kept in step with it.
     */
    private PersonProductsChangeButton changeButton;
    /**
     * Its first child is the TextView that shows "<total>个宝贝" for the selected list.
     */
    private FrameLayout productNumView;

    /**
     * Stays null until the profile request succeeds; onResume, attentionUser and
     * setResultTOChangeFocusStatus check it before use.
     */
    public PersonMessageBean mPersonMessage;
    private HotProduct unSaleProduct;
    private HotProduct saledProduct;

    /**
     * Cleared while the pull-to-refresh header is moving, so showPlain does not reset the title
     * bar during a refresh.
     */
    private boolean canShowPain = true;
    /**
     * position and type come from the launch intent and are only echoed back in the result.
     */
    private int position;
    private int type;
    private FeedBackPop feedBackPop;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.anohter_person_products_activity);
        ViewUtils.inject(this);

        //初始化userId数据
        userId = getIntent().getStringExtra("userId");
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 0);
        // Keeps the title bar drawn above the grid, which scrolls underneath it.
        titleView.bringToFront();

        // Header order in the grid: profile head, the in-list tab switch, then the count label.
        headView = new AnotherPersonProductsHeadView(baseContext);
        changeButton = (PersonProductsChangeButton) this.findViewById(R.id.change_button);
        changeButton.bringToFront();
        PersonProductsChangeButton headChangeButton = new PersonProductsChangeButton(baseContext);
        mGridView.addHeaderView(headView);
        mGridView.addHeaderView(headChangeButton);

        productNumView = (FrameLayout) LayoutInflater.from(baseContext).inflate(R.layout.product_num_view, null);
        mGridView.addHeaderView(productNumView);

        mGridView.setNumColumns(1);
        // Which tab opens first; a push payload below can override it.
        boolean saled = getIntent().getBooleanExtra("saled", false);
        final String pushId;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A push launch takes the user id from bizId; if it matches the logged-in user, their
            // own products page is opened and this one is finished.
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean != null) {
                userId = pushBean.bizId + "";
                NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
                if (newUserBean.userId == pushBean.bizId) {
                    Intent intent = new Intent(this, MyselfProductsActivity.class);
                    Bundle bu = new Bundle();
                    bu.putSerializable("pushBean", pushBean);
                    intent.putExtras(bu);
                    startActivity(intent);
                    finish();
                }
                // forwardSubType 13 opens the sold tab and 14 the unsold tab; any other value
                // keeps the "saled" extra.
                if (pushBean.forwardSubType == 13) {
                    saled = true;
                } else if (pushBean.forwardSubType == 14) {
                    saled = false;
                }
            }
            pushId = bundle.getString("push_id");
        } else {
            pushId = null;
        }
        // A push hit is logged only when the extras carry a non-empty push_id.
        if (pushId != null && !pushId.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + pushId, 0L,
                    "推送", "推送消息_" + pushId, null, null);
        }
        if (!saled) {
            itemPosition = 0;
            changeButton.showItem(0);
            headChangeButton.showItem(0);
        } else {
            itemPosition = 1;
            changeButton.showItem(1);
            headChangeButton.showItem(1);
        }
        // Each tab tap updates both switches first, because the click helpers read changeButton's
        // selection state that showItem has just set; headChangeButton.showItem's return value
        // becomes itemPosition.
        changeButton.getRlUnSale().setOnClickListener(v -> {
            itemPosition = headChangeButton.showItem(0);
            changeButton.showItem(0);
            clickUnSaleButton(changeButton);
        });
        changeButton.getRlSaled().setOnClickListener(v -> {
            itemPosition = headChangeButton.showItem(1);
            changeButton.showItem(1);
            clickSaledButton(changeButton);
        });
        headChangeButton.getRlUnSale().setOnClickListener(v -> {
            itemPosition = headChangeButton.showItem(0);
            changeButton.showItem(0);
            clickUnSaleButton(changeButton);
        });
        headChangeButton.getRlSaled().setOnClickListener(v -> {
            itemPosition = headChangeButton.showItem(1);
            changeButton.showItem(1);
            clickSaledButton(changeButton);
        });

        // showFlow switches to the solid title bar with the alternate icons, the floating tabs and
        // the name; showPlain restores the transparent bar unless a refresh is in progress.
        mGridView.setShowFlowStateListener(new LoadMoreHeaderGridView.ShowFlowStateListener() {
            @Override
            public void showFlow() {
                backGroundTitleView.setAlpha(1);
                changeButton.setVisibility(View.VISIBLE);
                ivBack2.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                ivMore2.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);

            }

            @Override
            public void showPlain() {
                if (canShowPain) {
                    backGroundTitleView.setAlpha(0);
                    ivBack.setVisibility(View.VISIBLE);
                    ivBack2.setVisibility(View.GONE);
                    ivMore.setVisibility(View.VISIBLE);
                    ivMore2.setVisibility(View.GONE);
                    changeButton.setVisibility(View.GONE);
                    tvName.setVisibility(View.GONE);
                }
            }
        });

        mAdapter = new AnotherPersonAdapter(baseContext);
        mGridView.setAdapter(mAdapter);
        // showNetWorkPop shows the loading popup that the response handlers later dismiss.
        setPopTitleHeight(0);
        showNetWorkPop();
    }

    /**
     * Switches to the sold list only when unsold was selected; before any sold response the label
     * reads "0个宝贝".
     */
    private void clickSaledButton(PersonProductsChangeButton changeButton) {
        if (!changeButton.getRlSalingSelected()) {
            mAdapter.showSaled(mGridView);
            ((TextView) productNumView.getChildAt(0)).setText(saledProduct != null ? saledProduct.total + "个宝贝" : "0个宝贝");

        }
    }

    private void clickUnSaleButton(PersonProductsChangeButton changeButton) {
        if (changeButton.getRlSalingSelected()) {
            mAdapter.showUnSale(mGridView);
            ((TextView) productNumView.getChildAt(0)).setText(unSaleProduct != null ? unSaleProduct.total + "个宝贝" : "0个宝贝");
        }
    }

    /**
     * The three requests run independently and may return in any order; each product response
     * re-renders whichever tab is selected.
     */
    @Override
    public void getDataFromNet() {
        getUserProfileFromNet();
        getUnSaleProduct(true);
        getSaledProduct(true);

    }

    /**
     * Failures of the profile request are ignored; a server error message is shown as a toast.
     */
    private void getUserProfileFromNet() {
        InteractionUtil.getInstance().getUserProfile(userId + "", result -> {
            if (GsonUtil.checkForSuccess(result)) {
                mPersonMessage = GsonUtil.jsonToBean(result, PersonMessageBean.class);
                setUserProfile();
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        }, (error, msg) -> {
        });
    }

    /**
     * Re-applies the cached profile so the header is refreshed when the page returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPersonMessage != null) {
            setUserProfile();
        }
    }

    /**
     * Needs mPersonMessage and its userVO to be non-null.
     */
    private void setUserProfile() {
        headView.intoBigPhotoActivity(mPersonMessage.userVO.headpic);//点击放大大头像的功能

        headView.setLikeNum(mPersonMessage.favorites);//喜欢人数
        headView.setFocusNum(mPersonMessage.following);//关注人
        headView.setFansNum(mPersonMessage.followers);//粉丝
        headView.setAvator(mPersonMessage.userVO.headpic);//头像
        headView.setNickName(mPersonMessage.userVO.nickname, mPersonMessage.userVO.signinCount);//昵称
        headView.setAttention(mPersonMessage.userVO.follow);//是否关注
        headView.setFavoritedNum(mPersonMessage.favorited);
        headView.showMasterIcon(mPersonMessage.userVO.vType);
        tvName.setText(mPersonMessage.userVO.nickname);
    }

    /**
     * 获取未出售的商品数据
     *
     * @param isFirst 是否从第一页开始加载
     */
    public void getUnSaleProduct(boolean isFirst) {
        //统计刷新事件次数
        PhoneUtils.KKHCustomHitBuilder("my_refresh", 0L, "个人主页", "个人主页_刷新",
                null, null);
        // A first load starts again from page 1 and replaces the list instead of appending.
        if (isFirst) {
            unSalePageNum = 1;
        }
        InteractionUtil.getInstance().getUnSaleProduct(userId + "", unSalePageNum,
                result -> {
                    // Only load-more is ended here; the pull-to-refresh header is ended by the
                    // sold-products response or by an error.
                    mGridView.loadComplete();
                    if (GsonUtil.checkForSuccess(result)) {
                        unSaleProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                        // A null list leaves the adapter and the page number unchanged, so the
                        // same page is requested next time.
                        if (unSaleProduct.list != null) {
                            if (isFirst) {
                                mAdapter.setUnSaleData(unSaleProduct.list);
                            } else if (unSaleProduct.list.size() > 0) {
                                mAdapter.addAllUnsaledData(unSaleProduct.list);
                            }
                            // Re-renders the selected tab, since the adapter holds both lists; on
                            // the sold tab this response still redraws the sold list and its
                            // count.
                            if (itemPosition == 0) {
                                mAdapter.showUnSale(mGridView);
                                ((TextView) productNumView.getChildAt(0)).setText(unSaleProduct != null ? unSaleProduct.total + "个宝贝" : "0个宝贝");
                            } else {
                                mAdapter.showSaled(mGridView);
                                ((TextView) productNumView.getChildAt(0)).setText(saledProduct != null ? saledProduct.total + "个宝贝" : "0个宝贝");

                            }
                            // After page 1 succeeds, the next load-more asks for page 2.
                            unSalePageNum++;
                        }

                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                    dismissNetWorkPop();
                }, (error, msg) -> {
                    // A failed request ends both the refresh and the load-more and marks the
                    // adapter with a network error.
                    refreshComplete();
                    mAdapter.setNetWorkError();
                }
        );
    }

    /**
     * Ends the pull-to-refresh, the load-more and the loading popup together.
     */
    private void refreshComplete() {
        refreshLayout.refreshComplete();
        mGridView.loadComplete();
        dismissNetWorkPop();
    }

    /**
     * 获取已出售的商品数据
     *
     * @param isFirst 是否从第一页开始加载
     */
    public void getSaledProduct(boolean isFirst) {
        //统计刷新事件次数
        PhoneUtils.KKHCustomHitBuilder("my_refresh", 0L, "个人主页", "个人主页_刷新",
                null, null);
        if (isFirst) {
            saledPageNum = 1;
        }
        InteractionUtil.getInstance().getSaledProducts(userId + "", saledPageNum,
                result -> {
                    // Called first so that the refresh header collapses even when the server
                    // returns a failure.
                    refreshComplete();
                    if (GsonUtil.checkForSuccess(result)) {
                        saledProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                        // Mirrors the unsold handler: replace on a first load, append non-empty
                        // pages, then redraw the selected tab.
                        if (saledProduct.list != null) {
                            if (isFirst) {
                                mAdapter.setSaledData(saledProduct.list);
                            } else if (saledProduct.list.size() > 0) {
                                mAdapter.addAllSaledData(saledProduct.list);
                            }
                            if (itemPosition == 0) {
                                mAdapter.showUnSale(mGridView);
                                ((TextView) productNumView.getChildAt(0)).setText(unSaleProduct != null ? unSaleProduct.total + "个宝贝" : "0个宝贝");
                            } else {
                                mAdapter.showSaled(mGridView);
                                ((TextView) productNumView.getChildAt(0)).setText(saledProduct != null ? saledProduct.total + "个宝贝" : "0个宝贝");

                            }
                            saledPageNum++;
                        }
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }

                }, (error, msg) -> {
                    refreshComplete();
                }
        );
    }

    @Override
    protected void setViewEvent() {
        // The custom header both draws the pull state and reports when it starts and stops moving.
        final MySelfProductsPtrHeader ptrHeader = new MySelfProductsPtrHeader(this);
        refreshLayout.setHeaderView(ptrHeader);
        refreshLayout.addPtrUIHandler(ptrHeader);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the profile and page 1 of both lists.
                getDataFromNet();
            }
        });

        ptrHeader.setOnPositionChangeListener(new MySelfProductsPtrHeader.OnPositionChangeListener() {
            @Override
            public void onBegin() {
                ivMore.setVisibility(View.INVISIBLE);
                canShowPain = false;
            }

            @Override
            public void onEnd() {
                ivMore.setVisibility(View.VISIBLE);
                canShowPain = true;
            }
        });
        // Both back icons store the follow result before finishing, just as the system back button
        // does.
        ivBack.setOnClickListener(v -> {
            setResultTOChangeFocusStatus();
            finish();
        });
        ivBack2.setOnClickListener(v -> {
            setResultTOChangeFocusStatus();
            finish();
        });

        // Load-more fetches the next page of only the list on the selected tab.
        mGridView.setLoadMoreDataListener(() -> {
            if (itemPosition == 0) {
                getUnSaleProduct(false);
            } else {
                getSaledProduct(false);
            }
        });
        RxViewUtil.clickEvent(ivMore2, () -> {
            showPop();
        });
        RxViewUtil.clickEvent(ivMore, () -> {
            showPop();
        });

        // Follow button taps go through RxViewUtil.clickEvent, the same helper used for the more
        // icons.
        RxViewUtil.clickEvent(headView.getFocusBtn(), () -> {
            attentionUser();
        });
        headView.intoAttentionActivity(userId);
        headView.intoFansActivity(userId);
    }


    /**
     * These overloads pass flag to ActivityUtil.startActivityForResult so that the caller receives
     * the follow result.
     */
    public static void newActivity(BaseActivity baseContext, String userId, int position, int flag) {
        Intent intent = new Intent(baseContext, AnotherPersonProductsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);

    }

    public static void newActivity(BaseActivity baseContext, String userId, int position, int type, int flag) {
        Intent intent = new Intent(baseContext, AnotherPersonProductsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);

    }

    /**
     * These overloads start the page without asking for a result; the second one also picks the
     * opening tab.
     */
    public static void newActivity(Context baseContext, String userId) {
        Intent intent = new Intent(baseContext, AnotherPersonProductsActivity.class);
        intent.putExtra("userId", userId);//传递用户的userId过去
        ActivityUtil.startActivity(baseContext, intent);
    }

    public static void newActivity(Context baseContext, String userId, boolean saled) {
        Intent intent = new Intent(baseContext, AnotherPersonProductsActivity.class);
        intent.putExtra("userId", userId);//传递用户的userId过去
        intent.putExtra("saled", saled);
        ActivityUtil.startActivity(baseContext, intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the profile when request code 6 returns with Constants.edit_message_activity.
        if (requestCode == 6 && resultCode == Constants.edit_message_activity) {
            getUserProfileFromNet();
        }
    }


    /**
     * showGoLoginDialog returns true when it asks the user to log in, and nothing else happens
     * then. Otherwise the follow state is toggled on the server, and only after success is the
     * local flag and follower count updated, for example 10 fans becoming 11 after a follow.
     */
    private void attentionUser() {
        if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
            if (mPersonMessage != null && mPersonMessage.userVO != null) {
                if (!mPersonMessage.userVO.follow) {
                    InteractionUtil.getInstance().attentionUser(userId, result -> {
                        if (GsonUtil.checkForSuccess(result)) {
                            mPersonMessage.userVO.follow = true;
                            headView.setAttention(true);
                            mPersonMessage.followers++;
                            headView.setFansNum(mPersonMessage.followers);
                        } else {
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                    });
                } else {
                    InteractionUtil.getInstance().cancelAttention(userId, result -> {
                        if (GsonUtil.checkForSuccess(result)) {
                            mPersonMessage.userVO.follow = false;
                            headView.setAttention(false);
                            mPersonMessage.followers--;
                            headView.setFansNum(mPersonMessage.followers);
                        } else {
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity.
        setResultTOChangeFocusStatus();
        super.onBackPressed();

    }

    /**
     * A result is set only after the profile has loaded; it carries the current follow flag and
     * the position and type from the launch intent, under result code Constants.hot_user_activity.
     */
    private void setResultTOChangeFocusStatus() {
        Intent itent = new Intent();
        if (mPersonMessage != null) {
            itent.putExtra("follow", mPersonMessage.userVO.follow);
            itent.putExtra("position", position);
            itent.putExtra("type", type);
            setResult(Constants.hot_user_activity, itent);
        }

    }

    /**
     * 显示popWindow
     */
    private void showPop() {
        // The popup is created once and reused, and its listener is set again on each show.
        if (feedBackPop == null) {
            feedBackPop = new FeedBackPop(baseContext);
        }
        feedBackPop.show();

        feedBackPop.setClickPopItemListener(new FeedBackPop.OnclickPopItemListener() {
            @Override
            public void feedBack() {
                // Feedback needs a login; it logs a hit and then opens the feedback page with 201.
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    PhoneUtils.KKHCustomHitBuilder("user_more_feedback", 0L, "用户主页－更多", "用户主页_更多_意见反馈",
                            null, "用户主页－更多－意见反馈");
                    FeedActivity.newActivityForAliCloud
                            (baseContext, 201);//进入阿里云的意见反馈
                }
            }

            @Override
            public void report() {
                // Reporting also needs a login and opens the feedback page with the "举报" title.
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext))
                    FeedActivity.newActivity(baseContext, "举报");
            }
        });
    }
}
