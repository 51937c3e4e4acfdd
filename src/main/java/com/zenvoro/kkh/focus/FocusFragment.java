/*
 * Shows the followed-products feed: FocusFragmentPre fetches data and calls back through the
 * FocusFragmentIV methods, which pass lists to FocusFragmentAdapter for the RecyclerView. getData
 * and iniEvent rely on initView having built the presenter and injected the views. Pull-to-refresh
 * reloads the first page and load-more asks the presenter for the next. A broadcast receiver,
 * registered in initView and unregistered in onDestroy, keeps each row's picture pager position in
 * sync. A first-visit mask stays over the screen until it is tapped or the first result comes back
 * empty.
 */
package com.zenvoro.kkh.focus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.ChoiceProductBean.ChoicelyProductDetail;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.focus.presenter.FocusFragmentPre;
import com.zenvoro.kkh.focus.viewInterface.FocusFragmentIV;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ut.mini.UTAnalytics;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class FocusFragment extends BaseFragment implements FocusFragmentIV {

    @ViewInject(R.id.editor_recomend)
    private View editorRecommend;
    @ViewInject(R.id.recycler_view)
    private LoadMoreRecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout myRefreshLayout;

    /**
     * Created on the first setData call; addAllItem, getItemUser, notityDataSetChanged and the
     * receiver dereference it, so they need setData to have run first.
     */
    private FocusFragmentAdapter mAdapter;
    private FocusFragmentPre focusFragmentPre;//关注
    private FocusFragmentPictureChangeReceiver focusFragmentPictureChangeReceiver;
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.focus_fragment, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before any use of editorRecommend, mRecyclerView or myRefreshLayout, since
        // those fields are assigned here.
        ViewUtils.inject(this, getView());
        setPopTitleHeightWithOutTitleBar(50);
        showNetWorkPop(true);
        focusFragmentPre = new FocusFragmentPre(this);//关注
        // Sets a global tracker property so later analytics events from this screen carry the
        // follow source.
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "follow");
        //设置监听器
        focusFragmentPictureChangeReceiver = new FocusFragmentPictureChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("focusFragment_slide");
        // Registered on the host activity rather than the fragment, so onDestroy must unregister
        // it with the same instance.
        mActivity.registerReceiver(focusFragmentPictureChangeReceiver, intentFilter);
        // The mask is inflated into the activity's content view and brought to front so it covers
        // the whole screen, not just this fragment.
        boolean isFirst = PreferenceUtils.getInstance().getIsFirstInFocusFragment();
        if (isFirst) {
            final ViewGroup decorView = (ViewGroup) mActivity.findViewById(android.R.id.content);
            View focus_bg = LayoutInflater.from(this.mActivity).inflate(R.layout.focus_mask_bg, decorView, false);
            decorView.addView(focus_bg);
            View iv_click = focus_bg.findViewById(R.id.iv_click);
            focus_bg.bringToFront();
            // Tapping clears the first-visit flag so later visits skip the mask, then detaches it
            // from the content view.
            iv_click.setOnClickListener(v -> {
                focus_bg.setVisibility(View.GONE);
                PreferenceUtils.getInstance().setIsFirstInFocusFragment(false);
                decorView.removeView(focus_bg);

            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(focusFragmentPictureChangeReceiver);
    }

    @Override
    protected void getData() {
        // getData passes true and load-more passes false, so the flag tells the presenter which of
        // the two requests this is.
        focusFragmentPre.getRecommendPerson(true);//关注
        myRefreshLayout.refreshComplete();
    }

    @Override
    protected void iniEvent() {
        mRecyclerView.setLoadMoreDataListener(() -> {

            focusFragmentPre.getRecommendPerson(false);
        });
        myRefreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Logs a refresh hit before reloading through getData.
                PhoneUtils.KKHCustomHitBuilder("focus_refresh", 0L,
                        "\u5173\u6ce8", "\u5173\u6ce8_\u5237\u65b0", null, null);
                getData();//关注
            }
        });
        //editorRecommend
        RxViewUtil.clickEvent(editorRecommend, () -> {
            PhoneUtils.KKHCustomHitBuilder("focus_editor_recommend", 0L,
                    "\u5173\u6ce8", "\u5173\u6ce8_\u5c0f\u7f16\u63a8\u8350", null, null);
            EditorRecommendActivity.newActivity(mActivity);
        });
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void disMissNetWorkPop() {
        dismissNetWorkPop();
    }

    /**
     * 设置刷新状态
     */
    @Override
    public void setRefresh(boolean isLoad) {

        // Ends the pull-to-refresh animation whatever isLoad is.
        myRefreshLayout.refreshComplete();
    }

    @Override
    public void setData(List<ChoicelyProductDetail> list) {
        // The first result builds the layout manager and adapter; later results replace the
        // adapter's list through setData.
        if (mAdapter == null) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            mAdapter = new FocusFragmentAdapter(mActivity, focusFragmentPre, list);
            mRecyclerView.setAdapter(mAdapter);
            //去掉蒙版
            if (list.size() == 0) {
                PreferenceUtils.getInstance().setIsFirstInFocusFragment(false);
                ViewGroup decorView = (ViewGroup) mActivity.findViewById(android.R.id.content);
                View inflate = decorView.findViewById(R.id.focus_bg);
                if (inflate != null) {
                    inflate.setVisibility(View.GONE);
                    decorView.removeView(inflate);
                }
            }
        } else {
            mAdapter.setData(list);
        }
    }

    @Override
    public void addAllItem(List<ChoicelyProductDetail> list) {
        mAdapter.addAllItem(list);
    }

    @Override
    public PersonBean getItemUser(int itemPosition) {
        // getItem returns null for an empty list, so the result is null instead of a user.
        return mAdapter.getItem(itemPosition) != null ? mAdapter.getItem(itemPosition).user : null;

    }

    @Override
    public void notityDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public void loadComplete() {
        mRecyclerView.loadComplete();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen"); //统计页面
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws only for this fragment's request code with the heart-detail result code, and
        // only once the adapter exists.
        if (requestCode == Constants.focus_fragment_intent && resultCode == Constants.heart_detail_activity) {
            if (mAdapter != null) {
                notityDataSetChanged();
            }
        }
    }

    private class FocusFragmentPictureChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                //关注
                case "focusFragment_slide":
                    // Example: extras itemPosition 3 and position 2 set row 3's pager to picture 2
                    // and redraw the list. Without an itemPosition extra the default -1 makes the
                    // update skip.
                    int position = intent.getIntExtra("position", 0);
                    int itemPosition = intent.getIntExtra("itemPosition", -1);
                    if (itemPosition > -1) {
                        ChoicelyProductDetail item = mAdapter.getItem(itemPosition);
                        item.product.viewPagerCurrentItem = position;
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    }
}
