package com.zenvoro.kkh.message;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows one product card with a cover image, the current price and a struck-through original
 * price. When the list passed in is empty, it shows an empty-state image instead. The list is only
 * checked for size; everything displayed comes from the single detail argument.
 */
public class Message4Item extends FrameLayout {
    private ImageView products_pic,no_message;
    private TextView currentPrice, oldPrice;

    public Message4Item(Context mContext) {
        super(mContext);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_item4_item, this, true);
        products_pic = (ImageView) findViewById(R.id.products_pic);
        currentPrice = (TextView) findViewById(R.id.currentPrice);
        oldPrice = (TextView) findViewById(R.id.old_price);
        no_message = (ImageView) findViewById(R.id.no_message);
    }

    public void freshView(final NotificationsBean.NotificationDetail mNotificationDetail, List<NotificationsBean.NotificationDetail> mList) {
        if (mList.size() != 0) {
            products_pic.setImageResource(R.drawable.list_empty);
            ImageLoader.getInstance().displayImage(mNotificationDetail.cover, products_pic);
            // OR-ing the flag keeps the label's other paint flags. Repeating it on a rebind
            // changes nothing because the bit is already set.
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // %d needs an integer-typed price, and a floating-point value would throw
            // IllegalFormatConversionException. For example, 199 becomes ￥199.
            currentPrice.setText(String.valueOf(String.format("￥%d", mNotificationDetail.currentPrice)));
            oldPrice.setText(String.valueOf(String.format("￥%d", mNotificationDetail.originalPrice)));
        } else {
            // The empty case only reveals the placeholder image and leaves the other views as they
            // are.
            no_message.setVisibility(View.VISIBLE);
        }
    }
}
