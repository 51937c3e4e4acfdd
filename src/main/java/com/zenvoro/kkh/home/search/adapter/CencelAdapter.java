/*
 * Shows the fixed cancel reasons as rows with a mark on the selected one. selectItem starts at 0,
 * the screen sets it and reads it back with getSelectItem, and getView shows the select mark only
 * on that row.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.ViewHolder;

/**
 * The reasons a seller can give for cancelling an order (CancelOrderActivity); one is selected,
 * the first at the start.
 */
public class CencelAdapter extends BaseAdapter {
    /**
     * Row order matches the index stored in selectItem, so getItem(getSelectItem()) gives the
     * chosen reason text.
     */
    private static final String[] REASONS = {"宝贝已经卖掉了", "宝贝有损坏", "买家要求取消", "其他原因"};
    private LayoutInflater mInflater;
    private int selectItem = 0;

    public CencelAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setSelectItem(int selectItem) {
        // Does not redraw, so the mark moves only after notifyDataSetChanged; there is no range
        // check, so a value outside 0 to 3 leaves no row marked.
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public int getCount() {
        return REASONS.length;
    }

    @Override
    public String getItem(int position) {
        return REASONS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_return_type, null);
        }
        ((TextView) ViewHolder.getInstance().get(convertView, R.id.return_desc)).setText(REASONS[position]);
        // GONE rather than INVISIBLE, so a recycled row drops an old mark and the hidden mark
        // takes no space.
        ViewHolder.getInstance().get(convertView, R.id.select).setVisibility(position == selectItem ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
