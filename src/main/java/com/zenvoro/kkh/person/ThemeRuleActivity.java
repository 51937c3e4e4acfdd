/*
 * Displays a fixed theme rules layout whose back button finishes the activity, and newActivty is
 * the static helper that starts it from a given Context.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ThemeRuleActivity extends BaseActivity{

    @ViewInject(R.id.back_btn)
    private RelativeLayout back_btn;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.theme_rule);
        // Must follow setContentView, because back_btn stays null until the injected view is found
        // in that layout.
        ViewUtils.inject(this);
    }
    @Override
    protected void setViewEvent() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeRuleActivity.this.finish();
            }
        });
    }

    public static void newActivty(Context mContext){
        Intent intent =new Intent(mContext,ThemeRuleActivity.class);
        mContext.startActivity(intent);
    }
}
