/*
 * Renders one entry of a message list from a MessageListBean, with two looks chosen by its id. An
 * id of 0 shows a fixed app avatar and name and hides the user avatar, the product picture and the
 * reply button. Any other id shows the sender's avatar, nickname and product picture, and wires
 * taps to the profile and product screens. Both cases fill time and content the same way. Each
 * branch sets the visibility of every view the other branch shows, so a row rebound from one kind
 * to the other displays correctly.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.MessageListBean;
import com.zenvoro.kkh.focus.RecommendsSingleUserActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Message3Item extends FrameLayout {
    private ImageView user_photo,comment,kkh_head;
    private TextView tv_name, tv_time, content;
    private ImageView  iv_pic;

    public Message3Item(Context mContext) {
        super(mContext);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_item2_item, this, true);
        user_photo = (ImageView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.user_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        content = (TextView) findViewById(R.id.tv_content);
        iv_pic = (ImageView) findViewById(R.id.iv_product);
        // The reply button is only shown or hidden here; this class attaches no click handler to
        // it.
        comment = (ImageView) findViewById(R.id.btn_recomment);
        kkh_head = (ImageView) findViewById(R.id.kkh_header);
    }

    public void freshView(final MessageListBean mMessageListBean) {
        // Id 0 marks a system message sent by the app itself
        if(mMessageListBean.id==0){
            // The app head and the user photo share one spot, so exactly one of them is made
            // visible in each branch.
            kkh_head.setVisibility(VISIBLE);
            user_photo.setVisibility(GONE);
            kkh_head.setImageResource(R.drawable.kkh_message);
            tv_name.setText("示例助手");
            iv_pic.setVisibility(GONE);
            comment.setVisibility(GONE);
        }else{
            user_photo.setVisibility(VISIBLE);
            user_photo.setImageResource(R.drawable.kkh_photo);
            ImageLoader.getInstance().displayImage(mMessageListBean.headpic,user_photo);
            kkh_head.setVisibility(GONE);
            tv_name.setText(mMessageListBean.nickname);
            iv_pic.setVisibility(VISIBLE);
            comment.setVisibility(VISIBLE);
            // The placeholder goes in before the asynchronous cover load, so a recycled row
            // doesn't flash the previous product.
            iv_pic.setImageResource(R.drawable.list_empty);
            ImageLoader.getInstance().displayImage(mMessageListBean.cover,iv_pic);
            // Listeners are attached only in this branch. In the system case both targets are
            // GONE, so any listener left from an earlier bind can't be tapped.
            user_photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendsSingleUserActivity.newActivity(getContext(), String.valueOf(mMessageListBean.userId));
                }
            });
            iv_pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeartDetailActivity.newActivity(getContext(),mMessageListBean.productId);
                }
            });
        }

        // This part runs for both kinds of entry.
        String time = StringUtils.checkTime(mMessageListBean.time);
        tv_time.setText(time);

        content.setText(mMessageListBean.content);

    }
}
