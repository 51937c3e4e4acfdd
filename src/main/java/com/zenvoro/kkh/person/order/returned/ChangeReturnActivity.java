/*
 * Edits an existing return request: it shows the refund amount, loads the return reasons for
 * return_type, lets the user pick one reason and attach up to three cropped photos, and submits
 * them through PostFileUtils.changeReturn. photoPaths and bitmaps are kept in step. A path is
 * added when cropping starts and its bitmap is added only when the crop returns OK, and every
 * other branch of onActivityResult removes the extra path. setPhotoImage redraws the three image
 * slots from bitmaps. Both a successful submit and the back button set
 * Constants.change_return_activity as the result.
 */
package com.zenvoro.kkh.person.order.returned;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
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
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.zhy.http.okhttp.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ChangeReturnActivity extends BaseActivity implements View.OnClickListener {

	private ImageView takePhoto, take1, take2;
	private EditText return_desc;
	private GetPhotoPop getPhotoPop;

	/**
	 * Paths of the chosen photos, in the same order as bitmaps; after each crop result, index i in
	 * both lists refers to the same photo.
	 */
	private List<String> photoPaths = new ArrayList<String>();
	/**
	 * Where the camera writes its picture; it is kept in the instance state so the TAKE_PHOTO
	 * result can still find it if the activity is recreated while the camera is open.
	 */
	private Uri photoUri;

	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ListView mListView;
	//退款原因的实体类
	private ReturnApplyFormBean mReturnApplyFormBean;
	//列表的适配器
	private ReturnReasonAdapter mReturnReasonAdapter;
	//进度条
	private ProgressDialog progressDialog;
	private String return_type;
	private String amount;
	/**
	 * Defaults to 0 when the launcher did not supply "order_return_id".
	 */
	private int order_return_id;
	private String productId;
	private TextView tv_title;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_return_type1);

		return_desc = (EditText) findViewById(R.id.return_desc);
		mListView = (ListView) findViewById(R.id.return_reason_listview);
		TextView return_price = (TextView) findViewById(R.id.return_price);
		tv_title = (TextView) findViewById(R.id.tv_title);
		takePhoto = (ImageView) findViewById(R.id.take_photo);
		take1 = (ImageView) findViewById(R.id.take_1);
		take2 = (ImageView) findViewById(R.id.take_2);

		ImageView mBack = (ImageView) findViewById(R.id.iv_left_img);
		RelativeLayout apply_return = (RelativeLayout) findViewById(R.id.apply_return);

		mBack.setOnClickListener(this);
		apply_return.setOnClickListener(this);
		takePhoto.setOnClickListener(this);
		take1.setOnClickListener(this);
		take2.setOnClickListener(this);

		// Puts the cursor after any text already in the description box.
		return_desc.setSelection(return_desc.getText().length());

		order_return_id = getIntent().getIntExtra("order_return_id", 0);
		productId = getIntent().getStringExtra("productId");
		amount = getIntent().getStringExtra("amount");
		return_type = getIntent().getStringExtra("return_type");


		// The label "退款金额：" is five characters long, so the colour span starting at index 5 covers
		// the currency sign and the amount: for amount "12.50" the string is 11 characters and
		// indices 5 to 11 ("¥12.50") are coloured.
		String return_price1 = "退款金额：¥" + amount;
		SpannableStringBuilder return_price2 = new SpannableStringBuilder(return_price1);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fe7167"));
		return_price2.setSpan(redSpan, 5, return_price1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return_price.setText(return_price2);
		initListView();
	}

	@Override
	protected void setViewEvent() {
		// Single choice: every reason is unchecked, then only the tapped row is marked, so
		// getCheckedItemPosition used in postApply points to it.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < mReturnReasonAdapter.getData().size(); i++) {
					mReturnReasonAdapter.getData().get(i).isChecked = false;
				}
				mReturnReasonAdapter.getItem(position).isChecked = true;
				mReturnReasonAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void getDataFromNet() {
		InteractionUtil.getInstance().getForm(return_type, new InteractionUtil.InteractionSuccessListener() {
			@Override
			public void onSuccess(String result) {
				// The first reason is checked in advance, so a submission always has a reason
				// selected. An empty or missing list leaves the adapter empty, and the apply
				// button's guard then blocks submission.
				if ("success".equals(GsonUtil.getCode(result))) {
					mReturnApplyFormBean = GsonUtil.jsonToBean(result, ReturnApplyFormBean.class);
					if (mReturnApplyFormBean.reasonList != null && !mReturnApplyFormBean.reasonList.isEmpty()) {
						mReturnApplyFormBean.reasonList.get(0).isChecked = true;
						mReturnReasonAdapter.setData(mReturnApplyFormBean.reasonList);
						mReturnReasonAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtil.showToastText(GsonUtil.getMsg(result));
				}
			}
		});
	}

	private void initListView() {
		// Only "1" and "2" change the title; any other type keeps the layout's own title text.
		if (return_type.equals("1")) {
			tv_title.setText("退货退款");
		} else if (return_type.equals("2")) {
			tv_title.setText("仅退款");
		}
		mReturnReasonAdapter = new ReturnReasonAdapter(ChangeReturnActivity.this);
		mListView.setAdapter(mReturnReasonAdapter);
	}

	/**
	 * Opens the photo viewer with request code 1; the matching branch in onActivityResult expects
	 * result code 1 and the "position" to delete.
	 */
	private void showBigPhoto(int position) {
		ShowBigPhotoActivity2.newActivity(baseContext, photoPaths.get(position), position, 1);
	}

	private void takePhoto() {
		UIUtils.hideKeyboard(baseContext, takePhoto);
		// The popup is created once and reused, and its two listeners are set again on every call.
		if (getPhotoPop == null) {
			getPhotoPop = new GetPhotoPop(baseContext);
		}
		getPhotoPop.show();
		getPhotoPop.setSelectPictureListener(new GetPhotoPop.SelectPictureListener() {
			@Override
			public void selectPicture() {
				FileUtils.getPicture(baseContext);
			}
		});
		getPhotoPop.setSelectTakePhotoListener(new GetPhotoPop.SelectTakePhotoListener() {
			@Override
			public void takePhtoto() {
				// Only the camera path keeps a Uri, which the TAKE_PHOTO branch of
				// onActivityResult hands to the crop step.
				photoUri = FileUtils.getPhoto(baseContext);
			}
		});
	}

	private void postApply() {
		// The reason id comes from the adapter's checked row. Both callbacks dismiss the progress
		// dialog opened in onClick, but only success sets the result and closes the screen.
		PostFileUtils.changeReturn(order_return_id, amount, photoPaths, return_desc.getText().toString(),
				mReturnApplyFormBean.reasonList.get(mReturnReasonAdapter.getCheckedItemPosition()).id,
				new NewInteractionUtils.RequestCompletedListener<BaseBean>() {
					@Override
					public void onSuccess(BaseBean result) {
						progressDialog.dismiss();
						setResult(Constants.change_return_activity);
						ActivityUtil.finishActivity(baseContext);
					}
				}, new NewInteractionUtils.RequestErrorListener() {
					@Override
					public void onError(BaseBean error) {
						progressDialog.dismiss();
						if (error != null) {
							ToastUtil.showToastText(error.getMsg());
						}
					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The path returned by the crop step is added right away; its bitmap is added later, in
		// the CLIP_PHOTO branch.
		if (RESULT_OK == resultCode && Constants.TAKE_PHOTO == requestCode) {

			String photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
			photoPaths.add(photoPath);
		}

		// Loads the photo for the newest path and redraws it as a 480×480 framed bitmap, with a
		// border of 1.6 times the dp dimension. A fourth photo is refused by removing its path,
		// which keeps the two lists the same length.
		if (requestCode == Constants.CLIP_PHOTO && resultCode == RESULT_OK && null != data) {
			Bitmap bitmap = Bimp.getLoacalBitmap(photoPaths.get(photoPaths.size() - 1));
			bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (getResources().getDimension(R.dimen.dp) * 1.6f));
			if (bitmaps.size() < 3) {
				bitmaps.add(bitmap);
				setPhotoImage();
			} else {
				photoPaths.remove(photoPaths.size() - 1);
			}
		} else if (requestCode == Constants.CLIP_PHOTO && photoPaths.size() > bitmaps.size()) {
			photoPaths.remove(photoPaths.size() - 1);
		}
		// A gallery pick goes through the same crop step as the camera, and its path is added now
		// to wait for the CLIP_PHOTO result.
		if (requestCode == Constants.RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

			Uri selectedImage = data.getData();

			if (selectedImage != null) {
				String photoPath = FileUtils.startPhotoZoom(baseContext, selectedImage);
				photoPaths.add(photoPath);
			}
		}

		// The photo viewer returns the index of the photo to delete; the same index is removed
		// from both lists so they stay paired, and -1 means nothing is removed.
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
	 * The add button doubles as the third slot: it keeps the add icon until three photos exist and
	 * then shows the third one.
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
				setResult(Constants.change_return_activity);
				ActivityUtil.finishActivity(baseContext);
				break;
			case R.id.take_photo:
				// When all three slots are full, tapping the add button opens the third photo
				// instead of adding another.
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
				// Submission needs a loaded, non-empty reason list, because postApply reads the
				// checked reason from reasonList by index.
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
	 * Launcher: id is stored under "order_return_id", and flag is the request code used for
	 * startActivityForResult.
	 */
	public static void newActivity(BaseActivity baseContext, String return_type, String amount,
	                               int id, String productId, int flag) {
		Intent intent = new Intent(baseContext, ChangeReturnActivity.class);
		intent.putExtra("return_type", return_type);
		intent.putExtra("amount", amount);
		intent.putExtra("order_return_id", id);
		intent.putExtra("productId", productId);
		ActivityUtil.startActivityForResult(baseContext, intent, flag);
	}
}
