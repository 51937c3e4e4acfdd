/*
 * Screen for editing a short notice, with a live remaining-character counter and a server save.
 * initView fills the editor from the "notice" extra and reads the length limit from preferences.
 * setViewEvent then wires the header buttons, the length filter and the text watcher; it needs
 * initView to have run first because it uses the views and maxTextSize set there. The isChange
 * flag, raised by any edit, decides whether confirming calls the server and whether backing out
 * asks before leaving. A saved notice goes back to the caller in the "notice" extra with
 * RESULT_OK; every other exit cancels.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;

public class NoticeActivity extends BaseActivity {

    private HeadView mHeadView;
    private EditText mNoticeET;
    private TextView mTextNumTV;
    private int maxTextSize;
    private String notice;
    private boolean isChange = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_notice);

        mHeadView = (HeadView) findViewById(R.id.head_view);
        mNoticeET = (EditText) findViewById(R.id.noticeET);
        mTextNumTV = (TextView) findViewById(R.id.textNumTV);

        notice = getIntent().getStringExtra("notice");
        mNoticeET.setText(TextUtils.isEmpty(notice)?"":notice);

        maxTextSize = PreferenceUtils.getInstance().readNoticeNum();

        if (TextUtils.isEmpty(notice)) {
            mNoticeET.setText("");
            mTextNumTV.setText(String.valueOf(maxTextSize));
        } else {
            mNoticeET.setText(notice);
            // The counter shows the remaining characters, clamped at 0. With a limit of 50 and a
            // 60-character notice it shows 0 rather than -10, because the prefilled text is placed
            // before the length filter exists.
            int length = maxTextSize - mNoticeET.length();
            mTextNumTV.setText(String.valueOf(length > 0?length:0));
        }
    }

    @Override
    protected void setViewEvent() {
        mHeadView.setLeftClickListener(() -> clickBackBtn());

        mHeadView.setRightTextClickListener(() -> {

            PhoneUtils.KKHSimpleHitBuilder("我的公告_确定", "我的公告");
            if(isChange)
            {

                // The result is set and the screen is closed only inside this callback, which
                // carries the edited text back to the caller.
                NewInteractionUtils.modifyNotice(mNoticeET.getText().toString(),o -> {
                    ToastUtil.showToastText("修改公告成功");
                    Intent intent=new Intent();
                    intent.putExtra("notice", mNoticeET.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                });

            }
            else{
                ToastUtil.showToastText("修改公告成功");
                // Nothing was edited, so no request is sent and no result is set; the caller gets
                // the default RESULT_CANCELED.
                finish();
            }



        });
        // The filter only limits later input; text already in the box is left as it is.
        mNoticeET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextSize)});

        mNoticeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Enter key events are consumed here and go no further; other editor actions are
                // not consumed.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    return true;
                else
                    return false;
            }
        });

        mNoticeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputStr = mNoticeET.getText().toString();
                int inputNum = inputStr.length();

                int remain = maxTextSize - inputNum;
                mTextNumTV.setText(String.valueOf(remain > 0?remain:0));

                // Any edit counts as a change, even one that restores the original text.
                isChange = true;
            }
        });

    }

    public static void newActivityForResult(Activity context, int requstCode , String notice) {

        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra("notice", notice);
        context.startActivityForResult(intent, requstCode);
    }

    @Override
    public void onBackPressed() {
        clickBackBtn();
    }

    private void clickBackBtn() {
        PhoneUtils.KKHSimpleHitBuilder("我的公告_返回", "我的公告");
        if (isChange) {
            showPublishDialog();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void showPublishDialog() {
        DialogUtils.showCustomDialog(this, R.string.dialog_content_publish_notice, R.string.dialog_btn_pos_common, R.string.dialog_btn_ng_common, () -> {
            setResult(RESULT_CANCELED);
            finish();
        }, () -> {
        }, false);

    }
}
