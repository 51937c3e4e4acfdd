/*
 * Runs a two-tab search screen, one tab for products and one for users, with a red underline whose
 * horizontal offset records which tab is active. With an empty search box, the active tab shows a
 * hot list that getDataFromNet loads. With text in the box, it shows paged results fetched by
 * searchProduct or searchUser. The text watcher, the keyboard action and both tab clicks read the
 * underline offset to choose which list to show and which search to run. Each search keeps its own
 * next page number: a new search resets it to 1, each successful reply advances it, and load-more
 * callbacks reuse it.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.bean.HotUserBean;
import com.zenvoro.kkh.bean.NewHotWordBean;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.focus.RecommendsSingleUserActivity;
import com.zenvoro.kkh.home.search.adapter.HotWordAdapter;
import com.zenvoro.kkh.home.search.adapter.ProductAdapter;
import com.zenvoro.kkh.home.search.view.HotWordActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.zenvoro.kkh.view.LoadMoreGridView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity2 extends BaseActivity {

    @ViewInject(R.id.tv_product)
    private TextView tvProduct;
    @ViewInject(R.id.tv_user)
    private TextView tvUser;
    @ViewInject(R.id.et_search)
    private EditText etSearch;
    @ViewInject(R.id.grid_view)
    private LoadMoreGridView searchProductListView;
    @ViewInject(R.id.search_listview)
    private LoadMoreListView searchUserListView;
    @ViewInject(R.id.line)
    private View redLine;
    @ViewInject(R.id.hot_user_listview)
    private ListView hotUserListView;
    @ViewInject(R.id.hot_word_listview)
    private ListView hotWordListView;
    @ViewInject(R.id.no_search)
    private ImageView noSearch;

    private ProductAdapter mProductAdapter;
    private UserAdapter mUserAdapter;
    private HotUserAdapter hotUserAdapter;
    private HotWordAdapter hotWordAdapter;
    /**
     * Holds the latest user-search reply. Each successful user page replaces it.
     */
    private HotUserBean hotUserBean;
    /**
     * Next product page to request. A new search resets it to 1 and each successful reply adds 1,
     * so once page 1 arrives, a load-more asks for page 2.
     */
    private int baoBeiPageNum = 1;
    /**
     * Next user page to request, kept the same way as baoBeiPageNum but only by searchUser.
     */
    private int userPageNum = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search2);
        ViewUtils.inject(this);
        setPopTitleHeight(100);
        // The same header layout is inflated twice because a single view can be attached to only
        // one list.
        FrameLayout headHotword= (FrameLayout) LayoutInflater.from(baseContext).inflate(R.layout.search_header_item, null);
        FrameLayout headHotUser= (FrameLayout) LayoutInflater.from(baseContext).inflate(R.layout.search_header_item, null);
        ((TextView) headHotword.getChildAt(0)).setText("热门关键词");
        ((TextView) headHotUser.getChildAt(0)).setText("热门用户");
        // Passing false for isSelectable keeps the header from being selected. The header still
        // occupies position 0 in item clicks, which is why the hot-list click handlers skip
        // position 0 and read adapter item position - 1.
        hotUserListView.addHeaderView(headHotUser,null,false);
        hotWordListView.addHeaderView(headHotword,null,false);
        mUserAdapter = new UserAdapter(baseContext);
        searchUserListView.setAdapter(mUserAdapter);
        mProductAdapter = new ProductAdapter(baseContext);
        searchProductListView.setAdapter(mProductAdapter);
    }

    @Override
    public void getDataFromNet() {
        //1热门用户
        InteractionUtil.getInstance().getHotUser(result -> {
            if (GsonUtil.checkForSuccess(result)) {
                HotUserBean hotUserBean = GsonUtil.jsonToBean(result, HotUserBean.class);
                // The hot-user adapter is built from the reply's list and attached only on
                // success. On failure the list gets no adapter and the server message is shown as
                // a toast.
                hotUserAdapter = new HotUserAdapter(baseContext, hotUserBean.list);
                hotUserListView.setAdapter(hotUserAdapter);
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            // Only the hot-user reply dismisses the network pop, whether it succeeded or not. The
            // hot-word reply leaves the pop alone.
            dismissNetWorkPop();
        });
        //2热门关键词
        InteractionUtil.getInstance().getHotProduct(result -> {
            if (GsonUtil.checkForSuccess(result)) {
                NewHotWordBean hotUserBean = GsonUtil.jsonToBean(result, NewHotWordBean.class);
                // The hot-word rows come from the reply's common trends, and this adapter is what
                // the hot-word click handler reads from.
                hotWordAdapter = new HotWordAdapter(baseContext, hotUserBean.getResult().getCommonTrends());
                hotWordListView.setAdapter(hotWordAdapter);
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });
    }

    @Override
    protected void setViewEvent() {
        //用户item点击
        searchUserListView.setOnItemClickListener((parent, view, position, id) -> {
            PhoneUtils.KKHCustomHitBuilder("search_result_user_homepage", 0,
                    "首页－搜索－搜索结果", "搜索结果_用户主页", "首页－搜索",
                    "用户主页");
            // The request code 121 is matched again in onActivityResult to rerun the user search.
            // The result list has no header, so position indexes mUserAdapter directly.
            RecommendsSingleUserActivity.newActivity(baseContext, String.valueOf(mUserAdapter.getItem(position).userId), position, 121);
        });
        //用户加载更多
        searchUserListView.setLoadMoreDataListener(() -> searchUser(false));
        //宝贝加载更多
        searchProductListView.setLoadMoreDataListener(() ->
                searchProduct(false)
        );
        //输入框获取焦点
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PhoneUtils.KKHCustomHitBuilder("search_input_text", 0,
                            "首页－搜索", "搜索_输入框", "首页",
                            null);
                }
            }
        });
        //搜索框内容变化监听，红线偏移大于90表示当前在用户标签
        etSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only switches which lists are visible. New results arrive only through
                // the keyboard action or a tab click.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    hotWordListView.setVisibility(View.GONE);
                    hotUserListView.setVisibility(View.GONE);
                    // The user tab moves the line to half the screen width and the product tab
                    // moves it to 0, so an offset above 90 is read as the user tab.
                    if (redLine.getTranslationX() > 90) {
                        searchProductListView.setVisibility(View.GONE);
                        searchUserListView.setVisibility(View.VISIBLE);
                    } else {
                        searchProductListView.setVisibility(View.VISIBLE);
                        searchUserListView.setVisibility(View.GONE);
                    }
                } else {
                    if (redLine.getTranslationX() > 90) {
                        hotWordListView.setVisibility(View.GONE);
                        hotUserListView.setVisibility(View.VISIBLE);
                    } else {
                        hotWordListView.setVisibility(View.VISIBLE);
                        hotUserListView.setVisibility(View.GONE);
                    }
                    // Clearing the box hides the no-result image and both result lists, leaving
                    // only the hot list of the current tab.
                    noSearch.setVisibility(View.GONE);
                    searchProductListView.setVisibility(View.GONE);
                    searchUserListView.setVisibility(View.GONE);
                    // Emptying both adapters keeps old results from reappearing when new text is
                    // typed before the next search runs.
                    mUserAdapter.setData(new ArrayList<>());
                    mProductAdapter.setData(new ArrayList<>());
                    mUserAdapter.notifyDataSetChanged();
                    mProductAdapter.notifyDataSetChanged();
                }
            }
        });
        //键盘search启动搜索
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Runs for any editor action id and always consumes it by returning true. The keyboard
            // is hidden even when the box is empty and no search starts.
            UIUtils.hideKeyboard(baseContext);
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim()))
                if (redLine.getTranslationX() > 90) {
                    searchUser(true);
                } else {
                    searchProduct(true);
                }
            return true;
        });
        //取消
        RxViewUtil.clickEvent(findViewById(R.id.tv_quit), () -> {
            PhoneUtils.KKHCustomHitBuilder("search_cancel", 0, "首页－搜索",
                    "搜索_取消", "首页", "首页");
            ActivityUtil.finishActivity(baseContext);
        });
        //宝贝
        RxViewUtil.clickEvent(tvProduct, () -> {
            tvProduct.setTextColor(Color.parseColor("#333333"));
            tvUser.setTextColor(Color.parseColor("#666666"));
            PhoneUtils.KKHCustomHitBuilder("search_merchandise", 0,
                    "首页－搜索", "搜索_宝贝", "首页",
                    null);
            // This check uses the trimmed text, the same as the search check below.
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                hotUserListView.setVisibility(View.GONE);
                hotWordListView.setVisibility(View.VISIBLE);
            } else {
                hotUserListView.setVisibility(View.GONE);
                hotWordListView.setVisibility(View.GONE);
            }

            // The product tab slides the underline back to offset 0, which makes later
            // translationX > 90 checks pick the product side.
            redLine.animate().translationX(UIUtils.dip2px(baseContext, 0))
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            // Switching tabs with text in the box starts a fresh search for that tab from page 1.
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim()))
                searchProduct(true);
        });
        WindowManager wm = (WindowManager) baseContext
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();

        //用户
        RxViewUtil.clickEvent(tvUser, () -> {
            tvUser.setTextColor(Color.parseColor("#333333"));
            tvProduct.setTextColor(Color.parseColor("#666666"));
            PhoneUtils.KKHCustomHitBuilder("search_user", 0,
                    "首页－搜索", "搜索_用户", "首页",
                    null);
            // With an empty box the user tab shows the hot-user list. With text, both hot lists
            // are hidden and searchUser shows the result list.
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                hotUserListView.setVisibility(View.VISIBLE);
                hotWordListView.setVisibility(View.GONE);
            } else {
                hotUserListView.setVisibility(View.GONE);
                hotWordListView.setVisibility(View.GONE);
            }
            // Half the screen width in pixels. This is the offset that the > 90 checks read as the
            // user tab.
            redLine.animate().translationX(UIUtils.getScreenWidth(baseContext) * 0.5f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim()))
                searchUser(true);
        });
        //热门用户item点击
        hotUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so real rows start at 1.
                if (position > 0) {
                    String aliId = "search_hotuser_1";
                    String title = "搜索_热门用户1";
                    // Only rows 1 to 3 get their own tracking id and title. Row 4 and later keep
                    // the row-1 values set above.
                    switch (position) {
                        case 1:
                            aliId = "search_hotuser_1";
                            title = "搜索_热门用户1";
                            break;
                        case 2:
                            aliId = "search_hotuser_2";
                            title = "搜索_热门用户2";
                            break;
                        case 3:
                            aliId = "search_hotuser_3";
                            title = "搜索_热门用户3";
                            break;
                    }
                    PhoneUtils.KKHCustomHitBuilder(aliId, 0, "首页－搜索",
                            title, "首页", "用户主页");
                    // The header shift is undone with position - 1, so row 1 opens the adapter's
                    // first user.
                    HotUserActivity.newActivity(baseContext, "" + hotUserAdapter.getItem(position - 1).userId);
                }
            }
        });
        hotWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    String aliId = "search_keyword_1";
                    String title = "搜索_关键词1";
                    switch (position) {
                        case 1:
                            aliId = "search_keyword_1";
                            title = "搜索_关键词1";
                            break;
                        case 2:
                            aliId = "search_keyword_2";
                            title = "搜索_关键词2";
                            break;
                        case 3:
                            aliId = "search_keyword_3";
                            title = "搜索_关键词3";
                            break;
                    }
                    PhoneUtils.KKHCustomHitBuilder(aliId, 0, "首页－搜索",
                            title, "首页", "宝贝详情");
                    // Opens HotWordActivity with the word of adapter item position - 1, using the
                    // same header shift as the hot-user list.
                    HotWordActivity.newActivity(baseContext, hotWordAdapter.getItem(position - 1).getWord());
                }
            }
        });
    }

    /**
     * Fetches one page of users matching the trimmed box text. With isFirst true it starts over at
     * page 1 and shows the network pop. With false it continues from userPageNum for load-more.
     * The user result list is made visible and the product list hidden before the request goes
     * out.
     */
    private void searchUser(boolean isFirst) {
        UIUtils.hideKeyboard(baseContext);
        searchUserListView.setVisibility(View.VISIBLE);
        searchProductListView.setVisibility(View.GONE);
        if (isFirst) {
            userPageNum = 1;
            showNetWorkPop();
        }
        InteractionUtil.getInstance()
                .getHotUsers(etSearch.getText().toString().trim(), userPageNum, (result) -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        hotUserBean = GsonUtil.jsonToBean(result, HotUserBean.class);
                        // The page number advances only on a successful reply, so after a failed
                        // page the next load-more asks for the same page again.
                        userPageNum++;
                        // A first page replaces the list, and a later page is appended. An empty
                        // first page empties the list and shows the no-user image.
                        if (isFirst) {
                            mUserAdapter.setData(hotUserBean.list);
                            mUserAdapter.notifyDataSetChanged();
                            if (hotUserBean.list.size() > 0) {
                                noSearch.setVisibility(View.GONE);
                            } else {
                                noSearch.setVisibility(View.VISIBLE);
                                noSearch.setImageResource(R.drawable.no_search_user);
                            }

                        } else {
                            mUserAdapter.addAll(hotUserBean.list);
                            mUserAdapter.notifyDataSetChanged();
                        }
                    } else
                        ToastUtil.showToastText(GsonUtil.getMsg(result));

                    // Both success and non-success replies run loadComplete and the pop dismissal,
                    // and the failure listener does the same. This lets the list ask for more
                    // again after any outcome.
                    searchUserListView.loadComplete();
                    dismissNetWorkPop();
                }, new InteractionUtil.InteractionFailureListener() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissNetWorkPop();
                        searchUserListView.loadComplete();
                    }
                });
    }

    /**
     * Fetches one page of products matching the trimmed box text, mirroring searchUser. With
     * isFrist true it resets baoBeiPageNum to 1 and shows the pop. With false it asks for the
     * stored next page. The product grid is shown and the user list hidden first.
     */
    private void searchProduct(boolean isFrist) {
        searchProductListView.setVisibility(View.VISIBLE);
        searchUserListView.setVisibility(View.GONE);
        UIUtils.hideKeyboard(baseContext);
        if (isFrist) {
            baoBeiPageNum = 1;
            showNetWorkPop();
        }
        InteractionUtil.getInstance()
                .getHotProducts(etSearch.getText().toString().trim(), baoBeiPageNum, (result) -> {

                    if (GsonUtil.checkForSuccess(result)) {
                        HotProduct hotProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                        // Advanced only after a successful parse. For example, page 1 succeeding
                        // sets it to 2 for the next load-more call.
                        baoBeiPageNum++;
                        if (isFrist) {
                            // An empty first page shows the no-product image and empties the
                            // adapter.
                            mProductAdapter.setData(hotProduct.list);
                            mProductAdapter.notifyDataSetChanged();
                            if (hotProduct.list.size() > 0) {
                                noSearch.setVisibility(View.GONE);
                            } else {
                                noSearch.setVisibility(View.VISIBLE);
                                noSearch.setImageResource(R.drawable.no_search_product);
                            }
                        } else {
                            // A later page is appended to what the grid already shows instead of
                            // replacing it.
                            mProductAdapter.addAllItem(hotProduct.list);
                            mProductAdapter.notifyDataSetChanged();
                        }
                    }
                    // Runs after every reply, successful or not, and the failure callback below
                    // does the same, so the pop closes and load-more is re-armed.
                    dismissNetWorkPop();
                    searchProductListView.loadComplete();

                }, (error, msg) -> {
                    dismissNetWorkPop();
                    searchProductListView.loadComplete();
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121 is the request code passed when a user is opened from the search results. With the
        // result code Constants.hot_user_activity, the user search reruns from page 1 with the
        // current box text.
        if (requestCode == 121 && resultCode == Constants.hot_user_activity) {
            searchUser(true);
        }
    }

    /**
     * Starts this screen through ActivityUtil with no extras, so it always opens with an empty box
     * and the product tab's layout.
     */
    public static void newActivity(Context baseContext) {
        Intent intent = new Intent(baseContext, SearchActivity2.class);
        ActivityUtil.startActivity(baseContext, intent);
    }
    //热门用户适配器
    private static class HotUserAdapter extends BaseAdapter {
        /**
         * Holds the hot-user list from the reply as passed in. getCount and getItem read it
         * directly, so its indexes are adapter positions, not ListView positions that include the
         * header.
         */
        private List<PersonBean> mList;
        private Context mContext;

        public HotUserAdapter(Context mContext, List<PersonBean> mList) {
            this.mList = mList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public PersonBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PersonBean personBean = mList.get(position);
            // Reuses a recycled row when the ListView passes one and inflates hot_user_item only
            // when convertView is null. ViewHolder then finds the image and name views inside that
            // row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_user_item, null);
            }
            ImageView ivUser = ViewHolder.getInstance().get(convertView, R.id.iv_user);
            TextView tvUser = ViewHolder.getInstance().get(convertView, R.id.tv_user);
            // Loads the user's head picture into the row through the shared ImageLoader, then sets
            // the nickname.
            ImageLoader.getInstance().displayImage(personBean.headpic, ivUser);
            tvUser.setText(personBean.nickname);
            return convertView;
        }
    }
}
