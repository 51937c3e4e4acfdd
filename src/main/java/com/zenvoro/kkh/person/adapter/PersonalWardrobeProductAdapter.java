/*
 * Shows a user's products under a count header. Row 0 is a HeadViewHold showing num, and each
 * later row binds data.get(position - 1) to a PersonalWardrobeProductViewHolder. setData replaces
 * the list and count, and addData appends a page. Tapping a product logs a hit and opens
 * HeartDetailActivity for it.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.viewholder.PersonalWardrobeProductViewHolder;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalWardrobeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private int userID;
    private long num;
    private List<HotProduct.HotProductsDetail> data;

    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * The list is stored as given and must not be null, since getItemCount and addData use it.
     */
    public void setData(List<HotProduct.HotProductsDetail> data, long num) {
        this.data = data;
        this.num = num;
        notifyDataSetChanged();
    }

    public void addData(List<HotProduct.HotProductsDetail> data) {
        // A null page is treated as empty, so the adapter still refreshes without adding rows.
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public PersonalWardrobeProductAdapter(Context context, int userID) {
        this.mContext = context;
        this.userID = userID;
        data = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == TYPE_ITEM) ? new PersonalWardrobeProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_sale, null), userID, mContext) : new HeadViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_product_head, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((HeadViewHold) holder).setData(num);
        } else {
            final PersonalWardrobeProductViewHolder viewHolder = (PersonalWardrobeProductViewHolder) holder;
            // Product rows are offset by the header: row 3 binds data.get(2) with index 2.
            viewHolder.setData(data.get(position - 1), position - 1);
            viewHolder.itemView.setOnClickListener((view) -> {
                PhoneUtils.KKHCustomHitBuilder("into_product_detail", 0L, "个人主页","个人主页_宝贝",null,"宝贝详情页");
                HeartDetailActivity.newActivity(mContext, data.get(position - 1).id, position - 1, 12);
                viewHolder.hideOfferTv();
            });
        }
    }



    @Override
    public int getItemCount() {
        // The header plus one row per product, so an empty list still shows the header.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 is a header.
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    /**
     * Header row; its notice block is always hidden and only the count text changes.
     */
    public class HeadViewHold extends RecyclerView.ViewHolder {

        private RelativeLayout noticeRL;
        private TextView mNumTV;

        public HeadViewHold(View itemView) {
            super(itemView);
            noticeRL = (RelativeLayout) itemView.findViewById(R.id.noticeRL);
            mNumTV = (TextView) itemView.findViewById(R.id.numTV);
            noticeRL.setVisibility(View.GONE);
        }

        public void setData(long num) {
            // A count of 0 hides the text; otherwise num fills the tip_product_num format string.
            if (num == 0) {
                mNumTV.setVisibility(View.GONE);
            } else {
                mNumTV.setVisibility(View.VISIBLE);
                mNumTV.setText(String.format(itemView.getContext().getString(R.string.tip_product_num), num));
            }
        }
    }
}
