/*
 * Settings screen that shows the app version and two on/off switches, measures and clears two
 * cache folders, starts an update check, opens the declaration and about pages, and logs the user
 * out. The switch states are read from AppSettings in onCreate, drawn in onResume and written back
 * on each tap. Cache size is measured on a worker thread at start and after clearing, and the text
 * is posted back to the main thread. Logout runs requestLogout, whose result arrives in
 * onRequestResult; on success the activity returns RESULT_OK with an "action" extra of "logout"
 * and closes.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;

import master.R;
import master.statistics.PageStatistics;
import master.live.im.ImClient;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLogout;
import master.ui.base.BaseActivity;
import master.ui.widget.LoadingProgress;
import master.update.UpdateManager;
import master.util.AppSettings;
import master.util.ImageFileUtils;
import master.util.LoginUtil;
import master.util.StorageUtil;

/**
 * 1.退出登录的操作
 * 2.清除缓存的操作
 * 3.检查更新的操作
 * 4.设置的显示
 */
public class SettingActivity extends BaseActivity implements NetworkRequest.RequestListener {
    @BindView(R.id.is_auto_play)
    ImageView auto_play_img;
    @BindView(R.id.is_push_msg)
    ImageView is_push_img;
    @BindView(R.id.down_num)
    TextView mRoom;
    @BindView(com.master.teach.me.R.id.wait)
    LoadingProgress mWait;
    @BindView(R.id.version)
    TextView mVersion;
    @BindView(R.id.btn_logout)
    Button btn_logout;
    /**
     * Local copies of the stored switch states. The click handlers flip these and write them back,
     * so they must be loaded before the first tap can happen.
     */
    boolean autoPlay = false;
    boolean pushMsg = false;

