/*
 * Reports the soft keyboard opening or closing by checking, on every size change, how much of the
 * root view lies below the window's visible frame. The result is compared with the remembered
 * keyboardShown flag, and the listener set through setOnKeyboardListener is called with SHOW or
 * HIDE only when that flag flips.
 */
package master.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of an input screen that tells when the soft keyboard opens or closes.
 */
public class BarrageLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = 1;
    public static final int KEYBOARD_STATE_HIDE = 2;

    private KeyboardListener keyboardListener;
    private boolean keyboardShown;

    public interface KeyboardListener {
        void onKeyboardStateChanged(int state);
    }

    public BarrageLayout(Context context) {
        super(context);
    }

    public BarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * The keyboard counts as open while it covers more than a quarter of the window. Only changes
     * are reported, so a screen that opens without the keyboard reports nothing.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        int rootHeight = getRootView().getHeight();
        // Example: with a root height of 1920 and frame.bottom at 1100, 820 is more than 480, so
        // the keyboard counts as shown. A bottom of 1800 leaves 120, so it counts as hidden.
        boolean shown = rootHeight - frame.bottom > rootHeight / 4;
        if (shown != keyboardShown) {
            // The flag is updated even with no listener, so a listener set later hears only later
            // flips.
            keyboardShown = shown;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
            }
        }
    }
}
