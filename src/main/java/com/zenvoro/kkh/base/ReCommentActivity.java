/*
 * Lets the user reply to an existing comment identified by a string id, reusing the
 * activity_comment layout with the same 200-character counter and trimming as CommentActivity.
 * Submit posts through InteractionUtil.postReComment with a fixed prefix in front of the text, and
 * on success closes the screen and shows a toast; back just closes it, setting no result. onResume
 * and onPause report the page to Umeng's MobclickAgent.
 */
package com.zenvoro.kkh.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.ActivityUtil;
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

public class ReCommentActivity extends BaseActivity {

	@ViewInject(R.id.comment_message)
	private EditText commentMessage;

	@ViewInject(R.id.text_num)
	private TextView text_num;

	@ViewInject(R.id.m_photo)
	private SimpleDraweeView m_photo;

	int num = 200;

	private String id;


	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_comment);
		ViewUtils.inject(this);

		text_num.setText(String.format("%d", num));
		// Comment id from newActivity; null if the extra is missing.
		id = getIntent().getStringExtra("id");
		
		
		m_photo.setImageURI(Uri.parse(PreferenceUtils.getInstance().readNewUserInfo().headpic));
	}

	@Override
	protected void setViewEvent() {
		super.setViewEvent();

		// Shows the remaining character count and trims input beyond num characters
		commentMessage.addTextChangedListener(new TextWatcherAdapter() {
			
			private int selectionStart;
			private int selectionEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = num - s.length();
				text_num.setText(String.format("%d", number));
				
				 selectionStart = commentMessage.getSelectionStart();  
	             selectionEnd = commentMessage.getSelectionEnd(); 
	             // Over the limit, the character before the cursor is removed and the cursor
	             // restored, as in CommentActivity.
	             if (temp.length() > num) {  
	                    s.delete(selectionStart - 1, selectionEnd);  
	                    int tempSelection = selectionEnd;  
	                    commentMessage.setText(s);  
	                    commentMessage.setSelection(tempSelection);  
	                }
				
			}
		});

		RxViewUtil.clickEvent(findViewById(R.id.tv_finish), () -> {
			// Blank or whitespace-only input shows a toast instead of posting.
			if (TextUtils.isEmpty(commentMessage.getText().toString().trim()))
				ToastUtil.showToastText(R.string.comment_message_empty3);
			else postComment();

		});

		RxViewUtil.clickEvent(findViewById(R.id.m_back), () -> {
			ActivityUtil.finishActivity(baseContext);
		});

	}

	private void postComment() {
		// The prefix is added to every reply, so the sent text can be longer than the 200
		// characters typed; only a success callback is passed.
		InteractionUtil.getInstance().postReComment(id, "回复："+commentMessage.getText().toString(), null, new java.util.ArrayList<>(), result -> {
			if(GsonUtil.checkForSuccess(result)){
				ActivityUtil.finishActivity(baseContext);
				// finishActivity only asks the activity to close, so the toast still shows.
				ToastUtil.showToastText("回复成功");
			}else{
				ToastUtil.showToastText(GsonUtil.getMsg(result));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can measure time spent on this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Started without a result request, so the caller is not told whether a reply was posted.
	 */
	public static void newActivity(Context baseContext,String commontId) {
		Intent intent = new Intent(baseContext, ReCommentActivity.class);
		intent.putExtra("id", commontId);
		ActivityUtil.startActivity(baseContext, intent);
	}

}
