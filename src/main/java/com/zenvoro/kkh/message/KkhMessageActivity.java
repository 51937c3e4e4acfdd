/*
 * Screen that shows paged system messages from InteractionUtil.mailSystem in a pull-to-refresh
 * list that can load more. initView loads page one. setViewEvent wires the back button,
 * pull-to-refresh and load-more, and the last two both call initData, which shares the pageNum
 * counter. Tapping a row either opens the red-packet flow or hands the row to JumpActivityUtils.
 * The two red-packet pop-ups are built on first need and then reused, and after each successful
 * load the empty-state view is switched on or off by the list's item count.
 */
package com.zenvoro.kkh.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.MessageForKKhBean;
import com.zenvoro.kkh.bean.MessageListBean;
import com.zenvoro.kkh.bean.NewUserRedPacketBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.JumpActivityUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.RedPacketGetPop;
import com.zenvoro.kkh.view.RedPacketOpenPop;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ut.mini.UTAnalytics;
import com.zhy.http.okhttp.bean.BaseBean;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 消息-K咔嚓
 */
public class KkhMessageActivity extends BaseActivity {
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    private KkhMessageAdapter mAdapter;
    private MessageForKKhBean mMessageForKKhBean;
    /**
     * Next page to request: reset to 1 on a first load and raised by one after each successful
     * response, so page 1, then 2, then 3 as the user scrolls.
     */
    private int pageNum = 1;
    private View emptyContent;
    protected View contentView;
    private TextView tv_money;
    private ImageView ivRedPocket;
    private TextView tv_text;
    private RedPacketOpenPop redPacketOpenPop;
    private RedPacketGetPop redPacketOpenGet;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kkh_message);
        ViewUtils.inject(this);

        // The network pop-up shown here is dismissed in both the success and the error callback of
        // initData.
        showNetWorkPop();
        emptyContent = findViewById(R.id.empty_content);
        mAdapter = new KkhMessageAdapter(this);
        mListView.setAdapter(mAdapter);
        initData(true);
        // Sets a global property on the default analytics tracker, so it applies to that tracker
        // rather than to a single event.
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "msg_kkh");
    }

    /**
     * With isFirst true, the result replaces the adapter data starting from page 1; with false, it
     * is appended. A response that the server marks unsuccessful, or a transport error, leaves
     * pageNum unchanged, so the next attempt asks for the same page again.
     */
    private void initData(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        InteractionUtil.getInstance().mailSystem(pageNum, (String result) -> {
            if (GsonUtil.checkForSuccess(result)) {
                mMessageForKKhBean = GsonUtil.jsonToBean(result, MessageForKKhBean.class);
                if (isFirst) {
                    // Replacing the data here means a pull-to-refresh drops every page loaded
                    // before it.
                    mAdapter.setData(mMessageForKKhBean.list);
                } else {
                    // An empty later page adds nothing, yet pageNum still goes up below.
                    if (!KKUtils.listIsEmpty(mMessageForKKhBean.list)) {
                        mAdapter.addAllItem(mMessageForKKhBean.list);
                    }
                }
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            // The refresh header and the load-more footer are both finished on every outcome, so
            // neither keeps spinning after a reply.
            dismissNetWorkPop();
            mySwipeRefreshLayout.refreshComplete();
            mListView.loadComplete();
            // The empty state is only re-evaluated after a response arrives; the error callback
            // below leaves it as it was.
            setEmptyPage();
        }, (HttpException error, String msg) -> {
            mySwipeRefreshLayout.refreshComplete();
            mListView.loadComplete();
            dismissNetWorkPop();
        });
    }

    /**
     * Fills the empty-state view with the private-message text and icon, then shows either that
     * view or the list, never both.
     */
    private void setEmptyPage() {
        TextView upTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(R.string.my_empty_private_msg));
        upTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);

        if (mListView.getCount() > 0) {
            emptyContent.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            emptyContent.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }


    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), () -> {
            finish();
        });
        // Load-more fetches the next page without resetting pageNum.
        mListView.setLoadMoreDataListener(() -> initData(false));
        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always restarts from page 1.
                initData(true);
            }
        });
        mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            MessageListBean item = mAdapter.getItem(position);
            // String concatenation turns productId into the identifier passed to the red-packet
            // request.
            String lunckMoney = item.productId + "";
            // Only forwardType 0 with forwardSubType 24 opens the red-packet flow; every other
            // combination goes to JumpActivityUtils.
            if (item.forwardType == 0 && item.forwardSubType == 24) {
                setRedPackView(lunckMoney);
            } else {
                JumpActivityUtils utils = new JumpActivityUtils();
                utils.getJumpClz(this,item);
            }

        });
    }

    /**
     * An empty data list in the result, like a failed request, leads to the get pop-up. Otherwise
     * the first call constructs the open pop-up and sets its data, and later calls set the data
     * and then show it centred over the refresh layout.
     */
    private void setRedPackView(String lunckMoney) {
        NewInteractionUtils.openNewUserRedPacket(lunckMoney, (NewUserRedPacketBean result) -> {
            if (KKUtils.listIsEmpty(result.getData())) {
                showRedPacketGetPop();
            } else if (redPacketOpenPop == null) {
                redPacketOpenPop = new RedPacketOpenPop(this, mySwipeRefreshLayout);
                redPacketOpenPop.setData(result.getData());
            } else {
                redPacketOpenPop.setData(result.getData());
                redPacketOpenPop.showAtLocation(mySwipeRefreshLayout, Gravity.CENTER, 0, 0);
            }
        }, (BaseBean bean) -> {
            //打开失败弹框
            showRedPacketGetPop();
        });
    }

    /**
     * The first call only constructs the pop-up; later calls show it centred over the refresh
     * layout.
     */
    private void showRedPacketGetPop() {
        if (redPacketOpenGet == null) {
            redPacketOpenGet = new RedPacketGetPop(this, mySwipeRefreshLayout);
        } else {
            redPacketOpenGet.showAtLocation(mySwipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Static entry point that starts this screen from the given activity through ActivityUtil.
     */
    public static void newActivity(Activity mActivity) {

        Intent intent = new Intent(mActivity, KkhMessageActivity.class);

        ActivityUtil.startActivity(mActivity, intent);
    }



}
