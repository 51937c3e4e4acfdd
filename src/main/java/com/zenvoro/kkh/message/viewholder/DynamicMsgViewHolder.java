/*
 * Binds one notification to a list row, with the constructor's message type choosing between a
 * comment row and a prise row. setData first fills the type-specific parts: a comment row shows
 * the tip and reply button and its text highlights "@nickname" when there is a reply target, while
 * a prise row hides both and shows a fixed string. It then fills the parts shared by both types:
 * the sender's avatar, name and time, and the moment's picture and text. Last it sets three click
 * targets: the whole row opens the sender's wardrobe, the moment area opens the moment's detail,
 * and the reply button opens that detail set up for a reply.
 */
package com.zenvoro.kkh.message.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.message.bean.DynamicMsgContent;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;

public class DynamicMsgViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_PRISE = 1;
    public static final int TYPE_COMMENT = 2;
    /**
     * Set once in the constructor; any value other than TYPE_COMMENT is handled as a prise row.
     */
    private int mMsgType;

    private MySimpleDraweeView mUserHeadIV;
    private TextView mUserNameTV;
    private TextView mCommentTipTV;
    private TextView mTimeTV;
    private CheckedTextView mReplyCTV;
    private TextView mContentTV;
    private RelativeLayout mDynamicMsgRV;
    private MySimpleDraweeView mDynamicPicIV;
    private TextView mMasterNameTV;
    private TextView mDynamicContentTV;


    public DynamicMsgViewHolder(View itemView, int msgType) {
        super(itemView);
        mMsgType = msgType;
        mUserHeadIV = (MySimpleDraweeView) itemView.findViewById(R.id.userHeadIV);
        mUserNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
        mCommentTipTV = (TextView) itemView.findViewById(R.id.commentTipTV);
        mTimeTV = (TextView) itemView.findViewById(R.id.timeTV);
        mReplyCTV = (CheckedTextView) itemView.findViewById(R.id.replyCTV);
        mContentTV = (TextView) itemView.findViewById(R.id.contentTV);
        mDynamicMsgRV = (RelativeLayout) itemView.findViewById(R.id.dynamicMsgRV);
        mDynamicPicIV = (MySimpleDraweeView) itemView.findViewById(R.id.dynamicPicIV);
        mMasterNameTV = (TextView) itemView.findViewById(R.id.masterNameTV);
        mDynamicContentTV = (TextView) itemView.findViewById(R.id.dynamicContentTV);
        // Hidden once here and never shown again by setData, so it stays gone for both types.
        mMasterNameTV.setVisibility(View.GONE);
    }

    public void setData(DynamicMsgContent msgContent) {
        if (mMsgType == TYPE_COMMENT) {
            mCommentTipTV.setVisibility(View.VISIBLE);
            mReplyCTV.setVisibility(View.VISIBLE);

            // Joins a reply prefix, "@", the reply target's nickname, a separator and the comment
            // text. It is built before the empty check, so it is only used when a nickname exists.
            String sourceTxt = "回复"+ " @" + msgContent.getReplyNickName() + "：" + msgContent.getContent();

            // With no reply target, only the plain comment text is shown, with no prefix and no
            // highlight.
            if (TextUtils.isEmpty(msgContent.getReplyNickName())){
                mContentTV.setText(msgContent.getContent());
            }else {
                // Only the "@nickname" part of the joined text gets the font_light_other colour.
                mContentTV.setText(TextUtilsKK.setTextColor(itemView.getContext(), R.color.font_light_other,
                        sourceTxt
                        , "@" + msgContent.getReplyNickName()));
            }

        } else {
            mCommentTipTV.setVisibility(View.GONE);
            mReplyCTV.setVisibility(View.GONE);

            mContentTV.setText(R.string.text_prise_you);
        }
KKLogUtils.e("");
        // The avatar asks for a "150w" scaled URL, while the moment picture below asks for "300w".
        mUserHeadIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(msgContent.getSender().getHeadpic(),"150w")));
        mUserNameTV.setText(msgContent.getSender().getNickname());
        mTimeTV.setText(StringUtils.checkTime2(msgContent.getCreateTime()));
KKLogUtils.e("");
        mDynamicPicIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(msgContent.getMoment().getPic(),"300w")));
        mDynamicContentTV.setText(msgContent.getMoment().getContent());
        // Rows are reused, so each bind replaces the listeners with ones bound to this msgContent.
        // Clicking anywhere on the row outside the moment area and reply button opens the sender's
        // wardrobe by sender id.
        itemView.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("动态消息_头像点击", "动态消息");
            PersonalWardrobeActivity.newActivity(itemView.getContext(), msgContent.getSender().getId());
        });

        mDynamicMsgRV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("动态消息_消息内容", "动态消息");
            // false opens the moment detail without the reply setup.
            DynamicDetailActivity.newActivity(itemView.getContext(), msgContent.getMoment().getId(),false);
        });

        // Also set on prise rows, where the button is hidden and cannot be clicked.
        mReplyCTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("动态消息_回复", "动态消息");
            // true plus the comment id and the sender's nickname open the detail ready to reply to
            // this sender's comment.
            DynamicDetailActivity.newActivity(itemView.getContext(), msgContent.getMoment().getId(), true, msgContent.getCommentId(), msgContent.getSender().getNickname());

        });
    }
}
