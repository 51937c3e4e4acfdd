/*
 * Renders the home feed as a list of sections, one per DataBean. StyleType turns each section's
 * style.type string into a view type, and onCreateViewHolder picks the holder class for it.
 * onBindViewHolder then dispatches by holder class, and clicks go to onClick, which switches on
 * the same style string. addData appends to the list that was handed in, while reSetData swaps in
 * a new list. Both redraw everything.
 */
package com.zenvoro.kkh.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.engine.StyleType;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.home.viewHolder.BaseHolder;
import com.zenvoro.kkh.home.viewHolder.EmptyViewHolder;
import com.zenvoro.kkh.home.viewHolder.HorizontalScrollViewHolder;
import com.zenvoro.kkh.home.viewHolder.NewRecommendViewHolder;
import com.zenvoro.kkh.home.viewHolder.NewTarentoViewHolder;
import com.zenvoro.kkh.home.viewHolder.PicBannerViewHolder;
import com.zenvoro.kkh.home.viewHolder.ProductEntityViewHolder;
import com.zenvoro.kkh.home.viewHolder.TarentoBannerViewHolder;
import com.zenvoro.kkh.home.viewHolder.TarentoViewHolder;
import com.zenvoro.kkh.home.viewHolder.ThemeViewHolder;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.List;

