/*
 * Runs a screen where the user rates a finished order with one to five stars, checks at most three
 * tags offered for that star level, writes text and attaches photos, then submits it all. On start
 * it reads bizId, kkbNum, tag and position from the launching Intent, binds views and listeners,
 * then posts bizId to fetch the product snapshot, per-level tag lists and the text length limit
 * into mEvaluateBean. Star taps go through setStar, which rebuilds the tag rows, sets hint and
 * reminder text and recolours the publish button through setPublishTv. Text edits, photo results
 * and tag taps update the shared fields mScore, tagList and mPicturePath, which publishEvaluate
 * sends with the photo files. On success it opens the success screen, posts tag and position on
 * EventListenerBus and closes.
 */
package com.zenvoro.kkh.evaluate.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.engine.EventListenerBus;
import com.zenvoro.kkh.evaluate.bean.PublishEvaluateBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.adapter.PublishDynamicPictureAdapter;
import com.zenvoro.kkh.service.OnKeyboardVisibilityListener;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.ExpandableHeightGridView;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishEvaluateActivity extends BaseActivity {

    /**
     * Text length limit: 200 until setProductData replaces it with the server's contentMaxLength.
     * The TextWatcher trims input to it and shows how many characters remain.
     */
    private int mMaxEvaluate = 200;
    private ImageView mBackIv;
    private TextView mPublishTv;
    private MySimpleDraweeView mProductIv;
    private TextView mProductName;
    private TextView mProductKind;
    private TextView mProductPrice;
    private TextView mProductOrderTime;
    private ImageView mEvaluateStar1;
    private ImageView mEvaluateStar2;
    private ImageView mEvaluateStar3;
    private ImageView mEvaluateStar4;
    private ImageView mEvaluateStar5;
    private LinearLayout mLabelLl;
    private EditText mEditText;
    private ImageView mSelectPhotoIv;
    private ImageView mTakePhotoIv;
    private TextView mEvaluateNum;
    private LinearLayout mPublishContent;
    private ExpandableHeightGridView mGridView;
    private PublishDynamicPictureAdapter mAdapter;
    /**
     * Paths of attached photos in display order. The grid adapter gets this list through setData,
     * deletePic removes entries by index, and publishEvaluate turns each path into a File.
     */
    private List<String> mPicturePath = new ArrayList<String>();
    /**
     * Request code for the album screen. onActivityResult accepts that result only when resultCode
     * equals BACK_FROM_ALBUM, not RESULT_OK.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    /**
     * Current star rating, 0 until a star is tapped. At 0 publishing does nothing and back leaves
     * without a dialog. setTag compares the new level against this value, so setStar must update
     * it only after calling setTag.
     */
    private int mScore = 0;
    private ProgressDialog progressDialog;
    /**
     * -1 when the Intent carries no bizId, as with the no-argument newActivity.
     */
    private int bizId = -1;
    private PublishEvaluateBean mEvaluateBean;
    /**
     * Ids of checked tags, held to at most three by the tag click handlers and cleared whenever
     * the star level changes.
     */
    private List<Integer> tagList = new ArrayList<Integer>();
    private TextView mEvaluateReminder;
    /**
     * When positive, the reminder keeps the reward text set in init and setStar leaves it alone;
     * -1 when the extra is missing.
     */
    private int kkbNum;
    private ScrollView mScrollView;
    /**
     * Together with position, sent through EventListenerBus after a successful publish.
     * getStringExtra returns null when the extra is absent, which replaces the initial empty
     * string.
     */
    private String tag = "";
    private int position = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_evaluate);
        // Extras are read before init because init decides the reminder from kkbNum, and the
        // product request runs last so every view is bound before its response can arrive.
        bizId = getIntent().getIntExtra("bizId", -1);
        kkbNum = getIntent().getIntExtra("kkbNum", -1);
        tag = getIntent().getStringExtra("tag");
        position = getIntent().getIntExtra("position", -1);
        init();
        bindEvent();
        getProductData();
    }

    /**
     * Both failure callbacks are empty. After a failure mEvaluateBean stays null, setTag then
     * builds no tag rows, and mMaxEvaluate keeps its default of 200.
     */
    private void getProductData() {
        Map<String, String> params = new HashMap<>();
        params.put("bizId", String.valueOf(bizId));
        InternetBridge.getInstance().sendPost(Constants.PUBLISH_EVALUATE_GET_PRODUCT, PublishEvaluateBean.class, params, new NetWorkResponseListener<PublishEvaluateBean>() {
            @Override
            public void requestCompleted(PublishEvaluateBean response) {
                mEvaluateBean = response;
                setProductData();
            }

            @Override
            public void requestError(BaseBean baseBean) {
            }

            @Override
            public void netWorkError() {
            }
        });
    }

    private void setProductData() {
        // Expects data, snapshoot, image and snapshootProduct all to be present in the response.
        // The counter starts at the full limit because no text has been typed yet.
        mMaxEvaluate = mEvaluateBean.data.contentMaxLength;
        mEvaluateNum.setText(String.valueOf(mMaxEvaluate));

        if (!TextUtils.isEmpty(mEvaluateBean.data.snapshoot.image.url)) {
            KKLogUtils.e("");
            mProductIv.setImageURI(Uri.parse(mEvaluateBean.data.snapshoot.image.url));
        }
        mProductName.setText("" + mEvaluateBean.data.snapshoot.snapshootProduct.brand);
        mProductKind.setText("" + mEvaluateBean.data.snapshoot.snapshootProduct.categoryName);
        mProductPrice.setText("￥ " + mEvaluateBean.data.snapshoot.snapshootProduct.currentPrice);
        mProductOrderTime.setText("订单完成时间: " + StringUtils.formatTime(mEvaluateBean.data.completeTime));
    }

    /**
     * Rebuilds the tag rows for star level id, but only when id differs from mScore, so tapping
     * the current star again keeps the checked tags. It uses at most six tags from tagMap.get(id):
     * three or fewer go in one horizontal row, otherwise the first three fill row one and the rest
     * row two. Example: eight tags are cut to six and laid out as two rows of three; five tags
     * become rows of three and two.
     */
    private void setTag(int id) {
        if (id != mScore) {
            // Changing level drops every earlier choice, because those tag ids belong to the
            // previous level's list.
            tagList.clear();
            mLabelLl.removeAllViews();
            mLabelLl.removeAllViews();
            if (null == mEvaluateBean || null == mEvaluateBean.data || null == mEvaluateBean.data.tagMap) {
                return;
            }
            List<PublishEvaluateBean.DataBean.TagBean> list = mEvaluateBean.data.tagMap.get(id);
            if (null == list || list.size() == 0) {
                return;
            }
            // Keeps indices 0 to 5 only, so the second row never holds more than three tags.
            if (list.size() > 6) {
                list = list.subList(0, 6);
            }
            if (null == list) {
                return;
            } else if (list.size() <= 3) {
                LinearLayout lin1 = new LinearLayout(this);
                lin1.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < list.size(); i++) {
                    final int tagId = list.get(i).id;
                    final String name = list.get(i).name;
                    View tagView = LayoutInflater.from(this).inflate(R.layout.layout_publish_evaluate_tag, null);
                    final CheckedTextView tagTv = (CheckedTextView) tagView.findViewById(R.id.publish_evaluate_tag);
                    tagTv.setText(name);
                    // Casting tagId to Integer makes remove(Object) run instead of remove(int
                    // index), so the tag's id is removed rather than the element at that position.
                    // When a fourth tag is tapped, the handler shows a toast and returns before
                    // toggle, so the view stays unchecked.
                    tagTv.setOnClickListener(v -> {
                        if (tagTv.isChecked()) {
                            tagList.remove((Integer) tagId);
                        } else {
                            if (tagList.size() >= 3) {
                                ToastUtil.showToastText(getString(R.string.toast_evaluate_tag_limit));
                                return;
                            }
                            // Only this single-row branch records an analytics hit with the tag
                            // name when a tag is checked.
                            PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u6807\u7b7e_" + name, "\u53d1\u8868\u8bc4\u8bba_\u6807\u7b7e_" + name, "\u53d1\u8868\u8bc4\u4ef7");
                            tagList.add(tagId);
                        }
                        tagTv.toggle();
                    });
                    lin1.addView(tagView);
                }
                mLabelLl.addView(lin1);
            } else {
                LinearLayout lin1 = new LinearLayout(this);
                lin1.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout lin2 = new LinearLayout(this);
                lin2.setOrientation(LinearLayout.HORIZONTAL);
                // With four to six tags here, indices 0 to 2 always exist, so the first row always
                // gets three tags.
                for (int i = 0; i < 3; i++) {
                    final int tagId = list.get(i).id;

                    View tagView = LayoutInflater.from(this).inflate(R.layout.layout_publish_evaluate_tag, null);
                    CheckedTextView tagTv = (CheckedTextView) tagView.findViewById(R.id.publish_evaluate_tag);
                    tagTv.setText(list.get(i).name);
                    // Same check and limit rule as the single-row case, sharing tagList, so the
                    // three-tag limit counts across both rows.
                    tagTv.setOnClickListener(v -> {
                        if (tagTv.isChecked()) {
                            tagList.remove((Integer) tagId);
                        } else {
                            if (tagList.size() >= 3) {
                                ToastUtil.showToastText(getString(R.string.toast_evaluate_tag_limit));
                                return;
                            }
                            tagList.add(tagId);
                        }
                        tagTv.toggle();
                    });
                    lin1.addView(tagView);
                }
                // Runs over indices 3 up to the capped size, so this row holds one to three tags.
                for (int i = 3; i < list.size(); i++) {
                    final int tagId = list.get(i).id;

                    View tagView = LayoutInflater.from(this).inflate(R.layout.layout_publish_evaluate_tag, null);
                    CheckedTextView tagTv = (CheckedTextView) tagView.findViewById(R.id.publish_evaluate_tag);
                    tagTv.setText(list.get(i).name);
                    // Only second-row tags show this margin view, which offsets them from the
                    // first row.
                    tagView.findViewById(R.id.publish_evaluate_margin).setVisibility(View.VISIBLE);
                    tagTv.setText(list.get(i).name);
                    tagTv.setOnClickListener(v -> {
                        if (tagTv.isChecked()) {
                            tagList.remove((Integer) tagId);
                        } else {
                            if (tagList.size() >= 3) {
                                ToastUtil.showToastText(getString(R.string.toast_evaluate_tag_limit));
                                return;
                            }
                            tagList.add(tagId);
                        }
                        tagTv.toggle();
                    });
                    lin2.addView(tagView);
                }
                mLabelLl.addView(lin1);
                mLabelLl.addView(lin2);
            }
        }
    }

    private void init() {
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mPublishTv = (TextView) findViewById(R.id.publish_evaluate_confirm);
        mProductIv = (MySimpleDraweeView) findViewById(R.id.product_img);
        mProductName = (TextView) findViewById(R.id.product_name);
        mProductKind = (TextView) findViewById(R.id.product_kind);
        mProductPrice = (TextView) findViewById(R.id.product_price);
        mProductOrderTime = (TextView) findViewById(R.id.product_time);
        mEvaluateStar1 = (ImageView) findViewById(R.id.evaluate_star_1);
        mEvaluateStar2 = (ImageView) findViewById(R.id.evaluate_star_2);
        mEvaluateStar3 = (ImageView) findViewById(R.id.evaluate_star_3);
        mEvaluateStar4 = (ImageView) findViewById(R.id.evaluate_star_4);
        mEvaluateStar5 = (ImageView) findViewById(R.id.evaluate_star_5);
        mLabelLl = (LinearLayout) findViewById(R.id.evaluate_label);
        mEditText = (EditText) findViewById(R.id.edit_evaluate);
        mSelectPhotoIv = (ImageView) findViewById(R.id.evaluate_select_pic);
        mTakePhotoIv = (ImageView) findViewById(R.id.evaluate_take_photo);
        mEvaluateNum = (TextView) findViewById(R.id.evaluate_num);
        mGridView = (ExpandableHeightGridView) findViewById(R.id.evaluate_photo_grid);
        mPublishContent = (LinearLayout) findViewById(R.id.evaluate_content);
        mEvaluateReminder = (TextView) findViewById(R.id.evaluate_reminder_text);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mGridView.setExpanded(true);
        // Any positive kkbNum is formatted into a reward span and shown from the start; otherwise
        // the reminder stays hidden until setStar handles it.
        if (kkbNum > 0) {
            mEvaluateReminder.setText(UIUtils.getEvaluateKKBSpan(kkbNum + ""));
            mEvaluateReminder.setVisibility(View.VISIBLE);
        } else {
            mEvaluateReminder.setVisibility(View.GONE);
        }
    }

    private void bindEvent() {
        // The on-screen back icon and the hardware back key both go through showFinishDialog.
        mBackIv.setOnClickListener(v -> showFinishDialog());
        mPublishTv.setOnClickListener(v -> publishEvaluate());
        // Each star passes its own number to setStar and then records a hit named after that
        // number.
        mEvaluateStar1.setOnClickListener(v -> {
            setStar(1);
            PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_1", "\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_1", "\u53d1\u8868\u8bc4\u8bba");
        });
        mEvaluateStar2.setOnClickListener(v -> {
            setStar(2);
            PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_2", "\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_2", "\u53d1\u8868\u8bc4\u8bba");
        });
        mEvaluateStar3.setOnClickListener(v -> {
            setStar(3);
            PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_3", "\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_3", "\u53d1\u8868\u8bc4\u8bba");
        });
        mEvaluateStar4.setOnClickListener(v -> {
            setStar(4);
            PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_4", "\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_4", "\u53d1\u8868\u8bc4\u8bba");
        });
        mEvaluateStar5.setOnClickListener(v -> {
            setStar(5);
            PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_5", "\u53d1\u8868\u8bc4\u8bba_\u8bc4\u661f_5", "\u53d1\u8868\u8bc4\u8bba");
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = mEditText.getText().toString();
                int inputNum = inputStr.length();
                if (inputNum > mMaxEvaluate) {
                    inputStr = inputStr.substring(0, mMaxEvaluate);
                    mEditText.setText(inputStr);
                    mEditText.setSelection(mMaxEvaluate);
                    mEvaluateNum.setText("0");
                } else {
                    mEvaluateNum.setText(String.valueOf(mMaxEvaluate - inputNum));
                }
                // Every edit recolours the publish button, since non-empty text alone can make it
                // active.
                setPublishTv();
            }
        });

        // Each cell is a third of the screen width minus 32dp, after one 4dp gap. Example with a
        // 1080px screen and a density of 3: 1080 - 96 = 984 and (984 - 12) / 3 = 324px per cell.
        int screenWidth = PhoneUtils.getScreenWidth(this);
        int gridWidth = screenWidth - PhoneUtils.dip2px(this, 32.0F);
        int itemSpace = PhoneUtils.dip2px(this, 4.0F);
        int itemWidth = (gridWidth - itemSpace) / 3;
        mAdapter = new PublishDynamicPictureAdapter(this, itemWidth);
        mGridView.setAdapter(mAdapter);
        mSelectPhotoIv.setOnClickListener(v -> {
            // Once nine paths are held, the album is not opened and a toast is shown instead.
            if (mPicturePath.size() >= 9) {
                ToastUtil.showToastText("\u8ba2\u5355\u8bc4\u4ef7\u4e2d\u7167\u7247\u6700\u591a\u53ef\u4e0a\u4f209\u5f20");
            } else {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u76f8\u518c", "\u53d1\u8868\u8bc4\u8bba_\u76f8\u518c", "\u53d1\u8868\u8bc4\u8bba");
                getPicture();
            }
        });
        mTakePhotoIv.setOnClickListener(v -> {
            // The camera button follows the same nine-photo limit as the album button.
            if (mPicturePath.size() >= 9) {
                ToastUtil.showToastText("\u8ba2\u5355\u8bc4\u4ef7\u4e2d\u7167\u7247\u6700\u591a\u53ef\u4e0a\u4f209\u5f20");
            } else {

                PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u76f8\u673a", "\u53d1\u8868\u8bc4\u8bba_\u76f8\u673a", "\u53d1\u8868\u8bc4\u8bba");
                takePhoto();
            }
        });
        // Whenever the soft keyboard appears, the ScrollView jumps to its bottom.
        UIUtils.setKeyboardListener(this, new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });


    }

    /**
     * Applies a rating of 1 to 5. When kkbNum is not positive, the reminder is shown with fixed
     * text from 3 stars up, and hidden with empty text below 3. The call order matters: setTag
     * must see the old mScore. Then all stars are reset to empty and the first score are filled,
     * the hint is chosen by score < 3, the button is recoloured and the content section is
     * revealed.
     */
    private void setStar(int score) {
        if (kkbNum <= 0) {
            if (score >= 3) {
                mEvaluateReminder.setVisibility(View.VISIBLE);
            } else {
                mEvaluateReminder.setVisibility(View.GONE);
            }
            mEvaluateReminder.setText(score < 3 ? "" : "\u54ea\u4e9b\u5730\u65b9\u505a\u5f97\u597d\uff1f\u7ed9\u4e9b\u9f13\u52b1\u5427\uff01");
        }

        // Must run before mScore is updated; otherwise setTag would see equal values and skip
        // rebuilding the tags.
        setTag(score);
        mScore = score;
        mEvaluateStar1.setImageResource(R.drawable.evaluate_detail_empty);
        mEvaluateStar2.setImageResource(R.drawable.evaluate_detail_empty);
        mEvaluateStar3.setImageResource(R.drawable.evaluate_detail_empty);
        mEvaluateStar4.setImageResource(R.drawable.evaluate_detail_empty);
        mEvaluateStar5.setImageResource(R.drawable.evaluate_detail_empty);
        // Any value outside 1 to 5 leaves all five stars empty after the reset above.
        switch (score) {
            case 1:
                mEvaluateStar1.setImageResource(R.drawable.evaluate_detail_full);
                break;
            case 2:
                mEvaluateStar1.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar2.setImageResource(R.drawable.evaluate_detail_full);
                break;
            case 3:
                mEvaluateStar1.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar2.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar3.setImageResource(R.drawable.evaluate_detail_full);
                break;
            case 4:
                mEvaluateStar1.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar2.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar3.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar4.setImageResource(R.drawable.evaluate_detail_full);
                break;
            case 5:
                mEvaluateStar1.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar2.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar3.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar4.setImageResource(R.drawable.evaluate_detail_full);
                mEvaluateStar5.setImageResource(R.drawable.evaluate_detail_full);
                break;
        }

        mEditText.setHint(score < 3 ? "\u8bf7\u5199\u660e\u5bf9\u672c\u6b21\u4ea4\u6613\u4e0d\u6ee1\u610f\u7684\u7406\u7531(\u4e0d\u5c11\u4e8e5\u4e2a\u5b57)" : "\u7ed9\u4f18\u8d28\u4e70\u5bb6\u4e00\u4e9b\u9f13\u52b1\u5427(\u4e0d\u5c11\u4e8e5\u4e2a\u5b57)");
        setPublishTv();
        mPublishContent.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current photo count as photoNum so the album screen knows how many are already
     * attached. The result comes back under SELECT_FROM_ALBUM.
     */
    private void getPicture() {
        PhoneUtils.KKHSimpleHitBuilder("\u53d1\u5e03\u52a8\u6001_\u56fe\u7247\u6309\u94ae", "\u53d1\u5e03\u52a8\u6001");
        Intent getImage = new Intent(baseContext, AlbumActivityForEvaluateActivity.class);
        getImage.putExtra("photoNum", mPicturePath.size());
        startActivityForResult(getImage, SELECT_FROM_ALBUM);
    }

    /**
     * photoUri is kept across activity recreation, so a capture result that arrives after the
     * activity was rebuilt can still find its file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    private Uri photoUri;

    /**
     * Stores the Uri returned by FileUtils.getPhoto. The TAKE_PHOTO branch of onActivityResult
     * later reads that file path, so this field must still be set when the result arrives.
     */
    private void takePhoto() {
        PhoneUtils.KKHSimpleHitBuilder("\u53d1\u5e03\u52a8\u6001_\u76f8\u673a\u6309\u94ae", "\u53d1\u5e03\u52a8\u6001");
        photoUri = FileUtils.getPhoto(baseContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            if (photoUri == null) {
                return;
            }
            // The captured file is scaled to Constants.IMG_WIDTH at its own path, and that same
            // path is added to the list.
            String photoPath = photoUri.getPath();

            // Scale down the captured photo
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);

            mPicturePath.add(photoPath);
            if (mAdapter != null) {
                mAdapter.setData(mPicturePath);
            }
            setPublishTv();
        }
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            // Bimp.tempSelectBitmap is static and filled by the album screen. Each bitmap is
            // written to a scaled file keyed by its index i, and a null path is skipped, so the
            // number added can be less than the number selected.
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                String photoPath = FileUtils.scaleBitmapIntoKKH(Bimp.tempSelectBitmap.get(i).getBitmap(), Constants.IMG_WIDTH, i);
                if (photoPath != null) {
                    mPicturePath.add(photoPath);
                }
            }
            if (mAdapter != null) {
                mAdapter.setData(mPicturePath);
            }
            // Clearing the static list after use means the next album visit starts with nothing
            // selected.
            Bimp.tempSelectBitmap.clear();
            setPublishTv();
        }
    }

    /**
     * Called with an index into mPicturePath, which must lie within the list's current size, and
     * pushes the shortened list back to the grid.
     */
    public void deletePic(int position) {
        mPicturePath.remove(position);
        mAdapter.setData(mPicturePath);
    }

    /**
     * Only changes the text colour; the button stays clickable and publishEvaluate does its own
     * checks. It turns active red when the score is above 2, when any text is entered, or when any
     * photo is attached, and grey otherwise. Example: score 0 with one photo and no text gives
     * red.
     */
    private void setPublishTv() {
        String inputStr = mEditText.getText().toString();
        if ((mScore == 1 || mScore == 2) && !TextUtils.isEmpty(inputStr)) {
            mPublishTv.setTextColor(0xfffe7167);
        } else if (mScore > 2 || !TextUtils.isEmpty(inputStr) || mPicturePath.size() != 0) {
            mPublishTv.setTextColor(0xfffe7167);
        } else {
            mPublishTv.setTextColor(0xffc8c8c8);
        }
    }

    /**
     * Starts the screen without extras, so bizId, kkbNum and position read as -1 and tag as null.
     */
    public static void newActivity(Context mContext) {
        Intent intent = new Intent(mContext, PublishEvaluateActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Packs the four values read back in initView under the same keys.
     */
    public static void newActivity(Context mContext, int bizId, int kkbNum, String tag, int position) {
        Intent intent = new Intent(mContext, PublishEvaluateActivity.class);
        intent.putExtra("bizId", bizId);
        intent.putExtra("kkbNum", kkbNum);
        intent.putExtra("tag", tag);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    /**
     * With no rating it returns silently. Below 3 stars, PhoneUtils.getRealLenth(content) must
     * reach 10 or a toast is shown. Otherwise it shows a progress dialog and sends bizId and level
     * as strings, together with tagList, the text and the photo files.
     */
    private void publishEvaluate() {
        String content = mEditText.getText().toString();
        if (mScore == 0) {
            return;
        } else if (mScore < 3 && PhoneUtils.getRealLenth(content) < 10) {
            ToastUtil.showToastText("\u8bc4\u4ef7\u4e0d\u80fd\u5c11\u4e8e 5 \u4e2a\u6c49\u5b57\u6216 10 \u4e2a\u5b57\u6bcd\u5662~");
        } else {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u63d0\u4ea4", "\u53d1\u8868\u8bc4\u8bba_\u63d0\u4ea4", "\u53d1\u8868\u8bc4\u8bba");
            progressDialog = ProgressDialog.show(this, "", "\u52a8\u6001\u53d1\u5e03\u4e2d\u8bf7\u7a0d\u7b49...");
            // The key listener is attached so that back while waiting can close the dialog when
            // the network is down.
            progressDialog.setOnKeyListener(onKeyListener);
            Map<String, Object> params = new HashMap<>();
            params.put("bizId", "" + bizId);
            params.put("level", "" + mScore);
            // The list of Integer ids goes out as tagId[0], tagId[1], ...; none when no tag is checked.
            params.put("tagId", tagList);
            params.put("content", content);
            // Stays null when no photos are attached, so publishOrderEvaluate receives null rather
            // than an empty array.
            File[] files = null;
            if (mPicturePath.size() > 0) {
                files = new File[mPicturePath.size()];
                for (int i = 0; i < mPicturePath.size(); i++) {
                    files[i] = new File(mPicturePath.get(i));
                }
            }
            PostFileUtils.publishOrderEvaluate(files, params, response -> {
                progressDialog.dismiss();
                // The success screen gets true only when the rating is 3 or more and at least one
                // photo was sent.
                if (mScore >= 3 && mPicturePath.size() > 0) {
                    PublishEvaluateSuccessActivity.newActivity(this, response.getData().getReview().getId(), true, kkbNum);
                } else {
                    PublishEvaluateSuccessActivity.newActivity(this, response.getData().getReview().getId(), false, kkbNum);
                }
                // Tells whoever registered under tag that the item at position was reviewed,
                // before this screen finishes.
                EventListenerBus.getInstance().sendEvent(tag, position);
                finish();
            }, error -> {
                // The dialog is dismissed even when no error object arrives, and the message is
                // shown only if one does.
                progressDialog.dismiss();
                if (null != error) {
                    ToastUtil.showLongToastText(error.getMsg());
                }
            });
        }
    }

    /**
     * Reacts to back only on ACTION_DOWN and closes the progress dialog only when
     * PhoneUtils.getNetWorkStatus reports no network. Returning false leaves the key to the
     * dialog's own default handling.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!PhoneUtils.getNetWorkStatus(PublishEvaluateActivity.this)) {
                    progressDialog.dismiss();
                }
            }
            return false;
        }
    };

    /**
     * Once a star is chosen, leaving needs confirmation and finish runs only from the dialog
     * callback. With no rating, it logs a hit and finishes at once.
     */
    private void showFinishDialog() {
        if (mScore > 0) {
            DialogUtils.showExitPublishEvaluateDlg(this, () -> {
                        PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u8fd4\u56de", "\u53d1\u8868\u8bc4\u8bba_\u8fd4\u56de", "\u53d1\u8868\u8bc4\u8bba");
                        finish();
                    }
            );

        } else {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("\u53d1\u8868\u8bc4\u8bba_\u8fd4\u56de", "\u53d1\u8868\u8bc4\u8bba_\u8fd4\u56de", "\u53d1\u8868\u8bc4\u8bba");
            finish();
        }
    }

    /**
     * Replaces the default finish with the same confirmation rule as the back icon.
     */
    @Override
    public void onBackPressed() {
        showFinishDialog();
    }
}
