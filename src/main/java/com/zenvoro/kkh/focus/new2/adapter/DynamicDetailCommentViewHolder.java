/*
 * Binds one comment row: the sender's avatar, a gradient-styled nickname, a badge, a relative time
 * and the comment text, plus an optional no-more-comments footer under the final comment. A reply
 * gets a prefix naming its receiver, and the nickname part of that prefix is a tappable span that
 * opens the receiver's wardrobe screen. Tapping the text or the row asks the hosting
 * DynamicDetailActivity to show its delete/reply popup for this comment. The holder is created
 * once and setData runs on each bind, so the badge and footer visibility are set in both branches.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.model.DynamicDetailCommentBean;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class DynamicDetailCommentViewHolder extends RecyclerView.ViewHolder {

    private ImageView mMasterIV;
    private MySimpleDraweeView mUserHeadIV;
    private TextView mUserNameTV;
    private TextView mTimeTV;
    private EmojiconTextView mContentTV;
    private TextView mNoMoreComments;
    private Context mContext;
    private RelativeLayout mDynamicContent;

    /**
     * The context is kept for launching screens. It must be a DynamicDetailActivity, because the
     * click handlers cast it to that type.
     */
    public DynamicDetailCommentViewHolder(View itemView, Context context) {
        super(itemView);

        mContext = context;
        mUserHeadIV = (MySimpleDraweeView) itemView.findViewById(R.id.userHeadIV);
        mUserNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
        mTimeTV = (TextView) itemView.findViewById(R.id.timeTV);
        mContentTV = (EmojiconTextView) itemView.findViewById(R.id.contentTV);
        mDynamicContent = (RelativeLayout) itemView.findViewById(R.id.dynamic_comment_content);
        mNoMoreComments = (TextView) itemView.findViewById(R.id.empty_comment_txt);
        mMasterIV = (ImageView) itemView.findViewById(R.id.masterIV);
    }

    public void setData(final DynamicDetailCommentBean.DataBean.MomentCommentBean momentCommentBean, boolean lastData) {
        KKLogUtils.e("");

        mUserHeadIV.setImageURI(Uri.parse(momentCommentBean.getSenderUser().getHeadpic()));
        TextUtilsKK.setTextGradient(mUserNameTV, momentCommentBean.getSenderUser().getNickname(), momentCommentBean.getSenderUser().getSigninCount());
        // A vType of 1 shows the badge; the else branch hides it again on recycled rows.
        if (momentCommentBean.getSenderUser().getVType() == 1) {
            mMasterIV.setVisibility(View.VISIBLE);
        } else {
            mMasterIV.setVisibility(View.GONE);
        }
        // The add time is formatted for display by StringUtils.checkCommentTime.
        mTimeTV.setText(StringUtils.checkCommentTime(momentCommentBean.getComment().getAddTime()));
        SpannableString commentContent;

        // A parentId of 0 marks a top-level comment, which is shown as plain text with no span.
        if (momentCommentBean.getComment().getParentId() == 0) {
            commentContent = new SpannableString(momentCommentBean.getComment().getContent());
        } else {
            // A ClickableSpan only receives taps when its TextView has a link movement method.
            mContentTV.setMovementMethod(LinkMovementMethod.getInstance());
            commentContent = new SpannableString("回复 @" + momentCommentBean.getReceiverUser().getNickname() + ":" + momentCommentBean.getComment().getContent());

            // This is the end index of the nickname part; the prefix "回复 @" is four characters
            // long. For nickname Amy the text is 回复 @Amy:hi, the end is 3 + 3 + 1 = 7, and the
            // span [3, 7) covers @Amy. The colon and the content stay outside the span.
            int nickNameSize = momentCommentBean.getReceiverUser().getNickname().length() + 3 + 1;

            if (commentContent.length() > nickNameSize) {
                commentContent.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the profile of the user being replied to, not the sender.
                        PersonalWardrobeActivity.newActivity(mContext, momentCommentBean.getReceiverUser().getUserId());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // A fixed opaque ARGB colour with no underline replaces the default link
                        // look.
                        ds.setColor(0xff6082b5);
                        ds.setUnderlineText(false);
                    }
                }, 3, nickNameSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        // The listener is set on the text as well as on the row layout, so a tap on either opens
        // the popup with the sender's id and nickname and the comment id.
        mContentTV.setOnClickListener(view -> ((DynamicDetailActivity) mContext).showDeleteAndReplyCommentPop(momentCommentBean.getSenderUser().getUserId(), momentCommentBean.getSenderUser().getNickname(), momentCommentBean.getComment().getId()));
        mContentTV.setText(commentContent);
        mDynamicContent.setOnClickListener(view -> ((DynamicDetailActivity) mContext).showDeleteAndReplyCommentPop(momentCommentBean.getSenderUser().getUserId(), momentCommentBean.getSenderUser().getNickname(), momentCommentBean.getComment().getId()));
        // lastData is true only for the adapter's final row once the last page is known. Hiding
        // the footer otherwise clears it from recycled rows.
        if (lastData) {
            mNoMoreComments.setVisibility(View.VISIBLE);
        } else {
            mNoMoreComments.setVisibility(View.GONE);
        }
    }
}
