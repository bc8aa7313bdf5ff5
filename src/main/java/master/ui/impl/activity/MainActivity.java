/*
 * Hosts the main screen: a three-item bottom navigation bar whose positions 0, 1 and 2 map to
 * home, video and mine fragments. switchTab adds each fragment once, tagged with its position, and
 * afterwards only hides and shows it. onCreate registers with EventBus, refreshes LiveManager and
 * starts the live SDK login, then either routes a launch URL through ActivityUrlRouter or picks
 * the starting tab from saved state or the "index" extra. Back presses first return to tab 0, then
 * need a second press within two seconds to exit.
 */
package master.ui.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import master.R;
import master.app.AppApplication;
import master.live.session.LiveSession;
import master.live.manager.LiveManager;
import master.live.im.ImClient;
import master.live.im.LiveRoomLauncher;
import master.live.im.listener.LiveListener;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.HomeFragment;
import master.ui.impl.fragment.MineFragment;
import master.ui.impl.fragment.TabVideoFragment;
import master.util.ActivityUrlRouter;
import master.util.LoginUtil;
import master.util.Logger;

public class MainActivity extends BaseActivity implements LiveListener {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Milliseconds within which a second back press on tab 0 exits. lastBackPressTime starts at 0,
     * so the first press only shows the toast.
     */
    private static final long EXIT_INTERVAL = 2000;
    private static final String TAG = "MainActivity";
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * The position whose fragment is showing. It is saved as "tab" in onSaveInstanceState and read
     * back in handleIntent.
     */
    private int currentTab;
    private long lastBackPressTime;

    String[] tabTitles;

