package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend routes of the home feed: operating slots, ads and entry icons, and the
 * students' posts; data in home.txt.
 */
public final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StandInServer s) {
        s.store.load("home.txt");
        s.route("mobile4000/index/operating", r -> Json.obj("code", 0, "datas", modules(s.store)));
        s.route("mobile4000/index/getoperating", r -> Json.obj("code", 0, "list", ads(s.store), "datas", types(s.store)));
        s.route("mobile4000/posts/index", r -> Json.obj("code", 0, "datas", posts(s.store)));
    }

    /** Each slot with its contents in order, at most in_num of them (0: all); in_num says how many came. */
    private static List<Map<String, Object>> modules(Store store) {
        List<Map<String, Object>> modules = new ArrayList<>();
        for (Map<String, Object> m : sorted(store.table("home_modules"))) {
            int max = (Integer) m.get("in_num");
            List<Map<String, Object>> contents = new ArrayList<>();
            for (Map<String, Object> c : sorted(store.where("home_contents", "ocid", m.get("ocid")))) {
                if (max > 0 && contents.size() == max) break;
                contents.add(Json.obj("crid", c.get("crid"), "default_color", c.get("default_color"),
                        "img_high", c.get("img_high"), "img_url", c.get("img_url"), "img_wide", c.get("img_wide"),
                        "inname", c.get("inname"), "ovid", c.get("ovid"), "student_num", c.get("student_num"),
                        "teacher_name", c.get("teacher_name"), "url", c.get("url")));
            }
            modules.add(Json.obj("ocid", m.get("ocid"), "in_name", m.get("in_name"), "in_type", m.get("in_type"),
                    "type", m.get("type"), "in_num", String.valueOf(contents.size()),
                    "in_numperlin", m.get("in_numperlin"), "in_content", contents));
        }
        return modules;
    }

    private static List<Map<String, Object>> ads(Store store) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> a : sorted(store.table("home_ads"))) {
            if ((Boolean) a.get("online")) {
                ads.add(Json.obj("img_url", a.get("img_url"), "img_wide", a.get("img_wide"),
                        "img_high", a.get("img_high"), "url", a.get("url")));
            }
        }
        return ads;
    }

    private static List<Map<String, Object>> types(Store store) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> t : sorted(store.table("home_types"))) {
            types.add(Json.obj("name", t.get("name"), "pic", t.get("pic"), "param", Json.obj("type", t.get("type"))));
        }
        return types;
    }

    /** Newest first, each with its author's name and picture. */
    private static List<Map<String, Object>> posts(Store store) {
        List<Map<String, Object>> rows = new ArrayList<>(store.table("posts"));
        rows.sort(Comparator.comparing((Map<String, Object> p) -> (String) p.get("createtime")).reversed());
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : rows) {
            Map<String, Object> user = store.find("users", "userid", p.get("uid"));
            Map<String, Object> video = "".equals(p.get("video_url")) ? null
                    : Json.obj("name", p.get("video_name"), "pic1", p.get("video_pic"), "url", p.get("video_url"),
                    "duration", p.get("video_duration"), "size", p.get("video_size"));
            posts.add(Json.obj("id", p.get("id"), "uid", p.get("uid"),
                    "username", user == null ? "" : user.get("nick"), "photo", user == null ? "" : user.get("picture"),
                    "content", p.get("content"), "createtime", p.get("createtime"), "position", p.get("position"),
                    "type", p.get("type"), "praises_num", p.get("praises_num"), "comments_num", p.get("comments_num"),
                    "roses_num", p.get("roses_num"), "video_info", video));
        }
        return posts;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        copy.sort(Comparator.comparing(row -> (Integer) row.get("sort")));
        return copy;
    }
}
