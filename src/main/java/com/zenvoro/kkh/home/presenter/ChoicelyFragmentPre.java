/*
 * Presenter behind a paged product feed: it asks InteractionUtil for pages, pushes the results
 * into the ChoicelyFragmentIV view, and opens user, post-detail and like screens. The view must
 * already supply its context when the presenter is built. The feed is paged through the shared
 * pageNum, which the response callbacks read and advance. Like toggles are sent to the server, and
 * the item is changed locally only after the server reports success.
 */
package com.zenvoro.kkh.home.presenter;

import android.app.Activity;
import android.content.Intent;

import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.bean.HomeProductBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.search.view.AnotherPersonProductsActivity;
import com.zenvoro.kkh.home.viewInterface.ChoicelyFragmentIV;
import com.zenvoro.kkh.person.view.LikeActivity;
import com.zenvoro.kkh.person.view.MyselfProductsActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.SnackbarUtil;
import com.zenvoro.kkh.utils.ToastUtil;

public class ChoicelyFragmentPre {
    private ChoicelyFragmentIV mHomeFragmentIV;
    /**
     * Next page to request: a first load resets it to 1, and it advances after each success
     * response. Example: a first load requests page 1 and moves it to 2, so the next load-more
     * asks for page 2.
     */
    private int pageNum = 1;
    private Activity mContext;
    /**
     * Number of theme cards ahead of the products; no request here loads themes, so it stays 0.
     */
    private int themeSize;

    public ChoicelyFragmentPre(ChoicelyFragmentIV homeFragmentIV) {
        this.mHomeFragmentIV = homeFragmentIV;
        // Read once here; every later navigation and the snackbar use this activity.
        mContext = mHomeFragmentIV.getContext();
    }

    public void getHomeDataFromNet(boolean isFirse) {
        // Sent on every call, both refresh and load-more, before the request goes out.
        PhoneUtils.KKHCustomHitBuilder("home_page_fresh", 0L, "首页_刷新", "首页", null, null);
        if (isFirse) {
            pageNum = 1;
        }
        // Snapshot for the stale check. Example: page 3 is in flight, a refresh resets pageNum to
        // 1, and then the page 3 reply sees 3 != 1 and is ignored.
        final int requestPage = pageNum;
        InteractionUtil.getInstance().getChoicelyData(pageNum,
                result -> {
                    // A response for a page other than the current one is stale and is dropped.
                    if (requestPage != pageNum)
                        return;
                    String code = GsonUtil.getCode(result);
                    if ("success".equals(code)) {
                        ChoiceProductBean productsMessageBean = GsonUtil.jsonToBean(result, ChoiceProductBean.class);
                        // Page 1 replaces the list and later pages append to it. An empty later
                        // page only shows a snackbar, yet pageNum still advances below.
                        if (pageNum == 1) {
                            mHomeFragmentIV.setFirstData(productsMessageBean.list);
                        } else {
                            if (productsMessageBean.list.size() == 0) {
                                SnackbarUtil.show(mContext.findViewById(android.R.id.content), "没有更多数据了噢");
                            } else
                                mHomeFragmentIV.addAllItem(productsMessageBean.list);
                        }
                        pageNum++;
                    } else
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    // Runs for both success and failure codes, so the refresh and load-more
                    // indicators always stop.
                    mHomeFragmentIV.setRefresh(false);
                    mHomeFragmentIV.loadComplete();
                    mHomeFragmentIV.disMissNetWorkPop();
                },
                (error,msg) -> {
                    // pageNum is left unchanged on a network error, so the next attempt requests
                    // the same page again.
                    mHomeFragmentIV.disMissNetWorkPop();
                    mHomeFragmentIV.loadComplete();
                    mHomeFragmentIV.setRefresh(false);
                });

    }

    /**
     * 进入热门达人 剁的页面如果是 用户自己 跳转到我剁过的页面，否则跳转其他人剁过的页面
     *
     * @param itemPosition
     */
    public void intentToHotUser(int itemPosition) {
        // Compares the stored user's id with the author of the item at this position.
        if (PreferenceUtils.getInstance().readNewUserInfo().userId == mHomeFragmentIV.getItemUser(itemPosition).userId) {
            MyselfProductsActivity.newActivity(mContext);
        } else
            AnotherPersonProductsActivity.newActivity(mContext, "" + mHomeFragmentIV.getItemUser(itemPosition).userId);
    }

    /**
     * 从精选直接到帖子详情
     */
    public void intentToHeartDetailActivity(int productId, int position) {
        HeartDetailActivity.newActivity(mContext,productId, position,
                mHomeFragmentIV.getHomeFragment(), Constants.choicely_fragment_intent);

    }

    public void intentToHeartDeatilForComment(int productId, int position) {
        // When showGoLoginDialog returns true, no screen is opened.
        if (InteractionUtil.getInstance().showGoLoginDialog(mContext))
            return;
        Intent intent = new Intent(mContext, HeartDetailActivity.class);
        intent.putExtra("isFromMain", true);
        intent.putExtra("id", productId);
        intent.putExtra("position", position);
        // Started from the fragment, so the result comes back to it under
        // choicely_fragment_intent.
        mHomeFragmentIV.getHomeFragment().startActivityForResult(intent, Constants.choicely_fragment_intent);
    }

    /**
     * 改变收藏状态；favorite 是点击前的状态
     */
    public void changeLike(HomeProductBean.HomeProductDetail detail, boolean favorite) {
        InteractionUtil.getInstance().changeLike(detail.product.id, favorite, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                // Flips from the pre-click state. Example: favorite true with 5 favorites becomes
                // false with 4.
                detail.product.favorite = !favorite;
                detail.product.favorites += favorite ? -1 : 1;
                mHomeFragmentIV.notityDataSetChanged();
            } else
                ToastUtil.showToastText(GsonUtil.getMsg(result));
        });
    }

    public void intentToLikeActivity(int productId) {
        LikeActivity.newActivity(mContext, productId);
    }

    public int getThemeSize() {
        return themeSize;
    }
}
