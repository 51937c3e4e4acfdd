/*
 * Shows a theme's products in a two-column grid that is filled page by page from the server
 * through InteractionUtil.themeListType. Pull-to-refresh reloads page one, and scrolling to the
 * end loads the next page. initView reads the theme id and optional productIds from the intent;
 * when opened from a push, the PushBean's bizId replaces that theme id. setViewEvent wires up
 * back, share, refresh and load-more. getData fetches a page into themeDetailBean and passes it to
 * setData, which builds or resets the adapter on a first load and appends items on later loads.
 * pageNum is the shared paging cursor: it is reset to 1 on a first load and advanced only after a
 * successful response.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.bean.ThemeDetailBean;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.SharePop;
import com.zenvoro.kkh.view.StickyRecyclerHeadersDecoration;
import com.zenvoro.kkh.view.StickyRecyclerHeadersTouchListener;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class ThemeDetailActivity extends BaseActivity {
    private GridLayoutManager mgr;
    private ThemeDetailBean themeDetailBean;
    private KKHPtrFrameLayout mRecyclerViewSwipeLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private ThemeDetailRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Next page to request; because it only grows after a successful response, a failed load-more
     * asks for the same page again.
     */
    private int pageNum = 1;
    public int themeId;
    /**
     * Stays empty unless the intent carries a PushBean; when set, it hides the share button and
     * becomes part of the analytics event names.
     */
    public String aLiId = "";
    private String aLiName = "";
    private TextView tvTitleName;
    /**
     * Display type taken from the first page; setSpanSize reads it to decide whether items share a
     * row.
     */
    private int themeType;

    /**
     * Passed to themeListType with every page request; null when the intent has no "productIds"
     * extra.
     */
    private String productIds = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.theme_detail_activity);
        View rlMask = findViewById(R.id.rl_mask);
        mRecyclerViewSwipeLayout = (KKHPtrFrameLayout) findViewById(R.id.gridview_swipe_layout);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.search_product_grid_view);
        // Two spans per row; how many of them each position uses comes from setSpanSize.
        mgr = new WrapContentGridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        // Falls back to -1 when the extra is missing; a PushBean in the extras replaces it below.
        themeId = getIntent().getIntExtra("themeId", -1);
        UTTracker lTracker = UTAnalytics.getInstance().getDefaultTracker();
        // aLiName is set only in setData, after the first page arrives. Here it still holds its
        // initial value, so setData sets the property again with the name.
        lTracker.setGlobalProperty("ProductSource1", "topic_" + aLiName);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean != null) {
                themeId = pushBean.bizId;
                aLiId = bundle.getString("push_id");
            }
        }
        // A non-empty push id marks a push launch: sharing is hidden and a push hit is recorded;
        // the null check covers a bundle with no "push_id" string.
        if (!((aLiId  == null) || aLiId.isEmpty())) {
            findViewById(R.id.btn_right).setVisibility(View.GONE);
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId,
                    0, "推送", "推送消息_" + aLiId,null,null);
        }

        showNetWorkPop();

        // Mask shows only on the first visit; tapping iv_know hides it and clears the preference
        // flag, so it does not appear again.
        if (PreferenceUtils.getInstance().isFirstIntoThemeDetail()) {

            rlMask.setVisibility(View.VISIBLE);
            // 拦截遮罩层上的点击
            rlMask.setOnClickListener(events -> {

            });

            rlMask.findViewById(R.id.iv_know).setOnClickListener(v -> {
                rlMask.setVisibility(View.GONE);
                PreferenceUtils.getInstance().setFirstIntoThemeDetail(false);
            });
        }

        productIds = getIntent().getStringExtra("productIds");
    }

    @Override
    protected void setViewEvent() {
        // Starts MainActivity when it is not running before finishing, so closing this screen
        // lands on the main screen.
        RxViewUtil.clickEvent(findViewById(R.id.btn_left), () -> {
            PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_back", 0, "首页-专题页面", "专题_" + aLiName + "_返回", "首页", "首页");
           if (!ActivityUtil.isMainRunning()) {
               Intent intent = new Intent(baseContext, MainActivity.class);
               startActivity(intent);
           }
            finish();
        });
        RxViewUtil.clickEvent(findViewById(R.id.btn_right), () -> {
            // The share texts come from a loaded page, so taps before the first successful
            // response do nothing.
            if (themeDetailBean != null) {
                showSharedPop();
            }
        });

        mRecyclerViewSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        // Load-more requests the current pageNum without resetting it.
        mRecyclerView.setLoadMoreDataListener(() -> getData(false));
    }

    private void showSharedPop() {
        // Every share target sends this URL together with themeCover and its own text field from
        // the most recently loaded themeDetailBean.
        String url = "http://www.shop.example/shareTheme/" + themeId;
        SharePop popupWindow = new SharePop(baseContext, "首页-专题页面", "专题_" + aLiName + "_分享_");

        popupWindow.show();
        popupWindow.setClickPopItemListener(new SharePop.OnclickPopItemListener() {

            @Override
            public void shareToWeiBo() {
                ShareUtils.shareSubjectToWeiBo(baseContext,
                        themeDetailBean.theme.themeCover,
                        themeDetailBean.theme.sinaWeibo, url);
            }

            @Override
            public void shareToCircle() {
                ShareUtils.shareSubjectToCircle(baseContext, themeDetailBean.theme.wechatMoment, url,
                        themeDetailBean.theme.themeCover);
            }

            @Override
            public void shareToWeixin() {
                ShareUtils.shareSubjectToWeixin(baseContext, themeDetailBean.theme.wechatFriend, url,
                        themeDetailBean.theme.themeCover);
            }

            @Override
            public void shareToQQ() {
                ShareUtils.shareSubjectToQQ(baseContext, themeDetailBean.theme.themeCover,
                        url, themeDetailBean.theme.qqShareInfo);
            }

            @Override
            public void shareToQzone() {

                ShareUtils.shareSubjectToQZone(baseContext, themeDetailBean.theme.themeCover,
                        url, themeDetailBean.theme.qqQoneShareInfo);
            }
        });
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * On success the response replaces themeDetailBean, goes to setData and advances pageNum; on
     * failure the server message is toasted. Both callbacks stop the refresh and load-more
     * indicators and dismiss the network pop, so neither outcome leaves a spinner running.
     */
    private void getData(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }

        InteractionUtil.getInstance()
                .themeListType(themeId, pageNum, productIds, result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        themeDetailBean = GsonUtil.jsonToBean(result, ThemeDetailBean.class);
                        if (isFirst) {
                            // Read only on first loads, so later pages cannot change the span
                            // layout partway down the list.
                            themeType = themeDetailBean.theme.displayType;
                        }
                        setData(isFirst);
                        // Example: a refresh requests page 1 and sets pageNum to 2 here, so the
                        // next load-more requests page 2.
                        pageNum++;
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                    mRecyclerViewSwipeLayout.refreshComplete();
                    mRecyclerView.loadComplete();
                    dismissNetWorkPop();
                }, ((error, msg) -> {
                    mRecyclerViewSwipeLayout.refreshComplete();
                    mRecyclerView.loadComplete();
                    dismissNetWorkPop();
                }));
    }



    private void setData(boolean isFirst) {
        if (isFirst) {
            tvTitleName.setText(themeDetailBean.theme.name);
            aLiName = themeDetailBean.theme.name;
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "topic_" + aLiName);
            // The adapter is created once, on the first first-load whose themeProducts is
            // non-null; until then it stays null, and the append branch below skips every later
            // page.
            if (mRecyclerViewAdapter == null) {
                if (themeDetailBean.themeProducts != null) {
                    setSpanSize();
                    mRecyclerViewAdapter = new ThemeDetailRecyclerViewAdapter(baseContext, themeDetailBean.themeProducts, themeDetailBean.theme, themeType, themeId);
                    mRecyclerView.setAdapter(mRecyclerViewAdapter);

                    // The lambda treats a position as visible when it lies between the layout
                    // manager's first and last visible positions.
                    final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mRecyclerViewAdapter, position -> mgr.findFirstVisibleItemPosition() <= position && mgr.findLastVisibleItemPosition() >= position);
                    mRecyclerView.addItemDecoration(headersDecor);
                    StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
                    // Records a hit; unless showGoLoginDialog returns true, opens the wardrobe of
                    // the user who owns the item at the tapped header's position.
                    touchListener.setOnHeaderClickListener((header, position, headerId) -> {
                        PhoneUtils.KKHCustomHitBuilder("home_page_user_homepage", 0, "首页瀑布流", "首页_用户主页", null, "用户主页");
                        if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                            PersonalWardrobeActivity.newActivity(baseContext, mRecyclerViewAdapter.getItem(position).userId);
                        }
                    });
                    mRecyclerView.addOnItemTouchListener(touchListener);
                    // Only the whole-data onChanged callback is overridden, so the cached headers
                    // are invalidated after full data changes but not after range updates.
                    mRecyclerViewAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            headersDecor.invalidateHeaders();
                        }
                    });
                }
            } else {
                // On a refresh, the span lookup is installed again with the newly read themeType
                // before the adapter receives the new page.
                if (themeDetailBean.themeProducts != null) {
                    if (mRecyclerViewAdapter != null) {
                        setSpanSize();
                        mRecyclerViewAdapter.setData(themeDetailBean.themeProducts, themeDetailBean.theme, themeType, themeId);
                    }
                }
            }

        } else {
            // Later pages are appended only when an adapter exists and the page has at least one
            // product.
            if (mRecyclerViewAdapter != null && themeDetailBean.themeProducts != null && themeDetailBean.themeProducts.size() > 0) {
                mRecyclerViewAdapter.addAllData(themeDetailBean.themeProducts);
            }
        }
    }

    /**
     * Example: with themeType 2, position 0 fills a row and positions 1 and 2 share the next one;
     * with any other type every item fills its own row.
     */
    private void setSpanSize() {
        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //位置 0 占两列；themeType 为 2 时其余各占一列，否则也占两列
                return position == 0 || themeType != 2 ? 2 : 1;
            }
        });
    }

    /**
     * @param context
     * @param themeId 专题id
     */
    public static void newActivity(Context context, int themeId) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra("themeId", themeId);
        context.startActivity(intent);
    }

    /**
     * 附带产品 id 列表
     *
     * @param context
     * @param themeId
     * @param productIds
     */
    public static void newActivity(Context context, int themeId, String productIds) {
        // The productIds string reaches initView and is sent with every page request.
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("productIds", productIds);
        context.startActivity(intent);
    }

    public String getAliId() {
        return aLiId;
    }

    /**
     * Empty until setData stores the theme name from the first page.
     */
    public String getaLiName() {
        return aLiName;
    }

    @Override
    public void onBackPressed() {
        // Records the same back hit as btn_left and starts MainActivity when it is not running,
        // after the default back handling.
        super.onBackPressed();
        PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_back", 0, "首页-专题页面", "专题_" + aLiName + "_返回", "首页", "首页");
        if (!ActivityUtil.isMainRunning()) {
            Intent intent = new Intent(baseContext, MainActivity.class);
            startActivity(intent);
        }
    }
}
