/*
 * Gives the exam, authentication, QR and share tests three tools. tapLink feeds an app-scheme link
 * to a web page's WebViewClient. tap clicks a view and runs the main looper. picture and pick
 * create a picture file and answer a gallery pick with it. pick answers the for-result start the
 * activity made last, registering a one-row media cursor at a fresh content Uri. The answer
 * arrives through receiveResult, as if the gallery had returned.
 */
package master.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import master.R;
import master.pay.PayJobs;
import master.ui.impl.activity.Html5Activity;

/** Base of the exam, authentication, QR and share job tests: page links, the gallery, pictures. */
public abstract class ExamJobs extends PayJobs {
    /**
     * It counts picks across all tests in the JVM, so each pick gets a content Uri not used before
     * and no earlier cursor is reused.
     */
    private static int picked;

    /** Taps a link of the app's scheme on a web page, and gives the screen it opens. */
    protected <T extends Activity> T tapLink(String jumpType, Class<T> expected) {
        // The page loads the server's ad.html first, so the link is tapped from a real page
        // screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class)
                .putExtra("url", server.base() + "files/ad.html");
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, start).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The link goes straight to shouldOverrideUrlLoading, the WebView's hook for a tapped
        // link, so no page content needs to load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "MasterTeachMe://app/html?jump_type=" + jumpType);
        return next(page, expected);
    }

    /** Taps the view, then lets the main looper run (ButterKnife takes one click a looper turn). */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture file, of the given colour. */
    protected static File picture(int color) {
        try {
            File file = File.createTempFile("picture", ".png");
            // A solid 600 by 400 bitmap is enough for the screens' picture handling, and the
            // colour tells pictures apart.
            Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Answers the gallery pick the activity started last with the picture (its path in the media store). */
    protected static void pick(Activity activity, File picture) {
        // This consumes the activity's latest for-result start, which must be a gallery pick.
        // Anything else fails the assertion.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        Uri uri = Uri.parse("content://gallery/images/" + ++picked);
        RoboCursor row = new RoboCursor();
        // The cursor has one column, "_data", holding the file's path, so a lookup of the Uri
        // resolves to the temp file.
        row.setColumnNames(Collections.singletonList("_data"));
        row.setResults(new Object[][]{{picture.getPath()}});
        shadowOf(activity.getContentResolver()).setCursor(uri, row);
        // The answer is RESULT_OK with the Uri as data, the same shape a gallery returns.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
