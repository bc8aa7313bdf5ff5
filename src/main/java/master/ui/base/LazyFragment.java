/*
 * Dialog-capable base fragment that inflates the subclass layout, binds views with ButterKnife and
 * relays visibility hints to onVisible and onInvisible. Page start and end go to PageStatistics
 * only when a subclass makes isPageTrackingEnabled return true, which is false by default. Unlike
 * BaseFragment there is no deduplication: two true hints in a row send onPageStart twice. Hidden
 * changes, resume and pause are not reported either.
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

/**
 * reports visibility changes from setUserVisibleHint
 */
public class LazyFragment extends com.trello.rxlifecycle2.components.support.RxDialogFragment {

    private Unbinder unbinder;

    String getClassName() {
        return getClass().getName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onViewCreated for this view.
        unbinder.unbind();
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        Logger.log(getClassName(), "setUserVisibleHint " + isFragmentVisible);
        if (isPageTrackingEnabled()) {
            if (isFragmentVisible) {
                PageStatistics.onPageStart(getClassName());
            } else {
                PageStatistics.onPageEnd(getClassName());
            }
        }
        if (isFragmentVisible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected boolean isPageTrackingEnabled() {
        return false;
    }
}
