/*
 * Row view for one message that inflates its layout into itself and fills it from a
 * MessageListBean. freshView looks up the child views through ViewHolder on each call, so one row
 * can be bound again to other data. With no cover, it hides the image, the detail icon and the
 * divider; otherwise it shows all three and picks the detail icon by forward type and subtype.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.MessageListBean;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * message item
 */
public class KkhMessageItem extends FrameLayout {

    public KkhMessageItem(Context mContext) {
        super(mContext);
        LayoutInflater.from(getContext()).inflate(R.layout.message_kkh_item, this, true);
    }

    public void freshView(final MessageListBean mMessageListBean) {
        TextView tv_time = (TextView) ViewHolder.getInstance().get(this, R.id.tv_time);
        SimpleDraweeView iv_products = (SimpleDraweeView) ViewHolder.getInstance().get(this, R.id.iv_products);
        TextView content = (TextView) ViewHolder.getInstance().get(this, R.id.tv_content);
        ImageView detail = (ImageView) ViewHolder.getInstance().get(this, R.id.detail);
        RelativeLayout bg = (RelativeLayout) ViewHolder.getInstance().get(this, R.id.bg);
        View dev = ViewHolder.getInstance().get(this, R.id.vv);
        // The background is set again on every bind, so it stays the same whatever data the row
        // held before.
        bg.setBackgroundResource(R.drawable.kkh_bg);
        // The image URI is set only for a non-empty cover; with a null or empty cover the image
        // view is hidden further down instead.
        if(!TextUtils.isEmpty(mMessageListBean.cover)) {
            KKLogUtils.e("SimpleDraweeView");
            iv_products.setImageURI(Uri.parse(mMessageListBean.cover));

        }


        // The raw time is passed through StringUtils.checkTime before it is displayed.
        String time = StringUtils.checkTime(mMessageListBean.time);
        tv_time.setText(time);
        content.setText(mMessageListBean.content);
        // Null and empty covers take separate branches but act the same, hiding all three views.
        if (mMessageListBean.cover == null) {
            detail.setVisibility(GONE);
            iv_products.setVisibility(GONE);
            dev.setVisibility(GONE);
        } else if (mMessageListBean.cover.isEmpty()) {
            detail.setVisibility(GONE);
            iv_products.setVisibility(GONE);
            dev.setVisibility(GONE);
        } else {
            detail.setVisibility(VISIBLE);
            iv_products.setVisibility(VISIBLE);
            dev.setVisibility(VISIBLE);
            // Only forwardType 12 with forwardSubType 6 gets the detail_bg icon; every other row
            // with a cover gets message_immediate.
            if(mMessageListBean.forwardType == 12 && mMessageListBean.forwardSubType == 6){
                detail.setImageResource(R.drawable.detail_bg);
            }else{
                detail.setImageResource(R.drawable.message_immediate);
            }
        }

    }


}
