/*
 * Shows the user's wallet: three balance figures in a list header, a collapsible paged withdrawal
 * history below them, and a withdraw button. initView injects views, builds the header and
 * listeners through bindEvent, and handles push extras. onResume then calls getData, which fills
 * the header through setView. The static Constants.pushLogin flag gates getData until a pending
 * login has come back. The history rows, pageNum, isHistoryShowing and isHistoryLoading are shared
 * by the header toggle, the scroll listener and the queryHistory callback. The withdraw button
 * calls getAccountList, which opens either the withdrawal screen or the account-binding screen.
 */
package com.zenvoro.kkh.person.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.MyMoneyBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.bean.TakeMoneyBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.bl.ItemTakeMoneyAdapter;
import com.zenvoro.kkh.person.bl.TakeMoneyHistoryBean;
import com.zenvoro.kkh.person.order.returned.TakeMoneyActivity;
import com.zenvoro.kkh.person.view.BindingWithdrawalsAccountActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.http.okhttp.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyActivity extends BaseActivity {
    private TextView can_use_money;
    private TextView wait_handle;
    private TextView all_money;

    /**
     * Every history row fetched so far, across all pages. It survives a collapse, so re-expanding
     * can refill the adapter without another request.
     */
    private List<TakeMoneyHistoryBean> takeMoneyHistoryBeanList = new ArrayList<>();
    private ItemTakeMoneyAdapter adapter;
    @ViewInject(R.id.history_list)
    private ListView mListView;

    private MyMoneyBean mMyMoneyBean;

    private RelativeLayout empty;


    private View headerView;
    /**
     * isHistoryShowing tracks whether the history header row is expanded. isHistoryLoading lets
     * only one page request be in flight at a time.
     */
    private boolean isHistoryShowing = false;
    private boolean isHistoryLoading = false;
    private RelativeLayout mHistoryContent;
    /**
     * Next page to request. It stays at 1 until a non-empty page arrives, so the toggle also reads
     * 1 as nothing fetched yet.
     */
    private int pageNum = 1;
    public static final String TAG_CLOSE = "MyMoneyActivity_close_tag";
    /**
     * Lets onResume ignore the first resume while a push login is pending.
     */
    private boolean firstStart = true;

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.item_my_money);
        // Must run before bindEvent, because mListView is injected here and bindEvent adds the
        // header and adapter to it.
        ViewUtils.inject(this);

        // The loading popup is dismissed in either getData callback.
        showNetWorkPop();
        bindEvent();
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("我的钱包_返回", "我的钱包_返回", "我的钱包");

                finish();
            }
        });
        // 获取push_ID
        String push_id = null;
        // Extras arrive only from a push launch, since newActivity adds none. A non-logged-in user
        // is sent to phone verification with pushLogin set. If no pushBean came along, the flag is
        // cleared again, so onResume loads data as normal.
        Bundle get = getIntent().getExtras();
        if (get != null) {
            PushBean pushBean = (PushBean) get.getSerializable("pushBean");
            push_id = get.getString("push_id");
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(MyMoneyActivity.this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            if (pushBean == null) {
                Constants.pushLogin = false;
            }
        }
        if (push_id != null && !push_id.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + push_id, 0L, "推送", "推送消息_" + push_id, null, null);
        }

    }

    public void getData() {
        // While pushLogin is set, nothing is requested. onResume clears the flag after the login
        // screen returns and then calls this again.
        if (!Constants.pushLogin) {
            RequestParams params = new RequestParams();
            MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET,
                    Constants.SERVICE_URL_HP + "/auth/user/balance", params, new MyhttpUtils.MyHttpUtilsCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // The error page is hidden on any response and shown again for one that
                            // fails checkForSuccess.
                            empty.setVisibility(View.GONE);
                            if (GsonUtil.checkForSuccess(result)) {
                                setView(result);
                            } else {
                                empty.setVisibility(View.VISIBLE);
                            }
                            dismissNetWorkPop();
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            dismissNetWorkPop();
                            empty.setVisibility(View.VISIBLE);
                            ToastUtil.showToastText("请检查您的网络连接");
                        }
                    });
        }

    }

    /**
     * 初始化控件
     */

    private void bindEvent() {


        headerView = LayoutInflater.from(baseContext).inflate(R.layout.item_account_money_header, null);

        can_use_money = (TextView) headerView.findViewById(R.id.can_use_money);
        wait_handle = (TextView) headerView.findViewById(R.id.wait_handle);
        TextView btn_get_net = (TextView) findViewById(R.id.btn_get_net);
        all_money = (TextView) headerView.findViewById(R.id.all_money);
        mHistoryContent = (RelativeLayout) headerView.findViewById(R.id.history_content);
        empty = (RelativeLayout) findViewById(R.id.net_error_pager);


        headerView.findViewById(R.id.wait_handle_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.KKHCustomHitBuilder("my_account_wait_handle_help_dialog", 0L,
                        "个人主页－进入账户－我的余额", "个人主页_进入账户_我的余额_处理中提示", null, "个人主页");
                DialogUtils.showRemmindWaitHandle(baseContext);

            }
        });

        // Retry from the error page: it shows the popup again and re-requests the balance.
        btn_get_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNetWorkPop();
                getData();
            }
        });


        mHistoryContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.KKHCustomHitBuilder("my_account_take_money_history", 0L,
                        "个人主页－进入账户－我的余额", "个人主页_进入账户_我的余额_提现历史", null, "个人主页");

                // Expanding with pageNum 1 fetches the first page. Otherwise the cached rows are
                // replayed into the adapter. Collapsing clears only the adapter and keeps the
                // cached list.
                if (!isHistoryShowing) {
                    if (pageNum == 1) {
// 第一次请求
                        queryHistory();
                    } else {
                        for (int i = 0; i < takeMoneyHistoryBeanList.size(); i++) {
                            adapter.addItem(takeMoneyHistoryBeanList.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    ImageView history_img = (ImageView) mHistoryContent.findViewById(R.id.history_img);
                    history_img.setImageResource(R.drawable.btn_up);

                    isHistoryShowing = true;

                } else {
                    adapter.clearItem();
                    adapter.notifyDataSetChanged();
                    ImageView history_img = (ImageView) mHistoryContent.findViewById(R.id.history_img);
                    history_img.setImageResource(R.drawable.btn_down);
                    isHistoryShowing = false;
                }
            }
        });

        adapter = new ItemTakeMoneyAdapter(baseContext);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isHistoryShowing) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // getCount includes the header view. When the last row is visible on an
                        // idle scroll, the next page is requested. Reaching the end of a page that
                        // came back empty asks for the same pageNum again.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            queryHistory();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * 设置值
     *
     * @param result
     */
    private void setView(String result) {
        // A null waitHandle or handleFinished is shown as ￥0.00, while available is shown as
        // received.
        mMyMoneyBean = GsonUtil.jsonToBean(result, MyMoneyBean.class);
        can_use_money.setText(String.format("￥" + mMyMoneyBean.available));
        if (mMyMoneyBean.waitHandle == null) {
            wait_handle.setText("￥0.00");
        } else {
            wait_handle.setText(String.format("￥" + mMyMoneyBean.waitHandle));
        }
        if (mMyMoneyBean.handleFinished == null) {
            all_money.setText("￥0.00");
        } else {
            all_money.setText(String.format("￥" + mMyMoneyBean.handleFinished));
        }

    }


    @OnClick({R.id.take_money, R.id.btn_back, R.id.topup})
    public void clickListener(View view) {
        switch (view.getId()) {
            case R.id.take_money:
                PhoneUtils.KKHCustomHitBuilder("my_account_take_money", 0L,
                        "个人主页－进入账户－我的余额", "个人主页_进入账户_我的余额_立即提现", null, "个人主页");
                PhoneUtils.KKHSimpleHitBuilderWithTitle("我的钱包_立即提现", "我的钱包_立即提现", "我的钱包");
                // Withdrawal needs a loaded balance whose available text is not exactly "0.00".
                // Otherwise only a toast is shown.
                if (mMyMoneyBean == null || mMyMoneyBean.available.equals("0.00")) {
                    ToastUtil.showToastText("没有可提现的金额");
                } else {
                    getAccountList();
                }


                break;
            default:
                break;
        }
    }

    private void queryHistory() {
        // Drops calls made while a page is still loading, for example repeated idle-scroll events.
        if (isHistoryLoading) {
            return;
        }
        isHistoryLoading = true;
        RequestParams params = new RequestParams();
        // pageNum is sent as a query string parameter even though the method is POST.
        params.addQueryStringParameter("pageNum", "" + pageNum);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.QUERY_TAKE_MONEY_HISTORY, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                isHistoryLoading = false;
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataObject = array.getJSONObject(i);
                        TakeMoneyHistoryBean bean = new TakeMoneyHistoryBean();
                        bean.amount = dataObject.getString("amout");
                        bean.time = dataObject.getLong("time");
                        takeMoneyHistoryBeanList.add(bean);
                        // Rows fetched while collapsed are only cached and reach the adapter on
                        // the next expand.
                        if (isHistoryShowing) {
                            adapter.addItem(bean);
                        }

                    }
                    adapter.notifyDataSetChanged();
                    // Rows are kept in the list, and in the adapter while history is expanded. For
                    // example, page 1 with 3 rows moves pageNum to 2, and a following "[]" leaves
                    // it at 2.
                    if (!array.toString().equals("[]")) {
                        pageNum += 1;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // The flag is cleared so that a later expand or scroll can retry.
                isHistoryLoading = false;
                ToastUtil.showToastText("查询失败");
                e.printStackTrace();
            }
        });
    }

    /**
     * A response carrying a non-empty account opens TakeMoneyActivity with that account's type. A
     * null response, null data or a blank account opens the binding screen with true.
     */
    private void getAccountList() {
        NewInteractionUtils.takeMoneyAccount(
                "",
                new NewInteractionUtils.RequestCompletedListener() {
                    @Override
                    public void onSuccess(Object response) {
                        TakeMoneyBean resultDataBean = (TakeMoneyBean) response;
                        if (!(resultDataBean == null || resultDataBean.getData() == null || TextUtils.isEmpty(resultDataBean.getData().getAccount()))) {

                            // 直接进入提现界面
                            TakeMoneyActivity.newActivity(MyMoneyActivity.this, resultDataBean.getData().getType());
                        } else {
                            //跳转提现账户绑定界面
                            BindingWithdrawalsAccountActivity.newActivity(MyMoneyActivity.this, true);
                        }

                    }
                },
                new NewInteractionUtils.RequestErrorListener() {
                    @Override
                    public void onError(BaseBean error) {
                    }
                }
        );
    }

    /**
     * Starts the screen without extras, so initView skips the push handling.
     */
    public static void newActivity(Context mActivity) {
        Intent intent = new Intent(mActivity, MyMoneyActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The balance is refreshed only when the started screen returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //进入这行代表有推送消息需要登录
        if (Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                //如果登录了就刷新数据否则就关闭当前activity
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    getData();
                }
            }
            firstStart = false;
        } else {
            getData();
        }
    }
}
