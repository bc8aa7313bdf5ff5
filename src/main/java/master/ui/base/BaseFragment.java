/*
 * Base fragment that inflates the subclass layout and binds and unbinds views with ButterKnife. It
 * reports page start and end to PageStatistics from onResume, onPause, setUserVisibleHint and
 * onHiddenChanged. All of these go through trackPageVisibility, which keeps the last reported
 * state in pageVisible and reports only real changes. A page is therefore never started or ended
 * twice in a row, whichever callback arrives first.
 */
package master.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import master.statistics.PageStatistics;
import master.util.Logger;

public class BaseFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
    private Unbinder unbinder;
    /**
     * Last visibility sent to PageStatistics; starts false, so the first visible report is always
     * sent.
     */
    private boolean pageVisible;

    protected String getClassName() {
        return getClass().getName();
    }

    protected boolean isPageTrackingDisabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so its fields, pageVisible
        // included, carry over.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so onDestroyView can release the bindings of this view.
        unbinder = ButterKnife.bind(this, view);
    }

    /** The fragment's view, which must exist (support 28's Fragment lacks this call). */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page on pause; trackPageVisibility skips it if the page was never reported
        // visible.
        if (!isPageTrackingDisabled()) {
            trackPageVisibility(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page hidden by hide() or off screen in a pager (visibility hint false) is not started.
        if (!isPageTrackingDisabled() && !isHidden() && getUserVisibleHint()) {
            trackPageVisibility(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * also called from onHiddenChanged, so show() and hide() report visibility too
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        Logger.log(getClassName(), "setUserVisibleHint " + isFragmentVisible);
        trackPageVisibility(isFragmentVisible);
        if (isFragmentVisible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Routing hide and show through setUserVisibleHint means hide() reports invisible and
        // show() reports visible, and onVisible and onInvisible fire too.
        setUserVisibleHint(!hidden);
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected boolean shouldTrackPage() {
        return true;
    }

    /**
     * Reports only changes. For example, setUserVisibleHint(true) followed by onResume sends one
     * onPageStart, and pageVisible becomes true; a later onPause sends onPageEnd and resets it.
     * Unlike onResume and onPause, this check ignores isPageTrackingDisabled.
     */
    private void trackPageVisibility(boolean visible) {
        if (shouldTrackPage() && pageVisible != visible) {
            if (visible) {
                PageStatistics.onPageStart(getClassName());
            } else {
                PageStatistics.onPageEnd(getClassName());
            }
            pageVisible = visible;
        }
    }
}
