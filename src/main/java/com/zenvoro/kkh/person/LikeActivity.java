/*
 * Lists the users who liked one product, whose id newActivity passes as the "id" extra, with
 * pull-to-refresh and load-more paging. Each first-page load increments requestSeq, and both
 * callbacks compare it with the value captured at request time. A response from a request that a
 * newer refresh has replaced, including an earlier load-more, is dropped. isLoading keeps
 * load-more from firing while any request is in flight. Tapping a row opens that user's product
 * page with request code 78, or the user's own products page, and onActivityResult copies the
 * returned follow state back into the row.
 */
package com.zenvoro.kkh.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.home.search.AnotherPersonProductsActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class LikeActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    @ViewInject(R.id.head_view)
    private HeadView mHeadView;

    private int pageNum = 1;
    /**
     * Product whose likers are listed, read from the "id" extra; 0 when the extra is absent.
     */
    private int productId;
    /**
     * Set by load-more and by every first-page load, and cleared by both callbacks, so load-more
     * waits for a refresh to finish.
     */
    private boolean isLoading;
    /**
     * Request generation. For example, a load-more captures 3, then a pull-to-refresh raises it to
     * 4; when the load-more answers, 3 != 4 and its result is dropped.
     */
    private int requestSeq;
    private SearchHotUserAdapter mAdapter;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        showNetWorkPop();
        Intent intent = getIntent();
        productId = intent.getIntExtra("id", 0);
        mHeadView.setTitleText("喜欢的人");
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }


    /**
     * A first-page success creates the adapter on the first load and replaces its data afterwards;
     * other pages are appended.
     */
    private void getData(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
            requestSeq++;
            isLoading = true;
        }
        // Captured so each callback can tell whether a newer first-page load started after this
        // request.
        final int seq = requestSeq;
        InteractionUtil.getInstance().getFavorites(pageNum, productId, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                // Returns before clearing isLoading or completing indicators, leaving that to the
                // newer request's callbacks.
                if (seq != requestSeq) {
                    return;
                }
                if("success".equals(GsonUtil.getCode(result))){
                    LikePersonListBean mLikePersonList = GsonUtil.jsonToBean(result, LikePersonListBean.class);
                    if (isFirst) {
                        if (mAdapter == null) {
                            mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.setData(mLikePersonList.list);
                        }
                    } else {
                        if (mLikePersonList.list.size() > 0) {
                            mAdapter.addAllItem(mLikePersonList.list);
                        }
                    }
                    // Advanced only on a success code, so a failed page is requested again on the
                    // next load-more.
                    pageNum++;
                }else{
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
                // Cleared on every current response, success code or not, so load-more can fire
                // again.
                isLoading = false;
                mySwipeRefreshLayout.refreshComplete();
                mListView.loadComplete();
                dismissNetWorkPop();
            }
        }, (error,msg) -> {
            if (seq != requestSeq) {
                return;
            }
            isLoading = false;
            mListView.loadComplete();
            dismissNetWorkPop();
            mySwipeRefreshLayout.refreshComplete();
        });
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("liked_person_back",0,"首页-喜欢的人","喜欢的人_返回","首页","首页");
                ActivityUtil.finishActivity(baseContext);
            }
        });

        // isLoading is set here, before the request, so repeated scroll-to-end events while
        // waiting do not request the same page twice.
        mListView.setLoadMoreDataListener(() -> {
            if (!isLoading) {
                isLoading = true;
                getData(false);
            }
        });
        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });


        mListView.setOnItemClickListener((parent, view, position, id) ->{
            // Navigation happens only if showGoLoginDialog returns false; otherwise nothing is
            // opened.
            if(mAdapter.getItem(position) != null){
                PhoneUtils.KKHCustomHitBuilder("liked_person_user_homepage",0,"首页-喜欢的人","喜欢的人_用户主页","首页","用户主页");
                if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                    int myId = PreferenceUtils.getInstance().readNewUserInfo().userId;
                    int userId = mAdapter.getItem(position).userId;
                    // The current user's own row opens the own-products screen instead of the
                    // other-user page.
                    if (myId != userId) {
                        // The row position and request code 78 are passed so the result can be
                        // matched back to this row.
                        AnotherPersonProductsActivity.newActivity(baseContext, "" + userId,position,78);
                    }else{
                        MyselfProductsActivity.newActivity(baseContext);
                    }

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a result from the code-78 launch with the hot_user_activity result code,
        // then redraws the list with the new follow value.
        if(requestCode == 78 && resultCode == Constants.hot_user_activity){
            boolean follow = data.getBooleanExtra("follow",false);
            int position = data.getIntExtra("position", -1);
            mAdapter.getItem(position).follow = follow;
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Puts the product id under "id", which initView reads back.
     */
    public static void newActivity(Activity mContext, int productId) {
        Intent intent = new Intent(mContext, LikeActivity.class);
        intent.putExtra("id", productId);
        ActivityUtil.startActivity(mContext, intent);
    }

}
