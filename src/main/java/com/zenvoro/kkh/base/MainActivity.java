/*
 * Runs the app's main screen. Bottom-bar callbacks swap tab fragments through the
 * MainFragmentFactory singleton, and overlays handle the launch banner, red packet pops, sign-in
 * and the publish sheet. initView wires up services, receivers and listeners and starts the banner
 * path, which ends in startPush routing any PushBean found in the intent. onResume handles
 * deep-link URIs and the static Constants flags left by screens that waited for login, clearing
 * each flag as it is used, and then picks a pop. Message dots come from preferences, a broadcast
 * receiver, chat conversations and a message listener, and photo results fill the shared Bimp
 * slots before editing.
 */
package com.zenvoro.kkh.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.bean.EventBean;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.camera.CameraDraftManager;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.easeui.EaseHelper;
import com.zenvoro.kkh.easeui.utils.EaseConversationUtils;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.focus.HotActivityActivity;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.focus.new2.view.DynamicFragment;
import com.zenvoro.kkh.focus.new2.view.PreFocusActivity;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.NewHomeFragment;
import com.zenvoro.kkh.home.TagsDetailActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.order.MyMoneyActivity;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.person.view.FeedActivity;
import com.zenvoro.kkh.person.view.PersonFragment;
import com.zenvoro.kkh.person.view.ThemeListActivity;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.push.OfflinePushData;
import com.zenvoro.kkh.service.KeepService;
import com.zenvoro.kkh.service.LoadDataService;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.CacheUtils;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.JumpActivityUtils;
import com.zenvoro.kkh.utils.KKTimeUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.SDLog;
import com.zenvoro.kkh.utils.SnackbarUtil;
import com.zenvoro.kkh.utils.TimerUtils;
import com.zenvoro.kkh.utils.UpgradeManager;
import com.zenvoro.kkh.view.ButtonView;
import com.zenvoro.kkh.view.DeleteCommentPop;
import com.zenvoro.kkh.view.FeedBackPop;
import com.zenvoro.kkh.view.PublishPromptView;
import com.zenvoro.kkh.view.RedPacketGetPop;
import com.zenvoro.kkh.view.RedPacketLoginPop;
import com.zenvoro.kkh.view.RedPacketOpenPop;
import com.zenvoro.kkh.view.SignPop;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.singulariti.deepshare.DeepShare;
import com.singulariti.deepshare.listeners.DSInappDataListener;
import com.ut.mini.UTAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callback interfaces: ButtonView tab clicks, DeepShare in-app data, view clicks
 * on the splash banner, and TimerUtils countdown ticks for the banner timer.
 */
public class MainActivity extends BaseActivity implements ButtonView.OnButtonIconClickListener, DSInappDataListener, View.OnClickListener, TimerUtils.TimerListener {
    private RelativeLayout bannerRL;
    /**
     * URI of the photo being captured. It is set by the take-photo button, read and then set to
     * null by the TAKE_PHOTO result, and written to saved state so a capture in progress survives
     * the activity being recreated.
     */
    private Uri photoUri;
    private ButtonView buttonView;
    private UpgradeManager mUpgradeManager;
    private SignPop signPop;

    /**
     * Last draft loaded by readCameraDraft. It is null when no draft can be read, and in that case
     * the draft button stays hidden.
     */
    private CameraDraftBean mCameraDraftBean;

    private boolean publishPromptOpened;
    private PublishPromptView publishPromptView;

    /**
     * Request code for AlbumActivity. onActivityResult opens the editor only when the result code
     * equals BACK_FROM_ALBUM, not RESULT_OK.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    /**
     * Request code for PreFocusActivity. A RESULT_OK reply runs clickFocus again.
     */
    private int BACK_FROM_PRE_FOCUS = 201;
    private ImageView miniRedPacketIV;
    private RedPacketOpenPop redPacketOpenPop;
    private RedPacketGetPop redPacketOpenGet;
    private RedPacketLoginPop redPacketLoginPop;
    /**
     * Set by onNewIntent and consumed by showPop, which clears it and skips its pop once.
     * startPush also reads it to run sign-in or show the mini red packet when the new intent
     * carries no push.
     */
    private boolean isNewIntent = false;

