/*
 * Checks that ClearWatcherEditText's single clearable watcher can be swapped or cleared. A watcher
 * removed with null hears nothing more, and a new one hears only edits made after it is set. Each
 * recorder logs the text after every change, so the lists show which watcher saw which setText.
 */
package master.ui.widget;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.TextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The course settings list rebinds recycled rows: the row's old watcher must stop writing before
 * the new values are set, and only the new watcher may see later edits.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearWatcherEditTextTest {

    /**
     * Only afterTextChanged records, taking the whole text at that moment.
     */
    private static TextWatcher recorder(final List<String> into) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                into.add(s.toString());
            }
        };
    }

    @Test
    public void replacedWatcherNoLongerHearsEdits() {
        ClearWatcherEditText field = new ClearWatcherEditText(RuntimeEnvironment.getApplication());
        List<String> oldRow = new ArrayList<>();
        List<String> newRow = new ArrayList<>();

        field.setClearableTextWatcher(recorder(oldRow));
        field.setText("旧课");
        // Passing null removes the old watcher, so the next setText reaches no watcher at all.
        field.setClearableTextWatcher(null);
        field.setText("新课");
        field.setClearableTextWatcher(recorder(newRow));
        field.setText("新课2");

        // The old list has only the first text, and the new list has only the last; the middle
        // setText reached neither.
        assertEquals(1, oldRow.size());
        assertEquals("旧课", oldRow.get(0));
        assertEquals(1, newRow.size());
        assertEquals("新课2", newRow.get(0));
    }
}
