/*
 * Binds the hot-search-word grid. Each tap logs the word's display name and then passes the word's
 * search value to SearchActivity, so mContext must be that activity.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NewHotWordBean;
import com.zenvoro.kkh.home.search.view.SearchActivity;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.ExpandGridView;

import java.util.List;

public class SearchHotWordViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private ExpandGridView mExpandGridView;
    private HotWordAdapter mHotWordAdapter;

    /**
     * Builds a new adapter on every bind and replaces both the adapter and the click listener, so
     * a rebind fully resets the grid to the list passed in.
     */
    public void setData(final List<NewHotWordBean.ResultBean.CommonTrendsBean> list) {
        mHotWordAdapter = new HotWordAdapter(mContext,list);
        mExpandGridView.setAdapter(mHotWordAdapter);
        mExpandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against negative positions before the adapter lookup. The label that is
                // logged uses getShowName, while the search itself uses getWord, so the text shown
                // and the query sent can differ.
                if(position >= 0 ) {
                    PhoneUtils.KKHCustomHitBuilder("search_keyword", 0L, "搜索页面", "搜索页面_热搜词:" + mHotWordAdapter.getItem(position).getShowName(), null, null);
                    ((SearchActivity) mContext).showProductHotSearch(mHotWordAdapter.getItem(position).getWord());
                }
            }
        });
    }

    public SearchHotWordViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
        mExpandGridView = (ExpandGridView) itemView.findViewById(R.id.hot_word_gridview);
    }
}
