/*
 * Shows a paged list of the users that a given user follows, fetched by a POST request carrying
 * pageNum and userId as query parameters. getData(true) restarts at page 1 and replaces the
 * adapter contents, creating the adapter on the first successful load. getData(false), fired by
 * the list's load-more listener, appends the next page, and pull-to-refresh calls getData(true).
 * The shared pageNum field advances after each successful response, so the next load-more asks for
 * the following page. Tapping a row opens the signed-in user's own page when the ids match,
 * otherwise that person's page.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.person.MyselfProductsActivity;
import com.zenvoro.kkh.person.SearchHotUserAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserAttentionActivity extends BaseActivity {
    /**
     * Extra key written by newActivity and read back in initView, so both sides must use this same
     * constant.
     */
    private final static String TAG_USER_ID = "user_id";
    @ViewInject(R.id.empty_content)
    private View emptyContent;
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    private SearchHotUserAdapter mAdapter;
    /**
     * Id of the user whose follow list is shown; it is sent unchanged as the userId request
     * parameter.
     */
    private String userId;
    /**
     * Page to request next. For example, a refresh resets it to 1 and the success callback raises
     * it to 2, so the following load-more requests page 2.
     */
    private int pageNum = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        // getStringExtra yields null when the extra is absent; the value is then passed on as the
        // userId parameter.
        userId = getIntent().getStringExtra(TAG_USER_ID);
        mHeadView.setTitleText("她关注的人");
        // The loading popup stays up until either response callback calls dismissNetWorkPop.
        showNetWorkPop();
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * isFirst chooses between replacing the list from page 1 and appending the current pageNum; it
     * is captured by the callback so the response is applied the same way it was requested.
     */
    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNum", "" + pageNum);
        params.addQueryStringParameter("userId", userId);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/following",
                params, new MyhttpUtils.MyHttpUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Only a payload that passes the success check changes the list or
                        // pageNum; any other payload falls through to the shared cleanup below.
                        if (GsonUtil.checkForSuccess(result)) {
                            LikePersonListBean mLikePersonList = GsonUtil.jsonToBean(result, LikePersonListBean.class);
                            mListView.loadComplete();
                            // Incremented whether or not the page had rows, so an empty later page
                            // still moves the counter on.
                            pageNum++;
                            if (isFirst) {
                                // The adapter exists only after the first successful first-page
                                // load; later refreshes reuse it and swap its data.
                                if (mAdapter == null) {
                                    mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setData(mLikePersonList.list);
                                }
                            } else {
                                // An empty page adds nothing. This branch assumes an earlier
                                // first-page load has already created mAdapter.
                                if (mLikePersonList.list.size() > 0) {
                                    mAdapter.addAllItem(mLikePersonList.list);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        // Cleanup runs for every response that reaches onSuccess, so the
                        // pull-to-refresh and load-more indicators stop even when the payload
                        // check fails.
                        mySwipeRefreshLayout.refreshComplete();
                        mListView.loadComplete();
                        dismissNetWorkPop();
                        // Called last, after the adapter has been updated, so getCount reflects
                        // the new rows.
                        setEmptyPage();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissNetWorkPop();
                        mySwipeRefreshLayout.refreshComplete();
                        mListView.loadComplete();
                    }
                });
    }

    @Override
    protected void setViewEvent() {
        // The back arrow logs an analytics event before finishing, matching what onBackPressed
        // logs.
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("user_homepage_focus_back", 0, "用户主页-关注",
                        "用户主页_关注数_返回", "用户主页", "用户主页");
                ActivityUtil.finishActivity(baseContext);
            }
        });


        mListView.setLoadMoreDataListener(new LoadMoreListView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                getData(false);
            }
        });
        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        //listView点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with no item are ignored before any tracking or navigation happens.
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                PhoneUtils.KKHCustomHitBuilder("user_homepage_focus_homepage", 0, "用户主页-关注",
                        "用户主页_关注数_用户主页", "用户主页", "用户主页-关注数-用户主页");
                // The signed-in user's stored id decides whether the tapped row is the viewer. Own
                // row opens MyselfProductsActivity; any other row opens
                // AnotherPersonProductsActivity with the id as a string.
                int myId = PreferenceUtils.getInstance().readNewUserInfo().userId;
                int userId = mAdapter.getItem(position).userId;
                if (myId != userId) {
                    PersonBean data = mAdapter.getItem(position);
                    AnotherPersonProductsActivity.newActivity(baseContext,
                            "" + data.userId);
                } else {
                    MyselfProductsActivity.newActivity(baseContext);
                }
            }
        });
    }

    /**
     * Resets the empty-state text and icon on each call, then shows either the list or the empty
     * view depending on whether the list reports any rows.
     */
    private void setEmptyPage() {
        TextView upTv = (TextView) emptyContent
                .findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent
                .findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(
                R.string.empty_focus));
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

    /**
     * Entry point for other screens; the id is stored under TAG_USER_ID for initView to read.
     */
    public static void newActivity(Context baseContext, String userId) {
        Intent intent = new Intent(baseContext, UserAttentionActivity.class);
        intent.putExtra(TAG_USER_ID, userId);
        baseContext.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the same event as the back arrow, but only after the superclass has handled the
        // back press.
        PhoneUtils.KKHCustomHitBuilder("user_homepage_focus_back", 0, "用户主页-关注",
                "用户主页_关注数_返回", "用户主页", "用户主页");
    }
}
