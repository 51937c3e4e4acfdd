/*
 * Holds the title row of the hot section; tapping its inner title area records an analytics hit
 * and then opens the hot activity list screen.
 */
package com.zenvoro.kkh.focus.square;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.HotActivityActivity;
import com.zenvoro.kkh.utils.PhoneUtils;

public class HotTitleViewHolder extends RecyclerView.ViewHolder {

    /**
     * The context comes from the adapter and is used only to start the new screen; the anonymous
     * listener keeps a reference to it.
     */
    public HotTitleViewHolder(View itemView, final Context mContext) {
        super(itemView);

        itemView.findViewById(R.id.ll_hot_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHSimpleHitBuilder("广场页面_查看更多热门动态","广场页面");
                Intent intent = new Intent(mContext, HotActivityActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
}