    /**
     * Registered as listener in onCreate and removed in onDestroy, so logout results only reach
     * this activity while it is alive.
     */
    RequestLogout requestLogout = new RequestLogout();
    ImClient imClient = new ImClient();
    /**
     * 获取app的布局文件
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_setting;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.set_title);
        requestLogout.addListener(this);
        // A user who still needs to log in has nothing to log out of, so the button is hidden but
        // keeps its space (INVISIBLE, not GONE).
        if(LoginUtil.needLogin())
        {
            btn_logout.setVisibility(View.INVISIBLE);
        }
        // The folders are measured off the main thread; the task posts the text back to it.
        new Thread(refreshCacheTask).start();
        autoPlay = AppSettings.isAutoPlay();
        pushMsg = AppSettings.isNotifyOn();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // getVersionName yields an empty string when the package lookup fails, and then only the
        // str_version prefix is shown.
        mVersion.setText(getString(R.string.str_version)+getVersionName());
        // Images are set here and not in onCreate, from the flags read there, so the switches show
        // the current values each time the screen comes back.
        auto_play_img.setImageResource(autoPlay ? R.drawable.ic_open_btn : R.drawable.ic_close_btn);
        is_push_img.setImageResource(pushMsg?R.drawable.ic_open_btn:R.drawable.ic_close_btn);
    }
    private String getVersionName()
    {
        // Stays empty if the package lookup throws, so the caller still gets a non-null string.
        String versionName="";
        PackageManager pm=getPackageManager();
        try
        {
            PackageInfo info=pm.getPackageInfo(this.getPackageName(),0);
            versionName=info.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }
    @OnClick(R.id.is_auto_play)
    public void click_play()
    {
        // The order is flip, redraw, persist, which keeps the in-memory flag, the image and
        // AppSettings in step after each tap. For example, off plus one tap gives the open image
        // and setAutoPlay(true).
        autoPlay=!autoPlay;
        auto_play_img.setImageResource(autoPlay?R.drawable.ic_open_btn:R.drawable.ic_close_btn);
        AppSettings.setAutoPlay(autoPlay);
    }

    @OnClick(R.id.is_push_msg)
    public void click_push_msg()
    {
        // Same flip, redraw and persist order as click_play, applied to the notification switch.
        pushMsg=!pushMsg;
        is_push_img.setImageResource(pushMsg?R.drawable.ic_open_btn:R.drawable.ic_close_btn);
        AppSettings.setNotifySwitch(pushMsg);
    }
    /**
     * 退出登录，
     */
    @OnClick(R.id.btn_logout)
    public void logout()
    {
        // The loading view shown here is hidden again in onRequestResult, on success and on
        // failure alike.
        requestLogout.execute();
        mWait.show();
    }
    /**
     * 清除缓存
     */
    @OnClick(R.id.clear_down)
    public void clear()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.str_quset_clear_cache));
        builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {


                // The files are deleted off the main thread, so a large cache doesn't freeze the
                // screen; the task posts the new size and the toast back to it.
                new Thread(clearCacheTask).start();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * 检查更新
     */
    @OnClick(R.id.check_update)
    public void check_update()
    {
        UpdateManager.start(this,false);
    }

    @OnClick({R.id.declare, R.id.about})
    public void click(View view)
    {
        // Both ids share this handler. Each one opens its own page, and any other id does nothing.
        switch (view.getId())
        {
            case R.id.declare:
                startActivity(new Intent(this, DeclareActivity.class));
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    //获取缓存大小
    private String getCacheSize()
    {
        // The size is the sum of the picasso-cache folder under the app cache dir and the folder
        // from StorageUtil. clearCacheTask deletes the same two folders, so the two methods must
        // be kept in step. Only the worker tasks below call this method.
        File spicasoCacheDir=new File(getApplicationContext().getCacheDir(), "picasso-cache");
        File fileStorageDir=StorageUtil.getStorageDir(this,"",true);
        long size= ImageFileUtils.getFolderSize(spicasoCacheDir)+ImageFileUtils.getFolderSize(fileStorageDir);
        return  ImageFileUtils.formatFileSize(size);
    }
    //清除缓存的线程
    Runnable clearCacheTask = new Runnable()
    {
        public void run()
        {
            File spicasoCacheDir=new File(getApplicationContext().getCacheDir(), "picasso-cache");
            File fileStorageDir=StorageUtil.getStorageDir(SettingActivity.this,"",true);
            ImageFileUtils.deleteRecursively(spicasoCacheDir);
            ImageFileUtils.deleteRecursively(fileStorageDir);
            // The size is measured again after deleting instead of being set to zero, so anything
            // that could not be removed still shows.
            final String s=getCacheSize();
            runOnUiThread(new Runnable() {
                public void run() {
                    // mRoom is set to null when the view binding is unbound. If that has already
                    // happened, the text update is skipped but the toast still shows.
                    if(mRoom!=null)
                    {
                        mRoom.setText(s);
                    }
                    Toast.makeText(getApplicationContext(), R.string.set_clear_ok, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };


    //刷新缓冲的线程
    Runnable refreshCacheTask = new Runnable() {
        public void run() {
            final String s = getCacheSize();
            runOnUiThread(new Runnable() {
                public void run() {
                    if(mRoom!=null) {
                        mRoom.setText(s);
                    }
                }
            });
        }
    };


    /**
     * 退出登录请求的结果
     *
     */
    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message)
    {
        // Hidden first, because logout() showed it before sending the request and either branch
        // ends the wait.
        mWait.hide();
        if(NetworkRequest.RequestStatus.Success==status)
        {
            //在im中需要退出登录
           imClient.logout();
            btn_logout.setVisibility(View.INVISIBLE);
            PageStatistics.onLogout(this);
            Toast.makeText(this,R.string.user_logout_success,Toast.LENGTH_SHORT).show();
            // The caller receives RESULT_OK with action=logout in the result intent, and then this
            // screen closes.
            Intent intent=new Intent();
            intent.putExtra("action","logout");
            setResult(RESULT_OK,intent);
            supportFinishAfterTransition();
        }
        else
        {
            // On failure the request's message is shown and the screen stays open, so the user can
            // try again.
            Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters so that a result arriving after destroy no longer calls into this activity.
        requestLogout.removeListener(this);
    }
}
