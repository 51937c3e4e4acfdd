/*
 * Builds a home-screen topic card showing a cover image, a bottom spacer and a sideways strip of
 * the topic's products, where the strip holds up to ten products plus a trailing "more" cell. Each
 * call to freshView binds a ThemeAndSubjectBean.Theme; the first call creates the adapter and
 * later calls hand the new theme to that same adapter. Tapping the cover or the "more" cell opens
 * SubjectDetailActivity, and tapping a product opens HeartDetailActivity. Every tap also logs a
 * PhoneUtils.KKHCustomHitBuilder event tagged with the theme id and name kept in aLiId and
 * aLiName.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeAndSubjectBean;
import com.zenvoro.kkh.home.presenter.ChoicelyFragmentPre;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SubjectViewItem {

    private final Context mContext;

    private final View contentView;

    private final RecyclerView mRecyclerView;
    private final ImageView ivProduct;
    private final View spaceButtom;

    /**
     * Hold -1 and an empty name until freshView runs; the click listeners read these fields when
     * the tap happens, so they tag events with the theme most recently bound to this card.
     */
    private  int aLiId=-1;
    private  String aLiName="";
    public SubjectViewItem(Context context) {
        mContext = context;
        // Inflated with a null parent, so the root's layout_ attributes are not applied here; the
        // caller that attaches getContentView decides the final layout params.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.subject_view_item, null);

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager     linearLayoutManager   = new LinearLayoutManager(mContext);
        // Horizontal orientation makes the product strip scroll sideways inside the vertical home
        // list.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        ivProduct = (ImageView) contentView.findViewById(R.id.iv_product);

        spaceButtom = contentView.findViewById(R.id.space_buttom);

    }

    public View getContentView() {
        return contentView;
    }


    public void freshView(final ThemeAndSubjectBean.Theme theme, final int position, ChoicelyFragmentPre homeFragmentPre) {
        aLiId=theme.id;
        aLiName=theme.name;
        // A card that is reused for another theme keeps its adapter and only swaps data through
        // setData, so the RecyclerView is not rebuilt on every bind.
        if ( mRecyclerView.getAdapter() == null) {
            PublishAdaper publishAdaper = new PublishAdaper(theme);
            mRecyclerView.setAdapter(publishAdaper);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.getScrollX();
        } else {
            ((PublishAdaper)  mRecyclerView.getAdapter()).setData(theme);

        }
        Glide.with(mContext).load(theme.cover).into(ivProduct);
        // The spacer shows only when position equals the presenter's getThemeSize(); every other
        // position sets it to GONE, so a recycled card does not keep a spacer from an earlier
        // bind.
        if (position == homeFragmentPre.getThemeSize()) {
            spaceButtom.setVisibility(View.VISIBLE);
        }else{
            spaceButtom.setVisibility(View.GONE);
        }


        RxViewUtil.clickEvent(ivProduct, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {

                SubjectDetailActivity.newActivity(mContext, theme.id);
                PhoneUtils.KKHCustomHitBuilder("home_topic_"+aLiId,0,"首页","首页_专题_"+aLiName,null,"首页-专题页面");


            }
        });

    }


    /**
     * RecyclerView的Adapter
     */
    class PublishAdaper extends RecyclerView.Adapter<PublishAdaper.MyViewHolder> {

        /**
         * Replaced by setData, so every bind and click below reads the theme current at that
         * moment.
         */
        private ThemeAndSubjectBean.Theme theme;

        public PublishAdaper(final ThemeAndSubjectBean.Theme theme) {
            this.theme = theme;

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.subject_view_item_img, parent, false));
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // Picks the "more" cell: with 3 products the count is 4 and position 3 is "more"; with
            // 15 products the count is 11 and position 10 is "more". Both branches draw the same
            // cell.
            if (theme.indexThemeProductVOList.size() <= 10 && position == theme.indexThemeProductVOList.size()) {
                holder.imageView.setImageResource(R.drawable.home_subject_item_more);
                holder.tvName.setVisibility(View.GONE);
                holder.tvPrice.setVisibility(View.GONE);

                // Name and price are hidden and a plain white background is set, because a
                // recycled holder may still carry a product's background and text.
                holder.imageView.setBackgroundColor(Color.parseColor("#ffffff"));
            }else   if(theme.indexThemeProductVOList.size() > 10 &&position==10){
                holder.imageView.setImageResource(R.drawable.home_subject_item_more);
                holder.tvName.setVisibility(View.GONE);
                holder.tvPrice.setVisibility(View.GONE);

                holder.imageView.setBackgroundColor(Color.parseColor("#ffffff"));
            }  else {
                // This branch runs only for positions below both the list size and 10, so
                // get(position) stays in range.
                ImageLoader.getInstance().displayImage(theme.indexThemeProductVOList.get(position).cover, holder.imageView);
                holder.imageView.setBackgroundResource(R.drawable.subject_item_product_img);
                // Visibility is restored here because this holder may last have been used for the
                // "more" cell, which hid both labels.
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvName.setText(theme.indexThemeProductVOList.get(position).brand);
                // The int cast truncates the price, so 199.9 is shown as ￥199.
                holder.tvPrice.setText("￥"+String.valueOf((int) (theme.indexThemeProductVOList.get(position).currentPrice)));

            }


            // The tap handler repeats the bind-time tests with the final position, so "more" taps
            // open the topic page and product taps open the product's detail page. A new listener
            // is set on each bind.
            RxViewUtil.clickEvent(holder.imageView, new RxViewUtil.ClickEvent() {
                @Override
                public void onClick() {

                    if (theme.indexThemeProductVOList.size() <= 10 && position == theme.indexThemeProductVOList.size()) {
                        SubjectDetailActivity.newActivity(mContext, theme.id);
                        PhoneUtils.KKHCustomHitBuilder("home_topic_"+aLiId+"_more",0,"首页","首页_专题_"+aLiName+"_更多",null,"首页-专题页面");


                    }else  if(theme.indexThemeProductVOList.size() > 10 &&position==10){
                        SubjectDetailActivity.newActivity(mContext, theme.id);
                        PhoneUtils.KKHCustomHitBuilder("home_topic_"+aLiId+"_more",0,"首页","首页_专题_"+aLiName+"_更多",null,"首页-专题页面");

                    } else {
                        PhoneUtils.KKHCustomHitBuilder("home_topic_"+aLiId+"_show_product",0,"首页","首页_专题_"+aLiName+"_展示宝贝",null,"宝贝详情");

                        HeartDetailActivity.newActivity(mContext, theme.indexThemeProductVOList.get(position).id);

                    }


                }
            });


        }

        /**
         * 最多10个商品，外加一个“更多”入口
         */
        @Override
        public int getItemCount() {

            // An empty product list still yields 1, so only the "more" cell is shown.
            return theme.indexThemeProductVOList.size() <= 10 ? theme.indexThemeProductVOList.size() + 1 : 11;
        }

        // 自定义的ViewHolder，持有每个Item的的所有界面元素
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView tvName;
            TextView tvPrice;

            public MyViewHolder(final View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.subject_item_product_img);
                tvName = (TextView) view.findViewById(R.id.subject_item_product_name);
                tvPrice = (TextView) view.findViewById(R.id.subject_item_product_price);


            }
        }

        /**
         * Swaps in the new theme and redraws every cell, because the product count and the "more"
         * position can both change.
         */
        public void  setData(ThemeAndSubjectBean.Theme theme) {
            this.theme = theme;
            notifyDataSetChanged();
        }


    }


}
