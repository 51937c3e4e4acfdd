// Stand-in server (see Server): self-support and wallet: the balance (table "balances": amount is what can
// be taken, withdrawing what is on its way) and its withdrawals (table "withdrawals"), the withdrawal accounts (table
// "withdrawAccounts", type 1 Alipay, 2 WeChat, one of them the default) bound with an SMS code, the self-support list and
// the dealer "show" texts of a product (table "dealerShows"), a dealer's commissions (table "incomes": status 0 in
// process, 1 finished, 2 missed; a finished one is "transferred" once moved to the balance) and fans (table "fans").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class WalletRoutes implements Routes {
    private static final long DAY = 24L * 3600 * 1000;
    private static final String CODE_TYPE = "withdraw";

    @Override
    public void register(Router r) {
        r.add("/auth/user/balance", q -> {
            JsonObject b = balance(q);
            return Json.ok("available", money(dbl(b, "amount")), "waitHandle", money(dbl(b, "withdrawing")),
                    "handleFinished", money(sum(q.store.where("withdrawals", w -> Json.num(w, "userId") == q.userId()
                            && Json.str(w, "status").equals("done")), "amount")));
        });
        r.add("/auth/user/balance/withdraws", q -> {
            List<JsonObject> rows = q.store.where("withdrawals", w -> Json.num(w, "userId") == q.userId());
            rows.sort(Comparator.comparingLong(w -> -Json.num(w, "createTime")));
            return Json.ok("list", Json.page(rows, (int) q.num("pageNum", 1), 10).stream()
                    .map(w -> Json.obj("amout", money(dbl(w, "amount")), "time", w.get("createTime"))).collect(Collectors.toList()));
        });
        r.add("/auth/withdraw/bound_accounts", q -> Json.ok("data", List.of(account(q, 1, true), account(q, 2, true))));
        r.add("/auth/withdraw/form", q -> {
            long type = q.num("accountType", 0);
            JsonObject a = type == 0 ? q.store.where("withdrawAccounts", w -> Json.num(w, "userId") == q.userId() && Json.bool(w, "isDefault"))
                    .stream().findFirst().orElse(null) : bound(q, type);
            return Json.ok("data", a == null ? null : account(q, Json.num(a, "type"), false));
        });
        r.add("/auth/withdraw", q -> {
            JsonObject a = bound(q, q.num("accountType", 0));
            double amount = Double.parseDouble(q.param("amount", "0"));
            JsonObject b = balance(q);
            long now = System.currentTimeMillis();
            double today = sum(q.store.where("withdrawals", w -> Json.num(w, "userId") == q.userId()
                    && Json.num(w, "accountType") == Json.num(a, "type") && now - Json.num(w, "createTime") < DAY), "amount");
            if (a == null) {
                return Json.fail("account_not_bound", "请先绑定提现账户");
            } else if (amount <= 0 || amount > dbl(b, "amount")) {
                return Json.fail("amount_error", "提现金额不正确");
            } else if (today + amount > limit(q, Json.num(a, "type"))) {
                return Json.fail("over_limit", "金额已超过每日提现最高限额");
            }
            b.addProperty("amount", dbl(b, "amount") - amount);
            b.addProperty("withdrawing", dbl(b, "withdrawing") + amount);
            q.store.insert("withdrawals", Json.obj("userId", q.userId(), "accountType", a.get("type"), "account", a.get("account"),
                    "amount", amount, "status", "pending", "createTime", now));
            return Json.ok("data", List.of(account(q, Json.num(a, "type"), false)));
        });
        r.add("/auth/withdraw/request_verification_code", q -> {
            q.store.sendCode(phone(q), CODE_TYPE);
            return Json.ok();
        });
        r.add("/auth/withdraw/validate_verification_code", q -> q.store.checkCode(phone(q), CODE_TYPE, q.param("verificationCode", ""))
                ? Json.ok("data", true) : Json.fail("verification_code_error", "验证码错误"));
        r.add("/auth/withdraw/bind_alipay", q -> {
            String alipay = q.param("alipay", "").trim();
            if (alipay.isEmpty() || q.param("realname", "").trim().isEmpty()) {
                return Json.fail("param_error", "请输入正确的支付宝账户信息");
            }
            return bind(q, 1, alipay, Json.obj("realname", q.param("realname")));
        });
        r.add("/auth/withdraw/bind_wechat", q -> q.param("openId", "").isEmpty() ? Json.fail("param_error", "微信授权失败")
                : bind(q, 2, q.param("nickname", ""), Json.obj("openId", q.param("openId"))));
        r.add("/auth/withdraw/unbind_wechat", q -> {
            JsonObject a = bound(q, 2);
            if (a == null) {
                return Json.fail("account_not_bound", "还没有绑定微信");
            }
            if (!q.store.useCode(phone(q), CODE_TYPE, q.param("verificationCode", ""))) {
                return Json.fail("verification_code_error", "验证码错误");
            }
            q.store.table("withdrawAccounts").remove(a);
            JsonObject other = bound(q, 1);
            if (other != null) {
                other.addProperty("isDefault", true);
            }
            return Json.ok();
        });
        r.add("/auth/withdraw/make_default_account", q -> {
            JsonObject a = bound(q, q.num("type", 0));
            if (a == null) {
                return Json.fail("account_not_bound", "请先绑定该提现账户");
            }
            q.store.where("withdrawAccounts", w -> Json.num(w, "userId") == q.userId()).forEach(w -> w.addProperty("isDefault", w == a));
            return Json.ok("data", account(q, Json.num(a, "type"), false));
        });

        r.add("/showSelfSupportProducts", q -> {
            List<JsonObject> rows = q.store.where("products", p -> Json.bool(p, "selfSupport") && Json.str(p, "status").equals("onsale"));
            rows.sort(Comparator.comparingLong(p -> -Json.num(p, "createTime")));
            JsonObject page = q.store.setting("selfSupportPage");
            return Json.ok("result", Json.obj("titleImg", page.get("titleImg"), "bottomDesc", page.get("bottomDesc"),
                    "data", Json.page(rows, (int) q.num("pageNum", 1), (int) q.num("pageSize", 10)).stream().map(p -> Json.obj(
                            "productId", p.get("id"), "productName", p.get("title"), "brand", ProductRoutes.brand(q, p),
                            "description", p.get("description"), "currentPrice", p.get("price"), "originalPrice", p.get("originalPrice"),
                            "popularAccount", shareReward(q, p),
                            "selfSupportImg", FocusRoutes.cover(p))).collect(Collectors.toList())));
        });
        r.add("/product/show", q -> {
            long id = q.num("productId", -1);
            List<JsonObject> rows = q.store.where("dealerShows", s -> Json.num(s, "productId") == id);
            return Json.ok("data", Json.obj("show", Json.page(rows, (int) q.num("pageNum", 1), 10).stream().map(s -> {
                JsonArray images = new JsonArray();
                s.getAsJsonArray("images").forEach(u -> images.add(Json.obj("url", u)));
                return Json.obj("content", s.get("content"), "images", images);
            }).collect(Collectors.toList())));
        });

        r.add("/auth/user/account/share_income/overview", q -> Json.ok("data", Json.obj(
                "inProcess", sum(incomes(q, i -> Json.num(i, "status") == 0), "income"),
                "withdraw", sum(incomes(q, i -> Json.num(i, "status") == 1 && !Json.bool(i, "transferred")), "income"),
                "finished", sum(incomes(q, i -> Json.num(i, "status") == 1), "income"))));
        r.add("/auth/user/account/transfer_to/deposit", q -> {
            List<JsonObject> ready = incomes(q, i -> Json.num(i, "status") == 1 && !Json.bool(i, "transferred"));
            if (ready.isEmpty()) {
                return Json.fail("no_income", "没有可转移的收益");
            }
            JsonObject b = balance(q);
            b.addProperty("amount", dbl(b, "amount") + sum(ready, "income"));
            ready.forEach(i -> i.addProperty("transferred", true));
            return Json.ok();
        });
        r.add("/auth/shareIncome/page", q -> {
            List<JsonObject> rows = incomes(q, i -> Json.num(i, "status") == q.num("status", 0));
            rows.sort(Comparator.comparingLong(i -> -Json.num(i, "createTime")));
            return Json.ok("data", Json.obj("totalIncome", sum(rows, "income"),
                    "list", Json.page(rows, (int) q.num("pageNum", 1), 10).stream().map(i -> Json.put(i.deepCopy(),
                            "nickname", Json.str(q.store.byId("users", Json.num(i, "fansId")), "nickname"))).collect(Collectors.toList())));
        });
        r.add("/auth/user/showSelfFansList", q -> {
            List<JsonObject> fans = q.store.where("fans", f -> Json.num(f, "dealerId") == q.userId());
            fans.sort(Comparator.comparingLong(f -> -Json.num(f, "followTime")));
            return Json.ok("result", Json.page(fans, (int) q.num("pageNum", 1), (int) q.num("pageSize", 12)).stream().map(f -> {
                JsonObject u = q.store.byId("users", Json.num(f, "fansId"));
                return Json.obj("userId", u.get("id"), "nickName", u.get("nickname"), "headpic", u.get("headpic"), "signinCount", u.get("signinDays"),
                        "followTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Json.num(f, "followTime"))),
                        "income", sum(incomes(q, i -> Json.num(i, "fansId") == Json.num(u, "id") || Json.num(i, "middleUserId") == Json.num(u, "id")), "income"));
            }).collect(Collectors.toList()));
        });
        r.add("/auth/user/showSelfFansCash", q -> {
            long fan = q.num("userId", -1);
            List<JsonObject> own = incomes(q, i -> Json.num(i, "fansId") == fan && Json.num(i, "middleUserId") == 0);
            List<JsonObject> team = incomes(q, i -> Json.num(i, "middleUserId") == fan);
            return Json.ok("result", Json.obj("fansIncome", sum(own, "income"), "fansTotalFee", sum(own, "orderPrice"),
                    "subFansIncome", sum(team, "income"), "subFansTotalFee", sum(team, "orderPrice")));
        });
        r.add("/auth/applyDealer", q -> {
            if (Json.bool(q.user(), "dealer")) {
                return Json.fail("already_dealer", "你已经是代言人了");
            }
            q.user().addProperty("dealer", true);
            return Json.ok();
        });
    }

    /** What a dealer earns when a self-support product they shared is bought: dealerPercent of its price. */
    static double shareReward(Request q, JsonObject p) {
        return Json.num(p, "price") * Json.num(q.store.setting("selfSupportPage"), "dealerPercent") / 100.0;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static double dbl(JsonObject o, String field) {
        return Json.str(o, field).isEmpty() ? 0 : Double.parseDouble(Json.str(o, field));
    }

    private static double sum(List<JsonObject> rows, String field) {
        return rows.stream().mapToDouble(r -> dbl(r, field)).sum();
    }

    private static JsonObject balance(Request q) {
        JsonObject b = q.store.find("balances", "userId", q.userId());
        return b != null ? b : q.store.insert("balances", Json.obj("userId", q.userId(), "amount", 0, "withdrawing", 0));
    }

    private static List<JsonObject> incomes(Request q, Predicate<JsonObject> test) {
        return q.store.where("incomes", i -> Json.num(i, "userId") == q.userId() && test.test(i));
    }

    /** Where the SMS code goes: the user's phone (an e-mail user's address). */
    private static String phone(Request q) {
        String phone = Json.str(q.user(), "phone");
        return phone.isEmpty() ? Json.str(q.user(), "email") : phone;
    }

    private static JsonObject bound(Request q, long type) {
        return q.store.where("withdrawAccounts", w -> Json.num(w, "userId") == q.userId() && Json.num(w, "type") == type)
                .stream().findFirst().orElse(null);
    }

    private static double limit(Request q, long type) {
        return Json.num(q.store.setting("withdrawConfig"), type == 1 ? "alipayLimit" : "wechatLimit");
    }

    /** The app's AccountBean for a type; account is empty when the type is not bound (only the list shows those). */
    private static JsonObject account(Request q, long type, boolean list) {
        JsonObject a = bound(q, type);
        return Json.obj("type", type, "account", a == null ? "" : a.get("account"), "realname", a == null ? "" : Json.str(a, "realname"),
                "checked", a != null && Json.bool(a, "isDefault"), "toplimit", limit(q, type), "availableAmount", dbl(balance(q), "amount"));
    }

    /** Binds (or replaces) the account of a type with the SMS code checked before; the first account bound is the default. */
    private static Object bind(Request q, long type, String account, JsonObject extra) {
        if (!q.store.useCode(phone(q), CODE_TYPE, q.param("verificationCode", ""))) {
            return Json.fail("verification_code_error", "验证码错误");
        }
        JsonObject old = bound(q, type);
        if (old != null) {
            q.store.table("withdrawAccounts").remove(old);
        }
        boolean first = q.store.where("withdrawAccounts", w -> Json.num(w, "userId") == q.userId()).isEmpty();
        q.store.insert("withdrawAccounts", Json.put(extra, "userId", q.userId(), "type", type, "account", account,
                "isDefault", first || (old != null && Json.bool(old, "isDefault"))));
        return Json.ok("data", account(q, type, false));
    }
}
