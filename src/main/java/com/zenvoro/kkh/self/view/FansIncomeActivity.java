/*
 * Shows one promoter's earnings page. newActivity packs the name, user id and sign-in days into
 * the intent, and initView binds the views and reads those extras back under the same keys.
 * getDataFromNet asks for that user's income detail, and on success setView writes four amounts:
 * what the user paid and earned, and what their team paid and earned. On error nothing is written,
 * so the fields keep whatever the layout shows. The header's back button simply finishes the page.
 */
package com.zenvoro.kkh.self.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.self.bean.FansAwardBean;
import com.zenvoro.kkh.self.bean.FansAwardResultBean;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.view.HeadView;
import com.zhy.http.okhttp.bean.BaseBean;

//推客收益页面
public class FansIncomeActivity extends BaseActivity{
    //members
    private int userID;
    /**
     * Read from the "signDays" extra; only passed on to the name styling, not used by any request.
     */
    private int signDays;//连续签到天数
    private String userName;
    //views
    private HeadView headView;
    private TextView userNameTV;
    private TextView personalPayMoneyTV;//个人：支付金额
    private TextView personalOfferMoneyTV;//个人：赚取佣金
    private TextView fansPayMoneyTV;//推客：支付金额
    private TextView fansOfferMoneyTV;//推客：赚取佣金

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ssp_fans_award);
        headView = (HeadView) findViewById(R.id.head_view);
        userNameTV = (TextView) findViewById(R.id.userNameTV);
        personalPayMoneyTV = (TextView) findViewById(R.id.personalPayMoneyTV);
        personalOfferMoneyTV = (TextView) findViewById(R.id.personalOfferMoneyTV);
        fansPayMoneyTV = (TextView) findViewById(R.id.fansPayMoneyTV);
        fansOfferMoneyTV = (TextView) findViewById(R.id.fansOfferMoneyTV);

        // A missing extra gives 0 for userID and signDays, and that 0 is then sent as the user id
        // in getDataFromNet.
        userID = getIntent().getIntExtra("userID", 0);
        userName = getIntent().getStringExtra("userName");
        // userName may be null when the extra is absent; the call below swaps in an empty string
        // so the styling call never gets null.
        signDays = getIntent().getIntExtra("signDays", 0);

        //设置用户名与签到天数
        TextUtilsKK.setTextGradient(userNameTV,
                TextUtils.isEmpty(userName) ? "" : userName, signDays);
    }

    @Override
    public void getDataFromNet() {
        // The id comes from the intent, not from the logged-in user, so this page can show any
        // promoter whose id the caller passes.
        NewInteractionUtils.getFansIncomeDetail(userID, new NewInteractionUtils.RequestCompletedListener() {
            @Override
            public void onSuccess(Object response) {
                // The cast assumes getFansIncomeDetail delivers a FansAwardResultBean, and setView
                // reads result.result's fields directly, so it must be non-null.
                FansAwardResultBean result= (FansAwardResultBean) response;
                setView(result.result);
            }
        }, new NewInteractionUtils.RequestErrorListener() {
            // Errors are ignored: no message is shown and the money fields are left as they were.
            @Override
            public void onError(BaseBean baseBean) {
            }
        });
    }

    @Override
    protected void setViewEvent() {
        //返回
        headView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                // Back in the header closes only this page.
                finish();
            }
        });
    }

    //填值
    public void setView(FansAwardBean bean){
        //个人成交金额设置
        personalOfferMoneyTV.setText(KKUtils.getMoneyFloat(bean.fansIncome));
        // Personal row: commission the user earned and the total the user paid, both formatted by
        // KKUtils.getMoneyFloat.
        personalPayMoneyTV.setText(KKUtils.getMoneyFloat(bean.fansTotalFee));

        //推客成交金额设置
        fansOfferMoneyTV.setText(KKUtils.getMoneyFloat(bean.subFansIncome));
        // Team row: the same two figures summed over the user's team.
        fansPayMoneyTV.setText(KKUtils.getMoneyFloat(bean.subFansTotalFee));
    }


    /**
     * Keys here must match the ones initView reads ("userName", "userID", "signDays"); a mismatch
     * silently yields null or 0.
     */
    public static void newActivity(Context context,String userName,int userId,int days){
        Intent intent = new Intent(context,FansIncomeActivity.class);
        intent.putExtra("userName",userName);
        intent.putExtra("userID",userId);
        intent.putExtra("signDays",days);
        context.startActivity(intent);
    }
}
