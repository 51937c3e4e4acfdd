/*
 * Shows a paginated list of the logged-in user's followers, with pull-to-refresh, load-more and an
 * empty-state view. initView reads push extras, and if a push-launched user is not logged in it
 * sets the global Constants.pushLogin and opens phone verification; getData does no fetching while
 * that flag is set. onResume clears the flag once the user comes back, then either finishes or
 * loads the first page. getData shares pageNum and mAdapter across refresh, load-more and the
 * follow-state result from a profile page, so a refresh resets paging and a load-more continues
 * from the last page fetched.
 */
package com.zenvoro.kkh.person.view;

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
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.SearchHotUserAdapter;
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

    private SearchHotUserAdapter mAdapter;

    /**
     * Next page to request. getData(true) resets it to 1 and each successful response adds one, so
     * a refresh then a load-more asks for page 1, then page 2, leaving it at 3.
     */
    private int pageNum=1;

    /**
     * Skips the onResume that runs right after creation, so the push-login check only acts when
     * the user returns from the verification screen.
     */
    private boolean firstStart=true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        mHeadView.setTitleText("我的粉丝");
        // Both getData callbacks dismiss this popup; while pushLogin blocks the request it stays
        // up until onResume loads or finishes.
        showNetWorkPop();
        String aLiId=null;
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            PushBean pushBean=(PushBean)bundle.getSerializable("pushBean");
            aLiId=bundle.getString("push_id");
            // Marks the launch as waiting for login, which makes getData send no request until
            // onResume sees the user back.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin=true;
                Intent intent=new Intent(this,PhoneVerificationActivity.class);
                startActivity(intent);
            }
            // The deferred-login path only applies to launches that carry a pushBean extra;
            // without one the flag is cleared even if the verification screen was just started.
            if(pushBean==null){
                Constants.pushLogin=false;
            }
        }
        if(aLiId!=null&&!aLiId.isEmpty()){
            PhoneUtils.KKHCustomHitBuilder("push_"+aLiId, 0L, "推送", "推送消息_"+aLiId, null, null);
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
                // Result code 6 is also returned by onBackPressed, so the caller gets the same
                // code for both ways of leaving.
                setResult(6);
                finish();
                PhoneUtils.KKHCustomHitBuilder("my_fans_list_back", 0L,
                        "个人主页－我的粉丝",
                        "个人主页_我的粉丝_返回", null, "个人主页");
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mAdapter.getItem(position)!=null){
                    PhoneUtils.KKHCustomHitBuilder("my_fans_homepage", 0L,
                            "个人主页-我的粉丝",
                            "个人主页_我的粉丝_用户主页", null, "用户主页");

                    // Request code 78 is the one onActivityResult checks for when the profile page
                    // reports a follow change.
                    PersonalWardrobeActivity.newActivity(baseContext, mAdapter.getItem(position).userId, position, 78);
                }
            }
        });

    }
    /**
     * isFirst true means refresh: it restarts paging and replaces the adapter data, while false
     * appends the next page.
     */
    private void getData(final boolean isFirst){
        if(isFirst){
            pageNum=1;
        }
        // While a push launch waits for login no request is made, and the refresh and load-more
        // indicators are not reset here.
        if(!Constants.pushLogin){
            InteractionUtil.getInstance().getFllowers(PreferenceUtils.getInstance().readNewUserInfo().userId+"", pageNum, new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    mListView.setVisibility(View.VISIBLE);
                    emptyContent.setVisibility(View.GONE);
                    if (GsonUtil.checkForSuccess(result)) {
                        LikePersonListBean mLikePersonList = GsonUtil.jsonToBean(result, LikePersonListBean.class);
                        // The adapter is created on the first successful refresh; later refreshes
                        // reuse it through setData.
                        if(isFirst){
                            if(mAdapter==null){
                                mAdapter=new SearchHotUserAdapter(baseContext,mLikePersonList.list);
                                mListView.setAdapter(mAdapter);
                            }else {
                                mAdapter.setData(mLikePersonList.list);
                            }
                        }else{
                            // An empty page adds nothing to the list.
                            if(mLikePersonList.list.size()>0){
                                mAdapter.addAllItem(mLikePersonList.list);
                            }
                        }
                        pageNum++;
                    } else {
                        // Server error messages are shown only to logged-in users; the indicators
                        // below are reset in either case.
                        if (ActivityUtil.isLoginUser()) {
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                    }
                    mListView.loadComplete();
                    dismissNetWorkPop();
                    mySwipeRefreshLayout.refreshComplete();
                    // The empty state is re-evaluated after every successful response, including
                    // error results.
                    setEmptyPage();
                }
            }, new InteractionUtil.InteractionFailureListener() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // Failure leaves the list and empty view as they were and only stops the
                    // indicators and popup.
                    mListView.loadComplete();
                    mySwipeRefreshLayout.refreshComplete();
                    dismissNetWorkPop();
                }
            });
        }
    }
    /**
     * Fills the empty view's text and icon, then shows either it or the list depending on whether
     * the list has any rows.
     */
    private void setEmptyPage() {
        TextView upTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(R.string.my_empty_followers));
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
        // Comes back from the profile page opened with code 78: copies the returned follow flag
        // onto the row at the returned position, then reloads from page 1.
        if(requestCode== 78){
            if(resultCode== Constants.hot_user_activity){
                boolean follow=data.getBooleanExtra("follow",false);
                int position=data.getIntExtra("position", -1);
                mAdapter.getItem(position).follow=follow;
                mAdapter.notifyDataSetChanged();
                getData(true);
            }
        }
    }
    /**
     * Opened for a result; this screen returns code 6 when left by back or the header's left
     * button.
     */
    public static void newActivity(Activity mActivity,int i) {
        mActivity.startActivityForResult(new Intent(mActivity, FansActivity.class),i);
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
        // The first resume after creation only clears firstStart; the next one, after
        // verification, clears pushLogin and either finishes if still logged out or loads data.
        if(Constants.pushLogin){
            if(!firstStart){
                Constants.pushLogin=false;
                if(!ActivityUtil.isLoginUser()){
                    finish();
                }else{
                    getDataFromNet();
                }
            }
            firstStart=false;
        }
    }
}
