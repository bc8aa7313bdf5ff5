/*
 * Shows bought courses in two tabs, live and video, inside one container, switched through a
 * CustomRadioGroup2. On a fresh start it adds the live fragment under tag "0". After recreation it
 * reads tabIndex from the saved bundle and finds the fragment the manager restored by that tag.
 * switchFragment hides the fragment on screen and adds or shows the target, with tabIndex as the
 * tag, so findFragmentByTag can find each fragment again.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.BuyedLiveFragment;
import master.ui.impl.fragment.BuyedVideoFragment;
import master.ui.widget.CustomRadioGroup2;

/**
 * 已购视频
 */
public class BuyedVideoActivity extends BaseActivity {

    @BindView(R.id.course_options)
    CustomRadioGroup2 courseOptions;

    @BindView(R.id.container)
    FrameLayout container;

    @Nullable
    @BindView(R.id.search)
    ImageView search;

    BuyedLiveFragment liveFragment;
    BuyedVideoFragment videoFragment;
    FragmentManager fragmentManager;
    Fragment currentFragment;

    /**
     * Index of the tab on screen, also used as the fragment tag ("0" live, "1" video); -1 until it
     * is set by a restore or a tab tap.
     */
    int tabIndex = -1;
    int defaultIndex = -1;          //默认显示页
    /**
     * Both stay null in this class, so fragments are created with null category and keyword.
     */
    String keyword = null;
    String category = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyed_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // With no saved "index" the default 0 is used, so a screen saved before any tab tap
            // restores to the live fragment tagged "0".
            tabIndex = savedInstanceState.getInt("index", 0);
            currentFragment = fragmentManager.findFragmentByTag(tabIndex + "");
            // The radio group is moved to the video tab only for index 1, matching the fragment
            // the manager restored.
            if (tabIndex == 1) {
                courseOptions.setCheck(1);
            }
        } else {
            tabIndex = defaultIndex;
            liveFragment = BuyedLiveFragment.newInstance(category, keyword);
            currentFragment = liveFragment;
            // The live fragment is added under tag "0", the same tag the tab listener looks up.
            fragmentManager.beginTransaction().add(R.id.container, liveFragment, "0").commit();
        }
        courseOptions.setTexts(getString(R.string.str_tab_live_course), getString(R.string.str_tab_video_course));
        // 切换直播课程与视频课程页
        courseOptions.setOnRadioCheckListener(index -> {
            switch (index) {
                case 0:
                    // tabIndex is assigned before switchFragment because it becomes the tag of a
                    // newly added fragment.
                    tabIndex = 0;
                    liveFragment = (BuyedLiveFragment) fragmentManager.findFragmentByTag(tabIndex + "");
                    if (liveFragment == null) {
                        liveFragment = BuyedLiveFragment.newInstance(category, keyword);
                    }
                    switchFragment(currentFragment, liveFragment);
                    break;
                case 1:
                    tabIndex = 1;
                    videoFragment = (BuyedVideoFragment) fragmentManager.findFragmentByTag(tabIndex + "");
                    if (videoFragment == null) {
                        videoFragment = BuyedVideoFragment.newInstance(category, keyword);
                    }
                    switchFragment(currentFragment, videoFragment);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        search.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored while tabIndex is still -1, which on restore falls back to tab 0.
        if (tabIndex != -1) {
            outState.putInt("index", tabIndex);
        }
    }

    public void switchFragment(Fragment currentFragment, Fragment targetFragment) {
        // Re-selecting the tab already shown does nothing.
        if (this.currentFragment != targetFragment) {
            // The field is overwritten first, so the hide below relies on the parameter still
            // holding the fragment being left.
            this.currentFragment = targetFragment;
            FragmentTransaction transaction = fragmentManager.
                   beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            // Each fragment is added once, tagged with tabIndex; later switches only hide and show
            // it, keeping its state.
            if (!targetFragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.container, targetFragment, tabIndex + "").commit();
            } else {
                transaction.hide(currentFragment).show(targetFragment).commit();
            }
        }
    }

    @OnClick(R.id.search)
    public void onClick(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

}
