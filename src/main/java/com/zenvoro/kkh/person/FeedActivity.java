/*
 * Collects feedback text of up to 200 characters, shows how many remain, and on save sends it with
 * InteractionUtil.feedBack, closing the screen on success. Launchers may pass "ali_flag" and
 * "title". The title replaces the header text. The flag (200, 201 or 202) and the title choose
 * which analytics hit is sent on back and on commit; -1 means no hit is sent.
 */
package com.zenvoro.kkh.person;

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

public class FeedActivity extends BaseActivity {
	@ViewInject(R.id.tv_num)
	private TextView hasnum;// 还有多少字可以输入
	@ViewInject(R.id.et_content)
	private EditText content;// 输入的文字内容
	/**
	 * Character limit, also the base for the remaining count.
	 */
	int num = 200;// 能输入文字的总数
	private int ALiFlag = -1;
	private String title = "";

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feed);
		ALiFlag = getIntent().getIntExtra("ali_flag", -1);
		title = getIntent().getStringExtra("title");
		// The header text is replaced only when a non-empty title was passed.
		if (!TextUtils.isEmpty(title))
			((TextView) findViewById(R.id.title_txt)).setText(title);
		ViewUtils.inject(this);
		content.requestFocus();
		hasnum.setText("" + num);
		content.addTextChangedListener(new TextWatcherAdapter() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count is the limit minus the current length; for example, 15
				// characters shows 185.
				int number = num - s.length();
				hasnum.setText("" + number);
				selectionStart = content.getSelectionStart();
				selectionEnd = content.getSelectionEnd();
				// When the text exceeds the limit, it deletes from one character before the
				// selection start to the selection end. It then writes the text back and moves the
				// cursor to the old selection end.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					content.setText(s);
					content.setSelection(tempSelection);
				}
			}
		});
	}

	@OnClick({ R.id.save, R.id.m_back })
	public void onCLickView(View v) {
		switch (v.getId()) {
		case R.id.m_back:
			sendALiDataWhenBack();
			UIUtils.hideKeyboard(baseContext);
			finish();
			break;
		case R.id.save:
			// Empty text is refused before any hit or request is made.
			if (TextUtils.isEmpty(content.getText().toString())) {// 内容不能为空
				ToastUtil.showToastText("内容不能为空");
				return;
			}
			// The commit hit is sent before the request, so it counts even if sending fails.
			sendALiDataWhenCommit();
			putData();
			break;
		default:
			break;
		}
	}

	private void putData() {
		// Styles the progress overlay before showing it during the request.
		setPopBackgroundColor(0x77FFFFFF);
		setWhiteNetWorkImg();
		showNetWorkPop();
		InteractionUtil.getInstance().feedBack(content.getText().toString(), new InteractionUtil.InteractionSuccessListener() {
			@Override
			public void onSuccess(String result) {
				// Success finishes the screen without reading the response body.
				Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
				dismissNetWorkPop();
				baseContext.finish();
				UIUtils.hideKeyboard(baseContext);

			}
		}, new InteractionUtil.InteractionFailureListener() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissNetWorkPop();
				// On failure the screen and its text stay, so the user can send again.
				ToastUtil.showToastText("发送失败");

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		UIUtils.hideKeyboard(baseContext);
		// The back hit is sent after the default back handling has run.
		sendALiDataWhenBack();
	}

	/**
	 * Passes no extras, so the header keeps its layout text and no hits are sent.
	 */
	public static void newActivity(BaseActivity baseContext) {
		Intent mIntent = new Intent(baseContext, FeedActivity.class);
		ActivityUtil.startActivity(baseContext, mIntent);
	}

	/**
	 * 启动有阿里云统计数据的FeedActivity
	 */
	public static void newActivityForAliCloud(BaseActivity baseContext, int where) {
		Intent mIntent = new Intent(baseContext, FeedActivity.class);
		mIntent.putExtra("ali_flag", where);
		ActivityUtil.startActivity(baseContext, mIntent);
	}

	public static void newActivityFromHeartDetail(BaseActivity baseActivity, int where, String title) {
		Intent mIntent = new Intent(baseActivity, FeedActivity.class);
		mIntent.putExtra("ali_flag", where);
		mIntent.putExtra("title", title);
		ActivityUtil.startActivity(baseActivity, mIntent);
	}

	private void sendALiDataWhenBack() {
		if (ALiFlag != -1) {
			switch (ALiFlag) {
			case 200:// 宝贝详情更多界面
				// For flag 200 a title equal to "举报" picks the report hit; any other title picks
				// the feedback hit.
				if ("举报".equals(title)) {
					PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_report_back", 0L, "宝贝详情页-更多-意见反馈", "宝贝详情_更多_举报_返回", "宝贝详情-更多", "宝贝详情-更多");
				} else {
					PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_feed_back", 0L, "宝贝详情页-更多-意见反馈", "宝贝详情_更多_意见反馈_返回", "宝贝详情-更多", "宝贝详情-更多");
				}
				break;
			case 201:// 用户主页界面
				PhoneUtils.KKHCustomHitBuilder("user_homepage_more_feed_back", 0L, "用户主页-更多-意见反馈", "用户主页_更多_意见反馈_返回", "用户主页", "用户主页");
				break;
			case 202:// 设置界面
				PhoneUtils.KKHCustomHitBuilder("setting_feedback_back", 0L, "设置－意见反馈", "设置_意见反馈_返回", null, "设置");
				break;
			default:
				break;
			}

		}

	}

	private void sendALiDataWhenCommit() {
		if (ALiFlag != -1) {
			// Same flag mapping as sendALiDataWhenBack, with the commit hits. Flags other than
			// 200–202 send nothing.
			switch (ALiFlag) {
			case 200:// 宝贝详情更多界面
				if ("举报".equals(title)) {
					PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_report_complete", 0L, "宝贝详情页-更多-意见反馈", "宝贝详情_更多_举报", "宝贝详情-更多",
							"宝贝详情-更多");
				} else {
					PhoneUtils.KKHCustomHitBuilder("merchandise_detail_more_feed_complete", 0L, "宝贝详情页-更多-意见反馈", "宝贝详情_更多_意见反馈", "宝贝详情-更多",
							"宝贝详情-更多");
				}
				break;
			case 201:// 用户主页界面
				PhoneUtils.KKHCustomHitBuilder("user_homepage_more_feed_commit", 0L, "用户主页-更多-意见反馈", "用户主页_更多_意见反馈_提交", "用户主页", "用户主页");
				break;
			case 202:// 设置界面
				PhoneUtils.KKHCustomHitBuilder("setting_feedback_send", 0L, "设置－意见反馈", "设置_意见反馈_完成", null, "设置");
				break;
			}

		}
	}

	/**
	 * Sets only the title, so ALiFlag stays -1 and no hits are sent; unlike the other launchers it
	 * calls startActivity directly.
	 */
	public static void newActivity(BaseActivity baseContext, String title) {
		Intent mIntent = new Intent(baseContext, FeedActivity.class);
		mIntent.putExtra("title", title);
		baseContext.startActivity(mIntent);
	}
}
