package com.zenvoro.kkh.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.HttpUtils;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.base.MainFragmentFactory;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.easeui.widget.chatrow.EaseChatRowProductDetail;
import com.zenvoro.kkh.home.PrivateChatActivity;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.JumpActivityUtils;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.ButtonView;
import com.zenvoro.kkh.view.RedPacketGetPop;
import com.zenvoro.kkh.view.RedPacketOpenPop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubserver.Json;

/** Messages and chat: message tab, system messages and letters, notifications, private chat. User 1 is logged in. */
public class MessageJobsTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshState() throws Exception {
        // the chat stand-in keeps its conversations in statics across tests
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
    }

    /** Logs user 1 in as the splash does (which also logs in to chat); returns the Main intent it starts. */
    private Intent login() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        MyhttpUtils.getInstance().splashActivityLogin("13800000001", "f1849f35b378d869c8ea6c839f8183ac", splash);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null && EMClient.getInstance().isLoggedInBefore());
        return shadowOf(splash).getNextStartedActivity();
    }

    private Intent jump(int forwardType, int forwardSubType) {
        PushBean push = new PushBean();
        push.forwardType = forwardType;
        push.forwardSubType = forwardSubType;
        return new JumpActivityUtils().getJumpIntent(app, push);
    }

    /** Lets ms of app time go by on the main looper. */
    private static void pass(long ms) {
        for (long t = 0; t < ms; t += 16) {
            idleMain();
        }
    }

    private static List<JsonObject> messages(String content) {
        return store().where("messages", m -> Json.str(m, "content").equals(content));
    }

    // the main screen keeps the newest message ids (user 2's follow is follows row 2); the message tab shows the
    // entries, the dot of a stored like push, and the chats; they open their screens
    @Test
    public void messageTabShowsDotsAndChatsAndOpensThem() {
        MainActivity main = start(MainActivity.class, login());
        await(() -> PreferenceUtils.getInstance().getMaxFocusId() == 2);
        PreferenceUtils.getInstance().setGeTuiMsg(1);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", "2"));
        ((ButtonView) main.findViewById(R.id.button_view)).getMessageView().performClick();
        idleMain();
        View tab = MainFragmentFactory.getInstance(main).getFragment(MainFragmentFactory.TAB_MESSAGE).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.praise_red_dot).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.comment_red_dot).getVisibility());
        ListView chats = tab.findViewById(R.id.conversation_list);
        assertEquals("在吗", text(chats.getAdapter().getView(0, null, chats), R.id.tv_content));

        tab.findViewById(R.id.rl_like).performClick();
        assertEquals(MessageLikeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        chats.performItemClick(null, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("userId"));
    }

    // the system messages (pushed route 6/12) list the mails; the new-user one opens the red packet, once
    @Test
    public void systemMessageOpensRedPacketOnlyOnce() {
        login();
        KkhMessageActivity a = start(KkhMessageActivity.class, jump(6, 12));
        ListView list = a.findViewById(R.id.list_view);
        await(() -> list.getCount() == 2);
        assertEquals("新人礼包送给你，点开领取", text(list.getAdapter().getView(1, null, list), R.id.tv_content));
        list.performItemClick(null, 1, 1);
        await(() -> shadowOf(app).getLatestPopupWindow() instanceof RedPacketOpenPop);
        assertEquals(1, store().where("redPacketOpens", o -> Json.num(o, "userId") == 1).size());
        list.performItemClick(null, 1, 1); // opened already: the server refuses, the "already got" pop shows
        await(() -> shadowOf(app).getLatestPopupWindow() instanceof RedPacketGetPop);
    }

    // letters: page 1's first item (the system mail) is left out; an unread thread has a dot that reading clears
    @Test
    public void letterListMarksThreadReadAndOpensChat() {
        login();
        KkhMessageListActivity a = start(KkhMessageListActivity.class, new Intent());
        ListView list = a.findViewById(R.id.private_letter_list);
        await(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("包还在吗？", text(row, R.id.tv_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_dot).getVisibility());
        row.performClick();
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.red_dot).getVisibility());
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("2", chat.getStringExtra("userId"));
        start(PrivateChatActivity.class, chat); // from the letter list the chat marks the old letters read
        await(() -> Json.bool(store().byId("messages", 1), "read"));
    }

    // a refresh that brings the first letter to an empty letter list left the list hidden behind the empty page
    @Test
    public void letterListShowsFirstLetterAfterEmptyLoad() {
        login();
        store().delete("messages", m -> "private".equals(Json.str(m, "type")));
        KkhMessageListActivity a = start(KkhMessageListActivity.class, new Intent());
        ListView list = a.findViewById(R.id.private_letter_list);
        await(() -> a.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE);
        store().insert("messages", Json.obj("type", "private", "fromUserId", 2, "toUserId", 1, "content", "还有货吗", "createTime", 1786100000000L, "read", false));
        ((PtrFrameLayout) a.findViewById(R.id.layout_swipe)).autoRefresh(true);
        await(() -> list.getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.empty_content).getVisibility());
    }

    // likes (pushed route 6/8) list who liked my product and clear the like dot
    @Test
    public void likeListShowsWhoLikedMyProduct() {
        login();
        PreferenceUtils.getInstance().setGeTuiMsg(1);
        MessageLikeActivity a = start(MessageLikeActivity.class, jump(6, 8));
        ListView list = a.findViewById(R.id.load_more_list);
        await(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("蓝衫", text(row, R.id.user_name));
        assertEquals("喜欢了您的宝贝", text(row, R.id.tv_content));
        assertFalse(PreferenceUtils.getInstance().getGeTuiMsg().contains("1"));
    }

    // comments: the first load only records the newest id; a comment arriving later has a dot until it is read
    @Test
    public void newCommentHasDotUntilRead() {
        login();
        MessageCommentsActivity a = start(MessageCommentsActivity.class, jump(6, 10));
        ListView list = a.findViewById(R.id.load_more_list);
        await(() -> list.getCount() == 1);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.red_dot).getVisibility());
        store().insert("comments", Json.obj("productId", 1, "userId", 3, "content", "尺码偏大吗", "replyUserId", 0, "createTime", 1786100000000L));
        ((PtrFrameLayout) a.findViewById(R.id.layout_swipe)).autoRefresh(true);
        await(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("尺码偏大吗", text(row, R.id.tv_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_dot).getVisibility());
        row.performClick();
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.red_dot).getVisibility());
    }

    // wrong input: logged out, the fans list gets the server's refusal and shows its empty page
    @Test
    public void fansListLoggedOutShowsRefusal() {
        MessageFocusActivity a = start(MessageFocusActivity.class, jump(6, 9));
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_content).getVisibility());
    }

    // the seller chats with a bidder about product 1 (the offer's chat button): texts are stored, the card goes once
    @Test
    public void sellerChatSendsTextsAndProductCardOnce() {
        login();
        await(() -> !PreferenceUtils.getInstance().getEasemobUserName().isEmpty());
        PreferenceUtils.getInstance().saveHeartProductDetailToSp(GsonUtil.jsonToBean("{\"id\":1,\"userId\":1,\"brand\":\"Acorn\","
                + "\"categoryName\":\"连衣裙\",\"size\":\"M\",\"currentPrice\":120,\"originalPrice\":399}", ProductDetailBean.HeartProductDetail.class));
        Activity offers = Robolectric.buildActivity(Activity.class).setup().get();
        InteractionUtil.getInstance().loginEMChat(offers, null, 2, "蓝衫", "", true, 1, 1);
        PrivateChatActivity chat = start(PrivateChatActivity.class, shadowOf(offers).getNextStartedActivity());
        ListView list = chat.findViewById(R.id.list);
        EditText input = chat.findViewById(R.id.et_sendmessage);
        chat.findViewById(R.id.btn_send).performClick(); // nothing typed: nothing is sent
        input.setText("可以小刀");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> list.getCount() == 2 && messages("可以小刀").size() == 1 && messages("[宝贝]").size() == 1);
        assertEquals(2, Json.num(messages("可以小刀").get(0), "toUserId"));
        assertEquals(1, store().table("imChannels").size());
        View card = list.getAdapter().getView(1, null, list);
        assertTrue(card instanceof EaseChatRowProductDetail);
        assertEquals("Acorn", text(card, R.id.tv_brand));
        input.setText("包邮");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> messages("包邮").size() == 1);
        idleMain();
        assertEquals(3, list.getCount());
    }

    // history: pulling down fetches the older messages from the server, then says there are no more
    @Test
    public void chatPullDownLoadsServerHistory() {
        login();
        PrivateChatActivity chat = start(PrivateChatActivity.class, new Intent().putExtra("userId", "2").putExtra("userName", "蓝衫"));
        ListView list = chat.findViewById(R.id.list);
        PtrFrameLayout pull = chat.findViewById(R.id.chat_swipe_layout);
        pull.autoRefresh(true);
        pass(700);
        await(() -> list.getCount() == 1);
        assertEquals("包还在吗？", text(list.getAdapter().getView(0, null, list), R.id.tv_chatcontent));
        pull.autoRefresh(true);
        pass(700);
        await(() -> app.getString(R.string.no_more_messages).equals(ShadowToast.getTextOfLatestToast()));
    }

    // leaving the chat before the history's empty answer comes: the answer reached the gone screen and crashed the app
    @Test
    public void chatLeftBeforeEmptyHistoryAnswerDoesNotCrash() throws Exception {
        login();
        ActivityController<PrivateChatActivity> chat = Robolectric.buildActivity(PrivateChatActivity.class,
                new Intent(app, PrivateChatActivity.class).putExtra("userId", "2").putExtra("userName", "蓝衫")).setup();
        ListView list = chat.get().findViewById(R.id.list);
        PtrFrameLayout pull = chat.get().findViewById(R.id.chat_swipe_layout);
        pull.autoRefresh(true);
        pass(700);
        Field executor = HttpUtils.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor http = (ThreadPoolExecutor) executor.get(null);
        await(() -> list.getCount() == 1 && http.getActiveCount() == 0);
        long answered = http.getCompletedTaskCount();
        pull.autoRefresh(true);
        chat.pause().stop().destroy();
        pass(700); // the pull asks for older letters 600 ms on
        await(() -> http.getCompletedTaskCount() > answered && http.getActiveCount() == 0); // the empty answer is posted
        pass(100);
    }
}
