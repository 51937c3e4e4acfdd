/*
 * Feeds product records to an AdapterView, and each row is drawn by a HotProductItemView. That
 * item view is created once per new root view and kept in the view's tag. setData replaces the
 * list and invalidates it, and addAllItem appends a page and notifies. getView rebinds the stored
 * item view, then sets side padding by position parity.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.home.search.view.HotProductItemView;
import com.zenvoro.kkh.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

    private List<HotProduct.HotProductsDetail> mList;
    private Context mContext;

    public ProductAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * The passed list becomes the backing list itself, so addAllItem later appends into the
     * caller's list. If invalidation throws, the adapter falls back to an empty list.
     */
    public void setData(List<HotProduct.HotProductsDetail> list) {
        try {
            mList = list;
            notifyDataSetInvalidated();
        } catch (Exception e) {
            mList = new ArrayList<>();
        }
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
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The tag links the reused root view to its item view, which getView reads back below.
            HotProductItemView hpView = new HotProductItemView(mContext);
            HotProductItemView hotProductItemView = hpView;
            convertView = hotProductItemView.getContentView();
            convertView.setTag(hotProductItemView);

        }

        HotProduct.HotProductsDetail productsDetail = mList.get(position);
        HotProductItemView hotProductItemView = (HotProductItemView) convertView.getTag();
        hotProductItemView.freshView(productsDetail);
        // Even positions get 5dp left and 2.5dp right padding, and odd positions the mirror: 2.5dp
        // left and 5dp right.
        if (position % 2 == 0) {
            convertView.setPadding(UIUtils.dip2px(mContext, 5), 0,
                    UIUtils.dip2px(mContext, 2.5f), 0);
        } else {
            convertView.setPadding(UIUtils.dip2px(mContext, 2.5f), 0,
                    UIUtils.dip2px(mContext, 5), 0);
        }
        return convertView;
    }

    /**
     * Appends to whatever list is current. Passing a null moreLst throws a NullPointerException.
     */
    public void addAllItem(List<HotProduct.HotProductsDetail> moreLst) {
        mList.addAll(moreLst);
        notifyDataSetChanged();
    }
}
