/*
 * Shows one recommended product from the home feed in a list row and handles every tap on it. The
 * constructor looks up all child views once; setData stores the context and item, fills the views
 * through setView and its helpers, then attaches click handlers in bindEvent. The handlers open
 * user, product, tag, theme and image-viewer screens, most of them logging an analytics hit
 * through PhoneUtils first, and also toggle likes through InteractionUtil and open a share popup.
 * userBean, productBean and productImages are replaced on every bind, and the handlers read them
 * at tap time, so they act on the item bound last.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.TagsDetailActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.SharePop;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NewRecommendViewHolder extends BaseHolder{

    private View itemView;
    private SimpleDraweeView ivUserPhoto;
    private TextView tvUserName;
    private ImageView ivMaster;
    private ImageView ivLevel;
    private TextView tvTime;
    private RelativeLayout rlUser;
    private LinearLayout llProductDetail;
    private RelativeLayout rlStatus;
    private ImageView ivSold;
    private RelativeLayout productImg1;
    private MySimpleDraweeView productImg1First;
    private RelativeLayout productImg2;
    private MySimpleDraweeView productImg2First;
    private MySimpleDraweeView productImg2Second;
    private RelativeLayout productImg3;
    private MySimpleDraweeView productImg3First;
    private MySimpleDraweeView productImg3Second;
    private MySimpleDraweeView productImg3Third;
    private TextView tvImgSize;
    private TextView tvBrand;
    private TextView tvCategory;
    private TextView tvSize;
    private TextView tvOriginalPrice;
    private TextView tvCurrentPrice;
    private TextView tvDetail;
    private HorizontalScrollView hsvTags;
    private LinearLayout llTags;
    private TextView tvShare;
    private LinearLayout llPriseContent;
    private ImageView ivPrise;
    private TextView tvPrise;
    private ImageView ivPriseAdd;
    private LinearLayout llCommentContent;
    private ImageView ivComment;
    private TextView tvComment;
    /**
     * Item state set by setData and setView and read later by the click handlers; it changes
     * whenever the recycled row is bound to another item.
     */
    private GoodsBean.DataBean.ListBean.ListDataBean data;
    private Context mContext;
    private GoodsBean.DataBean.ListBean.ListDataBean.UserBean userBean;
    private GoodsBean.DataBean.ListBean.ListDataBean.ProductBean productBean;
    private List<String> productImages;
    /**
     * Created on the first share tap and kept for later taps on this holder.
     */
    private SharePop sharePop;

    /**
     * Views are resolved once here so that each rebind only writes data into them instead of
     * searching the view tree again.
     */
    public NewRecommendViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        init();
    }
    /**
     * 定义控件
     */
    private void init() {
        // Each cast must match the view type declared in the row layout, or the lookup throws
        // ClassCastException while the holder is built.
        ivUserPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_photo);
        tvUserName = (TextView) itemView.findViewById(R.id.user_name);
        ivMaster = (ImageView)itemView.findViewById(R.id.iv_master);
        ivLevel = (ImageView)itemView.findViewById(R.id.iv_level);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        rlUser = (RelativeLayout)itemView.findViewById(R.id.seller);
        llProductDetail = (LinearLayout)itemView.findViewById(R.id.recommend_product_detail);
        rlStatus = (RelativeLayout) itemView.findViewById(R.id.status_content_new);
        ivSold = (ImageView) itemView.findViewById(R.id.status_content_sold);
        productImg1 = (RelativeLayout)itemView.findViewById(R.id.product_img_1);
        productImg1First = (MySimpleDraweeView) itemView.findViewById(R.id.product_img_1_first);
        productImg2 = (RelativeLayout)itemView.findViewById(R.id.product_img_2);
        productImg2First = (MySimpleDraweeView) itemView.findViewById(R.id.product_img_2_first);
        productImg2Second = (MySimpleDraweeView) itemView.findViewById(R.id.product_img_2_second);
        productImg3 = (RelativeLayout)itemView.findViewById(R.id.product_img_3);
        productImg3First = (MySimpleDraweeView) itemView.findViewById(R.id.product_img_3_first);
        productImg3Second = (MySimpleDraweeView) itemView.findViewById(R.id.product_img_3_second);
        productImg3Third = (MySimpleDraweeView) itemView.findViewById(R.id.product_img_3_third);
        tvImgSize = (TextView) itemView.findViewById(R.id.product_img_size);
        tvBrand = (TextView) itemView.findViewById(R.id.brand);
        tvCategory = (TextView) itemView.findViewById(R.id.category);
        tvSize = (TextView) itemView.findViewById(R.id.size);
        tvOriginalPrice = (TextView) itemView.findViewById(R.id.originalPrice);
        tvCurrentPrice = (TextView) itemView.findViewById(R.id.currentPrice);
        tvDetail = (TextView) itemView.findViewById(R.id.tv_subname);
        hsvTags = (HorizontalScrollView) itemView.findViewById(R.id.hsv_tags);
        llTags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
        tvShare = (TextView)itemView.findViewById(R.id.tv_share);


        llPriseContent =(LinearLayout) itemView.findViewById(R.id.prise_content);
        ivPrise = (ImageView)itemView.findViewById(R.id.prise_img);
        tvPrise = (TextView)itemView.findViewById(R.id.prise_txt);
        ivPriseAdd = (ImageView)itemView.findViewById(R.id.prise_add);

        llCommentContent = (LinearLayout)itemView.findViewById(R.id.comment_content);
        ivComment = (ImageView)itemView.findViewById(R.id.comment_img);
        tvComment = (TextView)itemView.findViewById(R.id.comment_txt);

    }

    /**
     * 给控件设置数据
     */
    @Override
    public void setData(Context context, GoodsBean.DataBean.ListBean.ListDataBean data,GoodsBean.DataBean.TitleBean titleBean) {
        // The context and item must be stored before setView runs, because setView and every
        // helper read them from the fields rather than from parameters.
        super.setData(context, data,titleBean);
        this.mContext = context;
        this.data = data;
        setView();
        // Listeners are set again on every bind; setOnClickListener replaces the previous
        // listener, so handlers from an earlier item do not pile up.
        bindEvent();
    }

    private void setView(){
        // The item must carry user, product and productImages, because the calls that follow
        // dereference all three without null checks.
        userBean = data.user;
        productBean = data.product;
        productImages = data.productImages;
        String userPhoto = userBean.headpic;
        KKLogUtils.e("");
        ivUserPhoto.setImageURI(Uri.parse(userPhoto));
        String userName = userBean.nickname;
        TextUtilsKK.setTextGradient(tvUserName,userName,userBean.signinCount);
        long createTime = productBean.createTime;
        String createStr = StringUtils.checkTime2(createTime);
        tvTime.setText(createStr);
        // The master badge appears only for vType 1; any other value hides it.
        if (userBean.vType == 1){
            ivMaster.setVisibility(View.VISIBLE);
        }else{
            ivMaster.setVisibility(View.GONE);
        }
        // A missing level object or a level of zero or below hides the badge.
        if(userBean.level == null || userBean.level.level <= 0){
            ivLevel.setVisibility(View.GONE);
        }else{
            String pkName = mContext.getApplicationInfo().packageName;
            Resources resource = mContext.getResources();
            // The drawable is found by name, so level 3 looks up drawable icon_vip_3 in the app
            // package; a level with no such drawable gives identifier 0.
            ivLevel.setImageResource(resource.getIdentifier("icon_vip_" + userBean.level.level, "drawable", pkName));
            ivLevel.setVisibility(View.VISIBLE);
        }

        setShowImg();
        setTags();
        // The literal 无品牌 hides both the brand text and the divider before it, so the row then
        // starts at the category.
        if (productBean.brand.equals("无品牌")){
            itemView.findViewById(R.id.divider1).setVisibility(View.GONE);
            tvBrand.setVisibility(View.GONE);
        }else{
            itemView.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
            tvBrand.setVisibility(View.VISIBLE);
            tvBrand.setText(productBean.brand);
        }
        tvCategory.setText(productBean.category);
        tvSize.setText(productBean.size);
        // The size text is set even when empty, but divider2 is hidden for a null or empty size so
        // no stray separator shows.
        if (productBean.size == null || productBean.size.equals("")){
            itemView.findViewById(R.id.divider2).setVisibility(View.GONE);
        }else{
            itemView.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
        }
        tvOriginalPrice.setText("￥" + productBean.originalPrice);
        tvCurrentPrice .setText("￥" + productBean.currentPrice);
        // OR-ing the flag keeps the paint's existing flags and adds strike-through to the original
        // price.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // An original price of 0 hides the struck-out price and leaves only the current price.
        if (productBean.originalPrice ==0){
            tvOriginalPrice.setVisibility(View.GONE);
        }else{
            tvOriginalPrice.setVisibility(View.VISIBLE);
        }
        tvDetail.setText(productBean.description);
        int commentCount = productBean.comments;
        // With no comments the button shows the text_comment label instead of the number 0.
        if (commentCount == 0){
            tvComment.setText(mContext.getResources().getString(R.string.text_comment));
        }else{
            tvComment.setText(commentCount + "");
        }
        setPrise();
        // Set when any product tag is named exactly 全新; the loop checks every tag rather than
        // stopping at the first match.
        boolean tag = false;
        for(int i =0 ; i < productBean.productTags.size() ; i ++){
            if(productBean.productTags.get(i).name.equals("全新")){
                tag = true;
            }
        }
        // Only productStatus 4 shows ivSold, and hides rlStatus. Every other status hides ivSold
        // and shows rlStatus only when the 全新 tag was found.
        if (productBean.productStatus != 4){
            if (tag){
                rlStatus.setVisibility(View.VISIBLE);
            }else{
                rlStatus.setVisibility(View.GONE);
            }
            ivSold.setVisibility(View.GONE);
        }else{
            rlStatus.setVisibility(View.GONE);
            ivSold.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks one of three image layouts by count: one image shows one large picture at 500w, two
     * images show two at 400w, and three or more show the first at 500w and the next two at 300w.
     * Only the first three images are shown in the row.
     */
    private void setShowImg() {
        if (productImages.size() == 1){
            productImg1.setVisibility(View.VISIBLE);
            productImg2.setVisibility(View.GONE);
            productImg3.setVisibility(View.GONE);
            KKLogUtils.e("");
            productImg1First.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productImages.get(0),"500w")));
        }else if(productImages.size() == 2){
            productImg1.setVisibility(View.GONE);
            productImg2.setVisibility(View.VISIBLE);
            productImg3.setVisibility(View.GONE);
            KKLogUtils.e("");
            productImg2First.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productImages.get(0),"400w")));
            productImg2Second.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productImages.get(1),"400w")));
        }else{
            productImg1.setVisibility(View.GONE);
            productImg2.setVisibility(View.GONE);
            productImg3.setVisibility(View.VISIBLE);
            KKLogUtils.e("");
            productImg3First.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productImages.get(0),"500w")));
            productImg3Second.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productImages.get(1),"300w")));
            productImg3Third.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productImages.get(2),"300w")));
        }
        // With 5 images the three-image layout is used and the counter reads 3/5; with 3 or fewer
        // the counter is hidden.
        if(productImages.size() > 3){
            tvImgSize.setText("3/" + productImages.size());
            tvImgSize.setVisibility(View.VISIBLE);
        }else{
            tvImgSize.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one chip per product tag, followed by one chip per theme tag, in list order.
     */
    private void setTags() {

        // The row is reused for other items, so old chips must be cleared first or tags from
        // earlier items would stay in the row.
        llTags.removeAllViews();
        for(int i = 0; i < productBean.productTags.size() ; i++){
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_product_tag,null);
            ((TextView)view.findViewById(R.id.tag_txt)).setText(productBean.productTags.get(i).name);
            // Id and name are copied into final locals so each chip's lambda keeps its own tag
            // rather than reading the loop index later.
            final int tagId = productBean.productTags.get(i).id;
            final String tagName = productBean.productTags.get(i).name;
            view.setOnClickListener(v -> {
                PhoneUtils.KKHCustomHitBuilder("home_choice_tags_product", 0L, "首页", "精选_标签_宝贝聚合", "首页", null);
                TagsDetailActivity.newActivity(mContext,tagId,tagName);
            });
            llTags.addView(view);
        }

        // Theme chips show tagName and open a theme screen by themeId, unlike product-tag chips,
        // which open a tag screen by id and name.
        for(int i = 0; i < productBean.tags.size() ; i++){
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_product_tag,null);
            ((TextView)view.findViewById(R.id.tag_txt)).setText(productBean.tags.get(i).tagName);
            final int themeId = productBean.tags.get(i).themeId;
            view.setOnClickListener(v -> {
                PhoneUtils.KKHCustomHitBuilder("home_choice_tags_theme", 0L, "首页", "精选_标签_专题", "首页", null);
                ThemeDetailActivity.newActivity(mContext,themeId);
            });
            llTags.addView(view);
        }
    }

    /**
     * The lambdas read userBean and productBean when tapped, not when they are set, so they always
     * use the item bound most recently.
     */
    private void bindEvent() {
        rlUser.setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("home_choice_user", 0L, "首页", "精选_用户", "首页", null);
            PersonalWardrobeActivity.newActivity(mContext,userBean.userId);
        });
        llProductDetail.setOnClickListener(v -> {
            PhoneUtils.KKHCustomHitBuilder("home_choice_product", 0L, "首页", "精选_宝贝", "首页", null);
            HeartDetailActivity.newActivity(mContext,productBean.id);
        });
        // All three image layouts open the full-screen viewer with the whole image list, starting
        // at the first image.
        productImg1.setOnClickListener(v -> showBigPhoto());
        productImg2.setOnClickListener(v -> showBigPhoto());
        productImg3.setOnClickListener(v -> showBigPhoto());
        tvShare.setOnClickListener(v -> share());
        llPriseContent.setOnClickListener(v -> {
            operatePraise();
        });
        llCommentContent.setOnClickListener(v -> {
            // The comment tap opens the product detail only when showGoLoginDialog returns false;
            // the isFromMain extra marks that it came from this feed.
            if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                Intent intent = new Intent(mContext, HeartDetailActivity.class);
                intent.putExtra("id", productBean.id);
                intent.putExtra("isFromMain",true);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The analytics hit is logged before the login check, so it is counted even when the tap ends
     * in the login dialog.
     */
    private void operatePraise() {
        PhoneUtils.KKHCustomHitBuilder("home_choice_like", 0L, "首页", "精选_喜欢", "首页", null);

        if (!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
            NewUserBean user = PreferenceUtils.getInstance().readNewUserInfo();
            // Liking one's own product is refused with a toast: the product owner's userId is
            // compared with the stored user's id.
            if (user != null && userBean.userId == user.userId){
                ToastUtil.showToastText("不可以哦，去喜欢别人的宝贝吧~");
            }else{
                // The callback updates the product bound at the tap; setPrise redraws what the
                // holder shows now. A reply containing already_favorited only forces favorite to
                // true. A "fail" code shows the server message and changes nothing. Any other reply
                // flips favorite and moves the count by one (5 becomes 6 on a like, 4 on an
                // unlike).
                final GoodsBean.DataBean.ListBean.ListDataBean.ProductBean bean = productBean;
                // The current favorite value is passed so InteractionUtil can tell whether this
                // tap is a like or an unlike.
                InteractionUtil.getInstance().changeLike(bean.id, bean.favorite, result -> {
                    if (result.contains(Constants.already_favorited)) {
                        bean.favorite = true;
                        setPrise();
                    } else {
                        if (GsonUtil.getCode(result).equals("fail")) {
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        } else {
                            bean.favorite = !bean.favorite;
                            if (bean.favorite) {
                                bean.favorites += 1;
                            } else {
                                bean.favorites -= 1;
                            }
                            setPrise();
                        }
                    }
                });
            }
        }
    }

    /**
     * Draws the like button from productBean: icon and text color follow favorite, and a count of
     * 0 shows the word 喜欢 instead of the number.
     */
    private void setPrise() {

        if (productBean.favorite) {
            ivPrise.setImageResource(R.drawable.icon_like_r_s);
            tvPrise.setTextColor(mContext.getResources().getColor(R.color.font_light));
        } else {
            ivPrise.setImageResource(R.drawable.icon_like_g_s);
            tvPrise.setTextColor(mContext.getResources().getColor(R.color.font_tip_btn));
        }
        if(productBean.favorites == 0) {
            tvPrise.setText("喜欢");
        }else{
            tvPrise.setText(productBean.favorites + "");
        }
    }

    /**
     * Shows the ivPriseAdd icon and hides it again 1000 ms later through the main thread handler.
     */
    private void showPriseAnim() {
        ivPriseAdd.setVisibility(View.VISIBLE);
        KKHApplicationLike.getMainThreadHandler().postDelayed(() -> ivPriseAdd.setVisibility(View.GONE), 1000L);
    }

    /**
     * Copies the image list into an array for the viewer. The context must be a BaseActivity, or
     * the cast throws ClassCastException.
     */
    private void showBigPhoto() {
        String[] imageUrl = new String[productImages.size()];
        for(int i = 0; i < productImages.size() ; i ++){
            imageUrl[i] = productImages.get(i);
        }
        ImagePagerActivity.newActivity((BaseActivity) mContext, imageUrl, 0);
    }

    /**
     * The popup is built from the row view's context, which must be an Activity; it is created
     * once and then reused.
     */
    private void share() {
        if (sharePop == null) {
            sharePop = new SharePop((Activity) itemView.getContext(),"首页tab","首页tab_分享_");
        }
        sharePop.show();
        // The listener is set on every tap so each share target reads the product bound at that
        // moment.
        sharePop.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
            @Override
            public void shareToWeiBo() {
                // Weibo sharing sends the seller's nickname and the product cover; the other
                // targets build a name such as A-B from brand A and category B and send the first
                // product image instead.
                ShareUtils.shareProductToWeiBo(mContext, userBean.nickname,productBean.id,productBean.cover);
            }

            @Override
            public void shareToCircle() {
                String productName = productBean.brand+"-"+productBean.category;
                ShareUtils.shareProductToCircle(mContext, productBean.id, productName, productImages.get(0));
            }

            @Override
            public void shareToWeixin() {
                String productName = productBean.brand+"-"+productBean.category;
                ShareUtils.shareProductToWeixin(mContext, productBean.id, productName, productImages.get(0));
            }

            @Override
            public void shareToQQ() {
                String productName = productBean.brand+"-"+productBean.category;
                ShareUtils.shareProductToQQ(mContext, productImages.get(0),productBean.id,productName);
            }

            @Override
            public void shareToQzone() {
                String productName = productBean.brand+"-"+productBean.category;
                ShareUtils.shareProductToQZone(mContext, productImages.get(0),productBean.id,productName);
            }
        });
    }
}
