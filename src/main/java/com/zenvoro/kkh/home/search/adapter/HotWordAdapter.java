/*
 * Binds hot-word trend beans to rows of the hot_word_item_tags layout, setting each row's tag text
 * to the bean's show name. The list is given at construction and read on every call, so it must
 * not be null.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NewHotWordBean;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.List;

/**
 * Hot search words as tags, each showing its showName.
 */
public class HotWordAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewHotWordBean.ResultBean.CommonTrendsBean> mList;

    public HotWordAdapter(Context context, List<NewHotWordBean.ResultBean.CommonTrendsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NewHotWordBean.ResultBean.CommonTrendsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_word_item_tags, null);
        }
        // Finds the tag text view inside the possibly recycled row and overwrites its text, so no
        // earlier word stays visible.
        TextView hotWordTxt = ViewHolder.get(convertView, R.id.tags_txt);
        hotWordTxt.setText(mList.get(position).getShowName());
        return convertView;
    }
}
