/*
 * Stand-in for the list text adapter of android-wheel (kankan.wheel.widget.adapters, not served
 * by any registry): the items of a WheelView, shown as text. Subclasses style the text view in
 * configureTextView.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

public class ListWheelAdapter<T> {

    private final Context context;
    private final List<T> items;

    public ListWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(items.get(index)) : null;
    }

    /** A text view for the item at index, styled by configureTextView. */
    public TextView getItem(int index) {
        // A new view is built on every call, including for each row in every onDraw, unlike the
        // library's adapter, which can reuse a view it is given.
        TextView view = new TextView(context);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setLines(1);
        configureTextView(view);
        view.setText(getItemText(index));
        return view;
    }

    protected void configureTextView(TextView view) {
    }
}
