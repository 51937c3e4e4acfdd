/*
 * Shows the screen after a product is published: a random tip, share buttons for the published
 * product, a promotional banner and an optional red packet overlay. initView sets the layout and
 * calls init, which reads the product extras and starts the banner request; it then starts the red
 * packet check. The two requests run independently. The banner comes from the server, or from the
 * event cached in preferences when the request fails. The red packet appears only if a switch
 * request reports it opened and a state request reports it available, and it is then drawn over
 * the whole content view. The exit button and Back both finish any PersonalWardrobeActivity
 * through ActivityController, start a new one for the current user, then finish this screen.
 */
package com.zenvoro.kkh.publish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.OpenRedPacketBean;
import com.zenvoro.kkh.bean.PublishEventBean;
import com.zenvoro.kkh.bean.RedPacketBean;
import com.zenvoro.kkh.bean.RedPacketStateBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.init.binding.PhoneBindingActivityByLuckMoney;
import com.zenvoro.kkh.person.order.MyMoneyActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.person.view.ThemeListActivity;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ClassName: PublishSuccessActivity
 * Description:发布成功提示页
 */
public class PublishSuccessActivity extends BaseActivity {

    /**
     * Key sent with the red packet switch request in getRedPacketSwitch.
     */
    private String key = "LM_RELEASE_1";
    /**
     * Key sent with the first-product state request in getRedPacketState; it holds the same value
     * as key, but the two fields are read separately.
     */
    private String red_packet_first_product_key = "LM_RELEASE_1";

    /**
     * Read from the "productID" extra in init, defaulting to 0 when absent, and passed with
     * productName and productCover to every share call.
     */
    private int productID;
    private String productName;
    private String productCover;

    private TextView tipsTxt;

