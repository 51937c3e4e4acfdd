package com.zenvoro.kkh.message;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.database.MessageIdsDb;
import com.zenvoro.kkh.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageOnSaleItem extends FrameLayout {

    private Context mContext;
    private int id = -1;

    public MessageOnSaleItem(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.message_item4_item, this, true);
    }

    public void freshView(NotificationsBean.NotificationDetail mNotificationDetail, List<NotificationsBean.NotificationDetail> mList) {
        id = mNotificationDetail.id;
        //商品图片
        ImageView products_pic = (ImageView) ViewHolder.getInstance().get(this, R.id.products_pic);
        //现价
        TextView currentPrice = (TextView) ViewHolder.getInstance().get(this, R.id.currentPrice);
        //原价
        TextView oldPrice = (TextView) ViewHolder.getInstance().get(this, R.id.old_price);
        //无消息提示
        ImageView no_message = (ImageView) ViewHolder.getInstance().get(this, R.id.no_message);
        //显示新消息红点提示
        showRedDot();
        //如果消息列表不为空则显示,否则显示无消息提示
        if (mList.size() != 0) {
            ImageLoader.getInstance().displayImage(mNotificationDetail.cover, products_pic);
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            currentPrice.setText(String.valueOf(String.format("￥%d", (int) mNotificationDetail.currentPrice)));
            oldPrice.setText(String.valueOf(String.format("￥%d", (int) mNotificationDetail.originalPrice)));
        } else {
            no_message.setVisibility(VISIBLE);
        }
    }

    public void dismissRedDot() {
        //如果显示新消息红点提示，点进去的动作相当于已读，此时，将点击的消息id加入到数据库，并且删除红点
        if (ViewHolder.getInstance().get(this, R.id.red_dot).getVisibility() == VISIBLE) {
            ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(GONE);
            MessageIdsDb db = new MessageIdsDb(mContext);
            db.getWriter().execSQL("insert into table_on_sale_id (on_sale_id) values (" + id + ")");
            db.close();
        }
    }

    private void showRedDot() {
        boolean showRedDot = true;
        MessageIdsDb db = new MessageIdsDb(mContext);
        //查询已读消息，按id升序排列
        Cursor cursor = db.getReader().rawQuery("select * from table_on_sale_id order by on_sale_id asc", null);

        if (!cursor.moveToNext()) {      //没有已读记录时不显示红点
            ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(GONE);
        } else {
            cursor.moveToFirst();  //回到第一条，继续判断
            //比最小已读id还旧的消息视为已读
            if (cursor.getInt(1) > id) {
                ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(GONE);
            } else {
                do {
                    if (cursor.getInt(1) == id) {
                        showRedDot = false;
                    }
                } while (cursor.moveToNext());
                if (showRedDot) {
                    ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(VISIBLE);

                } else {
                    ViewHolder.getInstance().get(this, R.id.red_dot).setVisibility(GONE);

                }
            }
        }
        cursor.close();
        db.close();
    }

}
