/*
 * Feeds the follow feed's RecyclerView from a list of TotalDynamicBean, using each item's style
 * value directly as its view type. getItemViewType and onCreateViewHolder pick the holder from
 * that style, and onBindViewHolder switches on the same style again to cast and fill it. Styles 1
 * and 2 get a FocusViewHolder, styles 0 and 3 a picture banner, and any other style an empty
 * header. Style 3 banners show a random local drawable and pass taps to the OnChangeTabListener to
 * switch to the square tab.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.model.TotalDynamicBean;
import com.zenvoro.kkh.focus.new2.view.DynamicFragment;
import com.zenvoro.kkh.focus.viewInterface.OnChangeTabListener;
import com.zenvoro.kkh.home.viewHolder.EmptyViewHolder;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表的item列表的适配器
 */
public class FocusItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TotalDynamicBean> mList;
    private Context mContext;
    /***
     * 点击平台引导列表时，添加广场fragment，具体处理为该回调
     */
    private OnChangeTabListener listener;

    /**
     * Five local banner images; a style 3 row picks one at random on every bind.
     */
    private int[] recordDrawable;


    public FocusItemAdapter(Context mContext, OnChangeTabListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        mList = new ArrayList<TotalDynamicBean>();
        recordDrawable = new int[] {R.drawable.banner_follow_1, R.drawable.banner_follow_2,R.drawable.banner_follow_3,R.drawable.banner_follow_4,R.drawable.banner_follow_5};
    }

    public void addData(List<TotalDynamicBean> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * through here. A null list is ignored.
     */
    public void setData(List<TotalDynamicBean> list){
        if (list != null){
            mList = list;
            notifyDataSetChanged();
        }
    }
    /**
     * Removes the row, then scans what remains. It returns false as soon as a style 1 or 2 item
     * has a top type other than 1 and a user id other than 109, and true if no item matches,
     * including when the list is empty.
     */
    public boolean removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        for (TotalDynamicBean dynamicBean : mList) {

            if ((1 == dynamicBean.getStyle() || 2 == dynamicBean.getStyle()) && dynamicBean.getDynamict().getTopType() != 1 && dynamicBean.getUser().getUserId() != 109) {
                return false;
            }
        }
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Styles 0 and 3 inflate the same banner layout; only the binding step tells them apart.
        if (viewType == 1 || viewType == 2) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_focus_viewholder, null);

            return new FocusViewHolder(mContext, rootView);
        } else if (viewType == 0) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_focus_banner, null);
            return new FocusPicBannerViewHolder(rootView);

        }else if(viewType == 3){
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_focus_banner, null);
            return new FocusPicBannerViewHolder(rootView);

        } else {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.viewpager_header, null);
            return new EmptyViewHolder(rootView);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TotalDynamicBean totalDynamicBean = mList.get(position);
        if (totalDynamicBean != null) {
            switch (totalDynamicBean.getStyle()) {
                case 1:
                case 2:
                    FocusViewHolder viewHolder = (FocusViewHolder) holder;
                    viewHolder.setData(totalDynamicBean, position);
                    break;
                case 0:
                    FocusPicBannerViewHolder bannerViweHolder = (FocusPicBannerViewHolder) holder;
                    bannerViweHolder.setData(totalDynamicBean.getBannerBean());
                    break;
                case 3:
                    PhoneUtils.KKHSimpleHitBuilder("广场引导banner", "广场引导banner");
                    ((FocusPicBannerViewHolder)holder).setData(recordDrawable[(int) (Math.random() * 5)]);
                    // The listener is set here on every bind because the int variant of the banner
                    // holder's setData leaves any earlier listener in place.
                    holder.itemView.setOnClickListener(view -> listener.changeTab(DynamicFragment.TAB_SQUARE));
                    break;
                default:
                    EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        return mList.get(position).getStyle();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
