// Stand-in server (see Server): themes and enrolment. A theme (table "themes") is open for registration
// between its startTime and endTime; users register their products on sale to it (table "themeRegs", auditStatus 1
// pending, 3 rejected, 4 passed), at most themeConfig.dailyLimit registrations a day per theme and
// themeConfig.personDailyLimit per user. Editor's-choice applications (table "editorChoices", status 1 waiting, 3
// rejected, 4 passed, 5 taken offline) use one card each; a user has themeConfig.editorChoiceCards cards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class ThemeRoutes implements Routes {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(Router r) {
        r.add("/newtheme/products", q -> {
            JsonObject t = q.store.byId("themes", q.num("themeId", -1));
            if (t == null) {
                return Json.fail("theme_not_exists", "专题不存在");
            }
            return Json.ok("theme", theme(q, t), "themeProducts", Json.page(themeProducts(q, t), (int) q.num("pageNum", 1), PAGE_SIZE));
        });
        r.add("/theme/reg/themes", q -> {
            JsonObject t = q.store.byId("themes", q.num("themeId", -1));
            if (t == null) {
                return Json.fail("theme_not_exists", "专题不存在");
            }
            JsonObject answer = Json.ok("themeProducts", Json.page(themeProducts(q, t), (int) q.num("pageNum", 1), PAGE_SIZE));
            theme(q, t).entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
            return answer;
        });
        r.add("/theme/checkdailylimit", q -> {
            JsonObject t = q.store.byId("themes", q.num("themeId", -1));
            if (t == null) {
                return Json.fail("theme_not_exists", "专题不存在");
            }
            return Json.ok("available", open(t) && remain(q, t) > 0);
        });
        r.add("/index/reg", q -> {
            List<JsonObject> themes = new ArrayList<>(q.store.table("themes"));
            themes.sort(Comparator.comparingLong(t -> -Json.num(t, "startTime")));
            return Json.ok("data", Json.obj("editorsChoiceSignUpPic", Json.str(config(q), "editorsChoiceSignUpPic"),
                    "themeList", Json.page(themes, (int) q.num("pageNum", 1), PAGE_SIZE).stream().map(t -> theme(q, t)).collect(Collectors.toList())));
        });
        r.add("/auth/theme/reg", q -> {
            JsonObject t = q.store.byId("themes", q.num("themeId", -1));
            if (t == null) {
                return Json.fail("theme_not_exists", "专题不存在");
            }
            List<JsonObject> mine = q.store.where("products", p -> Json.num(p, "sellerId") == q.userId() && Json.str(p, "status").equals("onsale"));
            mine.sort(Comparator.comparingLong(p -> -Json.num(p, "createTime")));
            JsonObject answer = Json.ok("remain", remain(q, t), "limit", Json.num(config(q), "personDailyLimit"),
                    "dailyRemain", Json.num(config(q), "dailyLimit") - today(q, t, 0), "personDailyRemain", Json.num(config(q), "personDailyLimit") - today(q, t, q.userId()),
                    "themeRegRule", Json.str(config(q), "regRule"), "limitStatus", 0,
                    "products", Json.page(mine, (int) q.num("pageNum", 1), PAGE_SIZE).stream().map(p -> {
                        JsonObject row = ProductRoutes.themeProduct(q, p);
                        JsonObject reg = reg(q, t, Json.num(p, "id"));
                        return Json.put(row, "regEnabled", reg == null && open(t), "auditStatus", reg == null ? 0 : Json.num(reg, "auditStatus"));
                    }).collect(Collectors.toList()));
            theme(q, t).entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
            return answer;
        });
        r.add("/auth/theme/reg/submit", q -> {
            JsonObject t = q.store.byId("themes", q.num("themeId", -1));
            if (t == null || !open(t)) {
                return Json.fail("theme_reg_closed", "专题报名已结束");
            }
            List<String> ids = q.params("regIds");
            if (ids.isEmpty()) {
                return Json.fail("param_error", "请选择宝贝");
            }
            if (ids.size() > remain(q, t)) {
                return Json.fail("theme_reg_full", "选择宝贝数已超过限额");
            }
            List<JsonObject> regs = new ArrayList<>();
            for (String id : ids) {
                JsonObject p = q.store.byId("products", Long.parseLong(id));
                if (p == null || Json.num(p, "sellerId") != q.userId() || !Json.str(p, "status").equals("onsale") || reg(q, t, Json.num(p, "id")) != null) {
                    return Json.fail("product_cannot_reg", "宝贝不能报名");
                }
                regs.add(p);
            }
            for (JsonObject p : regs) {
                q.store.insert("themeRegs", Json.obj("themeId", t.get("id"), "productId", p.get("id"), "userId", q.userId(), "auditStatus", 1,
                        "regTime", System.currentTimeMillis()));
            }
            return Json.ok("regAble", true, "successNum", regs.size(), "failNum", 0, "regMore", remain(q, t),
                    "regedVOList", regs.stream().map(p -> ProductRoutes.themeProduct(q, p)).collect(Collectors.toList()));
        });
        r.add("/auth/theme/reged", q -> {
            JsonObject t = q.store.byId("themes", q.num("themeId", -1));
            if (t == null) {
                return Json.fail("theme_not_exists", "专题不存在");
            }
            JsonObject answer = Json.ok("products", q.store.where("themeRegs", g -> Json.num(g, "themeId") == Json.num(t, "id") && Json.num(g, "userId") == q.userId())
                    .stream().map(g -> ProductRoutes.themeProduct(q, q.store.byId("products", Json.num(g, "productId")))).collect(Collectors.toList()));
            theme(q, t).entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
            return answer;
        });
        r.add("/auth/theme/product/reged/page", q -> {
            List<JsonObject> regs = q.store.where("themeRegs", g -> Json.num(g, "userId") == q.userId());
            regs.sort(Comparator.comparingLong(g -> -Json.num(g, "regTime")));
            return Json.ok("data", Json.page(regs, (int) q.num("pageNum", 1), PAGE_SIZE).stream().map(g -> {
                JsonObject p = q.store.byId("products", Json.num(g, "productId"));
                JsonObject t = q.store.byId("themes", Json.num(g, "themeId"));
                return Json.obj("productId", g.get("productId"), "cover", cover(p), "brand", ProductRoutes.brand(q, p),
                        "category", Json.str(q.store.byId("categories", Json.num(p, "categoryId")), "name"), "themeId", g.get("themeId"),
                        "themeName", Json.str(t, "title"), "themeStatus", status(t), "auditStatus", g.get("auditStatus"), "regTime", g.get("regTime"));
            }).collect(Collectors.toList()));
        });
        r.add("/auth/theme/productAuditFaiure/confirm", q -> {
            boolean done = q.store.delete("themeRegs", g -> Json.num(g, "userId") == q.userId() && Json.num(g, "productId") == q.num("productId", -1)
                    && Json.num(g, "themeId") == q.num("themeId", Json.num(g, "themeId")) && Json.num(g, "auditStatus") == 3);
            return Json.ok("data", done);
        });
        r.add("/auth/editorsChoice/list", q -> {
            List<JsonObject> mine = q.store.where("products", p -> Json.num(p, "sellerId") == q.userId() && Json.str(p, "status").equals("onsale"));
            mine.sort(Comparator.comparingLong(p -> -Json.num(p, "createTime")));
            return Json.ok("data", Json.obj("card", cards(q), "personRemaining", cards(q), "totalRemaining", cards(q),
                    "list", Json.page(mine, (int) q.num("pageNum", 1), (int) q.num("pageSize", PAGE_SIZE)).stream().map(p -> {
                        JsonObject c = choice(q, Json.num(p, "id"));
                        JsonObject row = ProductRoutes.themeProduct(q, p);
                        return Json.put(row, "categoryName", row.get("category"), "favorites", row.get("favoritequantity"), "conditions", 0,
                                "editorsChoiceStatus", c == null ? 0 : Json.num(c, "status"));
                    }).collect(Collectors.toList())));
        });
        r.add("/auth/editorsChoice/apply", q -> {
            List<Long> ids = new ArrayList<>();
            for (String id : q.param("productIds", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Long.parseLong(id.trim()));
                }
            }
            if (ids.isEmpty()) {
                return Json.fail("param_error", "请选择宝贝");
            }
            if (ids.size() > cards(q)) {
                return Json.fail("card_not_enough", "推荐卡不足");
            }
            for (long id : ids) {
                JsonObject p = q.store.byId("products", id);
                if (p == null || Json.num(p, "sellerId") != q.userId() || !Json.str(p, "status").equals("onsale") || choice(q, id) != null) {
                    return Json.fail("product_cannot_apply", "宝贝不能申请");
                }
            }
            ids.forEach(id -> q.store.insert("editorChoices", Json.obj("productId", id, "userId", q.userId(), "status", 1,
                    "applyTime", System.currentTimeMillis())));
            return Json.ok();
        });
        r.add("/auth/editorsChoice/history", q -> {
            List<JsonObject> rows = q.store.where("editorChoices", c -> Json.num(c, "userId") == q.userId());
            rows.sort(Comparator.comparingLong(c -> -Json.num(c, "applyTime")));
            return Json.ok("data", Json.obj("list", Json.page(rows, (int) q.num("pageNum", 1), PAGE_SIZE).stream().map(c -> {
                JsonObject p = q.store.byId("products", Json.num(c, "productId"));
                return Json.obj("productId", c.get("productId"), "cover", cover(p), "brand", ProductRoutes.brand(q, p),
                        "categoryName", Json.str(q.store.byId("categories", Json.num(p, "categoryId")), "name"),
                        "editorsChoiceStatus", c.get("status"), "applyTime", c.get("applyTime"));
            }).collect(Collectors.toList())));
        });
        r.add("/auth/editorsChoice/rejected/confirm", q -> confirmChoice(q, 3));
        r.add("/auth/editorsChoice/offline/confirm", q -> confirmChoice(q, 5));
    }

    private static Object confirmChoice(Request q, long status) {
        return q.store.delete("editorChoices", c -> Json.num(c, "userId") == q.userId() && Json.num(c, "productId") == q.num("productId", -1)
                && Json.num(c, "status") == status) ? Json.ok() : Json.fail("not_exist", "记录不存在");
    }

    private static JsonObject config(Request q) {
        return q.store.setting("themeConfig");
    }

    private static long cards(Request q) {
        return Json.num(config(q), "editorChoiceCards") - q.store.where("editorChoices", c -> Json.num(c, "userId") == q.userId()
                && Json.num(c, "status") == 1).size();
    }

    private static JsonObject choice(Request q, long productId) {
        return q.store.where("editorChoices", c -> Json.num(c, "productId") == productId).stream().findFirst().orElse(null);
    }

    private static boolean open(JsonObject t) {
        long now = System.currentTimeMillis();
        return Json.num(t, "startTime") <= now && now < Json.num(t, "endTime");
    }

    /** 6 registration over, 2 online, 1 not started yet. */
    private static int status(JsonObject t) {
        return System.currentTimeMillis() >= Json.num(t, "endTime") ? 6 : open(t) ? 2 : 1;
    }

    /** Registrations made today to theme t, by user (or by anyone when user is 0). */
    private static long today(Request q, JsonObject t, long user) {
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return q.store.where("themeRegs", g -> Json.num(g, "themeId") == Json.num(t, "id") && Json.num(g, "regTime") >= start
                && (user == 0 || Json.num(g, "userId") == user)).size();
    }

    private static long remain(Request q, JsonObject t) {
        long all = Json.num(config(q), "dailyLimit") - today(q, t, 0);
        long mine = q.userId() < 0 ? all : Json.num(config(q), "personDailyLimit") - today(q, t, q.userId());
        return Math.max(0, Math.min(all, mine));
    }

    private static JsonObject reg(Request q, JsonObject t, long productId) {
        return q.store.where("themeRegs", g -> Json.num(g, "themeId") == Json.num(t, "id") && Json.num(g, "productId") == productId)
                .stream().findFirst().orElse(null);
    }

    private static List<JsonObject> themeProducts(Request q, JsonObject t) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray ids = t.getAsJsonArray("productIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JsonObject p = q.store.byId("products", ids.get(i).getAsLong());
            if (p != null && !Json.str(p, "status").equals("deleted")) {
                rows.add(ProductRoutes.themeProduct(q, p));
            }
        }
        q.store.where("themeRegs", g -> Json.num(g, "themeId") == Json.num(t, "id") && Json.num(g, "auditStatus") == 4)
                .forEach(g -> rows.add(ProductRoutes.themeProduct(q, q.store.byId("products", Json.num(g, "productId")))));
        return rows;
    }

    private static JsonObject theme(Request q, JsonObject t) {
        long id = Json.num(t, "id");
        String link = "http://www.shop.example/theme/" + id;
        boolean full = open(t) && remain(q, t) == 0;
        return Json.obj("id", id, "name", t.get("title"), "subName", Json.str(t, "subName"), "cover", t.get("cover"), "themeCover", t.get("cover"),
                "description", t.get("description"), "startTime", t.get("startTime"), "status", status(t), "isnew", status(t) == 1,
                "regEnabled", open(t), "themeRegFull", full, "displayType", Json.num(t, "displayType"), "descriptionDisplayType", 0,
                "regCount", q.store.where("themeRegs", g -> Json.num(g, "themeId") == id).size(), "favorite", false, "favoriteCount", 0,
                "link", link, "shareLink", link, "wechatFriend", Json.str(t, "title"), "wechatMoment", Json.str(t, "title"), "sinaWeibo", Json.str(t, "title"));
    }

    private static String cover(JsonObject p) {
        JsonArray images = p == null ? null : p.getAsJsonArray("images");
        return images == null || images.size() == 0 ? "" : images.get(0).getAsString();
    }
}
