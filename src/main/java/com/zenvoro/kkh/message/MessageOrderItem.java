package com.zenvoro.kkh.message;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.MessageListBean;
import com.zenvoro.kkh.database.MessageIdsDb;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 一条私信会话。table_order_id 记着每个会话(order_id)已读到的最后一封(mail_id)，有更新的才显示红点
 */
public class MessageOrderItem extends FrameLayout {

    private Activity mContext;
    private int id = -1;
    private int mailId = -1;

    public MessageOrderItem(Activity context) {
        super(context);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_message_order, this, true);
    }

    public void freshView(MessageListBean mMessageListBean) {
        id = mMessageListBean.id;
        mailId = mMessageListBean.mailId;
        SimpleDraweeView userPhoto = (SimpleDraweeView) ViewHolder.getInstance().get(this, R.id.iv_header);
        SimpleDraweeView ivProduct = (SimpleDraweeView) ViewHolder.getInstance().get(this, R.id.iv_product);
        userPhoto.setImageURI(Uri.parse(FileUtils.scaleImageUrl(mMessageListBean.headpic, "100w")));
        if (TextUtils.isEmpty(mMessageListBean.cover)) {
            ivProduct.setVisibility(GONE);
        } else {
            ivProduct.setVisibility(VISIBLE);
            ivProduct.setImageURI(Uri.parse(FileUtils.scaleImageUrl(mMessageListBean.cover, "200w")));
        }
        ViewHolder.getInstance().get(this, R.id.iv_master).setVisibility(mMessageListBean.vType == 1 ? VISIBLE : INVISIBLE);
        ((TextView) ViewHolder.getInstance().get(this, R.id.user_name)).setText(mMessageListBean.nickname);
        ((TextView) ViewHolder.getInstance().get(this, R.id.tv_time)).setText(StringUtils.checkTime(mMessageListBean.time));
        ((TextView) ViewHolder.getInstance().get(this, R.id.tv_content)).setText(mMessageListBean.content);

        MessageIdsDb db = new MessageIdsDb(mContext);
        Cursor cursor = db.getReader().rawQuery("select mail_id from table_order_id where order_id = ?", new String[]{String.valueOf(id)});
        boolean read = cursor.moveToNext() && cursor.getInt(0) >= mailId;
        cursor.close();
        db.close();
        ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(read ? GONE : VISIBLE);
    }

    public void dismissRedDot() {
        View redDot = ViewHolder.getInstance().get(this, R.id.red_dot);
        if (redDot.getVisibility() == VISIBLE) {
            redDot.setVisibility(GONE);
            MessageIdsDb db = new MessageIdsDb(mContext);
            db.getWriter().execSQL("delete from table_order_id where order_id = ?", new Object[]{id});
            db.getWriter().execSQL("insert into table_order_id (order_id, mail_id) values (?, ?)", new Object[]{id, mailId});
            db.close();
        }
    }
}
