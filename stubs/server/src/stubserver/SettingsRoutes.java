// Stand-in server (see Server): settings and account security: logout, black list, push switches,
// recommended apps, password change, changing the phone (codes of type "modify" in the store's "codes" table),
// feedback and the user's clothing sizes (seed-login.json: sizeTemplates, recommendApps; users' "pushPrefs",
// "sizeIds" and the "blacks" and "feedbacks" tables are kept on the way).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class SettingsRoutes implements Routes {
    /** The push kinds the settings screen switches; all on until the user changes them. */
    private static final String[] PUSH_TYPES = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};

    @Override
    public void register(Router r) {
        r.add("/auth/logout", q -> {
            q.logout();
            return Json.ok();
        });
        r.add("/auth/black", q -> {
            long blacker = q.num("blackerId", -1);
            if (q.store.byId("users", blacker) == null || blacker == q.userId()) {
                return Json.fail("not_exist_user", "用户不存在");
            }
            if (isBlack(q, blacker)) {
                return Json.fail("already_black", "已经在黑名单中");
            }
            q.store.insert("blacks", Json.obj("userId", q.userId(), "blackerId", blacker, "time", System.currentTimeMillis()));
            return Json.ok();
        });
        r.add("/auth/cancelBlack", q -> {
            long blacker = q.num("blackerId", -1);
            return q.store.delete("blacks", b -> Json.num(b, "userId") == q.userId() && Json.num(b, "blackerId") == blacker)
                    ? Json.ok() : Json.fail("not_black", "不在黑名单中");
        });
        r.add("/auth/blacklist", q -> {
            List<JsonObject> rows = q.store.where("blacks", b -> Json.num(b, "userId") == q.userId());
            rows.sort((a, b) -> Long.compare(Json.num(b, "time"), Json.num(a, "time")));
            JsonArray data = new JsonArray();
            for (JsonObject b : Json.page(rows, (int) q.num("pageNum", 1), (int) q.num("pageSize", 15))) {
                JsonObject u = q.store.byId("users", Json.num(b, "blackerId"));
                data.add(Json.obj("userId", u.get("id"), "nickname", u.get("nickname"), "headpic", u.get("headpic"),
                        "signinCount", u.get("signinDays"), "isBlack", true));
            }
            return Json.ok("data", data);
        });
        r.add("/auth/user/pref/push", q -> Json.ok("map", pushPrefs(q.user())));
        r.add("/auth/user/pref/push/edit", q -> {
            List<String> types = q.params("type");
            List<String> status = q.params("status");
            if (types.isEmpty() || types.size() != status.size()) {
                return Json.fail("param_error", "参数错误");
            }
            JsonObject prefs = pushPrefs(q.user());
            for (int i = 0; i < types.size(); i++) {
                if (prefs.has(types.get(i))) {
                    prefs.addProperty(types.get(i), "1".equals(status.get(i)) ? 1 : 0);
                }
            }
            return Json.ok();
        });
        r.add("/auth/recommend/app", q -> {
            String type = q.param("type", "");
            List<JsonObject> apps = q.store.where("recommendApps", a -> Json.str(a, "type").equals(type));
            apps.sort((a, b) -> Long.compare(Json.num(a, "ranking"), Json.num(b, "ranking")));
            return Json.ok("list", apps);
        });
        r.add("/auth/user/password/modify", q -> {
            JsonObject user = q.user();
            if (!Json.str(user, "password").equalsIgnoreCase(q.param("oldPassword", ""))) {
                return Json.fail("password_error", "原密码错误");
            }
            if (q.param("password", "").isEmpty() || !q.param("password").equals(q.param("rePassword"))) {
                return Json.fail("password_not_match", "两次密码不一致");
            }
            user.addProperty("password", q.param("password"));
            return Json.ok();
        });
        r.add("/auth/modifyPhone/sendValidateCode", q -> {
            if (q.param("phone", "").isEmpty()) {
                return Json.fail("param_error", "请输入手机号");
            }
            q.store.sendCode(q.param("phone"), "modify");
            return Json.ok();
        });
        r.add("/auth/modifyPhone/validateCode", q -> {
            if (!Json.str(q.user(), "phone").equals(q.param("phone"))) {
                return Json.fail("phone_error", "不是当前绑定的手机号");
            }
            return q.store.checkCode(q.param("phone", ""), "modify", q.param("code", ""))
                    ? Json.ok() : Json.fail("code_error", "验证码错误");
        });
        r.add("/phone/isAvailable", q -> LoginRoutes.account(q, q.param("phone", "")) != null
                ? Json.fail("exist_user", "该手机号已被使用") : Json.ok());
        r.add("/auth/modifyPhone", q -> {
            JsonObject user = q.user();
            String newPhone = q.param("newPhone", "");
            if (!Json.str(user, "phone").equals(q.param("oldPhone")) || newPhone.isEmpty()) {
                return Json.fail("phone_error", "不是当前绑定的手机号");
            }
            if (LoginRoutes.account(q, newPhone) != null) {
                return Json.fail("exist_user", "该手机号已被使用");
            }
            if (!q.store.checkCode(newPhone, "modify", q.param("newCode", ""))
                    || !q.store.useCode(q.param("oldPhone"), "modify", q.param("oldCode", ""))) {
                return Json.fail("code_error", "验证码错误");
            }
            q.store.useCode(newPhone, "modify", null);
            user.addProperty("phone", newPhone);
            user.addProperty("zone", q.param("newZone", Json.str(user, "zone")));
            return Json.ok();
        });
        r.add("/auth/feedback/give", q -> {
            if (q.param("content", "").trim().isEmpty()) {
                return Json.fail("param_error", "内容不能为空");
            }
            q.store.insert("feedbacks", Json.obj("userId", q.userId(), "content", q.param("content"),
                    "systemInfo", q.param("systemInfo", ""), "time", System.currentTimeMillis()));
            return Json.ok();
        });
        r.add("/user/isExistUserSize", q -> Json.ok("result", q.user() != null && sizeIds(q.user()).size() > 0));
        r.add("/size/showAllSize", q -> Json.ok("result", sizes(q, null)));
        r.add("/user/addUserSize", q -> {
            if (q.user() == null) {
                return Json.fail("auth_fail", "请先登录");
            }
            JsonArray chosen = new JsonArray();
            for (JsonElement e : JsonParser.parseString(q.param("userSizes", "[]")).getAsJsonArray()) {
                JsonObject request = e.getAsJsonObject();
                for (JsonElement id : request.getAsJsonArray("sizeIds")) {
                    JsonObject size = size(q, id.getAsLong());
                    if (size == null || Json.num(size, "templateId") != request.get("templateId").getAsLong()) {
                        return Json.fail("param_error", "尺码不存在");
                    }
                    chosen.add(id.getAsLong());
                }
            }
            q.user().add("sizeIds", chosen);
            return Json.ok();
        });
        r.add("api.sizes.example", "/user/queryUserSize", q -> q.user() == null ? Json.fail("auth_fail", "请先登录")
                : Json.ok("result", sizes(q, sizeIds(q.user()))));
    }

    private static boolean isBlack(Request q, long blacker) {
        return !q.store.where("blacks", b -> Json.num(b, "userId") == q.userId() && Json.num(b, "blackerId") == blacker).isEmpty();
    }

    private static JsonObject pushPrefs(JsonObject user) {
        if (!user.has("pushPrefs")) {
            JsonObject prefs = new JsonObject();
            for (String type : PUSH_TYPES) {
                prefs.addProperty(type, 1);
            }
            user.add("pushPrefs", prefs);
        }
        return user.getAsJsonObject("pushPrefs");
    }

    private static List<Long> sizeIds(JsonObject user) {
        List<Long> ids = new ArrayList<>();
        if (user.has("sizeIds")) {
            user.getAsJsonArray("sizeIds").forEach(e -> ids.add(e.getAsLong()));
        }
        return ids;
    }

    private static JsonObject size(Request q, long sizeId) {
        for (JsonObject t : q.store.table("sizeTemplates")) {
            for (JsonElement s : t.getAsJsonArray("sizes")) {
                if (Json.num(s.getAsJsonObject(), "sizeId") == sizeId) {
                    return Json.obj("templateId", t.get("id"), "sizeId", sizeId);
                }
            }
        }
        return null;
    }

    /** Each template with its sizes: all of them (only == null), or only the user's (selected), as ClothSizeBean reads it. */
    private static JsonArray sizes(Request q, List<Long> only) {
        JsonArray result = new JsonArray();
        for (JsonObject t : q.store.table("sizeTemplates")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray("sizes")) {
                long id = Json.num(e.getAsJsonObject(), "sizeId");
                if (only == null || only.contains(id)) {
                    list.add(Json.obj("sizeId", id, "sizeName", Json.str(e.getAsJsonObject(), "sizeName"), "selected", only != null));
                }
            }
            result.add(Json.obj("templateId", Json.str(t, "id"), "name", t.get("name"), "sizeList", list));
        }
        return result;
    }
}
