/*
 * Backs a list of HotProductsDetail items, each drawn by a WantToGoHomePageItemView, with at most
 * one highlighted position. setData replaces the list, addAllItem appends a further page, and
 * setSelectItem records the highlighted position, which getView passes to freshView as true.
 * selectItem starts at -1, so nothing is highlighted until it is set.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.utils.SDLog;
import com.zenvoro.kkh.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GoChoicelyAdapter extends BaseAdapter {
    private List<HotProduct.HotProductsDetail> mList;
    private Context mContext;
    private int selectItem = -1;

    public GoChoicelyAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged, so the highlight changes only when the views are next
     * redrawn.
     */
    public void setSelectItem(int selectItem) {
        SDLog.e("selectItem", selectItem + "");
        this.selectItem = selectItem;
    }

    /**
     * A null argument becomes an empty list; a non-null one is kept by reference, so a later
     * addAllItem appends into the caller's list.
     */
    public void setData(List<HotProduct.HotProductsDetail> data) {
        if (data == null) {
            mList = new ArrayList<>();
        } else {
            mList = data;
        }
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotProduct.HotProductsDetail hotProductsDetail = mList.get(position);
        if (convertView == null) {
            // Every view this adapter creates is a WantToGoHomePageItemView, which the cast below
            // relies on.
            convertView = new WantToGoHomePageItemView(mContext);
        }
        WantToGoHomePageItemView toGoHomePageItemView = (WantToGoHomePageItemView) convertView;
        // Even positions get a 10 dp left inset and odd positions a 10 dp right inset, e.g.
        // position 3 is padded on the right.
        if (position % 2 == 0) {
            convertView.setPadding(UIUtils.dip2px(mContext, 10), 0, 0, 0);
        } else {
            convertView.setPadding(0, 0, UIUtils.dip2px(mContext, 10), 0);
        }
        if (position == selectItem) {
            toGoHomePageItemView.freshView(hotProductsDetail, true);
        } else {
            toGoHomePageItemView.freshView(hotProductsDetail, false);
        }
        return convertView;
    }

    public void addAllItem(List<HotProduct.HotProductsDetail> nextPage) {
        // Throws if nextPage is null, since List.addAll rejects null.
        mList.addAll(nextPage);
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return selectItem;
    }
}
