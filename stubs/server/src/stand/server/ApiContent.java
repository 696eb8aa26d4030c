/*
 * Server stand-in (stubs/server), replacing the app maker's server: home data, functions and their
 * categories, project display, announcements, the message centre, activities and enrolments,
 * sharing, member offers ("quality life") with their comments, praises and collections.
 */
package stand.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stand.server.Store.i;
import static stand.server.Store.l;
import static stand.server.Store.obj;
import static stand.server.Store.s;

class ApiContent {
    static void register(Map<String, Main.Handler> t) {
        t.put("requestHomeData", r -> {
            JsonObject u = r.user();
            String uid = s(u, "userId");
            // officeProjects: the projects of the user's certified houses, else every project (to browse)
            List<JsonObject> mine = ApiAccount.approved(r, uid, "");
            JsonArray officeProjects = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject m : mine) {
                JsonObject h = ApiAccount.house(r, m);
                if (seen.contains(s(h, "projectCode"))) continue;
                seen.add(s(h, "projectCode"));
                officeProjects.add(obj("projectCode", s(h, "projectCode"), "name", s(h, "projectName"), "companyName", s(h, "companyName")));
            }
            if (officeProjects.size() == 0)
                for (JsonObject p : r.db.all("projects")) officeProjects.add(obj("projectCode", s(p, "projectCode"), "name", s(p, "name"), "companyName", ""));
            String pc = r.s("projectCode");
            if (pc.isEmpty()) pc = s(officeProjects.get(0).getAsJsonObject(), "projectCode");
            else u.addProperty("currentProject", pc);
            if (s(u, "currentProject").isEmpty()) u.addProperty("currentProject", pc);
            final String project = pc;
            JsonObject data = new JsonObject();
            data.add("projects", Store.arr(Store.page(r.db.where("projectDisplays", "projectCode", project), 1, 3)));
            data.add("banners", Store.arr(r.db.where("banners", "projectCode", project)));
            data.add("annos", Store.arr(Store.page(r.db.where("announcements", "projectCode", project), 1, 5)));
            data.add("userHouses", ApiAccount.userHouses(r, uid, project));
            data.add("officeProjects", officeProjects);
            data.add("activity", Store.arr(activities(r, Store.page(r.db.where("activities", "projectCode", project), 1, 3))));
            data.add("optimized", Store.arr(offers(r, Store.page(r.db.where("offers", "projectCode", project), 1, 3))));
            return new Main.Reply(data).put("isAuth", ApiAccount.approved(r, uid, project).isEmpty() ? "0" : "1");
        });
        // type "01": the home grid (isIndex "1"); "": every function of the project
        t.put("getFunctionList", r -> r.db.where("functions", f -> s(f, "projectCode").equals(r.s("projectCode"))
                && (r.s("type").isEmpty() || "1".equals(s(f, "isIndex")))));
        t.put("getFunctionCategory", r -> r.db.all("functionCategories"));
        t.put("getProjectDisplayList", r -> {
            List<JsonObject> list = r.db.where("projectDisplays", d -> s(d, "projectCode").equals(r.s("projectCode")) && (!r.b("isBanner") || "1".equals(s(d, "banner"))));
            return obj("list", r.page(list, "page", "pageSize"));
        });
        t.put("getAnnouncementList", r -> {
            List<JsonObject> list = r.page(r.db.where("announcements", "projectCode", r.s("projectCode")), "page", "pageSize");
            for (JsonObject a : list) r.db.mark("read-anno", r.uid(), s(a, "annoId"), true);
            return obj("results", list);
        });

