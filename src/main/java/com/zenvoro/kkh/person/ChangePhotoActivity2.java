/*
 * A second avatar screen, like ChangePhotoActivity but showing the image in a SimpleDraweeView and
 * reading it from the "imgurl" extra. The gallery and camera choices from GetPhotoPop both go
 * through FileUtils.startPhotoZoom, with the returned path held in photoPath until a CLIP_PHOTO
 * result arrives. A successful crop returns that path under "photourl" with result code
 * Constants.change_photo_activity2. The two newActivity overloads let either an activity or a
 * fragment start the screen.
 */
package com.zenvoro.kkh.person;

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
import com.zenvoro.kkh.view.GetPhotoPop;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChangePhotoActivity2 extends BaseActivity implements View.OnClickListener {
	private SimpleDraweeView m_photo;
	private GetPhotoPop getPhotoPop;
	private String photoPath;
	private Button change_photo;
	private Uri photoUri;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_photo);
		m_photo = (SimpleDraweeView) findViewById(R.id.new_photo);
		m_photo.setOnClickListener(this);
		change_photo = (Button) findViewById(R.id.change_photo);
		change_photo.setOnClickListener(this);
        // Uri.parse throws if the "imgurl" extra is absent, so every launcher must supply it.
        String imgurl = getIntent().getStringExtra("imgurl");
        m_photo.setImageURI(Uri.parse(imgurl));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_photo:
		    finish();
			break;
		case R.id.change_photo:
			changePhoto();
			break;
		}

	}

	/**
	 * The popup is built on first use; later clicks reuse it and replace its two listeners.
	 */
	private void changePhoto() {
		if (getPhotoPop == null) {
			getPhotoPop = new GetPhotoPop(baseContext);
		}
		getPhotoPop.show();
		getPhotoPop.setSelectPictureListener(() -> FileUtils.getPicture(baseContext));
		// The Uri from FileUtils.getPhoto is stored so the TAKE_PHOTO branch can pass it to
		// startPhotoZoom.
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
				// Callers must compare against Constants.change_photo_activity2, not RESULT_OK.
				setResult(Constants.change_photo_activity2, i);
				ActivityUtil.finishActivity(baseContext);
			} else {
				// Clearing the path after a failed crop keeps a cancelled edit from being returned
				// later.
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

	public static void newActivity(Activity mActivity, String headpic, int flag) {
        Intent changePhotoActivity = new Intent(mActivity, ChangePhotoActivity2.class);
        changePhotoActivity.putExtra("imgurl", headpic);
        ActivityUtil.startActivityForResult(mActivity, changePhotoActivity, flag);
    }

	/**
	 * Passes the fragment, not the activity, to ActivityUtil.startActivityForResult, so the
	 * request is tied to that fragment.
	 */
	public static void newActivity(Activity mActivity, Fragment fragment, String headpic, int flag) {
        Intent changePhotoActivity = new Intent(mActivity, ChangePhotoActivity2.class);
        changePhotoActivity.putExtra("imgurl", headpic);
        ActivityUtil.startActivityForResult(fragment, changePhotoActivity, flag);
    }
}
