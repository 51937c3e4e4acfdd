/*
 * Binds a theme row: cover image, view count, name labels that are filled but hidden, and a grid
 * of the theme's products that takes no taps. Counts above 10000 are shortened into a 万
 * (ten-thousand) form. The triangle image shows only when the theme has at least one product.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.home.adapter.ProductAdapter;
import com.zenvoro.kkh.utils.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class ThemeViewHolder extends BaseHolder {
    SimpleDraweeView themeIV;
    TextView nameTV;
    TextView subNameTV;
    TextView signTV;
    GridView productGV;
    TextView scanTV;
    ImageView triangleIV;
    /**
     * Both checks use strict greater-than, so a count exactly equal to a limit falls into the
     * lower branch.
     */
    private static final int SCAN_NUM_LEVEL_MIDDLE = 10000;
    private static final int SCAN_NUM_LEVEL_HEIGH = 100000;
    public ThemeViewHolder(View itemView) {
        super(itemView);

        themeIV = (SimpleDraweeView) itemView.findViewById(R.id.themeIV);
        signTV = (TextView) itemView.findViewById(R.id.signTV);
        scanTV = (TextView) itemView.findViewById(R.id.scanTV);
        nameTV = (TextView) itemView.findViewById(R.id.nameTV);
        subNameTV = (TextView) itemView.findViewById(R.id.subNameTV);
        productGV = (GridView) itemView.findViewById(R.id.productGV);
        triangleIV = (ImageView) itemView.findViewById(R.id.triangleIV);

    }

    @Override
    public void setData(Context context, GoodsBean.DataBean.ListBean.ListDataBean data, GoodsBean.DataBean.TitleBean title) {
        // data and data.theme must be non-null, since both are dereferenced at once. products may
        // be null or empty; that case also hides the triangle below.
        ProductAdapter adapter = new ProductAdapter(context,data.products,data.theme.type);
        if (data.theme.viewCount > SCAN_NUM_LEVEL_HEIGH) {
            // Integer division and then ×10 rounds down to whole hundred-thousands: 250000 gives
            // 2, then 20, shown as "20+万"; 199999 gives "10+万".
            scanTV.setText((data.theme.viewCount / SCAN_NUM_LEVEL_HEIGH)*10 + "+万");
        } else if (data.theme.viewCount > SCAN_NUM_LEVEL_MIDDLE) {
            DecimalFormat df = new DecimalFormat("0.0");
            // One decimal place in units of 万: 12345 becomes "1.2万". Exactly 100000 is not above
            // the upper limit, so it lands here as "10.0万".
            scanTV.setText(df.format(data.theme.viewCount*1.0/10000)+"万");

        } else {
            // Counts up to and including 10000 are shown as plain numbers, so 10000 stays "10000".
            scanTV.setText(data.theme.viewCount + "");
        }
        themeIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(data.theme.cover, "700w")));
        nameTV.setText(data.theme.name);
        subNameTV.setText(data.theme.subName);
        nameTV.setVisibility(View.GONE);
        subNameTV.setVisibility(View.GONE);
        if(data.products == null || data.products.size() == 0){
            triangleIV.setVisibility(View.GONE);
        }else{
            triangleIV.setVisibility(View.VISIBLE);
        }
        productGV.setAdapter(adapter);
        // Disabling the grid keeps its cells from taking taps.
        productGV.setClickable(false);
        productGV.setEnabled(false);
    }
}
