/*
 * Adapter for a list of return reasons. Each row shows the reason text and a mark that is visible
 * only when that reason's isChecked flag is set. Selection is held in the reason beans themselves:
 * getData exposes the live list for changing flags, and getCheckedItemPosition reads back the
 * first checked index.
 */
package com.zenvoro.kkh.home.search;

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
    private LayoutInflater mInflater;
    private List<ReturnApplyFormBean.ReasonListBean> mList = new ArrayList<>();

    public ReturnReasonAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is stored without notifying observers, so rows refresh only when the caller
     * triggers a refresh.
     */
    public void setData(List<ReturnApplyFormBean.ReasonListBean> list) {
        this.mList = list;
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
        // The row id is just its position.
        return position;
    }

    public ReturnApplyFormBean.ReasonListBean getData(int position) {
        return mList.get(position);
    }

    /**
     * This returns the stored list itself, so changing isChecked on its items changes what getView
     * draws next.
     */
    public List<ReturnApplyFormBean.ReasonListBean> getData() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnApplyFormBean.ReasonListBean detailBean = mList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_return_type, null);
        }
        // Child views are looked up through the ViewHolder helper each time a row is bound.
        TextView return_desc = ViewHolder.getInstance().get(convertView, R.id.return_desc);
        ImageView select = ViewHolder.getInstance().get(convertView, R.id.select);

        return_desc.setText(detailBean.content);
        // Both branches set visibility, so a recycled row never keeps the previous mark.
        if (detailBean.isChecked) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.GONE);
        }
        return convertView;
    }

    public int getCheckedItemPosition() {
        // The result is 0 when nothing is checked or the list is empty, which cannot be told apart
        // from the first row being checked.
        int position = 0;
        for (int i = 0; i < mList.size(); i++) {
            ReturnApplyFormBean.ReasonListBean detailBean = mList.get(i);
            if (detailBean.isChecked) {
                position = i;
                break;
            }
        }
        return position;
    }
}
