/*
 * Shows a paged list of one user's followers, with pull-to-refresh and load-more, fetched through
 * InteractionUtil.getFllowers with the user id and page number. getDataFromNet and pull-to-refresh
 * reload from page 1, while reaching the end of the list appends the next page; both paths share
 * pageNum and the lazily created adapter. Tapping a row opens that user's wardrobe screen with
 * request code 78 and the row's position. onActivityResult then uses the returned "follow" and
 * "position" extras to update that row's follow flag in place, without fetching again.
 */
package com.zenvoro.kkh.home.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.person.SearchHotUserAdapter;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 她的粉丝列表
 */
public class UserFansActivity extends BaseActivity {

    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.empty_content)
    private RelativeLayout emptyContent;
    /**
     * Created on the first successful load; later refreshes call setData on it instead of
     * replacing it.
     */
    private SearchHotUserAdapter mAdapter;
    /**
     * Number of the next page to request; it is reset to 1 by a refresh.
     */
    private int pageNum = 1;
    /**
     * Id of the user whose followers are listed, taken from the "user_id" extra that newActivity
     * puts in the intent.
     */
    private String mUser;

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        showNetWorkPop();
        mUser = getIntent().getExtras().getString(String.valueOf("user_id"));
        mHeadView.setTitleText("她的粉丝");
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * When isFirst is true, this replaces the rows with page 1; when it is false, it appends the
     * current pageNum. Example: a refresh loads page 1 and sets pageNum to 2, and the next
     * load-more asks for page 2 and sets it to 3. The increment sits inside the success branch, so
     * a failed request or a body that fails checkForSuccess causes the same page to be requested
     * again.
     */
    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }

        InteractionUtil.getInstance().getFllowers(mUser, pageNum, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                LikePersonListBean mLikePersonList = GsonUtil.jsonToBean(result,
                        LikePersonListBean.class);
                if (isFirst) {
                    if (mAdapter == null) {
                        mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setData(mLikePersonList.list);
                    }
                } else {
                    // An empty page appends nothing but still advances pageNum below.
                    if (mLikePersonList.list.size() > 0) {
                        mAdapter.addAllItem(mLikePersonList.list);
                    }
                }
                mAdapter.notifyDataSetChanged();
                ++pageNum;
            }
            // Runs for any response that reaches the success callback, so the indicators stop and
            // the empty view is updated even when the body reports failure.
            mListView.loadComplete();
            dismissNetWorkPop();
            mySwipeRefreshLayout.refreshComplete();
            setEmptyPage();
        }, (error, msg) -> {
            mySwipeRefreshLayout.refreshComplete();
            mListView.loadComplete();
            dismissNetWorkPop();
        });
    }

    @Override
    protected void setViewEvent() {
        mListView.setLoadMoreDataListener(() -> getData(false));
        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mAdapter.getItem(position) != null) {
                PhoneUtils.KKHCustomHitBuilder("user_homepage_fans_homepage", 0L,
                        "用户主页-粉丝", "用户主页_粉丝数_用户主页",
                        "用户主页",
                        "用户主页-粉丝-用户主页");
                // The position and code 78 let onActivityResult find and update this row when the
                // wardrobe screen returns.
                PersonalWardrobeActivity.newActivity(baseContext, mAdapter.getItem(position).userId, position, 78);
            }
        });
    }

    /**
     * Bound to the header back icon by the xUtils injection in initView; it sends the same
     * back-event arguments as onBackPressed and then finishes.
     */
    @OnClick(R.id.iv_left_img)
    public void onCLickView(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                PhoneUtils.KKHCustomHitBuilder("user_homepage_fans_back", 0L,
                        "用户主页-粉丝", "用户主页_粉丝数_返回",
                        "用户主页",
                        "用户主页");
                finish();
                break;
            default:
                break;
        }
    }

    private void setEmptyPage() {
        TextView upTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(R.string.empty_followers));
        upTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
        // When there are no rows, such as after an empty first page, the list is hidden and the
        // followers empty message is shown.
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
        // Only results for code 78 that carry data change a row; the "follow" extra falls back to
        // false when absent.
        if (requestCode == 78 && data != null) {
            boolean follow = data.getBooleanExtra("follow", false);
            int position = data.getIntExtra("position", -1);
            mAdapter.getItem(position).follow = follow;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the screen through ActivityUtil with the "user_id" extra that initView reads.
     */
    public static void newActivity(Context baseContext, String userId) {
        Intent intoUserFansActivity = new Intent(baseContext, UserFansActivity.class);
        intoUserFansActivity.putExtra("user_id", userId);
        ActivityUtil.startActivity(baseContext, intoUserFansActivity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PhoneUtils.KKHCustomHitBuilder("user_homepage_fans_back", 0L,
                "用户主页-粉丝", "用户主页_粉丝数_返回",
                "用户主页",
                "用户主页");
    }
}
