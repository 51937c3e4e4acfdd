/*
 * Shows which email, phone and third-party accounts (WeChat, QQ, Sina Weibo) are tied to the
 * signed-in user, and lets the user bind or unbind them. Each resume repeats a login request using
 * the stored password or stored third-party id; a successful reply replaces userBean and repaints
 * the rows through setView. Tapping a platform row either opens an unbind confirmation, which
 * calls the server and then quit, or starts ShareSDK authorization. ShareSDK then calls back into
 * onComplete, onError or onCancel, and onComplete sends the platform user to the server and
 * refreshes the binding list. Every click handler reads userBean, and the network callbacks
 * overwrite it, so it is shared state.
 */
package com.zenvoro.kkh.init.binding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.bean.ThirdUserBean;
import com.zenvoro.kkh.bean.ThirdUserInfo;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.view.ModifyPhoneSafeActivity;
import com.zenvoro.kkh.utils.AccountUtils;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InitUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.SnackbarUtil;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

public class AccountListActivity extends BaseActivity implements PlatformActionListener {
    /**
     * Seeded from stored user info in initView, so click handlers have data before the first
     * network refresh; replaced by each successful login or binding refresh.
     */
    private NewUserBean userBean;
    @ViewInject(R.id.emailRL)
    private RelativeLayout emailRL;
    @ViewInject(R.id.phoneRL)
    private RelativeLayout phoneRL;
    @ViewInject(R.id.wechatRL)
    private RelativeLayout wechatRL;
    @ViewInject(R.id.sinaRL)
    private RelativeLayout sinaRL;
    @ViewInject(R.id.qqRL)
    private RelativeLayout qqRL;
    @ViewInject(R.id.email_account)
    private TextView emailNum;
    @ViewInject(R.id.phone_num)
    private TextView phoneNum;
    @ViewInject(R.id.wechat_name)
    private TextView wechatName;
    @ViewInject(R.id.sina_name)
    private TextView sinaName;
    @ViewInject(R.id.qq_name)
    private TextView qqName;

