/*
 * Holds the title row of the choice section; its inner title view gets a listener that does
 * nothing.
 */
package com.zenvoro.kkh.focus.square;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;

public class GreatTitleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Registering even an empty listener makes the title view clickable, so taps on it stop there.
     */
    public GreatTitleViewHolder(View itemView) {
        super(itemView);

        //精选，无点击
        itemView.findViewById(R.id.ll_greate_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
