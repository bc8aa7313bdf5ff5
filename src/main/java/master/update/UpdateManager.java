/*
 * Drives the user-facing side of an update: start launches UpdateService with a passive flag and,
 * for active checks from a FragmentActivity, shows a checking progress dialog that dismissProgress
 * later closes. showUpdateDialog and showInstallDialog open DialogUpdate on
 * BaseActivity.currentActivity and turn its buttons into EventBus events. State is shared through
 * a lazily created singleton that holds the progress dialog, and through a static passive flag
 * that start records and finishApp reads.
 */
package master.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import master.R;
import master.ui.base.BaseActivity;
import master.util.ResultListener;

public class UpdateManager {
    private static UpdateManager instance;

    private WeakReference<ProgressDialog> progressDialog;
    /**
     * Static and overwritten by every start call, so the most recent check decides whether
     * finishApp may close the app.
     */
    private static boolean isPassive;

    static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }


    public static void start(Context context, boolean isPassive) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("passive", isPassive);
        context.startService(intent);
        UpdateManager.isPassive = isPassive;

        if (context instanceof FragmentActivity && !isPassive) {
            getInstance().showProgress(context);
        }

    }

    private void showProgress(Context context) {
        if (context instanceof Activity) {
            // The dialog is held weakly, so one that was collected or never made is rebuilt with
            // the current context.
            ProgressDialog dialog = progressDialog == null ? null : progressDialog.get();
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setMessage(context.getString(R.string.update_checking));
                progressDialog = new WeakReference<>(dialog);
            }
            dialog.show();
        }
    }

    public static boolean isUpdateAvailable(Context context, int remoteVersionCode) {
        boolean res = false;

        try {
            int localVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // With remote 12 and installed 11 this is true; equal codes give false, and any lookup
            // failure also leaves false.
            res = remoteVersionCode > localVersionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    void dismissProgress() {
        ProgressDialog dialog = progressDialog == null ? null : progressDialog.get();
        if (dialog != null) {
            dialog.dismiss();
            // Dropping the reference makes the next showProgress create a fresh dialog.
            progressDialog = null;
        }
    }

    boolean showUpdateDialog(Bundle arguments) {
        // Returning false tells the caller that nothing was shown because no activity is alive to
        // host the dialog.
        if (BaseActivity.currentActivity == null || BaseActivity.currentActivity.get() == null) {
            return false;
        }
        DialogUpdate update = new DialogUpdate();
        update.setArguments(arguments);
        update.onResult(new ResultListener.ResultAdapter() {
            @Override
            public void onShow() {
                EventBus.getDefault().post(new UpdateEvents.UserChoiceEvent(true));
            }

            @Override
            public void onHide() {
                EventBus.getDefault().post(new UpdateEvents.UserChoiceEvent(false));
            }
        });
        update.show(BaseActivity.currentActivity.get().getSupportFragmentManager(), "update_notice");
        return true;
    }

    boolean showInstallDialog(Bundle arguments) {
        if (BaseActivity.currentActivity == null || BaseActivity.currentActivity.get() == null) {
            return false;
        }
        DialogUpdate update = new DialogUpdate();
        update.setArguments(arguments);
        update.onResult(new ResultListener.ResultAdapter() {
            @Override
            public void onShow() {
                EventBus.getDefault().post(new UpdateEvents.InstallFileEvent(arguments.getString("file_path")));
            }

            @Override
            public void onHide() {
                // Cancelling a forced install asks to close the app, which finishApp does only for
                // passive checks; otherwise the dialog simply dismisses.
                if (arguments.getBoolean("force")) {
                    UpdateManager.getInstance().finishApp();
                }
            }
        });
        update.show(BaseActivity.currentActivity.get().getSupportFragmentManager(), "update_install");
        return true;
    }

    // Closes the app only when the update check was started passively.
    boolean finishApp() {
        if (BaseActivity.currentActivity == null || BaseActivity.currentActivity.get() == null || !isPassive) {
            return false;
        }

        BaseActivity.currentActivity.get().finish();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On API 16 and up, finishAffinity also finishes the activities below it in the task
            // that share its affinity; older versions finish only the current one.
            BaseActivity.currentActivity.get().finishAffinity();
        }
        return true;
    }
}
