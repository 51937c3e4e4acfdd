/*
 * Lets the signed-in user write a message of up to 200 characters for an order and send it.
 * initView loads the layout, injects the annotated views, shows the counter and avatar, and reads
 * the order id from the launch intent. setViewEvent then wires the length watcher and the finish
 * and back buttons. A successful send records the returned thread id with its latest mail id in
 * the local MessageIdsDb table, sets a result code and closes the screen. A failure shows the
 * server message and leaves the screen open.
 */
package com.zenvoro.kkh.base;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.database.MessageIdsDb;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家留言
 */

public class CallBuyerMessageActivity extends BaseActivity {
    //不能使用butterknife
    @ViewInject(R.id.comment_message)
    private EditText commentMessage;
    @ViewInject(R.id.text_num)
    private TextView text_num;
    @ViewInject(R.id.m_photo)
    private SimpleDraweeView m_photo;

    /**
     * Character limit; the counter shows how much of it is left.
     */
    int num = 200;
    private String orderId;

    @Override
    public void initView(Bundle savedInstanceStatenner) {
        setContentView(R.layout.activity_comment);
        // Injection has to follow setContentView, since the annotated views are looked up in that
        // layout.
        ViewUtils.inject(this);
        text_num.setText(String.format("%d", num));
        // Id supplied by newActivity and passed unchanged to postMessage.
        orderId = getIntent().getStringExtra("orderId");
        m_photo.setImageURI(Uri.parse(PreferenceUtils.getInstance().readNewUserInfo().headpic));
    }

    @Override
    protected void setViewEvent() {
        commentMessage.addTextChangedListener(new TextWatcherAdapter() {
            private CharSequence temp;
            private int selectionStart, selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is the limit minus the current length; at 150 characters it reads
                // 50.
                int number = num - editable.length();
                text_num.setText(String.format("%d", number));
                selectionStart = commentMessage.getSelectionStart();
                selectionEnd = commentMessage.getSelectionEnd();
                // Past the limit, the text from one before the selection start to the selection
                // end is removed. Typing a 201st character at the end therefore deletes it again.
                // setText then re-enters this watcher, which redraws the counter.
                if (temp.length() > num) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    commentMessage.setText(editable);
                    commentMessage.setSelection(tempSelection);
                }
            }
        });

        RxViewUtil.clickEvent(findViewById(R.id.tv_finish), () -> {
            // Text made only of whitespace counts as empty and is not sent.
            if (TextUtils.isEmpty(commentMessage.getText().toString().trim())) {
                ToastUtil.showToastText(R.string.comment_message_empty);
            } else {
                postComment();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.m_back), () -> {
            ActivityUtil.finishActivity(baseContext);
        });
    }

    private void postComment() {
        InteractionUtil.getInstance().postMessage(orderId, commentMessage.getText().toString(), result -> {
            // Only a reply whose code is success is treated as sent.
            if ("success".equals(GsonUtil.getCode(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int order_id = jsonObject.getInt("threadId");
                    int mail_id = jsonObject.getInt("mailId");
                    MessageIdsDb Dbhelp = new MessageIdsDb(this);
                    SQLiteDatabase mSQLiteDatabase1 = Dbhelp.getReader();
                    // Checks for an existing row for this thread, so it is updated in place
                    // instead of gaining a second row; the row holds the newest mail id.
                    Cursor cursor = mSQLiteDatabase1.rawQuery("select * from table_order_id where order_id = " + order_id + " order by mail_id asc", null);
                    if (cursor.moveToNext()) {
                        Dbhelp.getWriter().execSQL("update table_order_id set mail_id = " + mail_id + " where order_id = " + order_id);
                    } else {
                        Dbhelp.getWriter().execSQL("insert into table_order_id (order_id, mail_id) values (" + order_id + ", " + mail_id + ")");
                    }
                    cursor.close();
                    Dbhelp.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This result code tells the caller that a message was posted.
                setResult(Constants.call_buyer_message_activity);
                ActivityUtil.finishActivity(baseContext);
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Starts the screen for a result, putting the order id under the key that initView reads.
     */
    public static void newActivity(BaseActivity baseActivity, String orderId, int requestCode) {
        Intent intent = new Intent(baseActivity, CallBuyerMessageActivity.class);
        intent.putExtra("orderId", orderId);
        ActivityUtil.startActivityForResult(baseActivity, intent, requestCode);
    }
}
