/*
 * Shows one home-feed row as a titled horizontal list of products followed by one trailing enroll
 * cell, with a one-time guide image chosen by the row type. The outer setData builds a
 * HorizontalAdapter from the first list entry, and that adapter renders an ItemViewHolder for each
 * product and an ItemEnrollViewHolder at index data.size(). Every cell click comes back through
 * mAdapterOnItemClickLitener, which splits on that same index. A product position opens the
 * product detail screen, and the last position opens the enroll page or the login screen. The type
 * passed to the constructor selects the title, the guide flag in PreferenceUtils and the labels
 * sent through PhoneUtils.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.engine.StyleType;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * 水平滚动View的Holder
 */

public class HorizontalScrollViewHolder extends BaseHolder {
    /**
     * String resource id for the header, picked in the constructor from type and applied once in
     * init.
     */
    private int title;
    private RecyclerView mHorizontalRecyclerview;
    private TextView mTitleTv;
    private ImageView mGuideIv;
    /**
     * Close button for the guide image; clicking it hides both guide views and calls the
     * PreferenceUtils setter for this row type.
     */
    private View mClostGuideBtn;
    /**
     * Rebuilt on every setData; the click listener reads the products and url from it, so it is
     * null until setData has run once.
     */
    private HorizontalAdapter mHorizontalAdapter;
    /**
     * StyleType value fixed at construction; it selects the title, the guide image and flag, and
     * the labels reported for like, detail and enroll clicks.
     */
    private int type;

