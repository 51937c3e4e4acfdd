/*
 * Shows the user's balance figures in a list header, lets the user toggle a paged withdrawal
 * history under them, and starts the withdrawal flow. initView injects the views, builds the
 * header and adapter, then loads the balance. iniEvent resets the paging state and installs the
 * scroll listener that fetches further pages. Fetched history entries pile up in
 * takeMoneyHistoryBeanList, which acts as a cache, so showing the history again refills the
 * adapter without a request. Withdrawing checks the loaded balance, asks the server whether an
 * Alipay account is set, opens one of two screens with request code 11, and onActivityResult then
 * updates the figures and reloads.
 */
package com.zenvoro.kkh.person.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.CommonBean;
import com.zenvoro.kkh.bean.MyMoneyBean;
import com.zenvoro.kkh.person.BrandAlipayActivity;
import com.zenvoro.kkh.person.bl.ItemTakeMoneyAdapter;
import com.zenvoro.kkh.person.bl.TakeMoneyHistoryBean;
import com.zenvoro.kkh.person.changeAlipay.AlipayMsgActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemMyMoneyFragment extends BaseFragment {

    /**
     * Cache of every history entry fetched so far, across pages. It outlives hiding the history,
     * so showing it again can replay entries into the adapter. Only iniEvent clears it.
     */
    private List<TakeMoneyHistoryBean> takeMoneyHistoryBeanList = new ArrayList<TakeMoneyHistoryBean>();

    private RelativeLayout mHistoryContent;

    /**
     * Decides whether fetched entries also go into the adapter, and whether reaching the bottom of
     * the list loads another page.
     */
    private boolean isHistoryShowing = false;
    /**
     * Keeps one history request in flight at a time. Both callbacks reset it.
     */
    private boolean isHistoryLoading = false;
    /**
     * Next page to request. While it is still 1, showing the history triggers a query instead of a
     * cache replay. It only advances when a page returns a non-empty list.
     */
    private int pageNum = 1;
    /**
     * Until iniEvent sets this false, setUserVisibleHint leaves the activity's right-hand image
     * alone.
     */
    private boolean isMoneyFragmentFirstIn = true;

    private TextView can_use_money, wait_handle, all_money;

    private MyMoneyBean mMyMoneyBean;

    /**
     * Filled by ViewUtils.inject in initView, which must run before bindEvent uses it.
     */
    @ViewInject(R.id.history_list)
    private ListView mListView;

    /**
     * Holds the balance texts and the history toggle. Because it is a list header, it scrolls
     * together with the history rows.
     */
    private View headerView;
    private ItemTakeMoneyAdapter adapter;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.item_my_money, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection comes first because bindEvent reads mListView and the @OnClick handler is
        // wired here.
        ViewUtils.inject(this, getView());
        bindEvent();
        getData();
    }

    private void bindEvent() {
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_account_money_header, null);
        can_use_money = (TextView) headerView.findViewById(R.id.can_use_money);
        wait_handle = (TextView) headerView.findViewById(R.id.wait_handle);
        all_money = (TextView) headerView.findViewById(R.id.all_money);
        mHistoryContent = (RelativeLayout) headerView
                .findViewById(R.id.history_content);

        headerView.findViewById(R.id.wait_handle_help).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PhoneUtils
                                .KKHCustomHitBuilder(
                                        "my_account_wait_handle_help_dialog",
                                        0L,
                                        "个人主页－进入账户－我的余额",
                                        "个人主页_进入账户_我的余额_处理中提示",
                                        null, "个人主页");
                        DialogUtils.showRemmindWaitHandle(mActivity);
                    }
                });

        // Toggles the history. The cache and pageNum survive hiding, so later shows cost no
        // request.
        mHistoryContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder(
                        "my_account_take_money_history",
                        0L,
                        "个人主页－进入账户－我的余额",
                        "个人主页_进入账户_我的余额_提现历史",
                        null, "个人主页");

                // On the first show (pageNum still 1) the entries come from the server. On later
                // shows they are replayed from the cache.
                if (!isHistoryShowing) {
                    // 第一次点击查询数据
                    if (pageNum == 1) {
                        queryHistory();
                    } else {
                        for (int i = 0; i < takeMoneyHistoryBeanList.size(); i++) {
                            adapter.addItem(takeMoneyHistoryBeanList.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    ((ImageView) mHistoryContent
                            .findViewById(R.id.history_img))
                            .setImageResource(R.drawable.hide_history_btn);
                    isHistoryShowing = true;
                } else {
                    // Hiding empties only the adapter. The cached entries and the page counter are
                    // kept.
                    adapter.clearItem();
                    adapter.notifyDataSetChanged();
                    ((ImageView) mHistoryContent
                            .findViewById(R.id.history_img))
                            .setImageResource(R.drawable.show_history_btn);
                    isHistoryShowing = false;
                }
            }
        });

        adapter = new ItemTakeMoneyAdapter(getActivity());
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView after an adapter is set.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);
    }

    @Override
    public void getData() {
        // Balance request with no parameters. A failure is ignored, so the header keeps its
        // previous text.
        RequestParams params = new RequestParams();
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET,
                "https://api.market.example/auth/user/balance", params,
                new MyhttpUtils.MyHttpUtilsCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        if (GsonUtil.checkForSuccess(result))
                            setView(result);

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }

    private void setView(String result) {
        // Replaces the bean that clickListener and onActivityResult read, so the withdrawal checks
        // always see the latest successful load.
        mMyMoneyBean = GsonUtil.jsonToBean(result, MyMoneyBean.class);
        can_use_money.setText(String.format("￥" + mMyMoneyBean.available));
        // A missing pending amount or finished amount is shown as ￥0.00 rather than an empty
        // value.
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

    @Override
    protected void iniEvent() {
        // Resets paging so the next show of the history starts from page 1 with an empty cache.
        pageNum = 1;
        isHistoryShowing = false;
        takeMoneyHistoryBeanList.clear();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isHistoryShowing
                        && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // The count includes the header row. With the header plus 10 entries the count
                    // is 11, so position 10 must be visible once scrolling stops. queryHistory's
                    // loading flag drops repeat triggers.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        queryHistory();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
        isMoneyFragmentFirstIn = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page becomes visible after iniEvent has run, the host activity's right-side
        // image is hidden.
        if (!isMoneyFragmentFirstIn && isVisibleToUser) {
            getActivity().findViewById(R.id.iv_right_img).setVisibility(
                    View.INVISIBLE);
        }
    }

    @OnClick({ 2131493461, 2131493025, 2131493464 })
    public void clickListener(View view) {
        // Only take_money has a case. Other injected clicks fall through to default and do
        // nothing.
        switch (view.getId()) {
        case R.id.take_money:
            PhoneUtils
                    .KKHCustomHitBuilder(
                            "my_account_take_money",
                            0L,
                            "个人主页－进入账户－我的余额",
                            "个人主页_进入账户_我的余额_立即提现",
                            null, "个人主页");

            // A balance not yet loaded, or the exact text "0.00", is treated as nothing to
            // withdraw. Any other form of zero continues to the Alipay check.
            if (mMyMoneyBean == null || mMyMoneyBean.available.equals("0.00")) {
                ToastUtil.showToastText("没有可提现的金额");
            } else {
                affirmBindAlipay();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Fetches page pageNum. New entries always go into the cache, and into the adapter only while
     * the history is shown.
     */
    private void queryHistory() {
        if (isHistoryLoading) {
            return;
        }
        isHistoryLoading = true;
        RequestParams params = new RequestParams();
        // The page number is sent as a query string parameter even though the request is a POST.
        params.addQueryStringParameter("pageNum", "" + pageNum);

        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST,
                Constants.QUERY_TAKE_MONEY_HISTORY, params,
                new MyhttpUtils.MyHttpUtilsCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // The flag is cleared before parsing, so a parse error does not block
                        // later loads.
                        isHistoryLoading = false;
                        try {
                            JSONArray array = new JSONObject(result)
                                    .getJSONArray("list");
                            // If an entry lacks a field, getString/getLong throw and end the loop.
                            // Beans added before that stay in the cache (and in the adapter while
                            // shown), but notifyDataSetChanged and the pageNum step are skipped.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject dataObject = array.getJSONObject(i);
                                TakeMoneyHistoryBean bean = new TakeMoneyHistoryBean();
                                bean.amount = dataObject.getString("amout");
                                bean.time = dataObject.getLong("time");
                                takeMoneyHistoryBeanList.add(bean);
                                // While the history is hidden, entries only reach the cache and
                                // are replayed on the next show.
                                if (isHistoryShowing) {
                                    adapter.addItem(bean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // An empty page leaves pageNum unchanged. For example, after pages 1
                            // and 2 pageNum is 3; if page 3 comes back empty, the next bottom
                            // scroll asks for page 3 again.
                            if (!array.toString().equals("[]")) {
                                pageNum++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Clearing the flag on failure lets a later scroll or toggle retry the
                        // same page.
                        isHistoryLoading = false;
                        ToastUtil.showToastText("查询失败");
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Asks the server whether an Alipay account is set. A non-empty alipay field opens
     * AlipayMsgActivity; otherwise BrandAlipayActivity opens. Both receive the available amount
     * and request code 11, which onActivityResult matches.
     */
    private void affirmBindAlipay() {
        RequestParams params = new RequestParams();
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET,
                "https://api.market.example/auth/user/alipay", params,
                new MyhttpUtils.MyHttpUtilsCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        CommonBean mCommonBean = GsonUtil.jsonToBean(result,
                                CommonBean.class);
                        if (!TextUtils.isEmpty(mCommonBean.alipay)) {
                            Intent intent = new Intent(getActivity(),
                                    AlipayMsgActivity.class);
                            // mMyMoneyBean is non-null here, since clickListener only calls this
                            // method after a balance has loaded.
                            intent.putExtra("amount", mMyMoneyBean.available);
                            ActivityUtil.startActivityForResult(
                                    ItemMyMoneyFragment.this, intent, 11);
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    BrandAlipayActivity.class);
                            intent.putExtra("amount", mMyMoneyBean.available);
                            ActivityUtil.startActivityForResult(
                                    ItemMyMoneyFragment.this, intent, 11);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtil.showToastText("请检查您的网络链接");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 together with one of the two screens' own result codes counts as a
        // finished withdrawal. Cancels and other results change nothing.
        if (requestCode == 11
                && (resultCode == Constants.alipay_msg_activity || resultCode == Constants.brand_alipay_activity)) {
            // This update is applied at once, before the reload finishes: available is moved into
            // the pending amount. For example, available "12.50" and waitHandle "3.00" show
            // "￥15.50".
            can_use_money.setText("￥0.00");

            // Both strings go to BigDecimal, which throws on text that is not a number.
            if (mMyMoneyBean != null
                    && !TextUtils.isEmpty(mMyMoneyBean.available)
                    && !TextUtils.isEmpty(mMyMoneyBean.waitHandle)) {
                wait_handle.setText("￥"
                        + new BigDecimal(mMyMoneyBean.available).add(
                                new BigDecimal(mMyMoneyBean.waitHandle)).toPlainString());
            }

            // The reload replaces the figures set just above with the server's values once it
            // succeeds. The dialog is shown straight away, without waiting for it.
            getData();
            DialogUtils.showTakeMoney(mActivity);
        }
    }
}
