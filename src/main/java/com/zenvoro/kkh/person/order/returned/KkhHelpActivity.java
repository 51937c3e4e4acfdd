/*
 * Screen where the user asks for help returning an order: they pick one reason from a
 * server-supplied list, type a description, attach up to three photos, and submit. initView
 * injects the views, reads the order id and attaches the reason adapter; getDataFromNet then loads
 * the form and preselects the first reason. Each photo, from camera or gallery, goes through a
 * crop step. Its file path is appended to photoPaths when the crop starts, and its framed bitmap
 * is appended to bitmaps when the crop succeeds. postApply sends the id, text, paths and checked
 * reason id, then finishes with a result code.
 */
package com.zenvoro.kkh.person.order.returned;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ReturnApplyFormBean;
import com.zenvoro.kkh.home.search.adapter.ReturnReasonAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：KKH帮我退货界面
 */

public class KkhHelpActivity extends BaseActivity {

    @ViewInject(R.id.return_reason_listview)
    private ListView return_reason_listview;
    /**
     * Holds the reason rows; its items carry the isChecked flag that postApply reads back through
     * getCheckedItemPosition.
     */
    private ReturnReasonAdapter mReturnReasonAdapter;

    private GetPhotoPop getPhotoPop;
    /**
     * Camera output URI, set when the user chooses to take a photo and read back when the
     * TAKE_PHOTO result arrives.
     */
    private Uri photoUri;
    /**
     * Framed thumbnails in display order. onActivityResult never grows this list past three, and
     * setPhotoImage maps its size onto the three image views.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    private ReturnApplyFormBean mReturnApplyFormBean;
    @ViewInject(R.id.return_desc)
    private EditText return_desc;   //txt
    @ViewInject(R.id.take_1)
    private ImageView take1;
    @ViewInject(R.id.take_2)
    private ImageView take2;
    @ViewInject(R.id.take_photo)
    private ImageView takePhoto;

    /**
     * Crop output paths sent with the application. Each path is appended before its bitmap exists
     * and removed again if the crop is cancelled.
     */
    private List<String> photoPaths = new ArrayList<>();
    private String id;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kkh_help);
        ViewUtils.inject(this);

        // Puts the cursor after any text already in the description field.
        return_desc.setSelection(return_desc.getText().length());

        // Read as a String because newActivity stores the int id with String.valueOf.
        id = getIntent().getStringExtra("id");
        initListView();
    }

    @Override
    public void getDataFromNet() {
        //设置请求网址和参数
        InteractionUtil.getInstance().kkhHelpSeller(id, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                mReturnApplyFormBean = GsonUtil.jsonToBean(result,
                        ReturnApplyFormBean.class);
                // Preselects the first reason so one is always checked once a non-empty list loads.
                if (mReturnApplyFormBean.reasonList != null && !mReturnApplyFormBean.reasonList.isEmpty()) {
                    mReturnApplyFormBean.reasonList.get(0).isChecked = true;
                    mReturnReasonAdapter.setData(mReturnApplyFormBean.reasonList);
                    mReturnReasonAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }

        });
    }

    private void initListView() {
        mReturnReasonAdapter = new ReturnReasonAdapter(this);
        return_reason_listview.setAdapter(mReturnReasonAdapter);
        mReturnReasonAdapter = new ReturnReasonAdapter(this);
        return_reason_listview.setAdapter(mReturnReasonAdapter);
        // Single-choice selection: every row is cleared and then the tapped one is checked. With
        // three reasons, tapping position 2 leaves rows 0 and 1 false and row 2 true.
        return_reason_listview.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < mReturnReasonAdapter.getData().size(); i++) {
                mReturnReasonAdapter.getData().get(i).isChecked = false;
            }
            mReturnReasonAdapter.getItem(position).isChecked = true;
            mReturnReasonAdapter.notifyDataSetChanged();

        });

    }

    @OnClick({R.id.iv_left_img, R.id.take_photo, R.id.take_1, R.id.take_2, R.id.apply_return})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                setResult(Constants.kkh_help_activity);
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.take_photo:
                // With three photos the add button itself shows the third photo (see
                // setPhotoImage), so tapping it enlarges that photo instead of adding another.
                if (bitmaps.size() == 3) {
                    showBigPhoto(2);
                } else {
                    takePhoto();
                }
                break;
            case R.id.take_1:
                showBigPhoto(0);
                break;
            case R.id.take_2:
                showBigPhoto(1);
                break;
            case R.id.apply_return:
                // postApply indexes reasonList, so submitting does nothing until a non-empty
                // reason list has loaded.
                if (mReturnApplyFormBean == null || mReturnApplyFormBean.reasonList == null
                        || mReturnApplyFormBean.reasonList.isEmpty()) {
                    break;
                }
                postApply();
                break;
        }
    }

    private void showBigPhoto(int position) {
        DialogUtils.showBigPhoto(baseContext, bitmaps.get(position));
    }

    /**
     * 选择照片
     */
    private void takePhoto() {
        UIUtils.hideKeyboard(baseContext, takePhoto);
        if (getPhotoPop == null)
            getPhotoPop = new GetPhotoPop(baseContext);
        getPhotoPop.show();
        // The gallery choice ends in a RESULT_LOAD_IMAGE result, and the camera choice stores its
        // URI for the TAKE_PHOTO result.
        getPhotoPop.setSelectPictureListener(() -> FileUtils.getPicture(baseContext));
        getPhotoPop.setSelectTakePhotoListener(() -> photoUri = FileUtils.getPhoto(baseContext));
    }

    private void postApply() {
        // The reason id is taken from the adapter's checked position and turned into a string by
        // appending "". The success callback does not inspect the response before closing the
        // screen.
        PostFileUtils.postApply(id,
                return_desc.getText().toString(),
                photoPaths,
                mReturnApplyFormBean.reasonList.get(mReturnReasonAdapter.getCheckedItemPosition()).id + "",
                response -> {
                    setResult(Constants.kkh_help_activity);
                    ActivityUtil.finishActivity(baseContext);
                }, error -> {
                    ToastUtil.showToastText("提交失败");
                });
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result starts cropping. The path startPhotoZoom returns is recorded now, and
        // the CLIP_PHOTO branch later reads the cropped image from that last entry.
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            String photoPath = FileUtils
                    .startPhotoZoom(baseContext, photoUri);
            photoPaths.add(photoPath);
        }
        if (requestCode == Constants.CLIP_PHOTO) {
            // A successful crop loads the newest path and frames it to 480x480, using a border of
            // 1.6 times the dp dimension. A failed or cancelled crop drops that path so the two
            // lists stay aligned.
            if (resultCode == RESULT_OK && data != null) {
                Bitmap bitmap = Bimp.getLoacalBitmap(
                        photoPaths.get(photoPaths.size() - 1));
                bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
                        (int) (getResources().getDimension(R.dimen.dp) * 1.6f));
                if (bitmaps.size() < 3) {
                    bitmaps.add(bitmap);
                    setPhotoImage();
                }
            } else {
                photoPaths.remove(photoPaths.size() - 1);
            }

        }

        // A gallery pick also goes through the crop step, so its path is likewise recorded before
        // a bitmap exists.
        if (requestCode == Constants.RESULT_LOAD_IMAGE
                && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String photoPath = FileUtils.startPhotoZoom(baseContext,
                        uri);
                photoPaths.add(photoPath);
            }
        }
        // Request and result code 1 both carry a position to delete. That index is removed from
        // both bitmaps and photoPaths and the thumbnails are redrawn.
        if (requestCode == 1 && resultCode == 1) {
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
        // Kept across recreation so the URI is still known when the camera result is delivered to
        // a new instance.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    /**
     * 更新显示图片的控件
     */
    private void setPhotoImage() {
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

    /**
     * The int id is passed as a String extra, and flag becomes the request code for the result
     * sent back on submit or on back.
     */
    public static void newActivity(BaseActivity baseContext, int id, int flag) {
        Intent intent = new Intent(baseContext, KkhHelpActivity.class);
        intent.putExtra("id", String.valueOf(id));
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }
}
