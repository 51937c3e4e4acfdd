package com.zenvoro.kkh.person.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.bean.ExperssListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended express companies (status 1) of ExperssListActivity, by name; AnotherAdapter lists the others.
 */
public class TuijianAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExperssListBean.ExperssListItemMsgBean> mList = new ArrayList<>();

    public TuijianAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ExperssListBean.ExperssListItemMsgBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ExperssListBean.ExperssListItemMsgBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).name);
        return convertView;
    }
}
