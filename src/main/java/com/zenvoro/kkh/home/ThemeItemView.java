/*
 * Binds one product row on the topic detail screen, showing its image, status label, brand,
 * category, like count, price and a like heart. The constructor reads the topic id and name from
 * the hosting SubjectDetailActivity, which tag every analytics event sent from this row. freshView
 * fills the views from a ThemeProducts bean and sets click listeners that open the product page or
 * toggle the like. A like is changed in the bean only after the server reports success, and the
 * row is then redrawn by refreshing the adapter passed in.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.bumptech.glide.Glide;

public class ThemeItemView {
    final Context mContext;
    private final View contentView;
    private final ImageView ivProduct;
    private final ImageView label;
    private final TextView tv_product_name;
    private final TextView favorites;
    private final TextView price;
    private final TextView tv_product_category;
    private final ImageView like_heart;


    int aLiId=-1;
    String aLiName="";
    public ThemeItemView(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.product_item_view, null);
        // The context is cast to SubjectDetailActivity, so building this view with any other
        // context throws ClassCastException.
        aLiId=((SubjectDetailActivity)mContext).getAliId();
        aLiName=((SubjectDetailActivity)mContext).getaLiName();


        ivProduct = (ImageView) contentView.findViewById(R.id.iv_product);
        label = (ImageView)contentView.findViewById(R.id.label);
        tv_product_name = (TextView) contentView.findViewById(R.id.tv_product_name);
        favorites = (TextView) contentView.findViewById(R.id.favorites_num);
        price = (TextView) contentView.findViewById(R.id.price);
        tv_product_category = (TextView) contentView.findViewById(R.id.tv_product_category);
        like_heart = (ImageView) contentView.findViewById(R.id.like_heart);


    }

    public View getContentView() {
        return contentView;
    }

    public void freshView(final ThemeBean.ThemeProducts themeproducts, final BaseAdapter baseAdapter)  {

        Glide.with(mContext).load(themeproducts.cover).into(ivProduct);
        // 4: sold out
        if (themeproducts.productStatus== 4) {
            label.setVisibility(View.VISIBLE);
           label. setImageResource(R.drawable.label_detail_sell_out);
        }else  if( themeproducts.condition==1||themeproducts.condition==2){
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.label_detail_new);
        }else {
            // The label is hidden explicitly so a reused row does not keep a label from an earlier
            // product.
            label.setVisibility(View.GONE);
        }
        if(!themeproducts.favorite) {
            like_heart.setImageResource(R.drawable.heart_sm);

        }else{
            like_heart.setImageResource(R.drawable.heart_sm_red);

        }

        tv_product_name.setText(themeproducts.brand);
        tv_product_category.setText(themeproducts.category);
        favorites.setText(String.format("%d", themeproducts.favoritequantity));
        // The cast truncates the price before formatting, so 88.6 is shown as ￥88.
        price.setText(String.format("￥"+"%d",(int) themeproducts.currentPrice));



        ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("topic_"+aLiId+"_product",0,"首页-专题页面","专题_"+aLiName+"_宝贝","首页","宝贝详情");
                HeartDetailActivity.newActivity(mContext, themeproducts.productId);

            }
        });
        like_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like request and its event are sent only when showGoLoginDialog returns
                // false; otherwise nothing else happens on this tap.
                if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                    PhoneUtils.KKHCustomHitBuilder("topic_"+aLiId+"_praise",0,"首页-专题页面","专题_"+aLiName+"_点赞","首页",null);
                    // Passes the bean's current favorite flag along with the product id; the
                    // listener receives the raw response text.
                    InteractionUtil.getInstance().changeLike(themeproducts.productId,themeproducts.favorite, new InteractionUtil.InteractionSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (GsonUtil.checkForSuccess(result)) {
                                // The bean is toggled locally only after checkForSuccess passes:
                                // favorite true with a quantity of 5 becomes false with 4, and the
                                // reverse adds one.
                                if (themeproducts .favorite) {
                                    themeproducts.favorite= false;
                                    themeproducts.favoritequantity--;
                                } else {
                                    themeproducts.favorite= true;
                                    themeproducts.favoritequantity++;
                                }
                                // Refreshing the shared adapter rebinds the rows from the changed
                                // bean, which redraws both the heart and the count.
                                baseAdapter. notifyDataSetChanged();

                            } else {
                                // On failure the bean is left unchanged and the message from the
                                // response is shown.
                                ToastUtil.showToastText(GsonUtil.getMsg(result));
                            }
                        }
                    });
                }
            }
        });

    }




}
