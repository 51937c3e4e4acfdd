/*
 * Runs the app's process-wide startup as the delegate that the Tinker loader application calls
 * into: onBaseContextAttached installs MultiDex and Tinker, then onCreate publishes the
 * Application into KKHApplicationContext and runs initApplication. initApplication sets up, in a
 * fixed order, the main-thread handler and thread id, image loading, push channels, analytics,
 * chat, broadcast receivers, the OkHttp client and the local database. The main-thread handler and
 * id live in static fields that other classes read through getMainThreadHandler and
 * getMainThreadId, and the chosen push channel is kept in the static isMIPush flag. MiPush
 * registration and the minute tick receiver happen only in the main process, as decided by
 * shouldInit.
 */
package com.zenvoro.kkh.base;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.zenvoro.kkh.easeui.EaseHelper;
import com.zenvoro.kkh.engine.CrashHandler;
import com.zenvoro.kkh.engine.EventListenerBus;
import com.zenvoro.kkh.push.ReCallServiceReceiver;
import com.zenvoro.kkh.service.KeepAliveJobService;
import com.zenvoro.kkh.tinkerutils.MyLogImp;
import com.zenvoro.kkh.tinkerutils.TinkerManager;
import com.zenvoro.kkh.tinkerutils.TinkerUpdateUtils;
import com.zenvoro.kkh.utils.DynamicBroadCastReceiver;
import com.zenvoro.kkh.utils.ImagePipelineConfigUtils;
import com.zenvoro.kkh.utils.KKHApplicationContext;
import com.zenvoro.kkh.utils.LiteOrmUtils;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.WxUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.igexin.sdk.PushManager;
import com.meituan.android.walle.WalleChannelReader;
import com.microquation.linkedme.android.LinkedME;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.log.LoggerInterceptor;
import com.zhy.http.okhttp.utils.HeaderUtils;
import com.zhy.http.okhttp.utils.OkHttpUtils;
import com.zhy.http.okhttp.utils.ToastInternetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class KKHApplicationLike extends DefaultApplicationLike implements IUTCrashCaughtListner {

    /**
     * Created in initApplication on the main thread, so it posts to the main looper; it stays null
     * until onCreate has run.
     */
    private static Handler mainThreadHandler;
    /**
     * Thread id of the main thread, taken from Process.myTid during onCreate and later handed to
     * ToastInternetUtil.
     */
    private static long mMainThreadId;
    /**
     * Matched against the lowercased Build.BRAND in initPushService, so "Xiaomi" becomes "xiaomi"
     * and matches.
     */
    public static final String BRAND="xiaomi";

    /**
     * True when Xiaomi push is the chosen push channel; initPushService sets it once per process,
     * and setIsMIPush can overwrite it later.
     */
    private static boolean isMIPush=false;
    public static boolean isMIPush() {
        return isMIPush;
    }
    public static void setIsMIPush(boolean isMIPush) {
        KKHApplicationLike.isMIPush = isMIPush;
    }
    /**
     * Built in initNetwork and shared with the global OkHttp client; null until onCreate has run.
     */
    private CookieJarImpl cookieJar;

    public KKHApplicationLike(Application application, int tinkerFlags,
                              boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                              long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before initApplication, because setChannel reads KKHApplicationContext.context
        // instead of its parameter.
        KKHApplicationContext.application=getApplication();
        KKHApplicationContext.context=getApplication();

        initApplication(KKHApplicationContext.context);
        //tinker
        if (Build.VERSION.SDK_INT < 24) {
            TinkerUpdateUtils tinkerUpdateUtils = new TinkerUpdateUtils(KKHApplicationContext.context);
            tinkerUpdateUtils.getTinkerVersion();
        }

        LinkedME.getInstance(KKHApplicationContext.context);
    }

    /**
     * 初始化tinker
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before any Tinker setup, so classes in secondary dex files can be
        // loaded by the calls that follow.
        MultiDex.install(base);
        // The delegate and the retry and crash-protect settings are handed to TinkerManager first;
        // installTinker is the last step and runs with them in place.
        TinkerManager.setTinkerApplicationLike(this);
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerInstaller.setLogIml(new MyLogImp());
        TinkerManager.installTinker(this);
    }


    private void initApplication(Context context) {

        MyCookieStore.getInstance(context);
        // Both are captured here because onCreate runs on the main thread, and new Handler() binds
        // to the looper of the calling thread.
        mMainThreadId = Process.myTid();
        mainThreadHandler = new Handler();
        WxUtils.initWxUtils(context);
        Fresco.initialize(context, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(context));//初始化Fresco
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // The listener is added here, before registerOtherBrodCast registers the shared
        // DynamicBroadCastReceiver further down.
        addXiaoMiReceiver(context);
        initPushService(context);
        //初始化UTmini
        initUTmini(context);
        // With no stored user name, the red-packet closed flag is reset to false.
        if (TextUtils.isEmpty(PreferenceUtils.getInstance().getUserName())) {
            PreferenceUtils.getInstance().setHasClosedRedPocket(false);
        }
        //友盟加密
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.updateOnlineConfig(context);//检查Sdk参数
        if (PreferenceUtils.getInstance().getLogSwitch()){
            CrashHandler.getInstance().init(context);//打开线程崩溃日志收集
        }
        // Launch counting runs off the main thread on a single-thread executor. A new version code
        // resets the count to 0, and the count then rises only from 0 or 1, so it stops at 2.
        // After an update from version 11 to 12, the first launch stores 1, the second stores 2,
        // and later launches keep 2.
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(() -> {
            int versionCode = PhoneUtils.getVersionCode(context);
            int lastVersionCode = PreferenceUtils.getInstance().getLastVersionCode();
            if (versionCode != lastVersionCode) {
                PreferenceUtils.getInstance().setLaunchCount(0);
                PreferenceUtils.getInstance().setLastVersionCode(versionCode);
            }
            int launchCount = PreferenceUtils.getInstance().getLaunchCount();
            if (launchCount == 0 || launchCount == 1) {
                PreferenceUtils.getInstance().setLaunchCount(launchCount + 1);
            }
        });
        //初始化环信
        initEMChat(context);

        //注册1分钟广播
        if (shouldInit(context)) {
            registerTimeTick(context);
        }
        //注册动态广播
        registerOtherBrodCast(context);
        PreferenceUtils.getInstance().getPullRefreshTips();
        //设置channel
        setChannel(context);
        //网络层初始化
        initNetwork(context);
        //数据库初始化
        LiteOrmUtils.createDb(context);
        //监听
        EventListenerBus.getInstance();
        keepLive(context);
    }

    /**
     * On API 21 and above this starts KeepAliveJobService with startService; on older versions
     * nothing is started.
     */
    private void keepLive(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startService(new Intent(context, KeepAliveJobService.class));
        }
    }

    /**
     * Picks the push channel. A stored value of -1 means no choice was saved, so the device brand
     * decides. A stored 2 selects Xiaomi push, and any other stored value deselects it. An empty
     * brand always deselects it. MiPush registration still happens in the main process whatever
     * isMIPush holds, and the other push SDK is initialized in every process.
     */
    private void initPushService(Context context) {
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            if(PreferenceUtils.getInstance().readPushSDK()==-1){
                if(brand.toLowerCase().contains(BRAND)) {
                    isMIPush = true;
                }else{
                    isMIPush = false;
                }
            }else{
               if(PreferenceUtils.getInstance().readPushSDK()==2){
                    isMIPush = true;
               }else{
                    isMIPush = false;
               }
            }
        }else{
            isMIPush = false;
        }
        if(shouldInit(context)) {
            MiPushClient.registerPush(context,"YOUR_MIPUSH_APP_ID","YOUR_MIPUSH_APP_KEY");
        }
        PushManager.getInstance().initialize(context);

    }


    /**
     * Registers a listener under "xiaomi_broadcast" on the shared DynamicBroadCastReceiver. It
     * acts only when the intent's "key" extra equals "xiaomi_broadcast" and "xiaomi_push_str" is
     * non-empty, and then builds a notification from that string.
     */
    private void addXiaoMiReceiver(Context context) {
        DynamicBroadCastReceiver.getInstance().addInterface("xiaomi_broadcast", new DynamicBroadCastReceiver.BroadCastReceiverListener() {
            @Override
            public void onReceiveDynamic(Intent intent) {
                if(intent!=null){
                    String key= intent.getStringExtra("key");
                    if(!TextUtils.isEmpty(key)&&key.equals("xiaomi_broadcast")){

                        String pushStr= intent.getStringExtra("xiaomi_push_str");
                        if(!TextUtils.isEmpty(pushStr)){

                            // Written fully qualified because the imported PushManager is a
                            // different class with the same simple name.
                            com.zenvoro.kkh.push.PushManager xiaoMiPushManager = new com.zenvoro.kkh.push.PushManager(context, pushStr);
                            xiaoMiPushManager.createNotification();

                        }

                    }

                }
            }
        });
    }

    /**
     * 注册动态广播
     */
    private void registerOtherBrodCast(Context context) {

        IntentFilter dynnamic = new IntentFilter("dynamic");
        DynamicBroadCastReceiver dynamicBroadCastReceiver = DynamicBroadCastReceiver.getInstance();
        // Only the app's own broadcasts reach it: not exported from API 33, below that only from holders of
        // the app's signature permission.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(dynamicBroadCastReceiver, dynnamic, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(dynamicBroadCastReceiver, dynnamic, com.zenvoro.kkh.Manifest.permission.MIPUSH_RECEIVE, null);
        }

    }

    /**
     * 初始化网路层
     */
    private void initNetwork(Context context) {
        // Every request made through OkHttpUtils uses this client: 60-second connect and read
        // timeouts, a logging interceptor tagged "OkHttpUtils", and the cookie jar kept in
        // cookieJar for getCookieJar.
        cookieJar = new CookieJarImpl(context);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000l, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("OkHttpUtils"))
                .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        //initHeaderInfo
        HeaderUtils.setVersion(PhoneUtils.getVersionName(context));

        try {
            // The channel header comes from the UMENG_CHANNEL meta-data entry of the manifest. If
            // the package lookup fails, the stack trace is printed, the channel header stays
            // unset, and the toast setup below still runs.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            HeaderUtils.setUmengChannelName(applicationInfo.metaData.getString("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ToastInternetUtil.init(context, getMainThreadId(), mainThreadHandler);
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    private void initEMChat(Context context) {
        EaseHelper.getInstance().init(context);
    }

    private void initUTmini(Context context) {
        // UT's own crash handler is switched off before the rest of the UT setup.
        UTAnalytics.getInstance().turnOffCrashHandler();
        UTAnalytics.getInstance().setContext(context);
        UTAnalytics.getInstance().setAppApplicationInstance(getApplication());
        UTAnalytics.getInstance().setRequestAuthentication(new UTBaseRequestAuthentication("YOUR_UT_APP_KEY", "YOUR_UT_APP_SECRET"));
        PhoneUtils.KKHCustomHitBuilder("app_start_times", 0, "", "启动次数", null, null);
        // Saves the launch time as epoch milliseconds.
        PreferenceUtils.getInstance().saveStartTime(System.currentTimeMillis());
    }

    private void setChannel(Context context) {

        //获取Channel
        String channel = WalleChannelReader.getChannel(KKHApplicationContext.context);
        // Both UT and UMeng analytics get the channel that Walle read from the APK, so they report
        // the same value.
        UTAnalytics.getInstance().setChannel(channel);
        AnalyticsConfig.setChannel(channel);
    }

    public static Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * Returns true only when the current pid appears in the running-process list under a name
     * equal to the package name, which means the main process. A secondary process named like
     * "package:push" does not match, and a pid missing from the list gives false.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    //   register 1 minute tick event
    private void registerTimeTick(Context context) {

        // ACTION_TIME_TICK fires once a minute and reaches only receivers registered in code, so
        // the receiver is registered here rather than declared in the manifest.
        IntentFilter minuteFilter = new IntentFilter();
        minuteFilter.addAction(Intent.ACTION_TIME_TICK);
        ReCallServiceReceiver reCallServiceReceiver = new ReCallServiceReceiver();
        context.registerReceiver(reCallServiceReceiver, minuteFilter);

    }


    /**
     * Forwards to the real Application, because this delegate is not an Application itself.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public Map<String, String> onCrashCaught(Thread thread, Throwable throwable) {
        Map<String, String> lMap = new HashMap<String, String>();
        lMap.put("memory_size", "512k"); //自定义字段
        return lMap;
    }

}
