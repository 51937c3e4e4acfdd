/*
 * Binds one searched user to a result row: avatar, nickname, follower count, a follow toggle, a
 * grid of product covers and an optional title header. setData stores the bean in mData and wires
 * the toggle through bindEvent. A tap sends a follow or unfollow request chosen by the toggle's
 * checked state. Only a confirmed reply reaches changeFocusStauts, which updates the bean and, if
 * this holder still shows it, the views.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.SearchMasterBean;
import com.zenvoro.kkh.home.adapter.TarentoProductAdapter;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchMasterViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private SimpleDraweeView userHeadIV;
    private TextView userNameTV;
    private TextView userFocusTV;
    private CheckedTextView focusCTV;
    private GridView productGV;
    private RelativeLayout titleRL;
    private Context mContext;
    /**
     * The bean most recently bound; a late server reply compares against it to tell whether this
     * holder still shows the same user.
     */
    private SearchMasterBean.DataBean mData;

    public SearchMasterViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        itemView = view;
        userHeadIV = (SimpleDraweeView) view.findViewById(R.id.userHeadIV);
        userNameTV = (TextView) view.findViewById(R.id.userNameTV);
        userFocusTV = (TextView) view.findViewById(R.id.userFocusTV);
        focusCTV = (CheckedTextView) view.findViewById(R.id.focusCTV);
        productGV = (GridView) view.findViewById(R.id.productGV);
        titleRL = (RelativeLayout) view.findViewById(R.id.titleRL);

    }

    public void setData(final SearchMasterBean.DataBean data, boolean showTitle) {
        mData = data;
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous row's setting.
        if (showTitle) {
            titleRL.setVisibility(View.VISIBLE);
        } else {
            titleRL.setVisibility(View.GONE);
        }
        userHeadIV.setImageURI(Uri.parse(data.getHeadpic()));
        userNameTV.setText(data.getNickname());
        String userFocus = String.format(mContext.getString(R.string.text_tarento_focus), data.getFollowerQuantity());
        // The formatted follower line is passed together with the count's own text, so
        // TextUtilsKK.setTextColor gets both the full line and the number inside it, with
        // R.color.font_light.
        userFocusTV.setText(TextUtilsKK.setTextColor(mContext, R.color.font_light, userFocus, data.getFollowerQuantity() + ""));
        // The checked state set here is what the next tap reads to choose between follow and
        // unfollow.
        focusCTV.setChecked(data.isFollow());
        setFocusCTV(data.isFollow());
        if (data.getProductCoverVOs() != null) {
            TarentoProductAdapter mAdapter = new TarentoProductAdapter(mContext, data.getProductCoverVOs());
            productGV.setAdapter(mAdapter);
        } else {
            // Clearing the adapter keeps a recycled row from showing the previous user's products
            // when this bean has none.
            productGV.setAdapter(null);
        }
        bindEvent(data);
        itemView.setOnClickListener(v -> PersonalWardrobeActivity.newActivity(mContext, data.getUserId()));
    }

    private void bindEvent(final SearchMasterBean.DataBean data) {
        focusCTV.setOnClickListener(v -> {
            if (InteractionUtil.getInstance().showGoLoginDialog(itemView.getContext())) {
                return;
            }
            // The analytics hit is logged before the request, so it counts taps whether or not the
            // request succeeds.
            PhoneUtils.KKHCustomHitBuilder("home_new_tarento_focus", 0, "首页", "首页_新晋达人_关注", "首页", null);
            if (focusCTV.isChecked()) {
                InteractionUtil.getInstance().cancelAttention(data.getUserId() + "", result -> {
                    if (result.contains("success")) {
                        // The bean check prevents a second flip: if two quick taps both get a
                        // success reply, the first changes isFollow and the second finds it
                        // already matching.
                        if (data.isFollow()) {
                            changeFocusStauts(data);
                        }
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            } else {
                InteractionUtil.getInstance().attentionUser(data.getUserId() + "", result -> {
                    if (result.contains("success")) {
                        if (!data.isFollow()) {
                            changeFocusStauts(data);
                        }
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }
        });

        // The grid is made non-clickable and disabled, so its cells do not react to taps.
        productGV.setClickable(false);
        productGV.setEnabled(false);
    }

    /**
     * Runs only after the server confirms, so the toggle flips once per confirmed change. The
     * bean is updated too, so a later rebind shows the same state. Example: 12 followers and a
     * confirmed follow give 13; a confirmed unfollow then gives 12 again.
     */
    private void changeFocusStauts(SearchMasterBean.DataBean data) {
        data.setFollow(!data.isFollow());
        if (data.isFollow()) {
            data.setFollowerQuantity(data.getFollowerQuantity() + 1);
        } else {
            data.setFollowerQuantity(data.getFollowerQuantity() - 1);
        }
        // A reply can arrive after the holder was rebound to another bean; that bean's state is
        // still updated, but these views now show another user and are left alone.
        if (data != mData) {
            return;
        }
        focusCTV.setChecked(data.isFollow());
        setFocusCTV(data.isFollow());
        String userFcous = String.format(itemView.getContext().getString(R.string.text_tarento_focus), data.getFollowerQuantity());
        userFocusTV.setText(TextUtilsKK.setTextColor(itemView.getContext(), R.color.font_light, userFcous, data.getFollowerQuantity() + ""));
    }


    /**
     * A followed user shows "已关注" in font_tip_btn; otherwise the toggle shows "+ 关注" in font_body,
     * with the "+" passed to setTextColor with font_light.
     */
    private void setFocusCTV(boolean isFollow) {
        if (isFollow) {
            focusCTV.setTextColor(itemView.getResources().getColor(R.color.font_tip_btn));
            focusCTV.setText("已关注");
        } else {
            focusCTV.setTextColor(itemView.getResources().getColor(R.color.font_body));
            focusCTV.setText(TextUtilsKK.setTextColor(itemView.getContext(), R.color.font_light, "+ 关注", "+"));
        }
    }
}
