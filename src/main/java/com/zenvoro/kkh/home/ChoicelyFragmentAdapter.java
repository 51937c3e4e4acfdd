/*
 * Feeds the featured product list to its RecyclerView and supplies a sticky header (avatar,
 * nickname, time) for every row. Each path that takes a list (constructor, setData, addAllItem)
 * drops entries whose product.productStatus is 2. It then publishes the result to
 * DataPool.choicelyFragmentData, so other code sees the same list object. Rows are bound by
 * ChoicelyViewHolder.freshView with the presenter, and header ids equal positions so each row has
 * its own header.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.home.presenter.ChoicelyFragmentPre;
import com.zenvoro.kkh.utils.DataPool;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoicelyFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {

    /**
     * Holds only the filtered entries, so positions index this list, not the raw server list.
     */
    private List<ChoiceProductBean.ChoicelyProductDetail> mList;
    private final Activity mContext;
    private final ChoicelyFragmentPre homeFragmentPre;

    public ChoicelyFragmentAdapter(Activity context, ChoicelyFragmentPre homeFragmentPre, List<ChoiceProductBean.ChoicelyProductDetail> list) {
        mContext = context;
        this.homeFragmentPre = homeFragmentPre;
        // The filter shifts positions: statuses [1, 2, 0] keep two items, and the third server
        // item becomes position 1.
        List<ChoiceProductBean.ChoicelyProductDetail> temp = new ArrayList<ChoiceProductBean.ChoicelyProductDetail>();
        for (int i = 0; i < list.size(); i++) {
            ChoiceProductBean.ChoicelyProductDetail choicelyProductDetail = list.get(i);
            if (choicelyProductDetail.product.productStatus != 2) {
                temp.add(choicelyProductDetail);
            }
        }
        mList = temp;
        // The same instance is shared, so later addAll calls are seen through DataPool too.
        DataPool.choicelyFragmentData = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new ChoicelyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.products_introduction, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChoicelyViewHolder choicelyViewHolder = (ChoicelyViewHolder) holder;
        ChoiceProductBean.ChoicelyProductDetail choicelyProductDetail = mList.get(position);
        choicelyViewHolder.freshView(choicelyProductDetail, position, homeFragmentPre);
    }

    @Override
    public long getHeaderId(int position) {
        // Using the position as the id makes each header belong to exactly one row.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.seller_message, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceProductBean.ChoicelyProductDetail choicelyProductDetail = mList.get(position);
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        // The avatar URL is requested at a "100w" scale, and the user and product of the entry
        // must be non-null.
        String smallPhoto = FileUtils.scaleImageUrl(choicelyProductDetail.user.headpic, "100w");
        String time = StringUtils.checkTime2(choicelyProductDetail.product.createTime);
        headViewHolder.tvTime.setText(time);
        headViewHolder.userName.setText(choicelyProductDetail.user.nickname);
        headViewHolder.userPhoto.setImageURI(Uri.parse(smallPhoto));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ChoiceProductBean.ChoicelyProductDetail getItem(int postion) {
        // Throws for positions outside the list; the fragment's receiver filters out only -1.
        return mList.get(postion);
    }

    public void setData(List<ChoiceProductBean.ChoicelyProductDetail> list) {
        List<ChoiceProductBean.ChoicelyProductDetail> temp = new ArrayList<ChoiceProductBean.ChoicelyProductDetail>();
        for (int i = 0; i < list.size(); i++) {
            ChoiceProductBean.ChoicelyProductDetail choicelyProductDetail = list.get(i);
            if (choicelyProductDetail.product.productStatus != 2) {
                temp.add(choicelyProductDetail);
            }
        }
        // Swapping in a new list then calling notifyDataSetChanged reaches the fragment's
        // observer, which rebuilds the sticky headers.
        mList = temp;
        notifyDataSetChanged();
        DataPool.choicelyFragmentData = mList;
    }

    public void addAllItem(List<ChoiceProductBean.ChoicelyProductDetail> list) {
        List<ChoiceProductBean.ChoicelyProductDetail> temp = new ArrayList<ChoiceProductBean.ChoicelyProductDetail>();
        for (int i = 0; i < list.size(); i++) {
            ChoiceProductBean.ChoicelyProductDetail choicelyProductDetail = list.get(i);
            if (choicelyProductDetail.product.productStatus != 2) {
                temp.add(choicelyProductDetail);
            }
        }
        // Appends in place, so the shared DataPool reference already holds the new items.
        this.mList.addAll(temp);
        // The range starts where the old list ended: a list of 10 plus 4 kept items gives size 14,
        // so rows 10 to 13 are inserted; if none are kept, the count is 0.
        notifyItemRangeInserted(this.mList.size() - temp.size(), temp.size());
        DataPool.choicelyFragmentData = mList;
    }

    /**
     * Looks up the avatar, name and time views once per header view so binding only sets their
     * values.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView userPhoto;
        private final TextView userName;
        private final TextView tvTime;

        public HeadViewHolder(View itemView) {
            super(itemView);
            userPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_photo);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
