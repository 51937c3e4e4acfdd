/*
 * Feeds a two-level list in which each group is a category and its children are subcategories. The
 * constructor adds a 全部 group first, with no children. It also puts a 全部 child first in each real
 * group, carrying that group's id and name. Row views mark the item at selectedGroup and
 * selectedChild. The 全部 group title is coloured only when selectedGroup is 0.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.CategoryBean;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchKindAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<CategoryBean.ListBean> mList;
    /**
     * Shared across all rows and overwritten each time a group row is drawn, so they point only at
     * the arrows of the last group view built.
     */
    private ImageView down,up;
    /**
     * Set by callers. Both start at 0, which marks the 全部 group; group 0 has no children, so no
     * child row is marked at first.
     */
    public int selectedGroup,selectedChild;

    /**
     * Changes the passed list and each group's subList in place. So the list must allow add, and
     * every group after index 0 needs a non-null category and subList.
     */
    public SearchKindAdapter(Context mContext, List<CategoryBean.ListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        CategoryBean.ListBean listBean = new CategoryBean.ListBean();
        CategoryBean.categorieListBean categorieListBean = new CategoryBean.categorieListBean();
        categorieListBean.name = "全部";
        listBean.category = categorieListBean;
        listBean.subList = new ArrayList<>();
        this.mList.add(0, listBean);
        // Starts at 1 to skip the 全部 group just inserted. Example: 3 categories become 4 groups,
        // each of the 3 real ones gaining a first child named 全部 with its own category id.
        for(int i = 1;i<this.mList.size();i++){
            CategoryBean.SubListListBean subListListBean = new CategoryBean.SubListListBean();
            subListListBean.name = "全部";
            subListListBean.id = this.mList.get(i).category.id;
            subListListBean.categoryName = this.mList.get(i).category.name;
            this.mList.get(i).subList.add(0, subListListBean);
        }
    }

    /**
     * Unlike the constructor, adds no 全部 group or children, so a list passed here is shown exactly
     * as given.
     */
    public void setData(List<CategoryBean.ListBean> mList) {
        this.mList = mList;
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
    public CategoryBean.ListBean getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public CategoryBean.SubListListBean getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).subList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since each is only the child's position within its
        // group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group, null);
        }
        TextView titleTv = (TextView) ViewHolder.getInstance().get(convertView, R.id.title);
        titleTv.setText(mList.get(groupPosition).category.name);
        up = (ImageView) ViewHolder.getInstance().get(convertView, R.id.up);
        down = (ImageView) ViewHolder.getInstance().get(convertView, R.id.down);
        // Expanded groups show the down arrow; collapsed groups show the up arrow.
        if(isExpanded){
            down.setVisibility(View.VISIBLE);
            up.setVisibility(View.GONE);
        }else {
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);
        }
        // The 全部 group has no children to expand. This runs after the expand check, so both arrows
        // stay hidden for it in either state.
        if(groupPosition == 0){
            up.setVisibility(View.GONE);
            down.setVisibility(View.GONE);
        }
        // A real group's title stays dark even when one of its children is selected. The mark
        // appears only on that child row.
        if(groupPosition == 0 && selectedGroup == 0){
            titleTv.setTextColor(Color.parseColor("#fe7167"));
        }else {
            titleTv.setTextColor(Color.parseColor("#1e1e1e"));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_child, null);
        }
        TextView titleTv = (TextView) ViewHolder.getInstance().get(convertView, R.id.title);
        View ivSelected = ViewHolder.getInstance().get(convertView, R.id.iv_selected);
        titleTv.setText(mList.get(groupPosition).subList.get(childPosition).name);
        // Group and child must both match. Example: selectedGroup 2 with selectedChild 0 marks the
        // 全部 child of the second real category.
        if(groupPosition == selectedGroup && childPosition == selectedChild){
            titleTv.setTextColor(Color.parseColor("#fe7167"));
            ivSelected.setVisibility(View.VISIBLE);
        }else {
            titleTv.setTextColor(Color.parseColor("#1e1e1e"));
            // INVISIBLE rather than GONE keeps the check view's space, so child titles stay lined
            // up.
            ivSelected.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on any child reach the list's child-click listener.
        return true;
    }
}
