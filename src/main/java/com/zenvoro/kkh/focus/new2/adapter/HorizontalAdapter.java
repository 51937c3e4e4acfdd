/*
 * Fills a horizontal RecyclerView of product thumbnails with HorizontalViewHolder cells, choosing
 * between two binding modes by the style passed to updateList. Style 2 shows name and price and,
 * for lists of at least limitNum products, appends a "more" cell. Other styles bind only the image
 * and a position counter.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.model.ProductDetailBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ProductDetailBean> mProductsList = new ArrayList<>();
    private int style;
    private int userID;
    private final int limitNum = 10; // 动态头像列表显示不全或各种喜欢显示“查看更多”按钮的分界线

    public HorizontalAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_hor_imgview, null);
        return new HorizontalViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HorizontalViewHolder && null != mProductsList) {
            // With 12 products getItemCount is 13: positions 0 to 11 bind products with isLast
            // false, and position 12 binds null with isLast true, which shows the more cell. With
            // 9 products no extra cell is added.
            if (2 == style) {
                if (position < mProductsList.size()) {
                    ((HorizontalViewHolder) holder).setData(mProductsList.get(position), mProductsList.size() >= limitNum && (position == mProductsList.size()), userID);
                } else {
                    ((HorizontalViewHolder) holder).setData(null, mProductsList.size() >= limitNum && (position == mProductsList.size()), userID);
                }
            } else {

                ((HorizontalViewHolder) holder).setData(mProductsList.get(position), position, mProductsList.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return (2 == style && mProductsList.size() >= limitNum) ? mProductsList.size() + 1 : mProductsList.size();
    }

    /**
     * Only stores the values and does not notify the adapter; a null list keeps the previous one.
     */
    public void updateList(List<ProductDetailBean> list, int style, int userID) {
        this.style = style;
        this.userID = userID;
        if (null != list)
            mProductsList = list;
    }
}
