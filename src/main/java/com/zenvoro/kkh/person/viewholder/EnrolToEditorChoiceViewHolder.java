/*
 * Binds one product row of the editor's-choice enrolment list and lets the user act on it
 * according to its enrolment status. setData fills the text and image from the bean, then reads
 * and writes state owned by the hosting EnrolToEditorChoiceActivity: the shared mSelectedProduct
 * list, the personal and total quota counters, setBottom, the popup and the adapter's resetData.
 * The status constants choose which overlay is visible: the checkbox, the pass badge, the
 * in-review text or the failure mask. The context passed in must be that activity, because setData
 * itself casts it while binding.
 */
package com.zenvoro.kkh.person.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.bean.EnrolSuccessBean;
import com.zenvoro.kkh.person.bean.EnrolToEditorChoiceBean;
import com.zenvoro.kkh.person.view.EnrolToEditorChoiceActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;

public class EnrolToEditorChoiceViewHolder extends RecyclerView.ViewHolder {
    public TextView mProductCategory;
    public TextView mProductKind;
    public TextView mCurrentPrice;
    public TextView mOriginalPrice;
    public RelativeLayout mLikeRl;
    public ImageView mLikeIv;
    public TextView mLikeTv;
    public ImageView mNewProductIv;
    public SimpleDraweeView mProductIv;
    public RelativeLayout mFailRl;
    public TextView mFailBtn;
    public ImageView mCheckIv;
    public RelativeLayout mPassExamineRl;
    public ImageView mPassExamineIv;
    public TextView mInExamineTv;
    public TextView mFailText;
    public View mMaskBottom;
    /**
     * Hosting context, kept as given; setData casts it to EnrolToEditorChoiceActivity to reach the
     * selection list, quotas and adapter.
     */
    public Context mContext;

    public RelativeLayout mInfoRl;
    public RelativeLayout mImgRl;
    public RelativeLayout mLabelRl;

    /**
     * Values of bean.getEditorsChoiceStatus() handled by the switch in setData.
     */
    public static final int NO_STATUS = 0;  //未报名
    public static final int WAIT_AUDIT = 1;  //已报名 等待审核
    public static final int WAIT_ONLINE = 2;  //已参选 等待上线
    public static final int REJECTED = 3;  //参选失败
    public static final int ONLINE = 4;  //已经上线
    public static final int OFFLINE = 5;  //已下线


    /**
     * Looks up every child view once, so each later bind only updates views that are already
     * resolved.
     */
    public EnrolToEditorChoiceViewHolder(View itemView, Context context) {
        super(itemView);
        mProductCategory = (TextView) itemView.findViewById(R.id.tv_product_category);
        mProductKind = (TextView) itemView.findViewById(R.id.tv_product_brand);
        mCurrentPrice = (TextView) itemView.findViewById(R.id.current_price);
        mOriginalPrice = (TextView) itemView.findViewById(R.id.original_price);
        mLikeRl = (RelativeLayout) itemView.findViewById(R.id.rl_like);
        mLikeIv = (ImageView) itemView.findViewById(R.id.like_heart);
        mLikeTv = (TextView) itemView.findViewById(R.id.favorites_num);
        mNewProductIv = (ImageView) itemView.findViewById(R.id.label_new);
        mProductIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_product);
        mFailRl = (RelativeLayout) itemView.findViewById(R.id.failRL);
        mFailBtn = (TextView) itemView.findViewById(R.id.failSureTV);
        mCheckIv = (ImageView) itemView.findViewById(R.id.iv_check);
        mPassExamineRl = (RelativeLayout) itemView.findViewById(R.id.pass_examine);
        mPassExamineIv = (ImageView) itemView.findViewById(R.id.pass_examine_img);
        mInExamineTv = (TextView) itemView.findViewById(R.id.in_examine);
        mFailText = (TextView) itemView.findViewById(R.id.fail_text);
        mMaskBottom = itemView.findViewById(R.id.fail_mask_bottom);

        mInfoRl = (RelativeLayout) itemView.findViewById(R.id.product_content);
        mImgRl = (RelativeLayout) itemView.findViewById(R.id.no1);
        mLabelRl = (RelativeLayout) itemView.findViewById(R.id.label_content);

