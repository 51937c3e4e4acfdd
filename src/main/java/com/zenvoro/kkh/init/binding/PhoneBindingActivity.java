/*
 * Binds a phone number to the current account by SMS code, then signs the user back in. The main
 * button works in two stages. While PHONE_CODE_BTN_TYPE is 0 it checks the number with the server,
 * sends a code, shows the code field and starts a 60-second countdown, then switches the mode to
 * 1. In mode 1 the same button submits the binding, and on success userLogin logs in again, saves
 * the user data and session cookie, and finishes the activity. The country picker returns its
 * choice through onActivityResult, and that choice sets the zone sent with the binding request.
 */
package com.zenvoro.kkh.init.binding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.init.register.AccurateCountryListActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.impl.client.DefaultHttpClient;

public class PhoneBindingActivity extends BaseActivity {
	@ViewInject(R.id.tv_time_countdown)
	private TextView mTimerTxt;
	private TimeCountDown mTimeCountDown;
	@ViewInject(R.id.tv_select_country)
	private TextView mSelectCountryBtn;
	/**
	 * Dialing zone sent with the bind request; it stays "86" until a country is picked in
	 * onActivityResult.
	 */
	private String zone = "86";
	private EditText  phoneNum;
	/**
	 * Account name passed in by newActivity, reused as the login user name once binding succeeds.
	 */
	private String emailNum;
	/**
	 * Button mode: 0 checks the number and sends a code, 1 submits the binding; getMessageCode
	 * sets it to 1 and nothing sets it back.
	 */
	private int PHONE_CODE_BTN_TYPE = 0;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_phone_binding);
		phoneNum = (EditText) findViewById(R.id.et_phone);
		emailNum = getIntent().getStringExtra("emailNum");
		ViewUtils.inject(this);
		// 60 s in total, ticking every second; it is created here so onDestroy always has a timer
		// to cancel.
		mTimeCountDown = new TimeCountDown(60000L, 1000L);
	}

	@Override
	protected void setViewEvent() {
		// If the number field already holds text, the country picker and the number are locked so
		// the verified number cannot change.
		if(!TextUtils.isEmpty(phoneNum.getText().toString().trim())){
			mSelectCountryBtn.setClickable(false);
			phoneNum.setEnabled(false);
		}
		((HeadView) findViewById(R.id.head_view)).setLeftClickListener(
				() -> finish()
		);
		RxViewUtil.clickEvent(findViewById(R.id.phone_code_btn), () -> {
			// The length check runs before either mode and uses the untrimmed text; the field is
			// re-enabled so the user can correct the number.
			if(phoneNum.getText().toString().length()<8){
				ToastUtil.showToastText("请输入正确的手机号");
				phoneNum.setEnabled(true);
				return;
			}
			if (PHONE_CODE_BTN_TYPE == 0) {
				checkPhoneNum();
				return;
			}
			if (PHONE_CODE_BTN_TYPE == 1) {
             bindingPhone();
				return;
			}
		});
		RxViewUtil.clickEvent(findViewById(R.id.tv_select_country), () -> {
			AccurateCountryListActivity.newActivity(baseContext, mSelectCountryBtn.getText().toString().trim());
		});
		// The resend link is clickable only after the countdown finishes, and it sends a new code
		// without repeating the binding check.
		RxViewUtil.clickEvent(mTimerTxt, () -> {
			PhoneUtils.KKHCustomHitBuilder("register_phone_get_code", 0L, "首屏－手机注册", "注册_手机_获取验证码", "首屏", null);
			getMessageCode();
		});
	}

	private void checkPhoneNum() {
		if (TextUtils.isEmpty(phoneNum.getText().toString())) {
			ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
		} else {
			// On success this moves on to sending a code; on failure it shows the server's message
			// and unlocks the number field.
			InteractionUtil.getInstance().checkBinding(phoneNum.getText().toString(), str -> {
				if (GsonUtil.checkForSuccess(str)) {
					getMessageCode();
				} else {
					ToastUtil.showToastText(GsonUtil.getMsg(str));
					phoneNum.setEnabled(true);
				}
			});
		}
	}

	private void getMessageCode() {
		if(!TextUtils.isEmpty(phoneNum.getText().toString().trim())){
			mSelectCountryBtn.setClickable(false);
			phoneNum.setEnabled(false);
		}
		if (phoneNum.getText().toString().trim().equals("")) {
			ToastUtil.showToastText(R.string.phone_num_can_not_be_empty);
			return;
		} else {
			// The request result is not awaited: the UI switches to the code stage as soon as the
			// send is issued.
			NewInteractionUtils.sendMsg(phoneNum.getText().toString().toString(),"3");
			PHONE_CODE_BTN_TYPE = 1;
			findViewById(R.id.msg_code_content).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.phone_code_btn)).setText("确认绑定");
			findViewById(R.id.im).setVisibility(View.VISIBLE);
			mTimeCountDown.start();
			// Resending stays blocked until onFinish makes the link clickable again.
			mTimerTxt.setClickable(false);
		}
	}

	/*
	* 返回
	*/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		UIUtils.hideKeyboard(baseContext);
	}

	public static void newActivity(BaseActivity baseContext,String userName, int flag) {
		Intent i = new Intent(baseContext, PhoneBindingActivity.class);
		i.putExtra("emailNum",userName);
		ActivityUtil.startActivityForResult(baseContext, i, flag);
	}


	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching the views of a destroyed activity.
		mTimeCountDown.cancel();
		super.onDestroy();
	}

	class TimeCountDown extends CountDownTimer {

		public TimeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds, so 42500 ms left shows as 42 followed by the
			// seconds label.
			mTimerTxt.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
			mTimerTxt.setTextColor(Color.parseColor("#808080"));
			mTimerTxt.setClickable(false);
		}

		@Override
		public void onFinish() {
			mTimerTxt.setText(R.string.reget_verification_code);
			mTimerTxt.setTextColor(Color.parseColor("#63aaff"));
			mTimerTxt.setClickable(true);
		}
	}

	private void bindingPhone(){
		// This local shadows the field of the same name and reads the trimmed text of the same
		// view.
		String phoneNum = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
		String code = ((EditText) findViewById(R.id.et_message_code)).getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToastText("请输入验证码");
			return;
		}
		InteractionUtil.getInstance().bindingPhone(phoneNum, code,zone,s -> {
			// Only a "success" code continues to login; the error callback is empty, so a network
			// failure leaves the screen unchanged.
			if ("success".equals(GsonUtil.getCode(s))) {
				userLogin();

			} else {
				ToastUtil.showToastText(GsonUtil.getMsg(s));
			}
		}, (HttpException error, String msg) -> {
		});
	}

	private void userLogin(){
		String password = PreferenceUtils.getInstance().getPassword();
		ThirdPartyUserInfo userInfo =  PreferenceUtils.getInstance().readThirdUserInfo();
		//账号登录
		final String userId = userInfo.userId;

		// A stored password takes priority for login; otherwise the stored third-party user id is
		// used; if both are empty, nothing is sent and the activity stays open.
		if (!TextUtils.isEmpty(password)){
			InteractionUtil.getInstance().login(
					emailNum,
					password,
					null,
					MyhttpUtils.getInstance(),
					(String result) -> {
						NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);
						if (mLoginBean.getCode().equals("success")) {
							saveNewUserMessage(mLoginBean, emailNum, password, baseContext);
							DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
							MyCookieStore mm = MyCookieStore.getInstance(null);
							// The client's cookie store is kept under the key for this login type
							// so later requests reuse the session.
							mm.setCookie(Constants.NEW_KKH_LOGIN, dh.getCookieStore());
							finish();
						} else {
							ToastUtil.showToastText(mLoginBean.getMsg());
						}
					},
					(HttpException error, String msg) -> {

					});
		}else if(!TextUtils.isEmpty(userId)){

			InteractionUtil.getInstance().thirdLogin(userId,
					userInfo.userPlatform, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
						@Override
						public void onSuccess(String result) {
							NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);

							if (mLoginBean.getCode().equals("success")) {
								// The password saved here comes from preferences and is empty in
								// this branch, because this branch is only reached when no
								// password is stored.
								saveNewUserMessage(mLoginBean, emailNum, password, baseContext);
								DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
								MyCookieStore mm = MyCookieStore.getInstance(null);
								mm.setCookie(Constants.THIRD_LOGIN, dh.getCookieStore());
								finish();
							} else {
								ToastUtil.showToastText(mLoginBean.getMsg());
							}
						}
					});
		}
	}

	/**
	 * 保存登录后的用户信息
	 */
	private void saveNewUserMessage(NewUserBean mLoginBean, String userName, String password, Context context) {
		PreferenceUtils.getInstance().setNewUserInfo(mLoginBean);
		PreferenceUtils.getInstance().setUserName(userName);
		PreferenceUtils.getInstance().setPassword(password);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns "name@@@zone": for example "Foo@@@44" shows "Foo" on the button and
		// sets zone to "44".
		if (requestCode == Constants.SELECT_COUNTRY && resultCode == Constants.FINISH_SELECT) {
			String result = data.getStringExtra("countryCode");
			mSelectCountryBtn.setText(result.split("@@@")[0]);
			zone = result.split("@@@")[1];
		}
	}

}
