/*
 * Shows a user's wardrobe page: a header view with the profile, a two-tab pager and
 * pull-to-refresh, plus owner-only actions for publishing from the camera, the album or a saved
 * draft. getDataFromNet posts masterID to the profile endpoint. On success it stores the result in
 * mPersonMessage, fills the header and then builds the pager, so setViewPager, showOperatePop and
 * the notice result handling all need that bean to be loaded first. Camera and album picks share
 * the static slot list Bimp.cameraAndAlbumPhotoPaths, and photoUri carries the capture target from
 * the take-photo button to onActivityResult, surviving activity recreation through the saved
 * state. Registrations with DynamicBroadCastReceiver and EventListenerBus are made during setup
 * and removed in onDestroy.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.bean.SignatureBean;
import com.zenvoro.kkh.camera.CameraDraftManager;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.engine.EventListenerBus;
import com.zenvoro.kkh.home.adapter.PersonalWardrobeAdapter;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.DynamicBroadCastReceiver;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.DeleteCommentPop;
import com.zenvoro.kkh.view.FeedBackPop;
import com.zenvoro.kkh.view.FeedBlackPop;
import com.zenvoro.kkh.view.SignatureHoldView;
import com.zenvoro.kkh.view.SignatureView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalWardrobeActivity extends BaseActivity implements DynamicBroadCastReceiver.BroadCastReceiverListener {

    /**
     * Called through DynamicBroadCastReceiver, where initView registers this activity under
     * TAG_PWA. It acts only when the intent's "child" extra equals SignatureView.TAG_SV, and then
     * re-enables the header's check. The null guard skips broadcasts that arrive before bindView
     * has assigned the header.
     */
    @Override
    public void onReceiveDynamic(Intent intent) {
        if (mPersonalWardrobeHeadView != null) {
            String child = intent.getStringExtra("child");
            if (!TextUtils.isEmpty(child) && child.equals(SignatureView.TAG_SV)) {
                mPersonalWardrobeHeadView.setCheckEnable();
            }
        }
    }

    /**
     * Implemented by tab pages so that a pull-to-refresh can go to the page that is showing;
     * implementations are stored by pager index in tabRefreshListenerSparseArray.
     */
    public interface TabRefreshListener {
        void onTabRefresh();
    }

    /**
     * Key used both to register with DynamicBroadCastReceiver in initView and to remove the
     * registration in onDestroy.
     */
    public static String TAG_PWA = "activity_personal_wardrobe";
    private CoordinatorLayout mCoordinatorLayout;
    ViewPager mViewPager;
    private TabLayout mTabLayout;
    KKHPtrFrameLayout mKKHPtrFrameLayout;
    private PersonalWardrobeHeadViewNew mPersonalWardrobeHeadView;
    private ImageView mPublishDynamicBtn;
    private PersonMessageBean mPersonMessage;
    private SignatureBean mSignatureBean;
    PersonalWardrobeAdapter mAdapter;
    public FeedBackPop mFeedBackPop;
    private AppBarLayout mAppBarLayout;
    /**
     * True only while the app bar is fully expanded (offset 0); the pull-to-refresh handler's
     * checkCanDoRefresh returns this value.
     */
    boolean canRefresh = true;
    private DynamicGuidePop guidePop;
    /**
     * Stays null until the first tab registers, which is why onRefreshBegin checks for null before
     * looking up a listener.
     */
    SparseArray<TabRefreshListener> tabRefreshListenerSparseArray;
    private ProductLightingPop lightPop;
    /**
     * Comes from the "userID" extra, with -1 when the extra is absent. It is compared with the
     * logged-in user id to decide owner-only UI such as the publish button and the guide pops.
     */
    private int masterID;
    public FeedBlackPop mFeedBlackPop;
    public DeleteCommentPop mDeletePop;
    private SignatureHoldView mSignatureHoldView;
    private CameraDraftBean mCameraDraftBean;//草稿实体
    /**
     * Set by the take-photo button from FileUtils.getPhoto, read by the TAKE_PHOTO result branch
     * and then cleared there; onSaveInstanceState and onRestoreInstanceState keep it if the
     * activity is recreated while the camera is open.
     */
    private Uri photoUri;
    /**
     * Request code used when PublishDynamicActivity is started; a RESULT_OK reply to it reloads
     * the dynamic tab.
     */
    public static int PUBLISH_DYNAMIC = 2001;
    public static int REQUEST_NOTICE = 1001;//公告
    private int SELECT_FROM_ALBUM = 501;//从相册选择
    /**
     * Used as a result code, not a request code: the album branch of onActivityResult expects it
     * back from AlbumActivity for SELECT_FROM_ALBUM.
     */
    private int BACK_FROM_ALBUM = 502;
    /**
     * Read once by setViewPager and then cleared there.
     */
    private boolean mIsJumpToDynamic = false;

    /**
     * 对Tab 添加刷新
     */
    public void addOnTabRefreshListener(int position, TabRefreshListener tabRefreshListener ){
        if (null == tabRefreshListenerSparseArray) {
            tabRefreshListenerSparseArray = new SparseArray<>();
        }

        // put replaces any listener already stored at that index, so a tab that registers again
        // keeps only its latest listener.
        tabRefreshListenerSparseArray.put(position, tabRefreshListener);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_personal_wardrobe);
        masterID = getIntent().getIntExtra("userID", -1);
        mIsJumpToDynamic = getIntent().getBooleanExtra("isJumpToDynamic", false);
        // bindView must run before setRefresh, because setRefresh uses mAppBarLayout and
        // mKKHPtrFrameLayout, which are assigned only in bindView.
        bindView();
        setRefresh();
        DynamicBroadCastReceiver.getInstance().addInterface(TAG_PWA, this);

    }

    private void bindView() {
        // The signature view is attached to android.R.id.content, the window's FrameLayout, so it
        // sits over the whole layout; getSignatureData fills it later.
        mSignatureHoldView = new SignatureHoldView();
        View view = findViewById(android.R.id.content);
        FrameLayout frameLayout = (FrameLayout) view;
        mSignatureHoldView.getView(frameLayout, this);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.personal_wardrobe_coordinator);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.personal_wardrobe_appbar);
        mKKHPtrFrameLayout = (KKHPtrFrameLayout) findViewById(R.id.personal_wardrobe_fresh_view);
        mPersonalWardrobeHeadView = (PersonalWardrobeHeadViewNew) findViewById(R.id.personal_wardrobe_head);
        mTabLayout = (TabLayout) findViewById(R.id.personal_wardrobe_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.personal_wardrobe_viewpager);
        mPublishDynamicBtn = (ImageView) findViewById(R.id.personal_wardrobe_publish_dynamic_btn);
        // The action depends on the tab that is showing: index 1, the dynamic tab, opens
        // PublishDynamicActivity for a result, and any other index opens the bottom publish sheet.
        mPublishDynamicBtn.setOnClickListener(v -> {
            if (mViewPager.getCurrentItem() == 1) {
                PhoneUtils.KKHSimpleHitBuilder("用户衣柜_发布", "用户衣柜");
                PhoneUtils.KKHSimpleHitBuilderWithTitle("个人衣柜_发布动态", "个人衣柜_发布动态", "个人衣柜");
                PublishDynamicActivity.newActivityForResult(this, PUBLISH_DYNAMIC);
            } else {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("个人衣柜_发布宝贝", "个人衣柜_发布宝贝", "个人衣柜");
                showPublishContent();
            }

        });
        // Only the owner of the wardrobe, whose masterID equals the stored user id, sees the
        // publish button.
        if (masterID == PreferenceUtils.getInstance().getUserId()) {
            mPublishDynamicBtn.setVisibility(View.VISIBLE);
        } else {
            mPublishDynamicBtn.setVisibility(View.GONE);
        }
        // The bottom sheet's buttons are wired once here, while showPublishContent only makes the
        // sheet visible.
        setPublishEvent();
    }


    /**
     * Reads mPersonMessage.userVO.notice, so it must run only after a profile has loaded.
     * getDataFromNet calls it after each successful load, and each call builds a new adapter and
     * attaches the tabs again. Tab index 0 holds the products and index 1 holds the dynamics, and
     * the index checks throughout the activity depend on this order.
     */
    private void setViewPager() {
        List<String> extras = new ArrayList<>();
        extras.add("宝贝");
        extras.add("动态");
        mAdapter = new PersonalWardrobeAdapter(getSupportFragmentManager(), extras, masterID, mPersonMessage.userVO.notice);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the dynamic tab the button icon changes and both guide pops are hidden.
                // writeDynamicGuide is called while readDynamicGuide still returns true, and
                // showDynamicPop shows its guide only while readDynamicGuide returns true.
                if (position == 1) {
                    PhoneUtils.KKHSimpleHitBuilder("用户衣柜_动态tab", "用户衣柜");
                    mPublishDynamicBtn.setImageResource(R.drawable.button_information);
                    if (guidePop != null && guidePop.isShowing()) {
                        guidePop.hide();
                    }
                    if (lightPop != null && lightPop.isShowing()) {
                        lightPop.hide();
                    }
                    if (PreferenceUtils.getInstance().readDynamicGuide()) {
                        PreferenceUtils.getInstance().writeDynamicGuide();
                    }
                } else {
                    PhoneUtils.KKHSimpleHitBuilder("用户衣柜_宝贝tab", "用户衣柜");
                    mPublishDynamicBtn.setImageResource(R.drawable.button_picture);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The flag is cleared after the first jump, so later pager rebuilds after a refresh do not
        // force the dynamic tab again.
        if(mIsJumpToDynamic){
            mViewPager.setCurrentItem(1);
            mIsJumpToDynamic = false;
        }

    }

    /**
     * Hides whichever guide pops are showing; setRefresh calls this as soon as the app bar leaves
     * offset 0, so the pops never stay over scrolled content.
     */
    public void hidePopupWindow() {
        if (lightPop != null && lightPop.isShowing()) {
            lightPop.hide();
        }
        if (guidePop != null && guidePop.isShowing()) {
            guidePop.hide();
        }
    }

    /**
     * Owner only. The lighting guide is shown while readLightingGuide returns true; otherwise the
     * flow falls through to the dynamic guide. The pop is created once against the given rootView
     * and then reused.
     */
    public void showLightingPop(View rootView) {
        if (masterID == PreferenceUtils.getInstance().getUserId()) {
            if (PreferenceUtils.getInstance().readLightingGuide()) {
                if (lightPop == null) {
                    lightPop = new ProductLightingPop(this, rootView);
                    lightPop.init();
                }
                if (!lightPop.isShowing()) {
                    lightPop.show();
                }
            } else {
                showDynamicPop();
            }
        }
    }

    public void showDynamicPop() {

        // The pop is anchored to mAppBarLayout, so nothing is shown until bindView has assigned
        // it.
        if (masterID == PreferenceUtils.getInstance().getUserId() && PreferenceUtils.getInstance().readDynamicGuide()) {
            if (mAppBarLayout != null) {
                if (guidePop == null) {
                    guidePop = new DynamicGuidePop(this, mAppBarLayout);
                    guidePop.init();
                }
                if (!guidePop.isShowing()) {
                    guidePop.show();
                }
            }
        }
    }

    private void setRefresh() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // For example, after scrolling up by 120 px the offset is -120: canRefresh becomes
                // false and the pops are hidden; returning to offset 0 allows pulling again.
                canRefresh = verticalOffset == 0;
                if (verticalOffset != 0) {
                    hidePopupWindow();
                }
            }
        });
        PtrHandler handler = new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh goes to the listener registered for the current tab index. When no
                // listener is registered for it yet, the profile is loaded again instead. The header
                // always closes after 1000 ms, whether or not the tab has finished loading.
                TabRefreshListener listener = tabRefreshListenerSparseArray == null ? null : tabRefreshListenerSparseArray.get(mViewPager.getCurrentItem());
                if (listener != null) {
                    listener.onTabRefresh();
                } else {
                    getDataFromNet();
                }
                KKHApplicationLike.getMainThreadHandler().postDelayed(() -> mKKHPtrFrameLayout.refreshComplete(), 1000);

            }
        };
        mKKHPtrFrameLayout.setPtrHandler(handler);
    }

    @Override
    public void getDataFromNet() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", String.valueOf(masterID));
        InternetBridge.getInstance().sendPost(Constants.SERVICE_URL_HP + "/user/profile", PersonMessageBean.class, paramMap, new NetWorkResponseListener<PersonMessageBean>() {
            @Override
            public void requestCompleted(PersonMessageBean jsonData) {
                mPersonMessage = jsonData;
                mPersonalWardrobeHeadView.setData(mPersonMessage);
                setViewPager();

            }

            @Override
            public void requestError(BaseBean baseBean) {

            }

            @Override
            public void netWorkError() {

            }
        });
    }

    /**
     * Toggles following masterID. It goes ahead only when showGoLoginDialog returns false and a
     * profile with userVO is loaded. The local state changes only in onSuccess: for example, when
     * follow is true with 10 followers, a successful cancel sets follow to false and the count to
     * 9, and the header shows the new values.
     */
    public void focusUser() {
        if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext) && mPersonMessage != null && mPersonMessage.userVO != null) {
            if (mPersonMessage.userVO.follow) {
                NewInteractionUtils.cancelAttentionUser(masterID, new NewInteractionUtils.RequestCompletedListener() {
                    @Override
                    public void onSuccess(Object object) {
                        mPersonMessage.userVO.follow = false;
                        mPersonMessage.followers -= 1;
                        mPersonalWardrobeHeadView.setFollow(false, mPersonMessage.followers);
                        PhoneUtils.KKHCustomHitBuilder("another_wardrobe_cancel_attention", 0L, "别人的衣柜", "别人的衣柜_取消关注", null, null);
                    }
                });
            } else {
                NewInteractionUtils.attentionUser(masterID, new NewInteractionUtils.RequestCompletedListener() {
                    @Override
                    public void onSuccess(Object object) {
                        mPersonMessage.userVO.follow = true;
                        mPersonMessage.followers += 1;
                        mPersonalWardrobeHeadView.setFollow(true, mPersonMessage.followers);
                        PhoneUtils.KKHCustomHitBuilder("another_wardrobe_attention", 0L, "别人的衣柜", "别人的衣柜_关注", null, null);
                    }
                });
            }
        }
    }

    /**
     * Puts only "userID" in the intent, so isJumpToDynamic falls back to false and the page opens
     * on the first tab.
     */
    public static void newActivity(Context mContext, int userID) {
        Intent intent = new Intent(mContext, PersonalWardrobeActivity.class);
        intent.putExtra("userID", userID);
        mContext.startActivity(intent);
    }

    public static void newJumpDynamicActivity(Context mContext, int userId, boolean isJumpToDynamic) {
        Intent intent = new Intent(mContext, PersonalWardrobeActivity.class);
        intent.putExtra("userID", userId);
        intent.putExtra("isJumpToDynamic", isJumpToDynamic);
        mContext.startActivity(intent);
    }

    /**
     * Starts the page for a result through ActivityUtil, with flag as the request code and the
     * "position" extra added.
     */
    public static void newActivity(BaseActivity baseContext, int userId, int position, int flag) {
        Intent intent = new Intent(baseContext, PersonalWardrobeActivity.class);
        intent.putExtra("userID", userId);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    public static void newActivity(BaseActivity baseContext, int userId, int position, int type, int flag) {
        Intent intent = new Intent(baseContext, PersonalWardrobeActivity.class);
        intent.putExtra("userID", userId);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    /**
     * Reads mPersonMessage.userVO.black, so the profile must be loaded. The pop is built once with
     * that initial flag and then reused. Picking its item opens a confirmation dialog whose
     * confirm action calls addBlack, and on success it marks the pop's black state and dismisses
     * it; the cancel action does nothing.
     */
    public void showOperatePop() {
        if (mFeedBlackPop == null) {
            mFeedBlackPop = new FeedBlackPop(this, masterID, mPersonMessage.userVO.black);
            mFeedBlackPop.setOnClickPopItemListener(() -> DialogUtils.showCustomDialog(this, R.string.dialog_content_black_add, () -> {
                NewInteractionUtils.addBlack(masterID, new NewInteractionUtils.RequestCompletedListener() {
                    @Override
                    public void onSuccess(Object object) {
                        PhoneUtils.KKHSimpleHitBuilder("客态个人衣柜_加入黑名单", "用户衣柜客态");
                        mFeedBlackPop.setBlackState();
                        mFeedBlackPop.dismiss();
                    }
                });
            }, () -> {
            }, false));
        }
        mFeedBlackPop.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The pop is created once, and its listener is set again on every call. Both actions first
     * pass the login check: feedback opens FeedActivity with 201, and report opens it with the
     * report label.
     */
    public void showFeedBackPop(int commentId) {
        if (mFeedBackPop == null) {
            mFeedBackPop = new FeedBackPop(this);
        }
        mFeedBackPop.show();
        mFeedBackPop.setClickPopItemListener(new FeedBackPop.OnclickPopItemListener() {
            @Override
            public void feedBack() {
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    FeedActivity.newActivityForAliCloud(baseContext, 201);
                }
            }

            @Override
            public void report() {
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    PhoneUtils.KKHSimpleHitBuilder("用户衣柜_举报取消", "用户衣柜");
                    FeedActivity.newActivity(baseContext, "举报");
                }
            }
        });
    }
    /**
     * After the delete confirmation, momentId and position are passed to the dynamic fragment's
     * deleteDynamic; the only guard is that mAdapter exists, which means the pager was built.
     */
    public void showDeletePop(int momentId ,int position) {
        if (mDeletePop == null) {
            mDeletePop = new DeleteCommentPop(this);
        }
        mDeletePop.show();
        mDeletePop.setClickPopItemListener(new DeleteCommentPop.OnclickPopItemListener() {
            @Override
            public void clickDelete() {
                PhoneUtils.KKHSimpleHitBuilder("用户衣柜_删除", "用户衣柜");
                DialogUtils.showDeleteDialogById(R.string.dialog_content_delete_dynamic, PersonalWardrobeActivity.this, () -> {
                    if (mAdapter != null) {
                        PersonalWardrobeDynamicFragment fragment = mAdapter.getDynamicFragment();
                        {
                        fragment.deleteDynamic(momentId,position);
                        }
                    }
                });
            }

            @Override
            public void clickCancel() {
                PhoneUtils.KKHSimpleHitBuilder("用户衣柜_删除取消", "用户衣柜");
            }
        });
    }

    /**
     * 设置拍照点击事件
     */
    private void setPublishEvent() {
        // The take-photo button hides the sheet, fills the shared slot list if it is empty, and
        // stores the Uri from FileUtils.getPhoto in photoUri for the TAKE_PHOTO result. If
        // getPhoto throws, photoUri keeps its previous value.
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                findViewById(R.id.publish_content).setVisibility(View.GONE);

                // The list is filled with 10 slots of the form {path, path, "0"}; an empty first
                // element marks a free slot, which the TAKE_PHOTO branch looks for.
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        String[] photos = {"", "", "0"};
                        Bimp.cameraAndAlbumPhotoPaths.add(photos);
                    }
                }
                try {
                    photoUri = FileUtils.getPhoto(PersonalWardrobeActivity.this);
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
                        String[] photos = {"", "", "0"};
                        Bimp.cameraAndAlbumPhotoPaths.add(photos);
                    }
                }
                // The album is opened with SELECT_FROM_ALBUM, and onActivityResult then expects
                // BACK_FROM_ALBUM as the result code.
                Intent intent = new Intent(PersonalWardrobeActivity.this, AlbumActivity.class);
                startActivityForResult(intent, SELECT_FROM_ALBUM);
            }
        });
        findViewById(R.id.btn_camera_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // Opens PublishActivity with from_camera_activity only when readCameraDraft finds
                // a draft; otherwise the sheet just closes.
                if (readCameraDraft()) {
                    Intent intent = new Intent(PersonalWardrobeActivity.this, PublishActivity.class);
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
        // The empty listener makes the sheet clickable, so taps on its background are consumed
        // instead of reaching the views behind it.
        findViewById(R.id.publish_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Receives the city chosen in LocationCityActivity, casts the result to String and shows
        // it in the header; onDestroy removes this listener by the same tag.
        EventListenerBus.getInstance().addEventListener(LocationCityActivity.TAG_LCA, (key, result) -> {
            LogUtils.e("eventbus---------------" + result.toString());
            mPersonalWardrobeHeadView.setCityName(((String)result));
        });
    }

    /**
     * 显示底部的popupwindow上传 图片
     */
    public void showPublishContent() {
        View view = findViewById(R.id.publish_content);
        view.setVisibility(View.VISIBLE);

        // The cancel listener is set again each time the sheet opens, and it does the same hide as
        // the one set in setPublishEvent.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> view.setVisibility(View.GONE));
        // The draft button is shown only when a draft exists; this call also refreshes
        // mCameraDraftBean.
        if (readCameraDraft()) {
            findViewById(R.id.btn_camera_draft).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_camera_draft).setVisibility(View.GONE);
        }
    }

    /**
     * 读取相机草稿本
     *
     * @return 是否读取成功
     */
    private boolean readCameraDraft() {
        // Stores the draft in mCameraDraftBean as a side effect, so each check also replaces the
        // cached draft or sets it to null.
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        return mCameraDraftBean != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both mPersonMessage and mAdapter to be set. The new notice is written into the
        // bean and pushed to the product tab.
        if (requestCode == REQUEST_NOTICE && resultCode == RESULT_OK) {
            mPersonMessage.userVO.notice = data.getStringExtra("notice");
            PersonalWardrobeProductFragment fragment = mAdapter.getProductFragment();
            {
                fragment.updateNotice(mPersonMessage.userVO.notice);
            }
        } else {
            if (requestCode == 6) {
                // showLoading is false for this reload, and it fetches the logged-in user's
                // profile through refreshData.
                refreshData(false);
            }
            if (requestCode == PUBLISH_DYNAMIC && resultCode == RESULT_OK) {
                PersonalWardrobeDynamicFragment fragment = mAdapter.getDynamicFragment();
                {
                    fragment.loadData(true);
                }
            }
            // Only request code 12 combined with Constants.heart_detail_activity_delete_product as
            // the result reloads the product tab through loadMore(true).
            if (requestCode == 12) {
                if (resultCode == Constants.heart_detail_activity_delete_product) {
                    PersonalWardrobeProductFragment fragment = mAdapter.getProductFragment();
                    {
                        fragment.loadMore(true);
                    }
                }
            }


            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case Constants.TAKE_PHOTO:
                        // A null photoUri, for example when getPhoto failed, ends handling here
                        // without opening the editor.
                        if (photoUri == null) return;
                        String picPath = photoUri.getPath();

                        // The rotation is read from the file before scalePicture runs on it, and
                        // rotatePhoto applies it only when it is non-zero.
                        int degress = CameraUtils.readPictureDegree(picPath);
                        FileUtils.scalePicture(picPath, Constants.IMG_WIDTH);

                        //旋转
                        if (degress != 0) {
                            CameraUtils.rotatePhoto(picPath, degress);
                        }

                        //拍照保存到数组中
                        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                                Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{picPath, picPath, "0"});
                                break;
                            }
                        }

                        photoUri = null;

                        // The editor position is getPhotoNum() minus one, clamped at zero: 3
                        // photos give position 2, and 0 photos give 0.
                        int photoNum = CameraUtils.getPhotoNum();
                        if (photoNum > 0) photoNum--;

                        Intent editPhotosIntent = new Intent(this, EditPhotosActivity.class);
                        editPhotosIntent.putExtra("position", photoNum);
                        startActivity(editPhotosIntent);
                        break;
                }

            }

            //选择照片回来
            if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
                // The editor opens only when at least one photo is counted; for example, 4 photos
                // open it at position 3, and 0 photos open nothing.
                int count = CameraUtils.getPhotoNum();
                if (count > 0) {
                    Intent intent = new Intent(PersonalWardrobeActivity.this, EditPhotosActivity.class);
                    intent.putExtra("position", count - 1);
                    startActivity(intent);
                }


            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture target so the TAKE_PHOTO result can still find the file after
        // the activity is recreated.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    private void getUserProfileFromNet() {
        refreshData(true);
    }

    /**
     * Fetches the profile for the logged-in user id from readNewUserInfo, not masterID. On success
     * it refreshes the header and, only when the product fragment is resumed, that fragment's
     * notice; it does not rebuild the pager. A reply that fails checkForSuccess shows its message
     * as a toast, and the error callback does nothing.
     */
    private void refreshData(boolean showLoading) {
        InteractionUtil.getInstance().getUserProfile(PreferenceUtils.getInstance().readNewUserInfo().userId + "", new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String content) {
                if (GsonUtil.checkForSuccess(content)) {
                    mPersonMessage = GsonUtil.jsonToBean(content, PersonMessageBean.class);
                    mPersonalWardrobeHeadView.setData(mPersonMessage);
                    if (mAdapter != null && mAdapter.getProductFragment() != null && mAdapter.getProductFragment().isResumed()) {
                        mAdapter.getProductFragment().updateNotice(mPersonMessage.userVO.notice);
                    }
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(content));
                }
            }
        }, (error, msg) -> {
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the two registrations made in setPublishEvent and initView, using the same tags
        // that added them.
        EventListenerBus.getInstance().removeListener(LocationCityActivity.TAG_LCA);
        DynamicBroadCastReceiver.getInstance().removeInterface(TAG_PWA, this);
    }

    /**
     * The first successful reply is cached in mSignatureBean, and later calls reuse it without a
     * network request. A reply that fails checkForSuccess leaves the field null, so the next call
     * asks again. The view is filled only when signinLogVOs is non-null.
     */
    public void getSignatureData() {
        if (mSignatureBean == null) {
            InteractionUtil.getSiginLog(sign -> {
                if (GsonUtil.checkForSuccess(sign)) {
                    mSignatureBean = GsonUtil.jsonToBean(sign, SignatureBean.class);
                    if (mSignatureBean.signinLogVOs != null) {
                        mSignatureHoldView.setView(mSignatureBean, false);
                    }
                }
            });

        } else {
            if (mSignatureBean.signinLogVOs != null) {
                mSignatureHoldView.setView(mSignatureBean, false);
            }
        }
    }
}
