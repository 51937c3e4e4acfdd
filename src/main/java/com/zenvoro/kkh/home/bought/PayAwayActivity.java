/*
 * Lets the user pay one order with Alipay or WeChat before a server-set countdown runs out.
 * initView reads the order ID and a goBack flag from the intent, and getDataFromNet loads the pay
 * info, shows the amount, starts the countdown and decides which pay methods are shown and
 * preselected. The commit button sends the order to aliPay, which runs the blocking SDK call on a
 * single-thread executor and posts the result to paySuccess on the main thread, or to wxPay, whose
 * result comes back later through the EventListenerBus key WX_PAY_TAG. Both success paths end in
 * sendSuccess, while onTimerStop clears canPay so later commits only show the timeout dialog.
 */
package com.zenvoro.kkh.home.bought;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.alipay.PayResult;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.OrderPayBean;
import com.zenvoro.kkh.bean.PayBean;
import com.zenvoro.kkh.bean.WxPayBean;
import com.zenvoro.kkh.engine.EventListenerBus;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TimerUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.WxUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.HelpDialog;
import com.alipay.sdk.app.PayTask;
import com.zhy.http.okhttp.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implementing TimerListener lets the countdown started in getDataFromNet call back onTimerUpdate
 * on each tick and onTimerStop when it ends.
 */
public class PayAwayActivity extends BaseActivity implements TimerUtils.TimerListener {

    private HeadView headView;
    private TextView payTimeTV, payMoneyTV, payAliTipTV;
    private CheckedTextView payAliCTV, payWxCTV;
    private RelativeLayout payAliRL, payWxRL;
    private TextView payCommitTV,alipayTipTV;
    /**
     * Stays empty until the pay info loads, and the commit button does nothing while it is empty,
     * so no payment can start before the server has returned a payment number.
     */
    private String paymentNum = "";
    private String orderID = "";
    /**
     * One worker thread carries the blocking Alipay call off the main thread; it is shut down in
     * onDestroy, which aliPay checks before it submits work.
     */
    private ExecutorService executors;

