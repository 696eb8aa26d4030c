/*
 * Server stand-in (stubs/server), replacing the app maker's server: the one generic store it keeps
 * (tables of JSON objects loaded from seed.json, shaped as the app's model classes read them), the
 * per-user marks (collect, praise, follow, read...) and the paging helper.
 */
package stand.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, JsonObject> settings = new HashMap<>();
    /** phone -> last verification code sent */
    final Map<String, String> codes = new HashMap<>();
    private int nextId = 5000;

    Store(String seedJson) {
        JsonObject seed = relative(new JsonParser().parse(seedJson)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                tables.put(e.getKey(), rows);
            } else if (e.getValue().isJsonObject()) {
                settings.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    /**
     * Seed times relative to the start: "@+2d" / "@-3h" / "@+30m" become epoch millis, and
     * "@+2d|yyyy-MM-dd HH:mm:ss" the formatted time, so the seed never goes stale.
     */
    static JsonElement relative(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(relative(f.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int n = 0; n < a.size(); n++) a.set(n, relative(a.get(n)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("@([+-]\\d+)([dhm])(?:\\|(.+))?").matcher(e.getAsString());
            if (m.matches()) {
                long unit = "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L;
                long t = START + Long.parseLong(m.group(1)) * unit;
                if (m.group(3) == null) return new com.google.gson.JsonPrimitive(t);
                return new com.google.gson.JsonPrimitive(new java.text.SimpleDateFormat(m.group(3)).format(new java.util.Date(t)));
            }
        }
        return e;
    }

    /** the start time, rounded down to the half hour (meeting-room slots) */
    static final long START = System.currentTimeMillis() / 1800000L * 1800000L;

    int nextId() { return nextId++; }

    List<JsonObject> all(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) tables.put(table, rows = new ArrayList<>());
        return rows;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) if (p.test(o)) out.add(o);
        return out;
    }

    /** rows whose field equals the value (compared as strings); a blank value matches all */
    List<JsonObject> where(String table, String field, String value) {
        if (value == null || value.isEmpty()) return new ArrayList<>(all(table));
        return where(table, o -> value.equals(s(o, field)));
    }

    JsonObject find(String table, String field, String value) {
        for (JsonObject o : all(table)) if (value != null && value.equals(s(o, field))) return o;
        return null;
    }

    JsonObject get(String table, String field, String value) {
        JsonObject o = find(table, field, value);
        if (o == null) throw new Main.Fail("数据不存在");
        return o;
    }

    JsonObject add(String table, JsonObject o) {
        all(table).add(0, o);
        return o;
    }

    // ---- marks: one row per (kind, user, target): collect, praise, follow, enroll, read, remind...

    boolean marked(String kind, String userId, String target) {
        return find("_marks", "k", kind + "|" + userId + "|" + target) != null;
    }

    void mark(String kind, String userId, String target, boolean on) {
        String k = kind + "|" + userId + "|" + target;
        JsonObject old = find("_marks", "k", k);
        if (on && old == null) {
            JsonObject m = new JsonObject();
            m.addProperty("k", k);
            m.addProperty("kind", kind);
            m.addProperty("user", userId);
            m.addProperty("target", target);
            m.addProperty("time", System.currentTimeMillis());
            all("_marks").add(0, m);
        } else if (!on && old != null) {
            all("_marks").remove(old);
        }
    }

    int count(String kind, String target) {
        return where("_marks", m -> kind.equals(s(m, "kind")) && target.equals(s(m, "target"))).size();
    }

    /** targets the user marked with this kind, newest first */
    List<String> targets(String kind, String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject m : all("_marks")) if (kind.equals(s(m, "kind")) && userId.equals(s(m, "user"))) out.add(s(m, "target"));
        return out;
    }

    // ---- helpers

    static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) {
            if (e.getAsJsonPrimitive().isNumber()) {
                double d = e.getAsDouble();
                return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
            }
            return e.getAsString();
        }
        return e.toString();
    }

    static int i(JsonObject o, String field) {
        String v = s(o, field);
        try {
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long l(JsonObject o, String field) {
        String v = s(o, field);
        try {
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** one page of a list; pages count from 1 */
    static <T> List<T> page(List<T> list, int page, int size) {
        if (size <= 0) size = 10;
        if (page < 1) page = 1;
        long from = (long) (page - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) o.add((String) kv[n], Main.GSON.toJsonTree(kv[n + 1]));
        return o;
    }
}
