// Stand-in server (see Server): the focus tab and dynamics ("moments"): the following feed, the square
// (hot and chosen moments), hot and chosen pages, moment detail with likes and comments, publishing and deleting a
// moment, the counts the tab asks for, recommended users, and the like / comment notices on my moments. Moments are
// rows of the "dynamics" table; likes and comments are rows of "momentLikes" and "momentComments".
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class FocusRoutes implements Routes {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(Router r) {
        r.add("/auth/moment/home", q -> {
            List<Long> followed = q.store.where("follows", f -> Json.num(f, "userId") == q.userId()).stream()
                    .map(f -> Json.num(f, "followId")).collect(Collectors.toList());
            List<JsonObject> feed = newest(q, d -> followed.contains(Json.num(d, "userId")) || Json.num(d, "userId") == q.userId());
            return Json.ok("data", Json.obj("moments", Json.page(feed, (int) q.num("pageNum", 1), PAGE_SIZE).stream()
                    .map(d -> activity(q, d)).collect(Collectors.toList()), "banners", new ArrayList<>()));
        });
        r.add("/auth/moment/square", q -> Json.ok("momentHotList", hot(q).stream().limit(1).map(d -> activity(q, d)).collect(Collectors.toList()),
                "momentChoiceList", afterId(q, newest(q, d -> Json.bool(d, "choice"))).stream().map(d -> activity(q, d)).collect(Collectors.toList())));
        r.add("/auth/moment/choice/page", q -> Json.ok("data", afterId(q, newest(q, d -> Json.bool(d, "choice"))).stream()
                .map(d -> activity(q, d)).collect(Collectors.toList())));
        r.add("/auth/moment/hot/page", q -> Json.ok("data", afterId(q, hot(q)).stream().map(d -> activity(q, d)).collect(Collectors.toList())));
        r.add("/moment/user/count", q -> Json.ok("data", Json.obj("num",
                q.store.where("dynamics", d -> Json.num(d, "userId") == q.num("userId", -1)).size())));
        r.add("/following/notOfficial/count", q -> Json.ok("data", Json.obj("num",
                q.store.where("follows", f -> Json.num(f, "userId") == q.num("userId", -1)).size())));
        r.add("/auth/recommend/page", q -> Json.ok("data", Json.page(talents(q), (int) q.num("pageNum", 1), PAGE_SIZE).stream().map(u -> {
            long id = Json.num(u, "id");
            return Json.put(user(q, u), "products", q.store.where("products", p -> Json.num(p, "sellerId") == id && Json.str(p, "status").equals("onsale")).size(),
                    "productSoldCount", q.store.where("products", p -> Json.num(p, "sellerId") == id && Json.str(p, "status").equals("sold")).size(),
                    "followersCount", q.store.where("follows", f -> Json.num(f, "followId") == id).size(),
                    "followingCount", q.store.where("follows", f -> Json.num(f, "userId") == id).size());
        }).collect(Collectors.toList())));
        r.add("/editors_choice/users", q -> Json.ok("list", Json.page(talents(q), (int) q.num("pageNum", 1), PAGE_SIZE).stream()
                .map(u -> Json.obj("user", user(q, u), "products", q.store.where("products", p -> Json.num(p, "sellerId") == Json.num(u, "id")
                        && Json.str(p, "status").equals("onsale")).stream().map(p -> Json.obj("id", p.get("id"), "cover", cover(p),
                        "price", p.get("price"), "status", 1)).collect(Collectors.toList()))).collect(Collectors.toList())));
        r.add("/auth/moment/like", q -> {
            JsonObject d = q.store.byId("dynamics", q.num("momentId", -1));
            if (d == null) {
                return Json.fail("moment_not_exist", "动态不存在");
            }
            if (liked(q, Json.num(d, "id"))) {
                return Json.fail("already_liked", "已经赞过了");
            }
            q.store.insert("momentLikes", Json.obj("momentId", d.get("id"), "userId", q.userId(), "createTime", System.currentTimeMillis()));
            return Json.ok("data", Json.obj("momentLikes", likers(q, Json.num(d, "id"))));
        });
        r.add("/auth/moment/like/cancel", q -> {
            long id = q.num("momentId", -1);
            return q.store.delete("momentLikes", l -> Json.num(l, "momentId") == id && Json.num(l, "userId") == q.userId())
                    ? Json.ok("data", Json.obj("momentLikes", likers(q, id))) : Json.fail("not_liked", "还没有赞过");
        });
        r.add("/auth/moment/delete", q -> {
            long id = q.num("momentId", -1);
            if (!q.store.delete("dynamics", d -> Json.num(d, "id") == id && Json.num(d, "userId") == q.userId())) {
                return Json.fail("moment_not_exist", "动态不存在");
            }
            q.store.delete("momentLikes", l -> Json.num(l, "momentId") == id);
            q.store.delete("momentComments", c -> Json.num(c, "momentId") == id);
            return Json.ok();
        });
        r.add("/auth/moment/detail", q -> {
            JsonObject d = q.store.byId("dynamics", q.num("momentId", -1));
            if (d == null) {
                return Json.fail("moment_not_exist", "该动态已被删除");
            }
            d.addProperty("pageView", Json.num(d, "pageView") + 1);
            return Json.ok("data", activity(q, d));
        });
        r.add("/auth/moment/comments", q -> {
            long id = q.num("momentId", -1);
            List<JsonObject> all = q.store.where("momentComments", c -> Json.num(c, "momentId") == id);
            int size = (int) q.num("pageSize", 8);
            return Json.ok("data", Json.obj("momentComment", Json.page(all, (int) q.num("currentPage", 1), size).stream().map(c -> {
                JsonObject sender = q.store.byId("users", Json.num(c, "userId"));
                JsonObject receiver = q.store.byId("users", Json.num(c, "receiverId"));
                return Json.obj("comment", Json.obj("id", c.get("id"), "parentId", c.get("parentId"), "content", c.get("content"), "addTime", c.get("addTime")),
                        "senderUser", user(q, sender), "receiverUser", receiver == null ? null : user(q, receiver));
            }).collect(Collectors.toList())));
        });
        r.add("/auth/moment/comment/add", q -> {
            JsonObject d = q.store.byId("dynamics", q.num("momentId", -1));
            String content = q.param("content", "").trim();
            if (d == null) {
                return Json.fail("moment_not_exist", "该动态已被删除");
            }
            if (content.isEmpty()) {
                return Json.fail("content_empty", "评论内容不能为空");
            }
            q.store.insert("momentComments", Json.obj("momentId", d.get("id"), "userId", q.userId(), "parentId", 0, "receiverId", 0,
                    "content", content, "addTime", System.currentTimeMillis()));
            return Json.ok();
        });
        r.add("/auth/moment/comment/reply", q -> {
            JsonObject parent = q.store.byId("momentComments", q.num("commentId", -1));
            String content = q.param("content", "").trim();
            if (parent == null) {
                return Json.fail("comment_not_exist", "评论已被删除");
            }
            if (content.isEmpty()) {
                return Json.fail("content_empty", "评论内容不能为空");
            }
            q.store.insert("momentComments", Json.obj("momentId", parent.get("momentId"), "userId", q.userId(), "parentId", parent.get("id"),
                    "receiverId", parent.get("userId"), "content", content, "addTime", System.currentTimeMillis()));
            return Json.ok();
        });
        r.add("/auth/moment/comment/remove", q -> {
            JsonObject c = q.store.byId("momentComments", q.num("commentId", -1));
            JsonObject d = c == null ? null : q.store.byId("dynamics", Json.num(c, "momentId"));
            if (c == null || (Json.num(c, "userId") != q.userId() && Json.num(d, "userId") != q.userId())) {
                return Json.fail("comment_not_exist", "不能删除这条评论");
            }
            q.store.delete("momentComments", x -> x == c);
            return Json.ok();
        });
        r.add("/auth/moment/add", q -> {
            String content = q.param("content", "").trim();
            if (content.isEmpty()) {
                return Json.fail("content_empty", "内容不能为空");
            }
            List<String> images = q.files().stream().map(f -> q.store.saveFile(f.fileName, f.data)).collect(Collectors.toList());
            q.store.insert("dynamics", Json.obj("userId", q.userId(), "content", content, "images", images, "productIds", new ArrayList<>(),
                    "choice", false, "pageView", 0, "createTime", System.currentTimeMillis()));
            return Json.put(Json.ok(), "msg", "发布成功");
        });
        r.add("/auth/notifications/moment/comment", q -> Json.ok("data", Json.obj("notifications",
                Json.page(q.store.where("momentComments", c -> Json.num(c, "userId") != q.userId() && (Json.num(c, "receiverId") == q.userId()
                        || Json.num(q.store.byId("dynamics", Json.num(c, "momentId")), "userId") == q.userId())), (int) q.num("pageNum", 1), PAGE_SIZE)
                        .stream().map(c -> notice(q, c, Json.str(c, "content"), Json.num(c, "id"))).collect(Collectors.toList()))));
        r.add("/auth/notifications/moment/like", q -> Json.ok("data", Json.obj("notifications",
                Json.page(q.store.where("momentLikes", l -> Json.num(l, "userId") != q.userId()
                        && Json.num(q.store.byId("dynamics", Json.num(l, "momentId")), "userId") == q.userId()), (int) q.num("pageNum", 1), PAGE_SIZE)
                        .stream().map(l -> notice(q, l, "", 0)).collect(Collectors.toList()))));
    }

    private static JsonObject notice(Request q, JsonObject row, String content, long commentId) {
        JsonObject sender = q.store.byId("users", Json.num(row, "userId"));
        JsonObject receiver = q.store.byId("users", Json.num(row, "receiverId"));
        long time = row.has("addTime") ? Json.num(row, "addTime") : Json.num(row, "createTime");
        return Json.obj("id", row.get("id"), "commentId", commentId, "content", content, "replyNickName", receiver == null ? "" : receiver.get("nickname"),
                "createTime", time, "sender", Json.obj("id", sender.get("id"), "headpic", sender.get("headpic"), "nickname", sender.get("nickname")),
                "moment", moment(q, q.store.byId("dynamics", Json.num(row, "momentId"))));
    }

    private static List<JsonObject> talents(Request q) {
        return q.store.table("talents").stream().sorted(Comparator.comparingLong(t -> Json.num(t, "order")))
                .map(t -> q.store.byId("users", Json.num(t, "userId"))).collect(Collectors.toList());
    }

    private static List<JsonObject> newest(Request q, java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> rows = q.store.where("dynamics", which);
        rows.sort(Comparator.comparingLong((JsonObject d) -> Json.num(d, "createTime")).reversed());
        return rows;
    }

    /** Most viewed first. */
    private static List<JsonObject> hot(Request q) {
        List<JsonObject> rows = q.store.where("dynamics", d -> true);
        rows.sort(Comparator.comparingLong((JsonObject d) -> Json.num(d, "pageView")).reversed());
        return rows;
    }

    /** The page after the row whose id is lastId (the app's cursor), or the first page. */
    private static List<JsonObject> afterId(Request q, List<JsonObject> rows) {
        long last = q.num("lastId", -1);
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (Json.num(rows.get(i), "id") == last) {
                from = i + 1;
            }
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static boolean liked(Request q, long momentId) {
        return !q.store.where("momentLikes", l -> Json.num(l, "momentId") == momentId && Json.num(l, "userId") == q.userId()).isEmpty();
    }

    private static List<JsonObject> likers(Request q, long momentId) {
        return q.store.where("momentLikes", l -> Json.num(l, "momentId") == momentId).stream()
                .map(l -> user(q, q.store.byId("users", Json.num(l, "userId")))).collect(Collectors.toList());
    }

    /** {user, moment}: the app's ActivityBean / TotalDynamicBean. */
    static JsonObject activity(Request q, JsonObject d) {
        return Json.obj("user", user(q, q.store.byId("users", Json.num(d, "userId"))), "moment", moment(q, d), "checkTime", d.get("createTime"));
    }

    static JsonObject moment(Request q, JsonObject d) {
        long id = Json.num(d, "id");
        List<JsonObject> images = new ArrayList<>();
        for (JsonElement url : d.getAsJsonArray("images")) {
            images.add(Json.obj("url", url));
        }
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement pid : d.getAsJsonArray("productIds")) {
            JsonObject p = q.store.byId("products", pid.getAsLong());
            if (p != null) {
                products.add(Json.obj("productId", p.get("id"), "name", p.get("title"), "cover", cover(p), "price", p.get("price")));
            }
        }
        return Json.obj("id", id, "userId", d.get("userId"), "source", 1, "content", d.get("content"),
                "pic", images.isEmpty() ? "" : images.get(0).get("url"), "createTime", d.get("createTime"), "pageView", d.get("pageView"),
                "likes", q.store.where("momentLikes", l -> Json.num(l, "momentId") == id).size(),
                "comments", q.store.where("momentComments", c -> Json.num(c, "momentId") == id).size(),
                "lType", liked(q, id) ? 1 : 0, "mType", Json.bool(d, "choice") ? 1 : 0, "topType", 0,
                "images", images, "products", products, "likeUsers", likers(q, id));
    }

    /** The app's user (PersonBean / UserBean): follow is the session user's. */
    static JsonObject user(Request q, JsonObject u) {
        long id = Json.num(u, "id");
        return Json.obj("userId", id, "headpic", u.get("headpic"), "nickname", u.get("nickname"), "vType", 0,
                "signinCount", Json.num(u, "signinDays"), "level", Json.obj("level", Json.num(u, "level"), "score", 0, "require", 0), "follow", !q.store.where("follows", f -> Json.num(f, "userId") == q.userId()
                        && Json.num(f, "followId") == id).isEmpty());
    }

    static String cover(JsonObject p) {
        return p.has("images") && p.getAsJsonArray("images").size() > 0 ? p.getAsJsonArray("images").get(0).getAsString() : "";
    }
}
