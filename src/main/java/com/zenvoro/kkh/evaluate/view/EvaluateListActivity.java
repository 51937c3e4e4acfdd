/*
 * Shows a paged list of evaluations for the user id passed in the launch intent, fetched from
 * Constants.EVALUATE_REVIEWS through InternetBridge. The first load and pull-to-refresh call
 * getData(true), which resets pageNum and replaces the adapter's data. Scrolling to the end calls
 * getData(false), which appends. pageNum is the shared page cursor and only advances on a
 * successful reply, so a failed request is retried with the same page. isMaster marks the user's
 * own list and picks the empty-state text. showReportPop offers a chat with a support account.
 */
package com.zenvoro.kkh.evaluate.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.evaluate.adapter.EvaluateListAdapter;
import com.zenvoro.kkh.evaluate.bean.EvaluateListBean;
import com.zenvoro.kkh.person.view.ChatActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.ReportEvaluatePop;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class EvaluateListActivity extends BaseActivity {

    private KKHPtrFrameLayout mPtrLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private EvaluateListAdapter mAdapter;
    /**
     * This is the next page to request. It starts at 1, goes back to 1 on refresh and advances
     * only in requestCompleted.
     */
    private int pageNum = 1;
    private ImageView mBackIv;
    /**
     * Stays -1 when the intent has no "userId" extra.
     */
    private int userId = -1;
    /**
     * Set only when the intent's user id equals the logged-in id from PreferenceUtils. Also
     * exposed through getIsMaster.
     */
    public boolean isMaster = false;
    private ReportEvaluatePop mReportEvaluatePop;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate_list);
        userId = getIntent().getIntExtra("userId", -1);
        if (userId == PreferenceUtils.getInstance().getUserId()) {
            isMaster = true;
        }
        mPtrLayout = (KKHPtrFrameLayout) findViewById(R.id.evaluate_list_ptr);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.load_more_evaluate);
        mBackIv = (ImageView) findViewById(R.id.iv_back);

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(EvaluateListActivity.this);
        manager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);//方向

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new EvaluateListAdapter(EvaluateListActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        // Loads the first page right away, before the load-more and refresh listeners are
        // attached.
        getData(true);
        mRecyclerView.setLoadMoreDataListener(new LoadMoreRecyclerView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                getData(false);
            }
        });
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMaster) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价列表_返回", "主态评价列表_返回", "主态评价列表");
                } else {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价列表_返回", "主态评价列表_返回", "主态评价列表");
                }
                finish();
            }
        });
    }

    /**
     * mRefresh chooses between replacing the list from page 1 and appending the next page. Every
     * outcome ends both the refresh and the load-more indicators.
     */
    private void getData(final boolean mRefresh) {
        if (mRefresh) {
            pageNum = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put("pageNum", pageNum + "");
        InternetBridge.getInstance().sendPost(Constants.EVALUATE_REVIEWS, EvaluateListBean.class, params, new NetWorkResponseListener<EvaluateListBean>() {
            @Override
            public void requestCompleted(EvaluateListBean response) {
                // Advances before the branch. After a refresh returns page 1, pageNum becomes 2,
                // so the next load-more asks for page 2.
                pageNum++;
                if (mRefresh) {
                    mAdapter.setData(response);
                    // An empty first page hides the list and shows the empty-state views. The text
                    // says whether the list is the viewer's own (isMaster) or another user's.
                    if (KKUtils.listIsEmpty(response.getData())) {
                        mPtrLayout.setVisibility(View.GONE);
                        findViewById(R.id.location_block).setVisibility(View.VISIBLE);
                        findViewById(R.id.empty_up_txt).setVisibility(View.VISIBLE);
                        findViewById(R.id.empty_icon).setVisibility(View.VISIBLE);
                        if (isMaster) {
                            ((TextView) findViewById(R.id.empty_up_txt)).setText("还没有收到过评价……");
                        } else {
                            ((TextView) findViewById(R.id.empty_up_txt)).setText("她还没有收到过评价……");
                        }
                    } else {
                        mPtrLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.location_block).setVisibility(View.GONE);
                        findViewById(R.id.empty_up_txt).setVisibility(View.GONE);
                        findViewById(R.id.empty_icon).setVisibility(View.GONE);
                    }
                } else {
                    // Load-more replies are appended even when they hold no items.
                    mAdapter.addData(response);
                }
                // Both indicators are stopped whichever one started the request, so neither
                // spinner is left running.
                mPtrLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }

            @Override
            public void requestError(BaseBean baseBean) {
                // On a server or network error pageNum is unchanged, so the next attempt requests
                // the same page.
                mPtrLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }

            @Override
            public void netWorkError() {
                mPtrLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }
        });
    }

    /**
     * Puts the target user's id into the "userId" extra that initView reads.
     */
    public static void newActivity(Context mContext, int userId) {
        Intent intent = new Intent(mContext, EvaluateListActivity.class);
        intent.putExtra("userId", userId);
        mContext.startActivity(intent);
    }
    public boolean getIsMaster() {
        return isMaster;
    }

    /**
     * The popup is created once and reused. The listener is set again on every call and replaces
     * the previous one. clickDelete opens a chat with the fixed "zenvoro" account.
     */
    public void showReportPop() {
        if (mReportEvaluatePop == null) {
            mReportEvaluatePop = new ReportEvaluatePop(this);
        }
        mReportEvaluatePop.show();
        mReportEvaluatePop.setClickPopItemListener(new ReportEvaluatePop.OnclickPopItemListener() {
            @Override
            public void clickDelete() {
                // The chat target is passed as a String "userId" extra, not the int used by this
                // activity's own intent.
                Intent intent = new Intent(EvaluateListActivity.this,ChatActivity.class);
                intent.putExtra("userId", "zenvoro");
                intent.putExtra("userName", "示例商城客服");
                startActivity(intent);
            }

            @Override
            public void clickCancel() {
            }
        });
    }
}
