package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend routes of course discovery, search, course details (favourites, comments,
 * exercises, watchers), teachers, the user's courses, giving coupons and the declaration; data in
 * courses.txt, the videos, discounts and play progress in player.txt (loaded by PlayerRoutes),
 * bought courses and favourites in shared.txt.
 */
public final class CourseRoutes {
    private final StandInServer s;
    private final Store store;
    private final long started = System.currentTimeMillis();

    private CourseRoutes(StandInServer s) {
        this.s = s;
        this.store = s.store;
    }

    static void register(StandInServer s) {
        s.store.load("courses.txt");
        CourseRoutes c = new CourseRoutes(s);
        // the video catalogue: filtered by major (protype) and kind (contype), 0 = all; sorted by order_by
        s.route("mobile4000/course/tv", r -> {
            int protype = r.intParam("protype", 0);
            int contype = r.intParam("contype", 0);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> course : s.store.table("courses")) {
                if ((protype == 0 || protype == (int) course.get("protype")) && (contype == 0 || contype == (int) course.get("contype"))) {
                    found.add(videoItem(course));
                }
            }
            int orderBy = r.intParam("order_by", 0);
            if (orderBy == 1) found.sort(Comparator.comparing((Map<String, Object> m) -> Integer.parseInt((String) m.get("num_watch"))).reversed());
            if (orderBy == 2) found.sort(Comparator.comparing((Map<String, Object> m) -> Integer.parseInt((String) m.get("tvid"))).reversed());
            Map<String, Object> reply = r.page(found, "datas");
            reply.put("profession", types(s.store, "profession"));
            reply.put("teachcontent", types(s.store, "teachcontent"));
            reply.put("order_by", types(s.store, "order_by"));
            return reply;
        });
        s.route("mobile4000/course/searchhome", r -> c.searchHome());
        s.route("mobile4000/course/getsearchkeyswords", c::keywords);
        s.route("mobile4000/course/searchresult", c::searchResult);
        s.route("mobile3054/index/coursedetails", c::details);
        s.route("collection/android/collectcourse", r -> c.collect(r, true));
        s.route("collection/android/delcollectcourse", r -> c.collect(r, false));
        s.route("video/subject/video", c::exercises);
        s.route("user/android/addwatcher", r -> {
            Map<String, Object> course = c.course(r.param("tvid"));
            course.put("num_watch", (Integer) course.get("num_watch") + 1);
            return Json.obj("code", 0);
        });
        s.route("mobile4000/course/gettvcoursecomment", c::comments);
        s.route("mobile4000/course/addtvcoursecomment", r -> c.addComment(r, false));
        s.route("mobile3/index/addreplay", r -> c.addComment(r, true));
        s.route("mobile4000/course/getcertifyteacher", c::teachers);
        s.route("mobile4000/shop/lessontv", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> course : s.store.where("courses", "teacher_id", r.required("tid", "请选择老师"))) {
                found.add(videoItem(course));
            }
            return r.page(found, "list");
        });
        s.route("mobile4000/course/index", c::board);
        s.route("mobile4000/shop/lessontvmy", r -> {
            Map<String, Object> user = r.requireUser();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> course : s.store.where("courses", "teacher_id", user.get("userid"))) {
                Map<String, Object> item = videoItem(course);
                item.put("total_eposide", course.get("total_eposide"));
                found.add(item);
            }
            Map<String, Object> reply = r.page(found, "list");
            reply.put("phone", c.config("phone_custom_service"));
            return reply;
        });
        s.route("mobile4000/shop/lessontvbuyed", r -> {
            Map<String, Object> user = r.requireUser();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> order : c.paidOrders(user)) {
                Map<String, Object> item = videoItem(c.course(order.get("goods_id")));
                item.put("expire_desc", "有效期至" + (Integer.parseInt(((String) order.get("created")).substring(0, 4)) + 1)
                        + ((String) order.get("created")).substring(4, 10));
                found.add(item);
            }
            return r.page(found, "list");
        });
        s.route("mobile4000/youhuiquan/sendcouponlist", r -> {
            Map<String, Object> user = r.requireUser();
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (Map<String, Object> coupon : s.store.where("coupons", "userid", user.get("userid"))) {
                Map<String, Object> item = Json.obj();
                item.putAll(coupon);
                item.remove("userid");
                coupons.add(item);
            }
            return Json.obj("intro", c.config("extend_intro"), "info", coupons);
        });
        s.route("mobile4000/youhuiquan/sendcoupon", c::sendCoupon);
        s.route("user/android/staticinfo", r -> Json.obj("data", Json.obj("declare", Json.obj("title", "声明", "content", c.config("declare")))));
    }

    static List<Map<String, Object>> types(Store store, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : store.where("course_types", "kind", kind)) {
            list.add(Json.obj("typeid", t.get("typeid"), "title", t.get("title"), "icon", t.get("icon")));
        }
        return list;
    }

    static Map<String, Object> videoItem(Map<String, Object> c) {
        return Json.obj("id", c.get("tvid"), "tvid", c.get("tvid"), "name", c.get("name"), "dutys", c.get("dutys"),
                "teacher_id", c.get("teacher_id"), "teacher_name", c.get("teacher_name"), "picture", c.get("picture"),
                "desc", c.get("desc"), "discount", c.get("discount"), "total_eposide", String.valueOf(c.get("total_eposide")),
                "update_eposide", String.valueOf(c.get("update_eposide")), "num_watch", String.valueOf(c.get("num_watch")),
                "hit", String.valueOf(c.get("hit")), "price", c.get("price"), "nowprice", c.get("nowprice"), "url", "");
    }

    private String config(String key) {
        return (String) store.find("app_config", "key", key).get("value");
    }

    private Map<String, Object> course(Object tvid) {
        Map<String, Object> course = tvid == null ? null : store.find("courses", "tvid", tvid);
        if (course == null) throw new ApiError(1, "课程不存在");
        return course;
    }

    private List<Map<String, Object>> paidOrders(Map<String, Object> user) {
        List<Map<String, Object>> paid = new ArrayList<>();
        for (Map<String, Object> order : store.where("orders", "userid", user.get("userid"))) {
            if ("tv".equals(order.get("type")) && (Integer) order.get("status") == 1) paid.add(order);
        }
        return paid;
    }

    /** Paid: a paid order of the course by the signed-in user. */
    private boolean hasPaid(Map<String, Object> user, Object tvid) {
        if (user == null) return false;
        for (Map<String, Object> order : paidOrders(user)) {
            if (String.valueOf(tvid).equals(order.get("goods_id"))) return true;
        }
        return false;
    }

    private boolean collected(Map<String, Object> user, String type, Object id) {
        return user != null && findCollection(user, type, id) != null;
    }

    private Map<String, Object> findCollection(Map<String, Object> user, String type, Object id) {
        for (Map<String, Object> row : store.where("collections", "userid", user.get("userid"))) {
            if (type.equals(row.get("type")) && String.valueOf(id).equals(row.get("id"))) return row;
        }
        return null;
    }

    private static boolean contains(Object text, String word) {
        return text != null && text.toString().contains(word);
    }

    private Object searchHome() {
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map<String, Object> w : store.table("search_words")) {
            if ((Integer) w.get("hot") > 0) {
                hot.add(Json.obj("skid", w.get("sk_id"), "title", w.get("sk_name"), "xuhao", w.get("hot"), "color", w.get("color")));
            }
        }
        hot.sort(Comparator.comparing(m -> (Integer) m.get("xuhao")));
        List<Map<String, Object>> featured = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(store.table("search_featured"));
        rows.sort(Comparator.comparing(m -> (Integer) m.get("sort")));
        for (Map<String, Object> f : rows) {
            Map<String, Object> room = "2".equals(f.get("type")) ? store.find("rooms", "crid", f.get("crid")) : null;
            featured.add(Json.obj("picture", f.get("picture"), "desc", f.get("desc"), "is_tv_or_live", f.get("type"),
                    "is_on_live", room == null ? "" : liveState(room), "tvid", f.get("tvid"), "crid", f.get("crid")));
        }
        return Json.obj("input_box_title", hot.isEmpty() ? "" : hot.get(0).get("title"),
                "hot_search", Json.obj("title", "热门搜索", "color", "", "list", hot),
                "recommend_course", Json.obj("title", "精选课程", "color", "", "list", featured));
    }

    /** "2" while the room is on air, "1" with a lesson to come, "3" when all have ended. */
    private String liveState(Map<String, Object> room) {
        Object beat = room.get("beat_ms");
        if (room.get("live_csid") != null && beat != null && System.currentTimeMillis() - (Long) beat < LiveRoutes.BEAT_TIMEOUT_MS) {
            return "2";
        }
        for (Map<String, Object> lesson : store.where("lessons", "cid", room.get("group_id"))) {
            if (lesson.get("end_ms") != null && (Long) lesson.get("end_ms") > System.currentTimeMillis()) return "1";
        }
        return "3";
    }

    /** Search words and course names holding the typed text. */
    private Object keywords(Req r) {
        String word = r.required("keywords", "请输入关键词");
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, Object> w : store.table("search_words")) {
            if (contains(w.get("sk_name"), word)) names.add((String) w.get("sk_name"));
        }
        for (Map<String, Object> course : store.table("courses")) {
            if (contains(course.get("name"), word)) names.add((String) course.get("name"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : names) list.add(Json.obj("sk_name", name));
        return Json.obj("total_count", list.size(), "total_pages", 1, "list", list);
    }

    private Object searchResult(Req r) {
        String word = r.required("keywords", "请输入关键词");
        List<Map<String, Object>> courses = new ArrayList<>();
        for (Map<String, Object> c : store.table("courses")) {
            if (contains(c.get("name"), word) || contains(c.get("teacher_name"), word) || contains(c.get("desc"), word)) {
                courses.add(Json.obj("id", Integer.parseInt((String) c.get("tvid")), "title", c.get("name"),
                        "desc", c.get("desc"), "icon", c.get("picture"), "intro", c.get("teacher_name")));
            }
        }
        List<Map<String, Object>> lives = new ArrayList<>();
        for (Map<String, Object> room : store.table("rooms")) {
            Map<String, Object> teacher = store.find("users", "userid", room.get("uid"));
            if (contains(room.get("title"), word) || teacher != null && contains(teacher.get("nick"), word)) {
                lives.add(Json.obj("title", room.get("title"), "intro", teacher == null ? "" : teacher.get("nick"),
                        "desc", room.get("title"), "icon", room.get("pic"), "crid", room.get("crid"), "room_id", room.get("roomid")));
            }
        }
        return Json.obj("input_box_title", word,
                "recommend_live", Json.obj("title", "直播课", "total_count", lives.size(), "num_desc", lives.size() + "个", "list", lives),
                "recommend_course", Json.obj("title", "视频课", "total_count", courses.size(), "num_desc", courses.size() + "个", "list", courses));
    }

    private Object details(Req r) {
        Map<String, Object> course = course(r.param("id"));
        Map<String, Object> user = r.user();
        Object tvid = course.get("tvid");
        Map<String, Object> more = store.find("course_info", "tvid", tvid);
        Map<String, Object> teacher = store.find("users", "userid", course.get("teacher_id"));
        Map<String, Object> teacherInfo = store.find("teachers", "uid", course.get("teacher_id"));
        double price = Double.parseDouble((String) course.get("price"));
        double now = Double.parseDouble((String) course.get("nowprice"));
        // a discount runs for its days from the server's start (player.txt)
        Map<String, Object> discount = store.find("discounts", "tvid", tvid);
        long left = discount == null ? 0
                : Math.max(0, (started + (Integer) discount.get("days") * 86400000L - System.currentTimeMillis()) / 1000);
        Map<String, Object> info = Json.obj("course_name", course.get("name"), "course_price", course.get("price"),
                "course_discount_price", course.get("nowprice"),
                "course_discount", now < price ? String.valueOf(Math.round(now * 100 / price) / 10.0) : "10",
                "course_picture", course.get("picture"), "discount_desc", discount == null ? "" : discount.get("desc"),
                "discount_desc_color", discount == null ? "" : discount.get("color"), "discount_timelimit", left,
                "discount_timelimit_remain", 0, "goods_id", tvid, "tvid", tvid, "tencent_gid", "",
                "is_collected", collected(user, "tv", tvid), "has_pay", hasPaid(user, tvid));
        List<Map<String, Object>> videos = new ArrayList<>();
        List<Map<String, Object>> free = new ArrayList<>();
        Map<String, Object> last = null;
        for (Map<String, Object> v : store.where("videos", "tvid", tvid)) {
            Map<String, Object> watch = user == null ? null : watched(user, v.get("video_id"));
            int rate = watch == null ? 0 : Math.min(100, (Integer) watch.get("played") * 100 / seconds((String) v.get("duration")));
            videos.add(Json.obj("video_id", v.get("video_id"), "curr_episode", v.get("curr_episode"), "name", v.get("name"),
                    "duration", v.get("duration"), "is_free", v.get("is_free"), "is_free_icon", "", "learn_progress_rate", rate));
            if ((Boolean) v.get("is_free")) {
                free.add(Json.obj("video_id", v.get("video_id"), "curr_episode", v.get("curr_episode"), "name", v.get("name"),
                        "learn_progress_rate", rate));
            }
            if (watch != null && (last == null || at(watch) >= at(last))) last = watch;
        }
        List<Map<String, Object>> students = new ArrayList<>();
        for (Map<String, Object> order : store.where("orders", "goods_id", tvid)) {
            Map<String, Object> student = store.find("users", "userid", order.get("userid"));
            if ("tv".equals(order.get("type")) && student != null) students.add(Json.obj("icon", student.get("picture"), "uid", student.get("userid")));
        }
        Map<String, Object> body = Json.obj("teacher_level", teacherInfo == null ? "" : teacherInfo.get("level"),
                "course_arrange", more == null ? "" : more.get("arrange"),
                "student_label", split(more == null ? "" : more.get("labels")), "purpose", split(more == null ? "" : more.get("purpose")),
                "introduction", more == null ? course.get("desc") : more.get("intro"), "study_user", students,
                "last_watch_info", last == null ? null : Json.obj("vid", last.get("vid"), "timesec", last.get("timesec")));
        Object event = more == null || "".equals(more.get("event_name")) ? null : Json.obj("name", more.get("event_name"),
                "url", more.get("event_url"), "pic", more.get("event_pic"), "colore", more.get("event_color"));
        return Json.obj("datas", Json.obj("course_info", info,
                "teacher_info", Json.obj("teacher_id", course.get("teacher_id"), "teacher_name", course.get("teacher_name"),
                        "teacher_title", teacherInfo == null ? "" : teacherInfo.get("title"),
                        "teacher_intro", teacherInfo == null ? "" : teacherInfo.get("intro"),
                        "avatar", teacher == null ? "" : teacher.get("picture")),
                "info", body, "video_list", videos, "free_video", free,
                "course_html", more == null ? "" : more.get("html"), "event", event));
    }

    private static List<String> split(Object text) {
        return text.toString().isEmpty() ? new ArrayList<>() : Arrays.asList(text.toString().split(","));
    }

    /** When the row was last written; rows not stamped count as written in their order. */
    private static long at(Map<String, Object> watch) {
        Object at = watch.get("at");
        return at == null ? 0 : (Long) at;
    }

    private static int seconds(String duration) {
        String[] parts = duration.split(":");
        return Math.max(1, Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]));
    }

    private Map<String, Object> watched(Map<String, Object> user, Object vid) {
        for (Map<String, Object> w : store.where("watch", "userid", user.get("userid"))) {
            if (String.valueOf(vid).equals(w.get("vid"))) return w;
        }
        return null;
    }

    private Object collect(Req r, boolean add) {
        Map<String, Object> user = r.requireUser();
        Object tvid = course(r.param("id")).get("tvid");
        Map<String, Object> row = findCollection(user, "tv", tvid);
        if (add) {
            if (row != null) throw new ApiError(1, "已收藏过该课程");
            store.insert("collections", Json.obj("userid", user.get("userid"), "type", "tv", "id", tvid,
                    "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
            return Json.obj("code", 0, "msg", "收藏成功");
        }
        if (row == null) throw new ApiError(1, "未收藏该课程");
        synchronized (store) {
            store.table("collections").remove(row);
        }
        return Json.obj("code", 0, "msg", "已取消收藏");
    }

    /** A video of the course. */
    private Map<String, Object> video(Req r, String vidParam) {
        Map<String, Object> course = course(r.param("tvid"));
        Map<String, Object> video = store.find("videos", "video_id", r.required(vidParam, "请选择视频"));
        if (video == null || !video.get("tvid").equals(course.get("tvid"))) throw new ApiError(1, "视频不存在");
        return video;
    }

    private Object exercises(Req r) {
        Map<String, Object> video = video(r, "vid");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : store.where("exercises", "vid", video.get("video_id"))) {
            list.add(Json.obj("id", e.get("id"), "tvid", video.get("tvid"), "time", e.get("time"), "question", e.get("question"),
                    "answer", Arrays.asList(((String) e.get("answers")).split(";")), "right_answer", split(e.get("right"))));
        }
        list.sort(Comparator.comparing(m -> Integer.parseInt((String) m.get("time"))));
        return Json.obj("list", list);
    }

    /** A course's comments, oldest first (the app numbers floors from 1). */
    private Object comments(Req r) {
        Object tvid = course(r.param("tvid")).get("tvid");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : store.where("comments", "tvid", tvid)) {
            Map<String, Object> author = store.find("users", "userid", c.get("uid"));
            Map<String, Object> replied = "0".equals(c.get("reply_uid")) ? null : store.find("users", "userid", c.get("reply_uid"));
            list.add(Json.obj("ptid", c.get("ptid"), "uid", c.get("uid"), "content", c.get("content"),
                    "username", author.get("nick"), "photo", author.get("picture"), "certify", Boolean.TRUE.equals(author.get("is_teacher")) ? 1 : 0,
                    "reply_uid", c.get("reply_uid"), "reply_username", replied == null ? null : replied.get("nick"),
                    "creatime", c.get("creatime")));
        }
        list.sort(Comparator.comparing(m -> (Integer) m.get("ptid")));
        return r.page(list, "list");
    }

    private Object addComment(Req r, boolean reply) {
        Map<String, Object> user = r.requireUser();
        Object tvid = course(r.param("id")).get("tvid");
        String content = r.required("content", "请输入评论内容");
        Object replyUid = "0";
        if (reply) {
            Map<String, Object> post = store.find("comments", "ptid", r.required("post_id", "请选择评论"));
            if (post == null || !post.get("tvid").equals(tvid) || !post.get("uid").equals(r.param("reply_uid"))) {
                throw new ApiError(1, "评论不存在");
            }
            replyUid = post.get("uid");
        }
        store.insert("comments", Json.obj("ptid", store.nextId("comments", "ptid"), "tvid", tvid, "uid", user.get("userid"),
                "content", content, "reply_uid", replyUid, "creatime", System.currentTimeMillis()));
        return Json.obj("code", 0, "msg", "评论成功");
    }

    private Object teachers(Req r) {
        int recommend = r.intParam("is_recommend", 0);
        int pro = r.intParam("pro_id", 0);
        int content = r.intParam("content_id", 0);
        int type = r.intParam("type", 0);
        String[] colors = {"F4511E", "3949AB", "7CB342"};
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : store.table("teachers")) {
            if ((recommend == 0 || (Boolean) t.get("recommend")) && (pro == 0 || pro == (Integer) t.get("pro_id"))
                    && (content == 0 || content == (Integer) t.get("content_id")) && (type == 0 || type == (Integer) t.get("type"))) {
                Map<String, Object> u = store.find("users", "userid", t.get("uid"));
                List<Map<String, Object>> tags = new ArrayList<>();
                for (String tag : split(t.get("tags"))) tags.add(Json.obj("title", tag, "color", colors[tags.size() % 3]));
                list.add(Json.obj("uid", t.get("uid"), "name", u.get("nick"), "photo", u.get("picture"),
                        "desc", t.get("title"), "tencent_tid", u.get("tid"), "list", tags));
            }
        }
        Map<String, Object> reply = r.page(list, "list");
        reply.put("profession", types(store, "profession"));
        reply.put("content", types(store, "teachcontent"));
        List<Map<String, Object>> typeList = new ArrayList<>();
        for (Map<String, Object> t : store.table("teacher_types")) typeList.add(Json.obj("typeid", t.get("typeid"), "title", t.get("title")));
        reply.put("type_list", typeList);
        return reply;
    }

    /** The course centre: my live lessons and favourites (signed in), recommended courses, free live lessons, teachers. */
    private Object board(Req r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> datas = new ArrayList<>();
        List<Map<String, Object>> myLive = new ArrayList<>();
        List<Map<String, Object>> collects = new ArrayList<>();
        if (user != null) {
            for (Map<String, Object> buy : store.where("live_buys", "uid", user.get("userid"))) {
                Map<String, Object> lesson = store.find("lessons", "csid", buy.get("csid"));
                if (lesson != null) myLive.add(Json.obj("title", lesson.get("title"), "startime", lesson.get("startime"), "csid", lesson.get("csid")));
            }
            for (Map<String, Object> row : store.where("collections", "userid", user.get("userid"))) {
                Map<String, Object> item = "tv".equals(row.get("type")) ? courseCard(store.find("courses", "tvid", row.get("id")))
                        : roomCard(store.find("rooms", "crid", row.get("id")));
                if (item != null) {
                    item.put("is_live_or_tv", item.get("is_tv_or_live"));
                    collects.add(item);
                }
            }
        }
        datas.add(Json.obj("type", "live_csid_info", "title", "我的直播课", "total_count", myLive.size(), "list", myLive));
        datas.add(Json.obj("type", "my_collect", "title", "我的收藏", "total_count", collects.size(), "list", collects));
        List<Map<String, Object>> recommend = new ArrayList<>();
        for (Map<String, Object> room : store.table("rooms")) recommend.add(roomCard(room));
        for (Map<String, Object> course : store.table("courses")) {
            if (recommend.size() < 6) recommend.add(courseCard(course));
        }
        datas.add(Json.obj("type", "my_recommend", "title", "推荐课程", "total_count", recommend.size(), "list", recommend));
        List<Map<String, Object>> free = new ArrayList<>();
        for (Map<String, Object> room : store.table("rooms")) {
            for (Map<String, Object> lesson : store.where("lessons", "cid", room.get("group_id"))) {
                Map<String, Object> teacher = store.find("users", "userid", room.get("uid"));
                if ((Double) lesson.get("price") == 0) {
                    free.add(Json.obj("course_title", lesson.get("title"), "teacher_name", teacher.get("nick"),
                            "stu_num", String.valueOf(store.where("live_buys", "csid", lesson.get("csid")).size()),
                            "pangting_num", "0", "tencent_tid", teacher.get("tid"), "crid", room.get("crid")));
                }
            }
        }
        datas.add(Json.obj("type", "free_course", "title", "免费试听", "btn_title", "换一换", "total_count", free.size(), "list", free));
        List<Map<String, Object>> teachers = new ArrayList<>();
        for (Map<String, Object> t : store.table("teachers")) {
            Map<String, Object> u = store.find("users", "userid", t.get("uid"));
            if ((Boolean) t.get("recommend")) teachers.add(Json.obj("photo", u.get("picture"), "name", u.get("nick"), "tid", t.get("uid")));
        }
        datas.add(Json.obj("type", "recommend_teacher", "title", "推荐老师", "total_count", teachers.size(), "list", teachers));
        return Json.obj("datas", datas);
    }

    private Map<String, Object> courseCard(Map<String, Object> course) {
        return course == null ? null : Json.obj("name", course.get("name"), "teacher_name", course.get("teacher_name"),
                "teacher_icon", course.get("picture"), "tvid", course.get("tvid"), "is_tv_or_live", 1);
    }

    private Map<String, Object> roomCard(Map<String, Object> room) {
        if (room == null) return null;
        Map<String, Object> teacher = store.find("users", "userid", room.get("uid"));
        return Json.obj("name", room.get("title"), "teacher_name", teacher.get("nick"), "teacher_icon", teacher.get("picture"),
                "crid", room.get("crid"), "tencent_tid", teacher.get("tid"), "is_tv_or_live", 2);
    }

    private Object sendCoupon(Req r) {
        Map<String, Object> user = r.requireUser();
        String phone = r.required("phone", "请输入手机号");
        Map<String, Object> coupon = store.find("coupons", "pcid", r.required("pcid", "请选择优惠券"));
        if (coupon == null || !coupon.get("userid").equals(user.get("userid"))) throw new ApiError(1, "优惠券不存在");
        Map<String, Object> to = store.find("users", "phone", phone);
        if (to == null) throw new ApiError(1, "该手机号未注册");
        if (to == user) throw new ApiError(1, "不能赠送给自己");
        coupon.put("userid", to.get("userid"));
        return Json.obj("code", 0, "msg", "赠送成功");
    }
}
