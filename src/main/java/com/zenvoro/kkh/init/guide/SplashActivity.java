/*
 * Runs the launch screen, which ends after a fixed 2 second wait or an optional server-provided
 * banner countdown by logging in the saved user or opening MainActivity. initView schedules the
 * fallback runnable, sends the stored push id to the server when there is one, and starts an IM
 * login if none was made before. A banner response that arrives in time and is usable cancels the
 * fallback and starts its own countdown. The countdown's end, the skip control and the return from
 * the banner's web page all lead to login(). The flags isFallbackDone and isFirst keep these paths
 * apart.
 */
package com.zenvoro.kkh.init.guide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.base.SplashView;
import com.zenvoro.kkh.bean.EventBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TimerUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

/**
 * splash activity
 */
public class SplashActivity extends BaseActivity implements TimerUtils.TimerListener,View.OnClickListener {
    SplashView splashView;
    private EventBean eventBean = null;
    private CountDownTimer countDownTimer = null;
    /**
     * Cleared when the banner image is tapped, so onResume logs in on the return from the web
     * page; the first onResume after creation does nothing.
     */
    private boolean isFirst = true;
    /**
     * Set by the fallback runnable so that a banner response arriving after 2 seconds no longer
     * starts a countdown.
     */
    private boolean isFallbackDone = false;

    private MySimpleDraweeView bdLogo;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.splash_activity);
        getView();
        setDefaultData();
        uploadToken();

        if(!EMClient.getInstance().isLoggedInBefore()){ //未登录
            EMClient.getInstance().login("kkh", "<EM_PASSWORD>", new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
        MyCookieStore.getInstance(this);
    }
    /**
     * 设置启动广告的倒计时和图片
     */
    private void setBannerInfo(Uri uri) {
        // timer is in seconds, so a value of 5 gives a 5000 ms countdown with 1000 ms ticks. The
        // only caller reaches this after checking that events is non-empty and timer is positive.
        int time = eventBean.events.get(0).timer;
        splashView.setTime(time);
        countDownTimer = TimerUtils.getCountDownInstance(time * 1000, 1000, this);
        splashView.setView(uri);
    }

    // 上传token到服务器
    private void uploadToken() {
        //	从sharedPreferences 中读取，如果为空，则不上传
        String idfa = PhoneUtils.getIMEINUM(this);
        String cid;
        // The stored push id depends on isMIPush, and providerId below follows the same choice: 2
        // when it is true, 1 otherwise.
        if(KKHApplicationLike.isMIPush()){
            cid = PreferenceUtils.getInstance().getMiCid();
        }else{
            cid = PreferenceUtils.getInstance().getCid();
        }
        String token = cid;
        String type = "2";
        // Without a stored push id nothing is uploaded; otherwise the same id is sent as both
        // token and clientId.
        if(token == null || token.equals("")){
            return ;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("idfa",idfa);
        params.addBodyParameter("token",token);
        params.addBodyParameter("type",type);
        params.addBodyParameter("clientId",token);
        int providerId = KKHApplicationLike.isMIPush() ? 2 : 1;
        params.addBodyParameter("providerId",String.valueOf(providerId));
        params.addBodyParameter("versionNum",PhoneUtils.getVersionName(this));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.GUIDE_UPLOAD_TOKEN, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("token  "+token);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    //设置默认的图片资源

    private void setDefaultData() {
        // This is the fallback: login() runs after 2000 ms unless getDataFromNet or onDestroy
        // removes the runnable first.
        KKHApplicationLike.getMainThreadHandler().postDelayed(runnable, 2000);
    }

    private void getView() {
        splashView = new SplashView();
        splashView.getView(this);
    }

    @Override
    public void getDataFromNet() {
        //获取启动广告
        InteractionUtil.getInstance().getLaunchBanner((s) -> {
            try {
                eventBean = GsonUtil.jsonToBean(s,EventBean.class);
            } catch (Exception e) {
                eventBean = null;
            }
            // The banner replaces the 2 s fallback only when the fallback has not run yet, parsing
            // succeeds, at least one event exists and its timer is positive; otherwise the fallback
            // still logs in.
            if(!isFallbackDone && eventBean != null && eventBean.events.size()>0 && eventBean.events.get(0).timer>0) {
                KKHApplicationLike.getMainThreadHandler().removeCallbacks(runnable);
                setBannerInfo(Uri.parse(FileUtils.scaleImageUrl(eventBean.events.get(0).cover,"700w")));
            }
        }, (error, msg)->{
            // A toast appears only when there is no HttpException; in either case the fallback
            // stays scheduled and still logs in.
            if (error == null) {
                ToastUtil.showToastText(msg);
            }
        });
    }

    @Override
    protected void setViewEvent() {
        splashView.setOnClickListener(this);
    }

    public static void newActivity(BaseActivity baseContext){
        ActivityUtil.startActivity(baseContext,new Intent(baseContext,SplashActivity.class) );
    }

    @Override
    public void onTimerUpdate(long second) {
        // The value is divided by 1000 before display, so 4000 is shown as 4.
        splashView.setTime(second/1000);
    }

    @Override
    public void onTimerStop() {
        login();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the skip control; stopping the countdown first keeps onTimerStop from
            // calling login() a second time.
            case R.id.timeLL:
                cancelTimer();
                login();
                break;
            case R.id.iv:
                // Cancelling the countdown keeps login() from running behind the web page, so the
                // login happens in onResume instead. A missing event only prints the stack trace.
                cancelTimer();
                isFirst = false;
                try {
                    EventWebViewActivity.newActivity(baseContext,eventBean.events.get(0).link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isFirst){
            login();
        }
    }
    /**
     * 取消倒数计时器
     */
    private void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // 退出界面后销毁定时器
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the countdown and the fallback so neither can log in after the activity is gone.
        cancelTimer();
        KKHApplicationLike.getMainThreadHandler().removeCallbacks(runnable);
    }
    //本地若有用户名密码则登录，否则若有第三方账号则第三方登录，都没有则直接进入首页
    private void login(){
        final String userName = PreferenceUtils.getInstance().getUserName();
        final String passWord = PreferenceUtils.getInstance().getPassword();
        ThirdPartyUserInfo userInfo = PreferenceUtils.getInstance().readThirdUserInfo();
        // Saved user name and password take precedence over a saved third-party account; with
        // neither, MainActivity opens directly.
        if (!TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(passWord)) {
            //去登陆
            MyhttpUtils.getInstance().splashActivityLogin(userName,passWord,this);
        }else if(!TextUtils.isEmpty(userInfo.userId)) {
            //第三方登录
            MyhttpUtils.getInstance().splashThirdLogin(userInfo.userId, userInfo.userPlatform, baseContext);
        } else{
            //直接进入首页
            MainActivity.newActivity(baseContext);
        }
    }

    /**
     * Posted in setDefaultData as the 2 second fallback, and removed when the banner takes over or
     * the activity is destroyed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isFallbackDone = true;
            login();
        }
    };
}
