// Stand-in server (see Server): the "me" tab and the user wardrobe: a user's profile, products on sale
// and sold, liked products, the user's moments (black list: SettingsRoutes' "blacks" table), "light up" of an own product (once in 24 h), the weekly
// sign-in card, the wish share of the event page (table "wishShares": its coins once a day, setting "wishShare"), and the
// profile edits (avatar, nickname, signature, location, notice). "earned" is the sum of the user's completed sales.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class MeRoutes implements Routes {
    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24L * 3600 * 1000;

    @Override
    public void register(Router r) {
        r.add("/user/profile", q -> {
            JsonObject u = q.store.byId("users", q.num("userId", -1));
            if (u == null) {
                return Json.fail("user_not_exist", "用户不存在");
            }
            long id = Json.num(u, "id");
            JsonObject vo = Json.put(FocusRoutes.user(q, u), "signature", u.get("signature"), "notice", Json.str(u, "notice"),
                    "registerDays", (System.currentTimeMillis() - Json.num(u, "createTime")) / DAY,
                    "black", black(q, q.userId(), id), "isBlack", black(q, q.userId(), id));
            long earned = q.store.where("orders", o -> Json.num(o, "sellerId") == id && Json.str(o, "status").equals("COMPLETED")).stream()
                    .mapToLong(o -> Json.num(o, "price")).sum();
            return Json.ok("userVO", vo, "userAddress", u.get("address"), "dealer", Json.bool(u, "dealer") ? 1 : 0,
                    "products", products(q, id, "onsale").size(), "productSoldCount", products(q, id, "sold").size(),
                    "favorited", q.store.where("favorites", f -> Json.num(f, "userId") == id).size(),
                    "following", q.store.where("follows", f -> Json.num(f, "userId") == id).size(),
                    "followers", q.store.where("follows", f -> Json.num(f, "followId") == id).size(),
                    "earned", String.valueOf(earned), "signinCount", u.get("signinDays"),
                    "hasSignedIn", Json.str(u, "lastSignin").equals(LocalDate.now().toString()));
        });
        r.add("/products/selling", q -> productPage(q, "onsale"));
        r.add("/products/sold", q -> productPage(q, "sold"));
        r.add("/auth/favorites", q -> {
            List<JsonObject> liked = q.store.where("favorites", f -> Json.num(f, "userId") == q.userId());
            liked.sort(Comparator.comparingLong((JsonObject f) -> Json.num(f, "createTime")).reversed());
            List<JsonObject> rows = liked.stream().map(f -> q.store.byId("products", Json.num(f, "productId"))).collect(Collectors.toList());
            return Json.ok("total", rows.size(), "list", Json.page(rows, (int) q.num("pageNum", 1), PAGE_SIZE).stream()
                    .map(p -> product(q, p)).collect(Collectors.toList()));
        });
        r.add("/moment/mine", q -> {
            long id = q.num("userId", -1);
            long before = q.num("lastTime", Long.MAX_VALUE);
            List<JsonObject> rows = q.store.where("dynamics", d -> Json.num(d, "userId") == id);
            rows.sort(Comparator.comparingLong((JsonObject d) -> Json.num(d, "createTime")).reversed());
            return Json.ok("data", Json.obj("totals", rows.size(), "moments", rows.stream().filter(d -> Json.num(d, "createTime") < before)
                    .limit(PAGE_SIZE).map(d -> FocusRoutes.activity(q, d)).collect(Collectors.toList())));
        });
        r.add("/auth/product/hit", q -> {
            JsonObject p = q.store.byId("products", q.num("productId", -1));
            if (p == null || Json.num(p, "sellerId") != q.userId()) {
                return Json.fail("not_own_product", "只能擦亮自己的宝贝");
            }
            if (System.currentTimeMillis() - Json.num(p, "hitTime") < DAY) {
                return Json.fail("could_not_hit_store_twice_within_24h", "24小时内只能擦亮一次哦");
            }
            p.addProperty("hitTime", System.currentTimeMillis());
            return Json.ok();
        });
        r.add("/auth/signin/log", q -> {
            List<JsonObject> week = week(q);
            JsonArray awards = q.store.setting("weekSignin").getAsJsonArray("awards");
            JsonArray titles = q.store.setting("weekSignin").getAsJsonArray("titles");
            List<JsonObject> log = new ArrayList<>();
            float total = 0;
            for (int day = 1; day <= 7; day++) {
                final int d = day;
                boolean signed = week.stream().anyMatch(w -> Json.num(w, "sequence") == d);
                total += signed ? awards.get(day - 1).getAsFloat() : 0;
                log.add(Json.obj("detailId", day, "title", titles.get(day - 1), "sequence", day, "signed", signed,
                        "award", awards.get(day - 1), "awardType", 0));
            }
            return Json.ok("curDay", LocalDate.now().getDayOfWeek().getValue(), "totalAward", total, "signinLogVOs", log);
        });
        r.add("/auth/signin/signin", q -> {
            int today = LocalDate.now().getDayOfWeek().getValue();
            if (q.num("detailId", -1) != today) {
                return Json.fail("not_today", "只能签今天的到");
            }
            if (week(q).stream().anyMatch(w -> Json.num(w, "sequence") == today)) {
                return Json.fail("user_already_signin", "今天已经签到过了");
            }
            q.store.insert("weekSignins", Json.obj("userId", q.userId(), "week", weekKey(), "sequence", today));
            return Json.ok("signinCount", week(q).size());
        });
        r.add("/wishing/share", q -> {
            if (q.user() == null) {
                return Json.fail("auth_fail", "请先登录");
            }
            String today = LocalDate.now().toString();
            if (!q.store.where("wishShares", w -> Json.num(w, "userId") == q.userId() && Json.str(w, "day").equals(today)).isEmpty()) {
                return Json.fail("already_shared", "今天已经分享过了");
            }
            long coins = Json.num(q.store.setting("wishShare"), "coins");
            q.store.insert("wishShares", Json.obj("userId", q.userId(), "day", today, "coins", coins, "createTime", System.currentTimeMillis()));
            q.user().addProperty("coins", Json.num(q.user(), "coins") + coins);
            return Json.put(Json.ok(), "msg", "分享成功，" + coins + "空空币已存入你的账户");
        });
        r.add("/auth/user/signture/modify", q -> {
            q.user().addProperty("signature", q.param("signature", ""));
            return Json.ok();
        });
        r.add("/auth/user/notice/modify", q -> {
            q.user().addProperty("notice", q.param("notice", ""));
            return Json.ok();
        });
        r.add("/auth/user/address/update", q -> {
            JsonObject country = area(q, q.param("countryCode", "")), province = area(q, q.param("provinceCode", "")),
                    city = area(q, q.param("cityCode", ""));
            if (country == null && city == null) {
                return Json.fail("area_not_exist", "没有这个地区");
            }
            q.user().add("address", Json.obj("userId", q.userId(), "countryCode", q.num("countryCode", 0), "countryName", Json.str(country, "name"),
                    "provinceCode", q.num("provinceCode", 0), "provinceName", Json.str(province, "name"),
                    "cityCode", q.num("cityCode", 0), "cityName", Json.str(city, "name"), "updateTime", System.currentTimeMillis()));
            return Json.ok();
        });
        r.add("/auth/user/avatar/modify", q -> {
            if (q.files().isEmpty()) {
                return Json.fail("file_empty", "请选择头像");
            }
            String url = q.store.saveFile(q.files().get(0).fileName, q.files().get(0).data);
            q.user().addProperty("headpic", url);
            return Json.ok("url", url);
        });
        r.add("/auth/user/nickname/modify", q -> {
            String name = q.param("nickname", "").trim();
            if (name.isEmpty() || name.length() > 10) {
                return Json.fail("nickname_illegal", "昵称格式不正确");
            }
            if (q.store.where("users", u -> Json.str(u, "nickname").equals(name) && Json.num(u, "id") != q.userId()).size() > 0) {
                return Json.fail("nickname_exist", "昵称已被占用");
            }
            q.user().addProperty("nickname", name);
            return Json.ok();
        });
    }

    private static JsonObject area(Request q, String code) {
        return code.isEmpty() ? null : q.store.find("areas", "areaCode", code);
    }

    private static String weekKey() {
        LocalDate now = LocalDate.now();
        return now.get(IsoFields.WEEK_BASED_YEAR) + "-" + now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    private static List<JsonObject> week(Request q) {
        String key = weekKey();
        return q.store.where("weekSignins", w -> Json.num(w, "userId") == q.userId() && Json.str(w, "week").equals(key));
    }

    private static boolean black(Request q, long userId, long other) {
        return !q.store.where("blacks", b -> Json.num(b, "userId") == userId && Json.num(b, "blackerId") == other).isEmpty();
    }

    private static List<JsonObject> products(Request q, long sellerId, String status) {
        List<JsonObject> rows = q.store.where("products", p -> Json.num(p, "sellerId") == sellerId && Json.str(p, "status").equals(status));
        rows.sort(Comparator.comparingLong((JsonObject p) -> Json.num(p, "createTime")).reversed());
        return rows;
    }

    /** One page of a seller's products in a state, as the app's HotProduct. */
    private static Object productPage(Request q, String status) {
        List<JsonObject> rows = products(q, q.num("sellerId", q.num("userId", -1)), status);
        return Json.ok("total", rows.size(), "list", Json.page(rows, (int) q.num("pageNum", 1), PAGE_SIZE).stream()
                .map(p -> product(q, p)).collect(Collectors.toList()));
    }

    private static JsonObject product(Request q, JsonObject p) {
        long id = Json.num(p, "id");
        String status = Json.str(p, "status");
        return Json.obj("id", id, "cover", FocusRoutes.cover(p), "brand", Json.str(q.store.byId("brands", Json.num(p, "brandId")), "name"),
                "category", Json.str(q.store.byId("categories", Json.num(p, "categoryId")), "name"), "price", p.get("price"), "inventory", 1,
                "favorites", q.store.where("favorites", f -> Json.num(f, "productId") == id).size(),
                "favorite", !q.store.where("favorites", f -> Json.num(f, "productId") == id && Json.num(f, "userId") == q.userId()).isEmpty(),
                "status", status.equals("sold") ? 4 : status.equals("onsale") ? 1 : 2, "condition", 0,
                "hitStore", System.currentTimeMillis() - Json.num(p, "hitTime") < DAY, "bid", 0);
    }
}
