/*
 * Backs a location picker made of five fixed head rows followed by one row per province. Rows 0, 2
 * and 4 are section titles, row 1 shows the current location, row 3 is the overseas entry, and
 * each row n from 5 on shows data.get(n - 5). Tapping the overseas row or a province row logs a
 * hit and opens LocationCityActivity for a result, so the context passed in must be a
 * LocationActivity.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.AreaBean;
import com.zenvoro.kkh.person.view.LocationActivity;
import com.zenvoro.kkh.person.view.LocationCityActivity;
import com.zenvoro.kkh.person.viewholder.LocationAddressViewHolder;
import com.zenvoro.kkh.person.viewholder.LocationTitleViewHolder;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<AreaBean> data;
    /**
     * Shown in row 1; a null or empty value shows blank text.
     */
    private String location;

    /**
     * A null list is ignored and the previous provinces stay.
     */
    public void setData(List<AreaBean> detailBeanList){
        if (detailBeanList!=null){
            data = detailBeanList;
            notifyDataSetChanged();
        }
    }

    public LocationAdapter(Context context, String location) {
        this.context = context;
        this.location = location;
        data = new ArrayList<>();
    }

    /**
     * Only row 1 displays the location, so only that row is rebound.
     */
    public void setLocation(String location) {
        this.location = location;
        notifyItemChanged(1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_TITLE ? new LocationTitleViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_location_title, null)) : new LocationAddressViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_location_address, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationTitleViewHolder){
            LocationTitleViewHolder viewHolder = (LocationTitleViewHolder)holder;
            // The title text is chosen by position and must match the title positions in
            // getItemViewType.
            if (position == 0){
                viewHolder.setTextData(R.string.text_location_position);
            } else if (2 == position) {
                viewHolder.setTextData(R.string.text_location_abroad);
            } else if (4 == position) {
                viewHolder.setTextData(R.string.text_location_china);
            }
        } else {
            LocationAddressViewHolder viewHolder = (LocationAddressViewHolder)holder;
            if (1 == position) {
                if (!TextUtils.isEmpty(location)){
                    viewHolder.setPosition(location);
                } else {
                    viewHolder.setPosition("");
                }
                viewHolder.itemView.setOnClickListener((view -> {

                }));
            } else if (3 == position) {
                viewHolder.setLocation("海外");
                holder.itemView.setOnClickListener((view) -> {
                    PhoneUtils.KKHSimpleHitBuilder("所在地_国外","所在地");
                    // Passes an empty area code and name, unlike province rows, which pass their
                    // own.
                    LocationCityActivity.newActivity((LocationActivity) context, "", "", Constants.REQUESTCODE_PERSONALLOCATION_PROVINCE);
                });
            } else {
                // Provinces start after the five head rows: with three provinces the list has 8
                // rows and row 6 binds data.get(1).
                viewHolder.setProvince(data.get(position - 5));
                holder.itemView.setOnClickListener((view -> {
                    PhoneUtils.KKHSimpleHitBuilder("所在地_国内_"+data.get(position - 5).name,"所在地");
                    LocationCityActivity.newActivity((LocationActivity) context, data.get(position - 5).areaCode, data.get(position-5).name, Constants.REQUESTCODE_PERSONALLOCATION_PROVINCE);
                }));
            }
        }
    }

    private static final int ITEM_TITLE = 0X01;
    private static final int ITEM_ADDRESS = 0X02;

    @Override
    public int getItemViewType(int position) {
        // Positions 1, 3 and every position from 5 fall through to the address type.
        switch (position) {
            case 0:
            case 2:
            case 4:
                return ITEM_TITLE;
            case 1:
            case 3:
            default:
                return ITEM_ADDRESS;
        }
    }

    @Override
    public int getItemCount() {
        // An empty province list still gives 5 rows.
        return data.size() + 5;
    }
}
