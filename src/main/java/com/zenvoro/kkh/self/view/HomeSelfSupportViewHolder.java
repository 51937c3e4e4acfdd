/*
 * Binds one SelfSupportProductBean to a home-screen product card. setData loads the image and
 * current price, then picks one of two layouts from PreferenceUtils.isDealer(). A dealer sees the
 * earnable amount from popularAccount and no original price. Anyone else sees the original price
 * struck through and no earn line. Tapping the card opens the self-run product list instead of
 * this product.
 */
package com.zenvoro.kkh.self.view;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.self.bean.SelfSupportProductBean;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class HomeSelfSupportViewHolder extends RecyclerView.ViewHolder{
    private Context mContext;
    /**
     * Holds the same view passed to super, so it matches the inherited itemView.
     */
    private View itemView;

    private MySimpleDraweeView mSelfSupportIV;
    private TextView mSellPriceTV;
    private TextView mOriginPriceTV;
    private TextView mEarnPriceTV;//当是推客的时候赚取不同的价格,其他的时候不显示

    /**
     * The context is kept only to start the list activity on click.
     */
    public HomeSelfSupportViewHolder(View itemView,Context context) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;

        mSelfSupportIV = (MySimpleDraweeView) itemView.findViewById(R.id.self_support_img);
        mSellPriceTV = (TextView) itemView.findViewById(R.id.self_support_sell_price);
        mOriginPriceTV = (TextView) itemView.findViewById(R.id.self_support_origin_price);
        // The earn line is shown only to dealers; setData hides it otherwise.
        mEarnPriceTV = (TextView) itemView.findViewById(R.id.self_support_eran_price);
    }

    public void setData(final SelfSupportProductBean bean){
        // selfSupportImg is passed straight to Uri.parse, so it must not be null.
        mSelfSupportIV.setImageURI(Uri.parse(bean.selfSupportImg));
        // currentPrice is an int shown as-is; for example 59 shows as "￥59".
        mSellPriceTV.setText("￥" + bean.currentPrice);

        // Each branch sets the color and both visibilities, so a recycled holder that was bound
        // under the other branch shows no leftover state.
        if(PreferenceUtils.getInstance().isDealer() ){//如果是推客就要在信息块显示
            mSellPriceTV.setTextColor(itemView.getResources().getColor(R.color.font_tip_btn));
            // popularAccount is a double formatted by KKUtils.getMoneyInt before the "赚￥" prefix
            // is added.
            mEarnPriceTV.setText("赚￥" + KKUtils.getMoneyInt(bean.popularAccount));
            mOriginPriceTV.setVisibility(View.GONE);
            mEarnPriceTV.setVisibility(View.VISIBLE);
        }else {
            mSellPriceTV.setTextColor(itemView.getResources().getColor(R.color.font_light));
            mOriginPriceTV.setText("￥" + bean.originalPrice);
            // Draws the original price struck through, as the old price next to the current one.
            mOriginPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
            mOriginPriceTV.setVisibility(View.VISIBLE);
            mEarnPriceTV.setVisibility(View.GONE);
        }

        //点击进入自营商品列表
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is not used here, so every card opens the same list.
                SelfSupportListActivity.newActivity(mContext);
            }
        });
    }
}
