/*
 * Shows one block of saved search history in a grid, either product keywords (type 0) or searched
 * users (type 1), and lets the user clear it. setData picks a preference file, reads a stored
 * count plus numbered entries, reverses them, and binds them to a SearchHistoryAdapter. Tapping an
 * entry asks SearchActivity to run that search again. The clear link deletes the stored entries
 * and calls SearchActivity.clearHistory with the same type. Both listeners cast mContext to
 * SearchActivity, so the holder must be built with that activity as its context.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.home.search.view.SearchActivity;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.ExpandGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * Chooses which history block this holder shows: 0 reads the "words_" keys, 1 reads the
     * "users_" keys; any other value leaves the view untouched.
     */
    private int type;
    private View itemView;

    private static final String SEARCH_HISTORY_WORD_INFO = "search_history_word_info";
    /**
     * Assigned on every setData call and then read by the clear listeners, so a clear works on the
     * file chosen at the last bind.
     */
    private SharedPreferences historyWordSp;

    private ExpandGridView mExpandGridView;
    private TextView mClearHistoryTv;

    public SearchHistoryViewHolder(Context context, View itemView, int type) {
        super(itemView);
        mContext = context;
        this.itemView = itemView;
        this.type = type;
        mExpandGridView = (ExpandGridView) itemView.findViewById(R.id.search_history_grid);
        mClearHistoryTv = (TextView) itemView.findViewById(R.id.clear_history_word);

    }

    public void setData() {
        String spFileName = SEARCH_HISTORY_WORD_INFO;
        if (PreferenceUtils.getInstance().readNewUserInfo() != null) {
            //已登录时按用户区分搜索历史文件
            spFileName = PreferenceUtils.getInstance().getUserId() + "_" + SEARCH_HISTORY_WORD_INFO;
        }
        // Without a logged-in user the shared file name is used, so history from different
        // accounts stays separate while guest history is shared.
        historyWordSp = mContext.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        switch (type) {
            case 0://商品
                // Entries are stored as "words_1".."words_N" with N kept under "words_size"; a
                // count of 0 hides the whole row.
                int historyWordSize = historyWordSp.getInt("words_size", 0);
                if (historyWordSize == 0) {
                    itemView.setVisibility(View.GONE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                    final List<String> historyWordList = new ArrayList<>();
                    // At most 12 entries are read: with a count of 20, only words_1..words_12 are
                    // loaded. A missing key becomes an empty string rather than being skipped.
                    for (int i = 1; i <= (historyWordSize > 12 ? 12 : historyWordSize); i++) {
                        historyWordList.add(historyWordSp.getString("words_" + i, ""));
                    }
                    // The loop adds nothing when the stored count is negative, and this branch
                    // then hides the row.
                    if (historyWordList.size() > 0) {
                        // Reversing puts the highest-numbered entry first, so with keys 1..12 the
                        // grid shows 12, 11, …, 1.
                        Collections.reverse(historyWordList);
                        SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(mContext);
                        searchHistoryAdapter.setData(historyWordList);
                        mExpandGridView.setAdapter(searchHistoryAdapter);
                        mExpandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                PhoneUtils.KKHCustomHitBuilder("search_history_click", 0L, "搜索页面", "搜索页面_搜索历史", null, null);
                                // The list position matches the grid position because the adapter
                                // was given this same list.
                                String hotWord = historyWordList.get(position);
                                ((SearchActivity) mContext).showProductHotSearch(hotWord);
                            }
                        });
                        final SearchHistoryAdapter finalSearchHistoryAdapter = searchHistoryAdapter;
                        mClearHistoryTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneUtils.KKHCustomHitBuilder("search_clear_history", 0L, "搜索页面", "搜索页面_清空搜索历史", null, null);
                                historyWordList.clear();
                                // Passing the emptied list makes the grid redraw with no items
                                // before the stored keys are removed.
                                finalSearchHistoryAdapter.setData(historyWordList);
                                // The count is read again at click time, so every stored key up to
                                // that count is removed, including those past the 12 that were
                                // shown.
                                int historyWordSize = historyWordSp.getInt("words_size", 0);
                                if (historyWordSize != 0) {
                                    for (int i = 1; i <= historyWordSize; i++) {
                                        // Each removal is written to disk on its own with commit,
                                        // so a clear of N entries makes N+1 synchronous writes.
                                        historyWordSp.edit().remove("words_" + i).commit();
                                    }
                                    // Resetting the count to 0 makes the next setData hide this
                                    // row.
                                    historyWordSp.edit().putInt("words_size", 0).commit();
                                    ((SearchActivity) mContext).clearHistory(type);
                                }
                            }
                        });

                    } else {
                        itemView.setVisibility(View.GONE);
                    }
                }
                break;
            case 1://用户
                // The user block uses the same scheme with "users_" keys and a "users_size" count,
                // in the same preference file.
                final int historyUserSize = historyWordSp.getInt("users_size", 0);
                if (historyUserSize == 0) {
                    itemView.setVisibility(View.GONE);
                } else {
                    final List<String> historyUserList = new ArrayList<>();
                    itemView.setVisibility(View.VISIBLE);
                    // Like the product block, this reads at most the first 12 user entries.
                    for (int i = 1; i <= (historyUserSize > 12 ? 12 : historyUserSize); i++) {
                        historyUserList.add(historyWordSp.getString("users_" + i, ""));
                    }
                    if (historyUserList.size() > 0) {
                        Collections.reverse(historyUserList);
                        SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(mContext);
                        searchHistoryAdapter.setData(historyUserList);
                        mExpandGridView.setAdapter(searchHistoryAdapter);
                        mExpandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                PhoneUtils.KKHCustomHitBuilder("search_history_click_user", 0L, "搜索页面", "搜索页面_搜索历史_用户", null, null);
                                String hotUser = historyUserList.get(position);
                                ((SearchActivity) mContext).searchHistoryUser(hotUser);
                            }
                        });
                        // Copies the adapter into a final local so the anonymous click listener
                        // can reach it.
                        final SearchHistoryAdapter finalSearchHistoryAdapter = searchHistoryAdapter;

                        mClearHistoryTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneUtils.KKHCustomHitBuilder("search_clear_history_user", 0L, "搜索页面", "搜索页面_清空搜索历史_用户", null, null);
                                historyUserList.clear();
                                finalSearchHistoryAdapter.setData(historyUserList);
                                int historyWordSize = historyWordSp.getInt("users_size", 0);
                                if (historyWordSize != 0) {
                                    for (int i = 1; i <= historyWordSize; i++) {
                                        // Removes every stored user entry up to the count, not
                                        // only the 12 that were shown.
                                        historyWordSp.edit().remove("users_" + i).commit();
                                    }
                                    historyWordSp.edit().putInt("users_size", 0).commit();
                                    ((SearchActivity) mContext).clearHistory(type);

                                }
                            }
                        });
                    }
                }
                break;
        }
    }

}
