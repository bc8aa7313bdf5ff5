/*
 * Shows the user's courses as two tabs in one container: live courses under fragment tag "0" and
 * video courses under tag "1". A custom radio group in the action bar switches between them.
 * onCreate calls initActionBar first because radioGroup is only assigned there. On a fresh start
 * it adds the live fragment; after recreation it finds the existing fragment by the saved index
 * tag. switchFragment hides the old fragment and shows or adds the new one, so both keep their
 * state instead of being replaced.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.MyLiveCourseFragment;
import master.ui.impl.fragment.MyVideoCourseFragment;
import master.ui.widget.CustomRadioGroup2;

public class MyCourseActivity extends BaseActivity {
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.search)
    ImageView search;
    /**
     * Not bound by ButterKnife; it is taken from the inflated custom action bar view in
     * initActionBar, so it stays null until that method runs.
     */
    CustomRadioGroup2 radioGroup;


    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private MyVideoCourseFragment videoCourseFragment;
    private MyLiveCourseFragment liveCourseFragment;

    /**
     * 0 means the live tab and 1 the video tab; its text form is also the fragment tag. -1 means
     * no tab has been chosen, and onSaveInstanceState then saves nothing.
     */
    private int currentIndex = -1;
    int initialIndex = -1;

    String courseArgument = null;
    String courseSource = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.course_actionbr_layout;
    }

    @Override
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if(null == actionBar)
        {
            return;
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View v = getLayoutInflater().inflate(getActionBarLayoutId(), null);
        radioGroup = (CustomRadioGroup2) v.findViewById(R.id.course_options);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears only the horizontal gravity bits and sets CENTER_HORIZONTAL, so any vertical bits
        // already in the params are kept and the custom view is centred across the bar.
        params.gravity = params.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK
                | Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(v, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            // Defaults to 0 when the key is missing, which happens when currentIndex was still -1
            // at save time; the live fragment was added as "0", so the tag lookup still finds it.
            currentIndex  =  savedInstanceState.getInt("index", 0);
            currentFragment = fragmentManager.findFragmentByTag(currentIndex + "");
            if (currentFragment == null) {
                // Falls back to whatever fragment currently occupies the container if no fragment
                // carries the expected tag.
                currentFragment = fragmentManager.findFragmentById(R.id.container);
            }
            // Only the video tab needs an explicit check here; for index 0 the group's existing
            // state is left alone.
            if (currentIndex == 1) {
                radioGroup.setCheck(1);
            }
        } else {
            // The live fragment is added below even though currentIndex is set from initialIndex,
            // and its tag "0" matches what the tab listener and the restore path look up.
            currentIndex = initialIndex;
            liveCourseFragment = MyLiveCourseFragment.newInstance(courseSource, courseArgument);
            currentFragment = liveCourseFragment;
            fragmentManager.beginTransaction().add(R.id.container, liveCourseFragment, "0").commit();
        }

        radioGroup.setTexts(getString(R.string.str_tab_live_course),getString(R.string.str_tab_video_course));
        radioGroup.setOnRadioCheckListener(new CustomRadioGroup2.OnRadioCheckListener() {
            @Override
            public void onCheckChanged(int checkId) {
                // Each case looks up its fragment by tag before creating one, so after recreation
                // the fragment restored by the FragmentManager is reused rather than a duplicate
                // being added; the fields themselves are null on that path.
                switch (checkId) {
                    case 0:
                        currentIndex = 0;
                        liveCourseFragment = (MyLiveCourseFragment) fragmentManager.findFragmentByTag(currentIndex+"");
                        if (liveCourseFragment == null) {
                            liveCourseFragment = MyLiveCourseFragment.newInstance(courseSource, courseArgument);
                        }
                        switchFragment(currentFragment, liveCourseFragment);
                        break;
                    case 1:
                        // currentIndex must be set before switchFragment, because switchFragment
                        // uses it as the tag when adding a new fragment.
                        currentIndex = 1;
                        videoCourseFragment = (MyVideoCourseFragment) fragmentManager.findFragmentByTag(currentIndex +"");
                        if (videoCourseFragment == null) {
                            videoCourseFragment = MyVideoCourseFragment.newInstance(courseSource, courseArgument);
                        }
                        switchFragment(currentFragment, videoCourseFragment);
                        break;
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the search button stays hidden even if something else shows it
        // in between.
        search.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(currentIndex != -1) {
            outState.putInt("index", currentIndex);
        }
    }

    /**
     * 切换fragment
     */
    public void switchFragment(Fragment from, Fragment to) {
        // Does nothing when the target is already current; otherwise currentFragment is updated
        // before the transaction so repeated taps compare against the new fragment.
        if (currentFragment != to) {
            currentFragment = to;
            // Both branches hide the outgoing fragment instead of removing it, with a fade on the
            // change.
            FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
            if (!to.isAdded()) {

                // 先隐藏当前Fragment
                // 然后判断参数 to 是否添加过
                // 没有添加则 添加到Activity中
                transaction.hide(from).add(R.id.container, to,currentIndex+"").commit();
            } else {

                //已经添加过得则直接显示即可
                transaction.hide(from).show(to).commit();
            }
        }
    }


    @OnClick(R.id.search)
    public void onClick(View view) {
        startActivity(new Intent(this,SearchActivity.class));
    }
}
