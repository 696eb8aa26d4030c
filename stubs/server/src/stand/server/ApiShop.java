/*
 * Server stand-in (stubs/server), replacing the app maker's server: sec-kill goods and orders,
 * their comments, the user's coupons, Tuesday welfare, and the payment (billing) service, which
 * answers unpaid: it hands out a prepay order but nothing ever marks an order paid.
 */
package stand.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stand.server.Store.i;
import static stand.server.Store.l;
import static stand.server.Store.obj;
import static stand.server.Store.s;

class ApiShop {
    static final String[] PAY_CHANNELS = {"02", "01"};

    static void register(Map<String, Main.Handler> t) {
        t.put("getSKCouponTitle", r -> r.db.all("skTitles"));
        t.put("getGoodClassify", r -> r.db.all("goodClassify"));
        // SKCouponListResp.SecKillModel: the activities of a goods class, each with its goods
        t.put("getSecKillList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.db.where("secKills", "classifyId", r.s("classifyId"))) {
                JsonObject v = secKill(a);
                JsonArray goods = new JsonArray();
                for (JsonElement e : a.getAsJsonArray("salSecondKillDetail")) {
                    JsonObject k = e.getAsJsonObject();
                    goods.add(obj("id", s(k, "id"), "secondKillId", s(a, "id"), "actObjectId", s(k, "actObjectId"), "title", s(k, "productName"),
                            "info", s(k, "skuName"), "originalPrice", k.get("originalPrice"), "secKillPrice", k.get("secKillPrice"),
                            "laveNnum", i(k, "killStockNum") - i(k, "killNum"), "serviceScore", k.get("serviceScore"), "imgList", k.get("imageList")));
                }
                JsonObject m = obj("id", s(a, "id"), "actName", s(a, "actName"), "actLabel", s(a, "actLabel"), "actStatus", s(v, "actStatus"),
                        "openTime", l(a, "openTime"), "distanceOpenTime", l(v, "distanceOpenTime"), "distanceEndTime", l(v, "distanceEndTime"));
                m.add("killDetail", goods);
                out.add(m);
            }
            return r.page(out, "page", "pageSize");
        });
        t.put("getSecKillDetail", r -> secKill(r.db.get("secKills", "id", r.s("id"))));
        t.put("secKillCreateOrder", r -> {
            JsonObject u = r.user();
            JsonArray collections = json(r.s("collections")).getAsJsonArray();
            JsonObject contact = json(r.s("contactInfo")).getAsJsonObject();
            JsonArray services = json(r.s("serviceTypes")).getAsJsonArray();
            if (collections.size() == 0) throw new Main.Fail("请选择商品");
            JsonObject col = collections.get(0).getAsJsonObject();
            JsonObject act = null, sku = null;
            for (JsonObject a : r.db.all("secKills"))
                for (JsonElement e : a.getAsJsonArray("salSecondKillDetail"))
                    if (s(e.getAsJsonObject(), "actObjectId").equals(s(col, "actObjectId"))) {
                        act = a;
                        sku = e.getAsJsonObject();
                    }
            if (sku == null) throw new Main.Fail("商品不存在");
            if (status(act) != 2) throw new Main.Fail("秒杀未开始或已结束");
            int num = Math.max(1, i(col, "num"));
            if (i(sku, "killStockNum") - i(sku, "killNum") < num) throw new Main.Fail("库存不足");
            sku.addProperty("killNum", i(sku, "killNum") + num);
            JsonObject service = services.size() > 0 && services.get(0).isJsonObject() ? services.get(0).getAsJsonObject() : new JsonObject();
            double fee = sku.get("secKillPrice").getAsDouble() * num + (service.has("serviceFee") ? service.get("serviceFee").getAsDouble() : 0);
            int id = r.db.nextId();
            boolean verify = "ST003".equals(s(service, "serviceType"));
            JsonObject item = obj("id", s(sku, "id"), "productId", s(sku, "productId"), "productName", s(sku, "productName"),
                    "specName", s(sku, "skuName"), "serviceName", s(service, "serviceName"), "num", num,
                    "img", sku.has("imageList") ? sku.get("imageList") : new JsonArray());
            JsonObject order = obj("id", String.valueOf(id), "userId", s(u, "userId"), "subscribeCode", "SK" + System.currentTimeMillis(),
                    "serviceCode", "SV" + id, "busId", s(sku, "companyId"), "companyId", s(sku, "companyId"), "payStatus", "1",
                    "subscribeStatus", "1", "subscribeStatusex", "1", "createTime", System.currentTimeMillis(),
                    "remainingPayTime", 15 * 60 * 1000L, "description", s(sku, "productName"), "commentStatus", "1", "orderFee", fee,
                    "contactName", s(contact, "contactName"), "contactTel", s(contact, "contactMobile"),
                    "serviceAddr", r.s("receiverAddress"), "endAddr", r.s("receiverAddress"), "serviceType", s(service, "serviceType"),
                    "serviceTypeName", s(service, "serviceName"), "serviceName", s(sku, "companyName"), "serviceMobile", s(sku, "companyTel"),
                    "verify", verify, "projectCode", r.s("projectCode"));
            JsonObject info = new JsonObject();
            info.add("orderSkuLst", Store.arr(java.util.Collections.singletonList(item)));
            order.add("orderProductInfo", info);
            r.db.add("skOrders", order);
            return obj("orderInfo", obj("subscribes", obj("id", order.get("id"), "subscribeCode", order.get("subscribeCode"),
                    "description", order.get("description"), "orderFee", fee)), "paymentChannel", PAY_CHANNELS);
        });
        t.put("getSecKillOrderList", r -> {
            String uid = r.uid(), type = r.s("listType");
            List<JsonObject> list = r.db.where("skOrders", o -> s(o, "userId").equals(uid) && (type.isEmpty()
                    || ("1".equals(type) ? "1".equals(s(o, "payStatus")) && "1".equals(s(o, "subscribeStatus")) : type.equals(s(o, "subscribeStatus")))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : r.page(list, "page", "pageSize")) out.add(order(o));
            return obj("expressUrl", "{base}page/skOrders/deliveryNo/", "qrcodeUrl", "{base}page/skOrders/serviceCode/", "orderList", out);
        });
        t.put("getSecKillOrderInfo", r -> {
            JsonObject o = order(mine(r, "skOrders", r.s("orderId")));
            o.addProperty("subscribeStatusex", s(o, "subscribeStatus"));
            return obj("expressUrl", "{base}page/skOrders/deliveryNo/", "qrcodeUrl", "{base}page/skOrders/serviceCode/" + s(o, "serviceCode"),
                    "orderInfo", obj("subscribes", o));
        });
        t.put("secKillCancelOrder", r -> {
            JsonObject o = mine(r, "skOrders", r.s("id"));
            if (!"1".equals(s(o, "payStatus"))) throw new Main.Fail("订单已支付，无法取消");
            o.addProperty("subscribeStatus", "5");
            o.addProperty("payStatus", "0");
            for (JsonObject a : r.db.all("secKills"))
                for (JsonElement e : a.getAsJsonArray("salSecondKillDetail"))
                    for (JsonElement it : o.getAsJsonObject("orderProductInfo").getAsJsonArray("orderSkuLst"))
                        if (s(e.getAsJsonObject(), "id").equals(s(it.getAsJsonObject(), "id")))
                            e.getAsJsonObject().addProperty("killNum", i(e.getAsJsonObject(), "killNum") - i(it.getAsJsonObject(), "num"));
            return null;
        });
        t.put("secKillConfirmReceived", r -> {
            JsonObject o = mine(r, "skOrders", r.s("id"));
            if (!"31".equals(s(o, "subscribeStatus"))) throw new Main.Fail("订单状态不是待收货");
            o.addProperty("subscribeStatus", "4");
            return null;
        });
        t.put("secKillOrderPayChannel", r -> PAY_CHANNELS);
        // billing service stand-in: a prepay order for the WeChat SDK stand-in; the order stays unpaid
        t.put("getPayInfo", r -> {
            r.user();
            if (!"02".equals(r.s("payChannel"))) throw new Main.Fail("支付渠道参数错误");
            String prepay = "PRE" + r.db.nextId();
            return obj("appid", "stand-in", "partnerid", "stand-in", "prepayid", prepay, "packages", "Sign=WXPay",
                    "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        });
        t.put("postSKCouponComment", r -> {
            JsonObject u = r.user();
            JsonObject o = mine(r, "skOrders", r.s("id"));
            if (!"1".equals(s(o, "commentStatus"))) throw new Main.Fail("订单已评价");
            String content = r.need("content", "请输入评价内容");
            JsonArray imgs = new JsonArray();
            JsonElement pics = r.raw("pictures");
            if (pics != null && pics.isJsonArray()) for (JsonElement p : pics.getAsJsonArray()) imgs.add(obj("natrualPath", s(p.getAsJsonObject(), "natrualPath")));
            JsonObject item = o.getAsJsonObject("orderProductInfo").getAsJsonArray("orderSkuLst").get(0).getAsJsonObject();
            r.db.add("skComments", obj("id", String.valueOf(r.db.nextId()), "userId", s(u, "userId"), "companyId", s(o, "companyId"),
                    "userName", "1".equals(r.s("anonymous")) ? "匿名用户" : s(u, "userName"), "userImage", s(u, "headImgUrl"),
                    "evaluationContent", content, "img", imgs, "productName", s(item, "productName"), "skuName", s(item, "specName"),
                    "createTime", System.currentTimeMillis(), "isIncognito", r.s("anonymous"),
                    "activityRating", r.i("activityRating", 5), "serviceRating", r.i("serviceRating", 5)));
            o.addProperty("commentStatus", "2");
            return null;
        });
        t.put("getSKCouponCompanyCommentList", r -> obj("appraisal", r.page(r.db.where("skComments", "companyId", r.s("companyId")), "page", "pageSize")));
        t.put("getMySKCouponComment", r -> r.page(r.db.where("skComments", "userId", r.uid()), "page", "pageSize"));

        // ---- my coupons: MyCouponListResp.Coupon
        t.put("getMyCouponList", r -> obj("results", r.page(coupons(r.db.where("myCoupons", "userId", r.uid())), "page", "pageSize")));
        t.put("getCouponDetail", r -> coupon(mine(r, "myCoupons", r.s("couponId"))));
        t.put("confirmCouponOrder", r -> {
            JsonObject c = mine(r, "myCoupons", r.s("couponId"));
            String addr = r.need("addr", "请输入配送地址");
            if (r.l("deliveryTime") < System.currentTimeMillis()) throw new Main.Fail("请选择配送时间");
            c.addProperty("deliverAddress", addr);
            c.addProperty("deliverTimeStamp", r.l("deliveryTime"));
            return null;
        });

        // ---- Tuesday welfare: WelfareResp
        t.put("getWelfareCurrent", r -> welfare(r, false));
        t.put("getWelfarePass", r -> welfare(r, true));
        t.put("getWelfareNext", r -> r.db.settings.get("welfareNext"));
        t.put("setWelfareRemind", r -> {
            r.db.get("welfare", "welfareActivityId", r.s("welfareActivityId"));
            r.db.mark("welfare-remind", r.uid(), r.s("welfareActivityId"), r.b("remind"));
            return null;
        });
        t.put("welfareTakeCoupon", r -> {
            JsonObject u = r.user();
            String code = r.s("couponCode");
            for (JsonObject w : r.db.all("welfare"))
                for (JsonElement e : w.getAsJsonArray("coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!code.equals(s(c, "couponCode"))) continue;
                    if (l(w, "openTime") > System.currentTimeMillis()) throw new Main.Fail("活动尚未开始");
                    if (r.db.marked("welfare-take", s(u, "userId"), code)) throw new Main.Fail("您已领取过该券");
                    if (i(c, "currentSurplus") <= 0) throw new Main.Fail("券已领完");
                    c.addProperty("currentSurplus", i(c, "currentSurplus") - 1);
                    r.db.mark("welfare-take", s(u, "userId"), code, true);
                    int id = r.db.nextId();
                    JsonObject mine = obj("id", id, "userId", s(u, "userId"), "couponCode", code + "-" + id, "couponName", s(c, "couponName"),
                            "couponType", i(c, "couponType"), "settlementType", i(c, "settlementType"), "couponAmount", c.get("couponAmount"),
                            "couponDiscount", c.get("couponDiscount"), "qrCodeUri", "{base}page/myCoupons/id/" + id, "arrayImages", c.get("images"),
                            "instruction", s(c, "instruction"), "status", 0, "couponStartTimeStamp", l(c, "couponStartTimeStamp"),
                            "couponEndTimeStamp", l(c, "couponEndTimeStamp"), "commentStatus", 0, "semtMerchantName", s(c, "merchantName"),
                            "projectCode", s(w, "projectCode"), "optimizedId", i(c, "optimizedId"));
                    r.db.add("myCoupons", mine);
                    return id;
                }
            throw new Main.Fail("券不存在");
        });
    }

    static JsonElement json(String s) {
        return new JsonParser().parse(s.isEmpty() ? "[]" : s);
    }

    static JsonObject mine(Req r, String table, String id) {
        JsonObject o = r.db.get(table, "id", id);
        if (!s(o, "userId").equals(r.uid())) throw new Main.Fail("数据不存在");
        return o;
    }

    /** actStatus 1 to start, 2 on going, 3 ended, from the activity's openTime/endTime */
    static int status(JsonObject a) {
        long now = System.currentTimeMillis();
        return now < l(a, "openTime") ? 1 : now < l(a, "endTime") ? 2 : 3;
    }

    static JsonObject secKill(JsonObject a) {
        JsonObject v = a.deepCopy();
        long now = System.currentTimeMillis();
        v.addProperty("actStatus", status(a));
        v.addProperty("distanceOpenTime", Math.max(0, l(a, "openTime") - now));
        v.addProperty("distanceEndTime", Math.max(0, l(a, "endTime") - now));
        return v;
    }

    static JsonObject order(JsonObject o) {
        JsonObject v = o.deepCopy();
        if ("1".equals(s(o, "payStatus"))) {
            long left = l(o, "createTime") + 15 * 60 * 1000L - System.currentTimeMillis();
            v.addProperty("remainingPayTime", Math.max(0, left));
        }
        return v;
    }

    static List<JsonObject> coupons(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) out.add(coupon(c));
        return out;
    }

    /** status 0 usable, 1 used, 2 expired */
    static JsonObject coupon(JsonObject c) {
        JsonObject v = c.deepCopy();
        if (i(c, "status") == 0 && l(c, "couponEndTimeStamp") > 0 && l(c, "couponEndTimeStamp") < System.currentTimeMillis()) v.addProperty("status", 2);
        return v;
    }

    static JsonObject welfare(Req r, boolean past) {
        String uid = r.uid();
        long now = System.currentTimeMillis();
        JsonObject current = null;
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject w : r.db.all("welfare")) {
            boolean isPast = l(w, "endTime") < now;
            if (isPast != past) continue;
            if (current == null) current = w;
            for (JsonElement e : w.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                boolean taken = r.db.marked("welfare-take", uid, s(c, "couponCode"));
                // WelfareListFragment: 0 not taken yet, 1 taken (use it), 2 none left
                c.addProperty("takeStatus", taken ? 1 : i(c, "currentSurplus") > 0 ? 0 : 2);
                int total = Math.max(1, i(c, "total"));
                c.addProperty("takedPercent", (total - i(c, "currentSurplus")) * 100 / total);
                c.addProperty("welfareActivityCode", s(w, "welfareActivityCode"));
                c.addProperty("welfareActivityName", s(w, "title"));
                for (JsonObject m : r.db.all("myCoupons")) if (s(m, "userId").equals(uid) && s(m, "couponCode").startsWith(s(c, "couponCode") + "-")) c.addProperty("couponRecordId", i(m, "id"));
                coupons.add(c);
            }
        }
        if (current == null) return obj("coupons", obj("results", new JsonArray()), "tips", new JsonArray());
        return obj("welfareActivityId", i(current, "welfareActivityId"), "title", s(current, "title"), "subTitle", s(current, "subTitle"),
                "isRemind", r.db.marked("welfare-remind", uid, s(current, "welfareActivityId")) ? 1 : 0,
                "tips", current.get("tips"), "distanceTime", past ? 0 : Math.max(0, l(current, "openTime") - now),
                "couponCenterUrl", "{base}page/couponCenter", "coupons", obj("results", r.page(coupons, "page", "pageSize")));
    }
}
