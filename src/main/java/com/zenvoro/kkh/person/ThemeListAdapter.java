package com.zenvoro.kkh.person;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.NewSpecialListBean;

import java.util.List;

/**
 * Theme rows of the theme enrolment list, each bound by a NewSpecialListItem.
 */
public class ThemeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewSpecialListBean> mList;

    public ThemeListAdapter(Context context, List<NewSpecialListBean> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<NewSpecialListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addAllItem(List<NewSpecialListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public NewSpecialListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new NewSpecialListItem(mContext);
        }
        ((NewSpecialListItem) convertView).freshView(getItem(position), convertView);
        return convertView;
    }
}
