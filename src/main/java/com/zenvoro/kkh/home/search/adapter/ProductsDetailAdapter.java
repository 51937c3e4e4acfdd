/*
 * Backs a RecyclerView of product cards drawn by ClassifyProductsViewHolder, passing a kind string
 * to every bind. setData replaces the list and addAllItem appends a page, and both drop records
 * whose status is 2. addAllItem also drops records equal to one of the last ten shown, then
 * inserts the rest at the end.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HotProduct.HotProductsDetail> mList;
    private Context mContext;
    /**
     * Passed to each holder's freshView. It is empty until setData is called.
     */
    private String kindType = "";

    /**
     * The constructor list is used as given, without the status filter that setData and addAllItem
     * apply.
     */
    public ProductsDetailAdapter(Context context, List<HotProduct.HotProductsDetail> lists) {
        mContext = context;
        mList = lists;
    }

    public void setData(List<HotProduct.HotProductsDetail> lists, String type) {
        kindType = type;
        List<HotProduct.HotProductsDetail> temp = new ArrayList<>();
        // A new list is built, so the caller's list is left unchanged.
        for (int n = 0; n < lists.size(); n++) {
            if (lists.get(n).status != 2) {
                temp.add(lists.get(n));
            }
        }
        mList = temp;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyProductsViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.product_item_view, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassifyProductsViewHolder classifyHolder = (ClassifyProductsViewHolder) holder;
        // Even positions get 6dp left and 2.5dp right padding, and odd positions get 2.5dp left
        // and 4dp right.
        if (position % 2 == 0) {
            classifyHolder.itemView.setPadding(UIUtils.dip2px(mContext, 6), 0,
                    UIUtils.dip2px(mContext, 2.5f), 0);
        } else {
            classifyHolder.itemView.setPadding(UIUtils.dip2px(mContext, 2.5f), 0,
                    UIUtils.dip2px(mContext, 4), 0);
        }
        classifyHolder.freshView(mList.get(position), kindType);
    }

    public int getItemCount() {
        return mList.size();
    }

    public void addAllItem(List<HotProduct.HotProductsDetail> items) {
        List<HotProduct.HotProductsDetail> temp = new ArrayList<>();
        for (int n = 0; n < items.size(); n++) {
            if (items.get(n).status != 2) {
                temp.add(items.get(n));
            }
        }
        //只和已有列表的最后10个比较去重
        if (mList.size() > 10) {
            for (int i = mList.size() - 10; i < mList.size(); i++) {
                HotProduct.HotProductsDetail parentDate = mList.get(i);
                if (temp.contains(parentDate)) {
                    temp.remove(parentDate);
                }
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                HotProduct.HotProductsDetail parentDate = mList.get(i);
                if (temp.contains(parentDate)) {
                    temp.remove(parentDate);
                }
            }
        }
        // The start index is the old size: 25 shown plus 4 new gives notifyItemRangeInserted(25,
        // 4).
        mList.addAll(temp);
        notifyItemRangeInserted(mList.size() - temp.size(), temp.size());
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int getSize() {
        return mList.size();
    }
}
