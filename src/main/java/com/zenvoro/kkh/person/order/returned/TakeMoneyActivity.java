/*
 * Lets the user withdraw money to a withdrawal account of the type carried in the "account_type"
 * extra. getDataFromNet fetches that account into accountBean, and setView fills the account row,
 * hint and tip from it. The amount field recolours itself as the user types, against the cap
 * computed in setView. The confirm button checks the entry against the loaded account before
 * posting the withdrawal. Picking another account through the account row reloads everything once
 * a valid type comes back in onActivityResult.
 */
package com.zenvoro.kkh.person.order.returned;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.AccountBean;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RegardsUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;

public class TakeMoneyActivity extends BaseActivity {

    private HeadView headView;
    private RelativeLayout accountRL;
    private ImageView iconIV;
    private TextView accountTypeTV;
    private TextView accountTV;
    private EditText takeMoneyET;
    private TextView tipTV;
    private TextView commitTV;

    /**
     * Account type requested from the server. It is replaced by the type a picker result returns.
     */
    private int accountType;
    /**
     * Stays null until the first successful load. The confirm handler does nothing while it is
     * null.
     */
    private AccountBean accountBean;
    /**
     * Display-only cap for the amount field, set in setView. Submission checks accountBean's
     * limits directly instead.
     */
    private float amount;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_take_money);
        setPopBackgroundColor(Color.parseColor("#77ffffff"));
        setPopViewBackgroundColor(Color.parseColor("#22000000"));
        // Defaults to 0 when started through newActivity(Context). setView branches on the
        // loaded account's type instead.
        accountType = getIntent().getIntExtra("account_type", 0);
        getView();
    }

    @Override
    protected void setViewEvent() {

        headView.setLeftClickListener(() -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("提现页面_返回", "提现页面_返回", "提现页面");

            finish();
        });
        accountRL.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("提现页面_修改提现账户", "提现页面_修改提现账户", "提现页面");

            TakeMoneyAccountActivity.newActivity(this, accountType);
        });
        commitTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("提现页面_确定提现", "提现页面_确定提现", "提现页面");

            // Checks run in order: empty field, pattern check, zero, daily cap, balance. The first
            // failure stops the rest.
            if (accountBean != null) {
                if (TextUtils.isEmpty(takeMoneyET.getText())) {
                    //金额为空
                    ToastUtil.showToastText("请输入提现金额");
                } else if (!RegardsUtils.moneyRegards(takeMoneyET.getText().toString())) {
                    //不输入，正则拦截特殊字符
                } else {
                    double money = Double.parseDouble(takeMoneyET.getText().toString());

                    if (money == 0) {
                        //金额为空
                        ToastUtil.showToastText("请输入提现金额");
                    } else if ((money > accountBean.getToplimit()) && (accountBean.getToplimit() > 0)) {
                        //限制
                        ToastUtil.showToastText("金额已超过每日提现最高限额");
                    } else if (money > accountBean.getAvailableAmount()) {
                        ToastUtil.showToastText("已超过您可提现的最大金额");
                    } else {
                        showNetWorkPop();
                        // Sends the loaded account's own type rather than the accountType field.
                        // String.valueOf turns 10 into "10.0" and 12.5 into "12.5".
                        NewInteractionUtils.takeMoney(String.valueOf(accountBean.getType()),
                                String.valueOf(money),
                                response -> {
                                    ToastUtil.showToastText("提现请求已发送");
                                    dismissNetWorkPop();

                                    finish();
                                },
                                error -> dismissNetWorkPop());
                    }
                }
            }
        });

        takeMoneyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows the hint at 13sp; typed text switches to 15sp.
                if (TextUtils.isEmpty(s)) {
                    takeMoneyET.setTextSize(13);
                } else {
                    takeMoneyET.setTextSize(15);
                    // ".5" is rewritten to "0.5" and the cursor moved to the end. setText calls
                    // this watcher again, and the second pass takes the "0" branch.
                    if (s.toString().startsWith(".")) {
                        takeMoneyET.setText("0" + s.toString());
                        takeMoneyET.setSelection(takeMoneyET.length());
                        takeMoneyET.setTextColor(getResources().getColor(R.color.font_body));
                    } else if (s.toString().startsWith("0")) {
                        takeMoneyET.setTextColor(getResources().getColor(R.color.font_body));
                    } else {
                        double money = Double.parseDouble(s.toString());
                        // With amount 100, typing 150 shows the light colour and 80 the body
                        // colour. Before any load, amount is 0.0 and any positive entry shows
                        // light.
                        if (money > amount) {
                            takeMoneyET.setTextColor(getResources().getColor(R.color.font_light));
                        } else {
                            takeMoneyET.setTextColor(getResources().getColor(R.color.font_body));
                        }
                    }
                }
            }
        });

    }

    @Override
    public void getDataFromNet() {
        // Requests the account for the current accountType. A null payload or an error leaves the
        // page and accountBean as they were.
        NewInteractionUtils.takeMoneyAccount(String.valueOf(accountType), response -> {
            accountBean = response.getData();
            if (accountBean != null) {
                setView();
            }
        }, error -> {
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. A missing or 0 type keeps the current account, and a new
        // type triggers a fresh load.
        if (resultCode == Activity.RESULT_OK) {
            int type = data.getIntExtra("account_type", 0);
            if (type != 0) {
                accountType = type;
                getDataFromNet();
            }
        }
    }

    private void getView() {
        headView = (HeadView) findViewById(R.id.head_view);
        accountRL = (RelativeLayout) findViewById(R.id.accountRL);
        iconIV = (ImageView) findViewById(R.id.iconIV);
        accountTypeTV = (TextView) findViewById(R.id.accountTypeTV);
        accountTV = (TextView) findViewById(R.id.accountTV);
        takeMoneyET = (EditText) findViewById(R.id.takeMoneyET);
        tipTV = (TextView) findViewById(R.id.tipTV);
        commitTV = (TextView) findViewById(R.id.commitTV);
    }

    private void setView() {

        // Sets amount to the lower of the daily cap and the balance, or the balance if there is no
        // cap. Cap 200 with balance 150 gives 150; cap 100 with balance 150 gives 100; cap 0 with
        // balance 150 gives 150.
        if (accountBean.getToplimit() > 0) {
            if ((accountBean.getToplimit()) > accountBean.getAvailableAmount()) {
                amount = accountBean.getAvailableAmount();
            } else {
                amount = accountBean.getToplimit();
            }
        } else {
            amount = accountBean.getAvailableAmount();
        }
        // Setting the same text fires the watcher again, so the field's colour is rechecked
        // against the new amount.
        takeMoneyET.setText(takeMoneyET.getText());
        takeMoneyET.setHint("今日可提现" + String.format("%.2f", accountBean.getAvailableAmount()) + "元");

        // Only types 1 and 2 have a layout. Any other type leaves the icon, labels and tip
        // unchanged.
        if (accountBean.getType() == 1) {
            setAliView();
        } else if (accountBean.getType() == 2) {
            setWxView();
        }
    }

    private void setAliView() {
        iconIV.setImageResource(R.drawable.pay_icon_alipay);
        accountTypeTV.setText(R.string.take_money_ali);
        accountTV.setText("账号：" + accountBean.getAccount());
        // The Alipay tip appears only when a positive daily cap exists.
        if (accountBean.getToplimit() > 0) {
            tipTV.setText(
                    "由于支付宝转账限制，每日提现金额上限为" + String.format("%.2f", accountBean.getToplimit()) + "元");
            tipTV.setVisibility(View.VISIBLE);
        } else {
            tipTV.setVisibility(View.GONE);
        }
    }

    private void setWxView() {
        iconIV.setImageResource(R.drawable.pay_icon_weichat);
        accountTypeTV.setText(R.string.take_money_wx);
        accountTV.setText("昵称：" + accountBean.getAccount());
        // Unlike the Alipay branch, the WeChat tip is always shown, even when toplimit is 0.
        tipTV.setText("由于微信转账限制，每日提现金额上限为" + String.format("%.2f", accountBean.getToplimit()) + "元");
        tipTV.setVisibility(View.VISIBLE);
    }

    public static void newActivity(Context context, int accountType) {
        Intent intent = new Intent(context, TakeMoneyActivity.class);
        intent.putExtra("account_type", accountType);
        context.startActivity(intent);
    }

    /**
     * Starts with no extra, so accountType is 0 and that value is what the first account request
     * sends.
     */
    public static void newActivity(Context context) {
        Intent intent = new Intent(context, TakeMoneyActivity.class);
        context.startActivity(intent);
    }
}
