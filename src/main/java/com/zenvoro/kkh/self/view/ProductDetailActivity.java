/*
 * Shows the detail screen of one self-support product, whose id comes from the launching intent,
 * and adapts the footer and fragments to the viewer. getData stores the id. getDataFromNet fetches
 * the product, records whether the viewer is the seller, shows the matching footer, and adds the
 * detail fragment plus, for dealers, a dealer fragment into one container. The footer and header
 * handlers for buying, liking, chatting, sharing and owner edit or delete read mProductBean, which
 * stays null until a detail response with a product arrives. Each resume after the first re-reads
 * the dealer flag from the server and reloads the detail.
 */
package com.zenvoro.kkh.self.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.home.bought.BoughtActivityForReceiving;
import com.zenvoro.kkh.publish.NewEditProductActivity;
import com.zenvoro.kkh.self.bean.SspDetailBean;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.EMUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.HeartDetailOperationPop;
import com.zenvoro.kkh.view.SharePop;

public class ProductDetailActivity extends BaseActivity{

    private RelativeLayout mMasterMoreOperate;
    private HeadView headView;
    private FrameLayout mFragmentContent;
    private LinearLayout csLL;
    private LinearLayout masterCsLL;
    private LinearLayout collectionLL;
    private LinearLayout masterCollectionLL;
    private CheckedTextView collectionCTV;
    private CheckedTextView masterCollectionCTV;
    private TextView commitTV;
    private LinearLayout mFooterLl;
    private LinearLayout mMasterFooterLl;
    private FragmentManager manager;
    private TextView detailBtnTv;
    private TextView dealerBtnTv;
    private LinearLayout mFragmentBtnContent;//fragment中两个按钮的布局
    private RelativeLayout mShowContent;
    private TextView mEarnMoneyTv;
    private RelativeLayout mMasterShowContent;
    private TextView mMasterEarnMoneyTv;
    /**
     * True only when the seller's userId in the latest response equals the stored user id; it
     * stays false until a response arrives and decides which footer and which operation panel
     * apply.
     */
    private boolean isMaster;

    /**
     * Null until the first response with a product, so the buy, like and share handlers do nothing
     * before then.
     */
    SspDetailBean mProductBean;
    private ProductDetailFragment detailFragment;
    private ProductDetailDealerFragment dealerFragment;
    /**
     * Starts as the intent extra, or 0 when the extra is absent; showSharedPop later overwrites it
     * with mProductBean.id, and every request and share call reads this field.
     */
    private int productID;
    /**
     * Amount shown in the share banners and the share panel text; it is refreshed by every detail
     * response.
     */
    private double popularAccount;
    /**
     * Created on the first chat tap and reused for later taps, by both chat buttons and by back
     * handling.
     */
    private ProgressDialog progressDialog;

    SharePop popupWindow;
    private HeartDetailOperationPop operationPop;

