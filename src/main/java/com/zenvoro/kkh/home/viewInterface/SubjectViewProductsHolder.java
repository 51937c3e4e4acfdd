/*
 * Shows a horizontal strip of a theme's products inside one outer row. The outer holder owns a
 * nested RecyclerView with a horizontal WrapContentLinearLayoutManager. It creates a PublishAdaper
 * on the first bind and reuses it on later binds by swapping the data and scrolling back to the
 * start. The adapter lists up to ten products followed by one trailing "more" tile. A product tile
 * opens product detail, and the "more" tile opens theme detail; both log an analytics hit first or
 * after.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SubjectViewProductsHolder extends RecyclerView.ViewHolder {

    private final RecyclerView mRecyclerView;
    private final Context mContext;

    public SubjectViewProductsHolder(View contentView, Context context) {
        super(contentView);
        mContext = context;
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        // The layout manager is set once here, so freshView only has to deal with the adapter.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }


    public void freshView(final List<ThemeBean.ThemeProduct> products,final ThemeBean.Theme themeBean) {
        // Only the first bind creates an adapter. Later binds reuse it, and scrollToPosition(0)
        // stops a recycled row from keeping the scroll offset of the theme it showed before.
        if (mRecyclerView.getAdapter() == null){
            PublishAdaper publishAdaper = new PublishAdaper(products,themeBean, mContext);
            mRecyclerView.setAdapter(publishAdaper);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }else {
            ((PublishAdaper)mRecyclerView.getAdapter()).setData(products,themeBean);
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Keeps the list and theme references it is given. The bind logic, the click logic and
     * getItemCount must agree on where the "more" tile is.
     */
    static class PublishAdaper extends RecyclerView.Adapter<PublishAdaper.MyViewHolder>{

        private List<ThemeBean.ThemeProduct> products;
        private ThemeBean.Theme themeBean;
        private Context mContext;


        public PublishAdaper(List<ThemeBean.ThemeProduct> products,ThemeBean.Theme themeBean,Context context) {
            this.products = products;
            this.themeBean = themeBean;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.subject_view_item_img,parent,false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The "more" tile is at index products.size() when there are at most ten products, and
            // at index 10 otherwise. With 3 products, positions 0–2 are products and 3 is "more".
            // With 15 products, 0–9 are products and 10 is "more". An empty list gives a single
            // "more" tile at 0. Each branch resets the name and price visibility because tiles are
            // recycled.
            if (products.size() <= 10 && position == products.size()){
                holder.imageView.setImageResource(R.drawable.home_subject_item_more);
                holder.tvName.setVisibility(View.GONE);
                holder.tvPrice.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.drawable.subject_item_product_img);
            }else if (products.size() > 10 && position == 10){
                holder.imageView.setImageResource(R.drawable.home_subject_item_more);
                holder.tvName.setVisibility(View.GONE);
                holder.tvPrice.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(R.drawable.subject_item_product_img);
            }else {
                String url = FileUtils.scaleImageUrl(products.get(position).cover, "250w");
                holder.imageView.setImageURI(Uri.parse(url));
                holder.imageView.setBackgroundResource(R.drawable.subject_item_product_img);
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvName.setText(products.get(position).brand);
                // Status 4 shows a sold label in place of the price. Otherwise the price is
                // truncated to int, so 88.5 shows as "￥88".
                if (products.get(position).status==4) {
                    holder.tvPrice.setText("已售");
                } else {
                    holder.tvPrice.setText(String.format("￥%s", String.valueOf((int) products.get(position).currentPrice)));
                }
            }
            // The listener is re-registered on every bind with the captured position. It repeats
            // the same "more" test as the binding above, so both must change together.
            RxViewUtil.clickEvent(holder.imageView,() -> {
                if (products.size() <= 10 && position == products.size()){
                    ThemeDetailActivity.newActivity(mContext,themeBean.id);
                    PhoneUtils.KKHCustomHitBuilder(String.format("home_topic_%d_more",themeBean.id),0,"首页","首页_专题_" + themeBean.name + "_更多" ,null,"首页-专题页面");
                }else if (products.size() > 10 && position == 10) {
                    ThemeDetailActivity.newActivity(mContext,themeBean.id);
                    PhoneUtils.KKHCustomHitBuilder(String.format("home_topic_%d_more",themeBean.id),0,"首页",String.format("首页_专题_%s_更多",themeBean.name),null,"首页-专题页面");
                }else{
                    PhoneUtils.KKHCustomHitBuilder(String.format("home_topic_%d_show_product",themeBean.id),0,"首页",String.format("首页_专题_%s_展示宝贝",themeBean.name),null,"宝贝详情");
                    HeartDetailActivity.newActivity(mContext,products.get(position).id);
                }
            });

        }

        // At most ten products, followed by one "more" tile.
        @Override
        public int getItemCount() {
            // For example, 15 products give 11 items (10 products plus "more"), and 4 products
            // give 5.
            return products.size() <= 10 ?products.size() + 1:11;
        }

        /**
         * Replaces both references and refreshes the whole strip, since the product count, and
         * with it the "more" position, may change.
         */
        public void setData(List<ThemeBean.ThemeProduct> products,ThemeBean.Theme themeBean){
            this.products = products;
            this.themeBean = themeBean;
            notifyDataSetChanged();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView imageView;
            TextView tvName;
            TextView tvPrice;

            /**
             * Looks up the image, name and price views once per inflated tile.
             */
            public MyViewHolder(View view) {
                super(view);
                imageView = (SimpleDraweeView) view
                        .findViewById(R.id.subject_item_product_img);
                tvName = (TextView) view
                        .findViewById(R.id.subject_item_product_name);
                tvPrice = (TextView) view
                        .findViewById(R.id.subject_item_product_price);
            }
        }
    }
}
