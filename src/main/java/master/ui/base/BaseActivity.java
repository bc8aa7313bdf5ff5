/*
 * Base for the app's activities. In onCreate it locks portrait, registers a receiver for the
 * "bd_exit" broadcast, sets the subclass layout, binds views with ButterKnife, sets the window
 * background, wires the optional back view and styles the status bar, in that order. Around
 * onResume and onPause it keeps a static weak reference to the foreground activity and reports
 * page start and end to PageStatistics. Subclasses supply their layout through getLayoutId and may
 * call initActionBar to get a centred custom title, then setActionBarTitle.
 */
package master.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.master.teach.me.R;

import java.lang.ref.WeakReference;

import master.statistics.PageStatistics;
import master.inject.ContextScopedCache;
import master.ui.impl.activity.StartActivity;
import master.util.Logger;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import master.util.StatusBarUtils;

/**
 * all Activities should extend from this base class
 * get contentView, init common elements {@see ActionBar,BackClickListener}
 */
public class BaseActivity extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity {
    /**
     * Set in onResume and cleared to null in onPause, so it is null between one activity pausing
     * and the next resuming. Being weak, it does not keep a destroyed activity from being
     * collected.
     */
    public static WeakReference<AppCompatActivity> currentActivity;


    /**
     * Only assigned when tintStatusBar runs, so it stays null on the API 23+ path of
     * applyStatusBarStyle.
     */
    protected SystemBarTintManager tintManager;
    @Nullable
    @BindView(R.id.actionbar_title)
    protected TextView mActionBarTitle;
    /***退出***/
    private BroadcastReceiver exitReceiver;
    /**
     * Optional binding: stays null when the layout has no back view.
     */
    @Nullable
    @BindView(master.R.id.actionbar_back)
    ImageView mBack;

    protected String getClassName() {
        return getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏
        // 退出处理
        exitReceiver = new ExitReceiver();
        // A "bd_exit" broadcast makes every live BaseActivity start StartActivity and finish.
        // The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("bd_exit");
        // From Android 13 a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, filter);
        }
        // The layout must be in place before ButterKnife.bind, because binding looks the views up
        // in it; swapping these steps leaves the bound fields null.
        initContentView();
        ButterKnife.bind(this);
        Drawable drawable1 = getResources().getDrawable(master.R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(drawable1);
        // Null when the layout has no back view, in which case no listener is attached.
        if (mBack != null) {
            mBack.setOnClickListener(BackClickListener.create(this));
        }
        applyStatusBarStyle();
    }

    /**
     * The first two checks short-circuit, so the MIUI helper runs only if the Meizu one returns
     * false. If either succeeds, the status bar is tinted with the action bar colour through
     * SystemBarTintManager. Otherwise API 23+ uses the platform light-status-bar flag, which gives
     * dark icons. Below API 23 that flag does not exist, so the bar is tinted black.
     */
    protected void applyStatusBarStyle() {
        //For All's versions
        if (StatusBarUtils.setMeizuStatusBarDarkIcon(getWindow(), true)
                || StatusBarUtils.setMiuiStatusBarDarkMode(getWindow(), true)) {
            tintStatusBar(getResources().getColor(master.R.color.actionbarColor));
            return;
        }
        //For android6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, while LIGHT_STATUS_BAR
            // switches the icons to dark.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(master.R.color.actionbarColor));
            return;
        }
        //Status-Bar-Compat tint Black For Android's < 6.0
        tintStatusBar(getResources().getColor(master.R.color.black));
    }

    /**
     * Creates a new SystemBarTintManager on every call and replaces the previous tintManager.
     */
    protected void tintStatusBar(int color) {
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(color);
    }

    /**
     * Subclasses normally override getLayoutId rather than this method.
     */
    protected void initContentView() {
        setContentView(getLayoutId());

    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getActionBarLayoutId() {
        return master.R.layout.actionbar_title;
    }

    /**
     * Not called from onCreate; a subclass calls it after setup. It replaces any mActionBarTitle
     * bound by ButterKnife with the title view inside the newly inflated custom view.
     */
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);//显示自定义视图
            actionBar.setDisplayHomeAsUpEnabled(true);//左上角返回键
            actionBar.setDisplayShowTitleEnabled(false);//不显示标题
            View mTitleView = getLayoutInflater().inflate(getActionBarLayoutId(), null);
            mActionBarTitle = (TextView) mTitleView.findViewById(R.id.actionbar_title);
            if (mActionBarTitle != null) {
                // A TextView has to be selected for marquee ellipsizing to scroll.
                mActionBarTitle.setSelected(true);
            }
            //居中显示
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Because & binds tighter than |, any left, right or start bits are cleared first, and
            // then CENTER_HORIZONTAL is added. The vertical gravity bits are left unchanged.
            layoutParams.gravity = layoutParams.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK
                    | Gravity.CENTER_HORIZONTAL;
            getSupportActionBar().setCustomView(mTitleView, layoutParams);

        }
    }

    /**
     * Does nothing when no title view exists, for example before initActionBar and with a layout
     * lacking actionbar_title.
     */
    protected void setActionBarTitle(CharSequence title) {
        if (mActionBarTitle != null) {
            mActionBarTitle.setText(title);
        }
    }

    protected void setActionBarTitleRes(int titleRes) {
        if (mActionBarTitle != null) {
            mActionBarTitle.setText(titleRes);
        }
    }

    /*页面统计*/
    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = new WeakReference<>(this);
        // The hook only suppresses page start and end; PageStatistics.onResume still runs on every
        // resume.
        if (!isPageTrackingDisabled()) {
            PageStatistics.onPageStart(getClassName());
        }
        PageStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = null;
        if (!isPageTrackingDisabled()) {
            PageStatistics.onPageEnd(getClassName());
        }
        PageStatistics.onPause(this);
    }

    protected boolean isPageTrackingDisabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow that initActionBar enables. The keyboard is hidden first
        // so it does not stay open over the screen being returned to.
        if (item.getItemId() == android.R.id.home) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; every created instance registered exactly one
        // receiver.
        unregisterReceiver(exitReceiver);
        ContextScopedCache.release(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Logger.log(getClass().toString(), "onUserLeaveHint");
    }

    /**
     * Inner, not static, so that startActivity and finish act on the enclosing activity. Every
     * registered instance handles the broadcast separately: with three BaseActivities alive, three
     * StartActivity launches are requested and all three finish.
     */
    class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(BaseActivity.this, StartActivity.class));
            finish();//新程序启动，干掉这个窗口
        }
    }
}
