/*
 * Full-screen popup that lists gifts through a GiftAdapter and is shown as soon as it is
 * constructed, with callers filling the list through setData. The close button dismisses it and
 * then calls a close listener of RedPacketLoginPop's listener type. The commit button dismisses it
 * and opens EventWebViewActivity without calling that listener.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.GiftBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.adapter.GiftAdapter;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.List;

public class RedPacketOpenPop extends PopupWindow{
    private Context context;
    private ImageView closeIV;
    private TextView commitTV;
    private ListView cardLessLV;
    private GiftAdapter giftAdapter;
    private RedPacketLoginPop.IPopCloseListener popCloseListener;

    /**
     * The adapter must exist before getView runs, because getView attaches it to the list.
     */
    public RedPacketOpenPop(Context context, View parent) {
        super();
        this.context = context;
        giftAdapter = new GiftAdapter(context);
        View view = View.inflate(context,
                R.layout.view_red_packet_open, null);
        getView(view);
        setEvent();

        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void getView(View view) {
        closeIV = ((ImageView) view.findViewById(R.id.closeIV));
        commitTV = ((TextView) view.findViewById(R.id.commitTV));
        cardLessLV = ((ListView) view.findViewById(R.id.cardLessLV));
        cardLessLV.setAdapter(giftAdapter);
    }

    private void setEvent() {
        closeIV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("新人礼包_关闭", "新人礼包_关闭", "新人礼包");
            // Unlike RedPacketLoginPop.dismissPop, the popup is dismissed before the listener is
            // called.
            dismiss();
            if (popCloseListener != null) {
                popCloseListener.onPopCloseListener();
            }
        });
        commitTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("新人礼包_空空商城", "新人礼包_空空商城", "新人礼包");
            dismiss();
            // The context is cast to BaseActivity, so the popup must be created from one.
            EventWebViewActivity.newActivity((BaseActivity) context);
        });
    }

    /**
     * Called after construction, when the popup is already showing; the list is passed on to the
     * adapter.
     */
    public void setData(List<GiftBean> dataList) {
        giftAdapter.setData(dataList);
    }

    public void setPopCloseListener(RedPacketLoginPop.IPopCloseListener popCloseListener) {
        this.popCloseListener = popCloseListener;
    }
}
