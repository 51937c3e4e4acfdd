/*
 * Builds one product card from the products_introduction layout and fills it from a
 * HomeProductDetail. The constructor inflates the layout once and keeps its child views in final
 * fields, so freshView can be called again with another detail to rebind the same views. Taps on
 * the picture, like count, comment count, liked-by strip and share button each log a hit through
 * PhoneUtils and then go to the ChoicelyFragmentPre presenter or the share popup. The theme tag
 * instead asks the server whether the subject still exists before opening it. An inner GridAdapter
 * shows the avatars of users who liked the product.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.FavoritersBean;
import com.zenvoro.kkh.bean.HomeProductBean;
import com.zenvoro.kkh.home.presenter.ChoicelyFragmentPre;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.SharePop;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChoicelyFragmentItem {

    private final TextView originalPrice;
    private final TextView currentPrice;
    private final TextView brand;
    private final TextView size;
    private final TextView status;
    private final TextView like_number;
    private final TextView comment_number;
    private final ImageView ivProductPicture;
    private final GridView othersHeadersGridView;
    private final TextView shared;
    private final ImageView iv_next;
    private final View likeTeam;
    private final ImageView label;
    private final LinearLayout llThemeTag;
    private final TextView tvThemeTag;
    /**
     * Used to inflate views, read the window service, load images and open screens; showSharedPop
     * casts it to Activity, so sharing needs an Activity here.
     */
    private Context mContext;
    private View contentView;

    public View getContentView() {
        return contentView;
    }

    public ChoicelyFragmentItem(Context mContext) {
        this.mContext = mContext;
        // Inflated with a null parent, so the root's XML layout params are not applied until a
        // caller adds contentView to a container.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.products_introduction, null);
        ((LinearLayout) contentView.findViewById(R.id.product)).setVisibility(View.VISIBLE);
        originalPrice = (TextView) contentView.findViewById(R.id.originalPrice);
        // OR-ing the flag keeps the paint flags already set and adds strike-through, so the
        // original price shows crossed out next to the current price.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        currentPrice = (TextView) contentView.findViewById(R.id.currentPrice);
        brand = (TextView) contentView.findViewById(R.id.brand);
        size = (TextView) contentView.findViewById(R.id.size);
        status = (TextView) contentView.findViewById(R.id.status);
        like_number = (TextView) contentView.findViewById(R.id.like_number);
        comment_number = (TextView) contentView.findViewById(R.id.comment_number);
        ivProductPicture = (ImageView) contentView.findViewById(R.id.products_picture);
        othersHeadersGridView = (GridView) contentView.findViewById(R.id.grid_view);
        shared = (TextView) contentView.findViewById(R.id.shared_kkh);
        iv_next = (ImageView) contentView.findViewById(R.id.iv_next);
        likeTeam = contentView.findViewById(R.id.like_team);
        label = (ImageView) contentView.findViewById(R.id.label);
        llThemeTag = (LinearLayout) contentView.findViewById(R.id.ll_theme_tag);
        tvThemeTag = (TextView) contentView.findViewById(R.id.tv_theme_tag);

    }

    /**
     * Expects detail.product, its status, its tags and detail.favoriters to be non-null, or this
     * throws; position is only passed on to the presenter's navigation calls.
     */
    public void freshView(final HomeProductBean.HomeProductDetail detail, final int position, final ChoicelyFragmentPre homeFragmentPre) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Makes the picture a square as wide as the screen, e.g. 1080 x 1080 on a 1080 px wide
        // display; RelativeLayout params assume the picture sits in a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        ivProductPicture.setLayoutParams(params);

        // Captured as a final local so the click handlers below can use the id of the product
        // bound now.
        final int productId = detail.product.id;
        Glide.with(mContext).load(detail.product.cover).into(ivProductPicture);
        // The sold-out label wins over the new label: a product with status 4 and condition 1
        // shows label_home_sell_out.
        if (detail.product.productStatus == 4) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.label_home_sell_out);
        } else if (detail.product.condition == 1 || detail.product.condition == 2) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.label_home_new);
        } else {
            label.setVisibility(View.GONE);
        }
        // Prices are cast to int, so the fraction is dropped rather than rounded, e.g. 99.9
        // becomes "￥99".
        originalPrice.setText(String.format("￥%d", (int) detail.product.originalPrice));
        currentPrice.setText(String.format("￥%d", (int) detail.product.currentPrice));
        brand.setText(detail.product.brand);
        size.setText(detail.product.size);
        // Only the first space-separated word is shown, e.g. "A B" shows "A"; an empty status
        // still yields one empty element, so index 0 is always present.
        String[] spStatus = detail.product.status.split(" ");
        status.setText(spStatus[0]);
        like_number.setText(String.format("%d", detail.product.favorites));
        comment_number.setText(String.format("%d", detail.product.comments));
        // With no favoriters the liked-by strip, grid and arrow are hidden; otherwise a new
        // adapter is built for each bind.
        if (detail.favoriters.size() == 0) {
            likeTeam.setVisibility(View.GONE);
            othersHeadersGridView.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
        } else {
            likeTeam.setVisibility(View.VISIBLE);
            othersHeadersGridView.setVisibility(View.VISIBLE);
            iv_next.setVisibility(View.VISIBLE);
            othersHeadersGridView.setAdapter(new GridAdapter(detail.favoriters));
        }
        // Read once at bind time and handed to changeLike, so a tap reports the state shown by
        // this bind until freshView runs again.
        final boolean favorite = detail.product.favorite;
        if (favorite) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.heart_selected);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables draws using the drawable's current bounds, which is why the
            // bounds are set just above.
            like_number.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.heart_normal);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            like_number.setCompoundDrawables(drawable, null, null, null);

        }
        // Only the first tag is used, and the tag row shows only when that tag has a non-empty
        // name.
        if (detail.product.tags.size() > 0) {
            if (TextUtils.isEmpty(detail.product.tags.get(0).tagName)) {
                llThemeTag.setVisibility(View.GONE);
            } else {
                llThemeTag.setVisibility(View.VISIBLE);
                tvThemeTag.setText(detail.product.tags.get(0).tagName);
            }
        } else {
            llThemeTag.setVisibility(View.GONE);
        }

        RxViewUtil.clickEvent(ivProductPicture, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("home_page_merchandise", 0, "首页瀑布流", "首页_宝贝", null, "宝贝详情");
                // Passes the list position along with the id so the presenter can relate the
                // detail screen back to this item.
                homeFragmentPre.intentToHeartDetailActivity(productId, position);
            }
        });
        RxViewUtil.clickEvent(like_number, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("home_page_praise", 0, "首页瀑布流", "首页_点赞", null, null);
                // Gets the whole detail plus the favorite flag captured at bind time.
                homeFragmentPre.changeLike(detail, favorite);
            }
        });
        RxViewUtil.clickEvent(comment_number, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("home_page_fast_reply", 0, "首页瀑布流", "首页_快速回复", "首页瀑布流", "首页-快速回复");
                homeFragmentPre.intentToHeartDeatilForComment(productId, position);
            }
        });
        RxViewUtil.clickEvent(likeTeam, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("home_page_liked_person", 0, "首页瀑布流", "首页_喜欢的人", null, "喜欢的人列表");
                homeFragmentPre.intentToLikeActivity(productId);
            }
        });
        RxViewUtil.clickEvent(shared, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("home_page_share", 0, "首页瀑布流", "首页_转发", "首屏", null);
                // The share popup is anchored at the share view itself.
                showSharedPop(detail, shared);
            }
        });
        RxViewUtil.clickEvent(llThemeTag, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                // Checked again at click time because the tag list may have changed since binding.
                if (detail.product.tags.size() != 0) {
                    // Disabled while the request is in flight so repeated taps do not send more
                    // checks; both the success and the failure callback re-enable it.
                    llThemeTag.setEnabled(false);
                    InteractionUtil.getInstance().checkSubjectIsExist(detail.product.tags.get(0).themeId,
                            new InteractionUtil.InteractionSuccessListener() {
                                @Override
                                public void onSuccess(String result) {
                                    llThemeTag.setEnabled(true);
                                    // A reply that fails GsonUtil's success check shows the
                                    // server's message; a successful one with available false
                                    // shows an ended-subject toast instead of opening the page.
                                    if (GsonUtil.checkForSuccess(result)) {
                                        boolean available = GsonUtil.getBoolean(result, "available");
                                        if (available) {
                                            // Checked once more inside the callback because the
                                            // reply arrives later and get(0) would throw on an
                                            // empty list.
                                            if (detail.product.tags.size() != 0) {
                                                SubjectDetailActivity.newActivity(mContext, detail.product.tags.get(0).themeId);
                                            }
                                        } else {
                                            ToastUtil.showToastText("该专题已经结束，看看其他专题吧");
                                        }
                                    } else {
                                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                                    }

                                }
                            }, new InteractionUtil.InteractionFailureListener() {
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    llThemeTag.setEnabled(true);
                                }
                            });
                }
            }
        });
    }

    /**
     * Creates a new popup on each call; the cast to Activity throws if mContext is not an
     * Activity.
     */
    private void showSharedPop(HomeProductBean.HomeProductDetail detail, TextView shared) {
        SharePop popupWindow = new SharePop((Activity) mContext);
        popupWindow.showAtLocation(shared);
        popupWindow.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
            @Override
            public void shareToWeiBo() {
                // The Weibo share sends the nickname of detail.user, while the moments and WeChat
                // shares send the brand instead; all three send the product id and cover.
                ShareUtils.shareProductToWeiBo(mContext, detail.user.nickname, detail.product.id, detail.product.cover);
            }

            @Override
            public void shareToCircle() {
                ShareUtils.shareProductToCircle(mContext, detail.product.id, detail.product.brand, detail.product.cover);
            }

            @Override
            public void shareToWeixin() {
                ShareUtils.shareProductToWeixin(mContext, detail.product.id, detail.product.brand, detail.product.cover);
            }
        });
    }

    /**
     * Feeds the liked-by grid from the favoriters list of the current detail.
     */
    private class GridAdapter extends BaseAdapter {

        private List<FavoritersBean> favorites;

        public GridAdapter(List<FavoritersBean> favoriters) {
            // Keeps a reference to the given list, not a copy.
            this.favorites = favoriters;
        }

        @Override
        public int getCount() {
            return favorites.size();
        }

        @Override
        public FavoritersBean getItem(int position) {
            return favorites.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since favoriters carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid supplies one, inflating only when none is
            // given.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.home_grid_item, null);
            }
            ImageView ivHeader = (ImageView) convertView.findViewById(R.id.iv_header);

            String url = favorites.get(position).headpic;
            // The placeholder is set first so a recycled cell does not keep showing the previous
            // user's avatar while ImageLoader fetches the new URL.
            ivHeader.setImageResource(R.drawable.kkh_photo);
            ImageLoader.getInstance().displayImage(url, ivHeader);
            return convertView;
        }
    }
}
