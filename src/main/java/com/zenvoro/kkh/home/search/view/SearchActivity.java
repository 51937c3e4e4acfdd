/*
 * Runs a search screen where the user types a keyword and searches either products or users, with
 * recommended talents, hot words and a per-account search history shown while nothing is being
 * searched. Initialization builds the adapters and the two-page filter pager, and the event wiring
 * routes each action to searchProduct or searchUser. The bare variants record history and start a
 * refresh, while the boolean variants fetch page one or the next page. Filter choices live as text
 * in four pending rows (kind, brand, size, price), are copied to the applied condition chips on
 * confirm, and are restored from those chips on cancel. The product request reads the chips, the
 * chosen sort button and the kind id persisted through PreferenceUtils.
 */
package com.zenvoro.kkh.home.search.view;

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
import android.support.v7.widget.RecyclerView;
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
import com.zenvoro.kkh.bean.BrandsBaseBean;
import com.zenvoro.kkh.bean.BrandsIndexBean;
import com.zenvoro.kkh.bean.CategoryBean;
import com.zenvoro.kkh.bean.CheckSizeBean;
import com.zenvoro.kkh.bean.HotUserBean;
import com.zenvoro.kkh.bean.NewHotWordBean;
import com.zenvoro.kkh.bean.PullRefreshTipsBean;
import com.zenvoro.kkh.bean.ResultsBean;
import com.zenvoro.kkh.bean.SearchMasterBean;
import com.zenvoro.kkh.bean.SearchResultProductBean;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.home.search.adapter.ChoseProductOrUserPopup;
import com.zenvoro.kkh.home.search.adapter.PriceAdapter;
import com.zenvoro.kkh.home.search.adapter.ProductAdapter;
import com.zenvoro.kkh.home.search.adapter.SearchBrandAdapter;
import com.zenvoro.kkh.home.search.adapter.SearchKindAdapter;
import com.zenvoro.kkh.home.search.adapter.SearchMasterAdapter;
import com.zenvoro.kkh.home.search.adapter.UserAdapter;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.publish.SizeAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.KKHApplicationContext;
import com.zenvoro.kkh.utils.KKUtils;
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
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.library.KLog;
import com.ut.mini.UTAnalytics;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    /**
     * Cap on remembered user searches. Loading reads at most this many "users_" keys, and once the
     * stored count reaches it, each new term drops the oldest one.
     */
    public static final int SEARCH_USER_MAX = 12;
    /**
     * Cap on remembered product searches, applied to the "words_" keys the same way as the user
     * cap.
     */
    public static final int SEARCH_PRODUCT_MAX = 12;
    private static final String SEARCH_HISTORY_WORD_INFO = "search_history_word_info";
    /**
     * Name of the preference file that caches the raw JSON of the last successful hot-word
     * response under "new_hot_word_bean". It is read back only when the device has no network at
     * startup.
     */
    private static final String SEARCH_HOT_WORD_INFO = "search_hot_word_info";
    @ViewInject(value = R.id.search_product_grid_view)
    LoadMoreGridView searchProductGridView;
    @ViewInject(R.id.tv_screen)
    private TextView tvScreen;//筛选
    @ViewInject(R.id.tv_rank_by_composite)
    private TextView tvRankByComposite;//按综合排序
    @ViewInject(R.id.tv_rank_by_time)
    private TextView tvRankByTime;//按最新排序
    @ViewInject(R.id.tv_rank_by_price)
    private TextView tvRankByPrice;//按价格排序
    @ViewInject(R.id.rl_rand_by_price)
    private View rlRankByPrice;
    @ViewInject(R.id.iv_button)
    private View ivPriceButton;
    @ViewInject(R.id.iv_top)
    private View ivPriceTop;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.recommend_master_recycler)//推荐的红人
    private RecyclerView mRecommendMasterRecycler;
    private SearchMasterBean mSearchMasterBean;
    private SearchMasterAdapter mSearchMasterAdapter;
    private UserAdapter mUserAdapter;
    ProductAdapter mProductAdapter;
    /**
     * Id of the kind chosen in the filter, where 0 means no kind. SizeUtils.getKindSize uses it to
     * build the size groups, and a kind click compares it with the new id to decide whether the
     * chosen size must be reset.
     */
    private int mCategoryId = 0;

    //筛选页面
    private View mPageScreenType;
    /**
     * Second pager page, which holds the kind list, brand page, size page and price list in one
     * place. resetPageScreenDetail hides all four so each filter row can show just its own panel.
     */
    private View mPageScreenDetail;

    /**
     * The text of these four rows is the pending filter state. "全部" or empty means no condition on
     * that field, and setScreencolum copies any real value into the matching tvSelected* chip.
     */
    private TextView tvKind;
    private TextView tvBrand;
    private TextView tvSize;
    private TextView tvPrice;
    /**
     * Index of the size group (row in llSizeContent) that holds the current size, or -1 for none.
     * Only that group's SizeAdapter is handed the current size text, so a size string found in
     * several groups is highlighted in one group only.
     */
    private int selectedSizePosition = -1;

    private View brandPage;
    private View sizePage;

    private ExpandableListView mKindListView;
    private ListView mBrandListView;
    private ListView mPriceListView;
    private LinearLayout llSizeContent;
    private PriceAdapter mPriceAdapter;
    private SearchKindAdapter mKindAdapter;
    private SearchBrandAdapter mBrandAdapter;
    private CategoryBean mCategoryBean;

    @ViewInject(R.id.iv_close_kind)
    private ImageView ivCloseKind;
    @ViewInject(R.id.iv_close_brand)
    private ImageView ivCloseBrand;
    @ViewInject(R.id.iv_close_price)
    private ImageView ivClosePrice;
    @ViewInject(R.id.iv_close_size)
    private ImageView ivCloseSize;

    /*
     * 保存品牌的索引，key,总名字拼音首字母
     * */
    private List<BrandsIndexBean> brandsIndexLst = new ArrayList<>();

    //分页页码
    int productPageNum = 1;//产品
    private int userPageNum = 1;//用户

    //标志位
    private final static int SEARCH_PRODUCT = 0;
    private final static int SEARCH_USER = 1;

    @ViewInject(R.id.fl)
    private View vFl;
    @ViewInject(R.id.hs)
    private View vHs;
    @ViewInject(R.id.rl_empty)
    View rlEmpty;


    private SizeUtils sizeUtils;
    /**
     * Flat list of every brand across all letter keys, in sidebar order. It stays null until
     * analyticalBrandsJson parses brand JSON, and that null check is what decides whether brands
     * still need loading.
     */
    private ArrayList<BrandsBaseBean> totalBeans;
    private HotUserBean hotUserBean;

    /**
     * Id, as a string, of the chosen kind child. It is written to the persisted screen type when
     * the filter is confirmed, and an empty value means all kinds.
     */
    private String kindType = "";
    /**
     * Cached tips read once at startup. presentTrend.showName becomes the product-mode hint, and
     * presentTrend.word is sent as the query when the keyword is empty.
     */
    private PullRefreshTipsBean mPullRefreshTipsBean;
    @ViewInject(R.id.tv_chose_product_or_user)//左上角选择宝贝或者用户的view
    private TextView tvChoseProductOrUser;

    @ViewInject(R.id.swipe_layout)
    KKHPtrFrameLayout mSwipeLayout;
    @ViewInject(R.id.swipe_layout_search_user)
    private KKHPtrFrameLayout mSwipeLayoutSearchUser;

    private ChoseProductOrUserPopup choseProductOrUserPopup;//选择搜索商品还是用户的下拉框

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    @ViewInject(R.id.tv_clear)
    private TextView tvClear;
    @ViewInject(R.id.iv_ok)
    private ImageView ivOk;

    @ViewInject(R.id.view_pager_parent)
    private FrameLayout viewPagerParent;//viewPager全部区域，透明四个边的区域为关闭筛选的区域
    @ViewInject(R.id.view_pager_bg)
    private View viewPageBg;//点击关闭筛选的区域
    @ViewInject(R.id.rl_contnet)
    private RelativeLayout rlContent;

    @ViewInject(R.id.tv_search)
    private TextView tvSearch;//点击进行搜索

    @ViewInject(R.id.clear_history_word)
    private TextView clearHistoryWords;

    /**
     * Product search terms in memory, oldest first, mirrored in historyWordSp as words_1..words_N
     * plus a "words_size" count. historyUserList mirrors the "users_" keys the same way.
     */
    private List<String> historyWordList;
    private List<String> historyUserList;
    /**
     * Preference file holding both history lists. Its name is chosen per account in
     * initSearchWordView.
     */
    private SharedPreferences historyWordSp;

    @ViewInject(R.id.chose_condition)
    private View choseCondition;//筛选条件栏
    @ViewInject(R.id.tv_selected_kind)
    private TextView tvSelectedKind;
    @ViewInject(R.id.tv_selected_brand)
    private TextView tvSelectedBrand;
    @ViewInject(R.id.tv_selected_price)
    private TextView tvSelectedPrice;
    @ViewInject(R.id.tv_selected_size)
    private TextView tvSelectedSize;
    @ViewInject(R.id.iv_delete)
    private ImageView ivDelete;

    @ViewInject(R.id.search_user_listview)
    private LoadMoreListView searchUserListView;

    @Override
    public void initView(Bundle savedInstanceState) {
        // ViewUtils.inject resolves the @ViewInject fields from the layout just set, so it has to
        // run after setContentView and before any field below is touched.
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);
        // setPopTitleHeight(100) configures the base activity. The value 100 is passed through as
        // is.
        setPopTitleHeight(100);
        mCategoryId = 0;
        mPullRefreshTipsBean = getPullRefreshTips();

        mRecommendMasterRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mSearchMasterAdapter = new SearchMasterAdapter(this);
        mRecommendMasterRecycler.setAdapter(mSearchMasterAdapter);
        // Must come after mSearchMasterAdapter is created, since it pushes cached hot words and
        // the history flag into that adapter.
        initSearchWordView();
        setViewPager();
        mUserAdapter = new UserAdapter(baseContext);
        searchUserListView.setAdapter(mUserAdapter);

        mProductAdapter = new ProductAdapter(baseContext);
        searchProductGridView.setAdapter(mProductAdapter);
        // Composite order is the default sort. With it selected, setRankParamter adds no sort
        // fields to the product request.
        resetButton(tvRankByComposite);
        //初始化，默认第一个按钮被选中
        ivPriceTop.setSelected(false);
        ivPriceButton.setSelected(false);

        etSearch.requestFocus();

        // Loads the talent list asynchronously, and sets the hint from the cached tips for product
        // mode, which the popup label starts in.
        getRecommendMaster();
        setDefaultSearchText(SEARCH_PRODUCT);
    }

    /**
     * Product mode shows presentTrend.showName as the hint and falls back to an empty hint when
     * the trend or its name is missing. If there is no tips bean at all, the hint is left as it
     * was. User mode always clears the hint. searchProductOrUser uses a non-empty hint as one
     * condition for running the default search.
     */
    private void setDefaultSearchText(int type) {
        switch (type) {
            case SEARCH_PRODUCT://商品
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
                break;
            case SEARCH_USER://红人
                etSearch.setHint("");
                break;
        }
    }

    //获取推荐红人
    private void getRecommendMaster() {
        // Asks the talent endpoint for top talents with their products. A response replaces the
        // adapter data, while request and network errors are ignored and the list keeps what it
        // had.
        Map<String, String> map = new HashMap<>();
        map.put("withProduct", "true");
        InternetBridge.getInstance()
                .sendGet("http://api.store.example/talent/top", SearchMasterBean.class, map, new NetWorkResponseListener<SearchMasterBean>() {
                    @Override
                    public void requestCompleted(SearchMasterBean response) {
                        mSearchMasterBean = response;
                        mSearchMasterAdapter.setData(mSearchMasterBean.getData());
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }


    private void initSearchWordView() {

        // The popup's two entries are the literal labels that later code compares against ("用户"
        // for users, otherwise products), and the picked label is copied into
        // tvChoseProductOrUser.
        choseProductOrUserPopup = new ChoseProductOrUserPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        choseProductOrUserPopup.addAction("宝贝");
        choseProductOrUserPopup.addAction("用户");
        //没有网络时从本地读取搜索热词
        if (!PhoneUtils.getNetWorkStatus(this)) {
            NewHotWordBean newHotWordSp = GsonUtil.jsonToBean(getSharedPreferences(SEARCH_HOT_WORD_INFO, MODE_PRIVATE).getString("new_hot_word_bean", ""), NewHotWordBean.class);
            if (newHotWordSp != null) {
                if (newHotWordSp.getResult().getCommonTrends() != null) {
                    if (newHotWordSp.getResult().getCommonTrends().size() > 0) {
                        mSearchMasterAdapter.setSearchHotWord(newHotWordSp.getResult().getCommonTrends());
                    }
                }
            }
        }

        //初始化搜索历史
        historyWordList = new ArrayList<>();
        historyUserList = new ArrayList<>();

        // A logged-in account gets a history file prefixed with its user id, so each account keeps
        // separate history, while guests share the unprefixed file.
        String spName = "search_history_word_info";
        //登录用户的历史记录按用户id单独存储
        if (PreferenceUtils.getInstance().readNewUserInfo() != null) {
            spName = PreferenceUtils.getInstance().getUserId() + "_" + spName;
        }
        historyWordSp = getSharedPreferences(spName, MODE_PRIVATE);
        //获取搜索商品的历史记录
        int tmpLen = historyWordSp.getInt("words_size", 0);
        if (tmpLen > 0) {
            //tmpLen表示搜索历史词的条数，因为商品搜索的最大数量是12个
            for (int i = 1; i <= (tmpLen > SEARCH_PRODUCT_MAX ? SEARCH_PRODUCT_MAX : tmpLen); i++) {
                historyWordList.add(historyWordSp.getString("words_" + i, ""));
            }
        }
        //获取搜索用户的历史记录
        tmpLen = historyWordSp.getInt("users_size", 0);
        if (tmpLen > 0) {
            for (int i = 1; i <= (tmpLen > SEARCH_USER_MAX ? SEARCH_USER_MAX : tmpLen); i++) {
                historyUserList.add(historyWordSp.getString("users_" + i, ""));
            }
        }
        // Passes product mode and whether any product history was loaded, so the adapter's first
        // view matches the default mode.
        mSearchMasterAdapter.setSearchType(SEARCH_PRODUCT, KKUtils.listIsEmpty(historyWordList) ? false : true);
    }

    private void setViewPager() {
        // Both pages are inflated without a parent. The pager adapter below adds and removes these
        // same instances.
        mPageScreenType = LayoutInflater.from(baseContext).inflate(R.layout.choose_page1, null);
        mPageScreenDetail = LayoutInflater.from(baseContext).inflate(R.layout.search_choose_page2, null);
        sizeUtils = new SizeUtils();
        tvKind = (TextView) mPageScreenType.findViewById(R.id.tv_kind);
        tvBrand = (TextView) mPageScreenType.findViewById(R.id.tv_brand);
        tvSize = (TextView) mPageScreenType.findViewById(R.id.tv_size);
        tvSize.setTag(0);
        tvPrice = (TextView) mPageScreenType.findViewById(R.id.tv_price);
        llSizeContent = (LinearLayout) mPageScreenDetail.findViewById(R.id.size_list_content);

        mKindListView = (ExpandableListView) mPageScreenDetail.findViewById(R.id.list_view);
        mKindListView.setGroupIndicator(null);
        // Labels the kind with categoryName or, when that is empty, name, and stores the child's
        // id as kindType. Size groups depend on the category, so size rows are rebuilt for the new
        // id. The handler returns false so the list still handles the click itself.
        mKindListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String text = !TextUtils.isEmpty(mKindAdapter.getChild(groupPosition, childPosition).categoryName) ? mKindAdapter.getChild(groupPosition, childPosition).categoryName : mKindAdapter.getChild(groupPosition, childPosition).name;
                tvKind.setText(text);
                kindType = String.valueOf(mKindAdapter.getChild(groupPosition, childPosition).id);
                mKindAdapter.selectedGroup = groupPosition;
                mKindAdapter.selectedChild = childPosition;
                mKindAdapter.notifyDataSetChanged();
                // This comparison has to run before mCategoryId is overwritten below. Choosing a
                // different category resets the size to "全部", because the old size may not exist
                // in the new category's groups.
                if (mCategoryId != mCategoryBean.list.get(groupPosition).subList.get(childPosition).id) {
                    tvSize.setText("全部");
                    selectedSizePosition = -1;
                }
                mCategoryId = mCategoryBean.list.get(groupPosition).subList.get(childPosition).id;
                List<SizeUtils.KindSizeBean> lst = sizeUtils.getKindSize(mCategoryId);
                // A category with no size groups hides the whole size row. The clear button and
                // reSetSearchView show it again.
                if (lst == null || lst.size() == 0) {
                    ((View) tvSize.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) tvSize.getParent()).setVisibility(View.VISIBLE);
                }

                // Returning to page 0 also refreshes the highlighted state of the four rows
                // through setScreenDetailPage.
                setCurrentItem(0);
                return false;
            }
        });
        mKindListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Group 0 is the "全部" entry. Unlike a child click, which waits for the OK button,
                // it clears the persisted screen type at once. Other groups return false and
                // expand or collapse normally.
                if (groupPosition == 0) {//说明点击了全部
                    //将选项设置为空
                    PreferenceUtils.getInstance().setScreenType("");
                    tvKind.setText("全部");
                    mKindAdapter.selectedGroup = groupPosition;
                    mKindAdapter.selectedChild = 0;
                    mKindAdapter.notifyDataSetChanged();
                    mCategoryId = 0;
                    kindType = "";
                    setCurrentItem(0);//点击全部返回筛选类型页
                }
                return false;
            }
        });
        mBrandListView = (ListView) mPageScreenDetail.findViewById(R.id.brand_list_view);
        mBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Position maps straight into totalBeans, because the brand adapter was given that
                // same list in analyticalBrandsJson.
                tvBrand.setText(totalBeans.get(position).totalName);
                mBrandAdapter.selectedItem = position;
                mBrandAdapter.notifyDataSetChanged();
                setCurrentItem(0);
            }
        });
        brandPage = mPageScreenDetail.findViewById(R.id.brand_page);
        mPriceListView = (ListView) mPageScreenDetail.findViewById(R.id.price_list_view);
        mPriceAdapter = new PriceAdapter(this);
        mPriceListView.setAdapter(mPriceAdapter);
        mPriceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The adapter item string is both shown on the row and later parsed by
                // ScreenUtils.setPrice when the request is built.
                String price = mPriceAdapter.getItem(position);
                tvPrice.setText(price);
                mPriceAdapter.selectedItem = position;
                mPriceAdapter.notifyDataSetChanged();
                setCurrentItem(0);
            }
        });
        sizePage = mPageScreenDetail.findViewById(R.id.size_page);

        //选择尺寸页
        final TextView tvSizeAll = (TextView) mPageScreenDetail.findViewById(R.id.tv_size_all);
        final View ivSizeAllSelected = mPageScreenDetail.findViewById(R.id.iv_selected);
        // The "all sizes" entry marks itself chosen and sets the size row to "全部".
        // setSizeGridVeiwItemSelected then returns the pager to page 0.
        tvSizeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSizeAll.setTextColor(Color.parseColor("#fe7167"));
                ivSizeAllSelected.setVisibility(View.VISIBLE);
                tvSize.setTag(0);
                setSizeGridVeiwItemSelected("全部");
            }
        });


        // Fixed two-page adapter: position 0 is the filter-type page and 1 the detail page.
        // destroyItem removes the view so the same instance can be added again when the pager
        // recreates the page.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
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

        ((View) tvKind.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPageScreenDetail();//重置筛选详细信息的页面
                mKindListView.setVisibility(View.VISIBLE);
                setCurrentItem(1);
                if (mKindListView.getAdapter() == null) {
                    String all = PreferenceUtils.getInstance().getAllKind();
                    if (GsonUtil.checkForSuccess(all)) {
                        mCategoryBean = GsonUtil.jsonToBean(all, CategoryBean.class);
                        mKindAdapter = new SearchKindAdapter(SearchActivity.this, mCategoryBean.list);
                        mKindListView.setAdapter(mKindAdapter);
                    } else {
                        InteractionUtil.getInstance().getCategories(response -> {
                            if (GsonUtil.checkForSuccess(response)) {
                                PreferenceUtils.getInstance().saveAllKind(response);
                                PreferenceUtils.getInstance().saveLastGetKindTime(System.currentTimeMillis());
                                mCategoryBean = GsonUtil.jsonToBean(response, CategoryBean.class);
                                mKindAdapter = new SearchKindAdapter(SearchActivity.this, mCategoryBean.list);
                                mKindListView.setAdapter(mKindAdapter);
                            } else {
                                // A failed category fetch only shows the server message, so the
                                // adapter stays unset and the next open tries again.
                                ToastUtil.showToastText(GsonUtil.getMsg(response));
                            }
                        });
                    }
                } else {
                    if (TextUtils.isEmpty(tvKind.getText().toString()) || "全部".equals(tvKind.getText().toString())) {
                        mKindAdapter.selectedGroup = 0;
                        mKindAdapter.selectedChild = 0;
                        mKindAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        ((View) tvBrand.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPageScreenDetail();
                brandPage.setVisibility(View.VISIBLE);
                setCurrentItem(1);
                // The brand adapter is created again until brands are loaded. Brand JSON is taken
                // from the cache, or fetched and cached only when the response text contains "success".
                if (totalBeans == null) {
                    mBrandAdapter = new SearchBrandAdapter(SearchActivity.this);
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
                            public void onFailure(HttpException error, String msg) {

                            }
                        });
                    } else {
                        analyticalBrandsJson(brands);
                    }
                } else {
                    // Once brands are loaded and no brand is chosen, the highlight returns to the
                    // first row.
                    if (TextUtils.isEmpty(tvBrand.getText().toString()) || "全部".equals(tvBrand.getText().toString())) {
                        mBrandAdapter.selectedItem = 0;
                        mBrandAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        ((View) tvSize.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPageScreenDetail();
                llSizeContent.removeAllViews();
                List<SizeUtils.KindSizeBean> lst = sizeUtils.getKindSize(mCategoryId);
                for (int i = 0; i < lst.size(); i++) {
                    final int selectedPosition = i;
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(SearchActivity.this).inflate(R.layout.layout_select_size, null);
                    final List<CheckSizeBean> sizeBeans = lst.get(i).sizeBeans;
                    ((TextView) layout.findViewById(R.id.tv_kind)).setText(lst.get(i).kind);
                    ((TextView) layout.findViewById(R.id.tv_unit)).setText(lst.get(i).unit);
                    ExpandGridView gridView = (ExpandGridView) layout.findViewById(R.id.gridview_size);
                    String selectedSize = "";
                    // Only the group that held the last pick receives the size text as
                    // preselected. Every other group is built with an empty selection.
                    if (selectedSizePosition == i) {
                        selectedSize = tvSize.getText().toString();
                    }
                    final SizeAdapter adapter = new SizeAdapter(sizeBeans, SearchActivity.this, selectedSize);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView parent, View view, int position, long id) {
                            // Unchecks every size in this group and checks the clicked one, which
                            // keeps at most one checked item per group. It then stores the size
                            // text, clears the "all sizes" mark and remembers this group's index
                            // for the next rebuild.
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
                        }
                    });
                    llSizeContent.addView(layout);
                }
                sizePage.setVisibility(View.VISIBLE);
                setCurrentItem(1);
            }
        });
        ((View) tvPrice.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price adapter exists from setup, so the panel only needs to move the
                // highlight back to the first item when no price is chosen.
                resetPageScreenDetail();
                mPriceListView.setVisibility(View.VISIBLE);
                setCurrentItem(1);
                if (TextUtils.isEmpty(tvPrice.getText().toString()) || "全部".equals(tvPrice.getText().toString())) {
                    mPriceAdapter.selectedItem = 0;
                    mPriceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The four panels share the detail page, and each row handler calls this first and then shows
     * its own panel.
     */
    private void resetPageScreenDetail() {
        brandPage.setVisibility(View.GONE);
        mKindListView.setVisibility(View.GONE);
        sizePage.setVisibility(View.GONE);
        mPriceListView.setVisibility(View.GONE);
    }

    /**
     * Expects "brandIndex" to map each letter key to an array of [searchName, totalName] pairs.
     * Keys are sorted and "#" is moved to the end. For {"B":[2 pairs],"#":[1],"A":[1]} the order
     * is A,B,#, the indexes are A0, B1, #3, and totalBeans gets four brands. Once totalBeans is
     * set, later calls do nothing.
     */
    private void analyticalBrandsJson(String result) {
        if (totalBeans == null) {
            try {
                JSONObject totalJson = new JSONObject(result);
                JSONObject brandJson = totalJson.getJSONObject("brandIndex");
                totalBeans = new ArrayList<>();
                int count = 0;

                List<String> keyLst = new ArrayList<>();
                String nDefaultKey = "";
                Iterator iterator = brandJson.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (key.equals("#")) {
                        nDefaultKey = key;
                    } else {
                        keyLst.add(key);
                    }
                }
                // Natural String order, so upper-case letter keys sort alphabetically before "#"
                // is appended last.
                Collections.sort(keyLst);
                if (!nDefaultKey.equals("")) {
                    keyLst.add(nDefaultKey);
                }
                for (int i = 0; i < keyLst.size(); i++) {
                    JSONArray item = brandJson.getJSONArray(keyLst.get(i));

                    BrandsIndexBean indexBean = new BrandsIndexBean();
                    indexBean.index = count;
                    indexBean.key = keyLst.get(i);
                    brandsIndexLst.add(indexBean);
                    // count is advanced by this key's brand count after its index is stored, so
                    // each index is the starting offset of that key's brands.
                    count += item.length();
                    for (int i2 = 0; i2 < item.length(); i2++) {
                        JSONArray items = item.getJSONArray(i2);
                        BrandsBaseBean baseBean = new BrandsBaseBean();
                        baseBean.searchName = items.getString(0);
                        baseBean.totalName = items.getString(1);
                        if (i2 == 0) {
                            // Only the first brand of each key carries the key as indexName.
                            baseBean.indexName = keyLst.get(i);
                        }
                        totalBeans.add(baseBean);
                    }
                }

                mBrandAdapter.setData(totalBeans);
                SideBar sideBar = (SideBar) findViewById(R.id.brand_sidebar);
                TextView dialog = (TextView) findViewById(R.id.dialog);
                sideBar.setTextView(dialog);
                // Maps a touched letter to its entry in brandsIndexLst and scrolls the brand list
                // to that entry's index plus one. With B starting at 3 the call is
                // setSelection(4), and a -1 lookup is ignored.
                sideBar.setOnTouchingLetterChangedListener(s -> {
                    //该字母首次出现的位置
                    int position = sideBar.getPositionForSelection(s);
                    if (position != -1) {
                        BrandsIndexBean indexBean = brandsIndexLst.get(position);
                        mBrandListView.setSelection(indexBean.index + 1);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getDataFromNet() {
        // Fetches hot words and, on success, caches the raw JSON with a synchronous commit for the
        // next offline start, then shows commonTrends. A failed response changes nothing on
        // screen.
        InteractionUtil.getInstance().getHotProduct(result -> {
            if (GsonUtil.checkForSuccess(result)) {
                KLog.e("HotWordBean", result);
                //  如果访问网络成功,保存当前搜索热词到本地默认用于没网络情况下直接用
                SharedPreferences sp = getSharedPreferences(SEARCH_HOT_WORD_INFO, MODE_PRIVATE);
                sp.edit().putString("new_hot_word_bean", result).commit();
                NewHotWordBean fx = GsonUtil.jsonToBean(result, NewHotWordBean.class);
                mSearchMasterAdapter.setSearchHotWord(fx.getResult().getCommonTrends());
            }
        });
    }

    @Override
    protected void setViewEvent() {
        PhoneUtils.KKHCustomHitBuilder("search_result_user_homepage", 0, "首页－搜索－搜索结果", "搜索结果_用户主页", "首页－搜索", "用户主页");
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "search_user");
        // Opens the wardrobe of the user shown at the tapped row.
        searchUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                PersonalWardrobeActivity.newActivity(baseContext, mUserAdapter.getItem(position).userId);
            }
        });
        // Load-more continues from userPageNum, which the last successful response left pointing
        // at the next page.
        searchUserListView.setLoadMoreDataListener(() -> searchUser(false));
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                PhoneUtils.KKHCustomHitBuilder("search_clear_content", 0, "搜索页面", "搜索页面_清除搜索条件", null, null);
            }
        });

        searchProductGridView.setLoadMoreDataListener(() -> searchProduct(false));
        //刷新的监听
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                searchProduct(true);
            }
        });

        //刷新的监听
        mSwipeLayoutSearchUser.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                searchUser(true);
            }
        });

        //拦截点击，不向下传递
        mPageScreenType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvChoseProductOrUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseProductOrUserPopup.show(v);
            }
        });

        // Switching mode resets filters, closes the panel, hides every result view and moves the
        // cursor to the end. An empty keyword shows the recommendation list with the new mode's
        // history, and a non-empty one searches at once in the new mode. The label is set last,
        // and later calls read it to know the mode.
        choseProductOrUserPopup.setItemOnClickListener((item, position) -> {
            reSetSearchView();
            mSwipeLayoutSearchUser.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.GONE);
            choseCondition.setVisibility(View.GONE);
            clearSearchCondition();
            hideConditionResult();
            etSearch.setSelection(etSearch.getText().length());//将光标调整到最后一位
            if (item.equals("用户")) {
                PhoneUtils.KKHCustomHitBuilder("search_change_user", 0, "搜索页面", "搜索页面_用户切换", null, null);
                setDefaultSearchText(SEARCH_USER);
                if (TextUtils.isEmpty(etSearch.getText())) {
                    mRecommendMasterRecycler.setVisibility(View.VISIBLE);
                    mSearchMasterAdapter.setSearchType(SEARCH_USER, KKUtils.listIsEmpty(historyUserList) ? false : true);
                } else {
                    searchUser();
                }
            } else {//按宝贝搜索
                PhoneUtils.KKHCustomHitBuilder("search_change_product", 0, "搜索页面", "搜索页面_宝贝切换", null, null);
                setDefaultSearchText(SEARCH_PRODUCT);
                if (TextUtils.isEmpty(etSearch.getText())) {
                    mRecommendMasterRecycler.setVisibility(View.VISIBLE);
                    mSearchMasterAdapter.setSearchType(SEARCH_PRODUCT, KKUtils.listIsEmpty(historyWordList) ? false : true);
                } else {
                    searchProduct();
                }
            }
            tvChoseProductOrUser.setText(item);
        });

        //获得焦点时也按点击搜索框处理
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//如果当前是输入状态
                    etSearch.performClick();
                }
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditTextClicked();
            }
        });

        //监听到回车按钮就收起输入法，并且执行搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //收起键盘,执行搜索
                UIUtils.hideKeyboard(baseContext);
                tvSearch.performClick();
                return true;
            }
        });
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


        //防抖动代码
        RxViewUtil.clickEvent(tvSearch, () -> {
            PhoneUtils.KKHCustomHitBuilder("search_search_buttom_click", 0, "搜索页面", "搜索页面_搜索按钮点击", null, null);
            reSetSearchView();
            searchProductOrUser();
        });

        // Sort taps are ignored while a refresh is running. Otherwise the tapped sort becomes the
        // only selected button, the price arrows are cleared and a page-one refresh starts.
        RxViewUtil.clickEvent(tvRankByComposite, () -> {
            //当前不处于刷新状态
            if (!mSwipeLayout.isRefreshing()) {
                resetButton(tvRankByComposite);
                //价格那里点击排序之后，隐藏价格上下箭头
                ivPriceTop.setSelected(false);
                ivPriceButton.setSelected(false);
                mSwipeLayout.autoRefresh();
            }
        });

        //按最新时间排序
        RxViewUtil.clickEvent(tvRankByTime, () -> {
            //当前不处于刷新状态
            if (!mSwipeLayout.isRefreshing()) {
                resetButton(tvRankByTime);
                //价格那里点击排序之后，隐藏价格上下箭头
                ivPriceTop.setSelected(false);
                ivPriceButton.setSelected(false);
                mSwipeLayout.autoRefresh();
            }
        });
        //按价格排序
        RxViewUtil.clickEvent(rlRankByPrice, () -> {
            if (!mSwipeLayout.isRefreshing()) {
                //如果该按钮已经被选中,则改变箭头的指向
                if (tvRankByPrice.isSelected()) {
                    if (ivPriceButton.isSelected()) {
                        ivPriceButton.setSelected(false);
                        ivPriceTop.setSelected(true);
                    } else {
                        ivPriceButton.setSelected(true);
                        ivPriceTop.setSelected(false);
                    }
                } else {
                    //否则将向上箭头设置为被选中
                    ivPriceButton.setSelected(false);
                    ivPriceTop.setSelected(true);
                }
                resetButton(tvRankByPrice);
                mSwipeLayout.autoRefresh();
            }
        });

        //弹出筛选页面
        //防抖动代码
        RxViewUtil.clickEvent((View) tvScreen.getParent(), () -> {
            showOkBtn();
            //显示完执行的代码
            setCurrentItem(0);
            rlContent.setFocusable(true);
            rlContent.setFocusableInTouchMode(true);
            rlContent.requestFocus();
            UIUtils.hideKeyboard(baseContext);
        });
        //筛选结束点击确定执行筛选的代码
        RxViewUtil.clickEvent(ivOk, () -> {
            PreferenceUtils.getInstance().setScreenType(kindType);
            showScreenBtn();
            setScreencolum();
            mSwipeLayout.autoRefresh();
        });

        //筛选条件部分的点击事件的方法.
        ivCloseKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View) ivCloseKind.getParent()).setVisibility(View.GONE);
                tvKind.setText("全部");
                mCategoryId = 0;
                kindType = "";
                PreferenceUtils.getInstance().setScreenType(kindType);
                setScreencolum();
                mSwipeLayout.autoRefresh();
            }
        });
        ivCloseBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View) ivCloseBrand.getParent()).setVisibility(View.GONE);
                tvBrand.setText("全部");
                setScreencolum();
                mSwipeLayout.autoRefresh();
            }
        });
        ivClosePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View) ivClosePrice.getParent()).setVisibility(View.GONE);
                tvPrice.setText("全部");
                setScreencolum();
                mSwipeLayout.autoRefresh();
            }
        });
        ivCloseSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View) ivCloseSize.getParent()).setVisibility(View.GONE);
                tvSize.setText("全部");
                setScreencolum();
                mSwipeLayout.autoRefresh();
            }
        });
        // Clears every pending condition and the persisted kind, rebuilds the now empty chip row,
        // refreshes, and shows the size row that a kind choice may have hidden.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchCondition();
                setScreencolum();
                mSwipeLayout.autoRefresh();
                ((View) tvSize.getParent()).setVisibility(View.VISIBLE);
            }
        });

        // Tapping the dimmed area around the pager discards pending choices.
        viewPageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelScreen();
            }
        });


    }

    //隐藏搜索条件区域
    private void hideConditionResult() {
        // Hides both chip containers. The chip texts are left as they are.
        vFl.setVisibility(View.GONE);
        vHs.setVisibility(View.GONE);
    }

    //清空搜索条件
    private void clearSearchCondition() {
        // Resets only the pending rows and the persisted kind. The tvSelected* chips keep their
        // text, so a following cancelScreen would bring the applied values back.
        tvPrice.setText("全部");
        tvSize.setText("全部");
        tvKind.setText("全部");
        tvBrand.setText("全部");
        mCategoryId = 0;
        kindType = "";
        PreferenceUtils.getInstance().setScreenType(kindType);
    }

    //还原本界面例如上一次搜索的内容等等
    private void reSetSearchView() {
        //还原尺寸选择器的可见性
        ((View) tvSize.getParent()).setVisibility(View.VISIBLE);

        //将搜索条件用空字符串取代
        tvSelectedKind.setText("");
        tvSelectedBrand.setText("");
        tvSelectedPrice.setText("");
        tvSelectedSize.setText("");

        //重置筛选条件
        clearSearchCondition();

        cancelScreen();
    }

    //编辑框点击方法
    private void searchEditTextClicked() {
        // Clears pending filters and closes the panel, whose restore keeps any applied chips. It
        // then shows the search button, points the history list at the current mode and hides
        // every result and empty view.
        PhoneUtils.KKHCustomHitBuilder("search_input_text", 0, "搜索页面", "搜索页面_搜索框点击", null, null);
        clearSearchCondition();
        cancelScreen();
        tvSearch.setVisibility(View.VISIBLE);
        //显示历史
        if (tvChoseProductOrUser.getText().toString().equals("用户")) {
            mSearchMasterAdapter.setSearchType(SEARCH_USER, KKUtils.listIsEmpty(historyUserList) ? false : true);
        } else {
            mSearchMasterAdapter.setSearchType(SEARCH_PRODUCT, KKUtils.listIsEmpty(historyWordList) ? false : true);

        }


        hideConditionResult();
        mRecommendMasterRecycler.setVisibility(View.VISIBLE);
        choseCondition.setVisibility(View.GONE);
        mSwipeLayout.setVisibility(View.GONE);
        mSwipeLayoutSearchUser.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.GONE);//隐藏空结果页面
    }

    /**
     * 用户点击搜索按钮时执行的搜索方法
     */
    private synchronized void searchProductOrUser() {
        // A non-empty keyword searches by the popup label. An empty keyword searches only in
        // product mode with a non-empty hint and a tip word, running a page-one search with
        // filters reset, where searchProduct sends the tip word as q. In every other case nothing
        // happens.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            tvSearch.setVisibility(View.GONE);
            if (tvChoseProductOrUser.getText().toString().equals("用户")) {
                searchUser();
            } else {
                searchProduct();
            }
        } else {
            String hintWord = etSearch.getHint().toString();
            if (tvChoseProductOrUser.getText().toString().equals("宝贝") && !TextUtils.isEmpty(hintWord)) {
                if (mPullRefreshTipsBean != null) {
                    if (mPullRefreshTipsBean.searchTip.presentTrend != null) {
                        if (mPullRefreshTipsBean.searchTip.presentTrend.word != null) {
                            tvSearch.setVisibility(View.GONE);
                            tvPrice.setText("全部");
                            tvSize.setText("全部");
                            tvKind.setText("全部");
                            tvBrand.setText("全部");
                            mCategoryId = 0;
                            kindType = "";
                            PreferenceUtils.getInstance().setScreenType(kindType);
                            setScreencolum();
                            choseCondition.setVisibility(View.VISIBLE);
                            mSwipeLayout.autoRefresh();

                            PreferenceUtils.getInstance().setScreenType("");
                            PhoneUtils.KKHCustomHitBuilder("search_product_default", 0, "首页－搜索", "搜索-宝贝-默认文案", "首页", "首页");
                        }
                    }
                }
            }
        }
    }

    /**
     * 按宝贝进行搜索
     */
    private void searchProduct() {
        // showProductHotSearch("") resets the filters and starts the refresh. After that, the
        // keyword is recorded in product history.
        PhoneUtils.KKHCustomHitBuilder("search_product", 0, "首页－搜索", "搜索-宝贝", "首页", "首页");
        showProductHotSearch("");

        //判断当前搜索的搜索词是否已包含在历史记录中
        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            //如果历史搜索词中没有包含该搜索词也就是说历史纪录表中不存在该词
            if (!historyWordList.contains(etSearch.getText().toString())) {
                //当前历史搜索词的条数
                int hisTryNum = historyWordSp.getInt("words_size", 0);
                //当历史搜索词的条数小于最大展示条数
                if (hisTryNum < SEARCH_PRODUCT_MAX) {
                    //条数+1
                    hisTryNum++;
                    historyWordSp.edit().putInt("words_size", hisTryNum).commit();
                    etSearch.getText().toString();
                    historyWordSp.edit().putString("words_" + hisTryNum, etSearch.getText().toString()).commit();
                    //把搜索词 添加到历史记录工具类中
                    historyWordList.add(etSearch.getText().toString());
                } else {
                    //如果已经达到搜索最大的数量,移除最早的一条,在末尾插入用户最新的搜索词
                    historyWordList.remove(0);
                    // With a full list of twelve, the removal leaves eleven, so index 11 appends
                    // at the end. All twelve keys are then rewritten so the stored order matches
                    // the list.
                    historyWordList.add(SEARCH_PRODUCT_MAX - 1, etSearch.getText().toString());
                    for (int i = 1; i <= SEARCH_PRODUCT_MAX; i++) {//把最新的搜索列表写回本地
                        historyWordSp.edit().putString("words_" + i, historyWordList.get(i - 1)).commit();
                    }

                }
                //如果用户搜索的历史已包含当前搜索词,把当前词移到最后
            } else {
                // A repeated term moves to the end. With [a,b,c] and a search for b, the list
                // becomes [a,c,b] and words_1..words_3 are rewritten as a, c, b.
                String userCurrSearchTxt = etSearch.getText().toString();
                historyWordList.remove(userCurrSearchTxt);
                historyWordList.add(userCurrSearchTxt);
                for (int i = 1; i < historyWordList.size() + 1; i++) {
                    historyWordSp.edit().putString("words_" + i, historyWordList.get(i - 1)).commit();
                }
            }
        }
    }

    /**
     * 显示热门搜索宝贝搜索页面
     */
    public void showProductHotSearch(String w) {
        // Puts a non-empty word into the box and resets every pending row and the persisted kind.
        // Because all rows are "全部", setScreencolum hides and blanks the chips. It then shows the
        // condition bar and size row and refreshes page one.
        tvSearch.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(w)) {
            etSearch.setText(w);
        }
        tvPrice.setText("全部");
        tvSize.setText("全部");
        tvKind.setText("全部");
        tvBrand.setText("全部");
        mCategoryId = 0;
        kindType = "";
        PreferenceUtils.getInstance().setScreenType(kindType);
        setScreencolum();
        choseCondition.setVisibility(View.VISIBLE);
        ((View) tvSize.getParent()).setVisibility(View.VISIBLE);
        mSwipeLayout.autoRefresh();

        PreferenceUtils.getInstance().setScreenType("");
    }


    /**
     * 清理历史搜索词 或用户
     */
    public void clearHistory(int tag) {
        //只清空内存中的列表，每次搜索时覆盖SP数据
        if (tag == SEARCH_PRODUCT) {
            historyWordList.clear();
        } else {
            historyUserList.clear();
        }
        mSearchMasterAdapter.setSearchType(tag, false);
    }


    /**
     * 搜索用户
     */
    private void searchUser() {
        // Hides the filter bar and chips, closes the panel, fetches page one and clears the
        // persisted kind. It then records the keyword in the "users_" history with the same rules
        // as the product history.
        choseCondition.setVisibility(View.GONE);
        hideConditionResult();
        showScreenBtn();
        searchUser(true);
        PreferenceUtils.getInstance().setScreenType("");
        PhoneUtils.KKHCustomHitBuilder("search_user", 0, "首页－搜索", "搜索-用户", "首页", "首页");
        //判断当前搜索的搜索词是否已包含在历史记录中
        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            //如果历史搜索词中没有包含该搜索词也就是说历史纪录表中不存在该词
            if (!historyUserList.contains(etSearch.getText().toString())) {
                //当前历史搜索词的条数
                int hisTryNum = historyWordSp.getInt("users_size", 0);
                //当历史搜索词的条数小于最大展示条数
                if (hisTryNum < SEARCH_USER_MAX) {
                    //条数+1
                    hisTryNum++;
                    historyWordSp.edit().putInt("users_size", hisTryNum).commit();
                    etSearch.getText().toString();
                    historyWordSp.edit().putString("users_" + hisTryNum, etSearch.getText().toString()).commit();
                    //把搜索词 添加到历史记录工具类中
                    historyUserList.add(etSearch.getText().toString());
                } else {
                    //如果已经达到搜索最大的数量,移除最早的一条,在末尾插入用户最新的搜索词
                    historyUserList.remove(0);
                    historyUserList.add(SEARCH_USER_MAX - 1, etSearch.getText().toString());
                    for (int i = 1; i <= SEARCH_USER_MAX; i++) {//把最新的搜索列表写回本地
                        historyWordSp.edit().putString("users_" + i, historyUserList.get(i - 1)).commit();
                    }

                }
                //如果用户搜索的历史已包含当前搜索词,把当前词移到最后
            } else {
                // A repeated user term moves to the end, and users_1..users_N are rewritten in the
                // new order.
                String userCurrSearchTxt = etSearch.getText().toString();
                historyUserList.remove(userCurrSearchTxt);
                historyUserList.add(userCurrSearchTxt);
                for (int i = 1; i < historyUserList.size() + 1; i++) {
                    historyWordSp.edit().putString("users_" + i, historyUserList.get(i - 1)).commit();
                }
            }
        }
    }

    //恢复到筛选页面点击后的状态
    private void cancelScreen() {
        // Undoes unconfirmed choices. kindType comes back from the persisted screen type, each row
        // takes its chip text or "全部", and the kind groups are collapsed when no kind is applied.
        // The adapters' highlights are then realigned to the restored text, and the panel is
        // closed.
        kindType = PreferenceUtils.getInstance().getScreenType();
        if (!"全部".equals(tvSelectedKind.getText()) && !TextUtils.isEmpty(tvSelectedKind.getText())) {
            tvKind.setText(tvSelectedKind.getText());
        } else {
            tvKind.setText("全部");
            if (mKindAdapter != null) {
                for (int i = 0; i < mKindAdapter.getGroupCount(); i++) {
                    mKindListView.collapseGroup(i);
                }
            }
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
        // Highlights the first price item whose text equals the row. If none matches, the previous
        // highlight stays.
        if (mPriceAdapter != null) {
            for (int i = 0; i < mPriceAdapter.getCount(); i++) {
                if (tvPrice.getText().equals(mPriceAdapter.getItem(i))) {
                    mPriceAdapter.selectedItem = i;
                    mPriceAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        //根据当前种类文字恢复选中项
        if (mKindAdapter != null) {
            for (int i = 0; i < mKindAdapter.getGroupCount(); i++) {
                for (int k = 0; k < mKindAdapter.getChildrenCount(i); k++) {
                    String name = !TextUtils.isEmpty(mKindAdapter.getChild(i, k).categoryName) ? mKindAdapter.getChild(i, k).categoryName : mKindAdapter.getChild(i, k).name;
                    if (tvKind.getText().equals(name)) {
                        mKindAdapter.selectedGroup = i;
                        mKindAdapter.selectedChild = k;
                        mKindAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Highlights the first brand whose totalName equals the brand row. The adapter only has
        // items once brands have been parsed.
        if (mBrandAdapter != null) {
            for (int i = 0; i < mBrandAdapter.getCount(); i++) {
                if (tvBrand.getText().equals(mBrandAdapter.getItem(i).totalName)) {
                    mBrandAdapter.selectedItem = i;
                    mBrandAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        showScreenBtn();
    }

    //给尺寸选择的gridView设置选中item
    private void setSizeGridVeiwItemSelected(String size) {
        // Stores the size text and goes back to the type page, which refreshes the row highlights.
        tvSize.setText(size);
        setCurrentItem(0);
    }


    private void setScreenDetailPage() {
        // A row is shown as selected only when it holds a real value, meaning neither empty nor
        // "全部".
        String kind = tvKind.getText().toString();
        String brand = tvBrand.getText().toString();
        String price = tvPrice.getText().toString();
        String size = tvSize.getText().toString();
        if (!"全部".equals(kind) && !TextUtils.isEmpty(kind)) {
            tvKind.setSelected(true);
        } else {
            tvKind.setSelected(false);
        }
        if (!"全部".equals(brand) && !TextUtils.isEmpty(brand)) {
            tvBrand.setSelected(true);
        } else {
            tvBrand.setSelected(false);
        }
        if (!"全部".equals(price) && !TextUtils.isEmpty(price)) {
            tvPrice.setSelected(true);
        } else {
            tvPrice.setSelected(false);
        }
        if (!"全部".equals(size) && !TextUtils.isEmpty(size)) {
            tvSize.setSelected(true);
        } else {
            tvSize.setSelected(false);
        }
    }

    private void setScreencolum() {
        // Copies pending rows into the chips that searchProduct reads. If any field holds a real
        // value, both containers show and each chip is visible only for a set field. For example,
        // a set kind with the rest "全部" shows just the kind chip and blanks the other three. With
        // no field set, everything is hidden and blanked.
        String kind = tvKind.getText().toString();
        String brand = tvBrand.getText().toString();
        String price = tvPrice.getText().toString();
        String size = tvSize.getText().toString();

        if ((!TextUtils.isEmpty(kind) && !"全部".equals(kind)) || (!TextUtils.isEmpty(brand) && !"全部".equals(brand)) || (!TextUtils.isEmpty(price) && !"全部".equals(price)) || (!TextUtils.isEmpty(size) && !"全部".equals(size))) {
            vHs.setVisibility(View.VISIBLE);
            vFl.setVisibility(View.VISIBLE);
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

        } else {
            hideConditionResult();
            tvSelectedKind.setText("");
            tvSelectedBrand.setText("");
            tvSelectedPrice.setText("");
            tvSelectedSize.setText("");
        }
    }

    private void showOkBtn() {
        ((View) tvScreen.getParent()).setVisibility(View.GONE);
        ivOk.setVisibility(View.VISIBLE);
        unEnableButton();//排序按钮不可用，防止影响搜索
        viewPagerParent.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewPageBg.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        animator.start();

        // The slide starts at minus the pager height, or at -400 dp when the height is under 200
        // dp, such as 0 before the pager has been laid out.
        animator = ValueAnimator.ofFloat(viewPager.getHeight() < UIUtils.dip2px(baseContext, 200) ? UIUtils.dip2px(baseContext, -400) : -viewPager.getHeight(), 0);//从上方滑入
        animator.setInterpolator(new DecelerateInterpolator());//减速变化曲线，默认是线性变化
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewPager.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void showScreenBtn() {
        ((View) tvScreen.getParent()).setVisibility(View.VISIBLE);
        ivOk.setVisibility(View.GONE);
        enableButton();//排序按钮可用
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewPageBg.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        animator.start();

        animator = ValueAnimator.ofFloat(0, -viewPager.getHeight());//向上滑出
        animator.setInterpolator(new AccelerateInterpolator());//加速变化曲线，默认是线性变化
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewPager.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        // The container is hidden only when the slide ends, so the pager stays visible while it
        // moves out.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewPagerParent.setVisibility(View.GONE);
            }
        });
        animator.start();
    }


    private void setCurrentItem(int i) {
        // Moving to page 0 first refreshes which of the four rows look selected.
        if (i == 0) {
            setScreenDetailPage();
        }
        viewPager.setCurrentItem(i);
    }


    //在筛选的时候禁用排序按钮，防止误触发搜索
    private void unEnableButton() {
        // Disables every sort control while the panel is open, including the price arrows.
        tvRankByComposite.setEnabled(false);
        tvRankByTime.setEnabled(false);
        tvRankByPrice.setEnabled(false);
        rlRankByPrice.setEnabled(false);
        ivPriceButton.setEnabled(false);
        ivPriceTop.setEnabled(false);
    }

    //排序按钮可用
    private void enableButton() {
        tvRankByComposite.setEnabled(true);
        tvRankByTime.setEnabled(true);
        tvRankByPrice.setEnabled(true);
        rlRankByPrice.setEnabled(true);
        ivPriceButton.setEnabled(true);
        ivPriceTop.setEnabled(true);
    }

    //重置排序的样式为未选中状态
    private void resetButton(TextView textView) {
        // Leaves exactly one sort button selected. setRankParamter reads that selection to choose
        // the request's sort fields.
        tvRankByComposite.setSelected(false);
        tvRankByPrice.setSelected(false);
        tvRankByTime.setSelected(false);
        textView.setSelected(true);//将传入的排序按钮设置为选中
    }

    /**
     * 直接通过用户名搜索用户
     *
     * @param user
     */
    public void searchHistoryUser(String user) {
        // Fills the box with the given user and fetches page one. Unlike searchUser(), it records
        // no history and leaves the filter bar and chips as they are.
        tvSearch.setVisibility(View.GONE);//设置搜索按钮不可见
        etSearch.setText(user);
        searchUser(true);
    }


    /**
     * 搜索用户
     *
     * @param isFresh 是否是刷新
     */
    private void searchUser(boolean isFresh) {
        // Shows the user list and hides the product list and recommendations. A refresh restarts
        // at page one, and the trimmed keyword is sent with the page number. Both callbacks end
        // the load-more and pull indicators.
        mRecommendMasterRecycler.setVisibility(View.GONE);
        PhoneUtils.KKHCustomHitBuilder("search_user", 0, "首页－搜索", "搜索_用户", "首页", null);
        UIUtils.hideKeyboard(baseContext);
        mSwipeLayoutSearchUser.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        //如果先前请求是刷新数据
        if (isFresh) {
            //是从第一页开始加载
            userPageNum = 1;
        }
        String keyWord = etSearch.getText().toString().trim();

        InteractionUtil.getInstance().getHotUsers(keyWord, userPageNum, response -> {
            if (GsonUtil.checkForSuccess(response)) {
                hotUserBean = GsonUtil.jsonToBean(response, HotUserBean.class);
                // The page advances after any successful response, including one with an empty
                // list.
                userPageNum += 1;
                if (isFresh) {
                    mUserAdapter.setData(hotUserBean.list);
                    // An empty first page shows the empty view with the user message and a button
                    // that opens the editor recommendation screen. The top text is hidden in this
                    // case.
                    if (hotUserBean.list.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        //搜索用户集合为空
                        ((TextView) rlEmpty.findViewById(R.id.tv_empty))
                                .setText(getResources().getString(R.string.empty_search_users));
                        ((TextView) rlEmpty.findViewById(R.id.tv_empty_top))
                                .setText(getResources().getString(R.string.empty_search_users));//设置上边的文字
                        TextView tvBtn = ((TextView) rlEmpty.findViewById(R.id.tv_btn));
                        tvBtn.setText(getResources().getString(R.string.editor_recommend));
                        tvBtn.setVisibility(View.VISIBLE);
                        rlEmpty.findViewById(R.id.tv_empty_top).setVisibility(View.GONE);
                        rlEmpty.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                        //跳转到编辑推荐页面
                        tvBtn.setOnClickListener(v -> EditorRecommendActivity.newActivity(baseContext));
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // An empty further page keeps the list and shows a "no more data" snackbar.
                    if (hotUserBean.list.size() > 0) {
                        mUserAdapter.addAll(hotUserBean.list);
                    } else {
                        SnackbarUtil.show(etSearch, "没有更多数据了噢");
                    }
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(response));
            }
            searchUserListView.loadComplete();
            mSwipeLayoutSearchUser.refreshComplete();
        }, (error, msg) -> {
            searchUserListView.loadComplete();
            mSwipeLayoutSearchUser.refreshComplete();
        });
    }

    /**
     * 搜索产品
     */
    private void searchProduct(boolean fresh) {
        mRecommendMasterRecycler.setVisibility(View.GONE);
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "search_product");
        mSwipeLayout.setVisibility(View.VISIBLE);
        mSwipeLayoutSearchUser.setVisibility(View.GONE);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        UIUtils.hideKeyboard(baseContext);

        tvSelectedKind.getText().toString();
        // Brand, size and price come from the applied chips, not the pending rows, so only
        // confirmed conditions are sent.
        String brand = tvSelectedBrand.getText().toString();
        String size = tvSelectedSize.getText().toString();

        if (fresh) {
            productPageNum = 1;
        }


        RequestParams requestParams = new RequestParams();

        // The kind is sent from the persisted screen type, which the OK button and the
        // kind-clearing paths keep up to date.
        requestParams.addBodyParameter("categoryId", PreferenceUtils.getInstance().getScreenType());
        requestParams.addBodyParameter("pageNum", "" + productPageNum);
        requestParams.addBodyParameter("sellerId", "");
        requestParams.addBodyParameter("brand", TextUtils.isEmpty(brand) || "全部".equals(brand) ? "" : brand);
        requestParams.addBodyParameter("size", TextUtils.isEmpty(size) || "全部".equals(size) ? "" : size);
        // ScreenUtils.setPrice adds the price fields to the request and returns two values, which
        // the format string below logs as the lowest and highest price.
        String[] price = ScreenUtils.setPrice(this, tvSelectedPrice.getText().toString(), requestParams);

        // An empty keyword sends the tip word as q when one is cached. Without one, no q parameter
        // is added.
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            //搜索词为空时，请求TIPS提示的宝贝
            if (mPullRefreshTipsBean != null) {
                if (mPullRefreshTipsBean.searchTip.presentTrend != null) {
                    if (mPullRefreshTipsBean.searchTip.presentTrend.word != null) {
                        requestParams.addBodyParameter("q", mPullRefreshTipsBean.searchTip.presentTrend.word);
                    }
                }
            }
        } else {
            requestParams.addBodyParameter("q", etSearch.getText().toString().trim());
        }

        // This must run before the format call below, which reads the sortField and order labels
        // it sets.
        setRankParamter(requestParams);
        PhoneUtils.KKHCustomHitBuilder("search_merchandise", 0, "搜索结果页",
                String.format("搜索结果_排序类型:%s_排序顺序:%s_种类:%s_品牌:%s_尺码:%s_最低价格:%s_最高价格:%s", sortField, order, PreferenceUtils.getInstance().getScreenType(),
                        TextUtils.isEmpty(brand) || "全部".equals(brand) ? "" : brand,
                        TextUtils.isEmpty(size) || "全部".equals(size) ? "" : size, price[0], price[1]),
                null, null);

        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "http://api.store.example/products", requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    ResultsBean searchResults = GsonUtil.jsonToBean(result, SearchResultProductBean.class).data;
                    if (fresh) {
                        //没有搜索到该词的宝贝
                        if (searchResults.toList.size() == 0) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            ((TextView) rlEmpty.findViewById(R.id.tv_empty)).setText(getResources().getString(R.string.empty_search_shops));//设置下边的文字
                            ((TextView) rlEmpty.findViewById(R.id.tv_empty_top)).setText(getResources().getString(R.string.empty_search_shops_top));//设置上边的文字
                            ((TextView) rlEmpty.findViewById(R.id.tv_btn)).setText(getResources().getString(R.string.to_choose));
                            rlEmpty.findViewById(R.id.tv_empty_top).setVisibility(View.VISIBLE);
                            rlEmpty.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                        } else {
                            rlEmpty.setVisibility(View.GONE);
                        }
                        mProductAdapter.setData(searchResults.toList);
                        mSwipeLayout.refreshComplete();
                        // More pages are assumed only when a page brings at least 10 items. A
                        // first page of 7 turns load-more off, and a later page of 10 keeps it on.
                        if (mProductAdapter.isEmpty() || mProductAdapter.getCount() < 10) {
                            searchProductGridView.autoSetHasMoreDate(false);
                        } else {
                            searchProductGridView.autoSetHasMoreDate(true);
                        }
                    } else {
                        mProductAdapter.addAllItem(searchResults.toList);
                        mProductAdapter.notifyDataSetChanged();
                        searchProductGridView.loadComplete();
                        searchProductGridView.autoSetHasMoreDate(searchResults.toList.size() >= 10);
                    }
                    productPageNum += 1;
                } else {
                    // A response that fails the success check shows the empty view with just the
                    // button text on a first page, or a "no more data" snackbar when loading more.
                    // The page number is not advanced.
                    if (fresh) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        rlEmpty.findViewById(R.id.tv_empty_top).setVisibility(View.GONE);
                        rlEmpty.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                        ((TextView) rlEmpty.findViewById(R.id.tv_btn)).setText("没有搜索到结果");
                    } else {
                        SnackbarUtil.show(etSearch, "没有更多数据了噢");
                    }
                    if (fresh) {
                        mSwipeLayout.refreshComplete();
                    } else {
                        searchProductGridView.loadComplete();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure only the active indicator is stopped and an error snackbar
                // shown. productPageNum is unchanged, so the next attempt asks for the same page.
                SnackbarUtil.showError(etSearch, Constants.NET_WORK_ERROR);
                if (fresh) {
                    mSwipeLayout.refreshComplete();
                } else {
                    searchProductGridView.loadComplete();
                }
            }
        });
    }

    /**
     * Chinese labels of the current sort, used only in the analytics string built by
     * searchProduct.
     */
    public String sortField = "";
    public String order = "";

    private void setRankParamter(RequestParams requestParams) {
        // Composite adds no sort parameters, time sends "hitStoreTime" with no order, and price
        // sends "currentPrice" with DESC when the down arrow is selected and ASC otherwise.
        if (tvRankByComposite.isSelected()) {
            sortField = "综合";
            order = "";
        } else if (tvRankByPrice.isSelected()) {
            if (ivPriceButton.isSelected()) {
                requestParams.addBodyParameter("sortField", "currentPrice");
                requestParams.addBodyParameter("order", "DESC");
                sortField = "价格";
                order = "降序";
            } else {
                requestParams.addBodyParameter("sortField", "currentPrice");
                requestParams.addBodyParameter("order", "ASC");
                sortField = "价格";
                order = "升序";
            }
        } else if (tvRankByTime.isSelected()) {
            requestParams.addBodyParameter("sortField", "hitStoreTime");
            sortField = "时间";
            order = "";
        }
    }

    //获取刷新提示语
    private PullRefreshTipsBean getPullRefreshTips() {
        // Reads the tips JSON from the application-wide preferences. It returns null when nothing
        // is stored, which is why every use of the bean checks for null first.
        String strPullRefreshTips = KKHApplicationContext.context.getSharedPreferences("pull_refresh_tips_file", MODE_PRIVATE).getString("pull_refresh_tips", "");
        PullRefreshTipsBean bean = null;
        if (!TextUtils.isEmpty(strPullRefreshTips)) {
            bean = GsonUtil.jsonToBean(strPullRefreshTips, PullRefreshTipsBean.class);
        }
        return bean;
    }

    @Override
    public void onBackPressed() {
        // With the panel open, back returns from the detail page to the type page, or from the
        // type page discards pending choices. Otherwise it clears the persisted kind before the
        // activity finishes, so it does not carry over to a later search.
        if (viewPagerParent.getVisibility() == View.VISIBLE) {
            if (viewPager.getCurrentItem() == 1) {
                setCurrentItem(0);
            } else {
                cancelScreen();
            }
        } else {
            PreferenceUtils.getInstance().setScreenType("");
            PhoneUtils.KKHCustomHitBuilder("search_back", 0, "搜索结果页", "搜索结果_返回", null, null);
            finish();
        }
    }

    /**
     * Starts this screen through ActivityUtil with a plain intent and no extras.
     */
    public static void newActivity(Context baseContext) {
        Intent intent = new Intent(baseContext, SearchActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }
}
