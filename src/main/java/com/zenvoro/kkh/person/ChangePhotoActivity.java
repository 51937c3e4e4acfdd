/*
 * Shows the avatar passed in the "imageUrl" extra and lets the user replace it with a gallery
 * image or a camera shot chosen through GetPhotoPop. Either image goes to
 * FileUtils.startPhotoZoom, whose returned path is kept in photoPath. When a CLIP_PHOTO result
 * comes back OK, that path is returned under "photourl" and the screen closes. photoUri and
 * photoPath carry state from the popup callbacks to onActivityResult.
 */
package com.zenvoro.kkh.person;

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

public class ChangePhotoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView m_photo;
	private GetPhotoPop getPhotoPop;
	private String photoPath;
	private Button change_photo;
	/**
	 * Overwritten in initView; Uri.parse throws if the extra is missing.
	 */
	private String imgUrl = "";
	private Uri photoUri;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_photo);
		m_photo = (ImageView) findViewById(R.id.new_photo);
		change_photo = (Button) findViewById(R.id.change_photo);
        change_photo.setVisibility(View.VISIBLE);
		imgUrl = this.getIntent().getStringExtra("imageUrl");
		m_photo.setImageURI(Uri.parse(imgUrl));
	}

	@Override
	public void getDataFromNet() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the picture itself closes the screen without a result.
		case R.id.new_photo:
			this.finish();
			break;
		case R.id.change_photo:
            PhoneUtils.KKHCustomHitBuilder("setting_edit_message_change_photo_now",0L,"设置－编辑资料－修改头像",
                    "设置_编辑资料_修改头像_进行修改",null,"设置－编辑资料");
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

	private void changePhoto() {
		// The popup is created on first use and reused; its listeners are set again on each show.
		if (getPhotoPop == null) {
			getPhotoPop = new GetPhotoPop(baseContext);
		}
		getPhotoPop.show();
		getPhotoPop.setSelectPictureListener(() -> FileUtils.getPicture(baseContext));
		// The camera target Uri is kept because the TAKE_PHOTO result is read from this field, not
		// from the returned Intent.
		getPhotoPop.setSelectTakePhotoListener(() -> photoUri = FileUtils.getPhoto(baseContext));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
			photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
		}
		if (requestCode == Constants.CLIP_PHOTO) {
			if (resultCode == RESULT_OK && data != null) {
				Intent i = new Intent();
				i.putExtra("photourl", photoPath);
				// The result code is Constants.change_photo_activity rather than RESULT_OK, so the
				// caller must check for that value.
				setResult(Constants.change_photo_activity, i);
				finish();
			} else {
				// A cancelled or empty crop drops the stored path, so a later crop cannot return a
				// stale one.
				photoPath = null;
			}
		}
		if (requestCode == Constants.RESULT_LOAD_IMAGE) {// 从图库选择图片
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					photoPath = FileUtils.startPhotoZoom(baseContext, uri);
				}
			}
		}
	}

	/**
	 * The Context is cast to Activity, so any other Context type makes this throw a
	 * ClassCastException.
	 */
	public static void newActivity(Context baseContext, String headpic, int flag) {
        Intent intent = new Intent(baseContext, ChangePhotoActivity.class);
        intent.putExtra("imageUrl", headpic);
        ActivityUtil.startActivityForResult((Activity) baseContext, intent, flag);
    }

}
