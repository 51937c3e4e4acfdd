/*
 * Backs an expandable list in which each group is a category entry showing its category name, with
 * an arrow for its expanded state. Each child is one kind from that entry's subList and is drawn
 * with its selection mark hidden. The list is given once at construction and read directly on
 * every call, so group and child counts always come from its current contents.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.CategoryBean.ListBean;
import com.zenvoro.kkh.bean.CategoryBean.SubListListBean;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.List;

/**
 * 发布时选择种类：分组为品类，子项为种类
 */
public class ChoseKindAdapter extends BaseExpandableListAdapter {

    private List<ListBean> mList;
    private Context mContext;

    public ChoseKindAdapter(Context context, List<ListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's subList must be non-null. An empty subList gives a group that expands to
        // nothing.
        return mList.get(groupPosition).subList.size();
    }

    @Override
    public ListBean getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public SubListListBean getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).subList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Child ids repeat across groups: for example, the first child of
        // every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group, null);
        }
        ((TextView) ViewHolder.getInstance().get(convertView, R.id.title)).setText(mList.get(groupPosition).category.name);
        // The down arrow shows while the group is expanded and the up arrow while it is collapsed.
        // Both are set every time because a reused group view may come from the other state.
        ViewHolder.getInstance().get(convertView, R.id.down).setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        ViewHolder.getInstance().get(convertView, R.id.up).setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_child, null);
        }
        ((TextView) ViewHolder.getInstance().get(convertView, R.id.title)).setText(mList.get(groupPosition).subList.get(childPosition).name);
        // Hidden on every bind so a reused child row never carries a mark.
        ViewHolder.getInstance().get(convertView, R.id.iv_selected).setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every kind can be tapped, so child clicks reach the list's child click listener.
        return true;
    }
}
