/*
 * Binds one review entry of an evaluation list into a RecyclerView row. It fills in the reviewer's
 * avatar, name, badge and level icon, the relative publish time and the review text, plus a star
 * row, tag chips parsed from JSON, a three-column image grid with a count hint, and the first
 * seller reply. The constructor looks up every child view once, and setData then runs setUserInfo,
 * runs setEvaluateInfo and installs the row click that opens the detail screen. Behaviour branches
 * on the hosting EvaluateListActivity's isMaster flag and on whether the review's author is the
 * logged-in user, so the Context passed in must be that activity, since the code casts it. Rows
 * are recycled, so each bind resets visibilities and clears the dynamically filled containers
 * before refilling them.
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
import com.zenvoro.kkh.evaluate.adapter.EvaluateListImagesAdapter;
import com.zenvoro.kkh.evaluate.adapter.EvaluateListReplyImagesAdapter;
import com.zenvoro.kkh.evaluate.bean.EvaluateDetailLabelBean;
import com.zenvoro.kkh.evaluate.bean.EvaluateListBean;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.evaluate.view.EvaluateListActivity;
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

public class EvaluateListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept as a plain Context but cast to EvaluateListActivity in setData, setUserInfo and
     * setEvaluateInfo, so any other Context type throws ClassCastException at bind or click time.
     */
    private Context mContext;
    /**
     * Rebuilt on every bind with one star ImageView per review level.
     */
    private LinearLayout mStartLl;
    private MySimpleDraweeView mUserHeadPic;
    private TextView mUserNameTv;
    private ImageView mMasterIv;
    private ImageView mLevelIv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private RecyclerView mPicRv;
    private LinearLayout mLabelLl;
    /**
     * A single button reused as either "回复" (reply) or "追加评价" (follow-up review), depending on the
     * activity's mode and who wrote the review.
     */
    private TextView     mAddEvaluateTv;
    private LinearLayout mReplyLl;
    private ImageView    mMoreIv;
    /**
     * Shows "3/N" only when a review has more than three images.
     */
    private TextView        mPicNum;


    /**
     * Resolves all child views once per holder so that setData can rebind recycled rows without
     * repeated lookups.
     */
    public EvaluateListViewHolder(Context context,View itemView) {
        super(itemView);
        mContext = context;
        mStartLl = (LinearLayout) itemView.findViewById(R.id.evaluate_start_content);
        mUserHeadPic = (MySimpleDraweeView) itemView.findViewById(R.id.evaluate_user_head);
        mUserNameTv = (TextView) itemView.findViewById(R.id.evaluate_user_name);
        mMasterIv = (ImageView) itemView.findViewById(R.id.evaluate_user_master);
        mLevelIv = (ImageView) itemView.findViewById(R.id.evaluate_user_level);
        mTimeTv = (TextView) itemView.findViewById(R.id.evaluate_publish_time);
        mContentTv = (TextView) itemView.findViewById(R.id.evaluate_content);
        mPicRv = (RecyclerView) itemView.findViewById(R.id.evaluate_recycler);
        // The divider is added here, not in setData, because adding it on each bind would stack
        // one more decoration every time the row is reused.
        mPicRv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, mContext.getResources().getColor(R.color.white)));
        mLabelLl = (LinearLayout) itemView.findViewById(R.id.evaluate_label);
        mAddEvaluateTv = (TextView) itemView.findViewById(R.id.evaluate_add);
        mReplyLl = (LinearLayout) itemView.findViewById(R.id.evaluate_seller_reply);
        mMoreIv = (ImageView) itemView.findViewById(R.id.iv_more);
        mPicNum = (TextView) itemView.findViewById(R.id.photo_num);
        itemView.findViewById(R.id.list_diver1).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.list_diver2).setVisibility(View.VISIBLE);
    }

    /**
     * setUserInfo must receive a non-null user, because its fields are read without checks, and
     * the click listener captures this bind's data so each reused row opens the entry it currently
     * shows.
     */
    public void setData(final EvaluateListBean.DataBean data) {
        setUserInfo(data.getUser(), data.getCreateTime());
        setEvaluateInfo(data);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the click happens, not at bind time, so the tracking label
                // reflects the activity's state at that moment.
                if (((EvaluateListActivity)mContext).isMaster) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价列表_评价详情", "主态评价列表_评价详情", "主态评价列表");
                }else{
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价列表_评价详情", "客态评价列表_评价详情", "客态评价列表");
                }
                // The detail screen is keyed by the review's bizId, not by its id.
                EvaluateDetailActivity.newActivity(mContext,data.getBizId());
            }
        });
    }

    /**
     * Also hides the more icon, because this list never shows it.
     */
    private void setUserInfo(final EvaluateListBean.DataBean.UserBean userInfo, final long publishTime) {
        KKLogUtils.e("");
        mUserHeadPic.setImageURI(Uri.parse(userInfo.getHeadpic()));
        // The avatar listener is only installed when the host activity reports master mode;
        // otherwise no listener is set here.
        if (((EvaluateListActivity) mContext).getIsMaster()) {
            mUserHeadPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((EvaluateListActivity)mContext).isMaster) {
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价列表_头像", "主态评价列表_头像", "主态评价列表");
                    }else{
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价列表_用户头像", "客态评价列表_用户头像", "客态评价列表");
                    }
                    // Opens the wardrobe page of the reviewer, identified by userId.
                    PersonalWardrobeActivity.newActivity(mContext, userInfo.getUserId());
                }
            });
        }
        mUserNameTv.setText(userInfo.getNickname());

        // Only vType 1 shows the badge; any other value hides it.
        if (userInfo.getVType() == 1) {
            mMasterIv.setVisibility(View.VISIBLE);
        } else {
            mMasterIv.setVisibility(View.GONE);
        }
        mMoreIv.setVisibility(View.GONE);
        // Level 0 hides the icon, and levels 1 to 10 map to icon_vip_1 through icon_vip_10; a
        // value outside 0–10 matches no case, so the icon keeps whatever visibility and image the
        // reused view already had.
        switch (userInfo.getLevel().level) {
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
            // The publish time is converted to display text by StringUtils.checkCommentTime.
            mTimeTv.setText(StringUtils.checkCommentTime(publishTime));
        }

        /**
         * Renders the review body, stars, action button, tags, images and first reply, clearing
         * each dynamic container first so a recycled row does not keep the previous entry's
         * children.
         */
        private void setEvaluateInfo(final EvaluateListBean.DataBean reviewListBean) {
            mContentTv.setText(reviewListBean.getContent());
            // The extra-comment label appears only when reviewedTimes is positive, and is hidden
            // when it is zero or negative.
            if (reviewListBean.getReviewedTimes() > 0) {
                itemView.findViewById(R.id.more_comment_label).setVisibility(View.VISIBLE);
            }else {
                itemView.findViewById(R.id.more_comment_label).setVisibility(View.GONE);
            }
            // Cleared first because stars are appended, not replaced.
            mStartLl.removeAllViews();
            // Stars are drawn only when the level is positive and the review's author is the
            // logged-in user; for example, level 4 adds four star images of 20×12 dp each, while
            // anyone else's review shows no stars.
            if (reviewListBean.getLevel() > 0  && reviewListBean.getUser().getUserId() == PreferenceUtils.getInstance().getUserId()) {
                for (int i = 0; i < reviewListBean.getLevel(); i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(R.drawable.evaluatestar_full);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(PhoneUtils.dip2px(mContext, 20),
                            PhoneUtils.dip2px(mContext, 12));
                    imageView.setLayoutParams(params);
                    mStartLl.addView(imageView);
                }
            }

            // In master mode the reply button is always visible; its colour, 0xff787878 or the
            // lighter 0xffd8d8d8, signals whether replies remain, and only the first case opens
            // the reply screen.
            if (((EvaluateListActivity) mContext).getIsMaster()) {
                if (reviewListBean.getLeftReplyTimes() > 0) {
                    mAddEvaluateTv.setVisibility(View.VISIBLE);
                    mAddEvaluateTv.setText("回复");
                    mAddEvaluateTv.setTextColor(0xff787878);
                    mAddEvaluateTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价列表_回复", "主态评价列表_回复", "主态评价列表");
                            // Passes the bizId, this review's id, the remaining reply count and
                            // true to the reply screen.
                            EvaluateDetailActivity.newReplyActivity(mContext, reviewListBean.getBizId(), reviewListBean.getId(), reviewListBean.getLeftReplyTimes(), true);
                        }
                    });
                } else {
                    // When no replies are left, a tap shows a dialog whose positive action does
                    // nothing.
                    mAddEvaluateTv.setVisibility(View.VISIBLE);
                    mAddEvaluateTv.setText("回复");
                    mAddEvaluateTv.setTextColor(0xffd8d8d8);
                    mAddEvaluateTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showEvaluateReplyDlg(mContext, new DialogUtils.PositiveClickListener() {
                                @Override
                                public void positiveClick() {

                                }
                            });
                        }
                    });
                }
            } else {
                // Outside master mode only the review's author sees the follow-up button; for
                // everyone else it is hidden.
                if (reviewListBean.getUser().getUserId() == PreferenceUtils.getInstance().getUserId()) {
                    if (reviewListBean.getLeftReviewTimes() > 0) {
                        mAddEvaluateTv.setVisibility(View.VISIBLE);
                        mAddEvaluateTv.setTextColor(0xff787878);
                        mAddEvaluateTv.setText("追加评价");
                        mAddEvaluateTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价列表_追加评价", "客态评价列表_追加评价", "客态评价列表");
                                // Passes -1 where the reply path passes the review id, together
                                // with the remaining follow-up count.
                                EvaluateDetailActivity.newReplyActivity(mContext, reviewListBean.getBizId(), -1, reviewListBean.getLeftReviewTimes(), true);
                            }
                        });
                    } else {
                        mAddEvaluateTv.setVisibility(View.VISIBLE);
                        mAddEvaluateTv.setTextColor(0xffd8d8d8);
                        mAddEvaluateTv.setText("追加评价");
                        mAddEvaluateTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When no follow-ups are left, a tap shows a dialog whose positive
                                // action does nothing.
                                DialogUtils.showEvaluateReviewDlg(mContext, new DialogUtils.PositiveClickListener() {
                                    @Override
                                    public void positiveClick() {

                                    }
                                });
                            }
                        });
                    }
                } else {
                    mAddEvaluateTv.setVisibility(View.GONE);
                }
            }


            // Tag chips are appended, so the container is emptied first.
            mLabelLl.removeAllViews();
            if (!TextUtils.isEmpty(reviewListBean.getTagContent())) {
                // Every backslash is stripped before parsing, so escaped quotes such as \"name\"
                // become plain JSON quotes that Gson can read into the label list.
                List<EvaluateDetailLabelBean> list = GsonUtil.jsonToBean(reviewListBean.getTagContent().replace("\\", ""), new TypeToken<List<EvaluateDetailLabelBean>>() {
                });
                for (int i = 0; i < list.size(); i++) {
                    // Inflating with a null parent means the layout_* attributes on the chip
                    // layout's root are ignored, as LayoutInflater does when no root is given.
                    View labelView = LayoutInflater.from(mContext).inflate(R.layout.layout_evaluate_label, null);
                    ((TextView) labelView.findViewById(R.id.evaluate_label_text)).setText(list.get(i).getName());
                    mLabelLl.addView(labelView);
                }
            }

            // With at least one image the grid is shown in three columns, and a new layout manager
            // and adapter are installed on every bind; with none it is hidden.
            if (reviewListBean.getImageList().size() > 0) {
                mPicRv.setVisibility(View.VISIBLE);
                mPicRv.setLayoutManager(new WrapContentGridLayoutManager(itemView.getContext(), 3));
                if (reviewListBean.getImageList().size() > 0) {
                    EvaluateListImagesAdapter adapter = new EvaluateListImagesAdapter(mContext, reviewListBean.getImageList(), -1);
                    mPicRv.setAdapter(adapter);
                }
            } else {
                mPicRv.setVisibility(View.GONE);
            }
            // The hint reads "3/" followed by the total, for example "3/7" for seven images, and
            // is hidden at three or fewer.
            if (reviewListBean.getImageList().size() > 3) {
                mPicNum.setText("3/" + reviewListBean.getImageList().size());
                mPicNum.setVisibility(View.VISIBLE);
            }else{
                mPicNum.setVisibility(View.GONE);
            }
        // Cleared so a recycled row does not keep an earlier reply; only the first entry of
        // replyList is rendered, even when there are more.
        mReplyLl.removeAllViews();
        if (reviewListBean.getReplyList().size() > 0) {
            // A fresh reply layout is inflated per bind, so its recycler gets exactly one divider
            // and one layout manager.
            View replyView = LayoutInflater.from(mContext).inflate(R.layout.layout_evaluate_detail_reply, null);
            TextView replyContent = (TextView) replyView.findViewById(R.id.reply_text);
            RecyclerView replyRecycler = (RecyclerView) replyView.findViewById(R.id.reply_recycler);
            replyRecycler.setLayoutManager(new WrapContentGridLayoutManager(itemView.getContext(), 3));
            replyRecycler.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, 0xFFF3F3F3));
            // The reply text is prefixed with "卖家回复：" (seller reply).
            replyContent.setText("卖家回复：" + reviewListBean.getReplyList().get(0).getContent());
            // If the first reply has no images, no adapter is set and photo_num keeps the
            // visibility defined in the layout.
            if (reviewListBean.getReplyList().get(0).getImageList().size() > 0) {
                EvaluateListReplyImagesAdapter replyAdapter = new EvaluateListReplyImagesAdapter(mContext, reviewListBean.getReplyList().get(0).getImageList(), -1);
                replyRecycler.setAdapter(replyAdapter);
                // Same count rule as the review images: more than three images, for example five,
                // shows "3/5".
                if (reviewListBean.getReplyList().get(0).getImageList().size() > 3) {
                    ((TextView) replyView.findViewById(R.id.photo_num)).setText("3/" + reviewListBean.getReplyList().get(0).getImageList().size());
                    replyView.findViewById(R.id.photo_num).setVisibility(View.VISIBLE);
                }else{
                    replyView.findViewById(R.id.photo_num).setVisibility(View.GONE);
                }
            }
            mReplyLl.addView(replyView);
        }




    }


}
