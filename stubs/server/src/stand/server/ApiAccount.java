/*
 * Server stand-in (stubs/server), replacing the app maker's server: account and identity (SMS code,
 * login, user info, company certification and the check-auth gate, projects, companies, houses),
 * the version check and the framework's CommonHttpApi calls, and file uploads.
 */
package stand.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stand.server.Store.obj;
import static stand.server.Store.s;

class ApiAccount {
    static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Main.Handler> t) {
        t.put("sendVerifyCode", r -> {
            String mobile = r.s("mobile").trim();
            if (!mobile.matches("1\\d{10}")) throw new Main.Fail("请输入正确的手机号码");
            String code = String.format("%04d", RANDOM.nextInt(10000)); // LoginActivity takes exactly 4 characters
            r.db.codes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code);
            return code;
        });
        t.put("userLogin", r -> {
            String mobile = r.s("mobile").trim(), code = r.s("code").trim();
            String sent = r.db.codes.get(mobile);
            if (sent == null || !sent.equals(code)) throw new Main.Fail("验证码错误");
            r.db.codes.remove(mobile);
            JsonObject u = r.db.find("users", "mobile", mobile);
            if (u == null) {
                // first login by SMS code registers the phone
                u = obj("userId", String.valueOf(r.db.nextId()), "userName", "", "nickName", "用户" + mobile.substring(7),
                        "headImgUrl", "", "mobile", mobile);
                r.db.all("users").add(u);
            }
            JsonObject info = userInfo(r, u);
            info.addProperty("userId", s(u, "userId"));
            return new Main.Reply(info).put("isAuth", approved(r, s(u, "userId"), "").isEmpty() ? 0 : 1);
        });
        t.put("findPassword", r -> {
            String mobile = r.s("mobile"), newMobile = r.s("newMobile");
            JsonObject u = r.db.find("users", "mobile", mobile);
            if (u == null || !s(u, "userName").equals(r.s("userName"))) throw new Main.Fail("姓名与原手机号不匹配");
            if (!r.s("code").equals(r.db.codes.get(newMobile))) throw new Main.Fail("验证码错误");
            if (r.db.find("users", "mobile", newMobile) != null) throw new Main.Fail("新手机号已注册");
            r.db.codes.remove(newMobile);
            u.addProperty("mobile", newMobile);
            return null;
        });
        t.put("getUserInfo", r -> userInfo(r, r.user()));
        t.put("updateNickName", r -> {
            r.user().addProperty("nickName", r.need("nickName", "请输入昵称"));
            return null;
        });
        t.put("postUserSuggestion", r -> {
            r.db.add("suggestions", obj("userId", r.uid(), "content", r.need("content", "请输入反馈内容"), "createDate", System.currentTimeMillis()));
            return null;
        });
        t.put("switchHouse", r -> {
            JsonObject u = r.user();
            r.db.get("projects", "projectCode", r.s("projectCode"));
            u.addProperty("currentProject", r.s("projectCode"));
            return null;
        });
        // AcM: "0" not certified, "1" certified, "2" under review (for the user's current project)
        t.put("checkUserAuth", r -> {
            JsonObject u = r.user();
            String project = s(u, "currentProject");
            String auth = !approved(r, s(u, "userId"), project).isEmpty() ? "1" : memberships(r, s(u, "userId"), project, "01").isEmpty() ? "0" : "2";
            List<JsonObject> all = approved(r, s(u, "userId"), "");
            String first = all.isEmpty() ? "" : s(house(r, all.get(0)), "projectCode");
            return new Main.Reply(project.equals(first) ? "S" : "N").put("isAuth", auth);
        });
        t.put("getChooseProject", r -> {
            String kw = r.s("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : r.db.all("projects")) if (kw.isEmpty() || s(p, "name").contains(kw)) out.add(obj("projectCode", s(p, "projectCode"), "name", s(p, "name")));
            return out;
        });
        t.put("getChooseCompany", r -> {
            String kw = r.s("keyword");
            List<JsonObject> list = r.db.where("companies", c -> s(c, "projectCode").equals(r.s("projectCode")) && (kw.isEmpty() || s(c, "name").contains(kw) || s(c, "sname").contains(kw)));
            return r.page(list, "page", "pageSize");
        });
        t.put("requestIdentification", r -> {
            JsonObject u = r.user();
            String uid = s(u, "userId");
            JsonObject company = r.db.find("companies", "name", r.s("companyName"));
            if (company == null || !s(company, "projectCode").equals(r.s("projectCode"))) throw new Main.Fail("请选择公司");
            String name = r.need("userName", "请输入姓名");
            if (r.s("workCard").isEmpty()) throw new Main.Fail("请上传工牌");
            for (JsonObject m : r.db.where("userHouses", "userId", uid))
                if (s(m, "companyNo").equals(s(company, "companyNo")) && !"03".equals(s(m, "status"))) throw new Main.Fail("02".equals(s(m, "status")) ? "您已认证该公司" : "您的认证正在审核中");
            if (s(u, "userName").isEmpty()) u.addProperty("userName", name);
            JsonObject house = r.db.where("houses", "companyNo", s(company, "companyNo")).get(0);
            r.db.all("userHouses").add(obj("userId", uid, "houseCode", s(house, "houseCode"), "companyNo", s(company, "companyNo"),
                    "status", "01", "relationType", "01", "relationName", "01", "userHouseId", r.db.nextId(),
                    "email", r.s("email"), "recommender", r.s("recommender"), "workCard", r.s("workCard"), "mobile", r.s("mobile")));
            return null;
        });
        t.put("getUserCompanyList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : memberships(r, r.uid(), "", "")) {
                if ("03".equals(s(m, "status"))) continue;
                JsonObject h = house(r, m);
                out.add(obj("projectName", s(h, "projectName"), "houseName", s(h, "companyName"), "houseCode", s(h, "houseCode"), "status", s(m, "status")));
            }
            return out;
        });
        t.put("getUserHouseList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : memberships(r, r.uid(), "", r.s("status"))) {
                JsonObject h = house(r, m);
                out.add(obj("houseCode", s(h, "houseCode"), "houseName", s(h, "projectName") + s(h, "houseName")));
            }
            return out;
        });
        t.put("searchOfficeStaff", r -> {
            String kw = r.s("keyword"), houseCode = r.s("houseCode");
            JsonObject h = r.db.get("houses", "houseCode", houseCode);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.db.where("userHouses", m -> "02".equals(s(m, "status")) && s(m, "companyNo").equals(s(h, "companyNo")))) {
                JsonObject u = r.db.find("users", "userId", s(m, "userId"));
                if (u == null || !(kw.isEmpty() || s(u, "userName").contains(kw) || s(u, "mobile").contains(kw))) continue;
                out.add(obj("userName", s(u, "userName"), "mobile", s(u, "mobile")));
            }
            return out;
        });

        // ---- framework (CommonHttpApi)
        t.put("requestUpdateData", r -> {
            JsonObject v = r.db.settings.get("appVersion");
            JsonObject res = v.deepCopy();
            // 10003: a newer version exists (forced below minVersion); a blank version is not judged
            boolean newer = !r.s("appVersion").isEmpty() && compare(r.s("appVersion"), s(v, "version")) < 0;
            if (newer && compare(r.s("appVersion"), s(v, "minVersion")) < 0) res.addProperty("updateType", "02");
            Main.Reply reply = new Main.Reply(res);
            return newer ? reply.put("code", 10003).put("desc", "有新版本") : reply;
        });
        t.put("postMoudleData", r -> {
            JsonElement records = r.raw("records");
            if (records != null && records.isJsonArray()) for (JsonElement e : records.getAsJsonArray()) r.db.all("moduleRecords").add(e.getAsJsonObject());
            return null;
        });
        t.put("getStartAd", r -> obj("imgList", r.db.where("startAds", "projectCode", r.s("projectCode"))));
        t.put("getAD", r -> {
            List<JsonObject> list = r.db.where("ads", a -> s(a, "channel").equals(r.s("channel")) && (s(a, "projectCode").isEmpty() || s(a, "projectCode").equals(r.s("projectCode"))));
            if (list.isEmpty()) return null;
            return list.get(0);
        });
        t.put("getH5PayWhiteList", r -> r.db.settings.get("h5PayWhiteList"));
        t.put("uploadFiles", r -> {
            if (r.files.isEmpty()) throw new Main.Fail("没有上传文件");
            Map<String, String> out = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String stored = r.db.nextId() + "_" + new File(f.getKey()).getName().replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(new File(Main.uploadDir, stored).toPath(), f.getValue());
                out.put(f.getKey(), r.base + "files/" + stored);
            }
            return out;
        });
    }

    /** numeric compare of dotted versions ("1.2.10" > "1.2.9") */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int n = 0; n < Math.max(x.length, y.length); n++) {
            int p = n < x.length ? num(x[n]) : 0, q = n < y.length ? num(y[n]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
    }

    /** the user's memberships (userHouses rows), optionally of one project and one status */
    static List<JsonObject> memberships(Req r, String uid, String projectCode, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.db.where("userHouses", "userId", uid)) {
            if (!status.isEmpty() && !status.equals(s(m, "status"))) continue;
            if (!projectCode.isEmpty() && !projectCode.equals(s(house(r, m), "projectCode"))) continue;
            out.add(m);
        }
        return out;
    }

    static List<JsonObject> approved(Req r, String uid, String projectCode) {
        return memberships(r, uid, projectCode, "02");
    }

    /** the house of a membership, with its project and company names */
    static JsonObject house(Req r, JsonObject membership) {
        JsonObject h = r.db.get("houses", "houseCode", s(membership, "houseCode")).deepCopy();
        h.addProperty("projectName", s(r.db.find("projects", "projectCode", s(h, "projectCode")), "name"));
        h.addProperty("companyName", s(r.db.find("companies", "companyNo", s(h, "companyNo")), "name"));
        return h;
    }

    /** UserHousesModel rows for the user's certified houses in a project (all projects when blank) */
    static JsonArray userHouses(Req r, String uid, String projectCode) {
        JsonArray out = new JsonArray();
        for (JsonObject m : approved(r, uid, projectCode)) {
            JsonObject h = house(r, m);
            out.add(obj("projectCode", s(h, "projectCode"), "projectName", s(h, "projectName"), "houseCode", s(h, "houseCode"),
                    "houseName", s(h, "houseName"), "unitCode", s(h, "unitCode"), "unitName", s(h, "unitName"), "status", s(m, "status"),
                    "floor", Store.i(h, "floor"), "relationType", s(m, "relationType"), "relationName", s(m, "relationName"),
                    "userHouseId", Store.i(m, "userHouseId")));
        }
        return out;
    }

    /** PersonalInformationModel (and UserInfoModel without userId) */
    static JsonObject userInfo(Req r, JsonObject u) {
        JsonArray project = new JsonArray();
        for (JsonObject m : memberships(r, s(u, "userId"), "", "")) {
            JsonObject h = house(r, m);
            project.add(obj("projectCode", s(h, "projectCode"), "projectName", s(h, "projectName"), "houseCode", s(h, "houseCode"),
                    "houseName", s(h, "companyName"), "status", s(m, "status")));
        }
        JsonObject info = obj("userName", s(u, "userName"), "nickName", s(u, "nickName"), "headImgUrl", s(u, "headImgUrl"), "mobile", s(u, "mobile"));
        info.add("project", project);
        return info;
    }
}
