/*
 * Server stand-in (stubs/server), replacing the app maker's server: circles, circle topics and
 * say-say posts, comments, praises, collections, follows and the circle messages (reply / praise /
 * verify) they cause.
 */
package stand.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stand.server.Store.i;
import static stand.server.Store.obj;
import static stand.server.Store.s;

class ApiSocial {
    static void register(Map<String, Main.Handler> t) {
        // ---- circles: CircleInfo.Circle
        t.put("getCircleList", r -> {
            String uid = r.uid();
            int type = r.i("listType", 1);
            String kw = r.s("keyword");
            List<JsonObject> list = r.db.where("circles", c -> kw.isEmpty() || s(c, "circleName").contains(kw));
            if (type == 1) list.removeIf(c -> !r.db.marked("follow", uid, s(c, "circleId")));
            else if (type == 2) list.sort(Comparator.comparingInt(c -> -r.db.count("follow", s(c, "circleId"))));
            else list.sort(Comparator.comparingLong(c -> -Store.l(c, "createTime")));
            return circles(r, r.page(list, "page", "pageSize"));
        });
        t.put("getPublishCircle", r -> {
            String uid = r.uid();
            List<JsonObject> list = r.db.where("circles", c -> !r.db.marked("follow", uid, s(c, "circleId")) && i(c, "createUserId") != Integer.parseInt(uid));
            list.sort(Comparator.comparingInt(c -> -r.db.count("follow", s(c, "circleId"))));
            return circles(r, r.page(list, "page", "pageSize"));
        });
        t.put("getMyPublishCircleList", r -> {
            String uid = r.uid();
            List<JsonObject> list = r.db.where("circles", c -> s(c, "createUserId").equals(uid) || r.db.marked("follow", uid, s(c, "circleId")));
            return circles(r, r.page(list, "page", "pageSize"));
        });
        t.put("getCircleDetail", r -> circle(r, r.db.get("circles", "circleId", r.s("circleId"))));
        t.put("createCircle", r -> {
            JsonObject u = r.user();
            String name = r.need("name", "请输入圈子名称");
            if (r.db.find("circles", "circleName", name) != null) throw new Main.Fail("圈子名称已存在");
            int id = r.db.nextId();
            JsonObject c = obj("circleId", id, "circleName", name, "circleImg", r.s("cover"), "circleDetail", r.s("desc"),
                    "publish", r.b("isPrivate") ? 0 : 1, "createUserId", i(u, "userId"), "projectCode", r.s("projectCode"),
                    "createTime", System.currentTimeMillis(), "shareUrl", "{base}page/circles/circleId/" + id);
            r.db.add("circles", c);
            r.db.mark("follow", s(u, "userId"), String.valueOf(id), true);
            return null;
        });
        t.put("deleteCircle", r -> {
            JsonObject c = r.db.get("circles", "circleId", r.s("circleId"));
            if (!s(c, "createUserId").equals(r.uid())) throw new Main.Fail("只有圈主可以删除圈子");
            r.db.all("circles").remove(c);
            r.db.all("topics").removeIf(tp -> s(tp, "circleId").equals(s(c, "circleId")));
            return null;
        });
        t.put("concernCircle", r -> {
            JsonObject u = r.user();
            String uid = s(u, "userId");
            JsonObject c = r.db.get("circles", "circleId", r.s("circleId"));
            String cid = s(c, "circleId");
            if (!r.b("concern")) {
                r.db.mark("follow", uid, cid, false);
                r.db.mark("apply", uid, cid, false);
            } else if (i(c, "publish") == 0) {
                // private circle: the owner verifies the application (VerifyMsgListFragment)
                r.db.mark("apply", uid, cid, true);
                message(r, 4, s(c, "createUserId"), u, obj("circleId", i(c, "circleId"), "circleName", s(c, "circleName"),
                        "content", r.s("reason"), "status", "01"));
            } else {
                r.db.mark("follow", uid, cid, true);
            }
            return null;
        });
        t.put("verifyCircle", r -> {
            String owner = r.uid();
            String cid = r.s("circleId"), applicant = r.s("userId");
            r.db.get("circles", "circleId", cid);
            boolean ok = r.b("approved");
            r.db.mark("apply", applicant, cid, false);
            if (ok) r.db.mark("follow", applicant, cid, true);
            for (JsonObject m : r.db.where("circleMessages", m -> i(m, "type") == 4 && s(m, "toUserId").equals(owner)
                    && s(m, "circleId").equals(cid) && s(m, "userId").equals(applicant) && s(m, "status").equals("01")))
                m.addProperty("status", ok ? "02" : "00");
            return null;
        });

        // ---- topics: CircleInfo.Topic; publishType 1 say-say, 2 circle topic
        t.put("getCircleTopicList", r -> {
            String uid = r.uid();
            int type = r.i("listType", 2);
            List<JsonObject> list = r.db.where("topics", tp -> i(tp, "publishType") == 2);
            if (type == 2) list.removeIf(tp -> !r.db.marked("follow", uid, s(tp, "circleId")));
            else if (type == 3) list.sort(Comparator.comparingInt(tp -> -(r.db.count("praise-topic", s(tp, "topicId")) + comments(r, tp) + i(tp, "pageViews"))));
            else list.sort(Comparator.comparingLong(tp -> -Store.l(tp, "createDate")));
            return topics(r, r.page(list, "page", "pageSize"));
        });
        t.put("getCircleTopics", r -> topics(r, r.page(r.db.where("topics", "circleId", r.s("circleId")), "page", "pageSize")));
        t.put("getSaySayTopicList", r -> {
            String uid = r.uid();
            boolean mine = r.b("isMine");
            String pc = r.s("projectCode");
            List<JsonObject> list = r.db.where("topics", tp -> i(tp, "publishType") == 1
                    && (mine ? s(tp, "userId").equals(uid) : pc.isEmpty() || s(tp, "projectCode").equals(pc)));
            return topics(r, r.page(list, "page", "pageSize"));
        });
        t.put("getMyPublishCircleTopic", r -> {
            String uid = r.uid();
            return topics(r, r.page(r.db.where("topics", tp -> i(tp, "publishType") == 2 && s(tp, "userId").equals(uid)), "page", "pageSize"));
        });
        t.put("getCollectionList", r -> {
            String uid = r.uid();
            int publishType = r.i("type", 4) == 3 ? 1 : 2;
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.db.targets("collect-topic", uid)) {
                JsonObject tp = r.db.find("topics", "topicId", id);
                if (tp != null && i(tp, "publishType") == publishType) list.add(tp);
            }
            return topics(r, r.page(list, "page", "pageSize"));
        });
        t.put("getCircleTopicDetail", r -> {
            JsonObject tp = r.db.find("topics", "topicId", r.s("topicId"));
            if (tp == null) throw new Main.Fail("帖子已删除");
            tp.addProperty("pageViews", i(tp, "pageViews") + 1);
            return topic(r, tp);
        });
        t.put("topicCreate", r -> {
            JsonObject u = r.user();
            int publishType = r.i("publishType", 1);
            String content = r.s("content"), imgs = r.s("shareImgs");
            if (content.trim().isEmpty() && imgs.isEmpty()) throw new Main.Fail("请输入内容");
            int circleId = r.i("circleId", 0);
            if (publishType == 2) {
                JsonObject c = r.db.find("circles", "circleId", String.valueOf(circleId));
                if (c == null) throw new Main.Fail("请选择圈子");
                if (!r.db.marked("follow", s(u, "userId"), s(c, "circleId")) && !s(c, "createUserId").equals(s(u, "userId"))) throw new Main.Fail("请先加入该圈子");
            }
            int id = r.db.nextId();
            r.db.add("topics", obj("topicId", id, "publishType", publishType, "circleId", circleId, "userId", i(u, "userId"),
                    "userName", s(u, "userName"), "headImgUrl", s(u, "headImgUrl"), "content", content, "imgUrl", imgs,
                    "projectCode", r.s("projectCode"), "projectName", r.s("projectName"), "createDate", System.currentTimeMillis(),
                    "pageViews", 0, "shareUrl", "{base}page/topics/topicId/" + id));
            return null;
        });
        t.put("deleteTopic", r -> {
            JsonObject tp = r.db.get("topics", "topicId", r.s("topicId"));
            if (!s(tp, "userId").equals(r.uid())) throw new Main.Fail("只能删除自己的帖子");
            r.db.all("topics").remove(tp);
            for (JsonObject m : r.db.where("circleMessages", "topicId", s(tp, "topicId"))) m.addProperty("status", "00");
            return null;
        });
        t.put("topicBelaud", r -> {
            JsonObject u = r.user();
            JsonObject tp = r.db.get("topics", "topicId", r.s("topicId"));
            boolean on = r.b("belaud");
            r.db.mark("praise-topic", s(u, "userId"), s(tp, "topicId"), on);
            if (on && !s(tp, "userId").equals(s(u, "userId"))) message(r, 2, s(tp, "userId"), u, obj("topicId", i(tp, "topicId")));
            return null;
        });
        t.put("topicCollect", r -> {
            JsonObject tp = r.db.get("topics", "topicId", r.s("topicId"));
            r.db.mark("collect-topic", r.uid(), s(tp, "topicId"), r.b("favorite"));
            return null;
        });

