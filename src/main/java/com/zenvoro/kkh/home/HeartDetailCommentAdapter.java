/*
 * Backs an expandable list where each group is a root comment and its children are that comment's
 * replies, both rebuilt from recycled views through cached view holders. Data is either replaced
 * with setData or appended with addAllItems. Every refresh expands all groups, so replies are
 * always shown. Row clicks and deleteItem pass positions to the host HeartDetailActivity, with a
 * child position of -1 meaning the root comment itself. The Activity given to the constructor must
 * be a HeartDetailActivity, because it is cast to that type on click and on delete.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zenvoro.kkh.bean.HeartDetailCommentsBean;
import com.zenvoro.kkh.view.HasHeadLoadMoreExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class HeartDetailCommentAdapter extends BaseExpandableListAdapter {

    private Activity mContext;
    private List<HeartDetailCommentsBean.CommentsBean> list;
    private HasHeadLoadMoreExpandableListView listView;
    private int productId;
    /**
     * Stays -1 until setSellerId is called; it is handed to every holder's freshView on each bind.
     */
    private int sellerId = -1;

    public HeartDetailCommentAdapter(Activity mContext, HasHeadLoadMoreExpandableListView listView, int productId) {
        this.mContext = mContext;
        this.list = new ArrayList<>();
        this.listView = listView;
        this.productId = productId;
    }


    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setData(List<HeartDetailCommentsBean.CommentsBean> list) {
        // Keeps the caller's list reference, so later addAllItems and deleteItem calls change that
        // same list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addAllItems(List<HeartDetailCommentsBean.CommentsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each CommentsBean must have a non-null replies list, because this and the other reply
        // lookups call it directly.
        return list.get(groupPosition).replies.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).replies.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups; hasStableIds returning
        // false tells the list not to rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        // A holder is built only for a new view and is kept in its tag, so recycled views reuse
        // the holder.
        if (convertView == null) {
            CommentGroupViewHolder commentGroupViewHolder = new CommentGroupViewHolder(mContext, productId);
            convertView = commentGroupViewHolder.getContentView();
            convertView.setTag(commentGroupViewHolder);
        }
        final HeartDetailCommentsBean.CommentsBean.RootCommentBean rootCommentBean = list.get(groupPosition).rootComment;
        CommentGroupViewHolder commentGroupViewHolder = (CommentGroupViewHolder) convertView.getTag();
        commentGroupViewHolder.freshView(rootCommentBean, sellerId);

        // The listener is set again on every bind because a recycled view may now show a different
        // group; -1 as the child position marks a root comment.
        convertView.setOnClickListener(v -> ((HeartDetailActivity) mContext).commentsOperation(rootCommentBean.comment.id, rootCommentBean.user.userId, rootCommentBean.user.nickname, groupPosition, -1));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            CommentChildViewHolder commentChildViewHolder = new CommentChildViewHolder(mContext, productId);
            convertView = commentChildViewHolder.getContentView();
            convertView.setTag(commentChildViewHolder);
        }
        final HeartDetailCommentsBean.CommentsBean.RepliesBean repliesBean = list.get(groupPosition).replies.get(childPosition);
        CommentChildViewHolder commentChildViewHolder = (CommentChildViewHolder) convertView.getTag();
        commentChildViewHolder.freshView(repliesBean, sellerId);
        convertView.setOnClickListener(v -> ((HeartDetailActivity) mContext).commentsOperation(repliesBean.comment.id, repliesBean.user.userId, repliesBean.user.nickname, groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; clicks are handled by the listeners set on each row view.
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Runs after every data change, including setData, addAllItems and deleteItem, so new or
        // shifted groups open with their replies visible.
        for (int i = 0, count = list.size(); i < count; i++) {
            listView.expandGroup(i);
        }
    }

    public void deleteItem(int groupPosition, int childPosition) {
        int num;
        if (childPosition == -1) {
            // Removing a root also removes all of its replies, so a root with 3 replies gives num
            // = 4.
            num = list.get(groupPosition).replies.size() + 1;
            list.remove(groupPosition);
            notifyDataSetChanged();
            ((HeartDetailActivity) mContext).setCommentsNum(num);
        } else {
            // Removing a reply removes only that one comment.
            num = 1;
            list.get(groupPosition).replies.remove(childPosition);
            notifyDataSetChanged();
            ((HeartDetailActivity) mContext).setCommentsNum(num);
        }
        ((HeartDetailActivity) mContext).setMoreCommentTxt();
    }

    /**
     * groupId is a group position in the current list.
     */
    public int getRootUserId(int groupId) {
        return list.get(groupId).rootComment.user.userId;
    }

    public int getCommentsSize() {
        return list.size();
    }

    /**
     * True when the root comment at this position has at least one reply.
     */
    public boolean hasChildRoot(int groupPosition) {
        return list.get(groupPosition).replies.size() != 0;
    }

}
