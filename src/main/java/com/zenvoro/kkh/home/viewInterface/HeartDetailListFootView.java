/*
 * Builds the footer of the product detail list, showing the seller's avatar, name and badges, a
 * horizontal list of the seller's products, and a load-more-comments button. Clicks on load-more
 * and on the seller account call methods on HeartDetailActivity, cast from the view's context, so
 * the footer must live inside that activity. setLoadMoreCommentsStyle chooses the button's look
 * from the comment count and the paging position.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HeartDetailProductsBean;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.HeartDetailMyProductsAdapter;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/*
* 宝贝详情footer view
* 包括：商品所有者个人信息、该用户的商品
* */
public class HeartDetailListFootView extends FrameLayout {

    private RecyclerView productsRecyclerView;
    private ImageView ivLevel;
    private SimpleDraweeView ivRecommendPerson;
    private View ivMaster;
    private TextView tvRecommendPerson;

    public HeartDetailListFootView(Context context) {
        super(context);
        initView();
    }

    public HeartDetailListFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeartDetailListFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.heart_detail_footer_view, this, true);
        ivRecommendPerson = (SimpleDraweeView) findViewById(R.id.recommended_person_photo);
        tvRecommendPerson = (TextView) findViewById(R.id.recommended_person_name);
        ivMaster = findViewById(R.id.iv_master);
        ivLevel = (ImageView) findViewById(R.id.iv_level);
        productsRecyclerView = (RecyclerView) findViewById(R.id.product_recycle);
        // The products row scrolls sideways, using the WrapContentLinearLayoutManager set to
        // horizontal orientation.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productsRecyclerView.setLayoutManager(layoutManager);
        productsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RxViewUtil.clickEvent(findViewById(R.id.load_more_comments), () -> {
            ((HeartDetailActivity) getContext()).getCommentData(false);
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_load_more_comment", 0L, "宝贝详情页", "商品详情_加载更多评论", null, null);
        });
        RxViewUtil.clickEvent(findViewById(R.id.friends_account), () -> {
            PhoneUtils.KKHCustomHitBuilder("merchandise_detail_user_homepage", 0L, "宝贝详情页", "首页_用户主页", null, "用户主页");
            ((HeartDetailActivity) getContext()).intoToHotUser();
        });
    }

    /**
     * Hides both the product list and its divider line; nothing in this class makes them visible
     * again.
     */
    public void goneProducts() {
        productsRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.product_line).setVisibility(View.GONE);
    }

    /**
     * 设置该用户的产品
     */
    public void setProductsData(List<HeartDetailProductsBean.ProductBean> products) {
        // Each call builds a new adapter and replaces the previous one rather than updating it.
        HeartDetailMyProductsAdapter productsAdapter = new HeartDetailMyProductsAdapter(getContext(), products);
        productsRecyclerView.setAdapter(productsAdapter);
    }

    /**
     * 设置卖家头像
     */
    public void setSellerAvatarAndName(PersonBean seller) {
        // The avatar URL is rewritten by scaleImageUrl with "80w" and then parsed into a Uri for
        // the Fresco drawee view.
        String fitHeadUrl = FileUtils.scaleImageUrl(seller.headpic, "80w");
        ivRecommendPerson.setImageURI(Uri.parse(fitHeadUrl));
        TextUtilsKK.setTextGradient(tvRecommendPerson, seller.nickname, seller.signinCount);
        // The master badge is shown only when vType is 1; any other value hides it.
        if (seller.vType == 1) {
            ivMaster.setVisibility(View.VISIBLE);
        } else {
            ivMaster.setVisibility(View.GONE);
        }
        // The level icon is looked up by name: level 3 resolves the drawable "icon_vip_3". If
        // level is null or 0, ivLevel keeps whatever visibility it already had.
        if (seller.level != null && seller.level.level > 0) {
            String packageName = getContext().getApplicationInfo().packageName;
            Resources resources = getContext().getResources();
            ivLevel.setImageResource(resources.getIdentifier("icon_vip_" + seller.level.level, "drawable", packageName));
            ivLevel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置不同条件下加载更多的现实状态
     */
    public void setLoadMoreViewVisibility(int visibility) {
        // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the
        // load-more button.
        findViewById(R.id.load_more_comments).setVisibility(visibility);
    }

    public void setLoadMoreCommentsStyle(int commentsNumber, int currentRequest, int totalRequest) {
        // Fewer than 8 comments, or being on the last request, gives a white background with
        // end-of-list text. For example, 5 comments always ends, while 10 comments on request 2 of
        // 5 shows the load-more background and prompt.
        if (commentsNumber < 8) {
            findViewById(R.id.load_more_comments).setBackgroundColor(0xffffffff);
            ((TextView) findViewById(R.id.load_more_comments)).setText("没有更多评论了");
        } else if (currentRequest == totalRequest) {
            findViewById(R.id.load_more_comments).setBackgroundColor(0xffffffff);
            ((TextView) findViewById(R.id.load_more_comments)).setText("没有更多评论了");
        } else {
            findViewById(R.id.load_more_comments).setBackgroundResource(R.drawable.heart_detail_load_more_back);
            ((TextView) findViewById(R.id.load_more_comments)).setText("加载更多评论");
        }
    }
}