public class HomeTabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GoodsBean.DataBean> data;
    private Context mContext;

    public HomeTabsAdapter(Context mContext, List<GoodsBean.DataBean> data) {
        this.mContext = mContext;
        this.data = data;
    }


    public void addData(List<GoodsBean.DataBean> childData) {
        // This mutates the list given to the constructor or to reSetData, so the caller's list
        // grows too.
        data.addAll(childData);
        notifyDataSetChanged();
    }

    public void reSetData(List<GoodsBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        // Two styles share the picture banner holder. Two share the horizontal scroll holder,
        // which receives the style to tell them apart. Any other view type gets an empty holder.
        switch (viewType) {
            case StyleType.KKThemeEntity:
                // Each layout is inflated without a parent view, and the constructors below are
                // handed those detached views.
                holder = new ThemeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ss_detail, null));
                break;
            case StyleType.KKTarento2Entity:
                holder = new TarentoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tarento_old, null));
                break;
            case StyleType.KKTarentoEntity:
                holder = new NewTarentoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tarento_new, null));
                break;
            case StyleType.KKRecommendEntity:
                holder = new NewRecommendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_new_recommend_view_holder, null));
                break;
            case StyleType.KKProductEntity:
                holder = new ProductEntityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_product_entity_view_holder, null));
                break;
            case StyleType.KKActivityEntity:
            case StyleType.KKNewUserVisibleEntity:
                holder = new PicBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img_banner, null));
                break;
            case StyleType.KKRecommendActiveEntity:
                holder = new HorizontalScrollViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview, null), StyleType.KKRecommendActiveEntity);
                break;
            case StyleType.KKBannerTarentoEntity:
                holder = new TarentoBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_tarento_banner, null));
                break;
            case StyleType.KKNTSDiscoverEntity:
                holder = new HorizontalScrollViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview, null), StyleType.KKNTSDiscoverEntity);
                break;
            default:
                holder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view_holder, null));
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Three holder kinds get their own setData. Every other holder is cast to BaseHolder and
        // receives only the first list entry's data, so those sections need a non-empty list.
        if (holder instanceof TarentoViewHolder) {
            ((TarentoViewHolder) holder).setData(mContext, data.get(position).list, data.get(position).title, position);
        } else if (holder instanceof ProductEntityViewHolder) {
            ((ProductEntityViewHolder) holder).setData(mContext, data.get(position).list);
        } else if (holder instanceof HorizontalScrollViewHolder) {
            ((HorizontalScrollViewHolder) holder).setData(data.get(position).list);
        } else {
            ((BaseHolder) holder).setData(mContext, data.get(position).list.get(0).data, data.get(position).title);
        }
        // The listener is replaced on every bind and passes along the section and the position
        // seen at that bind.
        holder.itemView.setOnClickListener(v -> onClick(data.get(position), position));
    }


    /**
     * The switch uses the raw style string rather than the view type, so the strings here must
     * match the ones StyleType maps.
     */
    public void onClick(GoodsBean.DataBean dataBean, int position) {
        if (dataBean == null) return;
        switch (dataBean.style.type) {
            case "KKThemeEntity": //Theme
                // A theme click proceeds only when the first entry, its data and its theme all
                // exist; otherwise it is ignored.
                if (dataBean.list != null && dataBean.list.size() > 0 && dataBean.list.get(0).data != null && dataBean.list.get(0).data.theme != null) {
                    InteractionUtil.getInstance().addThemeScanNum(dataBean.list.get(0).data.theme.id);
                    StringBuffer sb = new StringBuffer("");
                    try {
                        // This builds a comma-joined list of product ids: ids 5 and 8 give "5,8,".
                        // An exception while iterating, for example from a null products list, is
                        // caught, and whatever ids were gathered so far are kept.
                        for (GoodsBean.DataBean.ListBean.ListDataBean.ThemeProduct themeProduct : dataBean.list.get(0).data.products) {
                            sb.append(themeProduct.id);
                            sb.append(",");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The trailing comma is cut off, so "5,8," becomes "5,8"; with no products an
                    // empty string is passed.
                    ThemeDetailActivity.newActivity(mContext, dataBean.list.get(0).data.theme.id, TextUtils.isEmpty(sb.toString()) ? "" : sb.toString().substring(0, sb.length() - 1));
                    // The view count is raised locally and only this row is redrawn, so the new
                    // count shows without reloading the feed.
                    dataBean.list.get(0).data.theme.viewCount++;
                    notifyItemChanged(position);
                    PhoneUtils.KKHCustomHitBuilder("home_topic_" + dataBean.list.get(0).data.theme.id, 0, "首页", "首页_专题_" + dataBean.list.get(0).data.theme.name, "首页", "首页_专题");
                }
                break;
            case "KKActivityEntity": //Active
                // The three banner styles open a web page built from the first list entry's data;
                // unlike the theme case there is no guard, so the list must be non-empty.
                PhoneUtils.KKHCustomHitBuilder("entity_banner", 0, "首页", "活动banner", null, null);
                EventWebViewActivity.newActivity(mContext, dataBean.list.get(0).data.url, dataBean.list.get(0).data.pic, dataBean.list.get(0).data.name, dataBean.list.get(0).data.id, dataBean.list.get(0).data.weixin, dataBean.list.get(0).data.friends, dataBean.list.get(0).data.sina, dataBean.list.get(0).data.shareUrl);
                break;
            case "KKBannerTarentoEntity": //Tarento
                PhoneUtils.KKHCustomHitBuilder("tarent_banner", 0, "首页", "达人banner", null, null);
                EventWebViewActivity.newActivity(mContext, dataBean.list.get(0).data.url, dataBean.list.get(0).data.pic, dataBean.list.get(0).data.name, dataBean.list.get(0).data.id, dataBean.list.get(0).data.weixin, dataBean.list.get(0).data.friends, dataBean.list.get(0).data.sina, dataBean.list.get(0).data.shareUrl);
                break;
            case "KKNewUserVisibleEntity":// 新客可见
                PhoneUtils.KKHCustomHitBuilder("new_user_banner", 0, "首页", "新人可见banner", null, null);
                EventWebViewActivity.newActivity(mContext, dataBean.list.get(0).data.url, dataBean.list.get(0).data.pic, dataBean.list.get(0).data.name, dataBean.list.get(0).data.id, dataBean.list.get(0).data.weixin, dataBean.list.get(0).data.friends, dataBean.list.get(0).data.sina, dataBean.list.get(0).data.shareUrl);
                break;
            // These three styles do nothing on click here.
            case "KKTarentoEntity":
                break;
            case "KKRecommendEntity":

                break;
            case "KKRecommendActiveEntity": //活动今日推荐

                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, so payloads are
        // ignored and a full rebind happens.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        // The section's style string chooses the view type, which in turn chooses the holder in
        // onCreateViewHolder.
        return StyleType.getInstance().getViewType(data.get(position).style.type);
    }

    @Override
    public long getItemId(int position) {
        // The base implementation returns NO_ID, so items have no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // The data list must not be null.
        return data.size();
    }
}
