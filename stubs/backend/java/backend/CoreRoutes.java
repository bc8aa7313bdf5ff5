/*
 * Loads core.txt and shared.txt, then registers the start-up, sign-in and sign-out routes. Sign-in
 * matches the phone and the plain password against the users table, ends the request's session,
 * stamps a random tencent_sig and opens a session for the userid. The start config lists only ads
 * whose start time has passed and whose end time has not.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in backend routes of the start and of signing in and out; data in core.txt.
 */
public final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(StandInServer s) {
        s.store.load("core.txt");
        s.store.load("shared.txt");
        // the app's own key: a JSON string, of which the app drops the first and last character
        s.route("user/login/initappkey", r -> "\"" + s.openSession(null) + "\"");
        s.route("mobile4000/index/startupconfig", r -> r.page(activeAds(s.store), "list"));
        s.route("mobile4000/user/logins", r -> {
            String phone = r.required("phone", "请输入手机号");
            String password = r.required("password", "请输入密码");
            Map<String, Object> user = s.store.find("users", "phone", phone);
            if (user == null) throw new ApiError(1001, "该手机号未注册");
            if (!password.equals(user.get("password"))) throw new ApiError(1002, "密码错误");
            return signIn(s, r, user);
        });
        s.route("user/login/unlogin", r -> {
            s.endSession(r.session());
            return Json.obj("code", 0);
        });
    }

    /** Opens a session for the user; the reply as the sign-in requests read it. */
    public static Map<String, Object> signIn(StandInServer s, Req r, Map<String, Object> user) {
        s.endSession(r.session());
        user.put("tencent_sig", UUID.randomUUID().toString());
        return Json.obj("code", 0, "PHPSESSID", s.openSession(String.valueOf(user.get("userid"))),
                "datas", Json.obj("userinfo", userInfo(user),
                        "tencent", Json.obj("tid", user.get("tid"), "sig", user.get("tencent_sig"), "pwd", user.get("tencent_sig"))));
    }

    public static Map<String, Object> userInfo(Map<String, Object> user) {
        return Json.obj("userid", user.get("userid"), "username", user.get("username"), "nick", user.get("nick"),
                "picutre", user.get("picture"), "sex", user.get("sex"), "identity", user.get("identity"),
                "is_teacher", user.get("is_teacher"), "isSelectIdentity", !"".equals(user.get("identity")),
                "show_live_agreement", user.get("show_live_agreement"), "isbindphone", !"".equals(user.get("phone")));
    }

    private static List<Map<String, Object>> activeAds(Store store) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date now = new Date();
        List<Map<String, Object>> active = new ArrayList<>();
        for (Map<String, Object> ad : store.table("startads")) {
            try {
                if (!now.before(format.parse((String) ad.get("startime"))) && now.before(format.parse((String) ad.get("endtime")))) {
                    active.add(ad);
                }
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        return active;
    }
}
