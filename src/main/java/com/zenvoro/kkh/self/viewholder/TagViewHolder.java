/*
 * Shows one tag name; tapping it logs an analytics hit and opens the tag detail screen with the
 * tag's id and name.
 */
package com.zenvoro.kkh.self.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.home.TagsDetailActivity;
import com.zenvoro.kkh.utils.PhoneUtils;

public class TagViewHolder extends RecyclerView.ViewHolder {
    private TextView tagTV;

    public TagViewHolder(View itemView) {
        super(itemView);
        tagTV = (TextView) itemView.findViewById(R.id.tagTV);
    }

    public void setData(TagsBean tagsBeen) {
        tagTV.setText(tagsBeen.name);
        // setOnClickListener replaces the listener from an earlier bind, so each tap opens the tag
        // most recently bound to this holder.
        tagTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("自营宝贝详情_标签", "自营宝贝详情");
            TagsDetailActivity.newActivity(itemView.getContext(), tagsBeen.id, tagsBeen.name);
        });
    }
}
