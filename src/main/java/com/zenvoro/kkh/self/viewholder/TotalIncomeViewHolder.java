/*
 * Shows a total income amount as a yen sign followed by the value formatted by
 * KKUtils.getMoneyFloat.
 */
package com.zenvoro.kkh.self.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.KKUtils;

public class TotalIncomeViewHolder extends RecyclerView.ViewHolder {
    private TextView moneyTV;

    public TotalIncomeViewHolder(View itemView) {
        super(itemView);
        moneyTV = (TextView) itemView.findViewById(R.id.moneyTV);
    }

    public void setData(double money) {
        moneyTV.setText("￥" + KKUtils.getMoneyFloat(money));
    }
}
