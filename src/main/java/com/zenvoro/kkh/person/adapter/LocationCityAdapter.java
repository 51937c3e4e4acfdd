/*
 * Shows a flat list of cities, one LocationAddressViewHolder per AreaBean, and hands the tapped
 * AreaBean to an OnItemClickListener set by the owner.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.AreaBean;
import com.zenvoro.kkh.person.viewholder.LocationAddressViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LocationCityAdapter extends RecyclerView.Adapter<LocationAddressViewHolder> {

    private Context context;
    private List<AreaBean> data;
    private OnItemClickListener<AreaBean> onItemClickListener;

    /**
     * A null list is ignored and the previous cities stay.
     */
    public void setData(List<AreaBean> detailBeanList) {
        if (detailBeanList != null) {
            data = detailBeanList;
            notifyDataSetChanged();
        }
    }

    public LocationCityAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener<AreaBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public LocationAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationAddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_location_address, null));
    }

    @Override
    public void onBindViewHolder(LocationAddressViewHolder holder, int position) {
        holder.setCity(data.get(position));
        // The listener is called without a check, so setOnItemClickListener must be called before
        // any row can be tapped.
        holder.itemView.setOnClickListener(view-> onItemClickListener.onItemClick(data.get(position)));
    }

    @Override
    public int getItemCount() {
        // One row per city, with no header row.
        return data.size();
    }

    /**
     * Callback that receives the AreaBean of the tapped row.
     */
    public interface OnItemClickListener<T> {
       void onItemClick(T data);
    }

}
