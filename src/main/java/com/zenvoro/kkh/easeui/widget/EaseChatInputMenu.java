/*
 * Inflates the chat input layout and wires its buttons. The send button hands typed text to a
 * ChatInputMenuListener, two mode buttons switch between a text field and a press-to-speak button,
 * and touches on that button go to the listener. With no listener set, sends are ignored and
 * touches are not consumed.
 */
package com.zenvoro.kkh.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.easeui.domain.EaseEmojicon;

/**
 * 聊天输入栏：文字输入和发送，切换到按住说话
 */
public class EaseChatInputMenu extends LinearLayout {

    private EditText editText;
    private View pressToSpeakBtn;
    private View setModeVoiceBtn;
    private View setModeKeyboardBtn;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this, true);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        pressToSpeakBtn = findViewById(R.id.btn_press_to_speak);
        setModeVoiceBtn = findViewById(R.id.btn_set_mode_voice);
        setModeKeyboardBtn = findViewById(R.id.btn_set_mode_keyboard);

        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = editText.getText().toString();
            // 空内容不发送
            if (listener != null && !TextUtils.isEmpty(content.trim())) {
                editText.setText("");
                listener.onSendMessage(content);
            }
        });
        setModeVoiceBtn.setOnClickListener(v -> showVoiceMode(true));
        setModeKeyboardBtn.setOnClickListener(v -> showVoiceMode(false));
        // The listener's result decides whether this view keeps receiving the rest of the gesture
        // after ACTION_DOWN.
        pressToSpeakBtn.setOnTouchListener((v, event) -> listener != null && listener.onPressToSpeakBtnTouch(v, event));
    }

    /**
     * true shows the keyboard and press-to-speak buttons and hides the voice button and text area,
     * and false reverses all four.
     */
    private void showVoiceMode(boolean voice) {
        setModeVoiceBtn.setVisibility(voice ? GONE : VISIBLE);
        setModeKeyboardBtn.setVisibility(voice ? VISIBLE : GONE);
        pressToSpeakBtn.setVisibility(voice ? VISIBLE : GONE);
        findViewById(R.id.edittext_layout).setVisibility(voice ? GONE : VISIBLE);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onBigExpressionClicked(EaseEmojicon emojicon);
    }
}
