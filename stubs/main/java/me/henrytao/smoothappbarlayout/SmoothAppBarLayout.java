/*
 * Stand-in for me.henrytao.smoothappbarlayout.SmoothAppBarLayout (smooth-app-bar-layout, not
 * served by any registry). It is the design library's AppBarLayout, which collapses with the
 * nested scrolling of the page below it; each change of its offset is handed to the current page
 * of a sibling ViewPager whose adapter is an ObservablePagerAdapter.
 */
package me.henrytao.smoothappbarlayout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.henrytao.smoothappbarlayout.base.ObservableFragment;
import me.henrytao.smoothappbarlayout.base.ObservablePagerAdapter;

public class SmoothAppBarLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {

    public SmoothAppBarLayout(Context context) {
        this(context, null);
    }

    public SmoothAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ViewPager pager = findPager();
        if (pager != null && pager.getAdapter() instanceof ObservablePagerAdapter) {
            ObservableFragment page = ((ObservablePagerAdapter) pager.getAdapter())
                    .getObservableFragment(pager.getCurrentItem());
            if (page != null) {
                page.onOffsetChanged(this, pager, verticalOffset);
            }
        }
    }

    private ViewPager findPager() {
        if (!(getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
        }
        return null;
    }
}
