// Stand-in server (see Server): what the app asks at start and from its main screen: launch
// banner, push registration and provider, patch and upgrade checks, pull-refresh tips, init parameters, areas, error
// logs, switches, red dots, new-user red packet, daily sign-in, offline reminders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class StartRoutes implements Routes {
    @Override
    public void register(Router r) {
        r.add("/index/launchBanner", q -> Json.ok("events", q.store.where("banners", b -> Json.str(b, "position").equals("launch"))));
        r.add("/notifications/register", StartRoutes::registerDevice);
        r.add("/auth/notifications/registerAuth", StartRoutes::registerDevice);
        r.add("/push/provider", q -> {
            JsonObject providers = q.store.setting("pushProviders");
            String bind = q.param("bind", "");
            return Json.ok("data", providers.has(bind) ? providers.get(bind).getAsInt() : 1);
        });
        r.add("/patch/queryLasted", q -> q.store.where("patches", p -> Json.str(p, "client_version").equals(q.param("client_version"))
                        && Json.str(p, "platform").equals(q.param("platform"))).stream()
                .max(Comparator.comparingDouble(p -> Double.parseDouble(Json.str(p, "patch_version"))))
                .map(p -> Json.ok("patchVO", p)).orElse(Json.ok()));
        r.add("/upgrade/android", q -> {
            JsonObject v = q.store.setting("appVersion");
            String mine = q.param("version", "0");
            return Json.ok("upgradeVO", Json.obj("optionalUpgrade", older(mine, Json.str(v, "latest")),
                    "requiredUpgrade", older(mine, Json.str(v, "minimum")), "content", Json.str(v, "content"), "url", Json.str(v, "url")));
        });
        r.add("/pull_refresh_tips", q -> {
            long since = q.num("time", 0);
            List<JsonObject> tips = q.store.where("pullRefreshTips", t -> Json.num(t, "lastModifyTime") > since);
            JsonObject top = q.store.table("hotWords").stream().min(Comparator.comparingLong(w -> Json.num(w, "order"))).orElse(null);
            return Json.ok("tips", tips, "lastModifyTime", tips.stream().mapToLong(t -> Json.num(t, "lastModifyTime")).max().orElse(since),
                    "searchTip", Json.obj("presentTrend", top == null ? null : Json.obj("word", top.get("word"), "showName", top.get("showName"))));
        });
        r.add("/queryInitParams", q -> Json.ok("data", q.store.setting("initParams")));
        r.add("/area/list", q -> Json.ok("data", q.store.table("areas")));
        r.add("/uploadErrorLog", q -> {
            for (Request.Part f : q.files()) {
                q.store.insert("errorLogs", Json.obj("fileName", f.fileName, "deviceType", q.param("deviceType", ""),
                        "text", new String(f.data, StandardCharsets.UTF_8), "time", System.currentTimeMillis()));
            }
            return Json.ok();
        });
        r.add("/switch/checkstatus", q -> Json.ok("opened", Json.bool(q.store.setting("switches"), q.param("key", ""))));
        r.add("/auth/moment/home/lastCount", q -> {
            List<Long> followed = q.store.where("follows", f -> Json.num(f, "userId") == q.userId()).stream()
                    .map(f -> Json.num(f, "followId")).collect(Collectors.toList());
            return newDynamics(q, d -> followed.contains(Json.num(d, "userId")));
        });
        r.add("/auth/moment/choice/count", q -> newDynamics(q, d -> Json.bool(d, "choice")));
        r.add("/auth/private_msg/has_unread_history_message", q -> Json.ok("unRead", !q.store.where("messages", m ->
                Json.str(m, "type").equals("private") && Json.num(m, "toUserId") == q.userId() && !Json.bool(m, "read")).isEmpty()));
        r.add("/auth/isDealer", q -> Json.ok("data", Json.bool(q.user(), "dealer")));
        r.add("/offLinePush/updateContent", q -> {
            JsonObject push = q.store.setting("offlinePush");
            return Json.num(push, "createTime") > q.num("createTime", 0) ? Json.put(Json.ok(), "createTime", push.get("createTime"),
                    "loadedPushBeanList", push.get("loadedPushBeanList"), "unLoadPushBeanList", push.get("unLoadPushBeanList"),
                    "eventPushBeanList", push.get("eventPushBeanList")) : Json.ok("createTime", 0);
        });
        r.add("/events/lucky_money/request", q -> {
            JsonObject packet = q.store.find("redPackets", "key", q.param("key", ""));
            if (packet == null) {
                return Json.fail("not_exist", "没有这个红包");
            }
            JsonObject config = Json.obj("id", packet.get("id"), "name", packet.get("name"), "remark", packet.get("remark"),
                    "money", packet.get("money"), "notification", packet.get("notification"));
            JsonObject user = q.user();
            return Json.ok("data", Json.obj("config", config, "user", Json.obj("login", user != null,
                    "available", user != null && opened(q, Json.num(packet, "id")) == null)));
        });
        r.add("/auth/events/lucky_money/open", q -> {
            JsonObject packet = q.store.byId("redPackets", q.num("id", -1));
            if (packet == null) {
                return Json.fail("not_exist", "没有这个红包");
            }
            if (opened(q, Json.num(packet, "id")) != null) {
                return Json.fail("had_opened", "红包已经领过了");
            }
            q.store.insert("redPacketOpens", Json.obj("userId", q.userId(), "redPacketId", packet.get("id"), "time", System.currentTimeMillis()));
            return Json.ok("data", packet.get("gifts"));
        });
        r.add("/auth/event/signin", StartRoutes::signIn);
    }

    private static Object registerDevice(Request q) {
        q.store.delete("devices", d -> Json.str(d, "clientId").equals(q.param("clientId", "")));
        q.store.insert("devices", Json.obj("clientId", q.param("clientId", ""), "token", q.param("token", ""),
                "idfa", q.param("idfa", ""), "type", q.param("type", ""), "providerId", q.param("providerId", ""),
                "versionNum", q.param("versionNum", ""), "userId", Math.max(q.userId(), 0)));
        return Json.ok();
    }

    private static JsonObject newDynamics(Request q, Predicate<JsonObject> which) {
        long since = q.num("startTime", 0);
        return Json.ok("data", Json.obj("num", q.store.where("dynamics", d -> which.test(d) && Json.num(d, "createTime") > since).size()));
    }

    private static JsonObject opened(Request q, long packetId) {
        return q.store.where("redPacketOpens", o -> Json.num(o, "userId") == q.userId() && Json.num(o, "redPacketId") == packetId)
                .stream().findFirst().orElse(null);
    }

    /** Daily sign-in: consecutive days grow the reward (setting signin.rewards), a missed day starts again at 1. */
    private static Object signIn(Request q) {
        JsonObject user = q.user();
        LocalDate today = LocalDate.now();
        if (Json.str(user, "lastSignin").equals(today.toString())) {
            return Json.fail("user_already_signin", "今天已经签到过了");
        }
        int days = Json.str(user, "lastSignin").equals(today.minusDays(1).toString()) ? (int) Json.num(user, "signinDays") + 1 : 1;
        JsonObject config = q.store.setting("signin");
        JsonArray rewards = config.getAsJsonArray("rewards");
        int[] coins = new int[3];
        for (int i = 0; i < 3; i++) {
            int day = days - 1 + i;
            coins[i] = day <= 0 ? 0 : rewards.get(Math.min(day, rewards.size()) - 1).getAsInt();
        }
        user.addProperty("signinDays", days);
        user.addProperty("lastSignin", today.toString());
        user.addProperty("coins", Json.num(user, "coins") + coins[1]);
        return Json.ok("data", Json.obj("config", Json.obj("id", config.get("id"), "cover", config.get("cover")),
                "user", Json.obj("headpic", user.get("headpic"), "nickname", user.get("nickname"), "signinDays", days,
                        "coins", user.get("coins")), "coins", coins));
    }

    /** True if dotted version a is below b. */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
