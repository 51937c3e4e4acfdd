/*
 * Backs a list of comment notifications, each row drawn by a MessageCommentItem that is created
 * once and then refilled from the notification at its position. Tapping a row clears that item's
 * unread dot and opens HeartDetailActivity for the product, passing the comment id and the
 * commenter's nickname. setData replaces the backing list and addAllItem appends a page, and both
 * tell the list to redraw.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.home.HeartDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<NotificationsBean.NotificationDetail> mList;


    public MessageCommentAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void setData(List<NotificationsBean.NotificationDetail> list) {
        // A null list becomes an empty one so getCount and getItem keep working. A non-null list
        // is kept by reference, so later addAllItem calls append into the caller's list.
        this.mList = (list == null ? new ArrayList<>() : list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NotificationsBean.NotificationDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        // Recycled rows are reused as they are: freshView rebinds the row to the new notification
        // and the click listener is set again on each call.
        if (convertView == null) {
            convertView = new MessageCommentItem(mContext);
        }
        NotificationsBean.NotificationDetail mNotificationDetail = mList.get(position);
        ((MessageCommentItem) convertView).freshView(mNotificationDetail);
        final View finalConvertView = convertView;
        convertView.setOnClickListener((view) -> {
            ((MessageCommentItem) finalConvertView).dismissRedDot();
            Intent intent = new Intent(mContext, HeartDetailActivity.class);
            intent.putExtra("id", mNotificationDetail.productId);
            // When subType is 17 the detail screen gets isOfferComment instead of isFromMessage,
            // so exactly one of the two flags is set.
            if (mNotificationDetail.subType == 17) {
                intent.putExtra("isOfferComment", true);
            } else {
                intent.putExtra("isFromMessage", true);
            }
            intent.putExtra("messageCommentId", mNotificationDetail.commentId);
            intent.putExtra("messageCommentNickName", mNotificationDetail.nickname);
            mContext.startActivity(intent);
        });
        return convertView;
    }

    public void addAllItem(List<NotificationsBean.NotificationDetail> list) {
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }
}
