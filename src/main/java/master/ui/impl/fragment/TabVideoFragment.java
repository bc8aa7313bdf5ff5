/*
 * Hosts two child fragments, a live course list and a video course list, in one container and
 * switches between them from a two-tab TabLayout; a search button opens SearchActivity. Each child
 * fragment is added once, tagged with its tab index ("0" or "1"), and is afterwards hidden and
 * shown rather than replaced, so it keeps its state. selectTab finds the children again by that
 * tag. currentIndex is saved in onSaveInstanceState and used on recreation to find the visible
 * fragment and reselect its tab.
 */
package master.ui.impl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.ui.base.BaseFragment;
import master.ui.impl.activity.SearchActivity;

public class TabVideoFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.search)
    ImageView search;

    private AllLiveCourseFragment liveCourseFragment;
    private AllVideoCourseFragment videoCourseFragment;
    /**
     * The child fragment now shown; switchFragment hides it when another tab is picked.
     */
    private Fragment currentFragment;

    private FragmentManager fragmentManager;

    /**
     * -1 means no tab has been picked through selectTab yet; 0 and 1 match the tab positions and
     * the fragment tags.
     */
    private int currentIndex = -1;

    /**
     * Package-visible, defaulting to -1 and null; in this class they are read in onViewCreated and
     * selectTab.
     */
    int initialIndex = -1;
    String initialParam1 = null;
    String initialParam2 = null;

    public static TabVideoFragment newInstance(String param1, String param2) {
        TabVideoFragment fragment = new TabVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager is used because both course fragments live inside this fragment's own
        // container.
        fragmentManager = getChildFragmentManager();
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first tab added becomes selected before the listener below exists, so no selectTab
        // call happens for it at startup.
        tabLayout.addTab(tabLayout.newTab().setText("直播课"));
        tabLayout.addTab(tabLayout.newTab().setText("视频课"));

        // Only selection matters; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // On recreation the FragmentManager has already restored the child fragments, so they are
        // looked up by tag instead of being added again as duplicates.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("index", 0);
            // -1 (no tab picked yet) still shows the first tab's fragment, tagged "0".
            currentFragment = fragmentManager.findFragmentByTag(Math.max(currentIndex, 0) + "");
            // getTabAt returns null for -1, so a saved -1 leaves the default first tab selected.
            // Selecting tab 1 calls selectTab(1), whose switchFragment finds currentFragment
            // already equal to the restored fragment tagged "1" and does nothing.
            TabLayout.Tab tab = tabLayout.getTabAt(currentIndex);
            if (tab != null) {
                tab.select();
            }
        } else {
            // currentIndex takes initialIndex, -1 by default, even though the live course fragment
            // is the one shown.
            currentIndex = initialIndex;
            // Arguments are passed as (initialParam2, initialParam1), matching both calls in
            // selectTab.
            liveCourseFragment = AllLiveCourseFragment.newInstance(initialParam2, initialParam1);
            currentFragment = liveCourseFragment;
            // Tagged "0", the tag that selectTab looks up for this tab.
            fragmentManager.beginTransaction().add(R.id.container, liveCourseFragment, "0").commit();
        }
    }

    /**
     * Sets currentIndex before calling switchFragment, because switchFragment uses it as the tag
     * when adding. An existing child with that tag is reused; otherwise a new one is created.
     * Indexes other than 0 and 1 are ignored.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                currentIndex = 0;
                liveCourseFragment = (AllLiveCourseFragment) fragmentManager.findFragmentByTag(currentIndex + "");
                if (liveCourseFragment == null) {
                    liveCourseFragment = AllLiveCourseFragment.newInstance(initialParam2, initialParam1);
                }
                switchFragment(currentFragment, liveCourseFragment);
                break;
            case 1:
                currentIndex = 1;
                videoCourseFragment = (AllVideoCourseFragment) fragmentManager.findFragmentByTag(currentIndex + "");
                if (videoCourseFragment == null) {
                    videoCourseFragment = AllVideoCourseFragment.newInstance(initialParam2, initialParam1);
                }
                switchFragment(currentFragment, videoCourseFragment);
                break;
            default:
                break;
        }
    }

    public void switchFragment(Fragment from, Fragment to) {
        // Switching to the fragment already shown does nothing, so repeated selection adds no
        // transactions.
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

            // A fragment not yet added is added with currentIndex as its tag, e.g. "1" for the
            // video tab, so later lookups by tag find it.
            if (!to.isAdded()) {// 先判断是否被add过
                transaction.hide(from).add(R.id.container, to, currentIndex + "").commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store -1 if no tab was picked; onViewCreated clamps that to tag "0" when restoring.
        outState.putInt("index", currentIndex);
    }

    @OnClick(R.id.search)
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

}
