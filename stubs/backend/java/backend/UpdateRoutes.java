package backend;

import java.util.Map;

/**
 * Stand-in backend route of the update check; the released versions are in update.txt, their
 * APKs under files/.
 */
public final class UpdateRoutes {
    private UpdateRoutes() {
    }

    static void register(StandInServer s) {
        s.store.load("update.txt");
        // the newest version released for the app
        s.route("upgrade/android/getversion", r -> {
            String app = r.required("app", "缺少应用包名");
            Map<String, Object> newest = null;
            for (Map<String, Object> row : s.store.where("versions", "app", app)) {
                if (newest == null || (Integer) row.get("version") > (Integer) newest.get("version")) newest = row;
            }
            if (newest == null) throw new ApiError(1, "该应用没有发布版本");
            return Json.obj("code", 0, "data", Json.obj("version", newest.get("version"), "ver_name", newest.get("ver_name"),
                    "ver_desc", newest.get("ver_desc"), "ver_path", newest.get("ver_path"),
                    "ver_channel", newest.get("ver_channel"), "ver_force_version", newest.get("ver_force_version")));
        });
    }
}
