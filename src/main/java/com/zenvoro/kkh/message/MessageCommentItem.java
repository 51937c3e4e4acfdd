/*
 * Draws one comment notification row and tracks whether it has been read through a local table of
 * comment ids. freshView fills the avatar, product cover, nickname, time, text, offer line and
 * badge, then calls showRedDot, which compares the bound id with the stored ids. dismissRedDot
 * hides the dot and stores the id, so a later bind of the same notification finds it and keeps the
 * dot hidden. The reply button, the reply icon and the adapter's row tap clear the dot before
 * opening HeartDetailActivity.
 */
package com.zenvoro.kkh.message;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.database.MessageIdsDb;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageCommentItem extends FrameLayout {

	private Context mContext;
	/**
	 * Holds the id of the notification last bound by freshView and stays -1 until then.
	 * dismissRedDot stores this value, so it must run after freshView.
	 */
	private int id = -1;
	/**
	 * Looked up in freshView, so dismissRedDot depends on freshView having run at least once.
	 */
	private ImageView red_dot;

	public MessageCommentItem(Context context) {
		super(context);
		mContext = context;

		LayoutInflater.from(getContext()).inflate(R.layout.item_message_comments, this, true);
	}

	public void freshView(NotificationsBean.NotificationDetail mNotificationDetail) {
		this.id = mNotificationDetail.id;

		SimpleDraweeView userPhoto = (SimpleDraweeView) ViewHolder.getInstance().get(this, R.id.iv_header);
		TextView tv_name = (TextView) ViewHolder.getInstance().get(this, R.id.user_name);
		TextView tv_time = (TextView) ViewHolder.getInstance().get(this, R.id.tv_time);
		SimpleDraweeView ivProduct = (SimpleDraweeView) ViewHolder.getInstance().get(this, R.id.iv_product);
		TextView tvContent = (TextView) ViewHolder.getInstance().get(this, R.id.tv_content);
		View ivMaster = ViewHolder.getInstance().get(this, R.id.iv_master);
		TextView tvOffer = (TextView) ViewHolder.getInstance().get(this, R.id.tv_offer);
		red_dot = (ImageView) ViewHolder.getInstance().get(this, R.id.red_dot);


		userPhoto.setVisibility(View.VISIBLE);
		String headUrl = FileUtils.scaleImageUrl(mNotificationDetail.headpic, "100w");
		KKLogUtils.e("SimpleDraweeView");
		userPhoto.setImageURI(Uri.parse(headUrl));

		String url = FileUtils.scaleImageUrl(mNotificationDetail.cover, "200w");
		KKLogUtils.e("SimpleDraweeView");
		ivProduct.setImageURI(Uri.parse(url));
		tv_name.setText(mNotificationDetail.nickname);
		String time = StringUtils.checkTime(mNotificationDetail.time);
		// TextUtils.isEmpty covers both null and empty content, so either case hides the line
		// instead of showing a blank one.
		if (TextUtils.isEmpty(mNotificationDetail.content)) {
			tvContent.setVisibility(GONE);
		} else {
			tvContent.setVisibility(VISIBLE);
			tvContent.setText(mNotificationDetail.content);
		}
		tv_time.setText(time);
		//得到是否是自己给自己留言
		showRedDot(mNotificationDetail.userId);
		// Any subType other than 17 hides the offer line, which also clears a line left over from
		// a recycled row. For offers the line shows bidPrice appended to the fixed prefix.
		if (mNotificationDetail.subType == 17) {
			tvOffer.setVisibility(View.VISIBLE);
			tvOffer.setText("出价：￥" + mNotificationDetail.bidPrice);
		} else {
			tvOffer.setVisibility(View.GONE);
		}

		if (mNotificationDetail.vType == 1) {
			ivMaster.setVisibility(View.VISIBLE);
		} else {
			ivMaster.setVisibility(View.GONE);
		}

		// Tapping the avatar opens the commenter's wardrobe page and leaves the dot as it is.
		userPhoto.setOnClickListener((v) -> PersonalWardrobeActivity.newActivity(getContext(), mNotificationDetail.userId));

		// Both reply views go through toHeartDetailActivity, which always sends isFromMessage,
		// unlike the adapter's row tap, which sends isOfferComment when subType is 17.
		findViewById(R.id.tv_reply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toHeartDetailActivity(mNotificationDetail);
			}
		});

		findViewById(R.id.iv_reply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toHeartDetailActivity(mNotificationDetail);
			}
		});


	}

	private void toHeartDetailActivity(NotificationsBean.NotificationDetail mNotificationDetail) {
		dismissRedDot();
		Intent intent = new Intent(mContext, HeartDetailActivity.class);
		intent.putExtra("id", mNotificationDetail.productId);
		intent.putExtra("isFromMessage", true);
		intent.putExtra("messageCommentId", mNotificationDetail.commentId);
		intent.putExtra("messageCommentNickName", mNotificationDetail.nickname);
		mContext.startActivity(intent);
	}

	public void dismissRedDot() {
		// A write happens only while the dot is visible, so repeated taps on a read row do not
		// insert the id again.
		if (red_dot.getVisibility() == VISIBLE) {
			red_dot.setVisibility(GONE);
			MessageIdsDb db = new MessageIdsDb(mContext);
			// The id stored here is what showRedDot finds when the same notification is bound
			// again.
			db.getWriter().execSQL("insert into table_comment_id (comment_id) values (" + id + ")");
			db.close();

		}
	}

	private void showRedDot(int userId) {
		// Stays -1 if reading the saved user throws, for example when no user is stored. The
		// comparison then falls through to the table lookup unless userId is also -1.
		int currentUserId = -1;
		try{
			NewUserBean bean = PreferenceUtils.getInstance().readNewUserInfo();
			currentUserId = bean.userId;
		}catch(Exception e){

		}

		// A comment written by the current user never shows a dot and skips the table entirely.
		if (currentUserId == userId) {
			red_dot.setVisibility(View.GONE);
		} else {
			boolean isShow = true;
			MessageIdsDb db = new MessageIdsDb(mContext);
			// Rows are ordered by comment_id ascending, and the code compares column 1 of each row
			// with id.
			Cursor cursor = db.getReader().rawQuery("select * from table_comment_id order by comment_id asc", null);
			if (cursor.moveToNext()) {
				cursor.moveToFirst();
				// If the first row's value already exceeds id, the dot is hidden: stored 50 and 60
				// with id 40 hides it. Otherwise every row is scanned and the dot shows only when
				// none equals id: stored 30 and 50 with id 40 shows it.
				if (cursor.getInt(1) > id) {
					red_dot.setVisibility(View.GONE);
				} else {
					do {
						if (cursor.getInt(1) == id) {
							isShow = false;
						}
					} while (cursor.moveToNext());
					if (isShow) {
						red_dot.setVisibility(View.VISIBLE);
					} else {
						red_dot.setVisibility(View.GONE);
					}
				}
			} else {
				// An empty table hides the dot, so no row is shown as unread until at least one id
				// has been recorded.
				red_dot.setVisibility(View.GONE);
			}
			cursor.close();
			db.close();
		}
	}

}
