/*
 * Shows a user's products for sale beneath a header that carries a notice, the user id and a
 * product count, plus a notice click listener supplied through PersonalWardrobeProductFragment.
 * Row 0 is bound through PersonalWardrobeProductHeadViewHolder, and each later row binds
 * data.get(position - 1) to a PersonalWardrobeProductViewHolder. Tapping a product logs a hit and
 * opens HeartDetailActivity.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.focus.new2.adapter.PersonalWardrobeProductHeadViewHolder;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeProductFragment;
import com.zenvoro.kkh.person.viewholder.PersonalWardrobeProductViewHolder;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalWardrobeSaleProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private int userID;
    private String notice;
    private long productNum;
    private List<HotProduct.HotProductsDetail> data;

    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * When KKUtils.listIsEmpty reports the list empty, a fresh list and a zero count are stored.
     * The header then gets a count of 0 whenever there are no products, and a later addData
     * appends to a list the adapter owns.
     */
    public void setData(List<HotProduct.HotProductsDetail> data, long productNum) {
        if (KKUtils.listIsEmpty(data)) {
            this.data = new ArrayList<>();
            this.productNum = 0L;
        } else {
            this.data = data;
            this.productNum = productNum;
        }
        notifyDataSetChanged();
    }

    public void addData(List<HotProduct.HotProductsDetail> data) {
        // A null page counts as empty, and the list is still refreshed.
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only the header shows the notice, but the whole list is refreshed.
     */
    public void setNotice(String notice) {
        this.notice = notice;
        notifyDataSetChanged();
    }

    private PersonalWardrobeProductFragment.OnClickNoticeListener listener;

    public PersonalWardrobeSaleProductAdapter(Context context, int userID, String notice, PersonalWardrobeProductFragment.OnClickNoticeListener listener) {
        this.mContext = context;
        this.notice = notice;
        this.userID = userID;
        data = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == TYPE_ITEM) ? new PersonalWardrobeProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_sale, null), userID, mContext) : new PersonalWardrobeProductHeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_head, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header gets the current notice, user id and count on every bind, so changes from
        // setNotice and setData show after their refresh.
        if (position == 0) {
            ((PersonalWardrobeProductHeadViewHolder) holder).setData(notice, userID, productNum);
        } else {
            final PersonalWardrobeProductViewHolder viewHolder = (PersonalWardrobeProductViewHolder) holder;
            // Offset by one for the header: row 1 binds data.get(0).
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
        // An empty list still yields 1, for the header row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

}
