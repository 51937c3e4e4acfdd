/*
 * Builds a focusable popup whose content is a white vertical column of centred text rows, one for
 * each string passed to addAction. show displays the popup as a drop-down below an anchor view.
 * Each row keeps the index it had when it was added. A tap first dismisses the popup and then, if
 * a listener is set, reports that row's string and index.
 */
package com.zenvoro.kkh.home.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down under the search mode label listing the added actions; a tap dismisses it and hands the
 * action's text and position to the listener.
 */
public class ChoseProductOrUserPopup extends PopupWindow {
    private Context mContext;
    private LinearLayout mContent;
    private List<String> mActions = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;

    public ChoseProductOrUserPopup(Context context, int width, int height) {
        mContext = context;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        setContentView(mContent);
        setWidth(width);
        setHeight(height);
        // A non-null background drawable lets touches outside the popup dismiss it, together with
        // setOutsideTouchable. Making it transparent leaves only the white content visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addAction(String action) {
        // The index is read before the add, so the first action gets 0, the second 1, and so on.
        // This is the position later passed to the listener.
        final int position = mActions.size();
        mActions.add(action);
        TextView item = new TextView(mContext);
        // Ten dp converted to pixels gives the top and bottom padding, and twice that value gives
        // the left and right padding.
        int padding = PhoneUtils.dip2px(mContext, 10);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#1e1e1e"));
        item.setText(action);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is already dismissed by the time the listener runs. A missing listener
                // only means the tap closes the popup.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActions.get(position), position);
                }
            }
        });
        mContent.addView(item);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void setItemOnClickListener(OnItemOnClickListener itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(String item, int position);
    }
}
