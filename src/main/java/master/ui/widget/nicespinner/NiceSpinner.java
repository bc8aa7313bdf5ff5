/*
 * The items list backs the popup's adapter. attachDataSource refills it, a click on the view opens
 * the popup, and the popup's item click updates the text before the caller's listener receives the
 * position.
 */
package master.ui.widget.nicespinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner drawn as a text field: it shows the selected entry, and a tap opens the list below it.
 * Picking an entry shows it and reports its position in the attached list.
 */
public class NiceSpinner extends AppCompatTextView {

    /**
     * The same list object lasts for the spinner's lifetime; each attachDataSource call builds a
     * new adapter over it.
     */
    private final List<String> items = new ArrayList<>();
    private final ListPopupWindow popup;
    private AdapterView.OnItemClickListener onItemClickListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        // The popup is modal, so a touch outside closes the list instead of reaching the views
        // below.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text is set and the popup dismissed before the caller's listener runs, so
                // that listener sees the spinner already showing the choice.
                setText(items.get(position));
                popup.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list never opens an empty popup.
                if (!items.isEmpty()) {
                    popup.show();
                }
            }
        });
    }

    /** Replaces the entries and shows the first one. */
    public void attachDataSource(List<String> dataset) {
        items.clear();
        // The entries are copied, so later changes to dataset do not reach the spinner.
        items.addAll(dataset);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        setText(items.isEmpty() ? "" : items.get(0));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
