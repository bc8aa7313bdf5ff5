package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend routes of course discovery; data in courses.txt.
 */
public final class CourseRoutes {
    private CourseRoutes() {
    }

    static void register(StandInServer s) {
        s.store.load("courses.txt");
        // the video catalogue: filtered by major (protype) and kind (contype), 0 = all; sorted by order_by
        s.route("mobile4000/course/tv", r -> {
            int protype = r.intParam("protype", 0);
            int contype = r.intParam("contype", 0);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : s.store.table("courses")) {
                if ((protype == 0 || protype == (int) c.get("protype")) && (contype == 0 || contype == (int) c.get("contype"))) {
                    found.add(videoItem(c));
                }
            }
            int orderBy = r.intParam("order_by", 0);
            if (orderBy == 1) found.sort(Comparator.comparing((Map<String, Object> c) -> Integer.parseInt((String) c.get("num_watch"))).reversed());
            if (orderBy == 2) found.sort(Comparator.comparing((Map<String, Object> c) -> Integer.parseInt((String) c.get("tvid"))).reversed());
            Map<String, Object> reply = r.page(found, "datas");
            reply.put("profession", types(s.store, "profession"));
            reply.put("teachcontent", types(s.store, "teachcontent"));
            reply.put("order_by", types(s.store, "order_by"));
            return reply;
        });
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
}
