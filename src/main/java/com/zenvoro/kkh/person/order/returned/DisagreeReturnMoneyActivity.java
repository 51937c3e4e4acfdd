/*
 * Screen for refusing a refund request. It loads refusal reasons from the server into a
 * single-choice list and lets the user attach up to three photos from the camera or gallery. It
 * then posts the description, the chosen reason id and the photo files together with the return id
 * from the intent. Photo state lives in photoPaths and bitmaps, which onActivityResult fills in
 * two steps: a camera or gallery result appends a path, and the following CLIP_PHOTO result loads
 * that last path as a framed thumbnail.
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
 * 拒绝退款
 */

public class DisagreeReturnMoneyActivity extends BaseActivity implements View.OnClickListener {
	private EditText return_desc;
	private TextView return_price;
	ImageView takePhoto;
	private RelativeLayout apply_return;
	/**
	 * Thumbnails shown in take1, take2 and then takePhoto, in this order; the clip step only adds
	 * one while fewer than three are held.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<String> photoPaths = new ArrayList<String>();
	/**
	 * Camera output Uri, saved in onSaveInstanceState so the TAKE_PHOTO result can still use it if
	 * the activity is recreated.
	 */
	private Uri photoUri;
	private ImageView take1;
	private ImageView take2;
	private ImageView mBack;
	/**
	 * Pixel size of one dp, used for the photo frame width.
	 */
	private float dp;
	private GetPhotoPop getPhotoPop;
	private ProgressDialog progressDialog;
	private ListView return_reason_listview;
	private ReturnReasonAdapter mReturnReasonAdapter;
	private String id;
	private ReturnApplyFormBean mReturnApplyFormBean;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_disagree_return_money);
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
		//光标聚焦到文本后边
		return_desc.setSelection(return_desc.getText().length());
		return_reason_listview = (ListView) findViewById(R.id.return_reason_listview);
		// Return order id supplied by newActivity and sent as the "id" parameter.
		id = getIntent().getStringExtra("id");
		initListView();
		getData();
	}




	/**
	 * 获取退货理由
	 */
	public void getData(){
		// The first reason is pre-checked so a selection exists before the user taps. If the list
		// is null or empty the adapter stays empty, and the submit click then does nothing.
		InteractionUtil.getInstance().returnDisagreeForm((result -> {
			mReturnApplyFormBean = GsonUtil.jsonToBean(result, ReturnApplyFormBean.class);
			if (mReturnApplyFormBean.reasonList!=null && !mReturnApplyFormBean.reasonList.isEmpty()){
				mReturnApplyFormBean.reasonList.get(0).isChecked = true;
				mReturnReasonAdapter.setData(mReturnApplyFormBean.reasonList);
				mReturnReasonAdapter.notifyDataSetChanged();
			}
		}));
	}

	/*****
	 * list初始化
	 */
	private void initListView() {
		mReturnReasonAdapter = new ReturnReasonAdapter(DisagreeReturnMoneyActivity.this);
		return_reason_listview.setAdapter(mReturnReasonAdapter);

		// Unchecks every other row and checks the tapped one, so after a tap exactly one reason is
		// checked.
		return_reason_listview.setOnItemClickListener((parent, view, position, rowId) -> {
			//把其它孩子的选中状态全部置为false
			for (int i = 0; i < mReturnReasonAdapter.getData().size(); i++) {
				if (i == position){
					continue;
				}else {
					mReturnReasonAdapter.getData().get(i).isChecked = false;
				}
			}
			//重置自己的选中状态
			mReturnReasonAdapter.getItem(position).isChecked = true;
			mReturnReasonAdapter.notifyDataSetChanged();
		});
	}


	/**
	 * 显示大图
	 *
	 * @param position
	 */
	private void showBigPhoto(int position) {
		ShowBigPhotoActivity2.newActivity(baseContext, photoPaths.get(position), position, 1);
	}

	/**
	 * Listeners are set again on each call. The camera branch keeps the returned Uri for the
	 * TAKE_PHOTO result.
	 */
	private void takePhoto() {
		//收起键盘
		UIUtils.hideKeyboard(baseContext, takePhoto);
		if (getPhotoPop == null) {
			getPhotoPop = new GetPhotoPop(baseContext);
		}
		getPhotoPop.show();
		getPhotoPop.setSelectPictureListener(() -> {
			FileUtils.getPicture(baseContext);
		});

		getPhotoPop.setSelectTakePhotoListener(() -> {
			photoUri = FileUtils.getPhoto(baseContext);
		});
	}

	/**
	 * 提交拒绝退款申请
	 */
	private void postApply() {
		Map<String, String> params = new HashMap<>();
		params.put("id", id);

		// File order matches photoPaths.
		File[] files = new File[photoPaths.size()];
		for (int i = 0; i < photoPaths.size(); i++) {
			files[i] = new File(photoPaths.get(i));
		}
		params.put("description", return_desc.getText().toString());
		// Looks the reason up in mReturnApplyFormBean.reasonList at the adapter's checked
		// position; the indexes line up because getData gave that same list to the adapter.
		params.put("reason", ""+mReturnApplyFormBean.reasonList.get(mReturnReasonAdapter.getCheckedItemPosition()).id);

		// Both callbacks dismiss the dialog opened in onClick. On success the result code
		// Constants.disagree_return_activity is returned to the caller, which started this screen
		// for a result.
		PostFileUtils.refusedReturnOrder(files, params,                response -> {
                    setResult(Constants.disagree_return_activity);
					ActivityUtil.finishActivity(baseContext);
					progressDialog.dismiss();

				}
				, error -> {
                    if (error != null) {
                        ToastUtil.showToastText(error.getMsg());
					}
					progressDialog.dismiss();

				}
		);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result appends the path returned by FileUtils.startPhotoZoom for the saved
		// photoUri.
		if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
			String photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
			photoPaths.add(photoPath);
		}

		if (requestCode == Constants.CLIP_PHOTO) {
			if (resultCode == RESULT_OK && data != null) {
				// Loads the newest path, the one appended by the previous camera or gallery
				// result.
				Bitmap bitmap = Bimp.getLoacalBitmap(photoPaths.get(photoPaths.size() - 1));//加载bitmap到内存

				// Frames it at 480 by 480 with a border of 1.6 dp. For example, dp = 2 px gives
				// (int) 3.2 = 3 px.
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * dp));
				if (bitmaps.size() < 3) {
					bitmaps.add(bitmap);
					setPhotoImage();
				}
			} else {// 点击剪切，返回键移除photopath最后一个数据
				photoPaths.remove(photoPaths.size() - 1);
			}
		}

		if (requestCode == Constants.RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri uri = data.getData();
			if (uri != null) {
				String photoPath = FileUtils.startPhotoZoom(baseContext, uri);
				photoPaths.add(photoPath);
			}
		}

		// Request code 1 matches the last argument passed to ShowBigPhotoActivity2.newActivity.
		// Result code 1 with a valid position removes that photo from both lists and redraws the
		// row.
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
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoUri = savedInstanceState.getParcelable("photoUri");
	}

	/**
	 * Maps the thumbnail count to the three image views. At three, the add button shows the third
	 * photo, and onClick then opens it instead of adding another.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left_img:
				finish();
				break;
			case R.id.take_photo:
				// A third photo sits in the add button, so a tap opens it rather than starting
				// another capture.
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
				// Nothing is submitted and no dialog opens until reasons have loaded, since
				// postApply reads reasonList.
				if (mReturnApplyFormBean == null || mReturnApplyFormBean.reasonList == null
						|| mReturnApplyFormBean.reasonList.isEmpty()) {
					break;
				}
				progressDialog = ProgressDialog.show(baseContext, "", "申请提交中，请稍等...");
				postApply();
				break;
		}
	}

	/**
	 * flag is used as the request code, so the caller's onActivityResult can recognise this
	 * screen's result.
	 */
	public static void newActivity(BaseActivity baseContext, String orderReturnId, int flag) {
		Intent intent = new Intent(baseContext, DisagreeReturnMoneyActivity.class);
		intent.putExtra("id", orderReturnId);
		ActivityUtil.startActivityForResult(baseContext, intent, flag);
	}
}
