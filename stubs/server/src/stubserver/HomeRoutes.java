// Stand-in server (see Server): the home tab and search: home banners, tabs and tab content, the
// self-support strip, theme views, likes, follows and favourites, the size lists and the update times of the lists the
// app caches, hot words, product and user search, recommended masters, and a user's following / followers. Tab content
// is built from seed-home.json's sections, which name rows of the products, themes, users and banners tables.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class HomeRoutes implements Routes {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(Router r) {
        r.add("/index/events", q -> Json.ok("events", q.store.where("banners", b -> Json.str(b, "position").equals("home")),
                "speed", Json.num(q.store.setting("homeConfig"), "eventSpeed")));
        r.add("/showHomePageSelfSupportProducts", q -> Json.ok("result", q.store.where("products", p -> Json.bool(p, "selfSupport")
                && Json.str(p, "status").equals("onsale")).stream().map(p -> Json.obj("productId", p.get("id"), "productName", p.get("title"),
                "brand", brand(q, p), "currentPrice", p.get("price"), "originalPrice", p.get("originalPrice"), "selfSupportImg", cover(p),
                "description", p.get("description"), "popularAccount", WalletRoutes.shareReward(q, p))).collect(Collectors.toList())));
        r.add("/tab/showTabs", q -> {
            List<JsonObject> tabs = q.store.where("homeTabs", t -> Json.num(t, "status") == 1);
            tabs.sort(Comparator.comparingLong(t -> Json.num(t, "order")));
            return Json.ok("result", Json.obj("sortUUID", tabs.stream().map(t -> Json.str(t, "id")).collect(Collectors.joining("-")),
                    "list", tabs.stream().map(t -> Json.obj("id", t.get("id"), "showName", t.get("showName"), "isHot", t.get("isHot"),
                            "showStyle", t.get("showStyle"), "status", t.get("status"))).collect(Collectors.toList())));
        });
        r.add("/tab/showTabContent", HomeRoutes::tabContent);
        r.add("/theme/view/incr", q -> {
            JsonObject theme = q.store.byId("themes", q.num("themeId", -1));
            if (theme == null) {
                return Json.fail("not_exist", "专题不存在");
            }
            theme.addProperty("viewCount", Json.num(theme, "viewCount") + 1);
            return Json.ok();
        });
        r.add("/auth/product/like", HomeRoutes::favorite);
        r.add("/auth/product/unLike", HomeRoutes::unfavorite);
        shared(r, "/auth/product/favorite", HomeRoutes::favorite);
        shared(r, "/auth/product/unfavorite", HomeRoutes::unfavorite);
        shared(r, "/auth/follow", q -> {
            long id = q.num("userId", -1);
            if (q.store.byId("users", id) == null || id == q.userId()) {
                return Json.fail("illegal_user", "不能关注该用户");
            }
            if (follows(q, q.userId(), id)) {
                return Json.fail("already_followed", "已经关注过了");
            }
            q.store.insert("follows", Json.obj("userId", q.userId(), "followId", id, "createTime", System.currentTimeMillis()));
            return Json.ok();
        });
        shared(r, "/auth/unfollow", q -> {
            long id = q.num("userId", -1);
            return q.store.delete("follows", f -> Json.num(f, "userId") == q.userId() && Json.num(f, "followId") == id)
                    ? Json.ok() : Json.fail("not_followed", "还没有关注");
        });
        shared(r, "/following", q -> Json.ok("list", Json.page(q.store.where("follows", f -> Json.num(f, "userId") == q.num("userId", -1))
                .stream().map(f -> person(q, q.store.byId("users", Json.num(f, "followId")))).collect(Collectors.toList()), (int) q.num("pageNum", 1), 20)));
        shared(r, "/followers", q -> Json.ok("list", Json.page(q.store.where("follows", f -> Json.num(f, "followId") == q.num("userId", -1))
                .stream().map(f -> person(q, q.store.byId("users", Json.num(f, "userId")))).collect(Collectors.toList()), (int) q.num("pageNum", 1), 20)));
        r.add("/hot/hotWords", q -> Json.ok("result", Json.obj("commonTrends", q.store.table("hotWords").stream()
                .sorted(Comparator.comparingLong(w -> Json.num(w, "order")))
                .map(w -> Json.obj("word", w.get("word"), "showName", w.get("showName"))).collect(Collectors.toList()))));
        shared(r, "/update_data_check", q -> {
            long time = Json.num(q.store.setting("homeConfig"), "dataUpdateTime");
            return Json.ok("sizeUpdateTime", time, "categoryUpdateTime", time, "brandUpdateTime", time);
        });
        shared(r, "/product/size", q -> {
            Map<String, JsonArray> sizes = new LinkedHashMap<>();
            for (JsonObject c : q.store.table("sizeCharts")) {
                sizes.computeIfAbsent(Json.str(c, "categoryId"), k -> new JsonArray())
                        .add(Json.obj("name", c.get("name"), "unit", c.get("unit"), "sizes", c.get("sizes")));
            }
            return Json.ok("sizes", sizes);
        });
        r.add("api.store.example", "/products", q -> Json.ok("data", Json.obj("toList", search(q))));
        r.add("api.shop.example", "/products", q -> Json.ok("list", search(q)));
        r.add("api.store.example", "/talent/top", q -> Json.ok("data", q.store.table("talents").stream()
                .sorted(Comparator.comparingLong(t -> Json.num(t, "order"))).map(t -> q.store.byId("users", Json.num(t, "userId")))
                .map(u -> Json.obj("userId", u.get("id"), "headpic", u.get("headpic"), "nickname", u.get("nickname"),
                        "followerQuantity", followers(q, Json.num(u, "id")), "follow", follows(q, q.userId(), Json.num(u, "id")),
                        "productCoverVOs", q.param("withProduct", "false").equals("true") ? covers(q, Json.num(u, "id")) : new JsonArray()))
                .collect(Collectors.toList())));
        r.add("/users", q -> {
            String word = q.param("q", "").trim();
            return Json.ok("list", Json.page(q.store.where("users", u -> !word.isEmpty() && Json.str(u, "nickname").contains(word))
                    .stream().map(u -> person(q, u)).collect(Collectors.toList()), (int) q.num("pageNum", 1), 20));
        });
    }

    /** Adds a route that other parts' clients call too; if another Routes class serves it already, that one stays. */
    private static void shared(Router r, String path, Router.Handler handler) {
        try {
            r.add(path, handler);
        } catch (IllegalStateException servedElsewhere) {
            // the same store tables back both
        }
    }

    private static Object favorite(Request q) {
        long id = q.num("productId", -1);
        if (q.store.byId("products", id) == null) {
            return Json.fail("not_exist", "宝贝不存在");
        }
        if (favorited(q, id)) {
            return Json.fail("already_favorited", "已经收藏过这个宝贝了哦~");
        }
        q.store.insert("favorites", Json.obj("userId", q.userId(), "productId", id, "createTime", System.currentTimeMillis()));
        return Json.ok();
    }

    private static Object unfavorite(Request q) {
        long id = q.num("productId", -1);
        return q.store.delete("favorites", f -> Json.num(f, "userId") == q.userId() && Json.num(f, "productId") == id)
                ? Json.ok() : Json.fail("not_favorited", "还没有喜欢这个宝贝");
    }

    /** One page of a tab's sections, each as the app's GoodsBean.DataBean (style, title, list of {data}). */
    private static Object tabContent(Request q) {
        JsonObject tab = q.store.byId("homeTabs", q.num("id", -1));
        if (tab == null) {
            return Json.fail("not_exist", "标签不存在");
        }
        List<JsonObject> sections = new ArrayList<>();
        for (JsonElement e : tab.getAsJsonArray("sections")) {
            sections.add(section(q, e.getAsJsonObject()));
        }
        return Json.ok("data", Json.page(sections, (int) q.num("pageNum", 1), PAGE_SIZE));
    }

    private static JsonObject section(Request q, JsonObject s) {
        String type = Json.str(s, "type");
        List<JsonObject> items = new ArrayList<>();
        switch (type) {
            case "KKProductEntity":
                for (JsonElement id : s.getAsJsonArray("productIds")) {
                    JsonObject p = q.store.byId("products", id.getAsLong());
                    JsonObject seller = q.store.byId("users", Json.num(p, "sellerId"));
                    items.add(Json.obj("id", p.get("id"), "productImages", p.get("images"), "user", user(q, seller),
                            "product", Json.obj("id", p.get("id"), "brand", brand(q, p), "category", category(q, p), "size", p.get("size"),
                                    "currentPrice", p.get("price"), "originalPrice", p.get("originalPrice"), "cover", cover(p),
                                    "favorites", favorites(q, p), "hasLiked", favorited(q, Json.num(p, "id")), "favorite", favorited(q, Json.num(p, "id")),
                                    "productTags", tags(q, p))));
                }
                break;
            case "KKThemeEntity":
                JsonObject theme = q.store.byId("themes", Json.num(s, "themeId"));
                List<JsonObject> products = new ArrayList<>();
                for (JsonElement id : theme.getAsJsonArray("productIds")) {
                    JsonObject p = q.store.byId("products", id.getAsLong());
                    products.add(Json.obj("id", p.get("id"), "cover", cover(p), "brand", brand(q, p), "currentPrice", p.get("price")));
                }
                items.add(Json.obj("id", theme.get("id"), "theme", Json.obj("id", theme.get("id"), "type", 0, "name", theme.get("title"),
                        "subName", theme.get("description"), "description", theme.get("description"), "cover", theme.get("cover"),
                        "viewCount", Json.num(theme, "viewCount")), "products", products));
                break;
            case "KKTarentoEntity":
                for (JsonElement id : s.getAsJsonArray("userIds")) {
                    JsonObject u = q.store.byId("users", id.getAsLong());
                    items.add(Json.put(user(q, u), "followerQuantity", followers(q, id.getAsLong()), "productCoverVOs", covers(q, id.getAsLong())));
                }
                break;
            default:
                JsonObject b = q.store.byId("banners", Json.num(s, "bannerId"));
                items.add(Json.obj("id", b.get("id"), "pic", b.get("pic"), "url", b.get("link"), "name", b.get("title"), "seat", s.get("seat"),
                        "weixin", "", "friends", "", "sina", "", "shareUrl", ""));
                break;
        }
        return Json.obj("style", Json.obj("type", type, "column", type.equals("KKProductEntity") ? 2 : 1),
                "title", Json.obj("type", "0", "name", Json.str(s, "title"), "description", "", "icon", ""),
                "list", items.stream().map(i -> Json.obj("data", i)).collect(Collectors.toList()));
    }

    /** Product search: word, category (or its parent), brand, size, price band, seller; sorted and paged by 10. */
    private static List<JsonObject> search(Request q) {
        String word = q.param("q", "").trim();
        String categoryId = q.param("categoryId", "");
        String brandName = q.param("brand", "");
        String size = q.param("size", "");
        String sellerId = q.param("sellerId", "");
        long min = q.num("minPrice", Long.MIN_VALUE), max = q.num("maxPrice", Long.MAX_VALUE);
        List<JsonObject> found = q.store.where("products", p -> !Json.str(p, "status").equals("removed")
                && (word.isEmpty() || Json.str(p, "title").contains(word) || Json.str(p, "description").contains(word) || brand(q, p).contains(word))
                && (categoryId.isEmpty() || Json.str(p, "categoryId").equals(categoryId)
                    || Json.str(q.store.byId("categories", Json.num(p, "categoryId")), "parentId").equals(categoryId))
                && (brandName.isEmpty() || brand(q, p).equals(brandName))
                && (size.isEmpty() || Json.str(p, "size").equals(size))
                && (sellerId.isEmpty() || Json.str(p, "sellerId").equals(sellerId))
                && Json.num(p, "price") >= min && Json.num(p, "price") <= max);
        String sort = q.param("sortField", "");
        Comparator<JsonObject> order = sort.equals("currentPrice") ? Comparator.comparingLong(p -> Json.num(p, "price"))
                : Comparator.comparingLong((JsonObject p) -> Json.num(p, "createTime")).reversed();
        found.sort(sort.equals("currentPrice") && q.param("order", "ASC").equals("DESC") ? order.reversed() : order);
        return Json.page(found, (int) q.num("pageNum", 1), PAGE_SIZE).stream().map(p -> Json.obj("id", p.get("id"), "cover", cover(p),
                "brand", brand(q, p), "category", category(q, p), "favorites", favorites(q, p), "price", p.get("price"), "inventory", 1,
                "condition", tags(q, p).stream().anyMatch(t -> Json.str(t, "name").equals("全新")) ? 1 : 0, "status", status(p),
                "favorite", favorited(q, Json.num(p, "id")), "hitStore", Json.bool(p, "selfSupport"), "bid", 0)).collect(Collectors.toList());
    }

    /** The app's product status: 1 on sale, 4 sold, 2 taken off. */
    private static int status(JsonObject p) {
        String s = Json.str(p, "status");
        return s.equals("sold") ? 4 : s.equals("onsale") ? 1 : 2;
    }

    private static JsonObject person(Request q, JsonObject u) {
        return Json.obj("userId", u.get("id"), "headpic", u.get("headpic"), "nickname", u.get("nickname"), "signature", u.get("signature"),
                "follow", follows(q, q.userId(), Json.num(u, "id")), "vType", 0, "signinCount", u.get("signinDays"));
    }

    private static JsonObject user(Request q, JsonObject u) {
        return Json.obj("userId", u.get("id"), "headpic", u.get("headpic"), "nickname", u.get("nickname"),
                "follow", follows(q, q.userId(), Json.num(u, "id")), "vType", 0);
    }

    private static List<JsonObject> covers(Request q, long userId) {
        return q.store.where("products", p -> Json.num(p, "sellerId") == userId && Json.str(p, "status").equals("onsale")).stream()
                .map(p -> Json.obj("id", p.get("id"), "cover", cover(p), "brand", brand(q, p), "category", category(q, p), "price", p.get("price"),
                        "originalPrice", p.get("originalPrice"), "favorites", favorites(q, p), "userId", userId, "status", status(p),
                        "favorite", favorited(q, Json.num(p, "id")))).collect(Collectors.toList());
    }

    private static List<JsonObject> tags(Request q, JsonObject p) {
        List<JsonObject> tags = new ArrayList<>();
        if (p.has("tagIds")) {
            for (JsonElement id : p.getAsJsonArray("tagIds")) {
                tags.add(Json.obj("id", id, "name", Json.str(q.store.byId("tags", id.getAsLong()), "name")));
            }
        }
        return tags;
    }

    private static String cover(JsonObject p) {
        JsonArray images = p.getAsJsonArray("images");
        return images == null || images.size() == 0 ? "" : images.get(0).getAsString();
    }

    private static String brand(Request q, JsonObject p) {
        return Json.str(q.store.byId("brands", Json.num(p, "brandId")), "name");
    }

    private static String category(Request q, JsonObject p) {
        return Json.str(q.store.byId("categories", Json.num(p, "categoryId")), "name");
    }

    private static int favorites(Request q, JsonObject p) {
        return q.store.where("favorites", f -> Json.num(f, "productId") == Json.num(p, "id")).size();
    }

    private static boolean favorited(Request q, long productId) {
        return !q.store.where("favorites", f -> Json.num(f, "userId") == q.userId() && Json.num(f, "productId") == productId).isEmpty();
    }

    private static int followers(Request q, long userId) {
        return q.store.where("follows", f -> Json.num(f, "followId") == userId).size();
    }

    private static boolean follows(Request q, long userId, long followId) {
        return !q.store.where("follows", f -> Json.num(f, "userId") == userId && Json.num(f, "followId") == followId).isEmpty();
    }
}
