/*
 * Feeds a grid on another person's home page with one of two product lists, called saled and
 * unSale here. Each list drops items whose status is 2. It is filled by the set or addAll methods
 * and shown by showSaled or showUnSale, which point mList at that list, set the grid's column
 * count and refresh. An empty list shows one full-width empty-page cell whose button opens the
 * editor recommendation screen.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.home.search.view.HotProductItemView;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.LoadMoreHeaderGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人首页的 adapter
 */
public class AnotherPersonAdapter extends BaseAdapter {
    /**
     * View types. EMPTY is reported for every position while the shown list is empty, and COMMON
     * otherwise.
     */
    private static final int COMMON = 0;
    private static final int EMPTY = 1;
    private Context mContext;
    /**
     * A reference to saledList or unSaleList, not a copy. Appending to the shown list changes what
     * the grid draws, but a replaced list is only seen after the matching show method runs again.
     */
    private List<HotProduct.HotProductsDetail> mList;
    private List<HotProduct.HotProductsDetail> saledList;
    private List<HotProduct.HotProductsDetail> unSaleList;

    /**
     * Set to 1 by showSaled and 0 by showUnSale, and used only to choose the empty-page message.
     */
    private int showItem = 0;

    private boolean notGetDataFromNet = false;


    public AnotherPersonAdapter(Context mContext) {
        this.mContext = mContext;
        saledList = new ArrayList<>();
        unSaleList = new ArrayList<>();
        mList = new ArrayList<>();
    }


    @Override
    public int getCount() {
        // Reports one row when the list is empty so the grid draws the single empty cell. getItem
        // is only valid while the list has items.
        return mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public HotProduct.HotProductsDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Views are built only when none is recycled. Because getViewTypeCount is 2, a recycled
        // view always matches the type of this position, so the tag cast below holds.
        if (convertView == null) {
            switch (type) {
                case COMMON:
                    HotProductItemView personHalfItem = new HotProductItemView(mContext);
                    convertView = personHalfItem.getContentView();
                    convertView.setTag(personHalfItem);
                    break;
                case EMPTY:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_page, null);
                    break;
            }
        }
        switch (type) {
            case COMMON:
                final HotProduct.HotProductsDetail tempHotProduct = mList.get(position);
                HotProductItemView personHalfItem = (HotProductItemView) convertView.getTag();
                personHalfItem.freshView(tempHotProduct);
                // Even positions are the left column of the two-column grid. They get 5dp on the
                // outer edge and 2.5dp on the inner edge, so the two inner paddings give a 5dp gap
                // between columns.
                if (position % 2 == 0) {
                    convertView.setPadding(UIUtils.dip2px(mContext, 5), 0, UIUtils.dip2px(mContext, 2.5f), 0);
                } else {
                    convertView.setPadding(UIUtils.dip2px(mContext, 2.5f), 0, UIUtils.dip2px(mContext, 5), 0);
                }
                break;

            case EMPTY:
                TextView upTv = (TextView) convertView.findViewById(R.id.empty_up_txt);
                TextView tvBtn = (TextView) convertView.findViewById(R.id.empty_btn);
                convertView.findViewById(R.id.location_block_50).setVisibility(View.VISIBLE);
                upTv.setVisibility(View.VISIBLE);
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setText(mContext.getResources().getString(R.string.editor_recommend));
                if (showItem == 0) {
                    upTv.setText(mContext.getResources().getString(R.string.empty_sale));
                } else {
                    upTv.setText(mContext.getResources().getString(R.string.empty_saled));
                }
                tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditorRecommendActivity.newActivity(mContext);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Keeps only items whose status is not 2. It removes any that equal one of the last 10 entries
     * of saledList, or of all entries when there are 10 or fewer, then appends the rest. With 25
     * entries only indexes 15 to 24 are checked. Nothing is refreshed here.
     */
    public void addAllSaledData(List<HotProduct.HotProductsDetail> list) {
        List<HotProduct.HotProductsDetail> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status != 2) {
                temp.add(list.get(i));
            }
        }
        if (saledList.size() > 10) {
            for (int i = saledList.size() - 10; i < saledList.size(); i++) {
                HotProduct.HotProductsDetail detail = saledList.get(i);
                if (temp.contains(detail)) {
                    temp.remove(detail);
                }
            }
        } else {
            for (int i = 0; i < saledList.size(); i++) {
                HotProduct.HotProductsDetail detail = saledList.get(i);
                if (temp.contains(detail)) {
                    temp.remove(detail);
                }
            }
        }

        saledList.addAll(temp);
    }

    /**
     * Same filtering and tail-of-10 duplicate removal as addAllSaledData, applied to unSaleList.
     */
    public void addAllUnsaledData(List<HotProduct.HotProductsDetail> list) {
        List<HotProduct.HotProductsDetail> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status != 2) {
                temp.add(list.get(i));
            }
        }
        if (unSaleList.size() > 10) {
            for (int i = unSaleList.size() - 10; i < unSaleList.size(); i++) {
                HotProduct.HotProductsDetail detail = unSaleList.get(i);
                if (temp.contains(detail)) {
                    temp.remove(detail);
                }
            }
        } else {
            for (int i = 0; i < unSaleList.size(); i++) {
                HotProduct.HotProductsDetail detail = unSaleList.get(i);
                if (temp.contains(detail)) {
                    temp.remove(detail);
                }
            }
        }
        unSaleList.addAll(temp);
    }

    /**
     * Replaces saledList with a new filtered list. If it is currently shown, mList still holds the
     * old list until showSaled is called.
     */
    public void setSaledData(List<HotProduct.HotProductsDetail> list) {
        List<HotProduct.HotProductsDetail> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status != 2) {
                temp.add(list.get(i));
            }
        }
        saledList = temp;
    }

    /**
     * Replaces unSaleList with a new filtered list after clearing the network-error flag. Call
     * showUnSale afterwards to display it.
     */
    public void setUnSaleData(List<HotProduct.HotProductsDetail> list) {
        notGetDataFromNet = false;
        List<HotProduct.HotProductsDetail> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status != 2) {
                temp.add(list.get(i));
            }
        }
        unSaleList = temp;
    }

    /**
     * The order matters: mList must be switched before setView, because setView reads its size to
     * pick the column count.
     */
    public void showSaled(LoadMoreHeaderGridView mGridView) {
        mList = saledList;
        showItem = 1;
        setView(mGridView);
        notifyDataSetChanged();
    }

    public void showUnSale(LoadMoreHeaderGridView mGridView) {
        mList = unSaleList;
        showItem = 0;
        setView(mGridView);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.size() == 0 ? EMPTY : COMMON;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * One column lets the empty-page cell span the full width, and two columns lay products out
     * side by side.
     */
    private void setView(LoadMoreHeaderGridView mGridView) {
        if (mList.size() == 0) {
            mGridView.setNumColumns(1);
        } else {
            mGridView.setNumColumns(2);
        }
    }

    /**
     * Marks the last load as failed and redraws the grid.
     */
    public void setNetWorkError() {
        notGetDataFromNet = true;
        notifyDataSetChanged();
    }
}
