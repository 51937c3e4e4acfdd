/*
 * Runs a search screen for products or users. Before a search it shows hot words (cached for
 * offline launches) and a per-user search history. A product search fills a paged grid with three
 * sort buttons and a sliding two-page filter panel for kind, brand, size and price; a user search
 * fills a paged list. Pull-to-refresh on either list requests page one, and load-more requests the
 * next page held in productPageNum or userPageNum. The listeners wired in setViewEvent use views
 * and adapters created in initView and setViewPager, so those must run first.
 */
package com.zenvoro.kkh.home.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.BrandsBaseBean;
import com.zenvoro.kkh.bean.BrandsIndexBean;
import com.zenvoro.kkh.bean.CategoryBean;
import com.zenvoro.kkh.bean.CheckSizeBean;
import com.zenvoro.kkh.bean.HotUserBean;
import com.zenvoro.kkh.bean.HotWordBean;
import com.zenvoro.kkh.bean.ProductListBean;
import com.zenvoro.kkh.bean.PullRefreshTipsBean;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.person.MyselfProductsActivity;
import com.zenvoro.kkh.publish.SizeAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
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
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.ExpandGridView;
import com.zenvoro.kkh.view.LoadMoreGridView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.SideBar;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ut.mini.UTAnalytics;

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
 * Keeps filter state in three places that must stay in step: the first-page labels tvKind,
 * tvBrand, tvSize and tvPrice hold the pending choice while the panel is open; the tvSelected*
 * chips hold the confirmed choice that searchProduct sends; and PreferenceUtils' screen type holds
 * the confirmed kind id. The text "全部" or an empty label means no filter for that field.
 */
public class SearchActivity extends BaseActivity {
    /**
     * 搜索历史的数据
     */
    private static final String  SEARCH_HISTORY_WORD_INFO = "search_history_word_info";
    /**
     * 搜索热词的缓存
     */
    private static final String SEARCH_HOT_WORD_INFO = "search_hot_word_info";
    /**
     * 筛选内容区域
     */
    @ViewInject(R.id.view_pager_parent)
    private FrameLayout viewPagerParent;
    /**
     * 筛选选种类、品牌、价格、尺码
     */
    private View mPageScreenType;
    /**
     * 筛选选种类的页面
     */
    private ExpandableListView mKindListView;
    /**
     * 筛选选品牌的页面
     */
    private ListView mBrandListView;
    /**
     * 筛选选品牌
     */
    private View brandPage;

    /**
     * 筛选价格的页面
     */
    private ListView mPriceListView;
    /**
     * 筛选尺码的页面
     */
    private View sizePage;
    /**
     * 筛选尺码的容器
     */
    private LinearLayout llSizeContent;
    /**
     * 筛选选种类的按钮
     */
    private TextView tvKind;
    /**
     * 筛选选品牌的按钮
     */
    private TextView tvBrand;
    /**
     * 筛选选尺码的按钮
     */
    private TextView tvSize;
    /**
     * 筛选选价格的按钮
     */
    private TextView tvPrice;
    /**
     * 筛选选种类、品牌、价格、尺码对应的具体页面
     */
    private View mPageScreenDetail;
    /**
     * 点击筛选的ViewPager
     */
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    /**
     * 筛选的页面里面的动画背景视图
     */
    @ViewInject(R.id.view_pager_bg)
    private View viewPageBg;
    /**
     * 筛选内容区域点击确定按钮
     */
    @ViewInject(R.id.iv_ok)
    private ImageView ivOk;
    /**
     * 筛选按钮
     */
    @ViewInject(R.id.tv_screen)
    private TextView tvScreen;
    /**
     * 筛选内容区域的父视图
     */
    @ViewInject(R.id.rl_contnet)
    private RelativeLayout rlContent;
    /**
     * 下拉刷新视图
     */
    @ViewInject(R.id.swipe_layout)
    KKHPtrFrameLayout mSwipeLayout;
    /**
     * 搜索用户的下拉刷新视图
     */
    @ViewInject(R.id.swipe_layout_search_user)
    private KKHPtrFrameLayout mSwipeLayoutSearchUser;
    /**
     * 按发布时间排序
     */
    @ViewInject(R.id.tv_rank_by_time)
    private TextView tvRankByTime;
    /**
     * 清空筛选条件的按钮
     */
    @ViewInject(R.id.tv_clear)
    private TextView tvClear;
    /**
     * 搜索列表中对应的空状态页
     */
    @ViewInject(R.id.rl_empty)
    View rlEmpty;
    /**
     * 综合排序
     */
    @ViewInject(R.id.tv_rank_by_composite)
    private TextView tvRankByComposite;
    /**
     * 按价格排序
     */
    @ViewInject(R.id.tv_rank_by_price)
    private TextView tvRankByPrice;
    /**
     * 按价格排序的父容器
     */
    @ViewInject(R.id.rl_rand_by_price)
    private View rlRankByPrice;
    /**
     * 搜索的商品列表
     */
    @ViewInject(R.id.search_product_grid_view)
    LoadMoreGridView searchProductGridView;
    /**
     * 搜索的用户列表
     */
    @ViewInject(R.id.search_user_listview)
    private LoadMoreListView searchUserListView;
    /**
     * 搜索界面选择搜索宝贝还是搜索用户
     */
    @ViewInject(R.id.tv_chose_product_or_user)
    private TextView tvChoseProductOrUser;
    /**
     * 选择搜索宝贝还是搜索用户的弹框
     */
    private ChoseProductOrUserPopup choseProductOrUserPopup;
    /**
     * 搜索页面的编辑框
     */
    @ViewInject(R.id.et_search)
    EditText etSearch;
    /**
     * activity_search 中删除的按钮
     */
    @ViewInject(R.id.iv_delete)
    private ImageView ivDelete;
    /**
     * 点击筛选的页面的筛选条件的删除按钮，也就是种类对应的删除按钮
     */
    @ViewInject(R.id.iv_close_kind)
    private ImageView ivCloseKind;
    /**
     * 点击筛选的页面的筛选条件的删除按钮，也就是尺码对应的删除按钮
     */
    @ViewInject(R.id.iv_close_size)
    private ImageView ivCloseSize;
    /**
     * 点击筛选的页面的筛选条件的删除按钮，也就是价格对应的删除按钮
     */
    @ViewInject(R.id.iv_close_price)
    private ImageView ivClosePrice;
    /**
     * 点击筛选的页面的筛选条件的删除按钮，也就是品牌对应的删除按钮
     */
    @ViewInject(R.id.iv_close_brand)
    private ImageView ivCloseBrand;
    /**
     * 排序方式选中后展示的筛选的条件的视图容器
     */
    @ViewInject(R.id.chose_condition)
    private View choseCondition;
    /**
     * 选择的种类
     */
    @ViewInject(R.id.tv_selected_kind)
    private TextView tvSelectedKind;
    /**
     * 已经选择的尺码
     */
    @ViewInject(R.id.tv_selected_size)
    private TextView tvSelectedSize;
    /**
     * 已经选择的品牌
     */
    @ViewInject(R.id.tv_selected_brand)
    private TextView tvSelectedBrand;
    /**
     * 已经选择的价格
     */
    @ViewInject(R.id.tv_selected_price)
    private TextView tvSelectedPrice;
    /**
     * 价格排序的上箭头
     */
    @ViewInject(R.id.iv_top)
    private View ivPriceTop;
    /**
     * 价格排序的下箭头
     */
    @ViewInject(R.id.iv_button)
    private View ivPriceButton;
    /**
     * 搜索页面的热词的容器视图
     */
    @ViewInject(R.id.hot_word_layout)
    private LinearLayout hotWordLinearLayout;
    /**
     * 搜索页面的热词设置适配器
     */
    private HotWordAdapter hotWordAdapter;
    /**
     * 搜索列表中热词的展示
     */
    @ViewInject(R.id.hot_word_gridview)
    private ExpandGridView hotWordGridView;
    /**
     * 热词加载失败的提示
     */
    @ViewInject(R.id.tv_hot_word_error_tip)
    private TextView hotWordErrorTip;
    /**
     * 搜索列表中历史记录的展示容器视图
     */
    @ViewInject(R.id.history_word_listview)
    private LinearLayout historyWordLinearLayout;
    /**
     * 历史的搜索的内容数据
     */
    private List<String> historyWordList;
    /**
     * 清空搜索历史的按钮
     */
    @ViewInject(R.id.clear_history_word)
    private TextView clearHistoryWords;
    /**
     * 搜索的条件如果是宝贝，显示的种类数据
     */
    private CategoryBean mCategoryBean;
    /**
     * 搜索的条件如果是宝贝，显示的品牌数据集合
     */
    private ArrayList<BrandsBaseBean> totalBeans;
    /**
     * 品牌索引的集合
     */
    private List<BrandsIndexBean> brandsIndexLst = new ArrayList<>();
    /**
     * 搜索的条件如果是宝贝，显示的种类数据的适配器
     */
    private SearchKindAdapter mKindAdapter;
    /**
     * 搜索的条件如果是宝贝，显示的品牌数据适配器
     */
    private SearchBrandAdapter mBrandAdapter;
    /**
     * 搜索的结果展示的商品适配器
     */
    ProductAdapter mProductAdapter;
    /**
     * 尺码展示数据的工具类
     */
    private SizeUtils sizeUtils;
    /**
     * 搜索的条件如果是宝贝，显示的价格适配器
     */
    private PriceAdapter mPriceAdapter;
    /**
     * 搜索的条件如果是用户，显示的用户适配器
     */
    private UserAdapter mUserAdapter;
    /**
     * 下拉刷新的提示信息
     */
    private PullRefreshTipsBean mPullRefreshTipsBean;

