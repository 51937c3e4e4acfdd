/*
 * Row holder that shows the given string in one TextView as-is; setData does no formatting.
 */
package com.zenvoro.kkh.person.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;

public class ProductNumView extends RecyclerView.ViewHolder {
    private TextView mNumTV;

    public ProductNumView(View itemView) {
        super(itemView);
        mNumTV = (TextView) itemView.findViewById(R.id.numTV);
    }

    public void setData(String num){
        mNumTV.setText(num);
    }
}
