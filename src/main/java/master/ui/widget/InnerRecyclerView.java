/*
 * Both constructors end in the two-argument one, so nested scrolling is always off, and onMeasure
 * lifts the height limit.
 */
package master.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView placed inside another scrolling view: it is as tall as all its rows and leaves the
 * scrolling to its parent.
 */
public class InnerRecyclerView extends RecyclerView {

    public InnerRecyclerView(Context context) {
        this(context, null);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With nested scrolling off, drags inside are not handed up the nested-scroll chain.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST spec of Integer.MAX_VALUE >> 2, the largest a MeasureSpec can carry, lets the
        // layout manager measure every row.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
