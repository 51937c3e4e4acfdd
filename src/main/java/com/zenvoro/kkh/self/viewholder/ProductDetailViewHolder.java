/*
 * Binds one product's detail header inside a RecyclerView: an image pager with a page indicator,
 * prices, a brand line, a tag strip, a seller row and three explanation buttons. setData stores
 * the product and seller beans, then setViewData fills the views and setEvent attaches the
 * listeners, and both of those read the stored fields. setViewData rebuilds advPics with one image
 * view per product image before setViewPager reads it for the indicator count and the pager
 * adapter. The pager adapter and the tag divider are created once per holder and reused when the
 * holder is bound again.
 */
package com.zenvoro.kkh.self.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.KKHExplainActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.self.adapter.ProductTagAdapter;
import com.zenvoro.kkh.self.adapter.SspVpAdapter;
import com.zenvoro.kkh.self.bean.SspDetailBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.OnPageChangeListenerAdapter;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.CustomIndicator;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.recyclerviewdivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailViewHolder extends RecyclerView.ViewHolder {
    private ViewPager productVP;
    private CustomIndicator indicator;
    private TextView productBrandTV;
    private TextView scanTV;
    private TextView discountPriceTV;
    private TextView originalPriceTV;
    private TextView productIntroduceTV;
    private SspDetailBean productDetailBean;
    private RecyclerView tagRV;
    private ImageView ruler1IV;
    private ImageView ruler2IV;
    private ImageView ruler3IV;
    private RelativeLayout kkhRL;
    private SspVpAdapter sspVpAdapter;
    private MySimpleDraweeView kkhHeadIV;
    private TextView kkhNameTV;
    private TextView dealerTipTV;
    private PersonBean seller;
    /**
     * Set once the divider decoration is on tagRV, because addItemDecoration appends a new
     * decoration on every call and rebinding would otherwise stack dividers.
     */
    private boolean tagDividerAdded;

    /**
     * Public and handed by reference to SspVpAdapter, so the adapter sees the same list that
     * setViewData clears and refills.
     */
    public List<View> advPics = new ArrayList<>();

    public ProductDetailViewHolder(View itemView) {
        super(itemView);
        productVP = (ViewPager) itemView.findViewById(R.id.productVP);
        indicator = (CustomIndicator) itemView.findViewById(R.id.indicator);
        productBrandTV = (TextView) itemView.findViewById(R.id.productBrandTV);
        scanTV = (TextView) itemView.findViewById(R.id.scanTV);
        discountPriceTV = (TextView) itemView.findViewById(R.id.discountPriceTV);
        originalPriceTV = (TextView) itemView.findViewById(R.id.originalPriceTV);
        productIntroduceTV = (TextView) itemView.findViewById(R.id.productIntroduceTV);
        tagRV = (RecyclerView) itemView.findViewById(R.id.tagRV);
        ruler1IV = (ImageView) itemView.findViewById(R.id.ruler1IV);
        ruler2IV = (ImageView) itemView.findViewById(R.id.ruler2IV);
        ruler3IV = (ImageView) itemView.findViewById(R.id.ruler3IV);
        kkhRL = (RelativeLayout) itemView.findViewById(R.id.kkhRL);
        kkhHeadIV = (MySimpleDraweeView) itemView.findViewById(R.id.kkhHeaderIV);
        kkhNameTV = (TextView) itemView.findViewById(R.id.kkhNameTV);
        dealerTipTV = (TextView) itemView.findViewById(R.id.dealerTipTV);
    }

    /**
     * The beans must be stored before setViewData and setEvent run, since both dereference
     * productDetailBean and seller.
     */
    public void setData(SspDetailBean productDetailBean, PersonBean personBean, boolean isDealer) {
        this.productDetailBean = productDetailBean;
        this.seller = personBean;

        setViewData(isDealer);
        setEvent();
    }

    /**
     * Only valid after setData has stored a bean and a seller; called on its own before that, the
     * field reads fail with a NullPointerException.
     */
    public void setViewData(boolean isDealer) {
        // Cleared first so a rebind does not append to the last product's views; binding 3 images
        // after 5 leaves 3 entries, not 8.
        advPics.clear();
        List<ProductDetailBean.Image> images = productDetailBean.images;
        for (int i = 0; i < images.size(); i++) {
            MySimpleDraweeView imageView = new MySimpleDraweeView(itemView.getContext());
            advPics.add(imageView);
        }
        scanTV.setText(String.valueOf(productDetailBean.pageView));

        // The cast truncates rather than rounds, so a currentPrice of 99.9 shows as ￥99.
        discountPriceTV.setText(String.valueOf(String.format("￥%d", (int) productDetailBean.currentPrice)));
        // An exact zero original price means there is none, and the text is emptied instead of
        // showing ￥0.
        if (productDetailBean.originalPrice == 0.0f) {
            originalPriceTV.setText("");
        } else {
            // OR-ing the flag keeps the TextView's existing paint flags while adding the
            // strike-through.
            originalPriceTV.setPaintFlags(originalPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceTV.setText(String.valueOf(String.format("￥%d", (int) productDetailBean.originalPrice)));
        }
        if (isDealer) {
            dealerTipTV.setVisibility(View.VISIBLE);
            // The share amount comes from popularAccount, formatted by KKUtils.getMoneyInt.
            dealerTipTV.setText("分享赚" + KKUtils.getMoneyInt(productDetailBean.popularAccount) + "元");
        } else {
            dealerTipTV.setVisibility(View.GONE);
        }

        productIntroduceTV.setText(productDetailBean.description);
        // The literal '无品牌' brand hides the whole line; any other brand is shown as brand, then a
        // spaced bar, then the category name.
        if (productDetailBean.brand.equals("无品牌")) {
            productBrandTV.setText("");
            productBrandTV.setVisibility(View.GONE);
        } else {
            productBrandTV.setText(productDetailBean.brand + "  |  " + productDetailBean.categoryName);
            productBrandTV.setVisibility(View.VISIBLE);
        }

        if (!KKUtils.listIsEmpty(productDetailBean.productTags)) {
            tagRV.setVisibility(View.VISIBLE);
            ProductTagAdapter adapter = new ProductTagAdapter(itemView.getContext(), productDetailBean.productTags);
            tagRV.setLayoutManager(new WrapContentLinearLayoutManager(itemView.getContext(), WrapContentLinearLayoutManager.HORIZONTAL, false));
            if (!tagDividerAdded) {
                tagRV.addItemDecoration(new VerticalDividerItemDecoration.Builder(itemView.getContext())
                        .color(Color.WHITE)
                        .sizeResId(R.dimen.margin_mm)
                        .build());
                tagDividerAdded = true;
            }
            // A new ProductTagAdapter is built on each bind, so the strip always shows the current
            // bean's tags.
            tagRV.setAdapter(adapter);
        } else {
            tagRV.setVisibility(View.GONE);
        }

        // Must run after advPics is rebuilt above, since the indicator count and the pager adapter
        // both come from that list.
        setViewPager();

        kkhNameTV.setText(seller.nickname);
        // The seller avatar is requested at a 600w scaled URL built by FileUtils.scaleImageUrl.
        kkhHeadIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(seller.headpic, "600w")));
    }

    private void setViewPager() {
        // One image needs no indicator; with zero images the else branch runs and sets a count of
        // 0.
        if (advPics.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setCount(advPics.size());
            indicator.setVisibility(View.VISIBLE);
        }

        // The adapter is created on the first bind only; later binds pass the new list and bean to
        // it and notify it instead of replacing it.
        if (sspVpAdapter == null) {
            sspVpAdapter = new SspVpAdapter(itemView.getContext(), advPics, productDetailBean);
            productVP.setAdapter(sspVpAdapter);
        } else {
            sspVpAdapter.setData(advPics, productDetailBean);
            sspVpAdapter.notifyDataSetChanged();
        }
    }

    public void setEvent() {
        productVP.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the dot index inside 0 to size-1; position 5 with 3 images
                // selects dot 2, and the size check avoids dividing by zero.
                if (advPics.size() > 0)
                    indicator.setCurrentPosition(position % advPics.size());
            }
        });
        // Logs an analytics hit, then opens the seller's wardrobe screen with seller.userId.
        kkhRL.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("自营宝贝详情_官方账号", "自营宝贝详情");
            PersonalWardrobeActivity.newActivity(itemView.getContext(), seller.userId);
        });
        // Each ruler icon opens the explanation screen with its own index 0, 1 or 2; the cast
        // needs the item view's context to be an Activity.
        ruler1IV.setOnClickListener(v -> KKHExplainActivity.newActivity((Activity) itemView.getContext(), 0));
        ruler2IV.setOnClickListener(v -> KKHExplainActivity.newActivity((Activity) itemView.getContext(), 1));
        ruler3IV.setOnClickListener(v -> KKHExplainActivity.newActivity((Activity) itemView.getContext(), 2));
    }
}
