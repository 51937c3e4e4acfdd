/*
 * Binds theme product entries into list rows, reusing each inflated row through a holder kept in
 * the row's tag. The constructor fixes a row type. getView combines that type with
 * PreferenceUtils' dealer flag to choose between a price with an earnings line and a price alone.
 * Each bind reads cover, brand, currentPrice and popularAccount from the item at the given
 * position in the inherited data list.
 */
package com.zenvoro.kkh.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductAdapter extends BaseAdp<GoodsBean.DataBean.ListBean.ListDataBean.ThemeProduct> {
    /**
     * Set once in the constructor. Only TYPE_SELF together with a dealer account turns on the
     * earnings line. Any other value, including TYPE_THEME, gets the plain price layout.
     */
    private int type;
    public static final int TYPE_THEME = 1;
    public static final int TYPE_SELF = 2;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductHoldView holdView;

        // With no recycled row, the layout is inflated once and its children are looked up and
        // cached in the holder. A recycled row skips the findViewById calls.
        if (convertView==null){
            holdView=new ProductHoldView();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_ss_detail_product,null);
            holdView.productIV= (SimpleDraweeView) convertView.findViewById(R.id.productIV);
            holdView.productTV= (TextView) convertView.findViewById(R.id.productTV);
            holdView.priceTV= (TextView) convertView.findViewById(R.id.priceTV);
            holdView.originalTV= (TextView) convertView.findViewById(R.id.originalTV);
            holdView.earnTV= (TextView) convertView.findViewById(R.id.earnTV);
            convertView.setTag(holdView);
        }else {
            holdView= (ProductHoldView) convertView.getTag();
        }

        // The cover URL goes through FileUtils.scaleImageUrl with the size token before it is
        // parsed into a Uri.
        holdView.productIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(data.get(position).cover, "230w")));

        holdView.productTV.setText(data.get(position).brand);

        String earnMoney;
        // Null or empty popularAccount becomes an empty string, so the label reads "赚￥" rather
        // than "赚￥null".
        if (TextUtils.isEmpty(data.get(position).popularAccount)) {
            earnMoney = "";
        } else {
            earnMoney = data.get(position).popularAccount;
        }

        // Both branches set visibility, color and text because a recycled row keeps whatever the
        // previous item left. For example, a row that last showed the earnings line must hide it
        // again.
        if (type == TYPE_SELF && PreferenceUtils.getInstance().isDealer()) {
            holdView.earnTV.setVisibility(View.VISIBLE);
            holdView.priceTV.setTextColor(context.getResources().getColor(R.color.font_body));
            holdView.priceTV.setText("￥" + data.get(position).currentPrice + "·");
            holdView.earnTV.setText("赚￥" + earnMoney);
        } else {
            holdView.earnTV.setVisibility(View.GONE);
            holdView.priceTV.setTextColor(context.getResources().getColor(R.color.font_light));
            holdView.priceTV.setText("￥" + data.get(position).currentPrice);
        }
        return convertView;
    }

    /**
     * Caches the child views of one row so rebinding avoids repeated lookups.
     */
    public class ProductHoldView{
        SimpleDraweeView productIV;
        TextView productTV;
        TextView priceTV;
        TextView originalTV;
        TextView earnTV;
    }

    public ProductAdapter(Context context, List<GoodsBean.DataBean.ListBean.ListDataBean.ThemeProduct> data,int type){
        super(context,data);
        this.type=type;
    }
}
