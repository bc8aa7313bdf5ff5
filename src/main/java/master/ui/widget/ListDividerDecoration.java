package master.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider decoration class for {@link RecyclerView}.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * VERTICAL draws horizontal lines between rows, and HORIZONTAL draws vertical lines between
     * columns.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int dividerSize = 0;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable horizontalDivider;
    private Drawable verticalDivider;

    /**
     * -1 means both directions. setOrientation rejects any other value, so only the two-drawable
     * constructor leaves it at -1.
     */
    private int orientation = -1;

    /**
     * Creates a divider for {@link RecyclerView} with specific orientation and no divider drawable.
     *
     * @param context     The {@link Context}.
     * @param orientation The orientation of the divider, the value should be
     *                    {@link ListDividerDecoration#HORIZONTAL} or {@link ListDividerDecoration#VERTICAL}
     */
    public ListDividerDecoration(Context context, int orientation) {
        context.obtainStyledAttributes(ATTRS).recycle();
        setOrientation(orientation);
    }

    /**
     * Creates a divider for {@link RecyclerView} with specific orientation and size and no divider drawable.
     *
     * @param context     The {@link Context}.
     * @param orientation The orientation of the divider, the value should be
     *                    {@link ListDividerDecoration#HORIZONTAL} or {@link ListDividerDecoration#VERTICAL}
     * @param dividerSize The space reserved for the divider.
     */
    public ListDividerDecoration(Context context, int orientation, int dividerSize) {
        // With no drawable, dividerSize reserves space between items but nothing is drawn there.
        context.obtainStyledAttributes(ATTRS).recycle();
        this.dividerSize = dividerSize;
        setOrientation(orientation);
    }

    /**
     * Creates a divider for {@link RecyclerView} with specific orientation that uses the {@link Drawable}
     * specified in resource.
     *
     * @param horizontalDivider The {@link Drawable} used as horizontal divider.
     * @param orientation       The orientation of the divider, the value should be
     *                          {@link ListDividerDecoration#HORIZONTAL} or {@link ListDividerDecoration#VERTICAL}
     */
    public ListDividerDecoration(Drawable horizontalDivider, int orientation) {
        this.horizontalDivider = horizontalDivider;
        setOrientation(orientation);
    }

    /**
     * Creates a divider for {@link RecyclerView} with specific orientation and size that uses the {@link Drawable}
     * specified in resource.
     *
     * @param horizontalDivider The {@link Drawable} used as horizontal divider.
     * @param orientation       The orientation of the divider, the value should be
     *                          {@link ListDividerDecoration#HORIZONTAL} or {@link ListDividerDecoration#VERTICAL}
     * @param dividerSize       The dividerSize of the dividers. If the divider is vertical divider,
     *                          this parameter sets the width of the divider, and this parameter sets
     *                          the height of it if the divider is horizontal divider.
     */
    public ListDividerDecoration(Drawable horizontalDivider, int orientation, int dividerSize) {
        this.horizontalDivider = horizontalDivider;
        setOrientation(orientation);
        // A dividerSize of 0 means each drawable's intrinsic size is used.
        this.dividerSize = dividerSize;
    }

    /**
     * Creates a divider for {@link RecyclerView} with specific orientation and size that uses the {@link Drawable}
     * specified in resource.
     *
     * @param horizontalDivider The {@link Drawable} used as horizontal divider.
     * @param verticalDivider   The {@link Drawable} used as vertical divider.
     * @param dividerSize       The dividerSize of the dividers. the parameter sets the width or height of the divider
     */
    public ListDividerDecoration(Drawable horizontalDivider, Drawable verticalDivider, int dividerSize) {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
        this.dividerSize = dividerSize;
    }

    /**
     * Set the orientation of the divisions drawn
     *
     * @param orientation current can be {@link ListDividerDecoration#HORIZONTAL} or {@link ListDividerDecoration#VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else if (orientation == HORIZONTAL) {
            drawVertical(c, parent);
        } else {
            drawVertical(c, parent);
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draw horizontal dividers for the views, which means these dividers should fill
     * the space between horizontal edges of the views.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Without a horizontal drawable, no horizontal lines are drawn.
        if (horizontalDivider == null) {
            return;
        }
        int height;
        if (dividerSize == 0) {
            height = horizontalDivider.getIntrinsicHeight();
        } else {
            height = dividerSize;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // With no provider, each child gets only a bottom divider, the same as
            // DividerProvider's defaults.
            boolean hasTopDivider = false, hasBottomDivider = true;
            if (provider != null) {
                hasTopDivider = provider.hasTopDivider(child);
                hasBottomDivider = provider.hasBottomDivider(child);
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin;
            if (hasTopDivider) {
                final int top = child.getTop() - params.topMargin;
                // The top divider sits just above the child's top margin, in the space
                // getItemOffsets reserved.
                final int bottom = top - height;
                horizontalDivider.setBounds(left, bottom, right, top);
                horizontalDivider.draw(c);
            }
            if (hasBottomDivider) {
                // The bottom divider starts below the bottom margin and is height tall.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + height;
                horizontalDivider.setBounds(left, top, right, bottom);
                horizontalDivider.draw(c);
            }
        }
    }

    /**
     * Draw vertical dividers for the views, which means these dividers should fill
     * the space between vertical edges of the views.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // Falls back to horizontalDivider as the drawable for vertical lines.
        Drawable divider;
        if (verticalDivider != null) {
            divider = verticalDivider;
        } else {
            divider = horizontalDivider;
        }
        if (divider == null) {
            return;
        }

        int width;
        if (dividerSize == 0) {
            width = divider.getIntrinsicWidth();
        } else {
            width = dividerSize;
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            boolean hasTopDivider = false, hasBottomDivider = true;
            if (provider != null) {
                // Left and right answers are asked only when a separate vertical drawable exists.
                // Otherwise the top and bottom answers decide the left and right sides.
                if (verticalDivider != null) {
                    hasTopDivider = provider.hasLeftDivider(child);
                    hasBottomDivider = provider.hasRightDivider(child);
                } else {
                    hasTopDivider = provider.hasTopDivider(child);
                    hasBottomDivider = provider.hasBottomDivider(child);
                }
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            if (hasTopDivider) {
                final int left = child.getLeft() - params.leftMargin;
                final int right = left - width;
                divider.setBounds(right, top, left, bottom);
                divider.draw(c);
            }
            if (hasBottomDivider) {
                final int left = child.getRight() + params.rightMargin;
                final int right = left + width;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets use the provider's top and bottom answers, and its left and right answers when a
        // separate vertical drawable exists. They must agree with what the draw methods decide, or
        // lines fall outside the reserved space.
        boolean hasTopDivider = false, hasBottomDivider = true;
        if (provider != null) {
            hasTopDivider = provider.hasTopDivider(view);
            hasBottomDivider = provider.hasBottomDivider(view);
        }
        if (orientation == VERTICAL) {
            int height;
            if (dividerSize == 0) {
                height = horizontalDivider == null ? 0 : horizontalDivider.getIntrinsicHeight();
            } else {
                height = dividerSize;
            }
            outRect.set(0, hasTopDivider ? height : 0, 0, hasBottomDivider ? height : 0);
        } else if (orientation == HORIZONTAL) {
            int width;
            if (dividerSize == 0) {
                width = horizontalDivider == null ? 0 : horizontalDivider.getIntrinsicWidth();
            } else {
                width = dividerSize;
            }
            outRect.set(hasTopDivider ? width : 0, 0, hasBottomDivider ? width : 0, 0);
        } else {
            // In both-directions mode with dividerSize 0, both drawables are read for their
            // intrinsic sizes.
            int height, width;
            if (dividerSize == 0) {
                height = horizontalDivider == null ? 0 : horizontalDivider.getIntrinsicHeight();
            } else {
                height = dividerSize;
            }
            if (dividerSize == 0) {
                Drawable divider = verticalDivider != null ? verticalDivider : horizontalDivider;
                width = divider == null ? 0 : divider.getIntrinsicWidth();
            } else {
                width = dividerSize;
            }
            // Left and right follow the same answers that drawVertical uses.
            boolean hasLeftDivider = hasTopDivider, hasRightDivider = hasBottomDivider;
            if (provider != null && verticalDivider != null) {
                hasLeftDivider = provider.hasLeftDivider(view);
                hasRightDivider = provider.hasRightDivider(view);
            }
            outRect.set(hasLeftDivider ? width : 0, hasTopDivider ? height : 0, hasRightDivider ? width : 0, hasBottomDivider ? height : 0);
        }
    }

    DividerProvider provider;

    public void setDividerProvider(DividerProvider provider) {
        this.provider = provider;
    }

    /**
     * By default there is only a bottom or right divider per item. Override only the sides that
     * differ.
     */
    public static abstract class DividerProvider {
        public boolean hasTopDivider(View view) {
            return false;
        }

        public boolean hasBottomDivider(View view) {
            return true;
        }

        public boolean hasLeftDivider(View view) {
            return false;
        }

        public boolean hasRightDivider(View view) {
            return true;
        }
    }
}
