/*
 * Shows another user's profile page: a header with their profile figures, a toggle between an
 * "unsale" and a "saled" product list in one single-column grid, pull-to-refresh and paged
 * load-more. initView reads the intent extras (userId, position, type, saled, or a pushBean that
 * can send the logged-in user to MyselfProductsActivity instead) and builds the grid headers.
 * getDataFromNet then fires the profile request and both product-list requests. itemPosition is
 * shared by the tab clicks, load-more and both response callbacks; each successful list response
 * re-renders whichever tab it selects. On leaving, the follow state, position and type are
 * returned as the activity result.
 */
package com.zenvoro.kkh.home.search.view;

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
import com.zenvoro.kkh.home.search.adapter.AnotherPersonAdapter;
import com.zenvoro.kkh.person.view.AnotherPersonProductsHeadView;
import com.zenvoro.kkh.person.view.FeedActivity;
import com.zenvoro.kkh.person.view.MyselfProductsActivity;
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

/**
 * 其它用户首页
 */

public class AnotherPersonProductsActivity extends BaseActivity {
    /**
     * The annotated views are filled by ViewUtils.inject in initView and are null before that
     * call.
     */
    @ViewInject(R.id.swipe_layout)
    private PtrFrameLayout refreshLayout;
    @ViewInject(R.id.search_product_grid_view)
    private LoadMoreHeaderGridView mGridView;
    @ViewInject(R.id.iv_more)
    private ImageView ivMore;
    @ViewInject(R.id.iv_more2)
    private ImageView ivMore2;
    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.iv_back2)
    private ImageView ivBack2;
    @ViewInject(R.id.background_view)
    private View backGroundTitleView;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.rl_head)
    private View titleView;
    /**
     * Created in code in initView and added to the grid as the first header.
     */
    private AnotherPersonProductsHeadView headView;
    /**
     * Third grid header; its first child is the TextView that shows the product count label.
     */
    private FrameLayout productNumView;
    /**
     * Floating toggle from the layout, visible only in the scrolled "flow" state. A second toggle
     * is added as a grid header, and every click updates both so they stay in step.
     */
    private PersonProductsChangeButton changeButton;
    /**
     * Null until the profile request succeeds; onResume, attentionUser and
     * setResultTOChangeFocusStatus check it before use.
     */
    public PersonMessageBean mPersonMessage;
    /**
     * Page numbers are reset to 1 on a first load and raised after each successful response with a
     * non-null list. For example, a first load asks for page 1, success sets the number to 2, and
     * the next load-more asks for page 2.
     */
    private int unSalePageNum = 1;
    private int saledPageNum = 1;
    /**
     * 0 selects the unsale tab and 1 the saled tab; it decides which list load-more pages and
     * which list a response shows.
     */
    private int itemPosition = 0;
    /**
     * Hold the most recently parsed response of each list; its total feeds the count label.
     */
    private HotProduct unSaleProduct;
    private HotProduct saledProduct;
    private AnotherPersonAdapter mAdapter;
    /**
     * Replaced by the "userId" extra, and again by the push bizId when a pushBean is present.
     */
    private String userId = "";
    private FeedBackPop feedBackPop;
    /**
     * False while the pull-to-refresh header is moving, which stops showPlain from hiding the
     * title bar.
     */
    private boolean canShowPain = true;
    /**
     * position and type are not used on this page; they are only echoed back in the result intent.
     */
    private int position;
    private int type;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before inject so the annotated ids can be resolved.
        setContentView(R.layout.anohter_person_products_activity);
        ViewUtils.inject(this);
        userId = getIntent().getStringExtra("userId");
        position = getIntent().getIntExtra("position",0);
        type = getIntent().getIntExtra("type",0);
        // Keeps the title bar drawn above the grid, which scrolls underneath it.
        titleView.bringToFront();
        headView = new AnotherPersonProductsHeadView(baseContext);
        changeButton = (PersonProductsChangeButton) findViewById(R.id.change_button);
        changeButton.bringToFront();
        // This second toggle scrolls with the content, unlike the floating changeButton.
        PersonProductsChangeButton changeButton2 = new PersonProductsChangeButton(baseContext);
        // Header order matters: profile head, then the scrolling toggle, then the count label.
        mGridView.addHeaderView(headView);
        mGridView.addHeaderView(changeButton2);
        productNumView = (FrameLayout) LayoutInflater.from(baseContext).inflate(R.layout.product_num_view, null);
        mGridView.addHeaderView(productNumView);
        mGridView.setNumColumns(1);

        // Chooses the initial tab; defaults to the unsale tab.
        boolean saled = getIntent().getBooleanExtra("saled",false);
        Bundle extras = getIntent().getExtras();
        String push_id = null;
        if (extras != null){
            PushBean pushBean = (PushBean) extras.getSerializable("pushBean");
            if (pushBean != null){
                // A push overrides whatever userId the intent carried.
                userId = pushBean.bizId + "";
                NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
                // When the push names the logged-in user, the push is forwarded to
                // MyselfProductsActivity and this page finishes. finish() does not return, so the
                // setup below still runs.
                if (newUserBean.userId == pushBean.bizId){
                    Intent intent1 = new Intent(AnotherPersonProductsActivity.this,MyselfProductsActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("pushBean", pushBean);
                    intent1.putExtras(b);
                    startActivity(intent1);
                    finish();
                }
                // 拿到推送宝贝的item
                if(pushBean.forwardSubType == 13){
                    saled=true;
                }else if(pushBean.forwardSubType == 14){
                    saled=false;
                }
            }
            // push_id is read from the extras even when no pushBean is present.
            push_id = extras.getString("push_id");
        }

        //推送ga统计
        if(push_id != null && !push_id.isEmpty())
            PhoneUtils.KKHCustomHitBuilder("push_"+push_id,0,"推送","推送消息_"+push_id,null,null);

        // Both toggles and itemPosition start on the same tab.
        if(!saled) {
            itemPosition = 0;
            changeButton.showItem(0);
            changeButton2.showItem(0);
        } else {
            itemPosition = 1;
            changeButton.showItem(1);
            changeButton2.showItem(1);
        }
        // itemPosition takes the value returned by the header toggle's showItem. Every handler
        // passes the floating changeButton to the click helpers, whichever toggle was tapped.
        changeButton.getRlUnSale().setOnClickListener(v -> {
            itemPosition = changeButton2.showItem(0);
            changeButton.showItem(0);
            clickUnSaleButton(changeButton);
        });
        changeButton.getRlSaled().setOnClickListener(v -> {
            itemPosition = changeButton2.showItem(1);
            changeButton.showItem(1);
            clickSaledButton(changeButton);
        });
        changeButton2.getRlUnSale().setOnClickListener(v -> {
            itemPosition = changeButton2.showItem(0);
            changeButton.showItem(0);
            clickUnSaleButton(changeButton);

        });
        changeButton2.getRlSaled().setOnClickListener(v -> {
            itemPosition = changeButton2.showItem(1);
            changeButton.showItem(1);
            clickSaledButton(changeButton);
        });

        // The grid reports whether it has scrolled past its headers. showFlow switches to the
        // opaque title bar with the second icon set and shows the floating toggle; showPlain
        // reverses this.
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
                // Skipped while a pull-to-refresh drag is in progress.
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
        // The loading pop is shown until the unsale response arrives or refreshComplete dismisses
        // it.
        setPopTitleHeight(0);
        showNetWorkPop();

    }

    /**
     * Swaps the adapter to the saled list only when the floating toggle reports the saling item as
     * not selected. The label falls back to "0个宝贝" before any saled response has arrived.
     */
    private void clickSaledButton(PersonProductsChangeButton changeButton) {
        if (!changeButton.getRlSalingSelected()) {
            mAdapter.showSaled(mGridView);
            ((TextView) productNumView.getChildAt(0)).setText(saledProduct != null ? saledProduct.total + "个宝贝" : "0个宝贝");
        }
    }

    /**
     * Mirror of clickSaledButton for the unsale list, taken when the saling item is selected.
     */
    private void clickUnSaleButton(PersonProductsChangeButton changeButton) {
        if (changeButton.getRlSalingSelected()) {
            mAdapter.showUnSale(mGridView);
            ((TextView) productNumView.getChildAt(0)).setText(unSaleProduct != null ? unSaleProduct.total + "个宝贝" : "0个宝贝");
        }
    }

    @Override
    public void getDataFromNet() {

        // The three requests run without any ordering; each callback renders on its own using the
        // current itemPosition.
        getUserProfileFromNet();
        getUnSaleProduct(true);
        getSaledProduct(true);
    }

    /**
     * 获取用户信息
     */
    private void getUserProfileFromNet() {
        // The error callback does nothing, so a failed profile load leaves the header empty and
        // mPersonMessage null.
        InteractionUtil.getInstance().getUserProfile("" + userId, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                mPersonMessage = GsonUtil.jsonToBean(result, PersonMessageBean.class);
                setUserProfile();
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }

        }, (ex, msg) -> {

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the cached profile on return to the page; before the first response arrives
        // there is nothing to show.
        if (mPersonMessage != null) {
            setUserProfile();
        }
    }

    /**
     * Expects mPersonMessage and its userVO to be non-null.
     */
    private void setUserProfile() {
        headView.intoBigPhotoActivity(mPersonMessage.userVO.headpic);
        headView.setLikeNum(mPersonMessage.favorited);
        headView.setFocusNum(mPersonMessage.following);
        headView.setFansNum(mPersonMessage.followers);
        headView.setAvator(mPersonMessage.userVO.headpic);
        headView.setNickName(mPersonMessage.userVO.nickname, mPersonMessage.userVO.signinCount);
        headView.setAttention(mPersonMessage.userVO.follow);
        headView.setFavoritedNum(mPersonMessage.favorited);
        headView.showMasterIcon(mPersonMessage.userVO.vType);
        tvName.setText(mPersonMessage.userVO.nickname);
    }

    /**
     * 获取未上架的宝贝
     */
    public void getUnSaleProduct(boolean isFirst) {
        // The analytics hit is logged on every call, load-more included.
        PhoneUtils.KKHCustomHitBuilder("my_refresh", 0, "个人主页", "个人主页_刷新", null, null);
        if (isFirst) {
            unSalePageNum = 1;
        }
        InteractionUtil.getInstance().getUnSaleProduct("" + userId, unSalePageNum, result -> {
            // Only the load-more footer is finished here; the pull-to-refresh indicator is ended
            // by the saled callback or an error.
            mGridView.loadComplete();
            if (GsonUtil.checkForSuccess(result)) {
                unSaleProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                // A null list leaves the page number unchanged, so the next load-more asks for the
                // same page again. An empty load-more page adds nothing but still advances the
                // number: page 3 coming back empty makes the next request page 4.
                if (unSaleProduct.list != null) {
                    if (isFirst) {
                        mAdapter.setUnSaleData(unSaleProduct.list);
                    } else {
                        if (unSaleProduct.list.size() > 0)
                            mAdapter.addAllUnsaledData(unSaleProduct.list);

                    }
                    // The label follows the selected tab, so an unsale response can re-render the
                    // saled count.
                    if (itemPosition == 0) {
                        mAdapter.showUnSale(mGridView);
                        ((TextView) productNumView.getChildAt(0)).setText(unSaleProduct != null ? unSaleProduct.total + "个宝贝" : "0个宝贝");
                    } else {
                        mAdapter.showSaled(mGridView);
                        ((TextView) productNumView.getChildAt(0)).setText(saledProduct != null ? saledProduct.total + "个宝贝" : "0个宝贝");
                    }
                    unSalePageNum++;
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            // The loading pop is dismissed after the unsale response, whether or not it succeeded.
            dismissNetWorkPop();
        }, (e, msg) -> {
            // A network error finishes both indicators and puts the adapter into its error state.
            refreshComplete();
            mAdapter.setNetWorkError();
        });
    }

    /**
     * Ends the pull-to-refresh header, the load-more footer and the loading pop together.
     */
    private void refreshComplete() {
        refreshLayout.refreshComplete();
        mGridView.loadComplete();
        dismissNetWorkPop();
    }

    /**
     * 获取已上架的宝贝
     */
    public void getSaledProduct(boolean isFirst) {
        PhoneUtils.KKHCustomHitBuilder("my_refresh", 0, "个人主页", "个人主页_刷新", null, null);
        if (isFirst) {
            saledPageNum = 1;
        }
        InteractionUtil.getInstance().getSaledProducts("" + userId, saledPageNum, result -> {
            // Called first, so a pull-to-refresh ends when the saled response arrives, success or
            // not.
            refreshComplete();
            if (GsonUtil.checkForSuccess(result)) {
                saledProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                if (saledProduct.list != null) {
                    if (isFirst) {
                        mAdapter.setSaledData(saledProduct.list);
                    } else {
                        if (saledProduct.list.size() > 0)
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
        }, (e, msg) -> refreshComplete());
    }

    @Override
    protected void setViewEvent() {
        //设置下拉刷新样式
        MySelfProductsPtrHeader ptrHeader = new MySelfProductsPtrHeader(this);
        // The header is registered as both the view and a UI handler so it receives pull progress.
        refreshLayout.setHeaderView(ptrHeader);
        refreshLayout.addPtrUIHandler(ptrHeader);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the profile and restarts both lists at page 1.
                getDataFromNet();
            }
        });

        ptrHeader.setOnPositionChangeListener(new MySelfProductsPtrHeader.OnPositionChangeListener() {
            @Override
            public void onBegin() {
                // While the header moves, the more icon is hidden and showPlain is blocked until
                // onEnd.
                ivMore.setVisibility(View.INVISIBLE);
                canShowPain = false;
            }

            @Override
            public void onEnd() {
                ivMore.setVisibility(View.VISIBLE);
                canShowPain = true;
            }
        });

        // The result is set before finishing so the caller receives the follow state.
        ivBack.setOnClickListener(v -> {
            setResultTOChangeFocusStatus();
            finish();
        });
        ivBack2.setOnClickListener(v -> {
            setResultTOChangeFocusStatus();
            finish();
        });
        //设置加载更多监听
        mGridView.setLoadMoreDataListener(() -> {
            if (itemPosition == 0)
                getUnSaleProduct(false);
            else
                getSaledProduct(false);
        });
        RxViewUtil.clickEvent(ivMore2, () ->{showPop();});
        RxViewUtil.clickEvent(ivMore, () ->{showPop();});
        RxViewUtil.clickEvent(headView.getFocusBtn(), () -> {
            attentionUser();
        });
        // Taps on the following and fans counts open their lists for this userId.
        headView.intoAttentionActivity(userId);
        headView.intoFansActivity(userId);
    }

    /**
     *  设置他人用户界面
     */
    public static void newActivity(BaseActivity baseContext, String userId,int position,int flag) {
        // Started for a result with flag as request code; position comes back in the result
        // intent.
        Intent intent = new Intent(baseContext, AnotherPersonProductsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position",position);
        ActivityUtil.startActivityForResult(baseContext, intent,flag);
    }

    /**
     *  设置他人用户界面
     */
    public static void newActivity(BaseActivity baseContext, String userId, int position, int type,int flag) {
        // Same as the overload above, and also passes type, which is returned unchanged.
        Intent intent = new Intent(baseContext, AnotherPersonProductsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position",position);
        intent.putExtra("type",type);
        ActivityUtil.startActivityForResult(baseContext, intent,flag);
    }

    /**
     *  设置他人用户界面
     */
    public static void newActivity(Context baseContext, String userId) {
        // Plain start with no result; the page opens on the unsale tab.
        Intent intent = new Intent(baseContext, AnotherPersonProductsActivity.class);
        intent.putExtra("userId", userId);
        ActivityUtil.startActivity(baseContext, intent);
    }

    /**
     *  设置他人用户界面,未上架和已上架宝贝
     */
    public static void newActivity(Context baseContext, String userId,boolean saled) {
        // Plain start; saled picks the initial tab.
        Intent intent = new Intent(baseContext, AnotherPersonProductsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("saled",saled);
        ActivityUtil.startActivity(baseContext, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 with the edit-message result code refetches the profile.
        if (requestCode == 6 && resultCode == Constants.edit_message_activity) {
            getUserProfileFromNet();
        }
    }

    /**
     *  关注用户
     */
    private void attentionUser() {
        // Stops when the login dialog is shown instead.
        if (InteractionUtil.getInstance().showGoLoginDialog(baseContext))
            return;
        // Does nothing until the profile has loaded, since the current follow state decides which
        // request is sent.
        if (mPersonMessage != null && mPersonMessage.userVO != null) {
            if (!mPersonMessage.userVO.follow) {//关注
                // On success the local state is updated without a refetch: follow becomes true and
                // followers rises by one, for example 10 to 11.
                InteractionUtil.getInstance().attentionUser(userId, result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        mPersonMessage.userVO.follow = true;
                        headView.setAttention(true);
                        mPersonMessage.followers += 1;
                        headView.setFansNum(mPersonMessage.followers);
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            } else {//取消关注
                // Unfollow mirrors follow: the flag is cleared and followers drops by one.
                InteractionUtil.getInstance().cancelAttention(userId, result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        mPersonMessage.userVO.follow = false;
                        headView.setAttention(false);
                        mPersonMessage.followers -= 1;
                        headView.setFansNum(mPersonMessage.followers);
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }

                });
            }
        }
    }

    /**
     *  按返回键也可更改热荐关注状态
     */
    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity.
        setResultTOChangeFocusStatus();
        super.onBackPressed();
    }

    private void setResultTOChangeFocusStatus() {
        Intent resultIntent = new Intent();
        // No result is set here when the profile never loaded.
        if (mPersonMessage != null) {
            resultIntent.putExtra("follow", mPersonMessage.userVO.follow);
            resultIntent.putExtra("position",position);
            resultIntent.putExtra("type",type);
            // Uses Constants.hot_user_activity as the result code, carrying follow, position and
            // type.
            setResult(Constants.hot_user_activity, resultIntent);
        }
    }

    /**
     * 展示更多pop
     */
    private void showPop() {
        // The pop is created once and reused; its listener is reassigned on every show.
        if (feedBackPop == null) {
            feedBackPop = new FeedBackPop(baseContext);
        }
        feedBackPop.show();
        feedBackPop.setClickPopItemListener(new FeedBackPop.OnclickPopItemListener() {
            @Override
            public void feedBack() {
                // Feedback and report both need a logged-in user.
                if(InteractionUtil.getInstance().showGoLoginDialog(baseContext))
                    return;
                PhoneUtils.KKHCustomHitBuilder("user_more_feedback",0,"用户主页－更多","用户主页_更多_意见反馈",null,"用户主页－更多－意见反馈");
                // Opens feedback with the value 201.
                FeedActivity.newActivityForAliCloud(baseContext,201);
            }

            @Override
            public void report() {
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext))
                    return;
                //跳到举报意见反馈界面
                FeedActivity.newActivity(baseContext, "举报");
            }
        });
    }
}
