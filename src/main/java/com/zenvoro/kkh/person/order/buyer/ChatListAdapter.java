/*
 * Backs a list widget with chat entries kept in one list, which setData replaces and which
 * addAllItem and deleteItem change in place. Each row is drawn with the empty_view layout, reusing
 * the recycled view when the widget passes one.
 */
package com.zenvoro.kkh.person.order.buyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.bean.PrivateMessageBean;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PrivateMessageBean.ChatListBean> mList;
    private PersonBean user;

    public ChatListAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later addAllItem and
     * deleteItem calls modify that same list. It does not call notifyDataSetChanged itself.
     */
    public void setData(List<PrivateMessageBean.ChatListBean> mList, PersonBean user) {
        this.mList = mList;
        this.user = user;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PrivateMessageBean.ChatListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PrivateMessageBean.ChatListBean bean = mList.get(position);
        return convertView == null ? LayoutInflater.from(mContext).inflate(R.layout.empty_view, null) : convertView;
    }

    /**
     * Unlike deleteItem, this appends without notifying the widget, so the caller must call
     * notifyDataSetChanged for the rows to appear.
     */
    public void addAllItem(List<PrivateMessageBean.ChatListBean> list) {
        mList.addAll(list);
    }

    public void deleteItem(int position) {
        // Removes by index, so a position outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException.
        mList.remove(position);
        notifyDataSetChanged();
    }

}
