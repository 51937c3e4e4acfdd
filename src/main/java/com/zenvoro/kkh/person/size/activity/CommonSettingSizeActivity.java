/*
 * Shared base for the clothes, trousers and shoes size steps: it binds one layout, fills a grid
 * with the sizes of one category and toggles a size's selected flag on tap. Subclasses supply the
 * data through getClothingSize, pick their category with getResultBean, store edits with
 * updateData and define what the next button does. The steps share the static cClothBean, which
 * the first step loads and later steps read and edit, so they must run in order. Each instance
 * joins ClothActivityCloseHelper on create and leaves it on destroy, so the whole flow can be
 * closed as a group.
 */
package com.zenvoro.kkh.person.size.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.person.size.adapter.BaseClothGridViewAdapter;
import com.zenvoro.kkh.person.size.model.ClothBean;
import com.zenvoro.kkh.person.size.model.ClothSizeBean;
import com.zenvoro.kkh.person.size.util.ClothActivityCloseHelper;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;

import java.util.List;

/**
 * 类名称：CommonSettingSizeActivity
 * 当前包名：com.zenvoro.kkh.person.size.activity
 * 类描述： 通用设置衣服裤子鞋子尺码页面
 */
public abstract class CommonSettingSizeActivity extends BaseActivity {
    private static final boolean DEBUG = false;
    private static final String TAG = CommonSettingSizeActivity.class.getSimpleName();
    protected List<ClothSizeBean.ResultBean.SizeListBean> mSizeList;
    private HeadView mHeadView;
    private GridView mSizeGridView;
    private TextView mTabTV;
    protected TextView mNextTV;
    /**
     * Holds the whole size tree for one run of the flow. It is static so each step sees the edits
     * made by the previous one, and it stays null until the first step's load succeeds.
     */
    protected static ClothBean cClothBean = null;
    private BaseClothGridViewAdapter mAdapter;

    private ClothSizeBean.ResultBean mResultBean;
    private LinearLayout mLinearLayoutRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClothActivityCloseHelper.getInstance().addActivity(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_size_clothe);
        // Views are bound before initData, because setNextText may touch mNextTV.
        initViews();
        initData();
    }

    private void initViews() {
        mTabTV = (TextView) findViewById(R.id.tabTV);
        mSizeGridView = (GridView) findViewById(R.id.gv_cize);
        mNextTV = (TextView) findViewById(R.id.nextTV);
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setLeftClickListener(mLeftClickListener);
        mNextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity();
            }
        });
    }


    private void initData() {
        setNextText();
        mAdapter = new BaseClothGridViewAdapter(this);
        mSizeGridView.setAdapter(mAdapter);
        mSizeGridView.setOnItemClickListener(mOnItemClickListener);
        // The callback may fire at once, as in the later steps, or after a network reply, as in
        // the first step. In both cases it picks this step's category and redraws the grid.
        getClothingSize(new DateSuccessCallBack() {
            @Override
            public void notify(ClothBean result) {
                mResultBean = getResultBean(result);
                updateShow(mResultBean);
            }
        });
    }


    interface DateSuccessCallBack {
        void notify(ClothBean result);
    }

    /**
     * A null category, for example when cClothBean never loaded, shows a data-error toast and
     * leaves the grid empty.
     */
    private void updateShow(ClothSizeBean.ResultBean resultBean) {
        if (resultBean != null) {
            mSizeList = resultBean.getSizeList();
            mAdapter.setList(mSizeList);
            mTabTV.setText(resultBean.getName());
        } else {
            ToastUtil.showToastText(R.string.data_error);
        }
    }

    protected abstract void updateData(ClothSizeBean.ResultBean resultBean);

    protected abstract ClothSizeBean.ResultBean getResultBean(ClothBean clothBean);

    /**
     * A tap flips one size's flag in place, so several sizes in a category can be selected at the
     * same time. The list is written back and redrawn, and then updateData lets the subclass store
     * the category.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ClothSizeBean.ResultBean.SizeListBean sizeListBean = mSizeList.get(position);
            boolean selected = sizeListBean.isSelected();
            if (!selected) {
                selected = true;
            } else {
                selected = false;
            }

            sizeListBean.setSelected(selected);
            mResultBean.setSizeList(mSizeList);
            updateShow(mResultBean);
            updateData(mResultBean);
        }
    };
    HeadView.LeftClickListener mLeftClickListener = new HeadView.LeftClickListener() {
        @Override
        public void leftClick() {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClothActivityCloseHelper.getInstance().removeActivity(this);
    }

    protected abstract void getClothingSize(DateSuccessCallBack callBack);

    protected abstract void nextActivity();


    protected abstract void setNextText();

}
