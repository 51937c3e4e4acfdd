/*
 * Shows the current avatar from the URL passed to newActivity and lets the user replace it through
 * a photo-source popup. The gallery and camera choices start FileUtils requests. onActivityResult
 * then checks each returning request code in turn: a camera or gallery result starts cropping and
 * stores the crop output path in photoPath. A successful crop result scales that file and returns
 * its path to the caller before finishing. photoUri carries the camera target from the popup
 * action to the camera result, and the saved instance state keeps it across recreation.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.GetPhotoPop;

import java.io.File;

public class ChangePhotoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView m_photo;
    private Button change_photo;
    private GetPhotoPop getPhotoPop;
    /**
     * Camera output target returned by FileUtils.getPhoto. It is read again when TAKE_PHOTO comes
     * back, so onSaveInstanceState keeps it.
     */
    private Uri photoUri;
    /**
     * Path returned by startPhotoZoom. The CLIP_PHOTO branch ignores any crop result while this is
     * null, and an unsuccessful crop resets it to null.
     */
    private String photoPath;
    /**
     * initView overwrites this with the intent extra. If the extra is missing, the value becomes
     * null and Uri.parse throws.
     */
    private String imgUrl = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_photo);
        m_photo = (ImageView) findViewById(R.id.new_photo);
        change_photo = (Button) findViewById(R.id.change_photo);
        change_photo.setVisibility(View.VISIBLE);


        imgUrl = getIntent().getStringExtra("imageUrl");
        m_photo.setImageURI(Uri.parse(imgUrl));

    }

    @Override
    public void getDataFromNet() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the enlarged photo closes the screen without setting a result.
            case R.id.new_photo:
                finish();
                break;
            case R.id.change_photo:
                // Sends an analytics event before the picker opens. The literal label strings are
                // passed through unchanged.
                PhoneUtils.KKHCustomHitBuilder("setting_edit_message_change_photo_now", 0L,
                        "\u8bbe\u7f6e\uff0d\u7f16\u8f91\u8d44\u6599\uff0d\u4fee\u6539\u5934\u50cf",
                        "\u8bbe\u7f6e_\u7f16\u8f91\u8d44\u6599_\u4fee\u6539\u5934\u50cf_\u8fdb\u884c\u4fee\u6539", null,
                        "\u8bbe\u7f6e\uff0d\u7f16\u8f91\u8d44\u6599");
                changePhoto();
                break;
        }
    }

    @Override
    protected void setViewEvent() {
        super.setViewEvent();
        m_photo.setOnClickListener(this);
        change_photo.setOnClickListener(this);
    }

    /**
     * 更換頭像
     */
    private void changePhoto() {
        // The popup is built on the first tap only and reused afterwards. Its listeners are set
        // again after every show.
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();
        getPhotoPop.setSelectPictureListener(() -> FileUtils.getPicture(baseContext));
        getPhotoPop.setSelectTakePhotoListener(() -> photoUri = FileUtils.getPhoto(baseContext));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: starts the crop step on the captured file at photoUri. This method
        // expects that step's result back under CLIP_PHOTO.
        if (resultCode == Activity.RESULT_OK
                && requestCode == Constants.TAKE_PHOTO) {
            // 拍照成功后開始裁剪
            photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
        }
        if (requestCode == Constants.CLIP_PHOTO) {
            if (photoPath != null) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Intent intent = new Intent();
                    // Scales the cropped file, with 300 as the size argument, and replaces
                    // photoPath with the returned path. That scaled path is what the caller
                    // receives under photourl.
                    photoPath = FileUtils.scalePictureIntoKKH(this, Uri.fromFile(new File(photoPath)), 300);
                    intent.putExtra("photourl", photoPath);
                    // The result code is Constants.change_photo_activity, not RESULT_OK, so the
                    // caller must compare against that constant.
                    setResult(Constants.change_photo_activity, intent);
                    finish();
                } else {// 發生错误
                    // A cancelled crop, or one with no data, clears the path so that nothing is
                    // returned.
                    photoPath = null;
                }
            }
        }
        if (requestCode == Constants.RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            if (null == selectedImage) {
                // A gallery result without a URI gives nothing to crop, so the method returns
                // early.
                return;
            }
            photoPath = FileUtils.startPhotoZoom(baseContext, selectedImage);
        }
    }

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

    /**
     * baseContext must be an Activity, because it is cast before the start call. flag is passed to
     * ActivityUtil as the request code.
     */
    public static void newActivity(Context baseContext, String headpic, int flag) {
        Intent intent = new Intent(baseContext, ChangePhotoActivity.class);
        intent.putExtra("imageUrl", headpic);
        ActivityUtil.startActivityForResult((Activity) baseContext, intent, flag);
    }
}