    @Override
    public void onStart() {
        super.onStart();
        // Registers this activity as the DeepShare listener on every start, so onInappDataReturned
        // can route shared links. It is paired with DeepShare.onStop in onStop.
        DeepShare.init(this, "YOUR_DEEPSHARE_APP_ID", this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        setPopBackgroundColor(Color.parseColor("#77ffffff"));
        publishPromptView = new PublishPromptView();
        publishPromptView.getView(this);
        buttonView = (ButtonView) findViewById(R.id.button_view);
        miniRedPacketIV = (ImageView) findViewById(R.id.miniRedPacketIV);
        ShareSDK.initSDK(baseContext);
        mUpgradeManager = new UpgradeManager(this);
        mUpgradeManager.run();
        startService(new Intent(this, KeepService.class));
        // The receiver is created here and registered just below for the publish-tab and
        // push-message actions. onDestroy unregisters it only when this field is non-null.
        mainBroadCastReceiver = new MainBroadCastReceiver();
        addAccount();
        IntentFilter filter = new IntentFilter();
        filter.addAction("to_publish_fragment");
        filter.addAction("get_getui_msg");
        registerReceiver(mainBroadCastReceiver, filter);
        autoLogin();
        buttonView.setOnButtonIconClickListener(this);
        // Starts on the home tab, then restores the new-message dot from three sources: the stored
        // push message, the chat conversation list and a server query for unread history.
        selectFragment(MainFragmentFactory.TAB_HOME);
        initRedDotFromFile();
        PhoneUtils.resetTimeAndPushID(this);
        // Passing true takes the first-launch path. getView runs before getData so that bannerRL
        // exists when isPush may make it visible.
        setBannerInfo(true);
        initImRedDot();
        initMoreMessageRedDot();
        CacheUtils.updateInfo();
        // Closes every activity except this one, so the main screen starts with no other screens
        // stacked above it.
        ActivityController.getInstance().finishAllActivitysWithoutMainActivity();
        EMClient.getInstance().addConnectionListener(new MyConnectionListener());
        OfflinePushData offlineData= new OfflinePushData();
        offlineData.setOfflinePush(this);
        // A tap on the prompt overlay is forwarded as a click on the rl_publish view of the bottom
        // bar.
        findViewById(R.id.fl_publish_prompt).setOnClickListener(v -> {
            buttonView.onClick(findViewById(R.id.rl_publish));
        });
        findViewById(R.id.btn_take_photo).setOnClickListener(v -> {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
            // The shared photo slot list is filled lazily with ten empty entries {"", "", "0"}. An
            // entry whose first path is empty counts as a free slot when a captured photo is
            // stored later.
            if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                }
            }
            try {
                // FileUtils.getPhoto returns the URI that the capture result and saved-state code
                // later read. A failure is only printed, which leaves photoUri at its previous
                // value.
                photoUri = FileUtils.getPhoto(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        findViewById(R.id.btn_album).setOnClickListener(v -> {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
            if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                }
            }
            Intent intent = new Intent(this, AlbumActivity.class);
            // The album screen reports back with BACK_FROM_ALBUM as its result code, and
            // onActivityResult matches that together with this request code.
            startActivityForResult(intent, SELECT_FROM_ALBUM);
        });
        findViewById(R.id.btn_camera_draft).setOnClickListener(v -> {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
            // readCameraDraft loads the draft into mCameraDraftBean. PublishActivity opens with
            // from_camera_activity only when a draft exists.
            if (readCameraDraft()) {
                Intent intent = new Intent(this, PublishActivity.class);
                intent.putExtra("from_camera_activity", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
        });
        miniRedPacketIV.setOnClickListener(v -> {
            // showPop reads this flag: after a logged-out user (user id 0) logs in from the
            // verification screen, the next resume opens the red packet pop instead of sign-in. A
            // logged-in user only has the icon hidden.
            Constants.isFromClickRedPocket = true;
            if (PreferenceUtils.getInstance().getUserId() == 0L) {
                PhoneVerificationActivity.newActivity(this);
            } else {
                miniRedPacketIV.setVisibility(View.GONE);
            }
        });
        startService(new Intent(this, LoadDataService.class));
    }

    /**
     * With isFirst true, the splash views are bound, the data is loaded, the 2-second fallback is
     * posted and the click listeners are set. On a new intent only the data is reloaded, and hot
     * starts or dialog pushes skip the fallback delay and go straight to startPush.
     */
    private void setBannerInfo(boolean isFirst) {
        if (isFirst) {
            getView();
            getData();
            setView();
            setOnClickListener();
        } else {
            getData();
            boolean isHotStart = getIntent().getBooleanExtra("isHotStart", false);//判断是否需要走广告
            boolean isDialogPush = getIntent().getBooleanExtra("isDialog", false);//如果有dialog push，则不显示启动页
            if (!isHotStart && !isDialogPush) {
                setView();
            }else{
                startPush();
            }
        }

    }

    private void getView() {
        splashView = new SplashView();
        bannerRL = (RelativeLayout) findViewById(R.id.bannerRL);
        splashView.getView(this);
    }

    /**
     * Reads the launch flags, records whether the intent carries a push, then fetches the launch
     * banner asynchronously. A parse failure sets eventBean to null, and nothing else changes.
     */
    private void getData() {
        boolean isHotStart = getIntent().getBooleanExtra("isHotStart", false);//判断是否需要走广告
        boolean isDialogPush = getIntent().getBooleanExtra("isDialog", false);//如果有dialog push，则不显示启动页
        isPush(isHotStart, isDialogPush);//用于判断是否有push
        //获取广告等相关信息
        InteractionUtil.getInstance().getLaunchBanner(result -> {
            try {
                eventBean = GsonUtil.jsonToBean(result, EventBean.class);
            } catch (Exception e) {
                eventBean = null;
            }

            if (eventBean != null && eventBean.events.size() > 0) {

                // Only the first event is used. For a positive timer, the pending fallback
                // runnable is removed and the banner shows with its own countdown; an empty list
                // or a timer of 0 leaves the 2-second fallback in charge.
                if (eventBean.events.get(0).timer > 0) {
                    KKHApplicationLike.getMainThreadHandler().removeCallbacks(runnable);
                    // The cover URL goes through scaleImageUrl with the 700w size before it is
                    // shown.
                    showBanner(Uri.parse(FileUtils.scaleImageUrl(eventBean.events.get(0).cover, "700w")));
               }
            }
        }, (error, msg) -> {
        });
        // Build.BRAND and the IMEI, passed twice, are sent through getPushSDK on every getData
        // call, whatever the banner reply is.
        NewInteractionUtils.getPushSDK(Build.BRAND, PhoneUtils.getIMEINUM(this), PhoneUtils.getIMEINUM(this));
    }

    /**
     * Created in getView. Only the first-launch path of setBannerInfo binds it, so the later calls
     * rely on that path having run.
     */
    SplashView splashView;

    private void setView() {
        // Fallback: after 2000 ms the runnable hides bannerRL and calls startPush, unless
        // getData's banner callback has removed it first.
        KKHApplicationLike.getMainThreadHandler().postDelayed(runnable, 2000);
    }

    /**
     * The timer is in seconds. For a timer of 5, the splash shows 5 and the countdown runs 5000 ms
     * in 1000 ms ticks; each tick goes to onTimerUpdate and the end goes to onTimerStop.
     */
    private void showBanner(Uri uri) {
        int time = eventBean.events.get(0).timer;
        splashView.setTime(time);
        countDownTimer = TimerUtils.getCountDownInstance(time * 1000, 1000, this);
        splashView.setView(uri);
    }

    /**
     * Builds the login red packet pop only when none exists yet; closing it brings the mini red
     * packet icon back. Request state 1 shows the network pop and any other state dismisses it;
     * state 3 also clears isFromClickRedPocket and shows the get pop.
     */
    private void showRedPacketView() {
        if (redPacketLoginPop == null) {
            redPacketLoginPop = new RedPacketLoginPop(this, findViewById(R.id.realcontent));
            redPacketLoginPop.setPopCloseListener(() -> {
                miniRedPacketIV.setVisibility(View.VISIBLE);
            });
            redPacketLoginPop.setOnRequestStateListener(i -> {
                if (i == 1) {
                    showNetWorkPop();
                } else {
                    dismissNetWorkPop();
                    if (i == 3) {
                        Constants.isFromClickRedPocket = false;
                        showRedPacketGetPop();
                    }
                }
            });
        }
    }

    /**
     * Fetches the red packet config, then opens the new-user packet using the config id. An empty
     * packet list, or a failure of either request, shows the get pop instead; a non-empty list
     * shows the open pop, and closing it runs checkIn. If the config or its data is null, nothing
     * is shown. The mini icon is hidden at once, before either reply arrives.
     */
    private void showRedPacketPop() {
        NewInteractionUtils.getRedPacketConfig("LM_INDEX_3", response -> {
            if (response.getData() != null && response.getData().config != null) {
                NewInteractionUtils.openNewUserRedPacket(String.valueOf(response.getData().config.id), result -> {
                    if (KKUtils.listIsEmpty(result.getData())) {
                        showRedPacketGetPop();
                    } else {
                        redPacketOpenPop = new RedPacketOpenPop(this, buttonView);
                        redPacketOpenPop.setPopCloseListener(() -> {
                            checkIn();
                        });
                        redPacketOpenPop.setData(result.getData());
                    }
                }, error -> {
                    showRedPacketGetPop();
                });
            }
        }, error -> {
            showRedPacketGetPop();
        });
        miniRedPacketIV.setVisibility(View.GONE);
    }

    /**
     * Closing the get pop chains into checkIn, so sign-in follows the red packet flow.
     */
    private void showRedPacketGetPop() {
        redPacketOpenGet = new RedPacketGetPop(this, buttonView);
        redPacketOpenGet.setPopCloseListener(() -> {
            checkIn();
        });
        miniRedPacketIV.setVisibility(View.GONE);
    }
    /**
     * A just-registered user sees the new-user view only once, because the register flag is
     * cleared here. Otherwise the prompt is fetched only while the reopen preference is set.
     */
    public void showPublishPrompt() {
        if (PreferenceUtils.getInstance().getIsRegister()) {
            NewInteractionUtils.getRedPacketConfig("LM_INDEX_3");
            PreferenceUtils.getInstance().setIsRegister(false);
            publishPromptView.showNewUserView();
        }
        else if (PreferenceUtils.getInstance().getReopenPublishPrompt()) {
            showPrompt();
        }
    }
    /**
     * Sign-in is skipped while either red packet pop is showing or once the sign flag is set. Any
     * successful reply sets the flag, even an empty one, and the SignPop appears only when the
     * data list is non-empty. Errors are ignored, so the flag stays unset and a later call tries
     * again.
     */
    public void checkIn() {
        if ((redPacketOpenPop != null && redPacketOpenPop.isShowing()) || (redPacketOpenGet != null && redPacketOpenGet.isShowing()) || PreferenceUtils.getInstance().getSignFlag()) {
            return;
        }
        NewInteractionUtils.signIn(response -> {
            PreferenceUtils.getInstance().setSignFlag();
            if (!response.getData().isEmpty()) {
                PhoneUtils.KKHSimpleHitBuilder("签到自动弹出", "签到自动弹出");
                signPop = new SignPop(this, buttonView);
                signPop.setData(response.getData(), true);
            }
        }, error -> {

        });

    }
    /**
     * The banner image and timer views report their clicks to onClick in this activity.
     */
    public void setOnClickListener() {
        splashView.setOnClickListener(this);
    }
    /**
     * Does nothing if the view is already showing. Otherwise the boolean "opened" in the server
     * result decides whether the view is displayed.
     */
    private void showPrompt() {
        if (publishPromptView.isShow()) {
            return;
        }
        InteractionUtil.getInstance().getPublishPrompt(result -> {
            if (GsonUtil.getBoolean(result, "opened")) {
                publishPromptView.showPublishPromptView();
            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Marks this resume as coming from a new intent. showPop then skips its pop once and
        // clears the mark.
        isNewIntent = true;
        ActivityController.getInstance().finishAllActivitysWithoutMainActivity();
        // setIntent must run before the extras are read, because setBannerInfo, getData, isPush
        // and startPush all read getIntent(). Each extra then drives one action: toMessage,
        // publish_success_main and tabTo pick tabs, jump_editor_choice opens home's first tab,
        // share_evaluate_to_focus opens focus, and event_home_tab_id (default -1) selects a home
        // tab.
        setIntent(intent);
        boolean toMessage = intent.getBooleanExtra("toMessage", false);
        if (toMessage) {
            getButtonView().onClick(getButtonView().getMessageView());
        }
        setBannerInfo(false);
        boolean publishSuccessMain = getIntent().getBooleanExtra("publish_success_main", false);
        if (publishSuccessMain || getIntent().getIntExtra("tabTo", 0) == Constants.TAB_TO_HOME) {
            getButtonView().onClick(getButtonView().getHomeView());
        }
        boolean editorRecommend = getIntent().getBooleanExtra("jump_editor_choice", false);
        if (editorRecommend) {
            jumpHomeFirstTab();
        }
        boolean shareEvaluate = getIntent().getBooleanExtra("share_evaluate_to_focus", false);
        if (shareEvaluate) {
            clickFocus();
        }
        int homeTabId = getIntent().getIntExtra("event_home_tab_id", -1);
        if (homeTabId != -1) {
            showHomeTabs(homeTabId);
        }
    }


    @Override
    public void clickHome() {
        // changeButtonColor uses 0 for home, 1 for focus, 2 for message and 3 for person, and
        // mCurrentTab follows the selected fragment. When the refresh preference is set, freshHome
        // does a forced refresh.
        buttonView.changeButtonColor(0);
        getFocusDotInfo();
        selectFragment(MainFragmentFactory.TAB_HOME);
        mCurrentTab = MainFragmentFactory.TAB_HOME;
        if (PreferenceUtils.getInstance().isNeedRefresh()) {
            freshHome();
        }
    }

    @Override
    public void clickFocus() {
        // When isClickedFocus is true, PreFocusActivity is shown first, and only its RESULT_OK
        // reply brings the flow back here through onActivityResult. Otherwise the focus tab is
        // selected and sign-in is attempted.
        if (PreferenceUtils.getInstance().isClickedFocus()) {
            PreFocusActivity.newActivity(MainActivity.this, BACK_FROM_PRE_FOCUS);
        } else {
            buttonView.changeButtonColor(1);
            selectFragment(MainFragmentFactory.TAB_FOCUS);
            mCurrentTab = MainFragmentFactory.TAB_FOCUS;
            checkIn();
        }
    }

    @Override
    public void clickMessage() {
        buttonView.changeButtonColor(2);
        // Opening the message tab clears a visible new-message dot and reloads mGeTuiType from the
        // stored push message, which is readable through getGeTuiType.
        if (findViewById(R.id.new_msg).getVisibility() == View.VISIBLE) {
            findViewById(R.id.new_msg).setVisibility(View.GONE);
            readRedDotFromFile();
        }
        selectFragment(MainFragmentFactory.TAB_MESSAGE);
        mCurrentTab = MainFragmentFactory.TAB_MESSAGE;
    }

    @Override
    public void clickPerson() {

        buttonView.changeButtonColor(3);
        selectFragment(MainFragmentFactory.TAB_PERSON);
        mCurrentTab = MainFragmentFactory.TAB_PERSON;
        // The person tab's binding dot is recalculated each time the tab is opened.
        checkBindingStatus();
    }

    @Override
    public void freshHome() {
        // Calls freshHome(1) once when the refresh preference is set and clears the preference;
        // otherwise calls freshHome(0). Nothing happens while the home fragment does not exist.
        NewHomeFragment fragment = (NewHomeFragment) MainFragmentFactory.getInstance(MainActivity.this).getFragment(MainFragmentFactory.TAB_HOME);
        if (fragment != null) {
            if (PreferenceUtils.getInstance().isNeedRefresh()) {
                fragment.freshHome(1);
                PreferenceUtils.getInstance().setNeedRefresh(false);
            } else {
                fragment.freshHome(0);
            }
        }
    }

    @Override
    public void clickPublish() {
        // Shows the publish sheet, and the draft button appears only when a camera draft can be
        // read. Opening the sheet also hides the prompt and records that it was closed.
        findViewById(R.id.publish_content).setVisibility(View.VISIBLE);
        if (readCameraDraft()) {
            findViewById(R.id.btn_camera_draft).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_camera_draft).setVisibility(View.GONE);
        }
        publishPromptView.hideView();
        PreferenceUtils.getInstance().setHasClosedPublishPrompt();
    }

    public ButtonView getButtonView() {
        return buttonView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void selectFragment(int index) {
        // The factory singleton owns creating and showing the fragment for each tab index.
        MainFragmentFactory.getInstance(MainActivity.this).createFragment(index);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Every attached fragment is passed to the factory so that getFragment can find it later.
        MainFragmentFactory.getInstance(MainActivity.this).attachFragment(fragment);
    }

    /**
     * Counts back presses inside the 2-second exit window: 0 means none yet, and 1 means the next
     * press exits.
     */
    private int backClickTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the publish sheet if it is open. Otherwise a first press shows the
        // confirm snackbar and sets the count to 1, and a java.util.Timer resets it to 0 after
        // 2000 ms; a second press inside that window exits the app. Back is always reported as
        // handled, and other keys go to the superclass.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById(R.id.publish_content).getVisibility() == View.VISIBLE) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
            } else if (backClickTime == 1) {
                ActivityController.getInstance().exitApp();
                backClickTime = 0;
            } else {
                SnackbarUtil.show(findViewById(R.id.ll_main_contaier), R.string.back_confirm);
                backClickTime++;
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        backClickTime = 0;
                    }
                }, 2000);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the fragments through the factory and unregisters the receiver. Usage time is
        // now minus the stored start time in milliseconds; for example, a start of 1000 and a now
        // of 61000 gives 60000. It is reported only when a non-zero start time was stored.
        MainFragmentFactory.getInstance(MainActivity.this).destroyFragment();
        if (mainBroadCastReceiver != null) {
            unregisterReceiver(mainBroadCastReceiver);
        }
        //计算APP使用时间
        long startTime = PreferenceUtils.getInstance().readStartTime();
        if (0 != startTime) {
            long currentTime = System.currentTimeMillis();
            long useTime = currentTime - startTime;
            PhoneUtils.KKHCustomHitBuilder("app_use_time", useTime, "", "使用时常", null, null);
        }
    }

    private void postCidToNet(Context activity) {
        String cid;
        // Takes the client id from the MI push preference when isMIPush is true and from the other
        // stored id otherwise, then posts it with the IMEI. The outcome is only logged.
        if (KKHApplicationLike.isMIPush()) {
           cid = PreferenceUtils.getInstance().getMiCid();
        } else {
            cid = PreferenceUtils.getInstance().getCid();
        }
        InteractionUtil.getInstance().postCid(activity, PhoneUtils.getIMEINUM(this), cid, "2", result -> {
            SDLog.e("success", result);
        }, (error, msg) -> {
            SDLog.e("failure", error + msg);
        });
    }

    /**
     * Starts the main screen with no extras.
     */
    public static void newActivity(Context baseContext) {
        Intent intoMainActivity = new Intent(baseContext, MainActivity.class);
        baseContext.startActivity(intoMainActivity);
    }


    @Override
    public void onInappDataReturned(JSONObject params) {
        // sceneType and sceneId are required; if either key is missing, getString or getInt throws
        // JSONException, which is printed and the whole payload is dropped. TAG scenes also need a
        // name and open TagsDetailActivity. gotoSharePage then runs for every scene type but only
        // matches GOODS_DETAIL and THEME.
        if (params != null) {
            try {
                String sceneType = params.getString("sceneType");
                int sceneId = params.getInt("sceneId");
                if (sceneType.equals("TAG")) {
                    String tagsName = params.getString("name");
                    gotoSharePage1(sceneType, sceneId, tagsName);
                }
                gotoSharePage(sceneType, sceneId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(String s) {

    }

    private void gotoSharePage1(String sceneType, int sceneId, String tagsName) {
        if (sceneType.equals("TAG")) {
            int tagsId = sceneId;
            String name = tagsName;
            TagsDetailActivity.newActivity(baseContext, tagsId, name);
        }
    }

    private void gotoSharePage(String sceneType, int sceneId) {
        if (sceneType.equals("GOODS_DETAIL")) {
            HeartDetailActivity.newActivity(baseContext, sceneId);
        } else if (sceneType.equals("THEME")) {
            ThemeDetailActivity.newActivity(baseContext, sceneId);
        }
    }

    /**
     * eventBean holds the parsed launch banner and stays null when parsing fails. countDownTimer
     * exists only after showBanner has run, which is why cancelTimer checks it for null.
     */
    private EventBean eventBean = null;
    private CountDownTimer countDownTimer = null;

    @Override
    public void onClick(View v) {
        // Tapping the banner image stops the countdown, opens the first event's link and hides the
        // banner. Tapping the timer area skips the banner and continues with startPush, the same
        // as when the countdown ends.
        switch (v.getId()) {
            case R.id.iv:
                cancelTimer();
                if (eventBean.events != null && eventBean.events.size() != 0) {
                    EventWebViewActivity.newActivity(baseContext, eventBean.events.get(0).link);
                    bannerRL.setVisibility(View.GONE);
                }
                break;
            case R.id.timeLL:
                cancelTimer();
                bannerRL.setVisibility(View.GONE);
                startPush();
                break;
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onTimerUpdate(long timeMS) {
        // Integer division shows whole seconds left; for example, 2500 ms becomes 2.
        splashView.setTime(timeMS / 1000);
    }

    @Override
    public void onTimerStop() {
        // The end of the countdown does what a tap on the timer area does: it hides the banner and
        // goes on to push routing.
        bannerRL.setVisibility(View.GONE);
        startPush();

    }

    /**
     * 根据广播收到的消息显示消息的小红点
     *
     * @param type 消息的类型
     */
    protected void initRedDotFromBroadcast(int type) {
        // Types of 0 or below are ignored, and types 1 through 6 show the new-message dot. When
        // the message fragment already exists, mGeTuiType is reloaded and the factory updates its
        // dots; other positive types reach only this second step.
        if (type <= 0) {
            return;
        }
        if (type == 1
                || type == 6
                || type == 2
                || type == 3
                || type == 5
                || type == 4) {
            findViewById(R.id.new_msg).setVisibility(View.VISIBLE);
        }
        if (MainFragmentFactory.getInstance(this).getFragment(MainFragmentFactory.TAB_MESSAGE) != null) {
            readRedDotFromFile();
            MainFragmentFactory.getInstance(this).setRedDotFormBroadcast();
        }
    }


    protected void initRedDotFromFile() {
        String mGeTuiMsg = PreferenceUtils.getInstance().getGeTuiMsg();
        // A non-null, non-empty stored push message shows the new-message dot at start-up.
        if (mGeTuiMsg != null && !mGeTuiMsg.equals("")) {
            findViewById(R.id.new_msg).setVisibility(View.VISIBLE);
        }
    }

    protected void readRedDotFromFile() {
        String mGeTuiMsg = PreferenceUtils.getInstance().getGeTuiMsg();
        setGeTuiType(mGeTuiMsg);
    }

    protected void initImRedDot() {
        // Bottom-bar dot 1 is shown while the scan-square counter is still 0. The removals below
        // are made on a copy of the loaded conversation list.
        if (PreferenceUtils.getInstance().getScanSquareTimes() == 0) {
            buttonView.showRedDot(1, true);
        }
        List<EMConversation> tempConversationList = new ArrayList<>();
        tempConversationList.addAll(EaseConversationUtils.loadConversationList());
        long lastImMessageTime = PreferenceUtils.getInstance().readLastImMessageIime();
        // The first run stores the current time as the baseline, so only conversations with
        // activity after that moment can raise the dot.
        if (lastImMessageTime == 0) {
            lastImMessageTime = System.currentTimeMillis();
            PreferenceUtils.getInstance().saveLastImMessageTime(lastImMessageTime);
        }
        // Drops conversations whose last message is older than the baseline, except the one whose
        // user name equals the literal here. The i-- keeps the index on the element that shifted
        // into the removed place: with three items where item 0 is old, item 0 is removed, i
        // returns to 0 and the former item 1 is checked next.
        for (int i = 0; i < tempConversationList.size(); i++) {
            if (!tempConversationList.get(i).getUserName().equals("zenvoro") && tempConversationList.get(i).getLastMessage().getMsgTime() < lastImMessageTime) {
                tempConversationList.remove(i);
                i--;
            }
        }

        // The dot is shown at the first remaining conversation whose last message is unread, and
        // the loop stops there.
        for (int j = 0; j < tempConversationList.size(); j++) {
            if (tempConversationList.get(j).getLastMessage().isUnread()) {
                findViewById(R.id.new_msg).setVisibility(View.VISIBLE);
                return;
            }
        }

    }

    protected void initMoreMessageRedDot() {
        // Server check for unread history messages. Only a true "unRead" value shows the dot;
        // false leaves the dot as it is.
        InteractionUtil.getInstance().hasUnreadHistoryMessage(result -> {
            if (GsonUtil.getBoolean(result, "unRead")) {
                findViewById(R.id.new_msg).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with EaseHelper and adds the chat listener here; onStop undoes both, so the
        // listener is active only between these two callbacks.
        EaseHelper.getInstance().pushActivity(this);
        updateUserHeader();
        getFocusDotInfo();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // Each Constants.isToX flag was set when a link needed login. Once the login check passes,
        // the destination opens and the flag is cleared, either here or inside the to* helper.
        if (Constants.isToMessage && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            toMessageFragment();
        }
        if (Constants.isToEvent && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            toEventPage(Constants.toEventPageString);
        }
        if (Constants.isToMyMoney && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            toBalancePage();
        }
        if (Constants.isToOrderBuy && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            toOrderBuyPage();
        }
        if (Constants.isToOrderSale && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            toOrderSalePage();
        }
        if (Constants.isToHeartDetail && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            toHeartDetial(Constants.toHeartDetailString);
        }
        if (Constants.isToThemeList && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            toThemeListActivity();
        }
        if (Constants.isToEditorRecommend && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            Constants.isToEditorRecommend = false;
            EditorRecommendActivity.newActivity(baseContext);
        }
        if (Constants.isToDynamicDetail && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            Constants.isToDynamicDetail = false;
            toDynamicDetail();
        }
        if (Constants.isToHotActivity && InteractionUtil.getInstance().checkLoginStatus(baseContext)) {
            Constants.isToHotActivity = false;
            toHotActivity();
        }
        // For deep links, the URI host picks the destination. Hosts that need login set the
        // matching Constants flag when showGoLoginDialog returns true and navigate directly
        // otherwise; the flag checks above then finish the job on a later resume.
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "url");
            String host = uri.getHost();
            String dataString = intent.getDataString();
            uri.getQueryParameter("d");
            String queryString = uri.getQuery() == null ? "" : uri.getQuery();
            // For event links the payload is everything after "#!" in the data string; for
            // example, "a#!b" splits into ["a", "b"]. The payload is URL-decoded as UTF-8 and read
            // as JSON, and a decode failure is ignored. The undecoded text is kept in
            // toEventPageString for the deferred path.
            String[] split = dataString.split("#!");
            if ("event".equals(host) && split.length > 1) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_event", "url启动_event_活动", "首页");
                Constants.toEventPageString = split[1];
                String json;
                try {
                    json = URLDecoder.decode(split[1], "utf-8");
                    toEventPage(json);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                }
            } else if ("message".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_message", "url启动_event_消息", "首页");
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    Constants.isToMessage = true;
                } else {
                    toMessageFragment();
                }
            } else if ("balance".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_balance", "url启动_event_钱包", "首页");
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    Constants.isToMyMoney = true;
                } else {
                    toBalancePage();
                }
            } else if ("orderBuy".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_order_buy", "url启动_event_已买到", "首页");
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    Constants.isToOrderBuy = true;
                } else {
                    toOrderBuyPage();
                }
            } else if ("orderSale".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_order_sell", "url启动_event_已卖出", "首页");
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    Constants.isToOrderSale = true;
                } else {
                    toOrderSalePage();
                }
            } else if ("product".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_product", "url启动_event_宝贝详情", "首页");
                // A query of "d=15" splits on "=" into ["d", "15"], so the second piece is the id.
                // This host needs no login, and a non-numeric id is caught and ignored.
                String[] split1 = queryString.split("=");//url?d=32514263
                if (split1.length > 1) {
                    Constants.toHeartDetailString = split1[1];
                    try {
                        toHeartDetial(split1[1]);
                    } catch (NumberFormatException e) {
                    }
                }
            } else if ("themeList".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_theme_list", "url启动_event_专题列表", "首页");
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    Constants.isToThemeList = true;
                } else {
                    toThemeListActivity();
                }
            } else if ("theme".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_theme", "url启动_event_专题详情", "首页");
                String[] split1 = queryString.split("=");//url?d=32514263
                if (split1.length > 1) {
                    try {
                        toThemeDetail(Integer.valueOf(split1[1]));
                    } catch (NumberFormatException e) {
                    }
                }
            } else if ("toHomeTab".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_home_tab", "url启动_event_首页标签", "首页");
                // Switches to home first, then stores the tab id in Constants.toTabId and opens
                // that tab after showHomeTabs' delay.
                clickHome();
                String[] split1 = queryString.split("=");//url?d=32514263
                if (split1.length > 1) {
                    try {
                        Constants.toTabId = Integer.valueOf(split1[1]);
                        showHomeTabs(Integer.valueOf(split1[1]));
                    } catch (NumberFormatException e) {
                    }
                }
            } else if ("editorRecommend".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_recommend", "url启动_event_小编推荐", "首页");
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    Constants.isToEditorRecommend = true;
                } else {
                    EditorRecommendActivity.newActivity(baseContext);
                }

            } else if ("dynamicDetail".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_dynamic_detail", "url启动_event_专题详情", "首页");
                // The login dialog is shown before the query is parsed, and the id is stored in
                // Constants.dynamicDetailId in both cases so the deferred path can use it.
                boolean toLogin = InteractionUtil.getInstance().showGoLoginDialog(baseContext);
                String[] split1 = queryString.split("=");
                if (split1.length > 1) {
                    try {
                        Constants.dynamicDetailId = Integer.parseInt(split1[1]);
                        if (toLogin) {
                            Constants.isToDynamicDetail = true;
                        } else {
                            toDynamicDetail();
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            } else if ("hotDynamic".equals(host)) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("url_startup_event_hot_dynamic", "url启动_event_热门动态", "首页");
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    Constants.isToHotActivity = true;
                } else {
                    toHotActivity();
                }
            }
            // Clearing the data keeps the same link from being handled again on the next resume.
            intent.setData(null);
        }
        // The client id is posted and the binding dot is recalculated on every resume.
        postCidToNet(this);
        checkBindingStatus();
        // On the first read of system messages, the cache is seeded with the default message and
        // the message ids.
        if (PreferenceUtils.getInstance().getFirstReadSystemMsg()) {
            CacheUtils.getInstance().setDefaultSystemMsg(this);
            CacheUtils.getInstance().initMessageIds(this);
        }
        // At most one goXFragment flag is honoured, in the order focus, message, person, publish,
        // and all of them are then reset. flag records the focus case, and in that case showPop is
        // not called.
        boolean flag = false;
        if (Constants.goFocusFragment) {
            flag = true;
            getButtonView().onClick(getButtonView().getFocusView());
        } else if (Constants.goMessageFragment) {
            getButtonView().onClick(getButtonView().getMessageView());
        } else if (Constants.goPersonFragment) {
            getButtonView().onClick(getButtonView().getPersonView());
        } else if (Constants.goPublishFragment) {
            getButtonView().onClick(getButtonView().getPublishView());
        }
        Constants.resetGoIntent();
        // Logged-in users (non-zero id) never see the mini red packet icon.
        if (PreferenceUtils.getInstance().getUserId() != 0L) {
            miniRedPacketIV.setVisibility(View.GONE);
        }
        if (!flag) {
            showPop();
        }
        // After a login, the dealer status is fetched and home is refreshed. A completed size
        // setting also refreshes home.
        if (Constants.isFromLogin) {
            Constants.isFromLogin = false;
            isDealer();
        }
        if (Constants.isCompleteSizeSetting) {
            Constants.isCompleteSizeSetting = false;
            freshHome();
        }
        showPublishPrompt();
    }

    private void updateUserHeader() {
    }
    public DeleteCommentPop mDeletePop;

    private void isDealer() {
        // Stores the dealer flag from the reply and refreshes home. Errors are ignored, which
        // leaves the stored value unchanged.
        NewInteractionUtils.isDealer(response -> {
            PreferenceUtils.getInstance().setDealer(response.data);
            freshHome();
        }, error -> {

        });
    }

    private void toDynamicDetail() {
        DynamicDetailActivity.newActivity(this, Constants.dynamicDetailId, false);
    }

    private void toHotActivity() {
        startActivity(new Intent(this, HotActivityActivity.class));
    }

    public int getTabIndex() {
        return buttonView.getIndex();
    }

    private void toThemeListActivity() {
        Constants.isToThemeList = false;
        ThemeListActivity.newActivity(baseContext);
    }

    private void toHeartDetial(String split) {
        // Clears the pending flag before parsing, so a non-numeric id leaves no deferred
        // navigation behind; parseInt throws NumberFormatException for such input.
        Constants.isToHeartDetail = false;
        HeartDetailActivity.newActivity(baseContext, Integer.parseInt(split));
    }

    private void toThemeDetail(int split) {
        ThemeDetailActivity.newActivity(baseContext, split);
    }

    private void showHomeTabs(int position) {
        // Only positive positions are acted on. The home fragment is looked up 200 ms later on the
        // content view, which gives a preceding clickHome time to take effect; the cast and call
        // expect the fragment to exist by then.
        if (position > 0) {
            findViewById(android.R.id.content).postDelayed(() -> {
                NewHomeFragment fragment = (NewHomeFragment) MainFragmentFactory.getInstance(MainActivity.this).getFragment(MainFragmentFactory.TAB_HOME);
                fragment.clickToTab(position);
            }, 200);
        }
    }

    public void toMessageFragment() {
        Constants.isToMessage = false;
        getButtonView().onClick(getButtonView().getMessageView());
    }

    private void toEventPage(String split) {
        // split is a JSON string whose "url" field is opened in EventWebViewActivity. The pending
        // event flag is cleared first.
        Constants.isToEvent = false;
        String url = GsonUtil.getString(split, "url");
        EventWebViewActivity.newActivity(baseContext, url);
    }

    private void toOrderSalePage() {
        Constants.isToOrderSale = false;
        // true comes from the orderSale host and false from orderBuy in the link handling.
        AccountActivity.newActivity(baseContext, true);
    }

    private void toOrderBuyPage() {
        Constants.isToOrderBuy = false;
        AccountActivity.newActivity(baseContext, false);
    }

    private void toBalancePage() {
        Constants.isToMyMoney = false;
        MyMoneyActivity.newActivity(baseContext);
    }

    private void checkBindingStatus() {
        // Red dot 4 shows only while the user has not tapped the binding dot and the stored user
        // name is non-empty and equal to the stored phone. Otherwise it is hidden.
        boolean dot = PreferenceUtils.getInstance().isClickedPersonFragmentBindingStatusDot();
        if (!dot) {
            NewUserBean userBean = PreferenceUtils.getInstance().readNewUserInfo();
            String userName = userBean.userName;
            String phone = userBean.phone;
            if (!TextUtils.isEmpty(userName) && userName.equals(phone)) {
                buttonView.showRedDot(4, true);
            } else {
                buttonView.showRedDot(4, false);
            }
        } else {
            buttonView.showRedDot(4, false);
        }
    }

    /**
     * Set by isPush when the intent carries a PushBean and cleared by startPush after it routes a
     * non-1000 push.
     */
    public boolean isPush = false;

    private void isPush(boolean isHotStart, boolean isDialogPush) {
        // Without extras, the previous value is kept. With a PushBean, the banner is made visible
        // unless this is a hot start or a dialog push, and the push then waits for startPush.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean != null) {
                isPush = true;
                if (isHotStart || isDialogPush) {

                } else {
                    bannerRL.setVisibility(View.VISIBLE);
                }
            } else {
                isPush = false;

            }
        }
    }

    /**
     * Fallback for the splash. setView posts it, and a timed banner removes it; when it runs, it
     * hides the banner and goes on to startPush.
     */
    private Runnable runnable = new Runnable() {
        @Override public void run() {
            bannerRL.setVisibility(View.GONE);
            startPush();
        }
    };
    /**
     * Marks the red packet as shown before building the login pop, so later resumes show only the
     * mini icon. onPause removes it if it has not run yet.
     */
    private Runnable redPacketRunable = () -> {
        PreferenceUtils.getInstance().setHasShowRedPocket();
        showRedPacketView();
    };
    private void startPush() {
        // Routes the pending push from the current intent extras. Type 1000 leads to sign-in for
        // logged-in users or to the mini red packet otherwise. Other types use forwardType and
        // forwardSubType to pick a tab, and anything unmatched is turned into an Intent by
        // JumpActivityUtils. For every type except 1000, the pushBean extra is then removed and
        // isPush cleared. With no push, a new intent alone triggers sign-in or the mini icon.
        Bundle bundle = getIntent().getExtras();
        if (isPush && bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean != null) {
                String pushId = bundle.getString("push_id");
                if (pushBean.type == 1000) {
                    if (PreferenceUtils.getInstance().getUserId() != 0L) {
                        checkIn();
                    } else {
                        miniRedPacketIV.setVisibility(View.VISIBLE);
                    }
                } else {
                    // forwardType 1 with sub type 3, 4 or 30 opens the home tab given by bizId,
                    // and sub type 2 only opens home. A non-empty push_id is reported as a hit
                    // named "push_" plus the id; for example, id 7 gives "push_7".
                    if (pushBean.forwardType == 1) {
                        if (pushBean.forwardSubType == 2) {
                            clickHome();
                        } else if (pushBean.forwardSubType == 3) {
                            clickHome();
                            Constants.toTabId = pushBean.bizId;
                            showHomeTabs(pushBean.bizId);
                        } else if (pushBean.forwardSubType == 4) {
                            clickHome();
                            Constants.toTabId = pushBean.bizId;
                            showHomeTabs(pushBean.bizId);
                        } else if (pushBean.forwardSubType == 30) {
                            clickHome();
                            Constants.toTabId = pushBean.bizId;
                            showHomeTabs(pushBean.bizId);
                        }
                        String aLiId = bundle.getString("push_id");
                        if (aLiId != null && !aLiId.isEmpty()) {
                            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId, 0, "推送", "推送消息_" + aLiId, null, null);
                        }
                    } else if (pushBean.forwardType == 2 && pushBean.forwardSubType == 5) {
                        clickFocus();
                        String aLiId = bundle.getString("push_id");
                        if (aLiId != null && !aLiId.isEmpty()) {
                            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId, 0, "推送", "推送消息_" + aLiId, null, null);
                        }
                    } else if (pushBean.forwardType == 6 && (pushBean.forwardSubType == 2 || pushBean.forwardSubType == 11)) {
                        clickMessage();
                    } else if (pushBean.forwardType == 8 && pushBean.forwardSubType == 27) {
                        // For forwardType 8 with sub type 27, a logged-in user gets the person
                        // tab, and 500 ms later the person fragment loads its signature data.
                        // Otherwise the person button is clicked after 500 ms.
                        if (ActivityUtil.isLoginUser()) {
                            clickPerson();
                            findViewById(android.R.id.content).postDelayed(() -> {
                                PersonFragment fragment = (PersonFragment) MainFragmentFactory.getInstance(MainActivity.this).getFragment(MainFragmentFactory.TAB_PERSON);
                                fragment.getSignatureData();
                            }, 500);
                        } else {
                            findViewById(android.R.id.content).postDelayed(() -> {
                                getButtonView().onClick(getButtonView().getPersonView());
                            }, 500);
                        }
                    } else {
                        String userName = PreferenceUtils.getInstance().getUserName();
                        String passWord = PreferenceUtils.getInstance().getPassword();
                        // With stored credentials, a login runs before the jump, and the jump
                        // happens only if the reply text contains "success"; a failed login drops
                        // the push. The bundle passes the PushBean and push_id on to the target
                        // screen.
                        if (!userName.isEmpty() && !passWord.isEmpty()) {
                            //登录
                            InteractionUtil.getInstance().login(PreferenceUtils.getInstance().getUserName(),
                                PreferenceUtils.getInstance().getPassword(), null, MyhttpUtils.getInstance(),
                                result -> {
                                    if (result.contains("success")) {
                                        JumpActivityUtils utils = new JumpActivityUtils();
                                        Intent intent = utils.getJumpIntent(MainActivity.this, pushBean);
                                        if (intent == null) return;
                                        Bundle mNotificationBundle = new Bundle();
                                        mNotificationBundle.putSerializable("pushBean", pushBean);
                                        mNotificationBundle.putString("push_id", pushId);
                                        intent.putExtras(mNotificationBundle);
                                        startActivity(intent);

                                    }
                                }, (error, msg) -> {
                                });
                        } else {
                            JumpActivityUtils utils = new JumpActivityUtils();
                            Intent intent = utils.getJumpIntent(MainActivity.this, pushBean);
                            if (intent != null) {
                                Bundle mNotificationBundle = new Bundle();
                                mNotificationBundle.putSerializable("pushBean", pushBean);
                                mNotificationBundle.putString("push_id", pushId);
                                intent.putExtras(mNotificationBundle);
                                startActivity(intent);
                            }
                        }

                    }
                    getIntent().removeExtra("pushBean");
                    isPush = false;
                }
            }
        } else if (isNewIntent) {
            if (PreferenceUtils.getInstance().getUserId() != 0L) {
                checkIn();
            } else {
                miniRedPacketIV.setVisibility(View.VISIBLE);
            }
        }

    }

    private void jumpHomeFirstTab() {
        // After 200 ms, fetches the home fragment, switches to home and asks the fragment to click
        // its first tab.
        findViewById(android.R.id.content).postDelayed(() -> {
            NewHomeFragment fragment = (NewHomeFragment) MainFragmentFactory.getInstance(MainActivity.this).getFragment(MainFragmentFactory.TAB_HOME);
            clickHome();
            fragment.clickFirstTab();
        }, 200);
    }

    private void autoLogin() {
        // Logs in silently with the stored name and password when both are non-empty. The result
        // is ignored.
        String userName = PreferenceUtils.getInstance().getUserName();
        String passWord = PreferenceUtils.getInstance().getPassword();
        if (!userName.isEmpty() && !passWord.isEmpty()) {
            //登录
            InteractionUtil.getInstance().login(PreferenceUtils.getInstance().getUserName(),
                PreferenceUtils.getInstance().getPassword(), null, MyhttpUtils.getInstance(),
                result -> {

                }, (error, msg) -> {
                });
        }

    }

    /**
     * Holds the stored push message copied in by readRedDotFromFile and is read through
     * getGeTuiType. It starts empty.
     */
    protected String mGeTuiType = "";

    public String getGeTuiType() {
        return mGeTuiType;
    }

    public void setGeTuiType(String imgPath) {
        mGeTuiType = imgPath;
    }

    private boolean readCameraDraft() {
        // Returns true only when CameraDraftManager yields a draft, which is kept in
        // mCameraDraftBean.
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        return mCameraDraftBean != null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The CODE_REQUEST_MAINTARENTO_PERSONPRODUCTS request code matches an empty branch, which
        // ends this else-if chain before the TAKE_PHOTO check.
        if (BACK_FROM_PRE_FOCUS == requestCode && resultCode == RESULT_OK) {
            clickFocus();
        }else if (Constants.CODE_REQUEST_MAINTARENTO_PERSONPRODUCTS == requestCode) {

        } else if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            // Without a pending capture URI there is nothing to process.
            if (photoUri == null) {
                return;
            }
            String[] PathAndShowList;
            final String photoPath = photoUri.getPath();
            // The rotation is read before the picture is scaled and is applied to the scaled file
            // when it is not 0.
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH); // 图片压缩处理
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }
            // The photo goes into the first free slot, meaning the first entry whose first path is
            // empty. When no slot is free, the photo is not stored.
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    PathAndShowList = new String[]{photoPath, photoPath, "0"};
                    Bimp.cameraAndAlbumPhotoPaths.set(i, PathAndShowList);
                    break;
                }
            }
            photoUri = null;

            // The editor position is the last photo index, kept at 0 or above: 3 photos give 2,
            // and 0 photos give 0.
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count--;
            }
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", count);
            startActivity(intent);


        }
        // Album picks open the editor at the last photo only when at least one photo was chosen;
        // for example, 4 photos open position 3.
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
    public void onStop() {
        // Stops the banner countdown and undoes what onResume registered. DeepShare is stopped
        // after the superclass call.
        cancelTimer();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EaseHelper.getInstance().popActivity(this);
        super.onStop();
        DeepShare.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path of a pending capture is saved, under the photoCache key.
        if (photoUri != null) {
            String photoPath = photoUri.getPath();
            outState.putString("photoCache", photoPath);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A saved path means a capture was pending when the activity was destroyed. The key is
        // overwritten with an empty string after reading, then the TAKE_PHOTO steps run again:
        // slots are created if missing, the photo is scaled and rotated, put in the first free
        // slot, and the editor opens at the last index.
        String photoPath = savedInstanceState.getString("photoCache");
        savedInstanceState.putString("photoCache", "");
        if (photoPath == null || photoPath.equals("")) {
            return;
        }
        String[] PathAndShowList;
        if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
            for (int i = 0; i < 10; i++) {
                Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
            }
        }

        int degree = CameraUtils.readPictureDegree(photoPath);
        FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH); // 图片压缩处理
        if (degree != 0) {
            CameraUtils.rotatePhoto(photoPath, degree);
        }
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                PathAndShowList = new String[]{photoPath, photoPath, "0"};
                Bimp.cameraAndAlbumPhotoPaths.set(i, PathAndShowList);
                break;
            }
        }
        photoUri = null;

        int count = CameraUtils.getPhotoNum();
        if (count > 0) {
            count--;
        }
        Intent intent = new Intent(this, EditPhotosActivity.class);
        intent.putExtra("position", count);
        startActivity(intent);
    }

    private MainBroadCastReceiver mainBroadCastReceiver;


    public void showRedDot(int index, boolean isShow) {
        // Public pass-through to the bottom bar's showRedDot, using the same indexes.
        buttonView.showRedDot(index, isShow);
    }

    /**
     * 获得关注和广场的小红点状态
     */
    public void getFocusDotInfo() {
        // Sends two independent requests. The dynamic reply shows dot 1 and the focus fragment's
        // tab 0 dot only when shouldSetRedDot allows it, while any square reply shows dot 1 and
        // tab 1's dot. A missing focus fragment skips only the tab dot.
        NewInteractionUtils.getFocusDynamicDot(response -> {
            if (KKTimeUtils.shouldSetRedDot()) {
                buttonView.showRedDot(1, true);
                DynamicFragment fragment2 = (DynamicFragment) MainFragmentFactory.getInstance(MainActivity.this).getFragment(MainFragmentFactory.TAB_FOCUS);
                if (fragment2 != null) {
                    fragment2.setTabRedDotVisibility(0, View.VISIBLE);
                }
            }
        });
        NewInteractionUtils.getFocusSquareDot(response -> {
                buttonView.showRedDot(1, true);
                DynamicFragment fragment2 = (DynamicFragment) MainFragmentFactory.getInstance(MainActivity.this).getFragment(MainFragmentFactory.TAB_FOCUS);
                if (fragment2 != null) {
                    fragment2.setTabRedDotVisibility(1, View.VISIBLE);
                }

        });
    }
    public FeedBackPop mFeedBackPop;

    public void showFeedBackPop(int commentId) {
        // The pop is created once and reused, and its listener is replaced on each call. Both
        // actions check showGoLoginDialog and open FeedActivity only when it returns false:
        // feedback passes 201, and report passes a label string.
        if (mFeedBackPop == null) {
            mFeedBackPop = new FeedBackPop(this);
        }
        mFeedBackPop.show();
        mFeedBackPop.setClickPopItemListener(new FeedBackPop.OnclickPopItemListener() {
            @Override public void feedBack() {
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                } else {
                    FeedActivity.newActivityForAliCloud(MainActivity.this.baseContext, 201);
                }

            }

            @Override
            public void report() {
                PhoneUtils.KKHSimpleHitBuilder("关注页面_举报", "关注页面");
                if (InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {

                } else {
                    FeedActivity.newActivity(MainActivity.this.baseContext, "举报");
                }
            }

        });
    }

    public void showDeletePop(int momentID, int position) {
        // Reused in the same way as the feedback pop. Delete asks the factory to remove the moment
        // with momentID at the given list position.
        if (mDeletePop == null) {
            mDeletePop = new DeleteCommentPop(this);
        }
        mDeletePop.show();
        mDeletePop.setClickPopItemListener(new DeleteCommentPop.OnclickPopItemListener() {

            @Override public void clickDelete() {
                PhoneUtils.KKHSimpleHitBuilder("关注页面_删除取消", "关注页面");
                MainFragmentFactory.getInstance(MainActivity.this).removeDynamic(momentID, position);
            }

            @Override public void clickCancel() {
                PhoneUtils.KKHSimpleHitBuilder("关注页面_删除", "关注页面");
            }
        });

    }

    private void showPop() {
        // Decides which pop follows a resume, and the first match wins. A new intent, or a return
        // from the main login pop, each suppress it once. A logged-in user gets the red packet pop
        // if they tapped the mini icon, and sign-in otherwise. A logged-out user gets the login
        // red packet after 2000 ms the first time and only the mini icon afterwards.
        if (isNewIntent) {
            isNewIntent = false;
        } else if (Constants.isFromMainLoginPop) {
            Constants.isFromMainLoginPop = false;
        } else if (PreferenceUtils.getInstance().getUserId() != 0) {
            if (Constants.isFromClickRedPocket) {
                Constants.isFromClickRedPocket = false;
                showRedPacketPop();
            } else {
                checkIn();
            }
        } else {
            if (!PreferenceUtils.getInstance().hasShowRedPocket()) {
                KKHApplicationLike.getMainThreadHandler().postDelayed(redPacketRunable, 2000);
            } else {
                miniRedPacketIV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A showing login pop is dismissed. Otherwise a still-pending delayed red packet runnable
        // is removed, so it cannot fire while paused.
        if (redPacketLoginPop != null && redPacketLoginPop.isShowing()) {
            redPacketLoginPop.dismissPop();
        } else {
            KKHApplicationLike.getMainThreadHandler().removeCallbacks(redPacketRunable);
        }
    }

    /**
     * Handles the two actions registered in initView. to_publish_fragment clicks the publish
     * button, and get_getui_msg passes mGeTuiMsgType to initRedDotFromBroadcast; getInt returns 0
     * when the key is absent, and 0 is ignored there.
     */
    private class MainBroadCastReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "to_publish_fragment":
                    buttonView.onClick(buttonView.getPublishView());
                    break;
                case "get_getui_msg":
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        int type = bundle.getInt("mGeTuiMsgType");
                        initRedDotFromBroadcast(type);
                    }
                    break;
            }
        }
    }

    public void addAccount() {
            // Reuses the first account of ACCOUNT_TYPE or builds one named kkh.
            // addAccountExplicitly returns false when the account already exists, so automatic
            // sync and a periodic sync every 600 seconds are set up only when the account is first
            // added.
            AccountManager accountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
            Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
            Account account;
            if (accounts.length > 0) {
                account = accounts[0];
            } else {
                account = new Account("kkh",
                        ACCOUNT_TYPE);
            }
            if (accountManager.addAccountExplicitly(account, null, null)) {
                ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
                ContentResolver.addPeriodicSync(account, CONTENT_AUTHORITY, Bundle.EMPTY, 600);
            }

        }
    private static final String ACCOUNT_TYPE = "com.kkh.account.type";
    private static final String CONTENT_AUTHORITY = "com.zenvoro.kkh.sync.auth";

    public class MyConnectionListener implements EMConnectionListener {

        @Override public void onConnected() {

        }

        @Override public void onDisconnected(int i) {
        }
    }
    /**
     * Stays -1 until a tab click handler sets it to a MainFragmentFactory tab constant.
     */
    public int mCurrentTab = -1;

    /**
     * Each incoming message is passed to the EaseHelper notifier. The new-message dot is then set
     * through runOnUiThread, so the view is changed on the UI thread.
     */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for(EMMessage message:messages) {
                EaseHelper.getInstance().getNotifier().onNewMsg(message);
            }
            runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.new_msg).setVisibility(View.VISIBLE);
            }
        });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }

    };
}
