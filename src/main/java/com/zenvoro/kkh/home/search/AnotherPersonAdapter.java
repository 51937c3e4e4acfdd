/*
 * Adapter for a grid that keeps two filtered product lists, one for sold and one for unsold items,
 * and shows one of them at a time. Data comes in through the set and addAll methods, which drop
 * entries whose status is 2. showSaled or showUnSale points mList at one of the two lists, sets
 * the column count and redraws. When the shown list is empty, the adapter reports a single row.
 * That row uses the empty-page layout, whose message depends on which list is shown, and its
 * button opens the editor recommendation screen.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.LoadMoreHeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class AnotherPersonAdapter extends BaseAdapter {
    /**
     * View type values; they match what getItemViewType returns (1 when the list is empty, 0
     * otherwise). showItem reuses them as a marker: COMMON means the unsold list is shown and
     * EMPTY means the sold list is shown.
     */
    private static final int EMPTY = 1;
    private static final int COMMON = 0;
    private List<HotProduct.HotProductsDetail> saledList;
    private List<HotProduct.HotProductsDetail> unSaleList;
    /**
     * Points at saledList or unSaleList itself, not at a copy. Items appended in place by the
     * addAll methods show up here at once, but a list swapped in by a set method shows only after
     * the next show call.
     */
    private List<HotProduct.HotProductsDetail> mList;
    private Context mContext;
    private int showItem = COMMON;
    private boolean notGetDataFromNet = false;

    public AnotherPersonAdapter(Context context) {
        this.mContext = context;
        saledList = new ArrayList<>();
        unSaleList = new ArrayList<>();
        mList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Reports one row when empty so the empty page can be drawn; getView reads mList only for
        // COMMON rows, which exist only when the list has items.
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
        // A new view is built only when none is recycled; with two view types the grid hands back
        // views of the same type, so a COMMON view still carries its HotProductItemView tag.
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
                HotProduct.HotProductsDetail hotProductsDetail = mList.get(position);
                HotProductItemView personHalfItem = (HotProductItemView) convertView.getTag();
                personHalfItem.freshView(hotProductsDetail);
                // In the two-column grid, even positions are the left column. Positions 0 and 1
                // get 5dp outer padding and 2.5dp + 2.5dp between them, so the middle gap matches
                // the edges.
                if ((position % 2) == 0) {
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
                // COMMON here means the unsold list is empty, so the unsold message is used;
                // otherwise the sold message is used.
                if (showItem == COMMON) {
                    upTv.setText(mContext.getResources().getString(R.string.empty_sale));
                } else {
                    upTv.setText(mContext.getResources().getString(R.string.empty_saled));
                }
                // The listener is set again on every bind and replaces the previous one.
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
     * Keeps entries whose status is not 2. It then removes any that equal (by equals) one of the
     * last 10 stored items, or any stored item when there are 10 or fewer, and appends the rest.
     * With 25 stored items, only indices 15 to 24 are checked, so a repeat of index 3 is still
     * appended; remove drops only the first equal entry in temp.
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
     * Same filtering and tail check as addAllSaledData, applied to the unsold list.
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
     * Replaces the field with a new filtered list; a screen already showing the old sold list
     * keeps it until showSaled is called again.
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

    public void setUnSaleData(List<HotProduct.HotProductsDetail> list) {
        // A fresh unsold load clears the flag that setNetWorkError sets.
        notGetDataFromNet = false;
        List<HotProduct.HotProductsDetail> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status != 2) {
                temp.add(list.get(i));
            }
        }
        unSaleList = temp;
    }

    public void showSaled(LoadMoreHeaderGridView mGridView) {
        mList = saledList;
        // Marks the sold list as shown so the empty row picks the sold message.
        showItem = EMPTY;
        setView(mGridView);
        notifyDataSetChanged();
    }

    public void showUnSale(LoadMoreHeaderGridView mGridView) {
        mList = unSaleList;
        showItem = COMMON;
        setView(mGridView);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position.
        return mList.size() == 0 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * One column when empty so the single empty page spans the grid width; two columns for
     * products.
     */
    private void setView(LoadMoreHeaderGridView mGridView) {
        if (mList.size() == 0) {
            mGridView.setNumColumns(1);
        } else {
            mGridView.setNumColumns(2);
        }
    }

    /**
     * Records a failed load and redraws; setUnSaleData clears the flag again.
     */
    public void setNetWorkError() {
        notGetDataFromNet = true;
        notifyDataSetChanged();
    }
}
