/*
 * Shows a confirmation screen after an evaluation is published, driven by three extras (review id,
 * share flag, coin count) that newActivity puts on the launching intent and initView reads back.
 * initView uses the share flag to show or hide the share controls and uses the coin count to
 * choose the thank-you text. Tapping share records a hit and then calls shareEvaluate, which posts
 * the review id to the server. When that request completes, a dialog is shown whose positive
 * button opens MainActivity.
 */
package com.zenvoro.kkh.evaluate.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;

public class PublishEvaluateSuccessActivity extends BaseActivity {

    private TextView mShareEvaluate;
    private TextView mShareEvaluateContent;
    private int bizId;
    private boolean showShare;
    private int kkbNum;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_evaluate_success);
        // Defaults to -1 when the extra is absent, and that value is still sent as the reviewId if
        // share is tapped.
        bizId = getIntent().getIntExtra("bizId", -1);
        showShare = getIntent().getBooleanExtra("showShare", false);
        kkbNum = getIntent().getIntExtra("kkbNum", -1);
        mShareEvaluate = (TextView) findViewById(R.id.confirm_btn);
        mShareEvaluateContent = (TextView) findViewById(R.id.publish_success_content);
        findViewById(R.id.close_btn).setOnClickListener(v -> {finish();});
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("发表成功_不分享","发表成功_不分享","评价成功");
            finish();
        });
        // The share button, the cancel button and the lower text are always shown or hidden
        // together, so the cancel path only exists when sharing is offered.
        if(showShare){
            mShareEvaluate.setVisibility(View.VISIBLE);
            findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.publish_success_below_content).setVisibility(View.VISIBLE);
        }else {
            mShareEvaluate.setVisibility(View.GONE);
            findViewById(R.id.cancel_btn).setVisibility(View.GONE);
            findViewById(R.id.publish_success_below_content).setVisibility(View.GONE);
        }
        // Only a positive count is mentioned: for example, kkbNum 20 puts 20 into the message,
        // while the default -1 or 0 gives the plain thanks.
        if(kkbNum > 0){
            mShareEvaluateContent.setText("感谢您的评价，"+kkbNum+"空空币已存入你的余额");
        }else{
            mShareEvaluateContent.setText("感谢您的评价");
        }


        mShareEvaluate.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("发表成功_分享一下","发表成功_分享一下","评价成功");
            shareEvaluate();
        });

    }

    private void shareEvaluate() {
        Map<String, String> params = new HashMap<>();
        // The id is sent as its decimal string, so bizId 42 becomes "42".
        params.put("reviewId", bizId + "");
        InternetBridge.getInstance().sendPost(Constants.EVALUATE_SHARE, BaseBean.class, params, new NetWorkResponseListener<BaseBean>() {
            @Override
            public void requestCompleted(BaseBean response) {
                // The dialog appears only after the request completes. Its positive click starts
                // MainActivity with share_evaluate_to_focus set to true, and this activity is not
                // finished here.
                DialogUtils.showShareEvaluateSuccessDlg(PublishEvaluateSuccessActivity.this, new DialogUtils.PositiveClickListener() {
                    @Override
                    public void positiveClick() {
                        Intent intent = new Intent(PublishEvaluateSuccessActivity.this, MainActivity.class);
                        intent.putExtra("share_evaluate_to_focus", true);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void requestError(BaseBean baseBean) {

            }

            @Override
            public void netWorkError() {

            }
        });
    }


    /**
     * The extra keys written here must match the ones read in initView, or the defaults (-1,
     * false, -1) apply.
     */
    public static void newActivity(Activity mContext, int bizId, boolean showShare,int kkbNum) {
        Intent intent = new Intent(mContext, PublishEvaluateSuccessActivity.class);
        intent.putExtra("bizId", bizId);
        intent.putExtra("showShare", showShare);
        intent.putExtra("kkbNum", kkbNum);
        mContext.startActivity(intent);
    }
}
