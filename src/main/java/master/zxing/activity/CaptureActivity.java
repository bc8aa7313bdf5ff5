/*
 * Hosts the scanning fragment and routes each decoded text by its content. Text containing the
 * bind-check path opens BindPhotoActivity, text containing the join-state path starts a network
 * check, any other text starting with "http" opens Html5Activity, and anything else is shown as a
 * toast. A successful check shows a confirm dialog whose button listeners send the join request
 * and restart scanning. Both request objects report to onRequestResult; their listeners are added
 * in onCreate and removed in onDestroy. The dialog field and the two requests are shared with the
 * listener classes in this package.
 */
package master.zxing.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestCheckJoinState;
import master.network.impl.RequestJoinCourse;
import master.ui.base.BaseActivity;
import master.ui.impl.activity.BindPhotoActivity;
import master.ui.impl.activity.Html5Activity;
import master.ui.widget.LoadingProgress;

/**
 * 二维码扫描activity
 */
public class CaptureActivity extends BaseActivity implements NetworkRequest.RequestListener {
    @BindView(com.master.teach.me.R.id.wait)
    LoadingProgress mWait;
    /**
     * Null until the first successful check. Reassigned by showJoinDialog and read by both dialog
     * listeners so they can dismiss it.
     */
    Dialog dialog;
    /**
     * Both request objects live as long as the activity and are reused for every scan, with
     * reset() called before new parameters are set.
     */
    RequestCheckJoinState checkJoinState = new RequestCheckJoinState();
    RequestJoinCourse joinCourseRequest = new RequestJoinCourse();
    /**
     * Handed to every new CaptureFragment. A null or empty result does nothing, so the activity
     * stays open.
     */
    QrCodeHelper.ResultCallback resultCallback = new QrCodeHelper.ResultCallback() {
        @Override
        public void onSuccess(Bitmap bitmap, String result) {
            if (!TextUtils.isEmpty(result)) {
                Log.d("aaaaaaaaaaa", "result:" + result);
                // The bind check is tested first, so text containing both paths goes to
                // BindPhotoActivity.
                if (result.contains("/mycenter/checkqrcode")) {
                    Intent intent = new Intent(CaptureActivity.this, BindPhotoActivity.class);
                    intent.putExtra("url", result);
                    startActivity(intent);
                    finish();
                } else if (result.contains("/shouyi/checkjinchangstate")) {
                    // The activity is not finished on this branch, so the dialog can appear later.
                    // The "gid" extra comes from the intent that started this activity.
                    checkJoinState.reset();
                    checkJoinState.setCheckParams(result, getIntent().getStringExtra("gid"));
                    checkJoinState.execute();
                    // Hidden again when the check reports back in onRequestResult.
                    mWait.show();
                } else {
                    if (result.startsWith("http")) {
                        Intent intent = new Intent(CaptureActivity.this, Html5Activity.class);
                        intent.putExtra("url", result);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(CaptureActivity.this, result, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }

        @Override
        public void onFailure() {
            // A failed decode closes the scanner instead of retrying.
            Toast.makeText(CaptureActivity.this, getString(R.string.str_pro_fail), Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also called by both dialog listeners; each call replaces the current fragment in
        // fl_zxing_container with a fresh scanner.
        showCameraFragment();
        checkJoinState.addListener(this);
        joinCourseRequest.addListener(this);
    }

    /**
     * Package-private so the listener classes can restart scanning.
     */
    final void showCameraFragment() {
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setResultCallback(resultCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment, "capture").commit();
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        mWait.hide();
        if (request instanceof RequestCheckJoinState) {
            if (status == NetworkRequest.RequestStatus.Success) {
                showJoinDialog();
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } else if (request instanceof RequestJoinCourse) {

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showJoinDialog() {
        // Kept in a field so the dialog listeners can dismiss it. This runs only after a
        // successful check, so getData() holds the check reply here.
        dialog = new AlertDialog.Builder(this).
                setMessage(checkJoinState.getData().getJinchang_msg()).
                setPositiveButton(getString(R.string.btn_sure), JoinConfirmListener.create(this)).
                setNegativeButton(getString(R.string.cancel), JoinCancelListener.create(this)).
                create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops requests still in flight from calling back into a destroyed
        // activity.
        checkJoinState.removeListener(this);
        joinCourseRequest.removeListener(this);
    }
}
