/*
 * Shows one product's detail page and keeps its header, comment list, footer, bottom bar and
 * floating chat icon in step with the server. getDataFromNet loads the product by productId first.
 * Only after that succeeds are productsMessageBean, isMaster and sellerId set, and then offers,
 * the first comment page, the seller's other products and the chat-channel flag are requested;
 * these later requests depend on sellerId. Comments are paged through pageNum and getCommentNum,
 * and pull-to-refresh or a posted comment restarts them at page 1. Photos for a pending comment
 * reach photoPaths through onActivityResult. On exit, like and comment counts are copied into the
 * DataPool lists at position, and a result code is set for the caller.
 */
package com.zenvoro.kkh.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivityForComment;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.BuyerOfferBean;
import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.bean.FavoritersBean;
import com.zenvoro.kkh.bean.HeartDetailCommentsBean;
import com.zenvoro.kkh.bean.HeartDetailProductsBean;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.home.bought.BoughtActivityForReceiving;
import com.zenvoro.kkh.home.viewInterface.EditCommentsView;
import com.zenvoro.kkh.home.viewInterface.HeartDetailBottomView;
import com.zenvoro.kkh.home.viewInterface.HeartDetailListFootView;
import com.zenvoro.kkh.home.viewInterface.HeartDetailListHeadView;
import com.zenvoro.kkh.person.view.FeedActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.publish.NewEditProductActivity;
import com.zenvoro.kkh.self.view.ProductDetailActivity;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DataPool;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.DeleteAndReplyCommentPop;
import com.zenvoro.kkh.view.DeleteCommentPop;
import com.zenvoro.kkh.view.HasHeadLoadMoreExpandableListView;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.HeartDetailOperationPop;
import com.zenvoro.kkh.view.MySelfProductsPtrHeader;
import com.zenvoro.kkh.view.SharePop;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own layout-change listener on the bottom bar, which onResume registers, so that
 * large height jumps can be read as the soft keyboard opening or closing.
 */
public class HeartDetailActivity extends BaseActivity implements View.OnLayoutChangeListener {

    /**
     * Comes from the "id" extra, but a PushBean in the extras replaces it with its bizId; every
     * request on this page is keyed by it.
     */
    private int productId;
    private HasHeadLoadMoreExpandableListView mListView;
    private HeadView mHeadView;
    private HeartDetailCommentAdapter commentAdapter;
    private HeartDetailListHeadView listHeadView;
    private HeartDetailListFootView listFootView;
    private EditCommentsView editCommentsView;
    private HeartDetailBottomView heartDetailBottomView;
    /**
     * Stays null until the first successful detail load, which is why click handlers return early
     * when it is missing.
     */
    ProductDetailBean productsMessageBean;
    private KKHPtrFrameLayout pfl;
    private HeartDetailOperationPop operationPop;
    private SharePop sharePop;
    /**
     * Request code for the edit screen; onActivityResult reloads the page only when this code
     * comes back with result 191.
     */
    private final int EDIT_PRODUCT = 123;
    private boolean isMaster;
    private Uri photoUri;
    /**
     * Index of this product in the caller's list, or -1 when no position extra was given;
     * setResultToFocusFragmentOrChoicelyFragment skips the write-back when it is -1.
     */
    public int position;
    /**
     * The album picker request code and the result code it must return before picked bitmaps are
     * turned into comment photos.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    private Runnable1 runnable1;
    private Runnable2 runnable2;
    private int sellerId;
    private HeartDetailBroadCastReceiver receiver;
    /**
     * Next comment page to request; getCommentData resets it to 1 on a first load and increments
     * it only after a successful page.
     */
    private int pageNum = 0;
    private boolean isOfferComment;
    private View ivguide;
    private DeleteAndReplyCommentPop deleteAndReplyCommentPop;
    private DeleteCommentPop deleteCommentPop;
    private boolean isFromMessage = false;
    /**
     * -1 means there is no comment to reply to when the page was opened from a message.
     */
    private int messageCommentId = -1;
    private boolean isFromMain = false;
    private View ivMessageChannel;
    /**
     * Keyboard-detection threshold of one third of the screen height; for example, a 1920 px tall
     * screen gives 640 px.
     */
    private int keyHeight;
    /**
     * Running total of root comments plus replies loaded over all pages so far, which the footer
     * compares with the product's comment count.
     */
    private int getCommentNum = 0;
    private String messageCommentNickName = "";

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * Local paths of images attached to the comment being written; both comment-success callbacks
     * clear it, and the getter hands out this same list.
     */
    private List<String> photoPaths = new ArrayList<String>();
    /**
     * Becomes true only after the server reports the chat channel open, and onLayoutChange does
     * nothing until then.
     */
    private boolean messageChannelEnabled = false;

