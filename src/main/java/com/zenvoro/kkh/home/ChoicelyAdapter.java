/*
 * Feeds a sticky-header list that mixes three kinds of row: banner events, themes and product
 * details. getItemViewType picks the kind from the item's class, and getView builds or reuses a
 * matching row helper kept in the view's tag. Every row is its own header section: product rows
 * get a header showing the seller with a follow button, and other rows get an empty view. setData
 * and addAllItem drop products whose productStatus is 2, and follow taps go through
 * InteractionUtil and redraw the list on success.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HomeProductBean;
import com.zenvoro.kkh.bean.ThemeAndSubjectBean;
import com.zenvoro.kkh.home.presenter.ChoicelyFragmentPre;
import com.zenvoro.kkh.home.viewInterface.BannerViewItem;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChoicelyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * These values double as the adapter's view types, so they must stay within 0 to
     * getViewTypeCount()-1, here 0 to 2.
     */
    private final int BANNER_ITEM = 0;
    private final int SUBJECT_ITEM = 1;
    private final int CHOICE_ITEM = 2;
    private Activity mContext;
    /**
     * A raw list of mixed bean types; an item's class alone decides how it is drawn.
     */
    private List mList;
    private ChoicelyFragmentPre  homeFragmentPre;

    public ChoicelyAdapter(Activity mActivity,ChoicelyFragmentPre homeFragmentPre, List list) {
        mContext = mActivity;
        mList = list;
        this.homeFragmentPre = homeFragmentPre;
    }

    /**
     * Builds a new list instead of filtering in place. For example, [event, product(status 2),
     * product(status 1)] becomes [event, product(status 1)], and non-product items are always
     * kept. notifyDataSetChanged isn't called here, so the caller must call it to redraw.
     */
    public void setData(List mList) {
        List temp = new ArrayList();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof HomeProductBean.HomeProductDetail) {
                HomeProductBean.HomeProductDetail detail = (HomeProductBean.HomeProductDetail) mList.get(i);
                if (detail.product.productStatus != 2) {
                    temp.add(detail);
                }
            } else{
                temp.add(mList.get(i));
            }
        }
        this.mList = temp;
    }

    /**
     * The position indexes the filtered list, which can differ from the caller's original list
     * once status-2 products were removed.
     */
    public void changeItem(int position, HomeProductBean.HomeProductDetail item){
        mList.set(position,item);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both which helper is created for a new row and which cast is applied on
        // reuse. The ListView only hands back a convertView of the same type, so the tag cast
        // matches.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case BANNER_ITEM:
                    BannerViewItem bannerViewItem = new BannerViewItem(mContext);
                    convertView = bannerViewItem.getContentView();
                    convertView.setTag(bannerViewItem);
                    break;
                case SUBJECT_ITEM:
                    SubjectViewItem subjectViewItem = new SubjectViewItem(mContext);
                    convertView = subjectViewItem.getContentView();
                    convertView.setTag(subjectViewItem);
                    break;
                case CHOICE_ITEM:
                    ChoicelyFragmentItem choicelyFragmentItem = new ChoicelyFragmentItem(mContext);
                    convertView = choicelyFragmentItem.getContentView();
                    convertView.setTag(choicelyFragmentItem);
                    break;
            }
        }

        switch (type) {
            case BANNER_ITEM:
                ThemeAndSubjectBean.Event bannerViewBean = (ThemeAndSubjectBean.Event) mList.get(position);
                BannerViewItem bannerViewItem = (BannerViewItem) convertView.getTag();
                bannerViewItem.freshView(bannerViewBean, position);
                break;
            case SUBJECT_ITEM:
                ThemeAndSubjectBean.Theme subjectBean = (ThemeAndSubjectBean.Theme) mList.get(position);
                SubjectViewItem subjectViewItem = (SubjectViewItem) convertView.getTag();
                subjectViewItem.freshView(subjectBean, position, homeFragmentPre);
                break;
            case CHOICE_ITEM:
                HomeProductBean.HomeProductDetail homeProductDetail = (HomeProductBean.HomeProductDetail) mList.get(position);
                ChoicelyFragmentItem choicelyFragmentItem = (ChoicelyFragmentItem) convertView.getTag();
                choicelyFragmentItem.freshView(homeProductDetail, position, homeFragmentPre);
                break;
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A header is requested for every position, because getHeaderId returns the position
        // itself.
        if (mList.get(position) instanceof HomeProductBean.HomeProductDetail) {
            final HomeProductBean.HomeProductDetail detail = (HomeProductBean.HomeProductDetail) mList.get(position);
            // A recycled header is reused only when its tag is a SparseArray; otherwise the seller
            // layout is inflated afresh.
            if (convertView == null || !(convertView.getTag() instanceof SparseArray)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.seller_message, parent, false);
            }
            RelativeLayout seller = (RelativeLayout) ViewHolder.getInstance().get(convertView, R.id.seller);
            seller.setVisibility(View.VISIBLE);
            CircleImageView userPhoto = (CircleImageView) ViewHolder.getInstance().get(convertView, R.id.user_photo);
            // The placeholder is set first so a reused header doesn't show the previous seller's
            // photo while the new one loads.
            userPhoto.setImageResource(R.drawable.kkh_photo);
            ImageLoader.getInstance().displayImage(detail.user.headpic, userPhoto);
            TextView userName = (TextView) ViewHolder.getInstance().get(convertView, R.id.user_name);
            final ImageView attention = (ImageView) ViewHolder.getInstance().get(convertView, R.id.iv_attention);
            userName.setText(detail.user.nickname);
            // Only the not-followed case sets the icon visible; the followed case changes the
            // image and leaves visibility as it was.
            if (!detail.user.follow) {
                attention.setVisibility(View.VISIBLE);
                attention.setImageResource(R.drawable.btn_attention);
            } else{
                attention.setImageResource(R.drawable.btn_have_attention);
            }
            // The listener is replaced on every bind so it acts on this row's detail, not on one
            // left from a recycled header.
            attention.setOnClickListener(v ->{
                PhoneUtils.KKHCustomHitBuilder("home_page_focus", 0L, "首页瀑布流", "首页_关注", null, null);
                attentionUser(detail);
            });
        } else {
            if (convertView == null || !(convertView.getTag() instanceof View)) {
                convertView = new View(mContext);
                convertView.setTag(View.class);
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the position gives every row its own header, so each product shows its seller
        // directly above it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // 需要几个item布局类型就返回几
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // 根据不同的itemView设置不同的编号
        return mList.get(position) instanceof ThemeAndSubjectBean.Event ? BANNER_ITEM : mList.get(position) instanceof ThemeAndSubjectBean.Theme ? SUBJECT_ITEM : CHOICE_ITEM;
    }

    /**
     * Only products whose productStatus isn't 2 are appended to the current list, so three items
     * with statuses 1, 2 and 0 add two. Rows already shown keep their positions.
     */
    public void addAllItem(List<HomeProductBean.HomeProductDetail> mList) {
        List<HomeProductBean.HomeProductDetail> temp = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).product.productStatus != 2) {
                temp.add(mList.get(i));
            }
        }
        this.mList.addAll(temp);
    }

    private void attentionUser(final HomeProductBean.HomeProductDetail detail) {
        // When the login check returns true, no request is made.
        if (InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
            return;
        }
        // The current follow flag picks the call: a followed user is unfollowed, otherwise
        // followed. On success the flag is flipped on the shared bean and the list redrawn, so the
        // header shows the new icon. On failure the message from the result is shown and the flag
        // is kept.
        if (detail.user.follow) {
            InteractionUtil.getInstance().cancelAttention(detail.user.userId + "", (result) -> {
                if (GsonUtil.checkForSuccess(result)) {
                    detail.user.follow = false;
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });
        } else {
            InteractionUtil.getInstance().attentionUser(detail.user.userId + "", (result) -> {
                if (GsonUtil.checkForSuccess(result)) {
                    detail.user.follow = true;
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            });
        }
    }
}
