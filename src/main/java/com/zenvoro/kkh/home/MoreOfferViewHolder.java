/*
 * Binds one offer row: avatar, nickname, bid price and bid time, plus a chat button. The click
 * logs an analytics event, reads the stored product detail for its id, then either shows a
 * progress dialog and calls getEasemobMessage or calls loginEMChat with no dialog. Both paths pass
 * the bidder's user id, nickname and avatar URL, true, 1 and the stored product id. A holder is
 * reused across rows, so freshView must rebind every view and the listener each time.
 */
package com.zenvoro.kkh.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.OfferAllBean;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MoreOfferViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView ivUserAvatar;
    private final TextView tvUserName;
    private final TextView tvUserOffer;
    private final TextView tvOfferTime;
    private final Context mContext;
    private View tvChat;

    public MoreOfferViewHolder(View inflate, Context context) {
        super(inflate);
        mContext = context;
        ivUserAvatar = (SimpleDraweeView) inflate.findViewById(R.id.iv_offer_user_img);
        tvUserName = (TextView) inflate.findViewById(R.id.iv_offer_user_name);
        tvUserOffer = (TextView) inflate.findViewById(R.id.tv_user_offer);
        tvOfferTime = (TextView) inflate.findViewById(R.id.tv_offer_time);
        tvChat = inflate.findViewById(R.id.tv_chat_chat);
    }

    public void freshView(OfferAllBean.OfferAllDetailBean offerAllDetailBean) {
        // The listener is replaced on each bind so a click always uses the bean of the row
        // currently shown, not of an earlier row this recycled holder displayed.
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("more_offer_chat_to_chat", 0L, "更多出价", "更多出价_聊一聊", null, null);
                ProductDetailBean.HeartProductDetail heartProductDetail = PreferenceUtils.getInstance().readHeartProductDetailFromSp();
                // The product id comes from the detail saved in preferences, not from the offer
                // bean.
                int proId = heartProductDetail.id;
                ProgressDialog dialog = null;
                // The login dialog is shown when either stored chat name or password is empty;
                // otherwise the stored login is used and no dialog is passed.
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName()) || TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())) {
                    dialog = ProgressDialog.show(mContext, "", "正在登录聊天服务器...");
                    InteractionUtil.getInstance().getEasemobMessage(mContext, dialog, offerAllDetailBean.user.userId, offerAllDetailBean.user.nickname, offerAllDetailBean.user.headpic, true, 1, proId);
                } else {
                    InteractionUtil.getInstance().loginEMChat(mContext, dialog, offerAllDetailBean.user.userId, offerAllDetailBean.user.nickname, offerAllDetailBean.user.headpic, true, 1, proId);
                }
            }
        });
        ivUserAvatar.setImageURI(Uri.parse(offerAllDetailBean.user.headpic));
        tvUserName.setText(offerAllDetailBean.user.nickname);
        // The label text is joined with bidPrice by string concatenation, with no number
        // formatting.
        tvUserOffer.setText("出价：￥" + offerAllDetailBean.productBid.bidPrice);
        // Date(long) treats modifyTime as milliseconds since the epoch.
        Date d = new Date(offerAllDetailBean.productBid.modifyTime);
        // The pattern has no year, and formatting uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        tvOfferTime.setText(sdf.format(d));
    }
}