    /**
     * Set when the praise dialog is shown, so that leaving the page returns
     * Constants.heart_detail_open_light together with the selected position.
     */
    public boolean openLight = false;//是否是开灯过来的详情


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_heart_detail);
        setPopTitleHeight(0);
        // Computed before any layout callback can arrive, because onLayoutChange compares height
        // jumps against it.
        keyHeight = UIUtils.getScreenHeight(this) / 3;
        productId = getIntent().getIntExtra("id", 0);
        position = getIntent().getIntExtra("position", -1);
        String aLiId = null;
        {
            // Push extras are read after the "id" extra so that a pushed product id takes
            // precedence.
            Bundle data = getIntent().getExtras();
            if (data != null) {
                PushBean product = (PushBean) data.getSerializable("pushBean");
                if (product != null) {
                    productId = product.bizId;
                }
                aLiId = data.getString("push_id");
            }
        }
        // Records the push analytics hit only when a non-empty push id came with the intent.
        if (aLiId != null && !aLiId.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId,0,"推送","推送消息_"+aLiId,null,null);
        }
        mHeadView = (HeadView) findViewById(R.id.head_view);
        ivMessageChannel = findViewById(R.id.iv_message_channel);
        mListView = (HasHeadLoadMoreExpandableListView) findViewById(R.id.list_view);
        editCommentsView = (EditCommentsView) findViewById(R.id.edit_comments_content);
        heartDetailBottomView = (HeartDetailBottomView) findViewById(R.id.heart_detail_bottom_view);
        pfl = (KKHPtrFrameLayout) findViewById(R.id.heart_detail_ptr_frame);
        ivguide = findViewById(R.id.iv_guide);
        // Removes the default expand/collapse arrows from the expandable list groups.
        mListView.setGroupIndicator(null);

        listHeadView = new HeartDetailListHeadView(this);
        mListView.setHeaderView(listHeadView);
        listFootView = new HeartDetailListFootView(this);
        // The check keeps the footer from being added twice if the list already has one.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(listFootView);
        }
        // The network popup stays up until a comment page response calls dismissNetWorkPop.
        showNetWorkPop();

        isFromMessage = getIntent().getBooleanExtra("isFromMessage", false);
        messageCommentId = getIntent().getIntExtra("messageCommentId", -1);
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        isOfferComment = getIntent().getBooleanExtra("isOfferComment", false);
        // These one-shot flags are consumed and cleared by the first successful comment page in
        // getCommentData.
        messageCommentNickName = getIntent().getStringExtra("messageCommentNickName");
        showMarketDialog();
        // Built after the push override so that the adapter receives the final productId.
        commentAdapter = new HeartDetailCommentAdapter(baseContext, mListView, productId);
        mListView.setAdapter(commentAdapter);

        // Listens for "heart_detail_slide" broadcasts to change the header's pager page; onDestroy
        // unregisters the receiver.
        receiver=new HeartDetailBroadCastReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("heart_detail_slide");
        registerReceiver(receiver,filter);
        // Empties the shared static list of camera and album paths so that nothing picked on an
        // earlier page carries over.
        Bimp.cameraAndAlbumPhotoPaths.clear();
    }


    /**
     * Runs only when the launch count is exactly 2. A cookie store decides between the logged-in
     * and logged-out market dialog, and the dialog is posted 2 s later. The runnable is kept in a
     * field so that onDestroy can cancel it.
     */
    private void showMarketDialog() {
        if (PreferenceUtils.getInstance().getLaunchCount() == 2) {//第二次启动
            if ((MyCookieStore.getInstance(null).getCookieStore()) != null) {
                runnable1 = new Runnable1(this);
                KKHApplicationLike.getMainThreadHandler().postDelayed(runnable1, 2000);
            } else {
                runnable2 = new Runnable2(this);
                KKHApplicationLike.getMainThreadHandler().postDelayed(runnable2, 2000);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnables stops a delayed market dialog from showing against a
        // destroyed activity.
        if (runnable1 != null) {
            KKHApplicationLike.getMainThreadHandler().removeCallbacks(runnable1);
        }
        if (runnable2 != null) {
            KKHApplicationLike.getMainThreadHandler().removeCallbacks(runnable2);
        }
        // Pairs with the registerReceiver call in initView.
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
    }

    /**
     * runnable应该作为静态内部类
     */
    private static class Runnable1 implements Runnable {

        /**
         * Still holds the activity as its context, so it is only released once onDestroy removes
         * the pending callback.
         */
        private Context context;

        public Runnable1(HeartDetailActivity heartDetailActivity) {
            this.context = heartDetailActivity;
        }

        @Override
        public void run() {
            DialogUtils.showMarketDialog(context);
        }
    }

    /**
     * Same delayed path as Runnable1, but it shows the dialog variant for users without a cookie
     * store.
     */
    private static class Runnable2 implements Runnable {

        private Context context;

        public Runnable2(HeartDetailActivity heartDetailActivity) {
            this.context = heartDetailActivity;
        }

        @Override
        public void run() {
            DialogUtils.showMarketDialogNoLogin(context);
        }
    }

    /**
     * 选择相册按钮
     */
    public void getPicture() {
        Intent intent = new Intent(baseContext, AlbumActivityForComment.class);
        // Passes the number of photos already attached, so the album screen knows how many more
        // can be picked; the result is handled under SELECT_FROM_ALBUM / BACK_FROM_ALBUM.
        intent.putExtra("photoNum", photoPaths.size());
        startActivityForResult(intent, SELECT_FROM_ALBUM);
    }

    /**
     * 点击拍照的回调方法
     */
    public void takePhoto() {
        // Keeps the photo Uri because the camera result in onActivityResult reads the file path
        // from it, and onSaveInstanceState preserves it across recreation.
        photoUri = FileUtils.getPhoto(baseContext);
    }

    /**
     * 自动喜欢
     */
    public void autoLike() {
        // Local-only like with no network call; it does what the "liked" branch of changeLike
        // does, and it needs productsMessageBean to be loaded already.
        if (!productsMessageBean.product.favorite) {
            productsMessageBean.product.favorite = true;
            productsMessageBean.product.favorites++;
            FavoritersBean favoritersBean = new FavoritersBean();
            favoritersBean.headpic = PreferenceUtils.getInstance().readNewUserInfo().headpic;
            favoritersBean.userId = PreferenceUtils.getInstance().getUserId();
            productsMessageBean.favoriters.add(0, favoritersBean);
            changeLikeItem();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (messageChannelEnabled) {
            // Zero bottoms are skipped because they come from the first layout. For example, with
            // keyHeight 640, a bottom moving from 1800 to 1000 (800 > 640) hides and disables the
            // chat icon, and the reverse jump shows it again.
            if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
                ivMessageChannel.setVisibility(View.INVISIBLE);
                ivMessageChannel.setEnabled(false);
            } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
                ivMessageChannel.setVisibility(View.VISIBLE);
                ivMessageChannel.setEnabled(true);
            }
        }
    }

    @Override
    public void getDataFromNet() {
        // Every outcome of the success callback, and the error callback as well, ends the
        // pull-to-refresh animation.
        InteractionUtil.getInstance().getProductDetail(productId, result -> {
            // Both deletion markers in the response lead to the same toast and close the page.
            if (result.contains("product_deleted")) {
                ToastUtil.showToastText("该宝贝已下架");
                finish();
            } else if (result.contains("product_not_exists")) {
                ToastUtil.showToastText("该宝贝已下架");
                finish();
            } else if (GsonUtil.checkForSuccess(result)) {
                productsMessageBean = GsonUtil.jsonToBean(result, ProductDetailBean.class);
                // Products of type 2 are shown by ProductDetailActivity instead, so this page
                // opens that one and finishes.
                if (productsMessageBean.product.productType == 2) {
                    ProductDetailActivity.newActivity(HeartDetailActivity.this, productId);
                    finish();
                } else {
                    // The current user is the master when the seller's id matches the stored user
                    // id; share() reads this to choose its analytics prefix.
                    isMaster = productsMessageBean.seller.userId == PreferenceUtils.getInstance()
                            .getUserId();
                    listHeadView.setData(productsMessageBean);
                    PreferenceUtils.getInstance().saveHeartProductDetailToSp(productsMessageBean.product);
                    // Must be set before the calls below, because the offer, product-list and
                    // chat-channel requests and the comment adapter all read sellerId.
                    sellerId = productsMessageBean.seller.userId;
                    editCommentsView.setCommentViewStyle(productsMessageBean);
                    heartDetailBottomView.setBottomViewStyle(productsMessageBean);
                    listHeadView.setViewData();
                    listFootView.setSellerAvatarAndName(productsMessageBean.seller);
                    setViewData();
                    getOfferData();
                    // true restarts comments at page 1, so a pull-to-refresh replaces the list
                    // instead of appending to it.
                    getCommentData(true);
                    getProductsData();
                    queryMessageChannelEnabled();
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            pfl.refreshComplete();
        }, (error, msg) -> {
            pfl.refreshComplete();
        });
    }


    /**
     * 根据卖家是否允许查询
     */
    private void queryMessageChannelEnabled() {
        // Skipped for the seller's own product, so the icon keeps its layout default and
        // messageChannelEnabled stays false.
        if (sellerId != PreferenceUtils.getInstance().getUserId()) {
            int me = PreferenceUtils.getInstance().getUserId();
            InteractionUtil.getInstance().queryChatChannelOpened(me, sellerId, 1, productId, result -> {
                boolean data = GsonUtil.getBoolean(result, "data");
                // Only a true "data" field enables keyboard-driven toggling; any other answer
                // removes the icon from the layout with GONE.
                if (data) {
                    messageChannelEnabled = true;
                    ivMessageChannel.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_message_channel).setVisibility(View.GONE);
                }
            });
        }
    }

    private void getOfferData() {
        // The seller gets seller-side offer data and everyone else gets buyer-side data; both feed
        // the same header view, and failed responses are ignored.
        if (sellerId == PreferenceUtils.getInstance().getUserId()) {
            InteractionUtil.getInstance().getOfferSellerData(productId, result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    BuyerOfferBean offerBean = GsonUtil.jsonToBean(result, BuyerOfferBean.class);
                    listHeadView.setOfferDetail(offerBean);
                }
            });
        } else {
            InteractionUtil.getInstance().getOfferBuyerData(productId, result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    BuyerOfferBean offerBean = GsonUtil.jsonToBean(result, BuyerOfferBean.class);
                    listHeadView.setOfferDetail(offerBean);
                }
            });
        }
    }

    @Override
    protected void setViewEvent() {
        MySelfProductsPtrHeader ptrHeader = new MySelfProductsPtrHeader(this);
        pfl.setHeaderView(ptrHeader);
        // A pull reloads the whole detail, which in turn reloads comments from page 1.
        pfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromNet();
            }
        });
        editCommentsView.setOnEditCommentSuccessListener(new EditCommentsView.EditCommentSuccessListener() {
            @Override
            public void onCommentSuccess(String result) {
                // Both callbacks do the same work: drop the attached photos, reload offers and the
                // first comment page, then bump the local count by one instead of refetching the
                // detail.
                photoPaths.clear();
                getOfferData();
                getCommentData(true);
                productsMessageBean.product.comments++;
                listHeadView.setCommentsNum();
            }

            @Override
            public void onReplySuccess(String result) {
                photoPaths.clear();
                getOfferData();
                getCommentData(true);
                productsMessageBean.product.comments++;
                listHeadView.setCommentsNum();
            }
        });
        heartDetailBottomView.setBottomViewItemClickListener(new HeartDetailBottomView.BottomViewItemClickListener() {

            @Override
            public void clickBought() {
                PhoneUtils.KKHCustomHitBuilder("merchandise_detail_buy",0,"宝贝详情页","宝贝详情_购买",null,null);
                // The purchase analytics hit is recorded even before the detail has loaded.
                if (productsMessageBean == null) return;
                // Continues only when showGoLoginDialog returns false; the purchase screen gets
                // the product id and current price as strings plus flag 12.
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    BoughtActivityForReceiving.newActivity(baseContext, productsMessageBean.product.id +
                            "", String.valueOf(productsMessageBean.product.currentPrice), 12);
                }

            }

            @Override
            public void clickFavorite() {
                if (productsMessageBean == null) return;
                // Liking one's own product is refused with a toast instead of a request.
                if (productsMessageBean.product.userId == PreferenceUtils.getInstance()
                        .getUserId()) {
                    ToastUtil.showToastText(R.string.can_not_like_self_product);
                } else {
                    changeLike();
                }
            }

            @Override
            public void clickComments() {

                intoCommentActivity(102);
            }

            @Override
            public void clickOpenLight() {
                if (productsMessageBean == null) return;
                // A product already hit in store gets priseForSelf; otherwise the praise dialog
                // opens and openLight is set so the exit result reports it.
                if(productsMessageBean.product.hitStore){
                    heartDetailBottomView.priseForSelf(productsMessageBean.product);
                }else {
                    heartDetailBottomView.showPriseDialog(productsMessageBean.product);
                    openLight=true;
                }
            }
        });
        mHeadView.setLeftClickListener(() -> {
            // Follows the same exit path as onBackPressed. If MainActivity is not running it is
            // started first, so leaving this page does not close the task.
            setResultToFocusFragmentOrChoicelyFragment();
            if (!ActivityUtil.isMainRunning()) {
                Intent intent = new Intent(baseContext, MainActivity.class);
                startActivity(intent);
            }
            PhoneUtils.KKHCustomHitBuilder("product_detail_back",0,"宝贝详情页","宝贝详情_返回",null,null);
            if(openLight){
                Bundle bundle=new Bundle();
                bundle.putInt("selectedPosition", position);
                // This setResult comes after the one made in setProductDetail, so when openLight
                // is true the open-light result is what the caller receives.
                setResult(Constants.heart_detail_open_light,getIntent().putExtras(bundle));
            }
            finish();
        });
        mHeadView.setRightClickListener(() -> {
            showOperationPop();
        });
        mHeadView.setRightSecondListener(() -> {
            share();
        });

        ivMessageChannel.setOnClickListener(v -> {
            // When the icon is tucked in, the first tap only slides it out; a tap on the expanded
            // icon opens chat with the seller.
            if (expandMsgView()) {//展开
                ProgressDialog progressDialog = null;
                if (productsMessageBean != null) {//进入聊天界面
                    // With no stored chat user name or password, a progress dialog is shown while
                    // credentials are fetched; otherwise chat login runs directly, with a null
                    // dialog.
                    if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName())
                            && TextUtils.isEmpty(PreferenceUtils.getInstance()
                            .getEasemobPassword())) {
                        progressDialog = ProgressDialog.show(baseContext, "", "正在登录聊天服务器...");
                        InteractionUtil.getInstance().getEasemobMessage(baseContext, progressDialog,
                                sellerId, productsMessageBean.seller.nickname, productsMessageBean
                                        .seller.headpic, false, 1, productId);
                    } else {
                        InteractionUtil.getInstance().loginEMChat(baseContext, progressDialog,
                                sellerId, productsMessageBean.seller.nickname, productsMessageBean
                                        .seller.headpic, false, 1, productId);
                    }

                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Collapsing happens only when the user starts a touch scroll, not on flings that
                // are already running.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    packUpivMsg();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Between y = -120 and 0 neither branch runs, so the title in use stays until the
                // header has clearly scrolled away or fully returned.
                if (listHeadView.getY() < -120) {
                    mHeadView.setVisibility(View.VISIBLE);
                    listHeadView.setAlphaTitleVisibility(View.GONE);
                }
                if (listHeadView.getY() >= 0) {
                    mHeadView.setVisibility(View.GONE);
                    listHeadView.setAlphaTitleVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Returns true when the icon is already out (rightMargin >= 0), which tells the caller to open
     * chat. Otherwise it animates rightMargin from its negative value to 0 over 300 ms and returns
     * false.
     */
    private boolean expandMsgView() {
        boolean expand = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivMessageChannel.getLayoutParams();

        int start = layoutParams.rightMargin;
        int end = 0;
        if (start < 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(animation -> {
                layoutParams.rightMargin = (int) animation.getAnimatedValue();
                ivMessageChannel.setLayoutParams(layoutParams);
            });
            valueAnimator.start();
            expand = false;
        }
        return expand;
    }


    /**
     * Acts only on a visible, fully expanded icon. It slides rightMargin from its current value to
     * -45 dp over 300 ms, pushing part of the icon past the right edge; expandMsgView reverses
     * this.
     */
    private void packUpivMsg() {
        if (ivMessageChannel.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivMessageChannel.getLayoutParams();

            int start = layoutParams.rightMargin;
            int end = UIUtils.dip2px(this, -45);

            if (start >= 0) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(animation -> {
                    layoutParams.rightMargin = (int) animation.getAnimatedValue();
                    ivMessageChannel.setLayoutParams(layoutParams);
                });
                valueAnimator.start();
            }
        }
    }

    /**
     * 评论区操作
     *
     * @param commentId
     * @param rootUserId
     * @param groupPosition
     * @param childPosition
     */
    public void commentsOperation(int commentId, int rootUserId, String nickname, int
            groupPosition, int childPosition) {
        // Logged-out users only get the login prompt. The seller gets a delete popup for their own
        // comments and a delete-and-reply popup for anyone else's. A buyer can delete their own
        // comments and can reply to a seller reply only inside a thread they started; every other
        // case shows the remind dialog.
        if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
            if (sellerId == PreferenceUtils.getInstance().getUserId()) {
                if (rootUserId == PreferenceUtils.getInstance().getUserId()) {
                    showDeletePop(commentId + "", groupPosition, childPosition);
                } else {
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_others_comment",0,"宝贝详情页","商品详情_别人评论",null,null);
                    showDeleteAndReplyCommentPop(rootUserId, commentId + "", nickname,
                            groupPosition, childPosition);
                }
            } else {//买家
                if (sellerId != PreferenceUtils.getInstance().getUserId()) {
                    if (rootUserId == PreferenceUtils.getInstance().getUserId()) {
                        showDeletePop(commentId + "", groupPosition, childPosition);
                    } else if (rootUserId == sellerId) {
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_others_comment",0,"宝贝详情页","商品详情_别人评论",null,null);
                        // childPosition -1 marks a root comment, so a seller's root comment cannot
                        // be answered by a buyer.
                        if (childPosition == -1) {//表示卖家的根评论
                            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_seller_root",0,"宝贝详情页","商品详情_卖家根评论",null,null);
                            showRemindDialog();
                        } else {
                            if (commentAdapter.getRootUserId(groupPosition) == PreferenceUtils
                                    .getInstance().getUserId()) {//卖家二级回复只能回复自己
                                PhoneUtils.KKHCustomHitBuilder("merchandise_detail_reply_seller",0,"宝贝详情页","商品详情_卖家回复评论",null,null);
                                editCommentsView.openEditComments(commentId + "", nickname, true);
                            } else {
                                showRemindDialog();
                            }
                        }
                    } else {
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_others_comment",0,"宝贝详情页","商品详情_别人评论",null,null);
                        showRemindDialog();
                    }
                } else {
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_others_comment",0,"宝贝详情页","商品详情_别人评论",null,null);
                    showRemindDialog();
                }
            }
        }

    }

    // 数据返回
    public void setResultToFocusFragmentOrChoicelyFragment() {
        // Nothing is written back before the detail has loaded.
        if (productsMessageBean == null) {
            return;
        }

        // Writes into each list only when the index is in range; for example, position 3 updates a
        // list of size 4 but skips a list of size 3.
        if (DataPool.choicelyFragmentData != null && position > -1 && DataPool.choicelyFragmentData
                .size() > position) {
            ChoiceProductBean.ChoicelyProductDetail choicelyProductDetail = DataPool
                    .choicelyFragmentData.get(position);
            setProductDetail(choicelyProductDetail);
        }

        if (DataPool.focusFragmentData != null && position > -1 && DataPool.focusFragmentData
                .size() > position) {
            ChoiceProductBean.ChoicelyProductDetail focusProductDetail = DataPool
                    .focusFragmentData.get(position);
            setProductDetail(focusProductDetail);
        }
    }

    /**
     * 返回到精选或者关注界面
     *
     * @param choicelyProductDetail
     */
    private void setProductDetail(ChoiceProductBean.ChoicelyProductDetail choicelyProductDetail) {
        // Copies like, comment and view counts and the favoriters list reference into the caller's
        // item, then marks the result so that the list can redraw that row.
        if (choicelyProductDetail == null || choicelyProductDetail.product == null) {
            return;
        }
        if (productsMessageBean == null || productsMessageBean.product == null) {
            return;
        }
        choicelyProductDetail.favoriters = productsMessageBean.favoriters;
        choicelyProductDetail.product.favorite = productsMessageBean.product.favorite;
        choicelyProductDetail.product.favorites = productsMessageBean.product.favorites;
        choicelyProductDetail.product.comments = productsMessageBean.product.comments;
        choicelyProductDetail.product.pageView = productsMessageBean.product.pageView;
        setResult(Constants.heart_detail_activity);
    }

    public void showOperationPop() {
        // The analytics hit fires before the login check.
        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_self_more",0,"宝贝详情页","商品详情_自己宝贝更多",null,null);
        if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
            if (productsMessageBean == null) return;
            final boolean selfProduct;
            if (productsMessageBean.seller.userId == PreferenceUtils.getInstance().getUserId()) {
                selfProduct = true;
            } else {
                selfProduct = false;
            }
            // The popup is built once, so the selfProduct value of the first call is kept; its
            // status and listener are refreshed on every show.
            if (operationPop == null)
                operationPop = new HeartDetailOperationPop(baseContext, selfProduct);
            operationPop.setStatus(productsMessageBean.product.status);
            operationPop.show();
            operationPop.setClickPopItemListener(new HeartDetailOperationPop
                    .OnclickPopItemListener() {

                // The first image URL is read when the listener is created, and the WeiBo share
                // uses it.
                String imgUrl = productsMessageBean.product.images.get(0).url;

                @Override
                public void shareToWeiBo() {
                    if(selfProduct){
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_self_weibo",0,"宝贝详情页","商品详情_自己宝贝更多_微博",null,null);
                    }else{
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_other_weibo",0,"宝贝详情页","商品详情_更多_微博",null,null);
                    }
                    ShareUtils.shareProductToWeiBo(baseContext,
                            productsMessageBean.seller.nickname, productsMessageBean.product.id, imgUrl);
                }

                @Override
                public void shareToCircle() {
                    if(selfProduct){
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_self_moment",0,"宝贝详情页","商品详情_自己宝贝更多_朋友圈",null,null);
                    }else{
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_other_moment",0,"宝贝详情页","商品详情_更多_朋友圈",null,null);
                    }
                    String productName = productsMessageBean.product.brand
                            + "-" + productsMessageBean.product.categoryName;
                    ShareUtils.shareProductToCircle(baseContext, productsMessageBean.product
                            .id, productName, productsMessageBean.product.images.get(0)
                            .url);
                }

                @Override
                public void shareToWeixin() {
                    if(selfProduct){
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_self_wechat",0,"宝贝详情页","商品详情_自己宝贝更多_微信",null,null);
                    }else{
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_other_wechat",0,"宝贝详情页","商品详情_更多_微信",null,null);
                    }
                    String productName = productsMessageBean.product.brand + "-" + productsMessageBean.product.categoryName;
                    ShareUtils.shareProductToWeixin(baseContext, productsMessageBean.product.id,
                            productName,
                            productsMessageBean.product.images.get(0).url);
                }

                @Override
                public void editProduct() {
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_edit",0,"宝贝详情-更多","宝贝详情_更多_编辑宝贝","宝贝详情","宝贝详情-编辑宝贝");
                    // Status 4 and status 3 each block editing with their own dialog; any other
                    // status opens the editor under EDIT_PRODUCT.
                    if (productsMessageBean.product.status == 4)
                        DialogUtils.showCantEdit(baseContext);
                    else if (productsMessageBean.product.status == 3)
                        DialogUtils.showCanNotEditSellOut(baseContext);
                    else
                        NewEditProductActivity.newActivity(baseContext, productsMessageBean
                                .product.id, EDIT_PRODUCT);
                }

                @Override
                public void deleteProduct() {
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_delete",0,"宝贝详情页","宝贝详情_删除宝贝",null,null);
                    if (productsMessageBean.product.status == 4) {
                        DialogUtils.showCantDeleteProduct(baseContext);
                    } else if (productsMessageBean.product.status == 3) {
                        DialogUtils.showCantNotDeleteSellOut(baseContext);
                    } else {
                        DialogUtils.showAffirmDeleteProduct(baseContext, () -> {
                            // Qualified with HeartDetailActivity.this because this listener has
                            // its own deleteProduct method, and a bare call would reach that one.
                            HeartDetailActivity.this.deleteProduct();
                        });
                    }
                }

                @Override
                public void feedbackProduct() {
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_feed",0,"宝贝详情页","宝贝详情_更多_意见反馈",null,null);
                    // Feedback and report open the same screen with code 200 and differ only in
                    // the title string.
                    FeedActivity.newActivityFromHeartDetail(baseContext, 200, "意见反馈");
                }

                @Override
                public void reportProduct() {
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_report",0,"宝贝详情页","宝贝详情_更多_举报",null,null);
                    FeedActivity.newActivityFromHeartDetail(baseContext, 200, "举报");
                }
            });
        }
    }

    public void share() {
        if (productsMessageBean == null) return;
        // Created once; its analytics prefix depends on isMaster at the first call, while the
        // listener is reattached on every call.
        if (sharePop == null) {
            sharePop = new SharePop(baseContext,"宝贝详情",isMaster?"宝贝详情_自己的宝贝_":"宝贝详情_别人的宝贝_");
        }
        sharePop.show();
        sharePop.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
            @Override
            public void shareToWeiBo() {
                ShareUtils.shareProductToWeiBo(baseContext,
                        productsMessageBean.seller.nickname,
                        productsMessageBean.product.id,
                        productsMessageBean.product.images.get(0).url);
            }

            @Override
            public void shareToCircle() {
                // The shared title is brand and category joined by "-", so brand "A" and category
                // "B" give "A-B".
                String productName = productsMessageBean.product.brand
                        + "-"
                        + productsMessageBean.product.categoryName;
                ShareUtils.shareProductToCircle(baseContext, productsMessageBean.product.id, productName,
                        productsMessageBean.product.images.get(0).url);

            }

            @Override
            public void shareToWeixin() {
                String productName = productsMessageBean.product.brand + "-" + productsMessageBean.product.categoryName;
                ShareUtils.shareProductToWeixin(baseContext, productsMessageBean.product.id,
                        productName,
                        productsMessageBean.product.images.get(0).url);
            }

            @Override
            public void shareToQQ() {
                String productName = productsMessageBean.product.brand + "-" + productsMessageBean.product.categoryName;
                ShareUtils.shareProductToQQ(baseContext, productsMessageBean.product.images.get(0).url,
                        productsMessageBean.product.id,
                        productName);
            }

            @Override
            public void shareToQzone() {
                String productName = productsMessageBean.product.brand + "-" + productsMessageBean.product.categoryName;
                ShareUtils.shareProductToQZone(baseContext, productsMessageBean.product.images.get(0).url,
                        productsMessageBean.product.id,
                        productName);
            }
        });
    }


    /**
     * 删除评论后刷新评论数
     */
    public void setCommentsNum(int num) {
        // Subtracts only while the count is positive; for example, 5 comments minus num 2 gives 3.
        // The result is written straight into the header's count text.
        if (productsMessageBean.product.comments > 0)
            productsMessageBean.product.comments = productsMessageBean.product.comments - num;
        ((TextView) listHeadView.findViewById(R.id.show_comment_num)).setText(String.valueOf(productsMessageBean.product.comments));
    }


    public static void newActivity(Activity mContext, int productId, int position, Fragment fragment, int flag) {
        //finish掉同类型的activity防止叠加
        ActivityController.getInstance().finishActivity(HeartDetailActivity.class.getName());
        Intent intent = new Intent(mContext, HeartDetailActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("position", position);
        // The result of this variant goes to the fragment under flag, together with the list
        // position.
        ActivityUtil.startActivityForResult(fragment, intent, flag);
    }

    public static void newActivity(Context context, int id) {
        //finish掉同类型的activity防止叠加
        ActivityController.getInstance().finishActivity(HeartDetailActivity.class.getName());
        Intent intent = new Intent(context, HeartDetailActivity.class);
        intent.putExtra("id", id);
        // Opens without a position and without a result, so no list write-back can happen on exit.
        ActivityUtil.startActivity(context, intent);
    }

    public static void newActivity(Context baseContext, int productId, int position, int
            flag) {
        //finish掉同类型的activity防止叠加
        ActivityController.getInstance().finishActivity(HeartDetailActivity.class.getName());
        Intent intent = new Intent(baseContext, HeartDetailActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("position", position);
        // Casts the context to Activity, so callers must pass an Activity.
        ActivityUtil.startActivityForResult((Activity) baseContext, intent, flag);
    }

    /**
     * 无关权限的弹窗
     */
    private void showRemindDialog() {
        DialogUtils.showCommentRemind(baseContext);
    }

    private void showAffirmDialog(String commontId, int groupPosition, int childPosition) {
        boolean isReply = false;
        // For a root comment, the adapter reports whether the thread has replies, and the
        // confirmation dialog receives this as isReply.
        if (childPosition == -1) {
            isReply = commentAdapter.hasChildRoot(groupPosition);
        }
        DialogUtils.showAffirmDelete(baseContext, () -> {
            deleteComment(commontId, groupPosition, childPosition);
        }, isReply);
    }

    /**
     * 删除评论
     *
     * @param commontId
     */
    private void deleteComment(String commontId, int groupPosition, int childPosition) {
        InteractionUtil.getInstance().removeComment(commontId, result -> {
            // The row is removed locally only when the code equals "success"; any other answer
            // shows the server message and leaves the list unchanged.
            if (GsonUtil.getCode(result).equals("success")) {
                commentAdapter.deleteItem(groupPosition, childPosition);
                commentAdapter.notifyDataSetChanged();
            } else ToastUtil.showToastText(GsonUtil.getMsg(result));
        });
    }

    /**
     * 不能删除的弹窗
     */
    private void showCanNotDeleteDialog() {
        DialogUtils.showCantDelete(baseContext);

    }

    /**
     * 点击后出现的弹窗
     *
     * @param commontId
     */
    private void showDeletePop(String commontId, int groupPosition, int childPosition) {
        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_self_comment",0,"宝贝详情页","商品详情_自己评论",null,null);
        // The popup is reused, but a new listener is set on every call so that it acts on the
        // comment just tapped.
        if (deleteCommentPop == null)
            deleteCommentPop = new DeleteCommentPop(baseContext);
        deleteCommentPop.show();
        deleteCommentPop.setClickPopItemListener(new DeleteCommentPop.OnclickPopItemListener() {
            @Override
            public void clickDelete() {
                // Status 4 and status 3 products each block comment deletion with a different
                // dialog; otherwise the confirmation dialog decides.
                if (productsMessageBean.product.status == 4) {
                    showCanNotDeleteDialog();
                } else if (productsMessageBean.product.status == 3) {
                    DialogUtils.showCantDeleteBeat(baseContext);
                } else {
                    showAffirmDialog(commontId, groupPosition, childPosition);
                }
            }

            @Override
            public void clickCancel() {
            }
        });
    }

    /**
     * 点击后弹出的删除和回复评论的弹窗
     *
     * @param commontId
     */
    private void showDeleteAndReplyCommentPop(int rootUserID, String commontId, String nickname,
                                              int groupPosition, int childPosition) {

        // Like showDeletePop, the popup is reused and the listener is rebuilt on each call with
        // the current comment's ids.
        if (deleteAndReplyCommentPop == null)
            deleteAndReplyCommentPop = new DeleteAndReplyCommentPop(baseContext);
        deleteAndReplyCommentPop.show();
        deleteAndReplyCommentPop.setClickPopItemListener(new DeleteAndReplyCommentPop.OnclickPopItemListener() {
            @Override
            public void clickDelete() {
                if (productsMessageBean.product.status == 4) {
                    showCanNotDeleteDialog();
                } else if (productsMessageBean.product.status == 3) {
                    DialogUtils.showCantDeleteBeat(baseContext);
                } else {
                    showAffirmDialog(commontId, groupPosition, childPosition);
                }
            }

            @Override
            public void clickCancel() {
            }

            @Override
            public void clickReply() {
                // Reply targets the tapped comment id, and true opens the editor in reply mode.
                editCommentsView.openEditComments(commontId, nickname, true);
            }
        });
    }

    public void getCommentData(boolean isFirst) {
        // A first load restarts at page 1 and zeroes the running total, so the footer counts start
        // fresh after a refresh or a new comment.
        if (isFirst) {
            pageNum = 1;
            getCommentNum = 0;
        }
        InteractionUtil.getInstance().getComments(productId, pageNum, (result) -> {
            if (GsonUtil.checkForSuccess(result)) {
                HeartDetailCommentsBean commentBean = GsonUtil.jsonToBean(result,
                        HeartDetailCommentsBean.class);
                // Counts root comments plus all their replies; for example, 3 roots with 2, 0 and
                // 1 replies give 6.
                int resultNum = 0;
                resultNum += commentBean.comments.size();
                for (int i = 0; i < commentBean.comments.size(); i++) {
                    resultNum += commentBean.comments.get(i).replies.size();
                }
                getCommentNum += resultNum;
                // The footer gets this page's root count, the cumulative total and the product's
                // comment count, from which it decides how the load-more row looks.
                listFootView.setLoadMoreCommentsStyle(commentBean.comments.size(), getCommentNum, productsMessageBean.product
                        .comments);
                if (isFirst) {
                    commentAdapter.setData(commentBean.comments);
                    commentAdapter.setSellerId(sellerId);

                    // The message and main-page flags are cleared once used, so later refreshes do
                    // not scroll or open the editor again.
                    if (isFromMessage) {
                        mListView.setSelection(1);
                        isFromMessage = false;
                        if (messageCommentId != -1) {
                            editCommentsView.openEditComments(messageCommentId + "", messageCommentNickName, true);
                        }
                    }
                    if (isFromMain) {
                        mListView.setSelection(1);
                        isFromMain = false;
                        // Opens a root comment editor on the product itself, with false meaning
                        // not a reply.
                        editCommentsView.openEditComments(productId + "", "", false);
                    }
                    if (isOfferComment) {
                        // Scrolls 200 dp down for offer comments; like the other flags, this
                        // happens only on the first load.
                        mListView.scrollBy(0, UIUtils.dip2px(baseContext, 200));
                        isOfferComment = false;
                    }
                } else {
                    commentAdapter.addAllItems(commentBean.comments);
                }
                // Advanced only after a successful page, so a failed page is requested again next
                // time.
                pageNum++;


            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            // These run on success and on failure alike, ending the load-more spinner and the
            // network popup.
            mListView.loadComplete();
            setMoreCommentTxt();
            dismissNetWorkPop();
        });
    }

    private void getProductsData() {
        RequestParams params = new RequestParams();
        // Lists the seller's products, keyed by sellerId, which must already be set by the detail
        // load.
        params.addQueryStringParameter("userId", sellerId + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET,
                Constants.GET_ALL_PRODUCTS_IN_HEART_DETAIL,
                params, new MyhttpUtils.MyHttpUtilsCallBack() {


                    @Override
                    public void onSuccess(String result) {
                        if (result.contains("success")) {
                            HeartDetailProductsBean productsBean = GsonUtil.jsonToBean(result,
                                    HeartDetailProductsBean.class);
                            int sameLocation = -1;
                            // Finds the current product in the list (the last match wins) and
                            // removes it so that it is not suggested to itself.
                            for (int i = 0; i < productsBean.list.size(); i++) {
                                if (productsBean.list.get(i).id == productId) {
                                    sameLocation = i;
                                }
                            }
                            if (sameLocation != -1) {
                                productsBean.list.remove(sameLocation);
                            }
                            // Fewer than 5 remaining hides the section; for example, 5 returned
                            // including this product leaves 4, so it is hidden. A failed request
                            // leaves the footer as it is.
                            if (productsBean.list.size() < 5) {
                                listFootView.goneProducts();
                            } else {
                                listFootView.setProductsData(productsBean.list);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                });
    }


    private void setViewData() {
        // Owner view: a sold product (status 3) gets the bought marker, and both "more" buttons,
        // in the head view and in the alpha title, are hidden.
        if (productsMessageBean.product.userId == PreferenceUtils.getInstance().getUserId()) {
            //最先判断商品的状态
            if (productsMessageBean.product.status != 1) {
                if (productsMessageBean.product.status == 3) {
                    listHeadView.setAlreadybought();
                }
            }
            mHeadView.findViewById(R.id.iv_right_img).setVisibility(View.GONE);
            findViewById(R.id.alpha_title_more_btn).setVisibility(View.GONE);
        } else {
            // The guide overlay shows only on a user's first visit to another seller's product,
            // hides after 2 s, and the flag is saved at once.
            boolean firstInHeartDetail = PreferenceUtils.getInstance().isFirstInHeartDetail();
            if (firstInHeartDetail) {
                ivguide.setVisibility(View.VISIBLE);
                PreferenceUtils.getInstance().setFirstInHeartDetail(false);
                KKHApplicationLike.getMainThreadHandler().postDelayed(() -> {
                    ivguide.setVisibility(View.GONE);
                }, 2000);
            } else {
                ivguide.setVisibility(View.GONE);
            }
            if (productsMessageBean.product.status == 3) {
                listHeadView.setAlreadybought();
            } else if (productsMessageBean.product.status == 4) {
                // Status 4 disables comment entry for non-owners, while status 3 only marks the
                // product as bought.
                editCommentsView.setEditCommentsIsAlreadybought();
            }
        }
        // Always syncs the like state into the header and bottom bar after the rest of the view is
        // set.
        changeLikeItem();
    }


    /**
     * 删除宝贝并销毁所有状态
     */
    final void deleteProduct() {
        // On success it returns the list position with the delete result code, sets the static
        // Constants.deleteProduct flag and closes the page; a failure shows nothing.
        InteractionUtil.getInstance().deleteProduct(productsMessageBean.product.id, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                ToastUtil.showToastText("删除宝贝成功");
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult
                        (Constants
                                        .heart_detail_activity_delete_product,
                                intent);
                Constants.deleteProduct = true;
                finish();

            }
        });
    }

    /**
     * 打开评论输入框
     */
    private void intoCommentActivity(int where) {
        // Opens a root comment editor aimed at the product id after the login check, and only once
        // the detail has loaded.
        if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
            if (productsMessageBean != null) {
                editCommentsView.openEditComments(productsMessageBean.product.id + "", "", false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 191
                && requestCode == EDIT_PRODUCT) {
            // Reloads after a successful edit; any exception from moving the pager back to page 0
            // is ignored so that the reload still goes ahead.
            getDataFromNet();//修改成功后刷新界面
            try {
                listHeadView.setViewPagerPageItem(0);//回到第一页
            } catch (Exception e) {

            }

        }
        // Cancelling the camera returns the user to the open comment editor with the keyboard
        // shown.
        if (resultCode == RESULT_CANCELED && requestCode == Constants.TAKE_PHOTO) {//返回键
            editCommentsView.openKeyBoard();
        }
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {

            // Without the saved Uri there is no file to attach, so the result is dropped.
            if (photoUri == null) return;
            String photoPath = photoUri.getPath();
            //压缩大小
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            photoPaths.add(photoPath);
            editCommentsView.openKeyBoard();
            editCommentsView.setCommentPictureData(photoPaths);
            // Enables the comment button once at least one photo is attached, so a photo alone is
            // enough to post.
            if (photoPaths.size() > 0) {//相机回来显示是否可以点击笑脸
                editCommentsView.setCommentsBtnEnabled(true);
            }
        }
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {//从相册回来
            // Each picked bitmap is scaled and saved with its index i; a null path is skipped, so
            // fewer paths than picks can be added.
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                String photoPath = FileUtils.scaleBitmapIntoKKH(Bimp.tempSelectBitmap.get(i).getBitmap(), Constants.IMG_WIDTH, i);
                if (photoPath != null) {
                    photoPaths.add(photoPath);
                }
            }
            editCommentsView.setCommentPictureData(photoPaths);
            if (photoPaths.size() > 0) {//相册回来显示是否可以点击笑脸
                editCommentsView.setCommentsBtnEnabled(true);
            }
            editCommentsView.openKeyBoard();
            // Empties the static selection so the next album visit starts with nothing picked.
            Bimp.tempSelectBitmap.clear();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves photoUri because the camera can outlive this activity, and the restored Uri lets
        // the TAKE_PHOTO result still locate the file.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    private void changeLike() {

        if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
            // Sends the current favorite state so the server can toggle it. An "already favorited"
            // marker forces the state to liked without touching the count. A "fail" code shows the
            // message and returns before the UI is refreshed.
            InteractionUtil.getInstance().changeLike(productsMessageBean.product.id,
                    productsMessageBean.product.favorite, result ->
                    {
                if (result.contains(Constants.already_favorited)) {
                    productsMessageBean.product.favorite = true;
                } else {
                    if (GsonUtil.getCode(result).equals("fail")) {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                        return;
                    }
                    // Otherwise the flag is flipped. An unlike lowers the count (clamped at 0) and
                    // removes the first favoriter with the user's id; a like raises the count and
                    // puts the user at the front of the favoriters list.
                    productsMessageBean.product.favorite = productsMessageBean.product.favorite ? false :
                            true;
                    if (!productsMessageBean.product.favorite) {
                        productsMessageBean.product.favorites--;
                        if (productsMessageBean.product.favorites < 0) {
                            productsMessageBean.product.favorites = 0;
                        }
                        int userId = PreferenceUtils.getInstance().getUserId();
                        for (int i = 0; i < productsMessageBean.favoriters.size(); i++) {
                            if (productsMessageBean.favoriters.get(i).userId == userId) {
                                productsMessageBean.favoriters.remove(i);
                                break;
                            }
                        }
                    } else {
                        productsMessageBean.product.favorites++;
                        FavoritersBean favoritersBean = new FavoritersBean();
                        favoritersBean.headpic = PreferenceUtils.getInstance().readNewUserInfo().headpic;
                        favoritersBean.userId = PreferenceUtils.getInstance().getUserId();
                        productsMessageBean.favoriters.add(0, favoritersBean);
                    }
                }
                changeLikeItem();
            });
        }
    }


    /**
     * The header and the bottom bar both render likes from productsMessageBean, so both are
     * refreshed together.
     */
    private void changeLikeItem() {
        listHeadView.changeLike();
        heartDetailBottomView.changeLike(productsMessageBean);
    }

    public void intoToHotUser() {
        PersonalWardrobeActivity.newActivity(baseContext, productsMessageBean.seller.userId);

    }

    /**
     * 显示点击更多评论的文字以及设置是否显示
     */
    public void setMoreCommentTxt() {
        // The load-more row is shown only when the adapter holds at least one comment.
        if (commentAdapter.getCommentsSize() == 0) {
            listFootView.setLoadMoreViewVisibility(View.GONE);
        } else {
            listFootView.setLoadMoreViewVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag: it is cleared here so the keyboard reopens only once after the photo
        // viewer returns.
        if (Constants.showBigCommentsPhoto) {
            Constants.showBigCommentsPhoto = false;
            editCommentsView.openKeyBoard();
        }
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MainScreen");
        // Registers this activity for bottom-bar layout changes, which drive the keyboard
        // detection in onLayoutChange.
        heartDetailBottomView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MainScreen");
    }


    @Override
    public void onBackPressed() {
        // The first back press closes the operation popup; otherwise the page exits through the
        // same steps as the head view's left button.
        if (operationPop != null && operationPop.isShowing) {
            operationPop.hide();
        } else {
            setResultToFocusFragmentOrChoicelyFragment();
            if (!ActivityUtil.isMainRunning()) {
                Intent intent = new Intent(baseContext, MainActivity.class);
                startActivity(intent);
            }
            PhoneUtils.KKHCustomHitBuilder("product_detail_back",0,"宝贝详情页","宝贝详情_返回",null,null);
            if(openLight){
                Bundle bundle=new Bundle();
                bundle.putInt("selectedPosition", position);
                setResult(Constants.heart_detail_open_light,getIntent().putExtras(bundle));
            }
            finish();
        }
    }

    //监听滑动广播，切换图片页
    private class HeartDetailBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Only "heart_detail_slide" is handled; its extra of the same name gives the pager
            // page the header should show.
            switch (action){
                case "heart_detail_slide":
                    int location=intent.getExtras().getInt("heart_detail_slide");
                    listHeadView.setViewPagerPageItem(location);
                    break;
                default:
                    break;
            }
        }
    }

}
