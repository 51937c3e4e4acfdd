/*
 * Shows the signed-in user's own profile page: a header with profile counts, a pair of tabs for
 * on-sale and sold products, and a paged single-column list. Profile data comes from
 * PersonFragment's static message or a profile request, and is copied back there when the page
 * closes. The two product lists load separately with their own page counters; itemPosition (0
 * on-sale, 1 sold) decides which list the adapter shows and which one load-more pages. A publish
 * panel starts the camera, album or draft flows, and onActivityResult carries their results on to
 * photo editing.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.camera.CameraDraftManager;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.person.PersonAdapter;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreHeaderGridView;
import com.zenvoro.kkh.view.MySelfProductsPtrHeader;
import com.zenvoro.kkh.view.PersonProductsChangeButton;
import com.zenvoro.kkh.view.PersonProductsHeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ut.mini.UTAnalytics;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Description:个人主页
 */

public class MyselfProductsActivity extends BaseActivity {

    /**
     * Title bar; initView brings it in front of the list so it stays visible while the grid
     * scrolls beneath it.
     */
    @ViewInject(R.id.rl_head)
    private View titleView;

    /**
     * Title background whose alpha the scroll listener switches between 0 and 1.
     */
    @ViewInject(R.id.background_view)
    private View backGroundTitleView;

    /**
     * Nickname in the title bar, shown only while the pinned tab bar is shown.
     */
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    /**
     * Single-column list carrying three header views (profile head, inline tab bar, product count)
     * above the products.
     */
    @ViewInject(R.id.search_product_grid_view)
    private LoadMoreHeaderGridView mGridView;

    /**
     * Profile header filled by setUserProfile from mPersonMessage.
     */
    private PersonProductsHeadView headView;

    private PersonAdapter mAdapter;

    /**
     * Next page to request for each list; reset to 1 on a first load and raised by one after each
     * successful page.
     */
    private int unSalePageNum = 1;
    private int saledPageNum = 1;
    /**
     * Selected tab: 0 for on-sale, 1 for sold. Always overwritten in initView, so the starting
     * value is never used.
     */
    private int itemPosition = 1;

    @ViewInject(R.id.iv_back)
    private ImageView ivBack;

    @ViewInject(R.id.iv_back2)
    private ImageView ivBack2;

    @ViewInject(R.id.store_house_ptr_frame)
    private PtrFrameLayout pfl;

    /**
     * Profile data shared with PersonFragment.mPersonMessage; may be null until the profile
     * request succeeds.
     */
    public PersonMessageBean mPersonMessage;

    /**
     * Most recent page response for each list; its total is the count shown, not the number of
     * loaded items.
     */
    private HotProduct unSaleProduct;
    private HotProduct saledProduct;
    private CameraDraftBean mCameraDraftBean;

    /**
     * Header whose first child is the TextView showing the selected list's total.
     */
    private FrameLayout productNumView;


    @Override
    public void initView(Bundle savedInstanceState) {
        // Injection has to follow setContentView, since it looks up the annotated fields in the
        // inflated layout.
        setContentView(R.layout.person_activity);
        ViewUtils.inject(this);

        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "my_closet");
        mPersonMessage = PersonFragment.mPersonMessage;
        this.titleView.bringToFront();
        headView = new PersonProductsHeadView(baseContext);
        // Two tab bars are kept in sync: this one sits in the layout and appears only when the
        // scroll listener calls showFlow; the one built below scrolls inside the list as a header.
        final PersonProductsChangeButton changeButton = (PersonProductsChangeButton) findViewById(R.id.change_button);
        changeButton.bringToFront();
        final PersonProductsChangeButton changeButto2 = new PersonProductsChangeButton(
                baseContext);

        mGridView.addHeaderView(headView);
        mGridView.addHeaderView(changeButto2);
        productNumView = (FrameLayout) LayoutInflater.from(baseContext).inflate(R.layout.product_num_view,null);
        mGridView.addHeaderView(productNumView);
        mGridView.setNumColumns(1);


