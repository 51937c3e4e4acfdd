/*
 * Shows saved search strings as tag views, one row per string, in the order given.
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

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before setData is called.
     */
    private List<String> historyLst = new ArrayList<>();
    private Context mContext;

    public SearchHistoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * The passed list is kept by reference and the view is notified. A null list makes getCount
     * throw.
     */
    public void setData(List<String> lists) {
        historyLst = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return historyLst.size();
    }

    @Override
    public Object getItem(int position) {
        return historyLst.get(position);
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
        // The TextView is looked up through the shared ViewHolder helper on the reused row view.
        TextView hotWordTxt = (TextView) ViewHolder.getInstance().get(convertView, R.id.tags_txt);
        hotWordTxt.setText(historyLst.get(position));
        return convertView;
    }
}
