package com.zenvoro.kkh.person.order.returned;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ReturnDetailBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 退款详情: the history of one return (ReturnDetailAdapter) and the next steps open to the buyer
 * (userId of the return) or to the seller, by status: 1 applied, 2 rejected, 3 agreed (the buyer
 * sends the goods back), 4 sent back, 5 platform stepping in, 6 refunded, 7 cancelled. Type 1 is a
 * return of goods and money, type 2 a refund only. Every screen started here reloads it on return.
 */
public class ReturnDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final int STATUS_APPLIED = 1;
    public static final int STATUS_REJECTED = 2;
    public static final int STATUS_AGREED = 3;
    public static final int STATUS_SENT_BACK = 4;
    private static final int REQUEST_RETURN = 401;
    private static final int[] ACTIONS = {R.id.change_return, R.id.cancel_return, R.id.send_return, R.id.agree_return,
            R.id.disagree_return, R.id.have_get_return, R.id.kkh_help, R.id.check_logistic};

    @ViewInject(R.id.list_view)
    private ListView mListView;
    private ReturnDetailAdapter mAdapter;
    private ReturnDetailBean mReturnDetailBean;
    private String orderReturnId, orderId, productId, amount;
    private boolean isBuyer;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_detail);
        ViewUtils.inject(this);
        orderReturnId = getIntent().getStringExtra("orderReturnId");
        orderId = getIntent().getStringExtra("orderId");
        productId = getIntent().getStringExtra("productId");
        amount = getIntent().getStringExtra("amount");
        // The order screen sends the amount with its currency sign; the screens started here add their own.
        if (amount != null) amount = amount.replace("￥", "");
        mAdapter = new ReturnDetailAdapter(this);
        mListView.setAdapter(mAdapter);
        findViewById(R.id.iv_left_img).setOnClickListener(this);
        for (int id : ACTIONS) {
            findViewById(id).setOnClickListener(this);
            findViewById(id).setVisibility(View.GONE);
        }
        showNetWorkPop();
    }

    @Override
    public void getDataFromNet() {
        InteractionUtil.getInstance().getReturnDetails(orderReturnId, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                mReturnDetailBean = GsonUtil.jsonToBean(result, ReturnDetailBean.class);
                isBuyer = mReturnDetailBean.userId == PreferenceUtils.getInstance().readNewUserInfo().userId;
                if (amount == null && !mReturnDetailBean.list.isEmpty()) {
                    amount = mReturnDetailBean.list.get(0).amount;
                }
                mAdapter.setData(mReturnDetailBean.list, mReturnDetailBean.userId, mReturnDetailBean.type,
                        mReturnDetailBean.number, mReturnDetailBean.status);
                setActions(mReturnDetailBean.status);
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            dismissNetWorkPop();
        }, (error, msg) -> dismissNetWorkPop());
    }

    private void setActions(int status) {
        show(R.id.change_return, isBuyer && (status == STATUS_APPLIED || status == STATUS_REJECTED));
        show(R.id.cancel_return, isBuyer && status <= STATUS_AGREED);
        show(R.id.send_return, isBuyer && status == STATUS_AGREED);
        show(R.id.agree_return, !isBuyer && status == STATUS_APPLIED);
        show(R.id.disagree_return, !isBuyer && status == STATUS_APPLIED);
        show(R.id.have_get_return, !isBuyer && status == STATUS_SENT_BACK);
        show(R.id.kkh_help, isBuyer ? status == STATUS_REJECTED : status == STATUS_SENT_BACK);
        show(R.id.check_logistic, status == STATUS_SENT_BACK);
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.change_return:
                DialogUtils.showReturnChange(baseContext, () -> ChangeReturnActivity.newActivity(baseContext,
                        String.valueOf(mReturnDetailBean.type), amount, mReturnDetailBean.id, productId, REQUEST_RETURN));
                break;
            case R.id.cancel_return:
                DialogUtils.showGiveUpReturnMoney(baseContext, () -> InteractionUtil.getInstance().returnCancel(orderReturnId, result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        ToastUtil.showToastText("已撤销退款申请");
                        getDataFromNet();
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }));
                break;
            case R.id.send_return:
                ChoseReturnExpress.newActvity(baseContext, orderReturnId, REQUEST_RETURN);
                break;
            case R.id.agree_return:
                if (mReturnDetailBean.type == 1) {
                    DialogUtils.showAgreeReturnAll(baseContext, () -> EditReturnAddresses.newActivity(baseContext, orderReturnId, amount, REQUEST_RETURN));
                } else {
                    DialogUtils.showAgreeReturnMoney(baseContext, () -> returnReceive());
                }
                break;
            case R.id.disagree_return:
                if (mReturnDetailBean.type == 1) {
                    DialogUtils.showDisagreeReturnAll(baseContext, () -> DisagreeReturnActivity.newActivity(baseContext, orderReturnId, REQUEST_RETURN));
                } else {
                    DialogUtils.showDisagreeReturnMoney(baseContext, () -> DisagreeReturnMoneyActivity.newActivity(baseContext, orderReturnId, REQUEST_RETURN));
                }
                break;
            case R.id.have_get_return:
                DialogUtils.showHaveGetForSeller(baseContext, () -> returnReceive());
                break;
            case R.id.kkh_help:
                if (isBuyer) {
                    DialogUtils.showReturnKKHHelp(baseContext, () -> KkhHelpForBuyerActivity.newActivity(baseContext, orderReturnId, REQUEST_RETURN));
                } else {
                    DialogUtils.showReturnKKHHelp(baseContext, () -> KkhHelpActivity.newActivity(baseContext, mReturnDetailBean.id, REQUEST_RETURN));
                }
                break;
            case R.id.check_logistic:
                LogisticActivity.newActivity(baseContext, orderReturnId);
                break;
        }
    }

    /**
     * The seller agrees to refund: the money goes back to the buyer.
     */
    private void returnReceive() {
        InteractionUtil.getInstance().orderReturnReceive(orderReturnId, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                ToastUtil.showToastText("退款完成");
                getDataFromNet();
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RETURN) {
            getDataFromNet();
        }
    }

    public static void newActivity(Context context, String orderReturnId) {
        newActivity(context, orderReturnId, null, null, null);
    }

    public static void newActivity(Context context, String orderReturnId, String orderId, String productId, String amount) {
        Intent intent = new Intent(context, ReturnDetailActivity.class);
        intent.putExtra("orderReturnId", orderReturnId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("productId", productId);
        intent.putExtra("amount", amount);
        ActivityUtil.startActivity(context, intent);
    }
}
