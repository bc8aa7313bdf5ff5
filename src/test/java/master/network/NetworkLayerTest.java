/*
 * Tests of the request layer against a local server that is started before each test and stopped
 * after it. They cover fetching the session key, logging in and out, server error messages,
 * unreachable hosts, paging and malformed replies. The shared listener records each status and
 * message in order, so index 0 is the first reported request of a test. Most tests check both the
 * request object and the state it leaves in AppSettings, LoginUtil and LiveManager.
 */
package master.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;
import master.Backend;
import master.live.manager.LiveManager;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLogin;
import master.network.impl.RequestLogout;
import master.network.impl.RequestSession;
import master.network.impl.RequestStartAd;
import master.util.AppSettings;
import master.util.LoginUtil;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private StandInServer server;
    private final List<String> messages = new ArrayList<>();
    private final List<NetworkRequest.RequestStatus> results = new ArrayList<>();
    /**
     * One listener for all requests of a test; a request that never adds it leaves both lists
     * untouched.
     */
    private final NetworkRequest.RequestListener listener = (request, status, message) -> {
        results.add(status);
        messages.add(message);
    };

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sessionKeyIsFetchedAndStored() {
        RequestSession request = new RequestSession();
        request.addListener(listener);
        request.execute();
        Backend.await(request);

        String key = AppSettings.getSessionIdInit();
        assertNotNull(key);
        // The key kept in settings must be known to the server and be the one BaseRequest sends.
        assertTrue(server.hasSession(key));
        assertEquals(key, BaseRequest.getSession());
        assertEquals(NetworkRequest.RequestStatus.Success, results.get(0));
    }

    @Test
    public void logInWithTheRightPasswordStoresTheSessionAndUser() {
        // No user is signed in when a test starts, so a login is needed.
        assertTrue(LoginUtil.needLogin());
        RequestLogin login = new RequestLogin();
        login.setCredentials("13800000001", "123456");
        login.execute();
        Backend.await(login);

        assertTrue(login.isSuccess());
        String session = AppSettings.findUserSessionId();
        assertTrue(server.hasSession(session));
        assertFalse(LoginUtil.needLogin());
        assertEquals("1001", LiveManager.getInstance().getUserId());
        assertEquals("小明", LiveManager.getInstance().getNick());

        // the next request carries the user's session: signing out ends it on the server
        RequestLogout logout = new RequestLogout();
        logout.execute();
        Backend.await(logout);
        assertFalse(server.hasSession(session));
        assertTrue(LoginUtil.needLogin());
        assertNull(LiveManager.getInstance().getUserId());
    }

    @Test
    public void aWrongPasswordGivesTheServersMessage() {
        RequestLogin login = new RequestLogin();
        login.setCredentials("13800000001", "wrong");
        login.addListener(listener);
        login.execute();
        Backend.await(login);

        assertEquals(NetworkRequest.RequestStatus.Failed, results.get(0));
        assertEquals("密码错误", messages.get(0));
        assertEquals(1002, login.getErrorCode());
        // A failed login stores no user session.
        assertNull(AppSettings.findUserSessionId());
    }

    @Test
    public void anUnreachableServerGivesAFailure() {
        // Stopping the server first makes the request fail at connection time; only the presence
        // of a message is checked, not its text.
        server.stop();
        RequestStartAd request = new RequestStartAd();
        request.addListener(listener);
        request.execute();
        Backend.await(request);

        assertTrue(request.isFailed());
        assertEquals(NetworkRequest.RequestStatus.Failed, results.get(0));
        assertNotNull(messages.get(0));
    }

    @Test
    public void startAdsArePagedFromTheServer() {
        RequestStartAd request = new RequestStartAd();
        request.execute();
        Backend.await(request);

        assertEquals(1, request.getCount());
        RequestStartAd.StructBean.ItemBean ad = request.getItem(0);
        assertEquals(3000, ad.lastime);
        assertTrue(ad.picture.startsWith(server.base()));
        assertTrue(request.isFinished());
    }

    @Test
    public void aSessionKeyReplyTooShortToUnwrapIsAFailure() {
        // An empty reply and a one-character reply are both too short to unwrap, and each must end
        // in the failed state.
        for (String reply : new String[]{"", "x"}) {
            server.route("user/login/initappkey", req -> reply);
            RequestSession request = new RequestSession();
            request.addListener(listener);
            Backend.load(request);
            assertTrue(request.isFailed());
        }
        // Index 1 is the one-character case, since both loop rounds report to the same listener.
        assertEquals(NetworkRequest.RequestStatus.Failed, results.get(1));
    }

    @Test
    public void aConnectionDroppedWhileTheReplyIsReadIsAFailure() throws IOException {
        // Port 0 lets the system pick a free port; the socket listens on loopback only, with a
        // backlog of 1.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    long length = 0;
                    // Reads the request headers up to the blank line, keeping Content-Length so
                    // the request body can be skipped.
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase().startsWith("content-length:")) length = Long.parseLong(line.substring(15).trim());
                    }
                    in.skip(length);
                    // Promises a 100-byte body but sends one byte, and the socket then closes, so
                    // the client meets end of stream mid-body.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            System.setProperty(BaseRequest.SERVER_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
            RequestStartAd request = new RequestStartAd();
            request.addListener(listener);
            Backend.load(request);
            assertEquals(NetworkRequest.RequestStatus.Failed, results.get(0));
            // A truncated body is reported with the same network-failure text the list screen
            // shows when the server cannot be reached.
            assertEquals("网络连接失败", messages.get(0));
        }
    }
}
