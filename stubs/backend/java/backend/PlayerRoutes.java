package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend routes of the player and downloads (play addresses, offline rights, play
 * progress, danmaku); data in player.txt, bought courses in shared.txt's orders.
 */
public final class PlayerRoutes {
    private final StandInServer s;

    private PlayerRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        s.store.load("player.txt");
        PlayerRoutes p = new PlayerRoutes(s);
        s.route("mobile3/index/video", p::videoUrls);
        s.route("mobile3057/index/listofflinecurseinfo", p::offlineRights);
        s.route("user/android/updatewatchtime", p::watchTime);
        s.route("barrage/index/get", p::barrages);
        s.route("barrage/index/add", p::addBarrage);
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    private Map<String, Object> course(Object tvid) {
        Map<String, Object> course = tvid == null ? null : s.store.find("courses", "tvid", tvid);
        if (course == null) throw new ApiError(1, "课程不存在");
        return course;
    }

    /** The signed-in user's paid order of the course, or null. */
    private Map<String, Object> paidOrder(Map<String, Object> user, Object tvid) {
        if (user == null) return null;
        for (Map<String, Object> order : s.store.where("orders", "userid", user.get("userid"))) {
            if ("tv".equals(order.get("type")) && String.valueOf(tvid).equals(order.get("goods_id")) && (Integer) order.get("status") == 1) {
                return order;
            }
        }
        return null;
    }

    private Map<String, Object> video(Req r) {
        Map<String, Object> course = course(r.param("tvid"));
        Map<String, Object> video = s.store.find("videos", "video_id", r.required("id", "请选择视频"));
        if (video == null || !video.get("tvid").equals(course.get("tvid"))) throw new ApiError(1, "视频不存在");
        return video;
    }

    /** A free episode for anyone; a paid one only for its course's buyers. */
    private Object videoUrls(Req r) {
        Map<String, Object> video = video(r);
        if (!(Boolean) video.get("is_free") && paidOrder(r.user(), video.get("tvid")) == null) throw new ApiError(2, "请先购买课程");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String clarity : new String[]{"hd", "sd"}) {
            list.add(Json.obj("typename", clarity, "url", s.base() + "files/video.mp4?vid=" + video.get("video_id") + "&clarity=" + clarity));
        }
        return Json.obj("list", list);
    }

    /**
     * For each asked course: the free episodes (kept offline always) and, for a buyer, the end of
     * the rights (bought + the course's days); buy 1 when it can be bought again.
     */
    private Object offlineRights(Req r) {
        Map<String, Object> user = r.requireUser();
        List<Map<String, Object>> data = new ArrayList<>();
        for (String tvid : r.required("ids", "请选择课程").split(",")) {
            Map<String, Object> course = s.store.find("courses", "tvid", tvid);
            Map<String, Object> terms = s.store.find("offline_terms", "tvid", tvid);
            if (course == null || terms == null) continue;
            List<Object> free = new ArrayList<>();
            for (Map<String, Object> v : s.store.where("videos", "tvid", tvid)) {
                if ((Boolean) v.get("is_free")) free.add(v.get("video_id"));
            }
            Map<String, Object> order = paidOrder(user, tvid);
            String expired = "";
            if (order != null) {
                try {
                    long bought = format().parse((String) order.get("created")).getTime();
                    expired = format().format(new Date(bought + (Integer) terms.get("days") * 86400000L));
                } catch (ParseException e) {
                    throw new IllegalStateException(e);
                }
            }
            data.add(Json.obj("tvid", tvid, "list", free, "expired", expired, "offline", terms.get("offline"),
                    "vip", terms.get("vip"), "buy", Double.parseDouble((String) course.get("price")) > 0 ? 1 : 0));
        }
        return Json.obj("data", data);
    }

    /**
     * The players send the position in duration, the video's length in time and the seconds
     * watched since the last report in lasttime: the position is kept, the seconds added up.
     */
    private Object watchTime(Req r) {
        Map<String, Object> user = r.requireUser();
        Map<String, Object> video = video(r);
        Map<String, Object> w = null;
        for (Map<String, Object> row : s.store.where("watch", "userid", user.get("userid"))) {
            if (video.get("video_id").equals(row.get("vid"))) w = row;
        }
        if (w == null) {
            w = s.store.insert("watch", Json.obj("userid", user.get("userid"), "tvid", video.get("tvid"),
                    "vid", video.get("video_id"), "timesec", 0, "played", 0));
        }
        w.put("timesec", r.intParam("duration", 0));
        w.put("played", (Integer) w.get("played") + r.intParam("lasttime", 0));
        return Json.obj("code", 0);
    }

    /** A video's danmaku between st and et (ms; et 0: all), in time order. */
    private Object barrages(Req r) {
        int from = r.intParam("st", 0);
        int to = r.intParam("et", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : s.store.where("barrages", "vid", r.required("id", "请选择视频"))) {
            int ts = (Integer) b.get("ts");
            if (to <= 0 || ts >= from && ts <= to) list.add(Json.obj("content", b.get("content"), "ts", ts, "post_id", b.get("post_id")));
        }
        list.sort(Comparator.comparing(m -> (Integer) m.get("ts")));
        return Json.obj("list", list);
    }

    private Object addBarrage(Req r) {
        Map<String, Object> user = r.requireUser();
        String vid = r.required("id", "请选择视频");
        if (s.store.find("videos", "video_id", vid) == null) throw new ApiError(1, "视频不存在");
        String content = r.required("content", "请输入弹幕内容");
        s.store.insert("barrages", Json.obj("post_id", s.store.nextId("barrages", "post_id"), "vid", vid,
                "uid", user.get("userid"), "content", content, "ts", r.intParam("ts", 0)));
        return Json.obj("code", 0, "msg", "发送成功");
    }
}
