/*
 * Shows a two-column, paged product grid for the category passed in the intent, with
 * pull-to-refresh, load-more, three sort buttons and a drop-down filter panel. The panel is a
 * two-page ViewPager: page 0 holds the draft labels for kind, brand, size and price, and page 1
 * shows the list for whichever row was tapped. Confirming copies the draft labels into the applied
 * chips through setScreencolum and saves the chosen kind id in preferences. getData builds its
 * request only from those chips, that saved id and the sort buttons' selected state, so draft
 * edits have no effect until they are applied. Leaving the screen clears the saved kind id.
 */
package com.zenvoro.kkh.home.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.zenvoro.kkh.home.search.adapter.KindAdapter;
import com.zenvoro.kkh.home.search.adapter.PriceAdapter;
import com.zenvoro.kkh.home.search.adapter.ProductsDetailAdapter;
import com.zenvoro.kkh.home.search.adapter.SearchBrandAdapter;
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
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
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

/**
 * setViewEvent dereferences mPageScreenType, the rank buttons and the close icons, which are all
 * found in initView, so initView must run before setViewEvent.
 */
public class CategoryProductsActivity extends BaseActivity {

    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mSwipeLayout;
    /**
     * Created on the first successful first-page load; later first-page loads replace its data
     * instead of creating a new adapter.
     */
    private ProductsDetailAdapter mAdapter;
    @ViewInject(R.id.search_product_grid_view)
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Next page to request. getData(true) resets it to 1, and it advances after every response
     * with a non-null list, including an empty one.
     */
    private int pageNum = 1;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.view_pager_parent)
    private FrameLayout viewPagerParent;
    /**
     * Page 0 of the filter pager, holding the four draft rows.
     */
    private View mBack;
    private View mPageScreenType;
    /**
     * Page 1 of the filter pager, holding the kind, brand, size and price lists. resetPage2 hides
     * all of them before one is shown.
     */
    private View mPageScreenDetail;
    /**
     * tvKind, tvBrand, tvSize and tvPrice hold the draft selection on page 0. "全部" or empty means
     * no filter.
     */
    private TextView tvKind;
    private TextView tvBrand;
    private TextView tvSize;
    private TextView tvPrice;
    /**
     * Exactly one of the three rank buttons is selected at a time, set through resetButton.
     * setRankParamter reads the selected one.
     */
    public TextView tvRankByComposite;
    public TextView tvRankByTime;
    public TextView tvRankByPrice;
    /**
     * Read from the intent. Its value must parse as an int, because initView, the clear action and
     * resetPage1 call Integer.valueOf on it.
     */
    private ClassifyType type;
    private ListView mKindListView;
    private SearchBrandAdapter mBrandAdapter;
    private ListView mBrandListView;
    @ViewInject(R.id.view_pager_bg)
    private View viewPageBg;
    private View rlRankByPrice;
    /**
     * ivPriceTop and ivPriceButton are the two price arrows. Only ivPriceButton's selected state
     * decides the sort order in setRankParamter.
     */
    private View ivPriceTop;
    private View ivPriceButton;
    @ViewInject(R.id.tv_screen)
    private TextView tvScreen;
    private KindAdapter mKindAdapter;
    private CategoryBean mCategoryBean;
    /**
     * One entry per brand letter group, in display order. Each entry stores the position in
     * totalBeans of that group's first brand. analyticalBrandsJson appends to it.
     */
    private List<BrandsIndexBean> brandsIndexLst = new ArrayList<>();
    /**
     * Flat brand list backing the brand adapter. It stays null until brands are parsed, and
     * choseBrand uses null to decide whether to load them again.
     */
    private ArrayList<BrandsBaseBean> totalBeans;
    private ListView mPriceListView;
    private PriceAdapter mPriceAdapter;
    private SizeUtils sizeUtils;
    private LinearLayout llSizeContent;
    private View sizePage;
    private View brandPage;
    /**
     * Index of the size group whose grid holds the current size label, or -1 when there is none.
     * choseSize highlights the size only inside that group.
     */
    private int selectedSizePosition = -1;
    private View rlEmpty;
    private ImageView ivCloseKind;
    private ImageView ivCloseBrand;
    private ImageView ivClosePrice;
    private ImageView ivCloseSize;
    @ViewInject(R.id.tv_title)
    private TextView mTitle;
    /**
     * Id string of the kind picked in the kind list. The OK action saves it to preferences, and
     * resetPage1 reads it back from there.
     */
    private String kindType = "";
    private TextView tvClear;
    private ImageView ivOk;
    /**
     * The four tvSelected views are the applied filter chips. They hold an empty string when
     * unset, and getData reads them rather than the draft labels.
     */
    private TextView tvSelectedKind;
    private TextView tvSelectedBrand;
    private TextView tvSelectedPrice;
    private TextView tvSelectedSize;
    private UTTracker lTracker;
    /**
     * Passed in through the intent and used as the label in analytics hits.
     */
    public String typeName = "";
    /**
     * Category whose sizes are offered. It starts as the intent's category and follows the kind
     * list, so the size row can appear or hide per category; discarding the panel sets it back to
     * the applied kind.
     */
    private int mCategoryId = 0;
    /**
     * Set by the OK action to whether a filter was detected. It is public and nothing else in this
     * class reads it.
     */
    public boolean hasScreened = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify);
        ViewUtils.inject(this);
        // Two columns per row.
        WrapContentGridLayoutManager mgr = new WrapContentGridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        mRecyclerView.setHasFixedSize(true);
        type = (ClassifyType) getIntent().getSerializableExtra("type");
        // Seeds the size category with the intent's category before setViewPager decides whether
        // the size row is shown.
        mCategoryId = Integer.valueOf(type.value);
        typeName = getIntent().getStringExtra("typeName");
        // Finds the rank buttons and price arrows and builds both filter pages. This must come
        // before resetButton and the setSelected calls below, which dereference those views.
        setViewPager();
        setTitleName();
        setPopTitleHeight(100);
        // The default sort is composite with both price arrows cleared, so the first request
        // carries no sortField.
        resetButton(tvRankByComposite);
        ivPriceTop.setSelected(false);
        ivPriceButton.setSelected(false);
        // Loads page 1. At this point every chip is empty, so the request uses the intent's
        // category with no brand, size or price filter.
        getData(true);
    }

    /**
     * Sets the title text and a global analytics property for the category. A type not listed
     * leaves the title unchanged and lTracker null.
     */
    private void setTitleName() {
        switch (type) {
            case BAG:
                mTitle.setText("包包");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1","category_3");
                break;
            case SHOES:
                mTitle.setText("美鞋");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1","category_2");
                break;
            case CLOTH:
                mTitle.setText("衣服");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1","category_1");
                break;
            case JEWELRY:
                mTitle.setText("配饰");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1","category_4");
                break;
            case COSMETIC:
                mTitle.setText("美肤");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1","category_67");
                break;
            case MAB:
                mTitle.setText("母婴");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1","category_95");
                break;
            case GROCERIES:
                mTitle.setText("杂货");
                lTracker = UTAnalytics.getInstance().getDefaultTracker();
                lTracker.setGlobalProperty("ProductSource1","category_145");
                break;
            default:
                break;
        }
    }

    private void setViewPager() {
        // Both pages are inflated without a parent. The PagerAdapter below adds them to the pager
        // when they are instantiated.
        mPageScreenType = LayoutInflater.from(baseContext).inflate(R.layout.choose_page1, null);

        mPageScreenDetail = LayoutInflater.from(baseContext).inflate(R.layout.choose_page2, null);
        sizeUtils = new SizeUtils();
        // These views live in the activity layout, not in the two pager pages.
        tvRankByComposite = (TextView) findViewById(R.id.tv_rank_by_composite);
        tvRankByTime = (TextView) findViewById(R.id.tv_rank_by_time);
        tvRankByPrice = (TextView) findViewById(R.id.tv_rank_by_price);
        rlRankByPrice = findViewById(R.id.rl_rand_by_price);
        ivPriceTop = findViewById(R.id.iv_top);
        ivPriceButton = findViewById(R.id.iv_button);
        tvSelectedKind = (TextView) findViewById(R.id.tv_selected_kind);
        tvSelectedBrand = (TextView) findViewById(R.id.tv_selected_brand);
        tvSelectedPrice = (TextView) findViewById(R.id.tv_selected_price);
        tvSelectedSize = (TextView) findViewById(R.id.tv_selected_size);

        tvKind = (TextView) mPageScreenType.findViewById(R.id.tv_kind);
        tvBrand = (TextView) mPageScreenType.findViewById(R.id.tv_brand);
        tvSize = (TextView) mPageScreenType.findViewById(R.id.tv_size);
        tvSize.setTag(0);
        // The size row is hidden when the current category has no size table, so choseSize is
        // never reached for such a category.
        if (sizeUtils.getKindSize(mCategoryId) == null || sizeUtils.getKindSize(mCategoryId).size() == 0) {
            ((View)tvSize.getParent()).setVisibility(View.GONE);
        } else {
            ((View)tvSize.getParent()).setVisibility(View.VISIBLE);
        }
        tvPrice = (TextView) mPageScreenType.findViewById(R.id.tv_price);

        llSizeContent = (LinearLayout) mPageScreenDetail.findViewById(R.id.size_list_content);
        mKindListView = (ListView) mPageScreenDetail.findViewById(R.id.list_view);
        // Picking a kind updates the draft label and the size category. If the new id differs from
        // mCategoryId, the size label is reset to "全部" and selectedSizePosition to -1, because a
        // size from the old category's table would not match. For example, moving from id 3 to id
        // 2 clears the size, while picking id 3 again keeps it.
        mKindListView.setOnItemClickListener((parent, view, position, id) -> {
            tvKind.setText(mKindAdapter.getItem(position).name);
            kindType = String.valueOf(String.valueOf(mKindAdapter.getItem(position).id));
            if (mCategoryId != Integer.valueOf(kindType)) {
                tvSize.setText("全部");
                selectedSizePosition = -1;
            }
            mCategoryId = Integer.valueOf(kindType);
            mKindAdapter.selectedItem = position;
            mKindAdapter.notifyDataSetChanged();
            // Returns to page 0. setCurrentItem(0) also refreshes the draft rows' highlight
            // through setPage1.
            setCurrentItem(0);
            // Shows or hides the size row again, now for the newly picked category.
            List<SizeUtils.KindSizeBean> list = sizeUtils.getKindSize(mCategoryId);
            if (list == null || list.size() == 0) {
                ((View)tvSize.getParent()).setVisibility(View.GONE);
            } else {
                ((View)tvSize.getParent()).setVisibility(View.VISIBLE);
            }
        });
        mBrandListView = (ListView) mPageScreenDetail.findViewById(R.id.brand_list_view);
        mBrandListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes totalBeans directly, because totalBeans is the list given to
            // the brand adapter's setData.
            tvBrand.setText(totalBeans.get(position).totalName);
            mBrandAdapter.selectedItem = position;
            mBrandAdapter.notifyDataSetChanged();
            setCurrentItem(0);
        });
        rlEmpty = findViewById(R.id.rl_empty);
        brandPage = mPageScreenDetail.findViewById(R.id.brand_page);
        mPriceListView = (ListView) mPageScreenDetail.findViewById(R.id.price_list_view);
        mPriceAdapter = new PriceAdapter(this);
        mPriceListView.setAdapter(mPriceAdapter);
        mPriceListView.setOnItemClickListener((parent, view, position, id) -> {
            // The label text itself becomes the draft price. ScreenUtils.setPrice later turns the
            // applied copy of it into request parameters.
            String item = mPriceAdapter.getItem(position);
            tvPrice.setText(item);
            mPriceAdapter.selectedItem = position;
            mPriceAdapter.notifyDataSetChanged();
            setCurrentItem(0);
        });
        sizePage = mPageScreenDetail.findViewById(R.id.size_page);
        TextView tvSizeAll= (TextView) mPageScreenDetail.findViewById(R.id.tv_size_all);
        View ivSizeAllSelected= mPageScreenDetail.findViewById(R.id.iv_selected);
        // The "all sizes" row highlights itself, sets the size label to "全部" and returns to page
        // 0.
        tvSizeAll.setOnClickListener(v -> {
            tvSizeAll.setTextColor(Color.parseColor("#fe7167"));
            ivSizeAllSelected.setVisibility(View.VISIBLE);
            tvSize.setTag(0);
            setSizeGridVeiwItemSelected("全部");
        });
        // A fixed two-page adapter over the pre-inflated views. instantiateItem adds the page view
        // and returns it as its key, so isViewFromObject compares by identity. destroyItem removes
        // the view so it can be added again later, because a view can have only one parent.
        viewPager.setAdapter(new PagerAdapter() {


            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView((position == 0 ? mPageScreenType : mPageScreenDetail));
                return (position == 0 ? mPageScreenType : mPageScreenDetail);
            }
        });
        ivCloseKind = (ImageView) findViewById(R.id.iv_close_kind);
        ivCloseBrand = (ImageView) findViewById(R.id.iv_close_brand);
        ivClosePrice= (ImageView) findViewById(R.id.iv_close_price);
        ivCloseSize = (ImageView) findViewById(R.id.iv_close_size);
        ((View)tvKind.getParent()).setOnClickListener(v -> choseKind());
        ((View)tvBrand.getParent()).setOnClickListener(v -> choseBrand());
        ((View)tvSize.getParent()).setOnClickListener(v -> choseSize(tvSizeAll, ivSizeAllSelected));
        ((View)tvPrice.getParent()).setOnClickListener(v -> chosePrice());
    }

    /**
     * Sets the size draft label and returns to page 0, which also refreshes the row highlights.
     */
    private void setSizeGridVeiwItemSelected(String size) {
        tvSize.setText(size);
        setCurrentItem(0);
    }

    /**
     * Marks each draft label as selected when it holds a real value, meaning anything other than
     * empty or "全部", which drives its highlighted styling. For example, kind "T恤" with the rest
     * set to "全部" leaves only tvKind selected.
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
     * Builds one POST request from the applied chips and the sort state. isFirst starts again from
     * page 1 and replaces the grid, while false appends the next page.
     */
    private void getData(final boolean isFirst) {
        String kind = tvSelectedKind.getText().toString();
        String brand = tvSelectedBrand.getText().toString();
        String size = tvSelectedSize.getText().toString();
        if (isFirst) {
            pageNum = 1;
        }
        RequestParams params = new RequestParams();
        // With no kind chip, the intent's category is used. Otherwise the request uses the kind id
        // saved in preferences by the OK action, not the chip text.
        params.addBodyParameter("categoryId", TextUtils.isEmpty(kind) || "全部".equals(kind) ? type.value : PreferenceUtils.getInstance().getScreenType());
        params.addBodyParameter("pageNum", pageNum + "");
        params.addBodyParameter("sellerId", "");
        // "全部" and empty are both sent as an empty brand, and the same holds for size below.
        if (TextUtils.isEmpty(brand) || "全部".equals(brand)) {
            brand = "";
        }
        params.addBodyParameter("brand", brand);
        if (TextUtils.isEmpty(size) || "全部".equals(size)) {
            size = "";
        }
        params.addBodyParameter("size", size);
        // Price bounds come from the applied price label through ScreenUtils.setPrice, which
        // receives the request params.
        ScreenUtils.setPrice(this, tvSelectedPrice.getText().toString(), params);
        params.addBodyParameter("q", "");
        setRankParamter(params);
        MyhttpUtils.getInstance()
                .loadData(HttpRequest.HttpMethod.POST, "http://api.shop.example/products", params, new MyhttpUtils.MyHttpUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // A response that fails GsonUtil's success check shows the server message
                        // and changes neither the grid nor pageNum.
                        if (GsonUtil.checkForSuccess(result)) {
                            HotProduct hotProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                            if (hotProduct.list != null) {
                                if (isFirst) {
                                    // The first successful load creates the adapter. Later
                                    // first-page loads swap its data, passing the kind chip text
                                    // (or "" when unset), and scroll back to the top.
                                    if (mAdapter == null) {
                                        mAdapter = new ProductsDetailAdapter(baseContext, hotProduct.list);
                                        mRecyclerView.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.setData(hotProduct.list, TextUtils.isEmpty(kind) || "全部".equals(kind) ? "" : kind);
                                        mRecyclerView.scrollToPosition(0);
                                    }
                                    // The empty view is updated only on first-page loads, so
                                    // load-more never hides or shows it.
                                    if (hotProduct.list.size() == 0) {
                                        rlEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        rlEmpty.setVisibility(View.GONE);
                                    }
                                } else if (hotProduct.list.size() > 0) {
                                    if (mAdapter != null) {
                                        mAdapter.addAllItem(hotProduct.list);
                                    }
                                } else {
                                    SnackbarUtil.show(mRecyclerView, "没有更多数据了噢");
                                }
                                // Runs for any non-null list, so an empty load-more response still
                                // advances pageNum.
                                pageNum++;
                            }
                        } else {
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                        // Both indicators are ended on every outcome, because the same method
                        // serves pull-to-refresh and load-more.
                        mSwipeLayout.refreshComplete();
                        mRecyclerView.loadComplete();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtil.showToastText(R.string.net_work_error);
                        mSwipeLayout.refreshComplete();
                        mRecyclerView.loadComplete();
                    }
                });
    }

    /**
     * Composite sort adds no sort fields. Price sort sends currentPrice with DESC when
     * ivPriceButton is selected and ASC otherwise. Time sort sends hitStoreTime with no order.
     * Each branch also sends an analytics hit.
     */
    private void setRankParamter(RequestParams params) {
        if (tvRankByComposite.isSelected()) {
            PhoneUtils.KKHCustomHitBuilder("category_products_style",0,typeName,typeName+"综合",null,null);
        } else if (tvRankByPrice.isSelected()) {
            if (ivPriceButton.isSelected()) {
                params.addBodyParameter("sortField", "currentPrice");
                params.addBodyParameter("order", "DESC");
                PhoneUtils.KKHCustomHitBuilder("category_products_style",0,typeName,typeName+"价格从小到大",null,null);
            } else {
                params.addBodyParameter("sortField", "currentPrice");
                params.addBodyParameter("order", "ASC");
                PhoneUtils.KKHCustomHitBuilder("category_products_style",0,typeName,typeName+"价格从大到小",null,null);
            }
        } else if (tvRankByTime.isSelected()) {
            params.addBodyParameter("sortField", "hitStoreTime");
            PhoneUtils.KKHCustomHitBuilder("category_products_style",0,typeName,typeName+"最新",null,null);
        }
    }

    @Override
    protected void setViewEvent() {
        mBack = findViewById(R.id.m_back);
        mBack.setOnClickListener(v -> {
            // Clears the saved kind id before leaving so it does not carry over to the next time
            // this screen opens.
            PreferenceUtils.getInstance().setScreenType("");
            finish();
            PhoneUtils.KKHCustomHitBuilder("category_products_back",0,typeName,typeName+"返回",null,null);
        });
        mPageScreenType.setOnClickListener(v -> {
            // swallow clicks so they don't fall through to the background
        });
        // Every autoRefresh call in this class ends up here, so applying filters or changing the
        // sort always reloads from page 1.
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        // Loading more requests the next page without resetting pageNum.
        mRecyclerView.setLoadMoreDataListener(() -> getData(false));

        // Sort taps are ignored while a refresh is running, so the sort state cannot change under
        // a request that is in flight.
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
        // Price taps cycle the order. The first tap selects the top arrow, giving ASC. The second
        // selects the bottom arrow, giving DESC. The third selects the top arrow again, giving
        // ASC. Tapping from another sort always starts at ASC.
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

        // Opens the filter panel on page 0, which also refreshes the draft highlights.
        RxViewUtil.clickEvent((View)tvScreen.getParent(), () -> {
            showOkBtn();
            setCurrentItem(0);
        });
        ivOk = (ImageView) findViewById(R.id.iv_ok);

        RxViewUtil.clickEvent(ivOk, () -> {
            // The kind id is saved before autoRefresh starts getData, which reads it back from
            // preferences as categoryId.
            PreferenceUtils.getInstance().setScreenType(kindType);
            showScreenBtn();
            // Copies the draft labels into the chips that getData reads.
            setScreencolum();
            mSwipeLayout.autoRefresh();
            String kind = tvSelectedKind.getText().toString();
            String brand = tvSelectedBrand.getText().toString();
            String size = tvSelectedSize.getText().toString();
            // Recomputes the request values only to choose which analytics hit to send.
            String  categoryId = !TextUtils.isEmpty(kind) && !"全部".equals(kind) ? PreferenceUtils.getInstance().getScreenType() : type.value;
            brand = !TextUtils.isEmpty(brand) && !"全部".equals(brand) ? brand : "";
            size = !TextUtils.isEmpty(size) && !"全部".equals(size) ? size: "";
            // Only the first match in the order brand, size, kind, price is logged.
            if (!TextUtils.isEmpty(brand)) {
                hasScreened= true;
                PhoneUtils.KKHCustomHitBuilder("category_products_screen",0,"筛选品牌",typeName+"筛选品牌",null,null);
            } else if (!TextUtils.isEmpty(size)) {
                hasScreened= true;
                PhoneUtils.KKHCustomHitBuilder("category_products_screen",0,"筛选尺码",typeName+"筛选尺码",null,null);
            } else if (!TextUtils.isEmpty(categoryId)) {
                hasScreened= true;
                PhoneUtils.KKHCustomHitBuilder("category_products_screen",0,"筛选种类",typeName+"筛选种类",null,null);
            } else if (!TextUtils.isEmpty(ScreenUtils.setPrice(this, tvSelectedPrice.getText().toString(), null)[0])
                    && !TextUtils.isEmpty(ScreenUtils.setPrice(this, tvSelectedPrice.getText().toString(), null)[1])){
                hasScreened= true;
                PhoneUtils.KKHCustomHitBuilder("category_products_screen",0,"筛选价格",typeName+"筛选价格",null,null);
            } else {
                hasScreened= false;
            }
            // The confirm hit is logged on every OK tap, whether or not a filter matched.
            PhoneUtils.KKHCustomHitBuilder("category_products_screen",0,"筛选确定",typeName+"筛选确定",null,null);
        });
        // Removing a chip resets its draft label and rebuilds every chip from the draft labels,
        // then reloads page 1. The same applies to the brand, price and size close icons below.
        ivCloseKind.setOnClickListener(v -> {
            ((View)ivCloseKind.getParent()).setVisibility(View.GONE);
            tvKind.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
        });
        ivCloseBrand.setOnClickListener(v -> {
            ((View)ivCloseBrand.getParent()).setVisibility(View.GONE);
            tvBrand.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
        });
        ivClosePrice.setOnClickListener(v -> {
            ((View)ivClosePrice.getParent()).setVisibility(View.GONE);
            tvPrice.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
        });
        ivCloseSize.setOnClickListener(v -> {
            ((View)ivCloseSize.getParent()).setVisibility(View.GONE);
            tvSize.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
        });
        tvClear = (TextView) findViewById(R.id.tv_clear);
        // Resets all four draft labels, so setScreencolum hides the chip bar and empties every
        // chip. It then reloads and points the size category back to the intent's category.
        tvClear.setOnClickListener(v -> {
            tvPrice.setText("全部");
            tvSize.setText("全部");
            tvKind.setText("全部");
            tvBrand.setText("全部");
            setScreencolum();
            mSwipeLayout.autoRefresh();
            mCategoryId = Integer.valueOf(type.value);
            // Re-evaluates the size row for the intent's category, since a kind picked earlier may
            // have had a different size table.
            if (sizeUtils.getKindSize(mCategoryId) == null || sizeUtils.getKindSize(mCategoryId).size() == 0) {
                ((View)tvSize.getParent()).setVisibility(View.GONE);
            } else {
                ((View)tvSize.getParent()).setVisibility(View.VISIBLE);
            }
        });
        // Tapping the dimmed background discards the draft and closes the panel.
        viewPageBg.setOnClickListener(v -> resetPage1());
    }

    /**
     * Discards the draft: restores every panel label, the kind id and the size category from the
     * applied state, moves each adapter's highlight to the matching row, and closes the panel. An
     * adapter with no matching row keeps its old highlight.
     */
    private void resetPage1() {
        // The saved kind id is the applied one, so any kind picked but not confirmed is dropped
        // here.
        kindType = PreferenceUtils.getInstance().getScreenType();
        if (!"全部".equals(tvSelectedKind.getText()) && !TextUtils.isEmpty(tvSelectedKind.getText())) {
            tvKind.setText(tvSelectedKind.getText());
            // The size category follows the applied kind id, or the intent's category when no id
            // was saved.
            mCategoryId = Integer.valueOf(TextUtils.isEmpty(kindType) ? type.value : kindType);
        } else {
            tvKind.setText("全部");
            mCategoryId = Integer.valueOf(type.value);
        }
        if (sizeUtils.getKindSize(mCategoryId) == null || sizeUtils.getKindSize(mCategoryId).size() == 0) {
            ((View)tvSize.getParent()).setVisibility(View.GONE);
        } else {
            ((View)tvSize.getParent()).setVisibility(View.VISIBLE);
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

        // Matching is by label text: price by item, kind by name and brand by totalName. The loop
        // stops at the first matching row.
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
        // Closes the panel and enables the sort buttons again.
        showScreenBtn();
    }

    /**
     * Copies the draft labels into the applied chips and shows only the chips that hold a value.
     * When all four drafts are empty or "全部", the whole chip bar (hs and fl) is hidden, every chip
     * is emptied and the method returns early. For example, a kind draft of "T恤" with the others
     * set to "全部" shows the bar with only the kind chip visible.
     */
    private void setScreencolum() {
        String kind = tvKind.getText().toString();
        String brand = tvBrand.getText().toString();
        String price = tvPrice.getText().toString();
        String size = tvSize.getText().toString();
        if ((TextUtils.isEmpty(kind) || "全部".equals(kind))
                && (TextUtils.isEmpty(brand) || "全部".equals(brand))
                && (TextUtils.isEmpty(price) || "全部".equals(price))
                && (TextUtils.isEmpty(size) || "全部".equals(size))) {
            findViewById(R.id.hs).setVisibility(View.GONE);
            findViewById(R.id.fl).setVisibility(View.GONE);
            tvSelectedKind.setText("");
            tvSelectedBrand.setText("");
            tvSelectedPrice.setText("");
            tvSelectedSize.setText("");
            return;
        }
        findViewById(R.id.hs).setVisibility(View.VISIBLE);
        findViewById(R.id.fl).setVisibility(View.VISIBLE);
        if ("全部".equals(kind) || TextUtils.isEmpty(kind)) {
            ((View)tvSelectedKind.getParent()).setVisibility(View.GONE);
            tvSelectedKind.setText("");
        } else {
            ((View)tvSelectedKind.getParent()).setVisibility(View.VISIBLE);
            tvSelectedKind.setText(kind);
        }
        if ("全部".equals(brand) || TextUtils.isEmpty(brand)) {
            ((View)tvSelectedBrand.getParent()).setVisibility(View.GONE);
            tvSelectedBrand.setText("");
        } else {
            ((View)tvSelectedBrand.getParent()).setVisibility(View.VISIBLE);
            tvSelectedBrand.setText( brand);
        }
        if ("全部".equals(price) || TextUtils.isEmpty(price)) {
            ((View)tvSelectedPrice.getParent()).setVisibility(View.GONE);
            tvSelectedPrice.setText("");
        } else {
            ((View)tvSelectedPrice.getParent()).setVisibility(View.VISIBLE);
            tvSelectedPrice.setText( price);
        }
        if ("全部".equals(size) || TextUtils.isEmpty(size)) {
            ((View)tvSelectedSize.getParent()).setVisibility(View.GONE);
            tvSelectedSize.setText("");
        } else {
            ((View)tvSelectedSize.getParent()).setVisibility(View.VISIBLE);
            tvSelectedSize.setText( size);
        }
    }

    /**
     * Swaps the filter button for OK and disables sorting while the panel is open. It then fades
     * the background in and slides the pager down into place over 200 ms.
     */
    private void showOkBtn() {
        ((View)tvScreen.getParent()).setVisibility(View.GONE);
        ivOk.setVisibility(View.VISIBLE);
        unEnableButton();
        viewPagerParent.setVisibility(View.VISIBLE);
        ValueAnimator alphaChangeAnimator = ValueAnimator.ofFloat(0, 1);
        alphaChangeAnimator.setInterpolator(new DecelerateInterpolator());
        alphaChangeAnimator.setDuration(200);
        alphaChangeAnimator.addUpdateListener(animation -> viewPageBg.setAlpha((float) animation.getAnimatedValue()));
        alphaChangeAnimator.start();
        // The slide starts one pager height above its place. If the pager measures under 200dp,
        // for example 0 before its first layout, it starts 400dp above instead so that it still
        // enters from off-screen.
        ValueAnimator translationYChangeAnimator = ValueAnimator.ofFloat(viewPager.getHeight() < UIUtils.dip2px(baseContext, 200) ?
                (UIUtils.dip2px(baseContext, -400)) : -viewPager.getHeight(), 0);
        translationYChangeAnimator.setInterpolator(new DecelerateInterpolator());
        translationYChangeAnimator.setDuration(200);
        translationYChangeAnimator.addUpdateListener(animation -> viewPager.setTranslationY((float) animation.getAnimatedValue()));
        translationYChangeAnimator.start();
    }
    /**
     * Swaps OK back for the filter button, re-enables sorting, fades the background out and slides
     * the pager up over 200 ms.
     */
    private void showScreenBtn() {
        ((View)tvScreen.getParent()).setVisibility(View.VISIBLE);
        ivOk.setVisibility(View.GONE);
        enableButton();
        ValueAnimator alphaChangeAnimator = ValueAnimator.ofFloat(1, 0);
        alphaChangeAnimator.setInterpolator(new AccelerateInterpolator());
        alphaChangeAnimator.setDuration(200);
        alphaChangeAnimator.addUpdateListener(animation -> viewPageBg.setAlpha((float) animation.getAnimatedValue()));
        alphaChangeAnimator.start();
        ValueAnimator translationYChangeAnimator = ValueAnimator.ofFloat( 0, UIUtils.dip2px(baseContext, -viewPager.getHeight()));
        translationYChangeAnimator.setInterpolator(new AccelerateInterpolator());
        translationYChangeAnimator.setDuration(200);
        translationYChangeAnimator.addUpdateListener(animation -> viewPager.setTranslationY((float) animation.getAnimatedValue()));
        // The container is hidden only when the slide ends, so the animation stays visible. Until
        // then, onBackPressed still treats the panel as open.
        translationYChangeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewPagerParent.setVisibility(View.GONE);
            }
        });
        translationYChangeAnimator.start();
    }

    /**
     * Refreshes the page-0 highlights before that page is shown.
     */
    private void setCurrentItem(int item) {
        if (item == 0) {
            setPage1();
        }
        viewPager.setCurrentItem(item);
    }

    /**
     * Disables every sort control while the panel is open.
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
     * Clears all three rank buttons and then selects tvView, keeping exactly one selected.
     */
    private void resetButton(TextView tvView) {
        tvRankByComposite.setSelected(false);
        tvRankByPrice.setSelected(false);
        tvRankByTime.setSelected(false);
        tvView.setSelected(true);
    }

    /**
     * Shows the kind list on page 1. On the first open, the adapter is built from the category
     * JSON cached in preferences if that passes the success check. Otherwise the categories are
     * fetched, cached with a timestamp and then used. Once the adapter exists, an unset draft kind
     * moves the highlight to row 0.
     */
    private void choseKind() {
        resetPage2();
        mKindListView.setVisibility(View.VISIBLE);
        setCurrentItem(1);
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
            // Reached only after the adapter has been set, so mKindAdapter is non-null here.
            if (TextUtils.isEmpty(tvKind.getText()) || "全部".equals(tvKind.getText())) {
                mKindAdapter.selectedItem = 0;
                mKindAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the size page on every open, adding one block per size group of mCategoryId. Each
     * block has a title, a unit and a grid of sizes. Only the group at selectedSizePosition is
     * given the current label as its selected size, so the same size text in another group is not
     * highlighted.
     */
    private void choseSize(TextView tvSizeAll, View ivSizeAllSelected) {
        resetPage2();
        llSizeContent.removeAllViews();
        List<SizeUtils.KindSizeBean> list = sizeUtils.getKindSize(mCategoryId);
        for (int i = 0; i < list.size(); i++) {
            final int selectedPosition = i;
            LinearLayout kindSizeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_select_size, null);
            final List<CheckSizeBean> sizeBeans = list.get(i).sizeBeans;
            ((TextView)kindSizeLayout.findViewById(R.id.tv_kind)).setText(list.get(i).kind);
            ((TextView)kindSizeLayout.findViewById(R.id.tv_unit)).setText(list.get(i).unit);
            ExpandGridView sizeGridView = (ExpandGridView) kindSizeLayout.findViewById(R.id.gridview_size);
            String selectedSize = "";
            if (selectedSizePosition == i) {
                selectedSize = tvSize.getText().toString();
            }
            SizeAdapter adapter = new SizeAdapter(sizeBeans, this, selectedSize);
            sizeGridView.setAdapter(adapter);
            sizeGridView.setOnItemClickListener((parent, view, position, id) -> {
                // A tap unchecks every size in this group, checks the tapped one, sets the draft
                // label, removes the highlight from the "all" row and records this group's index.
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
     * Shows the price list on page 1 and highlights row 0 when the draft price is unset.
     */
    private void chosePrice() {
        resetPage2();
        mPriceListView.setVisibility(View.VISIBLE);
        setCurrentItem(1);
        if (TextUtils.isEmpty(tvPrice.getText()) || "全部".equals(tvPrice.getText())) {
            mPriceAdapter.selectedItem = 0;
            mPriceAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The brand adapter is set up again on each open until the brands are loaded. Data comes from
     * the preference cache, or from the network when the cache is empty; a network response is
     * cached only if its text contains "success". After a failed fetch the next open fetches again.
     */
    private void choseBrand() {
        resetPage2();
        brandPage.setVisibility(View.VISIBLE);
        setCurrentItem(1);
        if (totalBeans == null) {
            mBrandAdapter = new SearchBrandAdapter(this);
            mBrandListView.setAdapter(mBrandAdapter);
            String brands = PreferenceUtils.getInstance().readBrands();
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
                    public void onFailure(HttpException e, String s) {

                    }
                });
            } else {
                analyticalBrandsJson(brands);
            }
        } else {
            if (TextUtils.isEmpty(tvBrand.getText()) || "全部".equals(tvBrand.getText())) {
                mBrandAdapter.selectedItem = 0;
                mBrandAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Hides all four detail views so that only the one the caller shows next is visible.
     */
    private void resetPage2() {
        brandPage.setVisibility(View.GONE);
        mKindListView.setVisibility(View.GONE);
        sizePage.setVisibility(View.GONE);
        mPriceListView.setVisibility(View.GONE);
    }

    /**
     * Parses a "brandIndex" object whose keys map to arrays of [searchName, totalName] pairs into
     * the flat totalBeans list plus one index entry per key. Keys are sorted, with "#" appended
     * last. Each index entry stores the offset of its group's first brand, and that brand carries
     * the key as indexName. For example, keys B with 2 brands, A with 3 and # with 1 give the
     * order A, B, #, offsets 0, 3 and 5, and six brands in total.
     */
    private void analyticalBrandsJson(String json) {
        // Parses at most once, so calling it again after a successful parse changes nothing.
        if (totalBeans == null) {
            try {
                JSONObject totalObject = new JSONObject(json);

                JSONObject brandsObject = totalObject.getJSONObject("brandIndex");

                totalBeans = new ArrayList<>();
                int index = 0;
                List<String> tmpKey = new ArrayList<>();
                String specialBrand = "";
                for (Iterator<String> it = brandsObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // the "#" group is moved to the end after sorting
                    if (key.equals("#")) {
                        specialBrand = key;
                        continue;
                    }
                    tmpKey.add(key);

                }
                Collections.sort(tmpKey);
                if (!specialBrand.equals("")) {
                    tmpKey.add(specialBrand);
                }

                for (int i = 0; i < tmpKey.size(); i++) {
                    JSONArray brandsArray = brandsObject.getJSONArray(tmpKey.get(i));
                    BrandsIndexBean indexBean = new BrandsIndexBean();
                    indexBean.index = index;
                    indexBean.key = tmpKey.get(i);
                    brandsIndexLst.add(indexBean);
                    // The offset for the next group is this group's offset plus this group's brand
                    // count.
                    index += brandsArray.length();
                    for (int j = 0; j < brandsArray.length(); j++) {
                        JSONArray baseArray =brandsArray.getJSONArray(j);
                        BrandsBaseBean baseBean = new BrandsBaseBean();
                        baseBean.searchName = baseArray.getString(0);
                        baseBean.totalName = baseArray.getString(1);
                        if (j == 0) {
                            baseBean.indexName = tmpKey.get(i);
                        }
                        totalBeans.add(baseBean);

                    }
                }
                // Hands the parsed list to the adapter that choseBrand set up, then wires the
                // letter sidebar to scroll the list.
                mBrandAdapter.setData(totalBeans);
                SideBar sideBar = (SideBar) findViewById(R.id.brand_sidebar);
                TextView dialog = (TextView) findViewById(R.id.dialog);
                sideBar.setTextView(dialog);
                sideBar.setOnTouchingLetterChangedListener(s -> {
                    // The position is used directly as an index into brandsIndexLst, and -1 skips
                    // scrolling.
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
     * Starts this activity with the two extras that initView reads.
     */
    public static void newActivity(Context baseContext, ClassifyType type, String typeName) {
        Intent intent_all = new Intent(baseContext, CategoryProductsActivity.class);
        intent_all.putExtra("type",type);
        intent_all.putExtra("typeName",typeName);
        baseContext.startActivity(intent_all);
    }

    /**
     * With the panel open, back from page 1 returns to page 0, and back from page 0 discards the
     * draft and closes the panel. With the panel closed, it clears the saved kind id, logs the
     * back hit and leaves.
     */
    @Override
    public void onBackPressed() {
        if (viewPagerParent.getVisibility() == View.VISIBLE) {
            if(viewPager.getCurrentItem() == 1){
                setCurrentItem(0);
            }else{
                resetPage1();
            }
        } else {
            PreferenceUtils.getInstance().setScreenType("");
            PhoneUtils.KKHCustomHitBuilder("category_products_back",0,typeName,typeName+"返回",null,null);
            super.onBackPressed();
        }

    }
}
