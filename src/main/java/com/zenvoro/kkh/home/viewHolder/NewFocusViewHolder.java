/*
 * Binds one feed item of type ChoiceProductBean.ChoicelyProductDetail to a reusable list row. The
 * constructor looks up every child view once. setData stores the context and item, then calls
 * setView to fill the row and bindEvent to attach click handlers. The click lambdas in bindEvent
 * read the holder's fields (mContext, userBean, productBean, productImages) when the click
 * happens, so after a rebind they act on the new item. Liking an item changes the bound
 * ProductBean in place and redraws the like area through setPrise.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.content.Context;
import android.content.Intent;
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
import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.TagsDetailActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * setData must run before any click, because every handler reads the fields it fills; mContext
 * must also be a BaseActivity for the image viewer cast.
 */
public class NewFocusViewHolder extends BaseHolder{
    private View itemView;
    private Context mContext;
    private ChoiceProductBean.ChoicelyProductDetail data;
    private PersonBean userBean;
    private ChoiceProductBean.ProductBean productBean;
    private List<String> productImages;

    private SimpleDraweeView ivUserPhoto;
    private TextView tvUserName;
    private ImageView ivMaster;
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
    private LinearLayout llTags;
    private HorizontalScrollView hsvTags;

    private LinearLayout llPriseContent;
    private ImageView ivPrise;
    private TextView tvPrise;
    private ImageView ivPriseAdd;

    private LinearLayout llCommentContent;
    private ImageView ivComment;
    private TextView tvComment;

    /**
     * View lookups happen once here, so each later rebind only changes content and visibility.
     */
    public NewFocusViewHolder(View itemView) {
        super(itemView);
        this.itemView=itemView;
        init();
    }

    private void init(){
        ivUserPhoto= (SimpleDraweeView) itemView.findViewById(R.id.user_photo);
        tvUserName= (TextView) itemView.findViewById(R.id.user_name);
        ivMaster= (ImageView) itemView.findViewById(R.id.iv_master);
        tvTime= (TextView) itemView.findViewById(R.id.tv_time);
        rlUser= (RelativeLayout) itemView.findViewById(R.id.seller);
        llProductDetail= (LinearLayout) itemView.findViewById(R.id.recommend_product_detail);
        rlStatus= (RelativeLayout) itemView.findViewById(R.id.status_content_new);
        ivSold= (ImageView) itemView.findViewById(R.id.status_content_sold);

        productImg1= (RelativeLayout) itemView.findViewById(R.id.product_img_1);
        productImg1First= (MySimpleDraweeView) itemView.findViewById(R.id.product_img_1_first);

        productImg2= (RelativeLayout) itemView.findViewById(R.id.product_img_2);
        productImg2First= (MySimpleDraweeView) itemView.findViewById(R.id.product_img_2_first);
        productImg2Second= (MySimpleDraweeView) itemView.findViewById(R.id.product_img_2_second);

        productImg3= (RelativeLayout) itemView.findViewById(R.id.product_img_3);
        productImg3First= (MySimpleDraweeView) itemView.findViewById(R.id.product_img_3_first);
        productImg3Second= (MySimpleDraweeView) itemView.findViewById(R.id.product_img_3_second);
        productImg3Third= (MySimpleDraweeView) itemView.findViewById(R.id.product_img_3_third);
        tvImgSize= (TextView) itemView.findViewById(R.id.product_img_size);

        tvBrand= (TextView) itemView.findViewById(R.id.brand);
        tvCategory= (TextView) itemView.findViewById(R.id.category);
        tvSize= (TextView) itemView.findViewById(R.id.size);
        tvOriginalPrice= (TextView) itemView.findViewById(R.id.originalPrice);
        tvCurrentPrice= (TextView) itemView.findViewById(R.id.currentPrice);
        tvDetail= (TextView) itemView.findViewById(R.id.tv_subname);
        hsvTags= (HorizontalScrollView) itemView.findViewById(R.id.hsv_tags);
        llTags= (LinearLayout) itemView.findViewById(R.id.ll_tags);

        llPriseContent= (LinearLayout) itemView.findViewById(R.id.prise_content);
        ivPrise= (ImageView) itemView.findViewById(R.id.prise_img);
        tvPrise= (TextView) itemView.findViewById(R.id.prise_txt);
        ivPriseAdd= (ImageView) itemView.findViewById(R.id.prise_add);
        llCommentContent= (LinearLayout) itemView.findViewById(R.id.comment_content);
        ivComment= (ImageView) itemView.findViewById(R.id.comment_img);
        tvComment= (TextView) itemView.findViewById(R.id.comment_txt);
    }

    public void setData(Context context, ChoiceProductBean.ChoicelyProductDetail itemBean){
        mContext=context;
        data=itemBean;
        setView();
        bindEvent();
    }

