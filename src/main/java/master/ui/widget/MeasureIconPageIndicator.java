/*
 * A CirclePageIndicator with just the two constructors that layouts and code need; all drawing and
 * paging behaviour comes unchanged from the parent class.
 */
package master.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import scrollviewpager.indicator.CirclePageIndicator;

/**
 * Page indicator of the home feed's pager rows: one dot per page, the current one coloured.
 */
public class MeasureIconPageIndicator extends CirclePageIndicator {

    public MeasureIconPageIndicator(Context context) {
        super(context);
    }

    public MeasureIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
