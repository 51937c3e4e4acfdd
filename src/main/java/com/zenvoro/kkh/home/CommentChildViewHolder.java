/*
 * Binds one reply row in a product's comment thread from a RepliesBean. The constructor inflates
 * layout_comment_child once and caches its views, and freshView can then be called again on the
 * same instance to rebind the row to another reply. Because of this, its branches set visibility
 * in both directions, so no earlier reply's state is left behind. freshView chooses badges by
 * comparing the reply's author with the seller. It decides who sees bid details by comparing both
 * users with the signed-in user id from PreferenceUtils, and it colours the addressee's name in
 * replies shaped like "回复 name: text".
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HeartDetailCommentsBean;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentChildViewHolder {

    private final View contentView;
    private final TextView childNickName;
    private final TextView childContent;
    private final SimpleDraweeView childHeadPic;
    private final TextView childTime;
    private final Activity mContext;
    private final GridView gvCommentsPicture;
    private final ImageView sellerImg;
    private final TextView commentOffer;
    private final TextView tvCanSee;
    private final View llOffer;
    private final View tvChatChat;
    private final View ivMaster;
    private final ImageView ivLevel;
    private int productId;

    public CommentChildViewHolder(Activity mContext, int productId) {
        this.mContext = mContext;
        this.productId = productId;
        // With a null parent, the layout_ attributes on the root of layout_comment_child are not
        // applied until the caller attaches contentView to a container.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_child, null);
        childHeadPic = (SimpleDraweeView) contentView.findViewById(R.id.child_head_pic);
        gvCommentsPicture = (GridView) contentView.findViewById(R.id.gv_comments_picture);
        childContent = (TextView) contentView.findViewById(R.id.child_comment_txt);
        childNickName = (TextView) contentView.findViewById(R.id.child_nickname);
        childTime = (TextView) contentView.findViewById(R.id.child_publish_time);
        sellerImg = (ImageView) contentView.findViewById(R.id.seller_flag);
        commentOffer = (TextView) contentView.findViewById(R.id.root_comment_offer);
        tvCanSee = (TextView) contentView.findViewById(R.id.tv_only_sleer_or_buyer_can_see);
        llOffer = contentView.findViewById(R.id.ll_offer);
        tvChatChat = contentView.findViewById(R.id.tv_chat_chat);
        ivMaster = contentView.findViewById(R.id.iv_master);
        ivLevel = (ImageView) contentView.findViewById(R.id.iv_level);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * sellerId is the product owner's user id and is used both for the seller badge and for bid
     * visibility. repliesBean.user, repliesBean.comment and comment.commentImg are dereferenced
     * without null checks.
     */
    public void freshView(final HeartDetailCommentsBean.CommentsBean.RepliesBean repliesBean, int sellerId) {
        // When the seller replies, only the seller flag is shown; the master and VIP level badges
        // appear only for other users.
        if (repliesBean.user.userId == sellerId) {
            sellerImg.setVisibility(View.VISIBLE);
            ivMaster.setVisibility(View.GONE);
            ivLevel.setVisibility(View.GONE);
        } else {
            sellerImg.setVisibility(View.GONE);
            if (repliesBean.user.vType == 1) {
                ivMaster.setVisibility(View.VISIBLE);
            } else {
                ivMaster.setVisibility(View.GONE);
            }
            if (repliesBean.user.level != null) {
                if (repliesBean.user.level.level > 0) {
                    String packageName = mContext.getApplicationInfo().packageName;
                    Resources resource = mContext.getResources();
                    // The level number picks a drawable by name: level 3 looks up icon_vip_3 in
                    // this app's package. getIdentifier returns 0 when no drawable has that name.
                    ivLevel.setImageResource(resource.getIdentifier("icon_vip_" + repliesBean.user.level.level, "drawable", packageName));
                    ivLevel.setVisibility(View.VISIBLE);
                } else {
                    ivLevel.setVisibility(View.GONE);
                }
            } else {
                ivLevel.setVisibility(View.GONE);
            }
        }
        KKLogUtils.e("SimpleDraweeView");
        // Unlike the root row, the avatar URL is used as given, with no FileUtils scaling.
        childHeadPic.setImageURI(Uri.parse(repliesBean.user.headpic));
        // A bid reply always shows the offer strip. What goes inside it depends on who is viewing.
        if (repliesBean.comment.bid) {
            llOffer.setVisibility(View.VISIBLE);
            if (sellerId == PreferenceUtils.getInstance().getUserId()) {
                tvChatChat.setVisibility(View.GONE);
                tvChatChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                tvChatChat.setVisibility(View.GONE);
            }
            // Only the reply's author or the seller sees the price and the reply text. Anyone else
            // gets the raw comment content in the offer line and no reply body.
            if (repliesBean.user.userId == PreferenceUtils.getInstance().getUserId() || sellerId == PreferenceUtils.getInstance().getUserId()) {
                if (TextUtils.isEmpty(repliesBean.comment.content)) {
                    childContent.setVisibility(View.GONE);
                } else {
                    childContent.setVisibility(View.VISIBLE);
                    // This needs the literal 回复 prefix and at least two space-separated words
                    // before the first ": ". For example, "回复 alice: hi" splits into ["回复 alice",
                    // "hi"], which gives the name "alice".
                    if (repliesBean.comment.content.startsWith("回复") && repliesBean.comment.content.split(": ")[0].split(" ").length > 1) {
                        String[] split = repliesBean.comment.content.split(": ");
                        String name = split[0].split(" ")[1];
                        String content = "";
                        // The text starts two characters after split[0] so that the ": " separator
                        // is skipped. For "回复 alice: hi", split[0] has 8 characters, so the text
                        // is "hi". If the content has no ": " at all, as in "回复 bob x", split[0]
                        // is the whole string, this check fails, and the row shows "回复 bob: ".
                        if (repliesBean.comment.content.length() >= split[0].length() + 2) {
                            content = repliesBean.comment.content.substring(split[0].length() + 2);
                        }

                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("回复 " + name + ": " + content);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(android.graphics.Color.parseColor("#6183b3"));
                        // The span runs from 3 to name.length()+3 because the rebuilt prefix "回复 "
                        // is exactly 3 characters. Only the second word is kept, so "回复 bob x: hi"
                        // is shown as "回复 bob: hi".
                        spannableStringBuilder.setSpan(foregroundColorSpan, 3, name.length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        childContent.setText(spannableStringBuilder);
                    } else {
                        childContent.setText(repliesBean.comment.content);
                    }
                }
                // The seller is told the bid is private to them. The bidder is told that only the
                // seller sees it.
                commentOffer.setText("出价：￥" + repliesBean.comment.bidPrice);
                if (sellerId == PreferenceUtils.getInstance().getUserId()) {
                    tvCanSee.setText("（仅你可见）");
                } else {
                    tvCanSee.setText("（仅卖家可见）");
                }
            } else {
                // Other viewers see the comment content in place of the price, and the reply body
                // is cleared and hidden.
                childContent.setText("");
                childContent.setVisibility(View.GONE);
                commentOffer.setText(repliesBean.comment.content);
                tvCanSee.setText("");
            }
        } else {
            tvCanSee.setText("");
            llOffer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(repliesBean.comment.content)) {
                childContent.setVisibility(View.GONE);
            } else {
                childContent.setVisibility(View.VISIBLE);
                // Any text containing ": " with at least two space-separated words before it is
                // rebuilt with a "回复 " prefix, whether or not it started with one. The name is taken from the second space-separated word before
                // the first ": ".
                String[] split = repliesBean.comment.content.split(": ");
                // split.length > 1 proves a ": " follows split[0], so the substring below stays in
                // range without the explicit length check the bid path needs.
                if (split.length > 1 && split[0].split(" ").length > 1) {
                    String name = split[0].split(" ")[1];
                    String content = repliesBean.comment.content.substring(repliesBean.comment.content.split(": ")[0].length() + 2);

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("回复 " + name + ": " + content);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(android.graphics.Color.parseColor("#6183b3"));
                    spannableStringBuilder.setSpan(foregroundColorSpan, 3, name.length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    childContent.setText(spannableStringBuilder);
                } else {
                    childContent.setText(repliesBean.comment.content);
                }
            }
        }
        TextUtilsKK.setTextGradient(childNickName, repliesBean.user.nickname, repliesBean.user.signinCount);
        childTime.setText(StringUtils.checkCommentTime(repliesBean.comment.createTime));
        // The listener is reassigned on every bind, so a tap opens the wardrobe of the reply
        // currently bound. It logs the avatar-click hit before navigating.
        childHeadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("comment_user_avatar", 0L, "宝贝详情页", "宝贝详情_用户头像点击", null, null);
                PersonalWardrobeActivity.newActivity(mContext, repliesBean.user.userId);
            }
        });
        // A new adapter is created on every bind here. The root row instead reuses its adapter
        // through setData.
        if (repliesBean.comment.commentImg.size() > 0) {
            gvCommentsPicture.setVisibility(View.VISIBLE);
            CommentsPictureAdapter commentsPictureAdapter = new CommentsPictureAdapter(mContext, repliesBean.comment.commentImg);
            gvCommentsPicture.setAdapter(commentsPictureAdapter);
        } else {
            gvCommentsPicture.setVisibility(View.GONE);
        }
    }
}
