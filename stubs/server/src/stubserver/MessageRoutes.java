// Stand-in server (see Server): messages and chat: system mails (table "mails", toUserId 0 = everyone),
// the private-letter threads, like/follow/comment notifications (computed from favorites, follows and comments), the
// chat's business channels (table "imChannels"), the private messages between two users (table "messages", type
// "private"; the chat stores each message it sends, text, card or voice, through /auth/private_msg/upload), and the newest
// id of each kind of message that the main screen keeps to show red dots (/auth/message/last).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class MessageRoutes implements Routes {
    private static final int PAGE_SIZE = 20;

    @Override
    public void register(Router r) {
        r.add("/auth/mail/system", q -> Json.ok("list", Json.page(systemMails(q), (int) q.num("pageNum", 1), PAGE_SIZE)));
        r.add("/auth/mail/threadsWithPagination", MessageRoutes::threads);
        r.add("/auth/notifications/favorite", q -> notifications(q, q.store.where("favorites", f -> sellerOf(q, Json.num(f, "productId")) == q.userId())
                .stream().map(f -> notification(q, f, Json.num(f, "userId"), Json.num(f, "productId"), "")).collect(Collectors.toList())));
        r.add("/auth/notifications/follow", q -> notifications(q, q.store.where("follows", f -> Json.num(f, "followId") == q.userId())
                .stream().map(f -> notification(q, f, Json.num(f, "userId"), 0, "")).collect(Collectors.toList())));
        r.add("/auth/notifications/comment", q -> notifications(q, comments(q).stream()
                .map(c -> Json.put(notification(q, c, Json.num(c, "userId"), Json.num(c, "productId"), Json.str(c, "content")),
                        "commentId", c.get("id"))).collect(Collectors.toList())));

        r.add("/auth/im/message/queryMessageChannelEnabled", q -> Json.ok("data", channel(q) != null));
        r.add("/auth/im/message/enableMessageChannel", q -> {
            if (channel(q) != null) {
                return Json.ok("data", false);
            }
            q.store.insert("imChannels", Json.obj("sender", id(q, "sender"), "receiver", id(q, "receiver"),
                    "type", q.num("type", 0), "businessId", q.num("businessId", 0), "createTime", System.currentTimeMillis()));
            return Json.ok("data", true);
        });
        r.add("/auth/private_msg/open", q -> {
            long other = other(q);
            if (other < 0) {
                return Json.fail("param_error", "参数错误");
            }
            return Json.ok();
        });
        r.add("/auth/private_msg/upload", q -> {
            long other = other(q);
            if (other < 0 || q.param("content", "").isEmpty()) {
                return Json.fail("param_error", "参数错误");
            }
            q.store.insert("messages", Json.obj("type", "private", "fromUserId", q.userId(), "toUserId", other,
                    "sellerId", id(q, "sellerId"), "buyerId", id(q, "buyerId"), "content", q.param("content"),
                    "createTime", q.num("time", System.currentTimeMillis()), "read", false));
            return Json.ok();
        });
        r.add("/auth/message/last", q -> Json.ok("map", Json.obj(
                "1", q.store.where("follows", f -> Json.num(f, "followId") == q.userId()).stream().mapToLong(f -> Json.num(f, "id")).max().orElse(0),
                "2", comments(q).stream().mapToLong(c -> Json.num(c, "id")).max().orElse(0),
                "3", orderThreads(q),
                "4", q.store.where("products", p -> Json.num(p, "sellerId") == q.userId() && Json.str(p, "status").equals("onsale")).stream()
                        .mapToLong(p -> Json.num(p, "id")).max().orElse(0))));
        r.add("/auth/private_msg/read", q -> {
            long other = other(q);
            between(q, other).stream().filter(m -> Json.num(m, "toUserId") == q.userId()).forEach(m -> m.addProperty("read", true));
            return Json.ok();
        });
        r.add("/auth/private_msg/history", q -> {
            long before = time(q.param("time", ""));
            List<JsonObject> older = between(q, other(q)).stream().filter(m -> Json.num(m, "createTime") < before)
                    .sorted(Comparator.comparingLong(m -> -Json.num(m, "createTime"))).limit(PAGE_SIZE).collect(Collectors.toList());
            older.stream().filter(m -> Json.num(m, "toUserId") == q.userId()).forEach(m -> m.addProperty("read", true));
            return Json.ok("list", older.stream().map(m -> Json.obj("userId", m.get("fromUserId"), "content", m.get("content"),
                    "time", m.get("createTime"))).collect(Collectors.toList()));
        });
        r.add("/auth/im/message/queryIMMessageHistoryPage", q -> {
            long before = q.num("sendTime", 0) > 0 ? q.num("sendTime", 0) : Long.MAX_VALUE;
            JsonArray data = new JsonArray();
            between(q, id(q, "chatWith")).stream().filter(m -> Json.num(m, "createTime") < before)
                    .sorted(Comparator.comparingLong(m -> -Json.num(m, "createTime"))).limit(q.num("pageSize", PAGE_SIZE))
                    .forEach(m -> data.add(Json.obj("msg_id", "pm" + Json.str(m, "id"), "from", Json.str(m, "fromUserId"),
                            "to", Json.str(m, "toUserId"), "timestamp", m.get("createTime"), "created", m.get("createTime"),
                            "chat_type", "chat", "type", "chatmessage",
                            "payload", Json.obj("bodies", List.of(Json.obj("type", "txt", "msg", m.get("content"))), "ext", new JsonObject()))));
            return Json.ok("data", data);
        });
    }

    /** System mails for the user, newest first, as MessageListBean rows. */
    private static List<JsonObject> systemMails(Request q) {
        return q.store.where("mails", m -> Json.num(m, "toUserId") == 0 || Json.num(m, "toUserId") == q.userId()).stream()
                .sorted(Comparator.comparingLong(m -> -Json.num(m, "createTime")))
                .map(m -> Json.obj("id", m.get("id"), "content", m.get("content"), "cover", m.get("cover"), "time", m.get("createTime"),
                        "forwardType", m.get("forwardType"), "forwardSubType", m.get("forwardSubType"), "productId", m.get("productId"),
                        "option", m.get("productId")))
                .collect(Collectors.toList());
    }

    /** The message threads of the user's orders (OrderRoutes' "orderMails"): {id: the order's id, mailId: its newest message}. */
    private static List<JsonObject> orderThreads(Request q) {
        Map<Long, Long> newest = new LinkedHashMap<>();
        for (JsonObject m : q.store.table("orderMails")) {
            JsonObject o = q.store.byId("orders", Json.num(m, "orderId"));
            if (Json.num(o, "buyerId") == q.userId() || Json.num(o, "sellerId") == q.userId()) {
                newest.merge(Json.num(m, "orderId"), Json.num(m, "id"), Math::max);
            }
        }
        return newest.entrySet().stream().map(e -> Json.obj("id", e.getKey(), "mailId", e.getValue())).collect(Collectors.toList());
    }

    /** Others' comments on the user's products or answering the user. */
    private static List<JsonObject> comments(Request q) {
        return q.store.where("comments", c -> Json.num(c, "userId") != q.userId()
                && (sellerOf(q, Json.num(c, "productId")) == q.userId() || Json.num(c, "replyUserId") == q.userId()));
    }

    /**
     * The user's private-letter threads, one per other user, newest first (id = the thread's first message, mailId = its
     * last); page 1 starts with the latest system mail (id 0), which the thread list leaves out.
     */
    private static Object threads(Request q) {
        Map<Long, List<JsonObject>> byUser = new LinkedHashMap<>();
        q.store.where("messages", m -> Json.str(m, "type").equals("private")
                        && (Json.num(m, "fromUserId") == q.userId() || Json.num(m, "toUserId") == q.userId())).stream()
                .sorted(Comparator.comparingLong(m -> Json.num(m, "id")))
                .forEach(m -> byUser.computeIfAbsent(Json.num(m, "fromUserId") == q.userId() ? Json.num(m, "toUserId") : Json.num(m, "fromUserId"),
                        k -> new ArrayList<>()).add(m));
        List<JsonObject> threads = new ArrayList<>();
        byUser.forEach((other, mails) -> {
            JsonObject last = mails.get(mails.size() - 1);
            JsonObject user = q.store.byId("users", other);
            threads.add(Json.obj("id", mails.get(0).get("id"), "mailId", last.get("id"), "userId", String.valueOf(other),
                    "nickname", Json.str(user, "nickname"), "headpic", Json.str(user, "headpic"), "content", last.get("content"),
                    "time", last.get("createTime"), "shipper", Json.num(last, "sellerId") == other, "cover", ""));
        });
        threads.sort(Comparator.comparingLong(t -> -Json.num(t, "time")));
        List<JsonObject> page = Json.page(threads, (int) q.num("pageNum", 1), PAGE_SIZE);
        if (q.num("pageNum", 1) == 1) {
            List<JsonObject> mails = systemMails(q);
            page.add(0, mails.isEmpty() ? Json.obj("id", 0, "content", "", "time", 0) : Json.put(mails.get(0).deepCopy(), "id", 0));
        }
        return Json.ok("list", page);
    }

    private static Object notifications(Request q, List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong(n -> -Json.num(n, "id")));
        return Json.ok("list", Json.page(rows, (int) q.num("pageNum", 1), PAGE_SIZE));
    }

    /** A NotificationDetail for a row (its id and createTime) by fromUser, about product (0 = none). */
    private static JsonObject notification(Request q, JsonObject row, long fromUser, long productId, String content) {
        JsonObject user = q.store.byId("users", fromUser);
        JsonObject product = q.store.byId("products", productId);
        String cover = product == null ? "" : product.getAsJsonArray("images").get(0).getAsString();
        return Json.obj("id", row.get("id"), "userId", fromUser, "nickname", Json.str(user, "nickname"), "headpic", Json.str(user, "headpic"),
                "vType", Json.str(user, "role").equals("official") ? 1 : 0, "productId", productId, "cover", cover, "content", content,
                "time", row.get("createTime"));
    }

    private static long sellerOf(Request q, long productId) {
        JsonObject product = q.store.byId("products", productId);
        return product == null ? -1 : Json.num(product, "sellerId");
    }

    /** The channel between sender and receiver (either way round) for the business (type, businessId), or null. */
    private static JsonObject channel(Request q) {
        long a = id(q, "sender"), b = id(q, "receiver");
        return q.store.where("imChannels", c -> Json.num(c, "type") == q.num("type", 0) && Json.num(c, "businessId") == q.num("businessId", 0)
                && (Json.num(c, "sender") == a && Json.num(c, "receiver") == b || Json.num(c, "sender") == b && Json.num(c, "receiver") == a))
                .stream().findFirst().orElse(null);
    }

    /** Of sellerId and buyerId, the one that is not the user; -1 if the user is neither. */
    private static long other(Request q) {
        long seller = id(q, "sellerId"), buyer = id(q, "buyerId");
        return seller == q.userId() ? buyer : buyer == q.userId() ? seller : -1;
    }

    private static List<JsonObject> between(Request q, long other) {
        long me = q.userId();
        return q.store.where("messages", m -> Json.str(m, "type").equals("private")
                && (Json.num(m, "fromUserId") == me && Json.num(m, "toUserId") == other || Json.num(m, "fromUserId") == other && Json.num(m, "toUserId") == me));
    }

    /** A user id parameter; -1 when absent or not a number (the customer-service account has a name, not an id). */
    private static long id(Request q, String name) {
        String value = q.param(name, "");
        return value.matches("\\d+") ? Long.parseLong(value) : -1;
    }

    /** A time given as "yyyy-MM-dd HH:mm:ss" or as epoch milliseconds; now when absent. */
    private static long time(String value) throws ParseException {
        if (value.isEmpty()) {
            return System.currentTimeMillis();
        }
        return value.matches("\\d+") ? Long.parseLong(value) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value).getTime();
    }
}
