/*
 * Shows the signed-in user's own products in a grid with a profile header, switching between an
 * on-sale list and a sold list, and hosts a publish panel for camera, album and saved-draft entry
 * points. initView builds the three grid headers and picks the starting tab. getDataFromNet loads
 * the profile if none is cached and page 1 of both lists. Each fetch callback fills the adapter
 * and updates the count label for whichever tab itemPosition names. Pull-to-refresh reloads
 * everything, and load-more fetches the next page of the active tab only. The profile is shared
 * with PersonFragment through its static mPersonMessage, read on create and written back on every
 * exit path.
 */
package com.zenvoro.kkh.person;

import android.app.Activity;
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
 * 个人中心我的衣柜
 *
 */
public class MyselfProductsActivity extends BaseActivity {

    /**
     * Every fetch callback, on success or error, calls refreshComplete on this frame so the
     * pull-to-refresh indicator stops.
     */
    @ViewInject(R.id.store_house_ptr_frame)
    private PtrFrameLayout pfl;
    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.iv_back2)
    private ImageView ivBack2;
    @ViewInject(R.id.tv_name)
    private TextView tvName;

    @ViewInject(R.id.background_view)
    private View backGroundTitleView;

    @ViewInject(R.id.rl_head)
    private View titleView;

    /**
     * Starts as PersonFragment's cached profile; while it is null, getDataFromNet also fetches the
     * profile.
     */
    public PersonMessageBean mPersonMessage;
    /**
     * Holds only the latest on-sale response page, while the adapter accumulates the rows; its
     * total drives the "N个宝贝" label.
     */
    private HotProduct unSaleProduct;
    /**
     * Next on-sale page to request: a first load resets it to 1 and a successful page with a
     * non-null list advances it, so 1 becomes 2 and the next load-more asks for page 2.
     */
    private int unSalePageNum = 1;
    private HotProduct saledProduct;
    private int saledPageNum = 1;
    private PersonProductsHeadView headView;
    /**
     * 0 means the on-sale tab and 1 the sold tab; it decides which list the callbacks display and
     * which list load-more extends. initView always overwrites the default.
     */
    private int itemPosition = 1;

    private PersonAdapter mAdapter;
    @ViewInject(R.id.search_product_grid_view)
    private LoadMoreHeaderGridView mGridView;
    /**
     * Kept between launching the photo capture and the requestCode 1 result, then cleared there.
     */
    private Uri photoUri;
    private CameraDraftBean mCameraDraftBean;
    /**
     * Request code for AlbumActivity; BACK_FROM_ALBUM is the result code that makes
     * onActivityResult open the photo editor.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    /**
     * Grid header whose first child is cast to a TextView to show the product count, so the
     * product_num_view layout must keep that child first.
     */
    private FrameLayout productNumView;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.person_activity);
        ViewUtils.inject(this);
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "my_closet");
        // Uses the profile PersonFragment already holds, so onResume can fill the header without
        // waiting for the network.
        mPersonMessage = PersonFragment.mPersonMessage;
        titleView.bringToFront();
        headView = new PersonProductsHeadView(baseContext);
        // changeButton is the floating tab switcher from the layout, visible only in flow state;
        // changeButto2 is a copy added as a grid header. Every click updates both so they always
        // show the same tab.
        final PersonProductsChangeButton changeButton = (PersonProductsChangeButton) findViewById(R.id.change_button);
        changeButton.bringToFront();
        final PersonProductsChangeButton changeButto2 = new PersonProductsChangeButton(baseContext);
        mGridView.addHeaderView(headView);
        mGridView.addHeaderView(changeButto2);
        // Headers are added in order: profile head, tab switcher copy, then the count label.
        productNumView = (FrameLayout) LayoutInflater.from(baseContext).inflate(R.layout.product_num_view, null);
        mGridView.addHeaderView(productNumView);
        mGridView.setNumColumns(1);
        // The "saled" extra picks the starting tab, and a push payload below can override it.
        boolean saled = getIntent().getBooleanExtra("saled", false);
        // 如果是推送
        String aLiId = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean != null) {
                // forwardSubType 13 forces the sold tab and 14 the on-sale tab; any other value
                // keeps the extra's choice.
                if (pushBean.forwardSubType == 13) {
                    saled = true;
                } else if (pushBean.forwardSubType == 14) {
                    saled = false;
                }
            }
            aLiId = bundle.getString("push_id");
        }
        // The push id is only sent as an analytics hit when present and non-empty.
        if (aLiId != null && !aLiId.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId, 0, "推送", "推送消息_" + aLiId, null, null);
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
        // clickfirstButton reads changeButton's selection after showItem has been applied to it,
        // so the order of these calls matters.
        changeButton.getRlUnSale().setOnClickListener(view -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_sale", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_在售", null, null);
            itemPosition = changeButto2.showItem(0);
            changeButton.showItem(0);
            clickfirstButton(changeButton);
        });
        changeButton.getRlSaled().setOnClickListener(view -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_saled", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_已售", null, null);
            itemPosition = changeButto2.showItem(1);
            changeButton.showItem(1);
            clickSecondButton(changeButton);
        });
        changeButto2.getRlUnSale().setOnClickListener(view -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_sale", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_在售", null, null);
            itemPosition = changeButto2.showItem(0);
            changeButton.showItem(0);
            clickfirstButton(changeButton);
        });
        changeButto2.getRlSaled().setOnClickListener(view -> {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_saled", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_已售", null, null);
            itemPosition = changeButto2.showItem(1);
            changeButton.showItem(1);
            clickSecondButton(changeButton);
        });
        // In flow state the title turns opaque and shows the floating switcher, the second back
        // icon and the name; in plain state the title is transparent and only the first back icon
        // shows.
        mGridView.setShowFlowStateListener(new LoadMoreHeaderGridView.ShowFlowStateListener() {
            @Override
            public void showFlow() {
                backGroundTitleView.setAlpha(1f);
                changeButton.setVisibility(View.VISIBLE);
                ivBack2.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
            }

            @Override
            public void showPlain() {
                backGroundTitleView.setAlpha(0f);
                ivBack.setVisibility(View.VISIBLE);
                ivBack2.setVisibility(View.GONE);
                changeButton.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
            }
        });
        mAdapter = new PersonAdapter(baseContext);
        mGridView.setAdapter(mAdapter);
        // The network pop stays up until one of the fetch callbacks dismisses it.
        setPopTitleHeight(0);
        showNetWorkPop();
    }

    /**
     * 显示 已售 和 已售的 瀑布流 和 已售和合计
     */
    private void clickSecondButton(PersonProductsChangeButton changeButton) {
        // Switches only when changeButton reports the on-sale item as not selected; the label
        // stays empty if the sold list has not loaded yet.
        if (!changeButton.getRlSalingSelected()) {
            mAdapter.showSaled(mGridView);
            ((TextView) productNumView.getChildAt(0)).setText(saledProduct != null ? (saledProduct.total + "个宝贝") : "");
        }
    }

    /**
     * 显示 在售 和 在售的 瀑布流 和 在售和合计
     */
    private void clickfirstButton(PersonProductsChangeButton changeButton) {
        // Switches only when changeButton reports the on-sale item as selected; the label stays
        // empty until on-sale data exists.
        if (changeButton.getRlSalingSelected()) {
            mAdapter.showUnSale(mGridView);
            ((TextView) productNumView.getChildAt(0)).setText(unSaleProduct != null ? (unSaleProduct.total + "个宝贝") : "");
        }
    }

    @Override
    public void getDataFromNet() {
        // Both lists restart from page 1, so this also serves as a full reload.
        if (mPersonMessage == null) {
            getUserProfileFromNet();
        }
        getUnSaleProduct(true);
        getSaledProduct(true);


    }

    /**
     * 从网络获取个人中心个人信息, 关注数 和 粉丝数
     */
    private void getUserProfileFromNet() {
        // The user id is read from preferences and sent as a string; the error callback does
        // nothing, so the header keeps its previous values on failure.
        InteractionUtil.getInstance().getUserProfile("" + PreferenceUtils.getInstance().readNewUserInfo().userId, new InteractionUtil.InteractionSuccessListener() {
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
        // Refreshes the header from the cached profile each time the screen returns to the front.
        if (mPersonMessage != null) {
            setUserProfile();
        }
    }

    /**
     * 设置个人中心个人信息
     */
    private void setUserProfile() {
        // Counts are always set; avatar, name, master icon and title name only when userVO is
        // present.
        headView.setFocusNum(mPersonMessage.following);
        headView.setFansNum(mPersonMessage.followers);
        headView.setFavoritedNum(mPersonMessage.favorited);
        if (mPersonMessage.userVO != null) {
            headView.setAvator(mPersonMessage.userVO.headpic);
            headView.setNickName(mPersonMessage.userVO.nickname, mPersonMessage.userVO.signinCount);
            headView.intoShowPhotoActivity(mPersonMessage.userVO.headpic);
            headView.showMasterIcon(mPersonMessage.userVO.vType);
            tvName.setText(mPersonMessage.userVO.nickname);
        }
    }

    /**
     * 获取在售商品
     */
    public void getUnSaleProduct(final boolean isFirst) {
        // This analytics hit fires on every call, load-more pages included.
        PhoneUtils.KKHCustomHitBuilder("my_refresh", 0, "个人主页", "个人主页_刷新", null, null);
        if (isFirst) {
            unSalePageNum = 1;
        }
        InteractionUtil.getInstance().getUnSaleProduct("" + PreferenceUtils.getInstance().readNewUserInfo().userId, unSalePageNum,
                result -> {
                    // Indicators stop before the result is parsed, so they also stop on a failed
                    // response.
                    pfl.refreshComplete();
                    mGridView.loadComplete();
                    if (GsonUtil.checkForSuccess(result)) {
                        unSaleProduct = GsonUtil.jsonToBean(result, HotProduct.class);

                        // A null list leaves the adapter and the page number unchanged, so the
                        // next load-more asks for the same page again.
                        if (unSaleProduct.list != null) {
                            // A first load replaces the rows, and a later page is appended only
                            // when non-empty.
                            if (isFirst) {
                                mAdapter.setUnSaleData(unSaleProduct.list);
                            } else {
                                if (unSaleProduct.list.size() > 0) {
                                    mAdapter.addAllUnsaledData(unSaleProduct.list);
                                }
                            }
                            // The active tab is re-shown so the count label follows it; on the
                            // sold tab it shows "0个宝贝" if sold data has not arrived.
                            if (itemPosition == 0) {
                                mAdapter.showUnSale(mGridView);
                                ((TextView) productNumView.getChildAt(0)).setText(unSaleProduct != null ? (unSaleProduct.total + "个宝贝") : "0个宝贝");
                                // One-time guide overlay: shown on a first-page load with at least
                                // one on-sale product while the preference flag is set. Tapping
                                // iv_dianliang removes it and clears the flag so it does not
                                // appear again.
                                if (isFirst && unSaleProduct.total > 0 && PreferenceUtils.getInstance().isFirstGetUserProducts()) {
                                    final FrameLayout activityContent = (FrameLayout) findViewById(android.R.id.content);
                                    final View dianLiangBg = LayoutInflater.from(baseContext).inflate(R.layout.myself_products_bg, null);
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
                                ((TextView) productNumView.getChildAt(0)).setText(saledProduct != null ? (saledProduct.total + "个宝贝") : "0个宝贝");
                            }
                            // Advances only after a successful response with a list.
                            unSalePageNum++;
                        }
                    } else {
                        // Shows the server's message when the response is not marked successful.
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                    dismissNetWorkPop();
                },
                (error, msg) -> {
                    pfl.refreshComplete();
                    mGridView.loadComplete();
                    dismissNetWorkPop();
                    mAdapter.setNetWorkError();
                });
    }

    /**
     * 获取已售商品
     */
    public void getSaledProduct(final boolean isFirst) {
        // Mirrors getUnSaleProduct for the sold list, except that labels stay empty when data is
        // missing, there is no guide overlay and errors do not touch the adapter.
        PhoneUtils.KKHCustomHitBuilder("my_refresh", 0, "个人主页", "个人主页_刷新", null, null);
        if (isFirst) {
            saledPageNum = 1;
        }
        InteractionUtil.getInstance().getSaledProducts("" + PreferenceUtils.getInstance().readNewUserInfo().userId,
                saledPageNum,
                result -> {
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
                            if (itemPosition == 0) {
                                mAdapter.showUnSale(mGridView);
                                ((TextView) productNumView.getChildAt(0)).setText(unSaleProduct != null ? (unSaleProduct.total + "个宝贝") : "");
                            } else {
                                mAdapter.showSaled(mGridView);
                                ((TextView) productNumView.getChildAt(0)).setText(saledProduct != null ? (saledProduct.total + "个宝贝") : "");
                            }
                            saledPageNum++;
                        }
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                    dismissNetWorkPop();
                },
                (error, msg) -> {
                    pfl.refreshComplete();
                    mGridView.loadComplete();
                    dismissNetWorkPop();
                });
    }


    @Override
    protected void setViewEvent() {
        // Relies on initView having created headView and injected pfl and the back icons.
        final MySelfProductsPtrHeader ptrHeader = new MySelfProductsPtrHeader(this);
        pfl.setHeaderView(ptrHeader);
        pfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The profile is fetched here unconditionally, and getDataFromNet fetches it again
                // if mPersonMessage is still null, so one refresh can issue two profile requests.
                getUserProfileFromNet();
                getDataFromNet();
            }
        });
        ivBack.setOnClickListener(view -> {
                    PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_back", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_返回", null, null);
                    // Hands the latest profile back to PersonFragment before closing.
                    PersonFragment.mPersonMessage = mPersonMessage;
                    finish();
                }

        );
        ivBack2.setOnClickListener(view -> {
                    PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_back", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_返回", null, null);
                    PersonFragment.mPersonMessage = mPersonMessage;
                    finish();
                }

        );
        // Load-more extends only the list of the tab named by itemPosition.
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
        // Receives mPersonMessage as it is when setViewEvent runs, which can still be null if the
        // profile has not loaded yet.
        headView.intoEditMessageActivity(mPersonMessage);
        setPublishEvent();

    }

    /**
     * The draft button is shown only when a camera draft can be read at this moment.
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
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // If the shared photo list is empty it is padded with 10 empty slots {"", "",
                // "0"}; the camera result later fills the first slot whose path is empty.
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }
                try {
                    // The returned Uri is kept for the requestCode 1 result; on an exception
                    // photoUri keeps its previous value.
                    photoUri = FileUtils.getPhoto(MyselfProductsActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }
                Intent intent = new Intent(MyselfProductsActivity.this, AlbumActivity.class);
                startActivityForResult(intent, SELECT_FROM_ALBUM);
            }
        });
        findViewById(R.id.btn_camera_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // The draft is re-read at click time; if it is gone, the panel just closes and
                // nothing is launched.
                if (readCameraDraft()) {
                    Intent intent = new Intent(MyselfProductsActivity.this, PublishActivity.class);
                    intent.putExtra("from_camera_activity", true);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
            }
        });
        // 拦截点击, 防止点击穿透到下层
        findViewById(R.id.publish_content).setOnClickListener(new View.OnClickListener() {
            // Empty handler that consumes taps on the panel background.
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Caches the draft bean in mCameraDraftBean and reports whether one exists.
     */
    private boolean readCameraDraft() {
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        return mCameraDraftBean != null;
    }


    /**
     * Without the extra, "saled" reads as false, so the screen opens on the on-sale tab.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6 reloads the profile; a request 12 delete result reloads both lists from page
        // 1.
        if (requestCode == 6) {
            getUserProfileFromNet();
        }
        if (requestCode == 12 && resultCode == Constants.heart_detail_activity_delete_product) {
            getDataFromNet();
        }
        if (requestCode == 12 && resultCode == Constants.heart_detail_open_light) {
            if (data != null) {
                // selectedPosition indexes the on-sale adapter list, and that row is marked
                // hitStore and redrawn.
                int selectedPosition = data.getExtras().getInt("selectedPosition", -1);
                if (selectedPosition != -1) {
                    HotProduct.HotProductsDetail bean = (HotProduct.HotProductsDetail) mAdapter.getUnSaleLst().get(selectedPosition);
                    bean.hitStore = true;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        // A null photoUri returns early, skipping the album check below.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (photoUri == null) {
                return;
            }
            String photoPath = photoUri.getPath();
            // Rotation is read before scaling to Constants.IMG_WIDTH and then applied; the path
            // goes into the first empty slot as both paths with flag "0", and if no slot is empty
            // it is not stored.
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);

            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }

            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }

            photoUri = null;
            // The editor opens at the last photo: with 3 photos, position is 2; with 0, it stays
            // 0.
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count--;
            }
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", count);
            startActivity(intent);
        }
        // Opens the editor only when the album returned BACK_FROM_ALBUM and at least one photo
        // exists.
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                Intent intent = new Intent(this, EditPhotosActivity.class);
                intent.putExtra("position", count - 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open publish panel; only a second press logs the hit, returns the
        // profile to PersonFragment and finishes.
        if (findViewById(R.id.publish_content).getVisibility() == View.VISIBLE) {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
        } else {
            PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_back", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_返回", null, null);
            PersonFragment.mPersonMessage = mPersonMessage;
            finish();
        }
    }
}
