/*
 * Builds the bottom action bar of the product detail screen and relays its clicks to a host
 * listener. Clicks on the like, comment and light-up areas log an analytics hit and then call the
 * listener; the buy button only calls it. setBottomViewStyle picks one of two layouts. The owner
 * sees the light-up control and a more menu, while other users see the like area and a buy button
 * or sold label chosen by product status. changeLike restyles the like label, and showPriseDialog
 * then priseForSelf run the self light-up request and update the icon when it succeeds.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;

/**
 * 宝贝详情底部控件
 */
public class HeartDetailBottomView extends FrameLayout {

    /**
     * rlOpenLight1 and rlLikeNum are always shown opposite to each other by setBottomViewStyle:
     * light-up for the owner, like count for everyone else.
     */
    private View rlOpenLight1, rlLikeNum;
    private Button btn_bought_select, btn_bought_nomal;
    private TextView like_num;
    private ImageView ivOpenLight;

    private ProductDetailBean productsMessageBean;
    /**
     * Stays null until setBottomViewItemClickListener is called; every click handler checks for
     * null, so earlier clicks only log their analytics hit.
     */
    private BottomViewItemClickListener listener;//item中按钮点击监听

    public HeartDetailBottomView(Context context) {
        super(context);
        initView();
    }

    public HeartDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeartDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors share this method; inflating with attachToRoot true makes the
     * layout's views children of this FrameLayout, so the findViewById calls below search this
     * view.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment_number_content, this, true);
        like_num = (TextView) findViewById(R.id.like_number);
        rlLikeNum = findViewById(R.id.like_number_content);
        rlOpenLight1 = findViewById(R.id.rl_open_light);
        ivOpenLight = (ImageView) findViewById(R.id.iv_open_light);
        btn_bought_select = (Button) findViewById(R.id.btn_bought_select);
        btn_bought_nomal = (Button) findViewById(R.id.btn_bought_nomal);
        RxViewUtil.clickEvent(findViewById(R.id.btn_bought_select), () -> {
            if (listener != null) listener.clickBought();
        });
        RxViewUtil.clickEvent(findViewById(R.id.like_number_content), () -> {
            // The analytics hit is sent before the listener check, so it is logged even when no
            // listener is set.
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_praise", 0L, "宝贝详情页", "宝贝详情_点赞", null, null);
            if (listener != null) listener.clickFavorite();
        });
        RxViewUtil.clickEvent(findViewById(R.id.comment_number_content), () -> {
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_reply", 0L, "宝贝详情页", "宝贝详情_评论", null, "快速回复");
            if (listener != null) listener.clickComments();
        });
        // Unlike the other three areas, this one uses a plain OnClickListener rather than
        // RxViewUtil.clickEvent.
        rlOpenLight1.setOnClickListener(view -> {
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_light", 0L, "宝贝详情页", "宝贝详情_点亮", null, "快速回复");
            if (listener != null) listener.clickOpenLight();
        });
    }

    /**
     * 显示自身点亮popwindow
     */
    public void showPriseDialog(ProductDetailBean.HeartProductDetail product) {
        // The stored self-light flag goes to the dialog, and the dialog's callback runs
        // priseForSelf with the same product.
        boolean priced = PreferenceUtils.getInstance().getPriseForSelf();
        DialogUtils.showSelfPraise(getContext(), priced, () -> priseForSelf(product));
    }

    public void priseForSelf(ProductDetailBean.HeartProductDetail product) {
        // On success the code shows a toast, stores the flag and sets product.hitStore, so a later
        // setBottomViewStyle with this product shows the lit icon; it also swaps the icon now. On
        // failure it shows the server message from the result.
        InteractionUtil.getInstance().praiseForSelf(product.id, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                //自身点亮成功
                ToastUtil.showToastText(R.string.refresh_product_toast, 2000);
                PreferenceUtils.getInstance().setPriseForSelf(true);
                product.hitStore = true;
                ivOpenLight.setImageResource(R.drawable.icon_light_b);
            } else {
                //点亮失败
                DialogUtils.showMsg(getContext(), GsonUtil.getMsg(result));
            }
        });
    }

    /**
     * The host implements this; each method is called by exactly one click area set up in
     * initView.
     */
    public interface BottomViewItemClickListener {
        void clickOpenLight();

        void clickBought();

        void clickFavorite();//喜欢，favorite

        void clickComments();
    }

    public void setBottomViewItemClickListener(BottomViewItemClickListener l) {
        listener = l;
    }

    public void setBottomViewStyle(ProductDetailBean detailBean) {
        productsMessageBean = detailBean;
        // The product counts as the user's own when the seller's userId equals the stored user id.
        if (detailBean.seller.userId == PreferenceUtils.getInstance().getUserId()) {
            //自己商品
            rlOpenLight1.setVisibility(View.VISIBLE);
            rlLikeNum.setVisibility(View.GONE);
            if (detailBean.product.hitStore) {
                ivOpenLight.setImageResource(R.drawable.icon_light_b);
            } else {
                ivOpenLight.setImageResource(R.drawable.icon_light_g);
            }
            findViewById(R.id.self_more_content).setVisibility(View.VISIBLE);
            // The click casts the context to HeartDetailActivity, so this view must be created
            // with that activity as its context.
            findViewById(R.id.self_more_content).setOnClickListener(view1 -> ((HeartDetailActivity) getContext()).showOperationPop());
            findViewById(R.id.tv_icon_offer).setVisibility(View.GONE);
        } else {
            //不是自己商品
            rlOpenLight1.setVisibility(View.GONE);
            rlLikeNum.setVisibility(View.VISIBLE);
            // Status 1 shows the buy button, and statuses 3 and 4 show the plain button with a
            // sold label and hide the buy button; any other status leaves both buttons as they
            // were.
            if (detailBean.product.status == 1) {
                btn_bought_select.setVisibility(View.VISIBLE);
            } else if (detailBean.product.status == 3) {
                //已拍
                btn_bought_nomal.setVisibility(View.VISIBLE);
                btn_bought_nomal.setText("已被拍");
                btn_bought_select.setVisibility(View.GONE);
            } else if (detailBean.product.status == 4) {
                //已售
                btn_bought_nomal.setVisibility(View.VISIBLE);
                btn_bought_nomal.setText("已售");
                btn_bought_select.setVisibility(View.GONE);
            }
            findViewById(R.id.tv_icon_offer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shadows the field of the same name; only the argument is read here.
     */
    public void changeLike(ProductDetailBean productsMessageBean) {
        if (productsMessageBean.product.favorite) {
            //处于喜欢状态时候的动作;
            PhoneUtils.KKHCustomHitBuilder("product_detail_like", 0L, "宝贝详情页", "宝贝详情_喜欢", null, null);
            Drawable drawable = getResources().getDrawable(R.drawable.heart_selected);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            like_num.setCompoundDrawables(drawable, null, null, null);
            like_num.setTextColor(0xfffe7167);
            like_num.setText("喜欢");
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.heart_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            like_num.setCompoundDrawables(drawable, null, null, null);
            like_num.setTextColor(0xffa0a0a0);
            like_num.setText("喜欢");
        }
    }
}
