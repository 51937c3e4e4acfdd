/*
 * Lets the user choose a withdrawal account. Each time the screen resumes it reloads the account
 * list, puts the account whose type matches the "account_type" extra first, and shows the rest
 * after it. Tapping an account with an empty account string opens the matching binding screen.
 * Tapping a bound account returns its type to the caller with RESULT_OK and closes the screen.
 * newActivity starts the screen for a result.
 */
package com.zenvoro.kkh.person.order.returned;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.AccountBean;
import com.zenvoro.kkh.bean.AccountListBean;
import com.zenvoro.kkh.person.adapter.TakeMoneyAccountAdapter;
import com.zenvoro.kkh.person.view.BindingAliPaySMSActivity;
import com.zenvoro.kkh.person.view.BindingWechatSMSActivity;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择提现账户界面
 */

public class TakeMoneyAccountActivity extends BaseActivity {

    private HeadView headView;
    private ListView accountLV;
    private TakeMoneyAccountAdapter adapter;
    /**
     * Preferred account type from the launching intent, 0 when the extra is absent; only used to
     * decide which account is listed first.
     */
    private int type;//账户类型

    /**
     * Handed to both binding screens so they can identify this screen as the one that opened them.
     */
    public static final String TAG_CLOSE = "TakeMoneyAccountActivity_close_tag";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_take_money_account);
        type = getIntent().getIntExtra("account_type",0);
        getView();
        setViewEvent();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rather than once in initView means returning from a binding
        // screen refreshes the list with the newly bound account.
        getData();
    }

    @Override
    public void getDataFromNet() {
        //方法不实现，只初始化方法
    }

    private void getData(){
        NewInteractionUtils.getTakeMoneyAccountList(response -> {
            AccountListBean bean = response;
            // A null or empty response leaves the adapter unchanged, and the error callback below
            // also does nothing, so a failed load keeps whatever was shown before.
            if(bean==null||KKUtils.listIsEmpty(bean.getData()))
                return;
            List<AccountBean> data = new ArrayList<>();
            for(AccountBean accountBean:bean.getData())
            {
                if(type==accountBean.getType())
                {
                    data.add(accountBean);
                    // The break right after removing from the list being iterated stops the loop
                    // before the iterator advances again, which would otherwise throw
                    // ConcurrentModificationException. Example: types [1, 2] with type 2 gives [2,
                    // 1].
                    bean.getData().remove(accountBean);
                    break;
                }
            }
            data.addAll(bean.getData());
            adapter.setData(data);
        },error -> {

        });
    }

    private void getView() {
        adapter = new TakeMoneyAccountAdapter(this);
        headView = (HeadView) findViewById(R.id.head_view);
        accountLV = (ListView) findViewById(R.id.accountLV);
        accountLV.setAdapter(adapter);
    }

    @Override
    protected void setViewEvent() {
        headView.setLeftClickListener(() -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("选择提账户_返回","选择提账户_返回","选择提现账户");
            finish();
        });

        accountLV.setOnItemClickListener((parent, view, position, id) -> {
            AccountBean bean = (AccountBean) parent.getAdapter().getItem(position);
            // Only type 1 takes the BindingAliPaySMSActivity branch; every other type falls
            // through to the BindingWechatSMSActivity branch.
            if(bean.getType()==1)
            {
                if (TextUtils.isEmpty(bean.getAccount())) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("选择提账户_去绑定支付宝","选择提账户_去绑定支付宝","选择提现账户");
                    BindingAliPaySMSActivity.newActivity(TakeMoneyAccountActivity.this, TAG_CLOSE);
                } else {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("选择提账户_支付宝","选择提账户_支付宝","选择提现账户");
                    Intent intent = new Intent();
                    // The result carries only the account type, not the account itself.
                    intent.putExtra("account_type",bean.getType());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
            else
            {
                if (TextUtils.isEmpty(bean.getAccount())) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("选择提账户_去绑定微信","选择提账户_去绑定微信","选择提现账户");
                    BindingWechatSMSActivity.newActivity(TakeMoneyAccountActivity.this, TAG_CLOSE);
                } else {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("选择提账户_微信","选择提账户_微信","选择提现账户");
                    Intent intent = new Intent();
                    intent.putExtra("account_type",bean.getType());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    public static void newActivity(Activity mActivity,int type){
        Intent intent = new Intent(mActivity, TakeMoneyAccountActivity.class);
        intent.putExtra("account_type",type);
        // Request code 1 is what the calling activity receives in onActivityResult.
        mActivity.startActivityForResult(intent,1);
    }
}
