/*
 * Server stand-in (stubs/server), replacing the app maker's server: the plain HTML pages the app
 * opens in its web view (agreement, announcement, activity detail and ticket, offer detail, charge
 * items, project display, banners and the generic /page/<table>/<field>/<value> view), built from
 * the store's data.
 */
package stand.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class Pages {
    static String render(String path, Map<String, String> q, String base) {
        String html = build(path, q);
        return html == null ? null : html.replace("{base}", base);
    }

    static final Map<String, String> HEADINGS = new java.util.HashMap<>();

    static {
        String[] h = {"banners", "详情", "projectDisplays", "项目展示", "meetingRooms", "会议室", "bookings", "会议预订", "circles", "圈子",
                "topics", "帖子", "passes", "访客通行证", "skOrders", "订单", "myCoupons", "优惠券", "merchants", "商家优惠", "welfare", "福利"};
        for (int n = 0; n < h.length; n += 2) HEADINGS.put(h[n], h[n + 1]);
    }

    static String build(String path, Map<String, String> q) {
        Store db = Main.store;
        synchronized (db) {
            if (path.endsWith("document/userAgreement.html")) return page("隐私政策及服务协议", "<p>" + esc(Store.s(db.settings.get("texts"), "userAgreement")) + "</p>");
            if (path.endsWith("anno/annoInfo.do")) return item("公告详情", db.find("announcements", "annoId", q.get("annoId")), "title", "textContentNoHtml");
            if (path.endsWith("activity/activityDetail.do")) return item("活动详情", db.find("activities", "activityId", q.get("id")), "title", "content");
            if (path.endsWith("activity/ticketUrl.do")) {
                JsonObject e = db.find("enrolls", "enrollId", q.get("enrollId"));
                JsonObject a = e == null ? null : db.find("activities", "activityId", Store.s(e, "activityId"));
                JsonObject u = e == null ? null : db.find("users", "userId", Store.s(e, "userId"));
                if (a == null) return page("活动门票", "<p>门票不存在</p>");
                return page("活动门票", "<h2>" + esc(Store.s(a, "title")) + "</h2><p>" + esc(Store.s(a, "addr")) + "</p><p>报名人：" + esc(Store.s(u, "userName"))
                        + "</p><p>" + ("01".equals(Store.s(e, "status")) ? "有效门票" : "报名已取消") + "</p>");
            }
            if (path.endsWith("optimized/optDetail.do")) return item("优选详情", db.find("offers", "id", q.get("id")), "title", "content");
            if (path.endsWith("report/chargeItem.do")) {
                StringBuilder sb = new StringBuilder("<table border=1>");
                for (JsonObject o : db.where("chargeItems", "projectCode", q.get("projectCode")))
                    sb.append("<tr><td>").append(esc(Store.s(o, "name"))).append("</td><td>").append(esc(Store.s(o, "price"))).append("</td></tr>");
                return page("收费项目", sb.append("</table>").toString());
            }
            // back office of the stand-in (what the maker's staff did): /admin/set?table=&where=field:value&field=&value=
            if (path.equals("/admin/set")) {
                String[] w = String.valueOf(q.get("where")).split(":", 2);
                List<JsonObject> rows = w.length == 2 ? db.where(String.valueOf(q.get("table")), w[0], w[1]) : java.util.Collections.<JsonObject>emptyList();
                for (JsonObject o : rows) o.addProperty(q.get("field"), q.get("value"));
                return page("admin", "<p>" + rows.size() + " updated</p>");
            }
            if (path.startsWith("/page/")) {
                String[] p = path.substring(6).split("/");
                if (p.length >= 3 && !p[0].startsWith("_") && !p[0].equals("users")) return item(HEADINGS.containsKey(p[0]) ? HEADINGS.get(p[0]) : p[0], db.find(p[0], p[1], p[2]), "title", "content");
                if (p.length == 1) return page("", "<p>" + esc(Store.s(db.settings.get("texts"), p[0])) + "</p>");
            }
        }
        return null;
    }

    /** one item: its title and body text, then its other plain fields */
    static String item(String heading, JsonObject o, String titleKey, String bodyKey) {
        if (o == null) return page(heading, "<p>内容不存在</p>");
        StringBuilder sb = new StringBuilder();
        sb.append("<h2>").append(esc(Store.s(o, titleKey))).append("</h2>");
        sb.append("<div>").append(esc(Store.s(o, bodyKey))).append("</div><table>");
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equals(titleKey) || e.getKey().equals(bodyKey)) continue;
            sb.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(text(e.getValue())).append("</td></tr>");
        }
        return page(heading, sb.append("</table>").toString());
    }

    /** a value as HTML: plain values as text, lists and objects as lists of their plain values */
    static String text(JsonElement e) {
        if (e.isJsonPrimitive()) return esc(e.getAsString());
        StringBuilder sb = new StringBuilder("<ul>");
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) sb.append("<li>").append(text(x)).append("</li>");
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) sb.append("<li>").append(esc(f.getKey())).append("：").append(text(f.getValue())).append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
