/*
 * Feeds a RecyclerView in which adapter position 0 is always a rule header and each later position
 * p shows product mList[p - 1]. For example, with three products getItemCount returns 4 and
 * position 3 binds mList[2]. setData and addData replace or extend the product list. resetData
 * takes an adapter position and clears that product's editor's-choice status to 0. Both kinds of
 * change redraw everything through notifyDataSetChanged.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.bean.EnrolToEditorChoiceBean;
import com.zenvoro.kkh.person.viewholder.EnrolToEditorChoiceRuleIconsViewHolder;
import com.zenvoro.kkh.person.viewholder.EnrolToEditorChoiceViewHolder;
import com.zenvoro.kkh.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EnrolToEditorChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds only the products. The header row has no entry here, which is why every lookup
     * subtracts 1 from the adapter position.
     */
    private List<EnrolToEditorChoiceBean.DataBean.ListBean> mList = new ArrayList<>();

    private int TYPE_RULE = 1;
    private int TYPE_PRODUCT = 2;

    public EnrolToEditorChoiceAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<EnrolToEditorChoiceBean.DataBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void addData(List<EnrolToEditorChoiceBean.DataBean.ListBean> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Expects an adapter position of 1 or more. Position 0 would give index -1 and throw. For
     * example, resetData(2) resets mList[1].
     */
    public void resetData(int position) {
        mList.get(position - 1).setEditorsChoiceStatus(0);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the layout: TYPE_RULE inflates the title layout
        // for the header, and anything else inflates a product card.
        return viewType == TYPE_RULE ? new EnrolToEditorChoiceRuleIconsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_enrol_to_editor_choice_title, null), mContext) : new EnrolToEditorChoiceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_enrol_to_editor_choice, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header at position 0 is not bound here, so it shows whatever its view holder set up
        // when it was created.
        if (position > 0) {
            EnrolToEditorChoiceViewHolder viewHolder = (EnrolToEditorChoiceViewHolder) holder;
            // Even positions get 8dp right padding on the item and 4dp left padding on the info
            // and image panels, with no label padding. Odd positions get 4dp right padding and 8dp
            // left padding, plus 4dp left padding on the label. Position 1, the first product,
            // therefore takes the odd layout.
            if (position % 2 == 0) {
                ((EnrolToEditorChoiceViewHolder) holder).itemView.setPadding(0, 0, UIUtils.dip2px(mContext, 8), 0);
                viewHolder.mInfoRl.setPadding(UIUtils.dip2px(mContext, 4), 0, 0, 0);
                viewHolder.mImgRl.setPadding(UIUtils.dip2px(mContext, 4), 0, 0, 0);
                viewHolder.mLabelRl.setPadding(0, 0, 0, 0);
            } else {
                ((EnrolToEditorChoiceViewHolder) holder).itemView.setPadding(0, 0, UIUtils.dip2px(mContext, 4), 0);
                viewHolder.mInfoRl.setPadding(UIUtils.dip2px(mContext, 8), 0, 0, 0);
                viewHolder.mImgRl.setPadding(UIUtils.dip2px(mContext, 8), 0, 0, 0);
                viewHolder.mLabelRl.setPadding(UIUtils.dip2px(mContext, 4), 0, 0, 0);
            }
            ((EnrolToEditorChoiceViewHolder) holder).setData(mList.get(position - 1), position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count is one more than the product count to make room for the header, so an empty
        // list still shows the header row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is TYPE_RULE, and the cast in onBindViewHolder for positions above 0
        // relies on this.
        return position == 0 ? TYPE_RULE : TYPE_PRODUCT;
    }
}
