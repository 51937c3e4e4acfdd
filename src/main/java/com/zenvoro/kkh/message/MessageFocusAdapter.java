/*
 * Binds a list of NotificationDetail items to MessageFocusItem rows, using each row's position as
 * its item id. setData replaces the backing list and addAllItem appends to it; both then notify
 * the list view. A row click only clears that row's red dot.
 */
package com.zenvoro.kkh.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NotificationsBean.NotificationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注我的信息列表
 */
public class MessageFocusAdapter extends BaseAdapter {

    /**
     * Never null: both the constructor and setData substitute an empty list. The list passed to
     * setData is stored by reference, so later addAllItem calls grow that same list object.
     */
    private List<NotificationDetail> mList;
    private Activity mContext;

    public MessageFocusAdapter(Activity context) {
        mContext = context;
        mList = new ArrayList<NotificationDetail>();
    }

    public void setData(List<NotificationDetail> list) {
        mList = list == null ? new ArrayList<NotificationDetail>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NotificationDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MessageFocusItem(mContext);
        }
        // The arrow is hidden on every bind, so recycled rows stay consistent.
        convertView.findViewById(R.id.messge_arrow).setVisibility(View.GONE);
        NotificationDetail mNotificationDetail = mList.get(position);
        ((MessageFocusItem) convertView).freshView(mNotificationDetail);

        // convertView is reassigned above, so the lambda needs this effectively final copy.
        View finalConvertView = convertView;
        convertView.setOnClickListener(v -> ((MessageFocusItem) finalConvertView).dismissRedDot());
        return convertView;
    }

    /**
     * A null list adds nothing, but notifyDataSetChanged is still called.
     */
    public void addAllItem(List<NotificationDetail> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

}
