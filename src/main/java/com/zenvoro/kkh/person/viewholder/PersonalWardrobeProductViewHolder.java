/*
 * Binds one wardrobe product to a list row: new label, bid count, cover, brand and category,
 * price, favorite count, sold badge, and a "light" button that only the wardrobe owner sees.
 * setData records the bound item and attaches click listeners that call clickLike or clickLight.
 * Their async callbacks write the new state back into the same detail object, so later binds draw
 * the updated values. For row 0 inside a PersonalWardrobeActivity, setData also asks the activity
 * to show a pop anchored on the light button.
 */
package com.zenvoro.kkh.person.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;

public class PersonalWardrobeProductViewHolder extends RecyclerView.ViewHolder {
    private TextView mNewLabelTV;
    private MySimpleDraweeView mProductIV;
    private CheckedTextView mLightCTV,mPriseCTV;
    private TextView mProductNameTV,mProductPriceTV;
    private ImageView mSoldIV;

    private TextView mOfferTv;

    private Context mContext;

    private int mUserID;

    /**
     * The item passed to the latest setData call; the like callback compares against it and only
     * updates views if this recycled holder still shows that item.
     */
    private HotProduct.HotProductsDetail mBoundDetail;


    /**
     * userID is the owner of the wardrobe being listed; comparing it with the signed-in user id
     * decides owner-only behavior: the light button is shown and liking is refused.
     */
    public PersonalWardrobeProductViewHolder(View itemView, int userID, Context context) {
        super(itemView);
        mUserID = userID;
        mContext = context;
        mNewLabelTV = (TextView) itemView.findViewById(R.id.newLabelTV);
        mProductIV = (MySimpleDraweeView) itemView.findViewById(R.id.productIV);
        mLightCTV = (CheckedTextView) itemView.findViewById(R.id.lightCTV);
        mProductNameTV = (TextView) itemView.findViewById(R.id.productNameTV);
        mProductPriceTV = (TextView) itemView.findViewById(R.id.productPriceTV);
        mPriseCTV = (CheckedTextView) itemView.findViewById(R.id.priseCTV);
        mSoldIV = (ImageView) itemView.findViewById(R.id.soldIV);
        mOfferTv = (TextView) itemView.findViewById(R.id.tv_offer_num);
    }

