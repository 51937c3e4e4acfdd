/*
 * Completes a third-party sign-in by registering a phone account and binding the third-party
 * identity to it. The stored third-party profile fills in the avatar and nickname, and the phone
 * number and zone come from the launching intent. On submit, registration sends an MD5 of the
 * password; on success the credentials are saved, an avatar is uploaded, the binding is requested,
 * and a successful binding leads to the third-party login call. Picking an avatar goes through a
 * popup and onActivityResult, which set photoPath; photoUri is kept across recreation so a camera
 * result can still be cropped.
 */
package com.zenvoro.kkh.init.third_party;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.FormatTools;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.CustomRegisterDialog;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThirdPartyActivity extends BaseActivity {

	@ViewInject(R.id.iv_avatar)
	private SimpleDraweeView ivAvatar;
	@ViewInject(R.id.tv_name)
	private EditText etUsereName;
	@ViewInject(R.id.tv_password)
	private EditText etPassword;
	/**
	 * Empty or null means the user picked no photo, so uploadAvatar falls back to the profile
	 * icon; a cancelled crop resets it to null.
	 */
	private String photoPath;
	private String phoneNum;
	private String zone;

	private int selectionStart;
	private int selectionEnd;
	/**
	 * Latest text captured in onTextChanged and measured in afterTextChanged.
	 */
	private CharSequence temp;
	private String nickName;
	private String password;
	private GetPhotoPop getPhotoPop;
	private Uri photoUri;
	private ThirdPartyUserInfo userInfo;
	/**
	 * Upper bound on the weighted nickname length computed in the watcher.
	 */
	private final static int TEXT_MAX = 20;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.third_party_activity);
		ViewUtils.inject(this);

		// The profile is dereferenced directly, so it must have been stored before this screen
		// opens.
		userInfo = PreferenceUtils.getInstance().readThirdUserInfo();
		ivAvatar.setImageURI(Uri.parse(userInfo.userIcon));
		etUsereName.setText(userInfo.userName);
		// Both extras are written by newActivity.
		phoneNum = getIntent().getStringExtra("phone");
		zone = getIntent().getStringExtra("zone");

		etUsereName.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				int count = 0;
				selectionStart = etUsereName.getSelectionStart();
				selectionEnd = etUsereName.getSelectionEnd();

				// Each character in the range U+4E00 to U+9FA5 is counted once.
				Pattern p = Pattern.compile("[\u4E00-\u9FA5]+");
				for (int i = 0; i < temp.length(); i++) {
					String ss = temp.toString().substring(i, i + 1);
					Matcher matcher = p.matcher(ss);
					if (matcher.matches()) {
						count++;
					}
				}
				// Weighted length is the UTF-8 byte length minus the matched count, so a matched
				// character weighs 2 and ASCII weighs 1. For example, "abc" plus two such
				// characters gives 3 + 6 - 2 = 7.
				if (temp.toString().getBytes().length - count > TEXT_MAX) {
					// Over the limit, the character before the cursor (together with any
					// selection) is removed; at position 0 only the selected range is removed.
					if (selectionStart == 0) {
						s.delete(selectionStart, selectionEnd);
					} else {
						s.delete(selectionStart - 1, selectionEnd);
					}
					etUsereName.setText(s);
					// setText places the cursor at the start, so it is moved back to the end.
					etUsereName.setSelection(etUsereName.getText().length());
				}
			}
		});
	}

	@Override
	protected void setViewEvent() {
		RxViewUtil.clickEvent(findViewById(R.id.ib_back), () -> {
				ActivityUtil.finishActivity(baseContext);
				// Clears the stored third-party profile, matching what onBackPressed does.
				PreferenceUtils.getInstance().setThirdUserInfo(null);

				PhoneUtils.KKHCustomHitBuilder("third_back", 0L, "首屏－登录/注册－第三方",
						"第三方_返回", "首屏－注册", "首屏－注册");
		});

		RxViewUtil.clickEvent(findViewById(R.id.finish_binding), () -> {
				registerByPhone();
		});

		RxViewUtil.clickEvent(ivAvatar, () -> {
			getPhoto();
		});
	}

	/**
	 * 绑定注册
	 */
	private void registerByPhone() {
		nickName = etUsereName.getText().toString().trim();
		password = etPassword.getText().toString().trim();
		// The hash is computed before validation; the same value is sent for registration and
		// saved on success.
		String MD5Password = MD5andKL.MD5(password);

		if (TextUtils.isEmpty(nickName)) {
			ToastUtil.showToastText("昵称不能为空");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.showToastText("密码不能为空");
		} else if (password.length() < 6) {
			ToastUtil.showToastText("密码长度应该在6-16位之间");
		} else {
			InteractionUtil.getInstance().phoneRegister(phoneNum, MD5Password, nickName, zone, result -> {
				if (GsonUtil.checkForSuccess(result)) {
					PreferenceUtils.getInstance().setIsRegister(true);
					PreferenceUtils.getInstance().setUserName(phoneNum);
					PreferenceUtils.getInstance().setPassword(MD5Password);
					// Binding happens inside uploadAvatar, so it runs only after a successful
					// registration.
					uploadAvatar();
				} else {
					showRegisterDialogForName1(result);
					// On failure the server message is shown in a dialog, and the network popup is
					// closed.
					dismissNetWorkPop();
				}
			});
		}
	}

	private void showRegisterDialogForName1(String result) {
		// The dialog is shown only when a context exists.
		if (baseContext != null) {
			CustomRegisterDialog customDialg = new CustomRegisterDialog(baseContext);
			customDialg.show();
			customDialg.setMyMessage(GsonUtil.getMsg(result));
		}
	}

	/**
	 * Uploads the avatar and then requests the binding; the upload callbacks are empty, so the
	 * binding does not wait for the upload or depend on its result.
	 */
	private void uploadAvatar() {
		if (TextUtils.isEmpty(photoPath)) {
			String userIcon = userInfo.userIcon;
			// Downloads the profile icon on the computation scheduler and scales it to a 90dp
			// square. If the download gives null, the app logo is used instead. The result is
			// saved as a file and uploaded on the main thread.
			Observable.create(new Observable.OnSubscribe<Bitmap>() {
				@Override
				public void call(Subscriber<? super Bitmap> subscriber) {
					Bitmap imgBmp = FormatTools.returnBitMap(userIcon);
					if (imgBmp != null) {
						Bitmap bitmap = FormatTools.zoomImage(imgBmp, UIUtils.dip2px(baseContext, 90), UIUtils.dip2px(baseContext, 90));
						subscriber.onNext(bitmap);
					} else {
						Drawable drawable = baseContext.getResources().getDrawable(R.drawable.logo);
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						subscriber.onNext(bitmap);
					}
				}
			}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
				File user_avatar = FormatTools.saveBitmap2(bitmap, "user_avatar");
				PostFileUtils.upLoadAvatar(user_avatar, response -> {

				}, error -> {

				});
			});
		} else {
			PostFileUtils.upLoadAvatar(photoPath, response -> {

			}, error -> {

			});
		}
		// The password is hashed again from the field, and the stored profile name is sent rather
		// than the edited nickname.
		InteractionUtil.getInstance().thirdBinding(userInfo.userId, userInfo.userPlatform, phoneNum, MD5andKL.MD5(password), userInfo.userName, s -> {
			if (GsonUtil.checkForSuccess(s)) {
				ToastUtil.showToastText("绑定成功，正在登录");
				thirdLogin();
			} else {
				ToastUtil.showToastText(GsonUtil.getMsg(s));
			}
		});
	}

	/**
	 * 设置头像
	 */
	private void getPhoto() {
		UIUtils.hideKeyboard(baseContext, ivAvatar);
		// The popup is created once and reused; its listeners are set again each time it is shown.
		if (getPhotoPop == null) {
			getPhotoPop = new GetPhotoPop(baseContext);
		}
		getPhotoPop.show();
		getPhotoPop.setSelectPictureListener(() -> FileUtils.getPicture(baseContext));
		// The camera target URI is kept so the TAKE_PHOTO result can be passed on for cropping.
		getPhotoPop.setSelectTakePhotoListener(() -> photoUri = FileUtils.getPhoto(baseContext));
	}

	/**
	 * 第三方登录
	 */
	private void thirdLogin() {
		MyhttpUtils.getInstance().thirdLogin(userInfo.userId, userInfo.userPlatform, baseContext);
	}

	/**
	 * Static entry point that passes the phone number and zone as extras.
	 */
	public static void newActivity(BaseActivity baseContext, String phoneNum, String zone) {
		Intent intent = new Intent(baseContext, ThirdPartyActivity.class);
		intent.putExtra("phone", phoneNum);
		intent.putExtra("zone", zone);
		ActivityUtil.startActivity(baseContext, intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs the same cleanup and analytics event as the back button.
		PreferenceUtils.getInstance().setThirdUserInfo(null);

		PhoneUtils.KKHCustomHitBuilder("third_back", 0L, "首屏－登录/注册－第三方",
				"第三方_返回", "首屏－注册", "首屏－注册");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the camera and gallery paths hand their image to startPhotoZoom, whose returned
		// path becomes photoPath.
		if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
			photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
		}
		// CLIP_PHOTO loads the image at photoPath and frames it to 480x480, with a border of 1.6
		// times the dp dimension. A cancelled crop resets photoPath, so the profile icon will be
		// uploaded instead.
		if (requestCode == Constants.CLIP_PHOTO) {
			if (resultCode == RESULT_OK && null != data) {
				Bitmap bitmap = Bimp.getLoacalBitmap(photoPath);
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
						(int) (getResources().getDimension(R.dimen.dp) * 1.6f));

				ivAvatar.setImageBitmap(bitmap);
			} else {
				photoPath = null;
			}
		}
		if (requestCode == Constants.RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				photoPath = FileUtils.startPhotoZoom(baseContext, uri);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera URI in case the activity is recreated while the camera app is open.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoUri = savedInstanceState.getParcelable("photoUri");
	}
}