        mContext = context;
    }

    /**
     * Runs on every bind, so a recycled view gets fresh listeners whose captured bean and position
     * belong to the current row. Selection state is not kept in the holder; it is read back from
     * the activity each time.
     */
    public void setData(final EnrolToEditorChoiceBean.DataBean.ListBean bean, final int position) {
        mProductIv.setImageURI(Uri.parse(FileUtils.scaleImageUrl(bean.getCover(), "200w")));
        mProductCategory.setText(bean.getCategoryName());
        mProductKind.setText(bean.getBrand());
        // The prices are shown with a currency prefix, exactly as String.valueOf formats the bean
        // values.
        mCurrentPrice.setText("￥" + String.valueOf(bean.getCurrentPrice()));
        mOriginalPrice.setText("￥" + String.valueOf(bean.getOriginalPrice()));
        // Marks the original price as struck through, beside the current price.
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mLikeTv.setText(String.valueOf(bean.getFavorites()));

        // Conditions 1 and 2 show the label; any other value hides it, which also clears a label
        // left over from the row this view showed before.
        if (bean.getConditions() == 1 || bean.getConditions() == 2) {
            mNewProductIv.setVisibility(View.VISIBLE);
        } else {
            mNewProductIv.setVisibility(View.GONE);
        }

        // Opens the product detail screen for this row's productId.
        mProductIv.setOnClickListener(v -> HeartDetailActivity.newActivity(mContext,bean.getProductId()));
        // swallow clicks on the mask so they don't reach the product image
        mMaskBottom.setOnClickListener(v -> {

        });

        // Toggles this product in the activity's shared selection. The quota guards run only when
        // adding, so deselecting an already chosen product is never blocked.
        mCheckIv.setOnClickListener(v -> {
            if (!((EnrolToEditorChoiceActivity)mContext).mSelectedProduct.contains(bean.getProductId())) {
                // The order of the guards decides the message: a zero personal quota is reported
                // before a zero total quota, even when both are zero.
                if (((EnrolToEditorChoiceActivity)mContext).personRemainingNum == 0) {
                    ToastUtil.showToastText("今日机会已用完，明日再来");
                    return;
                } else if (((EnrolToEditorChoiceActivity)mContext).totalRemainingNum == 0) {
                    ToastUtil.showToastText("今日报名已满，明日再来");
                    return;
                }
                // Caps the selection at the personal quota. For example, with personRemainingNum 3
                // and three ids already selected, a fourth tap is refused, while taps on the three
                // selected products still remove them.
                if (((EnrolToEditorChoiceActivity)mContext).mSelectedProduct.size() == ((EnrolToEditorChoiceActivity)mContext).personRemainingNum) {
                    ToastUtil.showToastText("选择宝贝数超过了限额");
                    return;
                }
            }

            // Passing a boxed Integer makes the removal match the id by value rather than treat it
            // as a position. After either branch, setBottom runs with the selection already
            // updated.
            if (((EnrolToEditorChoiceActivity)mContext).mSelectedProduct.contains(bean.getProductId())) {
                ((EnrolToEditorChoiceActivity)mContext).mSelectedProduct.remove(Integer.valueOf(bean.getProductId()));
                mCheckIv.setImageResource(R.drawable.picure_icon_normal);
            } else {
                ((EnrolToEditorChoiceActivity)mContext).mSelectedProduct.add(bean.getProductId());
                mCheckIv.setImageResource(R.drawable.picure_icon_press);
            }
            ((EnrolToEditorChoiceActivity)mContext).setBottom();
        });

        // Restores the check icon from the shared list, because a recycled view may still show the
        // previous row's icon.
        if (((EnrolToEditorChoiceActivity)mContext).mSelectedProduct.contains(bean.getProductId())) {
            mCheckIv.setImageResource(R.drawable.picure_icon_press);
        } else {
            mCheckIv.setImageResource(R.drawable.picure_icon_normal);
        }

        // Each listed status sets the visibility of all five overlay views. A value outside these
        // cases matches nothing, and the overlays keep whatever the previous bind left.
        switch (bean.getEditorsChoiceStatus()) {
            case NO_STATUS:
                mCheckIv.setVisibility(View.VISIBLE);
                mPassExamineRl.setVisibility(View.GONE);
                mInExamineTv.setVisibility(View.GONE);
                mFailRl.setVisibility(View.GONE);
                mMaskBottom.setVisibility(View.GONE);
                break;
            case WAIT_AUDIT:
                mCheckIv.setVisibility(View.GONE);
                mPassExamineRl.setVisibility(View.GONE);
                mInExamineTv.setVisibility(View.VISIBLE);
                mFailRl.setVisibility(View.GONE);
                mMaskBottom.setVisibility(View.GONE);
                break;
            // Shows exactly the same views as WAIT_AUDIT; the in-review text covers both states.
            case WAIT_ONLINE:
                mCheckIv.setVisibility(View.GONE);
                mPassExamineRl.setVisibility(View.GONE);
                mInExamineTv.setVisibility(View.VISIBLE);
                mFailRl.setVisibility(View.GONE);
                mMaskBottom.setVisibility(View.GONE);
                break;
            // Shows the failure panel and the bottom mask; the mask's empty listener keeps taps on
            // it from reaching the image.
            case REJECTED:
                mCheckIv.setVisibility(View.GONE);
                mPassExamineRl.setVisibility(View.GONE);
                mInExamineTv.setVisibility(View.GONE);
                mFailRl.setVisibility(View.VISIBLE);
                mMaskBottom.setVisibility(View.VISIBLE);
                mFailText.setText(R.string.enrol_to_editor_choice_fail);
                // Logs an event via PhoneUtils, then posts productId to ENROL_EDITOR_CHOICE_FAIL.
                // On success it asks the adapter to reset the row at the position captured when
                // this row was bound.
                mFailBtn.setOnClickListener(v ->
                {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("我要上精选_驳回", "我要上精选_驳回", "我要上精选");
                    Map<String,String> params = new HashMap<>();
                    params.put("productId", String.valueOf(bean.getProductId()));
                    InternetBridge.getInstance()
                            .sendPost(Constants.ENROL_EDITOR_CHOICE_FAIL, EnrolSuccessBean.class, params, new NetWorkResponseListener<EnrolSuccessBean>() {
                        @Override
                        public void requestCompleted(EnrolSuccessBean response) {
                            ((EnrolToEditorChoiceActivity)mContext).mAdapter.resetData(position);
                        }

                        // Both error callbacks are empty, so on a failed request the row stays as
                        // it is and no message is shown.
                        @Override
                        public void requestError(BaseBean baseBean) {

                        }

                        @Override
                        public void netWorkError() {

                        }
                    });
                });
                break;
            // Only this status shows the pass badge, and tapping it logs an event and hands the
            // tapped view to the activity's popup method.
            case ONLINE:
                mCheckIv.setVisibility(View.GONE);
                mPassExamineRl.setVisibility(View.VISIBLE);
                mInExamineTv.setVisibility(View.GONE);
                mFailRl.setVisibility(View.GONE);
                mMaskBottom.setVisibility(View.GONE);
                mPassExamineIv.setOnClickListener(v -> {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("我要上精选_精选推荐按钮", "我要上精选_精选推荐按钮", "我要上精选");
                    ((EnrolToEditorChoiceActivity)mContext).showEnrolEditorChoicePop(v);
                });
                break;
            // Uses the same layout as REJECTED but with the offline text. Its button posts to
            // ENROL_EDITOR_CHOICE_OFFINE instead.
            case OFFLINE:
                mCheckIv.setVisibility(View.GONE);
                mPassExamineRl.setVisibility(View.GONE);
                mInExamineTv.setVisibility(View.GONE);
                mFailRl.setVisibility(View.VISIBLE);
                mMaskBottom.setVisibility(View.VISIBLE);
                mFailText.setText(R.string.enrol_to_editor_choice_offline);
                mFailBtn.setOnClickListener(v -> {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("我要上精选_取消精选资格", "我要上精选_取消精选资格", "我要上精选");
                    Map<String,String> params = new HashMap<>();
                    params.put("productId", String.valueOf(bean.getProductId()));
                    InternetBridge.getInstance()
                            .sendPost(Constants.ENROL_EDITOR_CHOICE_OFFINE, EnrolSuccessBean.class, params, new NetWorkResponseListener<EnrolSuccessBean>() {
                                // A successful response resets the row the same way as in the
                                // rejected case; both error callbacks are again empty.
                                @Override
                                public void requestCompleted(EnrolSuccessBean response) {
                                    ((EnrolToEditorChoiceActivity)mContext).mAdapter.resetData(position);
                                }

                                @Override
                                public void requestError(BaseBean baseBean) {

                                }

                                @Override
                                public void netWorkError() {

                                }
                            });
                });
                break;
        }
    }
}
