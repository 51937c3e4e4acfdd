/*
 * Feeds notification rows into MessageOnSaleItem views. setData replaces the list and addAllItem
 * appends to it, and both refresh the list view. Tapping a row hides that row's red dot and opens
 * HeartDetailActivity for its productId.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.home.HeartDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageOnSaleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never null: the constructor and setData both fall back to an empty list.
     */
    private List<NotificationsBean.NotificationDetail> mList;

    public MessageOnSaleAdapter(Context context){
        mContext = context;
        mList = new ArrayList<NotificationsBean.NotificationDetail>();
    }

    public void setData(List<NotificationsBean.NotificationDetail> list){
        // A non-null list is kept by reference, and later appends go into that same list.
        mList = list == null ? new ArrayList<NotificationsBean.NotificationDetail>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NotificationsBean.NotificationDetail getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final NotificationsBean.NotificationDetail mNotificationDetail = mList.get(i);

        // Recycled rows are reused; a new MessageOnSaleItem is built only when none is offered.
        if(convertView == null){
            convertView = new MessageOnSaleItem(mContext);
        }

        // Captured so the click listener acts on this row's view.
        final View itemView = convertView;
        ((MessageOnSaleItem)convertView).freshView(mNotificationDetail, mList);
        // The listener is replaced on each bind, so a recycled view always opens the product of
        // its current row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MessageOnSaleItem)itemView).dismissRedDot();

                HeartDetailActivity.newActivity(mContext, mNotificationDetail.productId);
            }
        });

        return convertView;
    }

    public void addAllItem(List<NotificationsBean.NotificationDetail> list) {
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }
}
