/*
 * Feeds a RecyclerView with one header row for a single dynamic, followed by one row per comment,
 * so adapter position p > 0 maps to list index p - 1. The host sets the header bean and the first
 * comment page, then appends later pages. The last-page flag marks the final comment row so it can
 * show a no-more-comments footer. The values given at construction are passed on to the header
 * holder when it is created or bound.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.model.DynamicDetailCommentBean;
import com.zenvoro.kkh.focus.new2.model.TotalDynamicBean;
import com.zenvoro.kkh.home.viewHolder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_BODY = 2;
    private int mDynamicType;
    private int mUserID;
    private Context mContext;
    /**
     * setCommentData replaces this with the caller's own list, and addCommentData later appends
     * pages into that same list.
     */
    private List<DynamicDetailCommentBean.DataBean.MomentCommentBean> list = new ArrayList<>();
    private TotalDynamicBean mDynamicBean;
    private boolean isLastPage = false;
    private boolean hideFocus;
    private boolean unableFocus;
    private String tag = "";
    private int selectedPosition = -1;

    public DynamicDetailAdapter(Context context, int userID, int dynamicType, boolean hideFocus, boolean unableFocus, String tag, int position) {
        mContext = context;
        mUserID = userID;
        mDynamicType = dynamicType;
        this.hideFocus = hideFocus;
        this.unableFocus = unableFocus;
        this.tag = tag;
        selectedPosition = position;
    }

    /**
     * Only the header row at position 0 is refreshed; the comment rows keep their current binding.
     */
    public void setDynamicDetailData(TotalDynamicBean totalDynamicBean) {
        mDynamicBean = totalDynamicBean;
        notifyItemChanged(0);
    }

    public TotalDynamicBean getDynamicDetail() {
        return mDynamicBean;
    }

    public void setCommentData(List<DynamicDetailCommentBean.DataBean.MomentCommentBean> list) {

        this.list = list;

        notifyDataSetChanged();
    }

    /**
     * The insert start skips the header. With 10 comments already held and 5 added, the list holds
     * 15, and rows 11 to 15 are announced.
     */
    public void addCommentData(List<DynamicDetailCommentBean.DataBean.MomentCommentBean> list) {
        this.list.addAll(list);
        notifyItemRangeInserted(this.list.size() - list.size() + 1, list.size());
    }

    /**
     * No notify is issued here, because the flag is read at bind time. Setting it before the final
     * page is added lets the newly inserted last row pick it up.
     */
    public void setLastPageFlag(boolean lastPageFlag) {
        this.isLastPage = lastPageFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // The header holder gets the user id, dynamic type and focus flags fixed at construction.
        // Any other view type falls back to an empty holder.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new DynamicDetailHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_header_dynamic_detail, null), mUserID, mDynamicType, mContext, hideFocus, unableFocus);
                break;
            case VIEW_TYPE_BODY:
                holder = new DynamicDetailCommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_comment, null), mContext);
                break;
            default:
                holder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view_holder, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0) {
            ((DynamicDetailHeaderViewHolder) holder).setData(mDynamicBean, tag, selectedPosition);
        } else {
            // Because of the header offset, the last comment sits at position list.size(). Only
            // that row gets the footer, and only once the last page is known.
            if (isLastPage && position == list.size()) {
                ((DynamicDetailCommentViewHolder) holder).setData(list.get(position - 1), true);
            } else {
                ((DynamicDetailCommentViewHolder) holder).setData(list.get(position - 1), false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty comment list still shows the header.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The literals 1 and 2 match VIEW_TYPE_HEADER and VIEW_TYPE_BODY, which onCreateViewHolder
        // switches on.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }
}
