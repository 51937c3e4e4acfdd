/*
 * Shows a two-column grid of products for a search hot word that arrives as the "hotword" intent
 * extra, which also becomes the screen title. The first load and pull-to-refresh call
 * getData(true), which resets pageNum to 1 and replaces the adapter's contents; the load-more
 * listener calls getData(false), which appends the next page. pageNum is the shared state between
 * these paths and advances after each response that carries a list. The empty page is only decided
 * on first-page loads.
 */
package com.zenvoro.kkh.home.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.home.search.adapter.ProductsDetailAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class HotWordActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private LoadMoreRecyclerView mRecyclerView;
    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mSwipeLayout;
    @ViewInject(R.id.tv_title)
    private TextView mTvTitle;
    /**
     * 1-based number of the next page to request; after the first page loads it is 2, so the first
     * load-more asks for page 2.
     */
    private int pageNum = 1;
    private ProductsDetailAdapter mAdapter;
    private String hotword;
    private View emptyContent;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hot_wrod);
        ViewUtils.inject(this);
        WrapContentGridLayoutManager mgr = new WrapContentGridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        mRecyclerView.setHasFixedSize(true);
        emptyContent = findViewById(R.id.empty_content);

        showNetWorkPop();
        // Read under the same "hotword" key that newActivity writes.
        hotword = getIntent().getStringExtra("hotword");
        mTvTitle.setText(hotword);
    }

    /**
     * 静态方法发起intent
     *
     * @param baseContext
     */
    public static void newActivity(BaseActivity baseContext, String hotword) {
        Intent intent = new Intent(baseContext, HotWordActivity.class);
        intent.putExtra("hotword", hotword);
        ActivityUtil.startActivity(baseContext, intent);
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * isFirst true means first load or refresh (page reset, contents replaced); false means
     * load-more (results appended).
     */
    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }

        InteractionUtil.getInstance().getHotProducts(hotword, pageNum,
                result -> {
                    HotProduct hotProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                    // A response with a null list leaves pageNum and the adapter untouched, so the
                    // next load-more requests the same page again.
                    if (hotProduct.list != null) {
                        if (isFirst) {
                            // The adapter is created on the first first-page response that has a
                            // list; later refreshes reuse it through setData.
                            if (mAdapter == null) {
                                mAdapter = new ProductsDetailAdapter(HotWordActivity.this,hotProduct.list);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(hotProduct.list,"");
                            }
                            if (hotProduct.list.size() == 0) {
                                setEmptyPage(true);
                            } else {
                                setEmptyPage(false);
                            }
                        } else if (hotProduct.list.size() > 0) {
                            mAdapter.addAllItem(hotProduct.list);
                        }
                        // Example: a refresh sets pageNum to 1, and after its response pageNum
                        // becomes 2; a following load-more requests page 2 and moves it to 3.
                        pageNum += 1;
                    }
                    // A response without a list (such as an error body) still ends all three
                    // progress states.
                    dismissNetWorkPop();
                    mSwipeLayout.refreshComplete();
                    mRecyclerView.loadComplete();

                },
                (error, msg) -> {
                    // On failure pageNum is not advanced, so the next attempt requests the same
                    // page.
                    dismissNetWorkPop();
                    mSwipeLayout.refreshComplete();
                    mRecyclerView.loadComplete();});

    }


    private void setEmptyPage(boolean show) {
        // The empty view's text, icon and button are filled and the click listener is set again on
        // every call, including when hiding it; only the visibility swap at the end depends on
        // show.
        TextView bottomTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        TextView tvBtn = (TextView) emptyContent.findViewById(R.id.empty_btn);
        bottomTv.setText(getResources().getString(R.string.empty_search_product_without_screen));
        bottomTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
        tvBtn.setText(getResources().getString(R.string.casual_stroll));
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens MainActivity with the "jump_editor_choice" flag set to true.
                Intent intent = new Intent();
                intent.setClass(HotWordActivity.this, MainActivity.class);
                intent.putExtra("jump_editor_choice", true);
                HotWordActivity.this.startActivity(intent);
            }
        });
        if (show) {
            mRecyclerView.setVisibility(View.GONE);
            emptyContent.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setViewEvent() {
        // Scrolling to the end appends the next page, and pulling down restarts from page 1.
        mRecyclerView.setLoadMoreDataListener(() -> {
            getData(false);
        });
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getData(true);
            }
        });
        // The left header image closes this screen.
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img),()->{
            finish();
        });
    }
}
