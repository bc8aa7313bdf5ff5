/*
 * Acts as the scanner's camera by serving image paths from a system property through one lazily
 * created shared instance. openDriver and closeDriver flip the open flag that requestFrame checks.
 */
package master.zxing.camera;

import android.hardware.Camera;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The scanner's camera. This host has no camera device: frames come from the image file that the
 * system property {@value #IMAGE_PROPERTY} names. Each file (its path, size and time) is handed
 * out once, so a scanner that starts again does not read the same picture twice; writing a new
 * picture to the file makes a new frame.
 */
public class CameraManager {
    public static final String IMAGE_PROPERTY = "master.camera.image";

    private static CameraManager instance;

    /**
     * Keys of files already handed out, in the form path:length:lastModified; the set is never
     * cleared, so only a new instance forgets them.
     */
    private final Set<String> consumed = new HashSet<>();
    private boolean open;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** The device camera, for the torch: there is none here, so null. */
    public Camera getCamera() {
        // Always null, so callers that want the torch must manage without a camera.
        return null;
    }

    /** Opens the camera; fails when no image file is set up as its source. */
    public synchronized void openDriver() throws IOException {
        // Only the property is checked here; a missing file shows up later as requestFrame
        // returning null.
        if (System.getProperty(IMAGE_PROPERTY) == null) {
            throw new IOException("no camera: " + IMAGE_PROPERTY + " is not set");
        }
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
    }

    /** The path of the next frame's image, or null while the camera has no new one. */
    public synchronized String requestFrame() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (!open || path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // Set.add is false for a key seen before. For example, /a.png at 1200 bytes modified at
        // 5000 gives the key /a.png:1200:5000 once, and the same call returns null again until the
        // file's length or time changes.
        return consumed.add(file.getAbsolutePath() + ":" + file.length() + ":" + file.lastModified()) ? path : null;
    }
}
