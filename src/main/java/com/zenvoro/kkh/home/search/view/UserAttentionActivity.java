/*
 * Shows a paged list of the users that one user follows, with pull-to-refresh and load-more.
 * initView reads the target user id from the "user_id" extra that newActivity sets. getDataFromNet
 * and the pull-to-refresh handler both call getData(true) to reload from page 1, and reaching the
 * end of the list calls getData(false) to append the next page. Both paths share pageNum and the
 * lazily created adapter. Every response, success or failure, ends the refresh and load-more
 * indicators and hides the network popup, but only the success callback also updates the
 * empty-state view.
 */
package com.zenvoro.kkh.home.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.person.SearchHotUserAdapter;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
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

/**
 * 她关注的人列表
 */
public class UserAttentionActivity extends BaseActivity {

    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.empty_content)
    private View emptyContent;
    /**
     * Built on the first successful load and reused afterwards, so a later refresh replaces its
     * rows instead of attaching a new adapter.
     */
    private SearchHotUserAdapter mAdapter;
    private String userId;
    /**
     * Number of the next page to request; it starts at 1 and grows by one after each response that
     * passes the success check.
     */
    private int pageNum = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        userId = getIntent().getStringExtra("user_id");
        mHeadView.setTitleText("她关注的人");
        showNetWorkPop();
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * When isFirst is true, this reloads from page 1 and replaces the rows; when it is false, it
     * appends the next page. Example: a refresh requests page 1 and leaves pageNum at 2, so the
     * next load-more asks for page 2 and leaves it at 3. A failed request, or a body that fails
     * checkForSuccess, leaves pageNum unchanged, so the same page is requested again next time.
     */
    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageNum", pageNum + "");
        params.addQueryStringParameter("userId", userId);

        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST,
                "http://api.shop.example/following", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    LikePersonListBean mLikePersonList = GsonUtil.jsonToBean(result,
                            LikePersonListBean.class);
                    mListView.loadComplete();
                    ++pageNum;
                    if (isFirst) {
                        if (mAdapter == null) {
                            mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.setData(mLikePersonList.list);
                        }
                    } else {
                        // An empty page adds no rows, but pageNum has still advanced above.
                        if (mLikePersonList.list.size() > 0) {
                            mAdapter.addAllItem(mLikePersonList.list);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // These calls run whether or not the body passed the success check, so the
                // indicators stop even on an error response.
                mySwipeRefreshLayout.refreshComplete();
                mListView.loadComplete();
                dismissNetWorkPop();
                setEmptyPage();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissNetWorkPop();
                mySwipeRefreshLayout.refreshComplete();
                mListView.loadComplete();
            }
        });
    }

    @Override
    protected void setViewEvent() {
        // The header back icon sends the same event arguments as onBackPressed and then closes the
        // screen through ActivityUtil.
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("user_homepage_focus_back", 0L, "用户主页-关注",
                        "用户主页_关注数_返回", "用户主页", "用户主页");
                ActivityUtil.finishActivity(baseContext);
            }
        });
        // Scrolling to the end of the list fetches and appends the next page; pulling down
        // restarts from page 1.
        mListView.setLoadMoreDataListener(() -> getData(false));
        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Null rows are skipped; otherwise the tapped row's userId opens that user's wardrobe
            // screen.
            if (mAdapter.getItem(position) != null) {
                PhoneUtils.KKHCustomHitBuilder("user_homepage_focus_homepage", 0L,
                        "用户主页-关注",
                        "用户主页_关注数_用户主页", "用户主页",
                        "用户主页-关注数-用户主页");
                PersonalWardrobeActivity.newActivity(baseContext, mAdapter.getItem(position).userId);
            }
        });
    }

    private void setEmptyPage() {
        TextView upTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(R.string.empty_focus));
        upTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
        // When there are no rows, for example when the first page came back empty, the list is
        // hidden and the empty message is shown instead.
        if (mListView.getCount() > 0) {
            emptyContent.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            emptyContent.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Callers go through this method so that the "user_id" extra read in initView is present.
     */
    public static void newActivity(Context baseContext, String userId) {
        Intent intent = new Intent(baseContext, UserAttentionActivity.class);
        intent.putExtra("user_id", userId);
        baseContext.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PhoneUtils.KKHCustomHitBuilder("user_homepage_focus_back", 0L, "用户主页-关注",
                "用户主页_关注数_返回",
                "用户主页", "用户主页");
    }
}
