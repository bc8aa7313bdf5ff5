package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend routes that the live screens call when they open: the room list, a room's
 * details, the teacher's room settings and suite lessons, the contract, and entering a room as a
 * viewer or as its teacher, whose heartbeat keeps the lesson on air; data in live.txt.
 */
public final class LiveRoutes {
    /** A lesson is on air while its teacher's heartbeat is younger than this. */
    static final long BEAT_TIMEOUT_MS = 90 * 1000;

    private final StandInServer s;
    private final Map<String, Set<String>> audiences = new ConcurrentHashMap<>();

    private LiveRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        s.store.load("live.txt");
        long start = System.currentTimeMillis() / 60000 * 60000;
        for (Map<String, Object> lesson : s.store.table("lessons")) {
            long begin = start + (Integer) lesson.get("start_min") * 60000L;
            lesson.put("start_ms", begin);
            lesson.put("end_ms", begin + (Integer) lesson.get("minutes") * 60000L);
            lesson.put("startime", format("yyyy-MM-dd HH:mm", begin));
            lesson.put("endtime", format("yyyy-MM-dd HH:mm", begin + (Integer) lesson.get("minutes") * 60000L));
        }
        LiveRoutes live = new LiveRoutes(s);
        s.route("mobile4000/live/listgroup", live::listRooms);
        s.route("mobile4000/live/livedetail", live::details);
        s.route("mobile4000/course/livelessonautoset", live::settings);
        s.route("mobile4000/course/getcsidinfo", live::suiteLessons);
        s.route("mobile4000/live/hetong", r -> {
            Map<String, Object> contract = s.store.table("contract").get(0);
            return Json.obj("title", contract.get("title"), "content", ((String) contract.get("content")).replace("\\n", "\n"));
        });
        s.route("mobile4000/live/listenerinlive", live::enterAsViewer);
        s.route("mobile4000/live/manageringroup", live::enterAsTeacher);
        s.route("mobile4000/live/heartbeat", live::heartbeat);
    }

    private Object listRooms(Req r) {
        int proType = r.intParam("protype", 0);
        int conType = r.intParam("contype", 0);
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : s.store.table("rooms")) {
            if ((proType == 0 || String.valueOf(proType).equals(room.get("proid")))
                    && (conType == 0 || ids(room).contains(String.valueOf(conType)))) {
                rooms.add(listItem(room));
            }
        }
        int order = r.intParam("order_by", 0);
        if (order == 1) {
            Collections.reverse(rooms);
        } else if (order == 2) {
            rooms.sort((a, b) -> Boolean.compare(b.get("is_live_state").equals(2), a.get("is_live_state").equals(2)));
        }
        Map<String, Object> reply = r.page(rooms, "list");
        reply.put("profession", withAll(s.store.table("professions")));
        reply.put("teachcontent", withAll(s.store.table("teachcontents")));
        reply.put("order_by", s.store.table("live_orders"));
        return reply;
    }

    /** is_live_state: 2 on air, 3 a lesson to come (live_time), 1 only the lesson count. */
    private Map<String, Object> listItem(Map<String, Object> room) {
        Map<String, Object> lesson = currentLesson(room);
        Map<String, Object> teacher = teacher(room);
        int state = onAir(room, lesson) ? 2 : lesson != null ? 3 : 1;
        return Json.obj("roomid", room.get("roomid"), "crid", room.get("crid"), "group_id", room.get("group_id"),
                "title", room.get("title"), "pic", room.get("pic"), "teacher_name", teacher.get("nick"),
                "yusi_tid", room.get("uid"), "tencent_tid", teacher.get("tid"),
                "live_time", lesson == null ? "" : lesson.get("startime"),
                "live_num", lessons(room.get("group_id")).size(), "is_live_state", state,
                "csid", lesson == null ? "" : lesson.get("csid"));
    }

    private Object details(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> room = room(r);
        Map<String, Object> lesson = currentLesson(room);
        Map<String, Object> teacher = teacher(room);
        Map<String, Object> suite = s.store.find("suites", "cid", room.get("group_id"));
        long begin = lesson == null ? 0 : (Long) lesson.get("start_ms");
        long end = lesson == null ? 0 : (Long) lesson.get("end_ms");
        return Json.obj("detail", Json.obj("crid", room.get("crid"), "csid", value(lesson, "csid"),
                "live_num", String.valueOf(lessons(room.get("group_id")).size()),
                "case_title", suite == null ? "" : suite.get("title"), "teacher_name", teacher.get("nick"),
                "pic", room.get("pic"), "live_startime", value(lesson, "startime"), "group_id", room.get("group_id"),
                "cs_is_on_live", onAir(room, lesson) ? "1" : "0", "live_endtime", value(lesson, "endtime"),
                "teacher_icon", teacher.get("picture"), "tencent_tid", teacher.get("tid"),
                "is_need_buy_live", needsBuying(user, room, lesson), "yusi_tid", room.get("uid"),
                "roomid", room.get("roomid"), "liveroom_title", room.get("title"),
                "schedule_title", value(lesson, "title"),
                "show_live_time", lesson == null ? "" : format("HH:mm", begin) + "-" + format("HH:mm", end),
                "show_live_date_and_week", lesson == null ? "" : format("M月d日 EEEE", begin),
                "schedule_content", value(lesson, "content"), "more_html", room.get("intro")));
    }

    /** The teacher's room (list is null until one is saved), with the majors and types to pick. */
    private Object settings(Req r) {
        Map<String, Object> user = r.requireUser();
        if (!Boolean.TRUE.equals(user.get("is_teacher"))) throw new ApiError(2, "认证教师后才可以开设直播课");
        Map<String, Object> room = s.store.find("rooms", "uid", user.get("userid"));
        List<Map<String, Object>> majors = new ArrayList<>();
        for (Map<String, Object> major : s.store.table("professions")) {
            majors.add(Json.obj("typeid", major.get("typeid"), "title", major.get("title"), "icon", major.get("icon"),
                    "is_selected", room != null && String.valueOf(major.get("typeid")).equals(room.get("proid"))));
        }
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> type : s.store.table("teachcontents")) {
            types.add(Json.obj("typeid", type.get("typeid"), "title", type.get("title"), "icon", type.get("icon"),
                    "is_selected", room != null && ids(room).contains(String.valueOf(type.get("typeid")))));
        }
        Map<String, Object> list = null;
        if (room != null) {
            Map<String, Object> suite = s.store.find("suites", "cid", room.get("group_id"));
            List<Map<String, Object>> lessons = new ArrayList<>();
            for (Map<String, Object> lesson : lessons(room.get("group_id"))) {
                lessons.add(lessonFields(lesson));
            }
            list = Json.obj("crid", room.get("crid"), "title", room.get("title"), "pictrue", room.get("pic"),
                    "roomid", room.get("roomid"),
                    "case_info", suite == null ? null : Json.obj("cid", suite.get("cid"), "title", suite.get("title")),
                    "csid_info", lessons);
        }
        return Json.obj("profession_info", majors, "teachcontent_info", types, "tid", user.get("tid"), "list", list);
    }

    /** One of the teacher's own suites, its lessons numbered and each with a share link. */
    private Object suiteLessons(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> suite = s.store.find("suites", "cid", r.param("cid"));
        if (suite == null || !suite.get("uid").equals(user.get("userid"))) throw new ApiError(3, "课程套餐不存在");
        Map<String, Object> room = s.store.find("rooms", "group_id", suite.get("cid"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> lesson : lessons(suite.get("cid"))) {
            Map<String, Object> item = lessonFields(lesson);
            item.put("xuhao", String.valueOf(items.size() + 1));
            item.put("share", Json.obj("title", lesson.get("title"), "url", s.base() + "share/live?csid=" + lesson.get("csid"),
                    "shareimg", room == null ? "" : room.get("pic"), "desc", lesson.get("content")));
            items.add(item);
        }
        return r.page(items, "list");
    }

    /** A viewer enters: the room's lesson now or next, whether it must be bought, and who watches. */
    private Object enterAsViewer(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> room = room(r);
        Map<String, Object> lesson = currentLesson(room);
        Map<String, Object> teacher = teacher(room);
        Set<String> audience = audiences.computeIfAbsent((String) room.get("crid"), k -> ConcurrentHashMap.newKeySet());
        audience.add((String) user.get("userid"));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> free : lessons(room.get("group_id"))) {
            if ((Double) free.get("price") == 0 && (Long) free.get("end_ms") > System.currentTimeMillis()) {
                cards.add(Json.obj("csid", free.get("csid"), "title", free.get("title"), "intro", free.get("content"),
                        "startime", free.get("startime")));
            }
        }
        List<Map<String, Object>> all = lessons(room.get("group_id"));
        Map<String, Object> reply = Json.obj("collect", collect(user, room), "endtime", value(lesson, "endtime"),
                "is_buyed_this_live_course", lesson != null && bought(user, lesson),
                "card_csinfo", cards, "hand_state", room.getOrDefault("hand_state", 0),
                "is_on_live", onAir(room, lesson) ? 1 : 0, "price", lesson == null ? 0.0 : lesson.get("price"),
                "imgroup_info", Json.obj("tencent_gid", room.get("roomid")), "teacher_name", teacher.get("nick"),
                "startime_millisecond", lesson == null ? 0L : lesson.get("start_ms"),
                "is_need_buy_live", needsBuying(user, room, lesson), "schedule_title", value(lesson, "title"),
                "all_zhujiao", new ArrayList<>(), "startime", value(lesson, "startime"),
                "teacher_icon", teacher.get("picture"), "csid", value(lesson, "csid"), "course_title", room.get("title"),
                "has_next_course", lesson != null && all.indexOf(lesson) < all.size() - 1, "share", share(room),
                "number", audience.size(), "tid", teacher.get("tid"),
                "card_title", cards.isEmpty() ? "" : "免费试听课 " + cards.size() + " 节",
                "schedule_content", value(lesson, "content"), "member_state", "0");
        return reply;
    }

    /** The room's teacher enters a lesson of the room's suite that has not ended. */
    private Object enterAsTeacher(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> room = room(r);
        if (!room.get("uid").equals(user.get("userid"))) throw new ApiError(4, "只有本直播间的老师可以开播");
        if (!room.get("group_id").equals(r.param("group_id"))) throw new ApiError(5, "课程套餐与直播间不符");
        Map<String, Object> lesson = s.store.find("lessons", "csid", r.param("csid"));
        if (lesson == null || !lesson.get("cid").equals(room.get("group_id"))) throw new ApiError(6, "课程不存在");
        long now = System.currentTimeMillis();
        if ((Long) lesson.get("end_ms") <= now) throw new ApiError(7, "本节课已结束");
        synchronized (s.store) {
            room.put("live_csid", lesson.get("csid"));
        }
        Map<String, Object> teacher = teacher(room);
        return Json.obj("cs_info", Json.obj("startime", lesson.get("startime"), "cid", lesson.get("cid"),
                        "title", lesson.get("title"), "endtime", lesson.get("endtime"),
                        "reprice", String.valueOf(lesson.get("reprice")), "price", String.valueOf(lesson.get("price")),
                        "daojishi_second", Math.max(0, ((Long) lesson.get("start_ms") - now) / 1000),
                        "startime_millisecond", lesson.get("start_ms"), "is_free_live", (Double) lesson.get("price") == 0),
                "userinfo", Json.obj("teacher_icon", teacher.get("picture"), "teacher_name", teacher.get("nick"),
                        "tid", teacher.get("tid")),
                "share", share(room), "collect", collect(user, room));
    }

    /** The teacher's beat for the lesson entered: it is on air while the beats keep coming. */
    private Object heartbeat(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> lesson = s.store.find("lessons", "csid", r.param("csid"));
        Map<String, Object> room = lesson == null ? null : s.store.find("rooms", "group_id", lesson.get("cid"));
        if (room == null || !room.get("uid").equals(user.get("userid"))) throw new ApiError(4, "只有本直播间的老师可以开播");
        if (!lesson.get("csid").equals(room.get("live_csid"))) throw new ApiError(8, "请先进入直播间");
        synchronized (s.store) {
            room.put("beat_ms", System.currentTimeMillis());
            room.put("hand_state", r.intParam("hand_state", 0));
        }
        return Json.obj("code", 0);
    }

    private Map<String, Object> room(Req r) {
        Map<String, Object> room = s.store.find("rooms", "crid", r.required("crid", "请选择直播间"));
        if (room == null) throw new ApiError(1, "直播间不存在");
        return room;
    }

    private Map<String, Object> teacher(Map<String, Object> room) {
        return s.store.find("users", "userid", room.get("uid"));
    }

    private List<Map<String, Object>> lessons(Object cid) {
        List<Map<String, Object>> lessons = s.store.where("lessons", "cid", cid);
        lessons.sort((a, b) -> Long.compare((Long) a.get("start_ms"), (Long) b.get("start_ms")));
        return lessons;
    }

    /** The suite's lesson on now, else the next one; null when all have ended. */
    private Map<String, Object> currentLesson(Map<String, Object> room) {
        for (Map<String, Object> lesson : lessons(room.get("group_id"))) {
            if ((Long) lesson.get("end_ms") > System.currentTimeMillis()) return lesson;
        }
        return null;
    }

    private boolean onAir(Map<String, Object> room, Map<String, Object> lesson) {
        Object beat = room.get("beat_ms");
        return lesson != null && lesson.get("csid").equals(room.get("live_csid")) && beat != null
                && System.currentTimeMillis() - (Long) beat < BEAT_TIMEOUT_MS;
    }

    private boolean bought(Map<String, Object> user, Map<String, Object> lesson) {
        for (Map<String, Object> buy : s.store.where("live_buys", "uid", user.get("userid"))) {
            if (buy.get("csid").equals(lesson.get("csid"))) return true;
        }
        return false;
    }

    /** A paid lesson must be bought by anyone but its teacher. */
    private boolean needsBuying(Map<String, Object> user, Map<String, Object> room, Map<String, Object> lesson) {
        return lesson != null && (Double) lesson.get("price") > 0 && !room.get("uid").equals(user.get("userid"))
                && !bought(user, lesson);
    }

    private Map<String, Object> collect(Map<String, Object> user, Map<String, Object> room) {
        List<Map<String, Object>> collects = s.store.where("live_collects", "crid", room.get("crid"));
        boolean mine = false;
        for (Map<String, Object> collect : collects) {
            mine |= collect.get("uid").equals(user.get("userid"));
        }
        return Json.obj("collect_num", collects.size(), "is_collect", mine);
    }

    private Map<String, Object> share(Map<String, Object> room) {
        return Json.obj("title", room.get("title"), "url", s.base() + "share/live?crid=" + room.get("crid"),
                "shareimg", room.get("pic"), "desc", room.get("title"));
    }

    private static Map<String, Object> lessonFields(Map<String, Object> lesson) {
        return Json.obj("cid", lesson.get("cid"), "title", lesson.get("title"), "content", lesson.get("content"),
                "startime", lesson.get("startime"), "endtime", lesson.get("endtime"), "csid", lesson.get("csid"),
                "startime_millisecond", String.valueOf(lesson.get("start_ms")));
    }

    private static List<String> ids(Map<String, Object> room) {
        return Arrays.asList(((String) room.get("content_ids")).split(","));
    }

    /** The filter list with "all" (type id 0) first, as the list's first row. */
    private static List<Map<String, Object>> withAll(List<Map<String, Object>> types) {
        List<Map<String, Object>> all = new ArrayList<>();
        all.add(Json.obj("typeid", 0, "title", "全部", "icon", ""));
        all.addAll(types);
        return all;
    }

    private static Object value(Map<String, Object> row, String column) {
        return row == null ? "" : row.get(column);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
