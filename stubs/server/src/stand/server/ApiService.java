/*
 * Server stand-in (stubs/server), replacing the app maker's server: company services: meeting
 * rooms, repair reports and their bills, visitors, access control, air-conditioning overtime,
 * printing records, goods-release passes, service applications, staff changes, cars, parking
 * recharge and invoices.
 */
package stand.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stand.server.Store.i;
import static stand.server.Store.l;
import static stand.server.Store.obj;
import static stand.server.Store.s;

class ApiService {
    static final long DAY = 24 * 3600 * 1000L;

    static String fmt(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text.trim().replaceAll("\\s+", " ")).getTime();
        } catch (ParseException e) {
            throw new Main.Fail("时间格式错误");
        }
    }

    static String passCode(Req r, String kind, String target) {
        String code = kind + "-" + r.uid() + "-" + target + "-" + Long.toHexString(ApiAccount.RANDOM.nextLong());
        r.db.add("passCodes", obj("passCode", code, "userId", r.uid(), "expire", System.currentTimeMillis() + DAY));
        return code;
    }

    static void register(Map<String, Main.Handler> t) {
        // ---- meeting rooms: BoardroomReservationModel; bookings: MyMeetingRoomResp.MeetingRoom
        t.put("getBoardroomTimeList", r -> {
            List<String> days = new ArrayList<>();
            for (int n = 0; n < 7; n++) days.add(fmt("yyyy-MM-dd", System.currentTimeMillis() + n * DAY));
            return days;
        });
        t.put("getBoardroomTypeList", r -> r.db.all("boardroomTypes"));
        t.put("getBoardroomList", r -> {
            String people = r.s("people"), type = r.s("configCode"), time = r.s("time");
            String day = day(time);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject room : r.db.where("meetingRooms", "projectCode", r.s("projectCode"))) {
                if (!type.isEmpty() && !type.equals(s(room, "type"))) continue;
                if (!people.isEmpty()) {
                    String[] range = people.split(",");
                    int cap = i(room, "galleryful");
                    if (cap < Integer.parseInt(range[0].trim()) || cap > Integer.parseInt(range[1].trim())) continue;
                }
                if (day != null && busy(r, room, day).size() * 30 >= minutesOpen(room)) continue;
                out.add(room);
            }
            return r.page(out, "page", "pageSize");
        });
        t.put("requestMeetingReserveDetail", r -> {
            JsonObject room = r.db.get("meetingRooms", "id", r.s("id"));
            JsonArray infos = new JsonArray();
            infos.add(room);
            JsonObject res = new JsonObject();
            res.add("meetingRoomInfo", infos);
            // the screen's first request names no date: its first day, today
            String date = r.s("date").isEmpty() ? fmt("yyyy-MM-dd", System.currentTimeMillis()) : r.s("date");
            res.add("unavailableData", Main.GSON.toJsonTree(busy(r, room, date)));
            return res;
        });
        t.put("bookingMeeting", r -> {
            JsonObject u = r.user();
            JsonObject room = r.db.get("meetingRooms", "id", r.s("id"));
            String subject = r.need("subject", "请输入会议主题");
            long begin = parse("yyyy-MM-dd HH:mm:ss", r.s("beginDate")), end = parse("yyyy-MM-dd HH:mm:ss", r.s("endDate"));
            if (end <= begin) throw new Main.Fail("请选择预订时段");
            if (begin < System.currentTimeMillis() - 30 * 60 * 1000L) throw new Main.Fail("不能预订已过去的时段");
            for (JsonObject b : r.db.where("bookings", "roomId", s(room, "id"))) {
                if ("00".equals(s(b, "status"))) continue;
                long b0 = parse("yyyy-MM-dd HH:mm:ss", s(b, "beginDate")), b1 = parse("yyyy-MM-dd HH:mm:ss", s(b, "endDate"));
                if (begin < b1 && b0 < end) throw new Main.Fail("该时段已被预订");
            }
            int id = r.db.nextId();
            JsonObject b = obj("id", id, "roomId", i(room, "id"), "userId", Store.i(u, "userId"), "projectCode", s(room, "projectCode"),
                    "linkMan", s(u, "userName"), "linkPhone", s(u, "mobile"), "phone", s(u, "mobile"),
                    "beginDate", fmt("yyyy-MM-dd HH:mm:ss", begin), "endDate", fmt("yyyy-MM-dd HH:mm:ss", end), "price", s(room, "price"),
                    "subject", subject, "name", s(room, "name"), "status", "04", "createTime", fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()),
                    "source", "02", "bookTimes", String.valueOf((end - begin) / 1800000L), "addressUrl", "{base}page/meetingRooms/id/" + s(room, "id"),
                    "unitCode", s(room, "unitCode"), "unitName", s(room, "unitName"), "floor", s(room, "floor"),
                    "shareUrl", "{base}page/bookings/id/" + id);
            r.db.add("bookings", b);
            r.db.add("messages", obj("id", String.valueOf(r.db.nextId()), "userId", s(u, "userId"), "cmd", "meetingbook", "cmdName", "会议室预订",
                    "cmdIdentifer", id, "content", "您已成功预订" + s(room, "name") + " " + s(b, "beginDate"), "url", "", "createDate", System.currentTimeMillis()));
            return booking(b);
        });
        // status "" all, "04" to start, "06" ended
        t.put("getMyMeetingRoomList", r -> {
            String uid = r.uid(), status = r.s("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : r.db.where("bookings", x -> s(x, "userId").equals(uid) && (r.s("projectCode").isEmpty() || s(x, "projectCode").equals(r.s("projectCode"))))) {
                JsonObject v = booking(b);
                if (status.isEmpty() || status.equals(s(v, "status"))) out.add(v);
            }
            return r.page(out, "page", "pageSize");
        });
        t.put("getMeetingRoomOrderDetail", r -> {
            JsonObject b = mine(r, "bookings", r.s("id"));
            JsonArray units = new JsonArray();
            for (JsonObject unit : r.db.where("units", "projectCode", s(b, "projectCode"))) units.add(obj("unitName", s(unit, "unitName"), "unitCode", s(unit, "unitCode"), "floors", unit.get("floors")));
            JsonObject res = new JsonObject();
            res.add("MeetingBookDetails", booking(b));
            res.add("units", units);
            return res;
        });
        t.put("cancelMeetingRoom", r -> {
            JsonObject b = mine(r, "bookings", r.s("id"));
            if (!"04".equals(s(booking(b), "status"))) throw new Main.Fail("当前状态不能取消");
            b.addProperty("status", "00");
            return null;
        });
        t.put("dispatchEvavator", r -> {
            if (r.s("floorId").isEmpty() || r.s("unitId").isEmpty()) throw new Main.Fail("请选择当前所在位置");
            // in the meeting's own building the lift is sent at once; from another one the gate of that building needs a code
            if (r.s("unitId").equals(r.s("unitCode"))) return obj("status", true);
            return obj("status", true, "passCode", passCode(r, "lift", r.s("unitCode") + "-" + r.s("floor")), "expire", fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis() + 60000));
        });
        t.put("getRecommentShowUrl", r -> "{base}page/recommend_" + r.s("type"));

        // ---- repair reports (workOrders: MineReportResult.Report + bill OrderBillResp.Result); state 1 submitted, 2 to evaluate, 3 done
        t.put("getReportServices", r -> r.db.where("reportServices", "projectCode", r.s("projectCode")));
        t.put("postReportRepair", r -> {
            JsonObject u = r.user();
            String content = r.need("content", "请描述报修内容");
            if (r.s("serviceCode").isEmpty()) throw new Main.Fail("请选择报修类型");
            if (r.s("phone").trim().isEmpty() || r.s("name").trim().isEmpty()) throw new Main.Fail("请填写联系人");
            int id = r.db.nextId();
            r.db.add("workOrders", obj("workorderId", String.valueOf(id), "userId", s(u, "userId"), "projectCode", r.s("projectCode"),
                    "houseCode", r.s("houseCode"), "serviceCode", r.s("serviceCode"), "serviceName", r.s("serviceName"), "content", content,
                    "imgUrls", r.raw("imgUrls"), "address", r.s("address"), "reportUserName", r.s("name"), "phone", r.s("phone"),
                    "reportDate", System.currentTimeMillis(), "state", 1, "chargeId", 0, "chargeStatus", ""));
            return null;
        });
        t.put("getMyReportList", r -> {
            String uid = r.uid();
            int state = r.i("status", 1);
            return r.page(r.db.where("workOrders", w -> s(w, "userId").equals(uid) && i(w, "state") == state), "page", "pageSize");
        });
        t.put("workOrderEvaluate", r -> {
            JsonObject w = r.db.get("workOrders", "workorderId", r.s("workorderId"));
            if (!s(w, "userId").equals(r.uid()) || i(w, "state") != 2) throw new Main.Fail("该工单不能评价");
            int score = r.i("score", 0);
            if (score < 1) throw new Main.Fail("请评分");
            w.addProperty("state", 3);
            w.addProperty("score", score);
            w.addProperty("evaluation", r.s("content"));
            return null;
        });
        t.put("getWorkOrderBubble", r -> {
            String uid = r.uid();
            int[] n = new int[4];
            for (JsonObject w : r.db.where("workOrders", "userId", uid)) n[Math.min(3, Math.max(0, i(w, "state")))]++;
            return obj("submit", n[1], "evaluate", n[2], "finish", n[3]);
        });
        t.put("getWorkOrderBillInfo", r -> bill(r, r.s("chargeId")));
        t.put("modifylBill", r -> {
            JsonObject w = billOrder(r, r.s("chargeId"));
            if (!"01".equals(s(w, "chargeStatus"))) throw new Main.Fail("账单已处理");
            w.addProperty("chargeStatus", r.s("chargeStatus"));
            w.addProperty("confirmDate", System.currentTimeMillis());
            return null;
        });

        // ---- visitors: PassInfo
        t.put("getInviteInfo", r -> {
            JsonObject u = r.user();
            String name = r.need("name", "请输入访客姓名"), phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) throw new Main.Fail("请输入正确的手机号码");
            long time = parse("yyyy-MM-dd HH:mm:ss", r.s("visitTime"));
            int id = r.db.nextId();
            JsonObject pass = obj("passId", String.valueOf(id), "userId", s(u, "userId"), "projectCode", r.s("projectCode"), "projectName", r.s("projectName"),
                    "visitorName", name, "mobile", phone, "visitorTime", fmt("yyyy-MM-dd HH:mm:ss", time), "visitorTimeStamp", time,
                    "visitorReason", r.s("reason"), "endEffectDate", fmt("yyyy-MM-dd 23:59:59", time), "createDate", fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()),
                    "status", "01", "type", "01", "unitCode", r.s("unitCode"), "unitName", r.s("unitName"), "floor", r.i("floor", 0));
            r.db.add("passes", pass);
            return obj("shareUrl", share(pass), "visitorPassInfo", pass);
        });
        t.put("getMyVisitorList", r -> obj("results", r.page(passes(r.db.where("passes", "userId", r.uid())), "page", "pageSize")));
        t.put("getSharePassInfo", r -> share(r.db.get("passes", "passId", r.s("passId"))));
        t.put("visitorInfoSmsShare", r -> {
            JsonObject p = r.db.get("passes", "passId", r.s("passId"));
            // The message is only recorded in the "sms" table with the visitor's mobile and the
            // share text; nothing is sent to the phone.
            r.db.add("sms", obj("mobile", s(p, "mobile"), "text", s(share(p), "desc") + " " + s(share(p), "url"), "time", System.currentTimeMillis()));
            return null;
        });
        t.put("getVisitorVerify", r -> obj("agreementUrl", "{base}page/visitorAgreement", "passInfo", pass(r.db.get("passes", "passId", r.s("passId")))));
        t.put("doVisitorVerify", r -> {
            JsonObject p = r.db.get("passes", "passId", r.s("passId"));
            if (!"04".equals(s(pass(p), "status"))) throw new Main.Fail("该访客已处理");
            boolean ok = "0".equals(r.s("status"));
            p.addProperty("status", ok ? "01" : "05");
            p.addProperty("verifyUserId", r.uid());
            if (ok) {
                p.addProperty("unitCode", r.s("unitCode"));
                p.addProperty("unitName", r.s("unitName"));
                p.addProperty("floor", r.i("floor", 0));
            }
            return null;
        });

        // ---- access control
        t.put("getSpaceList", r -> {
            String uid = r.uid(), pc = r.s("projectCode");
            JsonArray houses = ApiAccount.userHouses(r, uid, pc);
            List<JsonObject> spaces = new ArrayList<>();
            if (houses.size() > 0) spaces = r.db.where("spaces", "projectCode", pc);
            JsonObject res = new JsonObject();
            res.add("houses", houses);
            res.add("spaces", Store.arr(spaces));
            return res;
        });
        t.put("getSpaceQRCode", r -> {
            r.db.get("spaces", "spaceId", r.s("spaceId"));
            return obj("passCode", passCode(r, "space", r.s("spaceId")), "expire", fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis() + DAY));
        });
        t.put("getPassQrCode", r -> {
            if (ApiAccount.approved(r, r.uid(), r.s("projectCode")).isEmpty()) throw new Main.Fail("您还没有该项目的通行权限");
            return obj("passCode", passCode(r, "floor", r.s("projectCode") + "-" + r.s("floor")), "expire", fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis() + DAY));
        });

        // ---- air-conditioning overtime
        t.put("getCompanyInfo", r -> {
            String uid = r.uid();
            List<JsonObject> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject m : ApiAccount.approved(r, uid, r.s("projectCode"))) {
                JsonObject h = ApiAccount.house(r, m);
                if (seen.contains(s(h, "companyNo"))) continue;
                seen.add(s(h, "companyNo"));
                out.add(company(r, r.db.get("companies", "companyNo", s(h, "companyNo"))));
            }
            return out;
        });
        t.put("getCompanyFloor", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : r.db.where("houses", "companyNo", r.s("companyNo"))) {
                JsonObject f = obj("unitCode", s(h, "unitCode"), "unitName", s(h, "unitName"), "floor", s(h, "floor"));
                if (!out.contains(f)) out.add(f);
            }
            return out;
        });
        t.put("getACApplyExplain", r -> {
            JsonObject unit = r.db.get("units", "unitCode", r.s("unitCode"));
            return obj("explain", s(unit, "acExplain"), "whole", unit.get("acWhole"), "half", unit.get("acHalf"));
        });
        t.put("ACApply", r -> {
            JsonObject u = r.user();
            JsonObject c = r.db.get("companies", "companyNo", r.s("companyNo"));
            if (!c.getAsJsonArray("contacts").toString().contains("\"" + s(u, "userId") + "\"")) throw new Main.Fail("只有公司联系人可以申请");
            long start = r.l("startTime"), end = r.l("endTime");
            if (end <= start) throw new Main.Fail("请选择时间");
            double price = Double.parseDouble(r.s("price").isEmpty() ? "0" : r.s("price"));
            int hour = r.i("hour", 0);
            r.db.add("acApplies", obj("code", "AC" + r.db.nextId(), "userId", s(u, "userId"), "companyNo", r.s("companyNo"), "status", "0",
                    "floor", r.s("floor"), "unitName", r.s("unitName"), "space", r.s("unit"), "amount", price, "auditOpinion", "",
                    "price", hour == 0 ? price : price / hour, "createTime", System.currentTimeMillis(), "startTime", start, "endTime", end, "length", hour));
            return null;
        });
        t.put("getACApplyList", r -> r.page(r.db.where("acApplies", "userId", r.uid()), "page", "pageSize"));

        // ---- printing
        t.put("getPrintRecords", r -> {
            long from = parse("yyyy-MM-dd HH:mm:ss", r.s("startTime")), to = parse("yyyy-MM-dd HH:mm:ss", r.s("endTime"));
            String phone = r.s("userPhone").isEmpty() ? s(r.user(), "mobile") : r.s("userPhone");
            List<JsonObject> list = r.db.where("prints", p -> s(p, "userPhone").equals(phone) && l(p, "completetime") >= from && l(p, "completetime") <= to);
            double total = 0;
            for (JsonObject p : list) total += Double.parseDouble(s(p, "totalAmount"));
            return obj("total", String.format("%.2f", total), "data", r.page(list, "page", "pageSize"));
        });

        // ---- goods-release passes: status 01 to audit, 02 passed, 03 cancelled, 04 refused (as ArticleReleaseListFragment shows them)
        t.put("getArticleReleaseCategorys", r -> r.db.all("releaseCategories"));
        t.put("getArticleReleaseList", r -> {
            List<String> companies = companies(r, r.uid());
            return r.page(r.db.where("releases", x -> companies.contains(s(x, "companyNo"))), "page", "pageSize");
        });
        t.put("createArticleRelease", r -> {
            JsonObject u = r.user();
            if (r.s("passDate").isEmpty()) throw new Main.Fail("请选择放行时间");
            JsonElement goods = r.raw("goods");
            if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) throw new Main.Fail("请添加放行物品");
            JsonObject h = r.db.get("houses", "houseCode", r.s("houseCode"));
            int id = r.db.nextId();
            JsonObject rel = obj("passId", id, "userId", s(u, "userId"), "companyNo", s(h, "companyNo"), "houseCode", s(h, "houseCode"),
                    "houseName", r.s("houseName"), "passDate", fmt("yyyy-MM-dd HH:mm:ss", parse("yyyy-MM-dd", r.s("passDate"))), "passImage", r.s("passImage"), "passCount", r.s("passCount"),
                    "mobile", r.s("mobile"), "userName", r.s("userName"), "type", r.s("type"), "remark", r.s("remark"), "projectCode", r.s("projectCode"),
                    "status", "01", "description", "等待审核", "createDate", String.valueOf(System.currentTimeMillis()));
            rel.add("goods", goods);
            r.db.add("releases", rel);
            return null;
        });
        t.put("getArticleReleaseInfo", r -> {
            JsonObject x = release(r, r.s("passId"));
            return obj("houseName", s(x, "houseName"), "passDate", s(x, "passDate"), "passImage", s(x, "passImage"), "goods", x.get("goods"));
        });
        t.put("getArticleReleaseDealInfo", r -> {
            JsonObject x = release(r, r.s("passId"));
            JsonArray a = new JsonArray();
            a.add(obj("userId", s(x, "userId"), "status", s(x, "status"), "description", s(x, "description"), "createDate", s(x, "createDate")));
            return a;
        });
        t.put("cancelArticleRelease", r -> {
            JsonObject x = release(r, r.s("passId"));
            if (!s(x, "userId").equals(r.uid())) throw new Main.Fail("只能取消自己的申请");
            if (!"01".equals(s(x, "status")) && !"02".equals(s(x, "status"))) throw new Main.Fail("当前状态不能取消");
            x.addProperty("status", "03");
            x.addProperty("description", "申请人已取消");
            x.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
            return null;
        });
        t.put("articleReleaseConfirm", r -> {
            JsonObject x = release(r, r.s("passId"));
            if (s(x, "userId").equals(r.uid())) throw new Main.Fail("不能审核自己的申请");
            if (!"01".equals(s(x, "status"))) throw new Main.Fail("该申请已处理");
            boolean ok = "2".equals(r.s("status"));
            x.addProperty("status", ok ? "02" : "04");
            x.addProperty("description", (ok ? "审核通过：" : "审核不通过：") + s(r.user(), "userName"));
            x.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
            return null;
        });

        // ---- service application, staff changes
        t.put("applyAppService", r -> {
            r.need("name", "请输入姓名");
            if (!r.s("mobile").matches("1\\d{10}")) throw new Main.Fail("请输入正确的手机号码");
            JsonObject a = obj("userId", r.uid(), "time", System.currentTimeMillis());
            for (String k : new String[]{"funcName", "projectCode", "projectName", "name", "company", "position", "mobile", "detail"}) a.addProperty(k, r.s(k));
            r.db.add("serviceApplies", a);
            return null;
        });
        t.put("getStaffTurnover", r -> {
            JsonObject h = r.db.get("houses", "houseCode", r.s("houseCode"));
            long date = r.l("date") == 0 ? System.currentTimeMillis() : r.l("date");
            int audited = 0, toAudit = 0, last = 0, del = 0, all = 0;
            long latest = 0;
            for (JsonObject m : r.db.where("userHouses", "companyNo", s(h, "companyNo"))) {
                all++;
                String st = s(m, "status");
                if ("02".equals(st)) audited++;
                if ("01".equals(st)) toAudit++;
                if ("03".equals(st)) del++;
                if ("02".equals(st) && l(m, "changeDate") < date) last++;
                latest = Math.max(latest, l(m, "changeDate"));
            }
            return obj("houseName", s(h, "houseName"), "changeDate", latest == 0 ? "" : fmt("yyyy-MM-dd", latest), "audited", audited,
                    "toAudit", toAudit, "lastAudited", last, "allAudit", all, "delAudit", del);
        });

        // ---- cars: CarResp.Car; the park's own registry (parkCars) knows each plate's phone and contract
        t.put("getParkList", r -> r.db.all("parks"));
        t.put("getCarList", r -> cars(r.db.where("cars", "userId", r.uid())));
        t.put("sendCarValidCode", r -> {
            String carNo = r.s("carNo").toUpperCase();
            JsonObject pc = parkCar(r, carNo, r.s("parkCode"));
            String code = String.format("%06d", ApiAccount.RANDOM.nextInt(1000000));
            r.db.codes.put("car|" + carNo + "|" + r.s("parkCode"), code);
            // The code is only printed to standard output and kept in the store's code map under
            // "car|plate|park", so no text message reaches the phone whose masked form is
            // returned; addCar checks and then removes that same key.
            System.out.println("SMS to " + s(pc, "phone") + " (car " + carNo + "): " + code);
            String phone = s(pc, "phone");
            return phone.substring(0, 3) + "****" + phone.substring(7);
        });
        t.put("addCar", r -> {
            String uid = r.uid(), carNo = r.s("carNo").toUpperCase(), park = r.s("parkCode");
            JsonObject pc = parkCar(r, carNo, park);
            String sent = r.db.codes.get("car|" + carNo + "|" + park);
            if (r.s("code").isEmpty()) throw new Main.Fail("请输入验证码");
            if (sent == null || !sent.equals(r.s("code"))) throw new Main.Fail("验证码错误");
            r.db.codes.remove("car|" + carNo + "|" + park);
            for (JsonObject c : r.db.where("cars", "userId", uid)) if (s(c, "carNo").equals(carNo)) throw new Main.Fail("车辆已添加");
            r.db.add("cars", obj("id", r.db.nextId(), "userId", uid, "carNo", carNo, "parkCode", park, "parkName", s(r.db.get("parks", "parkCode", park), "parkName"),
                    "issueTimeStamp", l(pc, "issueTimeStamp"), "endTimeStamp", l(pc, "endTimeStamp")));
            return null;
        });
        t.put("getCarInfo", r -> cars(java.util.Collections.singletonList(mineBy(r, "cars", "id", r.s("carId")))).get(0));
        t.put("deleteCar", r -> {
            r.db.all("cars").remove(mineBy(r, "cars", "id", r.s("carId")));
            return null;
        });
        t.put("getCarRechargeInfo", r -> {
            JsonObject pc = parkCar(r, r.s("carNo"), r.s("parkCode"));
            long base = Math.max(System.currentTimeMillis(), l(pc, "endTimeStamp"));
            JsonArray period = new JsonArray();
            for (JsonElement e : r.db.get("parks", "parkCode", r.s("parkCode")).getAsJsonArray("terms")) {
                JsonObject term = e.getAsJsonObject().deepCopy();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(base);
                c.add(Calendar.MONTH, i(term, "period"));
                term.addProperty("endDate", c.getTimeInMillis());
                period.add(term);
            }
            return obj("cardInfo", obj("carNo", s(pc, "carNo")), "contractEndDate", l(pc, "contractEndDate"), "period", period);
        });
        t.put("createCarMonthOrder", r -> {
            JsonObject pc = parkCar(r, r.s("carNo"), r.s("parkCode"));
            JsonObject term = null;
            for (JsonElement e : r.db.get("parks", "parkCode", r.s("parkCode")).getAsJsonArray("terms"))
                if (s(e.getAsJsonObject(), "type").equals(r.s("termType"))) term = e.getAsJsonObject();
            if (term == null) throw new Main.Fail("请选择充值期限");
            String orderNo = "CM" + System.currentTimeMillis();
            r.db.add("carOrders", obj("orderNo", orderNo, "userId", r.uid(), "carNo", s(pc, "carNo"), "parkCode", r.s("parkCode"),
                    "goodName", r.s("parkName") + "月卡" + s(term, "desc"), "payAmount", term.get("money"), "status", "unpaid", "createTime", System.currentTimeMillis()));
            return obj("order", obj("orderNo", orderNo, "goodName", r.s("parkName") + "月卡" + s(term, "desc"), "totalFee", s(term, "money")),
                    "paymentChannel", ApiShop.PAY_CHANNELS);
        });
        // only paid recharges are records (the billing stand-in never pays, so new orders stay out)
        t.put("getCarRechargeRecord", r -> obj("results", r.page(r.db.where("rechargeRecords", x -> s(x, "carNo").equals(r.s("carNo")) && s(x, "userId").equals(r.uid())), "page", "pageSize")));
        t.put("getCarRechargeOrderInfo", r -> mineBy(r, "rechargeRecords", "orderNo", r.s("orderNo")));
        t.put("getInvoiceCompany", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.all("companies")) if (s(c, "name").contains(r.s("name"))) out.add(obj("title", s(c, "name"), "taxpayerId", s(c, "taxpayerId")));
            return out;
        });
        t.put("applyInvoice", r -> {
            JsonObject rec = mineBy(r, "rechargeRecords", "payOrderNo", r.s("payOrderNo"));
            if (!s(rec, "status").isEmpty()) throw new Main.Fail("已申请开票");
            r.need("title", "请输入发票抬头");
            if (!r.s("email").contains("@")) throw new Main.Fail("请输入正确的邮箱");
            int id = r.db.nextId();
            r.db.add("invoices", obj("id", id, "payOrderNo", r.s("payOrderNo"), "title", r.s("title"), "taxpayerId", r.s("taxpayerId"), "email", r.s("email"), "status", "01"));
            rec.addProperty("status", "01");
            rec.addProperty("invoiceLogId", id);
            return null;
        });
        t.put("getInvoiceInfo", r -> {
            mineBy(r, "rechargeRecords", "payOrderNo", r.s("payOrderNo"));
            return r.db.get("invoices", "payOrderNo", r.s("payOrderNo"));
        });
    }

    /** "" / "yyyy-MM-dd" (a date of getBoardroomTimeList, as MeetingRoomListFragment sends it) / "今天" / "MM-dd(周x)" -> yyyy-MM-dd */
    static String day(String time) {
        if (time.isEmpty()) return null;
        if (time.matches("\\d{4}-\\d{2}-\\d{2}")) return time;
        long now = System.currentTimeMillis();
        for (int n = 0; n < 7; n++) {
            long t = now + n * DAY;
            if ((n == 0 && time.equals("今天")) || time.startsWith(fmt("MM-dd", t))) return fmt("yyyy-MM-dd", t);
        }
        return null;
    }

    static int minutesOpen(JsonObject room) {
        String[] p = s(room, "openTimes").split("-");
        return (int) ((parse("HH:mm", p[1]) - parse("HH:mm", p[0])) / 60000);
    }

    /** booked half-hours of a day as "HH:mm-HH:mm" */
    static List<String> busy(Req r, JsonObject room, String day) {
        List<String> out = new ArrayList<>();
        for (JsonObject b : r.db.where("bookings", "roomId", s(room, "id")))
            if (!"00".equals(s(b, "status")) && s(b, "beginDate").startsWith(day)) out.add(s(b, "beginDate").substring(11, 16) + "-" + s(b, "endDate").substring(11, 16));
        return out;
    }

    /** status 00 cancelled, else 04 / 05 / 06 by the clock */
    static JsonObject booking(JsonObject b) {
        JsonObject v = b.deepCopy();
        if (!"00".equals(s(b, "status"))) {
            long now = System.currentTimeMillis();
            long begin = parse("yyyy-MM-dd HH:mm:ss", s(b, "beginDate")), end = parse("yyyy-MM-dd HH:mm:ss", s(b, "endDate"));
            v.addProperty("status", now < begin ? "04" : now < end ? "05" : "06");
        }
        return v;
    }

    static JsonObject mine(Req r, String table, String id) {
        return mineBy(r, table, "id", id);
    }

    static JsonObject mineBy(Req r, String table, String field, String value) {
        JsonObject o = r.db.get(table, field, value);
        if (!s(o, "userId").equals(r.uid())) throw new Main.Fail("数据不存在");
        return o;
    }

    static JsonObject billOrder(Req r, String chargeId) {
        JsonObject w = r.db.find("workOrders", "chargeId", chargeId);
        if (w == null || "0".equals(chargeId) || !s(w, "userId").equals(r.uid())) throw new Main.Fail("账单不存在");
        return w;
    }

    static JsonObject bill(Req r, String chargeId) {
        JsonObject w = billOrder(r, chargeId);
        JsonObject v = new JsonObject();
        for (String k : new String[]{"tempPrice", "chargeStatus", "reportDate", "acceptDate", "finishDealDate", "confirmDate", "chargeContent",
                "chargeId", "cancelDesc", "address", "dealUserName", "reportUserName", "serviceName"})
            if (w.has(k)) v.add(k, w.get(k));
        v.addProperty("id", i(w, "workorderId"));
        v.addProperty("reportUserId3", s(w, "userId"));
        return v;
    }

    /** PassInfo with status 03 once its day is over */
    static JsonObject pass(JsonObject p) {
        JsonObject v = p.deepCopy();
        if ("01".equals(s(p, "status")) && l(p, "visitorTimeStamp") + DAY < System.currentTimeMillis()) v.addProperty("status", "03");
        return v;
    }

    static List<JsonObject> passes(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list) out.add(pass(p));
        return out;
    }

    static JsonObject share(JsonObject p) {
        return obj("url", "{base}page/passes/passId/" + s(p, "passId"), "title", "访客邀请",
                "desc", s(p, "visitorName") + "，邀请您于" + s(p, "visitorTime") + "到访" + s(p, "projectName"), "icon", "{base}img/visitor.png");
    }

    static JsonObject company(Req r, JsonObject c) {
        JsonObject v = obj("projectCode", s(c, "projectCode"), "projectName", s(r.db.find("projects", "projectCode", s(c, "projectCode")), "name"),
                "companyNo", s(c, "companyNo"), "companyName", s(c, "name"), "buildingCode", s(c, "buildingCode"), "buildingName", s(c, "buildingName"));
        JsonArray contacts = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("contacts")) {
            JsonObject u = r.db.find("users", "userId", id.getAsString());
            if (u != null) contacts.add(obj("userName", s(u, "userName"), "mobile", s(u, "mobile"), "userId", s(u, "userId")));
        }
        v.add("contacts", contacts);
        JsonArray houses = new JsonArray();
        for (JsonObject h : r.db.where("houses", "companyNo", s(c, "companyNo")))
            houses.add(obj("unitCode", s(h, "unitCode"), "unitName", s(h, "unitName"), "floor", s(h, "floor"), "houseCode", s(h, "houseCode"),
                    "houseName", s(h, "houseName"), "shortName", s(h, "shortName"), "roomNumber", s(h, "roomNumber")));
        v.add("housies", houses);
        return v;
    }

    static List<String> companies(Req r, String uid) {
        List<String> out = new ArrayList<>();
        for (JsonObject m : ApiAccount.approved(r, uid, "")) out.add(s(m, "companyNo"));
        return out;
    }

    static JsonObject release(Req r, String passId) {
        JsonObject x = r.db.get("releases", "passId", passId);
        if (!companies(r, r.uid()).contains(s(x, "companyNo"))) throw new Main.Fail("数据不存在");
        return x;
    }

    static JsonObject parkCar(Req r, String carNo, String parkCode) {
        for (JsonObject pc : r.db.where("parkCars", "parkCode", parkCode)) if (s(pc, "carNo").equalsIgnoreCase(carNo)) return pc;
        throw new Main.Fail("该车辆未在停车场登记");
    }

    /** cars with their contract dates and status from the park's registry */
    static List<JsonObject> cars(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            JsonObject v = c.deepCopy();
            JsonObject pc = null;
            for (JsonObject p : Main.store.where("parkCars", "parkCode", s(c, "parkCode"))) if (s(p, "carNo").equals(s(c, "carNo"))) pc = p;
            if (pc != null) {
                v.addProperty("issueTimeStamp", l(pc, "issueTimeStamp"));
                v.addProperty("endTimeStamp", l(pc, "endTimeStamp"));
            }
            v.addProperty("cardStatus", l(v, "endTimeStamp") < System.currentTimeMillis() ? 0 : 1);
            out.add(v);
        }
        return out;
    }
}
