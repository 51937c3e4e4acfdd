/*
 * Collects feedback or report text, shows how many of 200 characters remain, and posts it through
 * InteractionUtil.feedBack behind a loading popup. The launchers set the optional ali_flag and
 * title extras: title replaces the header text, and ali_flag with title chooses which analytics
 * event fires on back and on submit. A successful send finishes the screen; a failed one keeps it
 * open with the text intact.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class  FeedActivity extends BaseActivity {


    @ViewInject(R.id.et_content)
    private EditText content;

    @ViewInject(R.id.tv_num)
    private TextView hasnum;
    /**
     * Character limit, also shown as the initial remaining count.
     */
    int num = 200;

    /**
     * Only 200, 201 and 202 select analytics events; -1, which launches without the extra get,
     * sends none.
     */
    private int ALiFlag = -1;
    /**
     * Null when no title extra is passed; the comparisons below call equals on the literal, so
     * null is handled.
     */
    private String title = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed);
        ALiFlag = getIntent().getIntExtra("ali_flag", -1);
        title = getIntent().getStringExtra("title");
        // An empty or missing title keeps the layout's default header text.
        if (!TextUtils.isEmpty(title)){
            TextView titleTxt = (TextView) findViewById(R.id.title_txt);
            titleTxt.setText(title);
        }
        // Injection must come before content and hasnum are used on the next lines.
        ViewUtils.inject(this);
        content.requestFocus();
        hasnum.setText(num + "");
        content.addTextChangedListener(new TextWatcherAdapter() {
            // Holds the latest text from onTextChanged, which afterTextChanged uses for the length
            // check.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count, for example 195 typed characters shows 5.
                int number = num - s.length();
                hasnum.setText("" + number);

                selectionStart = content.getSelectionStart();
                selectionEnd = content.getSelectionEnd();

                // Going over the limit deletes from one before the cursor to the selection end,
                // e.g. typing the 201st character at the end runs delete(200, 201) and leaves 200.
                if (temp.length() > num) {

                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText fires this watcher again, which redraws the counter for the trimmed
                    // text.
                    content.setText(s);
                    content.setSelection(tempSelection);
                }
            }

        });
    }

    @OnClick({R.id.m_back, R.id.save})
    public void onCLickView(View view) {
        switch (view.getId()) {
            // Back logs its analytics event and hides the keyboard before closing.
            case R.id.m_back:
                sendALiDataWhenBack();
                UIUtils.hideKeyboard(baseContext);
                finish();
                break;
            case R.id.save:
                // Only text of length zero is rejected; whitespace-only text is sent.
                if (TextUtils.isEmpty(content.getText().toString())) {
                    ToastUtil.showToastText("内容不能为空");
                } else {
                    // The submit event is logged before the request, so it fires whether or not
                    // sending succeeds.
                    sendALiDataWhenCommit();
                    putData();
                }

                break;

        }
    }

    private void putData() {
        setPopBackgroundColor(0x77FFFFFF);
        setWhiteNetWorkImg();
        showNetWorkPop();
        InteractionUtil.getInstance().feedBack(content.getText().toString(), new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                dismissNetWorkPop();
                // Only success closes the screen; on failure the popup is dismissed and the text
                // stays for another attempt.
                baseContext.finish();
                UIUtils.hideKeyboard(baseContext);
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissNetWorkPop();
               ToastUtil.showToastText("发送失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back logs the same back event as the header button.
        super.onBackPressed();
        UIUtils.hideKeyboard(baseContext);
        sendALiDataWhenBack();
    }

    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, FeedActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }

    /**
     * Sets only ali_flag, so title stays null and the default header is kept.
     */
    public static void newActivityForAliCloud(BaseActivity baseContext, int where) {
        Intent intent = new Intent(baseContext, FeedActivity.class);
        intent.putExtra("ali_flag", where);
        ActivityUtil.startActivity(baseContext, intent);
    }

    /**
     * With where 200, a title equal to the report string makes both analytics methods send the
     * report events instead of the feedback ones.
     */
    public static void newActivityFromHeartDetail(BaseActivity baseActivity, int where, String title) {
        Intent intent = new Intent(baseActivity, FeedActivity.class);
        intent.putExtra("ali_flag", where);
        intent.putExtra("title", title);
        ActivityUtil.startActivity(baseActivity, intent);
    }

    /**
     * Flag 200 picks the report or feedback back event by comparing title; 201 and 202 each have
     * one event; any other value sends nothing.
     */
    private void sendALiDataWhenBack() {
        if (ALiFlag != -1) {
            switch (ALiFlag) {
                case 200:
                    if ("举报".equals(title)) {
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_report_back", 0L,
                                "宝贝详情页-更多-意见反馈",
                                "宝贝详情_更多_举报_返回",
                                "宝贝详情-更多", "宝贝详情-更多");
                    } else {
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_feed_back", 0L,
                                "宝贝详情页-更多-意见反馈",
                                "宝贝详情_更多_意见反馈_返回",
                                "宝贝详情-更多", "宝贝详情-更多");
                    }
                    break;
                case 201:
                    PhoneUtils.KKHCustomHitBuilder("user_homepage_more_feed_back", 0L,
                            "用户主页-更多-意见反馈",
                            "用户主页_更多_意见反馈_返回",
                            "用户主页", "用户主页");
                    break;
                case 202:
                    PhoneUtils.KKHCustomHitBuilder("setting_feedback_back", 0L,
                            "设置－意见反馈",
                            "设置_意见反馈_返回", null, "设置");
                    break;
            }
        }
    }
    /**
     * Counterpart to the back events, sent when non-empty text is submitted, with the same choice
     * by flag and title.
     */
    private void sendALiDataWhenCommit() {
        if (ALiFlag != -1) {
            switch (ALiFlag) {
                case 200:
                    if ("举报".equals(title)) {
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_report_complete", 0L,
                                "宝贝详情页-更多-意见反馈",
                                "宝贝详情_更多_举报",
                                "宝贝详情-更多", "宝贝详情-更多");
                    } else {
                        PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_feed_complete", 0L,
                                "宝贝详情页-更多-意见反馈",
                                "宝贝详情_更多_意见反馈",
                                "宝贝详情-更多", "宝贝详情-更多");
                    }
                    break;
                case 201:
                    PhoneUtils.KKHCustomHitBuilder("user_homepage_more_feed_commit", 0L,
                            "用户主页-更多-意见反馈",
                            "用户主页_更多_意见反馈_提交",
                            "用户主页", "用户主页");
                    break;
                case 202:
                    PhoneUtils.KKHCustomHitBuilder("setting_feedback_send", 0L,
                            "设置－意见反馈",
                            "设置_意见反馈_完成", null, "设置");
                    break;
            }

        }

    }


    /**
     * Sets only title, so ali_flag stays -1 and no analytics are sent; starts directly rather than
     * through ActivityUtil.
     */
    public static void newActivity(BaseActivity baseContext, String title) {
        Intent intent = new Intent(baseContext, FeedActivity.class);
        intent.putExtra("title", title);
        baseContext.startActivity(intent);
    }

    /**
     * Same as the BaseActivity overload but accepts any Context.
     */
    public static void newActivity(Context baseContext, String title) {
        Intent intent = new Intent(baseContext, FeedActivity.class);
        intent.putExtra("title", title);
        baseContext.startActivity(intent);
    }
}
