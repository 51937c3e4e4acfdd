/*
 * A FrameLayout that inflates its own layout and shows one hot product together with a selection
 * check mark. freshView looks up its child views through ViewHolder.getInstance().get on every
 * call, then sets the check icon, image, text, status label and heart from a HotProductsDetail.
 * Sold-out items hide the check mark. No click listeners are set here, so the heart only shows the
 * current favorite state.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WantToGoHomePageItemView  extends FrameLayout{

    public WantToGoHomePageItemView(Context context) {
        // Delegates with null attributes so both constructors share the same inflation.
        this(context, null);
    }

    public WantToGoHomePageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the layout's views become children of this frame, which
        // is where the ViewHolder lookups search.
        LayoutInflater.from(getContext()).inflate(R.layout.want_to_go_home_page_item_view, this, true);

    }

    public void freshView(final HotProduct.HotProductsDetail hotProductsDetail,boolean select)  {

        ImageView ivProduct = (ImageView) ViewHolder.getInstance().get(this, R.id.iv_product);
        ImageView ivCheck = (ImageView) ViewHolder.getInstance().get(this,R.id.iv_check);

        TextView tv_product_name = (TextView) ViewHolder.getInstance().get(this, R.id.tv_product_name);
        TextView favorites = (TextView)ViewHolder.getInstance().get(this, R.id.favorites_num);
        TextView price = (TextView)ViewHolder.getInstance().get(this, R.id.price);
        TextView tv_product_category = (TextView) ViewHolder.getInstance().get(this, R.id.tv_product_category);

        final ImageView label = (ImageView)ViewHolder.getInstance().get(this,R.id.label);
        final ImageView like_heart = (ImageView)ViewHolder.getInstance().get(this,R.id.like_heart);

        // Made visible first so a reused view whose check mark was hidden for a sold-out item
        // shows it again; the status test below may hide it once more.
        ivCheck.setVisibility(VISIBLE);
        if(select){
            ivCheck.setImageResource(R.drawable.btn_go_choicely_select);
        }else{
            ivCheck.setImageResource(R.drawable.btn_go_choicely_nomal);
        }

        ImageLoader.getInstance().displayImage(hotProductsDetail.cover, ivProduct);
        tv_product_name.setText(hotProductsDetail.brand);
        tv_product_category.setText(hotProductsDetail.category);
        // Concatenating with "" turns the number into text, because setText with a bare int would
        // be treated as a resource id.
        favorites.setText("" + hotProductsDetail.favorites);
        // The int cast truncates, so 120.5 is shown as ￥120.
        price.setText(String.format("￥%d", (int)hotProductsDetail.price ));




            // 4: sold out
            if (hotProductsDetail.status == 4) {
                ivCheck.setVisibility(GONE);

                label.setVisibility(View.VISIBLE);
                label.setImageResource(R.drawable.label_detail_sell_out);
            } else if (hotProductsDetail.condition == 1 || hotProductsDetail.condition == 2) {
                label.setVisibility(View.VISIBLE);
                label.setImageResource(R.drawable.label_detail_new);
            } else {
                // The label is hidden explicitly so a reused view does not keep a stale label.
                label.setVisibility(View.GONE);
            }

            // The heart only mirrors the favorite flag; this view sets no listener to change it.
            if(!hotProductsDetail.favorite) {
                like_heart.setImageResource(R.drawable.heart_sm);
            }else{
                like_heart.setImageResource(R.drawable.heart_sm_red);

            }

    }



}
