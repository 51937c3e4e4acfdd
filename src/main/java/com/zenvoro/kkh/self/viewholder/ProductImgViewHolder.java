/*
 * Shows one product description image, requested at a 600w scaled URL.
 */
package com.zenvoro.kkh.self.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.utils.FileUtils;

public class ProductImgViewHolder extends RecyclerView.ViewHolder {
    private MySimpleDraweeView productIntroduceIV;
    public ProductImgViewHolder(View itemView) {
        super(itemView);
        productIntroduceIV = (MySimpleDraweeView) itemView.findViewById(R.id.productIntroduceIV);
    }

    public void setData(String url){
        productIntroduceIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(url, "600w")));
    }
}
