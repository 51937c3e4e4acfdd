/*
 * Backs the focus RecyclerView with a filtered copy of the product list, dropping every entry
 * whose product.productStatus is 2 in the constructor, setData and addAllItem. An empty list is
 * shown as one EMPTY row with placeholder text; otherwise each entry is bound to a
 * NewFocusViewHolder. setData and addAllItem also publish the current list to
 * DataPool.focusFragmentData.
 */
package com.zenvoro.kkh.focus;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ChoiceProductBean.ChoicelyProductDetail;
import com.zenvoro.kkh.focus.presenter.FocusFragmentPre;
import com.zenvoro.kkh.home.viewHolder.NewFocusViewHolder;
import com.zenvoro.kkh.utils.DataPool;

import java.util.ArrayList;
import java.util.List;

public class FocusFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int COMMON = 0;
    private static final int EMPTY = 1;
    private List<ChoicelyProductDetail> mList;
    private Activity mContext;
    private FocusFragmentPre focusFragmentPre;


    public FocusFragmentAdapter(Activity context, FocusFragmentPre homeFragmentPre, List<ChoicelyProductDetail> list) {
        mContext = context;
        // Filters into a new list and leaves the caller's list untouched; statuses [1, 2, 0] keep
        // the first and third entries.
        List<ChoicelyProductDetail> temp = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).product.productStatus != 2){
                temp.add(list.get(i));
            }
        }
        mList = temp;
        focusFragmentPre = homeFragmentPre;
    }

    public void setData(List<ChoicelyProductDetail> mList) {
        // A null list is treated as empty, which shows the single EMPTY row.
        if (mList == null) {
            mList = new ArrayList<>();
        }

        List<ChoicelyProductDetail> temp= new ArrayList();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).product.productStatus != 2){
                temp.add(mList.get(i));
            }
        }
        this.mList = temp;
        notifyDataSetChanged();
        DataPool.focusFragmentData = this.mList;

    }

    public ChoicelyProductDetail getItem(int position) {
        // Returns null when the list is empty, since position 0 is then the placeholder row.
        return mList.size() > 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder can be shown.
        return mList.size() == 0 ? 1 : mList.size();
    }

    public void addAllItem(List<ChoicelyProductDetail> list) {
        List<ChoicelyProductDetail> temp = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).product.productStatus != 2){
                temp.add(list.get(i));
            }
        }
        // When the list was empty, the placeholder row at position 0 has to be replaced, which a
        // range insert does not do, so a full refresh is used. Otherwise 10 existing items plus 4
        // new ones insert at 10 with a count of 4.
        boolean wasEmpty = mList.isEmpty();
        mList.addAll(temp);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(mList.size() - temp.size(), temp.size());
        }
        DataPool.focusFragmentData = mList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == EMPTY ? new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.empty_view_focus, parent, false), mContext) :
                new NewFocusViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_new_recommend_view_holder, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewFocusViewHolder) {
            ChoicelyProductDetail choicelyProductDetail = mList.get(position);
            ((NewFocusViewHolder) holder).setData(mContext, choicelyProductDetail);
        } else {
            ((EmptyViewHolder) holder).tvEmpty.setText(mContext.getResources().getString(R.string.my_empty_focus));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on the position.
        return mList.size() == 0 ? EMPTY : COMMON ;
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvEmpty;

        public EmptyViewHolder(View view, Context mContext) {
            super(view);
            tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        }
    }
}
