package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in backend routes of accounts and the signed-in user's own pages: registering, WeChat
 * sign-in and binding, SMS codes (kept in sms_codes, never sent), the profile, someone's page,
 * photos, favourites, messages, missions and study records; users in core.txt, the rest in
 * account.txt.
 */
public final class AccountRoutes {
    private static final String[] IDENTITIES = {"", "学生", "家长", "", "老师"};
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(StandInServer s) {
        Store store = s.store;
        store.load("account.txt");
        s.route("mobile4000/mycenter/home", r -> {
            Map<String, Object> user = r.requireUser();
            String vipEnd = (String) user.get("vip_endtime");
            boolean vip = isVip(vipEnd);
            Map<String, Object> reply = Json.obj("code", 0, "is_vip", vip ? 1 : 0,
                    "vip_expire_desc", vip ? "会员有效期至" + vipEnd : "开通会员",
                    "user_identify", user.get("identity"),
                    "is_allgoods_qrcode_admin", user.get("is_qrcode_admin"), "is_seller", user.get("is_seller"));
            reply.putAll(LiveRoutes.mineEntry(s, user));
            return reply;
        });
        s.route("user/register/verifycode", r -> {
            String phone = r.required("phone", "请输入手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Map<String, Object> issued = store.find("sms_codes", "phone", phone);
            if (issued == null) issued = store.insert("sms_codes", Json.obj("phone", phone));
            issued.put("code", code);
            return Json.obj("code", 0, "msg", "验证码已发送");
        });
        s.route("mobile4000/user/register", r -> {
            String phone = r.required("phone", "请输入手机号");
            String password = r.required("password", "请输入密码");
            checkCode(store, r, phone);
            if (store.find("users", "phone", phone) != null) throw new ApiError(1003, "该手机号已注册");
            return CoreRoutes.signIn(s, r, newUser(store, phone, password));
        });
        s.route("mobile4000/user/blindweixin", r -> {
            String phone = r.required("phone", "请输入手机号");
            String password = r.required("password", "请输入密码");
            String unionid = r.required("unionid", "微信授权失败");
            checkCode(store, r, phone);
            Map<String, Object> user = store.find("users", "phone", phone);
            if (user == null) {
                user = newUser(store, phone, password);
            } else if (!password.equals(user.get("password"))) {
                throw new ApiError(1002, "密码错误");
            } else if (!empty(user.get("unionid"))) {
                throw new ApiError(1004, "该手机号已绑定其他微信");
            }
            user.put("openid", r.param("openid"));
            user.put("unionid", unionid);
            return CoreRoutes.signIn(s, r, user);
        });
        s.route("mobile4000/user/loginwx", r -> {
            String unionid = r.required("unionid", "微信授权失败");
            Map<String, Object> user = store.find("users", "unionid", unionid);
            if (user == null) throw new ApiError(-1020, "该微信还没有绑定账号");
            return CoreRoutes.signIn(s, r, user);
        });
        s.route("mobile4000/user/blindphone", r -> {
            Map<String, Object> user = r.requireUser();
            String phone = r.required("phone", "请输入手机号");
            checkCode(store, r, phone);
            Map<String, Object> owner = store.find("users", "phone", phone);
            if (owner != null && owner != user) throw new ApiError(1005, "该手机号已被其他账号绑定");
            user.put("phone", phone);
            return CoreRoutes.signIn(s, r, user);
        });
        s.route("user/register/findpwd", r -> {
            String phone = r.required("username", "请输入手机号");
            String password = r.required("new_pwd", "请输入新密码");
            checkCode(store, r, phone);
            Map<String, Object> user = store.find("users", "phone", phone);
            if (user == null) throw new ApiError(1001, "该手机号未注册");
            user.put("password", password);
            return Json.obj("code", 0, "msg", "密码已重置");
        });
        // the WeChat profile (sex 4 male, 2 female)
        s.route("mobile3/my/updateuserinfo", r -> {
            Map<String, Object> user = r.requireUser();
            putGiven(user, "nick", r.param("nick"));
            putGiven(user, "area", r.param("area"));
            putGiven(user, "picture", r.param("headimgurl"));
            int sex = r.intParam("sex", 0);
            if (sex == 4 || sex == 2) user.put("sex", sex == 4 ? "男" : "女");
            return Json.obj("code", 0);
        });
        s.route("mobile3/my/userinfo", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> wallet = store.find("wallets", "userid", user.get("userid"));
            return Json.obj("code", 0, "data", Json.obj("certify", certified(user) ? 4 : 0, "nick", user.get("nick"),
                    "userid", user.get("userid"), "phone", user.get("phone"), "email", "", "username", user.get("username"),
                    "school", "", "professional", "", "area", text(user.get("area")), "level", "", "picture", user.get("picture"),
                    "vip_endtime", text(user.get("vip_endtime")), "sex", text(user.get("sex")), "birthday", text(user.get("birthday")),
                    "money", wallet == null ? 0 : wallet.get("money"), "vipstate", isVip((String) user.get("vip_endtime")) ? 1 : 0,
                    "date_free_learn", 0));
        });
        s.route("mobile4000/my/userinfo", r -> {
            Map<String, Object> user = r.requireUser();
            return Json.obj("code", 0, "data", Json.obj("userid", user.get("userid"), "identity", text(user.get("identity")),
                    "picture", user.get("picture"), "username", user.get("username"), "sex", text(user.get("sex")),
                    "birthday", text(user.get("birthday")), "certify_url", s.base() + "files/certify.html",
                    "nick", text(user.get("nick")), "certifyInfo", certifyInfo(user), "label", new ArrayList<>()));
        });
        // the profile screen (identity 1 student, 2 parent, 4 teacher; sex 4 male, 5 female; 0 unchanged)
        s.route("mobile4000/my/updateuserinfo", r -> {
            Map<String, Object> user = r.requireUser();
            putGiven(user, "nick", r.param("nick"));
            int identity = r.intParam("identity", 0);
            if (identity > 0 && identity < IDENTITIES.length && !IDENTITIES[identity].isEmpty()) {
                user.put("identity", IDENTITIES[identity]);
            }
            int sex = r.intParam("sex", 0);
            if (sex == 4 || sex == 5) user.put("sex", sex == 4 ? "男" : "女");
            putGiven(user, "birthday", r.param("birthday"));
            String photo = null;
            if (r.files.containsKey("photo")) {
                photo = s.keepFile(r.fileNames.getOrDefault("photo", "photo.jpg"), r.files.get("photo"));
                user.put("picture", photo);
            }
            missionDone(store, user, "profile");
            return Json.obj("code", 0, "returnInfo", Json.obj("photo", photo, "certifyInfo", certifyInfo(user)));
        });
        s.route("mobile4000/my/homepage", r -> {
            Map<String, Object> user = someone(store, r);
            List<Map<String, Object>> groups = new ArrayList<>();
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> c : store.where("courses", "teacher_id", user.get("userid"))) {
                videos.add(Json.obj("is_tv_or_live", "1", "tvid", c.get("tvid"), "name", c.get("name"), "picture", c.get("picture")));
            }
            List<Map<String, Object>> lives = new ArrayList<>();
            for (Map<String, Object> room : store.where("rooms", "uid", user.get("userid"))) {
                lives.add(Json.obj("is_tv_or_live", "2", "crid", room.get("crid"), "roomid", room.get("roomid"),
                        "name", room.get("title"), "pic", room.get("pic"), "tencent_tid", user.get("tid")));
            }
            if (!videos.isEmpty()) {
                groups.add(Json.obj("title", "视频课程", "type", "tv", "color", "277DDB", "href_title", "更多", "list", videos,
                        "href_url", "MasterTeachMe://app/html?jump_type=teacher_course&jump_parameter={\"tid\":\"" + user.get("userid") + "\"}"));
            }
            if (!lives.isEmpty()) groups.add(Json.obj("title", "直播课程", "type", "live", "color", "FF8800", "list", lives));
            return Json.obj("code", 0, "userbaseinfo", Json.obj("username", empty(user.get("nick")) ? user.get("username") : user.get("nick"),
                    "icon", user.get("picture"), "user_identify", text(user.get("identity")),
                    "is_vip", isVip((String) user.get("vip_endtime")), "is_certify", certified(user)), "course_info", groups);
        });
        s.route("mobile4000/my/getbriefintrobyuid", r -> {
            Map<String, Object> user = someone(store, r);
            List<Map<String, Object>> info = new ArrayList<>();
            for (Map<String, Object> row : store.where("intros", "uid", user.get("userid"))) {
                List<Map<String, Object>> labels = new ArrayList<>();
                if ("LABEL".equals(row.get("type"))) {
                    for (String label : ((String) row.get("desc")).split(",")) labels.add(Json.obj("title", label, "color", "277DDB"));
                }
                info.add(Json.obj("title", row.get("title"), "desc", row.get("desc"), "type", row.get("type"), "desc_list", labels));
            }
            return Json.obj("code", 0, "is_teacher", Boolean.TRUE.equals(user.get("is_teacher")), "is_certify", certified(user),
                    "certify_h5_url", s.base() + "files/certify.html", "info", info);
        });
        s.route("mobile4000/mycenter/listqrcode", r -> {
            Map<String, Object> user = r.requireUser();
            List<Map<String, Object>> photos = new ArrayList<>();
            for (Map<String, Object> p : store.where("photos", "userid", user.get("userid"))) photos.add(Json.obj("path", p.get("path")));
            return withCode(r.page(photos, "list"));
        });
        s.route("mobile4000/mycenter/checkqrcode", r -> {
            Map<String, Object> photo = photo(store, r);
            return Json.obj("code", 0, "path", photo.get("path"), "process", photo.get("process"),
                    "warning", (Integer) photo.get("process") == 0 ? "" : "该照片已被绑定");
        });
        s.route("mobile4000/mycenter/blindqrcode", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> photo = photo(store, r);
            if ((Integer) photo.get("process") != 0) throw new ApiError(2, "该照片已被绑定");
            photo.put("userid", user.get("userid"));
            photo.put("process", 1);
            missionDone(store, user, "bindphoto");
            return Json.obj("code", 0, "msg", "绑定成功");
        });
        s.route("mobile4000/course/collect", r -> {
            Map<String, Object> user = r.requireUser();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> c : store.where("collections", "userid", user.get("userid"))) {
                Map<String, Object> item = "tv".equals(c.get("type")) ? course(store, c.get("id")) : room(store, c.get("id"));
                if (item != null) items.add(item);
            }
            return withCode(r.page(items, "list"));
        });
        s.route("mobile3/my/gettype", r -> {
            Map<String, Object> user = r.requireUser();
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> type : store.table("message_types")) {
                int unread = 0;
                Map<String, Object> latest = null;
                for (Map<String, Object> m : messages(store, user)) {
                    if (!String.valueOf(type.get("type")).equals(m.get("ni_type"))) continue;
                    if (!"1".equals(m.get("ni_status"))) unread++;
                    if (latest == null) latest = m;
                }
                types.add(Json.obj("type", type.get("type"), "name", type.get("name"), "image_url", type.get("image_url"), "num", unread,
                        "content", latest == null ? "" : latest.get("ni_content"), "time", latest == null ? "" : latest.get("ni_creatime")));
            }
            return Json.obj("code", 0, "datas", types);
        });
        // a page of the user's messages, newest first; the messages sent are read from then on
        s.route("mobile4000/my/message", r -> {
            Map<String, Object> user = r.requireUser();
            List<Map<String, Object>> all = messages(store, user);
            List<Map<String, Object>> items = new ArrayList<>();
            int unread = 0;
            for (Map<String, Object> m : all) {
                if (!"1".equals(m.get("ni_status"))) unread++;
                Map<String, Object> type = store.find("message_types", "type", m.get("ni_type"));
                Map<String, Object> item = Json.obj("type_title", type == null ? "" : type.get("name"),
                        "type_icon", type == null ? null : type.get("image_url"), "ni_uid", m.get("userid"));
                item.putAll(m);
                items.add(item);
            }
            Map<String, Object> page = withCode(r.page(items, "list"));
            page.put("unread_num", unread);
            for (Object item : (List<?>) page.get("list")) store.find("messages", "ni_id", ((Map<?, ?>) item).get("ni_id")).put("ni_status", "1");
            return page;
        });
        s.route("mobile4000/mission/missionlist", r -> {
            Map<String, Object> user = r.requireUser();
            List<Map<String, Object>> datas = new ArrayList<>();
            for (Map<String, Object> m : store.table("missions")) {
                datas.add(Json.obj("mid", m.get("mid"), "status", missionStatus(store, user, m.get("mid")), "mtitle", m.get("mtitle"),
                        "mcontent", m.get("mcontent"), "link", m.get("link"), "reward", Json.obj("value", m.get("reward_value"),
                                "pic", m.get("reward_pic"), "name", m.get("reward_name"), "type", m.get("reward_type"), "desc", m.get("reward_desc"))));
            }
            return Json.obj("code", 0, "datas", datas);
        });
        s.route("mobile4000/mission/getmission", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> mission = mission(store, r);
            if (missionStatus(store, user, mission.get("mid")) != 0) throw new ApiError(1, "任务已领取");
            store.insert("user_missions", Json.obj("userid", user.get("userid"), "mid", mission.get("mid"), "status", 1));
            return Json.obj("code", 0, "msg", "领取成功");
        });
        s.route("mobile4000/mission/missioncompleted", r -> {
            Map<String, Object> user = r.requireUser();
            Map<String, Object> mission = mission(store, r);
            if (missionStatus(store, user, mission.get("mid")) != 2) throw new ApiError(1, "任务还没有完成");
            if ((Integer) mission.get("reward_type") == 1) {
                Map<String, Object> wallet = store.find("wallets", "userid", user.get("userid"));
                if (wallet == null) wallet = store.insert("wallets", Json.obj("userid", user.get("userid"), "money", 0.0, "coin", 0));
                wallet.put("coin", (Integer) wallet.get("coin") + Integer.parseInt((String) mission.get("reward_value")));
            }
            userMission(store, user, mission.get("mid")).put("status", 3);
            return Json.obj("code", 0, "msg", "奖励已领取");
        });
        s.route("mobile4006/live/studyrecord", r -> {
            r.requireUser();
            String gid = r.required("tencent_gid", "缺少直播间");
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> row : store.where("study_records", "uid", r.required("uid", "缺少学员"))) {
                Map<String, Object> lesson = store.find("lessons", "csid", row.get("csid"));
                if (gid.equals(row.get("tencent_gid")) && lesson != null) records.add(Json.obj("csid", row.get("csid"), "title", lesson.get("title")));
            }
            Map<String, Object> page = withCode(r.page(records, "list"));
            page.put("total_pages", String.valueOf(page.get("total_pages")));
            page.put("total_count", String.valueOf(page.get("total_count")));
            return page;
        });
        s.route("mobile3/about/us", r -> "<html><head><meta charset=\"utf-8\"><title>关于我们</title></head>"
                + "<body><p>在线学习音乐的课程、直播与商城。</p></body></html>");
    }

    /** A VIP until the end of the day vip_endtime names (yyyy-MM-dd). */
    static boolean isVip(String vipEnd) {
        return vipEnd != null && !vipEnd.isEmpty()
                && vipEnd.compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())) >= 0;
    }

    /** The code last issued for the phone must be given; it can be used once. */
    private static void checkCode(Store store, Req r, String phone) {
        String code = r.required("code", "请输入验证码");
        Map<String, Object> issued = store.find("sms_codes", "phone", phone);
        if (issued == null || !code.equals(issued.get("code"))) throw new ApiError(1006, "验证码错误");
        issued.put("code", null);
    }

    private static Map<String, Object> newUser(Store store, String phone, String password) {
        int id = store.nextId("users", "userid");
        return store.insert("users", Json.obj("userid", String.valueOf(id), "phone", phone, "password", password,
                "username", phone, "nick", "", "picture", "", "sex", "", "identity", "", "tid", "t" + id,
                "is_teacher", false, "show_live_agreement", false, "vip_endtime", "", "is_seller", false,
                "is_qrcode_admin", false, "birthday", "", "area", "", "openid", "", "unionid", "", "certified", false));
    }

    /** The teacher's next lesson that has not ended, or null. */
    private static Map<String, Object> nextLesson(Store store, Map<String, Object> user) {
        Map<String, Object> next = null;
        for (Map<String, Object> suite : store.where("suites", "uid", user.get("userid"))) {
            for (Map<String, Object> lesson : store.where("lessons", "cid", suite.get("cid"))) {
                Object end = lesson.get("end_ms");
                if (end instanceof Long && (Long) end > System.currentTimeMillis()
                        && (next == null || (Long) lesson.get("start_ms") < (Long) next.get("start_ms"))) {
                    next = lesson;
                }
            }
        }
        return next;
    }

    private static Map<String, Object> someone(Store store, Req r) {
        Map<String, Object> user = store.find("users", "userid", r.required("uid", "缺少用户"));
        if (user == null) throw new ApiError(1, "用户不存在");
        return user;
    }

    private static Map<String, Object> photo(Store store, Req r) {
        Map<String, Object> photo = store.find("photos", "pid", r.required("pid", "二维码无效"));
        if (photo == null) throw new ApiError(1, "二维码无效");
        return photo;
    }

    private static Map<String, Object> course(Store store, Object tvid) {
        Map<String, Object> c = store.find("courses", "tvid", tvid);
        return c == null ? null : Json.obj("name", c.get("name"), "picture", c.get("picture"), "teacher_name", c.get("teacher_name"),
                "desc", c.get("desc"), "is_tv_or_live", 1, "is_on_live", 0, "tvid", c.get("tvid"), "crid", 0);
    }

    /** A live room; is_on_live 2 while one of its teacher's lessons is on. */
    private static Map<String, Object> room(Store store, Object crid) {
        Map<String, Object> room = store.find("rooms", "crid", crid);
        if (room == null) return null;
        Map<String, Object> teacher = store.find("users", "userid", room.get("uid"));
        Map<String, Object> lesson = teacher == null ? null : nextLesson(store, teacher);
        boolean on = lesson != null && (Long) lesson.get("start_ms") <= System.currentTimeMillis();
        return Json.obj("name", room.get("title"), "picture", room.get("pic"), "teacher_name", teacher == null ? "" : teacher.get("nick"),
                "desc", "", "is_tv_or_live", 2, "is_on_live", on ? 2 : 1, "crid", Integer.parseInt((String) crid), "tvid", "");
    }

    /** The user's messages, newest first. */
    private static List<Map<String, Object>> messages(Store store, Map<String, Object> user) {
        List<Map<String, Object>> list = store.where("messages", "userid", user.get("userid"));
        list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("ni_creatime")).reversed());
        return list;
    }

    private static Map<String, Object> mission(Store store, Req r) {
        Map<String, Object> mission = store.find("missions", "mid", r.required("mid", "缺少任务"));
        if (mission == null) throw new ApiError(1, "任务不存在");
        return mission;
    }

    private static Map<String, Object> userMission(Store store, Map<String, Object> user, Object mid) {
        for (Map<String, Object> row : store.where("user_missions", "userid", user.get("userid"))) {
            if (String.valueOf(mid).equals(String.valueOf(row.get("mid")))) return row;
        }
        return null;
    }

    private static int missionStatus(Store store, Map<String, Object> user, Object mid) {
        Map<String, Object> row = userMission(store, user, mid);
        return row == null ? 0 : (Integer) row.get("status");
    }

    /** The user did what the claimed missions of that kind ask: they can be rewarded now. */
    private static void missionDone(Store store, Map<String, Object> user, String doneBy) {
        for (Map<String, Object> m : store.where("missions", "done_by", doneBy)) {
            Map<String, Object> row = userMission(store, user, m.get("mid"));
            if (row != null && (Integer) row.get("status") == 1) row.put("status", 2);
        }
    }

    private static Map<String, Object> certifyInfo(Map<String, Object> user) {
        return Json.obj("is_certified", certified(user), "certify_msg", certified(user) ? "已认证" : "未认证");
    }

    private static boolean certified(Map<String, Object> user) {
        return Boolean.TRUE.equals(user.get("certified"));
    }

    private static void putGiven(Map<String, Object> user, String column, String value) {
        if (value != null) user.put(column, value);
    }

    private static boolean empty(Object value) {
        return value == null || "".equals(value);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static Map<String, Object> withCode(Map<String, Object> page) {
        page.put("code", 0);
        return page;
    }
}