    /**
     * Set to false only in onTimerStop; after that, commit shows the timeout dialog instead of
     * paying.
     */
    private boolean canPay = true;
    /**
     * Defaults to true; when false, goBack() also opens AccountActivity and closes
     * CreateOrderActivity before finishing.
     */
    private boolean goBack = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        headView = (HeadView) findViewById(R.id.head_view);
        payTimeTV = (TextView) findViewById(R.id.payTimeTV);
        payMoneyTV = (TextView) findViewById(R.id.payMoneyTV);
        payAliRL = (RelativeLayout) findViewById(R.id.payAliRL);
        payAliCTV = (CheckedTextView) findViewById(R.id.payAliCTV);
        payWxRL = (RelativeLayout) findViewById(R.id.payWxRL);
        payWxCTV = (CheckedTextView) findViewById(R.id.payWxCTV);
        payAliTipTV = (TextView) findViewById(R.id.payAliTipTV);
        payCommitTV = (TextView) findViewById(R.id.payCommitTV);
        alipayTipTV = (TextView) findViewById(R.id.alipayTipTV);
        executors = Executors.newSingleThreadExecutor();
        // The extra keys must match those written in newActivity.
        orderID = getIntent().getStringExtra("orderID");
        goBack = getIntent().getBooleanExtra("goBack", true);
    }

    @Override
    public void getDataFromNet() {
        NewInteractionUtils.getOrderPayInfo(orderID, new NewInteractionUtils.RequestCompletedListener<OrderPayBean>() {
                    @Override
                    public void onSuccess(OrderPayBean response) {
                        // Each missing piece returns early and leaves the screen unchanged with
                        // paymentNum empty, so the commit button stays inert.
                        if (response == null)
                            return;
                        if (response.getData() == null)
                            return;
                        if (response.getData().getOrder() == null)
                            return;
                        if (TextUtils.isEmpty(response.getData().getOrder().getPaymentNumber()))
                            return;
                        // The cast to int drops any fractional part, so a total of 12.9 would show
                        // as ￥12.
                        payMoneyTV.setText(String.format("￥%d", (int) response.getData().getOrder().getTotalPrice()));
                        paymentNum = response.getData().getOrder().getPaymentNumber();

                        // Ticks every 1000 ms; onTimerUpdate treats the remaining time as
                        // milliseconds.
                        TimerUtils.getCountDownInstance(response.getData().getCountDownTime(), 1000, PayAwayActivity.this);
                        // WeChat is preselected whenever it is enabled, and Alipay is checked only
                        // when WeChat is off, so at most one method starts checked.
                        if (response.getData().isWchatpaySwitch()) {
                            payWxRL.setVisibility(View.VISIBLE);
                            payWxCTV.setChecked(true);
                        } else {
                            payWxRL.setVisibility(View.GONE);
                            payWxCTV.setChecked(false);
                        }
                        if (response.getData().isAlipaySwitch()) {
                            payAliRL.setVisibility(View.VISIBLE);
                            if (response.getData().isWchatpaySwitch()) {
                                payAliCTV.setChecked(false);
                            } else {
                                payAliCTV.setChecked(true);
                            }
                        } else {
                            payAliRL.setVisibility(View.GONE);
                            payAliCTV.setChecked(false);
                        }
                        if (!TextUtils.isEmpty(response.getData().getAlipayTip())){
                            alipayTipTV.setText(response.getData().getAlipayTip());
                        }
                        // A limit of 0 or less turns the check off. With a limit of 5000, a total
                        // of exactly 5000 already hides the Alipay checkbox and shows the tip,
                        // because the comparison is >=. If WeChat is also off, nothing is checked
                        // and commit does nothing.
                        if (response.getData().getAlipayLimit() > 0 && response.getData().getOrder().getTotalPrice() >= response.getData().getAlipayLimit()) {
                            payAliTipTV.setText("仅支持" + response.getData().getAlipayLimit() + "元以下订单支付");
                            payAliTipTV.setVisibility(View.VISIBLE);
                            payAliCTV.setVisibility(View.GONE);
                            payAliCTV.setChecked(false);

                        } else {
                            payAliTipTV.setVisibility(View.GONE);
                            payAliCTV.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new NewInteractionUtils.RequestErrorListener() {
                    @Override
                    public void onError(BaseBean baseBean) {
                    }
                });

    }

    @Override
    protected void setViewEvent() {
        // The payload is cast to Boolean. On true, sendSuccess runs after a 1 s delay on the main
        // handler. On false, the fail dialog offers a retry through wxPay or leaving through
        // goBack.
        EventListenerBus.getInstance().addEventListener(WX_PAY_TAG, new EventListenerBus.EventListener() {
            @Override
            public void onEventListener(String key, Object o) {
                if ((Boolean) o) {
                    KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendSuccess();
                        }
                    }, 1000);
                } else {
                    DialogUtils.showPayFail(PayAwayActivity.this, new DialogUtils.PositiveClickListener() {
                        @Override
                        public void positiveClick() {
                            wxPay();
                        }
                    }, new DialogUtils.NegativeClickListener() {
                        @Override
                        public void negativeClilck() {
                            goBack();
                        }
                    });

                }
            }
        });
        // The back arrow asks for the same confirmation as onBackPressed; the negative choice does
        // nothing, so the user stays on the page.
        headView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("在线支付_返回", "在线支付_返回", "订单在线支付");
                DialogUtils.showCustomDialog(PayAwayActivity.this, R.string.dialog_content_cancel_toPay, new DialogUtils.PositiveClickListener() {
                    @Override
                    public void positiveClick() {
                        goBack();
                    }
                }, new DialogUtils.NegativeClickListener() {
                    @Override
                    public void negativeClilck() {
                    }
                }, false);
            }
        });
        payAliRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while the checkbox is hidden by the amount limit. Unchecking
                // WeChat before checking Alipay keeps the two choices mutually exclusive.
                if (payAliCTV.getVisibility() == View.VISIBLE) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("在线支付_支付宝", "在线支付_支付宝", "订单在线支付");
                    if (!payAliCTV.isChecked()) {
                        if (payWxCTV.isChecked())
                            payWxCTV.toggle();
                        payAliCTV.toggle();
                    }
                }
            }
        });
        payWxRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("在线支付_微信", "在线支付_微信", "订单在线支付");
                // Mirrors the Alipay row: WeChat is checked only after Alipay is unchecked.
                if (!payWxCTV.isChecked()) {
                    if (payAliCTV.isChecked())
                        payAliCTV.toggle();
                    payWxCTV.toggle();
                }
            }
        });
        payCommitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is silent until paymentNum has loaded.
                if (!TextUtils.isEmpty(paymentNum)) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("在线支付_确认支付", "在线支付_确认支付", "订单在线支付");
                    if (canPay){
                        if (payAliCTV.isChecked()) {
                            aliPay();
                        } else if (payWxCTV.isChecked()) {
                            wxPay();
                        }
                    } else {
                        DialogUtils.showHelpDialog(PayAwayActivity.this, "支付超时，订单已自动关闭", new HelpDialog.OnDialogClickListener() {
                            @Override
                            public void positiveClick() {
                                goBack();
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Asks the server for the Alipay order string, then calls PayTask.pay on the executor, because
     * that call blocks until the Alipay flow returns.
     */
    private void aliPay() {
        if (TextUtils.isEmpty(paymentNum)) {
            ToastUtil.showToastText("创建订单失败");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("paymentNum", paymentNum);

        NewInteractionUtils.payOrderByAli(paymentNum, new NewInteractionUtils.RequestCompletedListener<PayBean>() {
                    @Override
                    public void onSuccess(PayBean response) {
                        // A shut-down executor would reject execute, so a response that arrives
                        // after onDestroy is dropped here.
                        if (executors.isShutdown()) return;
                        final String payInfo = response.getData();
                        executors.execute(new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayAwayActivity.this);
                                // Removes every backslash from the server string before it is
                                // handed to the SDK.
                                final String lastPayInfo = payInfo.replace("\\","");
                                final String result = alipay.pay(lastPayInfo, true);
                                // paySuccess touches views and shows dialogs, so the result is
                                // posted back to the main thread.
                                KKHApplicationLike.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        paySuccess(result);
                                    }
                                });
                            }
                        });

                    }
                },
                new NewInteractionUtils.RequestErrorListener() {
                    @Override
                    public void onError(BaseBean baseBean) {
                    }
                });
    }

    /**
     * Sends the payment number and the device IMEI. WxUtils.pay returning false brings up the
     * install dialog; the payment result itself arrives through the WX_PAY_TAG listener.
     */
    private void wxPay() {
        NewInteractionUtils.payOrderByWx(paymentNum, PhoneUtils.getIMEINUM(this), new NewInteractionUtils.RequestCompletedListener<WxPayBean>() {
                    @Override
                    public void onSuccess(WxPayBean response) {
                        if (!WxUtils.pay(PayAwayActivity.this, response.getData())) {
                            DialogUtils.showWxInstall(PayAwayActivity.this);
                        }
                    }
                },
                new NewInteractionUtils.RequestErrorListener() {
                    @Override
                    public void onError(BaseBean baseBean) {
                    }
                });
    }

    /**
     * PayResult parses the raw SDK string. Only a failing status shows the retry dialog, which
     * calls aliPay again and so fetches a new order string.
     */
    private void paySuccess(String result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            sendSuccess();
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtil.showToastText("支付结果确认中");
            } else {
                // 其他值判断为支付失败
                ToastUtil.showToastText("支付失败");
                DialogUtils.showPayFail(this, new DialogUtils.PositiveClickListener() {
                    @Override
                    public void positiveClick() {
                        aliPay();
                    }
                }, new DialogUtils.NegativeClickListener() {
                    @Override
                    public void negativeClilck() {
                        goBack();
                    }
                });
            }
        }
    }

    /**
     * Tells other screens through the bus and a FRESH_ITEM_HAVE_PAY broadcast, sets the stored pay
     * flag, then leaves through goBack.
     */
    private void sendSuccess() {
        ToastUtil.showToastText("支付成功");
        EventListenerBus.getInstance().sendEvent("publish_evaluate_from_order", true);
        Intent intent = new Intent();
        intent.setAction(Constants.FRESH_ITEM_HAVE_PAY);
        sendBroadcast(intent);
        PreferenceUtils.getInstance().setPayFlag();
        goBack();
    }

    /**
     * Entry point for other screens; it writes the same extra keys that initView reads.
     */
    public static void newActivity(Context context, String orderID, boolean goBack) {
        Intent intent = new Intent(context, PayAwayActivity.class);
        intent.putExtra("orderID", orderID);
        intent.putExtra("goBack", goBack);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public void onTimerUpdate(long leftTime) {
        // For example, 125000 ms left shows 2分5秒: 125000 / 60000 = 2 minutes, and (125000 % 60000)
        // / 1000 = 5 seconds.
        payTimeTV.setText("支付剩余时间  " + leftTime / 60000 + "分" + ((leftTime % 60000) / 1000) + "秒");
    }

    @Override
    public void onTimerStop() {
        // Greys out the timer, blocks further payment and sends the same refresh broadcast and bus
        // event as a success, so other screens update for the closed order.
        payTimeTV.setBackgroundResource(R.color.font_grey);
        payTimeTV.setText("支付超时，订单已自动关闭");
        canPay = false;
        Intent intent = new Intent();
        intent.setAction(Constants.FRESH_ITEM_HAVE_PAY);
        sendBroadcast(intent);
        EventListenerBus.getInstance().sendEvent("publish_evaluate_from_order", true);
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showCustomDialog(this, R.string.dialog_content_cancel_toPay, new DialogUtils.PositiveClickListener() {
            @Override
            public void positiveClick() {
                goBack();
            }
        }, new DialogUtils.NegativeClickListener() {
            @Override
            public void negativeClilck() {
            }
        }, false);

    }

    private void goBack() {
        // With goBack false, the user lands on AccountActivity instead of returning to the
        // previous screen, and CreateOrderActivity is closed so it is not left behind the pay
        // page.
        if (!goBack) {
            AccountActivity.newActivity(baseContext, false);
            ActivityController.getInstance().finishActivity(CreateOrderActivity.class.getName());
        }
        finish();
    }

    public static final String WX_PAY_TAG = "wx_pay_result";


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling into this destroyed activity; shutdown blocks
        // new Alipay tasks, which aliPay checks.
        EventListenerBus.getInstance().removeListener(WX_PAY_TAG);
        executors.shutdown();
    }
}
