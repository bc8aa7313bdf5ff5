/*
 * Follows the same swap-one-watcher rule as ClearWatcherEditText, for a plain TextView whose text
 * is set from code; only the watcher given to setClearableTextWatcher is ever removed.
 */
package master.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * TextView holding one replaceable TextWatcher: setting a new one (or null) removes the previous
 * one, so a recycled row stops writing into the item it showed before.
 */
public class ClearWatcherTextView extends AppCompatTextView {

    private TextWatcher clearableTextWatcher;

    public ClearWatcherTextView(Context context) {
        super(context);
    }

    public ClearWatcherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearableTextWatcher(TextWatcher watcher) {
        if (clearableTextWatcher != null) {
            // Unregistering first means a rebound view reports changes to its current item only,
            // never to both the old and the new one.
            removeTextChangedListener(clearableTextWatcher);
        }
        clearableTextWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }
}
