/*
 * Presenter for the focus screen that fetches recommended people page by page through
 * InteractionUtil and pushes the results into the FocusFragmentIV view, and also starts the
 * profile and detail activities for tapped items. The page counter is shared across calls: a first
 * load resets it, and each successful response advances it. Every response, success or failure,
 * ends with loadComplete and disMissNetWorkPop so the view leaves its loading state.
 */
package com.zenvoro.kkh.focus.presenter;

import android.app.Activity;
import android.content.Intent;

import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.focus.FocusFragment;
import com.zenvoro.kkh.focus.viewInterface.FocusFragmentIV;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;

public class FocusFragmentPre {

    private Activity mContext;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on a first load, and it only advances
     * after a successful response, so a failed load-more asks for the same page again.
     */
    private int pageNum = 1;
    private FocusFragmentIV mFocusFragmentIV;

    public FocusFragmentPre(FocusFragment mFocusFragmentIV) {
        this.mFocusFragmentIV = mFocusFragmentIV;
        mContext = mFocusFragmentIV.getContext();
    }

    /**
     * With isFirst true the list is replaced and the refresh indicator stopped; otherwise results
     * are appended. For example, a refresh fetches page 1 and leaves pageNum at 2, so the next
     * load-more fetches page 2.
     */
    public void getRecommendPerson(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
            PhoneUtils.KKHCustomHitBuilder("focus_refresh", 0L, "关注", "关注_刷新", "首屏", null);
        }
        InteractionUtil.getInstance().getMoreRecommendPerson(pageNum, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                ChoiceProductBean productsMessageBean = GsonUtil.jsonToBean(result, ChoiceProductBean.class);
                mFocusFragmentIV.loadComplete();
                if (isFirst) {
                    mFocusFragmentIV.setRefresh(false);
                    mFocusFragmentIV.setData(productsMessageBean.list);
                }
                else {
                    // An empty page adds nothing, but pageNum still advances below.
                    if (productsMessageBean.list.size() > 0) {
                        mFocusFragmentIV.addAllItem(productsMessageBean.list);
                    }
                }
                pageNum++;
                mFocusFragmentIV.disMissNetWorkPop();
            }
            else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                mFocusFragmentIV.loadComplete();
                // The failure path mirrors the success path so the refresh spinner and the network
                // popup are cleared even when the request fails.
                if (isFirst) {
                    mFocusFragmentIV.setRefresh(false);
                }
                mFocusFragmentIV.disMissNetWorkPop();
            }
        });
    }

    public void intentAnotherPersonProductsActivity(int itemPosition) {
        PersonBean itemUser = mFocusFragmentIV.getItemUser(itemPosition);
        // A position with no user yields null here and is ignored.
        if (itemUser != null) {
            PersonalWardrobeActivity.newActivity(mContext, itemUser.userId);
        }
    }

    public void intentToHeartDetailActivity(int productId, int position) {
        HeartDetailActivity.newActivity(mContext, productId, position, mFocusFragmentIV.getFragment(), Constants.focus_fragment_intent);
    }

    /**
     * Opens the same HeartDetailActivity as above, but through extras (isFromMain and id) instead
     * of newActivity; position is not passed on.
     */
    public void intentToCommentActivity(int productId, int position) {
        Intent intent = new Intent(mContext, HeartDetailActivity.class);
        intent.putExtra("isFromMain",true);
        intent.putExtra("id", productId);
        mContext.startActivity(intent);
    }
}
