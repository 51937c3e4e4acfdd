/*
 * Shows an event or coin web page in a BridgeWebView and lets the page drive native screens
 * through named bridge handlers. A launch carries either a link plus share texts in intent extras,
 * or a PushBean. For a PushBean, startPush maps it to a fixed page and may put the page behind a
 * phone login, which onResume settles later through Constants.pushLogin and firstStart. The page
 * can fill the share fields, toggle the share button and ask for user data, and showSharedPop
 * builds the share URL from those fields. Camera, album and web file-upload results all return
 * through onActivityResult, and a broadcast triggers a wish-share request.
 */
package com.zenvoro.kkh.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.home.search.view.UserAttentionActivity;
import com.zenvoro.kkh.home.search.view.UserFansActivity;
import com.zenvoro.kkh.init.binding.AccountListActivity;
import com.zenvoro.kkh.init.binding.PhoneBindingToKKBActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.jsbridge.BridgeWebView;
import com.zenvoro.kkh.jsbridge.DefaultHandler;
import com.zenvoro.kkh.message.KkhMessageActivity;
import com.zenvoro.kkh.message.MessageLikeActivity;
import com.zenvoro.kkh.person.EventWebViewActivityHelp;
import com.zenvoro.kkh.person.EventWebViewActivityRule;
import com.zenvoro.kkh.person.order.MyMoneyActivity;
import com.zenvoro.kkh.person.size.util.ClothSizeHelper;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.person.view.AttentionActivity;
import com.zenvoro.kkh.person.view.BindingAliPaySMSActivity;
import com.zenvoro.kkh.person.view.BindingWithdrawalsAccountActivity;
import com.zenvoro.kkh.person.view.EnrolToEditorChoiceActivity;
import com.zenvoro.kkh.person.view.FansActivity;
import com.zenvoro.kkh.person.view.IlikeActivity;
import com.zenvoro.kkh.person.view.ManagePushActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.person.view.SoldProductActivity;
import com.zenvoro.kkh.person.view.ThemeListActivity;
import com.zenvoro.kkh.push.PushManager;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.CacheUtils;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.SharePop;
import com.socks.library.KLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Implements DownloadListener so that any download the page starts is handed to another app rather
 * than saved here.
 */
public class EventWebViewActivity extends BaseActivity implements DownloadListener {

