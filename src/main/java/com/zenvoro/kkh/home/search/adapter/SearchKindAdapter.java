/*
 * Supplies a two-level category list for an expandable list view, where groups are top-level
 * categories and children are their subcategories. The constructor changes the caller's list: it
 * inserts an "all" group at index 0 and an "all" child at the front of every other group.
 * selectedGroup and selectedChild are set from outside and control which row is highlighted when
 * views are drawn, so callers must refresh the list after changing them.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.CategoryBean.ListBean;
import com.zenvoro.kkh.bean.CategoryBean.SubListListBean;
import com.zenvoro.kkh.bean.CategoryBean.categorieListBean;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchKindAdapter extends BaseExpandableListAdapter {

    private List<ListBean> mList;
    private Context mContext;
    /**
     * Index of the highlighted group; 0 means the "all" group that was added at the front.
     */
    public int selectedGroup;
    /**
     * Child index highlighted inside selectedGroup; getChildView compares both indices, so a child
     * is marked only when both match.
     */
    public int selectedChild;
    /**
     * These are overwritten on every getGroupView call and only point at the arrows of the most
     * recently drawn group.
     */
    private ImageView up, down;


    public SearchKindAdapter(Context context, List<ListBean> list) {
        mContext = context;
        mList = list;
        ListBean listBean1 = new ListBean();
        categorieListBean list_bean = new categorieListBean();
        list_bean.name = "全部";
        listBean1.category = list_bean;
        listBean1.subList = new ArrayList<>();
        // The "all" group gets an empty subList, so getChildrenCount returns 0 for group 0 and it
        // cannot expand to show children.
        mList.add(0, listBean1);//添加全部全境目录
        // Starts at 1 to skip the group just inserted. Running this constructor twice on the same
        // list would add a second "all" group and a second "all" child to each group.
        for (int i = 1; i < mList.size(); i++) {
            SubListListBean listBean = new SubListListBean();
            listBean.name = "全部";
            // The "all" child carries its parent's id and name, so picking it can stand for the
            // whole parent category.
            listBean.id = mList.get(i).category.id;
            listBean.categoryName = mList.get(i).category.name;
            mList.get(i).subList.add(0, listBean);//每个子列表添加全部
        }
    }

    public void setData(List<ListBean> list) {
        // Unlike the constructor, this adds no "all" entries; a list given here is shown exactly
        // as passed.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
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
        // Ids are just positions while hasStableIds returns true, so ids change for a group
        // whenever the list order changes.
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
        final TextView title = ViewHolder.getInstance().get(convertView, R.id.title);
        title.setText(mList.get(groupPosition).category.name);
        up = ViewHolder.getInstance().get(convertView, R.id.up);
        down = ViewHolder.getInstance().get(convertView, R.id.down);
        // The down arrow shows on expanded groups and the up arrow on collapsed ones.
        if (isExpanded) {
            down.setVisibility(View.VISIBLE);
            up.setVisibility(View.GONE);
        } else {
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);
        }
        // The "all" group has no children, so neither arrow is shown for it.
        if (groupPosition == 0) {
            up.setVisibility(View.GONE);
            down.setVisibility(View.GONE);
        }
        // Group titles are highlighted only for the "all" group; other groups always use the
        // default color, even when one of their children is selected.
        if (groupPosition == 0 && selectedGroup == 0) {
            title.setTextColor(Color.parseColor("#fe7167"));
        } else {
            title.setTextColor(Color.parseColor("#1e1e1e"));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_child, null);
        }
        final TextView title = ViewHolder.getInstance().get(convertView, R.id.title);
        View ivSelected = ViewHolder.getInstance().get(convertView, R.id.iv_selected);
        title.setText(mList.get(groupPosition).subList.get(childPosition).name);
        // Sets both branches every time because convertView is reused, so a recycled row would
        // otherwise keep an old highlight.
        if (groupPosition == selectedGroup && childPosition == selectedChild) {
            title.setTextColor(Color.parseColor("#fe7167"));
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            title.setTextColor(Color.parseColor("#1e1e1e"));
            ivSelected.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
