/*
 * Lists clothing sizes as cells inflated from item_cloth_size, each showing the size name and
 * marked selected when its bean's flag is set. setList swaps in the caller's list and addList
 * appends to whichever list is held; each one then redraws. getView reads the flag on every bind,
 * so calling setSelected on a bean and redrawing updates the highlight.
 */
package com.zenvoro.kkh.person.size.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.size.model.ClothSizeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户已设置的尺码
 */
public class ClothSizeAdapter extends CommonListAdapter<ClothSizeBean.ResultBean.SizeListBean> {

    protected Context mContext;
    /**
     * Holds the caller's list after setList, so addList writes into that object; a null list
     * passed to setList breaks getCount.
     */
    protected List<ClothSizeBean.ResultBean.SizeListBean> mList = new ArrayList<>();

    public ClothSizeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setList(List<ClothSizeBean.ResultBean.SizeListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void addList(List<ClothSizeBean.ResultBean.SizeListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ClothSizeBean.ResultBean.SizeListBean getItem(int position) {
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
        ClothSizeBean.ResultBean.SizeListBean bean = getItem(position);
        TextView sizeTV = (TextView) convertView.findViewById(R.id.size_name);
        sizeTV.setText(bean.getSizeName());
        // Set on every bind, because a recycled cell may still carry the previous bean's selected
        // state.
        sizeTV.setSelected(bean.isSelected());
        return convertView;
    }
}
