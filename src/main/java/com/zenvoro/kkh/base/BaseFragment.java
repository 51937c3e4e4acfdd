/*
 * Runs the shared fragment lifecycle. The host activity is kept on attach, and the subclass builds
 * the content view. Once the activity exists, a network-wait overlay is found or added in the
 * activity's content root and hidden. Then the subclass hooks run in the fixed order initView,
 * getData, iniEvent. The show, dismiss and styling methods all act on that one overlay, so they
 * work only after onActivityCreated has run.
 */
package com.zenvoro.kkh.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.ProgressView;

/**
 * @Descrb fragment基类,所有fragment继承此类
 * 已经实现了基本的功能，包括显示网络加载提示框
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Host activity, set in onAttach; the overlay lookup and the dp conversions depend on it.
     */
    public Activity mActivity;
    /**
     * One overlay serves every fragment in the same activity, because the content root is searched
     * for it before a new one is inflated.
     */
    private View pop;
    protected boolean isFirstCreate = true;
    protected View fragmentContentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContentView = setContentView(inflater, container);
        return fragmentContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //调用了setContentView后调用
        ViewGroup root = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // Reusing a view with the id wait_content keeps a second fragment in the same activity
        // from stacking another copy.
        pop = root.findViewById(R.id.wait_content);
        if (pop == null) {
            pop = LayoutInflater.from(mActivity).inflate(R.layout.wg_network_wait_view_popup, null);
            // The empty listener takes up taps on the overlay, so views beneath it do not react
            // while loading is shown.
            pop.findViewById(R.id.pop_content).setOnClickListener(v -> {
                //do nothing
            });
            View title = pop.findViewById(R.id.pop_title);
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            // The title area is 50 dp in pixels plus the status bar height; if dip2px gives 150
            // and the status bar is 72 px, the title is 222 px tall.
            layoutParams.height = UIUtils.dip2px(mActivity, 50) + UIUtils.getStatusHeight(mActivity);
            title.setLayoutParams(layoutParams);
            root.addView(pop);
        }
        // New or reused, the overlay starts hidden and is raised above any views added to the root
        // since.
        pop.setVisibility(View.GONE);
        pop.bringToFront();
        //由子类来初始化view
        initView(savedInstanceState);
        //获取数据
        getData();
        //设置事件
        iniEvent();
    }

    /**
     * 显示网络连接提示框
     *
     * @param showPopFooter 是否显示重新加载的footer
     */
    public void showNetWorkPop(boolean showPopFooter) {
        pop.setVisibility(View.VISIBLE);
        // Only the flag decides whether the reload footer shows.
        if (showPopFooter) {
            pop.findViewById(R.id.pop_footer).setVisibility(View.VISIBLE);
        } else {
            pop.findViewById(R.id.pop_footer).setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络连接提示框
     */
    public void showNetWorkPop() {
        pop.setVisibility(View.VISIBLE);
        pop.findViewById(R.id.pop_footer).setVisibility(View.GONE);
    }

    /**
     * 把弹出框去掉
     */
    public void dismissNetWorkPop() {
        // Hiding waits 500 ms on the main-thread handler. The posted task is never removed, so a
        // show made within that window is undone when it runs.
        KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pop.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * 设置弹出的标题栏高度
     */
    public void setPopTitleHeight(int dip) {
        View title = pop.findViewById(R.id.pop_title);
        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        // Same sizing as the default in onActivityCreated, with the caller's dp in place of 50.
        layoutParams.height = UIUtils.dip2px(mActivity, dip) + UIUtils.getStatusHeight(mActivity);
        title.setLayoutParams(layoutParams);
    }

    /**
     * 设置弹出的标题栏高度，且不加上状态栏高度
     */
    public void setPopTitleHeightWithOutTitleBar(int dip) {
        View title = pop.findViewById(R.id.pop_title);
        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        // Unlike setPopTitleHeight, the status bar height is not added.
        layoutParams.height = UIUtils.dip2px(mActivity, dip);
        title.setLayoutParams(layoutParams);
    }

    /**
     * 设置显示的颜色
     */
    public void setPopBackgroundColor(int color) {
        pop.findViewById(R.id.pop_content).setBackgroundColor(color);
    }

    /**
     * 设置网络加载的loading图标显示背景颜色
     */
    public void setPopViewBackground(int color) {
        pop.findViewById(R.id.loading_view).setBackgroundColor(color);
    }

    public void setWhiteNetWorkImg() {
        // Switches the loading box to the wait_bg background and the spinner to its white image.
        pop.findViewById(R.id.loading_view).setBackgroundResource(R.drawable.wait_bg);
        ((ProgressView) pop.findViewById(R.id.network_progress_view)).setImageResource(R.drawable.white_network_wait_img);
    }


    //设置页面
    public abstract View setContentView(LayoutInflater inflater, ViewGroup container);

    //初始化控件
    protected abstract void initView(Bundle savedInstanceStatenner);

    //获取数据
    protected abstract void getData();

    //设置事件
    protected abstract void iniEvent();


}
