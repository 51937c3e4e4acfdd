/*
 * RecyclerView adapter that shows product records through ClassifyProductsViewHolder and passes
 * the current kindType into every bind. Both setData and addAllItem drop records whose status is
 * 2. addAllItem also removes incoming records that match one of the last ten shown (or all shown,
 * when ten or fewer), then notifies only the appended range.
 */
package com.zenvoro.kkh.home.search;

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

    private Context mContext;
    private List<HotProduct.HotProductsDetail> mList;
    /**
     * Starts empty and is replaced on each setData; addAllItem keeps the last value.
     */
    private String kindType = "";

    public ProductsDetailAdapter(Context context, List<HotProduct.HotProductsDetail> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<HotProduct.HotProductsDetail> list, String type) {
        this.kindType = type;
        // The filtered records go into a new list, so the caller's list is not modified.
        List<HotProduct.HotProductsDetail> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status != 2) {
                tempList.add(list.get(i));
            }
        }
        this.mList = tempList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyProductsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.product_item_view, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassifyProductsViewHolder viewHolder = (ClassifyProductsViewHolder) holder;
        // Even positions get 6dp left and 2.5dp right, odd ones 2.5dp left and 4dp right.
        if (position % 2 == 0) {
            viewHolder.itemView.setPadding(UIUtils.dip2px(mContext, 6), 0, UIUtils.dip2px(mContext, 2.5f), 0);
        } else {
            viewHolder.itemView.setPadding(UIUtils.dip2px(mContext, 2.5f), 0, UIUtils.dip2px(mContext, 4), 0);
        }
        viewHolder.freshView(mList.get(position), kindType);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addAllItem(List<HotProduct.HotProductsDetail> list) {
        List<HotProduct.HotProductsDetail> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status != 2) {
                tempList.add(list.get(i));
            }
        }
        // Only the tail is compared. With 25 shown items, indices 15 to 24 are checked, and a
        // repeat of index 3 would still be added.
        if (mList.size() > 10) {
            for (int i = mList.size() - 10; i < mList.size(); i++) {
                HotProduct.HotProductsDetail bean = mList.get(i);
                if (tempList.contains(bean)) {
                    // contains and remove rely on the bean's equals. remove drops only the first
                    // match, so an item appearing twice in the incoming page loses one copy.
                    tempList.remove(bean);
                }
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                HotProduct.HotProductsDetail bean = mList.get(i);
                if (tempList.contains(bean)) {
                    tempList.remove(bean);
                }
            }
        }
        mList.addAll(tempList);
        // The insert starts at the old size. For example, 20 existing items and 8 new ones notify
        // 8 insertions starting at position 20.
        this.notifyItemRangeInserted(mList.size() - tempList.size(), tempList.size());
    }

    /**
     * Gives the same count as getItemCount.
     */
    public int getSize() {
        return mList.size();
    }
}
