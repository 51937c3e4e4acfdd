/*
 * Holds the trailing "more" image in a dynamic's product row. Binding a user id makes a tap on
 * that image open the personal wardrobe screen for that user, using the context given at
 * construction.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;

/**
 * Description: 动态里的最后一个“各种喜欢”
 */

public class DynamicProductMoreViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private ImageView mMoreIv;

    public DynamicProductMoreViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        mMoreIv = (ImageView) itemView.findViewById(R.id.dynamic_new_product_more);
    }

    /**
     * Each call replaces the click listener, so a recycled holder always opens the most recently
     * bound user.
     */
    public void setData(final int userId) {
        mMoreIv.setOnClickListener(v -> PersonalWardrobeActivity.newActivity(mContext, userId));
    }
}
