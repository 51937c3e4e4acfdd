/*
 * Shows return reasons as rows, putting a check mark on each entry whose isChecked flag is set,
 * and reports the first checked position. The check state lives in the beans' isChecked fields,
 * which getView reads each time a row is drawn.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ReturnApplyFormBean;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReturnReasonAdapter extends BaseAdapter {
    private List<ReturnApplyFormBean.ReasonListBean> mList = new ArrayList<>();
    private LayoutInflater mInflater = null;

    public ReturnReasonAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list without notifying, so the visible rows change only when the list is next
     * notified or redrawn.
     */
    public void setData(List<ReturnApplyFormBean.ReasonListBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ReturnApplyFormBean.ReasonListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the same item as getItem. getData() with no argument returns the live backing list,
     * so edits to it show in later rows.
     */
    public ReturnApplyFormBean.ReasonListBean getData(int position) {
        return mList.get(position);
    }

    public List<ReturnApplyFormBean.ReasonListBean> getData() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnApplyFormBean.ReasonListBean data = mList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_return_type, null);
        }
        TextView mContentText = (TextView) ViewHolder.getInstance().get(convertView, R.id.return_desc);
        ImageView selectImage = (ImageView) ViewHolder.getInstance().get(convertView, R.id.select);
        mContentText.setText(data.content);
        // A checked row shows the mark. An unchecked row uses GONE, which also removes the mark's
        // space from the layout.
        if (data.isChecked) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            selectImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returns the first checked index, and 0 when none is checked, which is the same result as
     * when row 0 is checked. Example: flags false, true, true give 1.
     */
    public int getCheckedItemPosition() {
        for (int i = 0; i < mList.size(); i++) {
            ReturnApplyFormBean.ReasonListBean detail = mList.get(i);
            if (detail.isChecked) {
                return i;
            }
        }
        return 0;
    }
}
