/*
 * Stand-in for me.henrytao.smoothappbarlayout.base.ObservablePagerAdapter (smooth-app-bar-layout,
 * not served by any registry): a pager adapter that hands SmoothAppBarLayout its pages.
 */
package me.henrytao.smoothappbarlayout.base;

public interface ObservablePagerAdapter {

    ObservableFragment getObservableFragment(int position);
}
