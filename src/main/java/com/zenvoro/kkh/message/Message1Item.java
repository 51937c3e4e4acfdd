/*
 * Builds one row of a notification list from a NotificationDetail. The constructor inflates a
 * fixed layout into the frame and caches its child views once. freshView then fills those views
 * for each entry, so the same instance can be rebound as a list reuses the row. Whether the cover
 * field is empty picks one of two fixed captions and decides whether the product thumbnail shows.
 * Tapping the avatar opens the sender's profile, and tapping the thumbnail opens the product
 * detail.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.text.TextUtils;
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

public class Message1Item extends FrameLayout {
    private ImageView user_photo;
    private TextView tv_name,tv_time,tv_content;
    private ImageView iv_product;

    public Message1Item(Context mContext) {
        super(mContext);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_item1_item,this,true);
        user_photo = (ImageView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.user_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_product = (ImageView) findViewById(R.id.iv_product);
    }

    public void freshView(final NotificationsBean.NotificationDetail mNotificationDetail) {
        // The placeholder is set before the asynchronous load, so a reused row doesn't keep the
        // previous entry's avatar while the new one arrives.
        user_photo.setImageResource(R.drawable.kkh_photo);
        ImageLoader.getInstance().displayImage(mNotificationDetail.headpic,user_photo);
        // No cover means a follow notification, otherwise a liked product
        if(TextUtils.isEmpty(mNotificationDetail.cover))
        {
            tv_content.setText("关注了您");
            // GONE views take no touches, so the thumbnail listener set below for every entry
            // can't fire when there is no cover.
            iv_product.setVisibility(GONE);
        }else{
            tv_content.setText("喜欢了您的宝贝");
            iv_product.setVisibility(VISIBLE);
            // The same placeholder-first step as the avatar, so a row rebound from another liked
            // product doesn't show the old cover.
            iv_product.setImageResource(R.drawable.list_empty);
            ImageLoader.getInstance().displayImage(mNotificationDetail.cover,iv_product);
        }
        tv_name.setText(mNotificationDetail.nickname);
        String time = StringUtils.checkTime(mNotificationDetail.time);

        tv_time.setText(time);
        user_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen is given the numeric userId as a string.
                RecommendsSingleUserActivity.newActivity(getContext(), String.valueOf(mNotificationDetail.userId));
            }
        });

        iv_product.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HeartDetailActivity.newActivity(getContext(),mNotificationDetail.productId);
            }
        });
    }
}
