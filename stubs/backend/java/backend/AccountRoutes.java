package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend routes of the signed-in user's own pages; data in core.txt (users).
 */
public final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StandInServer s) {
        s.route("mobile4000/mycenter/home", r -> {
            Map<String, Object> user = r.requireUser();
            String vipEnd = (String) user.get("vip_endtime");
            boolean vip = isVip(vipEnd);
            Map<String, Object> reply = Json.obj("code", 0, "is_vip", vip ? 1 : 0,
                    "vip_expire_desc", vip ? "会员有效期至" + vipEnd : "开通会员",
                    "user_identify", user.get("identity"),
                    "is_allgoods_qrcode_admin", user.get("is_qrcode_admin"), "is_seller", user.get("is_seller"));
            reply.putAll(LiveRoutes.mineEntry(s, user));
            return reply;
        });
    }

    /** A VIP until the end of the day vip_endtime names (yyyy-MM-dd). */
    static boolean isVip(String vipEnd) {
        return vipEnd != null && !vipEnd.isEmpty()
                && vipEnd.compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())) >= 0;
    }
}
