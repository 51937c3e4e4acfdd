/*
 * Builds and fills one product cell of the category grid. The constructor inflates the item layout
 * and caches its views. freshView binds a product's image, brand, category, favorite count and
 * price, picks a badge, and wires the heart and image clicks. The context must be a
 * ScreenActivity, because freshView casts it to read the current category label for analytics. A
 * like toggle changes the product object itself and asks the passed adapter to redraw.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.bumptech.glide.Glide;

public class ScreenProductsHalfItem {

    private Context mContext;
    private View contentView;
    private final ImageView ivProduct;
    private final TextView tv_product_name;
    private final TextView favorites;
    private final TextView price;
    private final TextView tv_product_category;
    private final ImageView label;
    private final ImageView like_heart;

    public ScreenProductsHalfItem(Context context) {
        this.mContext = context;
        // The layout is inflated without a parent view, and the caller attaches it through
        // getContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.product_item_view, null);
        ivProduct = ((ImageView) contentView.findViewById(R.id.iv_product));
        tv_product_name = ((TextView) contentView.findViewById(R.id.tv_product_name));
        favorites = (TextView) contentView.findViewById(R.id.favorites_num);
        price = (TextView) contentView.findViewById(R.id.price);
        tv_product_category = (TextView) contentView.findViewById(R.id.tv_product_category);
        label = (ImageView) contentView.findViewById(R.id.label);
        like_heart = (ImageView) contentView.findViewById(R.id.like_heart);
    }

    public View getContentView() {
        return contentView;
    }

    public void freshView(HotProduct.HotProductsDetail hotProductsDetail, ScreenActivityAdapter screenAdapter) {
        Glide.with(mContext).load(hotProductsDetail.cover).into(ivProduct);
        tv_product_name.setText(hotProductsDetail.brand);
        tv_product_category.setText(hotProductsDetail.category);
        favorites.setText(String.format("%d", hotProductsDetail.favorites));
        // The price is cast to int, which drops any fraction; for example, 199.9 shows as ￥199.
        price.setText(String.format("￥%d", (int) hotProductsDetail.price));
        // This cast throws ClassCastException if the item was built with any context other than a
        // ScreenActivity.
        final String type = ((ScreenActivity)mContext).getType();



        // Status 4 shows the sell-out drawable and takes precedence over conditions 1 and 2, which
        // show the new badge. Every other case hides the label, so a reused view does not keep an
        // old badge.
        if (hotProductsDetail.status == 4) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.label_detail_sell_out);
        } else if (hotProductsDetail.condition == 1 || hotProductsDetail.condition == 2) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.label_detail_new);
        } else {
            label.setVisibility(View.GONE);
        }
        if (!hotProductsDetail.favorite) {
            like_heart.setImageResource(R.drawable.heart_sm);
        } else {
            like_heart.setImageResource(R.drawable.heart_sm_red);
        }
        like_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praise event is logged only when liking, not when unliking.
                if(!hotProductsDetail.favorite){

                    PhoneUtils.KKHCustomHitBuilder("classify_item_praise", 0l, "首页－分类－" + type, "分类列表_点赞", "首页－分类" ,null);
                }
                // The current favorite state is sent. On success the flag and count are flipped
                // locally, so an unliked product with 10 favorites becomes liked with 11, and the
                // adapter redraws. On failure the server message is shown and nothing changes.
                InteractionUtil.getInstance().changeLike(hotProductsDetail.id, hotProductsDetail.favorite,result -> {
                    if(GsonUtil.checkForSuccess(result)){
                        //修改完成
                        if( hotProductsDetail.favorite ){
                            hotProductsDetail.favorite = false;
                            hotProductsDetail.favorites--;
                        }else{
                            hotProductsDetail.favorite = true;
                            hotProductsDetail.favorites++;
                        }
                        screenAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                });
            }
        });
        // The event id and title depend on whether the condition is 1 or 2. After logging, the
        // product detail screen opens for this id.
        ivProduct.setOnClickListener(v -> {
            String id;
            String title;
            if(hotProductsDetail.condition == 1 || hotProductsDetail.condition == 2){
                id = "classify_item_merchandise_new";
                title ="分类列表_宝贝_新";

            }else{
                id = "classify_item_merchandise";
                title ="分类列表_宝贝" ;

            }

            PhoneUtils.KKHCustomHitBuilder(id, 0l, "首页－分类－" + type, title, "首页－分类" ,null);
            HeartDetailActivity.newActivity(mContext, hotProductsDetail.id);
        });
    }
}
