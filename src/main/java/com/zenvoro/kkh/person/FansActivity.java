/*
 * Shows the signed-in user's followers in a paged list with pull-to-refresh and load-more. getData
 * fetches page pageNum. Page 1 replaces the rows and later pages are appended; pageNum is bumped
 * after each successful response. When opened from a push while not logged in, it sets
 * Constants.pushLogin and opens phone verification. No request goes out while that flag is set. On
 * a later resume onResume clears the flag and then either finishes or reloads. Tapping a row opens
 * the user's own product page or another user's page; that page's result updates the row's follow
 * state and reloads.
 */
package com.zenvoro.kkh.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.home.search.AnotherPersonProductsActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class FansActivity extends BaseActivity {
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    @ViewInject(R.id.empty_content)
    private View emptyContent;

    /**
     * Page index for getData: it resets to 1 on refresh and advances after each successful
     * response, so load-more asks for the next page.
     */
    private int pageNum = 1;
    private SearchHotUserAdapter mAdapter;
    /**
     * Lets onResume ignore the first resume after creation; it is only cleared while
     * Constants.pushLogin is set.
     */
    private boolean firstStart = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        mHeadView.setTitleText("我的粉丝");
        showNetWorkPop();

        String aLiId = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            aLiId = bundle.getString("push_id");

            // Marks a push-login flow so getData sends no request until onResume handles the
            // return from verification.
            if (!ActivityUtil.isLoginUser()  ) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            // Clears the flag whenever the extras hold no "pushBean", even if the verification
            // screen was just started above.
            if(pushBean==null){
                Constants.pushLogin=false;
            }
        }
        // A push hit is recorded only for a non-empty "push_id".
        if (aLiId != null && !aLiId.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId, 0L, "推送", "推送消息_" + aLiId, null, null);
        }
    }

    @Override
    public void getDataFromNet() {
        getData(true);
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
        mHeadView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                // Result code 6 is set on both exits, here and in onBackPressed.
                setResult(6);
                finish();
                PhoneUtils.KKHCustomHitBuilder("my_fans_list_back", 0L, "个人主页－我的粉丝", "个人主页_我的粉丝_返回", null, "个人主页");

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter.getItem(position) != null) {
                    PhoneUtils.KKHCustomHitBuilder("my_fans_homepage", 0L, "个人主页-我的粉丝", "个人主页_我的粉丝_用户主页", null, "用户主页");
                    //判断是不是自己，是到我的产品页
                    int myId = PreferenceUtils.getInstance().readNewUserInfo().userId;
                    int userId = mAdapter.getItem(position).userId;
                    if (myId != userId) {
                        AnotherPersonProductsActivity.newActivity(baseContext, "" + userId,position,78);
                    } else {
                        MyselfProductsActivity.newActivity(baseContext);

                    }
                }
            }
        });
    }

    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }

        // While the push-login flag is set, nothing is fetched and the refresh and load-more
        // indicators are not completed here.
        if (!Constants.pushLogin) {
            InteractionUtil.getInstance().getFllowers("" + PreferenceUtils.getInstance().readNewUserInfo().userId, pageNum, new InteractionUtil.InteractionSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            // Shows the list first; setEmptyPage later decides the final
                            // visibility from the row count.
                            mListView.setVisibility(View.VISIBLE);
                            emptyContent.setVisibility(View.GONE);

                            if (GsonUtil.checkForSuccess(result)) {
                                LikePersonListBean mLikePersonList = GsonUtil.jsonToBean(result, LikePersonListBean.class);

                                // On a first-page load the adapter is built on the first response
                                // and reused afterwards with setData.
                                if (isFirst) {
                                    if (mAdapter == null) {
                                        mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                                        mListView.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.setData(mLikePersonList.list);
                                    }
                                } else {
                                    // An empty later page appends nothing, yet pageNum still
                                    // advances. For example, after pages 1 and 2 it is 3.
                                    if (mLikePersonList.list.size() > 0) {
                                        mAdapter.addAllItem(mLikePersonList.list);
                                    }
                                }
                                pageNum++;
                            } else {
                                // The server's error message is shown only to logged-in users.
                                if (ActivityUtil.isLoginUser()) {
                                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                                }
                            }
                            // These completion calls run on both the success and the error-body
                            // paths. The failure listener repeats them but skips setEmptyPage, so
                            // visibility stays as it was.
                            mListView.loadComplete();
                            dismissNetWorkPop();
                            mySwipeRefreshLayout.refreshComplete();

                            setEmptyPage();
                        }
                    }, new InteractionUtil.InteractionFailureListener() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            mListView.loadComplete();
                            mySwipeRefreshLayout.refreshComplete();
                            dismissNetWorkPop();
                        }
                    }
            );
        }


    }

    private void setEmptyPage() {
        TextView upTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(R.string.my_empty_followers));
        upTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);

        // Shows the empty view only when the list reports no rows.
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
        // Handles a return from another user's page opened with request code 78. It copies the
        // returned follow flag to the row at the returned position and then reloads page 1.
        if (requestCode == 78 && resultCode == Constants.hot_user_activity) {
            boolean follow = data.getBooleanExtra("follow", false);
            int position=data.getIntExtra("position",-1);
            mAdapter.getItem(position).follow = follow;
            mAdapter.notifyDataSetChanged();
            getData(true);
        }
    }

    /**
     * Starts this screen for a result under the caller's request code; the other overload starts
     * it without one.
     */
    public static void newActivity(Activity mActivity,int i) {
        mActivity.startActivityForResult(new Intent(mActivity, FansActivity.class), i);
    }
    @Override
    public void onBackPressed() {
        setResult(6);
        super.onBackPressed();
    }

    public static void newActivity(BaseActivity baseContext) {
        baseContext.startActivity(new Intent(baseContext, FansActivity.class));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation only clears firstStart. A later resume, such as after
        // returning from verification, clears pushLogin. It then closes the screen if the user is
        // still not logged in, or loads page 1.
        if(Constants.pushLogin){
            if(!firstStart){
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    getDataFromNet();
                }
            }
            firstStart=false;
        }
    }
}
