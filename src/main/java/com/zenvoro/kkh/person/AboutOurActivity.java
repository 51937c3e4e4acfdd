/*
 * Shows the about screen: initView inflates the layout, wires each tappable row and the back arrow
 * to onClick, and fills the version label from the installed package. onClick routes by view id,
 * logging an analytics hit before most navigations. It then opens a sibling screen, the official
 * Weibo page in an external viewer, the agreement screen, or an upgrade check. getAppVersionName
 * is static, so any Context can call it without this screen.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.init.login.UseAgreementActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.UpgradeManager;

/** 关于我们ui
 */
public class AboutOurActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * A new manager is created on each tap of the update row; this field holds only the latest
	 * one.
	 */
	private UpgradeManager mUpgradeManager;

	/** 关于我们界面
	 * @param baseContext
	 */
	public static void newActivity(BaseActivity baseContext) {
		Intent intent = new Intent(baseContext, AboutOurActivity.class);
		baseContext.startActivity(intent);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 初始化资源数据
		setContentView(R.layout.activity_about_our);
		ImageView m_back;
		TextView version_name;
		m_back = (ImageView) findViewById(R.id.iv_left_img);
		TextView userRule = (TextView) findViewById(R.id.user_rule);
		RelativeLayout our_wb = (RelativeLayout) findViewById(R.id.our_wb);
		RelativeLayout kkh_introduce = (RelativeLayout) findViewById(R.id.kkh_introduce);

		m_back.setOnClickListener(this);
		RelativeLayout kkh_time = (RelativeLayout)  findViewById(R.id.kkh_time);
		kkh_time.setOnClickListener(this);
		RelativeLayout common_question = (RelativeLayout)  findViewById(R.id.common_question);
		version_name = (TextView) findViewById(R.id.version_name);
		common_question.setOnClickListener(this);
		userRule.setOnClickListener(this);
		our_wb.setOnClickListener(this);
		RelativeLayout update_app = (RelativeLayout)findViewById(R.id.update_app);
		update_app.setOnClickListener(this);

		kkh_introduce.setOnClickListener(this);
		// getAppVersionName returns an empty string on failure, so the label then shows only the
		// prefix.
		version_name.setText("版本号 "+ getAppVersionName(baseContext));
	}

	//点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.kkh_introduce: ///设置 ，关于空空狐 ，空空狐介绍
				PhoneUtils.KKHCustomHitBuilder("setting_common_introduce",0,"设置－关于空空狐","设置_关于空空狐_空空狐介绍",null,null);
				KkhIntroduceActivity.newActivity(baseContext);
				break;
			case R.id.common_question: //设置 ，关于空空狐 ，常见问题
				PhoneUtils.KKHCustomHitBuilder("setting_common_question",0,"设置－关于空空狐","设置_关于空空狐_常见问题",null,"设置");
				EventWebViewActivityRule.newActivity(baseContext);
				break;
			case R.id.our_wb:  //设置 ，关于空空狐 ，官方微博
				PhoneUtils.KKHCustomHitBuilder("setting_our_wb",0,"设置－关于空空狐","设置_关于空空狐_官方微博",null,"设置");
				openOurWb();
				break;
			case R.id.kkh_time: //设置 ，关于空空狐 ，小分队界面
				PhoneUtils.KKHCustomHitBuilder("setting_about_kkh_team",0,"设置－关于空空狐","设置_关于空空狐_小分队",null,"设置");
				KkhTeamActivity.newActivity(baseContext);
				break;
			case R.id.update_app: //设置 ，关于空空狐 更新
				// No analytics hit is logged for this row. DialogUtils.showNewVersion is shown
				// when ismNeedUpgrade is false once run has returned.
				mUpgradeManager = new UpgradeManager(this);
				mUpgradeManager.run();
				if(!mUpgradeManager.ismNeedUpgrade()){
					DialogUtils.showNewVersion(baseContext);
				}
				break;
			case R.id.user_rule: //设置 ，用户协议
				PhoneUtils.KKHCustomHitBuilder("setting_user_rule",0,"设置－关于空空狐","设置_关于空空狐_用户协议",null,"设置");
				toAgreement();
				break;
			case R.id.iv_left_img:
				finish();
				break;
		}
	}
	//打开微博
	private void openOurWb() {
		Uri mWb = Uri.parse("http://m.weibo.cn/d/example_account?jumpfrom=weibocom");
		// A VIEW intent with no target component lets the system pick whatever app handles the
		// link; startActivity throws ActivityNotFoundException if no app does.
		Intent intent = new Intent("android.intent.action.VIEW", mWb);
		startActivity(intent);
	}

	public void toAgreement() {
		Intent intent = new Intent(baseContext,UseAgreementActivity.class);
		startActivity(intent);
	}

	//获取apk版本号
	public static String getAppVersionName(Context context) {
		// Starts empty so that any exception, such as NameNotFoundException, falls through to
		// returning an empty string; a null or empty versionName also returns one.
		String versionName = "";
		try {
			PackageManager pm=context.getPackageManager();
			PackageInfo pi=pm.getPackageInfo(context.getPackageName(), 0);
			versionName=pi.versionName;
			if (versionName==null || versionName.length()<=0) {
				return "";
			}
		} catch (Exception e) {}
		return versionName;
	}

}
