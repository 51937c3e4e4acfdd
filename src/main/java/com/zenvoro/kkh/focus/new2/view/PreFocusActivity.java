/*
 * Shows editor-recommended items in a two-column list that loads more pages from the server as the
 * user scrolls, and runs a delayed sign-in check. initView builds the list and schedules checkIn,
 * getDataFromNet loads the first page, and setViewEvent wires up closing and load-more.
 * getEditorData serves both refresh and load-more through the shared mPageEditorNum counter. The
 * "flag" extra is set by whichever newActivity overload starts the page, and it decides whether
 * closing checks the follow count and returns a result.
 */
package com.zenvoro.kkh.focus.new2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.EditorCommendBean;
import com.zenvoro.kkh.focus.commend.CommendAdapter;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.SignPop;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;

public class PreFocusActivity extends BaseActivity {

    /**
     * True only when started through the request-code overload of newActivity; it makes closing
     * query the follow count before finishing.
     */
    private boolean flag;
    private LoadMoreRecyclerView mEditorRecyclerView;
    private CommendAdapter mEditorAdapter;
    private WrapContentLinearLayoutManager mLinearLayoutManager;
    /**
     * Page number the next load-more request sends; a successful refresh resets it to 2, so the
     * first load-more asks for page 2.
     */
    private int mPageEditorNum = 1;
    private SignPop signPop;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.view_editor_recommend);
        mEditorRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.lv_focus);
        mLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        mEditorRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Gives every item a 10-pixel gap above it and to its right.
                outRect.top = 10;
                outRect.right = 10;
            }
        });
        mEditorRecyclerView.setLayoutManager(mLinearLayoutManager);
        mEditorAdapter = new CommendAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // This grid manager replaces the linear one set above, so items show two per row.
        mEditorRecyclerView.setLayoutManager(gridLayoutManager);
        flag = getIntent().getBooleanExtra("flag", false);
        // Runs checkIn on the main thread two seconds after the view is built.
        KKHApplicationLike.getMainThreadHandler().postDelayed( () -> checkIn(),2000);
    }


    @Override
    public void getDataFromNet() {
        getEditorData(true);
    }

    @Override
    protected void setViewEvent() {
        findViewById(R.id.ib_close_commend).setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("小编推荐前置页_关闭", "小编推荐");
            closedActivity();
        });
        mEditorRecyclerView.setLoadMoreDataListener(() -> {
            PhoneUtils.KKHSimpleHitBuilder("小编推荐前置页_上拉加载", "小编推荐");
            getEditorData(false);
        });
    }

    /**
     * 关闭当前页面
     */
    private void closedActivity() {
        if (flag) {
            PreferenceUtils.getInstance().setClickedFocus();
            // Marks the focus entry as clicked, then asks how many users the current user follows.
            NewInteractionUtils.getFollowingCount(PreferenceUtils.getInstance().getUserId(), response -> {

                // A follow count above zero sets the go-to-square preference to false; a count of
                // zero sets it to true.
                if (response.getData().get("num").intValue() > 0) {
                    PreferenceUtils.getInstance().setGoToSquare(false);
                } else {
                    PreferenceUtils.getInstance().setGoToSquare(true);
                }
                // Only a successful count lookup returns RESULT_OK; if the lookup fails, the page
                // finishes with no result set.
                setResult(RESULT_OK);
                finish();
            }, bean -> finish());
        } else {
            finish();
        }
    }

    /**
     * 小编推荐
     */
    private void getEditorData(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        // A refresh always asks for page 1; a load-more sends the stored next page.
        map.put("pageNum", isRefresh ? "1" : String.valueOf(mPageEditorNum));
        InternetBridge.getInstance().sendPost(Constants.FOCUS_EDITER_COMMEND, EditorCommendBean.class, map, new NetWorkResponseListener<EditorCommendBean>() {
            @Override
            public void requestCompleted(EditorCommendBean response) {
                // A missing or empty page leaves mPageEditorNum unchanged, so the next load-more
                // asks for the same page again.
                if (response.getData() == null || response.getData().size() == 0) {
                    ToastUtil.showToastText("没有更多数据啦");
                    mEditorRecyclerView.loadComplete();
                } else {
                    // The adapter is attached on the first page that returns data, so an empty
                    // first response leaves the list without an adapter.
                    if (mPageEditorNum == 1) {
                        if (mEditorRecyclerView.getAdapter() == null) {
                            mEditorRecyclerView.setAdapter(mEditorAdapter);
                        }
                    }
                    if (isRefresh) {
                        mEditorAdapter.reSetData(response.getData());
                    } else {
                        mEditorAdapter.addData(response.getData());
                    }
                    mEditorRecyclerView.loadComplete();
                    if (isRefresh) {
                        // Example: a refresh loads page 1 and sets the counter to 2; two
                        // load-mores then request pages 2 and 3, which leaves the counter at 4.
                        mPageEditorNum = 2;
                    } else {
                        mPageEditorNum++;
                    }
                }
            }

            @Override
            public void requestError(BaseBean baseBean) {
                // Errors only end the loading state; the data and page number stay as they were.
                mEditorRecyclerView.loadComplete();
            }

            @Override
            public void netWorkError() {
                mEditorRecyclerView.loadComplete();
            }
        });
    }

    /**
     * 启动方法
     */
    public static void newActivity(Context mActivity) {
        Intent intent = new Intent(mActivity, PreFocusActivity.class);
        // This is a plain launch with no result expected, so closing only finishes the page.
        intent.putExtra("flag", false);
        mActivity.startActivity(intent);
    }

    /**
     * 启动方法
     */
    public static void newActivity(Activity mActivity, int requestCode) {
        Intent intent = new Intent(mActivity, PreFocusActivity.class);
        intent.putExtra("flag", true);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取签到信息
     */

    public void checkIn() {
        // The sign-in request is sent only while the stored sign flag is unset, and a success sets
        // the flag so later visits skip the request.
        if (!PreferenceUtils.getInstance().getSignFlag()) {
            NewInteractionUtils.signIn(response -> {
                        PreferenceUtils.getInstance().setSignFlag();
                        if (!response.getData().isEmpty()) {
                            // The popup is created against the list and given the data only when
                            // the response carries some; sign-in errors are ignored.
                            signPop = new SignPop(PreFocusActivity.this, mEditorRecyclerView);
                            signPop.setData(response.getData(), true);
                        }
                    },
                    error -> {

                    });
        }
    }
}
