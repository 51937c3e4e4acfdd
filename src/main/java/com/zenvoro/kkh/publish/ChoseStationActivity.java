/*
 * Lets the user pick one of four item-condition rows and hands the choice back to the screen that
 * opened it. newActivity starts the screen for a result and passes in the current status. initView
 * then highlights the row whose phrase occurs in that status. Tapping a row builds a new status
 * string from that row's two text views, returns it with result code 101 and closes the screen.
 * Both the header back button and the system back key log the same analytics event and close
 * without setting a result.
 */
package com.zenvoro.kkh.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 选择物品新旧程度页面
 */

public class ChoseStationActivity extends BaseActivity{

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.rl_station1)
    private RelativeLayout rl_station1;
    @ViewInject(R.id.rl_station2)
    private RelativeLayout rl_station2;
    @ViewInject(R.id.rl_station3)
    private RelativeLayout rl_station3;
    @ViewInject(R.id.rl_station4)
    private RelativeLayout rl_station4;
    @ViewInject(R.id.tv_station1)
    private TextView tv_station1;
    @ViewInject(R.id.tv_station11)
    private TextView tv_station11;
    @ViewInject(R.id.tv_station2)
    private TextView tv_station2;
    @ViewInject(R.id.tv_station22)
    private TextView tv_station22;
    @ViewInject(R.id.tv_station3)
    private TextView tv_station3;
    @ViewInject(R.id.tv_station33)
    private TextView tv_station33;
    @ViewInject(R.id.tv_station4)
    private TextView tv_station4;
    @ViewInject(R.id.tv_station44)
    private TextView tv_station44;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chose_station);
        // Injection has to come after setContentView, because the @ViewInject fields are looked up
        // in the inflated layout and stay null otherwise.
        ViewUtils.inject(this);
        String status=getIntent().getStringExtra("status");
        // A null or empty status leaves every row unselected, and so does a status that contains
        // none of the four phrases.
        if (!TextUtils.isEmpty(status)){
            // The checks run in order and the first match wins, so a status holding two of the
            // phrases selects only the earlier row.
            if (status.contains("带吊牌")){
                rl_station1.setSelected(true);
            }else if (status.contains("从未使用")){
                rl_station2.setSelected(true);
            }else if (status.contains("无明显使用")){
                rl_station3.setSelected(true);
            }else if (status.contains("少量")){
                rl_station4.setSelected(true);
            }
        }
    }

    @Override
    protected void setViewEvent() {
        super.setViewEvent();
        // Finishing here without setResult gives the caller the default cancelled result and no
        // status extra.
        mHeadView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                PhoneUtils.KKHCustomHitBuilder("publish_status_back", 0, "首页-发布宝贝-状态", "发布_状态_返回", "首页-发布宝贝", "首页-发布宝贝");
                ActivityUtil.finishActivity(baseContext);
            }
        });

    }

    @OnClick({R.id.rl_station1,R.id.rl_station2,R.id.rl_station3,R.id.rl_station4})
    public void click(View view){
        // The Intent is created before the switch so each branch only has to add its extra;
        // @OnClick binds just these four ids, so one case always runs.
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.rl_station1:
                PhoneUtils.KKHCustomHitBuilder("publish_status_select", 0, "首页-发布宝贝-状态", "发布_状态_选择状态", null, null);
                // The status is title plus a space plus subtitle, for example "X" and "Y" give "X
                // Y"; reopening the screen feeds this string back into the substring checks in
                // initView.
                intent.putExtra("status",tv_station1.getText().toString()+" "+tv_station11.getText().toString());
                break;
            case R.id.rl_station2:
                PhoneUtils.KKHCustomHitBuilder("publish_status_select", 0, "首页-发布宝贝-状态", "发布_状态_选择状态", null, null);
                intent.putExtra("status",tv_station2.getText().toString()+" "+tv_station22.getText().toString());
                break;
            case R.id.rl_station3:
                PhoneUtils.KKHCustomHitBuilder("publish_status_select", 0, "首页-发布宝贝-状态", "发布_状态_选择状态", null, null);
                intent.putExtra("status",tv_station3.getText().toString()+" "+tv_station33.getText().toString());
                break;
            case R.id.rl_station4:
                PhoneUtils.KKHCustomHitBuilder("publish_status_select", 0, "首页-发布宝贝-状态", "发布_状态_选择状态", null, null);
                intent.putExtra("status",tv_station4.getText().toString()+" "+tv_station44.getText().toString());
                break;
        }
        // Result code 101 is the only code this screen sets, so the caller tells a selection from
        // a cancel by it.
        setResult(101,intent);
        ActivityUtil.finishActivity(baseContext);
    }

    /**
     * flag is passed through as the request code, and status may be null when no choice has been
     * made yet.
     */
    public static void newActivity(BaseActivity baseContext,String status,int flag){
        Intent intoChoseStation=new Intent(baseContext, ChoseStationActivity.class);
        intoChoseStation.putExtra("status",status);
        ActivityUtil.startActivityForResult(baseContext,intoChoseStation,flag);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the screen first, and the event is logged afterwards.
        super.onBackPressed();
        PhoneUtils.KKHCustomHitBuilder("publish_status_back", 0, "首页-发布宝贝-状态", "发布_状态_返回", "首页-发布宝贝", "首页-发布宝贝");
    }
}
