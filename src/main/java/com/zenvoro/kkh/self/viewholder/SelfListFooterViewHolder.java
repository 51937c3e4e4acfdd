/*
 * Shows a footer line whose text is handed in by the caller at bind time.
 */
package com.zenvoro.kkh.self.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;

public class SelfListFooterViewHolder extends RecyclerView.ViewHolder {
    private TextView rulerTV;
    public SelfListFooterViewHolder(View itemView) {
        super(itemView);
        rulerTV = (TextView) itemView.findViewById(R.id.rulerTV);
    }
    public void setData(String ruler){
        rulerTV.setText(ruler);
    }
}
