/*
 * Provides RecyclerView decorations that reserve space around items and draw one-pixel dividers.
 * LineItemDecoration reserves a 1px gap above every item after the first and paints lines in the
 * line color into those gaps. HeaderItemDecoration reuses that drawing but gives the first item a
 * top offset taken from a PageSized object. TypeDividerItemDecoration does the same only for
 * chosen view types, and GridSpacingItemDecoration spreads a fixed spacing across grid cells.
 */
package master.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;

import master.R;
import master.ui.base.PageSized;

/**
 * Various ItemDecorations
 */
public class ItemDecorations {

    public static class HeaderItemDecoration extends LineItemDecoration {
        PageSized header;

        public HeaderItemDecoration(PageSized header) {
            this.header = header;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position 0 is pushed down by the header's page size. Every other item keeps
            // the 1px gap that the inherited onDrawOver paints into.
            outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? header.getPageSize() : 1, 0, 0);
        }
    }

    public static class TypeDividerItemDecoration extends RecyclerView.ItemDecoration {
        HashSet<Integer> viewTypes = new HashSet<>();
        Paint paint = new Paint();

        public TypeDividerItemDecoration(int viewType) {
            viewTypes.add(viewType);
        }

        public TypeDividerItemDecoration(int[] viewTypes) {
            for (int type : viewTypes) {
                this.viewTypes.add(type);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // pos > 0 also excludes RecyclerView.NO_POSITION (-1), which getChildAdapterPosition
            // returns for a view with no adapter position.
            if (pos > 0 && viewTypes.contains(parent.getAdapter().getItemViewType(pos))) {
                outRect.set(0, 1, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            paint.setColor(parent.getResources().getColor(R.color.line));
            paint.setStrokeWidth(1);
            // Starts at child index 1, so the first visible child gets no line. Each line lies 1px
            // above a matching child, inside the gap reserved by getItemOffsets.
            for (int i = 1; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                if (viewTypes.contains(parent.getChildViewHolder(v).getItemViewType())) {
                    c.drawLine(v.getLeft(), v.getTop() - 1, v.getRight(), v.getTop() - 1, paint);
                }
            }
        }
    }

    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;
        private boolean vertical;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean vertical) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
            this.vertical = vertical;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is the position modulo spanCount, which matches the grid only when each
            // item takes one span.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // When vertical is true the spans run top to bottom, so the per-column split goes
                // to top and bottom and the edge spacing goes to left and right.
                if (vertical) {
                    outRect.top = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                    outRect.bottom = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                    if (position < spanCount) { // left edge
                        outRect.left = spacing;
                    }
                    outRect.right = spacing; // item right needs spacing
                } else {
                    // Each column's two sides add up so that all cells stay equal. Example:
                    // spanCount 3 and spacing 30 give left/right 30/10, 20/20 and 10/30, with 30px
                    // between neighbours.
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;

                    // Only the first row (positions below spanCount) gets the leading edge. Every
                    // item gets the trailing one, which also serves as the gap to the next row.
                    if (position < spanCount) { // top edge
                        outRect.top = spacing;
                    }
                    outRect.bottom = spacing; // item bottom needs spacing
                }
            } else {
                if (vertical) {
                    // Without edges the outer sides get nothing. Example: spanCount 3 and spacing
                    // 30 give 0/20, 10/10 and 20/0, still 30px between neighbours.
                    outRect.top = column * spacing / spanCount;
                    outRect.bottom = spacing - (column + 1) * spacing / spanCount;
                    // Rows after the first take the between-row gap on their leading side: left
                    // when vertical, top otherwise.
                    if (position >= spanCount) {
                        outRect.left = spacing; // item left
                    }
                } else {
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                    if (position >= spanCount) {
                        outRect.top = spacing; // item top
                    }
                }
            }
        }
    }

    public static class LineItemDecoration extends RecyclerView.ItemDecoration {
        Paint paint = new Paint();

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 and NO_POSITION get no gap; every later item gets 1px on top for the
            // line.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.set(0, 1, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            paint.setColor(parent.getResources().getColor(R.color.line));
            paint.setStrokeWidth(1);
            // Runs in onDrawOver, so the lines paint over the children, 1px above each child from
            // the second visible one onward.
            for (int i = 1; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                c.drawLine(v.getLeft(), v.getTop() - 1, v.getRight(), v.getTop() - 1, paint);
            }
        }
    }


}