    public void setData(final HotProduct.HotProductsDetail productsDetail,int position) {
        mBoundDetail = productsDetail;
        // Condition 1 or 2 shows the new label; any other value hides it.
        if(productsDetail.condition == 1 || productsDetail.condition == 2){
            mNewLabelTV.setVisibility(View.VISIBLE);
        }else {
            mNewLabelTV.setVisibility(View.GONE);
        }

        //商品的出价数量
        if (productsDetail.bid > 0 && 4 != productsDetail.status) {
            mOfferTv.setVisibility(View.VISIBLE);
            mOfferTv.setText(productsDetail.bid + "人已出价");
        } else {
            mOfferTv.setVisibility(View.GONE);
        }

        // The cover URL passes through FileUtils.scaleImageUrl with "300w" before it is parsed
        // into a Uri.
        mProductIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productsDetail.cover, "300w")));
        mProductNameTV.setText(productsDetail.brand+" | "+productsDetail.category);
        mProductPriceTV.setText("￥ " + productsDetail.price);
        mPriseCTV.setText(String.valueOf(productsDetail.favorites));
        mPriseCTV.setChecked(productsDetail.favorite);
        if(4 == productsDetail.status){
            mSoldIV.setVisibility(View.VISIBLE);
        }else {
            mSoldIV.setVisibility(View.GONE);
        }

        // For the owner, status 4 hides the light button; otherwise it shows either empty text
        // (already lit) or the " 点亮 " prompt.
        if(mUserID == PreferenceUtils.getInstance().getUserId()){
            if(4 ==  productsDetail.status){
                mLightCTV.setVisibility(View.GONE);
            }else {
                mLightCTV.setVisibility(View.VISIBLE);
                // The checked state is the inverse of hitStore, so clickLight unchecks it on
                // moving to the lit state.
                mLightCTV.setChecked(!productsDetail.hitStore);
                if (productsDetail.hitStore) {
                    mLightCTV.setText("");
                } else {
                    mLightCTV.setText(" 点亮 ");
                }
            }
        }else {
            mLightCTV.setVisibility(View.GONE);
        }

        // Each bind replaces the listeners, and these lambdas capture this bind's productsDetail.
        // A click therefore acts on the item currently shown.
        mPriseCTV.setOnClickListener(view -> {
            // When showGoLoginDialog returns true, the click stops here: no tracking hit and no
            // request.
            if (InteractionUtil.getInstance().showGoLoginDialog(itemView.getContext())) return;

            PhoneUtils.KKHCustomHitBuilder("user_homepage_praise", 0, "eventPage", "title", "from", "to");
            clickLike(productsDetail);
        });
        // An item that is already lit goes straight to clickLight; otherwise clickLight runs only
        // from the self-praise dialog callback, with the stored preference passed in.
        mLightCTV.setOnClickListener(view -> {
            if (productsDetail.hitStore) {    //点亮过
                PhoneUtils.KKHCustomHitBuilder("personal_wardrobe_praise", 0, "个人中心_我的衣柜", "个人中心_我的衣柜_点亮", null, null);
                clickLight(productsDetail);
            } else {
                boolean priseForSelf = PreferenceUtils.getInstance().getPriseForSelf();
                DialogUtils.showSelfPraise(itemView.getContext(), priseForSelf, () -> {
                    clickLight(productsDetail);
                });
            }
        });

        if (0 == position && mContext instanceof PersonalWardrobeActivity) {
            ((PersonalWardrobeActivity)mContext).showLightingPop(mLightCTV);
        }
    }

    //喜欢和取消喜欢
    private void clickLike(HotProduct.HotProductsDetail productsDetail){
        // Owners get a toast and no request, so the favorite state never changes for their own
        // items.
        if (mUserID == PreferenceUtils.getInstance().getUserId()) {
            ToastUtil.showToastText("不能喜欢自己的宝贝哦~");
            return;
        }

        // The current favorite flag picks the endpoint: a favorited item calls unfavorite, any
        // other calls favorite.
        String url = productsDetail.favorite ? Constants.SERVICE_URL_HP + "/auth/product/unfavorite" : Constants.SERVICE_URL_HP + "/auth/product/favorite";
        NewInteractionUtils
                .doLikeOperate(url, productsDetail.id, response -> {
                    // State changes only after a response. The count follows the new favorite
                    // state and never drops below 0.
                    productsDetail.favorite = !productsDetail.favorite;
                    if(productsDetail.favorite){
                        productsDetail.favorites ++;
                    }else {
                        productsDetail.favorites--;
                        if(productsDetail.favorites < 0 ){
                            productsDetail.favorites =  0;
                        }
                    }
                    if (mBoundDetail == productsDetail) {
                        mPriseCTV.setChecked(productsDetail.favorite);
                        mPriseCTV.setText(String.valueOf(productsDetail.favorites));
                    }
                });
    }

    /**
     * 点亮
     */
    private void clickLight(HotProduct.HotProductsDetail productsDetail) {
        // On success the item is marked lit, the self-praise preference is set, and the button
        // gets the same unchecked, empty-text look that setData gives a lit item.
        InteractionUtil.getInstance().praiseForSelf(productsDetail.id, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                ToastUtil.showToastText(R.string.refresh_product_toast, 2000);
                PreferenceUtils.getInstance().setPriseForSelf(true);

                productsDetail.hitStore = true;
                mLightCTV.setChecked(false);
                mLightCTV.setText("");
            } else {
                // On failure the server message is shown. If the code is
                // "could_not_hit_store_twice_within_24h", the item and preference are still marked
                // lit, but the button keeps its look until the next bind.
                DialogUtils.showMsg(itemView.getContext(), GsonUtil.getMsg(result));
                if(GsonUtil.getCode(result).equals("could_not_hit_store_twice_within_24h")) {
                    PreferenceUtils.getInstance().setPriseForSelf(true);
                    productsDetail.hitStore = true;
                }
            }
        });
    }

    /**
     * Hides the bid count whatever setData chose; a later setData can show it again.
     */
    public void hideOfferTv() {
        mOfferTv.setVisibility(View.GONE);
    }
}
