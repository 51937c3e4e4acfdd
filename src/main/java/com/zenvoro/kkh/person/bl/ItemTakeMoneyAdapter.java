/*
 * Lists TakeMoneyHistoryBean records, each showing the amount, the day and time, and a month
 * header. addItem and clearItem change the list without notifying, so the caller must call
 * notifyDataSetChanged after changing it. getView shows the month header only when a record's
 * month differs from the previous record's. Records should therefore be ordered so that each
 * month's entries sit next to each other.
 */
package com.zenvoro.kkh.person.bl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvoro.kkh.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ItemTakeMoneyAdapter extends BaseAdapter {
    protected List<TakeMoneyHistoryBean> list = new ArrayList<>();
    protected Activity mContext;


    public ItemTakeMoneyAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not refresh the view; call notifyDataSetChanged after a batch of adds.
     */
    public void addItem(TakeMoneyHistoryBean bean) {
        list.add(bean);
    }

    public void clearItem(){
        list.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_take_money_history, null);
        }
        TextView amountTv = (TextView) convertView.findViewById(R.id.num_txt);
        TextView timeTv = (TextView) convertView.findViewById(R.id.date_txt);
        TextView monthTv = (TextView) convertView.findViewById(R.id.month_txt);
        TakeMoneyHistoryBean bean = list.get(position);
        // The amount string is shown as stored after the ￥ sign, with no number formatting.
        amountTv.setText("￥" + bean.amount);
        timeTv.setText(getDayAndTime(bean.time));
        monthTv.setText(getYearAndMonth(bean.time));
        // The header shows on the first row and wherever the month changes; for example, a second
        // record in the same month as the first hides it. Each branch sets visibility explicitly
        // because recycled rows may still carry GONE.
        if (position >= 1) {
            if (getYearAndMonth(bean.time).equals(getYearAndMonth(list.get(position-1).time))) {
                convertView.findViewById(R.id.month_content).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.month_content).setVisibility(View.VISIBLE);
            }
        } else {
            convertView.findViewById(R.id.month_content).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Each call creates a formatter with the default locale and time zone, and format receives the
     * long boxed as epoch milliseconds.
     */
    private String getYearAndMonth(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy 年 MM 月");
        return sdf.format(time);
    }

    private String getDayAndTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(time);
    }

}
