/*
 * Edits a free-text item description capped at num characters and shows a live count of the
 * characters left. newActivity opens the screen for a result with the existing text under
 * "describe". A text watcher keeps the counter current and cuts back any input past the limit. The
 * header's right text validates the input and returns the trimmed text under "description" with
 * result code 222. Leaving by the header back button or the back key logs an event and returns no
 * result.
 */
package com.zenvoro.kkh.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class EditDescribeActivity extends BaseActivity{

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.et_descriptiion)
    private EditText etDescription;
    @ViewInject(R.id.text_num)
    private TextView tv_num;
    /**
     * Serves both as the character limit and as the counter's starting value.
     */
    int num=200;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_describe);
        ViewUtils.inject(this);
        etDescription.setLongClickable(false);
        tv_num.setText(""+num);
        String describe=getIntent().getStringExtra("describe");
        etDescription.setText(describe);
        // Remaining is num minus the current length, so a 50-character description shows 150. A
        // null extra leaves the field empty and the counter at 200.
        tv_num.setText(""+(num - etDescription.getText().length()));
        etDescription.addTextChangedListener(new TextWatcherAdapter() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the full current text so afterTextChanged can compare its length with the
                // limit.
                temp=s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a 201st character briefly gives -1 here; the nested call started by the
                // delete below corrects the counter to 0.
                int number = num - s.length();
                tv_num.setText(""+number);
                selectionStart = etDescription.getSelectionStart();
                selectionEnd = etDescription.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed, the text is
                // reset and the cursor is restored. s.delete runs this watcher again first, which
                // stores the cursor after the deletion in selectionEnd. setText runs it again too.
                if(temp.length() > num) {
                    // With 200 characters and the cursor at the end, typing one more gives a
                    // cursor of 201, so the range 200 to 201 removes the new character.
                    s.delete(selectionStart - 1, selectionEnd);
                    ToastUtil.showToastText("最多输入"+num+"个字");
                    int tempSelection = selectionEnd;
                    etDescription.setText(s);
                    etDescription.setSelection(tempSelection);
                }
            }
        });
        etDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Logs only when the field gains focus, not when it loses it.
                if (hasFocus){
                    PhoneUtils.KKHCustomHitBuilder("publish_detail_content", 0, "首页-发布宝贝-详细描述", "发布_详细描述_内容", "首页-发布宝贝", null);
                }
            }
        });

    }

    @Override
    protected void setViewEvent() {
        super.setViewEvent();
        mHeadView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                PhoneUtils.KKHCustomHitBuilder("publish_detail_back", 0, "首页-发布宝贝-详细描述", "发布_详细描述_返回", "首页-发布宝贝", "首页-发布宝贝");
                ActivityUtil.finishActivity(baseContext);
            }
        });
        mHeadView.setRightTextClickListener(new HeadView.RightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // Whitespace-only input counts as empty, so a blank description can never be
                // saved.
                if (TextUtils.isEmpty(etDescription.getText().toString().trim())){
                    ToastUtil.showToastText("请输入描述内容");
                }else {
                    PhoneUtils.KKHCustomHitBuilder("publish_detail_save", 0, "首页-发布宝贝-详细描述", "发布_详细描述_保存", "首页-发布宝贝", "首页-发布宝贝");
                    Intent intent=new Intent();
                    // The reply key "description" differs from the request key "describe", so
                    // callers must read the result under this name.
                    intent.putExtra("description",etDescription.getText().toString().trim());
                    setResult(222,intent);
                    ActivityUtil.finishActivity(baseContext);
                }
            }
        });
    }

    /**
     * flag is the request code the caller receives back together with result code 222.
     */
    public static void newActivity(BaseActivity baseContext,String describe,int flag){
        Intent intent=new Intent(baseContext, EditDescribeActivity.class);
        intent.putExtra("describe",describe);
        ActivityUtil.startActivityForResult(baseContext,intent,flag);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PhoneUtils.KKHCustomHitBuilder("publish_detail_back", 0, "首页-发布宝贝-详细描述", "发布_详细描述_返回", "首页-发布宝贝", "首页-发布宝贝");
    }
}