        // The tab starts from the "saled" extra (false, and so on-sale, when newActivity is called
        // without it); a push bean overrides it.
        boolean saled = getIntent().getBooleanExtra("saled", false);
        Bundle bundle = getIntent().getExtras();
        String pushID = null;
        if (bundle != null) {
            PushBean pushBean;
            pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (null != pushBean) {
                // forwardSubType 13 selects the sold tab and 14 the on-sale tab; any other value
                // keeps the extra's choice.
                if (pushBean.forwardSubType == 13) {
                    saled = true;
                } else if (pushBean.forwardSubType == 14) {
                    saled = false;
                }
            }
            pushID = bundle.getString("push_id");
        }

        // A push hit is only logged for a non-empty push id.
        if (pushID != null && !pushID.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + pushID, 0, "推送", "推送消息" + "_" + pushID, null, null);
        }

        if (!saled) {
            itemPosition = 0;
            changeButton.showItem(0);
            changeButto2.showItem(0);
        } else {
            itemPosition = 1;
            changeButton.showItem(1);
            changeButto2.showItem(1);
        }

        // Each tab click logs a hit, updates both bars and stores the index that showItem returns
        // as itemPosition, then lets the click helper switch the adapter.
        changeButton.getRlUnSale().setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_sale", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_在售", null, null);
            itemPosition = changeButto2.showItem(0);
            changeButton.showItem(0);
            clickfirstButton(changeButton);
        });
        changeButton.getRlSaled().setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_saled", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_已售", null, null);
            itemPosition = changeButto2.showItem(1);
            changeButton.showItem(1);
            clickSecondButton(changeButton);
        });
        changeButto2.getRlUnSale().setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_sale", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_在售", null, null);
            itemPosition = changeButto2.showItem(0);
            changeButton.showItem(0);
            clickfirstButton(changeButton);
        });
        changeButto2.getRlSaled().setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_saled", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_已售", null, null);
            itemPosition = changeButto2.showItem(1);
            changeButton.showItem(1);
            clickSecondButton(changeButton);
        });
        // The list calls showFlow or showPlain as it scrolls, swapping between an opaque title
        // with the pinned tab bar and name, and a clear title with only the first back arrow.
        mGridView.setShowFlowStateListener(new LoadMoreHeaderGridView.ShowFlowStateListener() {

            @Override
            public void showFlow() {

                backGroundTitleView.setAlpha(1);
                changeButton.setVisibility(View.VISIBLE);
                ivBack2.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
            }

            @Override
            public void showPlain() {

                backGroundTitleView.setAlpha(0);
                ivBack.setVisibility(View.VISIBLE);
                ivBack2.setVisibility(View.GONE);
                changeButton.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
            }
        });

        mAdapter = new PersonAdapter(baseContext);
        mGridView.setAdapter(mAdapter);
        // The network popup stays up until a product request finishes, since both of their
        // callbacks dismiss it.
        setPopTitleHeight(0);
        showNetWorkPop();
    }

    /**
     * Switches the adapter to the sold list and puts that total in the count header, but only when
     * the layout's bar no longer reports the on-sale tab as selected; it is called after
     * showItem(1), so it sees the state after the change. With no sold page loaded yet the text is
     * left empty.
     */
    private void clickSecondButton(PersonProductsChangeButton changeButton) {
        if (changeButton.getRlSalingSelected() == false) {
            mAdapter.showSaled(mGridView);
            TextView textView = (TextView) productNumView.getChildAt(0);
            textView.setText((saledProduct != null ? (saledProduct.total + "个宝贝") : ""));
        }
    }

    /**
     * Mirror of clickSecondButton: acts only while the layout's bar reports the on-sale tab as
     * selected, then shows the on-sale list and its total.
     */
    private void clickfirstButton(PersonProductsChangeButton changeButton) {
        if (changeButton.getRlSalingSelected() == true) {
            mAdapter.showUnSale(mGridView);
            TextView textView = (TextView) productNumView.getChildAt(0);
            textView.setText((unSaleProduct != null ? (unSaleProduct.total + "个宝贝") : ""));
        }
    }

    @Override
    public void getDataFromNet() {
        if (mPersonMessage == null) {
            getUserProfileFromNet();
        }
        getUnSaleProduct(true);
        getSaledProduct(true);
    }

    private void getUserProfileFromNet() {
        // The user id comes from stored user info. On success the profile replaces mPersonMessage
        // and fills the header; a failed result shows the server's message as a toast, and a
        // network error does nothing.
        InteractionUtil.getInstance().getUserProfile(PreferenceUtils.getInstance().readNewUserInfo().userId + "", new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    mPersonMessage = GsonUtil.jsonToBean(result, PersonMessageBean.class);
                    setUserProfile();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }
        }, (error, msg) -> {

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the header from the cached profile each time the page comes back, so changes
        // made in screens opened from the header show up.
        if (mPersonMessage != null) {
            setUserProfile();
        }
    }

    private void setUserProfile() {
        headView.setFocusNum(mPersonMessage.following);
        headView.setFansNum(mPersonMessage.followers);
        headView.setFavoritedNum(mPersonMessage.favorited);
        if (mPersonMessage.userVO != null) {
            // Avatar, nickname, photo viewer and master icon are set only when userVO is present;
            // the counts above need only the outer message.
            headView.setAvator(mPersonMessage.userVO.headpic);;
            headView.setNickName(mPersonMessage.userVO.nickname,mPersonMessage.userVO.signinCount);
            headView.intoShowPhotoActivity(mPersonMessage.userVO.headpic);
            headView.showMasterIcon(mPersonMessage.userVO.vType);
            tvName.setText(mPersonMessage.userVO.nickname);
        }
    }

    /**
     * Loads one page of on-sale products. With isFirst the page resets to 1 and the adapter's list
     * is replaced; otherwise a non-empty page is appended. Both callbacks end the pull-to-refresh
     * and load-more spinners so neither stays stuck.
     */
    public void getUnSaleProduct(final boolean isFirst) {
        PhoneUtils.KKHCustomHitBuilder("my_refresh", 0, "个人主页", "个人主页_刷新", null, null);
        if (isFirst) {
            unSalePageNum = 1;
        }
        InteractionUtil.getInstance().getUnSaleProduct(PreferenceUtils.getInstance().readNewUserInfo().userId + "", unSalePageNum, result -> {
            pfl.refreshComplete();
            mGridView.loadComplete();
            if (GsonUtil.checkForSuccess(result)) {
                unSaleProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                // A response with a null list leaves the adapter, view and page number unchanged,
                // so the same page is requested again next time.
                if (unSaleProduct.list != null) {
                    if (isFirst) {
                        mAdapter.setUnSaleData(unSaleProduct.list);
                    } else {
                        if (unSaleProduct.list.size() > 0) {
                            mAdapter.addAllUnsaledData(unSaleProduct.list);
                        }
                    }
                    // Whichever list answers, the adapter is set back to the tab in itemPosition,
                    // since the other list's response may arrive while this tab is shown.
                    if (itemPosition == 0) {
                        mAdapter.showUnSale(mGridView);
                        TextView textView = (TextView) productNumView.getChildAt(0);
                        // The count text is the total followed by a fixed suffix, e.g. a total of
                        // 7 gives "7个宝贝".
                        textView.setText((unSaleProduct != null ? (unSaleProduct.total + "个宝贝") : "0个宝贝"));
                        // A one-time overlay is added on top of the activity content, only for the
                        // first page of a non-empty on-sale list while the preference flag is set.
                        // Tapping its image removes it and clears the flag, so it is not shown
                        // again.
                        if (isFirst && unSaleProduct.total > 0 && PreferenceUtils.getInstance().isFirstGetUserProducts()) { //第一次进入个人主页,且有商品
                            FrameLayout activityContent = (FrameLayout) findViewById(android.R.id.content);
                            View dianLiangBg = LayoutInflater.from(baseContext).inflate(R.layout.myself_products_bg, null);
                            activityContent.addView(dianLiangBg);
                            dianLiangBg.bringToFront();
                            View ivDianLiang = dianLiangBg.findViewById(R.id.iv_dianliang);
                            ivDianLiang.setOnClickListener(v -> {
                                activityContent.removeView(dianLiangBg);
                                PreferenceUtils.getInstance().setFirstGetUserProducts(false);
                            });
                        }
                    } else {
                        mAdapter.showSaled(mGridView);
                        TextView textView = (TextView) productNumView.getChildAt(0);
                        textView.setText((saledProduct != null ? (saledProduct.total + "个宝贝") : ""));
                    }

                    // Raised only after a page with a non-null list, e.g. after page 1 loads the
                    // next load-more asks for page 2.
                    unSalePageNum++;
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            dismissNetWorkPop();
        }, (error, msg) -> {
            pfl.refreshComplete();
            mGridView.loadComplete();
            dismissNetWorkPop();
            // Only the on-sale request marks the adapter as failed; the sold request's error
            // callback just stops the spinners.
            mAdapter.setNetWorkError();
        });

    }

    /**
     * Sold-list counterpart of getUnSaleProduct, with its own page counter and adapter list. It
     * does not show the first-visit overlay.
     */
    public void getSaledProduct(final boolean isFirst) {
        PhoneUtils.KKHCustomHitBuilder("my_refresh", 0, "个人主页", "个人主页_刷新", null, null);
        if (isFirst) {
            saledPageNum = 1;
        }
        // On success the parsed page replaces saledProduct and is either set as the whole list or
        // appended.
        InteractionUtil.getInstance().getSaledProducts(PreferenceUtils.getInstance().readNewUserInfo().userId + "", saledPageNum, result -> {
            pfl.refreshComplete();
            mGridView.loadComplete();
            if (GsonUtil.checkForSuccess(result)) {
                saledProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                if (saledProduct.list != null) {
                    if (isFirst) {
                        mAdapter.setSaledData(saledProduct.list);
                    } else {
                        if (saledProduct.list.size() > 0) {
                            mAdapter.addAllSaledData(saledProduct.list);
                        }
                    }
                    // The display again follows itemPosition, so a sold page arriving while the
                    // on-sale tab is shown keeps that tab and its total on screen.
                    if (itemPosition == 0) {
                        mAdapter.showUnSale(mGridView);
                        TextView textView = (TextView) productNumView.getChildAt(0);
                        textView.setText((unSaleProduct != null ? (unSaleProduct.total + "个宝贝") : ""));
                    } else {
                        mAdapter.showSaled(mGridView);
                        TextView textView = (TextView) productNumView.getChildAt(0);
                        textView.setText((saledProduct != null ? (saledProduct.total + "个宝贝") : ""));
                    }
                    saledPageNum++;
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            dismissNetWorkPop();
        }, (error, msg) -> {
            pfl.refreshComplete();
            mGridView.loadComplete();
            dismissNetWorkPop();
        });

    }

    @Override
    protected void setViewEvent() {

        // Pull-to-refresh reloads both the profile and the first pages of the lists.
        MySelfProductsPtrHeader ptrHeader = new MySelfProductsPtrHeader(this);
        pfl.setHeaderView(ptrHeader);
        pfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getUserProfileFromNet();
                getDataFromNet();
            }
        });

        // Both back arrows and onBackPressed write the profile back to PersonFragment before
        // finishing, so the fragment gets the latest copy.
        ivBack.setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_back", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_返回", null, null);
            PersonFragment.mPersonMessage = mPersonMessage;
            finish();

        });
        ivBack2.setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_back", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_返回", null, null);
            PersonFragment.mPersonMessage = mPersonMessage;
            finish();

        });
        // Load-more fetches the next page of the list that itemPosition selects.
        mGridView.setLoadMoreDataListener(() -> {
            if (itemPosition == 0) {
                getUnSaleProduct(false);
            } else {
                getSaledProduct(false);
            }
        });
        headView.intoAttentionActivity();
        headView.intoFansActivity();
        headView.intoFavoritedActivity();
        // Receives mPersonMessage as it is when setViewEvent runs, which may still be null if the
        // profile has not loaded.
        headView.intoEditMessageActivity(mPersonMessage);
        setPublishEvent();
    }

    /**
     * Shows the publish panel, with the draft button only when a camera draft can be read.
     */
    public void showPublishContent() {
        findViewById(R.id.publish_content).setVisibility(View.VISIBLE);
        if (readCameraDraft()) {
            findViewById(R.id.btn_camera_draft).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_camera_draft).setVisibility(View.GONE);
        }
    }

    private void setPublishEvent() {
        //拍照
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);

                // The shared photo list is filled with 10 empty slots when it is empty; a taken
                // photo later goes into the first slot whose path is empty.
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    //初始化几个空位，用以对应照片
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }

                //拍照
                try {
                    // The returned Uri is where the camera writes its photo; onActivityResult
                    // reads it back. If this call throws, photoUri keeps its previous value.
                    photoUri = FileUtils.getPhoto(MyselfProductsActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //从相册中选取
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }

                Intent intent = new Intent(MyselfProductsActivity.this,
                        AlbumActivity.class);
                // SELECT_FROM_ALBUM is the request code that onActivityResult matches against the
                // album's BACK_FROM_ALBUM result.
                startActivityForResult(intent, SELECT_FROM_ALBUM);
            }
        });
        //草稿箱
        findViewById(R.id.btn_camera_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // The draft is read again on click and PublishActivity opens only if one still
                // exists; the flag tells it the call comes from the camera flow.
                if (readCameraDraft()) {
                    Intent it = new Intent(MyselfProductsActivity.this, PublishActivity.class);
                    it.putExtra("from_camera_activity", true);
                    startActivity(it);
                }
            }
        });
        //取消
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
            }
        });
        // Swallows taps so they don't reach the views underneath
        findViewById(R.id.publish_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Caches the draft in mCameraDraftBean and reports whether there was one.
     */
    private boolean readCameraDraft() {
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        return mCameraDraftBean != null;
    }

    /**
     * Opens the page with no "saled" extra, so the on-sale tab is selected unless a push bean says
     * otherwise.
     */
    public static void newActivity(Context mActivity) {
        Intent intent = new Intent(mActivity, MyselfProductsActivity.class);
        mActivity.startActivity(intent);
    }

    public static void newActivity(Context mActivity, boolean saled) {
        Intent intent = new Intent(mActivity, MyselfProductsActivity.class);
        intent.putExtra("saled", saled);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera's target Uri if the activity is recreated while the camera app runs, so
        // the result can still find the photo file.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    private Uri photoUri;
    /**
     * Request code for the album screen and the result code it must return for photos to go on to
     * editing.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 reloads the profile, whatever the result code.
        if (requestCode == 6) {
            getUserProfileFromNet();
        }
        // Request code 12 with a deletion result reloads both lists from page 1.
        if (requestCode == 12 && resultCode == Constants.heart_detail_activity_delete_product) {
            getDataFromNet();
        }
        // With the light-up result, the on-sale item at the returned position is marked hitStore
        // and the list redraws; -1 means no position was sent.
        if (requestCode == 12 && resultCode == Constants.heart_detail_open_light && data != null) {
            int selectedPosition = data.getExtras().getInt("selectedPosition", -1);
            if (selectedPosition != -1) {
                mAdapter.getUnSaleLst().get(selectedPosition).hitStore = true; // 这里把在售界面的点亮属性改成true
                mAdapter.notifyDataSetChanged();  // 这里需要通知界面刷新
            }
        }
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            // With no saved Uri there is no photo file to handle, so the result is ignored.
            if (photoUri == null) {
                return;
            }
            //照片处理
            String photoPath = photoUri.getPath();
            //判断相机是否有旋转角度
            int degree = CameraUtils.readPictureDegree(photoPath);
            //缩放图片
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            //如果有旋转角度，作相应的处理
            if (degree != 0) {
                // The rotation angle is read from the file before scaling and applied after it.
                CameraUtils.rotatePhoto(photoPath, degree);
            }
            // Fills the first empty slot with the new path in both path entries; if no slot is
            // empty the photo is not added.
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }
            //重置photoUri
            photoUri = null;

            // The editor opens at the last photo: e.g. 3 photos gives position 2, and a count of 0
            // stays 0.
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count--;
            }
            Intent intent = new Intent(MyselfProductsActivity.this, EditPhotosActivity.class);
            intent.putExtra("position", count);
            startActivity(intent);
        }

        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            // The album result opens the editor at the last photo only when at least one photo is
            // selected.
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                Intent intent = new Intent(MyselfProductsActivity.this, EditPhotosActivity.class);
                intent.putExtra("position", count - 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open publish panel; only when it is hidden does back log the hit,
        // hand the profile to PersonFragment and finish.
        if (findViewById(R.id.publish_content).getVisibility() == View.VISIBLE) {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
        } else {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_back", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_返回", null, null);
            PersonFragment.mPersonMessage = mPersonMessage;
            finish();
        }
    }


}
