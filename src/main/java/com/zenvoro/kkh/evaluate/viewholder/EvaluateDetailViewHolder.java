/*
 * Binds one review to a recycled row on the review detail screen. It fills in the author's avatar,
 * name, badge, level icon and time, then the star rating, tag labels, image grid, seller replies
 * and a single action button. The constructor looks up the child views once. setData stores the
 * header string and then calls setUserInfo and setEvaluateInfo. The context must be an
 * EvaluateDetailActivity, because it is cast to call isMaster, showReportPop and showEdit. Most
 * branches depend on isMaster and on whether the review's author id equals the user id stored in
 * PreferenceUtils.
 */
package com.zenvoro.kkh.evaluate.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.evaluate.adapter.EvaluateDetailImagesAdapter;
import com.zenvoro.kkh.evaluate.adapter.EvaluateDetailReplyImagesAdapter;
import com.zenvoro.kkh.evaluate.bean.EvaluateDetailBean;
import com.zenvoro.kkh.evaluate.bean.EvaluateDetailLabelBean;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.view.RecycleViewDivider;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class EvaluateDetailViewHolder extends RecyclerView.ViewHolder {
    private MySimpleDraweeView mUserHeadPic;
    private TextView mUserNameTv;
    private ImageView mMasterIv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private ImageView mLevelIv;
    private TextView mAddEvaluateTv;
    private LinearLayout mLabelLl;
    private RecyclerView mPicRv;
    private LinearLayout mReplyLl;
    private TextView mShowStrTv;
    private LinearLayout mStartLl;
    private ImageView mMoreIv;
    /**
     * Held as the hosting activity. Every isMaster, showReportPop and showEdit call casts it, so a
     * holder built with any other Context fails with ClassCastException on bind.
     */
    private Context mContext;
    /**
     * Set by setData on every bind and read by setEvaluateInfo, so it always reflects the string
     * passed for the current item.
     */
    private String showStr;

    public EvaluateDetailViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        mStartLl = (LinearLayout) view.findViewById(R.id.evaluate_start_content);
        mUserHeadPic = (MySimpleDraweeView) view.findViewById(R.id.evaluate_user_head);
        mUserNameTv = (TextView) view.findViewById(R.id.evaluate_user_name);
        mMasterIv = (ImageView) view.findViewById(R.id.evaluate_user_master);
        mLevelIv = (ImageView) view.findViewById(R.id.evaluate_user_level);
        mTimeTv = (TextView) view.findViewById(R.id.evaluate_publish_time);
        mContentTv = (TextView) view.findViewById(R.id.evaluate_content);
        mPicRv = (RecyclerView) view.findViewById(R.id.evaluate_recycler);
        // Added in the constructor rather than in setData, so the decoration is attached once per
        // holder. Adding it on each bind would stack another divider on every recycle.
        mPicRv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, mContext.getResources().getColor(R.color.white)));
        mLabelLl = (LinearLayout) view.findViewById(R.id.evaluate_label);
        mAddEvaluateTv = (TextView) view.findViewById(R.id.evaluate_add);
        mReplyLl = (LinearLayout) view.findViewById(R.id.evaluate_seller_reply);
        mShowStrTv = (TextView) view.findViewById(R.id.reviews_add_label);
        mMoreIv = (ImageView) view.findViewById(R.id.iv_more);
    }

    /**
     * showStr must be assigned before setEvaluateInfo runs, because that method decides the header
     * label's visibility from it.
     */
    public void setData(final EvaluateDetailBean.DataBean.ReviewListBean itemBean, String evaluateStr) {
        showStr = evaluateStr;
        setUserInfo(itemBean.getUser()
                , itemBean.getCreateTime());
        setEvaluateInfo(itemBean);
    }

    private void setUserInfo(final EvaluateDetailBean.DataBean.ReviewListBean.UserBean userBean, long createTime) {
        KKLogUtils.e("");
        mUserHeadPic.setImageURI(Uri.parse(userBean.getHeadpic()));
        // The avatar click listener is attached only in master mode, and it opens the author's
        // wardrobe by user id after logging a hit.
        if (((EvaluateDetailActivity) mContext).isMaster()) {
            mUserHeadPic.setOnClickListener(v -> {
                if (((EvaluateDetailActivity) mContext).isMaster()) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_用户头像", "主态评价详情_用户头像", "主态评价详情");
                } else {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_用户头像", "主态评价详情_用户头像", "主态评价详情");
                }
                PersonalWardrobeActivity.newActivity(mContext, userBean.getUserId());
            });
        }
        mUserNameTv.setText(userBean.getNickname());
        // Only a vType of exactly 1 shows the badge; any other value hides it, so a recycled row
        // never keeps a stale badge.
        if (userBean.getVType() == 1) {
            mMasterIv.setVisibility(View.VISIBLE);
        } else {
            mMasterIv.setVisibility(View.GONE);
        }

        // The more button appears only in master mode, where a click logs a hit and asks the
        // activity to show its report popup.
        if (((EvaluateDetailActivity) mContext).isMaster()) {
            mMoreIv.setVisibility(View.VISIBLE);
            mMoreIv.setOnClickListener(v -> {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_更多点", "主态评价详情_更多点", "主态评价详情");
                ((EvaluateDetailActivity) mContext).showReportPop();
            });
        } else {
            mMoreIv.setVisibility(View.GONE);
        }

        // Levels 0 to 10 each map to one case: 0 hides the icon and 1–10 pick the matching
        // icon_vip drawable. Any other value matches no case and leaves the icon's visibility and
        // image as the previous bind set them.
        switch (userBean.getLevel().level) {
            case 0:
                mLevelIv.setVisibility(View.GONE);
                break;
            case 1:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_1);
                break;
            case 2:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_2);
                break;
            case 3:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_3);
                break;
            case 4:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_4);
                break;
            case 5:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_5);
                break;
            case 6:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_6);
                break;
            case 7:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_7);
                break;
            case 8:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_8);
                break;
            case 9:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_9);
                break;
            case 10:
                mLevelIv.setVisibility(View.VISIBLE);
                mLevelIv.setImageResource(R.drawable.icon_vip_10);
                break;
        }
        // The relative text comes from StringUtils.checkCommentTime applied to the review's
        // creation timestamp.
        mTimeTv.setText(StringUtils.checkCommentTime(createTime));
    }

    private void setEvaluateInfo(EvaluateDetailBean.DataBean.ReviewListBean itemBean) {
        // A null or empty header string hides the label entirely instead of showing a blank line.
        if (TextUtils.isEmpty(showStr)) {
            mShowStrTv.setVisibility(View.GONE);
        } else {
            mShowStrTv.setText(showStr);
            mShowStrTv.setVisibility(View.VISIBLE);
        }

        // Cleared first because the holder is recycled; without this, stars from a previous review
        // would pile up with the new ones.
        mStartLl.removeAllViews();
        // Stars are shown only on the current user's own review
        if (itemBean.getLevel() > 0 && itemBean.getUser().getUserId() == PreferenceUtils.getInstance().getUserId()) {
            // One full-star ImageView of 20×12 dp is added per rating point, so a level of 3
            // produces three stars in a row.
            for (int i = 0; i < itemBean.getLevel(); i++) {
                ImageView starIv = new ImageView(mContext);
                starIv.setImageResource(R.drawable.evaluatestar_full);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(PhoneUtils.dip2px(mContext, 20), PhoneUtils.dip2px(mContext, 12));
                starIv.setLayoutParams(params);
                mStartLl.addView(starIv);
            }
        }

        // In master mode the reply button is always visible. With replies left (for example, 2),
        // it uses the darker grey and opens the editor with TYPE_REPLY, that count and the review
        // id. At 0 it turns light grey and only shows a dialog whose callback does nothing.
        if (((EvaluateDetailActivity) mContext).isMaster()) {
            if (itemBean.getLeftReplyTimes() > 0) {
                mAddEvaluateTv.setVisibility(View.VISIBLE);
                mAddEvaluateTv.setText("回复");
                mAddEvaluateTv.setTextColor(0xFF787878);
                mAddEvaluateTv.setOnClickListener(v -> {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_回复", "主态评价详情_回复", "主态评价详情");
                    ((EvaluateDetailActivity) mContext).showEdit(EvaluateDetailActivity.TYPE_REPLY, itemBean.getLeftReplyTimes(), itemBean.getId());
                });
            } else {
                mAddEvaluateTv.setVisibility(View.VISIBLE);
                mAddEvaluateTv.setText("回复");
                mAddEvaluateTv.setTextColor(0xFFD8D8D8);
                mAddEvaluateTv.setOnClickListener(v -> {
                    DialogUtils.showEvaluateReplyDlg(mContext, () -> {

                    });
                });
            }
        } else {
            // Outside master mode, only the review's own author sees the follow-up button, and
            // everyone else has it hidden. The editor receives TYPE_REVIEW, the remaining count
            // and -1 in place of a review id.
            if (itemBean.getUser().getUserId() == PreferenceUtils.getInstance().getUserId()) {
                if (itemBean.getLeftReviewTimes() > 0) {
                    mAddEvaluateTv.setVisibility(View.VISIBLE);
                    mAddEvaluateTv.setTextColor(0xFF787878);
                    mAddEvaluateTv.setText("追加评价");
                    mAddEvaluateTv.setOnClickListener(v -> {
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价详情_追加评价", "客态评价详情_追加评价", "客态评价详情");
                        ((EvaluateDetailActivity) mContext).showEdit(EvaluateDetailActivity.TYPE_REVIEW, itemBean.getLeftReviewTimes(), -1);
                    });
                } else {
                    mAddEvaluateTv.setVisibility(View.VISIBLE);
                    mAddEvaluateTv.setTextColor(0xFFD8D8D8);
                    mAddEvaluateTv.setText("追加评价");
                    mAddEvaluateTv.setOnClickListener(v -> {
                        DialogUtils.showEvaluateReviewDlg(mContext, () -> {

                        });
                    });
                }
            } else {
                mAddEvaluateTv.setVisibility(View.GONE);
            }
        }


        mContentTv.setText(itemBean.getContent());

        // Labels are rebuilt on every bind, so old rows are removed first, as with the stars.
        mLabelLl.removeAllViews();

        if (!TextUtils.isEmpty(itemBean.getTagContent())) {
            // Backslashes are stripped before parsing, so escaped JSON such as [{\"name\":\"a\"}]
            // becomes [{"name":"a"}]. That text is then read as a list of label beans.
            List<EvaluateDetailLabelBean> labelBeen = GsonUtil.jsonToBean(itemBean.getTagContent().replace("\\", ""), new TypeToken<List<EvaluateDetailLabelBean>>() {
            });
            // Each label entry inflates its own small layout holding only its name text, and these
            // are appended in list order.
            for (int i = 0; i < labelBeen.size(); i++) {
                View labelView = LayoutInflater.from(mContext).inflate(R.layout.layout_evaluate_label, null);
                TextView labelTv = (TextView) labelView.findViewById(R.id.evaluate_label_text);
                labelTv.setText(labelBeen.get(i).getName());
                mLabelLl.addView(labelView);
            }
        }

        // Images go in a three-column grid. The adapter is set when the review has at least
        // one image and cleared otherwise.
        mPicRv.setLayoutManager(new WrapContentGridLayoutManager(itemView.getContext(), 3));
        // An empty image list sets a null adapter, so a recycled row does not keep showing the
        // previous review's pictures.
        if (itemBean.getImageList().size() > 0) {
            EvaluateDetailImagesAdapter pictureAdapter = new EvaluateDetailImagesAdapter(mContext, itemBean.getImageList(), -1);
            mPicRv.setAdapter(pictureAdapter);
        } else {
            mPicRv.setAdapter(null);
        }

        // Reply rows are thrown away and re-inflated on each bind, one row per entry in the reply
        // list, in list order.
        mReplyLl.removeAllViews();
        for (int i = 0; i < itemBean.getReplyList().size(); i++) {
            // With a null parent, the inflated root's own layout_* attributes are not applied, and
            // the view gets the LinearLayout's defaults when added.
            View replyView = LayoutInflater.from(mContext).inflate(R.layout.layout_evaluate_detail_reply, null);
            TextView replyTv = (TextView) replyView.findViewById(R.id.reply_text);
            RecyclerView replyRv = (RecyclerView) replyView.findViewById(R.id.reply_recycler);
            replyRv.setLayoutManager(new WrapContentGridLayoutManager(itemView.getContext(), 3));
            // This decoration is safe to add here because replyRv comes from a freshly inflated
            // layout, so it receives exactly one decoration.
            replyRv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, 0xFFF3F3F3));
            // The reply text is a fixed prefix followed by the reply's content.
            replyTv.setText("卖家回复：" + itemBean.getReplyList().get(i).getContent());
            // A reply with no images gets no adapter. Its grid is new and never had one, so
            // nothing stale can show.
            if (itemBean.getReplyList().get(i).getImageList().size() > 0) {
                EvaluateDetailReplyImagesAdapter replyAdapter = new EvaluateDetailReplyImagesAdapter(mContext, itemBean.getReplyList().get(i).getImageList(), -1);
                replyRv.setAdapter(replyAdapter);
            }
            mReplyLl.addView(replyView);
        }
    }
}
