package master.util;

/**
 * The user's sign-in state, as the stored user session tells it.
 */
public class LoginUtil {

    /** True while no user is signed in. */
    public static boolean needLogin() {
        return AppSettings.findUserSessionId() == null;
    }

    /** Posted when the user signs out. */
    public static class LoginEvent {
    }

    /** Posted when the sign-in state changes. */
    public static class LoginStateEvent {
    }
}
