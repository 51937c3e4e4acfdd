/*
 * Loads the current avatar into a Fresco SimpleDraweeView and returns the crop output path
 * directly, with no scaling step. The popup launches the gallery or the camera. onActivityResult
 * starts cropping for either result and records the crop output in photoPath. A successful crop
 * result sends that path back under photourl and closes the screen. Callers can start it from an
 * activity or from a fragment.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChangePhotoActivity2 extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView m_photo;
    private Button change_photo;
    private GetPhotoPop getPhotoPop;
    /**
     * Camera output target from FileUtils.getPhoto, read when TAKE_PHOTO returns to start the
     * crop.
     */
    private Uri photoUri;
    private String photoPath;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_photo);
        m_photo = (SimpleDraweeView) findViewById(R.id.new_photo);
        m_photo.setOnClickListener(this);
        change_photo = (Button) findViewById(R.id.change_photo);
        change_photo.setOnClickListener(this);
        // Read under the key imgurl, which both newActivity overloads write. A missing extra gives
        // null, and Uri.parse throws on it.
        String imgurl = getIntent().getStringExtra("imgurl");
        KKLogUtils.e("SimpleDraweeView");
        m_photo.setImageURI(Uri.parse(imgurl));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the photo closes the screen without a result.
            case R.id.new_photo:
                finish();
                break;
            case R.id.change_photo:
                changePhoto();
                break;
        }
    }

    /**
     * 更換頭像
     */
    private void changePhoto() {
        // Created on first use and reused. The listeners are set again after every show.
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();
        getPhotoPop.setSelectPictureListener(() -> FileUtils.getPicture(baseContext));
        getPhotoPop.setSelectTakePhotoListener(() -> photoUri = FileUtils.getPhoto(baseContext));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
                && requestCode == Constants.TAKE_PHOTO) {
            // 拍照成功后開始裁剪
            photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
        }
        if (requestCode == Constants.CLIP_PHOTO) {
            // Returns photoPath exactly as the earlier startPhotoZoom call set it, with result
            // code change_photo_activity2, and finishes through ActivityUtil.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Intent intent = new Intent();
                intent.putExtra("photourl", photoPath);
                setResult(Constants.change_photo_activity2, intent);
                ActivityUtil.finishActivity(baseContext);
            } else {// 發生错误
                // A failed or cancelled crop clears the recorded path.
                photoPath = null;
            }
        }
        if (requestCode == Constants.RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            if (null == selectedImage) {
                // A gallery result with no URI leaves nothing to crop.
                return;
            }
            photoPath = FileUtils.startPhotoZoom(baseContext, selectedImage);
        }
    }


    /**
     * Starts the screen from an activity, and flag becomes the request code.
     */
    public static void newActivity(Activity mActivity, String headpic, int flag) {
        Intent intent = new Intent(mActivity, ChangePhotoActivity2.class);
        intent.putExtra("imgurl", headpic);
        ActivityUtil.startActivityForResult(mActivity, intent, flag);
    }

    /**
     * Uses the same extra, but the request is started through the given fragment. mActivity only
     * serves to build the intent.
     */
    public static void newActivity(Activity mActivity, Fragment fragment, String headpic, int flag) {
        Intent intent = new Intent(mActivity, ChangePhotoActivity2.class);
        intent.putExtra("imgurl", headpic);
        ActivityUtil.startActivityForResult(fragment, intent, flag);
    }
}
