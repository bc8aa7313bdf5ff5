/*
 * Exposes a RecyclerView scroll listener and a page size.
 */
package master.ui.base;

import android.support.v7.widget.RecyclerView;

public interface ScrollableList {
    RecyclerView.OnScrollListener getScrollListener();
    int getPageSize();
}
