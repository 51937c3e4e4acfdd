/*
 * Base class for one chat-list row. The constructor has the subclass inflate a layout holding the
 * shared views, looks those up, then lets the subclass find its own. setUpView rebinds the row to
 * a message and position, setting the timestamp, avatar and bubble click before the subclass fills
 * the bubble. Send results reach onUpdateView on the UI thread through setMessageSendCallback.
 */
package com.zenvoro.kkh.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

/**
 * 聊天列表的一行：时间、头像、气泡和发送状态，气泡内容由子类填充
 */
public abstract class EaseChatRow extends LinearLayout {

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    protected TextView timeStampView;
    protected SimpleDraweeView userAvatarView;
    protected View bubbleLayout;
    protected View progressBar;
    protected View statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        // These hooks run from the superclass constructor, so fields a subclass initializes in its
        // own constructor are not yet set here.
        onInflatView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (SimpleDraweeView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        onFindViewById();
    }

    /**
     * 复用这一行显示另一条消息
     */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        // 与上一条消息相隔五分钟以上才显示时间
        EMMessage prev = position == 0 ? null : (EMMessage) adapter.getItem(position - 1);
        // With a gap of exactly 5 * StringUtils.MINUTE the time stays hidden. It shows only for a
        // larger gap or on the first row.
        if (prev == null || message.getMsgTime() - prev.getMsgTime() > 5 * StringUtils.MINUTE) {
            timeStampView.setText(StringUtils.checkTime(message.getMsgTime()));
            timeStampView.setVisibility(VISIBLE);
        } else {
            timeStampView.setVisibility(GONE);
        }
        // Sent messages show the current user's picture, and received ones look up the stored
        // picture by sender id.
        String headpic = message.direct() == EMMessage.Direct.SEND
                ? PreferenceUtils.getInstance().readNewUserInfo().headpic
                : PreferenceUtils.getInstance().readReceiverHeadpicFromSp(message.getFrom());
        // A null picture becomes an empty string so Uri.parse is not given null.
        userAvatarView.setImageURI(Uri.parse(headpic == null ? "" : headpic));
        bubbleLayout.setOnClickListener(v -> onBubbleClick());
        onSetUpView();
    }

    /**
     * 发送结束后刷新状态
     */
    protected void setMessageSendCallback() {
        // Both outcomes post onUpdateView to the UI thread. The context must be an Activity or the
        // cast throws, and progress is ignored.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ((Activity) context).runOnUiThread(() -> onUpdateView());
            }

            @Override
            public void onError(int code, String error) {
                ((Activity) context).runOnUiThread(() -> onUpdateView());
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
