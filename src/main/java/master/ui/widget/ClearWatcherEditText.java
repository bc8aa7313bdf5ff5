/*
 * Keeps the single watcher set through setClearableTextWatcher so the next call can unregister it;
 * listeners added with addTextChangedListener stay as they are.
 */
package master.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * EditText holding one replaceable TextWatcher: setting a new one (or null) removes the previous
 * one, so a recycled row stops writing into the item it showed before.
 */
public class ClearWatcherEditText extends AppCompatEditText {

    private TextWatcher clearableTextWatcher;

    public ClearWatcherEditText(Context context) {
        super(context);
    }

    public ClearWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearableTextWatcher(TextWatcher watcher) {
        if (clearableTextWatcher != null) {
            // Removing the old watcher before adding the new one means an edit after rebinding
            // never fires both the old and the new item's watcher.
            removeTextChangedListener(clearableTextWatcher);
        }
        // Stored even when null, so passing null detaches the watcher and leaves nothing to remove
        // next time.
        clearableTextWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }
}
