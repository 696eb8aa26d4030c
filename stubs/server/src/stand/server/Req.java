/*
 * Server stand-in (stubs/server), replacing the app maker's server: one request's decoded JSON body
 * (PostAspect / HttpUtils keys, plus "head" = HttpUtils.HttpHeader), its uploaded files and its user.
 */
package stand.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class Req {
    final Store db;
    final JsonObject body;
    final Map<String, byte[]> files;
    final String base;

    Req(Store db, JsonObject body, Map<String, byte[]> files, String base) {
        this.db = db;
        this.body = body;
        this.files = files;
        this.base = base;
    }

    String s(String key) { return Store.s(body, key); }

    /** the first present key among alternatives */
    String s(String... keys) {
        for (String k : keys) if (body.has(k) && !body.get(k).isJsonNull()) return Store.s(body, k);
        return "";
    }

    int i(String key, int def) { return body.has(key) && !s(key).isEmpty() ? Store.i(body, key) : def; }

    long l(String key) { return Store.l(body, key); }

    boolean b(String key) {
        String v = s(key);
        return "true".equals(v) || "1".equals(v);
    }

    JsonElement raw(String key) { return body.get(key); }

    <T> List<T> page(List<T> list, String pageKey, String sizeKey) {
        return Store.page(list, i(pageKey, 1), i(sizeKey, 10));
    }

    /** the caller's user: head.userId, which the app sends once logged in (BaseApplication's HttpHeader) */
    JsonObject user() {
        JsonObject head = body.has("head") && body.get("head").isJsonObject() ? body.getAsJsonObject("head") : null;
        String id = Store.s(head, "userId");
        JsonObject u = id.isEmpty() ? null : db.find("users", "userId", id);
        if (u == null) throw new Main.Fail(-10001, "请先登录");
        return u;
    }

    String uid() { return Store.s(user(), "userId"); }

    String need(String key, String message) {
        String v = s(key);
        if (v.trim().isEmpty()) throw new Main.Fail(message);
        return v;
    }
}
