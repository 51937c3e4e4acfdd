/*
 * One-to-one chat screen on the chat SDK. Once the activity exists it reads its arguments, works
 * out which side is seller and buyer, opens the local conversation and shows it through
 * MessageAdapter, which re-reads every message on each refresh. Sending goes through sendMessage,
 * which also uploads a copy to the app server unless the peer is the fixed service account.
 * Pulling down loads older local messages, then older chat messages from the server, then, once
 * those run out, older private messages; the message listener is registered only between onResume
 * and onPause.
 */
package com.zenvoro.kkh.easeui.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.HistoryPrivateMessageBean;
import com.zenvoro.kkh.bean.HistoryPrivateMessageListBean;
import com.zenvoro.kkh.bean.InactiveImDataBean;
import com.zenvoro.kkh.bean.InactiveImDataPayloadExtBean;
import com.zenvoro.kkh.bean.InactiveImMessageBean;
import com.zenvoro.kkh.bean.OrderDetailBean;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.bean.ProductListBean;
import com.zenvoro.kkh.easeui.domain.EaseEmojicon;
import com.zenvoro.kkh.easeui.widget.EaseChatInputMenu;
import com.zenvoro.kkh.easeui.widget.EaseVoiceRecorderView;
import com.zenvoro.kkh.easeui.widget.chatrow.EaseChatRow;
import com.zenvoro.kkh.easeui.widget.chatrow.EaseChatRowProductDetail;
import com.zenvoro.kkh.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 单聊界面。参数：userId 对方账号，userName、userHeadpic 对方昵称头像，senderIsSeller 自己是否卖家，
 * businessType（1宝贝 2订单）和 businessId 决定发送的宝贝卡片
 */
public class EaseChatFragment extends Fragment {

    /**
     * 宝贝卡片消息的扩展属性type
     */
    public static final String TYPE_PRODUCT_DETAIL = "productDetail";

    /**
     * Peer account id: the conversation id, the recipient of every sent message and the sender
     * whose incoming messages refresh the list.
     */
    protected String toChatUsername;
    /**
     * One of sellerId and buyerId is the current user, the other the peer, chosen by
     * senderIsSeller.
     */
    protected String sellerId;
    protected String buyerId;
    /**
     * 1 picks a product card, 2 an order card; any other value sends no card.
     */
    protected int businessType;
    protected int businessId;

    protected HeadView titleBar;
    protected ListView listView;
    protected KKHPtrFrameLayout swipeRefreshLayout;
    protected EaseChatInputMenu inputMenu;
    protected EaseVoiceRecorderView voiceRecorderView;

    protected EMConversation conversation;
    protected MessageAdapter messageList;
    /**
     * Page size for local and server loads; a shorter page ends that source.
     */
    protected int pagesize = 20;
    /**
     * Keeps a second local load from starting while one runs.
     */
    protected boolean isloading;
    /**
     * 本地是否还有更早的消息
     */
    protected boolean haveMoreData = true;
    /**
     * 服务器上是否还有历史私信
     */
    protected boolean hasHistoryMessage = true;
    /**
     * 服务器上是否还有历史聊天消息，没有了再读历史私信
     */
    protected boolean hasInactiviteImMessage = true;

