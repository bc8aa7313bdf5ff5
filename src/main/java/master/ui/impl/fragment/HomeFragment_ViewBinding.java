/*
 * Binds the fragment's header views onto it: a place TextView and an ImageView, plus a location
 * LinearLayout and a search ImageView that both forward clicks to the fragment's onClick. The two
 * clickable views are also kept in this binding so that unbind, after nulling the fragment's four
 * fields, can remove their listeners.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.master.teach.me.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can detach the listener once target.mapLayout is null.
     */
    private View mapLayoutView;

    private View searchView;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The place id comes from the imported R class, while the other ids name master.R in full,
        // so each id must exist in the R class named on its own line.
        target.place = Utils.findRequiredViewAsType(source, R.id.place, "field 'place'", TextView.class);
        target.mPlaceIv = Utils.findRequiredViewAsType(source, master.R.id.placeIv, "field 'mPlaceIv'", ImageView.class);
        view = Utils.findRequiredView(source, master.R.id.map_layout, "field 'mapLayout' and method 'onClick'");
        target.mapLayout = Utils.castView(view, master.R.id.map_layout, "field 'mapLayout'", LinearLayout.class);
        mapLayoutView = view;
        // Both listeners call the same onClick with the clicked view, so the fragment tells the
        // location layout from the search icon by that view; debouncing drops a click that arrives
        // before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, master.R.id.search, "field 'search' and method 'onClick'");
        target.search = Utils.castView(view, master.R.id.search, "field 'search'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.place = null;
        target.mPlaceIv = null;
        target.mapLayout = null;
        target.search = null;

        // Removing the listeners stops the views from holding the anonymous classes that capture
        // the fragment; the null check above ensures both view fields are still set.
        mapLayoutView.setOnClickListener(null);
        mapLayoutView = null;
        searchView.setOnClickListener(null);
        searchView = null;

        this.target = null;
    }
}
