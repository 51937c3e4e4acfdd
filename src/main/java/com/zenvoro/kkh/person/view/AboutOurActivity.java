/*
 * Shows an about screen: initView binds the layout, makes the activity the click listener for the
 * back icon and every row, and fills the version label from the package manager. onClick
 * dispatches on the view id. Most rows log an analytics hit through PhoneUtils and then open
 * another screen. The update row instead runs an UpgradeManager and falls back to a dialog when no
 * upgrade is reported. getAppVersionName and newActivity are static helpers that need no instance
 * of this screen.
 */
package com.zenvoro.kkh.person.view;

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
import com.zenvoro.kkh.person.EventWebViewActivityRule;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.UpgradeManager;

/**
 * 关于我们
 */
public class AboutOurActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created anew on each tap of the update row and read only inside that same branch.
     */
    private UpgradeManager mUpgradeManager;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_our);
        ImageView m_back = findViewById(R.id.iv_left_img);
        m_back.setOnClickListener(this);
        RelativeLayout kkh_time = findViewById(R.id.kkh_time);
        kkh_time.setOnClickListener(this);
        RelativeLayout common_question = findViewById(R.id.common_question);
        common_question.setOnClickListener(this);
        TextView versionName = findViewById(R.id.version_name);
        TextView userRule = this.findViewById(R.id.user_rule);
        RelativeLayout our_wb = this.findViewById(R.id.our_wb);
        userRule.setOnClickListener(this);
        our_wb.setOnClickListener(this);
        RelativeLayout updateApp = findViewById(R.id.update_app);
        updateApp.setOnClickListener(this);
        RelativeLayout kkh_introduce = findViewById(R.id.kkh_introduce);
        kkh_introduce.setOnClickListener(this);
        // A missing or unreadable version yields an empty string, so the label then shows only the
        // prefix and a space.
        String appVersionName = getAppVersionName(baseContext);

        versionName.setText("版本号" + " " + appVersionName);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no effect. Every branch except update and back logs a
        // hit before it acts.
        switch (v.getId()) {
            case R.id.kkh_introduce:
                PhoneUtils.KKHCustomHitBuilder("setting_common_introduce", 0L, "设置－关于示例应用",
                        "设置_关于示例应用_示例应用介绍", null, null);
                KkhIntroduceActivity.newActivity(baseContext);
                break;
            case R.id.common_question:
                PhoneUtils.KKHCustomHitBuilder("setting_common_question", 0L, "设置－关于示例应用",
                        "设置_关于示例应用_常见问题", null, "设置");
                EventWebViewActivityRule.newActivity(baseContext);
                break;
            case R.id.our_wb:
                PhoneUtils.KKHCustomHitBuilder("setting_our_wb", 0L, "设置－关于示例应用",
                        "设置_关于示例应用_官方微博", null, "设置");
                openOurWb();
                break;
            case R.id.kkh_time:
                PhoneUtils.KKHCustomHitBuilder("setting_about_kkh_team", 0L, "设置－关于示例应用",
                        "设置_关于示例应用_小分队", null, "设置");
                KkhTeamActivity.newActivity(baseContext);
                break;
            case R.id.update_app:
                mUpgradeManager = new UpgradeManager(this);
                mUpgradeManager.run();
                // If the manager reports after run() that an upgrade is needed, nothing more
                // happens here; otherwise the showNewVersion dialog is shown.
                if (!mUpgradeManager.ismNeedUpgrade()) {
                    DialogUtils.showNewVersion(baseContext);
                }
                break;
            case R.id.user_rule:
                PhoneUtils.KKHCustomHitBuilder("setting_user_rule", 0L, "设置－关于示例应用",
                        "设置_关于示例应用_用户协议", null, "设置");
                toAgreement();
                break;
            case R.id.iv_left_img:
                finish();
                break;
        }
    }

    private void openOurWb() {
        // A fixed web address is handed to the system with ACTION_VIEW, which picks an app able to
        // show it.
        Uri uri = Uri.parse("http://m.weibo.cn/d/example_account?jumpfrom=weibocom");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    /**
     * 用户协议
     */
    public void toAgreement() {
        Intent intent = new Intent(baseContext, UseAgreementActivity.class);
        startActivity(intent);
    }

    /**
     * 返回当前程序版本信息
     */
    public static String getAppVersionName(Context context) {
        // Stays empty when lookup fails, because any exception from the package manager is caught
        // and this initial value is returned.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Null and zero-length names both become the empty string, so callers never receive
            // null.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Starts this screen from any BaseActivity with no extras.
     */
    public static void newActivity(BaseActivity baseContext){
        Intent intent = new Intent(baseContext,AboutOurActivity.class);
        baseContext.startActivity(intent);
    }
}
