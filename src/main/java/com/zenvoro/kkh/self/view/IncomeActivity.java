/*
 * Shows the user's income summary. Three amounts are fetched from the network into text views.
 * Tapping a detail row opens the pending or finished income screen with the matching amount. A
 * button moves income to the wallet and then opens the wallet screen. The fetched bean is shared
 * state that stays null until the request returns, so the detail-row handlers check it before
 * reading it.
 */
package com.zenvoro.kkh.self.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.person.order.MyMoneyActivity;
import com.zenvoro.kkh.self.bean.IncomeSchemaBean;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;

public class IncomeActivity extends BaseActivity {

    private HeadView headView;

    /**
     * Null until getIncomeSchema returns non-null data, and assigned only in that callback.
     */
    private IncomeSchemaBean incomeSchemaBean;
    private TextView incomeTV;
    private TextView toWalletTV;
    private RelativeLayout inRevenueRL;
    private TextView inRevenueTV;
    private RelativeLayout totalRevenueRL;
    private TextView totalRevenueTV;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ssp_income);
        headView = (HeadView) findViewById(R.id.head_view);
        incomeTV = (TextView) findViewById(R.id.incomeTV);
        toWalletTV = (TextView) findViewById(R.id.toWalletTV);
        inRevenueRL = (RelativeLayout) findViewById(R.id.inRevenueRL);
        inRevenueTV = (TextView) findViewById(R.id.inRevenueTV);
        totalRevenueRL = (RelativeLayout) findViewById(R.id.totalRevenueRL);
        totalRevenueTV = (TextView) findViewById(R.id.totalRevenueTV);
    }

    @Override
    public void getDataFromNet() {
        // Only a response carrying data replaces the bean and refreshes the views. On a null
        // response or an error, the values already on screen stay as they are.
        NewInteractionUtils.getIncomeSchema(response -> {
            if(response != null && response.data != null) {
                incomeSchemaBean= response.data;
                setView();
            }
        }, error -> {
        });
    }

    /**
     * Expects incomeSchemaBean to be set; it is called only right after that assignment. Each
     * amount is formatted through KKUtils.getMoneyFloat.
     */
    private void setView(){
        incomeTV.setText(KKUtils.getMoneyFloat(incomeSchemaBean.withdraw));
        inRevenueTV.setText(KKUtils.getMoneyFloat(incomeSchemaBean.inProcess));
        totalRevenueTV.setText(KKUtils.getMoneyFloat(incomeSchemaBean.finished));

    }



    @Override
    protected void setViewEvent() {
        headView.setLeftClickListener(() -> {
            // Each click logs an analytics hit with the action and page name before acting.
            PhoneUtils.KKHSimpleHitBuilder("我的收益_返回", "我的收益");
            finish();
        });
        toWalletTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("我的收益_转移收益到钱包", "我的收益");
            // This needs no loaded data, so unlike the detail rows it has no null check.
            incomeToBalance();
        });
        inRevenueRL.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("我的收益_待收收益", "我的收益");
            // Data not loaded yet
            if (incomeSchemaBean == null) {
                return;
            }
            // Passes the pending amount along so the next screen can show it at once.
            IngIncomeActivity.newActivity(IncomeActivity.this, incomeSchemaBean.inProcess);
        });
        totalRevenueRL.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("我的收益_累计收益", "我的收益");
            // Data not loaded yet
            if (incomeSchemaBean == null) {
                return;
            }
            TotalIncomeActivity.newActivity(IncomeActivity.this, incomeSchemaBean.finished);
        });
    }

    private void  incomeToBalance(){
        // On success shows a toast and opens the wallet screen; the amounts here are not reloaded.
        NewInteractionUtils.incomeToBalance(o -> {
            ToastUtil.showToastText("转移到我的钱包成功，赶快去提现吧");
            MyMoneyActivity.newActivity(IncomeActivity.this);
        }, error -> {
        });
    }

    public static void newActivity(Context from) {
        Intent intent = new Intent(from, IncomeActivity.class);
        from.startActivity(intent);
    }
}
