/*
 * Shows one product snapshot from an evaluation detail as a RecyclerView row: image, brand,
 * category, price and order completion time. The constructor looks up the row's views once, and
 * setData fills them on each bind. setData also sets a click listener that records a hit and opens
 * the product's detail screen by its product id.
 */
package com.zenvoro.kkh.evaluate.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.evaluate.bean.EvaluateDetailBean;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.StringUtils;

public class EvaluateDetailProductViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private MySimpleDraweeView mProductPhoto;
    private TextView mProductName;
    private TextView mProductKind;
    private TextView mProductPrice;
    private TextView mProductTime;

    /**
     * The context is kept for the click handler, which casts it to EvaluateDetailActivity, so the
     * holder must be built with that activity.
     */
    public EvaluateDetailProductViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
        mProductPhoto = (MySimpleDraweeView) itemView.findViewById(R.id.product_img);
        mProductName = (TextView) itemView.findViewById(R.id.product_name);
        mProductKind = (TextView) itemView.findViewById(R.id.product_kind);
        mProductPrice = (TextView) itemView.findViewById(R.id.product_price);
        mProductTime = (TextView) itemView.findViewById(R.id.product_time);
    }

    public void setData(long completeTime, final EvaluateDetailBean.DataBean.SnapshootBean snapshootBean) {
        // An empty image URL leaves the photo view unchanged; a null image object would throw
        // here.
        if (!TextUtils.isEmpty(snapshootBean.getImage().getUrl())) {
            KKLogUtils.e("");
            mProductPhoto.setImageURI(Uri.parse(snapshootBean.getImage().getUrl()));
        }
        mProductName.setText(snapshootBean.getSnapshootProduct().getBrand());
        // Concatenating "" forces a String, so the text overload of setText is used.
        mProductKind.setText(snapshootBean.getSnapshootProduct().getCategoryName() + "");
        mProductPrice.setText("￥" + snapshootBean.getSnapshootProduct().getCurrentPrice());
        mProductTime.setText("订单完成时间：" + StringUtils.formatTime(completeTime));

        // Each bind replaces the listener, so a click always uses the snapshot bound most
        // recently.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the master or non-master hit labels; a context of any other type throws
                // ClassCastException on click.
                if (((EvaluateDetailActivity) mContext).isMaster()) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_宝贝详情", "主态评价详情_宝贝详情", "主态评价详情");
                } else {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价详情_宝贝详情", "客态评价详情_宝贝详情", "客态评价详情");
                }
                HeartDetailActivity.newActivity(mContext, snapshootBean.getSnapshootProduct().getProductId());
            }
        });
    }
}
