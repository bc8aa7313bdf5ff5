package backend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in backend: its fields, files and session.
 */
public class Req {
    public final String route;
    public final Map<String, String> params;
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    final StandInServer server;

    Req(StandInServer server, String route, Map<String, String> params) {
        this.server = server;
        this.route = route;
        this.params = params;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** A field that must be given and not be empty. */
    public String required(String name, String message) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) throw new ApiError(1, message);
        return value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    public String session() {
        return params.get("PHPSESSID");
    }

    /** The signed-in user's row, or null. */
    public Map<String, Object> user() {
        String userId = server.sessionUser(session());
        return userId == null ? null : server.store.find("users", "userid", userId);
    }

    public Map<String, Object> requireUser() {
        Map<String, Object> user = user();
        if (user == null) throw new ApiError(-1, "请先登录");
        return user;
    }

    /** One page of rows as the list requests read it: total_count, total_pages and the items. */
    public Map<String, Object> page(List<?> all, String listName) {
        int size = Math.max(1, intParam("pagesize", 20));
        int page = Math.max(1, intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return Json.obj("total_count", all.size(), "total_pages", (all.size() + size - 1) / size,
                listName, all.subList(from, to));
    }
}
