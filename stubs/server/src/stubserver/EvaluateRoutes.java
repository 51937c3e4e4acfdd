// Stand-in server (see Server): order evaluations. A buyer rates a completed order once (table
// "evaluations", keyed for the app by bizId = the order's id, as the order screens pass it; appendTo 0 for the first
// review, else the id of the review it follows up), may follow it up and the seller may answer each review (table
// "evaluationReplies"), as often as the "evaluateConfig" setting allows; a review can be shared as a moment (table
// "dynamics").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class EvaluateRoutes implements Routes {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(Router r) {
        r.add("/auth/reviews/form", q -> {
            JsonObject order = order(q);
            if (order == null || evaluated(q, order)) {
                return Json.fail("order_can_not_review", "该订单不能评价");
            }
            return Json.ok("data", Json.obj("completeTime", completeTime(order), "snapshoot", snapshoot(q, Json.num(order, "productId")),
                    "tagMap", config(q).get("tagMap"), "contentMaxLength", config(q).get("contentMaxLength")));
        });
        r.add("/auth/reviews/add", q -> {
            JsonObject order = order(q);
            long level = q.num("level", 0);
            String content = q.param("content", "");
            if (order == null || evaluated(q, order)) {
                return Json.fail("order_can_not_review", "该订单不能评价");
            } else if (level < 1 || level > 5) {
                return Json.fail("level_error", "请选择评分");
            } else if ((level < 3 && content.trim().isEmpty()) || content.length() > Json.num(config(q), "contentMaxLength")) {
                return Json.fail("content_error", "评价内容不符合要求");
            }
            List<Long> tagIds = new ArrayList<>();
            for (int i = 0; q.param("tagId[" + i + "]") != null; i++) {
                tagIds.add(q.num("tagId[" + i + "]", 0));
            }
            JsonObject review = q.store.insert("evaluations", Json.obj("orderId", order.get("id"), "productId", order.get("productId"),
                    "fromUserId", q.userId(), "toUserId", order.get("sellerId"), "score", level, "content", content, "images", images(q),
                    "tagIds", tagIds, "appendTo", 0, "createTime", System.currentTimeMillis()));
            q.user().addProperty("coins", Json.num(q.user(), "coins") + Json.num(q.store.setting("orderConfig"), "reviewCoins"));
            return Json.ok("data", Json.obj("review", Json.obj("id", review.get("id"))));
        });
        r.add("/reviews", q -> {
            List<JsonObject> rows = q.store.where("evaluations", e -> Json.num(e, "toUserId") == q.num("userId", -1) && Json.num(e, "appendTo") == 0);
            rows.sort(Comparator.comparingLong(e -> -Json.num(e, "createTime")));
            return Json.ok("data", Json.page(rows, (int) q.num("pageNum", 1), PAGE_SIZE).stream().map(e -> review(q, e)).collect(Collectors.toList()));
        });
        r.add("/review", q -> {
            JsonObject root = root(q, q.num("bizId", -1));
            if (root == null) {
                return Json.fail("review_not_exists", "评价不存在");
            }
            List<JsonObject> thread = thread(q, root);
            return Json.ok("data", Json.obj("completeTime", completeTime(q.store.byId("orders", Json.num(root, "orderId"))),
                    "contentMaxLength", config(q).get("contentMaxLength"), "snapshoot", snapshoot(q, Json.num(root, "productId")),
                    "reviewList", thread.stream().map(e -> review(q, e)).collect(Collectors.toList())));
        });
        r.add("/auth/reviews/append", q -> {
            JsonObject root = root(q, q.num("bizId", -1));
            if (root == null || Json.num(root, "fromUserId") != q.userId()) {
                return Json.fail("no_permission", "只能追加自己的评价");
            } else if (leftAppends(q, root) <= 0) {
                return Json.fail("review_times_over", "追加评价的次数已用完");
            } else if (q.param("content", "").trim().isEmpty() && q.files().isEmpty()) {
                return Json.fail("content_error", "评价内容不能为空");
            }
            q.store.insert("evaluations", Json.obj("orderId", root.get("orderId"), "productId", root.get("productId"), "fromUserId", q.userId(),
                    "toUserId", root.get("toUserId"), "score", 0, "content", q.param("content"), "images", images(q), "tagIds", new JsonArray(),
                    "appendTo", root.get("id"), "createTime", System.currentTimeMillis()));
            return Json.ok();
        });
        r.add("/auth/reviews/reply", q -> {
            JsonObject review = q.store.byId("evaluations", q.num("parentId", -1));
            if (review == null || Json.num(review, "toUserId") != q.userId()) {
                return Json.fail("no_permission", "只能回复给你的评价");
            } else if (leftReplies(q, review) <= 0) {
                return Json.fail("reply_times_over", "回复的次数已用完");
            } else if (q.param("content", "").trim().isEmpty() && q.files().isEmpty()) {
                return Json.fail("content_error", "回复内容不能为空");
            }
            q.store.insert("evaluationReplies", Json.obj("reviewId", review.get("id"), "userId", q.userId(), "content", q.param("content"),
                    "images", images(q), "createTime", System.currentTimeMillis()));
            return Json.ok();
        });
        r.add("/auth/moment/review/add", q -> {
            JsonObject review = q.store.byId("evaluations", q.num("reviewId", -1));
            if (review == null || Json.num(review, "fromUserId") != q.userId()) {
                return Json.fail("no_permission", "只能分享自己的评价");
            } else if (Json.bool(review, "shared")) {
                return Json.fail("already_shared", "这条评价已经分享过了");
            }
            review.addProperty("shared", true);
            q.store.insert("dynamics", Json.obj("userId", q.userId(), "content", review.get("content"), "images", review.get("images"),
                    "productIds", List.of(Json.num(review, "productId")), "choice", false, "pageView", 0, "createTime", System.currentTimeMillis()));
            return Json.ok();
        });
    }

    private static JsonObject config(Request q) {
        return q.store.setting("evaluateConfig");
    }

    /** The session buyer's completed order that bizId names. */
    private static JsonObject order(Request q) {
        JsonObject o = q.store.byId("orders", q.num("bizId", -1));
        return o != null && Json.num(o, "buyerId") == q.userId() && Json.str(o, "status").equals("COMPLETED") ? o : null;
    }

    private static boolean evaluated(Request q, JsonObject order) {
        return !q.store.where("evaluations", e -> Json.num(e, "orderId") == Json.num(order, "id")).isEmpty();
    }

    private static long completeTime(JsonObject order) {
        return order.has("completeTime") ? Json.num(order, "completeTime") : Json.num(order, "createTime");
    }

    private static JsonObject root(Request q, long orderId) {
        return q.store.where("evaluations", e -> Json.num(e, "orderId") == orderId && Json.num(e, "appendTo") == 0)
                .stream().findFirst().orElse(null);
    }

    /** The first review and its follow-ups, oldest first. */
    private static List<JsonObject> thread(Request q, JsonObject root) {
        List<JsonObject> rows = q.store.where("evaluations", e -> e == root || Json.num(e, "appendTo") == Json.num(root, "id"));
        rows.sort(Comparator.comparingLong(e -> Json.num(e, "createTime")));
        return rows;
    }

    private static long leftAppends(Request q, JsonObject root) {
        return Json.num(config(q), "maxAppends") - (thread(q, root).size() - 1);
    }

    private static long leftReplies(Request q, JsonObject review) {
        return Json.num(config(q), "maxReplies") - replies(q, review).size();
    }

    private static List<JsonObject> replies(Request q, JsonObject review) {
        return q.store.where("evaluationReplies", x -> Json.num(x, "reviewId") == Json.num(review, "id"));
    }

    private static List<String> images(Request q) {
        return q.files().stream().map(f -> q.store.saveFile(f.fileName, f.data)).collect(Collectors.toList());
    }

    private static JsonArray urls(JsonObject row) {
        JsonArray list = new JsonArray();
        if (row.has("images")) {
            row.getAsJsonArray("images").forEach(u -> list.add(Json.obj("url", u)));
        }
        return list;
    }

    private static JsonObject snapshoot(Request q, long productId) {
        JsonObject p = q.store.byId("products", productId);
        return Json.obj("image", Json.obj("url", FocusRoutes.cover(p)), "snapshootProduct", Json.obj("productId", productId,
                "userId", p.get("sellerId"), "brand", ProductRoutes.brand(q, p), "currentPrice", p.get("price"),
                "categoryName", Json.str(q.store.byId("categories", Json.num(p, "categoryId")), "name")));
    }

    /** One review as the app's list and detail read it. */
    private static JsonObject review(Request q, JsonObject e) {
        JsonObject root = Json.num(e, "appendTo") == 0 ? e : q.store.byId("evaluations", Json.num(e, "appendTo"));
        JsonArray tags = new JsonArray();
        if (e.has("tagIds")) {
            e.getAsJsonArray("tagIds").forEach(id -> tags.add(Json.obj("name", Json.str(tag(q, id.getAsLong()), "name"))));
        }
        return Json.obj("id", e.get("id"), "bizId", e.get("orderId"), "createTime", e.get("createTime"), "content", e.get("content"),
                "level", e.get("score"), "user", Json.put(ProductRoutes.user(q, Json.num(e, "fromUserId")), "level", Json.obj("level", 0)),
                "reviewedTimes", thread(q, root).size() - 1, "leftReviewTimes", leftAppends(q, root), "leftReplyTimes", leftReplies(q, e),
                "tagContent", tags.size() == 0 ? "" : Json.GSON.toJson(tags), "imageList", urls(e),
                "replyList", replies(q, e).stream().map(x -> Json.obj("content", x.get("content"), "imageList", urls(x))).collect(Collectors.toList()));
    }

    /** A tag of the evaluateConfig tagMap. */
    private static JsonObject tag(Request q, long id) {
        for (var level : config(q).getAsJsonObject("tagMap").entrySet()) {
            for (var t : level.getValue().getAsJsonArray()) {
                if (Json.num(t.getAsJsonObject(), "id") == id) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
