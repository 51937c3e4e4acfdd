/*
 * Shows CheckSizeBean entries as item_cloth_size cells and highlights each cell whose bean is
 * checked. The constructor checks every bean whose size equals the given string and leaves all
 * other flags as they were. So the marking is done once, on the caller's own beans, and getView
 * only reads it.
 */
package com.zenvoro.kkh.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.CheckSizeBean;

import java.util.List;

/**
 * 尺码网格；构造时与 size 相同的尺码标为选中
 */
public class SizeAdapter extends BaseAdapter {
    private List<CheckSizeBean> mList;
    private Context mContext;

    public SizeAdapter(List<CheckSizeBean> list, Context context, String size) {
        mList = list;
        mContext = context;
        for (CheckSizeBean bean : mList) {
            // Example: sizes S, M, L with size "M" check only M, and a null size checks none; each
            // bean's size must be non-null for this call.
            if (bean.size.equals(size)) {
                bean.isChecked = true;
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CheckSizeBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cloth_size, parent, false);
        }
        TextView sizeTV = (TextView) convertView.findViewById(R.id.size_name);
        sizeTV.setText(mList.get(position).size);
        sizeTV.setSelected(mList.get(position).isChecked);
        return convertView;
    }
}