        // ---- message centre: MessageCenterModel.MessageCenter
        t.put("getMessageList", r -> {
            String uid = r.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.page(r.db.where("messages", "userId", uid), "page", "pageSize")) {
                JsonObject v = m.deepCopy();
                v.addProperty("isRead", r.db.marked("read-msg", uid, s(m, "id")) ? 1 : 0);
                out.add(v);
            }
            return obj("list", out);
        });
        t.put("postMessageReadStatus", r -> {
            r.db.get("messages", "id", r.s("msgId"));
            r.db.mark("read-msg", r.uid(), r.s("msgId"), true);
            return null;
        });
        t.put("getMessageCount", r -> {
            String uid = r.uid();
            int unread = 0, noComment = 0, bills = 0;
            for (JsonObject m : r.db.where("messages", "userId", uid)) if (!r.db.marked("read-msg", uid, s(m, "id"))) unread++;
            for (JsonObject c : r.db.where("myCoupons", "userId", uid)) if (i(c, "status") == 1 && i(c, "commentStatus") == 0) noComment++;
            for (JsonObject w : r.db.where("workOrders", "userId", uid)) if ("01".equals(s(w, "chargeStatus"))) bills++;
            return obj("msgCount", unread, "nocommentCount", noComment, "workOrderChargeCount", bills);
        });

        // ---- activities: ActivityDetailModel; enrolments: EventRegistrationModel
        t.put("getActivityList", r -> {
            String uid = r.uid();
            List<JsonObject> list;
            if (r.b("isCollection")) {
                list = new ArrayList<>();
                for (String id : r.db.targets("collect-activity", uid)) {
                    JsonObject a = r.db.find("activities", "activityId", id);
                    if (a != null) list.add(a);
                }
            } else {
                list = r.db.where("activities", "projectCode", r.s("projectCode"));
            }
            return activities(r, r.page(list, "page", "pageSize"));
        });
        t.put("getActivityInfo", r -> {
            JsonObject a = r.db.get("activities", "activityId", r.s("id"));
            a.addProperty("readCount", String.valueOf(i(a, "readCount") + 1));
            return activity(r, a);
        });
        t.put("activityEnroll", r -> {
            JsonObject u = r.user();
            String uid = s(u, "userId");
            JsonObject a = r.db.get("activities", "activityId", r.s("activityId"));
            JsonObject e = r.db.find("enrolls", "key", uid + "|" + s(a, "activityId"));
            if (r.b("enroll")) {
                if (e != null && "01".equals(s(e, "status"))) throw new Main.Fail("您已报名");
                if (l(a, "endDate") < System.currentTimeMillis()) throw new Main.Fail("活动已结束");
                if (i(a, "upperLimitCount") > 0 && enrolled(r, a) >= i(a, "upperLimitCount")) throw new Main.Fail("报名人数已满");
                if (e == null) {
                    e = obj("key", uid + "|" + s(a, "activityId"), "enrollId", String.valueOf(r.db.nextId()), "userId", uid, "activityId", s(a, "activityId"));
                    r.db.add("enrolls", e);
                }
                e.addProperty("status", "01");
                return obj("status", "1");
            }
            if (e == null || !"01".equals(s(e, "status"))) throw new Main.Fail("您未报名该活动");
            e.addProperty("status", "03");
            return obj("status", "0");
        });
        t.put("activityCollect", r -> {
            String uid = r.uid();
            JsonObject a = r.db.get("activities", "activityId", r.s("activityId"));
            boolean on = !r.db.marked("collect-activity", uid, s(a, "activityId"));
            r.db.mark("collect-activity", uid, s(a, "activityId"), on);
            return new Main.Reply(null).put("desc", on ? "收藏成功" : "取消收藏成功");
        });
        // status "99" every enrolment, "01" to attend, "02" attended
        t.put("getMyActivityEnrollList", r -> {
            String uid = r.uid(), status = r.s("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.db.where("enrolls", "userId", uid)) {
                JsonObject a = r.db.find("activities", "activityId", s(e, "activityId"));
                if (a == null) continue;
                String st = "03".equals(s(e, "status")) ? "03" : l(a, "endDate") < System.currentTimeMillis() ? "02" : "01";
                if (!"99".equals(status) && !status.isEmpty() && !status.equals(st)) continue;
                out.add(obj("activityId", s(a, "activityId"), "enrollId", s(e, "enrollId"), "title", s(a, "title"), "description", s(a, "description"),
                        "addr", s(a, "addr"), "imgUrl", s(a, "imgUrl"), "status", st, "beginDate", s(a, "beginDate"), "endDate", s(a, "endDate"),
                        "needTicket", i(a, "needTicket")));
            }
            return r.page(out, "page", "pageSize");
        });
        t.put("getShareInfo", r -> {
            String code = r.s("shareCode");
            if ("hryofficeChoicenessActivity".equals(code)) {
                JsonObject a = r.db.get("activities", "activityId", r.s("businessId"));
                return obj("title", s(a, "title"), "desc", s(a, "summary"), "icon", s(a, "imgUrl"),
                        "url", "{base}hryoffice/activity/activityDetail.do?shareType=horoy_share&id=" + s(a, "activityId"));
            }
            JsonObject p = r.db.find("projects", "projectCode", r.s("projectCode"));
            return obj("title", "访客邀请", "desc", "邀请您到访" + s(p, "name"), "icon", "{base}img/share.png", "url", "{base}page/visitor");
        });
        t.put("saveShareRecord", r -> {
            r.db.add("shareRecords", obj("userId", r.uid(), "businessId", r.s("businessId"), "shareCode", r.s("shareCode"), "time", System.currentTimeMillis()));
            JsonObject a = r.db.find("activities", "activityId", r.s("businessId"));
            if (a != null && "hryofficeChoicenessActivity".equals(r.s("shareCode"))) a.addProperty("shareCount", String.valueOf(i(a, "shareCount") + 1));
            return null;
        });

        // ---- member offers: QualityLifeModel; comments: CommentModel
        t.put("getCustomizationList", r -> {
            String uid = r.uid();
            List<JsonObject> list;
            if (r.b("isCollection")) {
                list = new ArrayList<>();
                for (String id : r.db.targets("collect-offer", uid)) {
                    JsonObject o = r.db.find("offers", "id", id);
                    if (o != null) list.add(o);
                }
            } else {
                list = r.db.where("offers", "projectCode", r.s("projectCode"));
            }
            return offers(r, r.page(list, "page", "pageSize"));
        });
        t.put("getOptDetail", r -> {
            JsonObject o = r.db.get("offers", "id", r.s("id"));
            o.addProperty("readCount", i(o, "readCount") + 1);
            JsonObject v = offer(r, o);
            List<JsonObject> comments = r.db.where("offerComments", "optId", s(o, "id"));
            comments.sort(Comparator.comparingInt(c -> -i(c, "boutique")));
            v.add("commentList", Store.arr(Store.page(comments, 1, 3)));
            return v;
        });
        t.put("getMerchantCoupon", r -> {
            JsonObject m = r.db.get("merchants", "merchantsCode", r.s("merchantsCode"));
            return obj("coupons", m.get("coupons"), "type", i(m, "type"), "couponListUrl", "{base}page/merchants/merchantsCode/" + s(m, "merchantsCode"));
        });
        t.put("optimizedBelaud", r -> {
            String uid = r.uid();
            JsonObject o = r.db.get("offers", "id", r.s("id"));
            boolean on = !r.db.marked("praise-offer", uid, s(o, "id"));
            r.db.mark("praise-offer", uid, s(o, "id"), on);
            return new Main.Reply(null).put("desc", on ? "点赞成功" : "取消点赞成功");
        });
        t.put("optimizedCollect", r -> {
            String uid = r.uid();
            JsonObject o = r.db.get("offers", "id", r.s("id"));
            boolean on = !r.db.marked("collect-offer", uid, s(o, "id"));
            r.db.mark("collect-offer", uid, s(o, "id"), on);
            return new Main.Reply(null).put("desc", on ? "收藏成功" : "取消收藏成功");
        });
        t.put("optimizedComment", r -> {
            JsonObject o = r.db.get("offers", "id", r.s("commentTargetId"));
            addComment(r, o, "2");
            return null;
        });
        t.put("postCouponComment", r -> {
            JsonObject c = ApiShop.mine(r, "myCoupons", r.s("couponRecordId"));
            if (i(c, "commentStatus") != 0) throw new Main.Fail("已评价");
            JsonObject o = r.db.find("offers", "id", s(c, "optimizedId"));
            if (o == null) throw new Main.Fail("优选不存在");
            addComment(r, o, "1");
            c.addProperty("commentStatus", 1);
            return null;
        });
        t.put("getCustomizationCommentList", r -> r.page(r.db.where("offerComments", "optId", r.s("id")), "page", "pageSize"));
        t.put("getMyQualityLifeComment", r -> r.page(r.db.where("offerComments", "fromUserId", r.uid()), "page", "pageSize"));
    }

    static void addComment(Req r, JsonObject offer, String type) {
        JsonObject u = r.user();
        String content = r.need("content", "请输入评论内容");
        r.db.add("offerComments", obj("commentId", r.db.nextId(), "optId", i(offer, "id"), "type", type, "replyTime", System.currentTimeMillis(),
                "boutique", 0, "nickName", s(u, "nickName"), "headImgUrl", s(u, "headImgUrl"), "merchantsLogo", s(offer, "merchantsLogo"),
                "commentContent", content, "imgUrl", r.s("imgUrl"), "fromUserId", Store.i(u, "userId")));
    }

    static int enrolled(Req r, JsonObject a) {
        return r.db.where("enrolls", e -> s(e, "activityId").equals(s(a, "activityId")) && "01".equals(s(e, "status"))).size();
    }

    static JsonObject activity(Req r, JsonObject a) {
        String uid = r.uid(), id = s(a, "activityId");
        JsonObject v = a.deepCopy();
        JsonObject e = r.db.find("enrolls", "key", uid + "|" + id);
        v.addProperty("enrollCount", enrolled(r, a));
        v.addProperty("favoriteCount", String.valueOf(r.db.count("collect-activity", id)));
        v.addProperty("enrollUserId", e != null && "01".equals(s(e, "status")) ? uid : "");
        v.addProperty("favoriteUserId", r.db.marked("collect-activity", uid, id) ? uid : "");
        return v;
    }

    static List<JsonObject> activities(Req r, List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list) out.add(activity(r, a));
        return out;
    }

    static JsonObject offer(Req r, JsonObject o) {
        String uid = r.uid(), id = s(o, "id");
        JsonObject v = o.deepCopy();
        v.addProperty("belaudCount", r.db.count("praise-offer", id));
        v.addProperty("commentCount", r.db.where("offerComments", "optId", id).size());
        v.addProperty("belaudUserId", r.db.marked("praise-offer", uid, id) ? Integer.parseInt(uid) : 0);
        v.addProperty("favoriteUserId", r.db.marked("collect-offer", uid, id) ? Integer.parseInt(uid) : 0);
        return v;
    }

    static List<JsonObject> offers(Req r, List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(offer(r, o));
        return out;
    }
}
