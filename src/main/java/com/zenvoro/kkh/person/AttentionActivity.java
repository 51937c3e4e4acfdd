/*
 * Shows a paged list of the users the logged-in user follows and lets the user open each one's
 * page. Data is fetched through InteractionUtil from page 1 on first load and pull-to-refresh, and
 * from pageNum on load-more. Opening from a push with no logged-in user sets the shared
 * Constants.pushLogin flag and starts phone verification. While that flag is set no list request
 * is sent; onResume later clears the flag and either finishes or loads. Each successful response
 * replaces or appends adapter rows and advances pageNum, then setEmptyPage chooses between the
 * list and the placeholder.
 */
package com.zenvoro.kkh.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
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

/**
 * 我关注的人列表页
 */
public class AttentionActivity extends BaseActivity {

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.list_view) private LoadMoreListView mListView;
    private SearchHotUserAdapter mAdapter;
    @ViewInject(R.id.refresh_layout) private KKHPtrFrameLayout mySwipeRefreshLayout;
    @ViewInject(R.id.empty_content) private View emptyContent;
    /**
     * Next page to request. It is reset to 1 for a first-page fetch and raised only after a
     * successful response, so a failed load-more asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Lets onResume skip the resume that directly follows initView, so only the return from the
     * login screen clears pushLogin.
     */
    private boolean firstStart = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        mHeadView.setTitleText("我关注的人");
        showNetWorkPop();
        String pushId = null;

        //发送推送统计
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null){
            PushBean pushBean = (PushBean)bundle.getSerializable("pushBean");
            pushId = bundle.getString("push_id");

            // An unlogged user opened with extras is sent to phone verification, and pushLogin
            // holds back the list request until onResume sees the return.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity
                        .class);
                startActivity(intent);
            }

            // A bundle without a pushBean clears the flag again, even after the login branch set
            // it, so the list request is not held back.
            if (pushBean == null){
                Constants.pushLogin = false;
            }
        }
        // The push statistics hit is sent only when push_id is present and non-empty.
        if (pushId != null && !pushId.isEmpty()){
            PhoneUtils.KKHCustomHitBuilder("push_" + pushId, 0, "推送", "推送消息_" + pushId, null, null);
        }
    }

    @Override
    public void getDataFromNet() {
        getFocusPerson(true);
    }

    /**
     * 获取关注人信息
     */
    private void getFocusPerson(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }

        // No request is made while a push-triggered login is pending; onResume calls
        // getDataFromNet once the user comes back.
        if (!Constants.pushLogin) {
            InteractionUtil.getInstance().getFocusPerson(pageNum, "" + PreferenceUtils.getInstance().readNewUserInfo().userId,
                    (String result) -> {
                        // The list is shown before parsing, and setEmptyPage at the end makes the
                        // final choice between list and placeholder.
                        mListView.setVisibility(View.VISIBLE);
                        emptyContent.setVisibility(View.GONE);
                        if (GsonUtil.checkForSuccess(result)) {
                            LikePersonListBean mLikePersonList = GsonUtil
                                    .jsonToBean(result, LikePersonListBean.class);
                            // A first page replaces the rows, creating the adapter on the very
                            // first response; a later page is appended only when it has rows.
                            if (isFirst) { //加载第一页数据
                                if (mAdapter == null) {
                                    //首次加载新建适配器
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
                            // Advances after every successful response, even an empty one. For
                            // example, the first load asks for page 1 and leaves pageNum at 2, so
                            // the next load-more asks for page 2.
                            pageNum++;
                        } else {
                            // The server's failure message is shown only to a logged-in user.
                            if (ActivityUtil.isLoginUser())
                                ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                        // Both indicators are stopped on success and on a failure result alike, so
                        // neither spinner stays running.
                        mySwipeRefreshLayout.refreshComplete();
                        mListView.loadComplete();
                        dismissNetWorkPop();
                        setEmptyPage();
                    }, (HttpException error, String msg) -> {
                // On a network error the list is hidden and the placeholder shown; pageNum is left
                // unchanged.
                mListView.loadComplete();
                mySwipeRefreshLayout.refreshComplete();
                dismissNetWorkPop();
                mListView.setVisibility(View.GONE);
                emptyContent.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    protected void setViewEvent() {
        /**
         * 载入更多数据执行此监听方法
         */
        mListView.setLoadMoreDataListener(() -> getFocusPerson(false));

        // Pull-to-refresh reloads from page 1, replacing the current rows.
        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getFocusPerson(true);
            }
        });

        // The header back button returns result code 6, the same code onBackPressed sets, then
        // logs the tap.
        mHeadView.setLeftClickListener(() -> {
            AttentionActivity.this.setResult(6);
            AttentionActivity.this.finish();
            PhoneUtils.KKHCustomHitBuilder("my_attention_list_back", 0, "个人主页－我的关注", "个人主页_我的关注_返回",
                    null, "个人主页");
        });

        //关注列表，条目点击监听
        mListView.setOnItemClickListener((adapterView, view, position, l) -> {
            if (mAdapter.getItem(position) != null) {
                PhoneUtils.KKHCustomHitBuilder("my_attention_homepage", 0, "个人主页-我的关注", "个人主页_我的关注_用户主页", null, "用户主页");
                int myId = PreferenceUtils.getInstance().readNewUserInfo().userId;
                int userId = mAdapter.getItem(position).userId;
                // The stored user id decides the target: the user's own products page for
                // themselves, another user's page for anyone else.
                if (myId != userId) {
                    AnotherPersonProductsActivity.newActivity(baseContext, "" + mAdapter.getItem(position).userId);
                } else {
                    MyselfProductsActivity.newActivity(baseContext);
                }
            }
        });
    }

    /**
     * 设置空页面
     */
    private void setEmptyPage() {
        // The placeholder text, icon and button are set up on every call; the button opens the
        // editor recommendation page.
        TextView bottomTv = (TextView) emptyContent.findViewById(R.id.empty_bottom_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        TextView tvBtn = (TextView) emptyContent.findViewById(R.id.empty_btn);

        bottomTv.setText(getResources().getString(R.string.my_empty_focus));
        bottomTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
        tvBtn.setText(getResources().getString(R.string.editor_recommend));
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorRecommendActivity.newActivity(AttentionActivity.this);
            }
        });

        // Visibility follows the list view's row count after the adapter update.
        if (mListView.getCount() > 0) {
            emptyContent.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            emptyContent.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转当前页面
     */
    public static void newActivity(Activity mActivity, int requestCode) {
        // Started for a result so the caller receives code 6 when this page is left.
        Intent intent = new Intent(mActivity, AttentionActivity.class);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转当前页面
     */
    public static void newActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, AttentionActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        AttentionActivity.this.setResult(6);
        super.onBackPressed();
    }

    //登录返回后
    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears firstStart. A later resume with the flag still set means a
        // return from login: it finishes if no user is logged in, otherwise it loads the list.
        if (Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    getDataFromNet();
                }
            }
            firstStart = false;
        }
    }
}
