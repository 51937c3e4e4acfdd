// Stand-in server (see Server): the product detail page and its neighbours: the product itself, its
// comments and replies (table "comments": parentId 0 for a root comment, else the root it answers; bidPrice when the
// comment carries an offer), the offers (table "offers", one row per offer, newest counts as the buyer's current one),
// the seller's other products, removing one's own product (status "deleted"), and the products of a tag. An offer also
// likes the product (table "favorites"), as the page shows at once.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class ProductRoutes implements Routes {
    private static final int COMMENT_PAGE = 10;
    private static final int TAG_PAGE = 20;

    @Override
    public void register(Router r) {
        r.add("/product", q -> {
            JsonObject p = q.store.byId("products", q.num("id", -1));
            if (p == null) {
                return Json.fail("product_not_exists", "宝贝不存在");
            }
            if (Json.str(p, "status").equals("deleted")) {
                return Json.fail("product_deleted", "该宝贝已下架");
            }
            long id = Json.num(p, "id");
            JsonArray images = new JsonArray();
            JsonArray urls = p.getAsJsonArray("images");
            for (int i = 0; urls != null && i < urls.size(); i++) {
                images.add(Json.obj("id", i + 1, "url", urls.get(i).getAsString()));
            }
            List<JsonObject> favs = q.store.where("favorites", f -> Json.num(f, "productId") == id);
            favs.sort(Comparator.comparingLong(f -> -Json.num(f, "createTime")));
            JsonObject category = q.store.byId("categories", Json.num(p, "categoryId"));
            JsonObject product = Json.obj("id", id, "userId", p.get("sellerId"), "brand", brand(q, p), "categoryId", p.get("categoryId"),
                    "categoryName", Json.str(category, "name"), "categoryParentId", Json.num(category, "parentId"),
                    "description", p.get("description"), "size", p.get("size"), "currentPrice", p.get("price"),
                    "originalPrice", p.get("originalPrice"), "condition", 0, "status", status(p),
                    "inventory", Json.str(p, "status").equals("onsale") ? 1 : 0, "productType", Json.bool(p, "selfSupport") ? 2 : 1,
                    "images", images, "detailImages", new JsonArray(), "productTags", tags(q, p),
                    "comments", q.store.where("comments", c -> Json.num(c, "productId") == id).size(),
                    "favorites", favs.size(), "favorite", favs.stream().anyMatch(f -> Json.num(f, "userId") == q.userId()),
                    "hasLiked", favs.stream().anyMatch(f -> Json.num(f, "userId") == q.userId()),
                    "pageView", Json.num(p, "pageView"), "hitStore", System.currentTimeMillis() - Json.num(p, "hitTime") < 24 * 3600 * 1000L,
                    "popularAccount", Json.bool(p, "selfSupport") ? WalletRoutes.shareReward(q, p) : 0);
            return Json.ok("product", product, "seller", user(q, Json.num(p, "sellerId")),
                    "favoriters", favs.stream().map(f -> Json.obj("userId", f.get("userId"),
                            "headpic", Json.str(q.store.byId("users", Json.num(f, "userId")), "headpic"))).collect(Collectors.toList()));
        });
        r.add("/product/new/comments", q -> {
            long productId = q.num("productId", -1);
            List<JsonObject> roots = q.store.where("comments", c -> Json.num(c, "productId") == productId && Json.num(c, "parentId") == 0);
            roots.sort(Comparator.comparingLong(c -> -Json.num(c, "createTime")));
            return Json.ok("comments", Json.page(roots, (int) q.num("pageNum", 1), COMMENT_PAGE).stream().map(c -> {
                List<JsonObject> replies = q.store.where("comments", x -> Json.num(x, "parentId") == Json.num(c, "id"));
                replies.sort(Comparator.comparingLong(x -> Json.num(x, "createTime")));
                return Json.obj("rootId", c.get("id"), "rootComment", Json.obj("rootId", c.get("id"), "comment", comment(c, replies),
                        "user", user(q, Json.num(c, "userId"))), "replies", replies.stream().map(x -> Json.obj("comment", comment(x, List.of()),
                        "user", user(q, Json.num(x, "userId")))).collect(Collectors.toList()));
            }).collect(Collectors.toList()));
        });
        r.add("/auth/product/comments/add", q -> {
            JsonObject p = q.store.byId("products", q.num("productId", -1));
            if (p == null || !Json.str(p, "status").equals("onsale")) {
                return Json.fail("product_not_exists", "宝贝不存在");
            }
            return addComment(q, p, 0);
        });
        r.add("/auth/product/comments/reply", q -> {
            JsonObject to = q.store.byId("comments", q.num("id", -1));
            JsonObject p = to == null ? null : q.store.byId("products", Json.num(to, "productId"));
            if (p == null) {
                return Json.fail("comment_not_exists", "评论不存在");
            }
            return addComment(q, p, Json.num(to, "parentId") == 0 ? Json.num(to, "id") : Json.num(to, "parentId"));
        });
        r.add("/auth/product/comments/remove", q -> {
            JsonObject c = q.store.byId("comments", q.num("id", -1));
            JsonObject p = c == null ? null : q.store.byId("products", Json.num(c, "productId"));
            if (c == null || (Json.num(c, "userId") != q.userId() && Json.num(p, "sellerId") != q.userId())) {
                return Json.fail("no_permission", "不能删除这条评论");
            }
            long id = Json.num(c, "id");
            q.store.delete("comments", x -> Json.num(x, "id") == id || Json.num(x, "parentId") == id);
            return Json.ok();
        });
        r.add("/auth/product/remove", q -> {
            JsonObject p = q.store.byId("products", q.num("id", -1));
            if (p == null || Json.num(p, "sellerId") != q.userId()) {
                return Json.fail("no_permission", "只能删除自己的宝贝");
            }
            if (!Json.str(p, "status").equals("onsale")) {
                return Json.fail("product_status_error", "宝贝已售出，不能删除");
            }
            p.addProperty("status", "deleted");
            return Json.ok();
        });
        try {
            r.add("/products/popular", q -> {
                long seller = q.num("userId", -1);
                List<JsonObject> rows = q.store.where("products", p -> Json.num(p, "sellerId") == seller && Json.str(p, "status").equals("onsale"));
                rows.sort(Comparator.comparingLong(p -> -Json.num(p, "createTime")));
                return Json.ok("total", rows.size(), "list", rows.stream().map(p -> cell(q, p)).collect(Collectors.toList()));
            });
        } catch (IllegalStateException servedElsewhere) {
            // the self-support recommendation reads the same list
        }
        r.add("/bid/productBidTopBuy", q -> topOffers(q));
        r.add("/auth/bid/productBidTopSeller", q -> {
            JsonObject p = q.store.byId("products", q.num("productId", -1));
            if (p == null || Json.num(p, "sellerId") != q.userId()) {
                return Json.fail("no_permission", "只有卖家能看");
            }
            return topOffers(q);
        });
        r.add("/auth/bid/productBidlistPage", q -> {
            int pageNum = (int) q.num("pageNum", 1);
            return Json.ok("currentPage", pageNum, "productBidVos", Json.page(offers(q), pageNum, (int) q.num("pageSize", 15)).stream()
                    .map(o -> offer(q, o)).collect(Collectors.toList()));
        });
        r.add("/search/products/tag", q -> {
            JsonObject tag = q.store.byId("tags", q.num("tagId", -1));
            if (tag == null) {
                return Json.fail("tag_not_exists", "标签不存在");
            }
            long tagId = Json.num(tag, "id");
            List<JsonObject> rows = q.store.where("products", p -> Json.str(p, "status").equals("onsale")
                    && p.has("tagIds") && p.getAsJsonArray("tagIds").contains(new com.google.gson.JsonPrimitive(tagId)));
            rows.sort(Comparator.comparingLong(p -> -Json.num(p, "createTime")));
            return Json.ok("tagVO", Json.obj("id", tagId, "name", tag.get("name"), "icon", Json.str(tag, "icon")), "total", rows.size(),
                    "list", Json.page(rows, (int) q.num("pageNum", 1), TAG_PAGE).stream().map(p -> cell(q, p)).collect(Collectors.toList()));
        });
    }

    private static Object addComment(Request q, JsonObject p, long parentId) {
        String content = q.param("content", "").trim();
        String bid = q.param("bidPrice", "");
        if (content.isEmpty() && bid.isEmpty() && q.files().isEmpty()) {
            return Json.fail("param_error", "评论内容不能为空");
        }
        long price = bid.isEmpty() ? 0 : Long.parseLong(bid);
        if (!bid.isEmpty() && (price < 10 || price > 100000)) {
            return Json.fail("param_error", "宝贝售价不能低于10元或高于10万元");
        }
        JsonArray images = new JsonArray();
        for (Request.Part f : q.files()) {
            images.add(q.store.saveFile(f.fileName, f.data));
        }
        long now = System.currentTimeMillis();
        JsonObject c = q.store.insert("comments", Json.obj("productId", p.get("id"), "userId", q.userId(), "parentId", parentId,
                "content", content, "bidPrice", price, "images", images, "createTime", now));
        if (price > 0) {
            q.store.insert("offers", Json.obj("productId", p.get("id"), "userId", q.userId(), "price", price, "content", content,
                    "createTime", now));
            if (q.store.where("favorites", f -> Json.num(f, "userId") == q.userId() && Json.num(f, "productId") == Json.num(p, "id")).isEmpty()) {
                q.store.insert("favorites", Json.obj("userId", q.userId(), "productId", p.get("id"), "createTime", now));
            }
        }
        return Json.ok("id", c.get("id"));
    }

    private static JsonObject comment(JsonObject c, List<JsonObject> replies) {
        long last = replies.isEmpty() ? Json.num(c, "createTime") : Json.num(replies.get(replies.size() - 1), "createTime");
        return Json.obj("id", c.get("id"), "content", Json.str(c, "content"), "bidPrice", Json.num(c, "bidPrice"),
                "bid", Json.num(c, "bidPrice") > 0, "createTime", c.get("createTime"), "lastReplyTime", last,
                "commentImg", c.has("images") ? c.get("images") : new JsonArray());
    }

    private static List<JsonObject> offers(Request q) {
        long productId = q.num("productId", -1);
        List<JsonObject> rows = q.store.where("offers", o -> Json.num(o, "productId") == productId);
        rows.sort(Comparator.comparingLong(o -> -Json.num(o, "createTime")));
        return rows;
    }

    private static Object topOffers(Request q) {
        List<JsonObject> rows = offers(q);
        JsonObject mine = rows.stream().filter(o -> Json.num(o, "userId") == q.userId()).findFirst().orElse(null);
        return Json.ok("productBidCount", rows.size(), "productBidVos", rows.stream().limit(3).map(o -> offer(q, o)).collect(Collectors.toList()),
                "newBidHeadPic", rows.stream().limit(3).map(o -> Json.str(q.store.byId("users", Json.num(o, "userId")), "headpic"))
                        .collect(Collectors.toList()),
                "myNowProductBid", mine == null ? null : offer(q, mine).get("productBid"));
    }

    private static JsonObject offer(Request q, JsonObject o) {
        JsonObject p = q.store.byId("products", Json.num(o, "productId"));
        return Json.obj("productBid", Json.obj("id", o.get("id"), "productId", o.get("productId"), "senderId", o.get("userId"),
                "receiverId", Json.num(p, "sellerId"), "bidPrice", Json.num(o, "price"), "content", Json.str(o, "content"), "isDel", 0,
                "createTime", o.get("createTime"), "modifyTime", o.get("createTime")), "user", user(q, Json.num(o, "userId")));
    }

    private static JsonObject cell(Request q, JsonObject p) {
        long id = Json.num(p, "id");
        JsonArray images = p.getAsJsonArray("images");
        return Json.obj("id", id, "userId", p.get("sellerId"), "cover", images == null || images.size() == 0 ? "" : images.get(0).getAsString(),
                "brand", brand(q, p), "category", Json.str(q.store.byId("categories", Json.num(p, "categoryId")), "name"),
                "price", p.get("price"), "condition", 0, "status", status(p), "inventory", 1,
                "favorites", q.store.where("favorites", f -> Json.num(f, "productId") == id).size(),
                "favorite", !q.store.where("favorites", f -> Json.num(f, "productId") == id && Json.num(f, "userId") == q.userId()).isEmpty(),
                "hitStore", false);
    }

    /** A product as the theme screens read it (ThemeDetailBean.ThemeProduct, ThemeRegBean.Products, ThemeBean.ThemeProducts). */
    static JsonObject themeProduct(Request q, JsonObject p) {
        JsonObject c = cell(q, p);
        return Json.put(c, "productId", c.get("id"), "productName", p.get("title"), "currentPrice", p.get("price"),
                "originalPrice", p.get("originalPrice"), "size", p.get("size"), "favoritequantity", c.get("favorites"),
                "productStatus", c.get("status"), "inventory", Json.str(p, "status").equals("onsale") ? 1 : 0,
                "status", Json.str(p, "status"), "createTime", p.get("createTime"), "description", p.get("description"),
                "pageView", Json.num(p, "pageView"), "productTags", tags(q, p));
    }

    /** The product's tags as {id, name}. */
    static JsonArray tags(Request q, JsonObject p) {
        JsonArray tags = new JsonArray();
        JsonArray tagIds = p.getAsJsonArray("tagIds");
        for (int i = 0; tagIds != null && i < tagIds.size(); i++) {
            JsonObject tag = q.store.byId("tags", tagIds.get(i).getAsLong());
            if (tag != null) {
                tags.add(Json.obj("id", tag.get("id"), "name", tag.get("name")));
            }
        }
        return tags;
    }

    static JsonObject user(Request q, long userId) {
        JsonObject u = q.store.byId("users", userId);
        return Json.obj("userId", userId, "headpic", Json.str(u, "headpic"), "nickname", Json.str(u, "nickname"), "vType", 0,
                "signature", Json.str(u, "signature"),
                "follow", !q.store.where("follows", f -> Json.num(f, "userId") == q.userId() && Json.num(f, "followId") == userId).isEmpty());
    }

    static String brand(Request q, JsonObject p) {
        return Json.str(q.store.byId("brands", Json.num(p, "brandId")), "name");
    }

    static int status(JsonObject p) {
        String s = Json.str(p, "status");
        return s.equals("sold") ? 4 : s.equals("onsale") ? 1 : 2;
    }
}
