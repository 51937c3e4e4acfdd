/*
 * Full-screen focusable popup that appears as soon as it is constructed, centred in the window of
 * parentView, with a close icon and a commit button. Close records a hit through PhoneUtils,
 * dismisses and notifies the IPopCloseListener type borrowed from RedPacketLoginPop; commit
 * records a hit, dismisses and opens EventWebViewActivity.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.utils.PhoneUtils;

public class RedPacketGetPop extends PopupWindow
{

    private Context context;
    private ImageView closeIV;
    private TextView commitTV;
    private RedPacketLoginPop.IPopCloseListener popCloseListener;

    public RedPacketGetPop(final Context context, View parentView)
    {
        this.context = context;
        View view = View.inflate(context, R.layout.view_red_packet_none, null);
        getView(view);
        setEvent();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Showing from the constructor means setPopCloseListener is always called on an already
        // visible popup; it only has to happen before close is tapped.
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    private void getView(View view)
    {
        closeIV = (ImageView) view.findViewById(R.id.closeIV);
        commitTV = (TextView) view.findViewById(R.id.commitTV);
    }

    private void setEvent()
    {
        closeIV.setOnClickListener(v ->
        {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("新人礼包_关闭", "新人礼包_关闭", "新人礼包");
            dismiss();
            if (popCloseListener != null)
            {
                popCloseListener.onPopCloseListener();
            }
        });
        commitTV.setOnClickListener(v ->
        {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("新人礼包_空空商城", "新人礼包_空空商城", "新人礼包");
            dismiss();
            // The context given to the constructor must be a BaseActivity here, or the cast
            // throws.
            EventWebViewActivity.newActivity((BaseActivity) context);
        });
    }

    public void setPopCloseListener(RedPacketLoginPop.IPopCloseListener popCloseListener)
    {
        this.popCloseListener = popCloseListener;
    }
}
