/*
 * Lets a user refuse a return request. It loads the refusal reasons from the server into a
 * single-choice list and collects photos by camera or gallery, each followed by a crop step. It
 * then posts the description, the chosen reason and the photo files together with the return id
 * taken from the launching intent. The lists photoPaths and bitmaps are kept index-aligned: a path
 * is recorded when cropping starts, and its bitmap is added only once the crop returns OK. A
 * successful submit sets a result code and finishes the screen.
 */
package com.zenvoro.kkh.person.order.returned;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ReturnApplyFormBean;
import com.zenvoro.kkh.home.search.adapter.ReturnReasonAdapter;
import com.zenvoro.kkh.person.view.ShowBigPhotoActivity2;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.GetPhotoPop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 不同意退货退款
 */
public class DisagreeReturnActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private EditText return_desc;
    private TextView return_price;
    ImageView takePhoto;
    private RelativeLayout apply_return;
    private ImageView take1, take2;
    /**
     * Pixel size of R.dimen.dp, used to scale the border drawn around each cropped photo.
     */
    private float dp;
    private ListView return_reason_listview;
    private ReturnApplyFormBean mReturnApplyFormBean;
    private ReturnReasonAdapter mReturnReasonAdapter;
    private ProgressDialog progressDialog;

    /**
     * Index i of bitmaps and of photoPaths describe the same photo, and the preview and delete
     * logic rely on this.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Output URI of the camera shot, kept across recreation through the saved instance state so
     * the crop step can still find the image.
     */
    private Uri photoUri;
    /**
     * Return-order id from the "id" extra, sent back as the "id" parameter on submit.
     */
    private String id;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_disagree_return);
        return_desc = (EditText) findViewById(R.id.return_desc);
        return_price = (TextView) findViewById(R.id.return_price);
        takePhoto = (ImageView) findViewById(R.id.take_photo);
        apply_return = (RelativeLayout) findViewById(R.id.apply_return);
        take1 = (ImageView) findViewById(R.id.take_1);
        take2 = (ImageView) findViewById(R.id.take_2);
        mBack = (ImageView) findViewById(R.id.iv_left_img);
        mBack.setOnClickListener(this);

        take1.setOnClickListener(this);
        take2.setOnClickListener(this);
        apply_return.setOnClickListener(this);
        takePhoto.setOnClickListener(this);

        dp = getResources().getDimension(R.dimen.dp);
        return_desc.setSelection(return_desc.getText().length());
        return_reason_listview = (ListView) findViewById(R.id.return_reason_listview);
        id = getIntent().getStringExtra("id");
        // The adapter must exist before getData runs, because its callback fills
        // mReturnReasonAdapter.
        initListView();

        getData();

    }


    public void getData() {
        // When the list comes back null or empty, the adapter stays empty, and the submit click is
        // ignored by the guard in onClick. Otherwise the first reason is preselected so that a
        // checked position always exists at submit time.
        InteractionUtil.getInstance().returnDisagreeForm(result -> {
            mReturnApplyFormBean = GsonUtil.jsonToBean(result, ReturnApplyFormBean.class);
            if (mReturnApplyFormBean.reasonList == null || mReturnApplyFormBean.reasonList.isEmpty()) {
                return;
            }
            mReturnApplyFormBean.reasonList.get(0).isChecked = true;
            mReturnReasonAdapter.setData(mReturnApplyFormBean.reasonList);
            mReturnReasonAdapter.notifyDataSetChanged();

        });
    }

    private void initListView() {
        mReturnReasonAdapter = new ReturnReasonAdapter(this);
        return_reason_listview.setAdapter(mReturnReasonAdapter);
        // Keeps a single selection: every flag is cleared, then only the tapped row is set. For
        // example, with four reasons, tapping position 2 leaves only item 2 checked.
        return_reason_listview.setOnItemClickListener((parent, view, position, rowId) -> {
            for (int i = 0; i < mReturnReasonAdapter.getData().size(); i++) {
                mReturnReasonAdapter.getData().get(i).isChecked = false;
            }
            mReturnReasonAdapter.getItem(position).isChecked = true;
            mReturnReasonAdapter.notifyDataSetChanged();

        });
    }

    private void showBigPhoto(int position) {
        // The position indexes photoPaths. A deletion made in the preview comes back through
        // onActivityResult with requestCode 1, resultCode 1 and a "position" extra.
        ShowBigPhotoActivity2.newActivity(baseContext, photoPaths.get(position), position, 1);
    }

    private GetPhotoPop getPhotoPop;

    private void takePhoto() {
        UIUtils.hideKeyboard(baseContext, takePhoto);
        // The popup is created once and reused. Its listeners are reassigned on every call.
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();
        getPhotoPop.setSelectPictureListener(() -> FileUtils.getPicture(baseContext));
        // The camera listener stores the returned URI so the TAKE_PHOTO result can start cropping
        // from it.
        getPhotoPop.setSelectTakePhotoListener(() -> photoUri = FileUtils.getPhoto(baseContext));
    }

    private void postApply() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id); //退货单id
        // Files are built in the same order as photoPaths, so the upload order matches the
        // thumbnails.
        File[] files = new File[photoPaths.size()];
        for (int i = 0; i < photoPaths.size(); i++) {
            files[i] = new File(photoPaths.get(i));
        }
        params.put("description", return_desc.getText().toString());
        // Sends the server id of the checked reason. This works because getData preselected one
        // item.
        params.put("reason", mReturnApplyFormBean.reasonList.get(mReturnReasonAdapter.getCheckedItemPosition()).id + "");
        // Both callbacks dismiss the dialog opened in onClick. On success the caller receives
        // Constants.disagree_return_activity as the result code before this screen finishes.
        PostFileUtils.refusedReturnOrder(files, params, response -> {
            setResult(Constants.disagree_return_activity);
            ActivityUtil.finishActivity(baseContext);
            progressDialog.dismiss();
        }, error -> {
            if (error != null) {
                ToastUtil.showToastText(error.getMsg());
            }
            progressDialog.dismiss();
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // //拍照取得照片
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {// 点击拍照
            // The crop's output path is recorded now, so the CLIP_PHOTO branch can load it from
            // the end of the list.
            String photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
            photoPaths.add(photoPath);
        }
        if (requestCode == Constants.CLIP_PHOTO) {//截取图片
            if (resultCode == RESULT_OK && data != null) {
                // Loads the newest path and frames it at 480x480 with a border of (int)(dp*1.6).
                // For example, dp = 3 px gives 4 px. The bitmap is kept only while fewer than
                // three are shown.
                Bitmap bitmap = Bimp.getLoacalBitmap(photoPaths.get(photoPaths.size() - 1));
                bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (dp * 1.6f));
                if (bitmaps.size() < 3) {
                    bitmaps.add(bitmap);
                    setPhotoImage();
                }
            } else {
                // A cancelled or failed crop drops the pending path so the two lists stay the same
                // length.
                photoPaths.remove(photoPaths.size() - 1);
            }
        }
        // A gallery pick follows the camera path: the crop target is recorded here and the bitmap
        // arrives in the CLIP_PHOTO branch.
        if (requestCode == Constants.RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) { //相册选择图片
            final Uri uri = data.getData();
            if (uri != null) {
                String photoPath = FileUtils.startPhotoZoom(baseContext, uri);
                photoPaths.add(photoPath);
            }
        }
        // 查看大图时删除了图片
        if (requestCode == 1 && resultCode == 1) {
            // The same index is removed from both lists so they stay aligned, and then the slots
            // are redrawn.
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                bitmaps.remove(position);
                photoPaths.remove(position);
                setPhotoImage();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, photoUri would be null if the activity were recreated while the camera was
        // open.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    private void setPhotoImage() {
        // Fills two thumbnail slots plus the add button. With three photos, the add button shows
        // the third image and stops adding. Counts above three are not handled and leave the views
        // unchanged.
        switch (bitmaps.size()) {
            case 0:
                take1.setVisibility(View.GONE);
                take2.setVisibility(View.GONE);
                takePhoto.setImageResource(R.drawable.btn_return_img);
                break;
            case 1:
                take1.setVisibility(View.VISIBLE);
                take2.setVisibility(View.GONE);
                take1.setImageBitmap(bitmaps.get(0));
                takePhoto.setImageResource(R.drawable.btn_return_img);
                break;
            case 2:
                take1.setVisibility(View.VISIBLE);
                take2.setVisibility(View.VISIBLE);
                take1.setImageBitmap(bitmaps.get(0));
                take2.setImageBitmap(bitmaps.get(1));
                takePhoto.setImageResource(R.drawable.btn_return_img);
                break;
            case 3:
                take1.setVisibility(View.VISIBLE);
                take2.setVisibility(View.VISIBLE);
                take1.setImageBitmap(bitmaps.get(0));
                take2.setImageBitmap(bitmaps.get(1));
                takePhoto.setImageBitmap(bitmaps.get(2));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.take_photo:
                // When all three slots are full, the add button opens the third photo's preview
                // instead of taking a new one.
                if (bitmaps.size() == 3) {
                    showBigPhoto(2);
                    return;
                }
                takePhoto();
                break;
            case R.id.take_1:
                showBigPhoto(0);
                break;
            case R.id.take_2:
                showBigPhoto(1);
                break;
            case R.id.apply_return:
                // With no reasons loaded there is nothing valid to send, so no dialog is shown and
                // no request is made.
                if (mReturnApplyFormBean == null || mReturnApplyFormBean.reasonList == null
                        || mReturnApplyFormBean.reasonList.isEmpty()) {
                    break;
                }
                // The dialog is stored in a field so the network callbacks in postApply can
                // dismiss it.
                progressDialog = ProgressDialog.show(baseContext, "", "申请提交中，请稍等...");
                postApply();
                break;
        }
    }

    /**
     * Puts the return id under "id", the key initView reads, and hands flag to
     * ActivityUtil.startActivityForResult.
     */
    public static void newActivity(BaseActivity baseContext, String orderReturnId, int flag) {
        Intent intent = new Intent(baseContext, DisagreeReturnActivity.class);
        intent.putExtra("id", orderReturnId);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }
}
