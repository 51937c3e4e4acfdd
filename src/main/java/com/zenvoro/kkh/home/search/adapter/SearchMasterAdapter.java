/*
 * Feeds the search page list and changes its rows with the search mode. In product mode
 * (searchType 0) there is an optional product-history row followed by one hot-word row. In user
 * mode there is an optional user-history row followed by one row per element of list. The history
 * rows load their own data from preferences, while hot words and user entries come through
 * setSearchHotWord and setData, and each setter refreshes the whole list.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NewHotWordBean;
import com.zenvoro.kkh.bean.SearchMasterBean;
import com.zenvoro.kkh.home.viewHolder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchMasterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchMasterBean.DataBean> list = new ArrayList<>();
    private List<NewHotWordBean.ResultBean.CommonTrendsBean> mHotWordList;
    private Context mContext;
    private int searchType = 0;//0:商品；1:用户；
    private final int TYPE_PRODUCT_HISTORY = 100;
    private final int TYPE_PRODUCT_HOT_WORD = 101;
    private final int TYPE_USER_HISTORY = 102;
    private final int TYPE_USER_MASTER = 103;

    /**
     * True when position 0 is given to a history row, which shifts every user row down by one.
     */
    private boolean hasHistory = false;

    private boolean isHotUser = true;


    public SearchMasterAdapter(Context context) {
        mContext = context;
    }


    public void setData(List<SearchMasterBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Both values go through one call, so the row count and view types change together in a single
     * refresh.
     */
    public void setSearchType(int type,boolean hasHistory) {
        searchType = type;
        this.hasHistory = hasHistory;
        notifyDataSetChanged();
    }


    public void setSearchHotWord(List<NewHotWordBean.ResultBean.CommonTrendsBean> list) {
        mHotWordList = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_PRODUCT_HISTORY:
                // The last constructor argument selects the history block: 0 for product keywords,
                // 1 for users.
                holder = new SearchHistoryViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_search_history, null), 0);
                break;
            case TYPE_PRODUCT_HOT_WORD:
                holder = new SearchHotWordViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_search_hot_word, null));
                break;
            case TYPE_USER_HISTORY:
                holder = new SearchHistoryViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_search_history, null), 1);

                break;
            case TYPE_USER_MASTER:
                holder = new SearchMasterViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_search_master, null));
                break;
            default:
                holder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_history, null));
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchHistoryViewHolder) {
            ((SearchHistoryViewHolder) holder).setData();
        } else if (holder instanceof SearchHotWordViewHolder) {
            // The hot-word row is created before any hot words arrive, and it stays unbound until
            // setSearchHotWord supplies a list.
            if (mHotWordList != null) {
                ((SearchHotWordViewHolder) holder).setData(mHotWordList);
            }
        } else {
            // Undoes the shift made by the history row: with hasHistory true, position 1 maps to
            // list.get(0). The second argument is true only for the first user entry.
            if (hasHistory) {
                ((SearchMasterViewHolder) holder).setData(list.get(position - 1), position - 1 == 0 ? true : false);
            } else {
                ((SearchMasterViewHolder) holder).setData(list.get(position), position == 0 ? true : false);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Product mode always has exactly one hot-word row, plus one more row when there is
        // history.
        if (searchType == 0) {
            return hasHistory?2:1;
        } else {
            // In user mode with hasHistory true and 3 entries, this gives 4 rows: one history row
            // and three user rows.
            return hasHistory?list.size()+1:list.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (searchType == 0) {
            // Only position 0 can be a history row, and only when hasHistory is true; every other
            // position is the mode's content row.
            if (position == 0 && hasHistory) {
                return TYPE_PRODUCT_HISTORY;
            } else {
                return TYPE_PRODUCT_HOT_WORD;
            }
        } else {
            if (position == 0 && hasHistory) {
                return TYPE_USER_HISTORY;
            } else {
                return TYPE_USER_MASTER;
            }
        }
    }
}
