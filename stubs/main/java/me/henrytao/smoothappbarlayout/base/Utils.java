/*
 * Stand-in for me.henrytao.smoothappbarlayout.base.Utils (smooth-app-bar-layout, not served by
 * any registry). Only syncOffset, which keeps a page's list in step with the app bar.
 */
package me.henrytao.smoothappbarlayout.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;

public class Utils {

    /**
     * With the app bar fully expanded (offset 0) the list is shown from its top, as the bar can
     * only be expanded over a list that is at its top. Returns whether the list was moved.
     */
    public static boolean syncOffset(SmoothAppBarLayout smoothAppBarLayout, View target, int verticalOffset, View scrollTarget) {
        if (verticalOffset != 0 || scrollTarget == null || !scrollTarget.canScrollVertically(-1)) {
            return false;
        }
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).scrollToPosition(0);
        } else {
            scrollTarget.scrollTo(0, 0);
        }
        return true;
    }
}
