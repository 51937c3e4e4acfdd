/*
 * Builds one product card shown to the product's owner: the constructor inflates the layout once
 * and caches its views, getContentView hands the root to the caller, and freshView fills the
 * cached views from a HotProductsDetail and rewires the click handlers. The lighting control
 * follows the item's hitStore flag; tapping it lights the item directly when hitStore is already
 * true, or asks through a dialog first when it is not, and priseForSelf sends the request and
 * redraws the lit state. Opening the detail page also clears the item's unread bid count once that
 * server call succeeds.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ut.mini.UTAnalytics;

public class PersonHalfItem{

    private View contentView;
    private Context mContext;
    private SimpleDraweeView ivProduct;//商品图片
    private TextView tvOfferNum;//出价数
    private TextView labelNewTV;//新品标签
    private TextView tv_product_name;//商品名
    private TextView favorites_num;//收藏数
    private LinearLayout priestLayout;//神器父类
    private TextView price;//价格
    private TextView tv_product_category;//商品分类标签
    private ImageView like_heart;//爱心
    private RelativeLayout rlLike;//爱心父类
    private ImageView labelSoulOut;//售出标签

    public PersonHalfItem(Context context) {
        mContext = context;
        // Inflated without a parent; the root is only placed when the caller adds getContentView()
        // to a container.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.product_item_view,null);
        ivProduct = (SimpleDraweeView) contentView.findViewById(R.id.iv_product);
        labelNewTV = (TextView)contentView.findViewById(R.id.label_new_tv);
        tv_product_name = (TextView) contentView.findViewById(R.id.tv_product_name);//商品名称
        favorites_num = (TextView) contentView.findViewById(R.id.favorites_num);//收藏数
        price = (TextView) contentView.findViewById(R.id.price);//价格
        tv_product_category = (TextView) contentView.findViewById(R.id.tv_product_category);
        priestLayout = (LinearLayout) contentView.findViewById(R.id.priest_self_layout);
        like_heart = (ImageView) contentView.findViewById(R.id.like_heart);
        rlLike = (RelativeLayout) contentView.findViewById(R.id.rl_like);
        labelSoulOut = (ImageView) contentView.findViewById(R.id.label_soulout);
        tvOfferNum = (TextView) contentView.findViewById(R.id.tv_offer_num);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Each branch sets visibility both ways, so rebinding to another product leaves nothing from
     * the last one, and both click listeners are replaced to capture the current item and
     * position.
     */
    public void freshView (HotProduct.HotProductsDetail hotProductsDetail, int position){

        //出价数
        if (hotProductsDetail.bid > 0){
            tvOfferNum.setVisibility(View.VISIBLE);//进行显示
            // A bid of 3 shows "3" plus the fixed escaped suffix; zero or a negative value hides
            // the view.
            tvOfferNum.setText(hotProductsDetail.bid+"\u4eba\u5df2\u51fa\u4ef7");
        }else {
            tvOfferNum.setVisibility(View.GONE);//隐藏
        }

        String url = FileUtils.scaleImageUrl(hotProductsDetail.cover, "300w");//置入图片
        KKLogUtils.e("SimpleDraweeView");
        ivProduct.setImageURI(Uri.parse(url));

        //商品是否卖出
        if (hotProductsDetail.status == 4){
            // Status 4 shows the sold label here and also hides the lighting control further down.
            labelSoulOut.setVisibility(View.VISIBLE);
        }else {
            labelSoulOut.setVisibility(View.GONE);
        }

        //商品是不是新品
        if (hotProductsDetail.condition == 1
                ||hotProductsDetail.condition == 2){
            labelNewTV.setVisibility(View.VISIBLE);
        }else {
            labelNewTV.setVisibility(View.GONE);
        }

        //是否展示神器
        if (hotProductsDetail.status == 4) {
            priestLayout.setVisibility(View.GONE);
        } else {
            if (!hotProductsDetail.hitStore) {
                // Unlit: white icon, the second child shown and the first child unselected; the
                // lit branch below does the inverse. The casts assume priestLayout's first child
                // is a ViewGroup holding an ImageView and then another view.
                priestLayout.setVisibility(View.VISIBLE);
                ((ImageView) ((ViewGroup) priestLayout.getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.icon_light_w);
                ((ViewGroup) priestLayout.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                priestLayout.getChildAt(0).setSelected(false);
            } else {
                priestLayout.setVisibility(View.VISIBLE);
                ((ImageView) ((ViewGroup) priestLayout.getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.icon_light_b);
                ((ViewGroup) priestLayout.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                priestLayout.getChildAt(0).setSelected(true);

            }
        }

        //神器的点击事件
        priestLayout.setOnClickListener(view -> {
            // An item already lit logs the tap and calls priseForSelf straight away; an unlit one
            // goes through the confirm dialog first.
            if (hotProductsDetail.hitStore) {
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_praise", 0L, "个人中心_我的衣柜", "个人中心_我的衣柜_点亮", null, null);
                priseForSelf(hotProductsDetail, priestLayout);//给自己的商品点亮
            } else {
                showPriseDialog(hotProductsDetail, priestLayout);
            }
        });

        //爱心点击事件：不能喜欢自己的商品
        rlLike.setOnClickListener(view -> {
            // Liking is refused for every item here; the tap only shows a toast.
            ToastUtil.showToastText(R.string.can_not_like_self_product);
        });

        tv_product_name.setText(hotProductsDetail.brand);//品牌名字
        tv_product_category.setText(hotProductsDetail.category);//分类标签
        favorites_num.setText(String.format("%d", hotProductsDetail.favorites));//收藏数
        // The cast drops any fraction, so a price of 99.9 shows as 99 after the escaped prefix
        // character.
        price.setText(String.format("\uffe5%d", (int) hotProductsDetail.price));//价格

        //商品图片点击事件
        RxViewUtil.clickEvent(ivProduct, () -> {
            PhoneUtils.KKHCustomHitBuilder("into_product_detail", 0L, "个人主页", "个人主页_宝贝", null, "宝贝详情页");
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource2", "user");
            HeartDetailActivity.newActivity(mContext, hotProductsDetail.id, position, 12);
            InteractionUtil.getInstance().removeProductBidUnread(hotProductsDetail.id, new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    // Zeroing bid keeps the count hidden when this card is bound again to the same
                    // object, not just until the next rebind.
                    hotProductsDetail.bid = 0;
                    tvOfferNum.setVisibility(View.GONE);
                }
            });
        });

    }

    /**
     * 显示给自己点亮的Dialog
     */
    private void showPriseDialog(HotProduct.HotProductsDetail hotProduct, ViewGroup mGroup) {
        // The stored preference flag is passed to the dialog, and priseForSelf runs from the
        // callback passed in.
        boolean canPriseForSelf = PreferenceUtils.getInstance().getPriseForSelf();
        DialogUtils.showSelfPraise(mContext, canPriseForSelf, () -> priseForSelf(hotProduct, mGroup));
    }

    //给自己的商品点亮
    private void priseForSelf(HotProduct.HotProductsDetail hotProduct, ViewGroup mGroup) {
        InteractionUtil.getInstance().praiseForSelf(hotProduct.id, result -> {
            // On success the preference flag and hitStore are both set, then the control is
            // redrawn lit: black icon, first child selected, second child hidden.
            if (GsonUtil.checkForSuccess(result)) {
                ToastUtil.showToastText(R.string.refresh_product_toast, 2000);
                PreferenceUtils.getInstance().setPriseForSelf(true);
                hotProduct.hitStore = true;
                mGroup.setVisibility(View.VISIBLE);
                ((ImageView) ((ViewGroup) mGroup.getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.icon_light_b);
                mGroup.getChildAt(0).setSelected(true);
                ((ViewGroup) mGroup.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            } else {
                DialogUtils.showMsg(mContext, GsonUtil.getMsg(result));
                // That failure code is handled like a success, marking the item lit, but here the
                // outer group is selected and the first child made visible rather than the first
                // child selected.
                if (GsonUtil.getCode(result).equals("could_not_hit_store_twice_within_24h")) {
                    PreferenceUtils.getInstance().setPriseForSelf(true);
                    hotProduct.hitStore = true;
                    mGroup.getChildAt(0).setVisibility(View.VISIBLE);
                    ((ImageView) ((ViewGroup) mGroup.getChildAt(0)).getChildAt(0)).setImageResource(R.drawable.icon_light_b);
                    mGroup.setSelected(true);
                    ((ViewGroup) mGroup.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                }
            }
        });
    }

}
