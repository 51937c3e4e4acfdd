/*
 * Shows the user's saved clothing, trouser and shoe sizes in three grids and lets them open the
 * size settings page. During view setup the sizes are fetched through HttpUtils.queryUserSize.
 * JsonUtils.handlerData splits a successful reply into a ClothBean. Each of its three parts either
 * fills its grid or, when empty, shows the matching tip text instead. The header's right text only
 * acts after a load succeeds, and a broadcast with ACTION reloads the data. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.zenvoro.kkh.person.size.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.person.size.UIHelper;
import com.zenvoro.kkh.person.size.adapter.ClothSizeAdapter;
import com.zenvoro.kkh.person.size.http.HttpUtils;
import com.zenvoro.kkh.person.size.model.ClothBean;
import com.zenvoro.kkh.person.size.model.ClothSizeBean;
import com.zenvoro.kkh.person.size.util.JsonUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class UserClothSizeActivity extends BaseActivity {

    private HeadView mHeadView;

    private GridView mClothGridView;//衣服
    private TextView mClothTextView;
    private GridView mTrousersGridView;//裤子
    private TextView mTrousersTextView;
    private GridView mShoesGridView;//鞋子
    private TextView mShoesTextView;
    private LinearLayout mLinearLayoutRight;
    private ClothSizeAdapter mClothAdapter;
    private ClothSizeAdapter mTrousersAdapter;
    private ClothSizeAdapter mShoesAdapter;

    /**
     * Stays false until a load succeeds, so the right header text cannot open the settings page
     * with a null mClothBean; nothing here sets it back to false.
     */
    private boolean mIsJump = false;

    /**
     * Last parsed reply; it is passed to the settings page and replaced on every successful
     * reload.
     */
    private ClothBean mClothBean;

    private static final String TAG = UserClothSizeActivity.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Broadcast action that triggers a fresh query of the user's sizes while this page is alive.
     */
    public static final String ACTION = "update_cloth_size_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered from here until onDestroy; without the matching
        // unregisterReceiver there, the activity would leak it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_size_my);
        initView();
        initData();
    }


    private void initView() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setRightTextClickListener(mRightTextClickListener);
        mHeadView.setLeftClickListener(mLeftClickListener);

        mClothGridView = (GridView) findViewById(R.id.gv_clothe_size);//衣服
        mClothTextView = (TextView) findViewById(R.id.txt_clothe_tip);
        mTrousersGridView = (GridView) findViewById(R.id.gv_trousers_size);//裤子
        mTrousersTextView = (TextView) findViewById(R.id.txt_trousers_tip);
        mShoesGridView = (GridView) findViewById(R.id.gv_shoes_size);//鞋子
        mShoesTextView = (TextView) findViewById(R.id.txt_shoes_tip);

        mLinearLayoutRight = (LinearLayout) findViewById(R.id.ll_right);
        // Each category gets its own adapter so the three grids can hold different size lists.
        mClothAdapter = new ClothSizeAdapter(this);
        mClothGridView.setAdapter(mClothAdapter);
        mTrousersAdapter = new ClothSizeAdapter(this);
        mTrousersGridView.setAdapter(mTrousersAdapter);
        mShoesAdapter = new ClothSizeAdapter(this);
        mShoesGridView.setAdapter(mShoesAdapter);


    }


    HeadView.LeftClickListener mLeftClickListener = () -> {
        finish();
    };


    HeadView.RightTextClickListener mRightTextClickListener = () -> {
        if (mIsJump) {
            UIHelper.startSettingColthSizeActivity(this, mClothBean);
        }
    };


    private void initData() {
        updateData();
    }


    /**
     * With no network only a toast is shown; a failed request is only logged, so in both cases the
     * current grids and mIsJump keep their values.
     */
    private void updateData() {
        if (PhoneUtils.getNetWorkStatus(getApplicationContext())) {
            HttpUtils.queryUserSize(new MyhttpUtils.MyHttpUtilsCallBack() {
                @Override
                public void onSuccess(String result) {
                    if (DEBUG) Log.d(TAG, "onSuccess" + result);
                    // Replies that GsonUtil does not judge successful are ignored, leaving
                    // mClothBean and the grids unchanged.
                    if (GsonUtil.checkForSuccess(result)) {
                        mClothBean = JsonUtils.handlerData(result);
                        updateAdapter(mClothBean);
                    }
                }

                @Override
                public void onFailure(HttpException ex, String str) {
                    if (DEBUG) Log.d(TAG, "onFailure" + str);
                }
            });
        } else {
            ToastUtil.showToastText(this.getApplicationContext().getResources().getString(R.string.net_work_error));
        }
    }


    /**
     * Any of the three parts may be null, for example when the reply had no entry with that
     * template id, and showSizeData then shows the tip text; the right layout is revealed even
     * when all three are empty.
     */
    private void updateAdapter(ClothBean clothBean) {
        ClothSizeBean.ResultBean clothBD = clothBean.getCloth();
        ClothSizeBean.ResultBean trounsersBD = clothBean.getTourse();
        ClothSizeBean.ResultBean shoesBD = clothBean.getShoes();
        showSizeData(clothBD, mClothGridView, mClothTextView, mClothAdapter);
        showSizeData(trounsersBD, mTrousersGridView, mTrousersTextView, mTrousersAdapter);
        showSizeData(shoesBD, mShoesGridView, mShoesTextView, mShoesAdapter);
        showContent();
    }


    private void showContent() {
        mLinearLayoutRight.setVisibility(View.VISIBLE);    //显示右侧布局，允许跳转到设置页
        mIsJump = true;
    }


    private void showSizeData(ClothSizeBean.ResultBean resultbean, GridView gridview, TextView txtView, ClothSizeAdapter adapter) {
        // A null bean, a null list and an empty list all count as no size set, so the grid is
        // hidden and the tip shown; otherwise the grid is shown and the adapter receives the list.
        if (resultbean != null && resultbean.getSizeList() != null && resultbean.getSizeList().size() > 0) {
            showGirdView(gridview, txtView);
            List<ClothSizeBean.ResultBean.SizeListBean> clothSizeList = resultbean.getSizeList();
            adapter.setList(clothSizeList);
        } else {
            hideGirdView(gridview, txtView);
        }
    }

    //显示GrideView 隐藏TextView
    private void showGirdView(GridView gridview, TextView txtview) {
        gridview.setVisibility(View.VISIBLE);
        txtview.setVisibility(View.GONE);
    }

    //显示TextView 隐藏GrideView
    private void hideGirdView(GridView gridview, TextView txtview) {
        gridview.setVisibility(View.GONE);
        txtview.setVisibility(View.VISIBLE);
    }


    /**
     * Ignores the intent's contents and simply refetches, so each broadcast causes a new request.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
}
