/*
 * Builds a notification row whose text comes from the entry's content field rather than a fixed
 * caption. The avatar and the cover are always shown and are both loaded asynchronously. initView
 * runs once per instance and reveals the extra label. freshView rebinds every field and both click
 * targets for each entry, so the instance can be reused for any detail.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.focus.RecommendsSingleUserActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Message2Item extends FrameLayout {
    private ImageView user_photo;
    private TextView tv, tv_name, tv_time, tv_content;
    private ImageView iv_product;

    public Message2Item(Context mContext) {
        super(mContext);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_item2_item2, this, true);
        user_photo = (ImageView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.user_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_product = (ImageView) findViewById(R.id.iv_product);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv = (TextView) findViewById(R.id.tv);
        // The extra label is revealed once at construction, and freshView never changes it, so it
        // stays visible for the life of the row.
        tv.setVisibility(VISIBLE);
    }

    public void freshView(final NotificationsBean.NotificationDetail mNotificationDetail) {

        user_photo.setVisibility(VISIBLE);
        user_photo.setImageResource(R.drawable.kkh_photo);
        // Both images get placeholders before their asynchronous loads, so a reused row never
        // shows another entry's pictures while loading.
        iv_product.setImageResource(R.drawable.list_empty);
        ImageLoader.getInstance().displayImage(mNotificationDetail.headpic, user_photo);
        ImageLoader.getInstance().displayImage(mNotificationDetail.cover, iv_product);

        tv_name.setText(mNotificationDetail.nickname);
        String time = StringUtils.checkTime(mNotificationDetail.time);
        tv_content.setText(mNotificationDetail.content);
        tv_time.setText(time);

        user_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendsSingleUserActivity.newActivity(getContext(), String.valueOf(mNotificationDetail.userId));
            }
        });
        // The cover always opens the product detail for productId, because this row has no case
        // that hides it.
        iv_product.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HeartDetailActivity.newActivity(getContext(), mNotificationDetail.productId);
            }
        });
    }
}