    private void setView(){
        // All three fields are overwritten on every bind, and the helpers below read them instead
        // of taking parameters.
        userBean=data.user;
        productBean=data.product;
        productImages=data.productImages;

        String userPhoto=userBean.headpic;
        KKLogUtils.e("");
        ivUserPhoto.setImageURI(Uri.parse(userPhoto));

        String userName=userBean.nickname;
        // The visible name is drawn by TextUtilsKK.setTextGradient, which also receives the user's
        // signinCount.
        TextUtilsKK.setTextGradient(tvUserName,userName,userBean.signinCount);

        long createTime=productBean.createTime;
        String createStr= StringUtils.checkTime2(createTime);
        tvTime.setText(createStr);
        // Only vType 1 shows ivMaster; every other value hides it, so a recycled row does not keep
        // the badge.
        if(userBean.vType==1){
            ivMaster.setVisibility(View.VISIBLE);
        }else{
            ivMaster.setVisibility(View.GONE);
        }

        // setShowImg runs before setTags here, and both run before the brand and price fields are
        // filled.
        setShowImg();
        setTags();

        // The brand literal being matched hides both the brand text and divider1. Any other brand
        // is shown and resets both to visible.
        if(productBean.brand.equals("无品牌")){
            itemView.findViewById(R.id.divider1).setVisibility(View.GONE);
            tvBrand.setVisibility(View.GONE);
        }else{
            itemView.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
            tvBrand.setVisibility(View.VISIBLE);
            tvBrand.setText(productBean.brand);
        }
        tvCategory.setText(productBean.category);
        tvSize.setText(productBean.size);
        // divider2 is shown only for a non-null, non-empty size. tvSize is still set either way,
        // so an empty size leaves an empty view with no divider.
        if(null!=productBean.size&&!productBean.size.equals("")){
            itemView.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
        }else{
            itemView.findViewById(R.id.divider2).setVisibility(View.GONE);
        }
        // The (int) casts truncate the prices: 99.9 is shown as "￥99".
        tvOriginalPrice.setText("￥"+(int)productBean.originalPrice);
        tvCurrentPrice.setText("￥"+(int)productBean.currentPrice);
        // ORing the strike-through flag into the existing paint flags keeps the other flags and
        // has no further effect when the row is bound again.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaintFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
        // A zero original price hides the struck-through price, leaving only the current price.
        if(productBean.originalPrice==0){
            tvOriginalPrice.setVisibility(View.GONE);
        }else{
            tvOriginalPrice.setVisibility(View.VISIBLE);
        }
        tvDetail.setText(productBean.description);
        int commentCount=productBean.comments;
        // A count of 0 shows the text_comment string resource in place of "0"; 5 shows "5".
        if(commentCount==0){
            tvComment.setText(mContext.getResources().getString(R.string.text_comment));
        }else{
            tvComment.setText(""+commentCount);
        }
        setPrise();

        boolean hasTag=false;
        // The loop has no break, so any tag whose name matches the literal sets hasTag, whatever
        // its position.
        for(int i=0;i<productBean.productTags.size();i++){
            if(productBean.productTags.get(i).name.equals("全新")){
                hasTag=true;
            }
        }
        // productStatus 4 shows ivSold and hides rlStatus. Any other status hides ivSold and shows
        // rlStatus only when the tag scan matched.
        if(productBean.productStatus!=4){
            if(hasTag){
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
     * Picks one of three layouts from the image count, and each URL goes through
     * FileUtils.scaleImageUrl with a size argument. For example, 5 images choose the three-image
     * layout (sizes 500w, 300w, 300w) and show the counter "3/5"; 2 images use the two-image
     * layout at 400w each with no counter.
     */
    private void setShowImg(){
        if(productImages!=null&&productImages.size()!=0){
            if(productImages.size()==1){
                productImg1.setVisibility(View.VISIBLE);
                productImg2.setVisibility(View.GONE);
                productImg3.setVisibility(View.GONE);

                KKLogUtils.e("");
                productImg1First.setImageURI(Uri.parse(FileUtils.scaleImageUrl(productImages.get(0),"500w")));
            }else if(productImages.size()==2){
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
            // The counter shows only when there are more images than the three slots display.
            // Counts of 1 to 3 hide it.
            if(productImages.size()>3){
                tvImgSize.setText("3/"+productImages.size());
                tvImgSize.setVisibility(View.VISIBLE);
            }else{
                tvImgSize.setVisibility(View.GONE);
            }
        }else{
            productImg1.setVisibility(View.GONE);
            productImg2.setVisibility(View.GONE);
            productImg3.setVisibility(View.GONE);
            tvImgSize.setVisibility(View.GONE);
        }
    }

    private void setTags(){
        // Clearing first is required because the holder is reused; without it, tags from earlier
        // items would pile up in the row.
        llTags.removeAllViews();
        // productTags come first and open TagsDetailActivity with id and name. The items in tags
        // follow and open ThemeDetailActivity with the id only.
        for (int i=0;i<productBean.productTags.size();i++){
            View view= LayoutInflater.from(mContext).inflate(R.layout.layout_product_tag,null);
            TextView tvTags=(TextView)view.findViewById(R.id.tag_txt);
            tvTags.setText(productBean.productTags.get(i).name);
            // tagId and tagName are copied into locals so each lambda keeps its own tag's values,
            // not the loop index.
            int tagId=productBean.productTags.get(i).id;
            final String tagName=productBean.productTags.get(i).name;
            view.setOnClickListener((v)->{
                TagsDetailActivity.newActivity(mContext,tagId,tagName);
            });
            llTags.addView(view);
        }
        for (int i=0;i<productBean.tags.size();i++){
            View view= LayoutInflater.from(mContext).inflate(R.layout.layout_product_tag,null);
            TextView tvTags=(TextView)view.findViewById(R.id.tag_txt);
            tvTags.setText(productBean.tags.get(i).tagName);
            int tagId=productBean.tags.get(i).id;
            view.setOnClickListener((v)->{
                ThemeDetailActivity.newActivity(mContext,tagId);
            });
            llTags.addView(view);
        }
    }

    private void bindEvent(){
        rlUser.setOnClickListener((v)->{
            // userBean is read when the click happens, so a rebound holder opens the current
            // item's user.
            PersonalWardrobeActivity.newActivity(mContext, userBean.userId);
        });
        llProductDetail.setOnClickListener((v)->{
            HeartDetailActivity.newActivity(mContext,productBean.id);
        });
        productImg1.setOnClickListener((v)->{
            showBigPhoto();
        });
        productImg2.setOnClickListener((v)->{
            showBigPhoto();
        });
        productImg3.setOnClickListener((v)->{
            showBigPhoto();
        });
        llPriseContent.setOnClickListener((v)->{
            operatePraise();
        });
        llCommentContent.setOnClickListener((v)->{
            // Navigation happens only when showGoLoginDialog returns false. The intent carries the
            // product id and isFromMain set to true.
            if(!InteractionUtil.getInstance().showGoLoginDialog(mContext)){
                Intent intent=new Intent(mContext,HeartDetailActivity.class);
                intent.putExtra("id",productBean.id);
                intent.putExtra("isFromMain",true);
                mContext.startActivity(intent);
            }
        });
    }

    private void operatePraise(){
        // The same login gate as the comment click applies. The user info read from
        // PreferenceUtils is compared by userId with the item's owner.
        if(!InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
            NewUserBean userInfo= PreferenceUtils.getInstance().readNewUserInfo();
            // Liking one's own item shows a toast and returns before any request is sent.
            if(userBean!=null&&userBean.userId==userInfo.userId){
                ToastUtil.showToastText("不可以哦，去喜欢别人的宝贝吧~");
                return;
            }
            // The callback updates this captured bean, while setPrise draws whichever productBean
            // the holder has when the response arrives.
            final ChoiceProductBean.ProductBean bean=productBean;
            InteractionUtil.getInstance().changeLike(bean.id, bean.favorite, new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    // A response saying the item is already favorited only forces the flag to
                    // true. The count stays the same.
                    if(result.contains(Constants.already_favorited)){
                        bean.favorite=true;
                        setPrise();
                    }else{
                        // A normal success flips the flag and moves the count by one in the same
                        // direction. For example, false with 3 likes becomes true with 4, and true
                        // with 4 becomes false with 3.
                        bean.favorite=(!bean.favorite);
                        if (bean.favorite){
                            bean.favorites=(bean.favorites+1);
                        }else{
                            bean.favorites=(bean.favorites-1);
                        }
                        setPrise();
                    }
                }
            });
        }
    }

    /**
     * Draws the like icon, text colour and label from productBean.favorite and
     * productBean.favorites; it is called on bind and after each like response.
     */
    private void setPrise(){
        if(productBean.favorite){
            ivPrise.setImageResource(R.drawable.icon_like_r_s);
            tvPrise.setTextColor(mContext.getResources().getColor(R.color.font_light));
        }else{
            ivPrise.setImageResource(R.drawable.icon_like_g_s);
            tvPrise.setTextColor(mContext.getResources().getColor(R.color.font_tip_btn));
        }
        // A zero count shows the fixed label in place of "0"; any other count is shown as a
        // number.
        if(productBean.favorites==0){
            tvPrise.setText("喜欢");
        }else{
            tvPrise.setText(""+productBean.favorites);
        }
    }

    /**
     * Shows ivPriseAdd, then posts a task to the main-thread handler that hides it again after
     * 1000 ms.
     */
    private void showPriseAnim(){
        ivPriseAdd.setVisibility(View.VISIBLE);
        KKHApplicationLike.getMainThreadHandler().postDelayed(() -> ivPriseAdd.setVisibility(View.GONE),1000);
    }

    /**
     * Copies the image URLs in order into an array and opens ImagePagerActivity at index 0. The
     * cast requires mContext to be a BaseActivity.
     */
    private void showBigPhoto(){
        String imageUrl[] = new String[productImages.size()];
        for (int i = 0; i < productImages.size(); i++) {
            imageUrl[i]=productImages.get(i);
        }
        ImagePagerActivity.newActivity(((BaseActivity)mContext),imageUrl, 0);
    }
}
