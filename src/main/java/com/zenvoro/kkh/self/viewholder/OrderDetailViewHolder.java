/*
 * Binds one order's income entry to a row, showing the order number, creation time, buyer nickname
 * and amount. Views are looked up once in the constructor and filled on each setData call.
 */
package com.zenvoro.kkh.self.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.self.bean.IncomeBean;
import com.zenvoro.kkh.utils.KKTimeUtils;
import com.zenvoro.kkh.utils.KKUtils;

public class OrderDetailViewHolder extends RecyclerView.ViewHolder {

    private TextView orderNumTV;
    private TextView orderTimeTV;
    private TextView userNameTV;
    private TextView orderMoneyTV;

    public OrderDetailViewHolder(View itemView) {
        super(itemView);
        orderNumTV = (TextView) itemView.findViewById(R.id.orderNumTV);
        orderTimeTV = (TextView) itemView.findViewById(R.id.orderTimeTV);
        userNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
        orderMoneyTV = (TextView) itemView.findViewById(R.id.orderMoneyTV);
    }

    public void setData(IncomeBean incomeBean){
        // The order number goes into the order_num string resource through String.format, so the
        // placeholder in that resource decides the wording around it.
        String orderStr = String.format(itemView.getContext().getString(R.string.order_num),incomeBean.orderNumber);
        orderNumTV.setText(orderStr);
        // The pattern puts two spaces between the date and the time.
        orderTimeTV.setText(KKTimeUtils.formatTimeStr("yyyy-MM-dd  HH:mm",incomeBean.createTime));
        userNameTV.setText(incomeBean.nickname);
        orderMoneyTV.setText("￥"+KKUtils.getMoneyFloat(incomeBean.income));
    }
}
