/*
 * Loads a photo record, shows its image and lets the user bind it with one button. The photo id
 * comes from the "pid" extra, or from the pid query parameter of a "url" extra, which then also
 * becomes the info request's source. The same id is given to the bind request. Both requests
 * report to onRequestResult, which tells them apart by identity.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestBindPhoto;
import master.network.impl.RequestPhotoInfo;
import master.ui.base.BaseActivity;
import master.ui.widget.LoadingProgress;
import master.util.ImageLoader;

public class BindPhotoActivity extends BaseActivity implements NetworkRequest.RequestListener {
    @BindView(R.id.bind_btn)
    Button bindBtn;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.state)
    TextView state;
    @BindView(com.master.teach.me.R.id.wait)
    LoadingProgress wait;

    private String photoId;

    RequestPhotoInfo photoInfoRequest = new RequestPhotoInfo();
    RequestBindPhoto bindRequest = new RequestBindPhoto();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoInfoRequest.addListener(this);
        photoId = getIntent().getStringExtra("pid");

        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            photoInfoRequest.setUrl(getIntent().getStringExtra("url"));
            // When a URL is given, the id taken from the pid extra is overwritten with the id
            // parsed from the URL.
            photoId = extractQueryParam(getIntent().getStringExtra("url"), "pid");
        } else {
            photoInfoRequest.setPid(photoId);
        }
        bindRequest.addListener(this);
        // Set once here; the button later just re-executes this prepared request.
        bindRequest.setPid(photoId);
        photoInfoRequest.execute();
        wait.show();
    }

    /**
     * Takes the text after the first "?", or the whole string when there is none. It returns the
     * first &-separated part that contains paramName, with paramName= removed, or "" when no part
     * matches. For "x?a=1&pid=42" and "pid" the parts are "a=1" and "pid=42", which gives "42".
     */
    public static String extractQueryParam(String url, String paramName) {
        String pid = "";
        String queryParams = url.substring(url.indexOf("?") + 1);
        String[] params = queryParams.split("&");
        for (String param : params) {
            if (param.contains(paramName)) {
                pid = param.replace(paramName + "=", "");
                break;
            }
        }
        return pid;
    }

    @OnClick(R.id.bind_btn)
    public void onClick() {
        bindRequest.execute();
        wait.show();
    }

    @Override
    public void onRequestResult(NetworkRequest networkRequest, NetworkRequest.RequestStatus requestStatus, String s) {
        wait.hide();
        // The busy indicator is hidden for either request before the code checks which one
        // finished.
        if (networkRequest == photoInfoRequest) {
            if (requestStatus == NetworkRequest.RequestStatus.Success) {
                showPhoto();
            } else {
                Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
            }
        } else if (networkRequest == bindRequest) {
            if (requestStatus == NetworkRequest.RequestStatus.Success) {
                // The server message is shown as a toast whether or not binding succeeded; on
                // success the screen also closes.
                supportFinishAfterTransition();
            }
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        }
    }

    private void showPhoto() {
        ImageLoader.with(this).load(photoInfoRequest.getData().path).into(iv);
        // Binding is offered only when the photo's process value is 0.
        if (photoInfoRequest.getData().process == 0) {
            bindBtn.setEnabled(true);
        } else {
            bindBtn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoInfoRequest.removeListener(this);
        bindRequest.removeListener(this);
    }
}
