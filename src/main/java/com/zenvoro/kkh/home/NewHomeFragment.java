/*
 * Builds the home screen: a collapsing app bar holding an auto-scrolling event banner, category
 * shortcuts and a four-column self-support product grid, above a tab strip whose pages come from
 * the server. getData fires three independent requests whose callbacks fill the banner, the tab
 * pager and the grid, and each callback works on the views that init looks up, so init must have
 * run first. Pull-to-refresh is allowed only while the app bar is fully expanded. A refresh either
 * reloads everything through refreshAll when no tabs exist, or calls the ITabRefreshListener that
 * a tab page registered under its tab id through addTabRefreshListener. clickToTab and the shared
 * Constants.toTabId select a tab by id rather than by position.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.EventBean;
import com.zenvoro.kkh.bean.HomeTabsBean;
import com.zenvoro.kkh.bean.PullRefreshTipsBean;
import com.zenvoro.kkh.home.adapter.EventsAdapter;
import com.zenvoro.kkh.home.adapter.HomeViewPagerAdapter;
import com.zenvoro.kkh.home.bl.ImageHandler;
import com.zenvoro.kkh.home.search.view.CategoryProductsActivity;
import com.zenvoro.kkh.home.search.view.SearchActivity;
import com.zenvoro.kkh.home.viewInterface.ClassifyType;
import com.zenvoro.kkh.self.adapter.HomeSelfSupportRecyclerAdapter;
import com.zenvoro.kkh.self.bean.SelfSupportHomeListBean;
import com.zenvoro.kkh.self.view.SelfSupportListActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.KKHApplicationContext;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.CustomDurationViewPager;
import com.zenvoro.kkh.view.CustomIndicator;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeFragment extends BaseFragment {
    private CoordinatorLayout mHomeCoordinator;
    KKHPtrFrameLayout mHomePtrLayout;
    TabLayout mHomeTabLayout;
    private ViewPager mHomeViewPager;
    private AppBarLayout mHomeAppBar;
    /**
     * True only while the app bar sits at offset 0, as set by the offset listener in init;
     * checkCanDoRefresh returns it, so a pull while the bar is partly collapsed does not start a
     * refresh.
     */
    boolean canRefresh = true;
    private TextView mSearchTxt;
    private CustomDurationViewPager mEventsViewPager;
    private CustomIndicator mEventCustomIndicator;
    /**
     * Drives banner auto-advance; created on the first successful events load with that load's
     * speed and reused by later loads.
     */
    private ImageHandler handler;
    /**
     * Kept so a reload of the banner can remove the previous listener before adding a new one;
     * without that each reload would add another listener and send duplicate messages to the
     * handler.
     */
    private CustomDurationViewPager.OnPageChangeListener mEventsPageListener;
    private RecyclerView mSelfSupportRV;
    private HomeSelfSupportRecyclerAdapter mSelfSupportAdapter;
    private EventBean mEventBean;
    /**
     * Last successful tabs response, null until getTabsFromNet succeeds; the order of its list
     * matches tab positions and is used to turn a position into a tab id.
     */
    HomeTabsBean mHomeTabsBean;
    private LinearLayout llCategory;
    /**
     * Keyed by tab id, not by position; stays null until the first addTabRefreshListener call.
     */
    SparseArray<ITabRefreshListener> tabRefreshListeners;
    private boolean isFirstCreate = true;
    /**
     * While true, the first time the app bar collapses by 200 px or more the tab pager adapter is
     * notified once; each per-tab pull refresh sets it back to true.
     */
    boolean isFirstInMain = true;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.new_home_fragment, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
    }

    /**
     * Finds the views, sets up the grid and registers every listener; mHomeViewPager is looked up
     * last, which is why the offset listener checks it for null.
     */
    private void init() {
        mHomeCoordinator = (CoordinatorLayout) fragmentContentView.findViewById(R.id.home_coordinator);
        mHomeTabLayout = (TabLayout) fragmentContentView.findViewById(R.id.home_tab_layout);
        mHomePtrLayout = (KKHPtrFrameLayout) fragmentContentView.findViewById(R.id.home_fresh_view);
        mHomeAppBar = (AppBarLayout) fragmentContentView.findViewById(R.id.home_appbar);
        mSearchTxt = (TextView) fragmentContentView.findViewById(R.id.home_search_txt);
        llCategory = (LinearLayout) fragmentContentView.findViewById(R.id.ll_category);
        mSelfSupportRV = (RecyclerView) fragmentContentView.findViewById(R.id.self_support_recycler);
        FrameLayout layout = (FrameLayout) mActivity.findViewById(android.R.id.content);
        // Four products per row in the self-support grid.
        mSelfSupportRV.setLayoutManager(new WrapContentGridLayoutManager(mActivity, 4));
        mSelfSupportRV.setItemAnimator(new DefaultItemAnimator());
        mSelfSupportAdapter = new HomeSelfSupportRecyclerAdapter(mActivity);
        mSelfSupportRV.setAdapter(mSelfSupportAdapter);
        // The search hint is read only here, so later changes to the cached tips show up only when
        // the view is built again.
        mSearchTxt.setText(getSearchTip());
        // Needs mHomeAppBar, which is looked up above.
        setAppBarHeight();

        // The section title and the mask over it open the same list and record the same hit.
        fragmentContentView.findViewById(R.id.self_support_title).setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("首页_自营专区","首页");
            SelfSupportListActivity.newActivity(mActivity);
        });

        fragmentContentView.findViewById(R.id.self_support_mask).setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("首页_自营专区","首页");
            SelfSupportListActivity.newActivity(mActivity);
        });

        mHomeAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative as it collapses.
                canRefresh = verticalOffset == 0;
                // Measures how far the bar has collapsed; an offset of -250 gives 250, which
                // passes, while -150 does not.
                if (Math.abs(verticalOffset) >= 200) {
                    if (isFirstInMain) {
                        // The flag is cleared only once an adapter exists, so collapsing before
                        // the tabs load does not use up the one notification.
                        if (mHomeViewPager != null && mHomeViewPager.getAdapter() != null) {
                            isFirstInMain = false;
                            mHomeViewPager.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        PtrHandler handler = new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A full reload happens only while the tabs have never loaded. Otherwise only the
                // selected tab is refreshed, through the listener registered under that tab's id.
                // A tab without a registered listener is skipped.
                if (!refreshAll()) {
                    isFirstInMain = true;
                    int selectedPos = mHomeTabLayout.getSelectedTabPosition();
                    // mHomeTabsBean is non-null here because refreshAll returned false; the range
                    // check covers position -1 when no tab is selected and a tab count larger than
                    // the list.
                    if (tabRefreshListeners != null && selectedPos >= 0 && selectedPos < mHomeTabsBean.list.size()) {
                        ITabRefreshListener listener = tabRefreshListeners.get(mHomeTabsBean.list.get(selectedPos).id);
                        if (listener != null) {
                            listener.onTabRefresh();
                        }
                    }
                }
                // The refresh header is closed after a fixed 1000 ms, whether or not the started
                // requests have finished.
                KKHApplicationLike.getMainThreadHandler().postDelayed(() -> {
                    mHomePtrLayout.refreshComplete();
                }, 1000);
            }
        };

        mHomePtrLayout.setPtrHandler(handler);

        mEventsViewPager = (CustomDurationViewPager) fragmentContentView.findViewById(R.id.view_pager);
        mEventCustomIndicator = (CustomIndicator) fragmentContentView.findViewById(R.id.indicator);

        fragmentContentView.findViewById(R.id.classify_clothes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("classify_clothing",0,"首页－分类","首页_专题_衣服","首页","首页－分类－衣服");
                // Navigation happens only when the stored all-size preference is non-empty;
                // otherwise the click only records the hit. The other category buttons below
                // follow the same pattern.
                if (!PreferenceUtils.getInstance().getAllSize().equals("")) {
                    CategoryProductsActivity.newActivity(mActivity, ClassifyType.CLOTH, "衣服");
                }
            }
        });

        fragmentContentView.findViewById(R.id.classify_bag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("classify_bag",0,"首页－分类","首页_专题_包","首页","首页－分类－包");
                if (!PreferenceUtils.getInstance().getAllSize().equals("")) {
                    CategoryProductsActivity.newActivity(mActivity, ClassifyType.BAG, "包包");
                }
            }
        });

        fragmentContentView.findViewById(R.id.classify_cosmetic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("classify_cosmetic",0,"首页－分类","首页_专题_美妆","首页","首页－分类－护肤彩妆");
                if (!PreferenceUtils.getInstance().getAllSize().equals("")) {
                    CategoryProductsActivity.newActivity(mActivity, ClassifyType.COSMETIC, "美妆");
                }
            }
        });

        fragmentContentView.findViewById(R.id.classify_shose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("classify_shoes",0,"首页－分类","首页_专题_美鞋","首页","首页－分类－鞋子");
                if (!PreferenceUtils.getInstance().getAllSize().equals("")) {
                    CategoryProductsActivity.newActivity(mActivity, ClassifyType.SHOES, "美鞋");
                }
            }
        });

        fragmentContentView.findViewById(R.id.classify_jewelry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("classify_jewelry",0,"首页－分类","首页_专题_配饰","首页","首页－分类－配饰");
                if (!PreferenceUtils.getInstance().getAllSize().equals("")) {
                    CategoryProductsActivity.newActivity(mActivity, ClassifyType.JEWELRY, "配饰");
                }
            }
        });

        fragmentContentView.findViewById(R.id.classify_baby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("classify_mab",0,"首页－分类","首页_专题_母婴","首页","首页－分类－母婴");
                if (!PreferenceUtils.getInstance().getAllSize().equals("")) {
                    CategoryProductsActivity.newActivity(mActivity, ClassifyType.MAB, "母婴");
                }
            }
        });

        fragmentContentView.findViewById(R.id.classify_groceries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("classify_groceries",0,"首页－分类","首页_专题_杂货","首页","首页－分类－杂货");
                if (!PreferenceUtils.getInstance().getAllSize().equals("")) {
                    CategoryProductsActivity.newActivity(mActivity, ClassifyType.GROCERIES, "杂货");
                }
            }
        });

        fragmentContentView.findViewById(R.id.home_search_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the category buttons, the search hit is recorded only when navigation
                // actually happens.
                if (!PreferenceUtils.getInstance().getAllSize().equals("")) {
                    PhoneUtils.KKHCustomHitBuilder("home_search",0,"搜索页面","首页-搜索","首页","搜索");
                    SearchActivity.newActivity(mActivity);
                }
            }
        });
        mHomeViewPager = (ViewPager) fragmentContentView.findViewById(R.id.home_viewpager);
    }

    /**
     * Reads cached JSON from the private pull_refresh_tips_file preferences; a missing cache or
     * any null level down to showName yields an empty hint.
     */
    private String getSearchTip() {
        String tip = "";
        String strPullRefreshTips = KKHApplicationContext.context.getSharedPreferences("pull_refresh_tips_file", Context.MODE_PRIVATE).getString("pull_refresh_tips", "");
        if (!TextUtils.isEmpty(strPullRefreshTips)) {
            PullRefreshTipsBean pullRefreshTipsBean  = GsonUtil.jsonToBean(strPullRefreshTips, PullRefreshTipsBean.class);
            if (pullRefreshTipsBean != null && pullRefreshTipsBean.searchTip!=null && pullRefreshTipsBean.searchTip.presentTrend!=null && pullRefreshTipsBean.searchTip.presentTrend.showName!=null) {
                tip = pullRefreshTipsBean.searchTip.presentTrend.showName;
            }
        }
        return tip;
    }

    @Override
    protected void getData() {
        getEventsFromNet();
        getTabsFromNet();
        getSelfProductFromNet();
    }

    /**
     * The result list goes straight to the adapter; errors are ignored, so the grid keeps whatever
     * it showed before.
     */
    private void getSelfProductFromNet() {
        InternetBridge.getInstance().sendPost(Constants.HOME_SELF_SUPPORT_PRODUCT,
                SelfSupportHomeListBean.class, null, new NetWorkResponseListener<SelfSupportHomeListBean>() {
                    @Override
                    public void requestCompleted(SelfSupportHomeListBean response) {
                        mSelfSupportAdapter.setData(response.getResult());
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    private void getTabsFromNet() {
        // A stored sortUUID is sent as a query parameter, for example a stored value abc gives
        // HOME_TABS?sortUUID=abc; the value the server returns is saved below for the next
        // request.
        String sortUUID = PreferenceUtils.getInstance().getSortUUID();
        String url = Constants.HOME_TABS;
        if (!TextUtils.isEmpty(sortUUID)) {
            url += "?sortUUID=" + sortUUID;
        }
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET,
                url, null,
                new MyhttpUtils.MyHttpUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // A substring check on the raw body gates parsing; a body without a result
                        // object throws JSONException, which is caught and printed at the end.
                        boolean contains = result.contains("success");
                        try {
                            if (contains) {
                                JSONObject resultObj = new JSONObject(result).getJSONObject("result");
                                mHomeTabsBean = GsonUtil.jsonToBean(resultObj.toString(), HomeTabsBean.class);
                                // A missing or empty tab list leaves the current pager and tabs
                                // untouched.
                                if (mHomeTabsBean != null && mHomeTabsBean.list != null && mHomeTabsBean.list.size() > 0) {
                                    HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(getChildFragmentManager(), mHomeTabsBean);
                                    if (mHomeViewPager != null) {
                                        if (!TextUtils.isEmpty(mHomeTabsBean.sortUUID) && mHomeTabsBean.sortUUID != sortUUID) {
                                            PreferenceUtils.getInstance().setSortUUID(mHomeTabsBean.sortUUID);
                                        }
                                        // Any exception while building the tabs is swallowed; the
                                        // selection listener below is still installed.
                                        try {
                                            mHomeViewPager.setAdapter(adapter);
                                            mHomeTabLayout.setupWithViewPager(mHomeViewPager);

                                            mHomeTabLayout.setTabsFromPagerAdapter(adapter);
                                            // Each tab gets the layout_home_tab view so its name
                                            // and hot icon show; index i of the tab strip is taken
                                            // to match index i of the list.
                                            for (int i = 0; i < mHomeTabLayout.getTabCount(); i++) {
                                                View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_home_tab, null);
                                                TextView tvName = (TextView) view.findViewById(R.id.home_tab_name);
                                                ImageView hotImg = (ImageView) view.findViewById(R.id.home_tab_img);
                                                tvName.setText(mHomeTabsBean.list.get(i).showName);
                                                // Only the first tab starts dark, since it is the
                                                // selected one right after setup; the others keep
                                                // the layout's colour until selected.
                                                if (i == 0) {
                                                    tvName.setTextColor(Color.parseColor("#1E1E1E"));
                                                }
                                                // isHot equal to 1 shows the icon; INVISIBLE rather
                                                // than GONE keeps the icon's space in every tab.
                                                if (mHomeTabsBean.list.get(i).isHot == 1) {
                                                    hotImg.setVisibility(View.VISIBLE);
                                                } else {
                                                    hotImg.setVisibility(View.INVISIBLE);
                                                }
                                                TabLayout.Tab tab = mHomeTabLayout.getTabAt(i);
                                                tab.setCustomView(view);
                                            }
                                        } catch (Exception e) {
                                        }

                                        // Selecting a tab darkens its name, moves the pager to it
                                        // and records two hits built from the tab's name and id;
                                        // unselecting greys the name again.
                                        mHomeTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                            @Override
                                            public void onTabSelected(TabLayout.Tab tab) {
                                                View view = tab.getCustomView();
                                                if (view != null) {
                                                    TextView tvName = (TextView) view.findViewById(R.id.home_tab_name);
                                                    tvName.setTextColor(Color.parseColor("#1E1E1E"));
                                                    mHomeViewPager.setCurrentItem(tab.getPosition());
                                                    PhoneUtils.KKHSimpleHitBuilder("首页_"+mHomeTabsBean.list.get(tab.getPosition()).showName+"_宝贝详情","首页");
                                                    PhoneUtils.KKHCustomHitBuilder("home_tabs_" + mHomeTabsBean.list.get(tab.getPosition()).id,
                                                            0,"首页","首页-tab_"+mHomeTabsBean.list.get(tab.getPosition()).showName,
                                                            "首页","");
                                                }
                                            }

                                            @Override
                                            public void onTabUnselected(TabLayout.Tab tab) {
                                                View view = tab.getCustomView();
                                                TextView tvName = (TextView) view.findViewById(R.id.home_tab_name);
                                                tvName.setTextColor(Color.parseColor("#787878"));
                                            }

                                            @Override
                                            public void onTabReselected(TabLayout.Tab tab) {
                                            }
                                        });

                                        // Constants.toTabId holds a pending jump to a tab id, with
                                        // -1 meaning none; it is cleared after use so the jump
                                        // applies only to this load. When several tabs share the
                                        // id, the last match wins.
                                        if (Constants.toTabId != -1) {
                                            int position = -1;
                                            for (int i = 0; i < mHomeTabsBean.list.size(); i++) {
                                                if (mHomeTabsBean.list.get(i).id == Constants.toTabId) {
                                                    position = i;
                                                }
                                            }
                                            mHomeViewPager.setCurrentItem(position);
                                            Constants.toTabId = -1;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * Failures are ignored, so the banner keeps its previous content.
     */
    private void getEventsFromNet() {
        InteractionUtil.getInstance().getEvent(new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                setEventsPager(result);
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Parses the events, drops those without a picture, duplicates a two-item list, sets the
     * adapter, replaces the page listener and starts auto-advance.
     */
    private void setEventsPager(String result) {
        if (result.contains("success")) {
            mEventBean = GsonUtil.jsonToBean(result, EventBean.class);
            List<EventBean.EventDetailBean> tmpLst = new ArrayList<>();
            // Empty-picture events are collected first and removed afterwards in one removeAll, so
            // the list is not changed while it is being walked.
            for (int i = 0; i < mEventBean.events.size(); i++) {
                if (mEventBean.events.get(i).pic == null || mEventBean.events.get(i).pic.equals("")) {
                    tmpLst.add(mEventBean.events.get(i));
                }
            }
            mEventBean.events.removeAll(tmpLst);
            tmpLst.clear();
            List<EventBean.EventDetailBean> events = mEventBean.events;
            int size;
            // Two events become four pages in the order A, B, A, B while the indicator shows two
            // dots; onPageSelected maps page 3 to dot 3 % 2 = 1.
            if (events.size() == 2) {
                events.add(events.get(0));
                events.add(events.get(1));
                mEventCustomIndicator.setCount(2);
                size = 2;
            } else {
                size = events.size();
                mEventCustomIndicator.setCount(size);
            }
            // Only the first load creates the handler; later loads pass their speed only through
            // the delayed messages.
            if (handler == null) {
                handler = new ImageHandler(mEventsViewPager, mEventBean.speed);
            }
            mEventsViewPager.setAdapter(new EventsAdapter(mActivity, events, 1));

            // Copied into a final local so the listener below can read it.
            final int finalSize = size;
            if (mEventsPageListener != null) {
                mEventsViewPager.removeOnPageChangeListener(mEventsPageListener);
            }
            mEventsPageListener = new CustomDurationViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // With a single event no page message is sent and the indicator is not moved;
                    // otherwise the handler gets the new position as arg1.
                    if (events.size() > 1) {
                        handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
                        mEventCustomIndicator.setCurrentPosition(position % finalSize);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (finalSize > 1) {
                        // Dragging pauses auto-advance, and returning to idle schedules the next
                        // advance after speed milliseconds.
                        switch (state) {
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                                break;
                            case ViewPager.SCROLL_STATE_IDLE:
                                handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, mEventBean.speed);
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            mEventsViewPager.addOnPageChangeListener(mEventsPageListener);

            // The first advance is queued after speed ms and then delayed by another speed ms, so
            // with a speed of 3000 it comes about 6000 ms after the load.
            if (finalSize > 1) {
                KKHApplicationLike.getMainThreadHandler().postDelayed(() -> {
                    handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, mEventBean.speed);
                }, mEventBean.speed);
            }
        }
    }

    @Override
    protected void iniEvent() {
    }

    /**
     * Shows the refresh header and expands the bar; flag 0 refreshes only the first tab through
     * its registered listener, any other value recomputes the bar height and reloads everything.
     * Missing tabs or a missing listener throw, and the exception is caught and printed.
     */
    public void freshHome(int flag) {
        mHomePtrLayout.autoRefresh();
        showAppbarLayout();
        try {
            if (flag == 0) {
                tabRefreshListeners.get(mHomeTabsBean.list.get(0).id).onTabRefresh();
            } else {
                setAppBarHeight();
                getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The height is 0.56 of the screen width plus 286 dp, and dealers get 18 sp more. On a 1080 px
     * wide screen at density 3 this gives 604 + 858 = 1462 px, and about 1516 px for a dealer at
     * font scale 1.
     */
    private void setAppBarHeight() {
        ViewGroup.LayoutParams appbarParams = mHomeAppBar.getLayoutParams();
        int dpHeight;
        if (PreferenceUtils.getInstance().isDealer()) {
            dpHeight = (int) (PhoneUtils.getScreenWidth(mActivity) * 0.56) + PhoneUtils.dip2px(mActivity, 286) + PhoneUtils.sp2px(mActivity, 18);
        } else {
            dpHeight = (int) (PhoneUtils.getScreenWidth(mActivity) * 0.56) + PhoneUtils.dip2px(mActivity, 286);
        }
        appbarParams.height = dpHeight;
        mHomeAppBar.setLayoutParams(appbarParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("newHomeFragment.....onResume");
        // Starts analytics page tracking for this screen each time the fragment resumes.
        MobclickAgent.onPageStart("MainScreen");
    }

    /**
     * A later registration under the same tab id replaces the earlier listener.
     */
    public void addTabRefreshListener(int key, ITabRefreshListener tabRefreshListener) {
        if (tabRefreshListeners == null) {
            tabRefreshListeners = new SparseArray<>();
        }
        tabRefreshListeners.put(key, tabRefreshListener);
    }

    /**
     * The tab strip follows the pager through setupWithViewPager.
     */
    public void clickFirstTab() {
        mHomeViewPager.setCurrentItem(0);
    }

    /**
     * Selects the tab whose id matches, with the last match winning; an unknown id leaves the
     * selection unchanged.
     */
    public void clickToTab(int id) {
        // Returning before the reset below keeps any pending Constants.toTabId, so getTabsFromNet
        // can still apply it once the tabs arrive.
        if (mHomeTabsBean == null || mHomeTabsBean.list.size() == 0) {
            return;
        }
        int position = -1;
        for (int i = 0; i < mHomeTabsBean.list.size(); i++) {
            if (mHomeTabsBean.list.get(i).id == id) {
                position = i;
            }
        }
        if (position >= 0) {
            mHomeViewPager.setCurrentItem(position);
        }
        Constants.toTabId = -1;
    }

    /**
     * Returns true only when a full getData was started because the tabs never loaded or came back
     * empty. The caller then skips the per-tab refresh.
     */
    final boolean refreshAll() {
        boolean refreshAll = false;

        if (mHomeTabsBean == null || mHomeTabsBean.list == null || mHomeTabsBean.list.isEmpty()) {
            refreshAll = true;
        }

        // getData reloads the events and the self-support products as well, not just the tabs.
        if (refreshAll) {
            getData();
            return true;
        } else {
            return false;
        }
    }

    private void showAppbarLayout() {
        // Expands without animation.
        mHomeAppBar.setExpanded(true, false);
    }

    /**
     * Implemented by the tab pages so that a pull refresh reloads only the selected tab's content.
     */
    public interface ITabRefreshListener {
        public void onTabRefresh();
    }
}
