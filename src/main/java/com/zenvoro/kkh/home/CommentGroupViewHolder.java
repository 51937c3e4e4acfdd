/*
 * Binds the root comment row of a product's comment thread from a RootCommentBean. It follows the
 * same badge, bid-visibility and avatar-click rules as the reply row. The constructor inflates
 * layout_comment_parent and caches its views, and freshView can be called again on the same
 * instance. It differs from the reply row in three ways: the avatar URL passes through
 * FileUtils.scaleImageUrl with "80w", the comment text is shown as-is with no reply-name
 * colouring, and the picture grid keeps one CommentsPictureAdapter, swapping its list on later
 * binds.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HeartDetailCommentsBean;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentGroupViewHolder {

    private final View contentView;
    private final TextView rootNickName;
    private final TextView rootContent;
    private final SimpleDraweeView rootHeadPic;
    private final TextView rootTime;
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

    public CommentGroupViewHolder(Activity mContext, int productId) {
        this.mContext = mContext;
        this.productId = productId;
        // With a null parent, the layout_ attributes on the root of layout_comment_parent are not
        // applied until contentView is attached to a container.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_parent, null);
        rootHeadPic = (SimpleDraweeView) contentView.findViewById(R.id.root_head_pic);
        gvCommentsPicture = (GridView) contentView.findViewById(R.id.gv_comments_picture);
        rootContent = (TextView) contentView.findViewById(R.id.root_comment_txt);
        rootNickName = (TextView) contentView.findViewById(R.id.root_nickname);
        rootTime = (TextView) contentView.findViewById(R.id.root_publish_time);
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
     * sellerId is the product owner's user id. rootComment.user, rootComment.comment and
     * comment.commentImg are dereferenced without null checks.
     */
    public void freshView(final HeartDetailCommentsBean.CommentsBean.RootCommentBean rootComment, int sellerId) {

        // When the seller writes the comment, only the seller flag is shown; the master and level
        // badges apply only to other users.
        if (rootComment.user.userId == sellerId) {
            sellerImg.setVisibility(View.VISIBLE);
            ivMaster.setVisibility(View.GONE);
            ivLevel.setVisibility(View.GONE);
        } else {
            sellerImg.setVisibility(View.GONE);
            if (rootComment.user.vType == 1) {
                ivMaster.setVisibility(View.VISIBLE);
            } else {
                ivMaster.setVisibility(View.GONE);
            }
            if (rootComment.user.level != null) {
                if (rootComment.user.level.level > 0) {
                    String packageName = mContext.getApplicationInfo().packageName;
                    Resources resource = mContext.getResources();
                    // The level selects a drawable by name: level 2 looks up icon_vip_2.
                    // getIdentifier returns 0 if no such drawable exists.
                    ivLevel.setImageResource(resource.getIdentifier("icon_vip_" + rootComment.user.level.level, "drawable", packageName));
                    ivLevel.setVisibility(View.VISIBLE);
                } else {
                    ivLevel.setVisibility(View.GONE);
                }
            } else {
                ivLevel.setVisibility(View.GONE);
            }
        }
        String headUrl = FileUtils.scaleImageUrl(rootComment.user.headpic, "80w");
        rootHeadPic.setImageURI(Uri.parse(headUrl));
        // For bids the offer strip is always visible. Its contents depend on whether the viewer is
        // the bidder or the seller.
        if (rootComment.comment.bid) {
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
            // The price and note are shown only when the signed-in user wrote the comment or owns
            // the product.
            if (rootComment.user.userId == PreferenceUtils.getInstance().getUserId() || sellerId == PreferenceUtils.getInstance().getUserId()) {
                if (TextUtils.isEmpty(rootComment.comment.content)) {
                    rootContent.setVisibility(View.GONE);
                } else {
                    rootContent.setVisibility(View.VISIBLE);
                    rootContent.setText(rootComment.comment.content);
                }
                // The seller sees that the bid is visible only to them. The bidder sees that only
                // the seller can read it.
                commentOffer.setText("出价：￥" + rootComment.comment.bidPrice);
                if (sellerId == PreferenceUtils.getInstance().getUserId()) {
                    tvCanSee.setText("（仅你可见）");
                } else {
                    tvCanSee.setText("（仅卖家可见）");
                }
            } else {
                // Other viewers get the comment content in the offer line instead of a price, and
                // the body text is cleared and hidden.
                rootContent.setText("");
                tvCanSee.setText("");
                rootContent.setVisibility(View.GONE);
                commentOffer.setText(rootComment.comment.content);
            }

        } else {
            tvCanSee.setText("");
            llOffer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(rootComment.comment.content)) {
                rootContent.setVisibility(View.GONE);
            } else {
                rootContent.setVisibility(View.VISIBLE);
                rootContent.setText(rootComment.comment.content);
            }
        }
        TextUtilsKK.setTextGradient(rootNickName, rootComment.user.nickname, rootComment.user.signinCount);
        rootTime.setText(StringUtils.checkCommentTime(rootComment.comment.createTime));
        // Rebinding replaces the listener, so the click always targets the comment currently
        // bound. It logs a hit before opening the wardrobe.
        rootHeadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("comment_user_avatar", 0L, "宝贝详情页", "宝贝详情_用户头像点击", null, null);
                PersonalWardrobeActivity.newActivity(mContext, rootComment.user.userId);
            }
        });
        if (rootComment.comment.commentImg.size() > 0) {
            gvCommentsPicture.setVisibility(View.VISIBLE);
            // The first bind with pictures creates the adapter. Later binds hand the new list to
            // setData, which triggers notifyDataSetChanged instead of replacing the adapter.
            if (gvCommentsPicture.getAdapter() == null) {
                CommentsPictureAdapter commentsPictureAdapter = new CommentsPictureAdapter(mContext, rootComment.comment.commentImg);
                gvCommentsPicture.setAdapter(commentsPictureAdapter);
            } else {
                ((CommentsPictureAdapter) gvCommentsPicture.getAdapter()).setData(rootComment.comment.commentImg);
            }
        } else {
            // An existing adapter keeps its previous list while the grid is hidden, until the next
            // bind that has pictures.
            gvCommentsPicture.setVisibility(View.GONE);
        }
    }

}
