/*
 * Adapter for list-style views that draws product records through HotProductItemView objects. Each
 * of these is kept as the tag of its row view and reused with that row. setData swaps in a new
 * list, and addAllItem appends more records to whichever list is current.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.HotProduct;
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

    public void setData(List<HotProduct.HotProductsDetail> list) {
        try {
            // The caller's list is stored as is, so later addAllItem calls append into that same
            // list object.
            this.mList = list;
            notifyDataSetInvalidated();
        } catch (Exception e) {
            this.mList = new ArrayList<>();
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
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item view is built only when no recycled row is supplied. Its helper object rides
        // on the tag, so the cast below finds it again on reuse.
        if (convertView == null) {
            HotProductItemView view = new HotProductItemView(mContext);
            convertView = view.getContentView();
            convertView.setTag(view);
        }
        HotProduct.HotProductsDetail hotProductsDetail = mList.get(position);

        HotProductItemView hotProductItemView = (HotProductItemView) convertView.getTag();
        hotProductItemView.freshView(hotProductsDetail);

        // Padding mirrors by position: even rows get 5dp left and 2.5dp right, odd rows the
        // reverse. Two neighbours side by side therefore leave a 5dp gap between them.
        if (position % 2 == 0) {
            convertView.setPadding(UIUtils.dip2px(mContext, 5), 0, UIUtils.dip2px(mContext, 2.5f), 0);
        } else {
            convertView.setPadding(UIUtils.dip2px(mContext, 2.5f), 0, UIUtils.dip2px(mContext, 5), 0);
        }
        return convertView;
    }

    public void addAllItem(List<HotProduct.HotProductsDetail> list) {
        // Appending uses notifyDataSetChanged rather than invalidation, so existing rows are kept
        // and simply redrawn.
        mList.addAll(list);
        this.notifyDataSetChanged();
    }
}
