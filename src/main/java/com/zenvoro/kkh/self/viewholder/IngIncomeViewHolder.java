/*
 * Shows the pending-income amount in a header row and explains it on demand: tapping the tip text
 * logs a hit event and opens a help dialog. The listener is set once in the constructor because it
 * needs no per-bind data.
 */
package com.zenvoro.kkh.self.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.PhoneUtils;

public class IngIncomeViewHolder extends RecyclerView.ViewHolder {
    private TextView moneyTV;
    private TextView tipTV;

    public IngIncomeViewHolder(final View itemView) {
        super(itemView);
        moneyTV = (TextView) itemView.findViewById(R.id.moneyTV);
        tipTV = (TextView) itemView.findViewById(R.id.tipTV);
        tipTV.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.KKHSimpleHitBuilder("待收收益_帮助", "待收收益");
                DialogUtils.showIngIncomeTip(itemView.getContext());
            }
        });
    }

    /**
     * The amount is formatted by getMoneyFloat and shown after a yuan sign.
     */
    public void setData(double money){
        moneyTV.setText("￥"+ KKUtils.getMoneyFloat(money));

    }
}
