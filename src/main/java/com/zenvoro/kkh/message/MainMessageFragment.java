/*
 * Builds the message tab. Fixed entry rows open the like, follow, comment, feed and system message
 * screens, and a list below them shows chat conversations loaded from the chat SDK. Whenever the
 * fragment becomes visible again, by resuming or by being unhidden, it reloads the conversations
 * and redraws the like, comment and follow red dots from the push message types saved in
 * preferences. Tapping a conversation opens the private chat with the partner's saved nickname and
 * avatar and a flag for whether the current user is the seller.
 */
package com.zenvoro.kkh.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.easeui.utils.EaseConversationUtils;
import com.zenvoro.kkh.home.PrivateChatActivity;
import com.zenvoro.kkh.message.view.DynamicNewsFeedActivity;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息tab：喜欢我的、关注我的、评论、动态消息、系统消息的入口，下面是聊天会话
 */
public class MainMessageFragment extends BaseFragment {

    private ListView conversationList;
    private ConversationAdapter mAdapter;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_message, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        conversationList = (ListView) getView().findViewById(R.id.conversation_list);
        mAdapter = new ConversationAdapter();
        conversationList.setAdapter(mAdapter);
    }

    @Override
    protected void getData() {
        // The loaded conversations are copied into a new list, so the adapter holds its own list
        // until the next reload.
        mAdapter.setData(new ArrayList<>(EaseConversationUtils.loadConversationList()));
    }

    @Override
    protected void iniEvent() {
        View root = getView();
        root.findViewById(R.id.rl_like).setOnClickListener(v -> MessageLikeActivity.newActivity(mActivity));
        root.findViewById(R.id.rl_focus).setOnClickListener(v -> startActivity(new Intent(mActivity, MessageFocusActivity.class)));
        root.findViewById(R.id.rl_comment).setOnClickListener(v -> startActivity(new Intent(mActivity, MessageCommentsActivity.class)));
        root.findViewById(R.id.rl_dynamic).setOnClickListener(v -> startActivity(new Intent(mActivity, DynamicNewsFeedActivity.class)));
        root.findViewById(R.id.rl_kkh_message).setOnClickListener(v -> KkhMessageActivity.newActivity(mActivity));
        // The adapter's item at the tapped position is the conversation to open.
        conversationList.setOnItemClickListener((parent, view, position, id) -> openChat(mAdapter.getItem(position)));
        // Drawn once while events are set up, so the dots are correct before any resume.
        setRedDot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从消息列表或聊天返回时，已看过的红点和未读数要更新
        if (getView() != null && !isHidden()) {
            setRedDot();
            getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so this reloads the same way when the
        // tab comes back.
        if (!hidden && getView() != null) {
            setRedDot();
            getData();
        }
    }

    /**
     * 推送存下的消息类型：1喜欢 2评论 6关注，对应的列表打开后会删掉自己的类型
     */
    public void setRedDot() {
        if (getView() == null) {
            return;
        }
        // The saved value is checked as text for each digit. For example, a value containing 1 and
        // 6 shows the like and follow dots and hides the comment dot.
        String types = PreferenceUtils.getInstance().getGeTuiMsg();
        getView().findViewById(R.id.praise_red_dot).setVisibility(types.contains("1") ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.comment_red_dot).setVisibility(types.contains("2") ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.focus_red_dot).setVisibility(types.contains("6") ? View.VISIBLE : View.GONE);
    }

    private void openChat(EMConversation conversation) {
        // The conversation's user name is the partner's id, which is also the key for the saved
        // nickname and avatar.
        String userId = conversation.getUserName();
        // 宝贝卡片上带着卖家id，由此知道自己在这个会话里是不是卖家
        boolean senderIsSeller = false;
        // Every message is checked, and each one carrying a seller id overwrites the flag, so the
        // last such message decides. With no such message the flag stays false.
        for (EMMessage message : conversation.getAllMessages()) {
            String sellerId = message.getStringAttribute("sellerId", "");
            if (!sellerId.isEmpty()) {
                // The current user's id is compared as a string: for example, a user id of 42
                // matches a sellerId of "42".
                senderIsSeller = sellerId.equals(String.valueOf(PreferenceUtils.getInstance().getUserId()));
            }
        }
        Intent intent = new Intent(mActivity, PrivateChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", PreferenceUtils.getInstance().readReceiverNickFromSp(userId));
        intent.putExtra("userHeadpic", PreferenceUtils.getInstance().readReceiverHeadpicFromSp(userId));
        intent.putExtra("senderIsSeller", senderIsSeller);
        startActivity(intent);
    }

    private class ConversationAdapter extends BaseAdapter {
        private List<EMConversation> mList = new ArrayList<>();

        void setData(List<EMConversation> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The product image and master mark are hidden once, when the row is created,
                // because no conversation row sets them and reused rows keep that state.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_message_order, parent, false);
                convertView.findViewById(R.id.iv_product).setVisibility(View.GONE);
                convertView.findViewById(R.id.iv_master).setVisibility(View.INVISIBLE);
            }
            EMConversation conversation = mList.get(position);
            String userId = conversation.getUserName();
            // The partner id is shown when no nickname is saved for it.
            String nick = PreferenceUtils.getInstance().readReceiverNickFromSp(userId);
            ((TextView) convertView.findViewById(R.id.user_name)).setText(TextUtils.isEmpty(nick) ? userId : nick);
            ((SimpleDraweeView) convertView.findViewById(R.id.iv_header)).setImageURI(Uri.parse(PreferenceUtils.getInstance().readReceiverHeadpicFromSp(userId)));
            // Each listed conversation needs a last message. A text message shows its body, and
            // every other type shows the voice label.
            EMMessage lastMessage = conversation.getLastMessage();
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(lastMessage.getType() == EMMessage.Type.TXT
                    ? ((EMTextMessageBody) lastMessage.getBody()).getMessage() : "[语音]");
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(StringUtils.checkTime(lastMessage.getMsgTime()));
            // The dot follows the unread count, and the list reloads when this tab resumes, so it
            // clears once the chat has marked the messages read.
            convertView.findViewById(R.id.red_dot).setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
