/*
 * Feeds a RecyclerView with liked products. ILikeViewHolder binds each row and calls removeItem
 * back once an unlike succeeds. Rows are loaded with setData and more are appended with
 * addAllItem. When the last row is removed, the hosting IlikeActivity is asked to show its empty
 * state.
 */
package com.zenvoro.kkh.person;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.person.view.IlikeActivity;
import com.zenvoro.kkh.utils.UIUtils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class ILikeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HotProduct.HotProductsDetail> mList;
    private BaseActivity mContext;

    public ILikeActivityAdapter(BaseActivity context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * After this call the adapter holds the caller's list itself, so later addAllItem and
     * removeItem calls change that same list.
     */
    public void setData(List<HotProduct.HotProductsDetail> lists) {
        this.mList = lists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ILikeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.product_item_view, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ILikeViewHolder viewHolder = (ILikeViewHolder) holder;
        viewHolder.freshView(mList.get(position), this);
        // Even and odd positions get different side padding: position 0 gets 6dp left and 2.5dp
        // right, and position 1 gets 2.5dp left and 4dp right.
        if (position % 2 == 0) {
            holder.itemView.setPadding(UIUtils.dip2px(mContext, 6), 0, UIUtils.dip2px(mContext, 2.5f), 0);
        } else {
            holder.itemView.setPadding(UIUtils.dip2px(mContext, 2.5f), 0, UIUtils.dip2px(mContext, 4), 0);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addAllItem(List<HotProduct.HotProductsDetail> lists) {
        mList.addAll(lists);
        // The inserted range starts at the old size. For example, 10 rows plus 5 new ones gives a
        // start of 15 - 5 = 10 and a count of 5.
        notifyItemRangeInserted(mList.size() - lists.size(), lists.size());
    }

    public void removeItem(int layoutPosition) {
        // Out-of-range positions are ignored, such as -1 from a holder that is no longer laid out.
        if (layoutPosition >= 0 && layoutPosition < mList.size()) {
            KLog.e("position", "" + layoutPosition);
            mList.remove(layoutPosition);
            notifyItemRemoved(layoutPosition);
            // The context must be an IlikeActivity here, or the cast fails when the list becomes
            // empty.
            if (mList.size() == 0) {
                ((IlikeActivity) mContext).showEmpty();
            }
        }
    }
}
