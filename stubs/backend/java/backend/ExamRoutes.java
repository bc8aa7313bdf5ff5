package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend routes of examinees, identity authentication, certification pictures, QR
 * check-in and sharing; data in exam.txt (orders and courses from shared.txt and courses.txt).
 */
public final class ExamRoutes {
    private static final String[] EXAMINEE_FIELDS = {"truename", "phone", "idcard", "sex", "nationality", "ethnic",
            "birthday", "address", "postcode"};

    private final StandInServer s;
    private final Store store;

    private ExamRoutes(StandInServer s) {
        this.s = s;
        this.store = s.store;
    }

    static void register(StandInServer s) {
        s.store.load("exam.txt");
        ExamRoutes e = new ExamRoutes(s);
        s.route("mobile3/grade/getcountry", r -> Json.obj("code", 0, "datas", s.store.table("countries")));
        s.route("mobile3/grade/getethnic", r -> Json.obj("code", 0, "datas", s.store.table("ethnics")));
        s.route("mobile4001/grade/examinee", e::examinees);
        s.route("mobile4001/grade/examineeinfo", r -> Json.obj("code", 0, "datas", examinee(e.own(r))));
        s.route("mobile4001/grade/addexaminee", r -> e.saveExaminee(r, null));
        s.route("mobile4001/grade/editexaminee", r -> e.saveExaminee(r, e.own(r)));
        s.route("mobile4000/mycenter/getallgreencertify", e::certifies);
        s.route("mobile4000/mycenter/addgreencertify", e::certify);
        s.route("mobile4000/certify/pictruecertifyshow", r -> Json.obj("code", 0,
                "result_h5_url", s.store.table("certify_pages").get(0).get("result_h5_url"),
                "list", s.store.where("certify_pictures", "userid", r.requireUser().get("userid"))));
        s.route("mobile4000/certify/addpictures", e::addPictures);
        s.route("mobile4000/shouyi/checkjinchangstate", r -> {
            Map<String, Object> ticket = e.ticket(r);
            return Json.obj("code", 0, "qrcode_key", r.param("qrcode_key"), "jinchang_type", "1",
                    "jinchang_msg", ticket.get("nick") + "已购买《" + ticket.get("title") + "》，确认进场？");
        });
        s.route("mobile4000/shouyi/dojinchang", r -> {
            Map<String, Object> ticket = e.ticket(r);
            s.store.insert("checkins", Json.obj("gid", ticket.get("goods_id"), "userid", ticket.get("userid"), "time", now()));
            return Json.obj("code", 0, "msg", ticket.get("nick") + "进场成功");
        });
        s.route("pay/mobile3/activityafterpay", e::shareAfterPay);
        // a course's share details: title, description, picture and page link
        s.route("share/index/coursedetail", r -> {
            Map<String, Object> course = e.course(r.param("tvid"));
            return Json.obj("code", 0, "title", course.get("name"), "content", course.get("desc"),
                    "picture", course.get("picture"), "url", s.base() + "share/course?tvid=" + course.get("tvid"));
        });
        s.route("together/index/config", r -> Json.obj("code", 0, "info", Json.obj(
                "common", Json.obj("phone_custom_service", s.store.table("service").get(0).get("phone"), "classroom_push", 0),
                "andriod", Json.obj("max_num_show_noticepush", 5, "open_exercise", 0))));
    }

    // ---- examinees ----

