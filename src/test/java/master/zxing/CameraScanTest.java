/*
 * Generates a QR code for a fixed text, writes it to a temporary PNG file and names that file in
 * the system property that CameraManager reads, so the capture fragment decodes that image as its
 * camera picture. The test then checks that the text is reported exactly once, even when a second
 * fragment scans the same picture. Each scan attaches a fresh CaptureFragment whose callback
 * appends to a shared list.
 */
package master.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import master.util.QrCodeGenerator;
import master.zxing.activity.CaptureFragment;
import master.zxing.activity.QrCodeHelper;
import master.zxing.camera.CameraManager;

/**
 * NATIVE graphics mode makes Robolectric do real pixel work for Bitmap creation and PNG
 * compression, which the generated and decoded image need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScanTest {
    private static final String TEXT = "http://203.0.113.10/?urlparam=mobile4000/shouyi/checkjinchangstate&qrcode_key=K";

    @After
    public void tearDown() {
        // Clears the property so that later tests in the same JVM do not pick up the temporary
        // image.
        System.clearProperty(CameraManager.IMAGE_PROPERTY);
    }

    @Test
    public void aCodeInTheCameraImageIsReadOnceAndOnlyOnce() throws IOException {
        File image = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            QrCodeGenerator.createQrCode(TEXT).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CameraManager.IMAGE_PROPERTY, image.getPath());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> results = new ArrayList<>();

        scan(activity, results);
        assertEquals(Collections.singletonList(TEXT), results);
        // scanning again, as the screen does after a check-in, does not read the same picture twice
        scan(activity, results);
        // The second scan must add nothing: neither the text again nor a "failure" entry.
        assertEquals(1, results.size());
    }

    private static void scan(FragmentActivity activity, final List<String> results) {
        // Each call builds a new fragment that replaces the previous one in the activity's content
        // view.
        CaptureFragment fragment = new CaptureFragment();
        fragment.setResultCallback(new QrCodeHelper.ResultCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String result) {
                results.add(result);
            }

            @Override
            public void onFailure() {
                // A failure is recorded as the string "failure", so any failed scan makes the list
                // differ from what the assertions expect.
                results.add("failure");
            }
        });
        // commitNow attaches the fragment synchronously, so its lifecycle has run before the
        // looper is advanced.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        // Advances the main looper by one second, so that the decode and its callbacks that were
        // scheduled on it get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
