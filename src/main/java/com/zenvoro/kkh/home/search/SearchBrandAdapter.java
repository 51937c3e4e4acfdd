/*
 * Supplies brand rows to a list. setData always puts an added 全部 entry first. Each row shows the
 * brand's searchName, shows an index header when indexName is non-empty, and marks the row at
 * selectedItem with a highlight colour and a visible check view. Callers change selectedItem
 * directly, and the list must redraw before the mark moves.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.BrandsBaseBean;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchBrandAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Position of the marked row. It starts at 0, so the added 全部 entry is marked by default.
     */
    public int selectedItem = 0;
    private List<BrandsBaseBean> mList;

    public SearchBrandAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * Keeps the caller's own list and inserts into it, so that list gains the 全部 entry too.
     * Passing the same list twice adds two entries. The list must be non-null and allow add.
     */
    public void setData(List<BrandsBaseBean> data) {
        mList = data;
        BrandsBaseBean brandsBaseBean = new BrandsBaseBean();
        brandsBaseBean.totalName = "全部";
        // An empty indexName makes getView hide the index header for this row.
        brandsBaseBean.indexName = "";
        brandsBaseBean.searchName = "全部";
        mList.add(0, brandsBaseBean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BrandsBaseBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Inflated only when there is no recycled view. Rows are otherwise reused, so every
            // field below is set on each call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_item, null);
        }
        TextView index = (TextView) ViewHolder.getInstance().get(convertView, R.id.index_name);
        TextView titleTv = (TextView) ViewHolder.getInstance().get(convertView, R.id.title);
        View ivSelected = ViewHolder.getInstance().get(convertView, R.id.iv_selected);
        titleTv.setText(String.valueOf(mList.get(position).searchName));
        // An empty indexName hides the header, while a null one makes equals throw here.
        if(!mList.get(position).indexName.equals("")){
            index.setText(mList.get(position).indexName);
            index.setVisibility(View.VISIBLE);
        }else {
            index.setVisibility(View.GONE);
        }
        // Both branches set the visibility and colour, because a reused view may still carry
        // another row's marking.
        if(selectedItem == position){
            ivSelected.setVisibility(View.VISIBLE);
            titleTv.setTextColor(Color.parseColor("#fe7167"));
        }else {
            // INVISIBLE rather than GONE keeps the check view's space, so titles stay lined up
            // across rows.
            ivSelected.setVisibility(View.INVISIBLE);
            titleTv.setTextColor(Color.parseColor("#1e1e1e"));
        }
        return convertView;
    }
}
