// Stand-in server (see Server): what the external entries (push, deep links, H5 event pages) ask besides
// the start calls: the user's bound Alipay account, read by the event page's "toAlipayBinding" handler.
package stubserver;

import com.google.gson.JsonObject;

public final class EntriesRoutes implements Routes {
    @Override
    public void register(Router r) {
        r.add("/auth/user/alipay", q -> {
            JsonObject a = q.store.where("withdrawAccounts", w -> Json.num(w, "userId") == q.userId() && Json.num(w, "type") == 1)
                    .stream().findFirst().orElse(null);
            return Json.ok("alipay", Json.str(a, "account"), "name", Json.str(a, "realname"));
        });
    }
}
