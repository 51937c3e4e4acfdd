/*
 * Binds one product already registered to a theme: its cover, selection tick, audit-status
 * overlay, sold-out and condition labels, favourite state, and text. freshView reads a Set of
 * selected positions that the caller owns and changes it when the tick is clicked, never letting
 * it grow past the given remain limit, and then reports the new count through the adapter's
 * listener. The failure-confirm button sends a network request, and on success it asks the host
 * NewSelectProductToThemeActivity to update that row. setProductStatus runs on every bind and
 * resets each overlay view, so a recycled holder keeps none of its previous product's status.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeRegBean;
import com.zenvoro.kkh.person.view.NewSelectProductToThemeActivity;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.bean.BaseBean;

import java.util.Set;

/**
 * 已报名的宝贝ViewHolder
 */

public class RegProductsViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView ivProduct;
    public ImageView labelNew;
    public TextView tv_product_category;
    public TextView tv_product_brand;
    public ImageView like_heart;
    public TextView favorites_num;
    public TextView price;
    public ImageView ivCheck;
    public TextView original_price;
    public RelativeLayout failRL;
    public TextView failTipTV;
    public TextView failSureTV;
    public View mMaskBottom;
    public TextView productStatusTV;
    public Context mContext;
    /**
     * Theme id passed to the network call when a failed audit is confirmed.
     */
    public int themeID;
    public RelativeLayout mInfoRl;
    public RelativeLayout mImgRl;
    public RelativeLayout mLabelRl;
    public ImageView labelSoulOut;

    public RegProductsViewHolder(View itemView, Context mContext, int themeID) {
        super(itemView);
        this.mContext = mContext;
        this.themeID = themeID;
        ivProduct = (SimpleDraweeView) itemView.findViewById(R.id.iv_product);
        labelNew = (ImageView) itemView.findViewById(R.id.label_new);
        tv_product_category = (TextView) itemView.findViewById(R.id.tv_product_category);
        tv_product_brand = (TextView) itemView.findViewById(R.id.tv_product_brand);
        favorites_num = (TextView) itemView.findViewById(R.id.favorites_num);
        like_heart = (ImageView) itemView.findViewById(R.id.like_heart);
        price = (TextView) itemView.findViewById(R.id.current_price);
        original_price = (TextView) itemView.findViewById(R.id.original_price);
        ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        failRL = (RelativeLayout) itemView.findViewById(R.id.failRL);
        failTipTV = (TextView) itemView.findViewById(R.id.fail_text);
        failSureTV = (TextView) itemView.findViewById(R.id.failSureTV);
        mMaskBottom = itemView.findViewById(R.id.fail_mask_bottom);
        productStatusTV = (TextView) itemView.findViewById(R.id.in_examine);
        labelSoulOut = (ImageView) itemView.findViewById(R.id.label_soulout);
        mInfoRl = (RelativeLayout) itemView.findViewById(R.id.product_content);
        mImgRl = (RelativeLayout) itemView.findViewById(R.id.no1);
        mLabelRl = (RelativeLayout) itemView.findViewById(R.id.label_content);
        // The original price is hidden once here, and freshView never shows it again.
        original_price.setVisibility(View.GONE);
    }

    public void freshView(int status, ThemeRegBean.Products products, ThemeRegAdapter mAdapter, int position, int remain, Set<Integer> selectItems) {

        //加载宝贝图片
        ivProduct.setImageURI(Uri.parse(products.cover));
        //勾选按钮
        if (selectItems.contains(position)) {
            // Ticks are stored by adapter position in selectItems, so a recycled holder redraws
            // the right state for its new position.
            ivCheck.setImageResource(R.drawable.picure_icon_press);
        } else {
            ivCheck.setImageResource(R.drawable.picure_icon_normal);
        }

        //设置宝贝报名状态
        setProductStatus(products.auditStatus);
        // Only an inventory of exactly 0 shows the sold-out label.
        if (products.inventory == 0) {
            labelSoulOut.setVisibility(View.VISIBLE);
        } else {
            labelSoulOut.setVisibility(View.GONE);
        }
        //小标签是否为全新
        if (products.condition == 1 || products.condition == 2) {
            labelNew.setVisibility(View.VISIBLE);
        } else {
            labelNew.setVisibility(View.GONE);
        }

        //设置收藏状态
        if (!products.favorite) {
            like_heart.setImageResource(R.drawable.icon_like_b_s);
            favorites_num.setTextColor(Color.parseColor("#1e1e1e"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_normal);
        } else {
            like_heart.setImageResource(R.drawable.icon_like_r_s);
            favorites_num.setTextColor(Color.parseColor("#fe7167"));
            ((View) like_heart.getParent()).setBackgroundResource(R.drawable.product_like_bg_selected);
        }
        tv_product_category.setText(products.brand);
        tv_product_brand.setText(products.category);
        // Adding "" makes a String, so setText does not read the number as a resource id.
        favorites_num.setText(products.favoritequantity + "");
        // %d takes only integer arguments, hence the cast; any fractional part is cut off, not
        // rounded.
        price.setText(String.format("￥%d", (int) products.currentPrice));

        // The lambda keeps status, remain and position from this bind; clicks do something only
        // inside NewSelectProductToThemeActivity and only when remain is above 0.
        ivCheck.setOnClickListener(view -> {
            if (mContext instanceof NewSelectProductToThemeActivity) {
                // Statuses 0, 3 and 9 cannot be selected, so the click is ignored for them.
                if (status == 0 || status == 3 || status == 9)
                    return;
                //当可选择的剩余数量为  0  表示已经不能再参与活动了
                if (remain > 0) {
                    if (selectItems.contains(position)) {
                        // The int is boxed, so this removes the value position from the set rather
                        // than the element at an index.
                        selectItems.remove(position);
                        ivCheck.setImageResource(R.drawable.picure_icon_normal);
                    } else {
                        //当前选中数量不可超过额度数量
                        if (selectItems.size() >= remain) {
                            ToastUtil.showToastText("选择宝贝数已超过限额");
                        } else {
                            ivCheck.setImageResource(R.drawable.picure_icon_press);
                            selectItems.add(position);
                        }
                    }
                    //更新选中的全局数量
                    if (mAdapter.getOnselectItemListener() != null) {
                        mAdapter.getOnselectItemListener().onSelectItem(mAdapter.getSelectItemNum(), position);
                    }
                }
            }
        });

        // Confirms that the user has seen the failed or cancelled registration for this product.
        failSureTV.setOnClickListener(view -> confirmProductAuditFaiure(products.productId, position));
    }

    /**
     * 用户知晓宝贝报名失败的弹出消失
     */
    private void confirmProductAuditFaiure(long productId, int position) {
        // The update goes through the host activity only when response.isData() is true and the
        // context is that activity; the error callback does nothing, so a failed request leaves
        // the row as it is.
        NewInteractionUtils.confirmProductAuditFailure(themeID, productId, response -> {
            if (response.isData()) {
                if (mContext instanceof NewSelectProductToThemeActivity) {
                    ((NewSelectProductToThemeActivity) mContext).changeItemStatus(position);
                } else {
                    ToastUtil.showToastText("网络异常，请稍后再试");
                }
            }
        }, (BaseBean error) -> {

        });
    }

    /**
     * @param verickStatus 1 审核中，3 审核未通过，4 审核通过，5 已撤销，其他 可勾选
     */

    private void setProductStatus(int verickStatus) {
        // Every branch sets the visibility of ivCheck, failRL and mMaskBottom, and the visibility
        // of productStatusTV, so no state carries over between products. Cases 3 and 5 share the
        // failure overlay and differ only in its text. The default case, used for every other
        // status, shows only the tick.
        switch (verickStatus) {
            case 1:
                productStatusTV.setVisibility(View.VISIBLE);
                productStatusTV.setText("审核中");
                productStatusTV.setBackgroundResource(R.color.bg_product_audit_ing);
                // The in-review label uses size 14 and the approved label uses size 12, so each
                // case sets the size itself.
                productStatusTV.setTextSize(14f);
                failRL.setVisibility(View.GONE);
                mMaskBottom.setVisibility(View.GONE);
                ivCheck.setVisibility(View.GONE);
                break;
            case 3:
                failRL.setVisibility(View.VISIBLE);
                mMaskBottom.setVisibility(View.VISIBLE);
                failTipTV.setText(R.string.text_them_report_fail);
                productStatusTV.setVisibility(View.GONE);
                ivCheck.setVisibility(View.GONE);
                break;
            case 4:
                productStatusTV.setVisibility(View.VISIBLE);
                productStatusTV.setText("审核通过，已被选入专题");
                productStatusTV.setBackgroundResource(R.drawable.bg_audit_pass);
                productStatusTV.setTextSize(12f);
                failRL.setVisibility(View.GONE);
                mMaskBottom.setVisibility(View.GONE);
                ivCheck.setVisibility(View.GONE);
                break;
            case 5:
                failRL.setVisibility(View.VISIBLE);
                mMaskBottom.setVisibility(View.VISIBLE);
                failTipTV.setText(R.string.text_them_report_cancel);
                productStatusTV.setVisibility(View.GONE);
                ivCheck.setVisibility(View.GONE);
                break;
            default:
                failRL.setVisibility(View.GONE);
                mMaskBottom.setVisibility(View.GONE);
                productStatusTV.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
                break;

        }
    }
}
