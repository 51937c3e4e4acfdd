// Stand-in server (see Server): accounts (and the step after every login): password and third-party
// login, SMS/e-mail codes (kept in the store's "codes" table, type "1" register, "2" forgotten password, "3" bind phone,
// "email" forgotten password, "bind_email"), registration, avatar upload, password reset, phone/e-mail/third-party
// binding, the chat account (/im/user/getUser) and the welcome message.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public final class LoginRoutes implements Routes {
    @Override
    public void register(Router r) {
        r.add("/login", q -> {
            JsonObject user = account(q, q.param("username", ""));
            if (user == null) {
                return Json.fail("not_exist_user", "账号不存在");
            }
            if (!Json.str(user, "password").equalsIgnoreCase(q.param("password", ""))) {
                return Json.fail("password_error", "密码错误");
            }
            q.login(user);
            return userBean(user);
        });
        r.add("/third/login", q -> {
            JsonObject user = byThird(q, q.param("openId", ""), q.param("platformName", ""));
            if (user == null) {
                return Json.fail("not_exist_user", "该账号还没有绑定");
            }
            q.login(user);
            return userBean(user);
        });
        r.add("/third/verify", q -> {
            JsonObject third = third(byThird(q, q.param("openId", ""), q.param("platformName", "")), q.param("openId", ""));
            return Json.ok("verifyCode", third == null ? "not_exist_user" : "success", "openId", q.param("openId"),
                    "platformName", q.param("platformName"), "bindTime", third == null ? 0 : Json.num(third, "bindTime"));
        });
        r.add("/third/binding", q -> {
            JsonObject user = account(q, q.param("account", ""));
            if (user == null) {
                return Json.fail("not_exist_user", "账号不存在");
            }
            if (!Json.str(user, "password").equalsIgnoreCase(q.param("password", ""))) {
                return Json.fail("password_error", "密码错误");
            }
            return bindThird(q, user);
        });
        r.add("/auth/third/binding", q -> bindThird(q, q.user()));
        r.add("/auth/user/query", q -> {
            JsonObject bean = userBean(q.user());
            return Json.ok("userId", bean.get("userId"), "userName", bean.get("userName"), "phone", bean.get("phone"), "thirds", bean.get("thirds"));
        });
        r.add("/auth/user/unbinding", q -> {
            JsonObject third = third(q.user(), q.param("openId", ""));
            if (third == null || !Json.str(third, "platformName").equals(q.param("platformName"))) {
                return Json.fail("not_binding", "没有绑定这个账号");
            }
            q.user().getAsJsonArray("thirds").remove(third);
            return Json.ok();
        });
        r.add("/register/check", q -> account(q, q.param("account", "")) != null ? Json.fail("exist_user", "该账号已注册") : Json.ok());
        r.add("/code/send", q -> {
            String phone = q.param("phone", "");
            String type = q.param("verificationCodeType", "");
            boolean known = account(q, phone) != null;
            if (phone.isEmpty() || type.equals("2") && !known) {
                return Json.fail("not_exist_user", "该手机号还没有注册");
            }
            if ((type.equals("1") || type.equals("3")) && known) {
                return Json.fail("exist_user", "该手机号已被使用");
            }
            q.store.sendCode(phone, type);
            return Json.ok();
        });
        r.add("/code/verify", q -> checked(q.store.checkCode(q.param("phone", ""), q.param("verificationCodeType", ""), q.param("code", ""))));
        r.add("/register/phone", q -> {
            String phone = q.param("phone", "");
            if (account(q, phone) != null) {
                return Json.fail("exist_user", "该手机号已注册");
            }
            if (q.store.find("users", "nickname", q.param("nickname", "")) != null) {
                return Json.fail("exist_nickname", "昵称已被使用");
            }
            if (!q.store.useCode(phone, "1", null)) {
                return Json.fail("code_error", "请先验证手机号");
            }
            JsonObject user = q.store.insert("users", Json.obj("phone", phone, "email", "", "zone", q.param("zone", "86"),
                    "password", q.param("password", ""), "nickname", q.param("nickname", ""), "headpic", "", "signature", "",
                    "role", "user", "released", 0, "dealer", false, "coins", 0, "signinDays", 0, "lastSignin", "",
                    "createTime", System.currentTimeMillis(), "thirds", new JsonArray()));
            return Json.ok("userId", user.get("id"));
        });
        r.add("/user/uploadavatar", q -> {
            JsonObject user = account(q, q.param("username", ""));
            if (user == null || !Json.str(user, "password").equalsIgnoreCase(q.param("password", ""))) {
                return Json.fail("password_error", "账号或密码错误");
            }
            for (Request.Part f : q.files()) {
                if (f.field.equals("avatar")) {
                    user.addProperty("headpic", q.store.saveFile(f.fileName, f.data));
                    return Json.ok("headpic", user.get("headpic"));
                }
            }
            return Json.fail("no_file", "没有收到头像");
        });
        r.add("/forget/check", q -> {
            JsonObject user = account(q, q.param("account", ""));
            return user == null ? Json.fail("not_exist_user", "该账号还没有注册") : Json.ok("zone", Json.str(user, "zone"));
        });
        r.add("/forget/send/email", q -> {
            if (q.store.find("users", "email", q.param("email", "")) == null) {
                return Json.fail("not_exist_user", "该邮箱还没有注册");
            }
            q.store.sendCode(q.param("email"), "email");
            return Json.ok();
        });
        r.add("/code/forget/email", q -> checked(q.store.checkCode(q.param("email", ""), "email", q.param("code", ""))));
        r.add("/reset", q -> {
            String account = q.param("account", "");
            JsonObject user = account(q, account);
            if (user == null) {
                return Json.fail("not_exist_user", "账号不存在");
            }
            if (!q.param("password", "").equals(q.param("rePassword")) || q.param("password", "").isEmpty()) {
                return Json.fail("password_not_match", "两次密码不一致");
            }
            if (!q.store.useCode(account, account.contains("@") ? "email" : "2", q.param("code", ""))) {
                return Json.fail("code_error", "验证码错误");
            }
            user.addProperty("password", q.param("password"));
            return Json.ok();
        });
        r.add("/auth/binding/check", q -> account(q, q.param("account", "")) != null ? Json.fail("exist_user", "该账号已被绑定") : Json.ok());
        r.add("/auth/binding/email/send", q -> {
            if (account(q, q.param("email", "")) != null) {
                return Json.fail("exist_user", "该邮箱已被绑定");
            }
            q.store.sendCode(q.param("email"), "bind_email");
            return Json.ok();
        });
        r.add("/auth/binding/phone/android", q -> bindAccount(q, "phone", q.param("phone", ""), "3"));
        r.add("/auth/binding/email", q -> bindAccount(q, "email", q.param("email", ""), "bind_email"));
        r.add("/im/user/getUser", q -> {
            JsonObject user = q.store.byId("users", q.num("userId", -1));
            if (user == null) {
                return Json.fail("not_exist_user", "用户不存在");
            }
            boolean self = Json.num(user, "id") == q.userId();
            if (self && Json.str(user, "imPassword").isEmpty()) {
                user.addProperty("imPassword", UUID.randomUUID().toString().replace("-", ""));
            }
            return Json.ok("userId", Json.str(user, "id"), "userName", Json.str(user, "id"), "nickname", user.get("nickname"),
                    "password", self ? Json.str(user, "imPassword") : null);
        });
        r.add("/auth/im/message/kkhSendMsg", q -> {
            JsonObject im = q.store.setting("im");
            long from = Json.num(im, "serviceUserId");
            if (q.store.where("messages", m -> Json.num(m, "fromUserId") == from && Json.num(m, "toUserId") == q.userId()
                    && Json.str(m, "type").equals("welcome")).isEmpty()) {
                q.store.insert("messages", Json.obj("type", "welcome", "fromUserId", from, "toUserId", q.userId(),
                        "content", Json.str(im, "welcome"), "createTime", System.currentTimeMillis(), "read", false));
            }
            return Json.ok();
        });
    }

    /** The user whose phone or e-mail is account, or null. */
    static JsonObject account(Request q, String account) {
        if (account.isEmpty()) {
            return null;
        }
        JsonObject user = q.store.find("users", "phone", account);
        return user != null ? user : q.store.find("users", "email", account);
    }

    private static JsonObject byThird(Request q, String openId, String platform) {
        return q.store.table("users").stream().filter(u -> {
            JsonObject t = third(u, openId);
            return t != null && Json.str(t, "platformName").equals(platform);
        }).findFirst().orElse(null);
    }

    private static JsonObject third(JsonObject user, String openId) {
        if (user == null || !user.has("thirds") || openId.isEmpty()) {
            return null;
        }
        for (JsonElement t : user.getAsJsonArray("thirds")) {
            if (Json.str(t.getAsJsonObject(), "openId").equals(openId)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bindThird(Request q, JsonObject user) {
        String openId = q.param("openId", "");
        String platform = q.param("platformName", "");
        if (openId.isEmpty() || byThird(q, openId, platform) != null) {
            return Json.fail("exist_user", "该账号已绑定过");
        }
        for (JsonElement t : user.getAsJsonArray("thirds")) {
            if (Json.str(t.getAsJsonObject(), "platformName").equals(platform)) {
                return Json.fail("exist_platform", "已经绑定过这个平台的账号");
            }
        }
        user.getAsJsonArray("thirds").add(Json.obj("openId", openId, "platformName", platform, "bindTime", System.currentTimeMillis(),
                "nickname", q.param("nickname", "")));
        return Json.ok();
    }

    private static JsonObject bindAccount(Request q, String field, String account, String codeType) {
        if (account(q, account) != null) {
            return Json.fail("exist_user", "该账号已被绑定");
        }
        if (!q.store.useCode(account, codeType, q.param("code", ""))) {
            return Json.fail("code_error", "验证码错误");
        }
        q.user().addProperty(field, account);
        return Json.ok();
    }

    private static JsonObject checked(boolean ok) {
        return ok ? Json.ok() : Json.fail("code_error", "验证码错误");
    }

    /**
     * A user as the app's NewUserBean reads it, in a success answer: userName is the account (e-mail if bound, else
     * phone) and phone falls back to the e-mail when none is bound, as the account screens expect.
     */
    public static JsonObject userBean(JsonObject user) {
        String phone = Json.str(user, "phone");
        String email = Json.str(user, "email");
        return Json.ok("userId", user.get("id"), "userName", email.isEmpty() ? phone : email, "phone", phone.isEmpty() ? email : phone,
                "nickname", user.get("nickname"), "headpic", user.get("headpic"), "role", user.get("role"),
                "released", user.get("released"), "thirds", user.get("thirds"));
    }
}
