/*
 * A RelativeLayout panel that collects a comment or reply on an item, an optional offer and, for
 * the item's seller, up to three attached photos, then posts them through PostFileUtils.
 * setCommentViewStyle must run first: it stores the product and, for a seller, creates the photo
 * grid adapter that the photo buttons and setCommentPictureData rely on. openEditComments shows
 * the panel over a mask and wires the send button to either replyComment or publishComment. On a
 * successful post the comment text is cleared and the EditCommentSuccessListener is notified. The
 * host context must be a HeartDetailActivity, because the code casts it to reach photo paths and
 * picture actions.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class EditCommentsView extends RelativeLayout {
    private EditText editComments;
    private TextView commentsBtn;
    private LinearLayout etOfferContent;
    private EditText etOffer;
    private TextView etOfferFalse;
    private View tvOffer;
    private ImageView ivTakePhoto;
    private ImageView ivGetPic;
    /**
     * Stays null until setCommentViewStyle runs for the seller. The photo buttons that read it are
     * only visible in that case.
     */
    private MyGridViewAdapter myGridViewAdapter;
    private GridView gvCommentGridView;
    /**
     * Read by both success callbacks to tell seller from buyer, so it must be set before a post
     * completes.
     */
    private ProductDetailBean productDetailBean;
    private EditCommentSuccessListener listener;
    private TextView tvEtFlag;


    /**
     * The offer row is made INVISIBLE rather than GONE, so it keeps its space while the fixed
     * message in etOfferFalse is shown instead.
     */
    public void setEditCommentsIsAlreadybought() {
        etOfferFalse.setVisibility(VISIBLE);
        tvOffer.setVisibility(VISIBLE);
        etOfferContent.setVisibility(INVISIBLE);
        etOfferFalse.setText("已售的宝贝不能出价了噢~");
    }

    /**
     * Same layout change as setEditCommentsIsAlreadybought; only the message text differs.
     */
    public void setEditCommentsIsAlreadyTake() {
        etOfferFalse.setVisibility(VISIBLE);
        tvOffer.setVisibility(VISIBLE);
        etOfferContent.setVisibility(INVISIBLE);
        etOfferFalse.setText("被拍下的宝贝不能进行出价了噢");
    }

    public void setCommentViewStyle(ProductDetailBean productDetailBean) {
        this.productDetailBean = productDetailBean;
        // Seller mode when the product's seller id equals the stored user id. The seller gets no
        // offer field but gets photo buttons and the grid. Everyone else gets the offer field and
        // no photo controls.
        if (productDetailBean.seller.userId == PreferenceUtils.getInstance().getUserId()) {
            etOfferFalse.setVisibility(GONE);
            etOfferContent.setVisibility(INVISIBLE);
            tvOffer.setVisibility(GONE);
            ivGetPic.setVisibility(VISIBLE);
            ivTakePhoto.setVisibility(VISIBLE);
            gvCommentGridView.setVisibility(VISIBLE);
            // Each seller-mode call installs a new adapter over an empty list, which drops any
            // photos shown before.
            gvCommentGridView.setAdapter(myGridViewAdapter = new MyGridViewAdapter(new ArrayList<>()));
        } else {
            etOfferFalse.setVisibility(GONE);
            etOfferContent.setVisibility(VISIBLE);
            tvOffer.setVisibility(VISIBLE);
            ivGetPic.setVisibility(GONE);
            ivTakePhoto.setVisibility(GONE);
            gvCommentGridView.setVisibility(GONE);
        }
    }

    /**
     * A null argument only redraws the current list. A non-null list becomes the adapter's list by
     * reference, so deleting a photo in the grid removes it from that same list object.
     */
    public void setCommentPictureData(List<String> photoPaths) {
        if (photoPaths == null) {
            myGridViewAdapter.notifyDataSetChanged();
        } else {
            myGridViewAdapter.setData(photoPaths);
        }
    }

    public void openKeyBoard() {
        // Focusing and showing the keyboard run on the UI thread 400 ms later, via postDelayed on
        // the comment field.
        editComments.postDelayed(() -> {
            editComments.setFocusable(true);
            editComments.requestFocus();
            UIUtils.showKeyboard((Activity) getContext(), editComments);
        }, 400);
    }

    public void setCommentsBtnEnabled(boolean flag) {
        commentsBtn.setEnabled(flag);
    }

    public void setOnEditCommentSuccessListener(EditCommentSuccessListener listener) {
        this.listener = listener;
    }

    public EditCommentsView(Context context) {
        super(context);
        initView();
    }

    public EditCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditCommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called by all three constructors. Inflating with attachToRoot true makes the layout's views
     * children of this panel, so the findViewById lookups below search inside it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_comments_content, this, true);
        editComments = (EditText) findViewById(R.id.edit_comments);
        commentsBtn = (TextView) findViewById(R.id.send_comments);
        etOfferContent = (LinearLayout) findViewById(R.id.et_offer_content);
        etOffer = (EditText) findViewById(R.id.et_offer);
        etOfferFalse = (TextView) findViewById(R.id.et_offer_false);
        ivGetPic = (ImageView) findViewById(R.id.iv_get_pic);
        ivTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        gvCommentGridView = (GridView) findViewById(R.id.gv_comments_picture);
        tvOffer = findViewById(R.id.tv_offer);
        tvEtFlag = (TextView) findViewById(R.id.et_flag);


        editComments.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence comment, int start, int before, int count) {// 输入中监听
                // Sending is enabled when any of the following is present: trimmed comment text,
                // trimmed offer text, or a photo path from the activity. For example, a comment of
                // "  ", an empty offer and no photos leaves the button disabled.
                if (TextUtils.isEmpty(comment.toString().trim()) && TextUtils.isEmpty(etOffer.getText().toString().trim()) && ((HeartDetailActivity) getContext()).getPhotoPaths().size() <= 0 && ((HeartDetailActivity) getContext()).getPhotoPaths().size() <= 0) {
                    commentsBtn.setEnabled(false);
                } else {
                    commentsBtn.setEnabled(true);
                }
                // Input over 200 characters is cut to the first 200, and the cursor moves to the
                // end. The setText call fires this watcher again, but at exactly 200 characters,
                // so the cut does not repeat. For example, pasting 250 characters keeps 200.
                if (comment.toString().length() > 200) {
                    CharSequence cs = comment.toString().subSequence(0, 200);
                    editComments.setText(cs);
                    editComments.setSelection(cs.length());
                    ToastUtil.showToastText("很抱歉！评论不能够超过200个字");
                }
            }
        });

        etOffer.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus moves the cursor to the end of the offer and shows tvEtFlag.
                // Losing focus hides the flag only when the offer is empty.
                if (hasFocus) {
                    PhoneUtils.KKHCustomHitBuilder("comment_make_offer", 0, "买家填写评论页", "买家填写评论_点击出价框", null, null);
                    etOffer.setSelection(etOffer.getText().toString().length());
                    tvEtFlag.setVisibility(VISIBLE);
                } else {
                    if (TextUtils.isEmpty(etOffer.getText().toString())) {
                        etOffer.setText("");
                        tvEtFlag.setVisibility(INVISIBLE);
                    }
                }
            }
        });

        etOffer.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence etOfferText, int start, int before, int count) {// 输入中监听
                // This check reads only the trimmed comment and the untrimmed offer text, so an
                // offer of a single space still enables sending.
                if (TextUtils.isEmpty(editComments.getText().toString().trim()) && etOfferText.toString().equals("")) {
                    commentsBtn.setEnabled(false);
                } else {
                    commentsBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end of the offer while the field is focused, including
                // after programmatic setText calls.
                if (etOffer.hasFocus()) {
                    etOffer.setSelection(etOffer.getText().length());
                }
            }
        });

        ivGetPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("comment_picture_click", 0, "宝贝详情页", "宝贝详情_卖家评论相册点击", null, null);
                // The adapter's count is the number of attached photos. At 3 or more a toast is
                // shown; otherwise the activity opens its picture picker.
                if (myGridViewAdapter.getCount() >= 3) {
                    ToastUtil.showToastText("评论中宝贝照片最多可上传3张");
                } else {
                    ((HeartDetailActivity) getContext()).getPicture();
                }
            }
        });
        ivTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.KKHCustomHitBuilder("comment_camera_click", 0, "宝贝详情页", "宝贝详情_卖家评论相机点击", null, null);
                // Same three-photo limit as the album button, but this one asks the activity to
                // take a photo.
                if (myGridViewAdapter.getCount() >= 3) {
                    ToastUtil.showToastText("评论中宝贝照片最多可上传3张");
                } else {
                    ((HeartDetailActivity) getContext()).takePhoto();
                }
            }
        });
    }

    /**
     * Hides the activity's bottom bar and shows this panel plus the mask; tapping the mask closes
     * the panel. The empty click listener makes the panel clickable, so taps inside it are
     * consumed rather than reaching the mask.
     */
    public void openEditComments(final String commentId, final String nickname, boolean isReply) {
        ((Activity) getContext()).findViewById(R.id.heart_detail_bottom_view).setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
        ((Activity) getContext()).findViewById(R.id.comment_mask).setVisibility(VISIBLE);
        ((Activity) getContext()).findViewById(R.id.comment_mask).setOnClickListener(view -> hideCommentsContent());
        setOnClickListener(view -> {
        });
        editComments.setFocusable(true);
        editComments.requestFocus();
        UIUtils.showKeyboard((Activity) getContext(), editComments);
        // The initial send state depends only on attached photos, even if comment text from an
        // earlier session is still in the field.
        if (((HeartDetailActivity) getContext()).getPhotoPaths().size() > 0) {
            commentsBtn.setEnabled(true);
        } else {
            commentsBtn.setEnabled(false);
        }
        //是否为回复
        if (isReply) {
            // The hint names the user being replied to when a nickname is given.
            if (!TextUtils.isEmpty(nickname)) {
                editComments.setHint("回复 @" + nickname);
            } else {
                editComments.setHint("回复");
            }
            // Every call replaces the send listener, so the most recent openEditComments call
            // decides reply versus comment and which commentId is sent.
            commentsBtn.setOnClickListener(view -> {
                final String offerStr = etOffer.getText().toString();
                // Reply text is prefixed with a fixed label and sent untrimmed. The offer is also
                // untrimmed here, unlike the comment branch.
                final String replayStr = "回复：" + editComments.getText().toString();
                List<String> list = ((HeartDetailActivity) getContext()).getPhotoPaths();
                replyComment(commentId, replayStr, offerStr, list);
                // The panel closes as soon as the post starts. The outcome is reported later
                // through the callbacks in replyComment.
                hideCommentsContent();
                hideCommentsContent();
            });
        } else {
            editComments.setHint("评论");
            commentsBtn.setOnClickListener(view -> {
                //评论
                final String offerStr = etOffer.getText().toString().trim();
                List<String> listPath = ((HeartDetailActivity) getContext()).getPhotoPaths();

                publishComment(commentId, editComments.getText().toString().trim(), offerStr, listPath);
                hideCommentsContent();
            });
        }
    }

    /**
     * Posts the reply with its offer and photos. On success it calls the event helpers, shows a
     * toast, clears the comment and calls onReplySuccess. On failure it shows the error message
     * when one is given.
     */
    private void replyComment(String commentId, String content, String offerStr, List<String> photoPaths) {
        PostFileUtils.postReComment(commentId, content, offerStr, photoPaths
                , o -> {
                    // The offer event is sent only for a non-seller who entered a non-empty offer.
                    if (productDetailBean.seller.userId != PreferenceUtils.getInstance().getUserId() && !TextUtils.isEmpty(offerStr)) {
                        PhoneUtils.KKHCustomHitBuilder("make_offer", 0, "买家填写评论页", "买家填写评论_出价成功", null, null);
                    }
                    PhoneUtils.KKHCustomHitBuilder("reply_comment", 0, "宝贝详情页", "宝贝详情_回复", null, null);
                    ToastUtil.showToastText("回复成功");
                    // The comment is cleared only on success, so after a failure the text is still
                    // there. The offer was already cleared when the panel closed.
                    editComments.setText("");
                    if (listener != null) {
                        // Listeners always receive an empty string here, not the comment id.
                        listener.onReplySuccess("");
                    }
                }
                , error -> {
                    if (error != null) {
                        ToastUtil.showToastText(error.getMsg());
                    }
                }
        );
    }

    /**
     * Posts a top-level comment. Its success path can also trigger the offer event, a one-time
     * dialog and the activity's autoLike.
     */
    private void publishComment(String commentId, String content, String offerStr, List<String> photoPaths) {
        PostFileUtils.postComment(commentId, content, offerStr, photoPaths,
                o -> {
                    PhoneUtils.KKHCustomHitBuilder("send_comment", 0, "宝贝详情页", "宝贝详情_评论", null, null);
                    ToastUtil.showToastText("评论成功");
                    // The offer counts only for a non-seller when it is longer than one character.
                    // For example, an offer of "5" skips this block and "50" enters it.
                    if (productDetailBean.seller.userId != PreferenceUtils.getInstance().getUserId() && offerStr.length() > 1 && !TextUtils.isEmpty(offerStr.substring(1))) {
                        PhoneUtils.KKHCustomHitBuilder("make_offer", 0, "买家填写评论页", "买家填写评论_出价成功", null, null);
                        // The stored flag is turned off right after the dialog is shown, so the
                        // dialog appears only while the preference is still true.
                        if (PreferenceUtils.getInstance().getIsFirstMakeOffer()) {
                            DialogUtils.showAutoLikeDialog((Activity) getContext());
                            PreferenceUtils.getInstance().setIsFirstMakeOffer(false);
                        }
                        ((HeartDetailActivity) getContext()).autoLike();
                    }
                    editComments.setText("");
                    if (listener != null) {
                        listener.onCommentSuccess("");
                    }
                }, error -> {
                    if (error != null) {
                        ToastUtil.showToastText(error.getMsg());
                    }
                }
        );
    }

    /**
     * Hiding resets the offer but keeps the comment text. The activity layout gives this view the
     * id edit_comments_content, so this hides the view itself and openEditComments shows it again.
     */
    void hideCommentsContent() {
        UIUtils.hideKeyboard((Activity) getContext());
        ((Activity) getContext()).findViewById(R.id.heart_detail_bottom_view).setVisibility(VISIBLE);
        findViewById(R.id.edit_comments_content).setVisibility(GONE);
        ((Activity) getContext()).findViewById(R.id.comment_mask).setVisibility(GONE);
        // The offer is reset on every close, while the comment text is kept for the next open.
        etOffer.setText("");
    }

    /**
     * Shows the list of photo paths in the grid. The list is held by reference and edited in place
     * when a photo is deleted.
     */
    class MyGridViewAdapter extends BaseAdapter {
        List<String> photoPaths;

        public MyGridViewAdapter(List<String> photoPaths) {
            super();
            this.photoPaths = photoPaths;
        }

        public void setData(List<String> photoPaths) {
            this.photoPaths = photoPaths;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Inflates a new cell for every position and does not reuse convertView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_item_photo, null);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.iv_photo_item);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            imageView.setImageURI(Uri.parse("file://" + photoPaths.get(position)));
            iv_delete.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the static Constants.showBigCommentsPhoto before opening
                    // ImagePagerActivity with the full list and the tapped position.
                    Constants.showBigCommentsPhoto = true;
                    ImagePagerActivity.newActivity((Activity) getContext(), photoPaths, position);
                }
            });
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.KKHCustomHitBuilder("comment_delete_picture", 0, "宝贝详情页", "宝贝详情_卖家评论删除图片", null, null);
                    // The position captured when the cell was built is the index removed.
                    // notifyDataSetChanged below rebuilds the cells with updated positions.
                    photoPaths.remove(position);
                    // Removing the last photo disables sending when there is no comment or offer
                    // text. Typing text enables it again through the text watcher.
                    if (photoPaths.size() == 0 && TextUtils.isEmpty(editComments.getText().toString().trim()) && TextUtils.isEmpty(etOffer.getText().toString().trim())) {
                        setCommentsBtnEnabled(false);
                    }
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Both callbacks receive an empty string from this class.
     */
    public interface EditCommentSuccessListener {
        void onCommentSuccess(String parentCommentId);

        void onReplySuccess(String commentId);
    }
}
