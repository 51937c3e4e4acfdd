/*
 * Lists the subcategories of one chosen category for a picker, with a "全部" row first and the row
 * at selectedItem highlighted. The constructor finds which category to show by matching ids, and
 * every later call reads that category's sublist.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.CategoryBean;
import com.zenvoro.kkh.home.viewInterface.ClassifyType;

import java.util.List;

public class KindAdapter extends BaseAdapter {
    private List<CategoryBean.ListBean> mList;
    private Context mContext;
    /**
     * Index into mList of the category whose sublist is shown. It stays 0 when no category id
     * matches.
     */
    private int item = 0;

    /**
     * Row position within the shown sublist. 0 is the added "全部" row.
     */
    public int selectedItem = 0;

    public KindAdapter(Context context, ClassifyType classifyType,List<CategoryBean.ListBean> lists) {
        mContext = context;
        mList = lists;
        // Changes the caller's lists in place: each sublist grows by one entry, with id -1 marking
        // the "全部" row.
        for (int i = 0; i < mList.size(); i++) {
            CategoryBean.SubListListBean allBean=new CategoryBean.SubListListBean();
            allBean.name="全部";
            allBean.id=-1;
            mList.get(i).subList.add(0,allBean);
        }
        // Throws NumberFormatException if classifyType.value is not numeric. With duplicate ids
        // the last match wins. Example: value "12", with category id 12 at index 3, gives item 3.
        int type =  Integer.valueOf(classifyType.value);
        for (int i = 0; i < mList.size(); i++) {
            if (type==mList.get(i).category.id){
                item=i;
            }
        }
    }

    /**
     * The new list is shown as given: no "全部" row is added and item is kept, so item must still be
     * a valid index in it.
     */
    public void setData(List<CategoryBean.ListBean> log) {
        mList = log;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Count and rows come from the selected category's sublist, not from mList itself.
        return mList.get(item).subList.size();
    }

    @Override
    public CategoryBean.SubListListBean getItem(int position) {
        return mList.get(item).subList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.kind_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.title);
        View ivSelected = convertView.findViewById(R.id.iv_selected);
        textView.setText(mList.get(item).subList.get(position).name);

        //位置
        if (position == selectedItem) {
            // The selected row gets #fe7167 text and a visible marker. Other rows use INVISIBLE,
            // which keeps the marker's space so the text does not shift.
            textView.setTextColor(Color.parseColor("#fe7167"));
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(Color.parseColor("#1e1e1e"));
            ivSelected.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
