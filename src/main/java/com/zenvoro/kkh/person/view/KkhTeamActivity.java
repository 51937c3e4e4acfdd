/*
 * Shows a fixed team text in the shared activity_common_problem layout and closes when the left
 * image is tapped. newActivity builds the explicit Intent and passes it to
 * ActivityUtil.startActivity.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;

/**
 * 关于我们 - 团队
 */
public class KkhTeamActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_problem);
        findViewById(R.id.iv_left_img).setOnClickListener(this);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // Only this string resource differs from KkhIntroduceActivity, which uses the same layout
        // and back handling.
        tv_content.setText(R.string.kkh_team_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
        }
    }

    public static void newActivity(Context baseContext) {
        Intent intent = new Intent(baseContext, KkhTeamActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }
}
