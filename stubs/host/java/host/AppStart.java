// The start command's host: Robolectric stands in for the device. It starts the stand-in backend,
// launches the app from its launcher activity (StartActivity) as a new user would, and for each
// screen reached prints the texts it shows and saves a PNG in target/screens.
// Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import backend.StandInServer;
import master.R;
import master.network.base.BaseRequest;
import master.ui.impl.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        StandInServer server = StandInServer.start(0);
        System.setProperty(BaseRequest.SERVER_PROPERTY, server.base());
        // the application started before the stand-in did: it starts again against it
        RuntimeEnvironment.getApplication().onCreate();
        System.out.println("stand-in backend at " + server.base());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
            show(screen);
            // the splash waits 2 s, then the ad (if any) for its time
            for (int i = 0; i < 40 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
                run(250);
            }
            screen = next(screen);
            show(screen);
            // the guide: the last page's enter button
            ViewPager pages = screen.findViewById(R.id.pages);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
            run(100);
            for (int i = 0; i < pages.getChildCount(); i++) {
                View enter = pages.getChildAt(i).findViewById(R.id.enter);
                if (enter.getVisibility() == View.VISIBLE) enter.performClick();
            }
            screen = next(screen);
            show(screen);
            // the log-in screen: skip signing in
            screen.findViewById(R.id.jump).performClick();
            screen = next(screen);
            run(1500);
            show(screen);
        } finally {
            server.stop();
        }
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the network run for a while. */
    private static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void show(Activity screen) throws IOException {
        run(500);
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
