/*
 * Shows a paged grid of products for one category and lets the user narrow it by brand, size and
 * price. initView reads the category passed by newActivity, saves its value in preferences and
 * shows its label, and getDataFromNet then loads the first page. Pull-to-refresh, scroll-to-end
 * and the filter screen's result each build a POST body from the saved category and the brand,
 * size and price text views, then call getDatafromNet. That method owns the pageNum counter and
 * either replaces or appends the adapter's items. The back button and the system back key both log
 * an analytics event keyed by the shown category label.
 */
package com.zenvoro.kkh.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ScreenActivity extends BaseActivity {
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(R.id.grid_view)
    private LoadMoreGridView mGridView;
    @ViewInject(R.id.tv_kind)
    private TextView tv_kind;
    @ViewInject(R.id.tv_brand)
    private TextView tv_brand;
    @ViewInject(R.id.tv_size)
    private TextView tv_size;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    @ViewInject(R.id.no_one)
    private LinearLayout noOne;
    @ViewInject(R.id.no_two)
    private LinearLayout noTwo;
    @ViewInject(R.id.no_three)
    private LinearLayout noThree;
    @ViewInject(R.id.no_four)
    private LinearLayout noFour;

    /**
     * no_one is injected from the same view id as noOne, so both fields refer to the same layout.
     */
    @ViewInject(R.id.no_one)
    private LinearLayout no_one;
    private ScreenActivityAdapter mAdapter;
    /**
     * Next page to request. It is reset to 1 on a first load and advanced only after a successful
     * response with a non-null list, so a failed call asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Category passed in by newActivity and read once in initView.
     */
    private ClassifyActivity.ClassifyType type;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_screen);
        ViewUtils.inject(this);
        showNetWorkPop();
        // The "type" extra must be present, as newActivity sets it; without it type is null and
        // type.value on the next line throws.
        type = (ClassifyActivity.ClassifyType) getIntent().getSerializableExtra("type");
        // The refresh, load-more and filter handlers read the category from preferences, not from
        // this field, so it is saved here first.
        PreferenceUtils.getInstance(baseContext).setScreenType(type.value);

        // Each listed category shows the first filter chip and sets its label. A type outside this
        // chain leaves the label as the layout defines it.
        if(type == ClassifyActivity.ClassifyType.ALL){
            no_one.setVisibility(View.VISIBLE);
            tv_kind.setText("全部");
        }else if(type == ClassifyActivity.ClassifyType.CLOTH) {
            no_one.setVisibility(View.VISIBLE);
            tv_kind.setText("衣服");
        }else if(type == ClassifyActivity.ClassifyType.SHOES) {
            no_one.setVisibility(View.VISIBLE);
            tv_kind.setText("鞋");
        }else if(type == ClassifyActivity.ClassifyType.BAG) {
            no_one.setVisibility(View.VISIBLE);
            tv_kind.setText("包");
        }else if(type == ClassifyActivity.ClassifyType.JEWELRY) {
            no_one.setVisibility(View.VISIBLE);
            tv_kind.setText("配饰");
        }else if(type == ClassifyActivity.ClassifyType.COSMETIC) {
            no_one.setVisibility(View.VISIBLE);
            tv_kind.setText("护肤彩妆");
        }
        mAdapter = new ScreenActivityAdapter(this);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void getDataFromNet() {
        RequestParams requestParams = new RequestParams();
        // The initial load sends the category as a query-string parameter and has no brand, size
        // or price body fields, unlike the later requests.
        requestParams.addQueryStringParameter("categoryId", type.value);
        getDatafromNet(requestParams, true);
    }

    @Override
    protected void setViewEvent() {
        // Load-more builds the same filter body as refresh but passes isFirst false, so results
        // are appended and pageNum continues from the last successful page.
        mGridView.setLoadMoreDataListener(() -> {
            RequestParams params = new RequestParams();
            params.addBodyParameter("sellerId", "");
            String type = PreferenceUtils.getInstance(baseContext).getScreenType();
            params.addBodyParameter("categoryId", type);
            params.addBodyParameter("brand", tv_brand.getText().toString());
            params.addBodyParameter("size", tv_size.getText().toString());
            setPrice(params);
            getDatafromNet(params, false);
        });
        // Refresh passes isFirst true, which resets pageNum to 1 and replaces the grid's items.
        mSwipeLayout.setOnRefreshListener(() -> {
            RequestParams params = new RequestParams();
            params.addBodyParameter("sellerId", "");
            String type = PreferenceUtils.getInstance(baseContext).getScreenType();
            params.addBodyParameter("categoryId", type);
            params.addBodyParameter("brand", tv_brand.getText().toString());
            params.addBodyParameter("size", tv_size.getText().toString());
            setPrice(params);
            getDatafromNet(params, true);
        });

        RxViewUtil.clickEvent(findViewById(R.id.m_back), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // The id defaults to the "all" id when the label matches none of the known
                // categories, for example after the filter screen sets a label outside this list.
                String id="classify_all_back";
                if(tv_kind.getText().toString().equals("全部")) {
                    id="classify_all_back";
                }else if(tv_kind.getText().toString().equals("衣服")) {
                    id="classify_clothing_back";
                }else if(tv_kind.getText().toString().equals("鞋")) {
                    id="classify_shoes_back";
                }else if(tv_kind.getText().toString().equals("包")) {
                    id="classify_bag_back";
                }else if(tv_kind.getText().toString().equals("配饰")) {
                    id="classify_jewelry_back";
                }else if(tv_kind.getText().toString().equals("护肤彩妆")) {
                    id="classify_cosmetic_back";
                }
                // Logs the back event with the current label in the action text before closing the
                // screen.
                PhoneUtils.KKHCustomHitBuilder(id, 0l, "eventPage", "分类_" + tv_kind.getText().toString() + "_返回", "首页—分类", "首页—分类");
                finish();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.add_classify), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {

                // Logs the filter click, then opens the filter screen with the current selections.
                PhoneUtils.KKHCustomHitBuilder("classify_item_filter", 0l, "首页－分类－" + tv_kind.getText().toString(), "分类列表_筛选", "首页", "选择筛选条件");
                intoChoseActivity();
            }
        });
    }

    /**
     * Adds pageNum to the body, posts it and applies the reply. When isFirst is true, the page
     * resets to 1 and the adapter data is replaced; when it is false, the items are appended.
     * Example: a refresh that succeeds leaves pageNum at 2, so the next load-more asks for page 2
     * and, on success, moves the counter to 3.
     */
    private void getDatafromNet(RequestParams requestParams, final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        requestParams.addBodyParameter("pageNum", pageNum + "");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST,
                "http://api.marketplace.example/products",
                requestParams,
                new MyhttpUtils.MyHttpUtilsCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        if (GsonUtil.checkForSuccess(result)) {
                            HotProduct hotProduct = GsonUtil.jsonToBean(result,
                                    HotProduct.class);
                            // A successful response with a null list leaves both the grid and
                            // pageNum unchanged.
                            if (hotProduct.list != null) {
                                if (isFirst) {
                                    mAdapter.setData(hotProduct.list);
                                } else {
                                    mAdapter.addAllItem(hotProduct.list);
                                }
                                pageNum++;
                            }
                        } else {
                            // On an error reported by the server, its message is shown and no page
                            // is consumed.
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                        // Both the success and failure paths clear the refresh spinner, the grid's
                        // load-more state and the network popup, so another refresh or load-more
                        // can start.
                        mSwipeLayout.setRefreshing(false);
                        mGridView.loadComplete();
                        dismissNetWorkPop();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        mSwipeLayout.setRefreshing(false);
                        dismissNetWorkPop();
                        mGridView.loadComplete();
                    }
                });
    }

    /**
     * Maps the exact price label back to minPrice and maxPrice. For example, "￥100 - ￥500" sends
     * 100 and 500, and "￥5000 +" sends 5000 with an empty max. Any other text, including empty,
     * sends both fields empty, so the text in tv_price must match these labels character for
     * character.
     */
    private void setPrice(RequestParams params) {
        if (tv_price.getText().toString().equals("￥0 - ￥100")) {
            params.addBodyParameter("minPrice", "0");
            params.addBodyParameter("maxPrice", "100");
        } else if (tv_price.getText().toString().equals("￥100 - ￥500")) {
            params.addBodyParameter("minPrice", "100");
            params.addBodyParameter("maxPrice", "500");
        } else if (tv_price.getText().toString().equals("￥500 - ￥1000")) {
            params.addBodyParameter("minPrice", "500");
            params.addBodyParameter("maxPrice", "1000");
        } else if (tv_price.getText().toString().equals("￥1000 - ￥5000")) {
            params.addBodyParameter("minPrice", "1000");
            params.addBodyParameter("maxPrice", "5000");
        } else if (tv_price.getText().toString().equals("￥5000 +")) {
            params.addBodyParameter("minPrice", "5000");
            params.addBodyParameter("maxPrice", "");
        } else {
            params.addBodyParameter("minPrice", "");
            params.addBodyParameter("maxPrice", "");
        }
    }

    /**
     * Passes the four current selections to the filter screen; request code 11 is matched in
     * onActivityResult.
     */
    private void intoChoseActivity() {
        Intent intoChoseActivity = new Intent(this, ChoseActivity.class);
        intoChoseActivity.putExtra("kinds", tv_kind.getText().toString());
        intoChoseActivity.putExtra("brand", tv_brand.getText().toString());
        intoChoseActivity.putExtra("size", tv_size.getText().toString());
        intoChoseActivity.putExtra("price", tv_price.getText().toString());
        startActivityForResult(intoChoseActivity, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filters are applied only for request 11 with result code 181. Any other result leaves
        // the grid as it was.
        if (requestCode == 11 && resultCode == 181) {
            // The list is read by position as kind, brand, size and price. It must hold at least
            // four entries or get(3) throws.
            List<String> conditions = data.getStringArrayListExtra("condition");
            String one = conditions.get(0);
            String two = conditions.get(1);
            String three = conditions.get(2);
            String four = conditions.get(3);
            // An empty entry hides its chip and resets its text: the kind falls back to the "all"
            // label and the others to empty, which the request then sends as empty filters.
            if (TextUtils.isEmpty(one)) {
                noOne.setVisibility(View.GONE);
                tv_kind.setText("全部");
            } else {
                noOne.setVisibility(View.VISIBLE);
                tv_kind.setText(one);
            }
            if (TextUtils.isEmpty(two)) {
                noTwo.setVisibility(View.GONE);
                tv_brand.setText("");
            } else {
                noTwo.setVisibility(View.VISIBLE);
                tv_brand.setText(two);
            }
            if (TextUtils.isEmpty(three)) {
                noThree.setVisibility(View.GONE);
                tv_size.setText("");
            } else {
                noThree.setVisibility(View.VISIBLE);
                tv_size.setText(three);
            }
            if (TextUtils.isEmpty(four)) {
                noFour.setVisibility(View.GONE);
                tv_price.setText("");
            } else {
                noFour.setVisibility(View.VISIBLE);
                tv_price.setText(four);
            }
            RequestParams params = new RequestParams();
            params.addBodyParameter("sellerId", "");
            // categoryId still comes from preferences, so choosing another kind in the filter
            // screen changes the label but not the category sent here.
            String type = PreferenceUtils.getInstance(baseContext).getScreenType();
            params.addBodyParameter("categoryId", type);
            params.addBodyParameter("brand", tv_brand.getText().toString());
            params.addBodyParameter("size", tv_size.getText().toString());
            setPrice(params);
            // An empty q field is sent only on this path.
            params.addBodyParameter("q", "");
            // Applying new filters always restarts from page one.
            getDatafromNet(params, true);
        }
    }

    /**
     * Starts this screen with the category under the "type" extra that initView reads.
     */
    public static void newActivity(BaseActivity baseContext, ClassifyActivity.ClassifyType type) {
        Intent intent_all = new Intent(baseContext, ScreenActivity.class);
        intent_all.putExtra("type",type);
        baseContext.startActivity(intent_all);
    }
    /**
     * Returns the current category label, which item views put into their analytics event text.
     */
    public String getType(){
        return tv_kind.getText().toString();
    }


    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then logs the same label-based event as the back
        // button.
        super.onBackPressed();
        String id="classify_all_back";
        if(tv_kind.getText().toString().equals("全部")) {
            id="classify_all_back";
        }else if(tv_kind.getText().toString().equals("衣服")) {
            id="classify_clothing_back";
        }else if(tv_kind.getText().toString().equals("鞋")) {
            id="classify_shoes_back";
        }else if(tv_kind.getText().toString().equals("包")) {
            id="classify_bag_back";
        }else if(tv_kind.getText().toString().equals("配饰")) {
            id="classify_jewelry_back";
        }else if(tv_kind.getText().toString().equals("护肤彩妆")) {
            id="classify_cosmetic_back";
        }
        PhoneUtils.KKHCustomHitBuilder(id, 0l, "eventPage", "分类_" + tv_kind.getText().toString() + "_返回", "首页—分类", "首页—分类");
    }
}
