/*
 * Shows a teacher's courses (the "tid" extra) as two tabs, live and video, each a fragment in one
 * container, chosen from a radio group placed in a custom action bar. Each fragment is tagged with
 * its tab index ("0" or "1"), so after the activity is recreated the fragment manager's copy is
 * found by tag instead of being added twice. The index is saved in onSaveInstanceState and read
 * back in onCreate. Switching hides the shown fragment and shows or adds the next, so neither is
 * destroyed. A CloseEvent from EventBus finishes the activity, with registration ending in
 * onDestroy.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import master.R;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.LiveCourseFragment;
import master.ui.impl.fragment.VideoCourseFragment;
import master.ui.widget.CustomRadioGroup2;
import master.util.Events;

public class TeacherCourseActivity extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_course;
    }

    @BindView(R.id.course_options)
    CustomRadioGroup2 courseOptions;

    FragmentManager fragmentManager;
    LiveCourseFragment liveCourseFragment;
    VideoCourseFragment videoCourseFragment;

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
            View titleView = getLayoutInflater().inflate(getActionBarLayoutId(), null);
            // Reassigns courseOptions to the radio group inside the inflated action-bar view, so
            // the texts, check state and listener set later in onCreate go to that instance.
            courseOptions = (CustomRadioGroup2) titleView.findViewById(R.id.course_options);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Clears only the horizontal gravity bits and sets CENTER_HORIZONTAL, so any vertical
            // gravity is kept and the custom title sits centred.
            layoutParams.gravity = layoutParams.gravity & (~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL;
            getSupportActionBar().setCustomView(titleView, layoutParams);
        }
    }

    Fragment currentFragment;
    String tid;
    /**
     * -1 means no tab has been chosen yet; onSaveInstanceState writes the index only once it is 0
     * or 1.
     */
    int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before courseOptions is used below, because it sets that field to the
        // action-bar radio group.
        initActionBar();
        tid = getIntent().getStringExtra("tid");
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the fragments itself, so only a
            // reference is looked up by tag and nothing is added. The radio group is checked to
            // tab 1 when that was the saved tab.
            currentIndex = savedInstanceState.getInt("index", 0);
            currentFragment = fragmentManager.findFragmentByTag(currentIndex + "");
            if (currentIndex == 1) {
                courseOptions.setCheck(1);
            }
        } else {
            currentIndex = 0;
            liveCourseFragment = LiveCourseFragment.newInstance(tid,"");
            currentFragment = liveCourseFragment;
            // The tag "0" matches currentIndex, which is how switchTab and a later recreation find
            // this fragment.
            fragmentManager.beginTransaction().add(R.id.container, liveCourseFragment, currentIndex + "").commit();
        }
        courseOptions.setTexts(getString(R.string.str_tab_live_course), getString(R.string.str_tab_video_course));
        courseOptions.setOnRadioCheckListener(TeacherCourseRadioListener.create(this));

    }

    /**
     * Index 0 shows the live tab and 1 the video tab; any other index is ignored. Looking up by
     * tag first reuses a fragment that is already in the manager.
     */
    void switchTab(int index) {
        switch (index) {
            case 0:
                currentIndex = 0;
                liveCourseFragment = (LiveCourseFragment) fragmentManager.findFragmentByTag("" + currentIndex);
                if (liveCourseFragment == null) {
                    liveCourseFragment = LiveCourseFragment.newInstance(tid, "");
                }
                switchFragment(currentFragment, liveCourseFragment);
                break;
            case 1:
                currentIndex = 1;
                videoCourseFragment = (VideoCourseFragment) fragmentManager.findFragmentByTag("" + currentIndex);
                if (videoCourseFragment == null) {
                    videoCourseFragment = VideoCourseFragment.newInstance(tid, "");
                }
                switchFragment(currentFragment, videoCourseFragment);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers CloseEvent here on the main thread for as long as the activity is
     * registered.
     */
    public void onEventMainThread(Events.CloseEvent event) {
        supportFinishAfterTransition();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentIndex != -1)
            outState.putInt("index", currentIndex);
    }

    public void switchFragment(Fragment currentFragment, Fragment nextFragment) {
        // The parameter is the fragment to hide, while the field becomes the next one; asking for
        // the already shown fragment does nothing. The tag used for add is currentIndex, so
        // callers set the index before calling, as switchTab does.
        if (this.currentFragment != nextFragment) {
            this.currentFragment = nextFragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (!nextFragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.container, nextFragment, currentIndex + "").commit();
            } else {
                transaction.hide(currentFragment).show(nextFragment).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // CloseEvent.
        EventBus.getDefault().unregister(this);
    }

}