    private BridgeWebView mWebView;
    /**
     * link is the page to load, and it is loaded again after a login and by the reload button;
     * title fills the toolbar and goes into hit labels and share parameters.
     */
    private String link, title;
    /**
     * The share fields start from intent extras and are overwritten when the page calls
     * getShareContent; showSharedPop reads whatever they hold at click time.
     */
    String cover = "", wechatFriend = "", wechatMoment = "", sinaWeibo = "", shareLink = "";
    /**
     * Push message id from extra push_id; when it is non-empty, the share button is hidden and a
     * push hit is logged.
     */
    private String aLiId;
    /**
     * Event id from extra id, -1 when absent. With -1 the share URL gets no query string; any
     * other value goes into hit keys and is passed to the photo editor.
     */
    private int id;
    private View btnRight;
    private ProgressBar mProgressBar;
    private TextView tvName;
    private RelativeLayout mNetWorkErrorLl;
    private TextView mReloadTv;
    /**
     * Target of a camera capture, kept from the capture button until onActivityResult, and saved
     * by onSaveInstanceState so a recreated activity can still process the photo.
     */
    private Uri photoUri;
    /**
     * Set by the ToActiveRule handler; while true, both back paths run the page's backPage()
     * script once instead of navigating.
     */
    private boolean toEventExplain;
    //the first onResume after a push started the login flow is skipped
    private boolean firstStart = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.event_webview_activity);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (BridgeWebView) findViewById(R.id.web_view);
        tvName = (TextView) findViewById(R.id.tv_title);
        btnRight = findViewById(R.id.btn_right);
        mNetWorkErrorLl = (RelativeLayout) findViewById(R.id.net_work_error_content);
        mReloadTv = (TextView) findViewById(R.id.reload_btn);

        // Extras are read first; startPush below may replace link and title with values from a
        // PushBean.
        link = getIntent().getStringExtra("link");
        //sharecontent
        cover = getIntent().getStringExtra("cover");
        title = getIntent().getStringExtra("title");
        wechatFriend = getIntent().getStringExtra("wechatFriend");
        wechatMoment = getIntent().getStringExtra("wechatMoment");
        sinaWeibo = getIntent().getStringExtra("sinaWeibo");
        shareLink = getIntent().getStringExtra("shareLink");
        // -1 when the launcher passed no id, as the link-only newActivity does.
        id = getIntent().getIntExtra("id", -1);
        tvName.setText(title != null ? title : "");
        //  get push title and url when this activity is started by push message;
        if (!startPush()) {
            // startPush returns false when the extras hold no PushBean, and then the page from the
            // link extra is loaded here.
            setWebView();
        }
        // The receiver listens only for WISH_SHARE_KKBI and stays registered until onDestroy.
        broadcasetReceiver = new KKBWishBroadcasetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(KKBWishBroadcasetReceiver.WISH_SHARE_KKBI);
        registerReceiver(broadcasetReceiver, filter);


    }


    /***
     * if user enter the link by push message and user logined his kkb account
     * the webview will load kkb conpo page;
     * if not, go to PhoneVerificationActivity to login.
     * a logged-in user without a bound phone number is asked to bind one.
     */
    private boolean startPush() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean == null) {
                // No push: any leftover push-login flag is cleared so that onResume does not treat
                // this launch as one waiting for login.
                Constants.pushLogin = false;
                return false;
            }
            this.title = pushBean.title;
            this.link = pushBean.url;
            // Three forward type/subtype pairs map to fixed coin pages: 14/2 to home, 14/32 to
            // scratch card and 13/2 to my cards. Any other pair keeps the URL from the push.
            if (pushBean.forwardType == 14 && pushBean.forwardSubType == 2) {
                link = "http://store.example/coin/Home";
                if (ActivityUtil.isLoginUser()) {
                    //without a bound phone number the binding dialog is shown on the previous screen
                    NewUserBean userBean = PreferenceUtils.getInstance().readNewUserInfo();
                    // A phone value containing @ counts as no bound phone, the same test as
                    // newActivity(Activity). The binding dialog goes on the activity below this
                    // one, at index size - 2 of the controller list; for example, 3 activities
                    // give index 1.
                    if (userBean.phone.contains("@")) {
                        int indexLastActivity;
                        int size = ActivityController.getInstance().getActivities().size();
                        // With fewer than two activities there is no other screen to host the
                        // dialog, so this one just closes.
                        if (size < 2) {
                            finish();
                        } else {
                            indexLastActivity = size - 2;
                            Activity activity = ActivityController.getInstance().getActivities().get(indexLastActivity);
                            PushManager.showBindingDialog(activity);
                            finish();
                        }
                    }
                    setWebView();
                } else {
                    // onResume reads this flag: it skips the first resume after this point, and on
                    // the next one it loads the page if login succeeded or finishes otherwise.
                    Constants.pushLogin = true;
                    Intent intent = new Intent(this, PhoneVerificationActivity.class);
                    startActivity(intent);
                }

            } else if (pushBean.forwardType == 14 && pushBean.forwardSubType == 32) {
                link = "http://store.example/coin/ScratchCard";
                if (ActivityUtil.isLoginUser()) {
                    setWebView();
                } else {
                    Constants.pushLogin = true;
                    Intent intent = new Intent(this, PhoneVerificationActivity.class);
                    startActivity(intent);
                }
            } else if (pushBean.forwardType == 13 && pushBean.forwardSubType == 2) {
                link = "http://store.example/coin/MyCards";
                if (ActivityUtil.isLoginUser()) {
                    setWebView();
                } else {
                    Constants.pushLogin = true;
                    Intent intent = new Intent(this, PhoneVerificationActivity.class);
                    startActivity(intent);
                }
            } else {
                setWebView();
            }
            // Read after the branches, so every push kind that had a bundle records its id.
            aLiId = bundle.getString("push_id");
        }
        if (aLiId != null && !aLiId.isEmpty()) {
            findViewById(R.id.btn_right).setVisibility(View.GONE);
            // Logs a hit keyed by the push id; for example, id 42 gives push_42.
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId, 0, "推送", "推送消息_" + aLiId, null, null);
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped and destroyed after super, then set to null so that the null
        // check in onPageFinished skips it.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        if (broadcasetReceiver != null) {
            unregisterReceiver(broadcasetReceiver);
        }
    }

    @Override
    protected void setViewEvent() {
        // Toolbar back uses the same order as onBackPressed, except that it does not close an open
        // publish panel first: the rule-page script, then web history, then leaving, with
        // MainActivity started first if it is not running.
        RxViewUtil.clickEvent(findViewById(R.id.rl_back), () -> {
            if (toEventExplain) {
                // backPage() lets the page leave its rule view by itself; clearing the flag makes
                // the next back navigate normally.
                mWebView.loadUrl("javascript:backPage()");
                toEventExplain = false;
            } else {
                PhoneUtils.KKHCustomHitBuilder("event_" + id + "_back", 0, "首页-活动页面", "活动_" + title + "_返回", "首页", "首页");
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    if (!ActivityUtil.isMainRunning()) {
                        Intent intent = new Intent(baseContext, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
        RxViewUtil.clickEvent(btnRight, () -> {
            PhoneUtils.KKHCustomHitBuilder("event_" + id + "_share", 0, "首页-活动页面", "活动_" + title + "_转发", "首页", null);
            showSharedPop();
        });
        // The take-photo, album and cancel buttons act on the publish panel that ToAddProduct
        // shows, and each one hides the panel first.
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // The static Bimp.cameraAndAlbumPhotoPaths list is filled with 10 slots of {path,
                // path, flag} when it is empty. An empty first entry marks a free slot, which
                // onActivityResult fills later.
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }
                try {
                    // The returned Uri is kept so the Constants.TAKE_PHOTO result can find the
                    // file. On an exception, photoUri keeps its previous value.
                    photoUri = FileUtils.getPhoto(EventWebViewActivity.this);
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
                Intent intent = new Intent(EventWebViewActivity.this, AlbumActivity.class);
                // Started for result with SELECT_FROM_ALBUM; onActivityResult opens the editor
                // only when the result code is BACK_FROM_ALBUM.
                EventWebViewActivity.this.startActivityForResult(intent, SELECT_FROM_ALBUM);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
            }
        });
        // An empty listener makes the panel consume taps, so they do not reach the page behind it.
        findViewById(R.id.publish_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void showSharedPop() {
        // With id -1 no query is added. Otherwise each share field is URL-encoded, with null or
        // empty values as empty text. For example, id 7, link "a b" and empty other fields give
        // ?link=a+b&title=&cover=&wechatFriend=&wechatMoment=&sinaWeibo=&id=7.
        String params = "";
        try {
            params = id == -1 ?
                    "" :
                    "?link=" + URLEncoder.encode(TextUtils.isEmpty(link) ? "" : link, "utf-8")
                            + "&title=" + URLEncoder.encode(TextUtils.isEmpty(title) ? "" : title, "utf-8")
                            + "&cover=" + URLEncoder.encode(TextUtils.isEmpty(cover) ? "" : cover, "utf-8")
                            + "&wechatFriend=" + URLEncoder.encode(TextUtils.isEmpty(wechatFriend) ? "" : wechatFriend, "utf-8")
                            + "&wechatMoment=" + URLEncoder.encode(TextUtils.isEmpty(wechatMoment) ? "" : wechatMoment, "utf-8")
                            + "&sinaWeibo=" + URLEncoder.encode(TextUtils.isEmpty(sinaWeibo) ? "" : sinaWeibo, "UTF-8") + "&id=" + id
            ;
        } catch (UnsupportedEncodingException e) {
        }
        // An empty shareLink gives an empty share URL even when params were built.
        final String fullShareLink = TextUtils.isEmpty(shareLink) ? "" : shareLink + params;
        SharePop popupWindow = new SharePop(baseContext, "首页-活动页面", "活动_" + title + "_");
        popupWindow.show();
        popupWindow.setClickPopItemListener(new SharePop.ClickPopItemListener() {
            @Override
            public void onclick(String id) {
                String title = "我看到了超酷的东西，分享给你们";
                String phoneId = android.os.Build.MODEL;
                // Only a device model equal to this exact string takes the first branch. It saves
                // the cover into the cache dir and shares it as a file URL through shareAppOppo;
                // if that file exists, the share title becomes the cover value. Any exception
                // falls back to the cached wechat.png.
                if (TextUtils.equals("小米4\t", phoneId)) {
                    try {
                        String url = "file://" +
                                FileUtils.getBitmapToCacheDir(EventWebViewActivity.this, Constants.WECHAT_PICURL, cover);
                        if (exist(url)) {
                            title = cover;
                        }
                        KLog.e("地址为");
                        KLog.e(url);
                        UmengShare.shareAppOppo(EventWebViewActivity.this, id, title, fullShareLink, url);
                    } catch (Exception e) {
                        String img = "file://" + CacheUtils.getCacheFile("wechat.png");
                        UmengShare.shareApp(EventWebViewActivity.this, id, title, fullShareLink, img);
                    }
                } else {
                    // Every other model shares the cached wechat.png image.
                    String img = "file://" + CacheUtils.getCacheFile("wechat.png");
                    UmengShare.shareApp(EventWebViewActivity.this, id, title, fullShareLink, img);
                }
            }

            private boolean exist(String url) {
                String path = url.substring("file://".length());
                File file = new File(path);
                return file.exists();
            }
        });
    }

    private boolean isTrustedPage() {
        String current = mWebView.getUrl();
        String host = current == null ? null : Uri.parse(current).getHost();
        if (host == null) {
            return false;
        }
        String linkHost = link == null ? null : Uri.parse(link).getHost();
        return host.equals(linkHost) || host.equals("store.example");
    }

    @SuppressLint("JavascriptInterface")
    private void setWebView() {
        // Called from initView, startPush or onResume once the page may be shown; it sets up the
        // WebView, loads link and registers the bridge handlers.
        mWebView.setDefaultHandler(new DefaultHandler());
        MyWebChromeClient webChromeClient = new MyWebChromeClient(EventWebViewActivity.this);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Network images stay blocked until onPageFinished turns them back on, so page text is
        // laid out before images download.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setBridgeWebViewListener(new BridgeWebView.BridgeWebViewListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebView != null) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        // When offline at this point, the error panel shows, and its reload button retries link
        // and hides the panel only if the network is up by then. The load below runs either way.
        if (!PhoneUtils.getNetWorkStatus(this)) {
            mNetWorkErrorLl.setVisibility(View.VISIBLE);
            mReloadTv.setOnClickListener(click -> {
                mWebView.loadUrl(link);
                if (PhoneUtils.getNetWorkStatus(this)) {
                    mNetWorkErrorLl.setVisibility(View.GONE);
                }
            });
        } else {
            mNetWorkErrorLl.setVisibility(View.GONE);
        }


        mWebView.loadUrl(link);
        mWebView.setDownloadListener(this);
        // Each handler gets the page's data string and a callback that sends a value back to the
        // page; a handler that never calls the callback leaves the page without an answer.
        mWebView.registerHandler("ToActiveRule", (data, function) -> {
            // Only sets the flag that both back paths read; the page shows its rule view by
            // itself.
            toEventExplain = true;
        });
        mWebView.registerHandler("ToAddProduct", (data, function) -> {
            // The action runs only when showGoLoginDialog returns false, and the same guard wraps
            // many handlers below.
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                findViewById(R.id.publish_content).setVisibility(View.VISIBLE);
            }
        });
        mWebView.registerHandler("ShowAlert", (data, function) -> {
            ToastUtil.showToastText(data);
        });
        mWebView.registerHandler("ToSubProduct", (data, function) -> {
            try {
                // Non-numeric data is ignored; a number opens HeartDetailActivity with that id.
                int i = Integer.parseInt(data);
                HeartDetailActivity.newActivity(baseContext, i);
            } catch (Exception ignored) {
            }

        });
        mWebView.registerHandler("ToMoney", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                MyMoneyActivity.newActivity(baseContext);
            }
        });
        mWebView.registerHandler("ToUser", (data, function) -> {
            // data is either me, which uses the stored user id behind the login guard, or a
            // numeric user id that needs no login. Any other text is only logged.
            if ("me".equals(data)) {
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    PersonalWardrobeActivity.newActivity(baseContext, PreferenceUtils.getInstance().getUserId());
                }
            } else {
                try {
                    PersonalWardrobeActivity.newActivity(baseContext, Integer.parseInt(data));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.registerHandler("toKKChosen", (data, function) -> {
            EnrolToEditorChoiceActivity.newActivity(baseContext);
        });

        //进入我的尺码
        mWebView.registerHandler("toMySize", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                ClothSizeHelper.getInstance(this).checkUserSetting();
            }
        });
        mWebView.registerHandler("toChest", (data, function) -> {
            // data is JSON with userId and type, and type picks the screen: 1 wardrobe, 2 sold
            // items, 3 liked messages, 4 following, 5 fans.
            String userId = GsonUtil.getString(data, "userId");
            int type = GsonUtil.getInt(data, "type");
            if ("me".equals(userId)) {
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    if (type == 1) {
                        PersonalWardrobeActivity.newActivity(baseContext, PreferenceUtils.getInstance().getUserId());
                    } else if (type == 2) {
                        SoldProductActivity.newActivity(baseContext, PreferenceUtils.getInstance().getUserId());
                    } else if (type == 3) {
                        MessageLikeActivity.newActivity(baseContext);
                    } else if (type == 4) {
                        AttentionActivity.newActivity(baseContext);
                    } else if (type == 5) {
                        FansActivity.newActivity(baseContext);
                    }
                }
            } else {
                // For another user, type 3 has no target and does nothing. Types 1 and 2 need a
                // numeric id after trimming, while 4 and 5 pass the id text unchanged.
                if (type == 1) {
                    try {
                        PersonalWardrobeActivity.newActivity(baseContext, Integer.parseInt(userId.trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (type == 2) {
                    try {
                        SoldProductActivity.newActivity(baseContext, Integer.parseInt(userId.trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (type == 4) {
                    UserAttentionActivity.newActivity(baseContext, userId);
                } else if (type == 5) {
                    UserFansActivity.newActivity(baseContext, userId);
                }
            }
        });

        mWebView.registerHandler("toCoin", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
                // Same phone test as newActivity(Activity): a bound phone loads coin home inside
                // this WebView; otherwise the binding screen opens with the user name.
                if (!newUserBean.phone.contains("@")) {
                    mWebView.loadUrl("http://store.example/coin/Home");
                } else {
                    PhoneBindingToKKBActivity.newActivity(baseContext, newUserBean.userName);
                }
            }
        });
        mWebView.registerHandler("toRecommend", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                EditorRecommendActivity.newActivity(baseContext);
            }
        });
        mWebView.registerHandler("toOwnFavorite", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                IlikeActivity.newActivity(baseContext);
            }
        });
        mWebView.registerHandler("toOrder", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                // buy opens AccountActivity with false and sale with true; any other value does
                // nothing.
                if ("buy".equals(data)) {
                    AccountActivity.newActivity(baseContext, false);
                }
                if ("sale".equals(data)) {
                    AccountActivity.newActivity(baseContext, true);
                }
            }
        });
        mWebView.registerHandler("toAccountBinding", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                AccountListActivity.newActivity(baseContext);
            }
        });
        mWebView.registerHandler("toAlipayBinding", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                // Fetches the stored Alipay account first: a non-empty alipay field opens the
                // withdrawals-account screen, and an empty one opens the SMS binding screen.
                InteractionUtil.getInstance().getUserAliPay(new InteractionUtil.AlipayGetListener() {
                    @Override
                    public void onAlipayGet(String result) {
                        if (!TextUtils.isEmpty(GsonUtil.getString(result, "alipay")))
                            BindingWithdrawalsAccountActivity.newActivity(baseContext);
                        else
                            BindingAliPaySMSActivity.newActivity(baseContext);
                    }
                });
            }
        });
        mWebView.registerHandler("toPushManager", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                ManagePushActivity.newActivity(baseContext);
            }
        });
        mWebView.registerHandler("toHelpCenter", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                EventWebViewActivityHelp.newActivity(baseContext);
            }
        });
        mWebView.registerHandler("toPlatform", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                EventWebViewActivityRule.newActivity(baseContext);
            }
        });
        mWebView.registerHandler("toMessageCenter", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                MainActivity.newActivity(baseContext);
                // Starts MainActivity, then, if the controller list already holds an instance,
                // clicks its message tab button; when the lookup finds none, no tab is switched.
                MainActivity mainActivity = ((MainActivity) ActivityController.getInstance().getActivity(MainActivity.class.getName()));
                if (mainActivity != null) {
                    mainActivity.getButtonView().onClick(mainActivity.getButtonView().getMessageView());
                }
            }
        });
        mWebView.registerHandler("toKKHMessage", (data, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                KkhMessageActivity.newActivity(baseContext);
            }
        });

        mWebView.registerHandler("SendJsessionid", (data, function) -> {
            // The value of the first stored cookie goes back to the page only when the host check
            // passes and the store holds at least one cookie; otherwise the callback is never
            // called.
            if (isTrustedPage() && MyCookieStore.getInstance(null).getCookieStore() != null
                    && !MyCookieStore.getInstance(null).getCookieStore().getCookies().isEmpty()) {
                function.onCallBack(MyCookieStore.getInstance(null).getCookieStore().getCookies().get(0).getValue());
            }
        });
        mWebView.registerHandler("getNickName", (data, function) -> {
            // Answers from the locally stored user info, with no login guard.
            function.onCallBack(PreferenceUtils.getInstance().readNewUserInfo().nickname);
        });
        mWebView.registerHandler("getIsShare", (data, function) -> {
            // Any data that contains true shows the share button; anything else hides it.
            if (data.contains("true")) {
                btnRight.setVisibility(View.VISIBLE);
            } else {
                btnRight.setVisibility(View.GONE);
            }
        });
        mWebView.registerHandler("SetNavTitle", (data, function) -> {
            // Empty data keeps the current toolbar title.
            if (!TextUtils.isEmpty(data))
                tvName.setText(data);

        });
        mWebView.registerHandler("getShareContent", (data, function) -> {
            // The JSON keys map code_1 to sinaWeibo, code_2 to wechatFriend, code_3 to
            // wechatMoment, url_1 to shareLink and url_2 to cover. These replace the extras for
            // the next share, and shareByWish is cleared.
            sinaWeibo = GsonUtil.getString(data, "code_1");
            wechatFriend = GsonUtil.getString(data, "code_2");
            wechatMoment = GsonUtil.getString(data, "code_3");
            shareLink = GsonUtil.getString(data, "url_1");
            cover = GsonUtil.getString(data, "url_2");
            shareByWish = false;
        });
        mWebView.registerHandler("showAwardDialog", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                DialogUtils.showAwardDialog(baseContext, data);
            }
        });
        mWebView.registerHandler("getUserId", (data, function) -> {
            // The numeric id is sent as text by appending an empty string.
            function.onCallBack(PreferenceUtils.getInstance().readNewUserInfo().userId + "");
        });

        mWebView.registerHandler("getVersion", (data, function) -> {
            function.onCallBack(PhoneUtils.getVersionName(baseContext));
        });
        mWebView.registerHandler("login", (data, function) -> {
            InteractionUtil.getInstance().showGoLoginDialog(baseContext);
        });
        mWebView.registerHandler("signedAlready", (data, function) -> {

        });
        mWebView.registerHandler("getDeviceId", (data, function) -> {
            // Reads the device id from TelephonyManager and sends it back unchanged.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String DEVICE_ID = tm.getDeviceId();
            function.onCallBack(DEVICE_ID);
        });
        mWebView.registerHandler("getDataFromNet", (data, function) -> {
            // The JSON fields url, type and params go to InteractionUtil.getData. The success text
            // goes back to the page, and a failure sends GsonUtil.getErrorInfo() instead.
            String url = GsonUtil.getString(data, "url");
            String type = GsonUtil.getString(data, "type");
            String params = GsonUtil.getString(data, "params");
            // Needs both the host check and a false login-dialog result; otherwise the page gets
            // no answer.
            if (isTrustedPage() && !InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                try {
                    InteractionUtil.getInstance().getData(url, type, function::onCallBack, (e, msg) -> {
                                function.onCallBack(GsonUtil.getErrorInfo());
                            }, params
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.registerHandler("toMomentDetail", (data, function) -> {
            // -1 stands for unparsable data and opens nothing.
            int momentId = -1;
            try {
                momentId = Integer.valueOf(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (momentId != -1) {
                DynamicDetailActivity.newActivity(this, momentId, false);
            }
        });
        mWebView.registerHandler("toHomeTab", (data, function) -> {
            Intent intent = new Intent(this, MainActivity.class);
            // data is read as the tab number that MainActivity receives in extra
            // event_home_tab_id.
            intent.putExtra("event_home_tab_id", Integer.valueOf(data));
            startActivity(intent);
        });
        mWebView.registerHandler("toThemeList", (data, function) -> {
            ThemeListActivity.newActivity(this);
        });
    }

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private KKBWishBroadcasetReceiver broadcasetReceiver;

    /**
     * Static, so every instance sees the same value; the getShareContent handler sets it to false.
     */
    public static boolean shareByWish = false;

    /**
     * Full launch with share texts; passing id -1 leaves the share URL without parameters.
     */
    public static void newActivity(Context context, String link, String cover, String title, int id, String wechatFriend, String wechatMoment, String sinaWeibo, String shareLink) {
        Intent intent = new Intent(context, EventWebViewActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("cover", cover);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("wechatFriend", wechatFriend);
        intent.putExtra("wechatMoment", wechatMoment);
        intent.putExtra("sinaWeibo", sinaWeibo);
        intent.putExtra("shareLink", shareLink);
        context.startActivity(intent);
    }

    /**
     * Link-only launch: there is no id extra, so id reads -1, and the toolbar title starts empty.
     */
    public static void newActivity(Context baseContext, String link) {
        Intent intent = new Intent(baseContext, EventWebViewActivity.class);
        intent.putExtra("link", link);
        baseContext.startActivity(intent);
    }

    /**
     * 进入孔孔币页面
     * 如果未绑定手机号 则 跳转绑定页面进行绑定
     *
     * @param mActivity
     */
    public static void newActivity(Activity mActivity) {
        // A hit is logged only on the coin-page path; the @ test matches the one in startPush and
        // the toCoin handler.
        NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
        if (!newUserBean.phone.contains("@")) {
            Intent intent = new Intent(mActivity, EventWebViewActivity.class);
            PhoneUtils.KKHCustomHitBuilder("red_pocket_kkb", 0, "", "红包_查看空空币", "首页", null);
            intent.putExtra("link", "http://store.example/coin/Home");
            mActivity.startActivity(intent);
        } else {
            PhoneBindingToKKBActivity.newActivity(mActivity, newUserBean.userName);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // Downloads are not handled here; the URL goes to whichever app answers ACTION_VIEW.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The order is: close the publish panel, let the page leave its rule view, go back in web
        // history, and only then leave, with the hit and the MainActivity start coming after
        // super.onBackPressed.
        if (findViewById(R.id.publish_content).getVisibility() == View.VISIBLE) {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
        } else if (toEventExplain) {
            mWebView.loadUrl("javascript:backPage()");
            toEventExplain = false;
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
            PhoneUtils.KKHCustomHitBuilder("event_" + id + "_back", 0, "首页-活动页面", "活动_" + title + "_返回", "首页", "首页");
            // When no MainActivity is running, one is started, so the stack ends on it.
            if (!ActivityUtil.isMainRunning()) {
                Intent intent = new Intent(baseContext, MainActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * An inner class because it must call getWishShareContent on this activity; it reacts only to
     * the action it was registered for.
     */
    private final class KKBWishBroadcasetReceiver extends BroadcastReceiver {

        public static final String WISH_SHARE_KKBI = "wish_share_kkbi";

        @Override
        public void onReceive(Context context, Intent intent) {
            getWishShareContent();
        }
    }

    /**
     * Requests the wish share from the server. A success result shows a dialog with the server
     * message, and any other result shows a fixed toast.
     */
    final void getWishShareContent() {
        InteractionUtil.getInstance().wishShare(result -> {
            if (GsonUtil.checkForSuccess(result)) {
                DialogUtils.showWishShareDialog(baseContext, GsonUtil.getMsg(result));
            } else {
                ToastUtil.showToastText("分享成功");
            }
        });
    }

    /**
     * Holds one pending upload callback from whichever chooser path ran. It is a
     * ValueCallback<Uri> from the openFileChooser overloads and a ValueCallback<Uri[]> from
     * onShowFileChooser, hence the raw type. onActivityResult sets it back to null after
     * answering.
     */
    public ValueCallback mUploadMessage;

    /**
     * Request code shared by all four chooser entry points; onActivityResult routes it to
     * mUploadMessage.
     */
    public static final int FILECHOOSER_RESULTCODE = 1001;

    /**
     * Request code for AlbumActivity; BACK_FROM_ALBUM is the result code that makes
     * onActivityResult open the editor.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;

    /**
     * Static nested class with an explicit activity reference, used to update the progress bar and
     * to start choosers for result.
     */
    static class MyWebChromeClient extends WebChromeClient {

        private final EventWebViewActivity baseActivity;

        public MyWebChromeClient(EventWebViewActivity eventWebViewActivity) {
            this.baseActivity = eventWebViewActivity;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            KLog.e("onJsAlert");
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar fills, then hides 300 ms later on the main thread. Below 100, values
            // under 20 show as 20 (5 becomes 20, 45 stays 45), and a hidden bar reappears for the
            // next load.
            if (newProgress == 100) {
                baseActivity.mProgressBar.setProgress(newProgress);
                KKHApplicationLike.getMainThreadHandler().postDelayed(() -> baseActivity.mProgressBar.setVisibility(View.GONE), 300);
            } else {
                if (newProgress < 20)
                    newProgress = 20;
                if (baseActivity.mProgressBar.getVisibility() == View.GONE)
                    baseActivity.mProgressBar.setVisibility(View.VISIBLE);
                baseActivity.mProgressBar.setProgress(newProgress);
            }
        }


        // hidden file chooser callbacks called by older WebViews
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            // Any callback still waiting gets null before the new one is stored, so the earlier
            // request is answered rather than left pending.
            if (baseActivity.mUploadMessage != null) {
                baseActivity.mUploadMessage.onReceiveValue(null);
            }
            baseActivity.mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            baseActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * Same flow as above, using the page's accept type, or any type when it is empty.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (baseActivity.mUploadMessage != null) {
                baseActivity.mUploadMessage.onReceiveValue(null);
            }
            baseActivity.mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            baseActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * The capture hint is not used; type handling matches the two-argument version.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (baseActivity.mUploadMessage != null) {
                baseActivity.mUploadMessage.onReceiveValue(null);
            }
            baseActivity.mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            baseActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Lollipop and later; only the first accept type is used, or any type when none are
            // given.
            if (baseActivity.mUploadMessage != null) {
                baseActivity.mUploadMessage.onReceiveValue(null);
            }
            baseActivity.mUploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                i.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                i.setType("*/*");
            }
            baseActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            // Returning true tells the WebView that the callback will be answered, which
            // onActivityResult does under FILECHOOSER_RESULTCODE.
            return true;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int position = 0;
        // Camera result; a null photoUri means there is nothing to process.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            if (photoUri == null) {
                return;
            }
            String photoPath = photoUri.getPath();
            // The rotation is read before scaling to Constants.IMG_WIDTH and applied after it.
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0)
                CameraUtils.rotatePhoto(photoPath, degree);
            // The photo takes the first slot with an empty path; when every slot is full it is not
            // stored, but the editor still opens.
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }

            // Cleared so a later onSaveInstanceState does not hand this photo to
            // onRestoreInstanceState again.
            photoUri = null;

            // The editor opens at the last photo index: a count of 3 gives position 2, and 0 stays
            // 0.
            position = CameraUtils.getPhotoNum();
            if (position > 0) {
                position = position - 1;
            }
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("eventId", id);
            startActivity(intent);
        }
        // An album return opens the editor only when the count is at least 1, at index count - 1.
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            position = CameraUtils.getPhotoNum();
            if (position > 0) {
                Intent intent = new Intent(this, EditPhotosActivity.class);
                intent.putExtra("position", position - 1);
                intent.putExtra("eventId", id);
                startActivity(intent);
            }
        }

        // File chooser: a cancel, missing data or a path that cannot be resolved all answer null;
        // otherwise the content Uri becomes a file Uri of the real path.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (this.mUploadMessage == null) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else {
                String path = FileUtils.getRealFilePath(this, result);

                if (TextUtils.isEmpty(path)) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                } else {
                    Uri uri = Uri.fromFile(new File(path));
                    // On Lollipop and later the callback came from onShowFileChooser and needs a
                    // Uri[]; on older versions it came from openFileChooser and takes one Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mUploadMessage.onReceiveValue(new Uri[]{uri});
                    } else {
                        mUploadMessage.onReceiveValue(uri);
                    }
                    mUploadMessage = null;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // isFromLogin reloads link after a login unless a push login is pending, since the block
        // below handles that case; the flag is cleared either way.
        if (Constants.isFromLogin) {
            if (!Constants.pushLogin)
                mWebView.loadUrl(link);
            Constants.isFromLogin = false;
        }
        if (Constants.pushLogin) {
            // The resume right after creation is skipped because login has not happened yet. On
            // the next resume, back from PhoneVerificationActivity, the page is shown if the user
            // is now logged in, and the activity closes otherwise.
            if (!firstStart) {
                Constants.pushLogin = false;
                if (ActivityUtil.isLoginUser()) {
                    setWebView();
                } else {
                    finish();
                }
            }
            firstStart = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved, so a capture that is still pending survives recreation even
        // though photoUri itself is lost.
        if (photoUri != null) {
            String photoPath = photoUri.getPath();
            outState.putString("photoCache", photoPath);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is overwritten with an empty string after reading, so this bundle does not
        // trigger the same processing again.
        String photoPath = savedInstanceState.getString("photoCache");
        savedInstanceState.putString("photoCache", "");
        // Repeats the camera branch of onActivityResult, creating the slots first if the list is
        // empty, because the capture may finish while this activity is being recreated.
        if (photoPath != null && !photoPath.equals("")) {
            int position = 0;
            if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                }
            }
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

            position = CameraUtils.getPhotoNum();
            if (position > 0) {
                position = position - 1;
            }
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("eventId", id);
            startActivity(intent);
        }
    }
}