    /**
     * Assigned by either getEvent callback; the banner click handlers read its first event when
     * the banner is tapped, not when the listener is set.
     */
    PublishEventBean publishEventBean;
    ImageView bannerContent;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_success);
        // init looks views up with findViewById, so it must run after setContentView; before that
        // the lookups would find no views.
        init();
        //请求是否有红包切换开关
        getRedPacketSwitch();

    }

    /**
     * 初始化
     */
    private void init() {
        ImageView exitBtn = (ImageView) findViewById(R.id.exit_btn);
        tipsTxt = (TextView) findViewById(R.id.tips_txt);
        bannerContent = (ImageView) findViewById(R.id.banner_content);

        // Same sequence as onBackPressed, so a change to how this screen exits must be made in
        // both places.
        exitBtn.setOnClickListener(v -> {
            ActivityController.getInstance().finishActivity(PersonalWardrobeActivity.class.getName());
            PersonalWardrobeActivity.newActivity(baseContext, PreferenceUtils.getInstance().getUserId());
            finish();
        });

        // Missing extras give 0 for the id and null for the name and cover; the share listeners
        // read these fields at click time.
        productID = getIntent().getIntExtra("productID", 0);
        productName = getIntent().getStringExtra("productName");
        productCover = getIntent().getStringExtra("productCover");

        setTips();
        getEvent();
        initShareBtn();
    }

    /**
     * 初始化分享按钮
     */
    private void initShareBtn() {
        ImageView mShareToWechatImg = (ImageView) findViewById(R.id.wechat_share);
        ImageView mShareToMomentImg = (ImageView) findViewById(R.id.moment_share);
        ImageView mShareToWeiboImg = (ImageView) findViewById(R.id.weibo_share);
        ImageView mShareToQQImg = (ImageView) findViewById(R.id.qq_share);
        ImageView mShareToQZoneImg = (ImageView) findViewById(R.id.qzone_share);

        // The share helpers take their arguments in different orders: Weibo takes name before id,
        // and QQ and QZone take the cover first, so check each call when editing.
        mShareToWechatImg.setOnClickListener(v -> ShareUtils.shareProductToWeixin(baseContext, productID, productName, productCover));
        mShareToMomentImg.setOnClickListener(v -> {
            ShareUtils.shareProductToCircle(baseContext, productID, productName, productCover);
        });
        mShareToWeiboImg.setOnClickListener(v -> ShareUtils.shareProductToWeiBo(baseContext, productName, productID, productCover));
        mShareToQQImg.setOnClickListener(v -> ShareUtils.shareProductToQQ(baseContext, productCover, productID, productName));
        mShareToQZoneImg.setOnClickListener(v -> ShareUtils.shareProductToQZone(baseContext, productCover, productID, productName));

    }

    /**
     * 随机出一条标语
     */
    private void setTips() {
        // The result is 0 to 5, so string resources tips_0 to tips_5 must all exist in package
        // com.zenvoro.kkh. They are looked up by name at runtime, so a rename will not show up at
        // compile time.
        int id = new Random().nextInt(6);
        int strId = getResources().getIdentifier("tips_" + id, "string", "com.zenvoro.kkh");
        // getIdentifier returns 0 when no resource has that name, and getString(0) then throws
        // Resources.NotFoundException.
        tipsTxt.setText(getString(strId));
    }

    /**
     * 获取发布成功活动
     */
    private void getEvent() {
        // GET request with no parameters; the callback either parses and caches the result or
        // falls back to the cached copy.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.PUBLISH_SUCCESS_EVENT, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // The body is accepted when the text "success" appears anywhere in it, before any
                // JSON parsing takes place.
                if (result.contains("success")) {
                    publishEventBean = GsonUtil.jsonToBean(result, PublishEventBean.class);
                    if (publishEventBean.events.size() > 0) {
                        // Only a non-empty event list is cached, so a response with no events
                        // leaves the stored copy that onFailure reads unchanged.
                        PreferenceUtils.getInstance().setPublishEventBean(publishEventBean);
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(() -> {
                        });
                        executor.shutdown();
                        // When the first event has no pic, Glide is given an empty string instead
                        // of null.
                        String cover = "";
                        if (publishEventBean.events.get(0).pic != null) {
                            cover = publishEventBean.events.get(0).pic;
                        }
                        Glide.with(getApplicationContext()).load(cover).into(bannerContent);
                        // Only the first event is used, and its subType chooses the target: 1
                        // opens the web view with the event's link, cover, title, bizId, share
                        // flags and share link; 2 opens MainActivity with publish_success_main set
                        // to true; 3 opens PublishActivity; 4 MyMoneyActivity; 5
                        // HeartDetailActivity; 6 ThemeDetailActivity; 7 ThemeListActivity. For
                        // example, subType 6 with bizId 42 opens the theme detail for 42. Any
                        // other value does nothing.
                        bannerContent.setOnClickListener(v -> {
                            int subType = publishEventBean.events.get(0).subType;
                            if (1 == subType) {
                                EventWebViewActivity.newActivity(baseContext,
                                        publishEventBean.events.get(0).link,
                                        publishEventBean.events.get(0).cover,
                                        publishEventBean.events.get(0).title,
                                        publishEventBean.events.get(0).bizId,
                                        publishEventBean.events.get(0).wechatFriend,
                                        publishEventBean.events.get(0).wechatMoment,
                                        publishEventBean.events.get(0).sinaWeibo,
                                        publishEventBean.events.get(0).shareLink);
                            } else if (2 == subType) {
                                Intent intent = new Intent(PublishSuccessActivity.this, MainActivity.class);
                                intent.putExtra("publish_success_main", true);
                                startActivity(intent);
                            } else if (3 == subType) {
                                Intent intent = new Intent(PublishSuccessActivity.this, PublishActivity.class);
                                startActivity(intent);
                            } else if (4 == subType) {
                                MyMoneyActivity.newActivity(PublishSuccessActivity.this);
                            } else if (5 == subType) {
                                HeartDetailActivity.newActivity(PublishSuccessActivity.this, publishEventBean.events.get(0).bizId);
                            } else if (6 == subType) {
                                ThemeDetailActivity.newActivity(PublishSuccessActivity.this, publishEventBean.events.get(0).bizId);
                            } else if (7 == subType) {
                                ThemeListActivity.newActivity(PublishSuccessActivity.this);
                            }

                        });
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Fallback: the last event list saved by onSuccess is shown, so the banner still
                // appears offline if a list was ever received.
                publishEventBean = PreferenceUtils.getInstance().readPublishEventBean();
                // Unlike the success path, this path checks events for null before reading its
                // size.
                if (publishEventBean.events != null && publishEventBean.events.size() > 0) {
                    String cover = "";
                    if (publishEventBean.events.get(0).pic != null) {
                        cover = publishEventBean.events.get(0).pic;
                    }
                    Glide.with(getApplicationContext()).load(cover).into(bannerContent);
                    // Same subType mapping as in onSuccess; a new or changed target has to be
                    // added to both handlers.
                    bannerContent.setOnClickListener(v -> {
                        int subType = publishEventBean.events.get(0).subType;
                        if (1 == subType) {
                            EventWebViewActivity.newActivity(baseContext,
                                    publishEventBean.events.get(0).link,
                                    publishEventBean.events.get(0).cover,
                                    publishEventBean.events.get(0).title,
                                    publishEventBean.events.get(0).bizId,
                                    publishEventBean.events.get(0).wechatFriend,
                                    publishEventBean.events.get(0).wechatMoment,
                                    publishEventBean.events.get(0).sinaWeibo,
                                    publishEventBean.events.get(0).shareLink);
                        } else if (2 == subType) {
                            Intent intent = new Intent(PublishSuccessActivity.this, MainActivity.class);
                            intent.putExtra("publish_success_main", true);
                            startActivity(intent);
                        } else if (3 == subType) {
                            Intent intent = new Intent(PublishSuccessActivity.this, PublishActivity.class);
                            startActivity(intent);
                        } else if (4 == subType) {
                            MyMoneyActivity.newActivity(PublishSuccessActivity.this);
                        } else if (5 == subType) {
                            HeartDetailActivity.newActivity(PublishSuccessActivity.this, publishEventBean.events.get(0).bizId);
                        } else if (6 == subType) {
                            ThemeDetailActivity.newActivity(PublishSuccessActivity.this, publishEventBean.events.get(0).bizId);
                        } else if (7 == subType) {
                            ThemeListActivity.newActivity(PublishSuccessActivity.this);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取红包功能开关
     */
    public void getRedPacketSwitch() {
        // The error callback is empty, so a failed request or a closed switch simply means no red
        // packet is shown.
        InteractionUtil.getInstance().getRedPacketSwitch(key, result1 -> {
            if (GsonUtil.checkForSuccess(result1)) {
                RedPacketBean redPacketBean = GsonUtil.jsonToBean(result1, RedPacketBean.class);
                if (redPacketBean.opened) {
                    getRedPacketState();
                }
            }
        }, (error, msg) -> {
        });
    }

    /**
     * 获取首发有礼状态信息
     */
    public void getRedPacketState() {
        // Runs only after the switch reports opened; the result is ignored unless it passes
        // checkForSuccess and reports available.
        InteractionUtil.getInstance().getRedPacketFirstProductState(red_packet_first_product_key, result1 -> {
            if (GsonUtil.checkForSuccess(result1)) {
                RedPacketStateBean redPacketStateBean = GsonUtil.jsonToBean(result1, RedPacketStateBean.class);
                if (redPacketStateBean.available) {
                    // Only the first lucky money entry is used, and its id becomes a string by
                    // concatenation, so id 17 gives "17".
                    String luckyMoneyId = "" + redPacketStateBean.luckyMoneys.get(0).id;
                    //初始化红包界面
                    setRedPacket(luckyMoneyId);
                }
            }
        });
    }

    private void setRedPacket(String luckyMoneyId) {
        // The activity's root content FrameLayout holds the layout set in initView, so a view
        // added here covers the whole screen.
        FrameLayout contentView = (FrameLayout) baseContext.findViewById(android.R.id.content);//这个获取整个Activity的contentView
        View redPocketView = LayoutInflater.from(baseContext).inflate(R.layout.redpocket_view, null);
        // The empty listener consumes taps on the overlay, so they do not reach the
        // published-screen views underneath it.
        redPocketView.setOnClickListener(v -> {
        });
        contentView.addView(redPocketView);
        // bringToFront keeps the overlay above the content view's existing children.
        redPocketView.bringToFront();

        //关闭按钮
        View ivRedPocketClose = redPocketView.findViewById(R.id.iv_red_pocket_close);
        //红包图片
        ImageView ivRedPocket = (ImageView) redPocketView.findViewById(R.id.iv_red_pocket);
        //红包返回的碎银子
        TextView tv_money = (TextView) redPocketView.findViewById(R.id.tv_money);
        //红包布局
        View rlRedPocket = redPocketView.findViewById(R.id.rl_red_pocket);
        //开启布局
        View rlOpen = redPocketView.findViewById(R.id.rl_open);
        TextView tvText = (TextView) redPocketView.findViewById(R.id.tv_text);
        tvText.setText("首发有礼");
        //碎银子到KK币按钮
        View openToKKBi = redPocketView.findViewById(R.id.open_to_kkbi);


        //可以做出移动动画
        ValueAnimator animator = ValueAnimator.ofFloat(UIUtils.dip2px(baseContext, -100), 0);
        // Drop-in: the packet starts at UIUtils.dip2px(baseContext, -100) on the Y axis and
        // bounces down to 0 over 500 ms.
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(animation -> rlRedPocket.setTranslationY((Float) animation.getAnimatedValue()));
        animator.start();

        //“开”字按钮的点击事件
        rlOpen.setOnClickListener(v -> {
            // The response code decides the outcome. "success" shows the amount and the button to
            // the balance page. "had_opened" shows the opened image without an amount.
            // "not_binding_phone" opens phone binding and leaves the open button usable for a
            // retry. Any other code disables the button and shows the server message.
            InteractionUtil.getInstance().openRedPacket(luckyMoneyId, result1 -> {
                if ("success".equals(GsonUtil.getCode(result1))) {
                    OpenRedPacketBean openRedPacketBean = GsonUtil.jsonToBean(result1,
                            OpenRedPacketBean.class);
                    //红包打开图片
                    ivRedPocket.setImageResource(R.drawable.hongbao_big_open);
                    tv_money.setVisibility(View.VISIBLE);
                    rlOpen.setVisibility(View.GONE);
                    // The money is cast to int, which drops the fraction, so 12.8 is shown as
                    // "12".
                    tv_money.setText("" + (int) openRedPacketBean.money);
                    openToKKBi.setVisibility(View.VISIBLE);
                } else if ("had_opened".equals(GsonUtil.getCode(result1))) {
                    rlOpen.setVisibility(View.GONE);
                    openToKKBi.setVisibility(View.VISIBLE);
                    ivRedPocket.setImageResource(R.drawable.hongbao_big_open_pressed);
                } else if ("not_binding_phone".equals(GsonUtil.getCode(result1))) {
                    //未绑定手机号
                    PhoneBindingActivityByLuckMoney.newActivity(baseContext);
                } else {
                    //失败
                    rlOpen.setClickable(false);
                    // With setClickable(false) just above, a failed open cannot be retried from
                    // this overlay; the server message replaces the "首发有礼" text.
                    tvText.setText(GsonUtil.getMsg(result1));
                    ivRedPocket.setImageResource(R.drawable.hongbao_big_close_empty);
                }
            });
        });

        // 为“开”字按钮添加按压效果监听器
        rlOpen.setOnTouchListener((v, event) -> {
            // Press feedback only: on down the packet scales from 1 to 0.8, and on up or cancel it
            // scales back to 1, each over 100 ms.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ValueAnimator animator1 = ValueAnimator.ofFloat(1, .8f);
                    animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator1.setDuration(100);
                    animator1.addUpdateListener(animation -> {
                        rlRedPocket.setScaleX((Float) animation.getAnimatedValue());
                        rlRedPocket.setScaleY((Float) animation.getAnimatedValue());
                    });
                    animator1.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ValueAnimator animator2 = ValueAnimator.ofFloat(.8f, 1);
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator2.setDuration(100);
                    animator2.addUpdateListener(animation -> {
                        rlRedPocket.setScaleX((Float) animation.getAnimatedValue());
                        rlRedPocket.setScaleY((Float) animation.getAnimatedValue());
                    });
                    animator2.start();
                    break;
            }

            // Returning false leaves the touch unconsumed, so the view's own click handling still
            // fires the open request set above.
            return false;
        });

        //到kk币余额页面的监听器
        openToKKBi.setOnClickListener(v -> {
            // The overlay is hidden, not removed, so it stays in the content view for the life of
            // this activity.
            EventWebViewActivity.newActivity(baseContext);
            redPocketView.setVisibility(View.GONE);
        });


        //关闭按钮的点击事件
        ivRedPocketClose.setOnClickListener(v -> {
            // The tracking hit is sent on every close, before the branch that decides how the
            // overlay is hidden.
            PhoneUtils.KKHCustomHitBuilder("red_pocket_close", 0, "发布成功页面", "红包_关闭", "首页", null);
            // With a non-null cookie store the overlay is hidden at once. Otherwise three 200 ms
            // animators run together: scale 1 to 0.2, X from 0 to dip2px(130) and Y from 0 to
            // dip2px(200). The overlay is hidden only when the scale animator ends.
            if (MyCookieStore.getInstance(null).getCookieStore() != null) {
                redPocketView.setVisibility(View.GONE);
            } else {
                //先做出缩小动画
                ValueAnimator animator2 = ValueAnimator.ofFloat(1, .2f);
                animator2.setInterpolator(new AccelerateDecelerateInterpolator());
                animator2.setDuration(200);
                animator2.addUpdateListener(animation -> {
                    rlRedPocket.setScaleX((Float) animation.getAnimatedValue());
                    rlRedPocket.setScaleY((Float) animation.getAnimatedValue());
                });
                animator2.start();
                // Adding the listener after start still works, because the animator finishes on a
                // later frame and onAnimationEnd is only called then.
                animator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        redPocketView.setVisibility(View.GONE);
                    }
                });

                //缩小时，同时向右下方移动
                ValueAnimator animatorTranslationX = ValueAnimator.ofFloat(0, UIUtils.dip2px(baseContext, 130));
                animatorTranslationX.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorTranslationX.setDuration(200);
                animatorTranslationX.addUpdateListener(animation -> rlRedPocket.setTranslationX((Float) animation.getAnimatedValue()));
                animatorTranslationX.start();
                // Y translation starts from 0, so if close is tapped during the 500 ms drop-in,
                // both animators set translationY on the same frames.
                ValueAnimator animatorTranslationY = ValueAnimator.ofFloat(0, UIUtils.dip2px(baseContext, 200));
                animatorTranslationY.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorTranslationY.setDuration(200);
                animatorTranslationY.addUpdateListener(animation -> rlRedPocket.setTranslationY((Float) animation.getAnimatedValue()));
                animatorTranslationY.start();
            }
        });
    }

    /**
     * Back leaves the same way as the exit button, closing the wardrobe screen and opening a new
     * one for the stored user id rather than returning to the previous activity.
     */
    @Override
    public void onBackPressed() {
        ActivityController.getInstance().finishActivity(PersonalWardrobeActivity.class.getName());
        PersonalWardrobeActivity.newActivity(baseContext, PreferenceUtils.getInstance().getUserId());
        finish();
    }
}
