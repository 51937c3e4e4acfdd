/*
 * Shows an agreement notice that the back key cannot close. The confirm button clears the
 * first-login flag and finishes the screen, and the more row opens the full text in
 * MoreAgreementActivity. Building the view also hands this activity to OfflinePushData.
 */
package com.zenvoro.kkh.init.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.push.OfflinePushData;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class UseAgreementActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_aggrement);
        TextView userAgreementOk = (TextView) findViewById(R.id.i_know);
        userAgreementOk.setOnClickListener(this);
        RelativeLayout userAgreementMore = (RelativeLayout) findViewById(R.id.user_agreement_more);
        userAgreementMore.setOnClickListener(this);
        OfflinePushData offlineData = new OfflinePushData();
        offlineData.setOfflinePush(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.i_know:
                // The first-login flag is cleared only here, so it changes only when the user
                // confirms.
                PreferenceUtils.getInstance().setFirstLogin(false);
                finish();
                break;
            case R.id.user_agreement_more:
                // This screen stays open underneath, so returning from the full text comes back to
                // the notice.
                MoreAgreementActivity.newActivity(baseContext);
                break;
        }
    }

    public static void newActivity(Context baseContext) {
        Intent intent = new Intent(baseContext, UseAgreementActivity.class);
        ActivityUtil.startActivity(baseContext, intent);

    }

    /**
     * Left empty so the back key does nothing. The confirm button is the only path in this class
     * that finishes the screen.
     */
    @Override
    public void onBackPressed() {
    }
}
