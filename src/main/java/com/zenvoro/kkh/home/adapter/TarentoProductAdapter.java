/*
 * Binds new-product entries into rows that show only a cover image. Each cover URL is passed
 * through FileUtils.scaleImageUrl with a size token before loading.
 */
package com.zenvoro.kkh.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TarentoProductAdapter extends BaseAdp<GoodsBean.DataBean.ListBean.ListDataBean.TarentoProduct> {

    public TarentoProductAdapter(Context context, List<GoodsBean.DataBean.ListBean.ListDataBean.TarentoProduct> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView productIV;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tarento_new_product, null);
            productIV = (SimpleDraweeView) convertView.findViewById(R.id.productIV);
            // There is only one child view to cache, so the image view itself is stored as the
            // row's tag instead of a holder object. The else branch casts that tag straight back
            // to SimpleDraweeView.
            convertView.setTag(productIV);
        } else {
            productIV = (SimpleDraweeView) convertView.getTag();
        }

        productIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(data.get(position).cover, "250w")));

        return convertView;
    }
}
