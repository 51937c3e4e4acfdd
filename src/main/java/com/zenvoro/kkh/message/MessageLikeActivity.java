package com.zenvoro.kkh.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;
import com.ut.mini.UTAnalytics;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageLikeActivity extends BaseActivity {

    private boolean firstStart = true;

    private MessageFocusAdapter mAdapter;
    private int pageNum = 1;

    private View emptyContent;

    protected KKHPtrFrameLayout mSwipeLayout;
    protected LoadMoreListView mListView;

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_message);
        //头顶标题
        HeadView head_view = (HeadView) findViewById(R.id.head_view);
        head_view.setTitleText("喜欢我的");

        head_view.setLeftClickListener(() -> {
            //当返回键被点击的时候 记录最新id
            if (mAdapter != null && mAdapter.getCount() > 0 && mAdapter.getItem(0) != null) {
                if (PreferenceUtils.getInstance().getMaxLikeId() == -1) {
                    PreferenceUtils.getInstance().saveMaxLikeId(mAdapter.getItem(0).id);
                }
            }
            finish();
        });

        emptyContent = findViewById(R.id.empty_content);
        //下拉刷新
        mSwipeLayout = (KKHPtrFrameLayout) findViewById(R.id.layout_swipe);
        //listview
        mListView = (LoadMoreListView) findViewById(R.id.load_more_list);
        mAdapter = new MessageFocusAdapter(this);
        mListView.setAdapter(mAdapter);

        showNetWorkPop();
        getLikeFromNet(true);

        Bundle bundle = getIntent().getExtras();
        String push_id = null;
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            push_id = bundle.getString("push_id");
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }

            if (pushBean == null) {
                Constants.pushLogin = false;
            }

        }

        if (push_id != null && !push_id.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + push_id, 0L, "推送", "推送消息_" + push_id, null, null);
        }

        UTAnalytics.getInstance().getDefaultTracker().
                setGlobalProperty("ProductSource1", "msg_favorite");
        PreferenceUtils.getInstance().deleteGeTuiMsg(1);
    }

    @Override
    protected void setViewEvent() {
        mListView.setLoadMoreDataListener(() -> getLikeFromNet(false));
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLikeFromNet(true);
            }
        });
    }

    private void getLikeFromNet(final boolean isFirst) {

        if (isFirst) {
            pageNum = 1;
            //当开始刷新的时候 记录最新id
            if (mAdapter != null && mAdapter.getCount() > 0 && mAdapter.getItem(0) != null) {
                if (mAdapter.getItem(0).id > PreferenceUtils.getInstance().getMaxLikeId()) {
                    PreferenceUtils.getInstance().saveMaxLikeId(mAdapter.getItem(0).id);
                }
            }
        }
        boolean pushLogin = Constants.pushLogin;
        if (!pushLogin) {
            RequestParams requestParams = new RequestParams();
            requestParams.addQueryStringParameter("pageNum", pageNum + "");
            MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "https://api.shop.example/auth/notifications/favorite", requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
                @Override
                public void onSuccess(String result) {
                    KLog.e("notification--------", result);
                    if (GsonUtil.checkForSuccess(result)) {
                        NotificationsBean mNotificationsBean = GsonUtil.jsonToBean(result, NotificationsBean.class);
                        if (isFirst) {
                            mAdapter.setData(mNotificationsBean.list);
                            mSwipeLayout.refreshComplete();
                        } else {
                            mAdapter.addAllItem(mNotificationsBean.list);
                        }
                        pageNum++;
                    } else {
                        mSwipeLayout.refreshComplete();
                        if (ActivityUtil.isLoginUser()) {
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                    }

                    mListView.loadComplete();
                    dismissNetWorkPop();
                    setEmptyPage();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mSwipeLayout.refreshComplete();
                    mListView.loadComplete();
                    setEmptyPage();
                    ToastUtil.showToastText(R.string.net_work_error);
                    dismissNetWorkPop();
                }
            });
        }
    }


    //显示缺省页
    private void setEmptyPage() {
        TextView emptyUpTxt = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView emptyIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        emptyUpTxt.setText(getResources().getString(R.string.my_empty_liked));
        emptyUpTxt.setVisibility(View.VISIBLE);
        emptyIcon.setVisibility(View.VISIBLE);
        if (mListView.getCount() > 0) {
            emptyContent.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            emptyContent.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        //back键监听：最新id记录
        if (mAdapter != null && mAdapter.getCount() > 0 && mAdapter.getItem(0) != null) {
            if (PreferenceUtils.getInstance().getMaxLikeId() == -1) {
                PreferenceUtils.getInstance().saveMaxLikeId(mAdapter.getItem(0).id);
            }
        }
    }

    public static void newActivity(Context mContext) {
        Intent intent = new Intent(mContext, MessageLikeActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean pushFlag = Constants.pushLogin;
        if (pushFlag) {
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    showNetWorkPop();
                    getLikeFromNet(true);
                }
            }
            firstStart = false;
        }
    }
}
