/*
 * Binds one row of a home list showing a new creator: an optional section header, the user's
 * avatar, name and follower count, a follow button, and a grid of product covers that takes no
 * taps. setData fills the views from a ListDataBean, stores that bean in boundData, then attaches
 * click handlers that capture the same bean. Tapping the user block logs an event and opens the
 * user's wardrobe page. Tapping the follow button sends a follow or unfollow request unless a
 * login dialog is shown. A successful reply flips the bean, and boundData decides whether the
 * views are refreshed too.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.home.adapter.TarentoProductAdapter;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewTarentoViewHolder extends BaseHolder{

    private SimpleDraweeView userHeadIV;
    private TextView userNameTV,userFcousTV;//头像，用户名，关注
    private CheckedTextView focusCTV;
    private GridView productGV;
    private TextView titleTV,descriptionTV;
    private RelativeLayout titleRL;
    private LinearLayout userInfoLL;
    /**
     * The bean most recently passed to setData; the follow reply compares its captured bean
     * against this to tell whether the holder was rebound to another row before the server
     * answered.
     */
    private GoodsBean.DataBean.ListBean.ListDataBean boundData;


    public NewTarentoViewHolder(View itemView) {
        super(itemView);
        userHeadIV = (SimpleDraweeView) itemView.findViewById(R.id.userHeadIV);
        userNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
        userFcousTV = (TextView) itemView.findViewById(R.id.userFocusTV);
        focusCTV = (CheckedTextView) itemView.findViewById(R.id.focusCTV);
        productGV = (GridView) itemView.findViewById(R.id.productGV);
        titleRL = (RelativeLayout) itemView.findViewById(R.id.titleRL);
        titleTV = (TextView) itemView.findViewById(R.id.titleTV);
        descriptionTV = (TextView) itemView.findViewById(R.id.descriptionTV);
        userInfoLL = (LinearLayout) itemView.findViewById(R.id.userInfoLL);
    }


    @Override
    public void setData(Context context, GoodsBean.DataBean.ListBean.ListDataBean data, GoodsBean.DataBean.TitleBean title) {

        super.setData(context,data,title);
        // Stored before bindEvent so that a reply still pending for an earlier bean no longer
        // matches and cannot overwrite this row's views.
        boundData = data;

        // A null title hides the header block and a non-null one shows it again, which matters
        // because a recycled holder may still have it hidden from an earlier row.
        if(title==null){
            titleRL.setVisibility(View.GONE);
        }else{
            titleRL.setVisibility(View.VISIBLE);
            titleTV.setText(title.name);
            descriptionTV.setText(title.description);
        }

        userHeadIV.setImageURI(Uri.parse(data.headpic));

        userNameTV.setText(data.nickname);

        // changeFocusStauts rebuilds this text in exactly the same way after a follow change, so
        // the two places must stay in step.
        String userFcous = String.format(context.getString(R.string.text_tarento_focus), data.followerQuantity);
        userFcousTV.setText(TextUtilsKK.setTextColor(context, R.color.font_light,userFcous,
                data.followerQuantity+""));

        // The checked state chosen here later decides which request a tap sends: checked calls
        // cancelAttention, unchecked calls attentionUser.
        focusCTV.setChecked(data.follow);
        setFocusCTV(data.follow);

        TarentoProductAdapter adapter = new TarentoProductAdapter(context,data.productCoverVOs);
        productGV.setAdapter(adapter);

        // Listeners are set again on every bind, replacing the earlier ones, so they capture the
        // bean now shown rather than one from an earlier row.
        bindEvent(data);

    }

    private void bindEvent(final GoodsBean.DataBean.ListBean.ListDataBean data) {
        userInfoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("home_new_tarento_user", 0L, "首页", "首页_新晋达人_用户", "首页", "用户主页");
                PersonalWardrobeActivity.newActivity((BaseActivity)itemView.getContext(),data.userId,0,1,1003);
            }
        });

        focusCTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showGoLoginDialog returns true the click ends here: no event is logged, no
                // request is sent, and the button keeps its state.
                if (InteractionUtil.getInstance().showGoLoginDialog(itemView.getContext())) {
                    return;
                }

                PhoneUtils.KKHCustomHitBuilder("home_new_tarento_focus", 0L, "首页", "首页_新晋达人_关注", "首页", null);
                // The toggle and count change only in onSuccess, so the button stays as it is
                // until the server answers. A reply with code "fail" shows the server message and
                // leaves the state alone.
                InteractionUtil.InteractionSuccessListener onReply = result -> {
                    if (GsonUtil.getCode(result).equals("fail")) {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    } else {
                        changeFocusStauts(data);
                    }
                };
                // The choice reads the view's checked state, not data.follow; setData and
                // changeFocusStauts set both together, so they agree.
                if(focusCTV.isChecked()){
                    InteractionUtil.getInstance().cancelAttention(data.userId+"", onReply);
                }else{
                    InteractionUtil.getInstance().attentionUser(data.userId+"", onReply);
                }
            }
        });

        // Disabling the grid keeps its cells from reacting to taps.
        productGV.setClickable(false);
        productGV.setEnabled(false);

    }

    /**
     * Flips the state in the bean so a later rebind shows it, and updates the views only if this
     * holder still shows that bean.
     * Following moves the count from 5 to 6, unfollowing from 5 to 4.
     */
    private void changeFocusStauts(GoodsBean.DataBean.ListBean.ListDataBean data) {
        data.follow=!data.follow;

        if(data.follow)
            data.followerQuantity = data.followerQuantity+1;
        else
            data.followerQuantity = data.followerQuantity -1;
        if(boundData!=data)
            return;
        focusCTV.setChecked(data.follow);
        setFocusCTV(data.follow);
        String userFcous = String.format(itemView.getContext().getString(R.string.text_tarento_focus), data.followerQuantity);
        userFcousTV.setText(TextUtilsKK.setTextColor(itemView.getContext(), R.color.font_light, userFcous,
                data.followerQuantity + ""));
    }

    /**
     * Followed gives the fixed "已关注" text in font_tip_btn. Not followed gives "+ 关注" in font_body,
     * with "+" handed to TextUtilsKK.setTextColor along with font_light.
     */
    private void setFocusCTV(boolean isFollow){
        if(isFollow){
            focusCTV.setTextColor(itemView.getResources().getColor(R.color.font_tip_btn));
            focusCTV.setText("已关注");
        }else{
            focusCTV.setTextColor(itemView.getResources().getColor(R.color.font_body));
            focusCTV.setText(TextUtilsKK.setTextColor(itemView.getContext(), R.color.font_light, "+ 关注", "+"));
        }
    }

}
