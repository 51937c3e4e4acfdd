/*
 * Row holder with no bound data, so its layout alone supplies the content.
 */
package com.zenvoro.kkh.self.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MissIncomeViewHolder extends RecyclerView.ViewHolder {
    public MissIncomeViewHolder(View itemView) {
        super(itemView);
    }
}
