/*
 * Splash screen. It asks for phone-state and storage permissions, reconnects IM for a logged-in
 * user, loads a session if none exists, fetches a start ad, and then opens the next screen. Three
 * flags gate navigateNext: dataReady (the session request returned), splashTimeUp (the timer fired
 * or skip was tapped) and permissionsGranted. Each event sets its flag and calls navigateNext, and
 * only the call that finds all three true moves on. The timer waits SPLASH_DELAY, then either
 * shows a preloaded ad for adItem.lastime more milliseconds or ends the splash at once.
 */
package master.ui.impl.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import master.R;
import master.live.manager.LiveManager;
import master.live.im.ImClient;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestSession;
import master.network.impl.RequestStartAd;
import master.ui.base.BaseActivity;
import master.util.ActivityUrlRouter;
import master.util.AppSettings;
import master.util.ImageLoader;
import master.util.LoginUtil;
import master.statistics.PageStatistics;

public class StartActivity extends BaseActivity implements NetworkRequest.RequestListener
{

    private static final String TAG = "StartActivity";
    /**
     * Milliseconds before the splash ends or the ad is shown.
     */
    private static final int SPLASH_DELAY = 2000;
    @BindView(R.id.skip)
    TextView skip;
    RequestSession sessionRequest = RequestSession.getInstance();
    /**
     * True once a session exists. It is set in onCreate if a session is already held; otherwise
     * the session result sets it, whether the request succeeded or not.
     */
    private boolean dataReady = false;
    private boolean splashTimeUp;
    /**
     * All splash timers go through this handler, so onDestroy and onClickAd can cancel them with
     * one call.
     */
    private Handler handler = new Handler();
    /**
     * Filled asynchronously by the image loader. It stays null if loading fails or has not
     * finished when the timer fires, and in that case no ad is shown.
     */
    private Bitmap adBitmap;
    @BindView(R.id.ad)
    ImageView ad;


    RequestStartAd startAdRequest = new RequestStartAd();
    /**
     * Reported together with the ad url to PageStatistics in onDestroy.
     */
    boolean adClicked;


    /**
     * Defaults to true, so devices below Android M, where nothing is requested at runtime, are
     * never held back.
     */
    private boolean permissionsGranted = true;
    private SharedPreferences prefs;
    private RequestStartAd.StructBean.ItemBean adItem;
    @BindView(R.id.start_logo)
    ImageView start_logo;
    @BindView(R.id.start_title)
    TextView start_title;
    @BindView(R.id.start_foot)
    ImageView start_foot;