    /**
     * The guide views are found and title is chosen before init runs, because init writes title
     * into the header and toggles those guide views.
     */
    public HorizontalScrollViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
        mGuideIv = (ImageView) itemView.findViewById(R.id.guide_img);
        mClostGuideBtn = itemView.findViewById(R.id.close_guide_btn);
        if (type == StyleType.KKRecommendActiveEntity) {
            title = R.string.scroll_binner_hint;
        } else if (type == StyleType.KKNTSDiscoverEntity) {
            title = R.string.find_good_product;
        }
        init(itemView);
    }

    /**
     * Finds the list and title views, lays the list out horizontally with
     * WrapContentLinearLayoutManager, and shows the guide only while the PreferenceUtils flag for
     * this row type reports a first showing.
     */
    private void init(View itemView) {
        mHorizontalRecyclerview = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
        mTitleTv = (TextView) itemView.findViewById(R.id.title);
        mTitleTv.setText(title);
        mHorizontalRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        //一进来就要判断是否需要显示引导页面
        if (type == StyleType.KKRecommendActiveEntity) {
            // Closing the guide hides the image and button and calls setFirstShowEditorChoice, so
            // PreferenceUtils records the close for this row type.
            if (PreferenceUtils.getInstance().getFirstShowEditorChoice()) {
                mGuideIv.setImageResource(R.drawable.look_jingpin);
                mGuideIv.setVisibility(View.VISIBLE);
                mClostGuideBtn.setVisibility(View.VISIBLE);
                mClostGuideBtn.setOnClickListener(v -> {
                            mGuideIv.setVisibility(View.GONE);
                            PreferenceUtils.getInstance().setFirstShowEditorChoice();
                            mClostGuideBtn.setVisibility(View.GONE);
                        }

                );
            } else {
                mGuideIv.setVisibility(View.GONE);
                mClostGuideBtn.setVisibility(View.GONE);
            }
        } else if (type == StyleType.KKNTSDiscoverEntity) {
            // Same guide flow as above, backed by the separate HaoWu flag and the haowu_new image.
            if (PreferenceUtils.getInstance().getFirstShowHaoWu()) {
                mGuideIv.setImageResource(R.drawable.haowu_new);
                mGuideIv.setVisibility(View.VISIBLE);
                mClostGuideBtn.setVisibility(View.VISIBLE);
                mClostGuideBtn.setOnClickListener(v -> {
                            mGuideIv.setVisibility(View.GONE);
                            PreferenceUtils.getInstance().setFirstShowHaoWu();
                            mClostGuideBtn.setVisibility(View.GONE);
                        }

                );
            } else {
                mGuideIv.setVisibility(View.GONE);
                mClostGuideBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects at least one entry and reads only data.get(0); an empty list makes get(0) throw. Its
     * url goes to the enroll cell and its productVOs become the product cells.
     */
    public void setData(List<GoodsBean.DataBean.ListBean> data) {
        // A fresh adapter is made on each bind, so a recycled row drops the previous row's
        // products and url entirely.
        mHorizontalAdapter = new HorizontalAdapter();
        GoodsBean.DataBean.ListBean.ListDataBean listData = data.get(0).data;
        String url = listData.url;
        List<GoodsBean.DataBean.ListBean.ListDataBean.ProductBean> productVOs = listData.productVOs;
        mHorizontalAdapter.setUrl(url);
        mHorizontalAdapter.setData(productVOs);
        // The listener is set before setAdapter because onBindViewHolder attaches click handlers
        // only when a listener is already present.
        mHorizontalAdapter.setOnItemClickLitener(mAdapterOnItemClickLitener);
        mHorizontalRecyclerview.setAdapter(mHorizontalAdapter);
    }

    /**
     * Maps a clicked position back to the adapter's layout. With 3 products, positions 0–2 open
     * product details, position 3 opens the enroll flow, and any larger position is ignored.
     */
    OnItemClickLitener mAdapterOnItemClickLitener = new OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            if (mHorizontalAdapter != null) {
                List<GoodsBean.DataBean.ListBean.ListDataBean.ProductBean> data = mHorizontalAdapter.getData();
                String url = mHorizontalAdapter.getmUrl();
                if (data != null) {
                    if (position < data.size()) {
                        // Both branches report a generic label here, and the jump method they call
                        // reports a second, type-specific label.
                        PhoneUtils.KKHSimpleHitBuilder("精选推荐_宝贝", "精选推荐");
                        GoodsBean.DataBean.ListBean.ListDataBean.ProductBean productBean = data.get(position);
                        jumpHearDetailActivity(view, productBean);
                    } else if (position == data.size()) {
                        PhoneUtils.KKHSimpleHitBuilder("精选推荐_报名", "精选推荐");
                        jumpToEnrollActivity(view, url);
                    }

                }
            }

        }
    };

    /**
     * Callback the adapter invokes with the clicked item view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Lays out data.size() + 1 cells: one per product plus a final enroll cell whose click uses
     * mUrl. setData must be called before the adapter is attached, since every count and type
     * lookup reads data.
     */
    class HorizontalAdapter extends RecyclerView.Adapter<BaseHolder> {
        private static final int COMMON = 0;
        private static final int EMPTY = 1;
        private OnItemClickLitener mOnItemClickLitener;
        private List<GoodsBean.DataBean.ListBean.ListDataBean.ProductBean> data;
        private String mUrl;

        public String getmUrl() {
            return mUrl;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position equal to data.size() is EMPTY; for example, 4 products give COMMON
            // for positions 0–3 and EMPTY for position 4.
            return data.size() == position ? EMPTY : COMMON;
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            BaseHolder holder;
            switch (viewType) {
                case COMMON:
                    // With a null root, the layout params of the XML root are not applied, and the
                    // RecyclerView assigns its own.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_x2_imageview, null);
                    holder = new ItemViewHolder(view);
                    break;
                case EMPTY:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enroll, null);
                    holder = new ItemEnrollViewHolder(view);
                    break;
                // getItemViewType returns only COMMON or EMPTY, so this branch mirrors COMMON.
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_x2_imageview, null);
                    holder = new ItemViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final BaseHolder holder, int position) {

            // Product cells bind their product; the enroll cell has nothing to bind, and its
            // action comes only from the click handler set below.
            if (holder instanceof ItemViewHolder) {
                if (position < data.size()) {
                    ((ItemViewHolder) holder).setData(data.get(position));
                }
            } else if (holder instanceof ItemEnrollViewHolder) {
                ItemEnrollViewHolder enrollViewHolder = (ItemEnrollViewHolder) holder;
            }

            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder at click time rather than captured
                        // during bind, so it follows the holder's current place in the layout.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            // The extra slot for the enroll cell is present even with no products, giving a count
            // of 1.
            return data.size() + 1;
        }

        public void setData(List<GoodsBean.DataBean.ListBean.ListDataBean.ProductBean> data) {
            this.data = data;
        }

        public List<GoodsBean.DataBean.ListBean.ListDataBean.ProductBean> getData() {
            return data;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }

    /**
     * Holder for the trailing enroll cell, which shows only its inflated layout.
     */
    class ItemEnrollViewHolder extends BaseHolder {
        ItemEnrollViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(GoodsBean.DataBean.ListBean.ListDataBean.ProductBean data) {

        }
    }

    /**
     * Binds one product's cover, brand, price, new-tag badge and like state, and sends like
     * toggles through NewInteractionUtils.
     */
    class ItemViewHolder extends BaseHolder {
        private ImageView nImageView;
        private TextView nNameTextView;
        private TextView nPriceTextView;
        private CheckedTextView mPriseTv;
        private RelativeLayout nShapeLeftTopIcon;
        /**
         * Recomputed on every bind, so a recycled holder does not keep the previous product's
         * badge.
         */
        private boolean isNewProduct;

        ItemViewHolder(View itemView) {
            super(itemView);
            nImageView = (ImageView) itemView.findViewById(R.id.product_img);
            nNameTextView = (TextView) itemView.findViewById(R.id.product_name);
            nPriceTextView = (TextView) itemView.findViewById(R.id.tv_product_price);
            nShapeLeftTopIcon = (RelativeLayout) itemView.findViewById(R.id.shape_left_top_icon);
            mPriseTv = (CheckedTextView) itemView.findViewById(R.id.tv_prise);
        }

        public void setData(GoodsBean.DataBean.ListBean.ListDataBean.ProductBean data) {
            String cover = data.cover;
            String brand = data.brand;
            int currentPrice = data.currentPrice;
            List<GoodsBean.DataBean.ListBean.ListDataBean.ProductBean.ProductTagsBean> productTags = data.productTags;
            isNewProduct = false;
            // Any tag whose name equals "全新" exactly turns the badge on; null tags are skipped.
            for (int i = 0; i < productTags.size(); i++) {
                GoodsBean.DataBean.ListBean.ListDataBean.ProductBean.ProductTagsBean productTagsBean = productTags.get(i);
                if (productTagsBean != null) {
                    if (TextUtils.equals(productTagsBean.name, "全新")) {
                        isNewProduct = true;
                    }
                }
            }
            nNameTextView.setText(brand);
            // The int price is shown with the 元 suffix, so 199 displays as "199元".
            nPriceTextView.setText(String.valueOf(currentPrice) + "元");
            nImageView.setImageURI(Uri.parse(FileUtils.scaleImageUrl(cover, "250w")));
            if (isNewProduct) {
                nShapeLeftTopIcon.setVisibility(View.VISIBLE);
            } else {
                nShapeLeftTopIcon.setVisibility(View.GONE);
            }
            //True 点击取消点赞，False 点击点赞
            mPriseTv.setText("" + data.favorites); //点赞数
            mPriseTv.setChecked(data.favorite);
            // The tag records which product this view currently shows. The like callback compares
            // against it before updating the view, since the holder may be rebound to another
            // product before the response arrives.
            mPriseTv.setTag(data);
            // Each bind replaces the previous listener with one that captures this product, so the
            // favorite or unfavorite endpoint is chosen from data.favorite at click time.
            mPriseTv.setOnClickListener(v -> {
                if (type == StyleType.KKRecommendActiveEntity) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("大家都在看_点赞", "大家都在看_点赞", "大家都在看");
                } else if (type == StyleType.KKNTSDiscoverEntity) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("好物发现_点赞", "好物发现_点赞", "好物发现");
                }
                NewInteractionUtils.doLikeOperate(data.favorite ? "https://api.market.example/auth/product/unfavorite"
                        : "https://api.market.example/auth/product/favorite", data.id, response -> {
                    // data.favorite flips only after the call responds, and the checkbox follows it
                    // while this row still shows the product. This keeps the view and model in
                    // step, so the next click picks the right endpoint.
                    data.favorite = !data.favorite;
                    // The count follows the new state: +1 on like and −1 on unlike, floored at 0,
                    // so unliking at a count of 0 keeps 0.
                    if (data.favorite) {
                        data.favorites = data.favorites + 1;
                    } else {
                        data.favorites = data.favorites - 1;
                        if (data.favorites < 0) {
                            data.favorites = 0;
                        }
                    }
                    if (mPriseTv.getTag() == data) {
                        mPriseTv.setChecked(data.favorite);
                        mPriseTv.setText(String.valueOf(data.favorites));
                    }
                });
            });

        }
    }

    /**
     * Reports the enroll click with a type-specific label. A user who is not logged in is sent to
     * PhoneVerificationActivity with Constants.pushLogin set; otherwise url opens in
     * EventWebViewActivity.
     */
    private void jumpToEnrollActivity(View view, String url) {
        if (type == StyleType.KKRecommendActiveEntity) {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("大家都在看_立即报名", "大家都在看_立即报名", "大家都在看");
        } else if (type == StyleType.KKNTSDiscoverEntity) {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("好物发现_立即报名", "好物发现_立即报名", "好物发现");
        }
        if (view != null) {
            //判断用户是否登录
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(view.getContext(), PhoneVerificationActivity.class);
                view.getContext().startActivity(intent);
            } else {
                EventWebViewActivity.newActivity(view.getContext(), url);
            }

        }
    }

    /**
     * Opens the detail screen by product id after reporting a type-specific label. A null view or
     * product does nothing, not even the report.
     */
    private void jumpHearDetailActivity(View view, GoodsBean.DataBean.ListBean.ListDataBean.ProductBean productBean) {
        if (view != null && productBean != null) {
            int id = productBean.id;
            if (type == StyleType.KKRecommendActiveEntity) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("大家都在看_宝贝详情", "大家都在看_宝贝详情", "大家都在看");
            } else if (type == StyleType.KKNTSDiscoverEntity) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("好物发现_宝贝详情", "好物发现_宝贝详情", "好物发现");
            }


            HeartDetailActivity.newActivity(view.getContext(), id);
        }
    }
}
