/*
 * Shows the header for another user's products page: it inflates its layout into itself and
 * exposes setters for the avatar, counts, nickname, follow state and master badge. A caller fills
 * the values through the setters. It then calls intoAttentionActivity, intoFansActivity and
 * intoBigPhotoActivity with a user id or image url; each attaches a click handler that opens the
 * matching screen, two of them after logging an analytics hit. getFocusBtn hands out the follow
 * button so the owning screen handles its tap.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.home.search.UserAttentionActivity;
import com.zenvoro.kkh.home.search.UserFansActivity;
import com.zenvoro.kkh.home.search.UserPhotoActivity;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;

public class AnotherPersonProductsHeadView extends LinearLayout {
    private SimpleDraweeView ivAvator;

    private TextView tvLike, tvFocus, tvFans, tvFocusBtn, tvName;
    private View ivMaster;

    public AnotherPersonProductsHeadView(Context context) {
        this(context, null);
    }

    public AnotherPersonProductsHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, so inflation happens once whether the view is built in
     * code or from XML.
     */
    public AnotherPersonProductsHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // attachToRoot true makes this LinearLayout the parent of the inflated views, so the
        // findViewById calls below find them on itself.
        LayoutInflater.from(getContext()).inflate(R.layout.another_person_products_head_view, this, true);

        ivAvator = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        tvLike = (TextView) findViewById(R.id.tv_like);
        tvFocus = (TextView) findViewById(R.id.tv_focus);
        tvFans = (TextView) findViewById(R.id.tv_fans);
        tvFocusBtn = (TextView) findViewById(R.id.tv_focus_btn);
        tvName = (TextView) findViewById(R.id.tv_name);
        ImageView ivBg = (ImageView)findViewById(R.id.iv_bg);
        ivMaster = findViewById(R.id.iv_master);

        ivBg.setImageURI(Uri.parse("asset:///bg_wardrode.jpg"));
    }

    public TextView getFocusBtn() {
        return tvFocusBtn;
    }

    public void setAvator(String url) {
        SimpleDraweeView draweeView = ivAvator;
        draweeView.setImageURI(Uri.parse(url));
    }

    /**
     * setLikeNum and setFavoritedNum both write tvLike, so whichever is called last decides the
     * shown number.
     */
    public void setLikeNum(int num) {
        tvLike.setText(num + "");
    }

    public void setFansNum(int num) {
        LogUtils.e("fans num : "+num);
        tvFans.setText(num + "");
    }

    public void setFocusNum(int num) {
        tvFocus.setText(num + "");
    }

    public void intoAttentionActivity(final String userId){
        // The click is bound to tvFocus's parent, so the whole following-count block is tappable,
        // not just the number.
        RxViewUtil.clickEvent((View)tvFocus.getParent(), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("another_wardrobe_praise_person",0,"别人的衣柜","别人的衣柜_关注的人",null,null);
                UserAttentionActivity.newActivity(getContext(),userId);
            }
        });
    }

    public void intoFansActivity(final String userId){
        RxViewUtil.clickEvent((View)tvFans.getParent(), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("another_wardrobe_fans",0,"别人的衣柜","别人的衣柜_粉丝",null,null);
                UserFansActivity.newActivity(getContext(),userId);
            }
        });
    }

    public void intoBigPhotoActivity(final String imgUrl){
        RxViewUtil.clickEvent(ivAvator, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                UserPhotoActivity.newActivity(getContext(),imgUrl);
            }
        });

    }

    public void setAvator(Bitmap bitmap) {
        ivAvator.setImageBitmap(bitmap);
    }

    public void setAttention(boolean attention) {
        if (attention) {
            tvFocusBtn.setText("已关注");
        } else {
            tvFocusBtn.setText("+  关注");
        }
    }

    /**
     * 设置昵称
     */
    public void setNickName(String nickname, int signinCount) {
        // TextUtilsKK applies the gradient from the nickname and signinCount. A dark shadow offset
        // 5 px right and down with radius 5 is then added.
        TextUtilsKK.setTextGradient(tvName, nickname, signinCount);
        tvName.setShadowLayer(5, 5, 5, 0xFF333333);
    }

    /**
     * 设置喜欢数
     */
    public void setFavoritedNum(int favorited) {
        tvLike.setText(String.format("%d", favorited));
    }

    public void showMasterIcon(int vType) {
        // Only vType 1 shows the badge; any other value hides it, so a header that is filled again
        // is reset.
        if (vType == 1) {
            ivMaster.setVisibility(VISIBLE);
        } else {
            ivMaster.setVisibility(GONE);
        }
    }
}
