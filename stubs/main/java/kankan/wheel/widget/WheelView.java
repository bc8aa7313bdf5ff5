/*
 * Stand-in for kankan.wheel.widget.WheelView (android-wheel, not served by any registry): a
 * vertical picker showing a few items around the current one. Dragging moves through the items;
 * on release the wheel settles on the item in the middle and tells its scroll listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ListWheelAdapter;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private ListWheelAdapter<?> viewAdapter;
    private int currentItem;
    private Drawable foreground;
    private boolean drawShadows = true;
    private float lastY;
    private float dragOffset;
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** A drawable laid over the middle row, marking the current item. */
    public void setWheelForeground(int resource) {
        foreground = getResources().getDrawable(resource);
        invalidate();
    }

    /** With shadows the rows above and below the middle one are drawn faded. */
    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setViewAdapter(ListWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public ListWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    /** Clamped to the adapter's items. */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // An index past either end is clamped to the nearest item and no listener is told. The
        // library's WheelView instead ignores an out-of-range index on a wheel that does not wrap
        // around, and calls its changing listeners when the item changes.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return height > 0 ? height / VISIBLE_ITEMS : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = 0;
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            TextView item = viewAdapter.getItem(0);
            item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            rowHeight = item.getMeasuredHeight();
        }
        int height = rowHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int middleTop = getPaddingTop() + itemHeight * (VISIBLE_ITEMS / 2);
        if (viewAdapter != null) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
                int index = currentItem + i;
                if (index < 0 || index >= viewAdapter.getItemsCount()) continue;
                TextView item = viewAdapter.getItem(index);
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                item.layout(0, 0, width, itemHeight);
                if (drawShadows && i != 0) {
                    item.setTextColor(item.getCurrentTextColor() & 0x00FFFFFF | 0x80000000);
                }
                int save = canvas.save();
                canvas.translate(getPaddingLeft(), middleTop + i * itemHeight + dragOffset);
                item.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        if (foreground != null) {
            foreground.setBounds(0, middleTop, getWidth(), middleTop + itemHeight);
            foreground.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                }
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                int itemHeight = getItemHeight();
                int steps = (int) (dragOffset / itemHeight);
                int next = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem - steps));
                if (next != currentItem) {
                    dragOffset -= (currentItem - next) * itemHeight;
                    currentItem = next;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The wheel settles at once on release, with no fling or animation. The library's
                // WheelView instead flings and scrolls smoothly to the nearest item before it
                // reports onScrollingFinished.
                if (Math.abs(dragOffset) > getItemHeight() / 2f) {
                    setCurrentItem(currentItem - (int) Math.signum(dragOffset));
                }
                dragOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }
}
