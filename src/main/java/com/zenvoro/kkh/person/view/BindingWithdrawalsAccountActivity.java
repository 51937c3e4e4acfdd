/*
 * Shows the user's bound Alipay and WeChat withdrawal accounts and lets them bind, change or
 * unbind an account and pick which one is the default. Each onResume calls getAccountData, which
 * posts to the withdrawals-list endpoint; its success callback stores the response in mListBean
 * and calls setView to switch each provider between its bound and unbound panel and attach click
 * handlers. Setting a default account sends a request through NewInteractionUtils and, on success,
 * fetches the list again so the screen redraws. The boolean extra set by the two-argument
 * newActivity picks the analytics labels and whether the tag is passed on to the binding screens.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.TakeMoneyBean;
import com.zenvoro.kkh.person.bean.BindingWithdrawalsListBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;

public class BindingWithdrawalsAccountActivity extends BaseActivity {

    /**
     * Latest list response, null until the first request succeeds; setView reads it on every
     * redraw and treats null or null data as neither provider bound.
     */
    private BindingWithdrawalsListBean mListBean;
    private RelativeLayout mUnbindAliPayContent;
    private RelativeLayout mBindAliPayContent;
    private RelativeLayout mUnbindWechatContent;
    private RelativeLayout mBindWechatContent;

    private ImageView mAliPayCheckedImg;
    private TextView mAliPayCheckedText;
    private TextView mChangeAliPayAccount;
    private TextView mAliPayAccount;
    private TextView mAliPayName;
    private TextView mChangeWechatAccount;

    private TextView mWechatName;
    private ImageView mWechatCheckedImg;
    private TextView mWechatCheckedText;
    private RelativeLayout mAliPayContent;
    private RelativeLayout mWechatContent;

    public static void newActivity(Context mContext){
        Intent intent = new Intent(mContext,BindingWithdrawalsAccountActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The extra stored here is read by the back button and both unbound-panel handlers; true
     * switches them to the wallet-flavoured analytics labels and forwards the tag string to the
     * SMS binding screens. The one-argument overload omits it, which getBooleanExtra reads as
     * false.
     */
    public static void newActivity(Context mContext,boolean fromMyMoneyActivity){
        Intent intent = new Intent(mContext,BindingWithdrawalsAccountActivity.class);
        intent.putExtra("MyMoneyActivity_close_tag", fromMyMoneyActivity);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_withdrawals_account);
        bindEvent();
    }

    private void bindEvent() {
        mUnbindAliPayContent = (RelativeLayout) findViewById(R.id.unbind_alipay_content);
        mBindAliPayContent = (RelativeLayout) findViewById(R.id.bind_alipay_content);
        mUnbindWechatContent = (RelativeLayout) findViewById(R.id.unbind_wechat_content);
        mBindWechatContent = (RelativeLayout) findViewById(R.id.bind_wechat_content);
        mAliPayName = (TextView) findViewById(R.id.bind_alipay_name);
        mAliPayAccount = (TextView) findViewById(R.id.bind_alipay_account);
        mAliPayCheckedImg = (ImageView) findViewById(R.id.bind_alipay_check_img);
        mAliPayCheckedText = (TextView) findViewById(R.id.bind_alipay_check_txt);
        mWechatName = (TextView) findViewById(R.id.bind_wechat_name);
        mWechatCheckedImg = (ImageView) findViewById(R.id.bind_wechat_check_img);
        mWechatCheckedText = (TextView) findViewById(R.id.bind_wechat_check_txt);
        mChangeAliPayAccount = (TextView) findViewById(R.id.bind_alipay_operate_txt);
        mChangeWechatAccount = (TextView) findViewById(R.id.bind_wechat_operate_txt);
        mAliPayContent = (RelativeLayout) findViewById(R.id.alipay_account_content);
        mWechatContent = (RelativeLayout) findViewById(R.id.wechat_account_content);
        // Back button logs one of two hit labels depending on the launch extra, then closes the
        // screen.
        findViewById(R.id.iv_left_img).setOnClickListener( v ->{
                    if(getIntent().getBooleanExtra("MyMoneyActivity_close_tag",false)){
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("我的钱包_提现账号绑定_立即提现_返回",
                                "我的钱包_提现账号绑定_立即提现_返回",
                                "提现账号绑定");
                    }else {
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("提现在账号绑定_返回",
                                "提现在账号绑定_返回",
                                "提现账号绑定");
                    }
                    finish();
                }

        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen becomes visible, so changes made in the bind, change or
        // unbind screens show up on return.
        getAccountData();
    }

    private void setView() {

        // A flag becomes true only when an entry of that type has a non-empty account; a missing
        // entry or an empty account leaves it false and the unbound panel is shown.
        boolean isBindAliPay = false;
        boolean isBindWechat = false;
        if(mListBean!=null&&mListBean.getData()!=null){

            // Every entry is visited; if the list held two entries of one type, the later one's
            // texts and colours would overwrite the earlier one's, while the flag stays true once
            // any of them set it.
            for(int i = 0;i<mListBean.getData().size();i++){
                // type 2: WeChat, type 1: Alipay
                if(mListBean.getData().get(i).getType()==2){
                    if(!TextUtils.isEmpty(mListBean.getData().get(i).getAccount())){
                        isBindWechat = true;
                        if(mListBean.getData().get(i).getAccount()!=null){
                            mWechatName.setText(mListBean.getData().get(i).getAccount());
                        }

                        // A checked entry is drawn as the current default (highlight icon, red
                        // text) and gets no tap handler in this branch.
                        if(mListBean.getData().get(i).isChecked()){
                            mWechatCheckedImg.setImageResource(R.drawable.icon_pressed);
                            mWechatCheckedText.setTextColor(0xFFFE7167);
                        }else {
                            mWechatCheckedImg.setImageResource(R.drawable.icon_normal);
                            mWechatCheckedText.setTextColor(0xFFA0A0A0);
                            ((View)mWechatCheckedText.getParent()).setOnClickListener(v -> {
                                PhoneUtils.KKHSimpleHitBuilderWithTitle("提现在账号绑定_默认提现账户",
                                        "提现在账号绑定_默认提现账户",
                                        "提现账号绑定");
                                NewInteractionUtils.setDefaultWithdrawalsAccount(2, new NewInteractionUtils.RequestCompletedListener<TakeMoneyBean>() {
                                    @Override
                                    public void onSuccess(TakeMoneyBean response) {
                                        getAccountData();
                                    }
                                });

                            });
                        }
                    }

                    // The WeChat section and its dividers are shown whenever a type 2 entry
                    // exists, even with an empty account; this code only ever makes them visible
                    // and never hides them.
                    mWechatContent.setVisibility(View.VISIBLE);
                    findViewById(R.id.wechat_diver_top).setVisibility(View.VISIBLE);
                    findViewById(R.id.wechat_diver_bottom).setVisibility(View.VISIBLE);

                }else if(mListBean.getData().get(i).getType()==1){

                    // Same rule as WeChat: the account counts as bound only if its account string
                    // is non-empty; Alipay also fills the real name when present.
                    if(!TextUtils.isEmpty(mListBean.getData().get(i).getAccount())){
                        isBindAliPay = true;
                        if(mListBean.getData().get(i).getAccount()!=null){
                            mAliPayAccount.setText(mListBean.getData().get(i).getAccount());
                        }
                        if(mListBean.getData().get(i).getRealname()!=null){
                            mAliPayName.setText(mListBean.getData().get(i).getRealname());
                        }
                        if(mListBean.getData().get(i).isChecked()){
                            mAliPayCheckedImg.setImageResource(R.drawable.icon_pressed);
                            mAliPayCheckedText.setTextColor(0xFFFE7167);
                        }else {
                            mAliPayCheckedImg.setImageResource(R.drawable.icon_normal);
                            mAliPayCheckedText.setTextColor(0xFFA0A0A0);
                            ((View)mAliPayCheckedText.getParent()).setOnClickListener(v ->{
                                PhoneUtils.KKHSimpleHitBuilderWithTitle("提现在账号绑定_默认提现账户",
                                        "提现在账号绑定_默认提现账户",
                                        "提现账号绑定");
                                NewInteractionUtils.setDefaultWithdrawalsAccount(1, new NewInteractionUtils.RequestCompletedListener<TakeMoneyBean>() {
                                    @Override
                                    public void onSuccess(TakeMoneyBean response) {
                                        getAccountData();
                                    }
                                });
                            } );
                        }
                    }

                    // As with WeChat, the section appears whenever a type 1 entry exists, whether
                    // or not its account is filled.
                    mAliPayContent.setVisibility(View.VISIBLE);
                    findViewById(R.id.alipay_diver_top).setVisibility(View.VISIBLE);
                    findViewById(R.id.alipay_diver_bottom).setVisibility(View.VISIBLE);

                }
            }
        }

        // Bound: the bound panel is shown and its operate text opens the WeChat unbind screen.
        // Unbound: the unbound panel is shown and tapping it starts the SMS binding flow.
        // Listeners are set again on each redraw, replacing the previous ones.
        if(isBindWechat){
            mBindWechatContent.setVisibility(View.VISIBLE);
            mUnbindWechatContent.setVisibility(View.GONE);
            mChangeWechatAccount.setOnClickListener(v -> {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("提现在账号绑定_解绑微信账号",
                        "提现在账号绑定_解绑微信账号",
                        "提现账号绑定");
                UnbindWithdrawalsWechatActivity.newActivity(BindingWithdrawalsAccountActivity.this);
            });
        }else {
            mBindWechatContent.setVisibility(View.GONE);
            mUnbindWechatContent.setVisibility(View.VISIBLE);
            mUnbindWechatContent.setOnClickListener(v ->{
                // The launch extra decides whether the tag string is forwarded to the binding
                // screen and which hit label is logged.
                if(getIntent().getBooleanExtra("MyMoneyActivity_close_tag",false)){
                    BindingWechatSMSActivity.newActivity(BindingWithdrawalsAccountActivity.this,"MyMoneyActivity_close_tag");
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("我的钱包_提现账号绑定_微信",
                            "我的钱包_提现账号绑定_微信",
                            "提现账号绑定");
                }else {
                    BindingWechatSMSActivity.newActivity(BindingWithdrawalsAccountActivity.this);
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("提现在账号绑定_微信",
                            "提现在账号绑定_微信",
                            "提现账号绑定");
                }

            });
        }

        // Unlike WeChat, the operate text for a bound Alipay account opens the same SMS binding
        // screen used for first binding, logged as changing the account.
        if(isBindAliPay){
            mBindAliPayContent.setVisibility(View.VISIBLE);
            mUnbindAliPayContent.setVisibility(View.GONE);
            mChangeAliPayAccount.setOnClickListener(v -> {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("提现在账号绑定_更改支付宝账号",
                        "提现在账号绑定_更改支付宝账号",
                        "提现账号绑定");
                BindingAliPaySMSActivity.newActivity(BindingWithdrawalsAccountActivity.this);
            });
        }else {
            mBindAliPayContent.setVisibility(View.GONE);
            mUnbindAliPayContent.setVisibility(View.VISIBLE);
            mUnbindAliPayContent.setOnClickListener(v -> {
                    // Mirrors the WeChat branch: the launch extra picks between forwarding the tag
                    // with the wallet label and the plain launch with the default label.
                    if(getIntent().getBooleanExtra("MyMoneyActivity_close_tag",false)){
                        BindingAliPaySMSActivity.newActivity(BindingWithdrawalsAccountActivity.this,"MyMoneyActivity_close_tag");
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("我的钱包_提现账号绑定_支付宝",
                                "我的钱包_提现账号绑定_支付宝",
                                "提现账号绑定");
                    }else {
                        BindingAliPaySMSActivity.newActivity(BindingWithdrawalsAccountActivity.this);
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("提现在账号绑定_支付宝",
                                "提现在账号绑定_支付宝",
                                "提现账号绑定");
                    }

            });
        }
    }


    private void getAccountData() {
        // The request carries no parameters of its own; the map is sent empty.
        Map<String, String> params = new HashMap<String, String>();
        // The response is parsed into BindingWithdrawalsListBean; only requestCompleted changes
        // state, storing the response and redrawing.
        InternetBridge.getInstance().sendPost(Constants.WITHDRAWALS_LIST, BindingWithdrawalsListBean.class, params, new NetWorkResponseListener<BindingWithdrawalsListBean>() {
            @Override
            public void requestCompleted(BindingWithdrawalsListBean response) {
                mListBean = response;
                setView();
            }

            // Server-side and network errors are ignored, so mListBean and the panels keep
            // whatever the last successful response produced, or the layout's initial state if
            // none has succeeded yet.
            @Override
            public void requestError(BaseBean baseBean) {

            }

            @Override
            public void netWorkError() {

            }
        });
    }



}