    /**
     * 获取活动的布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Only the missing permissions are requested. While that request is pending,
            // navigateNext stays blocked until onRequestPermissionsResult decides.
            if (permissions.size() != 0) {
                String[] perms = permissions.toArray(new String[permissions.size()]);
                requestPermissions(perms, 0);
                permissionsGranted = false;
            }
        }
        if(!LoginUtil.needLogin())
        {
            //用本地保存的IM账号连接IM
            if(LiveManager.getInstance().getTencentId()!=null&&LiveManager.getInstance().getUserToken()!=null)
            {

                Log.d(TAG,"IM LOGIN");
                // IM reconnects only when the user is logged in and both the id and the token are
                // stored; otherwise no IM login is tried here.
                ImClient imClient=new ImClient();
                imClient.login(LiveManager.getInstance().getTencentId(),LiveManager.getInstance().getUserToken());
            }
        }
        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);


        startAdRequest.addListener(this);

        // If a session is already held, the request is skipped, and that is the only case where
        // dataReady is true from the start.
        this.dataReady = BaseRequest.getSession() != null;
        if (!dataReady) {
            //如果未加载,就加载
            sessionRequest.addListener(this);
            sessionRequest.execute();
        }
        // The ad request always runs, but its image must finish loading within SPLASH_DELAY to be
        // shown.
        startAdRequest.execute();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // AD模式是否请求都过
                if (startAdRequest.isSuccess() && !LoginUtil.needLogin() && !AppSettings.isGuideOutdated()
                        && adItem != null && adBitmap != null && !adBitmap.isRecycled()) {
                    // The ad is shown only if the ad request succeeded, the user is logged in, the
                    // guide is not due, and a usable bitmap has arrived. For example, a bitmap
                    // that finishes at 2.5 s misses the check at 2 s, and the splash simply ends.
                    ad.setImageBitmap(adBitmap);
                    ad.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.VISIBLE);
                    // The splash is extended by lastime milliseconds; skip or a tap on the ad can
                    // end it sooner.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            splashTimeUp = true;
                            navigateNext();
                        }
                    }, adItem.lastime);
                } else {
                    // With no ad, the splash time is over now, but navigation still waits for the
                    // session and the permissions.
                    splashTimeUp = true;
                    navigateNext();
                }
            }
        }, SPLASH_DELAY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // An empty result array counts as refused, and so does any single denial.
            permissionsGranted = grantResults.length > 0;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                }
            }
            if (permissionsGranted) {
                //都同意了，进行下一步操作
                navigateNext();
            } else {
                // Without every permission, the app shows a hint and closes.
                Toast.makeText(this, getString(R.string.str_open_permissions), Toast.LENGTH_SHORT).show();
                supportFinishAfterTransition();
            }
        }
    }

    //进入下一个Activity
    private void navigateNext() {
        // Called from four places: the timer, skip, the session result and the permission result.
        // Any call made before the other flags are set just returns. For example, a session that
        // comes back at 0.5 s does nothing until the 2 s timer calls again.
        if (dataReady && splashTimeUp) {
            if (permissionsGranted) {
                //都同意了，才可以进行
                if (BaseRequest.getSession() == null) {
                    // A failed session request also sets dataReady, so a missing session at this
                    // point means the request failed. The app then reports a network error and
                    // closes.
                    Toast.makeText(StartActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                    //如果得不到session
                    supportFinishAfterTransition();
                } else {
                    Intent intent = null;
                    // The first match wins: an outdated guide leads to GuideActivity, then
                    // needLogin to LoginActivity, then a bound phone to MainActivity, and
                    // otherwise BindPhoneActivity.
                    if (AppSettings.isGuideOutdated()) {
                        //表示没有向导
                        intent = new Intent(this, GuideActivity.class);
                    } else if (LoginUtil.needLogin()) {
                        //表示已经登录了
                        intent = new Intent(this, LoginActivity.class);
                    } else if (AppSettings.isBindPhone()) {
                        //是否已经绑定手机号
                        intent = new Intent(this, MainActivity.class);
                    } else {
                        intent = new Intent(this, BindPhoneActivity.class);
                    }
                    startActivity(intent);
                    supportFinishAfterTransition();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The logo rises to -80 with overshoot over 1200 ms and fades in over 800 ms, while the
        // title slides to 50.
        ObjectAnimator moveLogo = ObjectAnimator.ofFloat(start_logo, "translationY",
                start_logo.getTranslationY(),
                -80).setDuration(1200);
        ObjectAnimator showLogo = ObjectAnimator.ofFloat(start_logo, "alpha", 0, 1)
                .setDuration(800);
        moveLogo.setInterpolator(new OvershootInterpolator());

        ObjectAnimator moveTitle = ObjectAnimator.ofFloat(start_title, "translationY",
                start_title.getTranslationY(), 50).setDuration(1200);
        ObjectAnimator showTitle = ObjectAnimator.ofFloat(start_title, "alpha", 0, 1)
                .setDuration(800);
        moveTitle.setInterpolator(new AccelerateDecelerateInterpolator());
        final ObjectAnimator moveFoot = ObjectAnimator.ofFloat(start_foot, "translationY",
                start_foot.getTranslationY(), -50).setDuration(500);
        final ObjectAnimator showFoot = ObjectAnimator.ofFloat(start_foot, "alpha", 0, 1)
                .setDuration(500);

        moveTitle.start();
        showTitle.start();

        moveLogo.start();
        showLogo.start();
        // The footer starts 800 ms later on a separate Handler, so
        // handler.removeCallbacksAndMessages in onDestroy does not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moveFoot.start();
                showFoot.start();
            }
        },800);
    }

    @Override
    protected void onDestroy() {
        // Cancels the splash and ad timers so that navigateNext cannot run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        sessionRequest.removeListener(this);
        startAdRequest.removeListener(this);
        if (adBitmap != null && !adBitmap.isRecycled()) {
            // The image view is cleared before recycling, so it never draws a recycled bitmap.
            ad.setImageBitmap(null);
            adBitmap.recycle();
        }

        // skip only becomes visible once the ad has been shown, so only shown ads are reported,
        // together with whether they were tapped.
        if (skip.getVisibility() == View.VISIBLE && adItem != null) {
            PageStatistics.trackSplashAd(this, adItem.url, adClicked);
        }
        super.onDestroy();
    }

    @OnClick(R.id.ad)
    public void onClickAd() {
        if (adItem != null) {
            adClicked = true;
            // The timers are cancelled so that the ad timeout does not also open the next screen
            // after the url has been opened.
            handler.removeCallbacksAndMessages(null);
            ActivityUrlRouter.openUrl(getApplicationContext(), adItem.url);
            supportFinishAfterTransition();
        }
    }

    @OnClick(R.id.skip)
    public void onClickSkip() {
        // Skipping only ends the splash wait; navigateNext still needs the session and the
        // permissions.
        splashTimeUp = true;
        navigateNext();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the ad is on screen.
        if (skip.getVisibility() != View.VISIBLE) {
            //广告未显示时才允许返回
            super.onBackPressed();
        }
    }

    //session请求返回后尝试进入下一个Activity；广告请求成功后预加载广告图片。
    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // The status of the session request is not checked here, because navigateNext handles a
        // missing session.
        if (request == sessionRequest) {
            dataReady = true;
            navigateNext();
        } else if (request == startAdRequest && status == NetworkRequest.RequestStatus.Success) {
            try {
                // Only the first ad item is used. Its image is loaded at screen size and kept only
                // when loading completes; a failure or a cancel leaves adBitmap null. Any
                // exception, for example from missing data, is printed and the ad is skipped.
                if (startAdRequest.getData().list.size() > 0) {
                    adItem = startAdRequest.getItem(0);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(adItem.picture,
                            new com.nostra13.universalimageloader.core.assist.ImageSize(ImageLoader.getScreenWidth(), ImageLoader.getScreenHeight()),
                            new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    StartActivity.this.adBitmap = bitmap;
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