    private Map<String, Object> examinees(Req r) {
        Map<String, Object> user = r.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> x : store.where("examinees", "userid", user.get("userid"))) {
            list.add(Json.obj("eid", x.get("eid"), "truename", x.get("truename"), "idcard", x.get("idcard"),
                    "photo", x.get("photo"), "phone", x.get("phone"), "apply_info", x.get("apply_info"),
                    "can_edit", !(Boolean) x.get("in_exam"), "is_chinese", "中国".equals(x.get("nationality"))));
        }
        Map<String, Object> page = r.page(list, "list");
        return Json.obj("code", 0, "totalCount", page.get("total_count"), "totalPage", page.get("total_pages"),
                "is_merchant", user.get("is_seller"), "list", page.get("list"));
    }

    /** The signed-in user's examinee that the request's eid names. */
    private Map<String, Object> own(Req r) {
        Object userId = r.requireUser().get("userid");
        Map<String, Object> x = store.find("examinees", "eid", r.required("eid", "请选择考生"));
        if (x == null || !userId.equals(x.get("userid"))) throw new ApiError(2, "考生不存在");
        return x;
    }

    private static Map<String, Object> examinee(Map<String, Object> x) {
        Map<String, Object> datas = Json.obj("eid", String.valueOf(x.get("eid")), "ctid", String.valueOf(x.get("ctid")),
                "photo", x.get("photo"), "cardphoto", x.get("cardphoto"));
        for (String field : EXAMINEE_FIELDS) datas.put(field, String.valueOf(x.get(field)));
        return datas;
    }

    /** Adds an examinee (x null) or changes one: every field is required, the country must exist. */
    private Map<String, Object> saveExaminee(Req r, Map<String, Object> x) {
        Map<String, Object> user = r.requireUser();
        if (x != null && (Boolean) x.get("in_exam")) throw new ApiError(3, "该考生正在考试不能修改");
        String[] names = {"姓名", "手机", "身份证", "性别", "国籍", "民族", "生日", "常住地", "邮编"};
        for (int i = 0; i < EXAMINEE_FIELDS.length; i++) r.required(EXAMINEE_FIELDS[i], names[i] + "不能为空");
        if (!r.param("idcard").matches("\\d{17}[\\dXx]")) throw new ApiError(4, "身份证号格式不正确");
        for (Map<String, Object> other : store.where("examinees", "userid", user.get("userid"))) {
            if (other != x && r.param("idcard").equalsIgnoreCase((String) other.get("idcard"))) {
                throw new ApiError(5, "该考生已添加");
            }
        }
        String ctid = r.param("ctid") != null ? r.param("ctid") : x == null ? null : String.valueOf(x.get("ctid"));
        Map<String, Object> country = ctid == null ? null : store.find("countries", "ctid", ctid);
        if (country == null || !country.get("country").equals(r.param("nationality"))) throw new ApiError(6, "请选择国籍");
        if (x == null) {
            x = store.insert("examinees", Json.obj("eid", String.valueOf(store.nextId("examinees", "eid")),
                    "userid", user.get("userid"), "photo", "", "cardphoto", "", "apply_info", "未报名", "in_exam", false));
        }
        for (String field : EXAMINEE_FIELDS) x.put(field, r.param(field));
        x.put("ctid", ctid);
        for (String file : new String[]{"photo", "cardphoto"}) {
            if (r.files.containsKey(file)) x.put(file, s.keepFile(r.fileNames.get(file), r.files.get(file)));
        }
        return Json.obj("code", 0, "msg", "保存成功");
    }

    // ---- identity authentication ----

    private Map<String, Object> certifies(Req r) {
        Object userId = r.requireUser().get("userid");
        List<Map<String, Object>> info = new ArrayList<>();
        for (Map<String, Object> t : store.table("certify_types")) {
            Map<String, Object> sent = sent(userId, t.get("type"));
            Map<String, Object> detail = Json.obj("realname", "", "classroom", "", "school", "", "picture1", "",
                    "picture2", "", "address", "", "process", 0);
            if (sent != null) {
                for (String key : detail.keySet()) detail.put(key, sent.get(key));
            }
            info.add(Json.obj("title", t.get("title"), "type", t.get("type"), "selected", sent != null, "detail", detail));
        }
        return Json.obj("code", 0, "info", info);
    }

    private Map<String, Object> sent(Object userId, Object type) {
        for (Map<String, Object> c : store.where("certifies", "userid", userId)) {
            if (c.get("type").equals(type)) return c;
        }
        return null;
    }

    /** Sends an authentication for review: refused once passed; both pictures needed, new or kept. */
    private Map<String, Object> certify(Req r) {
        Object userId = r.requireUser().get("userid");
        String type = r.required("certify_type", "请选择认证类型");
        if (store.find("certify_types", "type", type) == null) throw new ApiError(2, "认证类型不存在");
        String realname = r.required("realname", "请填写真实姓名");
        if ("1".equals(type)) {
            r.required("classroom", "请填写班级");
            r.required("school", "请填写学校");
        }
        Map<String, Object> c = sent(userId, type);
        if (c != null && (Integer) c.get("process") == 2) throw new ApiError(3, "认证已通过，无需再次提交");
        String[] pictures = new String[2];
        for (int i = 0; i < 2; i++) {
            String file = "v_pic_local_" + (i + 1);
            pictures[i] = r.files.containsKey(file) ? s.keepFile(r.fileNames.get(file), r.files.get(file))
                    : c == null ? "" : (String) c.get("picture" + (i + 1));
            if (pictures[i].isEmpty()) throw new ApiError(4, "请上传证件照片");
        }
        if (c == null) c = store.insert("certifies", Json.obj("userid", userId, "type", type));
        c.putAll(Json.obj("realname", realname, "classroom", r.param("classroom"), "school", r.param("school"),
                "picture1", pictures[0], "picture2", pictures[1], "process", 1));
        return Json.obj("code", 0, "msg", "提交成功，请等待审核");
    }

    /** Keeps the pictures by type (given in the files' order); an ID card picture is required. */
    private Map<String, Object> addPictures(Req r) {
        Object userId = r.requireUser().get("userid");
        String[] types = r.param("type") == null ? new String[0] : r.param("type").split(",");
        if (types.length != r.files.size()) throw new ApiError(2, "图片与类型不符");
        for (int i = 0; i < types.length; i++) {
            if (!types[i].equals("4") && !types[i].equals("64")) throw new ApiError(3, "图片类型错误");
            String file = "v_pic_local[" + i + "]";
            if (!r.files.containsKey(file)) throw new ApiError(2, "图片与类型不符");
            String url = s.keepFile(r.fileNames.get(file), r.files.get(file));
            Map<String, Object> kept = null;
            for (Map<String, Object> p : store.where("certify_pictures", "userid", userId)) {
                if (types[i].equals(p.get("type"))) kept = p;
            }
            if (kept == null) kept = store.insert("certify_pictures", Json.obj("userid", userId, "type", types[i]));
            kept.put("pictrue", url);
        }
        boolean idCard = false;
        for (Map<String, Object> p : store.where("certify_pictures", "userid", userId)) idCard |= "4".equals(p.get("type"));
        if (!idCard) throw new ApiError(4, "请提交身份证");
        return Json.obj("code", 0, "msg", "上传成功");
    }

    // ---- check-in by QR ----

    /**
     * What the admin's scan of a user's code names, checked: the admin, the key, the goods (gid)
     * the user paid for and has not yet entered. Gives the paid order with the user's nick.
     */
    private Map<String, Object> ticket(Req r) {
        if (!Boolean.TRUE.equals(r.requireUser().get("is_qrcode_admin"))) throw new ApiError(2, "您不是管理员，不能扫码进场");
        Map<String, Object> code = store.find("qrcodes", "qrcode_key", r.required("qrcode_key", "二维码无效"));
        if (code == null) throw new ApiError(3, "二维码无效");
        String gid = r.required("gid", "请从管理的商品进入扫码");
        Map<String, Object> user = store.find("users", "userid", code.get("userid"));
        for (Map<String, Object> order : store.where("orders", "userid", code.get("userid"))) {
            if ("goods".equals(order.get("type")) && gid.equals(order.get("goods_id")) && (Integer) order.get("status") == 1) {
                for (Map<String, Object> in : store.where("checkins", "gid", gid)) {
                    if (code.get("userid").equals(in.get("userid"))) throw new ApiError(5, user.get("nick") + "已进场");
                }
                Map<String, Object> ticket = Json.obj("nick", user.get("nick"));
                ticket.putAll(order);
                return ticket;
            }
        }
        throw new ApiError(4, user.get("nick") + "未购买该商品，不能进场");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- sharing ----

    private Map<String, Object> course(String tvid) {
        Map<String, Object> course = tvid == null ? null : store.find("courses", "tvid", tvid);
        if (course == null) throw new ApiError(2, "课程不存在");
        return course;
    }

    /** The prompt to share a course just paid for: only for the user's own paid course order. */
    private Map<String, Object> shareAfterPay(Req r) {
        Object userId = r.requireUser().get("userid");
        Map<String, Object> order = store.find("orders", "order_id", r.required("id", "订单不存在"));
        if (order == null || !userId.equals(order.get("userid"))) throw new ApiError(2, "订单不存在");
        if ((Integer) order.get("status") != 1) throw new ApiError(3, "订单未支付");
        Map<String, Object> activity = store.find("share_activities", "type", order.get("type"));
        if (activity == null) throw new ApiError(4, "该订单没有分享活动");
        Map<String, Object> course = course((String) order.get("goods_id"));
        return Json.obj("code", 0, "data", Json.obj("tvid", course.get("tvid"), "name", course.get("name"),
                "course_photo", course.get("picture"), "url", s.base() + "share/course?tvid=" + course.get("tvid"),
                "picture", activity.get("picture"), "desc", activity.get("desc"), "desc_share", activity.get("desc_share")));
    }
}
