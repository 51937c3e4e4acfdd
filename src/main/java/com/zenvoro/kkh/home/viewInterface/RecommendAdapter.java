/*
 * Shows a mixed home-feed list in a RecyclerView, where the runtime class of each element picks
 * its row type. getItemViewType maps EventBean to a banner, ThemeBean.Theme to a subject row, any
 * List to a products row, and anything else to the new-user banner. onCreateViewHolder inflates
 * the layout for that type, and onBindViewHolder casts the element back and fills the holder. A
 * products row takes its theme from the element just before it, so each List must follow its
 * Theme. setData, addAllItem and removeNewUserBanner change the shared list and then notify the
 * RecyclerView.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.EventBean;
import com.zenvoro.kkh.bean.ThemeBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.person.order.MyMoneyActivity;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and consumed by onCreateViewHolder.
     */
    private static final int BANNER_ITEM = 0;
    private static final int SUBJECT_ITEM = 1;
    private static final int NEW_USER_ITEM = 2;
    private static final int SUBJECT_PRODUCTS_ITEM = 3;

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Raw, untyped list holding beans of several classes; the adapter keeps the caller's list
     * rather than a copy, so later changes to it affect what is shown.
     */
    private List mList;

    public RecommendAdapter(Context context, List list) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BANNER_ITEM) {
            return new BannerViewHolder(mLayoutInflater.inflate(R.layout.banner_view, parent, false), mContext);
        }

        if (viewType == NEW_USER_ITEM) {
            return new NewUserViewHolder(mLayoutInflater.inflate(R.layout.new_user_view_item, parent, false), mContext);
        }

        if (viewType == SUBJECT_PRODUCTS_ITEM) {
            return new SubjectViewProductsHolder(mLayoutInflater.inflate(R.layout.subject_view_products_item, parent, false), mContext);
        }

        // SUBJECT_ITEM, and any unlisted code, falls through to the plain subject layout.
        return new SubjectViewHolder(mLayoutInflater.inflate(R.layout.subject_view_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type, so each branch relies on
        // getItemViewType having paired the element class with the matching holder.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            EventBean eventBean = (EventBean) mList.get(position);
            bannerViewHolder.freshView(eventBean);
        } else if (holder instanceof SubjectViewHolder) {
            SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
            ThemeBean.Theme themeBean = (ThemeBean.Theme) mList.get(position);
            subjectViewHolder.freshView(themeBean, RecommendAdapter.this);
        } else if (holder instanceof SubjectViewProductsHolder) {
            SubjectViewProductsHolder subjectViewProductsHolder = (SubjectViewProductsHolder) holder;
            List<ThemeBean.ThemeProduct> themeProducts = (List<ThemeBean.ThemeProduct>) mList.get(position);
            // A products row at position 0 has no preceding theme and is left unbound; for
            // example, in [Theme, List] the list at position 1 is bound with the theme at position
            // 0.
            if (position > 0) {
                ThemeBean.Theme themeBean = (ThemeBean.Theme) mList.get(position - 1);
                subjectViewProductsHolder.freshView(themeProducts, themeBean);
            }
        } else {
            // The show event is sent on every bind, including rebinds when the row scrolls back
            // into view.
            PhoneUtils.KKHCustomHitBuilder("new_user_banner_show", 0, "首页", "新人可见banner出现", null,null);
            ThemeBean.EventNewUserList eventNewUser = (ThemeBean.EventNewUserList) mList.get(position);

            NewUserViewHolder newUserViewHolder = (NewUserViewHolder) holder;
            String scaleImageUrl = FileUtils.scaleImageUrl(eventNewUser.cover, "750w");
            newUserViewHolder.ivImg.setImageURI(Uri.parse(scaleImageUrl));
            newUserViewHolder.ivImg.setOnClickListener(view -> {
                PhoneUtils.KKHCustomHitBuilder("new_user_banner_click", 0, "首页", "新人可见banner点击", null,null);
                int eventBeanSubType = eventNewUser.subType;
                // subType picks the destination: 1 opens the web page with its share settings, 2
                // returns to MainActivity with the publish flag, 3 and 4 need a login, 5 and 6
                // open details by bizId, and other values do nothing.
                if (eventBeanSubType == 1) {
                    EventWebViewActivity.newActivity(mContext, eventNewUser.link, eventNewUser.cover,
                            eventNewUser.title, eventNewUser.bizId, eventNewUser.wechatFriend, eventNewUser.wechatMoment,
                            eventNewUser.sinaWeibo, eventNewUser.shareLink);
                } else if (eventBeanSubType == 2) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("publish_success_main",true);
                    mContext.startActivity(intent);
                } else if (eventBeanSubType == 3) {
                    // The publish screen opens only when showGoLoginDialog returns false.
                    if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                        Intent publishActivity = new Intent(mContext, PublishActivity.class);
                        mContext.startActivity(publishActivity);
                    }
                } else if (eventBeanSubType == 4) {
                    if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                        MyMoneyActivity.newActivity(mContext);

                    }
                } else if (eventBeanSubType == 5) {
                    HeartDetailActivity.newActivity(mContext, eventNewUser.bizId);
                } else if (eventBeanSubType == 6) {
                    ThemeDetailActivity.newActivity(mContext, eventNewUser.bizId);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the instanceof checks decides the type; only four element kinds are valid,
        // because anything unmatched becomes NEW_USER_ITEM and must be an EventNewUserList.
        return mList.get(position) instanceof EventBean ? BANNER_ITEM :
                mList.get(position) instanceof ThemeBean.Theme ? SUBJECT_ITEM :
                        mList.get(position) instanceof List ? SUBJECT_PRODUCTS_ITEM : NEW_USER_ITEM;
    }

    /**
     * Swaps in the caller's list as is and redraws every row.
     */
    public void setData(List list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * The list must be mutable; with 10 items and 5 added, the call notifies an insert at 10 of
     * length 5.
     */
    public void addAllItem(List list) {
        mList.addAll(list);
        notifyItemRangeInserted(mList.size() - list.size(),list.size());
    }

    /**
     * Deletes every new-user banner element, then refreshes the whole list because several
     * positions may have shifted.
     */
    public void removeNewUserBanner() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof ThemeBean.EventNewUserList)
                mList.remove(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Only looks up the image view; the image, click handling and analytics are set in
     * onBindViewHolder.
     */
    private class NewUserViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView ivImg;

        public NewUserViewHolder(View inflate, Context mContext) {
            super(inflate);
            ivImg = (SimpleDraweeView) inflate.findViewById(R.id.iv_img);

        }
    }
}
