/*
 * Checks two parts of LoginUtil under Robolectric. The first is checkLogin, which returns false
 * and starts the login screen while AppSettings holds no session id, and passes once one is
 * stored. The second is notifyLoginResult, which posts a LoginStateEvent on the default EventBus
 * only for a successful result.
 */
package master.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

    @Test
    public void checkLoginOpensTheLoginScreenUntilAUserSessionIsStored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With no session stored, checkLogin returns false and starts an activity, which the
        // activity's shadow records as its next started intent.
        assertFalse(LoginUtil.checkLogin(activity));
        assertEquals("master.ui.impl.activity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // checkLogin reads this stored session id.
        AppSettings.setUserSessionId("session-1");
        assertTrue(LoginUtil.checkLogin(activity));
        // getNextStartedActivity took the earlier intent off the queue, so null here means the
        // successful check started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Removing the id brings back the signed-out state, which needLogin reports as true.
        AppSettings.removeUserSessionId();
        assertTrue(LoginUtil.needLogin());
    }

    @Test
    public void onlyASuccessfulSignInPostsTheStateChange() {
        Subscriber subscriber = new Subscriber();
        List<Object> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            // A failed sign-in with a message posts no event, so the subscriber's list stays
            // empty.
            LoginUtil.notifyLoginResult(null, LoginUtil.ILoginCallback.LoginType.TypeLogin, false, "密码错误", null);
            assertTrue(events.isEmpty());
            // A successful TypeRegister result still posts exactly one event, so the event depends
            // on success and not on the login type.
            LoginUtil.notifyLoginResult(null, LoginUtil.ILoginCallback.LoginType.TypeRegister, true, null, null);
            assertEquals(1, events.size());
        } finally {
            // The default bus is shared, so unregistering in finally keeps this subscriber off it
            // even when an assertion fails.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Greenrobot EventBus 2 finds handlers by the public method name onEvent and its parameter
     * type, so this class receives only LoginStateEvent posts.
     */
    public static class Subscriber {
        final List<Object> events = new ArrayList<>();

        public void onEvent(LoginUtil.LoginStateEvent event) {
            events.add(event);
        }
    }
}
