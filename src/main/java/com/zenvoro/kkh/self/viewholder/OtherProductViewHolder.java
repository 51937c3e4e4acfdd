/*
 * Shows another product as a tappable card with a scaled cover image, the brand as its name and
 * the price, and opens that product's detail screen on tap. The listener is attached in setData,
 * so a tap does nothing until a product has been bound.
 */
package com.zenvoro.kkh.self.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HeartDetailProductsBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.utils.FileUtils;

public class OtherProductViewHolder extends RecyclerView.ViewHolder {
    private MySimpleDraweeView otherProductIV;
    private TextView otherProductNameTV;
    private TextView otherProductPriceTV;

    public OtherProductViewHolder(View itemView) {
        super(itemView);
        otherProductIV = (MySimpleDraweeView) itemView.findViewById(R.id.otherProductIV);
        otherProductNameTV = (TextView) itemView.findViewById(R.id.otherProductNameTV);
        otherProductPriceTV = (TextView) itemView.findViewById(R.id.otherProductPriceTV);
    }

    public void setData(final HeartDetailProductsBean.ProductBean product) {
        // The cover URL goes through scaleImageUrl with a "250w" hint, smaller than the "600w"
        // used for avatars in the fans row.
        otherProductIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(product.cover, "250w")));
        otherProductNameTV.setText(product.brand);
        otherProductPriceTV.setText("￥ " + product.price);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bound product, so the id sent is the one from the most
                // recent bind.
                HeartDetailActivity.newActivity(itemView.getContext(), product.id);
            }
        });
    }
}
