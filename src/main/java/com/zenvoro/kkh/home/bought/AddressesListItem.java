/*
 * A list row that inflates its own layout, then fills in one address when freshView is called. The
 * row at position 0 is styled as the default address, and every other row is styled as a normal
 * entry.
 */
package com.zenvoro.kkh.home.bought;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.AddressesDetailBean;
import com.zenvoro.kkh.utils.ViewHolder;

/**
 * 地址列表Item
 */
public class AddressesListItem extends FrameLayout {
    /**
     * Inflating with this row as the attached parent makes the layout's root a child of this
     * FrameLayout.
     */
    public AddressesListItem(Context mContext) {
        super(mContext);
        LayoutInflater.from(getContext()).inflate(R.layout.item_default_user, this, true);
    }

    /**
     * Views are looked up on every call, so a reused row can be refilled for any position.
     */
    public void freshView(final AddressesDetailBean mAddressesDetailBean, final int position) {
        View addressDefault = ViewHolder.getInstance().get(this, R.id.iv_address_default);
        View select_bg = ViewHolder.getInstance().get(this, R.id.select_bg);
        TextView userName = ViewHolder.getInstance().get(this, R.id.default_user_name);
        TextView default_user_phone = ViewHolder.getInstance().get(this, R.id.default_user_phone);
        TextView defaule_user_addresses = ViewHolder.getInstance().get(this, R.id.defaule_user_addresses);
        // Only position 0 gets the default badge and shape_bg_5, so list order alone decides which
        // address looks like the default.
        if (position == 0) {
            addressDefault.setVisibility(View.VISIBLE);
            select_bg.setBackgroundResource(R.drawable.shape_bg_5);
        } else {
            addressDefault.setVisibility(View.GONE);
            select_bg.setBackgroundResource(R.drawable.shape_bg_11);
        }

        userName.setText("收货人：" + mAddressesDetailBean.name);
        default_user_phone.setText("手机号：" + mAddressesDetailBean.phone);
        // Province, city, district and detail are joined with no separator between them.
        defaule_user_addresses.setText("收货地址："
                + mAddressesDetailBean.province
                + mAddressesDetailBean.city
                + mAddressesDetailBean.district
                + mAddressesDetailBean.detail);
    }
}
