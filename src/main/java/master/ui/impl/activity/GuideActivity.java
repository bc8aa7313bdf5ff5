/*
 * Shows a three-page swipeable introduction with a circle indicator. The user leaves for
 * LoginActivity either through the button on the last page or by flinging left on it. Touches on
 * the pager go first to a GestureDetector, which looks only for that fling and lets the pager keep
 * scrolling. Both exits go through enterApp, which saves the guide version, starts the login
 * screen and finishes this one.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import master.R;
import master.ui.base.BaseActivity;
import master.util.AppSettings;
import master.util.ImageLoader;

import scrollviewpager.indicator.CirclePageIndicator;

public class GuideActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.pages)
    ViewPager mPages;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPages.setAdapter(new GuidePagerAdapter());
        // onTouch returns the detector's result, and onFling returns false, so the events are not
        // consumed here and the ViewPager still pages normally.
        mPages.setOnTouchListener(this);
        mIndicator.setViewPager(mPages, 0);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // This applies only on the last page, where a left swipe cannot move any further.
                // The start X must exceed the end X by more than 20 pixels; for example, start 300
                // and end 250 qualifies.
                if (mPages.getCurrentItem() + 1 == mPages.getAdapter().getCount()) {
                    if (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 0) {
                        //向左滑，并且滑的距离大于某值，则进入应用
                        enterApp();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide, container, false);
            // The drawable is found by name: positions 0, 1 and 2 load guide_0_1, guide_0_2 and
            // guide_0_3. getIdentifier returns 0 if a name does not exist.
            ImageLoader.with(getApplicationContext()).load(getResources().getIdentifier("guide_0_" + (position + 1), "drawable", getPackageName())).into((ImageView) view.findViewById(R.id.image));
            // Only the final page shows the enter button.
            if (position == getCount() - 1) {
                View enterView = view.findViewById(R.id.enter);
                enterView.setVisibility(View.VISIBLE);
                enterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterApp();
                    }
                });
            }
            // The page view is both added to the container and returned as the key;
            // isViewFromObject compares it by identity and destroyItem removes it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void enterApp() {
        // Stored first. The login screen then starts and this activity finishes, so Back does not
        // return to the guide.
        AppSettings.saveGuideVersion();
        startActivity(new Intent(this, LoginActivity.class));
        supportFinishAfterTransition();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }
}
