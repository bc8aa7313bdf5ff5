/*
 * Shows a two-tab course screen, with live courses first and video courses second, and swaps
 * fragments inside one container by hiding and showing them rather than replacing them. Each
 * fragment is added under a tag equal to its tab index as a string, "0" or "1", and the tab
 * listener finds fragments by that tag, so tabIndex must be set before switchFragment runs. The
 * shown tab survives recreation through the saved "index" value. An intent can ask for a tab
 * through a string extra or, for VIEW intents, through a URI query parameter.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;

import master.R;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.AllLiveCourseFragment;
import master.ui.impl.fragment.AllVideoCourseFragment;
import master.ui.widget.CustomRadioGroup2;
import master.util.Logger;

public class AllCourseActivity extends BaseActivity {
    @BindView(R.id.course_options)
    CustomRadioGroup2 courseOptions;
    @BindView(R.id.container)
    FrameLayout container;
    AllLiveCourseFragment liveFragment;
    AllVideoCourseFragment videoFragment;
    FragmentManager fragmentManager;
    Fragment currentFragment;
    /**
     * Index of the tab now shown, -1 until known; it also serves as the tag of the fragment that
     * switchFragment adds.
     */
    int tabIndex = -1;
    /**
     * Tab asked for by the launching intent, -1 when none; it is read from the intent near the end
     * of onCreate.
     */
    int requestedIndex = -1;
    String position = null;
    String major = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("index", 0);
            // After recreation the fragment manager restores the fragments itself, so the shown
            // one is looked up by its tag instead of built anew. liveFragment and videoFragment
            // stay null until the listener fetches them.
            currentFragment = fragmentManager.findFragmentByTag(tabIndex + "");

            if (tabIndex == 1) {
                // Keeps the radio group in step with a restored video tab; only tab 1 gets an
                // explicit check here.
                courseOptions.setCheck(1);
            }
        } else {
            tabIndex = requestedIndex;
            liveFragment = AllLiveCourseFragment.newInstance(major, position);
            currentFragment = liveFragment;
            // On first start the live fragment is added with tag "0", so later
            // findFragmentByTag("0") calls find it.
            fragmentManager.beginTransaction().add(R.id.container, liveFragment, "0").commit();
        }

        courseOptions.setTexts(getString(R.string.str_tab_live_course), getString(R.string.str_tab_video_course));
        courseOptions.setOnRadioCheckListener(checkedIndex -> {
            switch (checkedIndex) {
                case 0:
                    tabIndex = 0;
                    // Reuses the fragment already registered under the tag, if there is one, so
                    // switching back does not add a duplicate.
                    liveFragment = (AllLiveCourseFragment) fragmentManager.findFragmentByTag(tabIndex + "");
                    if (liveFragment == null) {
                        liveFragment = AllLiveCourseFragment.newInstance(major, position);
                    }

                    switchFragment(currentFragment, liveFragment);
                    break;
                case 1:
                    tabIndex = 1;
                    videoFragment = (AllVideoCourseFragment) fragmentManager.findFragmentByTag(tabIndex + "");
                    if (videoFragment == null) {
                        videoFragment = AllVideoCourseFragment.newInstance(major, position);
                    }

                    switchFragment(currentFragment, videoFragment);
                    break;
            }
        });

        // Parsed with Integer.parseInt, so a non-numeric extra throws NumberFormatException.
        if (getIntent().getStringExtra("index") != null) {
            requestedIndex = Integer.parseInt(getIntent().getStringExtra("index"));
        }
        if (getIntent().getStringExtra("position") != null) {
            position = getIntent().getStringExtra("position");
        }
        if (getIntent().getStringExtra("major") != null) {
            major = getIntent().getStringExtra("major");
        }
        // For VIEW intents the URI query overrides the extras. Index is replaced only when
        // present, while position and major are replaced by the query value even when it is
        // absent, which gives null.
        if (getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW")) {
            String index = getIntent().getData().getQueryParameter("index");
            if (index != null) {
                requestedIndex = Integer.parseInt(index);
            }
        }
        if (getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW")) {
            position = getIntent().getData().getQueryParameter("position");
        }
        if (getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW")) {
            major = getIntent().getData().getQueryParameter("major");
        }
        Logger.debug("aaaaaaaaaaindex", requestedIndex + "");
        Logger.debug("aaaaaaaaaamajor", major + "");
        Logger.debug("aaaaaaaaaaposition", position + "");
        // Request 0 checks option 1 and request 1 checks option 0, firing the listener so the
        // matching fragment is shown; any other value changes nothing.
        if (requestedIndex != -1) {
            switch (requestedIndex) {
                case 0:
                    courseOptions.selectAndNotify(1);
                    break;
                case 1:
                    courseOptions.selectAndNotify(0);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved while tabIndex is -1, and the restore path then reads the fallback 0.
        if (tabIndex != -1) {
            outState.putInt("index", tabIndex);
        }
    }

    /**
     * Does nothing when to is already current. Otherwise it hides from and either adds to under
     * the current tabIndex tag or shows it if already added, with fade animations. Callers pass
     * currentFragment as from.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.container, to, tabIndex + "").commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }
}
