/*
 * Serves the live-lesson routes from in-memory tables. `register` loads live.txt, moves every
 * lesson's start and end onto the current minute plus its `start_min` offset, and maps each path
 * to a handler. The handlers share the store, which they lock for writes, and an audience set per
 * lesson (or per room while it has no current lesson). Going on air needs calls in a set order:
 * the teacher first enters a lesson, which sets the room's `live_csid`. Heartbeats then stamp
 * `beat_ms`, and the lesson counts as on air only while the last beat is under 90 seconds old.
 * Ending the lesson clears both values.
 */
package backend;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend routes of the live area: the room list, a room's details, the teacher's room
 * settings, suites and schedule, the contract and the intro, entering a room as a viewer or as its
 * teacher (whose heartbeat keeps the lesson on air), its members, gifts and end summary, replays
 * and watch reports, and the live lists of the Mine tab; data in live.txt. Bought rooms are paid
 * orders of type live (shared.txt), favourites its collections of type live.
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
        s.route("mobile4000/live/liveresult", live::endLive);
        s.route("mobile4000/live/updatelivewatchtime", r -> live.watched(r, "live"));
        s.route("mobile4000/live/updaterelivewatchtime", r -> live.watched(r, "replay"));
        s.route("mobile4000/live/relivein", live::replay);
        s.route("mobile4000/shop/lessonlive", live::teacherLessons);
        s.route("mobile4000/live/lessonlivemy", live::myRooms);
        s.route("mobile4000/live/lessonlivebuyed", live::boughtRooms);
        s.route("mobile4000/live/liveintro", r -> Json.obj("title", s.store.table("intro").get(0).get("title"),
                "content", s.store.table("intro_pages")));
        s.route("mobile4000/live/updategroup", live::saveRoom);
        s.route("mobile4000/course/casebyuid", live::suites);
        s.route("mobile4000/course/caseincrease", live::addSuite);
        s.route("mobile4000/course/schedule", live::schedule);
        s.route("mobile4000/course/scheduleincreasemore", live::saveSchedule);
        s.route("mobile4000/live/listmember", live::members);
        s.route("mobile4000/live/editmemberauthoridentity", live::editMember);
        s.route("mobile4006/live/memberofpublic", live::buyers);
        s.route("mobile4000/gift/gifttypelist", r -> Json.obj("jingbi", live.coins(r.requireUser()), "list", s.store.table("gifts")));
        s.route("mobile4000/gift/giftgiving", live::giveGift);
        s.route("collection/together/collectlive", r -> live.collect(r, true));
        s.route("collection/together/delcollectlive", r -> live.collect(r, false));
        s.route("mobile4000/user/getencentinfo", r -> {
            Map<String, Object> user = r.requireUser();
            if (!user.get("userid").equals(r.param("uid"))) throw new ApiError(20, "只能获取自己的直播账号");
            return Json.obj("datas", Json.obj("uid", user.get("userid"), "tid", user.get("tid"),
                    "sig", user.get("tencent_sig"), "pwd", user.get("tencent_sig")));
        });
    }

    /**
     * The Mine tab's live entry (startime, title, is_show_live_csid): shown to teachers, with their
     * room's lesson on now or next (2) or none yet (1); hidden (0) from others.
     */
    static Map<String, Object> mineEntry(StandInServer s, Map<String, Object> user) {
        Map<String, Object> room = s.store.find("rooms", "uid", user.get("userid"));
        Map<String, Object> lesson = room == null ? null : new LiveRoutes(s).currentLesson(room);
        int show = !Boolean.TRUE.equals(user.get("is_teacher")) ? 0 : lesson == null ? 1 : 2;
        return Json.obj("startime", value(lesson, "startime"), "title", value(lesson, "title"), "is_show_live_csid", show);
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
        Set<String> audience = audience(lesson == null ? room.get("crid") : lesson.get("csid"));
        audience.add((String) user.get("userid"));
        Map<String, Object> member = member(room, user.get("userid"));
        if (member == null && !room.get("uid").equals(user.get("userid"))) {
            member = s.store.insert("room_members", Json.obj("crid", room.get("crid"), "uid", user.get("userid"),
                    "identity", "0", "state", "0"));
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> free : lessons(room.get("group_id"))) {
            if ((Double) free.get("price") == 0 && (Long) free.get("end_ms") > System.currentTimeMillis()) {
                cards.add(Json.obj("csid", free.get("csid"), "title", free.get("title"), "intro", free.get("content"),
                        "startime", free.get("startime")));
            }
        }
        List<Map<String, Object>> all = lessons(room.get("group_id"));
        Map<String, Object> reply = Json.obj("collect", collect(user, room), "endtime", value(lesson, "endtime"),
                "is_buyed_this_live_course", lesson != null && bought(user, room, lesson),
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
                "schedule_content", value(lesson, "content"), "member_state", member == null ? "0" : member.get("state"));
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

    /** The teacher ends the lesson on air: it goes off air, and the summary counts its audience and gifts. */
    private Object endLive(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> lesson = lesson(r);
        Map<String, Object> room = roomOf(lesson);
        if (room == null || !room.get("uid").equals(user.get("userid"))) throw new ApiError(4, "只有本直播间的老师可以开播");
        if (!lesson.get("csid").equals(room.get("live_csid"))) throw new ApiError(8, "请先进入直播间");
        synchronized (s.store) {
            room.remove("live_csid");
            room.remove("beat_ms");
        }
        Map<Object, Map<String, Object>> gifts = new LinkedHashMap<>();
        double coins = 0;
        for (Map<String, Object> sent : s.store.where("gift_sends", "csid", lesson.get("csid"))) {
            Map<String, Object> gift = s.store.find("gifts", "ggid", sent.get("ggid"));
            Map<String, Object> row = gifts.computeIfAbsent(sent.get("ggid"), k -> Json.obj("icon", gift.get("icon"),
                    "gdid", gift.get("ggid"), "title", gift.get("title"), "num", 0, "total", 0));
            row.put("num", (Integer) row.get("num") + 1);
            row.put("total", (Integer) row.get("total") + (int) (double) (Double) sent.get("num"));
            coins += (Double) sent.get("num");
        }
        int watching = 0;
        for (Map<String, Object> watch : s.store.where("watches", "csid", lesson.get("csid"))) {
            if ("live".equals(watch.get("kind"))) watching++;
        }
        return Json.obj("list", Json.obj("alumni_num", audience(lesson.get("csid")).size(), "watching_total", watching,
                "jingbi_total", coins, "gift", new ArrayList<>(gifts.values())));
    }

    /** One watch report of the signed-in user for a lesson, live or replayed. */
    private Object watched(Req r, String kind) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> lesson = lesson(r);
        s.store.insert("watches", Json.obj("uid", user.get("userid"), "csid", lesson.get("csid"), "kind", kind));
        return Json.obj("code", 0);
    }

    /** An ended lesson's recorded segments, for its teacher, buyers, or anyone when the replay is free. */
    private Object replay(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> lesson = lesson(r);
        Map<String, Object> room = roomOf(lesson);
        if (room == null || ((String) lesson.get("replay")).isEmpty() || (Long) lesson.get("end_ms") > System.currentTimeMillis()) {
            throw new ApiError(9, "本节课暂无回放");
        }
        if ((Double) lesson.get("reprice") > 0 && !room.get("uid").equals(user.get("userid")) && !bought(user, room, lesson)) {
            throw new ApiError(10, "请先购买本节课的回放");
        }
        List<String> urls = new ArrayList<>();
        for (String name : ((String) lesson.get("replay")).split(",")) {
            urls.add(s.base() + "files/" + name);
        }
        Map<String, Object> teacher = teacher(room);
        return Json.obj("watch_num", watchers(lesson), "tencent_gid", room.get("roomid"),
                "teacher_info", Json.obj("tid", room.get("uid"), "teacher_name", teacher.get("nick"), "teacher_icon", teacher.get("picture")),
                "collect", collect(user, room), "share", share(room), "schedule", Json.obj("title", lesson.get("title")),
                "video_url", urls);
    }

    /**
     * A teacher's lessons by suite. A lesson not ended sells at its live price, an ended one with a
     * replay at its replay price; a lesson's buyers (or the whole room's) and its teacher need not buy, and watch replays.
     */
    private Object teacherLessons(Req r) {
        Map<String, Object> user = r.user();
        String tid = r.required("tid", "请选择老师");
        Map<String, Object> room = s.store.find("rooms", "uid", tid);
        boolean mine = user != null && tid.equals(user.get("userid"));
        long now = System.currentTimeMillis();
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> suite : s.store.where("suites", "uid", tid)) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> lesson : lessons(suite.get("cid"))) {
                boolean ended = (Long) lesson.get("end_ms") <= now;
                boolean replay = ended && !((String) lesson.get("replay")).isEmpty();
                double price = (Double) lesson.get(ended ? "reprice" : "price");
                boolean paid = mine || user != null && room != null && bought(user, room, lesson);
                items.add(Json.obj("csid", lesson.get("csid"), "title", lesson.get("title"), "startime", lesson.get("startime"),
                        "endtime", lesson.get("endtime"), "xuhao", items.size(), "watch_num", watchers(lesson),
                        "is_on_live", room != null && onAir(room, lesson) ? 1 : 0, "is_live", !ended,
                        "is_need_buy", price > 0 && !paid && (!ended || replay), "is_can_watch", replay && (paid || price == 0),
                        "buy_price", price, "buy_old_price", lesson.get("old_price"), "livePrice", lesson.get("price"),
                        "rebroadcastPrice", lesson.get("reprice"), "buy_show_live_state", ended ? 2 : 1));
            }
            if (!items.isEmpty()) groups.add(Json.obj("title", suite.get("title"), "cid", suite.get("cid"), "list", items));
        }
        Map<String, Object> reply = r.page(groups, "list");
        reply.put("crid", room == null ? "" : room.get("crid"));
        reply.put("is_anchor", mine ? 1 : 0);
        return reply;
    }

    /** The signed-in teacher's own rooms, each with its number of buyers. */
    private Object myRooms(Req r) {
        Map<String, Object> user = r.requireUser();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> room : s.store.where("rooms", "uid", user.get("userid"))) {
            Map<String, Object> item = listItem(room);
            item.put("buy_num", String.valueOf(buyers(room).size()));
            item.put("memberNum", s.store.where("room_members", "crid", room.get("crid")).size());
            items.add(item);
        }
        Map<String, Object> reply = r.page(items, "list");
        reply.put("is_certify", user.get("is_teacher"));
        reply.put("certify_h5_url", s.base() + "files/certify.html");
        return reply;
    }

    private Object boughtRooms(Req r) {
        Map<String, Object> user = r.requireUser();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> room : s.store.table("rooms")) {
            if (bought(user, room)) items.add(listItem(room));
        }
        return r.page(items, "list");
    }

    /** Saves the teacher's room (made on the first save): name, suite, major, types and cover. */
    private Object saveRoom(Req r) {
        Map<String, Object> user = requireTeacher(r);
        String title = r.required("title", "请输入直播间名称");
        Map<String, Object> suite = ownSuite(user, r.required("group_id", "请先选择课程套餐"));
        Map<String, Object> room = s.store.find("rooms", "uid", user.get("userid"));
        String crid = r.param("crid");
        if (crid != null && !crid.isEmpty() && (room == null || !crid.equals(room.get("crid")))) {
            throw new ApiError(1, "直播间不存在");
        }
        synchronized (s.store) {
            if (room == null) {
                int id = s.store.nextId("rooms", "crid");
                room = s.store.insert("rooms", Json.obj("crid", String.valueOf(id), "uid", user.get("userid"),
                        "pic", s.base() + "files/live_cover.png", "roomid", String.valueOf(50000 + id), "intro", ""));
            }
            room.put("title", title);
            room.put("group_id", suite.get("cid"));
            room.put("proid", r.param("proid") == null ? "" : r.param("proid"));
            room.put("content_ids", r.param("content_ids") == null ? "" : r.param("content_ids"));
            if (r.files.containsKey("v_pop_pic")) {
                room.put("pic", s.keepFile(r.fileNames.get("v_pop_pic"), r.files.get("v_pop_pic")));
            } else if (r.param("pic") != null && !r.param("pic").isEmpty()) {
                room.put("pic", r.param("pic"));
            }
        }
        return Json.obj("code", 0, "msg", "保存成功");
    }

    private Object suites(Req r) {
        Map<String, Object> user = r.requireUser();
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Map<String, Object> suite : s.store.where("suites", "uid", user.get("userid"))) {
            datas.add(Json.obj("cid", suite.get("cid"), "title", suite.get("title")));
        }
        return Json.obj("datas", datas);
    }

    /** A new suite of the teacher's; the reply carries the caller's session on, as every reply may. */
    private Object addSuite(Req r) {
        Map<String, Object> user = requireTeacher(r);
        String title = r.param("title") == null ? "" : r.param("title").trim();
        if (title.isEmpty()) throw new ApiError(1, "请输入套餐名称");
        int cid;
        synchronized (s.store) {
            cid = s.store.nextId("suites", "cid");
            s.store.insert("suites", Json.obj("cid", String.valueOf(cid), "uid", user.get("userid"), "title", title));
        }
        return Json.obj("code", 0, "msg", "添加成功", "PHPSESSID", r.session(), "cid", cid);
    }

    private Object schedule(Req r) {
        Map<String, Object> suite = ownSuite(r.requireUser(), r.param("cid"));
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Map<String, Object> lesson : lessons(suite.get("cid"))) {
            datas.add(Json.obj("csid", lesson.get("csid"), "title", lesson.get("title"), "startime", lesson.get("startime"),
                    "endtime", lesson.get("endtime"), "livePrice", money((Double) lesson.get("price")),
                    "rebroadcastPrice", money((Double) lesson.get("reprice")), "content", lesson.get("content")));
        }
        return r.page(datas, "datas");
    }

    /**
     * Saves a suite's schedule from the JSON rows in "info": a row with a csid changes that lesson,
     * one without adds a lesson. Every row is checked before any is stored.
     */
    private Object saveSchedule(Req r) {
        Map<String, Object> user = r.requireUser();
        List<Map<String, String>> rows = parseRows(r.required("info", "还没有添加课程"));
        if (rows.isEmpty()) throw new ApiError(1, "还没有添加课程");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-M-d H:m", Locale.CHINA);
        time.setLenient(false);
        List<Map<String, Object>> changes = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> row = rows.get(i);
            String n = "第" + (i + 1) + "节课";
            Map<String, Object> suite = ownSuite(user, row.get("cid"));
            Map<String, Object> lesson = row.get("csid") == null ? null : s.store.find("lessons", "csid", row.get("csid"));
            if (row.get("csid") != null && (lesson == null || !lesson.get("cid").equals(suite.get("cid")))) {
                throw new ApiError(12, n + "不存在");
            }
            if (row.get("title") == null || row.get("title").isEmpty()) throw new ApiError(13, n + "的名称不能为空");
            long start, end;
            try {
                start = time.parse(row.get("startime")).getTime();
                end = time.parse(row.get("endtime")).getTime();
            } catch (ParseException | NullPointerException e) {
                throw new ApiError(14, "请选择" + n + "的开始和结束时间");
            }
            if (end <= start) throw new ApiError(15, n + "的结束时间要晚于开始时间");
            double price, reprice;
            try {
                price = row.get("price") == null || row.get("price").isEmpty() ? 0 : Double.parseDouble(row.get("price"));
                reprice = row.get("reprice") == null || row.get("reprice").isEmpty() ? 0 : Double.parseDouble(row.get("reprice"));
            } catch (NumberFormatException e) {
                throw new ApiError(16, n + "的价格不正确");
            }
            changes.add(Json.obj("lesson", lesson, "cid", suite.get("cid"), "title", row.get("title"),
                    "content", row.get("content") == null ? "" : row.get("content"), "start_ms", start, "end_ms", end,
                    "startime", format("yyyy-MM-dd HH:mm", start), "endtime", format("yyyy-MM-dd HH:mm", end),
                    "price", price, "reprice", reprice));
        }
        List<Map<String, Object>> csids = new ArrayList<>();
        synchronized (s.store) {
            for (Map<String, Object> change : changes) {
                @SuppressWarnings("unchecked")
                Map<String, Object> lesson = (Map<String, Object>) change.remove("lesson");
                if (lesson == null) {
                    lesson = s.store.insert("lessons", Json.obj("csid", String.valueOf(s.store.nextId("lessons", "csid")),
                            "old_price", change.get("price"), "replay", ""));
                }
                lesson.putAll(change);
                csids.add(Json.obj("csid", lesson.get("csid")));
            }
        }
        return Json.obj("code", 0, "msg", "保存成功", "datas", csids);
    }

    /** The room's teacher, then its members, by a part of the name; with the caller's own identity. */
    private Object members(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> room = room(r);
        String self = identity(room, user.get("userid"));
        if (self == null) throw new ApiError(17, "你不是本直播间的成员");
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(Json.obj("uid", room.get("uid"), "identity", "4096", "state", "0"));
        rows.addAll(s.store.where("room_members", "crid", room.get("crid")));
        String name = r.param("username") == null ? "" : r.param("username");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> member = s.store.find("users", "userid", row.get("uid"));
            if (!((String) member.get("nick")).contains(name)) continue;
            items.add(Json.obj("crid", room.get("crid"), "stuid", row.get("uid"), "name", member.get("nick"),
                    "state", row.get("state"), "state_title", "1".equals(row.get("state")) ? "已禁言" : "正常",
                    "identity", row.get("identity"), "identity_title", identityTitle((String) row.get("identity")),
                    "uid", row.get("uid"), "avatar", member.get("picture"), "tencent_uid", member.get("tid")));
        }
        Map<String, Object> reply = r.page(items, "list");
        reply.put("self_identity", self);
        return reply;
    }

    /** The teacher makes a student an assistant or back; the teacher and assistants mute students. */
    private Object editMember(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> room = room(r);
        String self = identity(room, user.get("userid"));
        Map<String, Object> target = member(room, r.required("stuid", "请选择成员"));
        if (target == null) throw new ApiError(18, "成员不存在");
        String identity = r.param("identity");
        String state = r.param("state");
        synchronized (s.store) {
            if (identity != null) {
                if (!"4096".equals(self)) throw new ApiError(11, "只有老师可以设置助教");
                if (!identity.equals("0") && !identity.equals("2048")) throw new ApiError(19, "身份不正确");
                target.put("identity", identity);
                return Json.obj("code", 0, "msg", identity.equals("0") ? "已设为学生" : "已设为助教");
            }
            if (state == null || !state.equals("0") && !state.equals("1")) throw new ApiError(19, "请选择禁言或解禁");
            if (!"4096".equals(self) && !("2048".equals(self) && "0".equals(target.get("identity")))) {
                throw new ApiError(11, "没有禁言该成员的权限");
            }
            target.put("state", state);
            return Json.obj("code", 0, "msg", state.equals("1") ? "已禁言" : "已解禁");
        }
    }

    /** The buyers of the room whose IM group is tencent_gid, for its teacher, by a part of the name. */
    private Object buyers(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> room = s.store.find("rooms", "roomid", r.required("tencent_gid", "请选择直播间"));
        if (room == null) throw new ApiError(1, "直播间不存在");
        if (!room.get("uid").equals(user.get("userid"))) throw new ApiError(4, "只有本直播间的老师可以查看");
        String name = r.param("name") == null ? "" : r.param("name");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> order : buyers(room)) {
            Map<String, Object> buyer = s.store.find("users", "userid", order.get("userid"));
            if (((String) buyer.get("nick")).contains(name)) {
                items.add(Json.obj("name", buyer.get("nick"), "icon", buyer.get("picture"), "gu_id", order.get("order_id"),
                        "uid", buyer.get("userid")));
            }
        }
        Map<String, Object> reply = r.page(items, "list");
        reply.put("total_count", String.valueOf(reply.get("total_count")));
        reply.put("total_pages", String.valueOf(reply.get("total_pages")));
        return reply;
    }

    /** A gift to the teacher of a lesson on air, paid in coins; the reply gives the coins left. */
    private Object giveGift(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> gift = s.store.find("gifts", "ggid", r.required("ggid", "请选择礼物"));
        if (gift == null) throw new ApiError(21, "礼物不存在");
        Map<String, Object> lesson = lesson(r);
        Map<String, Object> room = roomOf(lesson);
        if (room == null || !onAir(room, lesson)) throw new ApiError(22, "老师还没有开播");
        if (room.get("uid").equals(user.get("userid"))) throw new ApiError(23, "不能给自己送礼物");
        double price = (Double) gift.get("num");
        synchronized (s.store) {
            Map<String, Object> wallet = s.store.find("wallets", "userid", user.get("userid"));
            if (wallet == null || (Integer) wallet.get("coin") < price) throw new ApiError(24, "您的鲸币数量不足");
            wallet.put("coin", (int) ((Integer) wallet.get("coin") - price));
            s.store.insert("gift_sends", Json.obj("uid", user.get("userid"), "csid", lesson.get("csid"),
                    "ggid", gift.get("ggid"), "num", price));
        }
        return Json.obj("code", 0, "jingbi", coins(user));
    }

    double coins(Map<String, Object> user) {
        Map<String, Object> wallet = s.store.find("wallets", "userid", user.get("userid"));
        return wallet == null ? 0 : (Integer) wallet.get("coin");
    }

    private Object collect(Req r, boolean add) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> room = room(r);
        synchronized (s.store) {
            Map<String, Object> mine = null;
            for (Map<String, Object> row : collections(room)) {
                if (row.get("userid").equals(user.get("userid"))) mine = row;
            }
            if (add && mine != null) throw new ApiError(25, "已经收藏过了");
            if (!add && mine == null) throw new ApiError(26, "还没有收藏");
            if (add) {
                s.store.insert("collections", Json.obj("userid", user.get("userid"), "type", "live", "id", room.get("crid"),
                        "created", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())));
            } else {
                s.store.table("collections").remove(mine);
            }
        }
        return Json.obj("code", 0, "msg", add ? "收藏成功" : "已取消收藏");
    }

    private Map<String, Object> room(Req r) {
        Map<String, Object> room = s.store.find("rooms", "crid", r.required("crid", "请选择直播间"));
        if (room == null) throw new ApiError(1, "直播间不存在");
        return room;
    }

    private Set<String> audience(Object key) {
        return audiences.computeIfAbsent(String.valueOf(key), k -> ConcurrentHashMap.newKeySet());
    }

    private Map<String, Object> lesson(Req r) {
        Map<String, Object> lesson = s.store.find("lessons", "csid", r.required("csid", "请选择课程"));
        if (lesson == null) throw new ApiError(6, "课程不存在");
        return lesson;
    }

    private Map<String, Object> roomOf(Map<String, Object> lesson) {
        return s.store.find("rooms", "group_id", lesson.get("cid"));
    }

    /** How many users watched the lesson, live or replayed. */
    private int watchers(Map<String, Object> lesson) {
        Set<Object> users = new LinkedHashSet<>();
        for (Map<String, Object> watch : s.store.where("watches", "csid", lesson.get("csid"))) {
            users.add(watch.get("uid"));
        }
        return users.size();
    }

    /** The room's paid live orders, one a buyer. */
    private List<Map<String, Object>> buyers(Map<String, Object> room) {
        Map<Object, Map<String, Object>> orders = new LinkedHashMap<>();
        for (Map<String, Object> order : s.store.where("orders", "goods_id", room.get("crid"))) {
            if ("live".equals(order.get("type")) && Integer.valueOf(1).equals(order.get("status"))) {
                orders.putIfAbsent(order.get("userid"), order);
            }
        }
        return new ArrayList<>(orders.values());
    }

    private Map<String, Object> member(Map<String, Object> room, Object uid) {
        for (Map<String, Object> row : s.store.where("room_members", "crid", room.get("crid"))) {
            if (row.get("uid").equals(uid)) return row;
        }
        return null;
    }

    /** 4096 for the room's teacher, a member's identity, null for anyone else. */
    private String identity(Map<String, Object> room, Object uid) {
        if (room.get("uid").equals(uid)) return "4096";
        Map<String, Object> member = member(room, uid);
        return member == null ? null : (String) member.get("identity");
    }

    private static String identityTitle(String identity) {
        return "4096".equals(identity) ? "老师" : "2048".equals(identity) ? "助教" : "学生";
    }

    private Map<String, Object> requireTeacher(Req r) {
        Map<String, Object> user = r.requireUser();
        if (!Boolean.TRUE.equals(user.get("is_teacher"))) throw new ApiError(2, "认证教师后才可以开设直播课");
        return user;
    }

    private Map<String, Object> ownSuite(Map<String, Object> user, String cid) {
        Map<String, Object> suite = s.store.find("suites", "cid", cid);
        if (suite == null || !suite.get("uid").equals(user.get("userid"))) throw new ApiError(3, "课程套餐不存在");
        return suite;
    }

    private static String money(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /** The rows of a JSON array of flat objects, every value as text (null for JSON null). */
    static List<Map<String, String>> parseRows(String json) {
        List<Map<String, String>> rows = new ArrayList<>();
        int[] at = {0};
        expect(json, at, '[');
        while (skip(json, at) != ']') {
            expect(json, at, '{');
            Map<String, String> row = new LinkedHashMap<>();
            while (skip(json, at) != '}') {
                String key = string(json, at);
                expect(json, at, ':');
                skip(json, at);
                if (json.charAt(at[0]) == '"') {
                    row.put(key, string(json, at));
                } else {
                    int start = at[0];
                    while (",}] \n\r\t".indexOf(json.charAt(at[0])) < 0) at[0]++;
                    String value = json.substring(start, at[0]);
                    row.put(key, value.equals("null") ? null : value);
                }
                if (skip(json, at) == ',') at[0]++;
            }
            at[0]++;
            rows.add(row);
            if (skip(json, at) == ',') at[0]++;
        }
        return rows;
    }

    private static char skip(String json, int[] at) {
        while (at[0] < json.length() && Character.isWhitespace(json.charAt(at[0]))) at[0]++;
        if (at[0] >= json.length()) throw new ApiError(1, "数据格式错误");
        return json.charAt(at[0]);
    }

    private static void expect(String json, int[] at, char c) {
        if (skip(json, at) != c) throw new ApiError(1, "数据格式错误");
        at[0]++;
    }

    private static String string(String json, int[] at) {
        expect(json, at, '"');
        StringBuilder sb = new StringBuilder();
        for (char c; (c = json.charAt(at[0]++)) != '"'; ) {
            if (c == '\\') {
                c = json.charAt(at[0]++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(at[0], at[0] + 4), 16);
                    at[0] += 4;
                } else if ("nrtbf".indexOf(c) >= 0) {
                    c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                }
            }
            sb.append(c);
        }
        return sb.toString();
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

    /** The room is among the user's bought ones with a paid order of type live for its crid (for it whole, or for lessons). */
    private boolean bought(Map<String, Object> user, Map<String, Object> room) {
        for (Map<String, Object> order : s.store.where("orders", "userid", user.get("userid"))) {
            if ("live".equals(order.get("type")) && room.get("crid").equals(order.get("goods_id"))
                    && Integer.valueOf(1).equals(order.get("status"))) return true;
        }
        return false;
    }

    /** The lesson is bought when it was paid for (live_buys), or its whole room was: a paid live order naming no lessons. */
    private boolean bought(Map<String, Object> user, Map<String, Object> room, Map<String, Object> lesson) {
        for (Map<String, Object> buy : s.store.where("live_buys", "uid", user.get("userid"))) {
            if (lesson.get("csid").equals(buy.get("csid"))) return true;
        }
        for (Map<String, Object> order : s.store.where("orders", "userid", user.get("userid"))) {
            Map<String, Object> extras = s.store.find("order_extras", "order_id", order.get("order_id"));
            if ("live".equals(order.get("type")) && room.get("crid").equals(order.get("goods_id"))
                    && Integer.valueOf(1).equals(order.get("status"))
                    && (extras == null || ((String) extras.get("csids")).isEmpty())) return true;
        }
        return false;
    }

    /** A paid lesson must be bought by anyone but its teacher. */
    private boolean needsBuying(Map<String, Object> user, Map<String, Object> room, Map<String, Object> lesson) {
        return lesson != null && (Double) lesson.get("price") > 0 && !room.get("uid").equals(user.get("userid"))
                && !bought(user, room, lesson);
    }

    private List<Map<String, Object>> collections(Map<String, Object> room) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : s.store.where("collections", "id", room.get("crid"))) {
            if ("live".equals(row.get("type"))) found.add(row);
        }
        return found;
    }

    private Map<String, Object> collect(Map<String, Object> user, Map<String, Object> room) {
        boolean mine = false;
        for (Map<String, Object> row : collections(room)) {
            mine |= row.get("userid").equals(user.get("userid"));
        }
        return Json.obj("collect_num", collections(room).size(), "is_collect", mine);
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
