/*
 * Shows one row per ranked user with avatar, nickname, follower count, product and sales numbers,
 * and a follow toggle. getView caches the views in a holder, binds fields from item.data, stores
 * the item in the toggle's tag and wires a click listener through bindEvent. A click goes ahead
 * only when InteractionUtil.showGoLoginDialog returns false. It then logs an analytics hit and
 * asks InteractionUtil to follow or unfollow. changeFocusStauts applies a successful result to the
 * model and, when the row still shows that item, to the views.
 */
package com.zenvoro.kkh.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TarentoAdapter extends BaseAdp<GoodsBean.DataBean.ListBean>{

    public TarentoAdapter(Context context, List<GoodsBean.DataBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TarentoHoldView holdView;

        if (convertView==null){
            holdView=new TarentoHoldView();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_tarento_old_user,null);
            holdView.userHeadIV= (SimpleDraweeView) convertView.findViewById(R.id.userHeadIV);
            holdView.userFocusTV= (TextView) convertView.findViewById(R.id.userFocusTV);
            holdView.userNameTV= (TextView) convertView.findViewById(R.id.userNameTV);
            holdView.focusCTV= (CheckedTextView) convertView.findViewById(R.id.focusCTV);
            holdView.productNumTV= (TextView) convertView.findViewById(R.id.productNumTV);
            holdView.salesNumTV= (TextView) convertView.findViewById(R.id.salesNumTV);

            convertView.setTag(holdView);
        }else {
            holdView= (TarentoHoldView) convertView.getTag();
        }

        holdView.userHeadIV.setImageURI(Uri.parse(data.get(position).data.headpic));
        holdView.userNameTV.setText(data.get(position).data.nickname);
        holdView.userFocusTV.setText(String.valueOf(data.get(position).data.followerQuantity)+" 人关注");
        holdView.focusCTV.setChecked(data.get(position).data.follow);
        // The tag records which item this toggle currently represents. changeFocusStauts compares
        // it by reference to detect a row that was rebound to another item while a request was in
        // flight.
        holdView.focusCTV.setTag(data.get(position));

        holdView.productNumTV.setText(String.valueOf(data.get(position).data.productNum));
        holdView.salesNumTV.setText(String.valueOf(data.get(position).data.productInPaid));
        // Must run after setChecked, because the label and color are derived from the checked
        // state.
        setFocusCTV(holdView.focusCTV);

        // A new listener replaces the previous item's listener on every bind, so a click always
        // refers to the position just bound.
        bindEvent(holdView,position);

        return convertView;
    }

    private void bindEvent(final TarentoHoldView holdView, final int position) {
        holdView.focusCTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!InteractionUtil.getInstance().showGoLoginDialog(context)){
                    PhoneUtils.KKHCustomHitBuilder("home_tarento_focus", 0L, "首页", "首页_达人榜_关注", "首页", null);
                    // The item is captured now, so the callback updates this entry even if the row
                    // has been recycled for another position by the time the response arrives.
                    final GoodsBean.DataBean.ListBean item = data.get(position);
                    // The current checked state picks the request: checked means already followed,
                    // so the click unfollows.
                    if (holdView.focusCTV.isChecked()){
                        InteractionUtil.getInstance().cancelAttention(String.valueOf(data.get(position).data.userId), new InteractionUtil.InteractionSuccessListener() {
                            @Override
                            public void onSuccess(String result) {
                                changeFocusStauts(holdView, item, false);
                            }
                        });
                    }else {
                        InteractionUtil.getInstance().attentionUser(String.valueOf(data.get(position).data.userId), new InteractionUtil.InteractionSuccessListener() {
                            @Override
                            public void onSuccess(String result) {
                                // Only the follow response is checked for a "fail" code. In that
                                // case its message is shown as a toast and the state stays
                                // unchanged, while the unfollow branch applies any success
                                // callback directly.
                                if (GsonUtil.getCode(result).equals("fail")) {
                                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                                } else {
                                    changeFocusStauts(holdView, item, true);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs only after a request succeeds. It writes follow back to the model so rebinding stays
     * consistent, then moves the count by one. For example, 10 followers becomes "11 人关注" on
     * follow and "9 人关注" on unfollow. The row is redrawn only if it still shows that item.
     */
    private void changeFocusStauts(TarentoHoldView holdView, GoodsBean.DataBean.ListBean item, boolean follow) {
        // This guard makes a repeated result harmless: when the model already holds this state,
        // the count is not moved a second time.
        if (item.data.follow != follow) {
            item.data.follow = follow;
            if (follow) {
                item.data.followerQuantity++;
            } else {
                item.data.followerQuantity--;
            }
        }
        if (holdView.focusCTV.getTag() == item) {
            holdView.focusCTV.setChecked(follow);
            setFocusCTV(holdView.focusCTV);
            holdView.userFocusTV.setText(String.valueOf(item.data.followerQuantity)+" 人关注");
        }
    }

    /**
     * Checked shows "已关注" in the font_tip_btn color. Unchecked shows "+ 关注" in font_body, built
     * through TextUtilsKK.setTextColor with font_light and the "+" substring.
     */
    private void setFocusCTV(CheckedTextView focusCTV) {
        if (focusCTV.isChecked()) {
            focusCTV.setTextColor(context.getResources().getColor(R.color.font_tip_btn));
            focusCTV.setText("已关注");
        } else {

            focusCTV.setTextColor(context.getResources().getColor(R.color.font_body));
            focusCTV.setText(TextUtilsKK.setTextColor(context, R.color.font_light, "+ 关注", "+"));
        }
    }

    /**
     * Caches one row's child views. focusCTV additionally carries the bound item in its own tag.
     */
    public class TarentoHoldView{
        SimpleDraweeView userHeadIV;
        TextView userNameTV;
        TextView userFocusTV;
        CheckedTextView focusCTV;
        TextView salesNumTV;
        TextView productNumTV;
    }
}
