/*
 * Shows a paged list of blacklist entries with pull-to-refresh and scroll-to-load-more. A refresh
 * and a load-more both go through loadMore, which lets at most one request start per 500 ms. A
 * refresh asks NewInteractionUtils.getBlackList for page 1 and replaces the adapter data; a
 * load-more asks for the stored page and appends. The page field is the state they share: a
 * refresh sets it to 2 and each successful load-more adds one. The empty view is shown after an
 * empty or failed refresh.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.person.adapter.BlackListAdapter;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zhy.http.okhttp.bean.BaseBean;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class BlackListActivity extends BaseActivity {

    private KKHPtrFrameLayout ptrFL;
    private LoadMoreListView loadMoreListView;
    private BlackListAdapter adapter;
    /**
     * Next page a load-more will request; the first refresh sets it to 2 and each successful
     * load-more increments it.
     */
    private int page = 1;
    private View emptyView;
    private HeadView headView;
    /**
     * Time the last request was sent, in milliseconds; starting at 0 lets the first call pass the
     * 500 ms check.
     */
    long lastRequestTime = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_black_list);
        headView = (HeadView) findViewById(R.id.head_view);
        ptrFL = (KKHPtrFrameLayout) findViewById(R.id.refresh_layout);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_content);
        adapter = new BlackListAdapter(this);
        loadMoreListView.setAdapter(adapter);
        // Needs emptyView to be assigned above, because it looks up child views inside it.
        setEmptyPage();
    }

    @Override
    public void getDataFromNet() {
        // The first load runs as a refresh, so it requests page 1 and replaces any adapter data.
        loadMore(false);
    }

    @Override
    protected void setViewEvent() {

        headView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {

                PhoneUtils.KKHSimpleHitBuilder("我的黑名单_返回", "我的黑名单");
                finish();
            }
        });
        headView.setRightClickListener(new HeadView.RightClickListener() {
            @Override
            public void rightClick() {
                PhoneUtils.KKHSimpleHitBuilder("我的黑名单_黑名单说明", "我的黑名单");
                DialogUtils.showBlackList(BlackListActivity.this);
            }
        });
        ptrFL.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMore(false);
            }
        });

        loadMoreListView.setLoadMoreDataListener(new LoadMoreListView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                BlackListActivity.this.loadMore(true);
            }
        });

    }

    public void loadMore(final boolean isLoadMore) {
        // Requests closer than 500 ms are dropped: a call 300 ms after the last one sends nothing
        // and only stops its own spinner.
        if (System.currentTimeMillis() - lastRequestTime >= 500) {
            lastRequestTime = System.currentTimeMillis();
            NewInteractionUtils.getBlackList(isLoadMore ? page : 1, new NewInteractionUtils.RequestCompletedListener() {
                        @Override
                        public void onSuccess(Object result) {
                            // The result is cast to an unchecked List and passed to the adapter as
                            // it is.
                            List response = (List) result;

                            // Both indicators are stopped whichever gesture started the request,
                            // so neither stays spinning.
                            ptrFL.refreshComplete();
                            loadMoreListView.loadComplete();
                            if (isLoadMore) {
                                adapter.addData(response);
                                page++;
                            } else {
                                adapter.setData(response);
                                // Page 1 is now shown, so the next load-more asks for page 2.
                                page = 2;
                                // Emptiness is checked only on refresh; an empty load-more page
                                // leaves the current rows and the empty view as they are.
                                if (KKUtils.listIsEmpty(response)) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }

                        }
                    },
                    new NewInteractionUtils.RequestErrorListener() {
                        @Override
                        public void onError(BaseBean errorBean) {
                            ptrFL.refreshComplete();
                            loadMoreListView.loadComplete();
                            // A failed load-more keeps the rows and leaves page unchanged, so the
                            // next attempt requests the same page.
                            if (!isLoadMore)
                                emptyView.setVisibility(View.VISIBLE);
                        }
                    });
        } else if (isLoadMore) {
            loadMoreListView.loadComplete();
        } else {
            ptrFL.refreshComplete();
        }
    }


    public static void newActivity(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        context.startActivity(intent);
    }

    private void setEmptyPage() {
        TextView upTv = (TextView) emptyView.findViewById(R.id.empty_bottom_txt);
        ImageView centerIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(R.string.my_empty_black_list));
        upTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {

        // Logs the same analytics hit as the header back button, so both ways of leaving are
        // counted alike.
        PhoneUtils.KKHSimpleHitBuilder("我的黑名单_返回", "我的黑名单");
        super.onBackPressed();
    }
}
