/*
 * Lets the user write a comment of up to num (200) characters on a product and posts it through
 * InteractionUtil.postComment. The static newActivity and newActivityForALiCloud helpers put the
 * product id, list position and, for the latter, an ali_flag into the Intent; initView reads them
 * back and setViewEvent wires the counter, submit and back buttons. When ali_flag is 100 to 103,
 * the submit and back paths each send a matching PhoneUtils.KKHCustomHitBuilder event before
 * posting or closing. A successful post returns the position with result code
 * Constants.comment_activity, while either back path returns 123.
 */
package com.zenvoro.kkh.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CommentActivity extends BaseActivity {

    @ViewInject(R.id.comment_message)
    private EditText commentMessage;

    @ViewInject(R.id.text_num)
    private TextView textNum;

    @ViewInject(R.id.m_photo)
    private ImageView m_photo;

    /**
     * Maximum comment length; it is also the value the counter starts from and counts down from.
     */
    int num = 200;

    /**
     * Defaults to 0 when the launching Intent has no "id" extra.
     */
    private int productId;

    /**
     * Passed back unchanged to the caller on success, or -1 if the Intent had none.
     */
    private int position;
    /**
     * -1 means no tracking events are sent; only the newActivityForALiCloud launchers set it.
     */
    private int ALiFlag = -1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        ViewUtils.inject(this);
        // The field is empty at start, so the counter shows the full allowance.
        textNum.setText(String.format("%d", num));
        productId = getIntent().getIntExtra("id", 0);
        position = getIntent().getIntExtra("position", -1);
        ALiFlag = getIntent().getIntExtra("ali_flag", -1);



        // Shows the signed-in user's avatar from the stored user info.
        m_photo.setImageURI(Uri.parse(PreferenceUtils.getInstance().readNewUserInfo().headpic));
    }

    @Override
    protected void setViewEvent() {
        super.setViewEvent();

        // Shows the remaining character count and trims input beyond num characters
        commentMessage.addTextChangedListener(new TextWatcherAdapter() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept so afterTextChanged can check the length the text reached before any
                // trimming.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining allowance, e.g. 150 characters typed shows 50.
                int number = num - s.length();
                textNum.setText(String.format("%d", number));

                selectionStart = commentMessage.getSelectionStart();
                selectionEnd = commentMessage.getSelectionEnd();
                // Over the limit, removes the character before the cursor through the selection
                // end, which for a plain cursor is the one just typed, e.g. 201 characters with
                // the cursor at the end loses the last one.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // Reapplies the trimmed text and then restores the cursor from the selection
                    // end saved before the delete.
                    commentMessage.setText(s);
                    commentMessage.setSelection(tempSelection);
                }
            }
        });

        RxViewUtil.clickEvent(findViewById(R.id.tv_finish), () -> {
            // Blank or whitespace-only input shows a toast and sends nothing.
            if (TextUtils.isEmpty(commentMessage.getText().toString().trim())) {
                ToastUtil.showToastText(R.string.comment_message_empty2);
            } else {
                // The tracking event goes out before the request, so it is sent whatever the
                // server replies.
                sendALiDataWhenCommit();
                postComment();
            }
        });

        RxViewUtil.clickEvent(findViewById(R.id.m_back), () -> {
            sendALiDataWhenBack();
            // 123 lets the caller tell a cancel apart from a successful post.
            setResult(123);
            ActivityUtil.finishActivity(baseContext);
        });

    }

    private void postComment() {
        // The text is sent untrimmed, with null and an empty list for the other arguments; the
        // error callback does nothing, so the screen stays open.
        InteractionUtil.getInstance().postComment(String.valueOf(productId), commentMessage.getText().toString(), null, new java.util.ArrayList<>(), result -> {
            if (GsonUtil.checkForSuccess(result)) {
                Intent intent = new Intent();
                // The caller uses this position to find which list row the new comment belongs to.
                intent.putExtra("position", position);
                setResult(Constants.comment_activity, intent);
                ActivityUtil.finishActivity(baseContext);
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        }, (error, msg) -> {

        });
    }

    /**
     * The fragment receives the result; mContext is only used to build the Intent, and no ali_flag
     * is set.
     */
    public static void newActivity(Activity mContext, int productId, int position, Fragment fragment, int flag) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(fragment, intent, flag);
    }

    /**
     * Started without a result request, so setResult values reach no caller.
     */
    public static void newActivity(Activity mContext, int productId, int position) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("position", position);
        ActivityUtil.startActivity(mContext, intent);
    }

    public static void newActivity(BaseActivity baseContext, int productId, int position, int flag) {
        Intent intent = new Intent(baseContext, CommentActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    /**
     * where is stored as ali_flag and picks which tracking events the screen sends.
     */
    public static void newActivityForALiCloud(Context mContext, int productId, int position, int where) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("position", position);

        intent.putExtra("ali_flag", where);

        ActivityUtil.startActivity(mContext, intent);
    }

    public static void newActivityForALiCloud(BaseActivity baseContext, int productId, int position, int flag, int where) {
        Intent intent = new Intent(baseContext, CommentActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("position", position);

        intent.putExtra("ali_flag", where);

        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    public static void newActivityForALiCloud(Activity mContext, int productId, int position, Fragment fragment,
                                              int flag, int where) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("position", position);

        intent.putExtra("ali_flag", where);

        ActivityUtil.startActivityForResult(fragment, intent, flag);
    }

    /**
     * Values other than 100 to 103 send nothing.
     */
    private void sendALiDataWhenBack() {
        if (ALiFlag != -1) {
            switch (ALiFlag) {
                case 100:
                    PhoneUtils.KKHCustomHitBuilder("home_page_fast_reply_cancel", 0, "首页-快速回复", "首页_快速回复_取消", "首页", "首页");
                    break;
                case 101:
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_leave_message_cancel", 0, "宝贝详情页-快速回复"
                            , "宝贝详情_留言_取消", "宝贝详情页", "宝贝详情页");
                    break;
                case 102:
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_reply_cancel", 0, "宝贝详情页-快速回复-快速回复"
                            , "宝贝详情_快速回复_取消", "宝贝详情页", "宝贝详情页");
                    break;
                case 103:
                    PhoneUtils.KKHCustomHitBuilder("focus_fast_reply_cancel", 0, "关注-快速回复", "关注_快速回复_取消", "关注", "关注");
                    break;
            }

        }
    }

    /**
     * Uses the same flag values as sendALiDataWhenBack, but with the completion event keys.
     */
    private void sendALiDataWhenCommit() {
        if (ALiFlag != -1) {
            switch (ALiFlag) {
                case 100:
                    PhoneUtils.KKHCustomHitBuilder("home_page_fast_reply_complete", 0, "首页-快速回复", "首页_快速回复_完成", "首页", "首页");
                    break;
                case 101:
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_leave_message_complete", 0, "宝贝详情页-留言"
                            , "宝贝详情_留言_完成", "宝贝详情页", "宝贝详情页");
                    break;
                case 102:
                    PhoneUtils.KKHCustomHitBuilder("merchandise_detail_reply_complete", 0, "宝贝详情页-快速回复"
                            , "宝贝详情_快速回复_完成", "宝贝详情页", "宝贝详情页");
                    break;
                case 103:
                    PhoneUtils.KKHCustomHitBuilder("focus_fast_reply_complete", 0, "关注-快速回复", "关注_快速回复_完成", "关注", "关注");
                    break;
            }

        }

    }

    /**
     * Matches the m_back button: cancel event, result 123, then the normal back handling finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        sendALiDataWhenBack();
        setResult(123);
        super.onBackPressed();
    }
}
