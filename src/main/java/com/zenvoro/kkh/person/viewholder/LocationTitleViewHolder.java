/*
 * Holds the title text of a location list header. setTextData accepts either a literal string, or
 * an int that TextView.setText treats as a string resource id.
 */
package com.zenvoro.kkh.person.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;

public class LocationTitleViewHolder extends RecyclerView.ViewHolder {
    private TextView titleTV;

    public LocationTitleViewHolder(View itemView) {
        super(itemView);
        titleTV = (TextView) itemView.findViewById(R.id.titleTV);
    }

    public void setTextData(String s) {
        titleTV.setText(s);
    }
    public void setTextData(int s) {
        titleTV.setText(s);
    }
}
