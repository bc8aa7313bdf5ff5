/*
 * Shows agreement text fetched by a RequestDeclare. onCreate picks the title, registers this
 * activity as listener, starts the request and shows the wait indicator, and onRequestResult
 * copies the returned content into mContent. onDestroy removes the listener so the request stops
 * calling back into a destroyed activity.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestDeclare;
import master.ui.base.BaseActivity;
import master.ui.widget.LoadingProgress;

/**
 * 协议声明Activity
 */
public class DeclareActivity extends BaseActivity implements NetworkRequest.RequestListener {
    @BindView(R.id.content)
    TextView mContent;
    @BindView(com.master.teach.me.R.id.wait)
    LoadingProgress mWait;

    private RequestDeclare declareRequest = new RequestDeclare();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true "vip" extra selects the VIP agreement title, and a missing extra defaults to
        // false and the general declare title.
        boolean isVip = getIntent().getBooleanExtra("vip", false);
        setActionBarTitleRes(isVip ? R.string.open_vip_agreement : R.string.set_declare);
        declareRequest.addListener(this);
        declareRequest.execute();
        mWait.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_declare;
    }

    @Override
    protected void onDestroy() {
        declareRequest.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String failMsg) {
        // Only Success is handled; any other status leaves the wait indicator showing and the text
        // unset.
        if (status == NetworkRequest.RequestStatus.Success) {
            mWait.hide();
            mContent.setText(declareRequest.getData().data.declare.content);
        }
    }
}
