/*
 * Shows a list of products as rows with their prices, brand, size, tags, cover image and a stock
 * or condition label. getView binds one product to a recycled or newly inflated row. setData swaps
 * the backing list but does not notify, so the caller must call notifyDataSetChanged afterwards.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ThemeRegedBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ThemeRegedAdapter extends BaseAdapter {

    private Context mContext;
    private List<ThemeRegedBean.Products> mList;

    /**
     * The list is kept by reference, not copied, and must not be null because getCount calls size
     * on it directly.
     */
    public ThemeRegedAdapter(BaseActivity baseContext, List<ThemeRegedBean.Products> list) {
        mContext = baseContext;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ThemeRegedBean.Products getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeRegedBean.Products products = mList.get(position);
        if (convertView == null) {
            // A row is inflated only when the ListView has no recycled one to hand back; otherwise
            // every child view below is overwritten.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_reged_item_view, null);
        }
        TextView tvCurrentPrice = ViewHolder.getInstance().get(convertView, R.id.tv_currentPrice);
        TextView tvOldPrice = ViewHolder.getInstance().get(convertView, R.id.tv_oldprice);
        TextView tvBrand = ViewHolder.getInstance().get(convertView, R.id.tv_brand);
        TextView tvSize = ViewHolder.getInstance().get(convertView, R.id.tv_size);
        TextView tvTags = ViewHolder.getInstance().get(convertView, R.id.tags_txt);
        SimpleDraweeView ivProduct = ViewHolder.getInstance().get(convertView, R.id.iv_product);
        ImageView labelNew = ViewHolder.getInstance().get(convertView, R.id.label_new);
        ImageView label_soulOut = ViewHolder.getInstance().get(convertView, R.id.label_soulout);

        // OR-ing the strike-through flag onto the existing flags is idempotent, so repeating it on
        // a recycled row does no harm.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The int cast drops any fraction, so a price of 199.9 is shown as ￥199.
        tvCurrentPrice.setText(String.format("￥%d", (int) products.currentPrice));
        tvOldPrice.setText(String.format("￥%d", (int) products.originalPrice));
        tvBrand.setText(products.brand);
        tvSize.setText(products.size);

        // The size marker appears only for a non-null size that is neither "" nor a single space;
        // a value of two spaces still shows it.
        if (products.size != null && !products.size.equals("") && !products.size.equals(" ")) {//尺码
            convertView.findViewById(R.id.size_flag).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.size_flag).setVisibility(View.GONE);
        }

        String tagsStr = "";//标签
        // Each tag name is prefixed with a space, so tags "A" and "B" give " A B"; productTags
        // must not be null.
        for (int i = 0; i < products.productTags.size(); i++) {
            tagsStr += " " + products.productTags.get(i).name;
        }
        tvTags.setText(tagsStr);

        if (products.productTags.size() == 0) {
            convertView.findViewById(R.id.tags_flag).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.tags_flag).setVisibility(View.VISIBLE);
        }

        String url = FileUtils.scaleImageUrl(products.cover, "300w"); //url
        ivProduct.setImageURI(Uri.parse(url));

        // Both labels are set in every branch because rows are recycled. Sold out wins, so
        // inventory 0 with condition 1 shows only the sold-out label.
        if (products.inventory == 0) { //商品状态标签
            labelNew.setVisibility(View.GONE);
            label_soulOut.setVisibility(View.VISIBLE);
        } else if (products.condition == 1 || products.condition == 2) {
            labelNew.setVisibility(View.VISIBLE);
            label_soulOut.setVisibility(View.GONE);
        } else {
            labelNew.setVisibility(View.GONE);
            label_soulOut.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setData(List<ThemeRegedBean.Products> products) {
        if (products != null) {
            mList = products;
        }
    }
}