        // ---- comments: CircleTopicComment
        t.put("getTopicCommentList", r -> {
            String uid = r.uid();
            String topicId = r.s("topicId");
            int maxId = r.i("maxId", 0);
            List<JsonObject> all = r.db.where("topicComments", c -> s(c, "topicId").equals(topicId) && i(c, "parentCommentId") == 0);
            all.sort(Comparator.comparingInt(c -> i(c, "commentId")));
            List<JsonObject> out = new ArrayList<>();
            int floor = 0;
            for (JsonObject c : all) {
                floor++;
                if (i(c, "commentId") <= maxId) continue;
                if (out.size() >= r.i("pageSize", 10)) break;
                JsonObject v = comment(r, c, uid);
                v.addProperty("floor", floor);
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject sub : r.db.where("topicComments", "parentCommentId", s(c, "commentId"))) replies.add(0, comment(r, sub, uid));
                v.add("hryofficeTopicComments", Store.arr(replies));
                out.add(v);
            }
            return out;
        });
        t.put("topicComment", r -> {
            JsonObject u = r.user();
            JsonObject tp = r.db.get("topics", "topicId", r.s("topicId"));
            String content = r.need("content", "请输入评论内容");
            int toUserId = r.i("toUserId", 0), toCommentId = r.i("toCommentId", 0);
            JsonObject to = toUserId == 0 ? null : r.db.find("users", "userId", String.valueOf(toUserId));
            JsonObject parent = toCommentId == 0 ? null : r.db.find("topicComments", "commentId", String.valueOf(toCommentId));
            int parentId = parent == null ? 0 : (i(parent, "parentCommentId") != 0 ? i(parent, "parentCommentId") : i(parent, "commentId"));
            int id = r.db.nextId();
            r.db.all("topicComments").add(obj("commentId", id, "topicId", i(tp, "topicId"), "fromUserId", i(u, "userId"),
                    "toUserId", toUserId, "content", content, "createDate", System.currentTimeMillis(), "parentCommentId", parentId));
            String target = to != null ? s(to, "userId") : s(tp, "userId");
            if (!target.equals(s(u, "userId"))) message(r, 1, target, u, obj("topicId", i(tp, "topicId"), "content", content, "toCommentId", id));
            return null;
        });
        t.put("topicCommentBelaud", r -> {
            JsonObject c = r.db.get("topicComments", "commentId", r.s("commentId"));
            r.db.mark("praise-comment", r.uid(), s(c, "commentId"), r.b("belaud"));
            return null;
        });
        t.put("deleteTopicComment", r -> {
            JsonObject c = r.db.get("topicComments", "commentId", r.s("commentId"));
            String uid = r.uid();
            JsonObject tp = r.db.find("topics", "topicId", s(c, "topicId"));
            if (!s(c, "fromUserId").equals(uid) && !s(tp, "userId").equals(uid)) throw new Main.Fail("只能删除自己的评论");
            r.db.all("topicComments").removeIf(x -> x == c || s(x, "parentCommentId").equals(s(c, "commentId")));
            return null;
        });

        // ---- circle messages: Message; type 1 reply, 2 praise, 4 verify
        t.put("getCircleMessageList", r -> {
            String uid = r.uid();
            int type = r.i("type", 1);
            List<JsonObject> list = r.db.where("circleMessages", m -> i(m, "type") == type && s(m, "toUserId").equals(uid));
            for (JsonObject m : list) r.db.mark("read-circle-msg", uid, s(m, "id"), true);
            List<JsonObject> out = new ArrayList<>();
            if (type == 2) {
                // one row per praised topic, with everyone who praised it
                for (JsonObject tp : r.db.where("topics", "userId", uid)) {
                    List<JsonObject> users = new ArrayList<>();
                    long latest = 0;
                    for (JsonObject m : list) if (s(m, "topicId").equals(s(tp, "topicId"))) {
                        users.add(obj("userId", i(m, "userId"), "userName", s(m, "userName")));
                        latest = Math.max(latest, Store.l(m, "createDate"));
                    }
                    if (users.isEmpty()) continue;
                    JsonObject v = topicRef(r, tp);
                    v.add("belauds", Store.arr(users));
                    v.addProperty("createDate", latest);
                    out.add(v);
                }
            } else {
                for (JsonObject m : list) {
                    JsonObject v = m.deepCopy();
                    JsonObject tp = r.db.find("topics", "topicId", s(m, "topicId"));
                    if (tp != null) {
                        for (Map.Entry<String, com.google.gson.JsonElement> e : topicRef(r, tp).entrySet()) if (!v.has(e.getKey())) v.add(e.getKey(), e.getValue());
                    } else if (type == 1) {
                        v.addProperty("status", "00");
                    }
                    if (type == 4) {
                        // a join request: the row's title names the circle, its text is the applicant's reason
                        v.addProperty("topicContent", s(m, "userName") + " 申请加入 " + s(m, "circleName"));
                        v.addProperty("reason", s(m, "content"));
                    }
                    out.add(v);
                }
            }
            return r.page(out, "page", "pageSize");
        });
        t.put("getMsgUnreadCount", r -> {
            String uid = r.uid();
            JsonObject res = new JsonObject();
            if (r.i("type", 1) == 1) {
                // personal world: newest announcement not yet read
                boolean unread = false;
                for (JsonObject a : r.db.all("announcements")) if (!r.db.marked("read-anno", uid, s(a, "annoId"))) unread = true;
                res.addProperty("isRead", unread ? "01" : "00");
            }
            res.addProperty("isReadComment", unreadCircle(r, uid, 1) ? "01" : "00");
            res.addProperty("isReadBelaud", unreadCircle(r, uid, 2) ? "01" : "00");
            res.addProperty("isReadCheck", unreadCircle(r, uid, 4) ? "01" : "00");
            return res;
        });
    }

    static boolean unreadCircle(Req r, String uid, int type) {
        for (JsonObject m : r.db.where("circleMessages", m -> i(m, "type") == type && s(m, "toUserId").equals(uid)))
            if (!r.db.marked("read-circle-msg", uid, s(m, "id"))) return true;
        return false;
    }

    static void message(Req r, int type, String toUserId, JsonObject from, JsonObject fields) {
        JsonObject m = obj("id", r.db.nextId(), "type", type, "toUserId", toUserId, "userId", i(from, "userId"),
                "userName", s(from, "userName"), "userHeadImg", s(from, "headImgUrl"), "createDate", System.currentTimeMillis());
        for (Map.Entry<String, com.google.gson.JsonElement> e : fields.entrySet()) m.add(e.getKey(), e.getValue());
        r.db.add("circleMessages", m);
    }

    /** the topic fields a Message row shows */
    static JsonObject topicRef(Req r, JsonObject tp) {
        JsonObject c = r.db.find("circles", "circleId", s(tp, "circleId"));
        return obj("topicId", i(tp, "topicId"), "topicContent", s(tp, "content"), "topicType", i(tp, "publishType") == 1 ? "01" : "00",
                "status", "02", "circleId", i(tp, "circleId"), "circleName", s(c, "circleName"));
    }

    static int comments(Req r, JsonObject tp) {
        return r.db.where("topicComments", "topicId", s(tp, "topicId")).size();
    }

    static JsonObject circle(Req r, JsonObject c) {
        String uid = r.uid(), cid = s(c, "circleId");
        JsonObject v = c.deepCopy();
        v.addProperty("circleAttention", r.db.count("follow", cid));
        v.addProperty("topicAccount", r.db.where("topics", "circleId", cid).size());
        v.addProperty("isAttention", r.db.marked("follow", uid, cid) ? "02" : r.db.marked("apply", uid, cid) ? "01" : "00");
        return v;
    }

    static List<JsonObject> circles(Req r, List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) out.add(circle(r, c));
        return out;
    }

    static JsonObject topic(Req r, JsonObject tp) {
        String uid = r.uid(), id = s(tp, "topicId");
        JsonObject v = tp.deepCopy();
        JsonObject u = r.db.find("users", "userId", s(tp, "userId"));
        if (u != null) {
            v.addProperty("userName", s(u, "userName"));
            v.addProperty("headImgUrl", s(u, "headImgUrl"));
        }
        JsonObject c = r.db.find("circles", "circleId", s(tp, "circleId"));
        if (c != null) {
            v.addProperty("circleName", s(c, "circleName"));
            v.addProperty("circleImg", s(c, "circleImg"));
        }
        v.addProperty("belaudCount", r.db.count("praise-topic", id));
        v.addProperty("commentCount", comments(r, tp));
        v.addProperty("isBelaud", r.db.marked("praise-topic", uid, id) ? "01" : "00");
        v.addProperty("isFavorite", r.db.marked("collect-topic", uid, id) ? "01" : "00");
        return v;
    }

    static List<JsonObject> topics(Req r, List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tp : list) out.add(topic(r, tp));
        return out;
    }

    static JsonObject comment(Req r, JsonObject c, String uid) {
        JsonObject v = c.deepCopy();
        JsonObject from = r.db.find("users", "userId", s(c, "fromUserId"));
        JsonObject to = r.db.find("users", "userId", s(c, "toUserId"));
        v.addProperty("fromUserName", s(from, "userName"));
        v.addProperty("fromUserImg", s(from, "headImgUrl"));
        v.addProperty("toUserName", s(to, "userName"));
        v.addProperty("toUserImg", s(to, "headImgUrl"));
        v.addProperty("likesCount", r.db.count("praise-comment", s(c, "commentId")));
        v.addProperty("likeStatus", r.db.marked("praise-comment", uid, s(c, "commentId")) ? "1" : "0");
        return v;
    }
}
