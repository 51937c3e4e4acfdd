/*
 * Shows one of three explanation screens, chosen by the "type" int extra that newActivity puts in
 * the Intent. Type 0 shows the guaranteed-trade page with a title. Type 1 shows the return policy
 * with its main text partly coloured. Type 2 shows free shipping. Types 1 and 2 hide the title
 * view. The back button in the header finishes the activity.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.view.HeadView;

/**
 * 说明页面
 */
public class KKHExplainActivity extends BaseActivity {

    private ImageView explain_img;
    private TextView explain_main;
    private TextView explain_title;
    private TextView explain_content;

    private HeadView headView;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kkh_explain);
        init();

    }

    private void init() {
        explain_img = (ImageView) findViewById(R.id.explain_img);
        explain_main = (TextView) findViewById(R.id.explain_txt_main);
        explain_title = (TextView) findViewById(R.id.explain_title);
        explain_content = (TextView) findViewById(R.id.explain_content);
        headView = (HeadView) findViewById(R.id.head_view);
        // Defaults to -1 when the extra is missing; any value other than 0, 1 or 2 matches no
        // case, so the layout keeps its defaults and only the back button is wired.
        int position = getIntent().getIntExtra("type", -1);
        switch (position) {
            case 0:
                headView.setTitleText("暖暖猫担保交易");
                explain_img.setImageResource(R.drawable.ali_pay_img);
                explain_main.setText(R.string.explain_ali_main);
                explain_title.setText(R.string.explain_ali_title);
                explain_content.setText(R.string.explain_ali_content);
                break;
            case 1:
                headView.setTitleText("退货换货政策");
                String content = getResources().getString(R.string.explain_return_main);
                // The text is wrapped in a SpannableStringBuilder so that a colour span can be
                // applied to part of it.
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // ARGB colour with full alpha.
                ForegroundColorSpan red = new ForegroundColorSpan(0xFFFE7167);
                int length = content.length();
                // highlight the last 9 characters
                builder.setSpan(red, length - 9, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                explain_img.setImageResource(R.drawable.return_img);
                explain_main.setText(builder);
                // Cases 1 and 2 set only the main and content text, so the title view is removed
                // from the layout.
                explain_title.setVisibility(View.GONE);
                explain_content.setText(R.string.explain_return_content);
                break;
            case 2:
                headView.setTitleText("全平台免运费");
                explain_img.setImageResource(R.drawable.free_shipping_img);
                explain_main.setText(R.string.explain_free_main);
                explain_title.setVisibility(View.GONE);
                explain_content.setText(R.string.explain_free_content);
                break;
        }

        // The back button in the header closes this screen.
        headView.setLeftClickListener(() -> finish());
    }

    /**
     * Starts this activity from the given Activity, passing type (0, 1 or 2) as the "type" extra
     * that init reads.
     */
    public static void newActivity(Activity mContext, int type) {
        Intent intent = new Intent(mContext, KKHExplainActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }
}
