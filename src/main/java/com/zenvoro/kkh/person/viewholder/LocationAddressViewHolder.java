/*
 * Shows one row of a location picker as an address text with an optional arrow. The four setters
 * differ only in their source and in the arrow: location and province rows show it, while position
 * and city rows hide it.
 */
package com.zenvoro.kkh.person.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.AreaBean;

public class LocationAddressViewHolder extends RecyclerView.ViewHolder {
    private TextView addressTV;
    private ImageView arrowIV;

    public LocationAddressViewHolder(View itemView) {
        super(itemView);
        addressTV = (TextView) itemView.findViewById(R.id.addressTV);
        arrowIV = (ImageView) itemView.findViewById(R.id.arrowIV);
    }

    /**
     * Each setter sets the arrow explicitly, so a recycled row never keeps the previous row's
     * arrow state.
     */
    public void setLocation(String s) {
        addressTV.setText(s);
        arrowIV.setVisibility(View.VISIBLE);
    }
    public void setPosition(String s) {
        addressTV.setText(s);
        arrowIV.setVisibility(View.GONE);
    }
    /**
     * Reads the public name field of AreaBean, so a null areaBean throws.
     */
    public void setCity(AreaBean areaBean) {
        addressTV.setText(areaBean.name);
        arrowIV.setVisibility(View.GONE);
    }

    public void setProvince(AreaBean areaBean) {
        addressTV.setText(areaBean.name);
        arrowIV.setVisibility(View.VISIBLE);
    }
}
