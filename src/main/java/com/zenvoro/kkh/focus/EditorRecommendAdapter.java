/*
 * Backs a list of editor-recommended items, creating one EditorRecommendItemView per row and
 * recycling it through the row view's tag. setData replaces the list and addAllData appends to it,
 * and each then asks the list to redraw.
 */
package com.zenvoro.kkh.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.EditorRecommendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 小编推荐列表: one EditorRecommendItemView per row.
 */
public class EditorRecommendAdapter extends BaseAdapter {
    private Context mContext;
    private List<EditorRecommendBean.EditorRecommendDetailBean> mList = new ArrayList<>();

    public EditorRecommendAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<EditorRecommendBean.EditorRecommendDetailBean> list) {
        // A null list is swapped for an empty one so getCount never calls size on null.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addAllData(List<EditorRecommendBean.EditorRecommendDetailBean> list) {
        // Appends to whatever list setData last stored, which is the caller's own list since it is
        // kept by reference; a null argument makes addAll throw.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EditorRecommendBean.EditorRecommendDetailBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditorRecommendItemView item;
        // The first use of a row builds the item view and parks it in the tag; recycled rows take
        // it back from the tag, so freshView below runs for both.
        if (convertView == null) {
            item = new EditorRecommendItemView(mContext);
            convertView = item.getContentView();
            convertView.setTag(item);
        } else {
            item = (EditorRecommendItemView) convertView.getTag();
        }
        item.freshView(mList.get(position));
        return convertView;
    }
}
