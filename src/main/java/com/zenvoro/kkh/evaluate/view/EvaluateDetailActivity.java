/*
 * Shows one evaluation, fetched by its id, and lets the user attach text and images to either a
 * follow-up review or a reply to it. initView reads the launch extras and calls bindEvent, which
 * wires the input panel. getDataFromNet posts the id, rebuilds the list adapter and may open the
 * panel through showEdit. showEdit picks whether the send button calls appendEvaluate or
 * replyEvaluate; both upload the paths in mPicturePath and, on success, refetch and reset the
 * panel with hideInput. mPicturePath is filled by camera and album results, shrunk by deletePhoto,
 * and checked by setPublishBtn to enable sending.
 */
package com.zenvoro.kkh.evaluate.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.evaluate.adapter.EvaluateDetailAdapter;
import com.zenvoro.kkh.evaluate.adapter.EvaluateDetailInputImagesAdapter;
import com.zenvoro.kkh.evaluate.bean.EvaluateDetailBean;
import com.zenvoro.kkh.person.view.ChatActivity;
import com.zenvoro.kkh.service.OnKeyboardVisibilityListener;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.ReportEvaluatePop;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateDetailActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ImageView mBack;
    private EvaluateDetailAdapter mAdapter;
    private LinearLayout mInputContentLl;
    private TextView mInputReminderTv;
    private RecyclerView mInputImagesRv;
    private EditText mInputEdit;
    private ImageView mInputSelectImage;
    private ImageView mInputTakePhoto;
    private TextView mInputSendBtn;
    /**
     * Local file paths of images attached to the pending post, in upload order; cleared by
     * hideInput after every send attempt.
     */
    private List<String> mPicturePath = new ArrayList<>();
    private EvaluateDetailInputImagesAdapter mInputImageAdapter;
    /**
     * Camera output Uri from FileUtils.getPhoto; kept across recreation through
     * onSaveInstanceState so the camera result can still be resolved.
     */
    private Uri photoUri;
    /**
     * Request code for the album screen; 66 is the result code that screen must return, checked
     * instead of RESULT_OK.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    /**
     * -1 unless the launching intent carries "id"; sent as bizId when fetching and when appending
     * a review.
     */
    private int evaluateId = -1;
    /**
     * 0 until showEdit sets it to TYPE_REVIEW or TYPE_REPLY.
     */
    private int inputType = 0;
    /**
     * Only displayed in the reminder text; nothing here counts it down.
     */
    private int leftTimes = 0;
    /**
     * Parent id for a reply; -1 sends the first fetch down the follow-up review branch instead.
     */
    private int replyId = -1;
    /**
     * One-shot flag so that only the first fetch can open the panel; later refetches after posting
     * leave it closed.
     */
    private boolean showEdit = false;
    private ReportEvaluatePop mReportEvaluatePop;
    /**
     * Owner id of the evaluated product, taken from the snapshot; stays 0 until the first response
     * arrives.
     */
    private int productUserId;
    private ProgressDialog progressDialog;
    /**
     * Default cap of 200 characters, replaced by the server's contentMaxLength whenever that is
     * nonzero.
     */
    private int maxReplyLenth = 200;
    /**
     * Nickname of the first review's author, used as the reply hint.
     */
    private String mEvaluaterName;
    /**
     * Overlay shown only while the soft keyboard is visible.
     */
    private View mMaskView;

    /**
     * Public, non-final int constants; showEdit compares inputType against these two values, 1 and
     * 2.
     */
    public static int TYPE_REVIEW = 1;
    public static int TYPE_REPLY = 2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate_detail);
        mRecyclerView = (RecyclerView) findViewById(R.id.evaluate_recycler);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mInputContentLl = (LinearLayout) findViewById(R.id.evaluate_input_content);
        mInputReminderTv = (TextView) findViewById(R.id.evaluate_input_reminder_txt);
        mInputImagesRv = (RecyclerView) findViewById(R.id.evaluate_input_pic_recycler);
        mInputEdit = (EditText) findViewById(R.id.evaluate_input_edit);
        mInputSelectImage = (ImageView) findViewById(R.id.evaluate_select_pic);
        mInputTakePhoto = (ImageView) findViewById(R.id.evaluate_take_photo);
        mInputSendBtn = (TextView) findViewById(R.id.evaluate_send);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mMaskView = findViewById(R.id.input_mask);
        // Missing extras fall back to these defaults, so newActivity(Context) leaves evaluateId at
        // -1 and showEdit false.
        evaluateId = getIntent().getIntExtra("id", -1);
        replyId = getIntent().getIntExtra("replyId", -1);
        showEdit = getIntent().getBooleanExtra("showEdit", false);
        leftTimes = getIntent().getIntExtra("leftTimes", 0);
        // Must run after all findViewById calls, because it attaches listeners to those views.
        bindEvent();
    }

    private void bindEvent() {
        // Horizontal strip that previews the attached images.
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mInputImagesRv.setLayoutManager(manager);
        mInputImagesRv.setItemAnimator(new DefaultItemAnimator());
        // Each tracking call gets a label chosen by isMaster(), which is false until the first
        // response sets productUserId.
        mInputSelectImage.setOnClickListener(v -> {
            if(isMaster()){
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_回复相册","主态评价详情_回复相册","主态评价详情");
            }else {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价详情_追评相册", "客态评价详情_追评相册", "客态评价详情");
            }
            getPicture();
        });
        mInputTakePhoto.setOnClickListener(v -> {
            if(isMaster()){
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_回复相机","主态评价详情_回复相机","主态评价详情");
            }else {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价详情_追评相机", "客态评价详情_追评相机", "客态评价详情");
            }
            takePhoto();
        });
        mInputImageAdapter = new EvaluateDetailInputImagesAdapter(this);
        mInputImagesRv.setAdapter(mInputImageAdapter);
        mBack.setOnClickListener(v -> {
            if(isMaster()){
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_返回","主态评价详情_返回","主态评价详情");
            }else {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价详情_返回", "客态评价详情_返回", "客态评价详情");
            }
            finish();
        });

        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured after trimming, so leading and trailing whitespace does not
                // count toward the cap; setPublishBtn runs before any truncation.
                String text = mInputEdit.getText().toString().trim();
                setPublishBtn();
                int textLen = text.length();
                // For example, with a cap of 200 and 205 characters, the text is cut to 200 and
                // the cursor is placed at 200. The setText call fires this watcher again, but that
                // second pass is within the cap, so it does not loop.
                if (textLen > maxReplyLenth) {
                    text = text.substring(0, maxReplyLenth);
                    mInputEdit.setText(text);
                    mInputEdit.setSelection(maxReplyLenth);
                    ToastUtil.showToastText("不可以超过" + maxReplyLenth + "字");
                }
            }
        });
        mInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Consumes hardware Enter key events. A null event, as sent for an IME action,
                // returns false so the default handling runs.
                if(keyEvent != null && keyEvent.getKeyCode()==KeyEvent.KEYCODE_ENTER){
                    return true;
                }else{
                    return false;
                }
            }
        });

        UIUtils.setKeyboardListener(this, new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    mMaskView.setVisibility(View.VISIBLE);
                } else {
                    mMaskView.setVisibility(View.GONE);
                }
            }
        });
        // An empty click listener makes the mask clickable, so while the keyboard is up, taps are
        // absorbed instead of reaching the list underneath.
        mMaskView.setOnClickListener(v -> {

        });
    }

    @Override
    public void getDataFromNet() {
        Map<String, String> params = new HashMap<>();
        // With no id extra this sends the string "-1".
        params.put("bizId", "" + evaluateId);
        InternetBridge.getInstance().sendPost(Constants.EVALUATE_DETAILS, EvaluateDetailBean.class,
                params, new NetWorkResponseListener<EvaluateDetailBean>() {
                    @Override
                    public void requestCompleted(EvaluateDetailBean response) {
                        // Guards against an empty review list; mEvaluaterName then keeps its
                        // previous value, which may be null.
                        if (response.getData().getReviewList().size() > 0) {
                            mEvaluaterName = response.getData().getReviewList().get(0).getUser().getNickname();
                        }
                        productUserId = response.getData().getSnapshoot().getSnapshootProduct().getUserId();
                        // A new adapter is built on every response, so the refetch after a
                        // successful post replaces the whole list.
                        mAdapter = new EvaluateDetailAdapter(EvaluateDetailActivity.this, response);
                        mRecyclerView.setAdapter(mAdapter);
                        if (showEdit) {
                            // If a reply target was given, the panel opens only when the first
                            // review still has reply chances; otherwise it opens only when it has
                            // review chances. In both cases the count shown comes from the intent
                            // extra, not from the response.
                            if (replyId != -1) {
                                if (response.getData().getReviewList().size() > 0
                                        && response.getData().getReviewList().get(0).getLeftReplyTimes() > 0) {
                                    showEdit(TYPE_REPLY, leftTimes, replyId);
                                }
                            } else {
                                if (response.getData().getReviewList().size() > 0
                                        && response.getData().getReviewList().get(0).getLeftReviewTimes() > 0) {
                                    showEdit(TYPE_REVIEW, leftTimes, -1);
                                }
                            }
                            // Cleared even when neither condition opened the panel.
                            showEdit = false;
                        }
                        if (response.getData().getContentMaxLength() != 0) {
                            maxReplyLenth = response.getData().getContentMaxLength();
                        }
                    }

                    // Both failure callbacks are empty, so the list keeps whatever it showed
                    // before.
                    @Override
                    public void requestError(BaseBean bean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });

    }

    private void getPicture() {
        PhoneUtils.KKHSimpleHitBuilder("发布动态_图片按钮","发布动态");
        Intent intent = new Intent(baseContext, AlbumActivityForEvaluateActivity.class);
        // Passes the number of images already attached as photoNum.
        intent.putExtra("photoNum", mPicturePath.size());
        startActivityForResult(intent, SELECT_FROM_ALBUM);
    }

    private void takePhoto() {
        // The nine-image limit is checked only for the camera and only at exactly 9.
        if (mPicturePath.size() == 9) {
            ToastUtil.showToastText("订单评价照片最多可上传9张照片");
        } else {
            PhoneUtils.KKHSimpleHitBuilder("发布动态_相机按钮","发布动态");
            photoUri = FileUtils.getPhoto(baseContext);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is accepted only with RESULT_OK. A null photoUri returns early, which
        // also skips the setPublishBtn call at the end.
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            if (photoUri == null) {
                return;
            }
            String photoPath = photoUri.getPath();
            // The photo is scaled to Constants.IMG_WIDTH before its path is attached.
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            mPicturePath.add(photoPath);
            if (mInputImageAdapter != null) {
                mInputImageAdapter.setData(mPicturePath);
            }
        }
        // Album picks arrive through the shared static Bimp.tempSelectBitmap. Each bitmap is
        // scaled into a file, with its index i passed along, and null paths are skipped.
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                String photoPath = FileUtils.scaleBitmapIntoKKH(
                        Bimp.tempSelectBitmap.get(i).getBitmap(), Constants.IMG_WIDTH, i);
                if (photoPath != null)
                    mPicturePath.add(photoPath);
            }
            if (mInputImageAdapter != null) {
                mInputImageAdapter.setData(mPicturePath);
            }
            // 选择了图片之后清空
            Bimp.tempSelectBitmap.clear();
        }
        // Re-evaluates the send button after any result, including cancelled ones.
        setPublishBtn();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera Uri so a result delivered after recreation still finds its file.
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    /**
     * position must be a valid index into mPicturePath; the preview strip and the send button are
     * refreshed from the shrunk list.
     */
    public void deletePhoto(int position) {
        mPicturePath.remove(position);
        mInputImageAdapter.setData(mPicturePath);
        setPublishBtn();
    }

    private void appendEvaluate() {
        // Content is sent untrimmed, although the length check and the send-button check both use
        // trimmed text.
        String content = mInputEdit.getText().toString();
        progressDialog = ProgressDialog.show(this, "", "追加评价发布中请稍等...");
        // The dialog from ProgressDialog.show(context, title, message) is not cancelable, so
        // onKeyListener is the only back-key path to dismiss it.
        progressDialog.setOnKeyListener(onKeyListener);
        Map<String, String> params = new HashMap<>();
        params.put("bizId", "" + evaluateId);
        params.put("content", content);
        // Stays null when nothing is attached; otherwise it holds one File per stored path, in the
        // same order.
        File[] files = null;
        if (mPicturePath.size() > 0) {
            files = new File[mPicturePath.size()];
            for (int i = 0; i < mPicturePath.size(); i++) {
                files[i] = new File(mPicturePath.get(i));
            }
        }
        // On success the detail is refetched before the panel resets. On failure the panel still
        // resets, so the typed text and images are dropped, and the error message is shown only
        // when an error object is present.
        PostFileUtils.appendOrderEvaluate(files, params, response -> {
            getDataFromNet();
            hideInput();
        }, error -> {
            hideInput();
            if (error != null) {
                ToastUtil.showLongToastText(error.getMsg());
            }
        });

    }

    /**
     * Same flow as appendEvaluate, but the post carries parentId, set from replyId, instead of
     * bizId and goes through replyOrderEvaluate.
     */
    private void replyEvaluate() {
        String content = mInputEdit.getText().toString();
        progressDialog = ProgressDialog.show(this, "", "回复评价发布中请稍等...");
        progressDialog.setOnKeyListener(onKeyListener);
        Map<String, String> params = new HashMap<>();
        params.put("parentId", "" + replyId);
        params.put("content", content);
        File[] files = null;
        if (mPicturePath.size() > 0) {
            files = new File[mPicturePath.size()];
            for (int i = 0; i < mPicturePath.size(); i++) {
                files[i] = new File(mPicturePath.get(i));
            }
        }
        PostFileUtils.replyOrderEvaluate(files, params, response -> {
            getDataFromNet();
            hideInput();
        }, error -> {
            hideInput();
            if (error != null) {
                ToastUtil.showLongToastText(error.getMsg());
            }
        });
    }

    private void hideInput() {
        // Expects progressDialog to have been created by appendEvaluate or replyEvaluate. The
        // dialog is dismissed.
        progressDialog.dismiss();
        // Clearing the text re-runs the watcher, which disables the send button because both the
        // text and the image list are then empty.
        mInputEdit.setText("");  //清除edittext里的文字
        mPicturePath.clear(); //清除照片
        mInputImageAdapter.setData(mPicturePath);
        mInputContentLl.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the send button's listener, so only the most recently opened input type
     * is posted. A type other than TYPE_REPLY or TYPE_REVIEW still shows the panel but keeps any
     * earlier listener.
     */
    public void showEdit(int type, int leftTimes, int replyId) {
        this.inputType = type;
        this.leftTimes = leftTimes;
        this.replyId = replyId;
        if (inputType == TYPE_REPLY) {
            // Without a known nickname the reply hint is left as it was, for example blank after
            // an earlier review-mode call.
            if (!TextUtils.isEmpty(mEvaluaterName)) {
                mInputEdit.setHint("回复" + mEvaluaterName);
            }
            mInputEdit.requestFocus();
            mInputEdit.setFocusable(true);
            UIUtils.showKeyboard(this, mInputEdit);
            // Shows the count passed in; it is not re-checked against the server here.
            mInputReminderTv.setText("* 您还有" + leftTimes + "次回复此买家的机会~");
            mInputSendBtn.setOnClickListener(v -> {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_发送","主态评价详情_发送","主态评价详情");
                replyEvaluate();
            });
        }
        if (inputType == TYPE_REVIEW) {
            mInputEdit.setHint("");
            mInputEdit.requestFocus();
            mInputEdit.setFocusable(true);
            UIUtils.showKeyboard(this, mInputEdit);
            mInputReminderTv.setText("* 您还有" + leftTimes + "次评论的机会~");
            mInputSendBtn.setOnClickListener(v -> {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("客态评价详情_追加评价","客态评价详情_追加评价","客态评价详情");
                appendEvaluate();
            });

        }
        mInputContentLl.setVisibility(View.VISIBLE);
    }

    /**
     * Sending stays disabled only while the trimmed text is empty and no image is attached; either
     * one enables it.
     */
    private void setPublishBtn() {
        if (mInputEdit.getText().toString().trim().length() == 0 && mPicturePath.size() == 0) {
            mInputSendBtn.setEnabled(false);
        } else {
            mInputSendBtn.setEnabled(true);
        }
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The dialog is dismissed on a back-key press only when PhoneUtils.getNetWorkStatus
            // returns false. Returning false leaves the key event to the dialog's default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK//这里是监听了实体返回键
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 关闭dialog
                if (!PhoneUtils.getNetWorkStatus(EvaluateDetailActivity.this))
                    progressDialog.dismiss();
            }
            return false;
        }
    };

    /**
     * 进入评价详情
     * @param mContext
     */

    public static void newActivity(Context mContext) {
        // Starts with no extras, so the fetch runs with an id of -1 and the panel never opens
        // automatically.
        Intent intent = new Intent(mContext, EvaluateDetailActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 进入评价详情，传入评价ID
     * @param mContext
     * @param id 评价ID
     */

    public static void newActivity(Context mContext, int id) {
        // Supplies only the id; the panel stays closed because showEdit defaults to false.
        Intent intent = new Intent(mContext, EvaluateDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * 进入评价详情，传入评价ID
     * @param mContext 上下文
     * @param id 评价id
     * @param replyId 回复id
     * @param leftTimes 剩余次数
     * @param showEdit edit显示
     */

    public static void newReplyActivity(Context mContext, int id, int replyId, int leftTimes, boolean showEdit) {
        // Passes all four extras that initView reads, so the first fetch can open the reply or
        // follow-up panel.
        Intent intent = new Intent(mContext, EvaluateDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("leftTimes", leftTimes);
        intent.putExtra("replyId", replyId);
        intent.putExtra("showEdit", showEdit);
        mContext.startActivity(intent);
    }

    /**
     * 判断是否是在主态
     * @return
     */

    public boolean isMaster() {
        // Compares the product owner from the latest response with the stored user id; before any
        // response this compares against 0.
        return productUserId == PreferenceUtils.getInstance().getUserId();
    }

    public void showReportPop() {
        // The popup is created once and reused; each show installs a fresh item listener that
        // replaces the previous one.
        if (mReportEvaluatePop == null)
            mReportEvaluatePop = new ReportEvaluatePop(EvaluateDetailActivity.this);
        mReportEvaluatePop.show();
        mReportEvaluatePop.setClickPopItemListener(new ReportEvaluatePop.OnclickPopItemListener() {
            @Override
            public void clickDelete() {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_申诉","主态评价详情_申诉","主态评价详情");
                // The appeal action opens ChatActivity with fixed support-account extras rather
                // than any id from the evaluation.
                Intent intent = new Intent(EvaluateDetailActivity.this, ChatActivity.class);
                intent.putExtra("userId", "zenvoro");
                intent.putExtra("userName", "空空狐客服");
                startActivity(intent);
            }

            @Override
            public void clickCancel() {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("主态评价详情_取消申诉","主态评价详情_取消申诉","主态评价详情");
            }
        });

    }
}
