/*
 * Shows one tagged product in a list cell and lets the user like it. The constructor finds the
 * cell's views once, and freshView fills them from a TagsProductsBean.TagsList item, shows or
 * hides the sold and NEW labels, and styles the like area from the item's favorite flag. freshView
 * also sets click handlers: the image opens the product's detail screen, or a dialog when status
 * is 2. The like area, once the login check passes, calls InteractionUtil.changeLike; its reply
 * updates the same bean in place, and freshView then redraws the cell from it.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.TagsProductsBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class TagsViewHolder extends RecyclerView.ViewHolder {

    /**
     * The BaseActivity from the constructor, used to show dialogs and to start the detail screen.
     */
    private final Context mContext;
    private final SimpleDraweeView ivProduct;
    private final TextView tv_product_name;
    private final TextView favorites;
    private final ImageView like_heart;
    private final TextView price;
    private final TextView tv_product_category;
    private final RelativeLayout rlLike;
    private final TextView labelNewTV;
    private final ImageView labelSoulOut;


    /**
     * Views are looked up once per holder, so rebinding a reused cell in freshView needs no more
     * findViewById calls.
     */
    public TagsViewHolder(View view, BaseActivity mContext) {
        super(view);

        this.mContext = mContext;
        ivProduct = (SimpleDraweeView) view.findViewById(R.id.iv_product);
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        favorites = (TextView) view.findViewById(R.id.favorites_num);
        like_heart = (ImageView) view.findViewById(R.id.like_heart);
        price = (TextView) view.findViewById(R.id.price);
        tv_product_category = (TextView) view.findViewById(R.id.tv_product_category);
        rlLike = (RelativeLayout) view.findViewById(R.id.rl_like);
        labelNewTV = (TextView) view.findViewById(R.id.label_new_tv);
        labelSoulOut = (ImageView) view.findViewById(R.id.label_soulout);

    }

    public void freshView(TagsProductsBean.TagsList hotProductsDetail) {
        // Asks for a scaled variant of the cover image with the "300w" token, so the cell does not
        // load the full-size image.
        String url = FileUtils.scaleImageUrl(hotProductsDetail.cover, "300w");
        KKLogUtils.e("SimpleDraweeView");
        ivProduct.setImageURI(Uri.parse(url));
        tv_product_name.setText(hotProductsDetail.brand);
        tv_product_category.setText(hotProductsDetail.category);
        // %d needs an integer type, so favorites must stay integral or String.format throws.
        favorites.setText(String.format("%d",hotProductsDetail.favorites));
        // Prefixes the integer price with the yuan sign, for example 120 shows as "￥120".
        price.setText(String.format("￥%d",hotProductsDetail.price));

        // Both branches set visibility, because a reused holder would otherwise keep the previous
        // item's label.
        if(hotProductsDetail.status == 4){//sold头标
            labelSoulOut.setVisibility(View.VISIBLE);
        }else{
            labelSoulOut.setVisibility(View.GONE);
        }
        // Condition 1 or 2 shows the label, and any other value hides it.
        if(hotProductsDetail.condition == 1||hotProductsDetail.condition == 2){//NEW头标
            labelNewTV.setVisibility(View.VISIBLE);
        }else{
            labelNewTV.setVisibility(View.GONE);
        }

        // The icon, count colour and background change together, so all three always match the
        // current favorite flag.
        if(!hotProductsDetail.favorite){
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites.setTextColor(Color.parseColor("#1e1e1e"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_normal);
        }else{
            //设置当前点赞图标是红点
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites.setTextColor(Color.parseColor("#fe7167"));
            rlLike.setBackgroundResource(R.drawable.product_like_bg_selected);
        }

        RxViewUtil.clickEvent(ivProduct, () -> {
            if(hotProductsDetail.status == 2){
                DialogUtils.UnFavorites(mContext, () -> {

                });
            }else{
                HeartDetailActivity.newActivity(mContext,hotProductsDetail.id);
            }
        });

        RxViewUtil.clickEvent(rlLike, () -> {
            // A true result from the login check stops here, and only a false result sends the
            // like request.
            boolean flag = InteractionUtil.getInstance().showGoLoginDialog(mContext);
            if(!flag) {
                PhoneUtils.KKHCustomHitBuilder("user_homepage_praise", 0L, "eventPage",
                        "title", "from", "to");
                // Sends the id and the current favorite flag, and the reply string decides how the
                // bean changes.
                InteractionUtil.getInstance().changeLike(hotProductsDetail.id, hotProductsDetail.favorite, result -> {
                    // A reply containing already_favorited marks the item as liked and adds one to
                    // the count, without the success check.
                    if (result.contains(Constants.already_favorited)) {
                        hotProductsDetail.favorite = true;
                        hotProductsDetail.favorites = hotProductsDetail.favorites + 1;
                        freshView(hotProductsDetail);

                    } else {
                        if (GsonUtil.checkForSuccess(result)) {
                            //点赞
                            if (hotProductsDetail.favorite) {
                                hotProductsDetail.favorite = false;
                                // The guard keeps the count at zero or above, so a count of 0
                                // stays 0 when the like is removed.
                                if (hotProductsDetail.favorites > 0) {
                                    hotProductsDetail.favorites = hotProductsDetail.favorites - 1;
                                }
                            } else {
                                hotProductsDetail.favorite = true;
                                hotProductsDetail.favorites = hotProductsDetail.favorites + 1;
                            }
                            // Redraws the whole cell from the updated bean, which also refreshes
                            // the like styling.
                            freshView(hotProductsDetail);
                        } else {
                            // On failure the bean is left unchanged, and the message read from the
                            // reply is shown as a toast.
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                    }
                });
            }
        });

    }

}
