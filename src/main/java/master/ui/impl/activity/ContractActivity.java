/*
 * Loads the live contract text when the screen opens and lets the user agree to it. On agreement
 * it stores the choice and moves on to the live settings. The request reports back through
 * onRequestResult, which fills the title and text and enables the button. The listener is
 * registered in onCreate and removed in onDestroy.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestContract;
import master.ui.base.BaseActivity;
import master.util.AppSettings;

/**
 * The live contract (RequestContract). Agreeing to it is kept in AppSettings, which the Mine
 * tab's live button checks before it opens the live settings, and goes on to those settings.
 */
public class ContractActivity extends BaseActivity implements NetworkRequest.RequestListener {
    /**
     * One request per screen; it is both executed here and read in onRequestResult.
     */
    RequestContract contractRequest = new RequestContract();
    TextView contentText;
    Button agreeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentText = (TextView) findViewById(R.id.contract_content);
        agreeButton = (Button) findViewById(R.id.contract_agree);
        // Enabled once the text has come, so that only a shown contract can be agreed to.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is stored before leaving, so the Mine tab's check passes from then
                // on; finish takes the contract off the back stack.
                AppSettings.setAgreeLive(true);
                startActivity(new Intent(ContractActivity.this, LiveSettingActivity.class));
                finish();
            }
        });
        contractRequest.addListener(this);
        contractRequest.execute();
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        if (status == NetworkRequest.RequestStatus.Success) {
            setActionBarTitle(contractRequest.getData().title);
            contentText.setText(contractRequest.getData().content);
            agreeButton.setEnabled(true);
        } else {
            // On failure only the server's message is shown, and the button keeps the state the
            // layout gave it.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener first means a reply that arrives late is not delivered to a
        // destroyed screen.
        contractRequest.removeListener(this);
        super.onDestroy();
    }
}
