/*
 * Binds recommended users into rows showing avatar, gradient-styled name, follower count, product
 * and sales counts, a badge, and a follow toggle. addData appends or adopts the first list it
 * gets, and reSetData swaps the list; both redraw every row. Binding stores the row's bean as the
 * tag of the follow button. A click then calls InteractionUtil to follow or unfollow according to
 * the checked state, and its callback updates the bean and, if the row still shows that bean, the
 * views.
 */
package com.zenvoro.kkh.focus.commend;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.EditorCommendBean.EditorCommendData;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until addData or reSetData runs.
     */
    private List<EditorCommendData> data;
    private Context mContext;

    public CommendAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The first list passed is kept by reference, so later appends go into the caller's list
     * object.
     */
    public void addData(List<EditorCommendData> addData) {
        if (data == null) {
            data = addData;
        } else {
            data.addAll(addData);
        }
        notifyDataSetChanged();
    }

    public void reSetData(List<EditorCommendData> addData) {
        data = addData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without a parent view.
        return new CommendVIewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tarento_old_user, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommendVIewHolder commendVIewHolder = (CommendVIewHolder) holder;
        EditorCommendData bean = data.get(position);
        KKLogUtils.e("SimpleDraweeView");
        commendVIewHolder.userHeadIV.setImageURI(Uri.parse(bean.getHeadpic()));
        TextUtilsKK.setTextGradient(commendVIewHolder.userNameTV,bean.getNickname(),bean.getSigninCount());
        commendVIewHolder.userFocusTV.setText(bean.getFollowersCount() + " 人关注");
        commendVIewHolder.focusCTV.setChecked(bean.isFollow());
        // The tag records which bean this holder shows; changeFocusStauts compares against it to
        // ignore callbacks that arrive after the row was rebound.
        commendVIewHolder.focusCTV.setTag(bean);
        commendVIewHolder.productNumTV.setText(String.valueOf(bean.getProducts()));
        commendVIewHolder.salesNumTV.setText(String.valueOf(bean.getProductSoldCount()));

        // The badge shows only for vType 1; other types set GONE so a recycled row does not keep
        // it.
        if(bean.getvType() == 1){
            commendVIewHolder.masterIV.setVisibility(View.VISIBLE);
        }else{
            commendVIewHolder.masterIV.setVisibility(View.GONE);
        }

        // This must follow setChecked, since the label is chosen from the checked state.
        setFocusCTV(commendVIewHolder);
        bindEvent(commendVIewHolder, position, bean);
    }

    /**
     * Checked shows "已关注" in the tip color; unchecked shows "+ 关注" with its plus sign colored.
     */
    private void setFocusCTV(CommendVIewHolder commendVIewHolder) {
        if (commendVIewHolder.focusCTV.isChecked()) {
            commendVIewHolder.focusCTV.setTextColor(mContext.getResources().getColor(R.color.font_tip_btn));
            commendVIewHolder.focusCTV.setText("已关注");
        } else {
            commendVIewHolder.focusCTV.setTextColor(mContext.getResources().getColor(R.color.font_body));
            commendVIewHolder.focusCTV.setText(TextUtilsKK.setTextColor(mContext, R.color.font_light, "+ 关注", "+"));

        }
    }

    /**
     * The current checked state picks the call: checked means cancelAttention, unchecked means
     * attentionUser.
     */
    private void bindEvent(final CommendVIewHolder holdView, final int position, final EditorCommendData bean) {
        holdView.focusCTV.setOnClickListener(v -> {
        	PhoneUtils.KKHSimpleHitBuilder("小编推荐前置页_关注", "小编推荐");
            if (holdView.focusCTV.isChecked()) {
                // The callback runs changeFocusStauts whatever the result holds.
                InteractionUtil.getInstance().cancelAttention(String.valueOf(bean.getUserId()), result -> changeFocusStauts(holdView, position, bean));
            } else {
                InteractionUtil.getInstance().attentionUser(String.valueOf(bean.getUserId()), result -> changeFocusStauts(holdView, position, bean));
            }

        });
    }

    /**
     * The bean's state flips so a rebound row shows it; the views change only while the holder
     * still shows that bean. The count moves by one, e.g. 12 becomes 13 on follow and 12 again on
     * unfollow.
     */
    private void changeFocusStauts(final CommendVIewHolder holdView, final int position, final EditorCommendData bean) {
        bean.setFollow(!bean.isFollow());
        if (bean.isFollow()) {
            bean.setFollowersCount(bean.getFollowersCount() + 1);
        } else {
            bean.setFollowersCount(bean.getFollowersCount() - 1);
        }
        if (holdView.focusCTV.getTag() != bean) {
            return;
        }
        holdView.focusCTV.setChecked(bean.isFollow());
        setFocusCTV(holdView);
        holdView.userFocusTV.setText(bean.getFollowersCount() + " 人关注");
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size.
        return data.size();
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    class CommendVIewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView userHeadIV;
        TextView userNameTV, productNumTV, salesNumTV, userFocusTV;
        CheckedTextView focusCTV;
        ImageView masterIV;

        public CommendVIewHolder(View itemView) {
            super(itemView);
            userHeadIV = (SimpleDraweeView) itemView.findViewById(R.id.userHeadIV);
            userFocusTV = (TextView) itemView.findViewById(R.id.userFocusTV);
            userNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
            focusCTV = (CheckedTextView) itemView.findViewById(R.id.focusCTV);
            productNumTV = (TextView) itemView.findViewById(R.id.productNumTV);
            salesNumTV = (TextView) itemView.findViewById(R.id.salesNumTV);
            masterIV = (ImageView) itemView.findViewById(R.id.masterIV);
        }
    }

}
