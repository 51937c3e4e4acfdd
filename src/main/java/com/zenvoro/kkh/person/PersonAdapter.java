package com.zenvoro.kkh.person;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.view.LoadMoreHeaderGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的宝贝网格：在售和已售两个列表，showUnSale / showSaled 切换显示哪一个
 */
public class PersonAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotProduct.HotProductsDetail> mList = new ArrayList<>();
    private List<HotProduct.HotProductsDetail> unSaleList = new ArrayList<>();
    private List<HotProduct.HotProductsDetail> saledList = new ArrayList<>();

    public PersonAdapter(Context context) {
        mContext = context;
    }

    public void setUnSaleData(List<HotProduct.HotProductsDetail> list) {
        unSaleList = list;
    }

    public void addAllUnsaledData(List<HotProduct.HotProductsDetail> list) {
        unSaleList.addAll(list);
    }

    public void setSaledData(List<HotProduct.HotProductsDetail> list) {
        saledList = list;
    }

    public void addAllSaledData(List<HotProduct.HotProductsDetail> list) {
        saledList.addAll(list);
    }

    public List<HotProduct.HotProductsDetail> getUnSaleLst() {
        return unSaleList;
    }

    public void showUnSale(LoadMoreHeaderGridView mGridView) {
        mList = unSaleList;
        mGridView.setNumColumns(2);
        notifyDataSetChanged();
    }

    public void showSaled(LoadMoreHeaderGridView mGridView) {
        mList = saledList;
        mGridView.setNumColumns(2);
        notifyDataSetChanged();
    }

    /**
     * 加载失败：列表保持已有的数据，重新画一遍
     */
    public void setNetWorkError() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HotProduct.HotProductsDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            PersonHalfItem item = new PersonHalfItem(mContext);
            convertView = item.getContentView();
            convertView.setTag(item);
        }
        ((PersonHalfItem) convertView.getTag()).freshView(mList.get(position), position);
        return convertView;
    }
}
