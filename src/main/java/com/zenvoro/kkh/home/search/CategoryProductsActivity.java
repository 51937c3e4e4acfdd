/*
 * Shows a two-column, paged grid of products for one top-level category, and lets the user sort it
 * and narrow it by kind, brand, size and price. A panel slides down over the grid and holds a
 * two-page ViewPager. The first page lists the draft filter values, and the second shows the list
 * or size grid for the row that was tapped. Confirming copies the drafts into the applied chips
 * above the grid. Every load reads those chips, the selected sort label and the category id saved
 * in PreferenceUtils. Sort clicks, chip removal and confirmation all reload through the
 * pull-to-refresh handler and so end in getData(true), while scrolling to the end calls
 * getData(false).
 */
package com.zenvoro.kkh.home.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.BrandsBaseBean;
import com.zenvoro.kkh.bean.BrandsIndexBean;
import com.zenvoro.kkh.bean.CategoryBean;
import com.zenvoro.kkh.bean.CheckSizeBean;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.home.viewInterface.ClassifyType;
import com.zenvoro.kkh.publish.SizeAdapter;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ScreenUtils;
import com.zenvoro.kkh.utils.SizeUtils;
import com.zenvoro.kkh.utils.SnackbarUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.ExpandGridView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.SideBar;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryProductsActivity extends BaseActivity {

    /**
     * Next page number to request. A first-page load resets it to 1, and each successful response
     * that carries a list advances it, even when that list is empty.
     */
    private int pageNum = 1;
    private LinearLayout llSizeContent;
    private View brandPage;
    /**
     * Letter sections of the brand list, each holding the position in totalBeans where that
     * section starts. analyticalBrandsJson fills it and the side bar reads it.
     */
    private List<BrandsIndexBean> brandsIndexLst = new ArrayList<>();


    @ViewInject(R.id.tv_clear)
    private TextView tvClear;

    @ViewInject(R.id.iv_close_kind)
    private ImageView ivCloseKind;

    @ViewInject(R.id.iv_close_brand)
    private ImageView ivCloseBrand;

    @ViewInject(R.id.iv_close_size)
    private ImageView ivCloseSize;

    @ViewInject(R.id.iv_close_price)
    private ImageView ivClosePrice;

    /**
     * Applied filter chips. Their text is what getData sends, and empty text means that filter is
     * off.
     */
    @ViewInject(R.id.tv_selected_kind)
    private TextView tvSelectedKind;

    @ViewInject(R.id.tv_selected_brand)
    private TextView tvSelectedBrand;

    @ViewInject(R.id.tv_selected_size)
    private TextView tvSelectedSize;

    @ViewInject(R.id.tv_selected_price)
    private TextView tvSelectedPrice;


    @ViewInject(R.id.view_pager_parent)
    private FrameLayout viewPagerParent;
    @ViewInject(R.id.m_back)
    private View mBack;
    private UTTracker lTracker;
    @ViewInject(R.id.tv_title)
    private TextView mTitle;

    @ViewInject(R.id.search_product_grid_view)
    private LoadMoreRecyclerView mRecyclerView;
    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mSwipeLayout;

    @ViewInject(R.id.tv_rank_by_composite)
    public TextView tvRankByComposite;

    @ViewInject(R.id.tv_rank_by_time)
    public TextView tvRankByTime;

    @ViewInject(R.id.tv_rank_by_price)
    public TextView tvRankByPrice;
    @ViewInject(R.id.rl_rand_by_price)
    private View rlRankByPrice;

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    @ViewInject(R.id.view_pager_bg)
    private View viewPageBg;

    @ViewInject(R.id.tv_screen)
    private TextView tvScreen;


    @ViewInject(R.id.iv_button)
    private View ivPriceButton;

    @ViewInject(R.id.iv_top)
    private View ivPriceTop;

    @ViewInject(R.id.iv_ok)
    private ImageView ivOk;

    @ViewInject(R.id.rl_empty)
    private View rlEmpty;

    /**
     * Draft values chosen in the panel. They reach the chips only through setScreencolum, and "全部"
     * or empty text means no filter.
     */
    private TextView tvKind;
    private TextView tvBrand;
    private TextView tvSize;
    private TextView tvPrice;

    private View mPageScreenType;
    private View mPageScreenDetail;


    private ListView mKindListView;
    private ListView mBrandListView, mPriceListView;
    private View sizePage;
    private CategoryBean mCategoryBean;
    private ProductsDetailAdapter mAdapter;
    private PriceAdapter mPriceAdapter;
    private SearchBrandAdapter mBrandAdapter;
    /**
     * Flat, section-ordered brand list. It stays null until analyticalBrandsJson builds it, and
     * that method does nothing once it is set.
     */
    private ArrayList<BrandsBaseBean> totalBeans;
    private KindAdapter mKindAdapter;
    private SizeUtils sizeUtils;
    /**
     * Index of the size group in which the draft size was picked, or -1 when none was. choseSize
     * pre-selects the draft size only in that group.
     */
    private int selectedSizePosition = -1;
    /**
     * Draft category id as text. The kind list sets it, and it is saved to preferences only when
     * the panel is confirmed.
     */
    private String kindType = "";
    private ClassifyType type;
    public String typeName = "";
    /**
     * Category whose size groups are offered. It starts as the top-level category, follows the
     * kind list, and decides whether the size row is shown.
     */
    private int mCategoryId = 0;
    /**
     * Set on confirmation when at least one of brand, size, category or price counts as filtered.
     */
    public boolean hasScreened = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify);
        ViewUtils.inject(this);
        // 设置布局管理器
        GridLayoutManager mgr = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        mRecyclerView.setHasFixedSize(true);
        // The "type" extra comes from newActivity and must be present. Its value must parse as an
        // integer, or Integer.valueOf throws.
        type = (ClassifyType) getIntent().getSerializableExtra("type");
        mCategoryId = Integer.valueOf(type.value);
        typeName = getIntent().getStringExtra("typeName");

        setViewPager();
        setTitleName();
        setPopTitleHeight(100);
        // Composite sort is selected and both price arrows are cleared before the first load, so
        // the first request carries no sortField.
        resetButton(tvRankByComposite);
        ivPriceTop.setSelected(false);
        ivPriceButton.setSelected(false);
        getData(true);

    }

    /**
     * Sets the title and an analytics global property for the six handled types. Any other type
     * has no case, so the title keeps its layout text and lTracker stays null.
     */
    private void setTitleName() {
        switch (type) {
            case BAG:
                mTitle.setText("包包");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1", "category_3");

                break;
            case SHOES:
                mTitle.setText("美鞋");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1", "category_2");

                break;
            case CLOTH:
                mTitle.setText("衣服");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1", "category_1");

                break;
            case JEWELRY:
                mTitle.setText("配饰");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1", "category_4");

                break;
            case COSMETIC:
                mTitle.setText("美肤");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1", "category_67");

                break;
            case MAB:
                mTitle.setText("母婴");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1", "category_95");
        }
    }

    /**
     * Inflates both panel pages once and wires their rows and lists. The ViewPager is handed the
     * same two view objects each time, so their state survives page switches.
     */
    private void setViewPager() {
        mPageScreenType = LayoutInflater.from(baseContext).inflate(R.layout.choose_page1, null);
        mPageScreenDetail = LayoutInflater.from(baseContext).inflate(R.layout.choose_page2, null);
        sizeUtils = new SizeUtils();
        tvKind = (TextView) mPageScreenType.findViewById(R.id.tv_kind);
        tvBrand = (TextView) mPageScreenType.findViewById(R.id.tv_brand);
        tvSize = (TextView) mPageScreenType.findViewById(R.id.tv_size);

        tvSize.setTag(0);
        // The size row is shown only when the starting category has size groups. choseSize relies
        // on this, since it iterates the list without a null check.
        if (sizeUtils.getKindSize(mCategoryId) == null || sizeUtils.getKindSize(mCategoryId).size() == 0) {
            ((View) tvSize.getParent()).setVisibility(View.GONE);
        } else {
            ((View) tvSize.getParent()).setVisibility(View.VISIBLE);
        }
        tvPrice = (TextView) mPageScreenType.findViewById(R.id.tv_price);
        llSizeContent = (LinearLayout) mPageScreenDetail.findViewById(R.id.size_list_content);
        //类型
        mKindListView = (ListView) mPageScreenDetail.findViewById(R.id.list_view);
        // Picking a kind updates the draft label and kindType. If the new id differs from
        // mCategoryId, the draft size is reset because its sizes belong to another category;
        // moving from id 3 to id 12, for example, drops a chosen size.
        mKindListView.setOnItemClickListener((parent, view, position, id) -> {
            tvKind.setText(mKindAdapter.getItem(position).name);
            kindType = String.valueOf((mKindAdapter.getItem(position).id) + "");
            if (mCategoryId != Integer.valueOf(kindType)) {
                tvSize.setText("全部");
                selectedSizePosition = -1;
            }
            // mCategoryId has to change before the size row is re-evaluated below, so the row
            // reflects the new category's groups.
            mCategoryId = Integer.valueOf(kindType);
            mKindAdapter.selectedItem = position;
            mKindAdapter.notifyDataSetChanged();
            setCurrentItem(0);
            List<SizeUtils.KindSizeBean> list = sizeUtils.getKindSize(mCategoryId);
            if (list == null || list.size() == 0) {
                ((View) tvSize.getParent()).setVisibility(View.GONE);
            } else {
                ((View) tvSize.getParent()).setVisibility(View.VISIBLE);
            }
        });
        //品牌
        mBrandListView = (ListView) mPageScreenDetail.findViewById(R.id.brand_list_view);
        mBrandListView.setOnItemClickListener((parent, view, position, id) -> {
            // totalBeans is the same list that was given to mBrandAdapter, so the click position
            // indexes it directly.
            tvBrand.setText(totalBeans.get(position).totalName);
            mBrandAdapter.selectedItem = position;
            mBrandAdapter.notifyDataSetChanged();
            setCurrentItem(0);
        });
        brandPage = mPageScreenDetail.findViewById(R.id.brand_page);
        //价格
        mPriceListView = (ListView) mPageScreenDetail.findViewById(R.id.price_list_view);
        mPriceAdapter = new PriceAdapter(this);
        mPriceListView.setAdapter(mPriceAdapter);

        // Only the label is stored. The price range is derived from it later, when
        // ScreenUtils.setPrice runs during a load.
        mPriceListView.setOnItemClickListener((parent, view, position, id) -> {
            String item = mPriceAdapter.getItem(position);
            tvPrice.setText(item);
            mPriceAdapter.selectedItem = position;
            mPriceAdapter.notifyDataSetChanged();
            setCurrentItem(0);

        });
        //尺码

        sizePage = mPageScreenDetail.findViewById(R.id.size_page);
        TextView tvSizeAll = (TextView) mPageScreenDetail.findViewById(R.id.tv_size_all);
        View ivSizeAllSelected = mPageScreenDetail.findViewById(R.id.iv_selected);
        // Choosing all sizes highlights that option and puts the draft size back to "全部" before
        // returning to page 0.
        tvSizeAll.setOnClickListener(v -> {
            tvSizeAll.setTextColor(Color.parseColor("#fe7167"));
            ivSizeAllSelected.setVisibility(View.VISIBLE);
            tvSize.setTag(0);
            setSizeGridVeiwItemSelected("全部");

        });


        // Fixed two pages: position 0 summarises the drafts, and position 1 holds every detail
        // section, of which resetPage2 and the chose methods keep one visible.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key object.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(position == 0 ? mPageScreenType : mPageScreenDetail);
                return position == 0 ? mPageScreenType : mPageScreenDetail;
            }

        });

        ((View) tvKind.getParent()).setOnClickListener(v -> choseKind());
        ((View) tvBrand.getParent()).setOnClickListener(v -> choseBrand());
        ((View) tvSize.getParent()).setOnClickListener(v -> choseSize(tvSizeAll, ivSizeAllSelected));
        ((View) tvPrice.getParent()).setOnClickListener(v -> chosePrice());


    }

    /**
     * Stores the chosen size as the draft and returns to page 0, which also refreshes the row
     * highlights.
     */
    private void setSizeGridVeiwItemSelected(String size) {
        tvSize.setText(size);
        setCurrentItem(0);
    }

    /**
     * Marks each summary row selected when its draft holds a real value, so the selector styling
     * shows which filters are pending. "全部" and empty text both count as unset.
     */
    private void setPage1() {
        String kind = tvKind.getText().toString();
        String brand = tvBrand.getText().toString();
        String price = tvPrice.getText().toString();
        String size = tvSize.getText().toString();
        if ("全部".equals(kind) || TextUtils.isEmpty(kind)) {
            tvKind.setSelected(false);
        } else {
            tvKind.setSelected(true);
        }
        if ("全部".equals(brand) || TextUtils.isEmpty(brand)) {
            tvBrand.setSelected(false);
        } else {
            tvBrand.setSelected(true);
        }

        if ("全部".equals(price) || TextUtils.isEmpty(price)) {
            tvPrice.setSelected(false);
        } else {
            tvPrice.setSelected(true);
        }

        if ("全部".equals(size) || TextUtils.isEmpty(size)) {
            tvSize.setSelected(false);
        } else {
            tvSize.setSelected(true);
        }
    }

    /**
     * Builds the product query from the applied chips, not the drafts, so edits in the panel have
     * no effect until confirmed. With isFirst the page restarts at 1 and the result replaces the
     * grid; otherwise the result is appended.
     */
    private void getData(final boolean isFirst) {
        String kind = tvSelectedKind.getText().toString();
        String brand = tvSelectedBrand.getText().toString();
        String size = tvSelectedSize.getText().toString();
        if (isFirst) {
            pageNum = 1;
        }

        RequestParams params = new RequestParams();
        // A non-empty kind chip switches categoryId from the top-level type.value to the id that
        // the confirm button saved in preferences.
        params.addBodyParameter("categoryId", (TextUtils.isEmpty(kind) || "全部".equals(kind)) ? type.value : PreferenceUtils.getInstance().getScreenType());
        params.addBodyParameter("pageNum", "" + pageNum);
        params.addBodyParameter("sellerId", "");
        if (TextUtils.isEmpty(brand) || "全部".equals(brand)) {
            brand = "";
        }
        params.addBodyParameter("brand", brand);
        if (TextUtils.isEmpty(size) || "全部".equals(size)) {
            size = "";
        }
        params.addBodyParameter("size", size);

        // The price parameters are added by ScreenUtils.setPrice from the applied price label.
        ScreenUtils.setPrice(this, tvSelectedPrice.getText().toString(), params);
        params.addBodyParameter("q", "");
        setRankParamter(params);

        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/products", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // On a successful body with a list, the first load creates the adapter once. Later
                // first-page loads swap the data, passing the current kind label, and scroll back
                // to the top.
                if (GsonUtil.checkForSuccess(result)) {
                    HotProduct hotProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                    if (hotProduct.list != null) {
                        if (isFirst) {
                            if (mAdapter == null) {
                                mAdapter = new ProductsDetailAdapter(baseContext, hotProduct.list);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(hotProduct.list, "全部".equals(kind) || TextUtils.isEmpty(kind) ? "" : kind);
                                mRecyclerView.scrollToPosition(0);
                            }

                            // The empty view reacts only to first-page results; an empty load-more
                            // page leaves it as it was.
                            if (hotProduct.list.size() == 0) {
                                rlEmpty.setVisibility(View.VISIBLE);
                            } else {
                                rlEmpty.setVisibility(View.GONE);
                            }

                        } else {
                            // An empty later page means the end was reached, so a snackbar is
                            // shown instead of appending.
                            if (hotProduct.list.size() > 0) {
                                if (mAdapter != null) {
                                    mAdapter.addAllItem(hotProduct.list);
                                }
                            } else {
                                SnackbarUtil.show(mRecyclerView, "没有更多数据了噢");
                            }
                        }
                        // Incremented after empty pages too. A load-more that asks for page 3 and
                        // gets nothing still leaves pageNum at 4, so the next scroll asks for page
                        // 4.
                        pageNum++;
                    }

                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }

                // Both callbacks end the refresh and load-more indicators. The sort handlers
                // refuse to act while isRefreshing is true, so ending the refresh here is what
                // lets them run again.
                mSwipeLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtil.showToastText(R.string.net_work_error);
                mSwipeLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }
        });
    }

    /**
     * Adds sort parameters from whichever sort label is selected (resetButton keeps at most one)
     * and logs an analytics hit. Composite sends no sort fields at all. Under price, ivPriceButton
     * selected gives DESC and otherwise ASC. Time sort sends sortField only.
     */
    private void setRankParamter(RequestParams params) {
        if (tvRankByComposite.isSelected()) {

            PhoneUtils.KKHCustomHitBuilder("category_products_style", 0l, typeName, typeName + "综合", null, null);
        } else if (tvRankByPrice.isSelected()) {
            if (ivPriceButton.isSelected()) {
                params.addBodyParameter("sortField", "currentPrice");
                params.addBodyParameter("order", "DESC");
                PhoneUtils.KKHCustomHitBuilder("category_products_style", 0l, typeName, typeName + "价格从小到大", null, null);
            } else {
                params.addBodyParameter("sortField", "currentPrice");
                params.addBodyParameter("order", "ASC");
                PhoneUtils.KKHCustomHitBuilder("category_products_style", 0l, typeName, typeName + "价格从大到小", null, null);
            }

        } else if (tvRankByTime.isSelected()) {
            params.addBodyParameter("sortField", "hitStoreTime");
            PhoneUtils.KKHCustomHitBuilder("category_products_style", 0l, typeName, typeName + "最新", null, null);
        }
    }

    /**
     * Wires every click and refresh hook. It uses mPageScreenType, so initView, which calls
     * setViewPager, must have run first.
     */
    @Override
    protected void setViewEvent() {
        mBack.setOnClickListener(v -> {
            // Clearing the saved category on exit keeps a later visit from starting with this
            // visit's confirmed kind id.
            PreferenceUtils.getInstance().setScreenType("");
            finish();
            PhoneUtils.KKHCustomHitBuilder("category_products_back", 0l, typeName, typeName + "返回", null, null);
        });

        // Makes the summary page consume taps instead of letting them fall through to the views
        // behind it.
        mPageScreenType.setOnClickListener(v -> {
        });
        // Every reload in this class goes through autoRefresh, which starts this handler and so
        // getData(true).
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        mRecyclerView.setLoadMoreDataListener(() -> getData(false));
        // Sort buttons ignore clicks during a refresh, so a second request is not started over a
        // running one. Each selects its own label and clears both price arrows before reloading.
        RxViewUtil.clickEvent(tvRankByComposite, () -> {
            if (!mSwipeLayout.isRefreshing()) {
                resetButton(tvRankByComposite);
                ivPriceTop.setSelected(false);
                ivPriceButton.setSelected(false);
                mSwipeLayout.autoRefresh();
            }
        });

        RxViewUtil.clickEvent(tvRankByTime, () -> {
            if (!mSwipeLayout.isRefreshing()) {
                resetButton(tvRankByTime);
                ivPriceTop.setSelected(false);
                ivPriceButton.setSelected(false);
                mSwipeLayout.autoRefresh();
            }
        });

        // Price sort cycles its arrows. The first tap selects ivPriceTop, which gives ASC in
        // setRankParamter; the next selects ivPriceButton, which gives DESC; later taps alternate.
        // Coming from another sort always restarts at ivPriceTop.
        RxViewUtil.clickEvent(rlRankByPrice, () -> {
            if (!mSwipeLayout.isRefreshing()) {
                if (tvRankByPrice.isSelected()) {
                    if (ivPriceButton.isSelected()) {
                        ivPriceButton.setSelected(false);
                        ivPriceTop.setSelected(true);
                    } else {
                        ivPriceButton.setSelected(true);
                        ivPriceTop.setSelected(false);
                    }
                } else {
                    ivPriceButton.setSelected(false);
                    ivPriceTop.setSelected(true);
                }
                resetButton(tvRankByPrice);
                mSwipeLayout.autoRefresh();
            }
        });

        // Opens the panel on its summary page.
        RxViewUtil.clickEvent(((View) tvScreen.getParent()), () -> {
            showOkBtn();
            setCurrentItem(0);
        });

        // Confirm saves kindType for getData, closes the panel, copies drafts into chips, then
        // reloads. The remaining steps only decide hasScreened and the analytics hit: brand, size,
        // category and price are tested in that order, and the first non-empty one wins.
        RxViewUtil.clickEvent(ivOk, () -> {
            PreferenceUtils.getInstance().setScreenType(kindType);
            showScreenBtn();
            setScreencolum();
            mSwipeLayout.autoRefresh();

            String kind = tvSelectedKind.getText().toString();
            String brand = tvSelectedBrand.getText().toString();
            String size = tvSelectedSize.getText().toString();

            // Computed from the chips that setScreencolum has just updated, mirroring the
            // categoryId choice in getData.
            String categoryId = (TextUtils.isEmpty(kind) || "全部".equals(kind)) ? type.value : PreferenceUtils.getInstance().getScreenType();
            if (TextUtils.isEmpty(brand) || "全部".equals(brand)) {
                brand = "";
            }
            if (TextUtils.isEmpty(size) || "全部".equals(size)) {
                size = "";
            }

            if (!TextUtils.isEmpty(brand)) {
                hasScreened = true;
                PhoneUtils.KKHCustomHitBuilder("category_products_screen", 0l, "筛选品牌", typeName + "筛选品牌", null, null);
            } else if (!TextUtils.isEmpty(size)) {
                hasScreened = true;
                PhoneUtils.KKHCustomHitBuilder("category_products_screen", 0l, "筛选尺码", typeName + "筛选尺码", null, null);
            } else if (!TextUtils.isEmpty(categoryId)) {
                hasScreened = true;
                PhoneUtils.KKHCustomHitBuilder("category_products_screen", 0l, "筛选种类", typeName + "筛选种类", null, null);
            } else if (!TextUtils.isEmpty(ScreenUtils.setPrice(this, tvSelectedPrice.getText().toString(), null)[0]) && !TextUtils.isEmpty(ScreenUtils.setPrice(this, tvSelectedPrice.getText().toString(), null)[1])) {
                hasScreened = true;
                PhoneUtils.KKHCustomHitBuilder("category_products_screen", 0l, "筛选价格", typeName + "筛选价格", null, null);
            } else {
                hasScreened = false;
            }
            PhoneUtils.KKHCustomHitBuilder("category_products_screen", 0l, "筛选确定", typeName + "筛选确定", null, null);
        });

        // Each close icon hides its chip, resets the matching draft and rebuilds all chips from
        // the drafts. The other filters survive only because the drafts match the chips while the
        // panel is closed, which confirmation and resetPage1 keep true.
        ivCloseKind.setOnClickListener(v -> {
            ((View) ivCloseKind.getParent()).setVisibility(View.GONE);
            tvKind.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
        });


        ivCloseBrand.setOnClickListener(v -> {
            ((View) ivCloseBrand.getParent()).setVisibility(View.GONE);
            tvBrand.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
        });

        ivClosePrice.setOnClickListener(v -> {
            ((View) ivClosePrice.getParent()).setVisibility(View.GONE);
            tvPrice.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
        });

        ivCloseSize.setOnClickListener(v -> {
            ((View) ivCloseSize.getParent()).setVisibility(View.GONE);
            tvSize.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
        });

        // Besides clearing all four drafts and chips, this returns mCategoryId to the top-level
        // category so the size row is re-evaluated against its sizes. getData ignores the saved
        // category while the kind chip is empty.
        tvClear.setOnClickListener(v -> {
            //清除所选的筛选条件
            tvPrice.setText("全部");
            tvSize.setText("全部");
            tvKind.setText("全部");
            tvBrand.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
            mCategoryId = Integer.valueOf(type.value);
            if (sizeUtils.getKindSize(mCategoryId) == null || sizeUtils.getKindSize(mCategoryId).size() == 0) {
                ((View) tvSize.getParent()).setVisibility(View.GONE);
            } else {
                ((View) tvSize.getParent()).setVisibility(View.VISIBLE);
            }
        });

        // Tapping the dimmed background cancels the panel.
        viewPageBg.setOnClickListener(v -> resetPage1());
    }

    /**
     * Cancels the panel. The drafts, kindType and the size category are restored from the applied
     * chips and the saved category, and each adapter re-highlights the item whose label matches.
     * When no item matches, the previous highlight stays.
     */
    private void resetPage1() {
        kindType = PreferenceUtils.getInstance().getScreenType();
        if (!"全部".equals(tvSelectedKind.getText()) && !TextUtils.isEmpty(tvSelectedKind.getText())) {
            tvKind.setText(tvSelectedKind.getText());
            // A saved id that is empty falls back to the top-level type.value, so Integer.valueOf
            // always gets a value to parse.
            mCategoryId = Integer.valueOf(TextUtils.isEmpty(kindType) ? type.value : kindType);
        } else {
            tvKind.setText("全部");
            mCategoryId = Integer.valueOf(type.value);
        }
        if (sizeUtils.getKindSize(mCategoryId) == null || sizeUtils.getKindSize(mCategoryId).size() == 0) {
            ((View) tvSize.getParent()).setVisibility(View.GONE);
        } else {
            ((View) tvSize.getParent()).setVisibility(View.VISIBLE);
        }
        if (!"全部".equals(tvSelectedPrice.getText().toString()) && !TextUtils.isEmpty(tvSelectedPrice.getText().toString())) {
            tvPrice.setText(tvSelectedPrice.getText());
        } else {
            tvPrice.setText("全部");
        }


        if (!"全部".equals(tvSelectedSize.getText().toString()) && !TextUtils.isEmpty(tvSelectedSize.getText().toString())) {
            tvSize.setText(tvSelectedSize.getText());
        } else {
            tvSize.setText("全部");
        }


        if (!"全部".equals(tvSelectedBrand.getText().toString()) && !TextUtils.isEmpty(tvSelectedBrand.getText().toString())) {
            tvBrand.setText(tvSelectedBrand.getText());
        } else {
            tvBrand.setText("全部");
        }


        // Matching is by displayed label, so a row is re-highlighted only when its text equals the
        // restored draft exactly.
        if (mPriceAdapter != null) {
            for (int i = 0; i < mPriceAdapter.getCount(); i++) {
                if (tvPrice.getText().equals(mPriceAdapter.getItem(i))) {
                    mPriceAdapter.selectedItem = i;
                    mPriceAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (mKindAdapter != null) {
            for (int i = 0; i < mKindAdapter.getCount(); i++) {
                if (tvKind.getText().equals(mKindAdapter.getItem(i).name)) {
                    mKindAdapter.selectedItem = i;
                    mKindAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (mBrandAdapter != null) {
            for (int i = 0; i < mBrandAdapter.getCount(); i++) {
                if (tvBrand.getText().equals(mBrandAdapter.getItem(i).totalName)) {
                    mBrandAdapter.selectedItem = i;
                    mBrandAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }


        // Closes the panel with the same animation as confirmation but starts no reload.
        showScreenBtn();
    }

    /**
     * Copies drafts into chips. When every draft is empty or "全部", both chip rows (hs and fl) are
     * hidden and all chips emptied. Otherwise each chip is shown with its draft, or hidden with
     * empty text; getData reads empty chip text as that filter being off.
     */
    private void setScreencolum() {
        String kind = tvKind.getText().toString();
        String brand = tvBrand.getText().toString();
        String price = tvPrice.getText().toString();
        String size = tvSize.getText().toString();
        if ((TextUtils.isEmpty(kind) || "全部".equals(kind)) && (TextUtils.isEmpty(brand) || "全部".equals(brand)) && (TextUtils.isEmpty(price) || "全部".equals(price)) && (TextUtils.isEmpty(size) || "全部".equals(size))) {
            findViewById(R.id.hs).setVisibility(View.GONE);
            findViewById(R.id.fl).setVisibility(View.GONE);
            tvSelectedKind.setText("");
            tvSelectedBrand.setText("");
            tvSelectedPrice.setText("");
            tvSelectedSize.setText("");
        } else {
            findViewById(R.id.hs).setVisibility(View.VISIBLE);
            findViewById(R.id.fl).setVisibility(View.VISIBLE);

            if (!"全部".equals(kind) && !TextUtils.isEmpty(kind)) {
                ((View) tvSelectedKind.getParent()).setVisibility(View.VISIBLE);
                tvSelectedKind.setText(kind);
            } else {
                ((View) tvSelectedKind.getParent()).setVisibility(View.GONE);
                tvSelectedKind.setText("");

            }
            if (!"全部".equals(brand) && !TextUtils.isEmpty(brand)) {
                ((View) tvSelectedBrand.getParent()).setVisibility(View.VISIBLE);
                tvSelectedBrand.setText(brand);
            } else {
                ((View) tvSelectedBrand.getParent()).setVisibility(View.GONE);
                tvSelectedBrand.setText("");
            }
            if (!"全部".equals(price) && !TextUtils.isEmpty(price)) {
                ((View) tvSelectedPrice.getParent()).setVisibility(View.VISIBLE);
                tvSelectedPrice.setText(price);
            } else {
                ((View) tvSelectedPrice.getParent()).setVisibility(View.GONE);
                tvSelectedPrice.setText("");
            }
            if (!"全部".equals(size) && !TextUtils.isEmpty(size)) {
                ((View) tvSelectedSize.getParent()).setVisibility(View.VISIBLE);
                tvSelectedSize.setText(size);
            } else {
                ((View) tvSelectedSize.getParent()).setVisibility(View.GONE);
                tvSelectedSize.setText("");
            }
        }
    }

    /**
     * Opens the panel. It swaps the filter button for confirm and disables the sort controls so
     * the order cannot change behind the panel. It then fades in the background and slides the
     * pager down, each over 200 ms.
     */
    private void showOkBtn() {
        ((View) tvScreen.getParent()).setVisibility(View.GONE);
        ivOk.setVisibility(View.VISIBLE);
        unEnableButton();
        viewPagerParent.setVisibility(View.VISIBLE);

        ValueAnimator alphaChangeAnimator = ValueAnimator.ofFloat(0, 1);
        alphaChangeAnimator.setInterpolator(new DecelerateInterpolator());
        alphaChangeAnimator.setDuration(200);
        alphaChangeAnimator.addUpdateListener(animation -> {
            viewPageBg.setAlpha((Float) animation.getAnimatedValue());
        });
        alphaChangeAnimator.start();

        // The slide starts one pager height above its resting place. If the measured height is
        // under 200 dp, for instance 0 before the first layout, it starts at -400 dp instead.
        ValueAnimator translationYChangeAnimator = ValueAnimator.ofFloat(viewPager.getHeight() < UIUtils.dip2px(baseContext, 200) ? UIUtils.dip2px(baseContext, -400) : -viewPager.getHeight(), 0);
        translationYChangeAnimator.setInterpolator(new DecelerateInterpolator());
        translationYChangeAnimator.setDuration(200);
        translationYChangeAnimator.addUpdateListener(animation -> {
            viewPager.setTranslationY((Float) animation.getAnimatedValue());
        });
        translationYChangeAnimator.start();
    }


    /**
     * Closes the panel with the reverse fade and an upward slide. Sort controls are re-enabled at
     * once.
     */
    private void showScreenBtn() {
        ((View) tvScreen.getParent()).setVisibility(View.VISIBLE);

        ivOk.setVisibility(View.GONE);
        enableButton();
        ValueAnimator alphaChangeAnimator = ValueAnimator.ofFloat(1, 0);
        alphaChangeAnimator.setInterpolator(new AccelerateInterpolator());
        alphaChangeAnimator.setDuration(200);
        alphaChangeAnimator.addUpdateListener(animation -> {
            viewPageBg.setAlpha((Float) animation.getAnimatedValue());
        });
        alphaChangeAnimator.start();

        ValueAnimator translationYChangeAnimator = ValueAnimator.ofFloat(0, UIUtils.dip2px(baseContext, -viewPager.getHeight()));
        translationYChangeAnimator.setInterpolator(new AccelerateInterpolator());
        translationYChangeAnimator.setDuration(200);
        translationYChangeAnimator.addUpdateListener(animation -> {
            viewPager.setTranslationY((Float) animation.getAnimatedValue());
        });
        translationYChangeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The container is hidden only when the slide ends, so the closing animation stays
                // visible.
                viewPagerParent.setVisibility(View.GONE);
            }
        });
        translationYChangeAnimator.start();
    }

    /**
     * Returning to page 0 refreshes the row highlights first, so they reflect drafts changed on
     * page 1.
     */
    private void setCurrentItem(int item) {
        if (item == 0) {
            setPage1();
        }
        viewPager.setCurrentItem(item);
    }

    /**
     * Covers the arrow images and the price row as well as the labels; enableButton restores
     * exactly the same six views.
     */
    private void unEnableButton() {
        tvRankByComposite.setEnabled(false);
        tvRankByTime.setEnabled(false);
        tvRankByPrice.setEnabled(false);
        rlRankByPrice.setEnabled(false);
        ivPriceButton.setEnabled(false);
        ivPriceTop.setEnabled(false);
    }

    private void enableButton() {
        tvRankByComposite.setEnabled(true);
        tvRankByTime.setEnabled(true);
        tvRankByPrice.setEnabled(true);
        rlRankByPrice.setEnabled(true);
        ivPriceButton.setEnabled(true);
        ivPriceTop.setEnabled(true);
    }

    /**
     * Makes the three sort labels mutually exclusive; setRankParamter reads whichever one is
     * selected.
     */
    private void resetButton(TextView tvView) {
        tvRankByComposite.setSelected(false);
        tvRankByPrice.setSelected(false);
        tvRankByTime.setSelected(false);
        tvView.setSelected(true);
    }

    /**
     * 选择商品种类
     */
    private void choseKind() {
        // Shows only the kind list before moving to page 1.
        resetPage2();
        mKindListView.setVisibility(View.VISIBLE);
        setCurrentItem(1);
        // The kind adapter is built once. It comes from the category JSON cached in preferences
        // when that passes the success check, otherwise from a fetch whose response is cached
        // along with a timestamp. A failed fetch shows the message and leaves the list without an
        // adapter, so the next open tries again.
        if (mKindListView.getAdapter() == null) {
            String allKind = PreferenceUtils.getInstance().getAllKind();
            if (GsonUtil.checkForSuccess(allKind)) {
                mCategoryBean = GsonUtil.jsonToBean(allKind, CategoryBean.class);
                mKindAdapter = new KindAdapter(this, type, mCategoryBean.list);
                mKindListView.setAdapter(mKindAdapter);
            } else {
                InteractionUtil.getInstance().getCategories(result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        PreferenceUtils.getInstance().saveAllKind(result);
                        PreferenceUtils.getInstance().saveLastGetKindTime(System.currentTimeMillis());
                        mCategoryBean = GsonUtil.jsonToBean(result, CategoryBean.class);
                        mKindAdapter = new KindAdapter(this, type, mCategoryBean.list);
                        mKindListView.setAdapter(mKindAdapter);
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }
        } else {
            //未选中
            if (TextUtils.isEmpty(tvKind.getText()) || "全部".equals(tvKind.getText())) {
                // With no kind chosen, the first row is highlighted.
                mKindAdapter.selectedItem = 0;
                mKindAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the size section from scratch on each open, from the groups of mCategoryId. The row
     * that opens it is hidden when that list is null or empty. Each group gets its own grid and
     * adapter.
     */
    private void choseSize(TextView tvSizeAll, View ivSizeAllSelected) {
        resetPage2();

        llSizeContent.removeAllViews();
        List<SizeUtils.KindSizeBean> list = sizeUtils.getKindSize(mCategoryId);
        for (int i = 0; i < list.size(); i++) {
            final int selectedPosition = i;
            LinearLayout kindSizeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_select_size, null);
            final List<CheckSizeBean> sizeBeans = list.get(i).sizeBeans;
            ((TextView) kindSizeLayout.findViewById(R.id.tv_kind)).setText(list.get(i).kind);
            ((TextView) kindSizeLayout.findViewById(R.id.tv_unit)).setText(list.get(i).unit);
            final ExpandGridView sizeGridView = (ExpandGridView) kindSizeLayout.findViewById(R.id.gridview_size);
            String selectedSize = "";
            // Only the group at selectedSizePosition receives the draft size as preselected. A
            // size picked in group 1, for example, is passed only to group 1 when the section is
            // reopened.
            if (selectedSizePosition == i) {
                selectedSize = tvSize.getText().toString();
            }
            final SizeAdapter adapter = new SizeAdapter(sizeBeans, this, selectedSize);
            sizeGridView.setAdapter(adapter);
            // A tap unchecks every size in this group, checks the tapped one, sets the draft and
            // returns to page 0. It also greys out the all-sizes option and records this group as
            // the one holding the selection.
            sizeGridView.setOnItemClickListener((parent, view, position, id) -> {
                for (int j = 0; j < sizeBeans.size(); j++) {
                    sizeBeans.get(j).isChecked = false;
                }
                sizeBeans.get(position).isChecked = true;
                tvSize.setText(sizeBeans.get(position).size);
                adapter.notifyDataSetChanged();
                setSizeGridVeiwItemSelected(sizeBeans.get(position).size);
                tvSizeAll.setTextColor(Color.parseColor("#1e1e1e"));
                ivSizeAllSelected.setVisibility(View.INVISIBLE);
                selectedSizePosition = selectedPosition;
            });


            llSizeContent.addView(kindSizeLayout);
        }
        sizePage.setVisibility(View.VISIBLE);

        sizePage.setVisibility(View.VISIBLE);
        setCurrentItem(1);
    }

    /**
     * The price adapter already exists because setViewPager creates it. With no price chosen, the
     * first row is highlighted.
     */
    private void chosePrice() {
        resetPage2();
        mPriceListView.setVisibility(View.VISIBLE);
        setCurrentItem(1);
        //未选中
        if (TextUtils.isEmpty(tvPrice.getText()) || "全部".equals(tvPrice.getText())) {
            mPriceAdapter.selectedItem = 0;
            mPriceAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 选择品牌
     */
    private void choseBrand() {
        resetPage2();
        brandPage.setVisibility(View.VISIBLE);
        setCurrentItem(1);
        // Until the brands are loaded, each open sets up the list and fetches them again.
        if (totalBeans == null) {

            mBrandAdapter = new SearchBrandAdapter(this);
            mBrandListView.setAdapter(mBrandAdapter);
            //获取全部品牌
            String brands = PreferenceUtils.getInstance().readBrands();
            // Brand JSON comes from preferences when cached, otherwise from a GET. A response
            // counts as successful when it contains "success", and it is parsed before being
            // cached. A failed request does nothing, leaving an empty adapter until the next open.
            if (brands == null || brands.equals("")) {
                MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.READ_BRANDS_LIST, null, new MyhttpUtils.MyHttpUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {

                        if (result.contains("success")) {
                            analyticalBrandsJson(result);
                            PreferenceUtils.getInstance().saveBrands(result);

                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                });
            } else {

                analyticalBrandsJson(brands);
            }
        } else {
            //未选中
            if (TextUtils.isEmpty(tvBrand.getText()) || "全部".equals(tvBrand.getText())) {
                // With no brand chosen, the first row is highlighted.
                mBrandAdapter.selectedItem = 0;
                mBrandAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides every detail section so the caller can show just one.
     */
    private void resetPage2() {
        brandPage.setVisibility(View.GONE);
        mKindListView.setVisibility(View.GONE);
        sizePage.setVisibility(View.GONE);
        mPriceListView.setVisibility(View.GONE);
    }

    /**
     * 解析品牌Json
     *
     * @param brands
     */
    private void analyticalBrandsJson(String brands) {
        // The brandIndex object maps section keys to arrays of [searchName, totalName] pairs. Keys
        // are sorted with "#" moved last, then flattened. Each section records its start offset,
        // and only its first brand gets indexName. For keys B (2 brands), A (3) and # (1), the
        // order becomes A, B, #, the offsets 0, 3, 5, and totalBeans holds 6 brands.
        if (totalBeans == null) {
            try {
                JSONObject totalObject = new JSONObject(brands);
                JSONObject brandsObject = totalObject.getJSONObject("brandIndex");
                totalBeans = new ArrayList<>();

                BrandsBaseBean bbbean;
                JSONArray array1;

                String specialBrand = "";
                int index = 0;
                List<String> tmpKey = new ArrayList<>();
                for (Iterator<String> iterator = brandsObject.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    if (key.equals("#")) {
                        specialBrand = key;
                    } else {
                        tmpKey.add(key);
                    }
                }
                // "#" is held aside during sorting so it always ends up after every other key.
                Collections.sort(tmpKey);
                if (!specialBrand.equals("")) {
                    tmpKey.add(specialBrand);
                }
                for (int i = 0; i < tmpKey.size(); i++) {
                    array1 = brandsObject.getJSONArray(tmpKey.get(i));
                    BrandsIndexBean bBean = new BrandsIndexBean();
                    bBean.index = index;
                    bBean.key = tmpKey.get(i);
                    brandsIndexLst.add(bBean);
                    // The offset is advanced by the section size after it is recorded, so each
                    // bean stores where its own section begins.
                    index += array1.length();
                    for (int j = 0; j < array1.length(); j++) {
                        JSONArray array2 = array1.getJSONArray(j);
                        bbbean = new BrandsBaseBean();
                        bbbean.searchName = array2.getString(0);
                        bbbean.totalName = array2.getString(1);
                        if (j == 0) {
                            bbbean.indexName = tmpKey.get(i);
                        }
                        totalBeans.add(bbbean);
                    }
                }
                // The adapter receives the completed list here, so brand rows appear only after
                // the whole JSON has parsed.
                mBrandAdapter.setData(totalBeans);

                SideBar sideBar = (SideBar) findViewById(R.id.brand_sidebar);
                TextView dialog = (TextView) findViewById(R.id.dialog);
                sideBar.setTextView(dialog);

                // The side bar maps a letter to a section index, and -1 means no section. The list
                // then jumps to that section's start offset plus one, so section B at offset 3
                // selects row 4.
                sideBar.setOnTouchingLetterChangedListener(s -> {
                    int position = sideBar.getPositionForSelection(s);
                    if (position != -1) {
                        BrandsIndexBean bean = brandsIndexLst.get(position);
                        mBrandListView.setSelection(bean.index + 1);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转
     *
     * @param type
     */
    public static void newActivity(Context baseContext, ClassifyType type, String typeName) {
        // Passes the category as a Serializable "type" extra along with its display name; initView
        // reads both.
        Intent intent_all = new Intent(baseContext, CategoryProductsActivity.class);
        intent_all.putExtra("type", type);
        intent_all.putExtra("typeName", typeName);
        baseContext.startActivity(intent_all);
    }

    @Override
    public void onBackPressed() {
        // Back unwinds the panel first. From the detail page it returns to the summary, and from
        // the summary it cancels like a background tap. With the panel hidden, it clears the saved
        // category, logs the hit and leaves.
        if (viewPagerParent.getVisibility() == View.VISIBLE) {
            if (viewPager.getCurrentItem() == 1) {
                setCurrentItem(0);
            } else {
                resetPage1();
            }
        } else {
            PreferenceUtils.getInstance().setScreenType("");
            PhoneUtils.KKHCustomHitBuilder("category_products_back", 0l, typeName, typeName + "返回", null, null);
            super.onBackPressed();
        }
    }
}
