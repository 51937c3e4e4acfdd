/*
 * Base for the app's activities. onCreate registers the activity with ActivityController, which
 * onDestroy undoes, builds the status bar helper, then calls initView, getDataFromNet and
 * setViewEvent in that order. Both overridden setContentView overloads attach a hidden loading
 * overlay over the content; subclasses show it with showNetWorkPop, hide it with dismissNetWorkPop
 * and restyle it with the setPop methods. Those methods use pop, which is set only by those
 * setContentView calls, so a subclass must set its layout in initView before using any of them.
 */
package com.zenvoro.kkh.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.ProgressView;

/**
 * Activity基类,所有activity继承此类
 * onCreate 依次调用 initView、getDataFromNet、setViewEvent；带网络加载提示框(与BaseFragment相同)
 */
public abstract class BaseActivity extends FragmentActivity {

    protected BaseActivity baseContext;
    protected SystemBarTintManager tintManager;
    private View pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initView so subclasses can use it there.
        baseContext = this;
        ActivityController.getInstance().addActivity(this);
        tintManager = new SystemBarTintManager(this);
        //由子类来初始化view
        initView(savedInstanceState);
        //获取数据
        getDataFromNet();
        //设置事件
        setViewEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityController.getInstance().removeActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        addNetWorkPop();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addNetWorkPop();
    }

    /**
     * Puts the wait overlay over the new content, hidden; the content root is replaced by each
     * setContentView, so it is added again after each.
     */
    private void addNetWorkPop() {
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        // An overlay already present under the content root with this id is reused instead of
        // inflating a second one.
        pop = root.findViewById(R.id.wait_content);
        if (pop == null) {
            pop = LayoutInflater.from(this).inflate(R.layout.wg_network_wait_view_popup, null);
            // The empty listener consumes taps on the overlay, so they never reach the views beneath it.
            pop.findViewById(R.id.pop_content).setOnClickListener(v -> {
                //do nothing
            });
            View title = pop.findViewById(R.id.pop_title);
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            // The title area is 50dp plus the status bar height. For example, if 50dp is 150px and
            // the status bar is 72px, the height is 222px.
            layoutParams.height = UIUtils.dip2px(this, 50) + UIUtils.getStatusHeight(this);
            title.setLayoutParams(layoutParams);
            root.addView(pop);
        }
        pop.setVisibility(View.GONE);
        // Moving the overlay to the end of the content's children draws it above the layout just
        // set.
        pop.bringToFront();
    }

    //初始化控件
    protected abstract void initView(Bundle savedInstanceState);

    //获取数据
    public void getDataFromNet() {
    }

    //设置事件
    protected void setViewEvent() {
    }

    /**
     * 显示网络连接提示框
     */
    public void showNetWorkPop() {
        // The footer is hidden again every time the overlay is shown.
        pop.setVisibility(View.VISIBLE);
        pop.findViewById(R.id.pop_footer).setVisibility(View.GONE);
    }

    /**
     * 把弹出框去掉
     */
    public void dismissNetWorkPop() {
        // Hiding waits 500ms on the main thread, so a showNetWorkPop inside that window is undone
        // when the delayed hide runs.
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
        layoutParams.height = UIUtils.dip2px(this, dip) + UIUtils.getStatusHeight(this);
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
    public void setPopViewBackgroundColor(int color) {
        pop.findViewById(R.id.loading_view).setBackgroundColor(color);
    }

    public void setWhiteNetWorkImg() {
        pop.findViewById(R.id.loading_view).setBackgroundResource(R.drawable.wait_bg);
        ((ProgressView) pop.findViewById(R.id.network_progress_view)).setImageResource(R.drawable.white_network_wait_img);
    }

    /**
     * 状态栏着色
     */
    public static class SystemBarTintManager {
        private final Window window;

        public SystemBarTintManager(Activity activity) {
            window = activity.getWindow();
        }

        public void setTintColor(int color) {
            // The flag lets the window paint the status bar, which setStatusBarColor needs to take
            // effect; both calls need API 21 or higher.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
