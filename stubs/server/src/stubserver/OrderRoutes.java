// Stand-in server (see Server): checkout, orders and returns. Delivery addresses (table "addresses",
// listed newest first), orders (table "orders": CREATED -> PAID -> SHIPPED (-> DELAY_RECEIVE) -> COMPLETED, or CANCEL;
// WAITING_REFUND while a return is open), the messages on an order (table "orderMails"), express companies (table
// "expresses") and returns (table "returns", status 1 applied, 2 rejected, 3 agreed, 4 sent back, 5 platform stepping
// in, 6 refunded, 7 cancelled; type 1 goods and money, 2 money only; their history in table "returnEvents"). Paying
// only hands out the payment request: no payment service answers here, so an order stays CREATED until it is paid.
// Settings "orderConfig" (pay form, time limits, reward coins) and "orderReasons" (the reason lists of the forms).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class OrderRoutes implements Routes {
    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24 * 3600 * 1000L;

    @Override
    public void register(Router r) {
        // addresses
        r.add("/auth/user/addresses", q -> {
            List<JsonObject> mine = q.store.where("addresses", a -> Json.num(a, "userId") == q.userId());
            mine.sort(Comparator.comparingLong(a -> -Json.num(a, "id")));
            JsonObject def = mine.stream().filter(a -> Json.bool(a, "isDefault")).findFirst().orElse(null);
            return Json.ok("list", mine, "defaultAddressId", def == null ? 0 : Json.num(def, "id"));
        });
        r.add("/auth/user/addresses/add", q -> {
            if (q.param("name", "").trim().isEmpty() || q.param("phone", "").trim().isEmpty() || q.param("detail", "").trim().isEmpty()) {
                return Json.fail("param_error", "请填写完整的收货信息");
            }
            boolean first = q.store.where("addresses", a -> Json.num(a, "userId") == q.userId()).isEmpty();
            JsonObject row = q.store.insert("addresses", Json.obj("userId", q.userId(), "name", q.param("name"), "phone", q.param("phone"),
                    "province", q.param("province", ""), "city", q.param("city", ""), "district", q.param("district", ""),
                    "detail", q.param("detail"), "isDefault", first));
            return Json.ok("id", row.get("id"));
        });
        r.add("/auth/user/addresses/default/modify", q -> {
            JsonObject address = myAddress(q);
            if (address == null) {
                return Json.fail("not_exist", "地址不存在");
            }
            q.store.where("addresses", a -> Json.num(a, "userId") == q.userId()).forEach(a -> a.addProperty("isDefault", a == address));
            return Json.ok();
        });
        r.add("/auth/user/adresses/remove", q -> {
            JsonObject address = myAddress(q);
            if (address == null) {
                return Json.fail("not_exist", "地址不存在");
            }
            q.store.delete("addresses", a -> a == address);
            if (Json.bool(address, "isDefault")) {
                q.store.where("addresses", a -> Json.num(a, "userId") == q.userId()).stream()
                        .max(Comparator.comparingLong(a -> Json.num(a, "id"))).ifPresent(a -> a.addProperty("isDefault", true));
            }
            return Json.ok();
        });

        // checkout and payment
        r.add("/auth/orders/add/form", q -> {
            JsonObject product = q.store.byId("products", q.num("productIds", -1));
            JsonObject address = myAddress(q, "addressId");
            Object problem = checkBuy(q, product, address);
            if (problem != null) {
                return problem;
            }
            JsonObject item = productItem(q, product);
            item.addProperty("status", 1);
            item.addProperty("inventory", 1);
            return Json.ok("list", List.of(item), "seller", person(q, Json.num(product, "sellerId")), "address", address);
        });
        r.add("/auth/orders/add", q -> {
            JsonObject product = q.store.byId("products", q.num("productIds", -1));
            JsonObject address = myAddress(q, "addressId");
            Object problem = checkBuy(q, product, address);
            if (problem != null) {
                return problem;
            }
            long now = System.currentTimeMillis();
            JsonObject order = q.store.insert("orders", Json.obj("productId", product.get("id"), "buyerId", q.userId(),
                    "sellerId", product.get("sellerId"), "addressId", address.get("id"), "address", address.deepCopy(),
                    "price", product.get("price"), "status", "CREATED", "createTime", now,
                    "payDeadline", now + Json.num(config(q), "payMinutes") * 60000));
            order.addProperty("paymentNumber", "P" + now + Json.str(order, "id"));
            product.addProperty("status", "sold");
            return Json.ok("orderId", Json.str(order, "id"), "paymentNumber", Json.str(order, "paymentNumber"));
        });
        r.add("/auth/order/buy/payForm", q -> {
            JsonObject order = myOrder(q, "orderId");
            if (order == null || Json.num(order, "buyerId") != q.userId()) {
                return Json.fail("not_exist", "订单不存在");
            }
            if (!"CREATED".equals(Json.str(order, "status"))) {
                return Json.fail("order_status_error", "订单已不能支付");
            }
            JsonObject c = config(q);
            return Json.ok("data", Json.obj("order", Json.obj("paymentNumber", paymentNumber(order), "totalPrice", order.get("price")),
                    "countDownTime", Math.max(0, Json.num(order, "payDeadline") - System.currentTimeMillis()),
                    "alipayLimit", c.get("alipayLimit"), "alipaySwitch", c.get("alipaySwitch"), "wchatpaySwitch", c.get("wchatpaySwitch"),
                    "alipayTip", c.get("alipayTip")));
        });
        r.add("/auth/order/buy/toPay", q -> {
            JsonObject order = q.store.where("orders", o -> paymentNumber(o).equals(q.param("paymentNum", ""))
                    && Json.num(o, "buyerId") == q.userId()).stream().findFirst().orElse(null);
            if (order == null || !"CREATED".equals(Json.str(order, "status")) || Json.num(order, "payDeadline") < System.currentTimeMillis()) {
                return Json.fail("order_status_error", "订单已不能支付");
            }
            JsonObject product = q.store.byId("products", Json.num(order, "productId"));
            q.store.insert("payRequests", Json.obj("orderId", order.get("id"), "payType", q.param("payType", ""),
                    "deviceInfo", q.param("deviceInfo", ""), "time", System.currentTimeMillis()));
            if ("WCHAT_PAY".equals(q.param("payType"))) {
                String nonce = Long.toHexString(System.nanoTime());
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String partner = Json.str(config(q), "wxPartnerId");
                String prepay = "wx" + paymentNumber(order);
                // This stub signs the request as the uppercase MD5 hex of only these four fields,
                // with no key and no appid or package field. WeChat Pay's own app payment request
                // is different: it carries appid and package too, and its MD5 sign is taken over
                // the sorted fields with the merchant's API key appended.
                return Json.ok("data", Json.obj("partnerid", partner, "prepayid", prepay, "noncestr", nonce, "timestamp", time,
                        "sign", md5("noncestr=" + nonce + "&partnerid=" + partner + "&prepayid=" + prepay + "&timestamp=" + time)));
            }
            // This payment string holds only out_trade_no, total_fee and subject, with no sign or
            // sign_type field. Alipay's mobile payment string is different: it also names the
            // partner and seller and carries a signature with its sign_type.
            return Json.ok("data", "out_trade_no=\\\"" + paymentNumber(order) + "\\\"&total_fee=\\\"" + Json.str(order, "price")
                    + "\\\"&subject=\\\"" + Json.str(product, "title") + "\\\"");
        });

        // order lists and details
        r.add("/auth/order/buy/orders", q -> orderList(q, "buyerId"));
        r.add("/auth/order/seller/orders", q -> orderList(q, "sellerId"));
        r.add("/auth/order/detail", q -> {
            JsonObject order = myOrder(q, "orderId");
            return order == null ? Json.fail("not_exist", "订单不存在") : Json.ok("data", orderDetail(q, order));
        });
        r.add("/auth/orders/cancel", q -> {
            JsonObject order = myOrder(q, "orderId");
            if (order == null) {
                return Json.fail("not_exist", "订单不存在");
            }
            boolean seller = Json.num(order, "sellerId") == q.userId();
            String status = Json.str(order, "status");
            if (!status.equals("CREATED") && !(seller && status.equals("PAID"))) {
                return Json.fail("order_status_error", "订单已不能取消");
            }
            order.addProperty("cancelReason", q.param("reason", ""));
            cancel(q, order);
            return Json.ok();
        });
        r.add("/auth/order/revoke", q -> {
            JsonObject order = buyerOrder(q, "orderId");
            if (order == null || !"PAID".equals(Json.str(order, "status")) || remaining(q, order) > 0) {
                return Json.fail("order_status_error", "现在还不能申请退款");
            }
            cancel(q, order);
            return Json.ok();
        });
        r.add("/auth/order/deliver", q -> {
            JsonObject order = myOrder(q, "orderId");
            JsonObject express = q.store.byId("expresses", q.num("expressId", -1));
            if (order == null || Json.num(order, "sellerId") != q.userId() || !"PAID".equals(Json.str(order, "status"))) {
                return Json.fail("order_status_error", "订单不能发货");
            }
            if (express == null || q.param("number", "").trim().isEmpty()) {
                return Json.fail("param_error", "请填写快递公司和单号");
            }
            long now = System.currentTimeMillis();
            Json.put(order, "status", "SHIPPED", "expressCompany", express.get("name"), "expressNumber", q.param("number").trim(),
                    "shipTime", now, "receiveDeadline", now + Json.num(config(q), "receiveDays") * DAY);
            return Json.ok();
        });
        r.add("/auth/order/delay", q -> {
            JsonObject order = buyerOrder(q, "orderId");
            if (order == null || !"SHIPPED".equals(Json.str(order, "status"))) {
                return Json.fail("order_status_error", "订单不能延长收货");
            }
            Json.put(order, "status", "DELAY_RECEIVE", "receiveDeadline",
                    Math.max(Json.num(order, "receiveDeadline"), System.currentTimeMillis()) + Json.num(config(q), "delayDays") * DAY);
            return Json.ok();
        });
        r.add("/auth/order/complete", q -> {
            JsonObject order = buyerOrder(q, "orderId");
            String status = order == null ? "" : Json.str(order, "status");
            if (!status.equals("SHIPPED") && !status.equals("DELAY_RECEIVE")) {
                return Json.fail("order_status_error", "订单不能确认收货");
            }
            Json.put(order, "status", "COMPLETED", "completeTime", System.currentTimeMillis());
            JsonObject balance = q.store.find("balances", "userId", Json.num(order, "sellerId"));
            if (balance == null) {
                balance = q.store.insert("balances", Json.obj("userId", order.get("sellerId"), "amount", 0, "withdrawing", 0));
            }
            balance.addProperty("amount", Json.num(balance, "amount") + Json.num(order, "price"));
            return Json.ok();
        });
        r.add("/auth/order/expresses", q -> Json.ok("list", q.store.table("expresses")));
        r.add("/auth/mail/add", q -> {
            JsonObject order = myOrder(q, "threadId");
            if (order == null) {
                return Json.fail("not_exist", "订单不存在");
            }
            if (q.param("content", "").trim().isEmpty()) {
                return Json.fail("param_error", "留言不能为空");
            }
            JsonObject mail = q.store.insert("orderMails", Json.obj("orderId", order.get("id"), "userId", q.userId(),
                    "content", q.param("content"), "time", System.currentTimeMillis()));
            return Json.ok("threadId", order.get("id"), "mailId", mail.get("id"));
        });
        r.add("/auth/thread/mails", q -> {
            JsonObject order = myOrder(q, "threadId");
            if (order == null) {
                return Json.fail("not_exist", "订单不存在");
            }
            List<JsonObject> mails = q.store.where("orderMails", m -> Json.num(m, "orderId") == Json.num(order, "id"));
            mails.sort(Comparator.comparingLong(m -> Json.num(m, "time")));
            return Json.ok("list", Json.page(mails, (int) q.num("pageNum", 1), 20).stream().map(m -> Json.obj("content", m.get("content"),
                    "userId", m.get("userId"), "vType", 0, "time", m.get("time"))).collect(Collectors.toList()));
        });

        // returns
        r.add("/auth/order/return/apply/form", q -> Json.ok("reasonList", reasons(q, "apply" + q.param("type", "1"))));
        r.add("/auth/order/return/reject/form", q -> Json.ok("reasonList", reasons(q, "reject")));
        r.add("/auth/order/return/arbitration/seller/form", q -> {
            JsonObject ret = sellerReturn(q);
            return ret == null ? Json.fail("not_exist", "退款不存在") : Json.ok("reasonList", reasons(q, "arbitration"));
        });
        r.add("/auth/order/return/arbitration/buyer/form", q -> {
            JsonObject ret = buyerReturn(q);
            if (ret == null) {
                return Json.fail("not_exist", "退款不存在");
            }
            List<JsonObject> applies = events(q, ret).stream().filter(e -> Json.num(e, "type") == 1 || Json.num(e, "type") == 5)
                    .collect(Collectors.toList());
            applies.forEach(e -> e.add("type", ret.get("type"))); // the form shows the return's type (1 goods and money, 2 money only)
            return Json.ok("id", ret.get("id"), "type", ret.get("type"), "list", applies.subList(Math.max(0, applies.size() - 2), applies.size()));
        });
        r.add("/auth/order/return/apply", q -> {
            JsonObject order = buyerOrder(q, "orderId");
            String status = order == null ? "" : Json.str(order, "status");
            String type = q.param("type", "");
            if (!(type.equals("1") && (status.equals("SHIPPED") || status.equals("DELAY_RECEIVE")))
                    && !(type.equals("2") && (status.equals("PAID") || status.equals("SHIPPED") || status.equals("DELAY_RECEIVE")))) {
                return Json.fail("order_status_error", "该订单不能申请退款");
            }
            JsonObject reason = reason(q, "apply" + type);
            if (reason == null) {
                return Json.fail("param_error", "请选择退款原因");
            }
            long now = System.currentTimeMillis();
            JsonObject ret = q.store.insert("returns", Json.obj("orderId", order.get("id"), "buyerId", q.userId(),
                    "sellerId", order.get("sellerId"), "type", Integer.parseInt(type), "status", 1, "orderStatus", status,
                    "amount", order.get("price"), "createTime", now));
            ret.addProperty("number", now / 1000 * 1000 + Json.num(ret, "id"));
            Json.put(order, "status", "WAITING_REFUND", "returnId", ret.get("id"));
            event(q, ret, type.equals("1") ? "买家申请退货退款" : "买家申请仅退款", 1, reason);
            return Json.ok("id", ret.get("id"));
        });
        r.add("/auth/order/return/details", q -> {
            JsonObject ret = myReturn(q);
            if (ret == null) {
                return Json.fail("not_exist", "退款不存在");
            }
            return Json.ok("id", ret.get("id"), "number", ret.get("number"), "type", ret.get("type"), "userId", ret.get("buyerId"),
                    "status", ret.get("status"), "list", events(q, ret));
        });
        r.add("/auth/order/return/modify", q -> {
            JsonObject ret = buyerReturn(q);
            if (ret == null || Json.num(ret, "status") > 2) {
                return Json.fail("return_status_error", "退款申请已不能修改");
            }
            JsonObject reason = reason(q, "apply" + Json.num(ret, "type"));
            if (reason == null) {
                return Json.fail("param_error", "请选择退款原因");
            }
            ret.addProperty("status", 1);
            event(q, ret, "买家修改了退款申请", 5, reason);
            return Json.ok();
        });
        r.add("/auth/order/return/reject", q -> {
            JsonObject ret = sellerReturn(q);
            if (ret == null || Json.num(ret, "status") != 1) {
                return Json.fail("return_status_error", "退款申请已处理");
            }
            JsonObject reason = reason(q, "reject");
            if (reason == null) {
                return Json.fail("param_error", "请选择拒绝原因");
            }
            ret.addProperty("status", 2);
            event(q, ret, "卖家拒绝了退款申请", 3, reason);
            return Json.ok();
        });
        r.add("/auth/order/return/agree", q -> {
            JsonObject ret = sellerReturn(q);
            JsonObject address = myAddress(q, "addressId");
            if (ret == null || Json.num(ret, "status") != 1 || Json.num(ret, "type") != 1) {
                return Json.fail("return_status_error", "退款申请已处理");
            }
            if (address == null) {
                return Json.fail("not_exist", "地址不存在");
            }
            Json.put(ret, "status", 3, "address", address.deepCopy());
            event(q, ret, "卖家同意退货，请将宝贝寄回：" + Json.str(address, "province") + Json.str(address, "city")
                    + Json.str(address, "district") + Json.str(address, "detail"), 2, null);
            return Json.ok();
        });
        r.add("/auth/order/return/deliver/form", q -> {
            JsonObject ret = buyerReturn(q);
            return ret == null || !ret.has("address") ? Json.fail("not_exist", "卖家还没有给出退货地址") : Json.ok("address", ret.get("address"));
        });
        r.add("/auth/order/return/deliver", q -> {
            JsonObject ret = buyerReturn(q);
            JsonObject express = q.store.byId("expresses", q.num("expressId", -1));
            if (ret == null || Json.num(ret, "status") != 3) {
                return Json.fail("return_status_error", "现在不能寄回");
            }
            if (express == null || q.param("number", "").trim().isEmpty()) {
                return Json.fail("param_error", "请填写快递公司和单号");
            }
            Json.put(ret, "status", 4, "expressCompany", express.get("name"), "expressNumber", q.param("number").trim(),
                    "shipTime", System.currentTimeMillis());
            event(q, ret, "买家已寄回宝贝：" + Json.str(express, "name") + " " + q.param("number").trim(), 4, null);
            return Json.ok();
        });
        r.add("/order/return/logistics", q -> {
            JsonObject ret = q.store.byId("returns", q.num("id", -1));
            if (ret == null || !ret.has("expressNumber")) {
                return Json.fail("not_exist", "没有物流信息");
            }
            return Json.ok("logistics", logistics(ret));
        });
        r.add("/auth/order/return/receive", q -> {
            JsonObject ret = sellerReturn(q);
            long status = ret == null ? 0 : Json.num(ret, "status");
            if (status != 4 && !(status == 1 && Json.num(ret, "type") == 2)) {
                return Json.fail("return_status_error", "现在不能退款");
            }
            ret.addProperty("status", 6);
            event(q, ret, "卖家已退款，退款金额" + Json.str(ret, "amount") + "元将原路退回", 7, null).addProperty("userId", 0);
            JsonObject order = q.store.byId("orders", Json.num(ret, "orderId"));
            order.addProperty("status", "CANCEL");
            return Json.ok();
        });
        r.add("/auth/order/return/cancel", q -> {
            JsonObject ret = buyerReturn(q);
            if (ret == null || Json.num(ret, "status") > 3) {
                return Json.fail("return_status_error", "退款申请已不能撤销");
            }
            ret.addProperty("status", 7);
            event(q, ret, "买家撤销了退款申请", 8, null);
            JsonObject order = q.store.byId("orders", Json.num(ret, "orderId"));
            order.addProperty("status", Json.str(ret, "orderStatus"));
            return Json.ok();
        });
        r.add("/auth/order/return/arbitration/apply", q -> {
            JsonObject ret = myReturn(q);
            long status = ret == null ? 0 : Json.num(ret, "status");
            boolean buyer = ret != null && Json.num(ret, "buyerId") == q.userId();
            if (!(buyer && status == 2) && !(!buyer && status == 4)) {
                return Json.fail("return_status_error", "现在不能申请介入");
            }
            if (q.param("description", "").trim().isEmpty()) {
                return Json.fail("param_error", "请填写申请说明");
            }
            ret.addProperty("status", 5);
            event(q, ret, buyer ? "买家申请平台介入" : "卖家申请平台介入", 10, buyer ? null : reason(q, "arbitration"));
            return Json.ok();
        });
    }

    private static JsonObject config(Request q) {
        return q.store.setting("orderConfig");
    }

    private static String paymentNumber(JsonObject order) {
        return order.has("paymentNumber") ? Json.str(order, "paymentNumber") : "P" + Json.str(order, "createTime") + Json.str(order, "id");
    }

    private static JsonObject myAddress(Request q) {
        return myAddress(q, "id");
    }

    private static JsonObject myAddress(Request q, String param) {
        JsonObject a = q.store.byId("addresses", q.num(param, -1));
        return a != null && Json.num(a, "userId") == q.userId() ? a : null;
    }

    private static Object checkBuy(Request q, JsonObject product, JsonObject address) {
        if (product == null || !"onsale".equals(Json.str(product, "status"))) {
            return Json.fail("product_sold", "宝贝已经卖掉了");
        }
        if (Json.num(product, "sellerId") == q.userId()) {
            return Json.fail("self_product", "不能购买自己的宝贝");
        }
        return address == null ? Json.fail("not_exist", "请选择收货地址") : null;
    }

    /** The order named by param, if the user is its buyer or seller. */
    private static JsonObject myOrder(Request q, String param) {
        JsonObject o = q.store.byId("orders", q.num(param, -1));
        return o != null && (Json.num(o, "buyerId") == q.userId() || Json.num(o, "sellerId") == q.userId()) ? o : null;
    }

    private static JsonObject buyerOrder(Request q, String param) {
        JsonObject o = myOrder(q, param);
        return o != null && Json.num(o, "buyerId") == q.userId() ? o : null;
    }

    private static JsonObject myReturn(Request q) {
        JsonObject ret = q.store.byId("returns", q.num("id", -1));
        return ret != null && (Json.num(ret, "buyerId") == q.userId() || Json.num(ret, "sellerId") == q.userId()) ? ret : null;
    }

    private static JsonObject buyerReturn(Request q) {
        JsonObject ret = myReturn(q);
        return ret != null && Json.num(ret, "buyerId") == q.userId() ? ret : null;
    }

    private static JsonObject sellerReturn(Request q) {
        JsonObject ret = myReturn(q);
        return ret != null && Json.num(ret, "sellerId") == q.userId() ? ret : null;
    }

    private static void cancel(Request q, JsonObject order) {
        order.addProperty("status", "CANCEL");
        JsonObject product = q.store.byId("products", Json.num(order, "productId"));
        if (product != null) {
            product.addProperty("status", "onsale");
        }
    }

    private static JsonObject person(Request q, long userId) {
        JsonObject u = q.store.byId("users", userId);
        return Json.obj("userId", userId, "headpic", Json.str(u, "headpic"), "nickname", Json.str(u, "nickname"), "vType", 0,
                "follow", !q.store.where("follows", f -> Json.num(f, "userId") == q.userId() && Json.num(f, "followId") == userId).isEmpty());
    }

    private static JsonObject productItem(Request q, JsonObject product) {
        JsonArray images = product.getAsJsonArray("images");
        JsonObject brand = q.store.byId("brands", Json.num(product, "brandId"));
        JsonObject category = q.store.byId("categories", Json.num(product, "categoryId"));
        return Json.obj("id", product.get("id"), "cover", images == null || images.size() == 0 ? "" : images.get(0).getAsString(),
                "name", product.get("title"), "brand", Json.str(brand, "name"), "category", Json.str(category, "name"),
                "size", product.get("size"), "price", product.get("price"), "originalPrice", product.get("originalPrice"));
    }

    /** Seconds the current step still has: to pay, to be shipped (then the buyer may get the money back), or to receive. */
    private static long remaining(Request q, JsonObject order) {
        long deadline;
        switch (Json.str(order, "status")) {
            case "CREATED":
                deadline = Json.num(order, "payDeadline");
                break;
            case "PAID":
                deadline = Json.num(order, "payTime") + Json.num(config(q), "shipDays") * DAY;
                break;
            case "SHIPPED":
            case "DELAY_RECEIVE":
                deadline = Json.num(order, "receiveDeadline");
                break;
            default:
                return 0;
        }
        return Math.max(0, (deadline - System.currentTimeMillis()) / 1000);
    }

    private static boolean evaluated(Request q, JsonObject order) {
        return !q.store.where("evaluations", e -> Json.num(e, "orderId") == Json.num(order, "id")
                && Json.num(e, "fromUserId") == Json.num(order, "buyerId")).isEmpty();
    }

    private static JsonObject orderItem(Request q, JsonObject order, boolean asBuyer) {
        JsonObject product = q.store.byId("products", Json.num(order, "productId"));
        boolean completed = "COMPLETED".equals(Json.str(order, "status"));
        boolean evaluated = evaluated(q, order);
        long left = remaining(q, order);
        return Json.obj("id", order.get("id"), "orderNumber", number(order), "totalPrice", order.get("price"),
                "paymentNumber", paymentNumber(order), "status", order.get("status"), "productList", List.of(productItem(q, product)),
                "user", person(q, Json.num(order, asBuyer ? "sellerId" : "buyerId")),
                "remainingTime", "CREATED".equals(Json.str(order, "status")) && left > 0 ? String.valueOf(left) : null,
                "reviewrewardCoins", Json.num(config(q), "reviewCoins"),
                "review", asBuyer && completed && !evaluated, "reviewDetail", completed && evaluated);
    }

    private static String number(JsonObject order) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(Json.num(order, "createTime"))) + String.format("%06d", Json.num(order, "id"));
    }

    private static Object orderList(Request q, String role) {
        String status = q.param("status", "");
        Predicate<JsonObject> byStatus = status.isEmpty() ? o -> true
                : status.equals("WAIT_REVIEW") ? o -> "COMPLETED".equals(Json.str(o, "status")) && !evaluated(q, o)
                : o -> status.equals(Json.str(o, "status"));
        List<JsonObject> orders = q.store.where("orders", o -> Json.num(o, role) == q.userId() && byStatus.test(o));
        orders.sort(Comparator.comparingLong(o -> -Json.num(o, "createTime")));
        boolean asBuyer = role.equals("buyerId");
        return Json.ok("data", Json.page(orders, (int) q.num("pageNum", 1), PAGE_SIZE).stream()
                .map(o -> orderItem(q, o, asBuyer)).collect(Collectors.toList()));
    }

    private static JsonObject orderDetail(Request q, JsonObject order) {
        boolean asBuyer = Json.num(order, "buyerId") == q.userId();
        JsonObject item = orderItem(q, order, asBuyer);
        JsonElement address = order.has("address") ? order.get("address") : q.store.byId("addresses", Json.num(order, "addressId"));
        double rate = Json.num(config(q), "feeRatePercent") / 100.0;
        return Json.obj("id", order.get("id"), "paymentNumber", item.get("paymentNumber"), "number", item.get("orderNumber"),
                "createTime", order.get("createTime"), "sellerId", order.get("sellerId"), "address", address,
                "income", Json.obj("income", Json.num(order, "price") * (1 - rate), "rate", rate),
                "logistics", order.has("expressNumber") && !Json.str(order, "expressNumber").isEmpty() ? logistics(order) : null,
                "orderReturnId", order.has("returnId") ? Json.str(order, "returnId") : null, "status", order.get("status"),
                "totalPrice", order.get("price"), "user", item.get("user"), "remainingTime", remaining(q, order),
                "reviewrewardCoins", item.get("reviewrewardCoins"), "review", item.get("review"), "reviewDetail", item.get("reviewDetail"),
                "productList", item.get("productList"));
    }

    /** The tracking of a shipment the store recorded: one "collected" step, as the app's {"lastResult":{"data":[...]}} text. */
    private static JsonObject logistics(JsonObject shipped) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Json.num(shipped, "shipTime")));
        JsonObject step = Json.obj("time", time, "ftime", time, "context", Json.str(shipped, "expressCompany") + " 已揽收");
        String detail = Json.GSON.toJson(Json.obj("lastResult", Json.obj("data", List.of(step))));
        return Json.obj("express", shipped.get("expressCompany"), "number", shipped.get("expressNumber"), "detail", detail);
    }

    private static List<JsonObject> reasons(Request q, String form) {
        JsonElement list = q.store.setting("orderReasons").get(form);
        List<JsonObject> out = new ArrayList<>();
        if (list != null) {
            list.getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    /** The reason (parameter "reason", its id) chosen from a form's list, or null. */
    private static JsonObject reason(Request q, String form) {
        return reasons(q, form).stream().filter(x -> Json.str(x, "id").equals(q.param("reason", ""))).findFirst().orElse(null);
    }

    private static JsonObject event(Request q, JsonObject ret, String title, int type, JsonObject reason) {
        List<String> images = new ArrayList<>();
        for (Request.Part f : q.files()) {
            images.add(q.store.saveFile(f.fileName, f.data));
        }
        String amount = q.param("amount", "").replaceAll("[^0-9.]", "");
        if ((type == 1 || type == 5) && !amount.isEmpty()) {
            ret.addProperty("amount", Math.min(Double.parseDouble(amount), Json.num(q.store.byId("orders", Json.num(ret, "orderId")), "price")));
        }
        return q.store.insert("returnEvents", Json.obj("returnId", ret.get("id"), "userId", q.userId(), "type", type, "title", title,
                "reason", reason == null ? "" : Json.str(reason, "content"), "description", q.param("description", ""),
                "amount", Json.str(ret, "amount"), "images", images, "createTime", System.currentTimeMillis()));
    }

    private static List<JsonObject> events(Request q, JsonObject ret) {
        List<JsonObject> events = q.store.where("returnEvents", e -> Json.num(e, "returnId") == Json.num(ret, "id"));
        events.sort(Comparator.comparingLong(e -> Json.num(e, "id")));
        return events.stream().map(e -> {
            JsonObject u = q.store.byId("users", Json.num(e, "userId"));
            return Json.obj("createTime", e.get("createTime"), "amount", e.get("amount"), "reason", e.get("reason"), "title", e.get("title"),
                    "nickname", Json.str(u, "nickname"), "description", e.get("description"), "type", e.get("type"),
                    "userId", e.get("userId"), "imageList", e.get("images"));
        }).collect(Collectors.toList());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
