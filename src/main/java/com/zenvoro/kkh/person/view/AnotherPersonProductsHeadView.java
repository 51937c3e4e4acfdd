/*
 * A header view for another user's wardrobe page: it inflates its own layout into itself and
 * offers setters for the avatar, name, like, fans and follow counts and the follow button text.
 * The into*Activity methods make the areas around the counts, and the avatar, tappable; each tap
 * logs an analytics hit (except the avatar tap) and opens the matching screen for the given user
 * id or image url. All view fields are filled during construction, so the setters work as soon as
 * the view exists, but taps do nothing until the owner calls the into*Activity methods.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.home.search.view.UserAttentionActivity;
import com.zenvoro.kkh.home.search.view.UserFansActivity;
import com.zenvoro.kkh.home.search.view.UserPhotoActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;

public class AnotherPersonProductsHeadView extends LinearLayout {
    private SimpleDraweeView ivAvator;
    private TextView tvLike, tvFans, tvFocus, tvFocusBtn;
    private TextView tvName;
    private View ivMaster;

    public AnotherPersonProductsHeadView(Context context) {
        this(context, null);
    }


    public AnotherPersonProductsHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors both chain here, so initView runs once whichever constructor
     * creates the view.
     */
    public AnotherPersonProductsHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true puts the layout's children directly under this LinearLayout, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.another_person_products_head_view, this, true);
        ivAvator = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        tvLike = (TextView) findViewById(R.id.tv_like);
        tvFocus = (TextView) findViewById(R.id.tv_focus);
        tvFans = (TextView) findViewById(R.id.tv_fans);
        tvFocusBtn = (TextView) findViewById(R.id.tv_focus_btn);
        tvName = (TextView) findViewById(R.id.tv_name);
        ImageView ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivMaster = findViewById(R.id.iv_master);
        ivBg.setImageURI(Uri.parse("asset:///bg_wardrode.jpg"));
    }


    /**
     * The owner uses this to attach its own follow handling; this class only changes the button's
     * text, through setAttention.
     */
    public TextView getFocusBtn() {
        return tvFocusBtn;
    }

    public void setAvator(String url) {
        KKLogUtils.e("SimpleDraweeView");
        ivAvator.setImageURI(Uri.parse(url));
    }

    public void setLikeNum(int num) {
        // Concatenating with an empty string gives the decimal text, e.g. 12 becomes "12".
        tvLike.setText(num + "");
    }

    public void setFansNum(int num) {
        LogUtils.e("fans num : " + num);
        tvFans.setText(num + "");
    }
    public void setFocusNum(int num) {
        tvFocus.setText(num + "");
    }
    public void intoAttentionActivity(final String userId) {
        // The tap target is tvFocus's parent, so the whole block around the count responds, not
        // only the number.
        RxViewUtil.clickEvent((View) tvFocus.getParent(), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("another_wardrobe_praise_person",0,"别人的衣柜","别人的衣柜_关注的人",null,null);
                UserAttentionActivity.newActivity(getContext(), userId);
            }
        });
    }

    public void intoFansActivity(final String userId) {
        RxViewUtil.clickEvent((View) tvFans.getParent(), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("another_wardrobe_fans",0,"别人的衣柜","别人的衣柜_粉丝",null,null);
                UserFansActivity.newActivity(getContext(), userId);
            }
        });
    }
    public void intoBigPhotoActivity(final String imgUrl){
        // The photo screen gets the url passed here, which can differ from whatever setAvator last
        // displayed.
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

    public void setNickName(String nickname, int signinCount) {

        TextUtilsKK.setTextGradient(tvName,nickname,signinCount
        );
        // The white shadow (radius 10, offset 2,2) is applied after the gradient text is set, on
        // the same TextView.
        tvName.setShadowLayer(10, 2, 2, Color.WHITE);
    }

    public void setFavoritedNum(int favorited) {
        // This writes the same tvLike as setLikeNum, so whichever is called last decides the shown
        // number.
        tvLike.setText(String.format("%d",favorited));
    }

    public void showMasterIcon(int vType){
        // Only vType 1 shows the badge; any other value hides it with GONE, so it takes no space
        // in the layout.
        if(vType == 1){
            ivMaster.setVisibility(View.VISIBLE);
        }else{
            ivMaster.setVisibility(View.GONE);
        }
    }
}
