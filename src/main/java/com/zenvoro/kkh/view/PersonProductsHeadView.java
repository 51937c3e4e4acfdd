/*
 * A profile header: it inflates its own layout, shows a fixed background image, and exposes
 * setters that fill in the avatar, nickname, master badge and the like, focus and fan counts. The
 * three constructors all funnel into one that calls initView, so every child view is bound before
 * any setter can run. Navigation is opt-in: each into* method must be called once to make its area
 * tappable. A tap records an analytics hit through PhoneUtils and then opens the matching screen
 * using this view's context.
 */
package com.zenvoro.kkh.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.home.search.view.UserPhotoActivity;
import com.zenvoro.kkh.message.MessageLikeActivity;
import com.zenvoro.kkh.person.view.AttentionActivity;
import com.zenvoro.kkh.person.view.EditMessageActivity;
import com.zenvoro.kkh.person.view.FansActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonProductsHeadView extends LinearLayout {
    private SimpleDraweeView ivAvator;
    private TextView tvLike;
    private TextView tvFocus;
    private TextView tvFans;
    private TextView tvEditor;
    private TextView tvName;
    private View ivMaster;

    public PersonProductsHeadView(Context context) {
        this(context, null);
    }

    public PersonProductsHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonProductsHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.person_products_head_view, this, true);
        ivAvator = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        tvLike = (TextView) findViewById(R.id.tv_like);
        tvFocus = (TextView) findViewById(R.id.tv_focus);
        tvFans = (TextView) findViewById(R.id.tv_fans);
        tvEditor = (TextView) findViewById(R.id.tv_editor);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivMaster = findViewById(R.id.iv_master);
        SimpleDraweeView ivBg = (SimpleDraweeView) findViewById(R.id.iv_bg);
        KKLogUtils.e("SimpleDraweeView");
        ivBg.setImageURI(Uri.parse("asset:///bg_wardrode.jpg"));
    }

    /**
     * Uri.parse throws on a null string, so callers must pass a non-null url.
     */
    public void setAvator(String url) {
        ivAvator.setImageURI(Uri.parse(url));
    }

    public void setFansNum(int num) {
        tvFans.setText(String.format("%d", num));
    }

    public void setFocusNum(int num) {
        tvFocus.setText(String.format("%d", num));
    }

    /**
     * The click is bound to the parent of the count text, so the whole container around the number
     * is the tap target. getContext() is cast to Activity, so this view must be inflated with an
     * Activity context, or the tap throws ClassCastException.
     */
    public void intoAttentionActivity() {
        RxViewUtil.clickEvent((View) tvFocus.getParent(), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_focus", (long) 0, "个人中心_我的衣柜", "个人中心_我的衣柜_关注的人", null, null);
                AttentionActivity.newActivity((Activity) getContext(), 6);
            }
        });
    }

    public void intoFavoritedActivity() {
        // Unlike the focus and fans handlers, this one passes the plain Context, so it does not
        // need an Activity.
        RxViewUtil.clickEvent((View) tvLike.getParent(), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_like", (long) 0, "个人中心_我的衣柜", "个人中心_我的衣柜_被喜欢", null, null);
                MessageLikeActivity.newActivity(getContext());
            }
        });
    }

    public void intoFansActivity() {
        RxViewUtil.clickEvent((View) tvFans.getParent(), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_fans", (long) 0, "个人中心_我的衣柜", "个人中心_我的衣柜_粉丝", null, null);
                FansActivity.newActivity((Activity) getContext(), 6);
            }
        });
    }

    /**
     * The bean reference passed in here is what every later tap hands to the edit screen, so call
     * this again if the caller replaces the bean.
     */
    public void intoEditMessageActivity(final PersonMessageBean mPersonMessage) {
        RxViewUtil.clickEvent(tvEditor, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_edit_info", (long) 0, "个人中心_我的衣柜", "个人中心_我的衣柜_编辑资料", null, null);
                EditMessageActivity.newActivity(getContext(), mPersonMessage, 6, false);
            }
        });
    }

    /**
     * headpic is captured when this is called; a later setAvator call does not change which
     * picture the tap opens.
     */
    public void intoShowPhotoActivity(final String headpic) {
        RxViewUtil.clickEvent(ivAvator, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                UserPhotoActivity.newActivity(getContext(), headpic);
            }
        });
    }

    /**
     * TextUtilsKK applies the nickname colouring using signinCount. A white shadow (radius 10,
     * offset 2,2) is then added so the name stays readable over the background image.
     */
    public void setNickName(String nickname, int signinCount) {
        TextUtilsKK.setTextGradient(tvName, nickname, signinCount);
        tvName.setShadowLayer(10, 2, 2, 0xFFFFFFFF);
    }

    public void setFavoritedNum(int favorited) {
        tvLike.setText(String.format("%d", favorited));
    }

    /**
     * Only level 1 shows the badge; for example, 0 or 2 both hide it with GONE, so it takes no
     * space in the layout.
     */
    public void showMasterIcon(int level) {
        if (level == 1) {
            ivMaster.setVisibility(VISIBLE);
        } else {
            ivMaster.setVisibility(GONE);
        }
    }
}
