/*
 * Shows teachers in two tabs, recommended first and all teachers second, and switches between
 * fragments in one container by hiding and showing them. The tab control lives in a custom action
 * bar view, so initActionBar must run before anything touches tabGroup. Fragments are tagged with
 * their tab index, "0" or "1", which the tab listener uses to find an existing instance. The
 * current index is saved so the same tab returns after recreation.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import master.R;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.AllTeacherFragment;
import master.ui.impl.fragment.TeacherRecommendFragment;
import master.ui.widget.CustomRadioGroup2;

public class AllTeacherActivity extends BaseActivity {


    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Not bound by ButterKnife: it is found in the action bar view that initActionBar inflates,
     * and it stays null if there is no action bar.
     */
    CustomRadioGroup2 tabGroup;
    private AllTeacherFragment teacherFragment;
    private TeacherRecommendFragment recommendFragment;

    private FragmentManager fragmentManager;

    private Fragment currentFragment;

    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called first because the restore branch below calls tabGroup.setCheck.
        initActionBar();

        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("index", 0);
            // The fragment manager has already restored the fragments, so only the current one is
            // looked up by tag. The two typed fields stay null until the listener fetches them.
            currentFragment = fragmentManager.findFragmentByTag(currentIndex + "");

            if (currentIndex == 1) {
                tabGroup.setCheck(1);
            }
        } else {
            currentIndex = 0;
            recommendFragment = TeacherRecommendFragment.newInstance("", "");
            currentFragment = recommendFragment;
            // A fresh start always opens on the recommended tab, tagged "0".
            fragmentManager.beginTransaction().add(R.id.container, recommendFragment, currentIndex + "").commit();
        }

        tabGroup.setTexts(getString(R.string.str_tab_teacher_recommend), getString(R.string.str_tab_teacher_all));

        tabGroup.setOnRadioCheckListener(new CustomRadioGroup2.OnRadioCheckListener() {
            @Override
            public void onCheckChanged(int checkedIndex) {
                switch (checkedIndex) {
                    case 0:
                        currentIndex = 0;
                        // Looking up by tag first reuses a restored or earlier instance instead of
                        // adding a second one.
                        recommendFragment = (TeacherRecommendFragment) fragmentManager.findFragmentByTag(currentIndex + "");
                        if (recommendFragment == null) {
                            recommendFragment = TeacherRecommendFragment.newInstance("", "");
                        }

                        switchFragment(currentFragment, recommendFragment);
                        break;
                    case 1:
                        currentIndex = 1;
                        teacherFragment = (AllTeacherFragment) fragmentManager.findFragmentByTag(currentIndex + "");
                        if (teacherFragment == null) {
                            teacherFragment = AllTeacherFragment.newInstance("", "");
                        }

                        switchFragment(currentFragment, teacherFragment);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_teacher;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved unconditionally; onCreate restores it with 0 as the fallback.
        outState.putInt("index", currentIndex);
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.course_actionbr_layout;
    }

    @Override
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            // Inflated without a parent, so its size and placement come from the LayoutParams
            // passed to setCustomView.
            View actionCustomView = getLayoutInflater().inflate(getActionBarLayoutId(), null);

            tabGroup = (CustomRadioGroup2) actionCustomView.findViewById(R.id.course_options);

            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            // Replaces only the horizontal bits and keeps the vertical ones. For example,
            // LEFT|CENTER_VERTICAL, 0x13, becomes 0x10 after the mask and 0x11, which is CENTER,
            // after the OR.
            int gravity = layoutParams.gravity;
            gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK; // 是layoutParams.gravity去掉水平居中/单独设定的位置
            gravity |= Gravity.CENTER_HORIZONTAL;// 放到中间
            layoutParams.gravity = gravity;
            getSupportActionBar().setCustomView(actionCustomView, layoutParams);
        }
    }


    /**
     * Does nothing when to is already shown. Otherwise it hides from and adds to under the
     * currentIndex tag, or only shows it if already added, with a fade; currentIndex must already
     * name to's tab.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.container, to, currentIndex + "").commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }
}
