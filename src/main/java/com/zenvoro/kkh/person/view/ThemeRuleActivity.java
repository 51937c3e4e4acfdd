/*
 * Shows a fixed rules screen from the theme_rule layout. Its injected back button closes it, and
 * newActivty starts it from a given Context.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ThemeRuleActivity extends BaseActivity {

    @ViewInject(R.id.back_btn)
    private RelativeLayout back_btn;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.theme_rule);
        // Injection must follow setContentView, or back_btn stays null and setViewEvent fails when
        // it sets the listener.
        ViewUtils.inject(this);
    }

    @Override
    protected void setViewEvent() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void newActivty(Context mContext) {
        Intent intent = new Intent(mContext, ThemeRuleActivity.class);
        mContext.startActivity(intent);
    }
}
