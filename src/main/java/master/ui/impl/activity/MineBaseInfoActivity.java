/*
 * Shows two pages, a basic-info fragment and an exam-candidate fragment, in a pager that is
 * switched by a two-option radio group placed in the action bar. onCreate first builds the custom
 * action bar, which is where radioGroup gets assigned. It then labels the options and routes each
 * checked index to the matching page. Only after that does it find the pager and give it the
 * adapter. The check listener reads viewPager only when a check happens, so it relies on the pager
 * having been assigned by then.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.R;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.InfoBaseFragment;
import master.ui.impl.fragment.TestStudentInfoFragment;
import master.ui.widget.CustomRadioGroup2;
import master.ui.widget.NoScrollViewPager;

public class MineBaseInfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_base_info;
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.course_actionbr_layout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowCustomEnabled(true);//开启自定义布局
            actionBar.setDisplayHomeAsUpEnabled(true);//开启左侧点击效果
            actionBar.setDisplayShowTitleEnabled(false);//隐藏系统标题
            // 加载自定义布局
            View actionBarView = getLayoutInflater().inflate(getActionBarLayoutId(), null);
            // radioGroup is assigned only here, and only when an action bar exists; onCreate uses
            // it right after, so without an action bar it stays null.
            radioGroup = (CustomRadioGroup2) actionBarView.findViewById(R.id.course_options);
            ActionBar.LayoutParams lp =
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            // Clearing the horizontal gravity bits before adding CENTER_HORIZONTAL keeps any
            // vertical bits of the default gravity while centring the options.
            lp.gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
            lp.gravity |= Gravity.CENTER_HORIZONTAL;
            getSupportActionBar().setCustomView(actionBarView, lp);
        }
    }

    CustomRadioGroup2 radioGroup;
    NoScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // Texts are given in page order, so option index 0 and 1 line up with pager items 0 and 1.
        radioGroup.setTexts("基本信息", "考生资料");
        radioGroup.setOnRadioCheckListener(new CustomRadioGroup2.OnRadioCheckListener() {
            @Override
            public void onCheckChanged(int checkedId) {
                switch (checkedId) {
                    case 0:
                        // Passing false jumps straight to the page without the smooth-scroll
                        // animation.
                        viewPager.setCurrentItem(0, false);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1, false);
                        break;
                }
            }
        });




        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        // The page count comes from the adapter's two-entry list, so the pager has exactly two
        // items.
        InfoPagerAdapter adapter = new InfoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    class InfoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds one instance of each page type; its size is the page count.
         */
        List<Fragment> fragments = null;

        public InfoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<Fragment>();
            fragments.add(new InfoBaseFragment());
            fragments.add(new TestStudentInfoFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 each get a freshly constructed fragment rather than the instance
            // held in the list; the list supplies the count and any position past 1.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new InfoBaseFragment();
                    break;
                case 1:
                    fragment = new TestStudentInfoFragment();
                    break;
                default:
                    fragment = fragments.get(position);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
