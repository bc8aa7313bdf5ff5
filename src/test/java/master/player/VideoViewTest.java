/*
 * Checks that VideoView plays a path registered with Robolectric's ShadowMediaPlayer through to
 * its end, and that it reports each stage to its SimpleMediaController and its completion
 * listener. An anonymous controller subclass and the listener all append to one shared list, so
 * the last assertion fixes both which callbacks fire and in what order. Time moves only when the
 * main looper is idled, and that drives the shadow player's preparation delay and its playback.
 */
package master.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private static final String PATH = "http://127.0.0.1:12879/7_11_hd";

    @Test
    public void playsARegisteredFileToItsEndAndTellsTheController() {
        // MediaInfo takes a 5000 ms duration and a 200 ms preparation delay; an unregistered path
        // would give the shadow player no media to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(5000, 200));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        SimpleMediaController controller = new SimpleMediaController(activity) {
            @Override
            protected void onPlayComplete() {
                // The assertion expects this entry first, with the 5000 ms duration read from the
                // player the controller was given.
                heard.add("prepared " + player.getDuration());
            }

            @Override
            protected void onPlayerReady() {
                // This entry is expected second, by which time playState has already reached
                // Complete.
                heard.add("ended " + playState);
            }
        };
        VideoView video = new VideoView(activity);
        video.setMediaController(controller);
        video.setOnCompletionListener(mp -> heard.add("completion"));

        video.setVideoPath(PATH);
        video.start();
        // Until the looper runs, the player is still preparing, so no duration is known yet.
        assertEquals(-1, video.getDuration());
        assertEquals(PlayerState.Status.PreparePlay, controller.playState);

        // 300 ms passes the 200 ms preparation delay, so playback has begun and the controller
        // holds this view as its player.
        idle(300);
        assertTrue(video.isPlaying());
        assertSame(video, controller.player);
        // 300 ms are already played, so 5000 more reach the 5000 ms end.
        idle(5000);

        assertFalse(video.isPlaying());
        assertEquals(PlayerState.Status.Complete, controller.playState);
        assertEquals(Arrays.asList("prepared 5000", "ended Complete", "completion"), heard);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
