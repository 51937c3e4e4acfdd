/*
 * Shows a paged list of themes fetched from the network, with pull-to-refresh, load-more paging
 * and a retry button on a network error view. initView reads optional push extras from the
 * launching intent. If there is a push and the user is not logged in, it opens phone verification
 * and sets the shared pushLogin flag. onResume later reads that flag to either close the screen or
 * reload. getData is the one fetch path for every trigger: a first-page load resets paging and
 * replaces the adapter data, while later loads append. Tapping a row opens product selection for
 * that theme when no login dialog is shown and its status is not 6.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewSpecialBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class ThemeListActivity extends BaseActivity {

    @ViewInject(R.id.btn_get_net)
    private TextView btnGetNet;

    private ThemeListAdapter mAdapter;
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    @ViewInject(R.id.net_error_pager)
    private View netError;
    private NewSpecialBean mNewSpecialBean;
    /**
     * Next page to request: reset to 1 on a first-page load and incremented after each successful
     * response, so two successful loads leave it at 3.
     */
    private int pageNum = 1;
    //第一次onResume时不处理推送登录的返回
    private boolean firstStart = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.splecial_list_activity);
        // Must follow setContentView, since the annotated views are looked up in the layout just
        // set.
        ViewUtils.inject(this);
        setPopTitleHeight(45);
        showNetWorkPop();
        String push_id=null;
        //推送的判断
        Bundle bundle =getIntent().getExtras(); //拿到bundle
        // Launches through newActivity carry no extras, so the push handling only runs when the
        // intent supplies a pushBean or push_id.
        if (bundle!=null){
            PushBean pushBean= (PushBean)bundle.getSerializable("pushBean");
            push_id=bundle.getString("push_id");
            if (pushBean!=null){
                //未登录首先跳转到登录页面
                if (!ActivityUtil.isLoginUser()){
                    // Set before opening verification so onResume can re-check login when the user
                    // comes back to this screen.
                    com.zenvoro.kkh.utils.Constants.pushLogin=true;
                    Intent intent =new Intent(this, PhoneVerificationActivity.class);
                    startActivity(intent);
                }
                if (pushBean==null){
                    com.zenvoro.kkh.utils.Constants.pushLogin=false;
                }
            }
        }
        // The push hit is recorded whether or not the user is logged in; a null or empty id
        // records nothing.
        if (push_id!=null && !push_id.isEmpty()){
            PhoneUtils.KKHCustomHitBuilder("push_"+push_id,0,"推送","推送消息_"+push_id,null,null);
        }
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * isFirst true reloads from page 1 and replaces the list, while false appends the next page.
     * Both callbacks stop the load-more and refresh indicators and hide the network popup, so no
     * spinner is left running after either outcome.
     */
    private void getData(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        InteractionUtil.getInstance().getNewThemelist(pageNum, (String result) -> {
            mListView.setVisibility(View.VISIBLE);
            netError.setVisibility(View.GONE);
            if (GsonUtil.checkForSuccess(result)) {
                mNewSpecialBean = GsonUtil.jsonToBean(result, NewSpecialBean.class);
                if (isFirst) {
                    if (mAdapter == null) {
                        mAdapter = new ThemeListAdapter(baseContext, mNewSpecialBean.list);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setData(mNewSpecialBean.list);
                    }
                } else {
                    // An empty page appends nothing, but pageNum still advances below.
                    if (mNewSpecialBean.list.size() > 0) {
                        mAdapter.addAllItem(mNewSpecialBean.list);
                    }
                }
                pageNum++;
            } else {
                // Server error messages are shown only to logged-in users.
                if (ActivityUtil.isLoginUser()) {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }
            mListView.loadComplete();
            dismissNetWorkPop();
            mySwipeRefreshLayout.refreshComplete();
        }, (HttpException ex, String msg) -> {
            mListView.loadComplete();
            mySwipeRefreshLayout.refreshComplete();
            dismissNetWorkPop();
            // On failure the list is hidden and replaced by the error view, whose btnGetNet
            // retries from page 1.
            mListView.setVisibility(View.GONE);
            netError.setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void setViewEvent() {
        btnGetNet.setOnClickListener((View view) -> {
            getData(true);
            showNetWorkPop();
        });
        RxViewUtil.clickEvent(findViewById(R.id.back_btn), () -> {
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
        mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The tap only proceeds when showGoLoginDialog returns false.
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                if (mAdapter.getItem(position) != null) {
                    if (mAdapter.getItem(position).status != 6) {
                        PhoneUtils.KKHCustomHitBuilder("new_subject_enroll_click_" + mAdapter.getItem(position).id, 0, "新专题报名", "新专题预报名_专题点击_" + mAdapter.getItem(position).name, null, null);
                        NewSelectProductToThemeActivity.newActivity(baseContext, mAdapter.getItem(position).id, mAdapter.getItem(position).name);
                    }
                }
            }
        });
    }

    public static void newActivity(Context mActivity) {
        Intent intent = new Intent(mActivity, ThemeListActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the flag is set, the first resume after initView only clears firstStart. A later
        // resume clears the flag, then finishes the screen if the user is still logged out or
        // reloads page 1 if they are logged in.
        if (com.zenvoro.kkh.utils.Constants.pushLogin){
            if (!firstStart) {
                com.zenvoro.kkh.utils.Constants.pushLogin=false;
                if (!ActivityUtil.isLoginUser()){
                    finish();
                }else {
                    getDataFromNet();
                }
            }
            firstStart = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records a back hit whenever the activity is destroyed, whatever the cause.
        PhoneUtils.KKHCustomHitBuilder("new_subject_prepare_enroll_back", 0, "新专题预报名", "新专题预报名_返回", null, null);
    }
}