    /**
     * Gives product-card messages their own row types and row class so they are not drawn as text.
     */
    private EaseCustomChatRowProvider chatRowProvider = new EaseCustomChatRowProvider() {
        @Override
        public int getCustomChatRowTypeCount() {
            return 2;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (TYPE_PRODUCT_DETAIL.equals(message.getStringAttribute("type", ""))) {
                // 1 for a received card, 2 for a sent one, 0 for anything else; the adapter shifts
                // these to view types 2 and 3.
                return message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2;
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (TYPE_PRODUCT_DETAIL.equals(message.getStringAttribute("type", ""))) {
                return new EaseChatRowProductDetail(getActivity(), message, position, adapter);
            }
            // Null makes the adapter fall back to the text row.
            return null;
        }
    };

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // One message from the peer is enough to mark all read and scroll down, so the
                // loop returns after the first match.
                if (toChatUsername.equals(message.getFrom())) {
                    // List and adapter work is posted to the UI thread, as this callback may
                    // arrive on another thread.
                    getActivity().runOnUiThread(() -> {
                        conversation.markAllMessagesAsRead();
                        messageList.refreshSelectLast();
                    });
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Used without a null check, so the fragment must be created with arguments.
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        businessType = args.getInt("businessType");
        businessId = args.getInt("businessId");
        // The current user's id in the same string form as the peer id.
        String me = String.valueOf(PreferenceUtils.getInstance().getUserId());
        if (args.getBoolean("senderIsSeller")) {
            sellerId = me;
            buyerId = toChatUsername;
        } else {
            sellerId = toChatUsername;
            buyerId = me;
        }
        // 会话列表里显示对方的昵称和头像
        String userName = args.getString("userName");
        if (!TextUtils.isEmpty(userName)) {
            PreferenceUtils.getInstance().saveReceiverNickToSp(toChatUsername, userName);
        }
        if (!TextUtils.isEmpty(args.getString("userHeadpic"))) {
            PreferenceUtils.getInstance().saveReceiverHeadpicToSp(toChatUsername, args.getString("userHeadpic"));
        }
        // The title falls back to the peer id when no name was passed.
        setUpView(TextUtils.isEmpty(userName) ? toChatUsername : userName);
        // Order matters: the conversation must exist before the adapter reads it in
        // onMessageListInit.
        onConversationInit();
        onMessageListInit();
        // 从历史私信列表进入时，历史私信记为已读
        if ("kkh_message_list_activity".equals(args.getString("from_which_page"))) {
            // Both ids must be numeric here or parseLong throws.
            InteractionUtil.getInstance().readHistoryPrivateMsg(Long.parseLong(sellerId), Long.parseLong(buyerId));
        }
    }

    protected void setUpView(String title) {
        View root = getView();
        titleBar = (HeadView) root.findViewById(R.id.title_bar);
        titleBar.setTitleText(title);
        titleBar.setLeftClickListener(() -> getActivity().finish());
        listView = (ListView) root.findViewById(R.id.list);
        swipeRefreshLayout = (KKHPtrFrameLayout) root.findViewById(R.id.chat_swipe_layout);
        voiceRecorderView = (EaseVoiceRecorderView) root.findViewById(R.id.voice_recorder);
        inputMenu = (EaseChatInputMenu) root.findViewById(R.id.input_menu);
        // 与客服之外的人聊天时，每次发送都通知服务器并带上宝贝卡片
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // The service account gets neither the server notice nor a card; for every other
                // peer the notice and card request come before the text.
                if (!toChatUsername.equals("zenvoro")) {
                    InteractionUtil.getInstance().openImMessage(sellerId, buyerId, content, result -> {
                    });
                    sendProductDetailMessage();
                }
                sendTextMessage(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder handles the touch and hands the lambda the recorded file path and
                // length in seconds.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, (voiceFilePath, voiceTimeLength) -> {
                    if (!toChatUsername.equals("zenvoro")) {
                        InteractionUtil.getInstance().openImMessage(sellerId, buyerId, "", result -> {
                        });
                        sendProductDetailMessage();
                    }
                    sendVoiceMessage(voiceFilePath, voiceTimeLength);
                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                if (!toChatUsername.equals("zenvoro")) {
                    InteractionUtil.getInstance().openImMessage(sellerId, buyerId, "", result -> {
                    });
                    sendProductDetailMessage();
                }
                // Sent as a text "[name]" with the expression id in attributes; e.g. name smile
                // gives "[smile]".
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }
        });
        swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Loading starts 600 ms after the pull; loadMoreMessages closes the refresh
                // itself.
                new Handler().postDelayed(() -> loadMoreMessages(), 600);
            }
        });
    }

    protected void onConversationInit() {
        // true creates the conversation when none exists, so conversation is not null afterwards.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        // The server read status is only sent for seller/buyer chats, not the service account.
        if (!toChatUsername.equals("zenvoro")) {
            InteractionUtil.getInstance().readImMessage("", sellerId, buyerId, result -> {
            });
        }
    }

    protected void onMessageListInit() {
        messageList = new MessageAdapter();
        listView.setAdapter(messageList);
        listView.setOnTouchListener((v, event) -> {
            hideKeyboard();
            return false;
        });
        messageList.refreshSelectLast();
    }

    /**
     * 下拉：列表在顶部时先读本地更早的消息，再读服务器上的历史
     */
    private void loadMoreMessages() {
        // Not at the top, already loading, or local history used up: go to the server instead, or
        // show that nothing is left once private history is also done.
        if (listView.getFirstVisiblePosition() != 0 || isloading || !haveMoreData) {
            if (hasHistoryMessage) {
                loadHistoryFromServer();
            } else if (isAdded()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
            }
        } else {
            isloading = true;
            List<EMMessage> messages = new ArrayList<>();
            try {
                // Older local messages are loaded before the oldest one shown; an empty list has
                // no anchor and loads nothing.
                if (messageList.getItem(0) != null) {
                    messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pagesize);
                }
            } catch (Exception e) {
                // A failed local load closes the spinner and does not try the server.
                isloading = false;
                swipeRefreshLayout.refreshComplete();
                return;
            }
            if (messages.size() > 0) {
                // Selecting the last loaded message keeps the view near where it was; e.g. 20
                // older messages put the selection at 19, just above the previous top.
                messageList.refreshSeekTo(messages.size() - 1);
            }
            // A short page means the database has no more; e.g. 7 of 20 ends local loading.
            if (messages.size() != pagesize) {
                haveMoreData = false;
            }
            isloading = false;
            // Each local load is followed by a server request as well.
            loadHistoryFromServer();
        }
        // Every path except the early return above reaches this, and that return closes the
        // spinner itself.
        swipeRefreshLayout.refreshComplete();
    }

    private void loadHistoryFromServer() {
        // Server chat history comes first; private messages are read only after it runs out.
        if (hasInactiviteImMessage) {
            loadInactiveImMessage();
        } else {
            loadPrivateMessage();
        }
    }

    /**
     * 服务器上比列表第一条更早的聊天消息
     */
    protected void loadInactiveImMessage() {
        // Anchored at the oldest shown message's time, or now when the list is empty.
        InteractionUtil.getInstance().readHistoryImMessage(toChatUsername, oldestMessageTime(), pagesize, result -> {
            InactiveImMessageBean bean = GsonUtil.jsonToBean(result, InactiveImMessageBean.class);
            if (bean == null || bean.data == null) {
                return;
            }
            for (InactiveImDataBean data : bean.data) {
                // Only the first body of each payload is used, as text.
                EMMessage message = createHistoryMessage(data.from, data.to, data.payload.bodies.get(0).msg, data.timestamp);
                // The server's message id is kept instead of a new one.
                message.setMsgId(data.msg_id);
                InactiveImDataPayloadExtBean ext = data.payload.ext;
                // Card attributes are restored so the entry is drawn as a card row.
                if (ext != null && TYPE_PRODUCT_DETAIL.equals(ext.type)) {
                    setProductAttributes(message, ext.route, ext.id, ext.sellerId, ext.price, ext.originPrice, ext.brand, ext.productType, ext.size, ext.coverURL);
                }
                // Stored in the local conversation so refresh shows it and later local loads can
                // reach it.
                conversation.insertMessage(message);
            }
            // A page shorter than pagesize moves later pulls to private messages.
            if (bean.data.size() < pagesize) {
                hasInactiviteImMessage = false;
            }
            // Selects the last inserted entry; Math.max keeps an empty page at 0, e.g. 20 entries
            // give 19.
            messageList.refreshSeekTo(Math.max(bean.data.size() - 1, 0));
        }, (error, msg) -> {
        });
    }

    /**
     * 服务器上比列表第一条更早的历史私信
     */
    protected void loadPrivateMessage() {
        // The time is formatted in the device's default time zone, as the private-history query
        // expects a text time.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(oldestMessageTime()));
        InteractionUtil.getInstance().readHistoryPrivateMessage(sellerId, buyerId, time, result -> {
            HistoryPrivateMessageListBean bean = GsonUtil.jsonToBean(result, HistoryPrivateMessageListBean.class);
            // An empty reply ends private history: hasHistoryMessage stays false and later pulls
            // only show the toast.
            if (bean == null || bean.list == null || bean.list.isEmpty()) {
                hasHistoryMessage = false;
                if (isAdded()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            String me = String.valueOf(PreferenceUtils.getInstance().getUserId());
            for (HistoryPrivateMessageBean history : bean.list) {
                String from = String.valueOf(history.userId);
                conversation.insertMessage(createHistoryMessage(from, from.equals(me) ? toChatUsername : me, history.content, history.time));
            }
            messageList.refreshSeekTo(bean.list.size() - 1);
        }, (error, msg) -> {
        });
    }

    private long oldestMessageTime() {
        EMMessage first = messageList.getItem(0);
        // Now is used when the list is empty, so the first server page ends at the current time.
        return first == null ? System.currentTimeMillis() : first.getMsgTime();
    }

    private EMMessage createHistoryMessage(String from, String to, String content, long time) {
        // Messages sent by the current user are built as send messages, others as received, which
        // picks the row layout.
        boolean isSend = from.equals(String.valueOf(PreferenceUtils.getInstance().getUserId()));
        EMMessage message = isSend ? EMMessage.createSendMessage(EMMessage.Type.TXT) : EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setFrom(from);
        message.setTo(to);
        message.setMsgTime(time);
        // Marked read and successful so history rows show no unread mark, progress or failure.
        message.setUnread(false);
        message.setStatus(EMMessage.Status.SUCCESS);
        return message;
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendVoiceMessage(String filePath, int length) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername));
    }

    protected void sendBigExpressionMessage(String name, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + name + "]", toChatUsername);
        message.setAttribute("em_is_big_expression", true);
        message.setAttribute("em_expression_id", identityCode);
        sendMessage(message);
    }

    /**
     * 私信渠道第一次打开时，发送正在谈的宝贝或订单的卡片
     */
    protected void sendProductDetailMessage() {
        String me = String.valueOf(PreferenceUtils.getInstance().getUserId());
        InteractionUtil.getInstance().openChatChannel(me, toChatUsername, businessType, businessId, result -> {
            // Only a true data field leads to a card; any other reply returns without sending.
            if (!GsonUtil.getBoolean(result, "data")) {
                return;
            }
            EMMessage message = EMMessage.createTxtSendMessage("[宝贝]", toChatUsername);
            if (businessType == 1) {
                ProductDetailBean.HeartProductDetail product = PreferenceUtils.getInstance().readHeartProductDetailFromSp();
                // The cover is the first image URL, or empty when there are none.
                String cover = product.images == null || product.images.isEmpty() ? "" : product.images.get(0).url;
                // Prices are cast to int, dropping fractions; e.g. 99.9 shows as ￥99.
                setProductAttributes(message, "detail", product.id, String.valueOf(product.userId), "￥" + (int) product.currentPrice,
                        "￥" + (int) product.originalPrice, product.brand, product.categoryName, product.size, cover);
            } else if (businessType == 2) {
                // The stored order detail for businessId is read, and its first product gives the
                // prices, brand, size and cover.
                OrderDetailBean.Data order = PreferenceUtils.getInstance().readOrderDetailFromSp(businessId).data;
                ProductListBean product = order.productList.get(0);
                setProductAttributes(message, "order", order.id, String.valueOf(order.sellerId), "￥" + (int) product.price,
                        "￥" + (int) product.originalPrice, product.brand, product.category, product.size, product.cover);
            } else {
                // Any other businessType sends nothing.
                return;
            }
            sendMessage(message);
        });
    }

    private void setProductAttributes(EMMessage message, String route, int id, String sellerId, String price, String originPrice,
                                      String brand, String productType, String size, String coverURL) {
        message.setAttribute("type", TYPE_PRODUCT_DETAIL);
        message.setAttribute("route", route);
        message.setAttribute("id", id);
        message.setAttribute("sellerId", sellerId);
        message.setAttribute("price", price);
        message.setAttribute("originPrice", originPrice);
        message.setAttribute("brand", brand);
        message.setAttribute("productType", productType);
        message.setAttribute("size", size);
        message.setAttribute("coverURL", coverURL);
    }

    /**
     * 发送并显示消息；与客服之外的人的消息同时上传到服务器
     */
    protected void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        // The list refreshes right after the send call, showing the message with its current
        // status.
        messageList.refreshSelectLast();
        if (!toChatUsername.equals("zenvoro")) {
            // Voice is uploaded as "[语音]"; every other message is read as a text body, which big
            // expressions and cards are.
            String content = message.getType() == EMMessage.Type.VOICE ? "[语音]" : ((EMTextMessageBody) message.getBody()).getMessage();
            InteractionUtil.getInstance().uploadImMessage(sellerId, buyerId, String.valueOf(PreferenceUtils.getInstance().getUserId()),
                    content, String.valueOf(message.getMsgTime()), result -> {
                    });
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener lives only while visible; messages that came in meanwhile appear through
        // this refresh.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        messageList.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * 会话中的消息，按时间先后
     */
    protected class MessageAdapter extends BaseAdapter {
        private List<EMMessage> messages = new ArrayList<>();

        public void refresh() {
            // A copy, so conversation changes reach the list only on the next refresh.
            messages = new ArrayList<>(conversation.getAllMessages());
            notifyDataSetChanged();
        }

        public void refreshSelectLast() {
            refresh();
            // Scrolls to the newest message.
            listView.setSelection(messages.size() - 1);
        }

        public void refreshSeekTo(int position) {
            refresh();
            listView.setSelection(position);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            // Out-of-range positions give null instead of throwing, which callers rely on for an
            // empty list.
            return position < messages.size() ? messages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two base types (received, sent) plus the two card types.
            return 2 + chatRowProvider.getCustomChatRowTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            int customType = chatRowProvider.getCustomChatRowType(message);
            if (customType > 0) {
                // Card types 1 and 2 become view types 2 and 3, after received 0 and sent 1.
                return customType + 1;
            }
            return message.direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // A recycled row only comes from the same view type, so casting and rebinding it is
            // enough.
            EaseChatRow row = (EaseChatRow) convertView;
            if (row == null) {
                row = chatRowProvider.getCustomChatRow(message, position, this);
                if (row == null) {
                    row = new EaseChatRowText(getActivity(), message, position, this);
                }
            }
            row.setUpView(message, position);
            return row;
        }
    }

    /**
     * 文字和语音消息
     */
    private class EaseChatRowText extends EaseChatRow {
        private TextView contentView;

        EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
            super(context, message, position, adapter);
        }

        @Override
        protected void onInflatView() {
            // The layout is chosen once by direction; direction is part of the view type, so a row
            // is never reused for the other side.
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                    ? R.layout.ease_row_received_message
                    : R.layout.ease_row_sent_message, this);
        }

        @Override
        protected void onFindViewById() {
            contentView = (TextView) findViewById(R.id.tv_chatcontent);
        }

        @Override
        protected void onSetUpView() {
            if (message.getType() == EMMessage.Type.VOICE) {
                // Voice shows its length followed by two quotes, e.g. 5 gives 5''.
                contentView.setText(((EMVoiceMessageBody) message.getBody()).getLength() + "''");
            } else {
                contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
            }
            setMessageSendCallback();
            // Progress shows only while sending, the failure icon only on failure.
            progressBar.setVisibility(message.status() == EMMessage.Status.INPROGRESS ? VISIBLE : INVISIBLE);
            statusView.setVisibility(message.status() == EMMessage.Status.FAIL ? VISIBLE : INVISIBLE);
        }

        @Override
        protected void onUpdateView() {
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onBubbleClick() {
            if (message.getType() == EMMessage.Type.VOICE) {
                try {
                    // A new player per tap, released when playback finishes; any setup error shows
                    // a toast instead.
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(((EMVoiceMessageBody) message.getBody()).getLocalUrl());
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    Toast.makeText(context, "语音播放失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
