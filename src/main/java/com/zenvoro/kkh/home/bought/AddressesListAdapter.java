/*
 * Lists delivery addresses as AddressesListItem rows, each given its position so the first row can
 * show as default. The id-taking setData overload and changeItemToFirst keep the chosen default at
 * index 0 by moving it there; removeItem only deletes.
 */
package com.zenvoro.kkh.home.bought;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.AddressesDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's delivery addresses, the default one first (AddressesListItem marks row 0 as default).
 */
public class AddressesListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddressesDetailBean> mList = new ArrayList<>();

    public AddressesListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<AddressesDetailBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Moves the address whose id is defaultAddressId to the top.
     */
    public void setData(List<AddressesDetailBean> list, int defaultAddressId) {
        // The caller's list is reordered in place, since it is stored by reference.
        mList = list;
        for (int i = 0; i < mList.size(); i++) {
            // Only the first match moves, and if no id matches the order stays as given, e.g. ids
            // [4, 9, 2] with default 9 become [9, 4, 2].
            if (mList.get(i).id == defaultAddressId) {
                mList.add(0, mList.remove(i));
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void changeItemToFirst(int position) {
        // remove returns the element and add puts it at index 0, while the others keep their
        // order, e.g. moving position 2 of [a, b, c] gives [c, a, b].
        mList.add(0, mList.remove(position));
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Does not notify the list, so the view changes only after a later notifyDataSetChanged.
        mList.remove(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AddressesDetailBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are the item views themselves, reused directly without a tag holder.
        if (convertView == null) {
            convertView = new AddressesListItem(mContext);
        }
        ((AddressesListItem) convertView).freshView(mList.get(position), position);
        return convertView;
    }
}