    public static void newActivity(BaseActivity baseContext) {
	Intent intent = new Intent(baseContext, AccountListActivity.class);
	ActivityUtil.startActivity(baseContext, intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
	// ViewUtils.inject must run after setContentView so the @ViewInject fields can find their
	// views in the inflated layout.
	setContentView(R.layout.activity_account_list);
	ViewUtils.inject(this);
	setPopBackgroundColor(Color.parseColor("#77ffffff"));
	setWhiteNetWorkImg();
	setPopTitleHeight(0);
	// ShareSDK is started here and stopped in onDestroy; authorize needs it running.
	ShareSDK.initSDK(baseContext);
	userBean = PreferenceUtils.getInstance().readNewUserInfo();
	InitUtils initUtils=new InitUtils(this);
	initUtils.initSMSSKD();
    }

    @Override
    public void onResume() {
	super.onResume();
	// Refreshing on every resume makes changes made in the binding screens opened from here show
	// up on return.
	getDataFromNet();
	dismissNetWorkPop();
    }

    @Override
    public void getDataFromNet() {
	// A non-empty stored user name and password together choose the password login; otherwise the
	// stored third-party user id and platform are used.
	final String userName = PreferenceUtils.getInstance().getUserName();
	final String password = PreferenceUtils.getInstance().getPassword();

	if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(userName)) {
	    InteractionUtil.getInstance().login(userName, password, null, MyhttpUtils.getInstance(),
		    new InteractionUtil.InteractionSuccessListener() {
			@Override
			public void onSuccess(String result) {
			    // Only a reply containing "success" replaces userBean; any other reply leaves the
			    // current rows as they are.
			    if (result.contains("success")) {
				userBean = GsonUtil.jsonToBean(result, NewUserBean.class);
				setView();
			    }
			}
		    }, new InteractionUtil.InteractionFailureListener() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		    });
	} else {
	    //第三方登录
	    ThirdPartyUserInfo userInfo = PreferenceUtils.getInstance().readThirdUserInfo();
	    String userId = userInfo.userId;
	    String userPlatform = userInfo.userPlatform;
	    InteractionUtil.getInstance().thirdLogin(userId, userPlatform, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
		@Override
		public void onSuccess(String result) {
		    if (GsonUtil.checkForSuccess(result)) {
			userBean = GsonUtil.jsonToBean(result, NewUserBean.class);
			setView();
		    }
		}
	    });
	}

    }

    private void setView() {
	String emailNumber = "";
	String phoneNumber = "";
	String userName = userBean.userName;
	String phone = userBean.phone;
	if (userName.contains("@")) {
	    String[] split = userName.split("@");
	    if (split[0].length() <= 2) {
		emailNumber = userName;
	    } else {
		int len = split[0].length() - 2;
		String head = split[0].substring(0, 1);
		String tail = split[0].substring(split[0].length() - 1, split[0].length());
		String temp = "";
		for (int i = 0; i < len; i++) {
		    temp += "*";
		}
		emailNumber = head + temp + tail + "@" + split[1];
	    }
	} else {
	    emailNumber = userName;
	}
	// A phone longer than 5 characters keeps its first 3 and last 2 digits, e.g. "13812345678" (11
	// chars) becomes "138" + 6 stars + "78"; 5 or fewer characters are shown unmasked. phone must
	// be non-null here.
	int phoneLen = phone.length();
	if (phoneLen > 5) {
	    String phoneHead = phone.substring(0, 3);
	    String phoneFoot = phone.substring(phone.length() - 2, phone.length());
	    String tempPhone = "";
	    for (int j = 0; j < phoneLen - 5; j++) {
		tempPhone += "*";
	    }
	    phoneNumber = phoneHead + tempPhone + phoneFoot;
	} else {
	    phoneNumber = phone;
	}
	String currentAccount = PreferenceUtils.getInstance().getUserName();
	// 账号与手机号字段相同时，只显示其中一项，另一项显示为未绑定
	if (userName.equals(phone)) {
	    if (phone.contains("@")) {
		emailNum.setText(emailNumber);
		emailRL.setClickable(false);
		resetView(phoneNum);
	    } else {
		phoneNum.setText(phoneNumber);
		resetView(emailNum);
	    }
	} else {
	    if (currentAccount.contains("@")) {
		phoneNum.setText(phoneNumber);
		emailNum.setText(emailNumber);
	    } else {
		phoneNum.setText(phoneNumber);
		emailNum.setText(emailNumber);
	    }
	    emailRL.setClickable(false);
	    phoneNum.setTextColor(Color.parseColor("#1e1e1e"));
	}
	// All three platform rows are reset first so that any platform missing from thirds reads as
	// unbound; the loop then overwrites matching rows. Only the exact names "Wechat", "QQ" and
	// "SinaWeibo" are recognised, and an empty nickname is shown as unbound.
	resetView(wechatName);
	resetView(qqName);
	resetView(sinaName);
	List<ThirdUserInfo> platforms = userBean.thirds;
	if (platforms != null) {
	    for (int i = 0; i < platforms.size(); i++) {
		String platformName = platforms.get(i).platformName;
		if (platformName.equals("Wechat")) {
		    if (platforms.get(i).nickname.isEmpty()) {
			resetView(wechatName);
		    } else {
			setPlatformBinded(wechatName, platforms.get(i).nickname);
		    }
		}
		if (platformName.equals("QQ")) {
		    if (platforms.get(i).nickname.isEmpty()) {
			resetView(qqName);
		    } else {
			setPlatformBinded(qqName, platforms.get(i).nickname);
		    }
		}
		if (platformName.equals("SinaWeibo")) {
		    if (platforms.get(i).nickname.isEmpty()) {
			resetView(sinaName);
		    } else {
			setPlatformBinded(sinaName, platforms.get(i).nickname);
		    }
		}
	    }
	}
    }

    /**
     * Bound style: the platform nickname in grey.
     */
    private void setPlatformBinded(TextView textView, String nickname) {
	textView.setText(nickname);
	textView.setTextColor(Color.parseColor("#8c8c8c"));
    }

    /**
     * Unbound style: the bind prompt in the accent colour, also used for the email and phone rows
     * when they hold nothing.
     */
    private void resetView(TextView textView) {
	textView.setText("马上绑定");
	textView.setTextColor(Color.parseColor("#fe7167"));
    }

    /**
     * Drops any cached valid authorization so the user signs in afresh, then asks for the user
     * profile; the result arrives in this activity's PlatformActionListener callbacks.
     */
    private void authorize(Platform plat) {

	if (plat.isValid()) {
	    plat.removeAccount();
	}
	plat.setPlatformActionListener(this);
	plat.SSOSetting(false);
	plat.showUser(null);// 执行登录，登录后在回调里面获取用户资料

	// The loading popup appears after a 500 ms delay; each listener callback dismisses it.
	KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
	    @Override
	    public void run() {
		showNetWorkPop();
	    }
	}, 500);
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    /**
     * On confirm, sends the WeChat open id from userBean to the server. Success goes to quit; on
     * failure a toast appears only when error is null, i.e. when the server replied with a message
     * rather than the request failing.
     */
    private void ShowWeChatUnBindingRemindDialog() {
	DialogUtils.showWechatUnBindingRemind(baseContext, new DialogUtils.PositiveClickListener() {
	    @Override
	    public void positiveClick() {
		InteractionUtil.getInstance().unBindThridAccount(AccountUtils.getPlatformOpenId(userBean, "Wechat"), "Wechat", new InteractionUtil.InteractionSuccessListener() {
		    @Override
		    public void onSuccess(String result) {
			quit(wechatName, "Wechat");
		    }
		}, new InteractionUtil.InteractionFailureListener() {
		    @Override
		    public void onFailure(HttpException error, String msg) {
			if (error == null) {
			    ToastUtil.showToastText(msg);
			}
		    }
		});
	    }
	});
    }

    private void ShowSinaUnBindingRemindDialog() {
	DialogUtils.showSinaUnBindingRemind(baseContext, new DialogUtils.PositiveClickListener() {
	    @Override
	    public void positiveClick() {
		InteractionUtil.getInstance().unBindThridAccount(AccountUtils.getPlatformOpenId(userBean, "SinaWeibo"), "SinaWeibo", new InteractionUtil.InteractionSuccessListener() {
		    @Override
		    public void onSuccess(String result) {
			quit(sinaName, "SinaWeibo");
		    }
		}, new InteractionUtil.InteractionFailureListener() {
		    @Override
		    public void onFailure(HttpException error, String msg) {
			if (error == null) {
			    ToastUtil.showToastText(msg);
			}
		    }
		});
	    }
	});
    }

    private void ShowQQUnBindingRemindDialog() {
	DialogUtils.showSinaUnBindingRemind(baseContext, new DialogUtils.PositiveClickListener() {
	    @Override
	    public void positiveClick() {
		InteractionUtil.getInstance().unBindThridAccount(AccountUtils.getPlatformOpenId(userBean, "QQ"), "QQ", new InteractionUtil.InteractionSuccessListener() {
		    @Override
		    public void onSuccess(String result) {
			quit(qqName, "QQ");
		    }
		}, new InteractionUtil.InteractionFailureListener() {
		    @Override
		    public void onFailure(HttpException error, String msg) {
			if (error == null) {
			    ToastUtil.showToastText(msg);
			}
		    }
		});
	    }
	});
    }

    /**
     * If the platform being removed is the one the user logged in with, the stored user info is
     * cleared and the user is sent to phone verification marked as coming from "accountList".
     * Otherwise the binding is removed from userBean locally and the row is reset without a new
     * request.
     */
    private void quit(TextView textView, String platform) {
	ToastUtil.showToastText(R.string.toast_unbind_success);
	String loginType = PreferenceUtils.getInstance().getLoginType();
	if (loginType.equals(platform)) {
	    PreferenceUtils.getInstance().clearUserInfo();
	    Intent intent = new Intent(this, PhoneVerificationActivity.class);
	    intent.putExtra("from", "accountList");
	    startActivity(intent);
	} else {
	    AccountUtils.unBindPlatform(userBean, platform);
	    resetView(textView);
	}
    }

    /**
     * The email row always opens a confirmation first and passes the phone field on to the email
     * binding screen.
     */
    private void ShowEmailRemindDialog(final String phone) {
	DialogUtils.showEmailBindingRemind(baseContext, new DialogUtils.PositiveClickListener() {
	    @Override
	    public void positiveClick() {
		EmailBindingActivity.newActivity(baseContext, phone);
	    }
	});
    }

    /**
     * Opens the phone binding screen directly with the account name and mode 0; no dialog is shown
     * despite the name.
     */
    private void ShowRemindDialog(String userName) {
	PhoneBindingActivity.newActivity(baseContext, userName, 0);
    }

    @Override
    protected void setViewEvent() {
	((HeadView) findViewById(R.id.head_view)).setLeftClickListener(new HeadView.LeftClickListener() {
	    @Override
	    public void leftClick() {
		// Each click first records an analytics hit with its event key and category labels.
		PhoneUtils.KKHCustomHitBuilder("setting_binding_account_back", 0, "设置－账户安全－账户绑定", "设置_账号安全_账号绑定_返回", null, "设置");
		ActivityUtil.finishActivity(baseContext);
		UIUtils.hideKeyboard(baseContext);
	    }
	});

	RxViewUtil.clickEvent(qqRL, new RxViewUtil.ClickEvent() {
	    @Override
	    public void onClick() {
		PhoneUtils.KKHCustomHitBuilder("setting_binding_qq", 0, "设置－账户安全－账户绑定", "设置_账号安全_账号绑定_QQ", null, "设置");
		// A bound platform opens the unbind dialog; an unbound one starts a fresh authorization
		// for that platform.
		if (AccountUtils.isBindPlatform(userBean, "QQ")) {
		    ShowQQUnBindingRemindDialog();
		} else {
		    authorize(new QQ(baseContext));
		}
	    }
	});
	RxViewUtil.clickEvent(wechatRL, new RxViewUtil.ClickEvent() {
	    @Override
	    public void onClick() {
		PhoneUtils.KKHCustomHitBuilder("setting_binding_wx", 0, "设置－账户安全－账户绑定", "设置_账号安全_账号绑定_微信", null, "设置");
		//如果已绑定微信登录
		if (AccountUtils.isBindPlatform(userBean, "Wechat")) {
		    ShowWeChatUnBindingRemindDialog();
		} else {
		    authorize(new Wechat(baseContext));
		}
	    }
	});
	RxViewUtil.clickEvent(sinaRL, new RxViewUtil.ClickEvent() {
	    @Override
	    public void onClick() {
		PhoneUtils.KKHCustomHitBuilder("setting_binding_wb", 0, "设置－账户安全－账户绑定", "设置_账号安全_账号绑定_微博", null, "设置");
		if (AccountUtils.isBindPlatform(userBean, "SinaWeibo")) {
		    ShowSinaUnBindingRemindDialog();
		} else {
		    authorize(new SinaWeibo(baseContext));
		}
	    }
	});
	RxViewUtil.clickEvent(phoneRL, new RxViewUtil.ClickEvent() {
	    @Override
	    public void onClick() {
		PhoneUtils.KKHCustomHitBuilder("setting_binding_phone", 0, "设置－账户安全－账户绑定", "设置_账号安全_账号绑定_手机号", null, "设置");
		// With no phone, or one that fails StringUtils.isPhone, the row opens phone binding for
		// the account name; a valid phone opens the change-phone screen instead.
		if (TextUtils.isEmpty(userBean.phone) || !StringUtils.isPhone(userBean.phone)) {
		    ShowRemindDialog(userBean.userName);
		} else {
		    ModifyPhoneSafeActivity.newActivity(baseContext, userBean.phone);
		}
	    }
	});
	RxViewUtil.clickEvent(emailRL, new RxViewUtil.ClickEvent() {
	    @Override
	    public void onClick() {
		PhoneUtils.KKHCustomHitBuilder("setting_binding_email", 0, "设置－账户安全－账户绑定", "设置_账号安全_账号绑定_邮箱", null, "设置");
		ShowEmailRemindDialog(userBean.phone);
	    }
	});
    }

    /**
     * Only the user-info action, the one authorize starts, is handled. The platform user id is
     * MD5-hashed before it is sent.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
	dismissNetWorkPop();
	if (action == Platform.ACTION_USER_INFOR) {//绑定
	    PlatformDb db = platform.getDb();
	    String userId = db.getUserId();
	    final String platformNname = db.getPlatformNname();
	    final String userName = db.getUserName();
	    InteractionUtil.getInstance().thirdBindingHasLogin(MD5andKL.MD5(userId), platformNname, userName, new InteractionUtil.InteractionSuccessListener() {
		@Override
		public void onSuccess(String result) {
		    // 根据返回结果判定是否绑定成功
		    if (!GsonUtil.checkForSuccess(result)) {
			ToastUtil.showToastText(GsonUtil.getMsg(result));
		    }
		    // 重新获取第三方账号信息
		    InteractionUtil.getInstance().getThirdUserInfo(new InteractionUtil.InteractionSuccessListener() {
			@Override
			public void onSuccess(String result) {
			    if (result.contains("success")) {
				ThirdUserBean thirdUserBean = GsonUtil.jsonToBean(result, ThirdUserBean.class);
				// Only thirds is replaced in userBean, which is then saved so the next initView
				// starts from the updated bindings.
				userBean.thirds = thirdUserBean.thirds;
				PreferenceUtils.getInstance().setNewUserInfo(userBean);
				setView();
			    } else {
				ToastUtil.showToastText(GsonUtil.getMsg(result));
			    }
			}
		    });
		}
	    });
	}
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
	dismissNetWorkPop();
	if (action == Platform.ACTION_USER_INFOR) {//绑定
	    // Any WeChat authorization error is reported as the client not being installed; other
	    // platforms get the generic auth error.
	    if ("Wechat".equals(platform.getName())) {
		ToastUtil.showToastText("当前设备未安装微信客户端");
	    } else {
		ToastUtil.showToastText(R.string.auth_error);
	    }
	}
	throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
	dismissNetWorkPop();
	if (action == Platform.ACTION_USER_INFOR) {
	    // emailNum is only an anchor view for the snackbar.
	    SnackbarUtil.show(emailNum, R.string.auth_cancel);
	}
    }

    @Override
    protected void onDestroy() {
	// Stops the SDK started in initView before the activity is torn down.
	ShareSDK.stopSDK(this);
	super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Hides any loading popup left by authorize and reloads the account data after a returning
	// screen.
	dismissNetWorkPop();
	getDataFromNet();
    }
}
