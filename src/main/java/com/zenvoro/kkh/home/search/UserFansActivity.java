/*
 * Shows a paged list of a user's followers, fetched through InteractionUtil.getFllowers with the
 * user id and page number. getData(true) restarts at page 1 and replaces the adapter data,
 * creating the adapter on the first successful load. getData(false), from the list's load-more
 * listener, appends rows, and pull-to-refresh reloads page 1. The shared pageNum field advances
 * only after a successful payload. Opening another user's page passes the row position and 78, the
 * same value onActivityResult checks, so a returned result can update that row's follow flag.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.person.MyselfProductsActivity;
import com.zenvoro.kkh.person.SearchHotUserAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserFansActivity extends BaseActivity {
    @ViewInject(R.id.empty_content)
    private RelativeLayout emptyContent;
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;

    private SearchHotUserAdapter mAdapter;

    /**
     * Id of the user whose followers are listed, taken from the "user_id" extra.
     */
    private String mUser;
    /**
     * Next page to request; reset to 1 for a refresh and incremented only after a successful
     * payload has been applied.
     */
    private int pageNum = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        // The loading popup is dismissed by either callback of getData.
        showNetWorkPop();
        // String.valueOf on a string literal gives the same key that newActivity writes.
        mUser = getIntent().getExtras().getString(
                String.valueOf("user_id"));
        mHeadView.setTitleText("她的粉丝");
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * isFirst is captured by both callbacks so the response is applied to match the request:
     * replace on true, append on false.
     */
    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        InteractionUtil.getInstance().getFllowers(mUser, pageNum, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String object) {
                if (GsonUtil.checkForSuccess(object)) {
                    LikePersonListBean mLikePersonList = GsonUtil.jsonToBean(object, LikePersonListBean.class);
                    if (isFirst) {
                        // The adapter is created lazily on the first successful first-page load
                        // and reused on later refreshes.
                        if (mAdapter == null) {
                            mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.setData(mLikePersonList.list);
                        }
                    } else {
                        // Append path. This relies on mAdapter having been created by an earlier
                        // first-page load.
                        if (mLikePersonList.list.size() > 0) {
                            mAdapter.addAllItem(mLikePersonList.list);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Raised after the adapter update, so, for example, a refresh that loads page
                    // 1 leaves pageNum at 2 for the next load-more.
                    pageNum++;
                }
                // These steps run for any onSuccess payload, so the indicators stop and the empty
                // view is re-checked even when the success check fails.
                mListView.loadComplete();
                dismissNetWorkPop();
                mySwipeRefreshLayout.refreshComplete();
                setEmptyPage();
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request leaves pageNum and the list unchanged, so the next load-more
                // retries the same page.
                mySwipeRefreshLayout.refreshComplete();
                mListView.loadComplete();
                dismissNetWorkPop();
            }
        });
    }

    @Override
    protected void setViewEvent() {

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

        //listview点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on rows with no item are ignored before any tracking or navigation.
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                PhoneUtils.KKHCustomHitBuilder("user_homepage_fans_homepage", 0, "用户主页-粉丝",
                        "用户主页_粉丝数_用户主页", "用户主页", "用户主页-粉丝-用户主页");
                // The stored signed-in id is compared with the row's id. A match opens the
                // viewer's own page; otherwise the other user's page opens with the row position
                // and the value 78.
                int myId = PreferenceUtils.getInstance().readNewUserInfo().userId;
                int userId = mAdapter.getItem(position).userId;
                if (myId != userId) {
                    AnotherPersonProductsActivity.newActivity(baseContext, "" + mAdapter.getItem(position).userId, position, 78);
                } else {
                    MyselfProductsActivity.newActivity(baseContext);
                }
            }
        });
    }


    /**
     * Bound through the ViewUtils.inject call in initView; the back arrow logs an analytics event
     * and then finishes.
     */
    @OnClick({R.id.iv_left_img})
    public void onCLickView(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                PhoneUtils.KKHCustomHitBuilder("user_homepage_fans_back", 0, "用户主页-粉丝",
                        "用户主页_粉丝数_返回", "用户主页", "用户主页");
                finish();
                break;
        }
    }

    /**
     * Re-applies the followers empty-state text and icon, then shows the list if it reports any
     * rows and the empty view if not.
     */
    private void setEmptyPage() {
        TextView upTv = (TextView) emptyContent
                .findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(R.string.empty_followers));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 78 matches the value passed when opening another user's page. The returned "follow" flag
        // is written onto the row at the returned "position", and the list is then redrawn.
        if (requestCode == 78) {
            if (data != null) {
                boolean follow = data.getBooleanExtra("follow", false);
                int position = data.getIntExtra("position", -1);
                mAdapter.getItem(position).follow = follow;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the id under "user_id", the key initView reads.
     */
    public static void newActivity(Context baseContext, String userId) {
        Intent intoUserFansActivity = new Intent(baseContext, UserFansActivity.class);
        intoUserFansActivity.putExtra("user_id", userId);
        ActivityUtil.startActivity(baseContext, intoUserFansActivity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the same back event as the back-arrow click, after the superclass handles the
        // press.
        PhoneUtils.KKHCustomHitBuilder("user_homepage_fans_back", 0, "用户主页-粉丝",
                "用户主页_粉丝数_返回", "用户主页", "用户主页");
    }
}
