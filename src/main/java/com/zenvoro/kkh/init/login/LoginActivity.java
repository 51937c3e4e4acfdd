/*
 * Runs the login screen, which signs in either with a typed account name and password or through
 * Wechat, QQ or SinaWeibo via ShareSDK. Button clicks arrive in rxViewClick. The password path
 * checks the fields and hands the name, the MD5 of the password and the device IMEI to
 * MyhttpUtils. The social path runs authorize, then the ShareSDK callbacks, then login, which asks
 * the server through thirdVerify whether the hashed platform user id is known. ShareSDK is started
 * in initView and stopped in onDestroy.
 */
package com.zenvoro.kkh.init.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.init.findpassword.FindPasswordActivity;
import com.zenvoro.kkh.init.third_party.PhoneVerificationForThirdPartyActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PersistenceDataUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements PlatformActionListener, RxViewUtil.RxViewClickListener {

	@ViewInject(R.id.et_username)
	private EditText et_username;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	/**
	 * Cleared once back is pressed, so a ShareSDK onComplete that arrives afterwards does not
	 * start a server login for a screen the user has left.
	 */
	private boolean canLogin = true ;
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		setPopBackgroundColor(Color.parseColor("#77ffffff"));
		setWhiteNetWorkImg();
		ShareSDK.initSDK(baseContext);
		// Coming from registration leaves the username box empty; any other entry prefills it with
		// the last stored username.
		boolean isFromRegisterPage = getIntent().getBooleanExtra("isFromRegisterPage", false) ;
		if(!isFromRegisterPage) {
			String username = PersistenceDataUtil.getInstance(LoginActivity.this).readLastUserName() ;
			et_username.setText(username);
		}
	}

	@Override
	protected void setViewEvent() {
		RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.forget_password),this);
		RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.ib_back), this);
		// The three social buttons pass a 5000 ms argument to RxViewUtil, while the other buttons
		// use its default.
		RxViewUtil.newInstance().setOnclickListener(5000L,findViewById(R.id.iv_qq),this);
		RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.btn_get_code),this);
		RxViewUtil.newInstance().setOnclickListener(5000L,findViewById(R.id.iv_sina),this);
		RxViewUtil.newInstance().setOnclickListener(5000L,findViewById(R.id.iv_weichat),this);
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Once the username is empty or only whitespace, the password is wiped too; typing
				// in the password box alone never triggers this.
				if(TextUtils.isEmpty(et_username.getText().toString().trim())){
					et_password.setText("") ;
				}
			}
		});
	}

	/**
	 * Starts a third-party sign-in whose result comes back asynchronously in onComplete, onError
	 * or onCancel. WeChat is checked first by its package name; without that app the flow stops
	 * here with a toast and no popup.
	 */
	private void authorize(Platform plat) {
		if(plat.getName().equals(Wechat.NAME)&&!PhoneUtils.isAppInstalled(LoginActivity.this,"com.tencent.mm")) {
			ToastUtil.showToastText("当前设备未安装微信客户端");
		} else{
			// The default id and title stay in place for any platform not matched below; the pair
			// feeds a custom analytics hit sent before authorizing.
			String id = "_kkh";
			String title = "登录_空空狐";
			if (plat.getName().equals(Wechat.NAME)) {
				id = "_wechat";
				title = "登录_微信";
			} else if (plat.getName().equals(SinaWeibo.NAME)) {
				id = "_weibo";
				title = "登录_微博";
			} else if (plat.getName().equals(QQ.NAME)) {
				id = "login_qq";
				title = "登录_QQ";
			}
			PhoneUtils.KKHCustomHitBuilder(id, 0L, "首屏－登录", title, "首屏", "首页");
			// A still-valid stored account is removed first, forcing showUser to authorize again
			// rather than reuse the earlier login.
			if (plat.isValid()) {
				plat.removeAccount();
			}
			plat.setPlatformActionListener(this);
			// true不使用SSO授权，false使用SSO授权
			plat.SSOSetting(false);
			//获取用户资料
			plat.showUser(null);
			// The network popup appears 500 ms later on the main thread; onError, onCancel or the
			// thirdVerify reply in login dismisses it.
			KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showNetWorkPop();
				}
			},500L);
		}
	}
	public String getEmail() {
		return et_username.getText().toString();
	}

	public String getPassword() {
		// Only the hash leaves the screen; the raw field text is hashed untrimmed, although
		// rxViewClick checks the trimmed text.
		return MD5andKL.MD5(et_password.getText().toString());
	}

	public static void newActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		ActivityUtil.startActivity(context, intent);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Only the user-info action started by showUser leads to a server login, and only while
		// canLogin is still true.
		if(canLogin) {
			if (action == Platform.ACTION_USER_INFOR) {
				ToastUtil.showToastText(R.string.auth_complete);
				login(plat);
			}
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		dismissNetWorkPop();
		if (action == Platform.ACTION_USER_INFOR) {
			// Any WeChat error is reported as the app being missing; other platforms get the
			// generic auth_error text.
			if("Wechat".equals(plat.getName())) {
				ToastUtil.showToastText("当前设备未安装微信客户端");
			} else {
				ToastUtil.showToastText(R.string.auth_error);
			}
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		dismissNetWorkPop();
		if (action == Platform.ACTION_USER_INFOR) {
			ToastUtil.showToastText(R.string.auth_cancel);
		}
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private void login(final Platform plat){
		final PlatformDb db = plat.getDb();
		// The platform user id is hashed here for the stored profile and again for thirdVerify, so
		// both carry the same value.
		final ThirdPartyUserInfo userInfo = new ThirdPartyUserInfo(MD5andKL.MD5(db.getUserId()),db.getUserName(),db.getUserIcon(),db.getPlatformNname());
		InteractionUtil.getInstance().thirdVerify(MD5andKL.MD5(db.getUserId()), db.getPlatformNname(), new InteractionUtil.InteractionSuccessListener() {
			@Override
			public void onSuccess(String response) {
				String verifyCode = GsonUtil.getString(response, "verifyCode");
				// The profile is saved before branching, so it is in preferences whichever of the
				// three outcomes follows, including when phone verification opens.
				PreferenceUtils.getInstance().setThirdUserInfo(userInfo);
				// A verifyCode of success logs in at once, a reply containing not_exist_user opens
				// phone verification, and anything else shows the server message.
				if (verifyCode.equals("success")){
						thirdLogin(db);
				}else if(response.contains("not_exist_user")){
					PhoneVerificationForThirdPartyActivity.newActivity(baseContext);
				}else{
					String msg = GsonUtil.getMsg(response);
					ToastUtil.showToastText(msg);
				}
				dismissNetWorkPop();
			}
		});
	}

	private void thirdLogin(PlatformDb db){
		MyhttpUtils.getInstance().thirdLogin(MD5andKL.MD5(db.getUserId()), db.getPlatformNname(), baseContext);
	}
	@Override
	public void rxViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			ActivityUtil.finishActivity(baseContext);
			break;
		case R.id.forget_password:
			FindPasswordActivity.newActivity(baseContext);
			break;
		case R.id.btn_get_code:
			if(TextUtils.isEmpty(et_username.getText().toString().trim())){
				ToastUtil.showToastText(R.string.input_user_name);
				return;
			}
			if(TextUtils.isEmpty(et_password.getText().toString().trim())){
				ToastUtil.showToastText(R.string.input_password);
				return;
			}
			// The empty checks come first, so this only rejects non-empty passwords under 6
			// trimmed characters: 5 characters fail and 6 pass.
			if (et_password.getText().toString().trim().length()<6){
				ToastUtil.showToastText("密码长度应该在6-16位之间");
				return;
			}
			PhoneUtils.KKHCustomHitBuilder("login_kkh", 0L, "首屏－登录", "登录_空空狐", "首屏", "首页");
			MyhttpUtils.getInstance().loginActivity(getEmail(), getPassword(), baseContext, PhoneUtils.getIMEINUM(this));
			break;
		case R.id.iv_weichat:
			authorize(new Wechat(baseContext));
			break;
		case R.id.iv_qq:
			authorize(new QQ(baseContext));
			break;
		case R.id.iv_sina:
			authorize(new SinaWeibo(baseContext));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after the back navigation so onComplete ignores any third-party result that comes in
		// later.
		canLogin = false ;
	}
}
