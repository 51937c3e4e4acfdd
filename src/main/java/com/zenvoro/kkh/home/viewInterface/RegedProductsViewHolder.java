/*
 * Binds one product record from ThemeRegedBean.Products into a RecyclerView row: prices,
 * description, brand, category and size labels, a cover image, sold-out and condition badges, and
 * a click that opens the product detail screen. The constructor looks up the child views once and
 * keeps them in final fields. freshView is then called on each bind and sets the text or
 * visibility of each of those views, so a recycled row shows the new item's state; the one
 * exception is the strike-through flag on the old price, which is added but never cleared.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeRegedBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class RegedProductsViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvCurrentPrice;
    private final TextView tvOldPrice;
    private final TextView tvBrand;
    private final TextView tvSize;
    private final TextView desc;
    private final TextView tvTags;
    private final SimpleDraweeView ivProduct;
    private final View size_flag;
    private final View tags_flag;
    private final RelativeLayout labelNew;
    private final ImageView label_soulOut;

    private final Context mContext;

    /**
     * The context is kept so the image click listener can launch the detail screen.
     */
    public RegedProductsViewHolder(View contentView, Context context) {
        super(contentView);
        mContext = context;
        tvCurrentPrice = (TextView) contentView.findViewById(R.id.tv_currentPrice);
        tvOldPrice = (TextView) contentView.findViewById(R.id.tv_oldprice);
        tvBrand = (TextView) contentView.findViewById(R.id.tv_brand);
        tvSize = (TextView) contentView.findViewById(R.id.tv_size);
        desc = (TextView) contentView.findViewById(R.id.desc);
        tvTags = (TextView) contentView.findViewById(R.id.tags_txt);
        ivProduct = (SimpleDraweeView) contentView.findViewById(R.id.iv_product);
        labelNew = (RelativeLayout) contentView.findViewById(R.id.label_new);
        label_soulOut = (ImageView) contentView.findViewById(R.id.label_soulout);
        size_flag = contentView.findViewById(R.id.size_flag);
        tags_flag = contentView.findViewById(R.id.tags_flag);
    }

    public void freshView(final ThemeRegedBean.Products products) {
        // An originalPrice of 0 means there is no old price, so only the current price is shown.
        // Prices are cast to int, which truncates toward zero: 199.9 is shown as "￥199".
        if(products.originalPrice == 0){
            tvCurrentPrice.setText(String.format("￥%d",((int) products.currentPrice)));
            tvOldPrice.setText("");
        }else {
            // Strike-through is added to the old price's existing paint flags.
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvCurrentPrice.setText(String.format("￥%d",((int) products.currentPrice)));
            tvOldPrice.setText(String.format("￥%d",((int) products.originalPrice)));
        }
        desc.setText(products.description);

        // The brand field is compared against a fixed "no brand" marker after trimming; a match
        // blanks the brand text and hides size_flag. brand and size must be non-null, because
        // toString() is called on both.
        if(products.brand.toString().trim().equals("无品牌")){
            tvBrand.setText("");
            size_flag.setVisibility(View.GONE);
            // The tags row appears only when the trimmed size is non-empty. tvTags receives the
            // untrimmed size, so " M " is shown with its spaces. In both branches tvSize shows the
            // category, not the size.
            if (!products.size.toString().trim().isEmpty() && !products.size.toString().trim().equals("") && !products.size.toString().trim().equals(" ") ){
                size_flag.setVisibility(View.GONE);
                tvSize.setText(products.category);

                tags_flag.setVisibility(View.VISIBLE);
                tvTags.setText(products.size);
                tvTags.setVisibility(View.VISIBLE);
            }else {
                size_flag.setVisibility(View.GONE);
                tvSize.setText(products.category);

                tags_flag.setVisibility(View.GONE);
                tvTags.setVisibility(View.GONE);
            }
        }else {
            // With a real brand, size_flag is shown as a separator whatever the size value is.
            tvBrand.setText(products.brand);
            size_flag.setVisibility(View.VISIBLE);
            if (!products.size.toString().trim().isEmpty() && !products.size.toString().trim().equals("") && !products.size.toString().trim().equals(" ") ) {
                size_flag.setVisibility(View.VISIBLE);
                tvSize.setText(products.category);

                tags_flag.setVisibility(View.VISIBLE);
                tvTags.setText(products.size);
                tvTags.setVisibility(View.VISIBLE);
            }else {
                size_flag.setVisibility(View.VISIBLE);
                tvSize.setText(products.category);

                tags_flag.setVisibility(View.GONE);
                tvTags.setVisibility(View.GONE);
            }
        }

        // The image requests the 300w scaled variant of the cover URL.
        String url = FileUtils.scaleImageUrl(products.cover, "300w");
        ivProduct.setImageURI(Uri.parse(url));

        // Only an inventory of exactly 0 shows the sold-out badge; any other value hides it.
        if(products.inventory == 0){
            label_soulOut.setVisibility(View.VISIBLE);
        }else {
            label_soulOut.setVisibility(View.GONE);
        }

        // Condition values 1 and 2 both show the "new" label; any other value hides it.
        if(products.condition == 1 || products.condition == 2){
            labelNew.setVisibility(View.VISIBLE);
        }else {
            labelNew.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures the current products object. This way a
        // recycled row opens the item it now shows. It logs the analytics event before starting
        // the detail activity.
        ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhoneUtils.KKHCustomHitBuilder("subject_enroll_success_click_product",0,"专题预报名成功","专题预报名成功后_宝贝点击",null,null);
                HeartDetailActivity.newActivity(mContext,products.productId);

            }
        });
    }

}