    /**
     * Next product page to request. It is set back to 1 by a first search and advanced after every
     * successful response, including one that returns an empty page.
     */
    int productPageNum = 1;
    /**
     * 搜索用户的结果
     */
    private HotUserBean hotUserBean;
    /**
     * 种类的id，默认0
     */
    private int mCategoryId = 0;
    /**
     * Next user page to request, handled the same way as productPageNum but by searchUser.
     */
    private int userPageNum = 1;
    /**
     * 用户筛选选中的种类
     */
    private String kindType = "";
    /**
     * 统计中的排序的类型
     */
    public String sortField = "";
    /**
     * 统计中的排序的顺序
     */
    public String order = "";
    /**
     * 搜索历史的存储对象
     */
    private SharedPreferences historyWordSp;
    /**
     * 尺码选项所选中的种类的位置
     */
    private int selectedSizePosition = -1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);
        setPopTitleHeight(100);
        // 目前默认是宝贝，类型是全部
        mCategoryId = 0;
        initSearchWordView();
        setViewPager();
        mUserAdapter = new UserAdapter(baseContext);
        searchUserListView.setAdapter(mUserAdapter);
        mProductAdapter = new ProductAdapter(baseContext);
        searchProductGridView.setAdapter(mProductAdapter);
        // Selecting composite sort here means the first product search takes the first branch of
        // setRankParamter and sends no sort parameters.
        resetButton(tvRankByComposite);
        ivPriceTop.setSelected(false);
        ivPriceButton.setSelected(false);
        etSearch.requestFocus();
        // The hint comes from tips cached in shared preferences. With no cached tips the hint set
        // by the layout stays; with tips but no trend or no showName the hint is cleared to an
        // empty string.
        mPullRefreshTipsBean = getPullRefreshTips();
        if (mPullRefreshTipsBean != null) {
            if (mPullRefreshTipsBean.searchTip.presentTrend != null) {
                if (mPullRefreshTipsBean.searchTip.presentTrend.showName != null) {
                    etSearch.setHint(mPullRefreshTipsBean.searchTip.presentTrend.showName);
                } else {
                    etSearch.setHint("");
                }
            } else {
                etSearch.setHint("");
            }
        }
    }

    /**
     * 初始化搜索界面的搜索记录
     */
    private void initSearchWordView() {
        // 初始化选择宝贝和用户的弹窗
        choseProductOrUserPopup = new ChoseProductOrUserPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Popup position 0 is "宝贝" (products) and position 1 is "用户" (users). searchProductOrUser
        // later branches on the label text, not on the position.
        choseProductOrUserPopup.addAction("宝贝");
        choseProductOrUserPopup.addAction("用户");
        // 热词显示
        boolean netActive = PhoneUtils.getNetWorkStatus(this);
        // When offline, the grid is filled from the last hot-word response that getDataFromNet
        // saved under "hot_word_bean". When online, the grid stays empty until getDataFromNet's
        // request returns.
        if (!netActive) {
            // 没有网络应该展示最后一次的热词
            SharedPreferences hotWordSp = getSharedPreferences(SEARCH_HOT_WORD_INFO, Context.MODE_PRIVATE);
            String hotWordInfo = hotWordSp.getString("hot_word_bean", "");
            HotWordBean hotWordBean = GsonUtil.jsonToBean(hotWordInfo, HotWordBean.class);
            if (hotWordBean != null) {
                if (hotWordBean.list.size() > 0) {
                    hotWordAdapter = new HotWordAdapter(baseContext, hotWordBean.list);
                    hotWordGridView.setAdapter(hotWordAdapter);
                }
            }
        }
        // 设置历史热词记录
        historyWordList = new ArrayList<>();
        // A logged-in user gets a history file of their own, so user id 42 reads
        // "42_search_history_word_info". Otherwise the shared file is used. Inside, "words_size"
        // is the count and "words_1" to "words_n" hold the words from oldest to newest.
        String spFileName = SEARCH_HISTORY_WORD_INFO;
        if(PreferenceUtils.getInstance().readNewUserInfo() != null){
            spFileName = PreferenceUtils.getInstance().getUserId() + "_" + SEARCH_HISTORY_WORD_INFO;
        }
        historyWordSp = getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        int historyWordSize = historyWordSp.getInt("words_size", 0);
        if (historyWordSize != 0) {
            // The keys are 1-based, so the loop runs from 1 to words_size inclusive. A missing key
            // is read as an empty string.
            for (int i = 1; i <= historyWordSize; i++) {
                historyWordList.add(historyWordSp.getString("words_" + i, ""));
            }
            if (historyWordList.size() > 0) {
                // 搜索的界面展示历史
                findViewById(R.id.history_header_item).setVisibility(View.VISIBLE);
                findViewById(R.id.history_word_scroll_view).setVisibility(View.VISIBLE);
                // The loop walks backwards so the newest word is shown first. For example, stored
                // a, b, c appear as c, b, a.
                for (int j = historyWordList.size() - 1; j >= 0; j--) {
                    LinearLayout headHistoryWordItem = (LinearLayout) LayoutInflater.from(baseContext).inflate(R.layout.search_history_item, null);
                    TextView textView = (TextView) headHistoryWordItem.findViewById(R.id.tv_history_word);
                    textView.setText(historyWordList.get(j));
                    historyWordLinearLayout.addView(headHistoryWordItem);
                    // 给item添加事件
                    final int hitIndex = j;
                    headHistoryWordItem.setOnClickListener(v -> {
                        PhoneUtils.KKHCustomHitBuilder("search_history_click", 0, "搜索页面", "搜索页面_搜索历史", null, null);
                        // The HotWordDetailBean only carries the word; what reaches
                        // HotWordActivity is the plain string.
                        HotWordBean hotWordBean1 = new HotWordBean();
                        HotWordBean.HotWordDetailBean hotWordDetailBean = hotWordBean1.new HotWordDetailBean();
                        hotWordDetailBean.word = historyWordList.get(hitIndex);
                        HotWordActivity.newActivity(baseContext, hotWordDetailBean.word);
                    });
                }
                // 清空搜索历史
                clearHistoryWords.setOnClickListener(v -> {
                    PhoneUtils.KKHCustomHitBuilder("search_clear_history", 0, "搜索页面", "搜索页面_清空搜索历史", null, null);
                    historyWordList.clear();
                    // The size is read again from storage because searches made since startup may
                    // have added entries. Every words_i key is removed and the count set to 0. The
                    // inflated rows stay in historyWordLinearLayout; only their containers are
                    // hidden.
                    int historyWordSize1 = historyWordSp.getInt("words_size", 0);
                    if (historyWordSize1 != 0) {
                        for (int i = 1; i <= historyWordSize1; i++) {
                            historyWordSp.edit().remove("words_" + i).commit();
                        }
                        historyWordSp.edit().putInt("words_size", 0).commit();
                        findViewById(R.id.history_header_item).setVisibility(View.GONE);
                        findViewById(R.id.history_word_scroll_view).setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Loads hot words from the network. With no network it shows the error tip and hides the grid,
     * which also hides any cached words that initSearchWordView put there.
     */
    @Override
    public void getDataFromNet() {
        // 热词
        // 获取网络的状态是否有网络
        boolean netActive = PhoneUtils.getNetWorkStatus(this);
        // 在有网络的情况向网络请求刷新数据
        if (!netActive) {
            hotWordErrorTip.setText("请检查你的网络");
            hotWordErrorTip.setVisibility(View.VISIBLE);
            hotWordGridView.setVisibility(View.GONE);
        } else {
            // 获取热词
            InteractionUtil.getInstance().getHotProduct(result -> {
                // A response that fails checkForSuccess, or succeeds with an empty list, shows the
                // error tip instead of the grid.
                if (GsonUtil.checkForSuccess(result)) {
                    final HotWordBean hotWordBean = GsonUtil.jsonToBean(result, HotWordBean.class);
                    if (hotWordBean.list == null || hotWordBean.list.size() == 0) {
                        hotWordErrorTip.setVisibility(View.VISIBLE);
                        hotWordGridView.setVisibility(View.GONE);

                    } else {
                        // 展示热词
                        hotWordAdapter = new HotWordAdapter(baseContext, hotWordBean.list);
                        hotWordGridView.setAdapter(hotWordAdapter);
                        //保存最后一次热词信息
                        SharedPreferences sp = getSharedPreferences(SEARCH_HOT_WORD_INFO, Context.MODE_PRIVATE);
                        // The raw response string is stored rather than the parsed bean, so
                        // initSearchWordView parses the same JSON format on a later offline
                        // launch.
                        sp.edit().putString("hot_word_bean", result).commit();
                    }
                } else {
                    hotWordErrorTip.setVisibility(View.VISIBLE);
                    hotWordGridView.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * 设置筛选的页面的事件
     */
    private void setViewPager() {
        // 第一层的view
        mPageScreenType = LayoutInflater.from(baseContext).inflate(R.layout.choose_page1, null);
        // 第二层
        mPageScreenDetail = LayoutInflater.from(baseContext).inflate(R.layout.search_choose_page2, null);

        // 获取第一层的四个按钮
        sizeUtils = new SizeUtils();
        // These four first-page labels hold the pending choices and are the texts that
        // setScreencolum copies into the chips on confirm.
        tvKind = (TextView) mPageScreenType.findViewById(R.id.tv_kind);
        tvBrand = (TextView) mPageScreenType.findViewById(R.id.tv_brand);
        tvSize = (TextView) mPageScreenType.findViewById(R.id.tv_size);
        tvSize.setTag(0);
        tvPrice = (TextView) mPageScreenType.findViewById(R.id.tv_price);

        // 第二层选种类对应的listView的界面
        llSizeContent = (LinearLayout) mPageScreenDetail.findViewById(R.id.size_list_content);
        // Kind list on the second page. Group 0 acts as the "all" entry, and the other groups
        // expand to show child categories.
        mKindListView = (ExpandableListView) mPageScreenDetail.findViewById(R.id.list_view);
        mKindListView.setGroupIndicator(null);
        // Picking a child shows its categoryName, or its name when categoryName is empty, and
        // keeps its id as kindType. kindType is written to PreferenceUtils only when the user
        // confirms with ivOk.
        mKindListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // 给第一层的种类按钮设置数据
            String categoryName = mKindAdapter.getChild(groupPosition, childPosition).categoryName;
            tvKind.setText(TextUtils.isEmpty(categoryName) ? mKindAdapter.getChild(groupPosition, childPosition).name : categoryName);
            // 记录所选的种类
            kindType = String.valueOf(mKindAdapter.getChild(groupPosition, childPosition).id);
            // 处理筛选页面的数据点击展示的状态
            mKindAdapter.selectedGroup = groupPosition;
            mKindAdapter.selectedChild = childPosition;
            mKindAdapter.notifyDataSetChanged();

            // Sizes depend on the category, so switching to a different id resets the size label
            // and forgets the chosen size group. For example, going from id 0 to 12 resets the
            // size, while picking 12 again keeps it.
            if (mCategoryId != mCategoryBean.list.get(groupPosition).subList.get(childPosition).id) {
                tvSize.setText("全部");
                selectedSizePosition = -1;
            }
            mCategoryId = mCategoryBean.list.get(groupPosition).subList.get(childPosition).id;

            // The size row is hidden for categories with no size groups, so the user cannot open
            // an empty size page.
            List<SizeUtils.KindSizeBean> kindSizeBeans = sizeUtils.getKindSize(mCategoryId);
            if (kindSizeBeans == null || kindSizeBeans.size() == 0) {
                ((View) tvSize.getParent()).setVisibility(View.GONE);
            } else {
                ((View) tvSize.getParent()).setVisibility(View.VISIBLE);
            }

            setCurrentItem(0);
            // Returning false lets the ExpandableListView finish its default child-click handling.
            return false;
        });
        // 设置选种类的全部按钮的选中的项的事件
        mKindListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (groupPosition == 0) {
                // 处理筛选条件的种类的状态
                PreferenceUtils.getInstance().setScreenType("");
                tvKind.setText("全部");
                // 选中状态的变化
                mKindAdapter.selectedGroup = groupPosition;
                mKindAdapter.selectedChild = 0;
                mKindAdapter.notifyDataSetChanged();
                mCategoryId = 0;
                kindType = "";
                // 展示viewPager
                setCurrentItem(0);
            }
            return false;
        });

        // 第二层选品牌对应的listView
        mBrandListView = (ListView) mPageScreenDetail.findViewById(R.id.brand_list_view);
        // The label is taken from totalBeans at the clicked position. This relies on
        // analyticalBrandsJson handing the adapter the same list in the same order.
        mBrandListView.setOnItemClickListener((parent, view, position, id) -> {
            // 第一层展示状态的变化
            tvBrand.setText(totalBeans.get(position).totalName);
            // 选中状态的变化
            mBrandAdapter.selectedItem = position;
            mBrandAdapter.notifyDataSetChanged();
            // 展示viewPager
            setCurrentItem(0);
        });

        brandPage = mPageScreenDetail.findViewById(R.id.brand_page);
        mPriceListView = (ListView) mPageScreenDetail.findViewById(R.id.price_list_view);

        // Unlike the kind and brand adapters, the price adapter is created here at setup, so
        // chosePrice can use it without loading anything first.
        mPriceAdapter = new PriceAdapter(this);
        mPriceListView.setAdapter(mPriceAdapter);
        // The stored label is the adapter's item text. searchProduct later passes the confirmed
        // chip text to ScreenUtils.setPrice to build the price parameters.
        mPriceListView.setOnItemClickListener((parent, view, position, id) -> {
            String item = mPriceAdapter.getItem(position);
            tvPrice.setText(item);
            // 价格选中状态的变化
            mPriceAdapter.selectedItem = position;
            mPriceAdapter.notifyDataSetChanged();
            setCurrentItem(0);
        });
        // 第二层尺码对应的View
        sizePage = mPageScreenDetail.findViewById(R.id.size_page);
        // 处理点击尺码的一些展示视图
        TextView tvSizeAll = (TextView) mPageScreenDetail.findViewById(R.id.tv_size_all);
        View ivSizeAllSelected = mPageScreenDetail.findViewById(R.id.iv_selected);
        // The "all sizes" row lights itself, sets the label to "全部" and returns to page 0 through
        // setSizeGridVeiwItemSelected. selectedSizePosition is left as it was.
        tvSizeAll.setOnClickListener(v -> {
            // 全部对应的逻辑
            tvSizeAll.setTextColor(Color.parseColor("#fe7167"));
            ivSizeAllSelected.setVisibility(View.VISIBLE);
            tvSize.setTag(0);
            setSizeGridVeiwItemSelected("全部");
        });
        // 设置适配器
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
                // The same two prebuilt views are added each time, so their contents and
                // selections last across page switches.
                container.addView(position == 0 ? mPageScreenType : mPageScreenDetail);
                return position == 0 ? mPageScreenType : mPageScreenDetail;
            }
        });

        // 种类
        ((View) tvKind.getParent()).setOnClickListener(v -> choseKind());
        // 品牌
        ((View) tvBrand.getParent()).setOnClickListener(v -> choseBrand());
        // 尺码
        ((View) tvSize.getParent()).setOnClickListener(v -> choseSize(tvSizeAll, ivSizeAllSelected));
        // 价格
        ((View) tvPrice.getParent()).setOnClickListener(v -> chosePrice());
    }

    /**
     * 点击种类分类的事件
     */
    private void choseKind() {
        // Shows only the kind list on page 1. The adapter is created on the first open only, from
        // the cached category JSON when that passes checkForSuccess, or else from the network.
        resetPageScreenDetail();
        mKindListView.setVisibility(View.VISIBLE);
        setCurrentItem(1);
        if (mKindListView.getAdapter() == null) {
            // 判断本地是否有种类的缓存，有则使用没有则重新获取
            String allKind = PreferenceUtils.getInstance().getAllKind();
            if (GsonUtil.checkForSuccess(allKind)) {

                mCategoryBean = GsonUtil.jsonToBean(allKind, CategoryBean.class);
                mKindAdapter = new SearchKindAdapter(SearchActivity.this, mCategoryBean.list);
                mKindListView.setAdapter(mKindAdapter);
            }
            else {
                // A successful network response is cached together with the fetch time before the
                // list is filled. A failed response shows its message and leaves the list without
                // an adapter, so the next open tries again.
                InteractionUtil.getInstance().getCategories(result -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        PreferenceUtils.getInstance().saveAllKind(result);
                        PreferenceUtils.getInstance().saveLastGetKindTime(System.currentTimeMillis());

                        mCategoryBean = GsonUtil.jsonToBean(result, CategoryBean.class);
                        mKindAdapter = new SearchKindAdapter(SearchActivity.this, mCategoryBean.list);
                        mKindListView.setAdapter(mKindAdapter);
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }
        } else {
            // When the adapter already exists and no kind is chosen, the highlight goes back to
            // group 0, child 0.
            if (TextUtils.isEmpty(tvKind.getText().toString()) || "全部".equals(tvKind.getText().toString())) {
                mKindAdapter.selectedGroup = 0;
                mKindAdapter.selectedChild = 0;
                mKindAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 筛选选尺码事件
     *
     * @param tvSizeAll         选中的部分尺码，这里是全部的视图
     * @param ivSizeAllSelected 选中的部分尺码，这里是全部的按钮
     */
    private void choseSize(TextView tvSizeAll, View ivSizeAllSelected) {
        // The size page is rebuilt on every open from sizeUtils.getKindSize for the current
        // category. Each size group gets its own inflated block with a kind name, a unit and a
        // grid.
        resetPageScreenDetail();
        llSizeContent.removeAllViews();
        List<SizeUtils.KindSizeBean> kindSizeBeans = sizeUtils.getKindSize(mCategoryId);
        for (int i = 0; i < kindSizeBeans.size(); i++) {
            final int selectedPosition = i;
            LinearLayout kindSizeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_select_size, null);
            final List<CheckSizeBean> sizeBeans = kindSizeBeans.get(i).sizeBeans;

            TextView tvKind = (TextView) kindSizeLayout.findViewById(R.id.tv_kind);
            TextView tvUnit = (TextView) kindSizeLayout.findViewById(R.id.tv_unit);
            tvKind.setText(kindSizeBeans.get(i).kind);
            tvUnit.setText(kindSizeBeans.get(i).unit);

            ExpandGridView gridviewSize = (ExpandGridView) kindSizeLayout.findViewById(R.id.gridview_size);
            String selectedSize = "";
            // Only the group the user last picked from is given the current label as its
            // preselected size. For example, after choosing "M" in group 1, reopening passes "M"
            // to group 1 and "" to the others.
            if (selectedSizePosition == i) {
                selectedSize = tvSize.getText().toString();
            }
            final SizeAdapter adapter = new SizeAdapter(sizeBeans, this, selectedSize);
            gridviewSize.setAdapter(adapter);
            gridviewSize.setOnItemClickListener((parent, view, position, id) -> {

                // Choice is single within a group: every bean in this group is unchecked before
                // the tapped one is checked.
                for (int j = 0; j < sizeBeans.size(); j++) {
                    sizeBeans.get(j).isChecked = false;
                }
                sizeBeans.get(position).isChecked = true;
                tvSize.setText(sizeBeans.get(position).size);
                adapter.notifyDataSetChanged();

                // Unlights the "all sizes" row and records which group the size came from.
                // choseSize uses that group index the next time it preselects.
                setSizeGridVeiwItemSelected(sizeBeans.get(position).size);
                tvSizeAll.setTextColor(Color.parseColor("#1e1e1e"));
                ivSizeAllSelected.setVisibility(View.INVISIBLE);
                selectedSizePosition = selectedPosition;
            });
            llSizeContent.addView(kindSizeLayout);
        }
        sizePage.setVisibility(View.VISIBLE);
        setCurrentItem(1);
    }

    /**
     * 筛选选择价格事件
     */
    private void chosePrice() {
        // Shows only the price list. When no price is chosen, row 0 is highlighted.
        resetPageScreenDetail();
        mPriceListView.setVisibility(View.VISIBLE);
        setCurrentItem(1);
        if (TextUtils.isEmpty(tvPrice.getText().toString()) || "全部".equals(tvPrice.getText().toString())) {
            mPriceAdapter.selectedItem = 0;
            mPriceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 筛选选择品牌事件
     */
    private void choseBrand() {
        // Shows only the brand page. The adapter is created on the first open only, before the
        // data arrives, so later opens take the else branch and make no new request.
        resetPageScreenDetail();
        brandPage.setVisibility(View.VISIBLE);
        setCurrentItem(1);
        if (mBrandListView.getAdapter() == null) {
            mBrandAdapter = new SearchBrandAdapter(this);
            mBrandListView.setAdapter(mBrandAdapter);
            // 判断本地是否有品牌的缓存，有则使用没有则重新获取
            String brands = PreferenceUtils.getInstance().readBrands();
            if (brands == null || brands.equals("")) {
                // Brand JSON is fetched with GET only when nothing is cached. Only a response
                // containing "success" is parsed and cached. On failure the list stays empty.
                MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.READ_BRANDS_LIST, null, new MyhttpUtils.MyHttpUtilsCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        if (result.contains("success")) {
                            // 解析JSON的数据
                            analyticalBrandsJson(result);
                            // 保存到本地的文件中
                            PreferenceUtils.getInstance().saveBrands(result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
            } else {
                // 解析JSON的数据
                analyticalBrandsJson(brands);
            }
        } else {
            if (TextUtils.isEmpty(tvBrand.getText().toString()) || "全部".equals(tvBrand.getText().toString())) {
                mBrandAdapter.selectedItem = 0;
                mBrandAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 隐藏品牌、种类、价格、尺码对应的界面
     */
    private void resetPageScreenDetail() {
        // 隐藏品牌
        brandPage.setVisibility(View.GONE);
        // 隐藏种类
        mKindListView.setVisibility(View.GONE);
        // 隐藏尺码
        sizePage.setVisibility(View.GONE);
        // 隐藏价格
        mPriceListView.setVisibility(View.GONE);

    }

    // 解析品牌的JSON
    private void analyticalBrandsJson(String result) {
        // 解析后展示品牌的ListView，并生成右侧的索引表
        if (totalBeans == null) {
            // Parses the brands only once, because totalBeans becomes non-null on the first
            // attempt. The expected shape is {"brandIndex": {key: [[searchName, totalName],
            // ...]}}, flattened into totalBeans in key order.
            try {
                JSONObject totalObject = new JSONObject(result);
                JSONObject brandsObject = totalObject.getJSONObject("brandIndex");
                totalBeans = new ArrayList<>();
                int index = 0;
                List<String> tmpKey = new ArrayList<>();
                String specialBrand = "";
                Iterator<String> keys = brandsObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals("#")) {
                        specialBrand = key;
                    } else {
                        tmpKey.add(key);
                    }
                }
                // Keys are sorted in natural String order, and "#" is held back so it can be
                // appended last.
                Collections.sort(tmpKey);
                //如果有#，把#放到最后的位置
                if (!specialBrand.equals("")) {
                    tmpKey.add(specialBrand);
                }

                for (int i = 0; i < tmpKey.size(); i++) {
                    JSONArray brandsArray = brandsObject.getJSONArray(tmpKey.get(i));
                    // Each index entry records its key and the position of its first brand in the
                    // flat list. For example, A with 3 brands and B with 2 give offsets 0 and 3
                    // and five beans in all.
                    BrandsIndexBean indexBean = new BrandsIndexBean();
                    indexBean.index = index;
                    indexBean.key = tmpKey.get(i);
                    brandsIndexLst.add(indexBean);
                    index += brandsArray.length();
                    for (int j = 0; j < brandsArray.length(); j++) {
                        JSONArray baseArray = brandsArray.getJSONArray(j);
                        BrandsBaseBean baseBean = new BrandsBaseBean();
                        baseBean.searchName = baseArray.getString(0);
                        baseBean.totalName =baseArray.getString(1);
                        // Only the first brand under each key gets indexName, which marks where a
                        // new section starts.
                        if (j == 0) {
                            baseBean.indexName = tmpKey.get(i);
                        }
                        totalBeans.add(baseBean);
                    }
                }
                // The adapter is filled first, then the side bar is wired to jump the list to a
                // key's section.
                mBrandAdapter.setData(totalBeans);
                SideBar brandSidebar = (SideBar) findViewById(R.id.brand_sidebar);
                TextView brandTextView = (TextView) findViewById(R.id.dialog);
                brandSidebar.setTextView(brandTextView);
                brandSidebar.setOnTouchingLetterChangedListener(s -> {
                    // A result of -1 means the letter has no section, and the touch is ignored.
                    // Otherwise the side bar position indexes brandsIndexLst, and the list is
                    // moved to one past that section's offset; for example, B at offset 3 selects
                    // row 4.
                    int position = brandSidebar.getPositionForSelection(s);
                    if (position == -1) {
                        return;
                    }
                    BrandsIndexBean bean = brandsIndexLst.get(position);
                    mBrandListView.setSelection(bean.index + 1);
                });

            } catch (JSONException e) {
                // On malformed JSON the stack trace is printed and totalBeans stays non-null,
                // possibly partly filled, so the parse is not tried again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers all click, refresh and text listeners. The analytics hit and global property here
     * run once per call, not once per tap.
     */
    @Override
    protected void setViewEvent() {
        // 用户主页的统计
        PhoneUtils.KKHCustomHitBuilder("search_result_user_homepage", 0, "首页－搜索－搜索结果", "搜索结果_用户主页", "首页－搜索", "用户主页");
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "search_user");
        // 点击搜索的用户列表进入该用户的个人主页
        searchUserListView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap on the logged-in user's own entry opens their own products page. Any other
            // user opens that person's page, keyed by id.
            if (PreferenceUtils.getInstance().readNewUserInfo() != null
                    && mUserAdapter.getItem(position).userId == PreferenceUtils.getInstance().readNewUserInfo().userId) {
                MyselfProductsActivity.newActivity(baseContext);
            } else {
                AnotherPersonProductsActivity.newActivity(baseContext, mUserAdapter.getItem(position).userId + "");
            }
        });

        // 搜索用户列表的上拉加载
        searchUserListView.setLoadMoreDataListener(() -> searchUser(false));
        // 搜索页面输入框的清除按钮的点击事件
        ivDelete.setOnClickListener(v -> {
            // 清除搜索输入框的内容
            etSearch.setText("");
            PhoneUtils.KKHCustomHitBuilder("search_clear_content", 0, "搜索页面", "搜索页面_清除搜索条件", null, null);
        });

        // 商品列表的上拉加载
        searchProductGridView.setLoadMoreDataListener(() -> searchProduct(false));

        // 商品列表刷新
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                searchProduct(true);
            }
        });
        // 用户列表刷新
        mSwipeLayoutSearchUser.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                searchUser(true);
            }
        });
        // 让viewPager没有事件，避免点击穿透
        mPageScreenType.setOnClickListener(v -> {

        });

        tvChoseProductOrUser.setOnClickListener(v -> choseProductOrUserPopup.show(v));
        // Choosing from the popup only changes the label; the new mode takes effect on the next
        // search.
        choseProductOrUserPopup.setItemOnClickListener((item, position) -> {
            // 处理工具封装的点击事件
            if (item.equals("用户")) {
                PhoneUtils.KKHCustomHitBuilder("search_change_user", 0, "搜索页面", "搜索页面_用户切换", null, null);
            } else {
                PhoneUtils.KKHCustomHitBuilder("search_change_product", 0, "搜索页面", "搜索页面_宝贝切换", null, null);
            }
            tvChoseProductOrUser.setText(item);
        });

        // 搜索页面的焦点改变监听
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                PhoneUtils.KKHCustomHitBuilder("search_input_text", 0, "搜索页面", "搜索页面_搜索框点击", null, null);
                cancelScreen();
            }
        });

        // 搜索页面输入框的搜索按钮
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            UIUtils.hideKeyboard(baseContext);
            searchProductOrUser();
            return true;
        });

        // The delete icon is shown only while the box has text.
        etSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // 搜索页面右侧的搜索按钮点击事件
        RxViewUtil.clickEvent(findViewById(R.id.tv_search), () -> {
            PhoneUtils.KKHCustomHitBuilder("search_search_buttom_click", 0, "搜索页面", "搜索页面_搜索按钮点击", null, null);
            searchProductOrUser();
        });
        // 热搜词条的点击事件
        hotWordGridView.setOnItemClickListener((parent, view, position, id) -> {
            //搜索热词，点击跳到另外一个页面
            if (position >= 0) {
                PhoneUtils.KKHCustomHitBuilder("search_keyword", 0, "搜索页面", "搜索页面_搜索历史:" + hotWordAdapter.getItem(position).word, null, null);
                HotWordActivity.newActivity(baseContext, hotWordAdapter.getItem(position).word);
            }
        });

        // 综合排序
        RxViewUtil.clickEvent(tvRankByComposite, () -> {
            if (!mSwipeLayout.isRefreshing()) {
                resetButton(tvRankByComposite);
                ivPriceTop.setSelected(false);
                ivPriceButton.setSelected(false);
                mSwipeLayout.autoRefresh();
            }
        });
        // 按发布时间排序
        RxViewUtil.clickEvent(tvRankByTime, () -> {
            if (!mSwipeLayout.isRefreshing()) {
                resetButton(tvRankByTime);
                ivPriceTop.setSelected(false);
                ivPriceButton.setSelected(false);
                mSwipeLayout.autoRefresh();
            }
        });

        // 按价格排序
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

        // 点击筛选，弹出筛选展示的viewpager
        RxViewUtil.clickEvent((View) tvScreen.getParent(), () -> {
            showOkBtn();
            setCurrentItem(0);
            // 取消键盘
            rlContent.setFocusable(true);
            rlContent.setFocusableInTouchMode(true);
            rlContent.requestFocus();
            UIUtils.hideKeyboard(baseContext);
        });
        // 筛选点击确定按钮的点击事件
        RxViewUtil.clickEvent(ivOk, () -> {
            PreferenceUtils.getInstance().setScreenType(kindType);
            showScreenBtn();
            setScreencolum();
            // 刷新列表
            mSwipeLayout.autoRefresh();
        });

        // 点击种类的删除按钮
        ivCloseKind.setOnClickListener(v -> {
            ((View) ivCloseKind.getParent()).setVisibility(View.GONE);
            tvKind.setText("全部");
            mCategoryId = 0;
            kindType = "";
            // 处理筛选条件的种类的状态
            PreferenceUtils.getInstance().setScreenType(kindType);
            setScreencolum();
            //重新刷新数据
            mSwipeLayout.autoRefresh();
        });
        // 点击品牌的删除按钮
        ivCloseBrand.setOnClickListener(v -> {
            ((View) ivCloseBrand.getParent()).setVisibility(View.GONE);
            tvBrand.setText("全部");
            setScreencolum();
            //重新刷新数据
            mSwipeLayout.autoRefresh();
        });

        // 点击价格的删除按钮
        ivClosePrice.setOnClickListener(v -> {
            ((View) ivClosePrice.getParent()).setVisibility(View.GONE);
            tvPrice.setText("全部");
            setScreencolum();
            //重新刷新数据
            mSwipeLayout.autoRefresh();
        });

        // 点击尺码的删除按钮
        ivCloseSize.setOnClickListener(v -> {
            ((View) ivCloseSize.getParent()).setVisibility(View.GONE);
            tvSize.setText("全部");
            setScreencolum();
            //重新刷新数据
            mSwipeLayout.autoRefresh();
        });

        // 点击清除按钮
        tvClear.setOnClickListener(v -> {

            tvPrice.setText("全部");
            tvSize.setText("全部");
            tvKind.setText("全部");
            tvBrand.setText("全部");
            mCategoryId = 0;
            kindType = "";
            // 处理筛选条件的种类的状态
            PreferenceUtils.getInstance().setScreenType(kindType);
            setScreencolum();
            //重新刷新数据
            mSwipeLayout.autoRefresh();
            ((View) tvSize.getParent()).setVisibility(View.VISIBLE);

        });

        // 筛选阴影层的点击事件
        viewPageBg.setOnClickListener(v -> cancelScreen());
    }

    /**
     * 搜索商品或者用户
     */
    private void searchProductOrUser() {
        // 将搜索关键词保存到历史搜索列表
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            // User mode hides the sort bar and the chip areas, closes the panel, loads page one of
            // users and clears the stored kind, which does not apply to users.
            if (tvChoseProductOrUser.getText().toString().equals("用户")) {
                choseCondition.setVisibility(View.GONE);
                findViewById(R.id.hs).setVisibility(View.GONE);
                findViewById(R.id.fl).setVisibility(View.GONE);
                showScreenBtn();
                searchUser(true);
                // 搜索用户需要将筛选的种类数据置为空
                PreferenceUtils.getInstance().setScreenType("");
                PhoneUtils.KKHCustomHitBuilder("search_user", 0, "首页－搜索", "搜索-用户", "首页", "首页");
            } else {
                // 如果词条没有出现在历史，则在sp中记录数据
                if (!historyWordList.contains(etSearch.getText().toString())) {
                    int historyWordSize = historyWordSp.getInt("words_size", 0);
                    // 只记录最新的15条数据
                    if (historyWordSize < 15) {
                        historyWordSp.edit().putInt("words_size", ++historyWordSize).commit();
                        String key = etSearch.getText().toString();
                        historyWordSp.edit().putString("words_" + historyWordSize, etSearch.getText().toString()).commit();
                        historyWordList.add(etSearch.getText().toString());
                    } else {
                        // At 15 entries, the new word goes to words_15, and in-memory entries 1 to
                        // 14 are rewritten to keys words_1 to words_14, dropping the oldest stored
                        // word.
                        historyWordSp.edit().putString("words_15", etSearch.getText().toString()).commit();
                        for (int i = 1; i < 15; i++) {
                            historyWordSp.edit().putString("words_" + i, historyWordList.get(i)).commit();
                        }
                    }
                } else {
                    // A word already in history is moved to the newest slot: all keys are removed
                    // and the list is rewritten without it, with the word appended. For example,
                    // a, b, c with b searched becomes a, c, b. words_size is unchanged because the
                    // count stays the same.
                    int historyWordSize = historyWordSp.getInt("words_size", 0);
                    for (int i = 1; i <= historyWordSize; i++) {
                        historyWordSp.edit().remove("words_" + i).commit();
                    }
                    List<String> tempList = new ArrayList<>();
                    for (int i = 0; i < historyWordList.size(); i++) {
                        if (!historyWordList.get(i).equals(etSearch.getText().toString())) {
                            tempList.add(historyWordList.get(i));
                        }
                    }
                    tempList.add(etSearch.getText().toString());
                    for (int j = 1; j < tempList.size() + 1; j++) {
                        historyWordSp.edit().putString("words_" + j, tempList.get(j - 1)).commit();
                    }
                }
                // 还原筛选数据到默认状态
                tvPrice.setText("全部");
                tvSize.setText("全部");
                tvKind.setText("全部");
                tvBrand.setText("全部");
                mCategoryId = 0;
                kindType = "";
                PreferenceUtils.getInstance().setScreenType("");
                setScreencolum();
                choseCondition.setVisibility(View.VISIBLE);
                mSwipeLayout.autoRefresh();
                // 还原筛选数据到默认状态
                PreferenceUtils.getInstance().setScreenType("");
                PhoneUtils.KKHCustomHitBuilder("search_product", 0, "首页－搜索", "搜索-宝贝", "首页", "首页");
            }
        }
    }

    /**
     * 取消筛选，恢复之前的筛选条件
     */
    private void cancelScreen() {
        // 将之前筛选的数据展示出来
        kindType = PreferenceUtils.getInstance().getScreenType();
        if ("全部".equals(tvSelectedKind.getText()) || TextUtils.isEmpty(tvSelectedKind.getText())) {
            tvKind.setText("全部");
            if (mKindAdapter != null) {
                // With no confirmed kind, all kind groups are collapsed so the list reopens
                // folded.
                for (int i = 0; i < mKindAdapter.getGroupCount(); i++) {
                    mKindListView.collapseGroup(i);
                }
            }

        } else {
            tvKind.setText(tvSelectedKind.getText());
        }
        if ("全部".equals(tvSelectedPrice.getText().toString()) || TextUtils.isEmpty(tvSelectedPrice.getText().toString())) {
            tvPrice.setText("全部");
        } else {
            tvPrice.setText(tvSelectedPrice.getText());
        }
        if ("全部".equals(tvSelectedSize.getText().toString()) || TextUtils.isEmpty(tvSelectedSize.getText().toString())) {
            tvSize.setText("全部");
        } else {
            tvSize.setText(tvSelectedSize.getText());
        }

        if ("全部".equals(tvSelectedBrand.getText().toString()) || TextUtils.isEmpty(tvSelectedBrand.getText().toString())) {
            tvBrand.setText("全部");
        } else {
            tvBrand.setText(tvSelectedBrand.getText());
        }
        // 修正筛选选价格中选中的项目
        if (mPriceAdapter != null) {
            for (int i = 0; i < mPriceAdapter.getCount(); i++) {
                // The row is matched by comparing the label with the adapter's item text, so the
                // first equal row wins.
                if (tvPrice.getText().equals(mPriceAdapter.getItem(i))) {
                    // 颜色恢复某一项默认的选中状态
                    mPriceAdapter.selectedItem = i;
                    mPriceAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        //恢复选中的种类项
        if (mKindAdapter != null) {
            for (int i = 0; i < mKindAdapter.getGroupCount(); i++) {
                for (int j = 0; j < mKindAdapter.getChildrenCount(i); j++) {
                    // Kind rows are matched on the child's name field.
                    if (tvKind.getText().equals(mKindAdapter.getChild(i, j).name)) {
                        // 颜色恢复某一项默认的选中状态
                        mKindAdapter.selectedGroup = i;
                        mKindAdapter.selectedChild = j;
                        mKindAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        //恢复选中的品牌项
        if (mBrandAdapter != null) {
            for (int i = 0; i < mBrandAdapter.getCount(); i++) {
                // Brand rows are matched on totalName, the same field the brand click puts into
                // the label.
                if (tvBrand.getText().equals(mBrandAdapter.getItem(i).totalName)) {
                    // 颜色恢复某一项默认的选中状态
                    mBrandAdapter.selectedItem = i;
                    mBrandAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // 展示筛选按钮
        showScreenBtn();
    }

    /**
     * 设置选中的尺码并回到筛选第一页
     */
    private void setSizeGridVeiwItemSelected(String size) {
        // Both the "all sizes" row and a size cell end here, so the label changes and page 0 is
        // shown with its highlights refreshed by setCurrentItem.
        tvSize.setText(size);
        setCurrentItem(0);
    }

    /**
     * 设置筛选的某一项是否被选中
     */
    private void setScreenDetailPage() {
        // Sets each first-page button's selected state from its label: selected only when a real
        // value, not "全部" or empty, is chosen.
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
     * 展示用户已选的筛选项
     */
    private void setScreencolum() {
        // The chip bar is shown when at least one of the four labels holds a real value. Each chip
        // is then shown with its label or hidden and emptied, so an empty chip always means no
        // filter for searchProduct.
        String kind = tvKind.getText().toString();
        String brand = tvBrand.getText().toString();
        String price = tvPrice.getText().toString();
        String size = tvSize.getText().toString();
        if ((!TextUtils.isEmpty(kind) && !"全部".equals(kind)) ||
                (!TextUtils.isEmpty(brand) && !"全部".equals(brand)) ||
                (!TextUtils.isEmpty(price) && !"全部".equals(price)) ||
                (!TextUtils.isEmpty(size) && !"全部".equals(size))) {
            findViewById(R.id.hs).setVisibility(View.VISIBLE);
            findViewById(R.id.fl).setVisibility(View.VISIBLE);
            if ("全部".equals(kind) || TextUtils.isEmpty(kind)) {
                ((View) tvSelectedKind.getParent()).setVisibility(View.GONE);
                tvSelectedKind.setText("");
            } else {
                ((View) tvSelectedKind.getParent()).setVisibility(View.VISIBLE);
                tvSelectedKind.setText(kind);
            }
            if ("全部".equals(brand) || TextUtils.isEmpty(brand)) {
                ((View) tvSelectedBrand.getParent()).setVisibility(View.GONE);
                tvSelectedBrand.setText("");
            } else {
                ((View) tvSelectedBrand.getParent()).setVisibility(View.VISIBLE);
                tvSelectedBrand.setText(brand);
            }
            if ("全部".equals(price) || TextUtils.isEmpty(price)) {
                ((View) tvSelectedPrice.getParent()).setVisibility(View.GONE);
                tvSelectedPrice.setText("");
            } else {
                ((View) tvSelectedPrice.getParent()).setVisibility(View.VISIBLE);
                tvSelectedPrice.setText(price);
            }
            if ("全部".equals(size) || TextUtils.isEmpty(size)) {
                ((View) tvSelectedSize.getParent()).setVisibility(View.GONE);
                tvSelectedSize.setText("");
            } else {
                ((View) tvSelectedSize.getParent()).setVisibility(View.VISIBLE);
                tvSelectedSize.setText(size);
            }

        } else {
            // With no filters chosen, both chip areas are hidden and every chip is emptied.
            findViewById(R.id.hs).setVisibility(View.GONE);
            findViewById(R.id.fl).setVisibility(View.GONE);
            tvSelectedKind.setText("");
            tvSelectedBrand.setText("");
            tvSelectedPrice.setText("");
            tvSelectedSize.setText("");
        }
    }

    /**
     * 点击筛选的时候展示的确定按钮
     */
    private void showOkBtn() {
        ((View) tvScreen.getParent()).setVisibility(View.GONE);
        // Sort controls are disabled while the panel is open, so sorting cannot start a reload
        // under the unconfirmed filters.
        ivOk.setVisibility(View.VISIBLE);
        unEnableButton();

        viewPagerParent.setVisibility(View.VISIBLE);
        // 阴影渐变
        ValueAnimator alphaChangeAnimator = ValueAnimator.ofFloat(0, 1);
        alphaChangeAnimator.setInterpolator(new DecelerateInterpolator());
        alphaChangeAnimator.setDuration(200);
        alphaChangeAnimator.addUpdateListener(animation -> {
            float alphaValue = (float) animation.getAnimatedValue();
            viewPageBg.setAlpha(alphaValue);
        });
        alphaChangeAnimator.start();

        // The pager slides down from above to 0. Below 200 dp of measured height, for example 0
        // before layout, it starts at -400 dp; otherwise it starts at minus its own height.
        int totalHeight = viewPager.getHeight() < UIUtils.dip2px(baseContext, 200) ? UIUtils.dip2px(baseContext, -400) : -viewPager.getHeight();
        ValueAnimator translationYChangeAnimator = ValueAnimator.ofFloat(totalHeight, 0);
        translationYChangeAnimator.setInterpolator(new DecelerateInterpolator());
        translationYChangeAnimator.setDuration(200);
        translationYChangeAnimator.addUpdateListener(animation -> {
            float alphaValue = (float) animation.getAnimatedValue();
            viewPager.setTranslationY(alphaValue);
        });
        translationYChangeAnimator.start();
    }

    /**
     * 点击筛选后再点击确定后的筛选按钮
     */
    private void showScreenBtn() {
        ((View) tvScreen.getParent()).setVisibility(View.VISIBLE);
        // Reverses showOkBtn: the filter button and sort controls come back and the shade fades
        // out over 200 ms.
        ivOk.setVisibility(View.GONE);
        enableButton();

        // 阴影渐变
        ValueAnimator alphaChangeAnimator = ValueAnimator.ofFloat(1, 0);
        alphaChangeAnimator.setInterpolator(new AccelerateInterpolator());
        alphaChangeAnimator.setDuration(200);
        alphaChangeAnimator.addUpdateListener(animation -> {
            float alphaValue = (float) animation.getAnimatedValue();
            viewPageBg.setAlpha(alphaValue);
        });
        alphaChangeAnimator.start();

        // The slide target is the pager's height after negation and conversion by UIUtils.dip2px.
        int tranlationTotal = UIUtils.dip2px(baseContext, -viewPager.getHeight());
        ValueAnimator translationYChangeAnimator = ValueAnimator.ofFloat(0, tranlationTotal);
        translationYChangeAnimator.setInterpolator(new AccelerateInterpolator());
        translationYChangeAnimator.setDuration(200);
        translationYChangeAnimator.addUpdateListener(animation -> {
            float alphaValue = (float) animation.getAnimatedValue();
            viewPager.setTranslationY(alphaValue);
        });
        // The panel container is hidden only after the slide ends, so the panel stays visible
        // while it animates out.
        translationYChangeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewPagerParent.setVisibility(View.GONE);
            }
        });
        translationYChangeAnimator.start();
    }

    /**
     * 切换筛选的页面，回到第一页时刷新筛选项的选中状态
     *
     * @param item 页面的位置
     */
    private void setCurrentItem(int item) {
        // Highlights are refreshed before going back to page 0, so the buttons match the labels
        // just picked on page 1.
        if(item == 0){
            setScreenDetailPage();
        }
        viewPager.setCurrentItem(item);
    }


    /**
     * Disables every sort control, including both price arrows, while the filter panel is open.
     */
    private void unEnableButton() {
        tvRankByComposite.setEnabled(false);
        tvRankByTime.setEnabled(false);
        tvRankByPrice.setEnabled(false);
        rlRankByPrice.setEnabled(false);
        ivPriceButton.setEnabled(false);
        ivPriceTop.setEnabled(false);
    }

    /**
     * Re-enables the sort controls that unEnableButton disabled.
     */
    private void enableButton() {
        tvRankByComposite.setEnabled(true);
        tvRankByTime.setEnabled(true);
        tvRankByPrice.setEnabled(true);
        rlRankByPrice.setEnabled(true);
        ivPriceButton.setEnabled(true);
        ivPriceTop.setEnabled(true);
    }

    /**
     * Keeps exactly one of the three sort buttons selected. setRankParamter depends on this to
     * choose the sort parameters.
     */
    private void resetButton(TextView tvView) {
        tvRankByComposite.setSelected(false);
        tvRankByPrice.setSelected(false);
        tvRankByTime.setSelected(false);
        tvView.setSelected(true);
    }

    /**
     * 搜索用户
     */
    private void searchUser(final boolean isFirst) {
        // Logs an analytics hit on every call, load-more included, then shows the user list in
        // place of the product list and the hot-word and history areas.
        PhoneUtils.KKHCustomHitBuilder("search_user", 0, "首页－搜索", "搜索_用户", "首页", null);
        UIUtils.hideKeyboard(baseContext);
        mSwipeLayoutSearchUser.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);

        // 隐藏热门相关
        findViewById(R.id.hot_header_item).setVisibility(View.GONE);
        hotWordLinearLayout.setVisibility(View.GONE);
        // 隐藏搜索历史
        findViewById(R.id.history_header_item).setVisibility(View.GONE);
        findViewById(R.id.history_word_scroll_view).setVisibility(View.GONE);

        getWindow().getDecorView().setBackgroundColor(0xffffffff);
        // A first search starts again at page 1. Load-more keeps the page set by the last success.
        if (isFirst) {
            userPageNum = 1;
        }
        final String etSearchText = etSearch.getText().toString().trim();

        // With empty trimmed text, no request is made; the loaders are simply stopped.
        if (etSearchText.length() <= 0) {
            searchUserListView.loadComplete();
            mSwipeLayoutSearchUser.refreshComplete();
        } else {
            // On success the page number advances. Page one replaces the list and shows an empty
            // state with an editor-recommend button when there are no users; later pages append,
            // or show a snackbar when empty. Both outcomes stop the loaders.
            InteractionUtil.getInstance().getHotUsers(etSearchText, userPageNum, result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    hotUserBean = GsonUtil.jsonToBean(result, HotUserBean.class);

                    userPageNum++;
                    // 首次刷新数据
                    if (isFirst) {
                        mUserAdapter.setData(hotUserBean.list);
                        if (hotUserBean.list.size() == 0) {
                            // 为空时显示提示图片
                            rlEmpty.setVisibility(View.VISIBLE);
                            ((TextView) rlEmpty.findViewById(R.id.tv_empty)).setText(getResources().getString(R.string.empty_search_users));
                            ((TextView) rlEmpty.findViewById(R.id.tv_empty_top)).setText(getResources().getString(R.string.empty_search_users));
                            // 没有用户时展示编辑推荐的入口
                            TextView tvBtn = (TextView) rlEmpty.findViewById(R.id.tv_btn);
                            tvBtn.setText(getResources().getString(R.string.editor_recommend));
                            tvBtn.setVisibility(View.VISIBLE);
                            // 空文字区域
                            rlEmpty.findViewById(R.id.tv_empty_top).setVisibility(View.GONE);
                            rlEmpty.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                            // 切入Editor
                            tvBtn.setOnClickListener(v -> EditorRecommendActivity.newActivity(baseContext));
                        } else {
                            rlEmpty.setVisibility(View.GONE);
                        }
                    } else {
                        // 如果返回数据不为空，给当前用户列表追加数据
                        if (hotUserBean.list.size() > 0) {
                            mUserAdapter.addAll(hotUserBean.list);
                        } else {
                            SnackbarUtil.show(etSearch, "没有更多数据了噢");
                        }
                    }

                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
                // 停止列表加载更多控件的更多加载
                searchUserListView.loadComplete();
                // 关闭下拉刷新
                mSwipeLayoutSearchUser.refreshComplete();
            }, (error, msg) -> {
                // On network failure only the loaders are stopped; the list and page number stay
                // as they were.
                searchUserListView.loadComplete();
                mSwipeLayoutSearchUser.refreshComplete();
            });
        }
    }

    /**
     * 根据搜索条件进行商品查询
     *
     * @param isFirst 是否是第一次刷新数据
     */
    private void searchProduct(final boolean isFirst) {
        // 设置宝贝的来源
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "search_product");

        // Shows the product list and hides the user list, hot words and history before the request
        // goes out.
        mSwipeLayout.setVisibility(View.VISIBLE);
        mSwipeLayoutSearchUser.setVisibility(View.GONE);
        findViewById(R.id.hot_header_item).setVisibility(View.GONE);
        hotWordLinearLayout.setVisibility(View.GONE);
        findViewById(R.id.history_header_item).setVisibility(View.GONE);
        findViewById(R.id.history_word_scroll_view).setVisibility(View.GONE);
        getWindow().getDecorView().setBackgroundColor(0xffffffff);
        UIUtils.hideKeyboard(baseContext);
        // The confirmed filters are read from the chips, not from the pending first-page labels,
        // so unconfirmed panel choices never reach the request.
        final String selectedKindStr = tvSelectedKind.getText().toString();
        final String selectedBrandStr = tvSelectedBrand.getText().toString();
        final String selectedSizeStr = tvSelectedSize.getText().toString();
        // 搜索接口的页码从１开始
        if (isFirst) {
            productPageNum = 1;
        }
        RequestParams params = new RequestParams();
        // 设置搜索宝贝分类
        params.addBodyParameter("categoryId", PreferenceUtils.getInstance().getScreenType());
        params.addBodyParameter("pageNum", productPageNum + "");
        params.addBodyParameter("sellerId", "");
        //设置品牌
        params.addBodyParameter("brand", TextUtils.isEmpty(selectedBrandStr) || "全部".equals(selectedBrandStr) ? "" : selectedBrandStr);
        // 商品尺寸
        params.addBodyParameter("size", TextUtils.isEmpty(selectedSizeStr) || "全部".equals(selectedSizeStr) ? "" : selectedSizeStr);
        // 设置价格区间
        String[] price = ScreenUtils.setPrice(SearchActivity.this, tvSelectedPrice.getText().toString(), params);
        // 设置搜索关键词
        params.addBodyParameter("q", etSearch.getText().toString().trim());

        // Adds the sort parameters for the selected button and updates sortField and order for the
        // analytics string.
        setRankParamter(params);

        // 统计搜索的条件
        PhoneUtils.KKHCustomHitBuilder("search_merchandise", 0, "搜索结果页", String.format("搜索结果_排序类型:%s_排序顺序:%s_种类:%s_品牌:%s_尺码:%s_最低价格:%s_最高价格:%s", sortField, order, PreferenceUtils.getInstance().getScreenType(), TextUtils.isEmpty(selectedBrandStr) || "全部".equals(selectedBrandStr) ? "" : selectedBrandStr, TextUtils.isEmpty(selectedSizeStr) || "全部".equals(selectedSizeStr) ? "" : selectedSizeStr, price[0], price[1]), null, null);

        // On success the page number advances even when the page is empty. The first page replaces
        // the grid and later pages append; every success and failure then stops both the refresh
        // and load-more spinners.
        MyhttpUtils
                .getInstance()
                .loadData(HttpRequest.HttpMethod.POST, "https://api.shop.example/products", params,
                        new MyhttpUtils.MyHttpUtilsCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                if (GsonUtil.checkForSuccess(result)) {
                                    ProductListBean productListBean = GsonUtil.jsonToBean(result, ProductListBean.class);
                                    productPageNum++;
                                    // 首次刷新数据
                                    if (isFirst) {
                                        mProductAdapter.setData(productListBean.list);
                                    } else {
                                        // 如果返回数据不为空，给当前产品列表追加数据
                                        if (productListBean.list.size() > 0) {
                                            mProductAdapter.addAll(productListBean.list);
                                        } else {
                                            SnackbarUtil.show(etSearch, "没有更多数据了噢");
                                        }
                                    }

                                    // The empty state here has no button and shows the upper text
                                    // line, unlike the user empty state.
                                    if (productListBean.list.size() == 0) {
                                        // 为空时显示提示图片
                                        rlEmpty.setVisibility(View.VISIBLE);
                                        ((TextView) rlEmpty.findViewById(R.id.tv_empty)).setText(getResources().getString(R.string.empty_search_products));
                                        ((TextView) rlEmpty.findViewById(R.id.tv_empty_top)).setText(getResources().getString(R.string.empty_search_products));
                                        // 没有搜索到商品时不显示按钮
                                        TextView tvBtn = (TextView) rlEmpty.findViewById(R.id.tv_btn);
                                        tvBtn.setVisibility(View.GONE);
                                        rlEmpty.findViewById(R.id.tv_empty_top).setVisibility(View.VISIBLE);
                                        rlEmpty.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                                    } else {
                                        rlEmpty.setVisibility(View.GONE);
                                    }

                                } else {
                                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                                }
                                // 关闭下拉刷新
                                mSwipeLayout.refreshComplete();
                                // 停止列表加载更多控件的更多加载
                                searchProductGridView.loadComplete();
                            }

                            // On failure the list and page number are left alone; only the loaders
                            // are stopped so the user can retry.
                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                // 关闭下拉刷新
                                mSwipeLayout.refreshComplete();
                                // 停止列表加载更多控件的更多加载
                                searchProductGridView.loadComplete();
                            }
                        });
    }

    /**
     * 设置排序参数
     *
     * @param params 请求参数
     */
    private void setRankParamter(RequestParams params) {
        // Composite sort adds no sort parameters. Price adds sortField currentPrice with DESC when
        // the down arrow is lit and ASC otherwise. Time adds hitStoreTime with no order. In every
        // case it also sets the public sortField and order labels used for analytics.
        if (tvRankByComposite.isSelected()) {
            sortField = "综合";
            order = "";
        } else if (tvRankByPrice.isSelected()) {
            // 按照价格从高到低排序
            if (ivPriceButton.isSelected()) {
                params.addBodyParameter("sortField", "currentPrice");
                params.addBodyParameter("order", "DESC");
                sortField = "价格";
                order = "升序";
                // 按照价格从低到高排序
            } else {
                params.addBodyParameter("sortField", "currentPrice");
                params.addBodyParameter("order", "ASC");
                sortField = "价格";
                order = "降序";
            }

        } else if (tvRankByTime.isSelected()) {
            params.addBodyParameter("sortField", "hitStoreTime");
            sortField = "时间";
            order = "";

        }
    }

    /**
     * 读取下拉刷新的提示信息
     */
    private PullRefreshTipsBean getPullRefreshTips() {
        // Returns null when the stored tips string is missing or empty; otherwise it returns the
        // parsed bean.
        PullRefreshTipsBean pullRefreshTipsBean = null;
        String strPullRefreshTips = KKHApplicationLike.getContext().getSharedPreferences("pull_refresh_tips_file", MODE_PRIVATE).getString("pull_refresh_tips", "");
        if (!TextUtils.isEmpty(strPullRefreshTips)) {
            pullRefreshTipsBean = GsonUtil.jsonToBean(strPullRefreshTips, PullRefreshTipsBean.class);
        }
        return pullRefreshTipsBean;
    }

    /**
     * 启动搜索页面
     */
    public static void newActivity(Context context) {
        // Starts this screen through ActivityUtil.
        Intent intent = new Intent(context, SearchActivity.class);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public void onBackPressed() {
        // With the panel open, Back goes from the detail page to page 0, and from page 0 closes
        // the panel and restores the confirmed filters. With the panel closed, the stored kind is
        // cleared before leaving, so it does not carry over to the next search screen.
        if (viewPagerParent.getVisibility() == View.VISIBLE) {
            if (viewPager.getCurrentItem() == 1) {
                setCurrentItem(0);
            } else {
                //回到最开始的筛选的条件
                cancelScreen();
            }
        } else {
            // 以确保一般状态能够清空筛选数据
            PreferenceUtils.getInstance().setScreenType("");
            super.onBackPressed();

            PhoneUtils.KKHCustomHitBuilder("search_back", 0, "搜索结果页", "搜索结果_返回", null, null);
        }
    }
}