    /**
     * Request code passed to the product editor when the owner chooses edit.
     */
    private final int EDIT_PRODUCT = 123;
    /**
     * Lets onResume tell the first resume apart from later ones.
     */
    private boolean isCreate = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before getView looks up views by id, or every lookup returns
        // null.
        setContentView(R.layout.activity_self_support_detail);
        getView();
        // productID is read here, so it stays 0 until this runs.
        getData();
    }

    private void getView() {
        headView = (HeadView) findViewById(R.id.head_view);
        mFragmentContent = (FrameLayout) findViewById(R.id.fragment_content);
        csLL = (LinearLayout) findViewById(R.id.csLL);
        masterCsLL = (LinearLayout) findViewById(R.id.master_csLL);
        collectionLL = (LinearLayout) findViewById(R.id.collectionLL);
        masterCollectionLL = (LinearLayout) findViewById(R.id.master_collectionLL);
        collectionCTV = (CheckedTextView) findViewById(R.id.collectionCTV);
        masterCollectionCTV = (CheckedTextView) findViewById(R.id.master_collectionCTV);
        commitTV = (TextView) findViewById(R.id.commitTV);
        mFooterLl = (LinearLayout) findViewById(R.id.footFunctionLL);
        mMasterFooterLl = (LinearLayout) findViewById(R.id.master_footFunctionLL);
        mMasterMoreOperate = (RelativeLayout) findViewById(R.id.master_operate);
        detailBtnTv = (TextView) findViewById(R.id.product_detail_btn);
        dealerBtnTv = (TextView) findViewById(R.id.product_detail_dealer_btn);
        mFragmentBtnContent = (LinearLayout) findViewById(R.id.fragment_btn_content);
        mShowContent = (RelativeLayout) findViewById(R.id.show_content);
        mEarnMoneyTv = (TextView) findViewById(R.id.earnMoneyTv);
        mMasterShowContent = (RelativeLayout) findViewById(R.id.master_show_content);
        mMasterEarnMoneyTv = (TextView) findViewById(R.id.master_earnMoneyTv);
        manager = getSupportFragmentManager();
    }

    @Override
    public void getDataFromNet() {
        // A response whose product is null leaves the screen untouched, and the error handler
        // ignores failures, so the screen keeps its previous state.
        NewInteractionUtils.getSelfSupportProductDetail(productID,
                response -> {
                    if (response.product != null) {
                        isMaster = response.seller.userId == PreferenceUtils.getInstance().getUserId();
                        popularAccount = response.product.popularAccount;

                        // Exactly one of the two footers is visible after each response.
                        if (isMaster) {
                            mMasterFooterLl.setVisibility(View.VISIBLE);
                            mFooterLl.setVisibility(View.GONE);
                        } else {
                            mMasterFooterLl.setVisibility(View.GONE);
                            mFooterLl.setVisibility(View.VISIBLE);
                        }
                        mProductBean = response.product;
                        collectionCTV.setChecked(response.product.favorite);
                        masterCollectionCTV.setChecked(response.product.favorite);
                        // All fragment changes made for this response go into this one
                        // transaction, committed once below.
                        FragmentTransaction transaction = manager.beginTransaction();

                        // For a dealer on the first response, the dealer fragment is added and
                        // then hidden in the same transaction by hideFragment, while
                        // detailFragment is still null. The detail fragment is then added and
                        // stays visible, and the detail button text is set to 0xFF000000 and the
                        // dealer button to 0xFF787878.
                        if (PreferenceUtils.getInstance().isDealer()) {
                            if (dealerFragment == null) {
                                dealerFragment = new ProductDetailDealerFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("productId", productID);
                                dealerFragment.setArguments(bundle);
                                transaction.add(R.id.fragment_content, dealerFragment);
                                mFragmentBtnContent.setVisibility(View.VISIBLE);
                                hideFragment(transaction, 1);
                                if (detailFragment != null) {
                                    transaction.show(detailFragment);
                                }
                            }
                        }else{
                            // Non-dealers lose the tab buttons, but a dealer fragment created
                            // earlier stays in the container in whatever state it had.
                            mFragmentBtnContent.setVisibility(View.GONE);
                        }

                        // Only the first response reaches the detail fragment through its
                        // arguments; later responses just call changeDealerStauts on the existing
                        // fragment.
                        if (detailFragment == null) {
                            detailFragment = new ProductDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("response", response);
                            detailFragment.setArguments(bundle);
                            transaction.add(R.id.fragment_content, detailFragment);
                        } else {
                            detailFragment.changeDealerStauts();
                        }

                        // Allowing state loss lets the commit go through when the response arrives
                        // after the activity saved its state, at the cost of this change being
                        // lost if that state is restored.
                        transaction.commitAllowingStateLoss();

                        // The earnings banner is shown only to dealers, in the owner's or the
                        // buyer's footer to match the footer shown; its click listener is set
                        // again on each response.
                        if (isMaster) {
                            if(PreferenceUtils.getInstance().isDealer()) {
                                mMasterShowContent.setVisibility(View.VISIBLE);
                                mMasterEarnMoneyTv.setText("分享可赚" + KKUtils.getMoneyInt(popularAccount) + "元");
                                mMasterShowContent.setOnClickListener(view -> showSharedPop());
                            }else{
                                mMasterShowContent.setVisibility(View.GONE);
                            }
                        } else {
                            if(PreferenceUtils.getInstance().isDealer()) {
                                mShowContent.setVisibility(View.VISIBLE);
                                mEarnMoneyTv.setText("分享可赚" + KKUtils.getMoneyInt(popularAccount) + "元");
                                mShowContent.setOnClickListener(view -> showSharedPop());
                            }else{
                                mShowContent.setVisibility(View.GONE);
                            }
                        }
                    }
                },
                error -> {

                });
    }

    @Override
    protected void setViewEvent() {
        // Buying needs the product loaded and a logged-in user; the id and current price are
        // passed as strings along with the value 12.
        commitTV.setOnClickListener(view -> {
            if (mProductBean != null) {
                PhoneUtils.KKHSimpleHitBuilder("自营宝贝详情_购买","自营宝贝详情");
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    BoughtActivityForReceiving.newActivity(
                            baseContext,
                            String.valueOf(productID),
                            String.valueOf(mProductBean.currentPrice), 12);
                }
            }
        });

        // The buyer footer's like button checks login first; the owner footer's like button below
        // calls collectionProduct directly.
        collectionLL.setOnClickListener(view -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(ProductDetailActivity.this)) {
                collectionProduct();
            }
        });

        masterCollectionLL.setOnClickListener(view -> {
            collectionProduct();
        });

        // Hides both fragments and shows the detail one; nothing is committed while the detail
        // fragment does not exist.
        detailBtnTv.setOnClickListener(view -> {
            FragmentTransaction transaction = manager.beginTransaction();
            if (detailFragment != null) {
                hideFragment(transaction, 1);
                transaction.show(detailFragment);
                transaction.commitAllowingStateLoss();
            }
        });

        // A non-dealer can still reach this button if it is visible, so the dealer fragment is
        // created here when no dealer response created it. Later taps only show it again.
        dealerBtnTv.setOnClickListener(view -> {
            FragmentTransaction transaction = manager.beginTransaction();
            hideFragment(transaction, 0);

            if (dealerFragment != null) {
                transaction.show(dealerFragment);
            } else {
                dealerFragment = new ProductDetailDealerFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("productId", productID);
                dealerFragment.setArguments(bundle);
                transaction.add(R.id.fragment_content, dealerFragment);
            }

            transaction.commitAllowingStateLoss();
        });

        // The dialog is shown before chat login starts and is handed to the EMUtils calls. Stored
        // chat credentials are fetched for the current user id only when both the stored name and
        // password are empty; otherwise login starts at once.
        csLL.setOnClickListener(view -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(ProductDetailActivity.this)) {
                PhoneUtils.KKHSimpleHitBuilder("自营宝贝详情_客服", "自营宝贝详情");
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(ProductDetailActivity.this, "", "正在登录聊天服务器...");
                    progressDialog.setOnKeyListener(onKeyListener);
                } else {
                    progressDialog.show();
                }
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName())
                        && TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())) {
                    EMUtils.getEasemobMessage(PreferenceUtils.getInstance().readNewUserInfo().userId + "", this, progressDialog);
                } else {
                    EMUtils.loginEMChat(this, progressDialog);
                }
            }
        });

        // Same flow as the buyer's chat button, without the login check.
        masterCsLL.setOnClickListener(view -> {
            PhoneUtils.KKHSimpleHitBuilder("自营宝贝详情_客服", "自营宝贝详情");
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(ProductDetailActivity.this, "", "正在登录聊天服务器...");
                progressDialog.setOnKeyListener(onKeyListener);
            } else {
                progressDialog.show();
            }
            if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName())
                    && TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())) {
                EMUtils.getEasemobMessage(PreferenceUtils.getInstance().readNewUserInfo().userId + "", this, progressDialog);
            } else {
                EMUtils.loginEMChat(this, progressDialog);
            }
        });

        headView.setLeftClickListener(() -> {
            PhoneUtils.KKHSimpleHitBuilder("自营宝贝详情_返回", "自营宝贝详情");
            finish();
        });

        // Share does nothing until the product has loaded, because showSharedPop returns early
        // while mProductBean is null.
        headView.setRightClickListener(() -> showSharedPop());

        //操作按钮
        mMasterMoreOperate.setOnClickListener(view -> showOperationPop());
    }

    /**
     * Hides every fragment that exists, and the caller then shows or adds the one it wants. With
     * index 0 the dealer button becomes 0xFF000000 and the detail button 0xFF787878, but only if
     * the detail fragment exists. With index 1 the colors are reversed, but only if the dealer
     * fragment exists. Any other index only hides.
     */
    private void hideFragment(FragmentTransaction transaction, int index) {
        if (detailFragment != null) {
            transaction.hide(detailFragment);
        }

        if (dealerFragment != null) {
            transaction.hide(dealerFragment);
        }

        switch (index) {
            case 0:
                if (detailFragment != null) {
                    detailBtnTv.setTextColor(0xFF787878);
                    dealerBtnTv.setTextColor(0xFF000000);
                }
                break;
            case 1:
                if (dealerFragment != null) {
                    detailBtnTv.setTextColor(0xFF000000);
                    dealerBtnTv.setTextColor(0xFF787878);
                }
                break;
            default:
                break;
        }
    }

    public void getData() {
        // A missing extra yields 0, and that 0 is then sent as the product id.
        productID = getIntent().getIntExtra("productID", 0);
    }

    /**
     * 喜欢/取消喜欢
     */
    private void collectionProduct() {
        if (mProductBean != null) {
            PhoneUtils.KKHSimpleHitBuilder("自营宝贝详情_喜欢","自营宝贝详情");
            // The stored like state is sent as it was before the toggle. One request serves both
            // footers' boxes, which flip only when it succeeds.
            NewInteractionUtils.changeLike(productID, collectionCTV.isChecked(), response -> {
                collectionCTV.toggle();
                masterCollectionCTV.toggle();
            }, error -> {});
        }
    }

    /**
     * A dialog from the three-argument ProgressDialog.show cannot be cancelled, so the back key
     * closes it here and only while the device reports no network. Returning false leaves the key
     * event unconsumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (!PhoneUtils.getNetWorkStatus(ProductDetailActivity.this)) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
            return false;
        }
    };

    /**
     * 分享面板
     */
    public void showSharedPop() {
        // Nothing happens before the product has loaded.
        if (mProductBean == null) {
            return;
        }
        // The panel is built once, so its earnings text, product name, image and listener keep the
        // values from the first open; later opens only show it again.
        if (popupWindow != null) {
            popupWindow.show();
        } else {
            // The dealer flag passed in is the one stored at the first open.
            popupWindow = new SharePop(baseContext, "自营宝贝详情", "自营宝贝详情_分享_", PreferenceUtils.getInstance().isDealer(),
                    "分享该自营商品被购买后，您至少可收入" + KKUtils.getMoneyInt(popularAccount) + "元。分享奖励仅代言人可见。");
            popupWindow.show();
            popupWindow.hideOtherSharePath();

            // For example, brand "A" with category "B" gives the share title "A-B".
            String productName = mProductBean.brand + "-" + mProductBean.categoryName;
            // Stays empty when the product has no images or the first image has an empty url.
            String shareImageUrl = "";
            if (!KKUtils.listIsEmpty(mProductBean.images) && !TextUtils.isEmpty(mProductBean.images.get(0).url)) {
                shareImageUrl = mProductBean.images.get(0).url;
            }
            productID = mProductBean.id;

            final String finalShareImageUrl = shareImageUrl;
            // Each target logs a tracking event keyed by the product id and then calls its
            // ShareUtils method with the same name, id and image.
            popupWindow.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
                @Override
                public void shareToWeiBo() {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("自营商品_" + productID, "分享到微博", "自营商品");
                    ShareUtils.shareSspToWeiBo(baseContext, productName, productID, finalShareImageUrl);
                }

                @Override
                public void shareToCircle() {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("自营商品_" + productID, "分享到朋友圈", "自营商品");
                    ShareUtils.shareSspToCircle(baseContext, productID, productName, finalShareImageUrl);
                }

                @Override
                public void shareToWeixin() {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("自营商品_" + productID, "分享到微信", "自营商品");
                    ShareUtils.shareSspToWeixin(baseContext, productID, productName, finalShareImageUrl);
                }

                @Override
                public void shareToQQ() {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("自营商品_" + productID, "分享到QQ", "自营商品");
                    ShareUtils.shareSspToQQ(baseContext, finalShareImageUrl, productID, productName);
                }

                @Override
                public void shareToQzone() {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("自营商品_" + productID, "分享到QQ空间", "自营商品");
                    ShareUtils.shareSspToQZone(baseContext, finalShareImageUrl, productID, productName);
                }
            });
        }
    }

    /**
     * 编辑/删除的操作面板
     */
    public void showOperationPop() {
        // The tracking event is logged before the login check, so it is sent even when the login
        // dialog is shown instead.
        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_self_more", 0L, "宝贝详情页", "商品详情_自己宝贝更多", null, null);
        if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
            // The panel is built once, with the owner flag from that moment; its status is
            // refreshed from mProductBean on every open.
            if(operationPop == null) {
                operationPop = new HeartDetailOperationPop(baseContext, isMaster);
            }
            boolean isOwner = isMaster;
            operationPop.setStatus(mProductBean.status);
            operationPop.show();

            // The listener is replaced on each open; only edit and delete act, and the other
            // callbacks are empty.
            operationPop.setClickPopItemListener(new HeartDetailOperationPop.OnclickPopItemListener() {
                @Override
                public void shareToWeiBo() {
                }

                @Override
                public void shareToCircle() {
                }

                @Override
                public void shareToWeixin() {
                }

                @Override
                public void reportProduct() {
                }

                @Override
                public void editProduct() {
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_edit", 0L, "宝贝详情-更多", "宝贝详情_更多_编辑宝贝", "宝贝详情", "宝贝详情-编辑宝贝");
                    // Status 4 and status 3 each block editing with their own dialog; any other
                    // status opens the editor.
                    if (mProductBean.status == 4) {
                        DialogUtils.showCantEdit(baseContext);
                    } else if (mProductBean.status == 3) {
                        DialogUtils.showCanNotEditSellOut(baseContext);
                    } else {
                        NewEditProductActivity.newActivity(baseContext, mProductBean.id, EDIT_PRODUCT);
                    }
                }

                @Override
                public void deleteProduct() {
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_delete", 0L, "宝贝详情页", "宝贝详情_删除宝贝", null, null);
                    // The same two statuses block deletion; any other status asks for confirmation
                    // before deleteProduct runs.
                    if (mProductBean.status == 4) {
                        DialogUtils.showCantDeleteProduct(baseContext);
                    } else if (mProductBean.status == 3) {
                        DialogUtils.showCantNotDeleteSellOut(baseContext);
                    } else {
                        DialogUtils.showAffirmDeleteProduct(baseContext, () -> ProductDetailActivity.this.deleteProduct());
                    }
                }

                @Override
                public void feedbackProduct() {

                }
            });
        }
    }

    /**
     * 删除宝贝
     */
    final void deleteProduct() {
        // The screen closes only when GsonUtil.checkForSuccess accepts the result; on any other
        // result it stays open and shows nothing.
        InteractionUtil.getInstance().deleteProduct(mProductBean.id, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                ToastUtil.showToastText("删除宝贝成功");
                finish();
            }
        });
    }

    /**
     * Puts the id under the same "productID" key that getData reads.
     */
    public static void newActivity (Activity activity, int productID) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("productID", productID);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key closes the chat dialog first, then the share panel, and only then leaves
        // the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }else if(popupWindow != null && popupWindow.getVisible()) {
            popupWindow.hide();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag. Every later resume asks the server for the dealer
        // flag, stores it, and then reloads the detail so that the fragments and banners follow
        // the new flag.
        if(isCreate){
            isCreate = false;
        }else {
            NewInteractionUtils.isDealer(response -> {
                PreferenceUtils.getInstance().setDealer(response.data);
                getDataFromNet();
            }, error -> {
            });
        }
    }
}
