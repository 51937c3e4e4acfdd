// Stand-in server (see Server): publishing: the brand index, categories and tags the
// publish screens pick from, adding a product with its photos (multipart "productImages"; the plain and the event
// variant), changing one's own product, the banner of the publish-success page and the first-product red packet
// (switch key LM_RELEASE_1; opens are kept in "redPacketOpens" as the other red packets' are).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public final class PublishRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.add("/brand/index", q -> {
            Map<String, JsonArray> index = new TreeMap<>();
            for (JsonObject b : q.store.table("brands")) {
                String letter = Json.str(b, "letter").isEmpty() ? "#" : Json.str(b, "letter");
                JsonArray pair = new JsonArray();
                pair.add(Json.str(b, "name").toLowerCase());
                pair.add(Json.str(b, "name"));
                index.computeIfAbsent(letter, k -> new JsonArray()).add(pair);
            }
            return Json.ok("brandIndex", index);
        });
        r.add("/product/tags", q -> Json.ok("tags", q.store.where("tags", t -> Json.bool(t, "hot")).stream()
                .map(t -> Json.obj("id", t.get("id"), "name", t.get("name"))).collect(Collectors.toList())));
        r.add("/product/tags/more", q -> Json.ok("list", q.store.table("tagGroups").stream().map(g -> {
            List<JsonObject> tags = new ArrayList<>();
            JsonArray ids = g.getAsJsonArray("tagIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JsonObject t = q.store.byId("tags", ids.get(i).getAsLong());
                if (t != null) {
                    tags.add(Json.obj("id", t.get("id"), "name", t.get("name"), "icon", Json.str(t, "icon"),
                            "parentId", g.get("id"), "parentType", g.get("type")));
                }
            }
            return Json.obj("groupId", g.get("id"), "name", g.get("name"), "remark", Json.str(g, "remark"),
                    "tagNum", g.get("tagNum"), "type", g.get("type"), "tagList", tags);
        }).collect(Collectors.toList())));
        try {
            r.add("/product/categories", q -> Json.ok("list", q.store.where("categories", c -> Json.num(c, "parentId") == 0).stream()
                    .map(c -> Json.obj("category", Json.obj("id", c.get("id"), "name", c.get("name"), "order", Json.num(c, "id")),
                            "subList", q.store.where("categories", s -> Json.num(s, "parentId") == Json.num(c, "id")).stream()
                                    .map(s -> Json.obj("id", s.get("id"), "name", s.get("name"), "order", Json.num(s, "id"),
                                            "categoryName", c.get("name"))).collect(Collectors.toList())))
                    .collect(Collectors.toList())));
        } catch (IllegalStateException servedElsewhere) {
            // the search screens read the same list
        }
        r.add("/auth/product/add", PublishRoutes::add);
        r.add("/auth/product/add/event", q -> {
            if (q.num("eventId", -1) <= 0) {
                return Json.fail("param_error", "活动不存在");
            }
            return add(q);
        });
        r.add("/auth/product/modify", q -> {
            JsonObject p = q.store.byId("products", q.num("productId", -1));
            if (p == null || Json.num(p, "sellerId") != q.userId()) {
                return Json.fail("no_permission", "只能编辑自己的宝贝");
            }
            JsonArray old = p.getAsJsonArray("images");
            List<String> uploaded = q.files().stream().filter(f -> f.field.equals("productImages"))
                    .map(f -> q.store.saveFile(f.fileName, f.data)).collect(Collectors.toList());
            JsonArray images = new JsonArray();
            int next = 0;
            for (String id : indexed(q, "imageIds")) {
                int n = Integer.parseInt(id);
                if (n > 0 && old != null && n <= old.size()) {
                    images.add(old.get(n - 1));
                } else if (n == 0 && next < uploaded.size()) {
                    images.add(uploaded.get(next++));
                }
            }
            if (images.size() == 0) {
                return Json.fail("param_error", "请至少上传一张图片");
            }
            JsonObject fields = fields(q);
            if (fields == null) {
                return Json.fail("price_error", "宝贝售价不能低于10元或高于10万元");
            }
            fields.entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
            p.add("images", images);
            return Json.ok();
        });
        r.add("/event/underproduct", q -> Json.ok("speed", 0, "events", q.store.table("publishEvents")));
        r.add("/auth/luckymoney/verify/firstproduct", q -> {
            JsonObject packet = q.store.find("redPackets", "key", q.param("key", ""));
            if (packet == null) {
                return Json.fail("not_exist", "没有这个红包");
            }
            boolean available = Json.num(q.user(), "released") == 1 && opened(q, Json.num(packet, "id")) == null;
            return Json.ok("available", available, "luckyMoneys", List.of(Json.obj("id", packet.get("id"), "name", packet.get("name"),
                    "remark", packet.get("remark"), "money", Json.str(packet, "money"))));
        });
        r.add("/auth/luckymoney/open", q -> {
            JsonObject packet = q.store.byId("redPackets", q.num("luckyMoneyId", -1));
            if (packet == null) {
                return Json.fail("not_exist", "没有这个红包");
            }
            if (opened(q, Json.num(packet, "id")) != null) {
                return Json.fail("had_opened", "红包已经领过了");
            }
            if (Json.str(q.user(), "phone").isEmpty()) {
                return Json.fail("not_binding_phone", "请先绑定手机号");
            }
            q.store.insert("redPacketOpens", Json.obj("userId", q.userId(), "redPacketId", packet.get("id"), "time", System.currentTimeMillis()));
            q.user().addProperty("coins", Json.num(q.user(), "coins") + Json.num(packet, "money"));
            return Json.ok("money", packet.get("money"), "luckyMoneyName", packet.get("name"), "remark", packet.get("remark"));
        });
    }

    private static Object add(Request q) {
        List<Request.Part> photos = q.files().stream().filter(f -> f.field.equals("productImages")).collect(Collectors.toList());
        if (photos.isEmpty()) {
            return Json.fail("param_error", "请至少上传一张图片");
        }
        JsonObject p = fields(q);
        if (p == null) {
            return Json.fail("price_error", "宝贝售价不能低于10元或高于10万元");
        }
        JsonArray images = new JsonArray();
        photos.forEach(f -> images.add(q.store.saveFile(f.fileName, f.data)));
        Json.put(p, "sellerId", q.userId(), "images", images, "status", "onsale", "selfSupport", false,
                "eventId", q.num("eventId", -1), "createTime", System.currentTimeMillis());
        q.store.insert("products", p);
        q.user().addProperty("released", Json.num(q.user(), "released") + 1);
        return Json.ok("productCoverVO", Json.obj("id", p.get("id"), "brand", ProductRoutes.brand(q, p),
                "category", Json.str(q.store.byId("categories", Json.num(p, "categoryId")), "name"), "cover", images.get(0)));
    }

    /** The product fields a publish or an edit sends; null when the price is out of range. */
    private static JsonObject fields(Request q) {
        long price = q.num("currentPrice", 0);
        if (price < 10 || price > 100000) {
            return null;
        }
        String brandName = q.param("brand", "");
        JsonObject brand = q.store.find("brands", "name", brandName);
        if (brand == null) {
            brand = q.store.insert("brands", Json.obj("name", brandName, "letter", "#", "logo", ""));
        }
        List<Long> tagIds = indexed(q, "tags").stream().map(Long::parseLong).collect(Collectors.toList());
        return Json.obj("title", q.param("productName", ""), "description", q.param("description", ""), "price", price,
                "originalPrice", q.num("originalPrice", 0), "brandId", brand.get("id"), "categoryId", q.num("categoryId", 0),
                "size", q.param("size", ""), "tagIds", tagIds, "condition", q.num("condition", 3));
    }

    /** The values of name[0], name[1], ... in order. */
    private static List<String> indexed(Request q, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; q.param(name + "[" + i + "]") != null; i++) {
            values.add(q.param(name + "[" + i + "]"));
        }
        return values;
    }

    private static JsonObject opened(Request q, long packetId) {
        return q.store.where("redPacketOpens", o -> Json.num(o, "userId") == q.userId() && Json.num(o, "redPacketId") == packetId)
                .stream().findFirst().orElse(null);
    }
}
