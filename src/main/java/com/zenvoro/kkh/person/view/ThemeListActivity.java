/*
 * Lists signup themes page by page from InteractionUtil.getNewThemelist and lets the user open one
 * to choose products for it. initView builds the header banner and the first-use reminder.
 * setViewEvent wires retry, back, pull-to-refresh, load-more and item clicks. Every load goes
 * through getData, which shares pageNum and mAdapter across all those paths. A launch carrying a
 * push can send a logged-out user to phone verification first, and onResume then reloads or closes
 * once they come back.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewSpecialListBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.ThemeListAdapter;
import com.zenvoro.kkh.person.bean.NewSubjectListBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class ThemeListActivity extends BaseActivity {

    @ViewInject(R.id.btn_get_net)
    private TextView btnGetNet;

    /**
     * Holds only the most recently parsed page response; each successful load overwrites it.
     */
    private NewSubjectListBean mNewSpecialBean;
    private ThemeListAdapter mAdapter;

    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    @ViewInject(R.id.net_error_pager)
    private View netError;
    @ViewInject(R.id.enrol_history_img)
    private ImageView mEnrolHistoryIv;

    /**
     * Next page to request. getData resets it to 1 for a fresh load and raises it after each
     * successful response, so a failure leaves it unchanged and a retry asks for the same page
     * again.
     */
    private int                pageNum = 1;

    /**
     * Lets onResume skip the resume that directly follows creation, so only a return from the
     * verification screen acts on Constants.pushLogin.
     */
    private boolean firstStart = true;

    private View mListHeadView;

    private ImageView mEditorChoiceIv;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.splecial_list_activity);
        // Must come after setContentView so the @ViewInject fields resolve against the inflated
        // layout; otherwise they stay null.
        ViewUtils.inject(this);
        setPopTitleHeight(45);
        showNetWorkPop();

        String push_tag = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PushBean pushBean = (PushBean) extras.getSerializable("pushBean");
            push_tag = extras.getString("push_id");
            if (pushBean != null) {
                // Only a logged-out user is redirected; the flag tells onResume to finish or
                // reload when this screen comes back to the front.
                if (!ActivityUtil.isLoginUser()) {

                    Constants.pushLogin = true;
                    Intent intent = new Intent(this, PhoneVerificationActivity.class);
                    startActivity(intent);
                }
                if (pushBean == null) {
                    Constants.pushLogin = false;
                }
            }
        }

        // The push analytics hit is sent only when a non-empty push id was passed.
        if (push_tag != null && !push_tag.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + push_tag,
                    0,
                    "推送",
                    "推送消息_" + push_tag,
                    null,
                    null);
        }

        // The header is inflated with no parent and added before any adapter exists.
        // addHeaderView(View) registers it with null data, which the item click handler relies on.
        mListHeadView = LayoutInflater.from(this).inflate(R.layout.layout_enrol_head_view, null);
        mEditorChoiceIv = (ImageView) mListHeadView.findViewById(R.id.editor_choice_banner_img);
        mEditorChoiceIv.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("报名上首页_我要上精选", "报名上首页_我要上精选", "报名上首页");
            EnrolToEditorChoiceActivity.newActivity(this);
        });
        mListView.addHeaderView(mListHeadView);

        // The reminder stays until it is closed here or the history icon is tapped; both paths
        // record it through setFirstShowEnrolHistory.
        if (PreferenceUtils.getInstance().getFirstShowEnrolHistory()) {
            findViewById(R.id.theme_list_reminder).setVisibility(View.VISIBLE);
            findViewById(R.id.close_theme_reminder_iv).setOnClickListener(v -> {
                PreferenceUtils.getInstance().setFirstShowEnrolHistory();
                findViewById(R.id.theme_list_reminder).setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * isFirst true refreshes from page 1 and replaces the list; false appends the next page. For
     * example, the first load asks for page 1 and pageNum becomes 2; a load-more then asks for
     * page 2 and leaves pageNum at 3.
     */
    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        InteractionUtil.getInstance().getNewThemelist(pageNum, result -> {
            // Any response, even one with a failure code, restores the list and hides the error
            // page left by an earlier network failure.
            mListView.setVisibility(View.VISIBLE);
            netError.setVisibility(View.GONE);
            if (GsonUtil.checkForSuccess(result)) {

                mNewSpecialBean = GsonUtil.jsonToBean(result, NewSubjectListBean.class);
                if(isFirst) {
                    // The adapter and the banner image are set up only on the first successful
                    // load; later refreshes just swap the list data, so the banner is not
                    // reloaded. A missing data block gives an empty list instead of null.
                    if (mAdapter == null) {
                        mAdapter = new ThemeListAdapter(baseContext, mNewSpecialBean.data != null ? mNewSpecialBean.data.themeList : new ArrayList<>());
                        if (mNewSpecialBean.data != null && mNewSpecialBean.data.editorsChoiceSignUpPic != null) {
                            Glide.with(getApplicationContext()).load(mNewSpecialBean.data.editorsChoiceSignUpPic).into(mEditorChoiceIv);
                        }
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setData(mNewSpecialBean.data != null ? mNewSpecialBean.data.themeList : new ArrayList<>());
                    }
                } else {
                    // An empty page adds nothing but still advances pageNum.
                    if(mNewSpecialBean.data.themeList.size() > 0)
                        mAdapter.addAllItem(mNewSpecialBean.data.themeList);
                }

                pageNum ++;

            } else {
                // Server-side failures are shown only to logged-in users, and they do not advance
                // the page.
                if(ActivityUtil.isLoginUser())
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            // Both callbacks stop the load-more footer, the pull-to-refresh header and the loading
            // popup, so whichever action started the request is released.
            mListView.loadComplete();
            dismissNetWorkPop();
            mySwipeRefreshLayout.refreshComplete();
        }, (error, msg) -> {
            mListView.loadComplete();
            mySwipeRefreshLayout.refreshComplete();
            dismissNetWorkPop();
            // A network error swaps the list for the error page, whose btn_get_net button retries
            // from page 1.
            mListView.setVisibility(View.GONE);
            netError.setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void setViewEvent() {

        btnGetNet.setOnClickListener(v -> {
            getData(true);
            showNetWorkPop();
        });
        RxViewUtil.clickEvent(findViewById(R.id.back_btn), () -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("报名上首页_返回", "报名上首页_返回", "报名上首页");
            finish();
        });

        mListView.setLoadMoreDataListener(() -> {
            getData(false);

        });

        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // If showGoLoginDialog returns true, nothing is opened. The wrapped adapter returns
            // null for the header row, so a tap there is dropped by the null check, and items with
            // status 6 are not opened.
            if(!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                NewSpecialListBean bean = (NewSpecialListBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    if (bean.status != 6) {
                        PhoneUtils.KKHCustomHitBuilder("new_subject_enroll_click_" + bean.id,
                                0,
                                "新专题报名",
                                "新专题预报名_专题点击_" + bean.name,
                                null,
                                null);
                        NewSelectProductToThemeActivity.newActivity(baseContext, bean.id, bean.name);
                    }
                }
            }
        });

        mEnrolHistoryIv.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("报名上首页_报名记录","报名上首页_报名记录", "报名上首页");
            // Opening the history also dismisses the first-use reminder for good.
            PreferenceUtils.getInstance().setFirstShowEnrolHistory();
            findViewById(R.id.theme_list_reminder).setVisibility(View.GONE);
            EnrolHistoryActivity.newActivity(this);
        });
    }

    public static void newActivity(Context mActivity) {
        Intent intent = new Intent(mActivity, ThemeListActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the login screen opened for a push: reload when logged in, otherwise leave
        if(Constants.pushLogin){
            // The resume right after creation only clears firstStart; the next resume consumes the
            // flag, so this branch runs once per push launch.
            if(!firstStart){
                Constants.pushLogin = false;
                if(!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    getDataFromNet();
                }
            }
            firstStart = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit hit is recorded on every destroy, including the finish triggered from onResume.
        PhoneUtils.KKHCustomHitBuilder("new_subject_prepare_enroll_back",
                0,
                "新专题预报名",
                "新专题预报名_返回",
                null,
                null);
    }
}
