/*
 * Base for course tests, with helpers that find views by their shown text, tap them the way a user
 * would, and lay out screens large enough for lists to bind every row. Before each test, every
 * media source is made to play for 300000 ms, five minutes, after a 100 ms preparation.
 */
package master.courses;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import master.Backend;
import master.R;
import master.pay.PayJobs;
import master.ui.impl.activity.MainActivity;
import master.ui.widget.CustomRadioGroup2;

/** Base of the course job tests: finding and tapping what a screen shows. */
public abstract class CourseJobs extends PayJobs {

    @Before
    public void decodeLessons() {
        // the device's part: every lesson file the stand-in serves plays for 5 minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 100));
    }

    /** The main screen on the given tab. */
    protected static View tab(MainActivity main, int index) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(index);
        // The idle lets the selected tab's fragment be added; fragments are tagged with their tab
        // index as a string.
        Backend.idle(100);
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
    }

    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lays the view's window out on a tall screen, so that lists bind all their rows. */
    protected static View laidOut(View shown) {
        // The whole window is measured and laid out at exactly 720 by 8000 pixels, while the view
        // passed in is what comes back.
        View view = shown.getRootView();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 8000);
        return shown;
    }

    protected static View screen(Activity activity) {
        return laidOut(activity.getWindow().getDecorView());
    }

    /** The shown text view whose text is the given one, or null. */
    protected static TextView shown(View root, String text) {
        // Invisible and gone views hide their whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) return null;
        // EditText is skipped so typed input never matches, and the match is on the whole text,
        // exactly.
        if (root instanceof TextView && !(root instanceof android.widget.EditText) && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match found wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the screen shows the text. */
    protected static TextView waitShown(View root, String text) {
        // The layout is redone on every poll so that rows which arrived since then are bound and
        // can match.
        waitFor(() -> shown(laidOut(root), text) != null);
        return shown(root, text);
    }

    /** Taps what shows the text: the text or the nearest of its parents that takes taps. */
    protected static void tap(View root, String text) {
        View view = waitShown(root, text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        // The climb stops at a view with a click listener or at a direct child of an AdapterView;
        // a list row gets an item click with its position and id instead.
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        Backend.idle(50);
    }

    /** Taps the left (0) or right (1) side of the screen's two-way switch, as drawn in its action bar or layout. */
    protected static void pickSide(android.support.v7.app.AppCompatActivity activity, int side) {
        View bar = activity.getSupportActionBar().getCustomView();
        // The switch with id course_options is looked up in the action bar's custom view when
        // there is one, otherwise in the laid-out screen.
        CustomRadioGroup2 group = (bar != null ? bar : screen(activity)).findViewById(R.id.course_options);
        group.draw(new Canvas(Bitmap.createBitmap(720, 100, Bitmap.Config.ARGB_8888)));
        // Only a down event is sent, at y 1 and x 350 or 370, just left or right of 360, the
        // middle of the 720-pixel bitmap it was drawn on.
        group.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, side == 0 ? 350 : 370, 1, 0));
        Backend.idle(50);
    }

    /** The fragment of the type the activity shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        // With no match, the test fails here with the type's name as its message, and the return
        // after it is never reached.
        assertNotNull(type.getName(), null);
        return null;
    }
}
