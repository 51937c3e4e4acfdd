package com.zenvoro.kkh.person.order.buyer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.bean.HaveBoughtBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's orders, one HaveBoughtItem each. An empty list shows one row with the empty text
 * ("all": no orders yet, "search": none for the chosen status); that row's item is null.
 */
public class ItemHavePayAdapter extends BaseAdapter {
    private Activity mActivity;
    private ItemHaveBuyFragmentPre itemHaveBuyFragmentPre;
    private List<HaveBoughtBean.HaveBoughtMessageBean> mList = new ArrayList<>();
    private String emptyText;

    public ItemHavePayAdapter(Activity activity, ItemHaveBuyFragmentPre itemHaveBuyFragmentPre) {
        mActivity = activity;
        this.itemHaveBuyFragmentPre = itemHaveBuyFragmentPre;
    }

    public void setData(List<HaveBoughtBean.HaveBoughtMessageBean> list, String emptyText) {
        mList = list;
        this.emptyText = emptyText;
        notifyDataSetChanged();
    }

    public void addAllItem(List<HaveBoughtBean.HaveBoughtMessageBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The order at position has just been evaluated: its button now opens the evaluation.
     */
    public void setPositionData(Integer position) {
        if (position >= 0 && position < mList.size()) {
            mList.get(position).review = false;
            mList.get(position).reviewDetail = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.isEmpty() && emptyText != null ? 1 : mList.size();
    }

    @Override
    public HaveBoughtBean.HaveBoughtMessageBean getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.isEmpty() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mList.isEmpty()) {
            TextView empty = new TextView(mActivity);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, 200, 0, 200);
            empty.setText("all".equals(emptyText) ? "还没有买到的宝贝" : "没有该状态的订单");
            return empty;
        }
        if (convertView == null) {
            convertView = new HaveBoughtItem(mActivity);
        }
        ((HaveBoughtItem) convertView).freshView(mList.get(position), itemHaveBuyFragmentPre, position);
        return convertView;
    }
}
