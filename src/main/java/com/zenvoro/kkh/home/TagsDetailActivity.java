/*
 * Shows a paged, two-column list of products for one tag, with a collapsible header panel and a
 * share popup. The tag id and name arrive as intent extras written by newActivity. getDataFromNet,
 * pull-to-refresh and scrolling to the end all go through getData, which fetches one page at a
 * time. Each successful response replaces tagsProductsBean, which feeds the adapter, the header
 * panel and the share actions. The name label opens and closes the header panel with fade and
 * slide animations and swaps its arrow through isShow. The list, empty view and error view are
 * switched so that only one is visible at a time.
 */
package com.zenvoro.kkh.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.TagsProductsBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.SharePop;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class TagsDetailActivity extends BaseActivity {

    /**
     * Next page to request. getData resets it to 1 on a first load and raises it by one after each
     * response whose list is non-null.
     */
    private int pageNum = 1;
    private int tagsId;
    private String tagsName;
    /**
     * Most recent parsed response, replaced on every page. It stays null until the first
     * successful load, which is why the share button checks it.
     */
    private TagsProductsBean tagsProductsBean;

    @ViewInject(R.id.empty_content)
    private View emptyContent;
    @ViewInject(R.id.recycler_view)
    public LoadMoreRecyclerView mRecyclerView;
    @ViewInject(R.id.net_error_pager)
    private View netErrorPager;
    @ViewInject(R.id.swipe_layout)
    private KKHPtrFrameLayout mSwipeLayout;
    @ViewInject(R.id.tags_name)
    private TextView tv_tagsName;
    /**
     * Header panel that the name label toggles. It holds tag_bg and tag_ll, which are animated,
     * plus the logo and item-count views filled by setTagsHead.
     */
    @ViewInject(R.id.tags_head)
    private View tagsHead;
    @ViewInject(R.id.tags_share)
    private TextView tags_share;

    private TagsProductsAdapter mAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tags);
        ViewUtils.inject(this);
        WrapContentGridLayoutManager mgr = new WrapContentGridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        mAdapter = new TagsProductsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The fallback is the field's current value, 0, used when the extra is absent.
        tagsId = getIntent().getIntExtra("tagsId", tagsId);
        tagsName = getIntent().getStringExtra("tagsName");
        tv_tagsName.setText(tagsName);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; without this the arrow has no size. This is the collapsed arrow, the
        // same one isShow(false) sets.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_retract_red);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_tagsName.setCompoundDrawables(null, null, drawable, null);

        RelativeLayout ib_back = (RelativeLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(view -> {
            // Uses the same key as onBackPressed. finish() does not pass through onBackPressed, so
            // each way out makes exactly one call.
            PhoneUtils.KKHCustomHitBuilder("tags_back", 0, "聚合页", "聚合页_返回", null,
                    null);
            finish();
        });
        tv_tagsName.setOnClickListener(view -> {
            toggleTagsHead();
        });
        // The no-op listener makes tag_ll clickable, so taps on the panel content are consumed
        // there instead of reaching views behind it.
        tagsHead.findViewById(R.id.tag_ll).setOnClickListener(view ->{
            //空操作
        });
        // Tapping the panel background closes the panel.
        tagsHead.findViewById(R.id.tag_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTagsHead();
            }
        });
        tags_share.setOnClickListener(view -> {
            // Sharing needs tagVO from a loaded response, so taps before the first successful load
            // do nothing.
            if(tagsProductsBean != null){
                shareTags();
            }
        });
    }

    /**
     * If the panel is visible it hides it, otherwise it shows it. Both branches run two 300 ms
     * decelerating animations: tag_bg alpha and tag_ll vertical offset.
     */
    private void toggleTagsHead() {
        if(tagsHead.getVisibility() == View.VISIBLE){
            isShow(false);
            final View tagBg = tagsHead.findViewById(R.id.tag_bg);
            final View tagLL = tagsHead.findViewById(R.id.tag_ll);
            ValueAnimator alphaAnimate = ValueAnimator.ofFloat(1, 0);
            alphaAnimate.setInterpolator(new DecelerateInterpolator());
            alphaAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tagBg.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            alphaAnimate.setDuration(300);
            alphaAnimate.start();

            // Slides tag_ll from its resting place to 200dp above it, moving it up out of view.
            ValueAnimator translationYAnimate = ValueAnimator.ofFloat(0, UIUtils.dip2px(baseContext, -200));
            translationYAnimate.setInterpolator(new DecelerateInterpolator());
            translationYAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tagLL.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
            translationYAnimate.setDuration(300);
            translationYAnimate.start();
            // GONE waits until the slide ends so the panel stays on screen while it animates out.
            // A listener added after start() still receives the end callback.
            translationYAnimate.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tagsHead.setVisibility(View.GONE);
                }
            });
        }else {
            PhoneUtils.KKHCustomHitBuilder("tags_show", 0, "聚合页", "聚合页_标签点击", null,
                    null);
            isShow(true);
            // The panel must be made VISIBLE before the animations start, or the fade-in and
            // slide-down would run unseen.
            tagsHead.setVisibility(View.VISIBLE);
            final View tagBg = tagsHead.findViewById(R.id.tag_bg);
            final View tagLL = tagsHead.findViewById(R.id.tag_ll);
            ValueAnimator alphaAnimate = ValueAnimator.ofFloat(0, 1);
            alphaAnimate.setInterpolator(new DecelerateInterpolator());
            alphaAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tagBg.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            alphaAnimate.setDuration(300);
            alphaAnimate.start();

            // The reverse of the hide slide: tag_ll starts 200dp up and settles back at 0.
            ValueAnimator translationYAnimate = ValueAnimator.ofFloat(UIUtils.dip2px(baseContext, -200), 0);
            translationYAnimate.setInterpolator(new DecelerateInterpolator());
            translationYAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tagLL.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
            translationYAnimate.setDuration(300);
            translationYAnimate.start();
        }
    }

    /**
     * Each share target passes the same three values: the current response's tag icon and id, and
     * the name taken from the intent.
     */
    private void shareTags() {
        SharePop popupWindow = new SharePop(baseContext, "标签聚合", "标签聚合页_分享_");
        popupWindow.show();
        popupWindow.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
            @Override
            public void shareToWeiBo() {
                ShareUtils.shareTagToWeiBo(baseContext, tagsProductsBean.tagVO.icon,
                        tagsProductsBean.tagVO.id, tagsName);
            }

            @Override
            public void shareToCircle() {
                ShareUtils.shareTagToCircle(baseContext, tagsProductsBean.tagVO.icon,
                        tagsProductsBean.tagVO.id, tagsName);
            }

            @Override
            public void shareToWeixin() {
                ShareUtils.shareTagToWeixin(baseContext, tagsProductsBean.tagVO.icon,
                        tagsProductsBean.tagVO.id, tagsName);
            }

            @Override
            public void shareToQQ() {
                ShareUtils.shareTagToQQ(baseContext, tagsProductsBean.tagVO.icon,
                        tagsProductsBean.tagVO.id, tagsName);
            }

            @Override
            public void shareToQzone() {
                ShareUtils.shareTagToQzone(baseContext, tagsProductsBean.tagVO.icon,
                        tagsProductsBean.tagVO.id, tagsName);
            }
        });
    }

    @Override
    protected void setViewEvent() {
        // Reaching the end of the list asks for the next page without resetting pageNum.
        mRecyclerView.setLoadMoreDataListener(() -> getData(false));
        // Pull-to-refresh reloads from page 1 and replaces the adapter's contents.
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
    }

    @Override
    public void getDataFromNet() {
        // Shows the network popup and loads the first page. The error view's retry button calls
        // this again.
        showNetWorkPop();
        getData(true);
    }

    /**
     * When isFirst is true it resets paging, replaces the list and refreshes the header. Otherwise
     * it appends. For example, after two successful loads pageNum is 3, so the next load-more
     * requests page 3.
     */
    private void getData(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        InteractionUtil.getInstance().getTagsProducts(pageNum, tagsId, result -> {
            Log.e("222", result);
            // If the response does not pass checkForSuccess, nothing changes (including pageNum),
            // but the indicators below are still stopped.
            if (GsonUtil.checkForSuccess(result)) {
                tagsProductsBean = GsonUtil.jsonToBean(result, TagsProductsBean.class);
                if (tagsProductsBean.list != null) {
                    if (isFirst) {
                        setTagsHead();
                        // An empty first page switches to the empty view instead of showing an
                        // empty list.
                        if (tagsProductsBean.list.size() == 0) {
                            showEmpty();
                        } else {
                            showRecyclerView();
                            mAdapter.setData(tagsProductsBean.list);
                        }
                    } else {
                        // An empty later page adds nothing, but pageNum still advances below.
                        if (tagsProductsBean.list.size() > 0) {
                            mAdapter.addAllItem(tagsProductsBean.list);
                        }
                    }
                    pageNum++;
                }
            }
            // Both the success and failure callbacks stop the refresh and load-more indicators and
            // close the popup, so neither stays spinning.
            mSwipeLayout.refreshComplete();
            mRecyclerView.loadComplete();
            dismissNetWorkPop();
        }, (HttpException e, String s) -> {
            mSwipeLayout.refreshComplete();
            mRecyclerView.loadComplete();
            dismissNetWorkPop();
            // The error view replaces the list even when earlier pages had already loaded.
            showNetError();
        });
    }

    /**
     * Runs only for first-page responses and fills the logo and the item count from that
     * response's tagVO.icon and total.
     */
    private void setTagsHead() {
        SimpleDraweeView tag_logo = ((SimpleDraweeView)tagsHead.findViewById(R.id.tag_logo));
        tag_logo.setImageURI(Uri.parse(tagsProductsBean.tagVO.icon));
        ((TextView)tagsHead.findViewById(R.id.tag_number)).setText("宝贝数：" + tagsProductsBean.total);
    }

    private void showNetError() {
        netErrorPager.setVisibility(View.VISIBLE);
        emptyContent.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        // The retry listener is set again each time the error view is shown, and each new one
        // replaces the previous one.
        netErrorPager.findViewById(R.id.btn_get_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
    }

    /**
     * Hides the error view and the list, and shows the empty view with its icon and the empty-tag
     * message.
     */
    public void showEmpty() {
        TextView bottomTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        bottomTv.setText(getResources().getString(R.string.my_empty_tags));
        bottomTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);
        netErrorPager.setVisibility(View.GONE);
        emptyContent.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        netErrorPager.setVisibility(View.GONE);
        emptyContent.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the same extra keys that initView reads.
     */
    public static void newActivity(Context mContext, int tagsId, String tagsName) {
        Intent intent = new Intent(mContext, TagsDetailActivity.class);
        intent.putExtra("tagsId", tagsId);
        intent.putExtra("tagsName", tagsName);
        mContext.startActivity(intent);
    }

    /**
     * true shows the expanded arrow and false shows the collapsed one. toggleTagsHead calls it
     * before starting each animation.
     */
    public void isShow(boolean fla) {
        if (fla) {
            Drawable drawable = getResources().getDrawable(R.drawable.btn_deploy_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tagsName.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.btn_retract_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tagsName.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PhoneUtils.KKHCustomHitBuilder("tags_back", 0, "聚合页", "聚合页_返回", null,
                null);
    }
}
