package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend routes of the wallet's income and cost records of the signed-in user; data in
 * income.txt (kind "income" or "pay"; record type 0 in a kind's types means all).
 */
public final class IncomeRoutes {
    private IncomeRoutes() {
    }

    static void register(StandInServer s) {
        s.store.load("income.txt");
        s.route("mobile4000/my/income", r -> records(s, r, "income"));
        s.route("mobile4000/my/pay", r -> records(s, r, "pay"));
    }

    /** One page of the user's records of the kind, newest first, of the given type or all. */
    private static Map<String, Object> records(StandInServer s, Req r, String kind) {
        Object userId = r.requireUser().get("userid");
        int type = r.intParam("type", 0);
        List<Map<String, Object>> types = new ArrayList<>();
        Map<Integer, String> titles = new HashMap<>();
        for (Map<String, Object> t : s.store.where("recordtypes", "kind", kind)) {
            types.add(Json.obj("title", t.get("title"), "type", t.get("type")));
            titles.put((Integer) t.get("type"), (String) t.get("title"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rec : s.store.where("records", "userid", userId)) {
            if (kind.equals(rec.get("kind")) && (type == 0 || type == (Integer) rec.get("type"))) {
                list.add(Json.obj("info", rec.get("info"), "paytime", rec.get("paytime"), "price", rec.get("price"),
                        "type", titles.get(rec.get("type"))));
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("paytime")).reversed());
        Map<String, Object> page = r.page(list, "list");
        return Json.obj("code", 0, "totalCount", page.get("total_count"), "totalPage", page.get("total_pages"),
                "type", types, "list", page.get("list"));
    }
}
