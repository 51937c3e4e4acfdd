/*
 * Drives a pull-to-refresh, load-more recommendation list. A refresh fetches an event header,
 * parses it off the main thread, makes it the only adapter item, and then asks for theme page 1,
 * whose items are appended after it. Field pageNum is shared by refresh and load-more: getData
 * sets it to 1, and each success callback of getThemeList advances it, so the next scroll to the
 * bottom asks for the following page. iniEvent wires pull-to-refresh, load-more, the red pocket
 * scroll callback and, under a HomeFragment, a tab click that scrolls up and refreshes. onResume
 * runs a one-off check, gated by a static flag, that can drop the new-user banner.
 */
package com.zenvoro.kkh.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.EventBean;
import com.zenvoro.kkh.bean.ThemeBean;
import com.zenvoro.kkh.home.viewInterface.RecommendAdapter;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ShowRedPocketListener;
import com.zenvoro.kkh.utils.ShowSignatureViewListener;
import com.zenvoro.kkh.utils.SnackbarUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendFragment extends BaseFragment {

    private KKHPtrFrameLayout mFreshLayout;
    private LoadMoreRecyclerView mRecyclerView;

    private RecommendAdapter mAdapter;
    private ShowRedPocketListener showRedPocketListener;
    private ShowSignatureViewListener showSignatureViewListener;

    /**
     * Page requested by the next getTheme call in getThemeList; set to 1 by getData and
     * incremented after each success callback.
     */
    private int pageNum;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recommend_fragment, container, false);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mFreshLayout = (KKHPtrFrameLayout) fragmentContentView.findViewById(R.id.my_fresh_layout);
        mRecyclerView = (LoadMoreRecyclerView) fragmentContentView.findViewById(R.id.loadmore_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The popup shown here is dismissed by either callback of the event request in getData.
        showNetWorkPop(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            PhoneUtils.KKHCustomHitBuilder("main_page_recommend", 0L, "首页-专题", "专题", null, null);
        }
    }

    @Override
    protected void getData() {
        PhoneUtils.KKHCustomHitBuilder("home_page_fresh", 0L, "首页_刷新", "首页", null, null);
        if (showSignatureViewListener != null) {
            showSignatureViewListener.showSignatureView();
        }
        // Reset before the event request so the chained getThemeList(true) starts from page 1.
        pageNum = 1;
        InteractionUtil.getInstance().getEvent(
                //成功
                (String result) -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        // subscribeOn moves JSON parsing to the computation scheduler, and
                        // observeOn brings the adapter work back to the main thread; the
                        // observable emits exactly one bean.
                        Observable<EventBean> eventBeanObservable = Observable.create(new Observable.OnSubscribe<EventBean>() {
                            @Override
                            public void call(Subscriber<? super EventBean> subscriber) {
                                EventBean eventsBean = GsonUtil.jsonToBean(result, EventBean.class);
                                subscriber.onNext(eventsBean);
                            }
                        });
                        eventBeanObservable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(eventBean -> {
                            // A new list holding only the event bean replaces the adapter
                            // contents, so a refresh discards previously loaded themes before page
                            // 1 is appended again by getThemeList(true).
                            List list = new ArrayList();
                            list.add(eventBean);
                            if (mAdapter == null) {
                                mAdapter = new RecommendAdapter(mActivity, list);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(list);
                            }
                            getThemeList(true);
                        });
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                    // Runs in the success callback whether or not the server reported success, so
                    // the refresh indicator and popup close on server-side errors too.
                    mFreshLayout.refreshComplete();
                    dismissNetWorkPop();
                },
                //失败
                (HttpException error, String msg) -> {
                    mFreshLayout.refreshComplete();
                    dismissNetWorkPop();
                });
    }

    /**
     * With isFirst true (after a refresh) the page items and new-user list are always appended;
     * with false (load-more) items are appended only when the page is non-empty, otherwise a
     * snackbar is shown. Each entry is flattened into two adapter items, theme then products, so
     * two entries yield theme1, products1, theme2, products2.
     */
    private void getThemeList(boolean isFirst) {
        InteractionUtil.getInstance().getTheme(pageNum,
                //成功
                (String result) -> {
                    if (isFirst) {
                        // Trace: getData sets pageNum to 1, page 1 is requested, it stays 1 here
                        // and is incremented below to 2, so the first load-more requests page 2.
                        pageNum = 1;
                    }
                    if (GsonUtil.checkForSuccess(result)) {
                        ThemeBean themeBean = GsonUtil.jsonToBean(result, ThemeBean.class);
                        if (isFirst) {
                            ArrayList<Object> objects = new ArrayList<>();
                            for (int i = 0; i < themeBean.list.size(); i++) {
                                objects.add(themeBean.list.get(i).theme);
                                objects.add(themeBean.list.get(i).products);
                            }
                            mAdapter.addAllItem(objects);
                            mAdapter.addAllItem(themeBean.eventNewUserList);
                        } else if (themeBean.list.size() > 0) {
                            ArrayList<Object> objects = new ArrayList<>();
                            for (int i = 0; i < themeBean.list.size(); i++) {
                                objects.add(themeBean.list.get(i).theme);
                                objects.add(themeBean.list.get(i).products);
                            }
                            mAdapter.addAllItem(objects);
                            if (themeBean.eventNewUserList.size() > 0) {
                                mAdapter.addAllItem(themeBean.eventNewUserList);
                            }
                        } else {
                            SnackbarUtil.show(mRecyclerView, "没有更多数据了噢");
                        }
                    }
                    // loadComplete runs on success and failure so the recycler view can trigger
                    // another load; only the success path advances pageNum, so a failed page is
                    // requested again on the next load-more.
                    mRecyclerView.loadComplete();
                    pageNum++;
                },
                //失败
                (HttpException error, String msg) -> mRecyclerView.loadComplete());
    }

    @Override
    protected void iniEvent() {
        // Pulling down reruns getData, which resets paging to page 1.
        mFreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PhoneUtils.KKHCustomHitBuilder("homepage_topic_refresh", 0L, "首页_专题", "首页_专题_刷新", null, null);
                getData();
            }
        });
        // Each load-more requests the page currently held in pageNum.
        mRecyclerView.setLoadMoreDataListener(() -> getThemeList(false));

        mRecyclerView.setOnScrollToOpenRedPocketListener(new LoadMoreRecyclerView.OnScrollListener() {
            @Override
            public void onScrolltoOpenRedPocket() {
                if (showRedPocketListener != null) {
                    showRedPocketListener.showRedPocket(true);
                }
            }
        });

        // The tab-click listener is registered only when the parent is a HomeFragment; it scrolls
        // to the top, then autoRefresh starts a refresh that reaches onRefreshBegin above.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) parentFragment;
            homeFragment.addOnHomeFragmentTabClickListener(() -> {
                mRecyclerView.scrollToPosition(0);
                mFreshLayout.autoRefresh();
            });
        }


    }

    /**
     * Used by the scroll callback; while unset, scrolling to open the red pocket does nothing.
     */
    public void setShowRedPocketListener(ShowRedPocketListener listener) {
        this.showRedPocketListener = listener;
    }

    /**
     * Called at the start of every getData when set.
     */
    public void setShowSignatureViewListener(ShowSignatureViewListener listener) {
        this.showSignatureViewListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before the request, so the check runs once per time the flag
        // is set. Page 1 is fetched only to see whether the new-user list is now empty; if so the
        // banner is removed, nothing else in the adapter changes, and failures are ignored.
        if (Constants.isFromLoginAndGoRecommendFragment) {
            Constants.isFromLoginAndGoRecommendFragment = false;
            InteractionUtil.getInstance().getTheme(1,
                    (String result) -> {
                        if (GsonUtil.checkForSuccess(result)) {
                            ThemeBean themeBean = GsonUtil.jsonToBean(result, ThemeBean.class);
                            if (themeBean.eventNewUserList.size() == 0 && mAdapter != null) {
                                mAdapter.removeNewUserBanner();
                            }
                        }
                    },
                    (HttpException error, String msg) -> {
                    }
            );
        }
    }
}