    @Override
    protected String getClassName() {
        return "主页";
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Set by initLiveSdk and released in onDestroy. It stays null when a live user already exists
     * at setup.
     */
    private ImClient liveRoomController;

    public static class LaunchEvent {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets the onEventMainThread methods below receive events on the main thread
        // until onDestroy unregisters. LaunchEvent is posted right after, and this class has no
        // handler for it.
        de.greenrobot.event.EventBus.getDefault().register(this);
        de.greenrobot.event.EventBus.getDefault().post(new LaunchEvent());
        LiveManager.getInstance().refresh();
        //初始化视频直播需要的SDK
        initLiveSdk();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();

            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The array must have at least three entries, since items 0 to 2 are read below. The order
        // of addItem fixes the positions that getFragmentClass maps to fragments.
        tabTitles = getResources().getStringArray(R.array.tab_main);

        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        bottomNavigationBar
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.ic_tab_home, tabTitles[0])
                                .setActiveColorResource(R.color.white)
                )
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.ic_tab_video, tabTitles[1])
                                .setActiveColorResource(R.color.white)
                )
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.ic_tab_mine, tabTitles[2])
                                .setActiveColorResource(R.color.white)
                )
                .setBarBackgroundColor(R.color.colorPrimary)
                .setActiveColor(R.color.white)
                .initialise();

        // On a fresh start currentTab is 0, so the old and new tags are both "0": nothing is
        // hidden and HomeFragment is added under tag "0".
        switchTab(currentTab, 0);
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // switchTab runs before currentTab is updated because it needs the old position to
                // hide that fragment. For example, going from 0 to 2 hides tag "0" and adds or
                // shows tag "2".
                switchTab(currentTab, position);
                currentTab = position;
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }

        });

        /** Handling the URL the activity was started with. */
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            // The data is cleared before routing so a later look at this intent does not open the
            // URL again. In this branch no tab is selected from extras or saved state.
            getIntent().setData(null);
            ActivityUrlRouter.openUrl(this, uri.toString());
        } else {
            handleIntent(getIntent(), savedInstanceState);
        }
    }


    /**
     * setStatusBarColor exists only from Lollipop on, so older versions go through tintStatusBar
     * instead.
     */
    private void updateStatusBar(int tabIndex) {
        switch (tabIndex) {
            case 0:
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.actionbarColor));
                } else {
                    tintStatusBar(getResources().getColor(R.color.actionbarColor));
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.actionbarColor));
                } else {
                    tintStatusBar(getResources().getColor(R.color.actionbarColor));
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onLiveReady() {

    }

    @Override
    public void onLiveError() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent. Passing a null bundle means only
        // the "index" extra picks the tab.
        setIntent(intent);
        handleIntent(intent, null);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
    }

    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        if (null != intent) {
            Uri data = intent.getData();
            if (data == null) {
                int initialPosition = intent.getIntExtra("index", 0);
                // Saved state wins over the extra. With extra index 2 and saved tab 1, tab 1 is
                // selected; with neither, tab 0 is selected.
                if (savedInstanceState != null) {
                    int selectedPos = savedInstanceState.getInt("tab", initialPosition);
                    initialPosition = selectedPos;
                }
                // set the tab
                bottomNavigationBar.selectTab(initialPosition);
            } else {
                // Handling the URL
                intent.setData(null);
                ActivityUrlRouter.openUrl(MainActivity.this, data.toString());
            }
        }
    }
    public void onEventMainThread(LiveRefreshEvent liveRefreshEvent) {
        LiveManager.getInstance().refresh();
    }

    /**
     * Login-state changes rerun the SDK setup, which does nothing while LiveSession already has a
     * current user.
     */
    public void onEventMainThread(LoginUtil.LoginStateEvent loginStateEvent) {

        initLiveSdk();
    }

    private void initLiveSdk() {
        // A new ImClient is made only when no live user is held. Login is attempted only when both
        // the user id and token are present.
        if (LiveSession.getInstance().getCurrentUser() == null) {
            LiveRoomLauncher.init(AppApplication.getInstance());
            liveRoomController = new ImClient(this);//直播SDK对象
            if (LiveManager.getInstance().getUserId() != null && LiveManager.getInstance().getUserToken() != null) {
                liveRoomController.login(LiveManager.getInstance().getUserId(), LiveManager.getInstance().getUserToken());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching the activity while it is being torn down.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (liveRoomController != null) {
            liveRoomController.release();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isPageTrackingDisabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (bottomNavigationBar.getCurrentSelectedPosition() != 0) {
            bottomNavigationBar.selectTab(0);
        } else {
            long t = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the toast. One at 11500 ms is within 2000 ms and
            // exits, while one at 12500 ms shows the toast again and restarts the window.
            if (t - lastBackPressTime > EXIT_INTERVAL) {
                lastBackPressTime = t;
                Toast.makeText(this, R.string.press_again_quit, Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Must agree with the addItem order in onCreate; any other position gives null.
     */
    Class<? extends Fragment> getFragmentClass(int position) {
        switch (position) {
            case 0:
                return HomeFragment.class;
            case 1:
                return TabVideoFragment.class;
            case 2:
                return MineFragment.class;
            default:
                return null;

        }
    }

    void switchTab(int oldPos, int newPos) {
        // a tab added just before (onCreate, then the intent's tab) must be found, not added twice
        getSupportFragmentManager().executePendingTransactions();
        String newTag = Integer.toString(newPos);
        String oldTag = Integer.toString(oldPos);
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(oldTag);
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(newTag);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // When the old and new positions are equal, both lookups return the same fragment, so it
        // is not hidden right before being shown.
        if (oldFragment != null && oldFragment != newFragment) {
            ft.hide(oldFragment);
            Logger.debug(TAG, "hide tab " + oldFragment.getClass().getName());
        }
        // Fragments are created once per tag and then kept hidden, so each tab keeps its state
        // between switches.
        if (newFragment == null) {
            try {
                newFragment = getFragmentClass(newPos).newInstance();
                ft.add(R.id.container, newFragment, newTag);
                Logger.debug(TAG, "add tab " + newFragment.getClass().getName());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            ft.show(newFragment);
            Logger.debug(TAG, "show tab " + newFragment.getClass().getName());
        }
        // commitAllowingStateLoss lets this run even after state has been saved, where commit
        // would throw. The cost is that the change may be missing if the activity is restored.
        ft.commitAllowingStateLoss();
    }


    /**
     * Marker event with no fields. The onEventMainThread handler above answers it by refreshing
     * LiveManager.
     */
    public static class LiveRefreshEvent {
    }

}
