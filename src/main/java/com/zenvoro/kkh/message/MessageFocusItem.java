package com.zenvoro.kkh.message;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageFocusItem extends FrameLayout {

    private Activity mContext;
    private int id = -1;

    public MessageFocusItem(Activity context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_message_order, this, true);
    }

    public void freshView(final NotificationsBean.NotificationDetail mNotificationDetail) {
        id = mNotificationDetail.id;
        SimpleDraweeView userPhoto = (SimpleDraweeView) ViewHolder.getInstance().get(this, R.id.iv_header);
        TextView tv_name = (TextView) ViewHolder.getInstance().get(this, R.id.user_name);
        TextView tv_time = (TextView) ViewHolder.getInstance().get(this, R.id.tv_time);
        TextView tv_content = (TextView) ViewHolder.getInstance().get(this, R.id.tv_content);
        SimpleDraweeView iv_product = (SimpleDraweeView) ViewHolder.getInstance().get(this, R.id.iv_product);
        View ivMaster = ViewHolder.getInstance().get(this, R.id.iv_master);
        //头像
        userPhoto.setVisibility(VISIBLE);
        String headUrl = FileUtils.scaleImageUrl(mNotificationDetail.headpic, "100w");
        KKLogUtils.e("SimpleDraweeView");
        userPhoto.setImageURI(Uri.parse(headUrl));
        if (mNotificationDetail.vType == 1) {
            ivMaster.setVisibility(VISIBLE);
        } else {
            ivMaster.setVisibility(INVISIBLE);
        }
        if (TextUtils.isEmpty(mNotificationDetail.cover)){
            tv_content.setText("关注了您");
            iv_product.setVisibility(GONE);
        } else {
            tv_content.setText("喜欢了您的宝贝");
            iv_product.setVisibility(VISIBLE);
            String url = FileUtils.scaleImageUrl(mNotificationDetail.cover, "200w");
            KKLogUtils.e("SimpleDraweeView");
            iv_product.setImageURI(Uri.parse(url));
        }

        if (mContext instanceof MessageFocusActivity) {
            if (id > PreferenceUtils.getInstance().getMaxFocusId() && PreferenceUtils.getInstance().getMaxFocusId() != -1) {
                ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(View.GONE);
            }
        } else if (mContext instanceof MessageLikeActivity) {
            if (id > PreferenceUtils.getInstance().getMaxLikeId() && PreferenceUtils.getInstance().getMaxLikeId() != -1 ) {
                ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(View.GONE);
            }
        }

        tv_name.setText(mNotificationDetail.nickname);
        String time = StringUtils.checkTime(mNotificationDetail.time);
        tv_time.setText(time);

        userPhoto.setOnClickListener(v -> PersonalWardrobeActivity.newActivity(getContext(), mNotificationDetail.userId));

        iv_product.setOnClickListener(v -> {
            HeartDetailActivity.newActivity(getContext(), mNotificationDetail.productId);
            dismissRedDot();
        });
    }

    //清除小红点
    public void dismissRedDot() {
        if (ViewHolder.getInstance().get(this, R.id.red_dot).getVisibility() == View.VISIBLE) {
            ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(View.GONE);
            if (mContext instanceof MessageFocusActivity) {
                if (id > PreferenceUtils.getInstance().getMaxFocusId()) {
                    PreferenceUtils.getInstance().saveMaxFocusId(id);
                }
            } else if (mContext instanceof MessageLikeActivity) {
                if (id > PreferenceUtils.getInstance().getMaxLikeId()) {
                    PreferenceUtils.getInstance().saveMaxLikeId(id);
                }
            }
        }
    }
}
