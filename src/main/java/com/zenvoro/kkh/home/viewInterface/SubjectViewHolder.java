/*
 * Binds a theme card: cover image, two titles, a favourite count and icon, and two click handlers.
 * Tapping the cover opens the theme detail screen and logs an analytics hit. Tapping the favourite
 * area first checks login through InteractionUtil, then sends the current favourite state. It
 * mutates the theme bean in place from the reply and calls notifyDataSetChanged on the owning
 * adapter, so the row is re-bound through freshView with the new values. aLiId and aLiName hold
 * the bound theme's id and name for the analytics strings.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ThemeBean;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SubjectViewHolder extends RecyclerView.ViewHolder {

    private final SimpleDraweeView ivProduct;
    private final TextView tvThemeFavorite;
    private final ImageView ivThemeFavorite;
    private final TextView title1;
    private final TextView title2;
    private final Context mContext;

    /**
     * These start at -1 and "" and are overwritten on every bind. The click lambdas read them when
     * tapped, so they reflect the theme most recently bound to this holder.
     */
    private int aLiId = -1;
    private String aLiName = "";

    public SubjectViewHolder(View contentView, Context context) {
        super(contentView);
        mContext = context;
        ivProduct = (SimpleDraweeView) contentView.findViewById(R.id.iv_product);
        tvThemeFavorite = (TextView) contentView.findViewById(R.id.tv_theme_favorite);
        ivThemeFavorite = (ImageView) contentView.findViewById(R.id.iv_theme_favorite);
        title1 = (TextView) contentView.findViewById(R.id.title_1);
        title2 = (TextView) contentView.findViewById(R.id.title_2);
    }

    public void freshView(final ThemeBean.Theme theme, final RecommendAdapter mAdapter) {
        aLiId = theme.id;
        aLiName = theme.name;

        // The cover uses the 700w scaled variant, larger than the product thumbnails.
        String url = FileUtils.scaleImageUrl(theme.themeCover, "700w");
        ivProduct.setImageURI(Uri.parse(url));
        title1.setText(theme.name);
        title2.setText(theme.subName);
        // The detail screen is opened before the analytics hit, which is keyed by the theme id.
        RxViewUtil.clickEvent(ivProduct,() -> {
            ThemeDetailActivity.newActivity(mContext, theme.id);
            PhoneUtils.KKHCustomHitBuilder("home_topic_" + aLiId, 0, "首页", "首页_专题_" + aLiName, null, "首页-专题页面");
        });
        // The formatted count is written back into the bean, so each later bind passes the
        // previously formatted value through formatNum again. The count is printed with %d, so it
        // is an integral type.
        theme.favoriteCount = StringUtils.formatNum(theme.favoriteCount);
        tvThemeFavorite.setText(String.format("%d", theme.favoriteCount));
        // Liked themes get the filled icon and a coral count (#fe7167). Unliked themes get the
        // outline icon and white text.
        if (theme.favorite) {
            ivThemeFavorite.setImageResource(R.drawable.special_icon_like);
            tvThemeFavorite.setTextColor(Color.parseColor("#fe7167"));
        } else {
            ivThemeFavorite.setImageResource(R.drawable.special_icon_unlike);
            tvThemeFavorite.setTextColor(Color.parseColor("#ffffff"));
        }
        // The listener sits on the count's parent view, so the whole icon-and-count area responds.
        // The request goes out only when showGoLoginDialog returns false.
        RxViewUtil.clickEvent((View) tvThemeFavorite.getParent(),() -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                InteractionUtil.getInstance().checkThemeFavorite(theme.favorite, theme.id, result -> {
                            // An "already_favorite" code forces the liked state and adds one. A
                            // plain success flips the state, and the decrement is guarded so 0
                            // stays 0. Any other reply only shows its message in a toast.
                            if (GsonUtil.getCode(result).equals("already_favorite")) {
                                theme.favorite = true;
                                theme.favoriteCount = theme.favoriteCount + 1;
                                // A full data refresh re-binds every row, which redraws this card
                                // from the mutated bean.
                                mAdapter.notifyDataSetChanged();
                                PhoneUtils.KKHCustomHitBuilder("homepage_topic_" + aLiId + "_like", 0, "首页_专题", "首页_专题_" + aLiName + "_喜欢", null, null);
                            } else if (GsonUtil.checkForSuccess(result)) {
                                if (theme.favorite) {
                                    theme.favorite = false;
                                    if (theme.favoriteCount > 0)
                                        theme.favoriteCount = theme.favoriteCount - 1;
                                } else {
                                    theme.favorite = true;
                                    theme.favoriteCount = theme.favoriteCount + 1;
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToastText(GsonUtil.getMsg(result));
                            }
                        }
                );

            }
        });
    }
}
