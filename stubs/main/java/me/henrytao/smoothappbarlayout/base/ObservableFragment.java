/*
 * Stand-in for me.henrytao.smoothappbarlayout.base.ObservableFragment (smooth-app-bar-layout,
 * not served by any registry): a page that SmoothAppBarLayout tells of its offset changes.
 */
package me.henrytao.smoothappbarlayout.base;

import android.view.View;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;

public interface ObservableFragment {

    View getScrollTarget();

    boolean onOffsetChanged(SmoothAppBarLayout smoothAppBarLayout, View target, int verticalOffset);
}
