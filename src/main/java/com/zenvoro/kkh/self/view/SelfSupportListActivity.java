/*
 * Shows a paged list of self-run products with pull-to-refresh, load-more and a share popup.
 * initView builds the views, wires events through setViewEvent and requests the first page;
 * refresh and load-more both go through getData, which shares pageNum with every later request. A
 * non-empty first page replaces the adapter contents and stores the share image, and later pages
 * append to them. The share popup is built once and reuses that stored image.
 */
package com.zenvoro.kkh.self.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.self.adapter.SelfSupportListAdapter;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.SharePop;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class SelfSupportListActivity extends BaseActivity {

    /**
     * Next page to request; reset to 1 on refresh and advanced only after a non-empty response.
     */
    private int pageNum = 1;
    private HeadView mHeadView;
    private KKHPtrFrameLayout mSelfPtrLayout;
    private LoadMoreRecyclerView mSelfSupportRV;
    private SelfSupportListAdapter mSelfSupportAdapter;
    /**
     * Share image taken from the first page's titleImg; stays null until a first page with items
     * has loaded.
     */
    private String shareImg;
    private SharePop sharePop;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_support_list);
        mSelfSupportRV = (LoadMoreRecyclerView) findViewById(R.id.self_support_list_recycler);
        mSelfSupportAdapter = new SelfSupportListAdapter(this);
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mSelfPtrLayout = (KKHPtrFrameLayout) findViewById(R.id.self_support_prt_layout);
        mSelfSupportRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mSelfSupportRV.setAdapter(mSelfSupportAdapter);
        setViewEvent();
        getData(true);
    }

    @Override
    protected void setViewEvent() {
        mHeadView.setLeftClickListener(() -> {
            PhoneUtils.KKHSimpleHitBuilder("官方自营_返回", "官方自营");
            finish();
        });
        mHeadView.setRightClickListener(() -> showSharedPop());
        // Replaces the layout manager and re-sets the adapter given in initView, so the list ends
        // up with a plain vertical LinearLayoutManager.
        mSelfSupportRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSelfSupportRV.setItemAnimator(new DefaultItemAnimator());
        mSelfSupportRV.setAdapter(mSelfSupportAdapter);
        mSelfSupportRV.setLoadMoreDataListener(() -> getData(false));
        mSelfPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
    }

    /**
     * isFirstPage is true for the initial load and pull-to-refresh, and false for load-more.
     */
    private void getData(boolean isFirstPage) {
        if (isFirstPage) pageNum = 1;
        NewInteractionUtils.getSspList(pageNum, response -> {
            // Both indicators are stopped on success and on error, whichever gesture started the
            // request, so neither spinner is left running.
            mSelfPtrLayout.refreshComplete();
            mSelfSupportRV.loadComplete();
            // An empty page returns before pageNum moves, so the next load-more asks for the same
            // page again; an empty refresh keeps the old rows on screen.
            if (KKUtils.listIsEmpty(response.result.data)) return;
            if (isFirstPage) {
                shareImg = response.result.titleImg;
                mSelfSupportAdapter.setData(response.result.titleImg, response.result.bottomDesc, response.result.data);
            } else {
                mSelfSupportAdapter.addData(response.result.data, response.result.bottomDesc);
            }
            // For example, a refresh loads page 1 and sets pageNum to 2, so the next load-more
            // asks for page 2 and then leaves it at 3.
            pageNum += 1;
        }, error -> {
            mSelfPtrLayout.refreshComplete();
            mSelfSupportRV.loadComplete();
        });
    }


    public static void newActivity(Context mContext) {
        Intent intent = new Intent(mContext, SelfSupportListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Creates the popup on first use, shows it, and then sets the item listener again. Each target
     * shares the latest shareImg with the same link.
     */
    private void showSharedPop() {
        if (sharePop == null) {
            sharePop = new SharePop(baseContext, "官方自营", "官方自营_分享_");
        }
        sharePop.show();
        sharePop.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
            @Override
            public void shareToWeiBo() {
                ShareUtils.shareSelfProductToWeiBo(baseContext, shareImg, "http://www.shop.example/showSelfSupportProducts");
            }

            @Override
            public void shareToCircle() {
                ShareUtils.shareSelfProductToCircle(baseContext, shareImg, "http://www.shop.example/showSelfSupportProducts");
            }

            @Override
            public void shareToWeixin() {
                ShareUtils.shareSelfProductToWx(baseContext, shareImg, "http://www.shop.example/showSelfSupportProducts");
            }

            @Override
            public void shareToQQ() {
                ShareUtils.shareSelfProductToQQ(baseContext, shareImg, "http://www.shop.example/showSelfSupportProducts");
            }

            @Override
            public void shareToQzone() {
                ShareUtils.shareSelfProductToQZone(baseContext, shareImg, "http://www.shop.example/showSelfSupportProducts");
            }
        });
    }
}
