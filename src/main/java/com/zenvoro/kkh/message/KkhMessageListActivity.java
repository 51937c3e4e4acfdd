/*
 * Shows a paged list of message threads fetched from the server, refreshed by pulling down and
 * extended by scrolling to the end. initView builds the views and requests page one, and
 * setViewEvent routes pull-to-refresh and load-more into getSystemMsg. getSystemMsg shares pageNum
 * with its callback: a first-page load resets it to 1, and each response that parses without error
 * advances it by one. After a response or a request failure, the callback ends both loading
 * indicators and dismisses the network popup. A server-reported failure or a network failure
 * switches the screen to the empty placeholder.
 */
package com.zenvoro.kkh.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.MessageForKKhBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class KkhMessageListActivity extends BaseActivity {


    private HeadView headView;
    private View emptyContent;
    protected KKHPtrFrameLayout mySwipeRefreshLayout;
    protected LoadMoreListView privateLetterLst;
    protected MessageOrderAdapter mAdapter;
    /**
     * Next page to request. A load-more after a failed or unparsable response asks for the same
     * page again, because the value only moves on after a successful parse.
     */
    protected int pageNum = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kkh_message_list);

        headView = (HeadView) findViewById(R.id.rl_head);
        headView.setLeftClickListener(() -> finish());
        emptyContent = findViewById(R.id.empty_content);
        mySwipeRefreshLayout = (KKHPtrFrameLayout) findViewById(R.id.layout_swipe);
        privateLetterLst = (LoadMoreListView) findViewById(R.id.private_letter_list);
        mAdapter = new MessageOrderAdapter(this);
        privateLetterLst.setAdapter(mAdapter);

        // Page one is requested only once the views and adapter exist, because the callback
        // touches all of them.
        getData();
    }

    /**
     * Always a first-page load, used both on creation and on pull-to-refresh, so a refresh
     * replaces the adapter data instead of appending.
     */
    private void getData() {
        getSystemMsg(true);
    }

    @Override
    protected void setViewEvent() {
        mySwipeRefreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        // Reaching the end of the list requests whatever page pageNum points at and appends it.
        privateLetterLst.setLoadMoreDataListener(() -> getSystemMsg(false));
    }

    /**
     * The callback captures isFirst, so each response is handled in the mode of the request that
     * issued it, even if another load started later.
     */
    private void getSystemMsg(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
            // These two deleteGeTuiMsg calls run only on a first-page load, so paging further
            // leaves those stored entries untouched.
            PreferenceUtils.getInstance().deleteGeTuiMsg(5);
            PreferenceUtils.getInstance().deleteGeTuiMsg(3);
        }
        PhoneUtils.KKHCustomHitBuilder("message_refresh", 0L, "消息", "消息_刷新", null, null);
        RequestParams params = new RequestParams();
        // The page number is sent as a string form body parameter.
        params.addBodyParameter("pageNum", pageNum + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "https://api.app.example/auth/mail/threadsWithPagination", params,
                new MyhttpUtils.MyHttpUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (GsonUtil.checkForSuccess(result)) {
                            try {
                                MessageForKKhBean mMessageForKKhBean = GsonUtil.jsonToBean(result, MessageForKKhBean.class);
                                if (isFirst) {

                                    //第一页的首条数据不在此列表显示
                                    if (mMessageForKKhBean.list.size() > 0) {
                                        mMessageForKKhBean.list.remove(0);
                                    }
                                    // Checked after the removal, so a first page holding a single
                                    // thread counts as empty and shows the placeholder.
                                    if (mMessageForKKhBean.list.size() == 0) {
                                        showEmpty();
                                    } else {
                                        privateLetterLst.setVisibility(View.VISIBLE);
                                        emptyContent.setVisibility(View.GONE);
                                        mAdapter.setData(mMessageForKKhBean.list);
                                    }
                                } else {
                                    // An empty later page leaves the list unchanged, but pageNum
                                    // still advances below.
                                    if (mMessageForKKhBean.list.size() > 0) {
                                        mAdapter.addAllItem(mMessageForKKhBean.list);
                                    }
                                }
                                // A parse exception or a null list throws before this line, so the
                                // same page is requested next time.
                                pageNum++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            showEmpty();
                            ToastUtil.showToastText("获取数据失败");
                        }
                        // Reached on every success path, including a server error or a caught
                        // parse exception, so neither the pull-down header nor the load-more
                        // footer is left spinning.
                        mySwipeRefreshLayout.refreshComplete();
                        dismissNetWorkPop();
                        privateLetterLst.loadComplete();

                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        mySwipeRefreshLayout.refreshComplete();
                        // This also runs when a later page fails, which hides the rows already
                        // loaded until a first-page load brings back data.
                        showEmpty();
                        ToastUtil.showToastText("请检查您的网络连接！");
                        dismissNetWorkPop();
                        privateLetterLst.loadComplete();
                    }
                });
    }

    /**
     * Hides the list and reveals the empty layout, setting its upper text and making that text and
     * the icon visible. The list only becomes visible again when a first-page load yields rows.
     */
    private void showEmpty() {
        privateLetterLst.setVisibility(View.GONE);
        emptyContent.setVisibility(View.VISIBLE);
        TextView upTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        upTv.setText("没有更多的历史私信");
        upTv.setVisibility(View.VISIBLE);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        centerIcon.setVisibility(View.VISIBLE);
    }
}
